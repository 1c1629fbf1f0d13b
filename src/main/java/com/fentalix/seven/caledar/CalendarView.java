/*
 * Builds a month grid for an Activity: a header row of seven weekday labels and six rows of seven
 * day cells, all inside one inflated layout. Callers set the month, the year and a per-day status
 * list, then call getCalederView. That call moves the start date back to the first column's day,
 * creates the cells once and refills them. updateCalendar walks 42 consecutive dates from that
 * start and copies each in-month day's status into its cell. Cell clicks refresh the grid before
 * they are passed to the registered listener.
 */
package com.fentalix.seven.caledar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.seven.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarView {

	/**
	 * Root of the inflated init_calendar layout; child 0 holds the weekday headers and children 1
	 * to 6 the week rows.
	 */
	LinearLayout layContent = null;

	/**
	 * First date shown in the grid, which can fall in the previous month; set by
	 * updateStartDateForMonth.
	 */
	private Calendar calStartDate = Calendar.getInstance();

	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance(); // for iteration
	/**
	 * Compared by year, month and day against each cell; a click on a cell does not change it.
	 */
	private Calendar calSelected = Calendar.getInstance(); // selected day
	private int iFirstDayOfWeek = Calendar.SUNDAY;

	/**
	 * Static, so the size measured by the latest constructor applies to every instance.
	 */
	private static int iDayCellSizew = 38; // cell width for day
	private static int iDayCellSizeh = 100; // cell height for day

	private static final int iDayHeaderHeight = 50; // day header height

	/**
	 * Calendar month index, 0 for January.
	 */
	private int iMonthViewCurrentMonth = 0;

	private int iMonthViewCurrentYear = 0;

	private Activity mContext;

	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	
	/**
	 * Status per day of the shown month, indexed by day minus one; it needs an entry for each day,
	 * since updateCalendar stops at the first day beyond its size.
	 */
	private ArrayList<ExerciseStatus> mList = new ArrayList<ExerciseStatus>();
	
	
	public void setList(ArrayList<ExerciseStatus> mList) {
		this.mList = mList;
	}
	
	/**
	 * Recomputes all cells, which clears any earlier click highlight, then marks the clicked cell
	 * and forwards it; setOnMyitemClick must have been called first, because the listener is used
	 * without a null check.
	 */
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		public void OnClick(DateWidgetDayCell item) {
			updateCalendar();
			item.setSelected(true);
			myItemClick.OnClick(item);
		}
	};

	public CalendarView(Activity ctx)  {
		mContext = ctx;

		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		// Seven columns share the screen width, e.g. 1080 px gives 154 px per cell.
		iDayCellSizew = metric.widthPixels / 7;

		// Six week rows share two thirds of the height, minus 20 px each: 1920 px gives 1280 / 6 =
		// 213, then 193.
		iDayCellSizeh = ((metric.heightPixels) * 2 / 3) / 6 - 20;

		LayoutInflater inflater = LayoutInflater.from(mContext);

		layContent = (LinearLayout) inflater.inflate(R.layout.init_calendar,
				null);
	}

	/**
	 * The 7 headers and 42 cells are made on the first call; later calls refill them. Callers
	 * remove the returned layout from its parent before adding it again.
	 */
	public View getCalederView() {

			// Recomputes the first grid date from the current month and year before any cell is
			// filled.
			updateStartDateForMonth();
			
			if (days.isEmpty()) generateCalendarView();

		// Fills the cells for the possibly new month and returns the cell matching calSelected, if
		// that date is on screen.
		DateWidgetDayCell daySelected = updateCalendar();

		if (null != daySelected) {
			daySelected.requestFocus();
		}

		return layContent;
	}

	private void updateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1); 
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth); 
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

		// Reading the fields back normalizes them, so the stored month and year match what the
		// calendar resolved.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		calStartDate.set(Calendar.DATE, 1);

		// iDay counts the days before the 1st in its first week. Example: with Sunday first, March
		// 2024 starts on a Friday (DAY_OF_WEEK 6), so iDay = 5 and the grid starts on Sunday 25
		// February.
		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			// With Monday first, a Sunday 1st gives 1 - 2 = -1, which wraps to the last column.
			if (iDay < 0)
				iDay = 6; 
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0){
				iDay = 6; 
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	
	}

	private void generateCalendarView() {

		// Headers are added only here, so this must run once per layout; getCalederView ensures
		// that by checking whether days is empty.
		LinearLayout layRowHeader = (LinearLayout) layContent.getChildAt(0);

		for (int i = 0; i < 7; i++) {

			DateWidgetDayHeader day = new DateWidgetDayHeader(mContext,
					iDayCellSizew, iDayHeaderHeight);

			int iWeekDay = DayStyle.getWeekDay(i, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRowHeader.addView(day);
		}

		// Cells are added row by row, so list index i is grid position i and matches the i-th date
		// counted from calStartDate.
		for (int iRow = 1; iRow < 7; iRow++) {
			LinearLayout dayRow = (LinearLayout) layContent.getChildAt(iRow);
			for (int iDay = 0; iDay < 7; iDay++) {
				DateWidgetDayCell dayCell = new DateWidgetDayCell(mContext,
						iDayCellSizew, iDayCellSizeh);
				dayCell.setItemClick(mOnDayCellClick);
				days.add(dayCell);
				dayRow.addView(dayCell);
			}
		}
		DateWidgetDayCell daySelected = updateCalendar();
		if (null != daySelected) {
			daySelected.requestFocus();
		}
	}

	private DateWidgetDayCell updateCalendar() {
		DateWidgetDayCell daySelected = null;
		boolean hasSelected = false;

		if (calSelected.getTimeInMillis() != 0)
			hasSelected = true;

		final int iSelectedYear = calSelected.get(Calendar.YEAR);
		final int iSelectedMonth = calSelected.get(Calendar.MONTH);
		final int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// A separate calendar is stepped so that calStartDate stays on the first grid date.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		for (int i = 0; i < days.size(); i++) {

			final int iYear = calCalendar.get(Calendar.YEAR);
			final int iMonth = calCalendar.get(Calendar.MONTH);
			final int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			final int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
			DateWidgetDayCell dayCell = days.get(i);

			boolean isToday = false;
			if (calToday.get(Calendar.YEAR) == iYear)
				if (calToday.get(Calendar.MONTH) == iMonth)
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay)
						isToday = true;

			boolean isSelected = false;
			int status = 0;
			// Only days of the shown month get a day number and a status; cells from neighbouring
			// months get day 0 and status 0.
			if (iMonth == iMonthViewCurrentMonth) {
				
				// If mList has fewer entries than this day number, the walk ends here and returns
				// this cell, and later cells keep their earlier data.
				if(iDay > mList.size()){
					return dayCell;
				}
				
				status = mList.get(iDay-1).status;

				dayCell.setData(iYear, iMonth, iDay,status, iMonthViewCurrentMonth, isToday);

			} else {
				dayCell.setData(iYear, iMonth, 0,status,iMonthViewCurrentMonth, isToday);
			}

			// Selection matches year, month and day, so the same day number in a neighbouring
			// month's cell is not highlighted.
			if (hasSelected && iSelectedDay == iDay && iSelectedMonth == iMonth
					&& iSelectedYear == iYear) {
				isSelected = true;
			}

			dayCell.setSelected(isSelected);

			if (isSelected)
				daySelected = dayCell;
			
			calCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Requests a redraw of the whole grid after every cell has been updated.
		layContent.invalidate();

		return daySelected;
	}

	public interface MyItemClick {
		public void OnClick(DateWidgetDayCell item);
	}

	private MyItemClick myItemClick = null;

	public void setOnMyitemClick(MyItemClick myItemClick) {
		this.myItemClick = myItemClick;
	}

	public int getCurrentYear() {
		return iMonthViewCurrentYear;
	}

	public int getCurrentMonth() {
		return iMonthViewCurrentMonth;
	}

	public void setCurrentYear(int year) {
		iMonthViewCurrentYear = year;
	}

	public void setCurrentMonth(int month) {
		iMonthViewCurrentMonth = month;
	}
}
