/*
 * Lets the user pick a height by scrolling a vertical ruler, showing the value in metres with two
 * decimals and saving it when the screen is left. Scroll offset and height are tied by a linear
 * mapping: offset 0 is 2.3 m, and the full 1262-dip column covers 1.8 m, down to 0.5 m. onCreate
 * loads the stored height and scrolls to it, and each scroll event converts the offset back to a
 * height. onBackPressed then writes that height through Utils.
 */
package com.fentalix.seven.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.ObservableScrollView;
import com.fentalix.seven.component.ScrollViewListener;
import com.fentalix.seven.utils.Utils;

public class HeightChooseView extends Activity implements ScrollViewListener, View.OnClickListener {
    
    private ObservableScrollView mHeightScrollView;
    
    private TextView mHeightValueTv; // height show area
    private ImageView mBackIconIv;
    
    private Utils mUtils = new Utils(this);
    /**
     * Replaced by the stored value in onCreate.
     */
    private float mHeight = 1.75f; // height in meter
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_choose_layout);
        
        mHeightScrollView = (ObservableScrollView) findViewById(R.id.height_scrollview);
        mHeightValueTv =(TextView) findViewById(R.id.height_value_tv);
        
        mBackIconIv = (ImageView) findViewById(R.id.back_icon_iv);
        
        mBackIconIv.setOnClickListener(this);
        mHeightScrollView.setScrollViewListener(this);
        
        mHeight = mUtils.getUserHeight();
        
        
        setHeightScrollViewValue();
    }
    
    
    private void setHeightScrollViewValue() {
        // String.format uses the default locale, so the decimal separator may be a comma.
        mHeightValueTv.setText(String.format("%.02f", mHeight));

        float columnPixelNumber = 1262; // column length in dip
        double columnHeightSpan = 1.8; //column height span: 2.3m~0.5m = 1.8m
        // The offset grows as the height falls. Example: 1.75 m with a column of 2524 px gives
        // (0.55 / 1.8) × 2524 ≈ 771 px.
        int scrollPixelValue = (int) (((2.3 - mHeight) / columnHeightSpan) * Utils.dip2pixel(this, columnPixelNumber));
        
        // Deferred with post so the scroll runs after layout; before that, the scroll view has no
        // content height and scrollTo would be clamped to 0.
        mHeightScrollView.post(new Runnable() {
            
            @Override
            public void run() {
                mHeightScrollView.scrollTo(0, scrollPixelValue);
            }
        });
        
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
            int oldx, int oldy) {
        if (scrollView == mHeightScrollView) {
            
            float columnPixelNumber = 1262; // column length in dip
            double columnHeightSpan = 1.8; //column height span: 2.3m~0.5m = 1.8m
            // Inverse of the mapping in setHeightScrollViewValue: an offset of 771 px over a 2524
            // px column gives 2.3 − 0.550 ≈ 1.75 m.
            mHeight = (float) (2.3 - y * columnHeightSpan / Utils.dip2pixel(this, columnPixelNumber));
            
            mHeightValueTv.setText(String.format("%.02f", mHeight));
            
            mHeightScrollView.scrollTo(x, y);
        }
        
    }
    
    @Override
    public void onBackPressed() {
        // Saves before finishing, so the back key and the back icon both store the chosen height.
        mUtils.setUserHeight(mHeight);
        finish();
        super.onBackPressed();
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
