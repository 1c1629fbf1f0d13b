/*
 * Shows a monthly calendar of exercise days and lets the user page between months. The screen
 * keeps its own month and year. On create, on resume and on each previous or next click, it copies
 * them into a CalendarView, reads that month's per-day status with readList and re-adds the
 * rebuilt grid to its container. readList queries MobiService's collection for the month and marks
 * each day that has a record. Clicking a marked day opens ExerciseLogView for that date.
 */
package com.fentalix.seven.caledar;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.StringUtil;
import com.fentalix.seven.view.AbstractView;
import com.fentalix.seven.view.ExerciseLogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ExerciseMonthlyLogView extends AbstractView implements View.OnClickListener{
	private static final String TAG = "DateWidget";

	private TextView tv_year, tv_month, tv_title;
	private Button btn_pre, btn_next;
	private ImageView iv_back;

	private ExerciseMonthlyLogView mContext;

	private CalendarView mCalendarView;

	private LinearLayout mCaleadarLL;

	/**
	 * Calendar month index from 0 to 11; showYM adds one for display.
	 */
	private int iMonthViewCurrentMonth = 0;

	private int iMonthViewCurrentYear = 0; 
	
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.calendar);

		// Starts on the current month and year.
		Calendar calStartDate = Calendar.getInstance();
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		mCaleadarLL = (LinearLayout) findViewById(R.id.ll_calendar);
		mCalendarView = new CalendarView(mContext);
		mCalendarView.setOnMyitemClick(new CalendarView.MyItemClick() {

			@Override
			public void OnClick(DateWidgetDayCell item) {
 
				int year = item.iDateYear;
				int month = item.iDateMonth;
				int day = item.iDateDay;
				int status = item.status;
				
				// Only days with a status above zero open the log screen; the date is sent as year
				// (key "yaer"), zero-based month and day extras.
				if(status > 0){
					Intent it = new Intent(mContext,ExerciseLogView.class);
					it.putExtra("yaer", year);
					it.putExtra("month", month);
					it.putExtra("day", day);
					startActivity(it);
				}
			}
		});

		// The view needs the month and year before getCalederView computes its start date.
		mCalendarView.setCurrentMonth(iMonthViewCurrentMonth);
		mCalendarView.setCurrentYear(iMonthViewCurrentYear);

		mCalendarView.setList(readList());

		mCaleadarLL.addView(mCalendarView.getCalederView());

		// Finds the header views; showYM must come after, since it writes to tv_year and tv_month
		// found here.
		autoLoad_calendar();
		showYM();
	}

	public void autoLoad_calendar() {
 
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.training_log));
		
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(this);
		
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_month = (TextView) findViewById(R.id.tv_month);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
	}
	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is removed before it is re-added so that its layout has no parent, and the list
		// is read again so the grid shows the data as of resume.
		mCaleadarLL.removeAllViews();
		mCalendarView.setList(readList());
		mCaleadarLL.addView(mCalendarView.getCalederView());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_pre:
			// Same rebuild order as onResume, done after stepping the month back.
			mCaleadarLL.removeAllViews();
			setPrevMonthViewItem();
			mCalendarView.setCurrentMonth(iMonthViewCurrentMonth);
			mCalendarView.setCurrentYear(iMonthViewCurrentYear);
			mCalendarView.setList(readList());
			mCaleadarLL.addView(mCalendarView.getCalederView());
			showYM();
			break;
		case R.id.btn_next:
			mCaleadarLL.removeAllViews();
			setNextMonthViewItem();
			mCalendarView.setCurrentMonth(iMonthViewCurrentMonth);
			mCalendarView.setCurrentYear(iMonthViewCurrentYear);
			mCalendarView.setList(readList());
			mCaleadarLL.addView(mCalendarView.getCalederView());
			showYM();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void setPrevMonthViewItem() {
		// Wraps January back to December of the previous year, e.g. 0/2024 becomes 11/2023.
		iMonthViewCurrentMonth--; 
		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
	}

	public void setNextMonthViewItem() {
		// Wraps December forward to January of the next year.
		iMonthViewCurrentMonth++; 
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
	}

	public void showYM() {
		int year = mCalendarView.getCurrentYear();
		int month = mCalendarView.getCurrentMonth();

		tv_year.setText(String.valueOf(year));
		// Months are zero-based, so 1 is added for display.
		tv_month.setText(String.valueOf(month + 1));
	}

	/**
	 * Returns the number of days in a yyyy-MM month, e.g. 29 for 2024-02, or 0 if the text fails
	 * to parse, which leaves readList with an empty list.
	 */
	public int getMonthDay(String source) {

		int count = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date d;
		try {
			d = sdf.parse(source);

			Calendar cal = new GregorianCalendar();
			cal.setTime(d);
			count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 该月的天数

		} catch (Exception e) {
			e.printStackTrace();

		}

		return count;

	}
	public ArrayList<ExerciseStatus> readList(){
		
		ArrayList<ExerciseStatus> list = new ArrayList<ExerciseStatus>();
		//启动服务
		if(MobiService.mTabCollection == null){
			Intent it = new Intent(mContext,MobiService.class);
			startService(it);
		}
		if(MobiService.mTabCollection != null){
		// Formats the month as yyyy-MM with a one-based month, e.g. year 2024 and index 2 give
		// 2024-03.
		String year_month = String.format("%1$04d-%2$02d",iMonthViewCurrentYear, iMonthViewCurrentMonth + 1); 
		Cursor cursor = MobiService.mTabCollection.getExersiceDay(year_month);
		int days = getMonthDay(year_month);
			
		if(cursor.getCount() > 0){
		cursor.moveToFirst();
		
		// Merges the cursor with day numbers 1 to days. Rows must come in ascending day order, one
		// row per day, because the cursor only advances on a match. Example: rows for days 3 and 7
		// in a 30-day month set entries 2 and 6 to 1.
		for(int i=1; i<=days; i++){
			ExerciseStatus dayStatus = new ExerciseStatus();
				
			// Once every row has been used, the remaining days keep status 0.
			if(cursor.getPosition() <= cursor.getCount()-1){	
				
				int day = StringUtil.parseNull(cursor.getInt(cursor.getColumnIndex("day")));
				
				if(i == day){
					dayStatus.status = 1;
				
					cursor.moveToNext();
				}
			}
			list.add(dayStatus);
			}
		}else{
			// With no records, every day gets status 0.
			for(int i=1; i<=days; i++){
				
				list.add(new ExerciseStatus());
			}
		}
		cursor.close();
	}
		
		return list;
	}
}
