package com.fentalix.seven.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.Host;
import com.fentalix.seven.R;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    /** The workout as the home screen opens it (fl_go), with the service home started. */
    private static PageView openWorkout() {
        Host.install();
        SecondView home = Robolectric.buildActivity(SecondView.class).setup().get();
        // The started service has to run so the log table below exists.
        Host.runStartedServices(home);
        home.findViewById(R.id.fl_go).performClick();
        return Robolectric.buildActivity(PageView.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(PageView page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int image(PageView page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Cursor logRows() {
        return MobiService.mTabCollection.db.rawQuery("select part, mills, year_month, day from log", null);
    }

    @Test
    public void wholeWorkoutEndsWithOnePartZeroLogRow() {
        PageView page = openWorkout();
        // Timing runs as a 3 s countdown, then 30 s per item with rests between, so 4 s in shows
        // "29". Item 1 ends at 33 s.
        idle(4);   // 3-2-1, then item 1 starts and its first second is counted
        assertEquals(page.getString(R.string.mode1), text(page, R.id.proName));
        assertEquals("29", text(page, R.id.time));
        idle(29);  // item 1 over: the rest screen names item 2
        assertEquals("休息", text(page, R.id.proName));
        assertEquals("2/12", text(page, R.id.item));
        assertEquals(page.getString(R.string.mode2), text(page, R.id.readyItem));
        assertEquals(View.VISIBLE, page.findViewById(R.id.readyLayout).getVisibility());
        assertEquals(R.drawable.icon2, image(page, R.id.readyImg));
        idle(11);  // rest over: item 2 (a still)
        assertEquals(page.getString(R.string.mode2), text(page, R.id.proName));
        assertEquals(View.GONE, page.findViewById(R.id.readyLayout).getVisibility());

        // 600 s is well past the last item, so the workout has ended here.
        idle(600); // the other items and rests, and well past the end
        assertEquals(page.getString(R.string.mode12), text(page, R.id.proName));
        assertEquals("0", text(page, R.id.time));
        long now = System.currentTimeMillis();
        try (Cursor c = logRows()) {
            // The whole workout leaves one row with part 0 and mills 0, stamped with the month and
            // day of now.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
            assertEquals(0, c.getLong(1));
            assertEquals(DateUtils.formatDatMonTime(now), c.getString(2));
            assertEquals(DateUtils.formatDateDayTime(now), c.getInt(3));
        }
    }

    /** Opened with no service running, the workout starts it and logs the finished session. */
    @Test
    public void workoutStartsTheServiceItLogsTo() {
        Host.install();
        // There is no intent and no home screen. The workout starts the service itself, and it is
        // run here so the session can be logged.
        PageView page = Robolectric.buildActivity(PageView.class).setup().get();
        Host.runStartedServices(page);
        idle(650);
        try (Cursor c = logRows()) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void backOrDestroyStopsTheWorkout() {
        PageView page = openWorkout();
        // 14 s in falls inside item 1.
        idle(14);
        String shown = text(page, R.id.time);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        idle(600);
        // After Back, nothing ticks any more and no session is logged.
        assertEquals(shown, text(page, R.id.time));
        try (Cursor c = logRows()) {
            assertEquals(0, c.getCount());
        }

        // Destroyed during the opening countdown, not by Back: item 1 never starts.
        ActivityController<PageView> other = Robolectric.buildActivity(PageView.class).setup();
        // 2 s in is still the opening countdown.
        idle(2);
        String ready = text(other.get(), R.id.proName);
        other.pause().stop().destroy();
        idle(600);
        assertEquals(ready, text(other.get(), R.id.proName));
    }

    /** The MediaPlayer tones; the rest screen's SoundPool tone leaves nothing a test can see. */
    @Test
    public void clockButtonSwitchesEverySound() {
        Host.install();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer is recorded as it is created, in order, by its source resource.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PageView page = Robolectric.buildActivity(PageView.class).setup().get();
        // With sound on, the countdown loop plays from the start and countdown_over plays at "1".
        idle(4);   // sound on: the looping countdown from the start, countdown_over at "1"
        assertEquals(List.of(R.raw.countdown, R.raw.countdown_over), resIds(players));
        page.findViewById(R.id.clock).performClick();
        // The switch is stored as clock_sound_lock=false in PrefName.
        assertFalse(page.getSharedPreferences("PrefName", Context.MODE_PRIVATE)
                .getBoolean("clock_sound_lock", true));
        assertEquals(R.drawable.selector_clock_closed, image(page, R.id.clock));
        page.findViewById(R.id.back).performClick();

        // A new workout keeps the switch: no sound at the start, at "1", at 3 s left, at the rest
        players.clear();
        page = Robolectric.buildActivity(PageView.class).setup().get();
        assertEquals(R.drawable.selector_clock_closed, image(page, R.id.clock));
        // 44 s covers the countdown, item 1 including its last 3 s, and the rest, all silent.
        idle(44);
        assertEquals(List.of(), resIds(players));
        page.findViewById(R.id.clock).performClick(); // on again: item 2's last seconds play
        assertEquals(R.drawable.clock_selector, image(page, R.id.clock));
        // Item 2 ends 73 s in. Its 3-seconds-left tone is the only player created.
        idle(29);
        assertEquals(List.of(R.raw.countdown), resIds(players));
        page.findViewById(R.id.back).performClick();
    }

    private static List<Integer> resIds(List<ShadowMediaPlayer> players) {
        List<Integer> ids = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            ids.add(p.getSourceResId());
        }
        return ids;
    }
}
