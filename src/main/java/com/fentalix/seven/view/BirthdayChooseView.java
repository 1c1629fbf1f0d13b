/*
 * Lets the user pick a birth year by scrolling a horizontal ruler. onCreate loads the stored
 * birthday and scrolls the ruler to match it, onScrollChanged turns each scroll offset back into a
 * year for the label, and back saves the year unless it is 2015.
 */
package com.fentalix.seven.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.HorizontalsScrollViewListener;
import com.fentalix.seven.component.ObservableHorizontalScrollView;
import com.fentalix.seven.utils.BitmapUtil;
import com.fentalix.seven.utils.Utils;

public class BirthdayChooseView extends Activity implements HorizontalsScrollViewListener, View.OnClickListener {

	private ObservableHorizontalScrollView mBirthdayScrollView;

	private ImageView mBackIconIv;
	private TextView yearValueTv;

	/**
	 * The year is a float so the scroll mapping stays in floating point. The 1970 default is
	 * replaced by the stored value in onCreate.
	 */
	private float mBirthday = 1970.f;
	private Utils mUtils = new Utils(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_choose_layout);

		findViewById(R.id.back_icon_iv).setOnClickListener(this);
		mBirthdayScrollView = (ObservableHorizontalScrollView) findViewById(R.id.year_scrollview);
		yearValueTv = (TextView) findViewById(R.id.year_value_tv);
		mBackIconIv = (ImageView) findViewById(R.id.back_icon_iv);
		mBackIconIv.setOnClickListener(this);

		mBirthdayScrollView.setScrollViewListener(this);
		mBirthday = mUtils.getUserBirthday();
		setBirthdayScrollViewValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Maps the offset linearly onto 1925 to 2015 across the length from Utils.dip2pixel(this,
		// 632.0f). If that length is 1264 px, x = 632 gives 1925 + 45 = 1970, and rounding then
		// drops any fraction.
		mBirthday = 1925 + 90 * (x * 1.0f / Utils.dip2pixel(this, 632.0f));
		mBirthday = Math.round(mBirthday);

		yearValueTv.setText(String.format("%.0f", mBirthday));
		mBirthdayScrollView.scrollTo(x, y);
	}

	private void setBirthdayScrollViewValue() {
		yearValueTv.setText(String.format("%.0f", mBirthday));
		// This is the inverse of the onScrollChanged mapping. The scroll is posted so it runs
		// after layout, when scrollTo has content width to move through.
		final int i = (int) (Utils.dip2pixel(this, 632.0f) * ((mBirthday - 1925) / 90));
		mBirthdayScrollView.post(new Runnable() {

			@Override
			public void run() {
				mBirthdayScrollView.scrollTo(i, 0);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// The top of the range, 2015, is refused with a toast and the screen stays open. Any other
		// year is saved before the activity closes.
		if (mBirthday == 2015) {
			BitmapUtil.showToast(BirthdayChooseView.this, R.string.activity_birthday_choose_not_reach);
		} else {
			mUtils.setUserBirthday(mBirthday);
			finish();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon_iv:
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
