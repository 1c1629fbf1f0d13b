/*
 * Shows a three-page swipeable screen in a horizontal scroll layout with dot indicators beneath
 * it, applying a font from assets to its text views. onCreate inflates the layout, loads and
 * applies the font, then sets up the exit button and the page listener. setCurrentPage runs once
 * for page 0 and again each time the layout reports a new page. Both the exit button and the back
 * key simply close the screen, returning to whatever opened it.
 */
package com.fentalix.seven.view;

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

public class NewCharacterView extends AbstractView {
    protected static final String TAG = "FeatureIntroView";
    private DynamicHorizontalScrollLayout scrollLayout;
    private LinearLayout mLittlePointRelativeLayout;
    private ImageView mLittlePointImageView;
    private NewCharacterView mContext = null;
    private Button mExitButton;
    /**
     * One indicator dot per page is built from this count.
     */
    private int mPageCount = 3;
    private boolean calledFromAbout = false;
   	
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
     * Rebuilds the dots on every call; each dot's id is its loop index, and the one equal to
     * position gets the highlighted background. For position 0 of 3, dot 0 is highlighted. For
     * position 2, the row is hidden and the method returns before adding any dot, leaving the row
     * empty.
     */
    protected void setCurrentPage(int position) {
        if (mPageCount == 1) {
            return;
        }
        mLittlePointRelativeLayout.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            // Needs mContext, which onCreate sets before the first call.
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
            setContentView(R.layout.new_character);
        }catch (OutOfMemoryError ome) {
            // On running out of memory while inflating, the screen closes without touching any
            // view, since none exist yet.
            MyLog.e(TAG, "OOM error!", ome);
            this.finish();
            return;
        }
        
        
		// Loaded before autoLoad_main_feature, which applies it.
		tf = Typeface.createFromAsset(getAssets(), "fonts/welcomefont.ttf");
		autoLoad_main_feature();
        
        scrollLayout = (DynamicHorizontalScrollLayout)findViewById(R.id.ScrollLayoutDemo);
        scrollLayout.setOutBoundary(false);
        mLittlePointRelativeLayout = (LinearLayout)findViewById(R.id.ll_littlepoint);
        
        mContext = this;

        
        // autoLoad_main_feature looks up the same id through the activity; here it is searched
        // inside the scroll layout.
        mExitButton = (Button) scrollLayout.findViewById(R.id.exitBtn);
        
        
        mExitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only closes this screen; no other activity is started.
                finish();
                }
            });
        
        
        MyLog.d(TAG, "FeatureIntroView onCreate()!");
        // Shows the first page's indicator before any swipe.
        setCurrentPage(0);
        scrollLayout.setPageListener(new DynamicHorizontalScrollLayout.PageListener() {
            @Override
            public void page(int page) {
                setCurrentPage(page);
            }
        });
        
    }

    /**
     * Assumes the layout is set and tf is loaded; each id must exist in new_character, or
     * setTypeface throws on null.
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
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setTypeface(tf);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
