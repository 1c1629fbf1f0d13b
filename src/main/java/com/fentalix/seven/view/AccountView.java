/*
 * Shows the user's profile screen. onCreate binds the layout's views and makes the activity the
 * click listener for eight of them. onClick sends some of those clicks to the back action, to
 * screens for birthday, height, weight and personal data, or to the monthly exercise log. onResume
 * fills every shown profile value from a fresh Utils instance. Because the values are read in
 * onResume rather than onCreate, changes saved in the screens opened from here appear when the
 * user returns.
 */
package com.fentalix.seven.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.caledar.ExerciseMonthlyLogView;
import com.fentalix.seven.utils.Constants;
import com.fentalix.seven.utils.Key;
import com.fentalix.seven.utils.Utils;

public class AccountView extends AbstractView implements View.OnClickListener {

	private static final String TAG = "AccountView";
	private RelativeLayout mAgeRl, mWeightRl, mHeightRl, mLocationInfoRL;
	private ImageView mSexIv, mPortraitIv, mBackIconIv, mEditIconIv;
	private TextView mProvinceNameTv, mCityNameTv, mUserNameTv, tv_myfavor;
	private TextView mAgeTv, mHeightTv, mWeightTv, mIdiographTv;
	private Utils mUtils;
	private AccountView mContext;
	private SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.account);
		mPrefs = getSharedPreferences(Key.PREF_NAME, MODE_PRIVATE);

		tv_myfavor = (TextView) findViewById(R.id.tv_myfavor);
		mAgeRl = (RelativeLayout) findViewById(R.id.age_rl);
		mWeightRl = (RelativeLayout) findViewById(R.id.weight_rl);
		mHeightRl = (RelativeLayout) findViewById(R.id.height_rl);
		mBackIconIv = (ImageView) findViewById(R.id.back_icon_iv);
		mEditIconIv = (ImageView) findViewById(R.id.edit_icon_iv);
		mAgeTv = (TextView) findViewById(R.id.age_tv);
		mHeightTv = (TextView) findViewById(R.id.height_tv);
		mWeightTv = (TextView) findViewById(R.id.weight_tv);
		mPortraitIv = (ImageView) findViewById(R.id.portrait_iv);
		mUserNameTv = (TextView) findViewById(R.id.user_nickname_tv);
		mIdiographTv = (TextView) findViewById(R.id.idiograph_tv);
		mProvinceNameTv = (TextView) findViewById(R.id.province_name_tv);
		mCityNameTv = (TextView) findViewById(R.id.city_name_tv);
		mSexIv = (ImageView) findViewById(R.id.sex_iv);
		mLocationInfoRL = (RelativeLayout) findViewById(R.id.location_info_rl);

		// their click functions
		mAgeRl.setOnClickListener(this);
		mWeightRl.setOnClickListener(this);
		mHeightRl.setOnClickListener(this);
		mBackIconIv.setOnClickListener(this);
		mEditIconIv.setOnClickListener(this);
		mLocationInfoRL.setOnClickListener(this);

		tv_myfavor.setOnClickListener(this);
		mPortraitIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case opens its screen as a new activity on top of this one, so going back from
		// there returns here and runs onResume again. back_icon_iv instead finishes this activity.
		switch (v.getId()) {
		case R.id.back_icon_iv:
			finish();
			break;
		case R.id.tv_myfavor:
			startActivity(AccountView.this, ExerciseMonthlyLogView.class);
			break;
		case R.id.edit_icon_iv:
			startActivity(AccountView.this, PersonalDataEditView.class);
			break;
		case R.id.age_rl:
			startActivity(AccountView.this, BirthdayChooseView.class);
			break;
		case R.id.height_rl:
			startActivity(AccountView.this, HeightChooseView.class);
			break;
		case R.id.weight_rl:
			startActivity(AccountView.this, WeightChooseView.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds an explicit Intent for the given activity class from the passed context and launches
	 * it. The parameter shadows the mContext field, and every caller passes this activity.
	 */
	public void startActivity(Context mContext, Class<?> activity) {
		Intent intent = new Intent(mContext, activity);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		mUtils = new Utils(this);
		// The whole portrait load sits in one try. A bad or missing image URI, or a failed bitmap
		// load, only prints a stack trace and leaves the portrait view as it was, while the text
		// fields below are still filled.
		try {
			String str = mUtils.getUserHeadPortrait();
			if (!Utils.isEmpty(str)) {
				Uri uri = Uri.parse(str);
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				int width = bitmap.getWidth();// get width
				// The bitmap's own width is passed as the size for the circular image.
				mPortraitIv.setImageBitmap(Utils.createCircleImage(bitmap, width));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUserNameTv.setText(mUtils.getUserNickName());
		mIdiographTv.setText(mUtils.getUserSignture());
		mAgeTv.setText(String.valueOf(mUtils.getUserAge()));
		// Height keeps two decimals and weight none, so a height of 1.756 shows as "1.76" and a
		// weight of 65.4 as "65". String.format uses the default locale, so the decimal separator
		// follows the device language.
		mHeightTv.setText(String.format("%.02f", mUtils.getUserHeight()));
		mWeightTv.setText(String.format("%.0f", mUtils.getUserWeight()));
		mProvinceNameTv.setText(mUtils.getUserProvince());
		mCityNameTv.setText(mUtils.getUserCity());
		// Only SEX_MAN and SEX_WOMAN change the sex icon; any other value leaves the layout's
		// default background.
		int sex = mUtils.getUserSex();
		switch (sex) {
		case Constants.SEX_MAN:
			mSexIv.setBackgroundResource(R.drawable.sex_man_press);
			break;
		case Constants.SEX_WOMAN:
			mSexIv.setBackgroundResource(R.drawable.sex_woman_press);
			break;
		default:
			break;
		}
		// Hides the pager held in SecondView's static field each time this screen comes back to
		// the front.
		SecondView.mMobiWavePager.setVisibility(View.GONE);
	}

}
