package com.fentalix.seven.caledar;

import java.util.Calendar;

/**
 * Maps calendar grid columns to weekdays.
 */
public class DayStyle {

	/**
	 * Returns the Calendar weekday (Calendar.SUNDAY..Calendar.SATURDAY) shown in column 0..6 when
	 * the week starts on firstDayOfWeek.
	 */
	public static int getWeekDay(int column, int firstDayOfWeek) {
		// With a Monday start (2), column 3 gives (1 + 3) % 7 + 1 = 5, Thursday. Column 6 wraps to
		// 1, Sunday.
		return (firstDayOfWeek - Calendar.SUNDAY + column) % 7 + Calendar.SUNDAY;
	}
}
