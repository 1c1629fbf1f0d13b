package com.fentalix.seven.component;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Plays a list of drawables as an ImageView's background, one every duration ms, in a loop until
 * clearAnimation() is called.
 */
public class SceneAnimation {
    private ImageView mView;
    private int[] mFrames;
    private int mDuration;
    private int mIndex = 0;
    private Handler mHandler;

    private Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            mView.setBackgroundResource(mFrames[mIndex]);
            // The index wraps, so frames must not be empty. For example, 30 frames at 100 ms
            // repeat every 3 s.
            mIndex = (mIndex + 1) % mFrames.length;
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SceneAnimation(Context context, ImageView view, int[] frames, int duration) {
        mView = view;
        mFrames = frames;
        mDuration = duration;
        mHandler = new Handler(context.getMainLooper());
        // The first frame is set at once on the calling thread; later frames run on the main
        // looper.
        mNextFrame.run();
    }

    public void clearAnimation() {
        // This stops the loop; the view keeps the last frame it was given.
        mHandler.removeCallbacks(mNextFrame);
    }
}
