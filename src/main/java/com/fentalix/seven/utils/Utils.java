package com.fentalix.seven.utils;

import java.util.Calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

/**
 * The user's profile, kept in the "PrefName" preferences under the Constants.USER_* keys. The
 * constructor only keeps the context, since Activities create it before they have a base context.
 */
public class Utils {

	private Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	private SharedPreferences prefs() {
		// Every getter and setter opens the same private preferences file, so the keys share one
		// namespace.
		return mContext.getSharedPreferences(Key.PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getUserNickName() {
		return prefs().getString(Constants.USER_NICKNAME, "");
	}

	public void setUserNickname(String nickname) {
		// commit() writes synchronously on the calling thread before returning.
		prefs().edit().putString(Constants.USER_NICKNAME, nickname).commit();
	}

	public String getUserSignture() {
		return prefs().getString(Constants.USER_SIGNTURE, "");
	}

	public void setUserSignture(String signture) {
		prefs().edit().putString(Constants.USER_SIGNTURE, signture).commit();
	}

	/** 0 unset, Constants.SEX_MAN or Constants.SEX_WOMAN. */
	public int getUserSex() {
		return prefs().getInt(Constants.USER_SEX, 0);
	}

	public void setUserSex(int sex) {
		prefs().edit().putInt(Constants.USER_SEX, sex).commit();
	}

	/** The birth year. */
	public float getUserBirthday() {
		// Stored as a float holding the year; an unset value reads as 1970.
		return prefs().getFloat(Constants.USER_INFO_BIRTHDAY, 1970);
	}

	public void setUserBirthday(float birthday) {
		prefs().edit().putFloat(Constants.USER_INFO_BIRTHDAY, birthday).commit();
	}

	public int getUserAge() {
		// This is only the year difference. Month and day are ignored, so before the birthday in
		// the current year the result is one year high.
		return Calendar.getInstance().get(Calendar.YEAR) - (int) getUserBirthday();
	}

	/** In metres. */
	public float getUserHeight() {
		// Defaults apply until set: 1.75 m here and 60 kg for the weight.
		return prefs().getFloat(Constants.USER_INFO_HEIGHT, 1.75f);
	}

	public void setUserHeight(float height) {
		prefs().edit().putFloat(Constants.USER_INFO_HEIGHT, height).commit();
	}

	/** In kilograms. */
	public float getUserWeight() {
		return prefs().getFloat(Constants.USER_INFO_WEIGHT, 60f);
	}

	public void setUserWeight(float weight) {
		prefs().edit().putFloat(Constants.USER_INFO_WEIGHT, weight).commit();
	}

	public String getUserProvince() {
		return prefs().getString(Constants.USER_INFO_PROVINCE, "");
	}

	public void setUserProvince(String province) {
		prefs().edit().putString(Constants.USER_INFO_PROVINCE, province).commit();
	}

	public String getUserCity() {
		return prefs().getString(Constants.USER_INFO_CITY, "");
	}

	public void setUserCity(String city) {
		prefs().edit().putString(Constants.USER_INFO_CITY, city).commit();
	}

	public String getUserHeadPortrait() {
		return prefs().getString(Constants.USER_HEAD_PORTRAIT_URI, "");
	}

	public void setUserHeadPortrait(Uri uri) {
		// uri must not be null; it is stored as its string form and read back as a String.
		prefs().edit().putString(Constants.USER_HEAD_PORTRAIT_URI, uri.toString()).commit();
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text is not empty here, unlike StringUtil.isBlank.
		return str == null || str.length() == 0;
	}

	/**
	 * A round copy of the bitmap, scaled to size x size; the source stays usable.
	 */
	public static Bitmap createCircleImage(Bitmap source, int size) {
		Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// With a null source rect the whole source is stretched to size x size, so a non-square
		// source loses its aspect ratio.
		new Canvas(square).drawBitmap(source, null, new Rect(0, 0, size, size), null);
		// A corner radius of half the side, for example 50 for a size of 100, turns the square
		// into a circle.
		return BitmapUtil.getRoundedCornerBitmap(square, size / 2);
	}

	public static int dip2pixel(Context context, float dip) {
		return BitmapUtil.getPixel(dip, context);
	}
}
