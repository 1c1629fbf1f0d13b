package com.fentalix.seven.caledar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.seven.R;

/**
 * Calendar header cell showing the short name of one weekday.
 */
public class DateWidgetDayHeader extends View {
	// indexed by Calendar.DAY_OF_WEEK - 1
	private static final int[] WEEK_DAY_NAMES = { R.string.sunday_of_week, R.string.monday_of_week,
			R.string.tuesday_of_week, R.string.wednesday_of_week, R.string.thursday_of_week,
			R.string.friday_of_week, R.string.saturday_of_week };

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int iWeekDay = -1;

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The text size is half the cell height. For example, a 40 px header gets 20 px text.
		mPaint.setTextSize(iHeight / 2);
	}

	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// iWeekDay must be a Calendar weekday, 1..7 with Calendar.SUNDAY = 1, set through setData
		// before the first draw. Hence the - 1 for the array index.
		String name = getContext().getString(WEEK_DAY_NAMES[iWeekDay - 1]);
		// ascent() is negative, so this centres the glyph box vertically.
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(name, getWidth() / 2, y, mPaint);
	}
}
