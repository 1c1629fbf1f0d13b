package com.fentalix.seven.caledar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One day of the calendar grid. Draws the day number, a dot for a day with status > 0, a ring for
 * today and a filled background when selected; day 0 is a blank cell outside the month.
 */
public class DateWidgetDayCell extends View {
	public int iDateYear = 0;
	public int iDateMonth = 0;
	public int iDateDay = 0;
	public int status = 0;

	private boolean bToday = false;
	private OnItemClick itemClick = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnItemClick {
		public void OnClick(DateWidgetDayCell item);
	}

	public DateWidgetDayCell(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		mPaint.setTextAlign(Paint.Align.CENTER);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick.OnClick(DateWidgetDayCell.this);
			}
		});
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void setData(int iYear, int iMonth, int iDay, int status, int iMonthViewCurrentMonth,
			boolean bToday) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		this.status = status;
		this.bToday = bToday;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Day 0 is a blank cell outside the month: nothing is drawn, not even the selection or the
		// today ring.
		if (iDateDay == 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// The radius is 40% of the shorter side. For example, a 100 x 80 cell gives r = 32, a 64
		// px circle that fits inside the cell.
		float r = Math.min(w, h) * 0.4f;

		// The selection fill comes first so that the today ring and the day number are drawn on
		// top of it.
		if (isSelected()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.LTGRAY);
			canvas.drawCircle(w / 2, h / 2, r, mPaint);
		}
		if (bToday) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3);
			mPaint.setColor(Color.rgb(0xE9, 0x4E, 0x77));
			canvas.drawCircle(w / 2, h / 2, r, mPaint);
		}
		if (status > 0) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
			// The status dot sits 0.7r below the centre with radius 0.12r. With r = 32 that is
			// 22.4 px down and 3.84 px wide.
			canvas.drawCircle(w / 2, h / 2 + r * 0.7f, r * 0.12f, mPaint);
		}

		// FILL is set again because the today ring leaves the paint on STROKE, which would draw
		// the digits as outlines.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(r * 0.8f);
		mPaint.setColor(status > 0 ? Color.rgb(0x33, 0x99, 0xCC) : Color.DKGRAY);
		// ascent() is negative, so this puts the middle of the glyph box at h / 2 and centres the
		// number vertically.
		float y = (h - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(String.valueOf(iDateDay), w / 2, y, mPaint);
	}
}
