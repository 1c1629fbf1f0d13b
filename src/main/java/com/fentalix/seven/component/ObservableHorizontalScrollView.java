package com.fentalix.seven.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll change to its HorizontalsScrollViewListener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private HorizontalsScrollViewListener mScrollViewListener = null;

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(HorizontalsScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so the view already has its new position when the listener reads it.
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, changes are not reported.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
