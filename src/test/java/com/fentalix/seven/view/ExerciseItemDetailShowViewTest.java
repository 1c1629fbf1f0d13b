package com.fentalix.seven.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.Host;
import com.fentalix.seven.R;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.AnimationDrawableInditefier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExerciseItemDetailShowViewTest {

    /**
     * The detail as the home screen opens it ("seven_num" as a string, the service home started).
     * The stopwatch's own tick setting (mytimer_unit/time_unit) is 1 ms, so its hundredths come
     * 10 times faster than real time.
     */
    private static ExerciseItemDetailShowView openDetail(String num) {
        return openDetail(num, 1).get();
    }

    /**
     * The tick setting is written before the detail screen is built, so the stopwatch can use it.
     */
    private static ActivityController<ExerciseItemDetailShowView> openDetail(String num, long timeUnit) {
        Host.install();
        SecondView home = Robolectric.buildActivity(SecondView.class).setup().get();
        // query() reads MobiService.mTabCollection, so the service that home started has to run
        // first.
        Host.runStartedServices(home);
        home.getSharedPreferences("mytimer_unit", Context.MODE_PRIVATE).edit().putLong("time_unit", timeUnit).commit();
        Intent intent = new Intent(home, ExerciseItemDetailShowView.class).putExtra("seven_num", num);
        return Robolectric.buildActivity(ExerciseItemDetailShowView.class, intent).setup();
    }

    /** Starts the stopwatch and handles its ticks one by one until it shows `hundredths`. */
    private static void runStopwatch(ExerciseItemDetailShowView detail, int hundredths) throws Exception {
        detail.findViewById(R.id.bt_start).performClick();
        // The expected text is mm:ss.hh built from hundredths: 3100 gives "00:31.00" and 20 gives
        // "00:00.20".
        String want = String.format("%02d:%02d.%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The stopwatch ticks in real time. So the loop runs queued tasks one at a time and sleeps
        // 1 ms only when nothing is queued. The text is checked after every task, so the loop
        // stops on the exact value before the next tick moves past it. 60000 idle sleeps, about a
        // minute, counts as a stall.
        for (int sleeps = 0; !want.equals(text(detail, R.id.tv_time)); ) {
            if (looper.isIdle()) {
                assertTrue("stopwatch stalled", ++sleeps < 60000);
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shownFrame(ExerciseItemDetailShowView detail) {
        // A frame is identified by the resource its background drawable was created from.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_mode)).getBackground()).getCreatedFromResId();
    }

    private static Cursor query(String sql) {
        // The cursor is moved to its first row so callers can read it at once. getCount still
        // works when no row matched.
        Cursor c = MobiService.mTabCollection.db.rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
    }

    @Test
    public void showsExerciseThreeFromDataDb() {
        ExerciseItemDetailShowView detail = openDetail("3");
        // Expectations come from the same database the screen reads, so they hold whatever rows it
        // contains.
        try (Cursor row = query("select exercise_name, type, part_name, points from exercise where part=3")) {
            assertEquals(row.getString(0), text(detail, R.id.tv_title));
            assertEquals(detail.getString(R.string.exercise_type) + "\t" + row.getString(1), text(detail, R.id.tv_ready));
            assertEquals(row.getString(2), text(detail, R.id.tv_muscle_name));
            assertEquals(detail.getString(R.string.exercise_tips) + "\t" + row.getString(3), text(detail, R.id.tv_procedure));
        }
        // its animation: a frame of exercise3, the next one 5 ms later
        List<Integer> frames = Arrays.stream(AnimationDrawableInditefier.exercise3).boxed().collect(Collectors.toList());
        int shown = frames.indexOf(shownFrame(detail));
        assertTrue(shown >= 0);
        // 5 ms of looper time moves the animation on one frame. The modulo covers the last frame
        // wrapping to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(frames.get((shown + 1) % frames.size()).intValue(), shownFrame(detail));
    }

    @Test
    public void stopwatchRunOf31sLogsKeepsBestAndShares() throws Exception {
        ExerciseItemDetailShowView detail = openDetail("3");
        runStopwatch(detail, 3100);
        // The second click stops the run. At 31 s this logs exactly one row (part 3, 3100
        // hundredths), stores the best, and opens the share screen.
        detail.findViewById(R.id.bt_start).performClick();
        try (Cursor row = query("select part, mills from log")) {
            assertEquals(1, row.getCount());
            assertEquals(3, row.getInt(0));
            assertEquals(3100, row.getLong(1));
        }
        assertEquals(3100, prefs(detail).getLong("part_three_high", 0));

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareExerciseView.class.getName(), started.getComponent().getClassName());
        ShareExerciseView share = Robolectric.buildActivity(ShareExerciseView.class, started).setup().get();
        assertEquals(share.getString(R.string.mode3), text(share, R.id.tv_e_name));
        // 3100 hundredths are shown as whole seconds: 31s.
        assertEquals("运动了31s", text(share, R.id.tv_e_time));
        share.findViewById(R.id.bt_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.getString(R.string.mode3) + "，运动了31s", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the share screen open; only cancel finishes it.
        assertFalse(share.isFinishing());
        share.findViewById(R.id.bt_cancel).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void runOfExactly30sIsTooShort() throws Exception {
        ExerciseItemDetailShowView detail = openDetail("3");
        // Exactly 3000 hundredths is refused: a dialog, no log row, no best time and no share
        // screen. A run has to be longer than 30 s.
        runStopwatch(detail, 3000);
        detail.findViewById(R.id.bt_start).performClick();
        assertEquals(detail.getString(R.string.time_short),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        try (Cursor row = query("select * from log")) {
            assertEquals(0, row.getCount());
        }
        assertFalse(prefs(detail).contains("part_three_high"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void lastAndNextWrapAroundAndResetCountsDown() {
        ExerciseItemDetailShowView detail = openDetail("1");
        // From exercise 1, last wraps round to 12 and next wraps back to 1.
        detail.findViewById(R.id.rl_last).performClick();
        try (Cursor row = query("select exercise_name from exercise where part=12")) {
            assertEquals(row.getString(0), text(detail, R.id.tv_title));
        }
        assertEquals(R.drawable.a8, shownFrame(detail));
        detail.findViewById(R.id.rl_next).performClick();
        try (Cursor row = query("select exercise_name from exercise where part=1")) {
            assertEquals(row.getString(0), text(detail, R.id.tv_title));
        }
        assertEquals(AnimationDrawableInditefier.exercise1[0], shownFrame(detail));
        // Twelve nexts visit every exercise in order, and the twelfth wraps back to 1.
        for (int n = 1; n <= 12; n++) { // each title is the name the home pager and the workout show
            int name = detail.getResources().getIdentifier("mode" + n, "string", detail.getPackageName());
            assertEquals(detail.getString(name), text(detail, R.id.tv_title));
            detail.findViewById(R.id.rl_next).performClick();
            if (n == 1) {
                assertEquals(R.drawable.a5, shownFrame(detail));
            }
        }

        // Unlike the stopwatch, the countdown follows looper time at its real pace: 100 ms idle
        // takes 0.10 s off.
        detail.findViewById(R.id.bt_reset).performClick(); // the 20 s countdown, in hundredths
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // about 19.9 s left, as mm:ss.hh (Robolectric's layout passes move its clock a few ms on)
        String left = text(detail, R.id.tv_time);
        assertTrue(left, left.matches("00:19\\.[89]\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        left = text(detail, R.id.tv_time);
        assertTrue(left, left.matches("00:15\\.0\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // A few ms past 20 s in all, it reads zero and goes no lower.
        assertEquals("00:00.00", text(detail, R.id.tv_time));
    }

    /** Switching exercise before the first tick, and leaving the screen, both stop the stopwatch. */
    @Test
    public void stopwatchStopsOnSwitchBeforeItsFirstTickAndWithTheScreen() throws Exception {
        // With a tick a minute apart, the switch happens before any tick. The screen falls back to
        // the timing label.
        ExerciseItemDetailShowView detail = openDetail("3", 60000).get(); // a tick a minute
        detail.findViewById(R.id.bt_start).performClick();
        detail.findViewById(R.id.rl_next).performClick();
        assertEquals(detail.getString(R.string.mode4), text(detail, R.id.tv_title));
        assertEquals(detail.getString(R.string.timing), text(detail, R.id.tv_time));

        ActivityController<ExerciseItemDetailShowView> screen = openDetail("3", 1);
        runStopwatch(screen.get(), 20);
        // Once the screen is destroyed, the shown time stays the same across two real 30 ms waits
        // with the looper drained. The first wait clears anything already queued.
        screen.pause().stop().destroy();
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
        String left = text(screen.get(), R.id.tv_time);
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, text(screen.get(), R.id.tv_time));
    }

    @Test
    public void bestTimeIsKeptOnlyWhenBeaten() throws Exception {
        ExerciseItemDetailShowView detail = openDetail("3");
        // Earlier bests: 40 for part three, 100 for part four.
        prefs(detail).edit().putLong("part_three_high", 40).putLong("part_four_high", 100).commit();
        runStopwatch(detail, 50);
        // Switching exercise stops the run and keeps a beaten best, even for 0.5 s. The start
        // button's 30 s minimum does not apply here.
        detail.findViewById(R.id.rl_next).performClick();  // 50 beats 40
        assertEquals(50, prefs(detail).getLong("part_three_high", 0));
        runStopwatch(detail, 50);
        // This second run is on exercise 4, and 50 does not beat its stored best of 100. Going
        // back to 3 leaves part three's 50 as it was.
        detail.findViewById(R.id.rl_last).performClick();  // 50 does not beat 100
        assertEquals(100, prefs(detail).getLong("part_four_high", 0));
        assertEquals(50, prefs(detail).getLong("part_three_high", 0));
    }
}
