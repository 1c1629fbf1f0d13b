package com.fentalix.seven.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.Host;
import com.fentalix.seven.R;
import com.fentalix.seven.caledar.ExerciseMonthlyLogView;
import com.fentalix.seven.utils.Constants;
import com.fentalix.seven.utils.Key;
import com.fentalix.seven.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Personal centre, account, profile editing, choosers, settings and guide, AnimationView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCentreTest {

    /**
     * Profile values are written to and read from the application context, the same one the
     * screens use.
     */
    private final Utils utils = new Utils(RuntimeEnvironment.getApplication());

    /** The home screen as the app starts it, paused as the screen it opens covers it. */
    private static SecondView home() {
        ActivityController<SecondView> home = Robolectric.buildActivity(SecondView.class).setup();
        Host.runStartedServices(home.get());
        // Paused, as it would be once the screen it opens covers it.
        return home.pause().get();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
        return Robolectric.buildActivity(cls, opens(from, id, cls)).setup();
    }

    /**
     * The click must start exactly `cls`. Its intent is returned so the screen can be built from
     * it.
     */
    private static Intent opens(Activity from, int id, Class<?> cls) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * A round portrait has a fully transparent corner pixel and a fully opaque centre.
     */
    private static void assertRound(Activity a) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.portrait_iv)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    private static Bitmap photo() {
        // A solid 200×200 image; any pixel of it is opaque.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    private void savePortrait() throws Exception {
        File file = new File(Host.DATA_DIR, "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        utils.setUserHeadPortrait(Uri.fromFile(file));
    }

    @Test
    public void selfInfoShowsProfileAndOpensItsRows() throws Exception {
        Host.install();
        savePortrait();
        utils.setUserNickname("小七");
        utils.setUserProvince("浙江");
        utils.setUserCity("杭州");
        SelfInfoView self = open(home(), R.id.ib_share, SelfInfoView.class).get();
        assertEquals("小七", text(self, R.id.user_nickname_tv));
        assertEquals("浙江", text(self, R.id.province_name_tv));
        assertEquals("杭州", text(self, R.id.city_name_tv));
        assertTrue(((ImageView) self.findViewById(R.id.portrait_iv)).getDrawable() instanceof BitmapDrawable);
        opens(self, R.id.rl_user_info, AccountView.class);
        opens(self, R.id.rl_favor, ExerciseMonthlyLogView.class);
        opens(self, R.id.rl_setting, SettingView.class);
        self.findViewById(R.id.rl_mobi_activity).performClick();
        assertEquals(self.getString(R.string.not_open), ShadowToast.getTextOfLatestToast());
        self.findViewById(R.id.back).performClick();
        assertTrue(self.isFinishing());
    }

    @Test
    public void accountShowsProfileAndOpensChoosersAndEditing() throws Exception {
        Host.install();
        savePortrait();
        utils.setUserNickname("小七");
        utils.setUserSignture("每天七分钟");
        utils.setUserBirthday(1990);
        utils.setUserHeight(1.8f);
        utils.setUserWeight(65);
        utils.setUserProvince("浙江");
        utils.setUserCity("杭州");
        // 3002 is the value that shows the woman icon pressed.
        utils.setUserSex(3002);
        SelfInfoView self = open(home(), R.id.ib_share, SelfInfoView.class).get();
        AccountView account = open(self, R.id.rl_user_info, AccountView.class).get();
        assertEquals("小七", text(account, R.id.user_nickname_tv));
        assertEquals("每天七分钟", text(account, R.id.idiograph_tv));
        // Age is the current year minus the birth year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(account, R.id.age_tv));
        // Height is shown with two decimals: 1.8 gives "1.80".
        assertEquals("1.80", text(account, R.id.height_tv));
        assertEquals("65", text(account, R.id.weight_tv));
        assertEquals("浙江 杭州", text(account, R.id.province_name_tv) + " " + text(account, R.id.city_name_tv));
        assertEquals(R.drawable.sex_woman_press, backgroundRes(account.findViewById(R.id.sex_iv)));
        assertTrue(((ImageView) account.findViewById(R.id.portrait_iv)).getDrawable() instanceof BitmapDrawable);
        opens(account, R.id.age_rl, BirthdayChooseView.class);
        opens(account, R.id.height_rl, HeightChooseView.class);
        opens(account, R.id.weight_rl, WeightChooseView.class);
        opens(account, R.id.edit_icon_iv, PersonalDataEditView.class);
        opens(account, R.id.tv_myfavor, ExerciseMonthlyLogView.class);
        account.findViewById(R.id.back_icon_iv).performClick();
        assertTrue(account.isFinishing());
    }

    @Test
    public void editSavesNicknameSignatureSexAndLocation() {
        Host.install();
        ActivityController<PersonalDataEditView> edit = Robolectric.buildActivity(PersonalDataEditView.class).setup();
        PersonalDataEditView screen = edit.get();
        type(screen, R.id.nickname_et, "小七");
        type(screen, R.id.signture_et, "每天七分钟");
        screen.findViewById(R.id.woman_icon_iv).performClick();
        Intent request = opens(screen, R.id.edit_location_rl, CitiesView.class);
        // Paused while the cities screen covers it.
        edit.pause();
        ActivityController<CitiesView> cities = Robolectric.buildActivity(CitiesView.class, request).setup();
        // The province is typed with spaces around it and shown trimmed.
        type(cities.get(), R.id.province, " 浙江 ");
        type(cities.get(), R.id.city, "杭州");
        cities.get().findViewById(R.id.choose).performClick();
        assertTrue(cities.get().isFinishing());
        // The result carries no data, so the location shown afterwards does not come from the
        // result.
        shadowOf(screen).receiveResult(request, shadowOf(cities.get()).getResultCode(), null);
        edit.resume();
        assertEquals("浙江", text(screen, R.id.province_name_tv));
        assertEquals("杭州", text(screen, R.id.city_name_tv));
        assertEquals("小七", text(screen, R.id.nickname_et));
        assertEquals(R.drawable.sex_woman_press, backgroundRes(screen.findViewById(R.id.woman_icon_iv)));
        // Back saves the changed nickname, and the signature and sex from before the cities round
        // trip are kept too.
        type(screen, R.id.nickname_et, "七七");
        screen.findViewById(R.id.back_icon_iv).performClick();
        assertTrue(screen.isFinishing());
        edit.pause().stop().destroy();

        PersonalDataEditView again = Robolectric.buildActivity(PersonalDataEditView.class).setup().get();
        assertEquals("七七", text(again, R.id.nickname_et));
        assertEquals("每天七分钟", text(again, R.id.signture_et));
        assertEquals(3002, utils.getUserSex());
    }

    @Test
    public void editTakesPortraitFromAlbumAndCameraThroughCrop() throws Exception {
        Host.install();
        ActivityController<PersonalDataEditView> edit = Robolectric.buildActivity(PersonalDataEditView.class).setup();
        PersonalDataEditView screen = edit.get();
        // Each pass must save to a new, non-empty file.
        String before = "";
        // Item 1 picks from the album (GET_CONTENT); item 0 takes a photo with the camera.
        for (int item = 1; item >= 0; item--) {
            screen.findViewById(R.id.portrait_iv).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
            Uri image = Uri.parse("content://media/7");
            if (item == 1) {
                assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
                shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
                // The camera writes to the screen's own output file, which the crop must then
                // receive.
                image = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (FileOutputStream out = new FileOutputStream(image.getPath())) {
                    photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // The screen is rebuilt before the camera result arrives. The crop still getting
                // the same uri shows the output uri survives recreation.
                screen = edit.recreate().get(); // the system rebuilt the screen while the camera ran
                shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
            }
            Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(image, crop.getData());
            // The crop returns its bitmap in the "data" extra.
            shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
            String saved = Uri.parse(utils.getUserHeadPortrait()).getPath();
            assertTrue(saved, !saved.equals(before) && new File(saved).length() > 0
                    && saved.contains("/mobiseven/mobiseven image/portrait/"));
            assertRound(screen);
            // For the camera, the saved portrait is the camera's output file itself.
            assertTrue(item == 1 || saved.equals(image.getPath()));
            before = saved;
            // A second passes between the two saves, which must land in different files.
            SystemClock.sleep(1000);
        }
    }

    @Test
    public void unsetProfileShowsDefaultsAndSexPicksTheIcons() {
        Host.install();
        home();
        // Each case holds the sex value, the account's sex icon, the edit screen's man icon and
        // its woman icon. 0 means unset.
        int[][] cases = {
                {0, R.drawable.sex_man_unpress, R.drawable.sex_man_unpress, R.drawable.sex_woman_unpress},
                {3001, R.drawable.sex_man_press, R.drawable.sex_man_press, R.drawable.sex_woman_unpress},
                {3002, R.drawable.sex_woman_press, R.drawable.sex_man_unpress, R.drawable.sex_woman_press}};
        for (int[] c : cases) {
            // 0 is never written and stands for the unset state. It has to come first, since later
            // values stay stored.
            if (c[0] != 0) {
                utils.setUserSex(c[0]);
            }
            AccountView account = Robolectric.buildActivity(AccountView.class).setup().get();
            if (c[0] == 0) {
                assertEquals("", text(account, R.id.user_nickname_tv) + text(account, R.id.city_name_tv));
                // With nothing set, the account shows birth year 1970, 1.75 m and 60 kg, with no
                // portrait and an empty nickname and city.
                assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1970), text(account, R.id.age_tv));
                assertEquals("1.75", text(account, R.id.height_tv));
                assertEquals("60", text(account, R.id.weight_tv));
                assertEquals(null, ((ImageView) account.findViewById(R.id.portrait_iv)).getDrawable());
            }
            assertEquals(c[1], backgroundRes(account.findViewById(R.id.sex_iv)));
            PersonalDataEditView edit = Robolectric.buildActivity(PersonalDataEditView.class).setup().get();
            assertEquals(c[2], backgroundRes(edit.findViewById(R.id.man_icon_iv)));
            assertEquals(c[3], backgroundRes(edit.findViewById(R.id.woman_icon_iv)));
            // Back from the edit screen leaves the stored sex as it was.
            edit.onBackPressed();
            assertEquals(c[0], utils.getUserSex());
        }
    }

    /** Moves the chooser's ruler to `dip` along it, as a drag would, and returns the value shown. */
    private static String scroll(Activity chooser, int rulerId, int valueId, float dip) {
        // Layout and any opening scroll finish first, so the scrollTo below is the last move.
        shadowOf(Looper.getMainLooper()).idle();
        int px = (int) (dip * chooser.getResources().getDisplayMetrics().density);
        View ruler = chooser.findViewById(rulerId);
        // The height ruler scrolls vertically; the others scroll horizontally.
        ruler.scrollTo(rulerId == R.id.height_scrollview ? 0 : px, rulerId == R.id.height_scrollview ? px : 0);
        return text(chooser, valueId);
    }

    @Test
    public void choosersShowTheRulerValueAndSaveItOnBack() {
        Host.install();
        ActivityController<AccountView> account = open(open(home(), R.id.ib_share, SelfInfoView.class).get(),
                R.id.rl_user_info, AccountView.class);
        account.pause();
        Activity birthday = open(account.get(), R.id.age_rl, BirthdayChooseView.class).get();
        // 632 dip spans 90 years, 1925 to 2015, so 632×65/90 dip is 65 years in: 1990. Height runs
        // 2.30 down to 0.50 m over 1262 dip. Weight runs 30 to 150 kg over 1200 dip.
        assertEquals("1990", scroll(birthday, R.id.year_scrollview, R.id.year_value_tv, 632 * 65 / 90f));
        birthday.findViewById(R.id.back_icon_iv).performClick();
        assertTrue(birthday.isFinishing());
        Activity height = open(account.get(), R.id.height_rl, HeightChooseView.class).get();
        assertEquals("1.80", scroll(height, R.id.height_scrollview, R.id.height_value_tv, 1262 * 0.5f / 1.8f));
        height.findViewById(R.id.back_icon_iv).performClick();
        assertTrue(height.isFinishing());
        Activity weight = open(account.get(), R.id.weight_rl, WeightChooseView.class).get();
        assertEquals("65", scroll(weight, R.id.weight_scrollview, R.id.weight_value_tv, 1200 * 35 / 120f));
        weight.onBackPressed();
        assertTrue(weight.isFinishing());
        // Back saved each value, and the account shows them on resume.
        account.resume();
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text(account.get(), R.id.age_tv));
        assertEquals("1.80", text(account.get(), R.id.height_tv));
        assertEquals("65", text(account.get(), R.id.weight_tv));
    }

    @Test
    public void rulersStartAtDefaultsReachBothEndsAndRefuse2015() {
        Host.install();
        Activity birthday = Robolectric.buildActivity(BirthdayChooseView.class).setup().get();
        assertEquals("1970", text(birthday, R.id.year_value_tv));
        assertEquals("1925", scroll(birthday, R.id.year_scrollview, R.id.year_value_tv, 0));
        // 2015 can be reached, but Back refuses it. The toast appears, the screen stays open, and
        // the birthday stays at 1970.
        assertEquals("2015", scroll(birthday, R.id.year_scrollview, R.id.year_value_tv, 5000));
        birthday.findViewById(R.id.back_icon_iv).performClick();
        assertFalse(birthday.isFinishing());
        assertEquals(birthday.getString(R.string.activity_birthday_choose_not_reach), ShadowToast.getTextOfLatestToast());
        assertEquals(1970f, utils.getUserBirthday(), 0);
        Activity height = Robolectric.buildActivity(HeightChooseView.class).setup().get();
        assertEquals("1.75", text(height, R.id.height_value_tv));
        assertEquals("2.30", scroll(height, R.id.height_scrollview, R.id.height_value_tv, 0));
        assertEquals("0.50", scroll(height, R.id.height_scrollview, R.id.height_value_tv, 5000));
        Activity weight = Robolectric.buildActivity(WeightChooseView.class).setup().get();
        // The weight ruler needs a pass of the looper before its default is shown.
        shadowOf(Looper.getMainLooper()).idle(); // the ruler moves to the unset weight and shows where it points
        assertEquals("60", text(weight, R.id.weight_value_tv));
        weight.onBackPressed();
        // Back on an untouched weight ruler stores the default of 60.
        assertEquals(60f, RuntimeEnvironment.getApplication().getSharedPreferences(Key.PREF_NAME, 0).getFloat(Constants.USER_INFO_WEIGHT, 0), 0);
        weight = Robolectric.buildActivity(WeightChooseView.class).setup().get();
        assertEquals("150", scroll(weight, R.id.weight_scrollview, R.id.weight_value_tv, 5000));
        assertEquals("30", scroll(weight, R.id.weight_scrollview, R.id.weight_value_tv, 0));
    }

    @Test
    public void settingOpensTheGuideWhoseButtonOnlyCloses() {
        Host.install();
        SettingView setting = Robolectric.buildActivity(SettingView.class).setup().get();
        NewCharacterView guide = open(setting, R.id.rl_new_character, NewCharacterView.class).get();
        ViewGroup dots = guide.findViewById(R.id.ll_littlepoint);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.bg_img_item_true, backgroundRes(dots.getChildAt(0)));
        shadowOf(Looper.getMainLooper()).idle();
        View pages = guide.findViewById(R.id.ScrollLayoutDemo);
        long t = SystemClock.uptimeMillis();
        int[] drag = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Three events 300 ms apart: down at x 300 px, then move and up at x 50. This left
            // swipe reaches page 2.
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, drag[i], i == 0 ? 300 : 50, 100, 0));
        }
        assertEquals(R.drawable.bg_img_item_true, backgroundRes(dots.getChildAt(1)));
        guide.findViewById(R.id.exitBtn).performClick();
        assertTrue(guide.isFinishing());
        // Unlike the intro's, the guide's exit button only finishes and starts nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void animationViewShowsItsLayout() {
        Host.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimationView.class);
        // AnimationView must be declared so the intent resolves.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity animation = Robolectric.buildActivity(AnimationView.class, intent).setup().get();
        ViewGroup content = animation.findViewById(android.R.id.content);
        // The image is the first child of the layout's root.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
    }
}
