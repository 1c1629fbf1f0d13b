package com.fentalix.seven.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pager whose children are pages side by side, each as wide as the layout. A drag moves the pages
 * and a release snaps to the nearest page, or to the next one after a fling.
 */
public class DynamicHorizontalScrollLayout extends ViewGroup {
    /**
     * In pixels per second, because velocity is computed over 1000 ms units.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mLastMotionX;
    private boolean mDragging = false;
    /**
     * True by default, so a drag can move past the first or last page. The release still snaps
     * back inside.
     */
    private boolean mOutBoundary = true;
    private int mCurScreen = 0;
    private PageListener mPageListener;

    public interface PageListener {
        void page(int page);
    }

    public DynamicHorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOutBoundary(boolean outBoundary) {
        mOutBoundary = outBoundary;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is measured with this layout's own specs, so every page is as wide as the
            // layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Child i spans i * width to (i + 1) * width, so page n is shown at scroll x = n *
            // width.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (changed) {
            // After a size change, this re-aligns the current page to the new width.
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps computeScroll running each frame until the Scroller reports the snap finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionX = ev.getX();
            // A touch during a running snap is taken as a drag at once, so onTouchEvent gets the
            // down and stops the animation.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a move past the touch slop takes the gesture from the children; smaller moves
            // stay taps for them.
            if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                mDragging = true;
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragging = false;
            break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // A finger moving left gives a positive delta, scrolling toward later pages.
            int deltaX = (int) (mLastMotionX - event.getX());
            mLastMotionX = event.getX();
            int target = getScrollX() + deltaX;
            if (!mOutBoundary) {
                // For example, 3 pages of 480 px clamp the scroll to 0..960.
                int max = (getChildCount() - 1) * getWidth();
                target = Math.max(0, Math.min(target, max));
            }
            scrollTo(target, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) mVelocityTracker.getXVelocity();
            // Positive velocity means the finger moved right, so a fast enough fling goes back one
            // page unless already on the first.
            if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                snapToScreen(mCurScreen - 1);
            } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                snapToScreen(mCurScreen + 1);
            } else {
                // Rounds to the nearest page. With a 480 px width, scroll 700 gives (700 + 240) /
                // 480 = 1.
                snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
            }
            // The tracker is recycled after each gesture; the next event obtains a new one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            mDragging = false;
            break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        // The clamp keeps overscrolled or flung targets inside 0..childCount - 1.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration equals the distance in pixels, 1 ms per pixel: a 480 px snap takes 480 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        invalidate();
        // The listener hears only real page changes, not a snap back to the same page.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mPageListener != null) {
                mPageListener.page(mCurScreen);
            }
        }
    }
}
