package com.miterix.eightwords;

import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * The lunar month and day of a Gregorian date. The conversion is the platform's ICU Chinese
 * calendar; both calendars run in GMT so the date is taken as given, whatever the device zone.
 */
public class ChineseCalendar {
	private final GregorianCalendar gregorian = new GregorianCalendar(TimeZone.GMT_ZONE);
	private final android.icu.util.ChineseCalendar chinese = new android.icu.util.ChineseCalendar(
			TimeZone.GMT_ZONE);
	private int chineseMonth;
	private int chineseDay;

	/**
	 * month is 1-12.
	 */
	public void setGregorian(int year, int month, int day) {
		gregorian.clear();
		gregorian.set(year, month - 1, day);
	}

	public void computeChineseFields() {
		chinese.setTimeInMillis(gregorian.getTimeInMillis());
		chineseMonth = chinese.get(android.icu.util.ChineseCalendar.MONTH) + 1;
		// A leap month is returned negative, e.g. the leap second month gives -2.
		if (chinese.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
			chineseMonth = -chineseMonth;
		}
		chineseDay = chinese.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
	}

	/**
	 * 1-12, negative for a leap month.
	 */
	public int getChineseMonth() {
		return chineseMonth;
	}

	public int getChineseDay() {
		return chineseDay;
	}
}
