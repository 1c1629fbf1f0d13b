/*
 * Shows one of twelve exercises and times it with a stopwatch. onCreate reads the exercise index
 * from the intent, sizes the picture view, fills the text fields from the exercise table and
 * builds the tick handler; onResume then draws the still picture or frame animation for that
 * index. A java.util.Timer thread posts a message every mlTimerUnit ms to a main-thread handler,
 * which counts ticks in mlCount and formats them into tvTime. Stopping a run of more than 3000
 * ticks logs it to the database, keeps a per-exercise best in preferences and opens the share
 * screen. The previous and next controls cycle the index through 1 to 12 and reset the stopwatch.
 */
package com.fentalix.seven.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.SceneAnimation;
import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.AnimationDrawableInditefier;
import com.fentalix.seven.utils.BitmapUtil;
import com.fentalix.seven.utils.DateUtils;
import com.fentalix.seven.utils.ExerciseColumn;
import com.fentalix.seven.utils.Key;
import com.fentalix.seven.utils.StringUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExerciseItemDetailShowView extends AbstractView implements View.OnClickListener{

	AnimationDrawable animationDrawable;
	private ExerciseItemDetailShowView mContext;
	private SharedPreferences mPrefs;
	private String mTitle;
	private ImageView iv_mode,iv_back,iv_choice;
	private RelativeLayout ll_timer,rl_last,rl_next;
	private RelativeLayout head,rl_muscle_name;
	private LinearLayout ll_vv;
	private ScrollView sl;
	private VideoView iv_videoview;

	private TextView tv_title,muscle_name,tv_muscle_name,tv_ready,tv_procedure;

	private Button last,next;
	/**
	 * Index of the shown exercise: last and next keep it in 1..12, and it also indexes myList and
	 * is written into log rows and best-time keys.
	 */
	private int part;

	private float screenWidth,screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// Screen metrics must be read before autoLoad_exercise_item_detail, which sizes iv_mode
		// from screenWidth.
		DisplayMetrics dm = new DisplayMetrics(); 
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		mPrefs = getSharedPreferences(Key.PREF_NAME, MODE_PRIVATE);
		setContentView(R.layout.exercise_item_detail);

		autoLoad_exercise_item_detail();

		ll_timer = (RelativeLayout) findViewById(R.id.ll_timer);
		ll_timer.setOnClickListener(this);

		if(this.getIntent() != null){
			// parseInt throws NumberFormatException if the extra is not a decimal integer.
			// showTimer has to run here, because the timer task posts through the handler it
			// creates.
			part = Integer.parseInt(StringUtil.parseNull(this.getIntent().getStringExtra("seven_num")));
			showDetail();
			showTimer();
		}
	}

	public void autoLoad_exercise_item_detail(){
		head = (RelativeLayout) findViewById(R.id.head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_choice = (ImageView) findViewById(R.id.iv_choice);
		ll_vv = (LinearLayout) findViewById(R.id.ll_vv);
		rl_last = (RelativeLayout) findViewById(R.id.rl_last);
		rl_last.setOnClickListener(this);
		last = (Button) findViewById(R.id.last);
		rl_next = (RelativeLayout) findViewById(R.id.rl_next);
		rl_next.setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		sl = (ScrollView) findViewById(R.id.sl);
		rl_muscle_name = (RelativeLayout) findViewById(R.id.rl_muscle_name);
		muscle_name = (TextView) findViewById(R.id.muscle_name);
		tv_muscle_name = (TextView) findViewById(R.id.tv_muscle_name);
		tv_ready = (TextView) findViewById(R.id.tv_ready);
		tv_procedure = (TextView) findViewById(R.id.tv_procedure);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(R.string.timing);
		tvTime.setTextSize(24);
		btnStartPause = (Button) findViewById(R.id.bt_start);
		btnStartPause.setOnClickListener(this);
		btnStop = (Button) findViewById(R.id.bt_reset);
		btnStop.setOnClickListener(this);

		iv_mode = (ImageView) findViewById(R.id.iv_mode);

		// Width is the screen width less the pixel value BitmapUtil gives for 100, and height
		// keeps the 701:543 ratio: a width of 980 gives 543*980/701 ≈ 759.1, cast to 759.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_mode.getLayoutParams();
		float lw = screenWidth - BitmapUtil.getPixel(100, mContext);
		lp.width = (int)lw;
		lp.height = (int)(543*lw/701);//701*543
		iv_mode.setLayoutParams(lp);
		MyLog.e("wh","lp.width="+lw);
	}


	/**
	 * Drops the current SceneAnimation and clears the background before the new picture for partN
	 * is set up.
	 */
	public void showMode(int partN){
		if(mSceneAnimation != null){
			mSceneAnimation.clearAnimation();
			mSceneAnimation = null;			
		}
		if(iv_mode != null){
			iv_mode.setBackgroundResource(0);
			Drawable drawable = iv_mode.getBackground(); 
			if(drawable != null){
				//先把背景图片解除回调函数
				drawable.setCallback(null);
				if(drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap(); 
					//再把背景图片回收
					if(bitmap!=null){
						bitmap.recycle();
					}
				}
			}
			System.gc();
		}
		// Parts 2, 8 and 12 get a still drawable; every other part in 1..12 gets a SceneAnimation
		// over its frame list. Any other value leaves iv_mode with no picture.
		switch(partN){
		case 1:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise1, 5);			
			break;
		case 2:			
			iv_mode.setBackgroundResource(R.drawable.a5);
			break;
		case 3:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise3, 5);			
			break;
		case 4:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise4, 5);			
			break;
		case 5:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise5, 5);			
			break;
		case 6:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise6, 5);			
			break;
		case 7:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise7, 5);			
			break;
		case 8:			
			iv_mode.setBackgroundResource(R.drawable.a7);
			break;
		case 9:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise9, 5);			
			break;
		case 10:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise10, 5);			
			break;
		case 11:
			mSceneAnimation = new SceneAnimation(mContext, iv_mode, AnimationDrawableInditefier.exercise11, 5);			
			break;
		case 12:
			iv_mode.setBackgroundResource(R.drawable.a8);
			break;
		}
	}

	/**
	 * Reloads the whole exercise table on every call, closes the cursor, then reads the list entry
	 * at position part, so the row order of getAllContent decides which exercise is shown; a list
	 * with no entry at that position throws IndexOutOfBoundsException.
	 */
	public void showDetail() {	
		Cursor cursor = MobiService.mTabCollection.getAllContent();
		ExerciseColumn mt = new ExerciseColumn();
		myList = mt.getList(cursor);
		cursor.close();

		String title = myList.get(part).exercise_name;
		tv_title.setText(title);

		String type = myList.get(part).type;
		SpannableString sp2 = new SpannableString(getString(R.string.exercise_type)+"\t"+type);
		// Only the label prefix, from 0 to the label's length, gets the detail_name color; the tab
		// and the value keep the default color.
		sp2.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.detail_name)), 0,getString(R.string.exercise_type).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_ready.setText(sp2 ) ;

		String partName = myList.get(part).part_name;
		tv_muscle_name.setText(partName);

		String tips = myList.get(part).points;
		SpannableString sp1 = new SpannableString(getString(R.string.exercise_tips)+"\t"+tips);
		sp1.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.detail_name)), 0,getString(R.string.exercise_tips).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);     
		tv_procedure.setText(sp1); 
	}

	public void last(){
		// Decrements first, then wraps: from 1 it becomes 0, which is replaced by 12.
		if((--part) < 1){
			part = 12;
		}
		showMode(part);
		showDetail();
	}

	public void next(){
		// From 12 it becomes 13, which wraps to 1.
		if((++part) > 12){
			part = 1;
		}
		showMode(part);
		showDetail();
	}

	//Timer state
	private long 	mlCount = 0l;
	private long 	mlTimerUnit = 10l;								//单位毫秒
	private Timer 	timer = null;
	private TimerTask task = null;
	private Handler handler = null;
	private Message msg  = null;
	private boolean bIsRunningFlg = false;								//true运行中
	private Button 	btnStartPause;
	private Button 	btnStop;
	private TextView tvTime;

	ArrayList<ExerciseColumn> myList = null;

	SceneAnimation mSceneAnimation = null;

	private Boolean isTiming = false;

	private MyTimer mCountDown = null;

	public void showTimer(){
		// The tick period comes from the "mytimer_unit" preferences, 10 ms when unset.
		SharedPreferences settings = getSharedPreferences("mytimer_unit", MODE_PRIVATE);
		mlTimerUnit = settings.getLong("time_unit", 10L);
		tvTime.setText(R.string.timing);
		tvTime.setTextSize(24);
		// Created without a Looper argument, the handler binds to the calling thread, the main
		// thread when called from onCreate, so handleMessage may change tvTime while the Timer
		// thread only posts messages.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					mlCount++;
					// For example mlCount 6150 gives totalSec 61 and ssec 50, so min 1 and sec 1,
					// shown as "01:01.50".
					int totalSec = (int) (mlCount / 100);
					int ssec = (int) (mlCount % 100);
					int min = totalSec / 60;
					int sec = totalSec % 60;
					try{
						tvTime.setText(String.format("%1$02d:%2$02d.%3$02d", min, sec, ssec));
						tvTime.setTextSize(17);
					}catch(Exception e){
						// Fallback text is unpadded, so 1 min 5 s 3 shows as "1:5.3".
						tvTime.setText((min+":"+sec+"."+ssec));
						e.printStackTrace();
					}
					break;
				}

				super.handleMessage(msg);
			}
		};
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (returns true) after onBackPressed; every other key goes to the
		// superclass.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(mSceneAnimation != null){
			mSceneAnimation.clearAnimation();
			mSceneAnimation = null;			
		}
		finish();
	};

	@Override
	public void onResume() {
		super.onResume();
		// The picture is rebuilt on every resume, including the first one after onCreate and a
		// return from the share screen.
		showMode(part);
	}

	@Override
	public void onPause() {
		super.onPause();

	}
	@Override  
	public void onDestroy() {  
		super.onDestroy();  
		// Stops the timer first so no ticks reach the handler after the activity is gone.
		timerRreset();

		if(iv_mode != null){
			// Releases the foreground drawable, which is separate from the background that
			// showMode sets.
			Drawable drawable = iv_mode.getDrawable(); 
			if(drawable != null){
				//先把背景图片解除回调函数
				iv_mode.setImageDrawable(null);
				drawable.setCallback(null);
				if(drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap(); 
					//再把背景图片回收
					if(bitmap!=null){
						bitmap.recycle();
					}
				}
			}			
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void timerStartPause(){

		// Both objects are built only when no timer exists; timerRreset nulls them, so each run
		// gets a fresh TimerTask, since a cancelled TimerTask cannot be scheduled again.
		if(timer == null){
			if(task == null){
				task = new TimerTask(){
					@Override
					public void run() {
						// Each tick needs its own Message because sendMessage hands it to the
						// queue; the first tick creates one, later ticks take one from the pool.
						if(msg == null){
							msg  = new Message();
						}else{
							msg = Message.obtain();
						}
						msg.what = 1;
						handler.sendMessage(msg);
					}
				};
			}
			// A daemon timer thread; the first tick comes after one period, then one every period.
			timer = new Timer(true);
			timer.schedule(task, mlTimerUnit, mlTimerUnit);
		}
		// The first call starts a run; a call while running ends it, and timerRreset then clears
		// the flag, so no paused state is kept between calls.
		if(!bIsRunningFlg){
			bIsRunningFlg = true;
			ll_timer.setSelected(true);
			btnStartPause.setText("pause");
		}else{
			ll_timer.setSelected(false);
			if(mlCount>3000){	//logging data only when mlCount > 3000 (30 s)
				// A log row holds the part, the tick count, the stop time and that time split into
				// a year-month string and a day number.
				ContentValues cvs = new ContentValues();
				cvs.put("part", part);
				cvs.put("mills"	, mlCount);
				long currentTime = System.currentTimeMillis();
				cvs.put("timestamp", currentTime);
				String date_s = DateUtils.formatDatMonTime(currentTime);
				cvs.put("year_month", date_s);
				int day = DateUtils.formatDateDayTime(currentTime);
				cvs.put("day", day);
				if(MobiService.mTabCollection == null){
					startService(new Intent(mContext, MobiService.class));
				}
				// The insert happens only when the table collection is set at this check.
				if(MobiService.mTabCollection != null){
					MobiService.mTabCollection.mLogTable.insert(cvs);
				}

				//Store the best result, then go to the share screen
				storeHighLevel(part, mlCount);
				// The share screen receives the tick count and the part.
				Intent myIntent = new Intent(mContext, ShareExerciseView.class);
				myIntent.putExtra("exercise_mills", mlCount);
				myIntent.putExtra("part", part);
				startActivity(myIntent);
			}else{
				new AlertDialog.Builder(mContext)
				.setPositiveButton(R.string.activity_birthday_choose_data_sure_btn, null)
				.setMessage(R.string.time_short)
				.show();
			}
			// Runs after both branches, so the next start counts from zero.
			timerRreset();
		}
	}

	public void timerRreset(){
		if(timer != null){
			// task is non-null whenever timer is, since both are set together in timerStartPause.
			task.cancel();
			task = null;
			timer.cancel();
			timer.purge();
			timer = null;
			// Removes queued ticks by their what (1); msg is still null if no tick has fired yet.
			handler.removeMessages(1);
		}
		// The count, flag and label reset even when no timer was running.
		mlCount = 0;
		bIsRunningFlg = false;
		tvTime.setText(R.string.timing);
		tvTime.setTextSize(24);
	}

	/**
	 * Keeps the largest count per part in preferences; the <= test rewrites an equal value, and
	 * parts outside 1..12 store nothing. With 4200 stored, 5000 replaces it and 3000 leaves it.
	 */
	public void storeHighLevel(int part,long mills){
		MyLog.e("mills mills","part="+part+";"+"timelong="+String.valueOf(mills));
		switch(part){
		case 1: 
			long part_one_high = mPrefs.getLong(Key.PART_ONE_HIGH, 0L);
			if(part_one_high <= mills){
				mPrefs.edit().putLong(Key.PART_ONE_HIGH, mills).commit();
			}
			break;
		case 2: 
			long part_two_high = mPrefs.getLong(Key.PART_TWO_HIGH, 0L);
			if(part_two_high <= mills){
				mPrefs.edit().putLong(Key.PART_TWO_HIGH, mills).commit();
			}
			break;
		case 3: 
			long part_three_high = mPrefs.getLong(Key.PART_THREE_HIGH, 0L);
			if(part_three_high <= mills){
				mPrefs.edit().putLong(Key.PART_THREE_HIGH, mills).commit();
			}
			break;
		case 4: 
			long part_four_high = mPrefs.getLong(Key.PART_FOUR_HIGH, 0L);
			if(part_four_high <= mills){
				mPrefs.edit().putLong(Key.PART_FOUR_HIGH, mills).commit();
			}
			break;
		case 5: 
			long part_five_high = mPrefs.getLong(Key.PART_FIVE_HIGH, 0L);
			if(part_five_high <= mills){
				mPrefs.edit().putLong(Key.PART_FIVE_HIGH, mills).commit();
			}
			break;
		case 6: 
			long part_six_high = mPrefs.getLong(Key.PART_SIX_HIGH, 0L);
			if(part_six_high <= mills){
				mPrefs.edit().putLong(Key.PART_SIX_HIGH, mills).commit();
			}
			break;
		case 7: 
			long part_seven_high = mPrefs.getLong(Key.PART_SEVEN_HIGH, 0L);
			if(part_seven_high <= mills){
				mPrefs.edit().putLong(Key.PART_SEVEN_HIGH, mills).commit();
			}
			break;
		case 8: 
			long part_eight_high = mPrefs.getLong(Key.PART_EIGHT_HIGH, 0L);
			if(part_eight_high <= mills){
				mPrefs.edit().putLong(Key.PART_EIGHT_HIGH, mills).commit();
			}
			break;
		case 9: 
			long part_nine_high = mPrefs.getLong(Key.PART_NINE_HIGH, 0L);
			if(part_nine_high <= mills){
				mPrefs.edit().putLong(Key.PART_NINE_HIGH, mills).commit();
			}
			break;
		case 10: 
			long part_ten_high = mPrefs.getLong(Key.PART_TEN_HIGH, 0L);
			if(part_ten_high <= mills){
				mPrefs.edit().putLong(Key.PART_TEN_HIGH, mills).commit();
			}
			break;
		case 11: 
			long part_eleven_high = mPrefs.getLong(Key.PART_ELEVEN_HIGH, 0L);
			if(part_eleven_high <= mills){
				mPrefs.edit().putLong(Key.PART_ELEVEN_HIGH, mills).commit();
			}
			break;
		case 12: 
			long part_twelve_high = mPrefs.getLong(Key.PART_TWELVE_HIGH, 0L);
			if(part_twelve_high <= mills){
				mPrefs.edit().putLong(Key.PART_TWELVE_HIGH, mills).commit();
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_last:
			// Stores before last() changes part and before timerRreset zeroes mlCount, so the
			// current count goes under the current exercise, with no minimum length.
			storeHighLevel(part,mlCount);
			last();
			timerRreset();
			break;
		case R.id.rl_next:
			storeHighLevel(part,mlCount);
			next();
			timerRreset();
			break;
		// Tapping the timer area and the start button both toggle the run.
		case R.id.ll_timer:
			timerStartPause();
			break;
		case R.id.bt_start:
			timerStartPause();
			break;
		case R.id.bt_reset:
			// Stops the stopwatch, then a 20 s countdown, refreshed every 100 ms, writes to tvTime.
			// Each tap replaces a countdown still running.
			timerRreset();
			if(mCountDown != null){
				mCountDown.cancel();
			}
			mCountDown = new MyTimer(20000, 100);
			mCountDown.start();
			break;
		case R.id.iv_back:
			// Stores the current count before leaving, the same as the previous and next controls.
			storeHighLevel(part,mlCount);
			onBackPressed();
			break;
		}
	}

	/**
	 * Countdown that writes the remaining time as mm:ss.hh into tvTime; CountDownTimer calls
	 * onTick and onFinish on the thread that created it, here the main thread from onClick.
	 */
	public class MyTimer extends CountDownTimer {  
		//millisInFuture The number of millis in the future from the call 
		//to start() until the countdown is done and onFinish() is called 
		//倒计时总时间 countDownInterval The interval along the way  to receive
		//countdown callbacks onTick(long)  
		//是调用onTick(long)回调的时间 
		public MyTimer(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);  
		}  
		@Override  
		public void onTick(long millisUntilFinished) {  
			int totalSec = (int) (millisUntilFinished / 1000);
			// Hundredths of a second, as the stopwatch shows. For example, 12345 ms gives 00:12.34.
			int ssec = (int) (millisUntilFinished % 1000 / 10);
			int min = totalSec / 60;
			int sec = totalSec % 60;

			tvTime.setText( (String.format("%1$02d:%2$02d.%3$02d", min, sec, ssec)));
		}  

		@Override  
		public void onFinish() {   
			// The last onTick can come before the time reaches zero, so the end value is written
			// here.
			tvTime.setText("00:00.00");  
		}  
	}
}
