/*
 * Draws an animated sine wave with a sliding row of node markers taken from a WaveAdapter, and
 * moves between adjacent nodes as the user drags sideways. onTouchEvent passes the drag distance
 * to scroll, which moves mOffsetTarget by one segment per step. Each drawWave call eases mOffsetX
 * toward that target; once the offset passes a whole segment, drawWave shifts the six-slot mMark
 * window and changes the adapter's current index. Touch flags, offsets and slots are shared
 * between input and drawing, and synchronized(this) guards them. onSurfaceChanged must run before
 * drawWave, because it creates mPath and sets the sizes that every position is derived from.
 */
package com.fentalix.seven.component.wavepager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.seven.R;
import com.fentalix.seven.log.MyLog;

@SuppressLint("ClickableViewAccessibility")
public class SevenWavePager extends WavePager {
    final boolean MARK_GLOW_3TH = false;// 是否在第三个点上显示光圈

    private Activity mContext;
    private GestureDetector mGestureDetector;

    final int HEIGHT_DIVIDER = 20; // 波形振幅为控件高度的 1/HEIGHT_DIVIDER
    /**
     * Phase step added to both waves on each drawWave call; phase is counted in whole cycles, so
     * the wave shifts one full wavelength every 1 / 0.003 ≈ 333 calls.
     */
    final float WAVE_SPEED = 0.003f;
    boolean mEnableRouteHighlight = true; // 是否启用波长路由高亮
    private float mOriginalX; // 触摸起点的X坐标
    private float mOffsetX = 0; // 波长线整体偏移
    private float mOffsetTarget = 0; // 整体偏移的目标，滚动中抖动修正
    private int mWidth;
    private int mHeight;
    /**
     * Set to width / 50 so that the 51 samples of SineWave span exactly the view width.
     */
    private float mInterval; // 波形采样点之间的水平间距

    private boolean mTouching = false; // 是否触摸中
    private boolean mShifting = true; // 是否滚动中
    /**
     * Starts true so no selection callback fires at startup: offset and target both begin at 0, so
     * mShifting turns false before the selection check runs.
     */
    private boolean mSelected = true; // 本次停止后是否已触发选中回调
    private Path mPath;

    // 一排6个刻印
    public static final int MARK_NUM = 6;
    // 六个槽位对应相邻节点，排成一条线
    public SevenWaveMark[] mMark = new SevenWaveMark[MARK_NUM];// 现在需要显示的节点元素组
    /**
     * Segment = width * 0.25, e.g. 200 px on an 800 px wide view.
     */
    private static final float SEGMENT_RATIO = 0.25f; // 波长上两个节点间隔比
    private float mSegment; // 区间长度
    private boolean mTouchable = true; // 本控件是否接受触摸

    // 画笔组
    private Paint mPaintTransparent; // 清屏画笔为透明色，而无需反复构造
    private Paint mPaintWave;
    private Paint mPaintMark;

    // 循环正弦波类
    private SineWave mSineWave;
    private SineWave mSineFollower;

    // 光圈图片和画笔
    private Bitmap mBmpMarkGlow;// 光圈
    private Point mPointCenterMarkGlow; // 光圈图片的中心点，移动以这个点为标准
    private Paint mPaintMarkGlow;// 点光源画笔

    // 光标画笔和2个光标图片
    private Bitmap mBmpMarkGlowBlue;// 光圈
    private Bitmap mBmpMarkGlowPink;// 光圈
    private Point mPointCenterMarkHighlight; // 光圈图片的中心点，移动以这个点为标准
    private Paint mPaintMarkHighlight;// 点光源画笔

    private Bitmap mWaveMark;
    private Bitmap mWaveMarkLight;


	// 标签类
    private Bitmap mBmpTag; // 普通标签
    private Bitmap mBmpTagSelected; // 选中标签
    private int mTagWidth;
    private int mTagHeight;
    private Paint mPaintTagTime; // 字体画笔
    private final int mTagTimeTextHeight;
    private int mTagMiddle;// 标签文字基线的纵向偏移

    // 点击回调
    private OnMyClickLinster clickLinster;

    // 适配器
    private WaveAdapter mAdapter;
    /**
     * Loads every bitmap and sets up the paints; the tag text size and mTagMiddle depend on the
     * tag bitmap and the display density.
     */
    public SevenWavePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
        mGestureDetector = new GestureDetector(mContext, new MyOnGestureListener());
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLinster.onClick();
            }
        });

        // 初始预设
        mPaintTransparent = new Paint();
        // CLEAR mode makes drawPaint with this paint set every pixel to transparent, which
        // drawWave does at the start of each frame.
        mPaintTransparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // 清屏颜色

        mPaintWave = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWave.setStyle(Paint.Style.STROKE);
        mPaintWave.setStrokeWidth(5.0f);
        mPaintWave.setColor(mContext.getResources().getColor(R.color.muscle_wave_color));

        mPaintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintMark.setStyle(Paint.Style.STROKE);
        mPaintMark.setStrokeWidth(5.0f);
        mPaintMark.setColor(mContext.getResources().getColor(R.color.muscle_wave_color));
        mPaintMark.setAlpha(128);

        // 2个波的节奏
        mSineWave = new SineWave();
        mSineFollower = new SineWave();
        // Shifting the follower by 0.05 cycles (18 degrees) keeps it a fixed distance behind the
        // main wave, because both advance by WAVE_SPEED per frame.
        mSineFollower.changePhase(0.05f);

        // 光圈
        if (mBmpMarkGlow != null) {
            mBmpMarkGlow.recycle();
        }
        mBmpMarkGlow = BitmapFactory.decodeResource(getResources(), R.drawable.wave_mark_glow);
        mPointCenterMarkGlow = new Point(mBmpMarkGlow.getWidth() / 2, mBmpMarkGlow.getHeight() / 2);
        mPaintMarkGlow = new Paint();
        mPaintMarkGlow.setAlpha(255);


        // 光圈高亮
        if (mBmpMarkGlowBlue != null) {
            mBmpMarkGlowBlue.recycle();
        }
        mBmpMarkGlowBlue = BitmapFactory.decodeResource(getResources(), R.drawable.wave_mark_glow_blue);

        if (mBmpMarkGlowPink != null) {
            mBmpMarkGlowPink.recycle();
        }
        mBmpMarkGlowPink = BitmapFactory.decodeResource(getResources(), R.drawable.wave_mark_glow_pink);

        // The blue glow is placed with this same center, so it is positioned as if it had the pink
        // bitmap's size.
        mPointCenterMarkHighlight = new Point(mBmpMarkGlowPink.getWidth() / 2, mBmpMarkGlowPink.getHeight() / 2);
        mPaintMarkHighlight = new Paint();
        mPaintMarkHighlight.setAlpha(255);

        if (mWaveMark != null) {
            mWaveMark.recycle();
        }
        if (mWaveMarkLight != null) {
            mWaveMarkLight.recycle();
        }
        mWaveMark = BitmapFactory.decodeResource(getResources(), R.drawable.wave_mark);
        mWaveMarkLight = BitmapFactory.decodeResource(getResources(), R.drawable.wave_mark_light);
        
        if (mBmpTag != null) {
            mBmpTag.recycle();
        }
        if (mBmpTagSelected != null) {
            mBmpTagSelected.recycle();
        }
        mBmpTag = BitmapFactory.decodeResource(getResources(), R.drawable.wave_tag);
        mBmpTagSelected = BitmapFactory.decodeResource(getResources(), R.drawable.wave_tag_selected);
        
        mTagWidth = mBmpTag.getWidth();
        mTagHeight = mBmpTag.getHeight();

        // 适配屏幕密度
        float textScale = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density; at density 2 the stroke is 4 px and the tag
        // text 24 px.
        mPaintMark.setStrokeWidth((int) (2 * textScale));
        mTagTimeTextHeight = (int) (12 * textScale);

        // 标签用时数字画笔
        mPaintTagTime = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintTagTime.setTypeface(Typeface.SANS_SERIF);
        mPaintTagTime.setColor(Color.GRAY);
        mPaintTagTime.setTextSize(mTagTimeTextHeight);
        mPaintTagTime.setTextAlign(Paint.Align.CENTER);
        // Baseline of the tag text below the tag's top edge, in integer math; for a 76 px tag and
        // 24 px text: 76 - (49 - 12) = 39.
        mTagMiddle = mTagHeight - ((mTagHeight * 49 / 76) - mTagTimeTextHeight / 2);

        // A default adapter lets drawWave run before setAdapter is called.
        mAdapter = new WaveAdapter();// 默认适配器
    }

    public SevenWavePager(Context context) {
        this(context, null);
        mContext = (Activity) context;
    }

    public SevenWavePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = (Activity) context;
    }

    /**
     * 正弦波采样工具类，生成波形路径
     */
    private class SineWave {
        /**
         * 51 samples give 50 intervals, which matches mInterval = width / 50.
         */
        public static final int WAVE_LENGTH = 51;
        float magnitude = 1.0f;
        float phase = 0.0f;
        float[] wave = new float[WAVE_LENGTH];

        public SineWave() {

        }

        void changePhase(float amount) {
            phase += amount;
        }

        void updateWave() {
            // rx steps by 1/50 from 0 to 1, so the samples cover exactly one sine cycle across the
            // width.
            float interval = 1.0f / (wave.length - 1);
            float rx = 0;
            for (int i = 0; i < wave.length; i++) {
                wave[i] = getWaveAt(rx);
                rx += interval;
            }
        }

        float getWaveAt(float rx) {
            // Both phase and rx are in cycles; the amplitude is magnitude * mHeight /
            // HEIGHT_DIVIDER, e.g. ±20 px for a 400 px high view.
            return (float) (magnitude * Math.sin(2 * Math.PI * (phase + rx)) * mHeight / HEIGHT_DIVIDER);
        }

        public Path getPath() {
            // Both SineWave instances share the outer mPath, so each getPath call resets the Path
            // returned before; a path must be drawn before the next getPath call.
            mPath.reset();
            float x = 0;
            mPath.moveTo(x, wave[0]);
            for (int i = 1; i < wave.length; i++) {
                x += mInterval;
                mPath.lineTo(x, wave[i]);
            }
            // Integer division: for a 450 px high view the baseline is 450*8/9 - 10 = 390 px.
            mPath.offset(0, mHeight * 8 / 9 - 10); // 偏移避免出框，WavePager里的canvas下移的效果
            return mPath;
        }

        /**
         * 按宽度比例返回一段波形路径
         *
         * @param start 起点占宽度的比例
         * @param end 终点占宽度的比例
         * @return 波形路径
         */
        public Path getPath(float start, float end) {
            mPath.reset();

            // Fractions are truncated to sample indices, e.g. 0.625 * 51 = 31.875 → 31; start is
            // clamped to 0..49 and end to 0..50, and when end's index is not above start's only
            // the moveTo is issued and nothing visible is drawn.
            int is = (int) (start * WAVE_LENGTH);
            int ie = (int) (end * WAVE_LENGTH);

            if (is < 0) {
                is = 0;
            }
            if (is >= WAVE_LENGTH - 1) {
                is = WAVE_LENGTH - 2;
            }

            if (ie < 0) {
                ie = 0;
            }
            if (ie >= WAVE_LENGTH) {
                ie = WAVE_LENGTH - 1;
            }

            // Starting at is * mInterval places the segment exactly over the same samples as the
            // full wave.
            float x = is * mInterval;// mOffsetX,path不需要偏移
            mPath.moveTo(x, wave[is]);
            for (int i = is + 1; i <= ie; i++) {
                x += mInterval;// mOffsetX,path不需要偏移
                mPath.lineTo(x, wave[i]);
            }
            mPath.offset(0, mHeight * 8 / 9 - 10); // 偏移避免出框，WavePager里的canvas下移的效果
            return mPath;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Every size used in drawing is derived from these values, so drawWave needs this call
        // first; mPath is null until it is created here.
        mWidth = width;
        mHeight = height;
        mInterval = width / 50.0f;
        mPath = new Path();
        mSegment = width * SEGMENT_RATIO;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void drawWave(Canvas canvas) {
        // The flags are read once under the lock and the copies are used for the rest of the
        // frame, so a touch arriving mid-frame cannot change decisions halfway through.
        boolean isTouching = false;
        boolean isRouteHighlight = false;
        synchronized (this) {
            isTouching = mTouching;
            isRouteHighlight = mEnableRouteHighlight;
        }

        // 适配器数据有变化时，按当前索引重新载入6个槽位
        if (mAdapter.cleanDirt()) {
            int ii = 0;
            for (int i = mAdapter.getCurrentIndex() - 3; i <= mAdapter.getCurrentIndex() + 2; i++, ii++) {
                mMark[ii] = (SevenWaveMark) mAdapter.getItemMark(i);
            }
        }

        canvas.drawPaint(mPaintTransparent);


        // 松开以及到位，颤动修复
        synchronized (this) {
            // Moves mOffsetX 30% of the remaining distance per frame, truncated to whole pixels,
            // and snaps once that step is at most 1 px (within about 3.3 px); e.g. from 0 toward
            // -200: -60, -102, -131, and so on until the snap.
            if (mOffsetX != mOffsetTarget) {// 移动到位，直接修复
                mShifting = true;
                float diff = (mOffsetTarget - mOffsetX) * 0.3f;
                if (Math.abs(diff) <= 1.0f) {
                    mOffsetX = mOffsetTarget;
                } else {
                    mOffsetX += diff;
                    mOffsetX = (int) mOffsetX;
                }
            } else {// 则认为没有在移动
                mShifting = false;
            }

            // 偏移超过一个区间后，重置偏移并载入新的刻印
            if (mOffsetX >= mSegment) {// 切换到前一个节点
                mOffsetX -= mSegment;
                mOffsetTarget -= mSegment;
                synchronized (this) {
                    // 到头了，不允许拉倒到最左端
                    if (mAdapter.getCurrentIndex() == 0) {
                        mOffsetX = 0;
                        mOffsetTarget = 0;
                        mAdapter.setCurrentIndex(0);
                        mMark[0] = null;
                        mMark[1] = null;
                        mMark[2] = null;
                    } else if (mAdapter.getCurrentIndex() > 3) {// 左边还有足够的节点
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() - 1);// 递减适配器索引
                        pushPrevMark(mAdapter.getItemMark(mAdapter.getCurrentIndex() - 3));

                    } else if (mAdapter.getCurrentIndex() == 3) {
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() - 1);// 递减适配器索引，第一个槽位留空
                        pushPrevMark(mAdapter.getItemMark(mAdapter.getCurrentIndex() - 2));
                        mMark[0] = null;
                    } else if (mAdapter.getCurrentIndex() == 2) {
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() - 1);// 递减适配器索引
                        synchronized (this) {
                            for (int i = mMark.length - 1; i > 1; i--) {// 往右挪
                                mMark[i] = mMark[i - 1];
                            }
                            mMark[0] = null;
                            mMark[1] = null;// 减掉2个视觉元素
                        }
                    } else if (mAdapter.getCurrentIndex() == 1) {
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() - 1);
                        synchronized (this) {
                            for (int i = mMark.length - 1; i > 2; i--) {
                                mMark[i] = mMark[i - 1];// 往右挪
                            }
                            mMark[0] = null;
                            mMark[1] = null;
                            mMark[2] = null;// 减掉3个视觉元素

                        }
                    }

                }

            } else if (mOffsetX <= (-1.0f) * mSegment) {// 切换到后一个节点
                mOffsetX += mSegment;
                mOffsetTarget += mSegment;
                synchronized (this) {
                    // At the last index the offset snaps back, and slots 4-5, which would hold
                    // items past the end, are cleared.
                    if (mAdapter.getCurrentIndex() == mAdapter.getCount() - 1) {
                        mOffsetX = 0;
                        mOffsetTarget = 0;
                        mAdapter.setCurrentIndex(mAdapter.getCount() - 1);// 最右节点不动
                        mMark[mMark.length - 2] = null;
                        mMark[mMark.length - 1] = null;// 最后2排空，显示区间结束
                    } else if (mAdapter.getCurrentIndex() < mAdapter.getCount() - 3) {// 提供的数据索引还够
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() + 1);// 递增适配器索引
                        pushNextMark(mAdapter.getItemMark(mAdapter.getCurrentIndex() + 2));

                    } else if (mAdapter.getCurrentIndex() == mAdapter.getCount() - 2) {// 已经是倒数第二个
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() + 1);// 递增适配器索引
                        synchronized (this) {
                            for (int i = 0; i < mMark.length - 2; i++) {// 往左挪
                                mMark[i] = mMark[i + 1];
                            }
                            mMark[mMark.length - 1] = null;
                            mMark[mMark.length - 2] = null;// 减掉2个视觉元素

                        }
                    } else if (mAdapter.getCurrentIndex() == mAdapter.getCount() - 3) {// 已经是倒数第三个
                        mAdapter.setCurrentIndex(mAdapter.getCurrentIndex() + 1);// 递增适配器索引
                        synchronized (this) {
                            for (int i = 0; i < mMark.length - 1; i++) {// 往左挪
                                mMark[i] = mMark[i + 1];
                            }
                            mMark[mMark.length - 1] = null;// 减掉1个视觉元素

                        }
                    }
                }


            }
        }

        // Calls onSelected once per stop: any frame with touching or shifting clears mSelected,
        // and the first frame with both false sets it again and calls the adapter; after a drag
        // ends, this is the frame after the offset reaches its target.
        if (mSelected) {
            if (isTouching || mShifting) {// 用户还触摸着或者在自动挪位置的时候，不理会
                mSelected = false;
            }
        } else {// 没有触摸，也没有挪位置
            if (!isTouching && !mShifting) {// 刚结束操作
                mSelected = true;// 每次停止只回调一次
                mAdapter.onSelected();// 类似一个点击回调
            }
        }

        // 跟随波形层
        mPaintWave.setColor(0x999999);
        mPaintWave.setAlpha(128);
        mPaintWave.setStrokeWidth(3.0f);
        mSineFollower.changePhase(WAVE_SPEED);
        mSineFollower.updateWave();
        canvas.drawPath(mSineFollower.getPath(), mPaintWave);

        // 主波形层
        mSineWave.changePhase(WAVE_SPEED);// 控制波长移动
        mSineWave.updateWave();// 波长更新绘制

        if (isRouteHighlight) {// 是否高亮路由
            mPaintWave.setColor(0x80999999);
            mPaintWave.setStrokeWidth(15.0f);

            for (int i = 0; i < MARK_NUM; i++) {
                if (mMark[i] == null) {
                    continue;
                }

                // Node position as a fraction of the width; e.g. slot 3 at zero offset gives
                // 0.625, so an ENTER node highlights 0.375-0.625 and an EXIT node 0.625-0.875, one
                // segment on the chosen side.
                float point = (-1 * mSegment / 2 + i * mSegment + mOffsetX) / mWidth;
                if (mMark[i].type == SevenWaveMark.TYPE_ENTER) {// 根据类型画一半
                    canvas.drawPath(mSineWave.getPath(point - SEGMENT_RATIO, point), mPaintWave);
                } else if (mMark[i].type == SevenWaveMark.TYPE_EXIT) {
                    canvas.drawPath(mSineWave.getPath(point, point + SEGMENT_RATIO), mPaintWave);
                }
            }
        }

        // 主波形实线
        mPaintWave.setColor(0xFF999999);
        mPaintWave.setAlpha(255);

        mPaintWave.setStrokeWidth(5.0f);
        canvas.drawPath(mSineWave.getPath(), mPaintWave);

        mPaintWave.setAlpha(255);
        // 画Mark点，中间逻辑点会进行提示放大
        float current_x;
        float current_y;
        float point;
        for (int i = 0; i < MARK_NUM; i++) {
            if (mMark[i] == null) {
                continue;
            }
            // 正弦曲线跳动效果
            current_x = -1 * mSegment / 2 + i * mSegment + mOffsetX;
            point = current_x / mWidth;
            // Uses the same baseline as getPath so each marker sits on the drawn wave at its x.
            current_y = mSineWave.getWaveAt(point) + mHeight * 8 / 9 - 10;

            // COLOR_BLUE and COLOR_ORANGE choose the blue and pink glow; other colours draw no
            // glow.
            if (mMark[i].colorType != WaveMark.COLOR_NONE) {
                switch (mMark[i].colorType) {
                    case WaveMark.COLOR_BLUE:
                        canvas.drawBitmap(mBmpMarkGlowBlue, current_x - mPointCenterMarkHighlight.x, current_y - mPointCenterMarkHighlight.y,
                                mPaintMarkHighlight);
                        break;
                    case WaveMark.COLOR_ORANGE:
                        canvas.drawBitmap(mBmpMarkGlowPink, current_x - mPointCenterMarkHighlight.x, current_y - mPointCenterMarkHighlight.y,
                                mPaintMarkHighlight);
                        break;
                    default:
                        break;
                }
            } else if (Math.abs(current_x - mSegment * 5 / 2) < mSegment / 4) {
                // 未着色的点靠近选中位置时显示粉色光圈
                canvas.drawBitmap(mBmpMarkGlowPink, current_x - mPointCenterMarkHighlight.x,
                        current_y - mPointCenterMarkHighlight.y, mPaintMarkHighlight);
            }

            // 当前选中的点
            if ((!mShifting && i == 3) || (mShifting && (mOffsetX == mOffsetTarget) && i == 3)
                    || (mShifting && (mOffsetX < mOffsetTarget) && i == 2)
                    || (mShifting && (mOffsetX > mOffsetTarget) && i == 4)) {


                // 画主标签
                canvas.drawBitmap(mMark[i].bit, (mWidth - mMark[i].bit.getWidth()) / 2, mHeight * 8 / 9 -
                        mMark[i].bit.getHeight() - mHeight / 15 - 120, null);

                // 中间逻辑点高亮
                canvas.drawBitmap(mWaveMarkLight, current_x - mWaveMarkLight.getWidth() / 2, current_y -
                        mWaveMarkLight.getHeight() / 2, null);

                // 显示中间逻辑点标签
                canvas.drawBitmap(mBmpTagSelected, current_x - mTagWidth * 2 / 5, current_y - mTagHeight - 10, null);
                mPaintTagTime.setColor(Color.WHITE);
                canvas.drawText(mMark[i].categoryNameStr, current_x, current_y - mTagHeight + mTagMiddle - 10,
                        mPaintTagTime);
            } else {
                // 显示逻辑点
                canvas.drawBitmap(mWaveMark, current_x - mWaveMark.getWidth() / 2, current_y - mWaveMark.getHeight() / 2, null);

                // 显示标签
                canvas.drawBitmap(mBmpTag, current_x - mTagWidth * 2 / 5, current_y - mTagHeight - 10, null);
                mPaintTagTime.setColor(Color.WHITE);
                canvas.drawText(mMark[i].categoryNameStr, current_x, current_y - mTagHeight + mTagMiddle - 10,
                        mPaintTagTime);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When touch is disabled, false is returned, so the events are not consumed here.
        if (mTouchable) {// 可以被触摸时
            // A single tap reaches clickLinster through the detector's onSingleTapConfirmed.
            mGestureDetector.onTouchEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    synchronized (this) {
                        mTouching = true;
                    }
                    mOriginalX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // scroll returns true once the drag passes half a segment; resetting the
                    // origin then counts each further half segment as a new step, e.g. on a 200 px
                    // segment about 101 px moves one node and about 202 px moves two.
                    if (scroll(event.getX() - mOriginalX)) {
                        mOriginalX = event.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    synchronized (this) {
                        mTouching = false;
                    }
                    break;
            }


            // Every event is consumed while the view is touchable, so this view keeps receiving
            // the rest of the gesture after ACTION_DOWN.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.mTouchable = touchable;
    }

    @Override
    public void setTouch(boolean touching) {
        synchronized (this) {
            mTouching = touching;
        }
    }

    /**
     * 根据水平拖动距离判断是否切换到相邻节点，如果是则修改目标偏移
     *
     * @param offsetX 水平拖动距离
     * @return 拖动距离是否超过切换阈值
     */
    @Override
    public boolean scroll(float offsetX) {
        // Dragging right past half a segment moves the target one segment right, toward the
        // previous node, unless the index is already 0; true is returned even when the target
        // stays put, so the caller still resets its origin.
        if (offsetX > mSegment / 2) {
            boolean changed = false;
            synchronized (this) {
                if (mAdapter.getCurrentIndex() > 0) {
                    mOffsetTarget = mOffsetTarget + mSegment;
                    changed = true;
                }
            }
            if (changed) {
                playSoundEffect();
                MyLog.e("changechange", "previous" + mAdapter.currentIndex);
            }

        } else if (offsetX < -1.0f * mSegment / 2) {
            // The mirror case moves the target one segment left, toward the next node, unless the
            // index is already the last.
            boolean changed = false;
            synchronized (this) {
                if (mAdapter.getCurrentIndex() < mAdapter.getCount() - 1) {
                    mOffsetTarget = mOffsetTarget - mSegment;
                    changed = true;
                }
            }
            if (changed) {
                playSoundEffect();
                MyLog.e("changechange", "next" + mAdapter.currentIndex);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setAdapter(WaveAdapter adapter) {
        // Three pushNextMark calls move items 0-2 into slots 3-5; the three slots before them are
        // then cleared, so item 0 sits in the selected slot 3 at index 0.
        synchronized (this) {
            mAdapter = adapter;
            // 初始化适配器指针索引在0处
            for (int i = 0; i < 3; i++) {
                pushNextMark(adapter.getItemMark(i));
            }
            // 前三个槽位留空，使第一个节点位于中间
            for (int i = 0; i < 3; i++) {
                mMark[i] = null;
            }

            mAdapter.setCurrentIndex(0);
        }
    }

    @Override
    public void pushNextMark(WaveMark mark) {
        synchronized (this) {// 后面图标挤前面
            for (int i = 0; i < mMark.length - 1; i++) {
                mMark[i] = mMark[i + 1];
            }
            mMark[mMark.length - 1] = (SevenWaveMark) mark;// 最后点标识
        }
    }

    @Override
    public void pushPrevMark(WaveMark mark) {// 前面图标挤后面
        synchronized (this) {
            for (int i = mMark.length - 1; i > 0; i--) {
                mMark[i] = mMark[i - 1];
            }
            mMark[0] = (SevenWaveMark) mark;
        }
    }

    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        // 确认单击
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With no listener set, the tap is skipped but still reported as handled.
            if (clickLinster != null) {
                clickLinster.onClick();
            }

            return true;
        }

    }

    public interface OnMyClickLinster {
        public void onClick();
    }

    public void setClickLinster(OnMyClickLinster clickLinster) {
        this.clickLinster = clickLinster;
    }

    /**
     * 音效 振动特效
     */
    private void playSoundEffect() {
        // Each accepted step vibrates for 20 ms and creates its own MediaPlayer for the click
        // sound, so quick successive steps play overlapping sounds until each player completes.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.click);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成一定释放
                mp.release();
            }
        });

        mp.start();
    }

}
