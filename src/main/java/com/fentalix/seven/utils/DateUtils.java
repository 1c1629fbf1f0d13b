/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings, mostly in
 * the yyyy-MM-dd HH:mm:ss form, and build Chinese relative labels such as minutes, hours or days
 * ago. Each method makes its own SimpleDateFormat or Calendar, so calls share no state and all use
 * the device's default time zone and locale. Bad input is handled differently by each method.
 * dateToString returns an empty string, getDateByStr and getDateByString fall back to the current
 * time, dayForWeek falls back to today, and getDateByMillisecond throws.
 */
package com.fentalix.seven.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Title:DateUtils
 * </p>
 * <p>
 * Description:日期转换
 * </p>
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/*获取指定时间所在当天零点的时间*/
	public static long getTodayTime(long time) {
			// Clearing hour, minute, second and millisecond in the default time zone gives local
			// midnight, so 14:30:05.250 on a day becomes 00:00:00.000 of that same day.
			Calendar cal=Calendar.getInstance();				
			Date date= new Date(time);
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY,0);
			cal.set(Calendar.SECOND,0);			
			cal.set(Calendar.MINUTE,0);
			cal.set(Calendar.MILLISECOND, 0);
			Log.e("timerr", time+":"+cal.getTimeInMillis());
			return cal.getTimeInMillis();
	}
	
	public static String formatHourPointTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分");
		return sdf.format(time);
	}
	public static String formatDatMonTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return sdf.format(time);
	}
	/**
	 * Only the day of month is returned, taken as the third dash-separated part; a time on the 7th
	 * gives "07", which parses to 7.
	 */
	public static int formatDateDayTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String[] strs = sdf.format(time).split("-");
		return Integer.parseInt(strs[2]);
	}
	/**
	 * 转换毫秒数为可读时间
	 * 
	 * @param time_millisecond_str
	 * @return
	 */
	public static String getDateByMillisecond(String time_millisecond_str) {
		long time_millisecond = Long.parseLong(time_millisecond_str);
		Date date = new Date(time_millisecond);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time_str = sdf.format(date);
		return time_str;
	}

	// 获取指定天数前的日期
	public static String getBeforeDays(int days) {

		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Calendar is lenient by default, so a DATE below 1 rolls back into the previous month: 10
		// days before the 5th lands in the month before. A negative days value moves forward.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - days);
		String s = dateToString(now.getTime(), "yyyy-MM-dd");
		return s;
	}

	/**
	 * 根据一个日期，返回是星期几（星期一为1，星期日为7）
	 * 
	 * @return
	 */
	public static int dayForWeek(String pTime) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {

			e.printStackTrace();
		}
		int dayForWeek = 0;
		// Calendar counts Sunday as 1 and Saturday as 7; Sunday maps to 7 and the rest shift down
		// by one, so Monday (2) becomes 1.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		return dayForWeek;
	}

	public static String diffTime(Date firstDate) {
		long firstTime = firstDate.getTime();
		long nowTime = new Date().getTime();

		// Each band below rounds up to the next unit unless the elapsed seconds are an exact
		// multiple. 61 seconds gives i=1, j=1 and "2分钟前", and 120 seconds also gives "2分钟前". 59
		// minutes and some seconds becomes one hour. Up to 60 seconds, including any future date,
		// reads as one minute ago.
		long diff = (nowTime - firstTime) / 1000;
		String s;
		if (diff <= 60) {
			s = "1分钟前";
		} else if (diff <= 60 * 60) {
			int i = (int) (diff / 60);
			int j = (int) (diff % 60);
			if (i == 60) {
				s = "1小时前";
			} else if (j == 0) {
				s = i + "分钟前";
			} else {
				s = i == 59 ? "1小时前" : (i + 1) + "分钟前";
			}
		} else if (diff <= 60 * 60 * 24) {
			int i = (int) (diff / 3600);
			int j = (int) (diff % 3600);
			if (i == 24) {
				s = "1天前";
			} else if (j == 0) {
				s = i + "小时前";
			} else {
				s = i == 23 ? "1天前" : (i + 1) + "小时前";
			}
		} else if (diff <= 60 * 60 * 24 * 7) {
			int i = (int) (diff / (3600 * 24));
			int j = (int) (diff % (3600 * 24));
			if (i == 7) {
				s = "1周前";
			} else if (j == 0) {
				s = i + "天前";
			} else {
				s = i == 6 ? "1周前" : (i + 1) + "天前";
			}
		} else {
			// Anything more than seven days back shows the plain date instead of a relative label.
			s = DateUtils.dateToString(firstDate, "yyyy-MM-dd");
		}
		return s;
	}

	public static boolean diffTime(Date date1, Date date2) {
		// True only when date1 is at least 30 seconds after date2; if date1 is earlier, the
		// difference is negative and the result is false.
		return date1.getTime() - date2.getTime() >= 30 * 1000;
	}

	public static String dateToString(Date date) {
		String s = "";
		if (date == null) {
			return s;
		}
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = df.format(date);
		} catch (Exception e) {
		}
		return s;
	}

	public static String dateToString(Date date, String pattern) {
		String s = "";
		if (date == null) {
			return s;
		}
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			s = df.format(date);
		} catch (Exception e) {
		}
		return s;
	}

	public static String dateToString(String date_str, String pattern) {
		String s = "";
		if (date_str == null) {
			return s;
		}
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			// The string is read in this class's yyyy-MM-dd HH:mm:ss form and written in the given
			// pattern. A string in another form makes the catch block return "".
			s = df.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_str));
		} catch (Exception e) {
		}
		return s;
	}

	public static Date getDateByStr(String str) {

		// A string that fails to parse, null included, leaves this current time as the result, so
		// callers can't tell bad input from now.
		Date date = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(str);
		} catch (Exception e) {
			System.out.println("String to Date error" + e.getMessage());
		}
		return date;
	}

	public static Date getDateByStr(String str, String format) {

		Date date = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(str);
		} catch (Exception e) {
			System.out.println("String to Date error" + e.getMessage());
		}
		return date;
	}

	public static String getShortTime(String str1) {
		Date date = getDateByStr(str1);
		Calendar cal = Calendar.getInstance();

		cal.setTime(date);

		// Calendar months start at 0, hence the +1. Each part is then zero-padded to two digits,
		// giving a form such as 03-07 09:05.
		int mMouth = cal.get(Calendar.MONTH) + 1;
		int mDay = cal.get(Calendar.DATE);
		int mHour = cal.get(Calendar.HOUR_OF_DAY);
		int mMinuts = cal.get(Calendar.MINUTE);

		String mMouthStr = mMouth + "";
		String mDayStr = mDay + "";
		String mHourStr = mHour + "";
		String mMinutsStr = mMinuts + "";
		if (mMouth < 10) {
			mMouthStr = "0" + mMouth;
		}
		if (mDay < 10) {
			mDayStr = "0" + mDay;
		}
		if (mHour < 10) {
			mHourStr = "0" + mHour;
		}
		if (mMinuts < 10) {
			mMinutsStr = "0" + mMinuts;
		}

		return mMouthStr + "-" + mDayStr + " " + mHourStr + ":" + mMinutsStr;
	}

	/**
	 * 将日期字符串转换为毫秒数
	 * 
	 * @param str
	 * @return
	 */
	public static long getDateByString(String str) {
		Date date = new Date();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(str);
		} catch (Exception e) {
			System.out.println("String to Date error" + e.getMessage());
		}
		// Milliseconds since the epoch; on a parse failure this is the time of the call.
		return date.getTime();
	}

}
