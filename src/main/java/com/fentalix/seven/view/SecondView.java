/*
 * Serves as the home screen: a wave pager of twelve exercise modes, buttons to the calendar log,
 * the self-centre screen and PageView, and back-key handling. onCreate builds one mark per mode
 * from parallel string and drawable arrays, then showWavePager attaches the adapter and a touch
 * listener. Taps inside two screen regions computed from the display size open
 * ExerciseItemDetailShowView for the mark at pager index 3. The pager is held in a static field so
 * SelfInfoView can hide it, and onResume makes it visible again.
 */
package com.fentalix.seven.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.seven.R;
import com.fentalix.seven.caledar.ExerciseMonthlyLogView;
import com.fentalix.seven.component.wavepager.SevenWaveMark;
import com.fentalix.seven.component.wavepager.SevenWavePager;
import com.fentalix.seven.component.wavepager.WaveAdapter;
import com.fentalix.seven.utils.BitmapUtil;
import com.fentalix.seven.utils.Utils;

import java.util.ArrayList;

/**
 * 动画初始化
 * 
 * 人体区域点击监听的处理
 * 
 * 键盘事件监听
 */
@SuppressLint("ClickableViewAccessibility")
public class SecondView extends AbstractView implements View.OnClickListener {
	private static final String TAG = "SecondView";
	private SecondView mContext;
	private LinearLayout rl_content;
	private FrameLayout fl_go;
	private ImageButton ib_calendar; // 日历日志按钮
	private ImageButton ib_share; // 个人中心按钮
	private Utils mUtils;
	private ImageView circleImageView;
	private ImageView iv_solidcircle;
	private AnimationDrawable animationDrawable;
	private long mExitTime = 0;// 主界面 退出应用的时间
	/**
	 * Parallel to bits by index; the loop in onCreate runs over this array's length and reads
	 * bits[i] for each entry.
	 */
	private int[] cateNames = { R.string.mode1, R.string.mode2, R.string.mode3,
			R.string.mode4, R.string.mode5, R.string.mode6, R.string.mode7,
			R.string.mode8, R.string.mode9, R.string.mode10, R.string.mode11,
			R.string.mode12 };

	private int[] bits = { R.drawable.mode1, R.drawable.mode2,
			R.drawable.mode3, R.drawable.mode4, R.drawable.mode5,
			R.drawable.mode6, R.drawable.mode7, R.drawable.mode8,
			R.drawable.mode9, R.drawable.mode10, R.drawable.mode11,
			R.drawable.mode12 };

	private ArrayList<SevenWaveMark> cateNameList = null;
	CategoryNameAdapter cna = null;
	/**
	 * Static so SelfInfoView can hide it; it stays null until onCreate here has run.
	 */
	public static SevenWavePager mMobiWavePager;
	int screenWidth;
	int screenHeight;
	private float x1 = 0;
	private float x2 = 0;
	private float x3 = 0;
	private float x4 = 0;
	private float y1 = 0;
	private float y2 = 0;
	private float leftX;// 中间区域
	private float rightX;
	private float highY;// 中间高度区域
	private float lowY;

	private int surfaceViewHeight = 0;
	private int mCategoryNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.second);

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Quarter lines of the screen width with integer division before conversion; for width
		// 1080 they are 270, 540, 810 and 1080.
		x1 = screenWidth / 4;
		x2 = screenWidth * 2 / 4;
		x3 = screenWidth * 3 / 4;
		x4 = screenWidth;
		// A band 204 pixels wide around the centre; for width 1080 it runs from 438 to 642.
		leftX = screenWidth / 2 - 102;
		rightX = screenWidth / 2 + 102;

		mMobiWavePager = (SevenWavePager) findViewById(R.id.wp);
		mMobiWavePager.setFocusable(true);
		mMobiWavePager.setFocusableInTouchMode(true);
		rl_content = (LinearLayout) findViewById(R.id.rl_muscle_catename);
		ib_calendar = (ImageButton) findViewById(R.id.ib_calendar);
		ib_calendar.setOnClickListener(this);
		ib_share = (ImageButton) findViewById(R.id.ib_share);
		ib_share.setOnClickListener(this);
		// 首页开始按钮
		circleImageView = (ImageView) findViewById(R.id.circle);
		circleImageView.setOnClickListener(this);
		fl_go = (FrameLayout) findViewById(R.id.fl_go);
		fl_go.setOnClickListener(this);
		iv_solidcircle = (ImageView) findViewById(R.id.iv_solidcircle);
		circleImageView.setImageResource(R.drawable.in_to_out);// 图形动画
		animationDrawable = (AnimationDrawable) circleImageView.getDrawable();
		animationDrawable.start();

		// For height 1920, y1 is 960 and y2 is 1440.
		y1 = screenHeight / 2; // 图形中间那块
		y2 = screenHeight * 3 / 4;
		Bitmap bp = BitmapFactory.decodeResource(getResources(), bits[0]);
		lowY = y1;
		// The first mode bitmap's height is subtracted, so the band depends on that drawable's
		// size.
		highY = y1 + screenHeight / 5 - bp.getHeight();

		cateNameList = new ArrayList<SevenWaveMark>();
		for (int i = 0; i < cateNames.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					bits[i]);
			// Each mark gets its 1-based position, both as a string and as an int.
			SevenWaveMark wm = new SevenWaveMark(getString(cateNames[i]), "", 0,
					String.valueOf(i + 1), i + 1, bitmap);
			cateNameList.add(wm);
		}
		showWavePager();
	}

	public void showWavePager() {
		cna = new CategoryNameAdapter(cateNameList);
		mMobiWavePager.setAdapter(cna);
		mMobiWavePager.setFocusable(true);
		mMobiWavePager.setFocusableInTouchMode(true);
		mMobiWavePager.setOnTouchListener(new View.OnTouchListener() {
			float downX = 0.0f;
			float downY = 0.0f;
			float upX = 0.0f;
			float upY = 0.0f;
			float distanceX = 0.0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					upY = event.getY();
					distanceX = Math.abs(upX - downX);
					// A tap counts here when both points lie in the third column (x2 to x3) and
					// between half and three-quarters of the height. The finger must also move
					// less than a quarter column sideways and under 15 pixels vertically; for
					// width 1080 the sideways limit is 67.5.
					if (upX > x2 && upX <= x3 && downX > x2 && downX <= x3
							&& distanceX < (x3 - x2) / 4 && upY > y1
							&& upY <= y2 && downY > y1 && downY <= y2
							&& Math.abs(upY - downY) < 15) {
						Intent it = new Intent(mContext,
								ExerciseItemDetailShowView.class);
						it.putExtra("seven_num",
								mMobiWavePager.mMark[3].part);
						startActivity(it);
						return true;
					} else if (downX > leftX && downX < rightX && upX > leftX
							&& upX < rightX && downY < lowY && downY > highY
							&& upY < lowY && upY > highY) {
						// The second region needs both points inside the centre band and strictly
						// between highY and lowY vertically, and then opens the same detail view.
						Intent it = new Intent(mContext,
								ExerciseItemDetailShowView.class);
						it.putExtra("seven_num",
								mMobiWavePager.mMark[3].part);
						startActivity(it);
						return true;
					} else {
						// Returning false leaves the event to the pager, so swipes that miss both
						// regions still scroll it.
						return false;
					}
				}
				return false;
			}
		});
	}

	public void startActivity(Context mContext, Class<?> activity) {
		Intent intent = new Intent(mContext, activity);
		startActivity(intent);
	}

	public class CategoryNameAdapter extends WaveAdapter {

		private ArrayList<SevenWaveMark> cateNameList = null;

		public CategoryNameAdapter(ArrayList<SevenWaveMark> cateNameList) {
			super();
			this.cateNameList = cateNameList;
		}

		@Override
		public synchronized int getCount() {
			return cateNameList.size();
		}

		@Override
		public synchronized SevenWaveMark getItemMark(int position) {
			return cateNameList.get(position);
		}

		@Override
		public void onSelected() {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMobiWavePager.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		mUtils = new Utils(this);
		mMobiWavePager.onResume();
		// SelfInfoView sets the pager to GONE while it is shown, so it is made visible again on
		// each return here.
		mMobiWavePager.setVisibility(View.VISIBLE);
		mMobiWavePager.setFocusable(true);
		mMobiWavePager.setFocusableInTouchMode(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_share:
			Intent myIntent = new Intent(mContext, SelfInfoView.class);
			mContext.startActivity(myIntent);
			break;
		case R.id.ib_calendar:
			Intent it = new Intent(mContext, ExerciseMonthlyLogView.class);
			startActivity(it);
			break;
		case R.id.fl_go:
			myIntent = new Intent(mContext, PageView.class);
			mContext.startActivity(myIntent);
			// Only this path clears the solid circle's animation; tapping the animated circle
			// opens PageView without it.
			iv_solidcircle.clearAnimation();
			break;
		case R.id.circle:
			myIntent = new Intent(mContext, PageView.class);
			mContext.startActivity(myIntent);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The first back press shows a toast and records the time, and a second press within
			// 2000 ms ends the process. For example, presses 1500 ms apart exit, while presses
			// 2500 ms apart show the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				BitmapUtil.showToast(mContext, R.string.exit);
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		// Back key-down events return here without calling super, so the default back handling
		// never runs on this screen.
		return false;
	}
}
