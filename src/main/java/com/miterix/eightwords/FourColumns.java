/*
 * Computes a four-column chart from one birth moment: year, month, day and hour columns as
 * sky-plus-earth name strings with their indices, then the element of each sky entry, the element
 * of each sky index listed for each earth index, ten-god labels measured against the day sky
 * index, and eight luck entries with a start age. Names come from Android string-array resources
 * through the stored Context, and solar-term dates come from SolarTerms. The constructor fills
 * birthday and runs calcAll. Later steps read the indices that calcFourColumns writes, so it must
 * run first. Setters only overwrite the stored field.
 */
package com.miterix.eightwords;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds every derived value as a field. A new instance is needed for a different birth moment,
 * because birthday is only set in the constructor.
 */
public class FourColumns {

	/**
	 * Each column string is a sky name followed by an earth name, or one entry of the year60
	 * array.
	 */
	private String columnYear;
	private String columnMonth;
	private String columnDay;
	private String columnHour;

	/**
	 * Sky indices index heavenly_stems and heavenly_stems_element, and later steps expect them in
	 * 0..9.
	 */
	private int columnYearSkyIndex;
	private int columnMonthSkyIndex;
	private int columnDaySkyIndex;
	private int columnHourSkyIndex;

	/**
	 * Earth indices index earthly_branches and earthToSkyArr, and later steps expect them in
	 * 0..11.
	 */
	private int columnYearEarthIndex;
	private int columnMonthEarthIndex;
	private int columnDayEarthIndex;
	private int columnHourEarthIndex;

	private String columnYearSkyElement;
	private String columnMonthSkyElement;
	private String columnDaySkyElement;
	private String columnHourSkyElement;

	/**
	 * Each array has one entry per sky index listed in earthToSkyArr for that column's earth
	 * index, so it has 1 to 3 entries.
	 */
	private String[] columnYearEarthElement;
	private String[] columnMonthEarthElement;
	private String[] columnDayEarthElement;
	private String[] columnHourEarthElement;

	private String columnYearSkyTenGod;
	private String columnMonthSkyTenGod;
	private String columnDaySkyTenGod;
	private String columnHourSkyTenGod;

	private String[] columnYearEarthTenGod;
	private String[] columnMonthEarthTenGod;
	private String[] columnDayEarthTenGod;
	private String[] columnHourEarthTenGod;

	/**
	 * Eight sky-plus-earth strings counted outward from the month column, filled by calcBigLuck.
	 */
	private String[] bigLuckSkyEarth;

	/**
	 * Whole number of years, derived from a day gap divided by three.
	 */
	private int bigLuckStartAge;

	private Context context;

	/**
	 * Compared with "F" in calcBigLuck, so it must not be null. Any other value keeps the
	 * direction unflipped.
	 */
	private String sex;

	/**
	 * Row r lists the sky indices tied to earth index r. There are 12 rows of 1 to 3 entries each,
	 * and every entry is in 0..9.
	 */
	private int[][] earthToSkyArr = new int[][] { { 9 }, { 5, 7, 9 },
			{ 0, 2, 4 }, { 1 }, { 1, 4, 9 }, { 2, 4, 6 }, { 3, 5 },
			{ 1, 3, 5 }, { 4, 6, 8 }, { 7 }, { 3, 4, 7 }, { 0, 8 } };

	private Calendar birthday = Calendar.getInstance();

	/**
	 * Month is 1-based here. Every computed field is filled before the constructor returns.
	 */
	public FourColumns(int year, int month, int date, int hour, int min,
			int sec, Context context, String sex) {
		// Calendar months are zero-based, hence month - 1.
		birthday.set(year, month - 1, date, hour, min, sec);

		this.context = context;

		this.sex = sex;

		calcAll();
	}

	/**
	 * calcElements, calcTenGod and calcBigLuck all read the indices set by calcFourColumns, so
	 * this order must be kept.
	 */
	public void calcAll() {
		calcFourColumns();
		calcElements();
		calcTenGod();

		calcBigLuck();
	}

	/**
	 * The direction is +1 for an even year sky index and -1 for an odd one, reversed for "F".
	 * Entry i steps i+1 places from the month column in that direction. For example, month sky 2
	 * and earth 2 with dir -1 give entry 0 as sky 1, earth 1.
	 */
	private void calcBigLuck() {
		String[] tSky = context.getResources().getStringArray(
				R.array.heavenly_stems);

		String[] tEarth = context.getResources().getStringArray(
				R.array.earthly_branches);

		int dir = 1;

		if (columnYearSkyIndex % 2 == 0) {
			dir = 1;
		} else {
			dir = -1;
		}

		if (sex.equals("F")) {
			dir *= -1;
		}

		// The + 10 and + 12 in the backward branch keep the indices non-negative before the
		// modulo, since Java's % keeps the sign.
		bigLuckSkyEarth = new String[8];

		for (int i = 0; i < 8; i++) {
			if (dir > 0) {
				bigLuckSkyEarth[i] = tSky[(columnMonthSkyIndex + i + 1) % 10]
						+ tEarth[(columnMonthEarthIndex + i + 1) % 12];
			} else {
				bigLuckSkyEarth[i] = tSky[(columnMonthSkyIndex - i - 1 + 10) % 10]
						+ tEarth[(columnMonthEarthIndex - i - 1 + 12) % 12];
			}
		}

		SolarTerms st = new SolarTerms();
		st.calculate24SolarTerm(birthday.get(Calendar.YEAR) - 1);
		Date[] prevYearTerms = st.getSolarTerms();

		st = new SolarTerms();
		st.calculate24SolarTerm(birthday.get(Calendar.YEAR));
		Date[] yearTerms = st.getSolarTerms();

		// Odd-indexed terms only: prevYearTerms 17, 19, 21, 23 fill slots 0..3, and yearTerms 1,
		// 3, ..., 19 fill slots 4..13 (i*2-7). This gives a time-ordered list to search from
		// either end.
		Date[] stArr = new Date[14];

		for (int i = 0; i < 14; i++) {
			if (i <= 3) {
				stArr[i] = prevYearTerms[i * 2 + 17];
			} else {
				stArr[i] = yearTerms[i * 2 - 7];
			}
		}

		Log.v("FC", "direction = " + dir);

		// Stays 0 when no term qualifies, which makes the start age 0.
		int diff = 0;

		if (dir > 0) {
			for (int i = 0; i < 14; i++) {
				// Forward searches for the first later term; backward searches from the end for
				// the latest earlier term. The cast drops any part day (1000*3600*24 is 86,400,000
				// and fits in an int).
				if (stArr[i].compareTo(birthday.getTime()) > 0) {
					diff = (int) ((stArr[i].getTime() - birthday.getTime()
							.getTime()) / (1000 * 3600 * 24));
					break;
				}
			}
		} else {
			for (int i = 13; i >= 0; i--) {
				if (birthday.getTime().compareTo(stArr[i]) > 0) {
					diff = (int) ((birthday.getTime().getTime() - stArr[i]
							.getTime()) / (1000 * 3600 * 24));
					break;
				}
			}
		}

		Log.v("FC", "diff = " + diff);

		// Three days count as one year, rounding up only on a remainder of 2. For example, diff 14
		// gives 5 and diff 13 gives 4.
		if (diff % 3 == 2) {
			bigLuckStartAge = diff / 3 + 1;
		} else {
			bigLuckStartAge = diff / 3;
		}
	}

	/**
	 * A sky entry gets only its element name. An earth entry gets, for each listed sky index, that
	 * sky's name joined to its element.
	 */
	private void calcElements() {
		String[] tSky = context.getResources().getStringArray(
				R.array.heavenly_stems);

		String[] tElement = context.getResources().getStringArray(
				R.array.heavenly_stems_element);

		columnYearSkyElement = tElement[columnYearSkyIndex];
		columnYearEarthElement = new String[earthToSkyArr[columnYearEarthIndex].length];

		for (int i = 0; i < columnYearEarthElement.length; i++) {
			columnYearEarthElement[i] = tSky[earthToSkyArr[columnYearEarthIndex][i]]
					+ tElement[earthToSkyArr[columnYearEarthIndex][i]];
		}

		columnMonthSkyElement = tElement[columnMonthSkyIndex];
		columnMonthEarthElement = new String[earthToSkyArr[columnMonthEarthIndex].length];

		for (int i = 0; i < columnMonthEarthElement.length; i++) {
			columnMonthEarthElement[i] = tSky[earthToSkyArr[columnMonthEarthIndex][i]]
					+ tElement[earthToSkyArr[columnMonthEarthIndex][i]];
		}

		columnDaySkyElement = tElement[columnDaySkyIndex];
		columnDayEarthElement = new String[earthToSkyArr[columnDayEarthIndex].length];

		for (int i = 0; i < columnDayEarthElement.length; i++) {
			columnDayEarthElement[i] = tSky[earthToSkyArr[columnDayEarthIndex][i]]
					+ tElement[earthToSkyArr[columnDayEarthIndex][i]];
		}

		columnHourSkyElement = tElement[columnHourSkyIndex];
		columnHourEarthElement = new String[earthToSkyArr[columnHourEarthIndex].length];

		for (int i = 0; i < columnHourEarthElement.length; i++) {
			columnHourEarthElement[i] = tSky[earthToSkyArr[columnHourEarthIndex][i]]
					+ tElement[earthToSkyArr[columnHourEarthIndex][i]];
		}
	}

	/**
	 * Sets all column strings and indices. The day column depends only on the calendar year and
	 * day of year, and the hour column builds on the day index.
	 */
	public void calcFourColumns() {
		String[] t60 = context.getResources().getStringArray(R.array.year60);

		String[] tSky = context.getResources().getStringArray(
				R.array.heavenly_stems);

		String[] tEarth = context.getResources().getStringArray(
				R.array.earthly_branches);

		int year = birthday.get(Calendar.YEAR);

		SolarTerms st = new SolarTerms();
		st.calculate24SolarTerm(year - 1);
		Date[] stArr = st.getSolarTerms();

		int stdYear = year;

		// stArr holds the terms of year - 1. When its entry 21 is still after the birth, the year
		// column uses year - 1. For example, year 1984 otherwise gives (1980 % 60) = 0: sky 0,
		// earth 0.
		if (stArr[21].compareTo(birthday.getTime()) > 0) {
			columnYear = t60[(year - 4 - 1) % 60];
			columnYearSkyIndex = ((year - 4 - 1) % 60) % 10;
			columnYearEarthIndex = ((year - 4 - 1) % 60) % 12;

			stdYear = year - 1;
		} else {
			columnYear = t60[(year - 4) % 60];
			columnYearSkyIndex = ((year - 4) % 60) % 10;
			columnYearEarthIndex = ((year - 4) % 60) % 12;
			stdYear = year;
		}

		// For stdYear ≥ 4 this is always even, 0..8. For example, 1984 gives 2, 1985 gives 4 and
		// 1988 gives 0.
		int monthStartSkyIndex = ((stdYear - 4) % 5 * 2 + 2) % 10;

		// True exactly in the branch above where stdYear was left equal to year.
		if (stdYear >= year) {
			st = new SolarTerms();
			st.calculate24SolarTerm(stdYear);
			// Only reached when the birth is on or after stArr[21] of the previous year. monthTerms
			// holds that year's terms 21..23 and then this year's 0..20, so monthTerms[i] for even i
			// is a month-opening term.
			Date[] stdYearTerms = st.getSolarTerms();

			Date[] monthTerms = new Date[24];

			for (int i = 21; i < 21 + 24; i++) {
				if (i < 24) {
					monthTerms[i - 21] = stArr[i];
				} else {
					monthTerms[i - 21] = stdYearTerms[i - 24];
				}
			}

			// Even slots only, so the first later term found at slot i gives month earth index
			// (i/2 + 1) % 12. For example, i=2 gives 2, and i=0 gives 1. If no term in monthTerms is
			// after the birth, the month fields keep their earlier values.
			for (int i = 0; i <= 24; i += 2) {
				if (monthTerms[i].compareTo(birthday.getTime()) > 0) {
					columnMonth = tSky[(monthStartSkyIndex + i / 2 - 1) % 10]
							+ tEarth[(2 + i / 2 - 1) % 12];
					columnMonthSkyIndex = (monthStartSkyIndex + i / 2 - 1) % 10;
					columnMonthEarthIndex = (2 + i / 2 - 1) % 12;
					break;
				}
			}
		} else {
			// Birth is before stArr[21]: earth 0 if before stArr[19], otherwise earth 1.
			// monthStartSkyIndex + 1 stays ≤ 9 because the start index is at most 8.
			if (stArr[19].compareTo(birthday.getTime()) > 0) {
				columnMonth = tSky[monthStartSkyIndex] + tEarth[0];
				columnMonthSkyIndex = monthStartSkyIndex;
				columnMonthEarthIndex = 0;
			} else {
				columnMonth = tSky[monthStartSkyIndex + 1] + tEarth[1];
				columnMonthSkyIndex = monthStartSkyIndex + 1;
				columnMonthEarthIndex = 1;
			}
		}

		int n;

		// Counts days from a base year, giving 5 per year, one more per four years, and the day of
		// year, then takes the result mod 60 and subtracts 1. For example, 2001 day 1 gives
		// (0+0+1)%60-1 = 0, and 1901 day 1 gives 15.
		if (year >= 1901 && year <= 2000) {
			n = (((((year - 1900 - 1) * 5 + (year - 1900 - 1) / 4) + birthday
					.get(Calendar.DAY_OF_YEAR)) + 15) % 60) - 1;
		} else {
			n = (((((year - 2000 - 1) * 5 + (year - 2000 - 1) / 4) + birthday
					.get(Calendar.DAY_OF_YEAR)) + 0) % 60) - 1;
		}

		// A sum that is a multiple of 60 yields -1 here, which wraps to the last of the 60
		// entries.
		if (n < 0) {
			n = 59;
		}

		columnDay = t60[n];

		columnDaySkyIndex = n % 10;
		columnDayEarthIndex = n % 12;

		// Two-hour slots. Hour 0 gives 0, hours 1–2 give 1, and hour 23 gives 12, which % 12 turns
		// back to earth 0.
		int t = (birthday.get(Calendar.HOUR_OF_DAY) + 1) / 2;

		// For example, n = 3 gives start sky 6, so hour 5 (t = 3) gives sky 9, earth 3.
		int dayStartSkyIndex = (((n % 10) * 2) % 10);

		columnHour = tSky[(dayStartSkyIndex + t) % 10] + tEarth[(t) % 12];

		columnHourSkyIndex = (dayStartSkyIndex + t) % 10;
		columnHourEarthIndex = t % 12;

	}

	/**
	 * Every label compares against columnDaySkyIndex, so the day sky label is left empty rather
	 * than comparing the day with itself.
	 */
	private void calcTenGod() {
		/*
		 * Ten gods by element offset from the day stem, same polarity first,
		 * opposite polarity second: +0 比肩/劫財, +1 食神/傷官, +2 偏財/正財,
		 * +3 七殺/正官, +4 偏印/正印.
		 */

		columnYearSkyTenGod = getTenGod(columnDaySkyIndex, columnYearSkyIndex);
		columnMonthSkyTenGod = getTenGod(columnDaySkyIndex, columnMonthSkyIndex);
		columnDaySkyTenGod = "";
		columnHourSkyTenGod = getTenGod(columnDaySkyIndex, columnHourSkyIndex);

		// One label per sky index listed for the column's earth index, in the same order as the
		// matching earth element array.
		columnYearEarthTenGod = new String[earthToSkyArr[columnYearEarthIndex].length];

		for (int i = 0; i < columnYearEarthTenGod.length; i++) {
			columnYearEarthTenGod[i] = getTenGod(columnDaySkyIndex,
					earthToSkyArr[columnYearEarthIndex][i]);
		}

		columnMonthEarthTenGod = new String[earthToSkyArr[columnMonthEarthIndex].length];

		for (int i = 0; i < columnMonthEarthTenGod.length; i++) {
			columnMonthEarthTenGod[i] = getTenGod(columnDaySkyIndex,
					earthToSkyArr[columnMonthEarthIndex][i]);
		}

		columnDayEarthTenGod = new String[earthToSkyArr[columnDayEarthIndex].length];

		for (int i = 0; i < columnDayEarthTenGod.length; i++) {
			columnDayEarthTenGod[i] = getTenGod(columnDaySkyIndex,
					earthToSkyArr[columnDayEarthIndex][i]);
		}

		columnHourEarthTenGod = new String[earthToSkyArr[columnHourEarthIndex].length];

		for (int i = 0; i < columnHourEarthTenGod.length; i++) {
			columnHourEarthTenGod[i] = getTenGod(columnDaySkyIndex,
					earthToSkyArr[columnHourEarthIndex][i]);
		}
	}

	/**
	 * Indices are grouped in pairs (index / 2) and parity (index % 2). The pair offset from the
	 * day, mod 5, picks the branch. For indices 0..9 one branch always matches, and outside that
	 * range the result can stay "". For example, day 0 and other 5 give pair offset 2 with
	 * differing parity, so 正財.
	 */
	private String getTenGod(int dayIndex, int otherIndex) {
		String result = "";

		// Same pair means same index or its partner of the other parity.
		if (dayIndex / 2 == otherIndex / 2) {
			if (dayIndex == otherIndex) {
				result = "比肩";
			} else {
				result = "劫財";
			}
		} else if ((dayIndex / 2 + 1) % 5 == otherIndex / 2) {
			if (dayIndex % 2 == otherIndex % 2) {
				result = "食神";
			} else {
				result = "傷官";
			}
		} else if ((dayIndex / 2 + 2) % 5 == otherIndex / 2) {
			if (dayIndex % 2 == otherIndex % 2) {
				result = "偏財";
			} else {
				result = "正財";
			}
		} else if ((dayIndex / 2 + 3) % 5 == otherIndex / 2) {
			if (dayIndex % 2 == otherIndex % 2) {
				result = "七殺";
			} else {
				result = "正官";
			}
		} else if ((dayIndex / 2 + 4) % 5 == otherIndex / 2) {
			if (dayIndex % 2 == otherIndex % 2) {
				result = "偏印";
			} else {
				result = "正印";
			}
		}

		return result;
	}

	/**
	 * Array getters below return the stored array itself. Setters replace one field and recompute
	 * nothing else, and calcAll overwrites them from birthday.
	 */
	public String getColumnYear() {
		return columnYear;
	}

	public void setColumnYear(String columnYear) {
		this.columnYear = columnYear;
	}

	public String getColumnMonth() {
		return columnMonth;
	}

	public void setColumnMonth(String columnMonth) {
		this.columnMonth = columnMonth;
	}

	public String getColumnDay() {
		return columnDay;
	}

	public void setColumnDay(String columnDay) {
		this.columnDay = columnDay;
	}

	public String getColumnHour() {
		return columnHour;
	}

	public void setColumnHour(String columnHour) {
		this.columnHour = columnHour;
	}

	public String getColumnYearSkyElement() {
		return columnYearSkyElement;
	}

	public void setColumnYearSkyElement(String columnYearSkyElement) {
		this.columnYearSkyElement = columnYearSkyElement;
	}

	public String getColumnMonthSkyElement() {
		return columnMonthSkyElement;
	}

	public void setColumnMonthSkyElement(String columnMonthSkyElement) {
		this.columnMonthSkyElement = columnMonthSkyElement;
	}

	public String getColumnDaySkyElement() {
		return columnDaySkyElement;
	}

	public void setColumnDaySkyElement(String columnDaySkyElement) {
		this.columnDaySkyElement = columnDaySkyElement;
	}

	public String getColumnHourSkyElement() {
		return columnHourSkyElement;
	}

	public void setColumnHourSkyElement(String columnHourSkyElement) {
		this.columnHourSkyElement = columnHourSkyElement;
	}

	public String[] getColumnYearEarthElement() {
		return columnYearEarthElement;
	}

	public void setColumnYearEarthElement(String[] columnYearEarthElement) {
		this.columnYearEarthElement = columnYearEarthElement;
	}

	public String[] getColumnMonthEarthElement() {
		return columnMonthEarthElement;
	}

	public void setColumnMonthEarthElement(String[] columnMonthEarthElement) {
		this.columnMonthEarthElement = columnMonthEarthElement;
	}

	public String[] getColumnDayEarthElement() {
		return columnDayEarthElement;
	}

	public void setColumnDayEarthElement(String[] columnDayEarthElement) {
		this.columnDayEarthElement = columnDayEarthElement;
	}

	public String[] getColumnHourEarthElement() {
		return columnHourEarthElement;
	}

	public void setColumnHourEarthElement(String[] columnHourEarthElement) {
		this.columnHourEarthElement = columnHourEarthElement;
	}

	public String getColumnYearSkyTenGod() {
		return columnYearSkyTenGod;
	}

	public void setColumnYearSkyTenGod(String columnYearSkyTenGod) {
		this.columnYearSkyTenGod = columnYearSkyTenGod;
	}

	public String getColumnMonthSkyTenGod() {
		return columnMonthSkyTenGod;
	}

	public void setColumnMonthSkyTenGod(String columnMonthSkyTenGod) {
		this.columnMonthSkyTenGod = columnMonthSkyTenGod;
	}

	public String getColumnDaySkyTenGod() {
		return columnDaySkyTenGod;
	}

	public void setColumnDaySkyTenGod(String columnDaySkyTenGod) {
		this.columnDaySkyTenGod = columnDaySkyTenGod;
	}

	public String getColumnHourSkyTenGod() {
		return columnHourSkyTenGod;
	}

	public void setColumnHourSkyTenGod(String columnHourSkyTenGod) {
		this.columnHourSkyTenGod = columnHourSkyTenGod;
	}

	public String[] getColumnYearEarthTenGod() {
		return columnYearEarthTenGod;
	}

	public void setColumnYearEarthTenGod(String[] columnYearEarthTenGod) {
		this.columnYearEarthTenGod = columnYearEarthTenGod;
	}

	public String[] getColumnMonthEarthTenGod() {
		return columnMonthEarthTenGod;
	}

	public void setColumnMonthEarthTenGod(String[] columnMonthEarthTenGod) {
		this.columnMonthEarthTenGod = columnMonthEarthTenGod;
	}

	public String[] getColumnDayEarthTenGod() {
		return columnDayEarthTenGod;
	}

	public void setColumnDayEarthTenGod(String[] columnDayEarthTenGod) {
		this.columnDayEarthTenGod = columnDayEarthTenGod;
	}

	public String[] getColumnHourEarthTenGod() {
		return columnHourEarthTenGod;
	}

	public void setColumnHourEarthTenGod(String[] columnHourEarthTenGod) {
		this.columnHourEarthTenGod = columnHourEarthTenGod;
	}

	public String[] getBigLuckSkyEarth() {
		return bigLuckSkyEarth;
	}

	public void setBigLuckSkyEarth(String[] bigLuckSkyEarth) {
		this.bigLuckSkyEarth = bigLuckSkyEarth;
	}

	public int getBigLuckStartAge() {
		return bigLuckStartAge;
	}

	public void setBigLuckStartAge(int bigLuckStartAge) {
		this.bigLuckStartAge = bigLuckStartAge;
	}

	/**
	 * The only index exposed, so callers can make their own comparisons against the day sky.
	 */
	public int getColumnDaySkyIndex() {
		return columnDaySkyIndex;
	}

	public void setColumnDaySkyIndex(int columnDaySkyIndex) {
		this.columnDaySkyIndex = columnDaySkyIndex;
	}

}
