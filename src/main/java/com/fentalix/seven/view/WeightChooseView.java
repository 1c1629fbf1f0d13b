package com.fentalix.seven.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.component.HorizontalsScrollViewListener;
import com.fentalix.seven.component.ObservableHorizontalScrollView;
import com.fentalix.seven.utils.Utils;

/**
 * Lets the user pick a weight by scrolling a ruler. Scroll offset maps linearly to 30 kg at the
 * left up to 150 kg at the right.
 */
public class WeightChooseView extends Activity implements HorizontalsScrollViewListener, View.OnClickListener {

    /**
     * Offset 0 is 30 kg and the full ruler length is 150 kg, so each kg takes 10 dip.
     */
    private static final float RULER_DIP = 1200; // ruler length in dip
    private static final float MIN_WEIGHT = 30;
    private static final float WEIGHT_SPAN = 120; // 30kg~150kg

    private ObservableHorizontalScrollView mWeightScrollView;

    private TextView mWeightValueTv;
    private ImageView mBackIconIv;

    private Utils mUtils = new Utils(this);
    private float mWeight; // weight in kg

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_choose_layout);

        mWeightScrollView = (ObservableHorizontalScrollView) findViewById(R.id.weight_scrollview);
        mWeightValueTv = (TextView) findViewById(R.id.weight_value_tv);

        mBackIconIv = (ImageView) findViewById(R.id.back_icon_iv);

        mBackIconIv.setOnClickListener(this);
        mWeightScrollView.setScrollViewListener(this);

        mWeight = mUtils.getUserWeight();

        setWeightScrollViewValue();
    }

    private void setWeightScrollViewValue() {
        // "%.0f" shows whole kilograms even though the stored weight is a float.
        mWeightValueTv.setText(String.format("%.0f", mWeight));

        // Inverse of the mapping in onScrollChanged: 90 kg is (90 - 30) / 120 = 0.5, half the
        // ruler's pixel length.
        final int scrollPixelValue = (int) ((mWeight - MIN_WEIGHT) / WEIGHT_SPAN * Utils.dip2pixel(this, RULER_DIP));

        // Posted so the scroll runs after layout.
        mWeightScrollView.post(new Runnable() {

            @Override
            public void run() {
                // Scrolling fires onScrollChanged, which rounds mWeight back to a whole kilogram.
                mWeightScrollView.scrollTo(scrollPixelValue, 0);
            }
        });
    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y,
            int oldx, int oldy) {
        // Math.round keeps whole kilograms: x = 0 gives 30 and x at the full ruler length gives
        // 150. WEIGHT_SPAN * x is a float, so the division is not truncated.
        mWeight = Math.round(MIN_WEIGHT + WEIGHT_SPAN * x / Utils.dip2pixel(this, RULER_DIP));

        mWeightValueTv.setText(String.format("%.0f", mWeight));
    }

    @Override
    public void onBackPressed() {
        // The weight is stored only here, so the back key and the back icon both save it and no
        // other way out does.
        mUtils.setUserWeight(mWeight);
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
