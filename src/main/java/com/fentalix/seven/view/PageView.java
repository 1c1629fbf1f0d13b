/*
 * Runs a timed sequence of twelve exercises on one screen. A four-second countdown leads into
 * exercise 1. Each exercise then lasts 30 one-second ticks, driven by a self-reposting Runnable
 * that sends messages to the Handler. The Handler shows the time left, turns a dial 12 degrees per
 * tick and, at 30, switches to an 11-second rest before the next exercise. After exercise 12 the
 * tick chain stops and a row is logged through MobiService when its table collection exists. The
 * timer, Runnable and Handler share currItem, elapsedSeconds, stop and the current MediaPlayer,
 * all on the main thread, and a saved preference switches the tip sounds on or off.
 */
package com.fentalix.seven.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.SceneAnimation;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.AnimationDrawableInditefier;
import com.fentalix.seven.utils.DateUtils;
import com.fentalix.seven.utils.Key;

/**
 * The activity is also the click listener for the back and clock icons.
 */
public class PageView extends AbstractView implements View.OnClickListener {
	/**
	 * Self reference, used as the Context for media and animations and as the lock object in the
	 * Handler.
	 */
	private PageView mContext;
	public  SharedPreferences mPrefs;
	private TextView time;
	private TextView item;
	private TextView readyItem;
	private TextView name;
	private ImageView clock;
	private ImageView back;
	private ImageView circleImg;
	private ImageView readyImg;
	private Runnable tickTask;
	/**
	 * Seconds into the current exercise, from 0 to 30; the time label shows 30 minus this.
	 */
	private int elapsedSeconds;
	private ImageView img;
	private MyCount counterTimer;
	/**
	 * Index of the current exercise, from 1 to 12; it wraps back to 1 after the twelfth.
	 */
	private int currItem = 1;
	private LinearLayout readyLayout;
	/**
	 * Once true, the next tickTask run returns without reposting, which ends the tick chain.
	 */
	private boolean stop;
	/**
	 * Angle the dial was left at by the last rotation, from 0 to 360.
	 */
	private float rotateAngle;
	private float restSpeed;
	SceneAnimation mSceneAnimation = null;
	/**
	 * Looping tip player from playTipSound; it is released at the end of each exercise, at the
	 * start of a rest and on exit.
	 */
	private MediaPlayer mMediaPlayer = null;
	private Runnable soundRunnable;
	private SoundPool mSoundPool = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_page);
		mPrefs = getSharedPreferences(Key.PREF_NAME,MODE_PRIVATE);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the countdown and the tick chain so that no later callback touches views after
		// destruction.
		counterTimer.cancel();
		handler.removeCallbacks(tickTask);
		if(mMediaPlayer != null){
			mMediaPlayer.release();	
		}	
		if(mSoundPool != null){
			mSoundPool.release();
		}
		System.gc();
	}
	private void initView(){
		readyImg = (ImageView)findViewById(R.id.readyImg);
		readyItem = (TextView)findViewById(R.id.readyItem);
		readyLayout = (LinearLayout)findViewById(R.id.readyLayout);
		
		circleImg = (ImageView)findViewById(R.id.small_image);
		name = (TextView) findViewById(R.id.proName);
		time = (TextView) findViewById(R.id.time);
		item = (TextView) findViewById(R.id.item);
		back = (ImageView)findViewById(R.id.back);
		clock = (ImageView)findViewById(R.id.clock);
		// The sound preference defaults to on when it was never saved, and the clock icon mirrors
		// it.
		if(mPrefs.getBoolean(Key.CLOCK_SOUND_LOCK, true)){
			clock.setImageResource(R.drawable.clock_selector);
		}else{
			clock.setImageResource(R.drawable.selector_clock_closed);
		}
		clock.setOnClickListener(this);
		back.setOnClickListener(this);
		
      img = (ImageView) findViewById(R.id.img);
      stop =false;
      // The tip sound loops until the last tick of the opening countdown releases it.
      playTipSound();

        time.setText("3");
        // Four-second countdown with one-second ticks; its onFinish starts exercise currItem.
        counterTimer = new MyCount(4*1000,1*1000);
        counterTimer.start();
        // currItem is always 1 at creation, so the first frame shows as a still image until the
        // countdown ends.
        if(currItem==1){
        	 img.setBackgroundResource(R.drawable.a1_0001);
        }else{
        	initData();
        }
	}

	/**
	 * Switches to the rest screen after an exercise. It stops the exercise animation and the tick
	 * chain, plays the end tone, and shows the upcoming exercise's title and icon with a progress
	 * label such as 3/12. It then starts an 11-second countdown whose onFinish starts that
	 * exercise.
	 */
	private void initReady(){
		if (mSceneAnimation != null) {
			mSceneAnimation.clearAnimation();
			mSceneAnimation = null;
		}
		if(mMediaPlayer != null){
			mMediaPlayer.release();	
		}	
		playTipOverSound();
		// Removing pending runs of tickTask ends this exercise's chain; the countdown's onFinish
		// posts a new one.
		handler.removeCallbacks(tickTask);
		name.setText("休息");
		item.setText(currItem+"/12");
		readyLayout.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);
		switch (currItem) {
		case 1:
			readyItem.setText(getString(R.string.mode1));
			readyImg.setImageResource(R.drawable.icon1);
			break;
		case 2:
			readyItem.setText(getString(R.string.mode2));
			readyImg.setImageResource(R.drawable.icon2);
			break;
		case 3:
			readyItem.setText(getString(R.string.mode3));
			readyImg.setImageResource(R.drawable.icon3);
			break;
		case 4:
			readyItem.setText(getString(R.string.mode4));
			readyImg.setImageResource(R.drawable.icon4);
			break;
		case 5:
			readyItem.setText(getString(R.string.mode5));
			readyImg.setImageResource(R.drawable.icon5);
			break;
		case 6:
			readyItem.setText(getString(R.string.mode6));
			readyImg.setImageResource(R.drawable.icon6);
			break;
		case 7:
			readyItem.setText(getString(R.string.mode7));
			readyImg.setImageResource(R.drawable.icon7);
			break;
		case 8:
			readyItem.setText(getString(R.string.mode8));
			readyImg.setImageResource(R.drawable.icon8);
			break;
		case 9:
			readyItem.setText(getString(R.string.mode9));
			readyImg.setImageResource(R.drawable.icon9);
			break;
		case 10:
			readyItem.setText(getString(R.string.mode10));
			readyImg.setImageResource(R.drawable.icon10);
			break;
		case 11:
			readyItem.setText(getString(R.string.mode11));
			readyImg.setImageResource(R.drawable.icon11);
			break;
		case 12:
			readyItem.setText(getString(R.string.mode12));
			readyImg.setImageResource(R.drawable.icon12);
			break;

		default:
			break;
		}
		 counterTimer = new MyCount(11*1000,1*1000);
	     counterTimer.start();
	}
	/**
	 * Shows the exercise view for currItem and resets elapsedSeconds to 0, so the handler counts
	 * down from 30 again.
	 */
	private void initData(){
		readyLayout.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
        	time.setText(""+30);
        elapsedSeconds = 0;
        switch (currItem) {
		case 1:
			name.setText(getString(R.string.mode1));
			break;
		case 2:
			name.setText(getString(R.string.mode2));
			break;
		case 3:
			name.setText(getString(R.string.mode3));
			break;
		case 4:
			name.setText(getString(R.string.mode4));
			break;
		case 5:
			name.setText(getString(R.string.mode5));
			break;
		case 6:
			name.setText(getString(R.string.mode6));
			break;
		case 7:
			name.setText(getString(R.string.mode7));
			break;
		case 8:
			name.setText(getString(R.string.mode8));
			break;
		case 9:
			name.setText(getString(R.string.mode9));
			break;
		case 10:
			name.setText(getString(R.string.mode10));
			break;
		case 11:
			name.setText(getString(R.string.mode11));
			break;
		case 12:
			name.setText(getString(R.string.mode12));
			break;
		default:
			break;
		}
        showMode(currItem);
	}
	/**
	 * 显示模式
	 * @param partN
	 */
	public void showMode(int partN) {
		// Any old SceneAnimation is cleared before a new one drives img, so two never run on the
		// same view.
		if (mSceneAnimation != null) {
			mSceneAnimation.clearAnimation();
			mSceneAnimation = null;
		}

		if (img != null) {
			img.setBackgroundResource(0);
			Drawable d = img.getBackground();
			if (d != null) {
				d.setCallback(null);
				if (d instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) d;
					Bitmap b = bd.getBitmap();
					if (b != null) {
						b.recycle();
					}
				}
			}
			System.gc();
		}

		// Parts 2, 8 and 12 show one still drawable, and the other parts play frame sequences
		// through SceneAnimation. A value outside 1 to 12 leaves img blank.
		switch (partN) {
		case 1:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise1, 5);
			break;
		case 2:
			img.setBackgroundResource(R.drawable.a5);
			break;
		case 3:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise3, 5);
			break;
		case 4:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise4, 5);
			break;
		case 5:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise5, 5);
			break;
		case 6:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise6, 5);
			break;
		case 7:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise7, 5);
			break;
		case 8:
			img.setBackgroundResource(R.drawable.a7);
			break;
		case 9:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise9, 5);
			break;
		case 10:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise10, 5);
			break;
		case 11:
			mSceneAnimation = new SceneAnimation(mContext, img,
					AnimationDrawableInditefier.exercise11, 5);
			break;
		case 12:
			img.setBackgroundResource(R.drawable.a8);
			break;
		default:
			break;
		}
	}

	/**
	 * One-shot countdown used both for the opening four seconds and for each rest; it writes the
	 * whole seconds left into the time label.
	 */
	class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 倒计时完成动画
		 */
		@Override
		public void onFinish() {
			cancel();
			
			initData();
			time.setText(""+30);
			tickTask = new Runnable() {
			    public void run() {
			        try {
			        	// Checked on every run: once the twelfth exercise has set stop, this run
			        	// ends the chain by not reposting.
			        	if(stop){
			        		return;
			        	}else{
			        		elapsedSeconds++;
				         	Message message = handler.obtainMessage();
			        		Bundle b = new Bundle();
			        		b.putInt("time",elapsedSeconds);
			        		message.setData(b);
			        		message.what = 1;
			        		handler.sendMessage(message);
			        		// Reposts itself so it runs about once a second. Each run sends what=1
			        		// carrying the new elapsedSeconds.
			        		handler.postDelayed(tickTask, 1000);  
			        	}
			    	 } catch (Exception e) {}
			    }
			};
		 // The first run happens at once, so elapsedSeconds becomes 1 and the label reads 29 right
		 // after the countdown; the 30th run comes about 29 seconds later.
		 handler.post(tickTask);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 2600 ms left shows 2.
			int timem = (int) (millisUntilFinished/1000);
			time.setText(""+timem);
			// The end tone here plays only in the opening countdown and replaces the looping tip
			// player; rests, which always have currItem of 2 or more, get their tone from
			// playTipOverSound instead.
			if(currItem==1){
				if(timem==1){
					if(mPrefs.getBoolean(Key.CLOCK_SOUND_LOCK, true)){
						if(mMediaPlayer!=null){
							mMediaPlayer.release();
						}
						MediaPlayer overPlayer = MediaPlayer.create(mContext, R.raw.countdown_over);
						// This one-off player releases itself when done and is kept apart from
						// mMediaPlayer.
						overPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {   
							   @Override 
							    public void onCompletion(MediaPlayer mp) { 
								   mp.release();
							   }
						});
						overPlayer.start();
					}	
				}
			}
		}	
	}

	/**
	 * Handles what=1 ticks from tickTask; any other code just goes on to the base handler.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				int t = msg.getData().getInt("time");
				// Example: t=12 shows 18.
				time.setText((30-t)+"");
				// Each tick turns the dial 12 degrees, so 30 ticks make one full turn.
				startRotate(12+rotateAngle);
				if(t==30){
					if(mMediaPlayer != null){
						mMediaPlayer.release();	
					}
					currItem++;
					// After the twelfth exercise the session ends: currItem resets to 1, stop
					// halts the tick chain and no rest follows.
					if(currItem==13){
						currItem=1;
						stop=true;
						// The service is started if its table collection is missing, and the log
						// row is written only if the collection exists at this point.
						if(MobiService.mTabCollection == null){
							startService(new Intent(mContext,MobiService.class));
						}
						if(MobiService.mTabCollection != null){
							// The row records part 0 and mills 0, with the current time and its
							// month and day forms.
							ContentValues cvs =new ContentValues();
		    				cvs.put("part", 0);
		    				cvs.put("mills", 0);
		    				long currentTime = System.currentTimeMillis();
		    				cvs.put("timestamp", currentTime);
		    				cvs.put("year_month", DateUtils.formatDatMonTime(currentTime));
		    				cvs.put("day", DateUtils.formatDateDayTime(currentTime));
		    				MobiService.mTabCollection.mLogTable.insert(cvs);
						}
					}
				
					if(!stop){
						initReady();
					}
				}
				// Three seconds before an exercise ends, the looping tip sound starts; the player
				// is released when t reaches 30.
				if(t==27){
					synchronized (mContext){
						playTipSound();
					}	
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Rotates circleImg from the last angle to toAngle over 100 ms. Fill-after keeps the final
	 * angle between ticks. Example: from 24 to 36 on the third tick.
	 */
	private void startRotate(float toAngle) {
	        // At a full turn both angles drop by 360, so the next tick runs from 0 to 12 instead
	        // of from 360 to 372.
	        if(rotateAngle==360){
	        	rotateAngle=0;
	        	toAngle-=360;
	        }
	        RotateAnimation rotate = new RotateAnimation(rotateAngle, toAngle,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
	                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	        rotate.setDuration(100);
	        rotate.setFillAfter(true);
	        circleImg.startAnimation(rotate);
	        rotateAngle = toAngle;
	}

	public void playTipSound(){	
		if(mPrefs.getBoolean(Key.CLOCK_SOUND_LOCK, true)){
			// Restarting in onCompletion makes this player loop until it is released.
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.countdown);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {   
				   @Override 
				    public void onCompletion(MediaPlayer mp) { 
				        mp.start();    
				   }
			});
			mMediaPlayer.start();
		}	
	}

	public void playTipOverSound(){
		if(mPrefs.getBoolean(Key.CLOCK_SOUND_LOCK, true)){
			// Playback waits for onLoadComplete, because a SoundPool sample cannot be played
			// before it has loaded.
			// The previous rest's pool has long finished playing and is released first.
			if(mSoundPool != null){
				mSoundPool.release();
			}
			SoundPool sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			mSoundPool = sp;
			sp.load(mContext, R.raw.countdown_over, 1);
			sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					// Plays with the current music stream volume on both channels, at priority 1,
					// with no loop and at normal rate.
					AudioManager audioManager=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
					int audioVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					soundPool.play(sampleId, audioVolume, audioVolume, 1, 0, 1);
				}
			});
			
		}	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the timer, the tick chain, the tip sound and the animation before finishing, so
		// nothing updates the views afterward.
		counterTimer.cancel();
		handler.removeCallbacks(tickTask);
		if(mMediaPlayer != null){
			mMediaPlayer.release();	
		}	
		if (mSceneAnimation != null) {
			mSceneAnimation.clearAnimation();
			mSceneAnimation = null;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.clock:
			// Toggles the saved sound preference and the icon. The new value only affects sounds
			// started later, not ones already playing.
			if(mPrefs.getBoolean(Key.CLOCK_SOUND_LOCK, true)){
				mPrefs.edit().putBoolean(Key.CLOCK_SOUND_LOCK, false).commit();
				clock.setImageResource(R.drawable.selector_clock_closed);
			}else{
				mPrefs.edit().putBoolean(Key.CLOCK_SOUND_LOCK, true).commit();
				clock.setImageResource(R.drawable.clock_selector);
			}
			break;
			
		default:
			break;
		}
	}
}
