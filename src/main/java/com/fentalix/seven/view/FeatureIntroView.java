/*
 * Shows a three-page swipeable introduction in a horizontal scroll layout, with a row of dot
 * indicators beneath it that is rebuilt on each page change. onCreate inflates the layout and
 * applies a font from assets to its text views. It then wires the exit button and the page
 * listener, so setCurrentPage runs once for page 0 and again whenever the layout reports a new
 * page. The is_new_character extra changes two things: it hides the exit button and it lets the
 * back key close the screen. Without that extra, back is ignored and the exit button, which opens
 * SecondView, is the way out.
 */
package com.fentalix.seven.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.DynamicHorizontalScrollLayout;
import com.fentalix.seven.log.MyLog;

public class FeatureIntroView extends AbstractView {
    protected static final String TAG = "FeatureIntroView";
    private DynamicHorizontalScrollLayout scrollLayout;
    private LinearLayout mLittlePointRelativeLayout;
    private ImageView mLittlePointImageView;
    private FeatureIntroView mContext = null;
    private Button mExitButton;
    /**
     * setCurrentPage builds one indicator dot per page from this count.
     */
    private int mPageCount = 3;
    private boolean calledFromAbout = false;
    private boolean isNewCharacter = false;
    
	private Typeface tf;
	private TextView tv_kown1;
	private TextView tv_word11;
	private TextView tv_word12;
	private TextView tv_know2;
	private TextView tv_word21;
	private TextView tv_word22;
	private TextView tv_startword;
	private Button exitBtn;
	
    /**
     * Clears and recreates every dot on each call instead of updating them; a dot's id is its loop
     * index, which is how the selected one is found. With 3 pages, position 1 gives plain dots 0
     * and 2 and a highlighted dot 1. Position 2 hides the row and returns on the first pass, after
     * the old dots were already removed.
     */
    protected void setCurrentPage(int position) {
        // A single page gets no indicator, so the row is left as the layout defines it.
        if (mPageCount == 1) {
            return;
        }
        mLittlePointRelativeLayout.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            // Needs mContext, which onCreate sets before its first call here.
            mLittlePointImageView = new ImageView(mContext);
            mLittlePointImageView.setBackgroundResource(R.drawable.bg_img_item);
            mLittlePointImageView.setId(i);

            // the page indicator is hidden on the last page
            if (mPageCount - 1 == position) {
                mLittlePointRelativeLayout.setVisibility(View.INVISIBLE);
                return;
            }
            else {
                mLittlePointRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (mLittlePointImageView.getId() == position) {
                mLittlePointImageView.setBackgroundResource(R.drawable.bg_img_item_true);
            }

            mLittlePointRelativeLayout.addView(mLittlePointImageView);
        }
    }
    
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.main_feature);
        }catch (OutOfMemoryError ome) {
            MyLog.e(TAG, "OOM error!", ome);
            this.finish();
            return;
        }
        
        // Defaults to false when the extra is absent.
        if (getIntent() != null) {
        	this.isNewCharacter = getIntent().getBooleanExtra("is_new_character", false);
        }
        
        
		// The font must be loaded before autoLoad_main_feature, which applies it to every text
		// view.
		tf = Typeface.createFromAsset(getAssets(), "fonts/welcomefont.ttf");
		autoLoad_main_feature();
        
        scrollLayout = (DynamicHorizontalScrollLayout)findViewById(R.id.ScrollLayoutDemo);
        scrollLayout.setOutBoundary(false);
        mLittlePointRelativeLayout = (LinearLayout)findViewById(R.id.ll_littlepoint);
        
        mContext = this;

        
        // Looked up inside the scroll layout; autoLoad_main_feature finds the same id through the
        // activity.
        mExitButton = (Button) scrollLayout.findViewById(R.id.exitBtn);
        if (this.isNewCharacter) {
        	    mExitButton.setVisibility(View.GONE);
        }
        
        
        mExitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens SecondView and closes this screen, so back won't return to the
                // introduction. The transition override follows startActivity and finish so that a
                // fade replaces their default animation.
                Intent intent = new Intent(mContext,SecondView.class);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        
        
        MyLog.d(TAG, "FeatureIntroView onCreate()!");
        // Draws the indicator for the first page before any scroll event arrives.
        setCurrentPage(0);
        scrollLayout.setPageListener(new DynamicHorizontalScrollLayout.PageListener() {
            @Override
            public void page(int page) {
                setCurrentPage(page);
            }
        });
        
    }

    /**
     * Requires setContentView to have run and tf to be loaded; each id must exist in main_feature,
     * or setTypeface throws on null.
     */
    public void autoLoad_main_feature() {
		
		tv_kown1 = (TextView) findViewById(R.id.tv_kown1);
		tv_kown1.setTypeface(tf);
		tv_word11 = (TextView) findViewById(R.id.tv_word11);
		tv_word11.setTypeface(tf);
		tv_word12 = (TextView) findViewById(R.id.tv_word12);
		tv_word12.setTypeface(tf);
		tv_know2 = (TextView) findViewById(R.id.tv_know2);
		tv_know2.setTypeface(tf);
		tv_word21 = (TextView) findViewById(R.id.tv_word21);
		tv_word21.setTypeface(tf);
		tv_word22 = (TextView) findViewById(R.id.tv_word22);
		tv_word22.setTypeface(tf);
		tv_startword = (TextView) findViewById(R.id.tv_startword);
		tv_startword.setTypeface(tf);
		exitBtn = (Button)findViewById(R.id.exitBtn);
		exitBtn.setTypeface(tf);
    }
    
    @Override
    public void onBackPressed() {
        // Back closes the screen only in the is_new_character case; otherwise the press is
        // consumed and nothing happens.
        if(this.isNewCharacter){
        super.onBackPressed();
        }
    }

    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, not only at creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
