package com.fentalix.seven.component.wavepager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Transparent SurfaceView whose own thread, running between onResume() and onPause(), draws a
 * frame through drawWave(Canvas) every FRAME_INTERVAL ms once the surface has a size.
 */
public abstract class WavePager extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "WavePager";
    /**
     * The sleep comes after each draw, so frames are at least 30 ms apart, about 33 per second at
     * most.
     */
    private static final int FRAME_INTERVAL = 30;

    private final Object mSurfaceLock = new Object();
    private boolean mSurfaceReady = false;
    /**
     * volatile so that the draw thread sees the false written by onPause.
     */
    private volatile boolean mRunning = false;
    private Thread mDrawThread;

    public WavePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawn above the window in a transparent format, so pixels the wave leaves untouched show
        // the views beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
    }

    protected abstract void drawWave(Canvas canvas);

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void setTouchable(boolean touchable);

    public abstract void setTouch(boolean touching);

    public abstract boolean scroll(float offsetX);

    public abstract void setAdapter(WaveAdapter adapter);

    public abstract void pushNextMark(WaveMark mark);

    public abstract void pushPrevMark(WaveMark mark);

    public void onResume() {
        // Each onResume starts a new thread, so it must be paired with one onPause.
        mRunning = true;
        mDrawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRunning) {
                    drawFrame();
                    try {
                        Thread.sleep(FRAME_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        mDrawThread.start();
    }

    public void onPause() {
        mRunning = false;
        try {
            // Waits for the running frame to finish, so no drawing continues after onPause
            // returns.
            mDrawThread.join();
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller.
            Thread.currentThread().interrupt();
        }
    }

    private void drawFrame() {
        // The lock is shared with surfaceChanged and surfaceDestroyed, so no frame is drawn while
        // the size changes or after destruction.
        synchronized (mSurfaceLock) {
            if (!mSurfaceReady) {
                return;
            }
            Canvas canvas = getHolder().lockCanvas();
            // lockCanvas can return null when the surface is not available; that frame is skipped.
            if (canvas == null) {
                return;
            }
            try {
                drawWave(canvas);
            } finally {
                // Posting in finally unlocks the canvas even if drawWave throws.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mSurfaceLock) {
            // onSurfaceChanged runs before the ready flag is set, so drawWave always sees the new
            // size.
            onSurfaceChanged(width, height);
            mSurfaceReady = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mSurfaceLock) {
            mSurfaceReady = false;
        }
    }
}
