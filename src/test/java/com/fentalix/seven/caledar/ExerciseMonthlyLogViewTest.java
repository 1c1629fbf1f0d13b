package com.fentalix.seven.caledar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.seven.Host;
import com.fentalix.seven.R;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.DateUtils;
import com.fentalix.seven.view.ExerciseLogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The training log's month calendar and the day list it opens. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMonthlyLogViewTest {

    /**
     * Every row goes into the month the test runs in, so expectations depend on it only through
     * its length and weekday layout.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void setUp() {
        Host.install();
    }

    /** Opens the calendar as a new user would: the service it starts comes up, rows get written, it resumes. */
    private ExerciseMonthlyLogView open(int[]... rows) {
        // Only create() runs here. mTabCollection exists only after the started service runs, and
        // the rows must be written before resume draws the grid.
        ActivityController<ExerciseMonthlyLogView> controller =
                Robolectric.buildActivity(ExerciseMonthlyLogView.class).create();
        Host.runStartedServices(controller.get());
        for (int[] row : rows) {
            // Each row holds: day, hour, minute, part, mills.
            log(now.get(Calendar.YEAR), now.get(Calendar.MONTH), row[0], row[1], row[2], row[3], row[4]);
        }
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A log row with the columns ExerciseItemDetailShowView and PageView write. */
    private static long log(int year, int month, int day, int hour, int minute, int part, long mills) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so each timestamp is an exact minute. The month
        // is Calendar's 0-based one.
        c.clear();
        c.set(year, month, day, hour, minute);
        long time = c.getTimeInMillis();
        ContentValues cvs = new ContentValues();
        cvs.put("part", part);
        cvs.put("mills", mills);
        cvs.put("timestamp", time);
        cvs.put("year_month", DateUtils.formatDatMonTime(time));
        cvs.put("day", DateUtils.formatDateDayTime(time));
        MobiService.mTabCollection.mLogTable.insert(cvs);
        return time;
    }

    /** The day cells, in grid order. */
    private static List<DateWidgetDayCell> shownCells(View view, List<DateWidgetDayCell> out) {
        if (view instanceof DateWidgetDayCell) {
            out.add((DateWidgetDayCell) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownCells(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<DateWidgetDayCell> grid(ExerciseMonthlyLogView a) {
        return shownCells(a.findViewById(R.id.ll_calendar), new ArrayList<>());
    }

    private static List<Integer> markedDays(ExerciseMonthlyLogView a) {
        List<Integer> marked = new ArrayList<>();
        for (DateWidgetDayCell cell : grid(a)) {
            // iDateDay 0 marks padding cells outside the month.
            if (cell.iDateDay > 0 && cell.status > 0) marked.add(cell.iDateDay);
        }
        return marked;
    }

    private static DateWidgetDayCell cell(ExerciseMonthlyLogView a, int day) {
        for (DateWidgetDayCell cell : grid(a)) {
            if (cell.iDateDay == day) return cell;
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void marksLoggedDaysAndListsTheTappedDay() {
        // Day 3 at 07:05 with part 5; day 17 at 08:05 with part 3 and 6543 mills; day 17 at 19:30
        // with part 0 and 0 mills.
        ExerciseMonthlyLogView calendar = open(
                new int[] {3, 7, 5, 0, 0},
                new int[] {17, 8, 5, 3, 6543},
                new int[] {17, 19, 30, 0, 0});

        // Six weeks of seven days.
        assertEquals(42, grid(calendar).size());
        assertEquals(Arrays.asList(3, 17), markedDays(calendar));

        cell(calendar, 4).performClick();
        // Day 4 has no rows, so tapping it opens nothing.
        assertNull(shadowOf(calendar).getNextStartedActivity());

        cell(calendar, 17).performClick();
        Intent started = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ExerciseLogView.class.getName(), started.getComponent().getClassName());
        ExerciseLogView dayLog = Robolectric.buildActivity(ExerciseLogView.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月17日",
                text(dayLog.findViewById(R.id.tv_title)));
        ListView list = (ListView) ((ViewGroup) dayLog.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("08时05分", text(first.findViewById(R.id.tv_time)));
        assertEquals(dayLog.getString(R.string.mode3), text(first.findViewById(R.id.tv_e_name)));
        // 6543 / 100 = 65.
        assertEquals("运动了65s", text(first.findViewById(R.id.tv_e_time)));
        View second = list.getChildAt(1);
        assertEquals("19时30分", text(second.findViewById(R.id.tv_time)));
        assertEquals(dayLog.getString(R.string.mode0), text(second.findViewById(R.id.tv_e_name)));
        // A row with 0 mills shows the "once" text instead of seconds.
        assertEquals(dayLog.getString(R.string.once), text(second.findViewById(R.id.tv_e_time)));
    }

    /** Previous/next cross the year at December/January; texts and grid follow; an empty month marks nothing. */
    @Test
    public void monthButtonsWrapTheYearAndRedrawTheGrid() {
        ExerciseMonthlyLogView calendar = open(new int[] {3, 7, 5, 0, 0});
        int year = now.get(Calendar.YEAR);
        View next = calendar.findViewById(R.id.btn_next);
        View pre = calendar.findViewById(R.id.btn_pre);
        assertEquals(String.valueOf(year), text(calendar.findViewById(R.id.tv_year)));
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), text(calendar.findViewById(R.id.tv_month)));

        // Makes no clicks when the test runs in December.
        for (int m = now.get(Calendar.MONTH); m < 11; m++) next.performClick();
        assertEquals(String.valueOf(year), text(calendar.findViewById(R.id.tv_year)));
        assertEquals("12", text(calendar.findViewById(R.id.tv_month)));

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(year + 1), text(calendar.findViewById(R.id.tv_year)));
        assertEquals("1", text(calendar.findViewById(R.id.tv_month)));
        // January of next year: the 1st sits in its weekday's column, 31 days follow, none marked.
        Calendar jan1 = Calendar.getInstance();
        jan1.clear();
        jan1.set(year + 1, Calendar.JANUARY, 1);
        List<DateWidgetDayCell> cells = grid(calendar);
        // The first column is Sunday. If 1 January is a Wednesday (4), first = 3: cell 3 holds day
        // 1, cell 33 holds day 31, and cells 34..41 hold 0.
        int first = jan1.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < 42; i++) {
            int day = i - first + 1;
            assertEquals("cell " + i, day >= 1 && day <= 31 ? day : 0, cells.get(i).iDateDay);
        }
        assertEquals(42, cells.size());
        assertEquals(new ArrayList<Integer>(), markedDays(calendar));

        pre.performClick();
        assertEquals(String.valueOf(year), text(calendar.findViewById(R.id.tv_year)));
        assertEquals("12", text(calendar.findViewById(R.id.tv_month)));

        // Returning to this month shows day 3 marked again, so the grid is reread on each change.
        for (int m = 11; m > now.get(Calendar.MONTH); m--) pre.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), text(calendar.findViewById(R.id.tv_month)));
        assertEquals(Arrays.asList(3), markedDays(calendar));
    }

    /** readList: one entry per day of the month, marked where the sorted day rows fall, the month key exact. */
    @Test
    public void readListMergesDayRowsIntoTheMonth() {
        ExerciseMonthlyLogView calendar = open();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Written out of order, twice on one day, and in the months around this one.
        log(year, month, last, 20, 0, 4, 3100);
        log(year, month, 2, 9, 0, 1, 3200);
        log(year, month, 1, 9, 0, 2, 3300);
        log(year, month, 2, 10, 0, 0, 0);
        // Calendar is lenient, so month + 1 = 12 and month - 1 = -1 roll into the next and
        // previous years.
        log(year, month + 1, 5, 9, 0, 0, 0);
        log(year, month - 1, 6, 9, 0, 0, 0);

        ArrayList<ExerciseStatus> list = calendar.readList();
        // One entry per day, for example 30 in April.
        assertEquals(last, list.size());
        for (int day = 1; day <= last; day++) {
            // Day 2 has two rows but is still marked 1.
            boolean marked = day == 1 || day == 2 || day == last;
            assertEquals("day " + day, marked ? 1 : 0, list.get(day - 1).status);
        }

        // Two months on: no rows, still one unmarked entry per day.
        calendar.setNextMonthViewItem();
        calendar.setNextMonthViewItem();
        Calendar later = Calendar.getInstance();
        // add rolls across the year end just as the view's month does.
        later.add(Calendar.MONTH, 2);
        list = calendar.readList();
        assertEquals(later.getActualMaximum(Calendar.DAY_OF_MONTH), list.size());
        for (ExerciseStatus status : list) assertEquals(0, status.status);

        // The key is "yyyy-MM". 2024 is a leap year.
        assertEquals(29, calendar.getMonthDay("2024-02"));
        assertEquals(28, calendar.getMonthDay("2023-02"));
    }
}
