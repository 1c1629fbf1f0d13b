/*
 * Shows the user's portrait, nickname, province and city, reloaded from Utils each time the screen
 * resumes, so values saved elsewhere appear on return. Its rows open the calendar log, AccountView
 * and SettingView, or show a toast. While it is visible it hides SecondView's static wave pager,
 * which SecondView shows again in its own onResume.
 */
package com.fentalix.seven.view;

import android.content.Intent;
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
import com.fentalix.seven.utils.BitmapUtil;
import com.fentalix.seven.utils.Utils;

public class SelfInfoView extends AbstractView implements View.OnClickListener{
	private SelfInfoView mContext;
	private RelativeLayout rl_portrait_nickname;
	private ImageView portrait_iv;
	private TextView user_nickname_tv;
	
	private RelativeLayout location_info_rl;
	private TextView province_name_tv;
	private TextView city_name_tv;
	private Utils mUtils;
	
	private ImageView back;
	private RelativeLayout rl_user_info;
	private RelativeLayout rl_mobi_activity;
	private RelativeLayout rl_setting;
	private RelativeLayout rl_favor;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_center);
		mContext = this;
		autoLoad_self_center();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created here rather than in onCreate, so each resume reads the latest stored profile
		// values.
		mUtils = new Utils(mContext);
		try {
			String str = mUtils.getUserHeadPortrait();
			if (!Utils.isEmpty(str)) {
				Uri uri = Uri.parse(str);
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				int width = bitmap.getWidth();
				portrait_iv.setImageBitmap(Utils.createCircleImage(bitmap,
						width));// 头像设置
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		user_nickname_tv.setText(mUtils.getUserNickName());// 昵称栏显示
		province_name_tv.setText(mUtils.getUserProvince());// 省份栏显示
		city_name_tv.setText(mUtils.getUserCity());// 城市栏显示
		// The pager field is static and stays null until SecondView has been created, hence the
		// check.
		if (SecondView.mMobiWavePager != null) {
			SecondView.mMobiWavePager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			super.onBackPressed();
			break;
		case R.id.rl_favor:
			Intent it = new Intent(mContext, ExerciseMonthlyLogView.class);
			startActivity(it);
			break;
		case R.id.rl_user_info:
			it = new Intent(mContext, AccountView.class);
			startActivity(it);
			break;
		case R.id.rl_mobi_activity:
			BitmapUtil.showToast(mContext, R.string.not_open);
			break;
		case R.id.rl_setting:
			it = new Intent(mContext, SettingView.class);
			startActivity(it);
			break;
		}
	}
	/**
	 * Must run after setContentView and before onResume, because onResume writes into portrait_iv
	 * and the text views found here.
	 */
	public void autoLoad_self_center() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		//头像 昵称
		rl_portrait_nickname = (RelativeLayout) findViewById(R.id.rl_portrait_nickname);//没用
		portrait_iv = (ImageView) findViewById(R.id.portrait_iv);
		user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
		//地理信息
		location_info_rl = (RelativeLayout) findViewById(R.id.location_info_rl);
		province_name_tv = (TextView) findViewById(R.id.province_name_tv);
		city_name_tv = (TextView) findViewById(R.id.city_name_tv);
		//用户个人信息编辑
		rl_user_info = (RelativeLayout) findViewById(R.id.rl_user_info);
		rl_user_info.setOnClickListener(this);
		//七迷互动
		rl_mobi_activity = (RelativeLayout) findViewById(R.id.rl_mobi_activity);
		rl_mobi_activity.setOnClickListener(this);
		//设置
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		//我的收藏 其实是 日历日志
		rl_favor = (RelativeLayout) findViewById(R.id.rl_favor);
		rl_favor.setOnClickListener(this);
	}
	
}
