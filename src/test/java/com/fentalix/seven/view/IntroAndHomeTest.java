package com.fentalix.seven.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.seven.Host;
import com.fentalix.seven.R;
import com.fentalix.seven.caledar.ExerciseMonthlyLogView;
import com.fentalix.seven.component.wavepager.SevenWavePager;
import com.fentalix.seven.component.wavepager.WavePager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntroAndHomeTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void launcherOpensTheIntroWhoseLastPageLeadsHome() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FeatureIntroView intro = Robolectric.buildActivity(FeatureIntroView.class, launch).setup().get();
        // A font other than the default is set on the intro text.
        assertNotSame(Typeface.DEFAULT, ((TextView) intro.findViewById(R.id.tv_kown1)).getTypeface());
        LinearLayout dots = intro.findViewById(R.id.ll_littlepoint);
        View pages = intro.findViewById(R.id.ScrollLayoutDemo);
        assertEquals(3, dots.getChildCount());
        assertEquals(0, highlightedDot(dots));

        // Back on the intro is ignored.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        // Dragging right on the first page does not scroll before its start.
        drag(pages, 0.1f, 0.9f);
        assertEquals(0, pages.getScrollX());
        drag(pages, 0.9f, 0.1f);
        assertEquals(1, highlightedDot(dots));
        drag(pages, 0.9f, 0.1f);
        // On the last page the dots are hidden.
        assertEquals(View.INVISIBLE, dots.getVisibility());

        intro.findViewById(R.id.exitBtn).performClick();
        // Exit leads to the home screen and finishes the intro.
        assertEquals(SecondView.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void homePagerDragsBetweenTheTwelveExercisesAndOpensTheMiddleOne() throws Exception {
        SecondView home = Robolectric.buildActivity(SecondView.class).setup().get();
        SevenWavePager pager = home.findViewById(R.id.wp);
        // Robolectric gives no real surface, so the size change is sent by hand with the pager's
        // own size.
        shadowOf(pager).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.TRANSPARENT, pager.getWidth(), pager.getHeight());
        assertEquals(12, home.cna.getCount());
        for (int i = 0; i < 12; i++) {
            // The item names are read as mode1 + i, which relies on the mode1..mode12 string ids
            // being consecutive.
            assertEquals(home.getString(R.string.mode1 + i), home.cna.getItemMark(i).categoryNameStr);
        }
        // Slot 3 of mMark holds the part of the current item: "1" at index 0, "2" at index 1, "12"
        // at index 11.
        assertEquals("1", pager.mMark[3].part);

        // A right drag on the first item leaves it at index 0 and does not vibrate.
        drag(pager, 0.2f, 0.9f);
        // The index is only checked after frames are drawn; without them it is not checked.
        frames(pager);
        assertEquals(0, home.cna.getCurrentIndex());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).isVibrating());

        drag(pager, 0.7f, 0.5f);
        frames(pager);
        assertEquals(1, home.cna.getCurrentIndex());
        assertEquals("2", pager.mMark[3].part);
        // Eleven more left drags from index 1 would pass the end, yet the index stops at 11 with
        // no wrap to the first.
        for (int i = 0; i < 11; i++) {
            drag(pager, 0.7f, 0.5f);
            frames(pager);
        }
        assertEquals(11, home.cna.getCurrentIndex());
        assertEquals("12", pager.mMark[3].part);

        int[] clicks = {0};
        pager.setClickLinster(() -> clicks[0]++);
        // This tap falls outside the home screen's tap zones. The listener is called once, within
        // a second of looper time.
        tap(pager, 0.1f, 0.3f); // outside the home screen's own tap zones
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicks[0]);

        // A tap in the middle opens the detail for the current item, whose part is passed as the
        // string "12".
        tap(pager, 0.6f, 0.6f);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ExerciseItemDetailShowView.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("seven_num"));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndBackFirstShowsTheHint() {
        SecondView home = Robolectric.buildActivity(SecondView.class).setup().get();
        assertOpens(home, R.id.fl_go, PageView.class);
        assertOpens(home, R.id.circle, PageView.class);
        assertOpens(home, R.id.ib_calendar, ExerciseMonthlyLogView.class);
        assertOpens(home, R.id.ib_share, SelfInfoView.class);

        // The first Back only shows the exit hint and keeps home open.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    private static void assertOpens(Activity from, int id, Class<?> screen) {
        from.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static int highlightedDot(LinearLayout dots) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The highlighted dot is the one with the bg_img_item_true background; -1 means none
            // is highlighted.
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.bg_img_item_true) {
                return i;
            }
        }
        return -1;
    }

    /** A finger moved across the view from one fraction of its width to another, half way down. */
    private static void drag(View view, float from, float to) {
        // Down, then ten moves 20 ms apart, then up at 220 ms, all sharing one down time.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = view.getWidth() * (from + (to - from) * step / 10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        float px = view.getWidth() * x;
        float py = view.getHeight() * y;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** The host's renderer: the frames the pager's thread would draw on a real surface. */
    private static void frames(WavePager pager) throws Exception {
        // drawWave is private, so it is called by reflection.
        Method draw = WavePager.class.getDeclaredMethod("drawWave", Canvas.class);
        draw.setAccessible(true);
        // A bitmap of the pager's size stands in for its surface.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifteen frames give each drag's movement time to settle.
        for (int i = 0; i < 15; i++) {
            draw.invoke(pager, canvas);
        }
    }
}
