/*
 * Builds ShowResult under Robolectric from the extras Main sends, then checks the rendered text:
 * the four pillars, dates, elements, ten gods and big luck. It also checks the year turning at
 * start of spring, the two son hours, the female big-luck direction and a leap-month lunar date.
 * chart, text and pillars are static and package-visible, so MainTest and RecordsTest reuse them.
 */
package com.miterix.eightwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/** Opens the chart as Main does. */
	static ShowResult chart(int year, int month, int day, int hour, String sex) {
		// MONTH is 1-12, the way Main sends it after adding one to the DatePicker month. setup()
		// runs create through resume, so every view is filled before it returns.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowResult.class);
		i.putExtra("FROM", "HOME");
		i.putExtra("YEAR", year);
		i.putExtra("MONTH", month);
		i.putExtra("DAY", day);
		i.putExtra("HOUR", hour);
		i.putExtra("MINUTE", 0);
		i.putExtra("SECOND", 0);
		i.putExtra("SEX", sex);
		return Robolectric.buildActivity(ShowResult.class, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the year, month, day and hour columns with single spaces, in the order the expected
	 * strings use.
	 */
	static String pillars(Activity a) {
		return text(a, R.id.col_year) + " " + text(a, R.id.col_month) + " "
				+ text(a, R.id.col_day) + " " + text(a, R.id.col_hour);
	}

	@Test
	public void showsChartAndBackCloses() {
		ShowResult a = chart(2000, 1, 1, 12, "M");
		assertEquals("己卯 丙子 戊午 戊午", pillars(a));
		assertEquals("生日: 2000-01-01 12:00", text(a, R.id.birthday));
		assertEquals("己卯年十一月二十五日午時", text(a, R.id.birthday_chinese));
		assertEquals("男", text(a, R.id.sex_value));
		assertEquals("土", text(a, R.id.col_day_sky_element));
		assertEquals("丁火", text(a, R.id.col_day_earth_element1));
		assertEquals("偏印", text(a, R.id.col_month_sky_ten_god));
		assertEquals("乙亥", text(a, R.id.big_luck_sky_earth1));
		assertTrue(text(a, R.id.day_description).startsWith("戊"));
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void yearPillarTurnsAtStartOfSpring() {
		// The year pillar is still 癸卯 on Jan 1 and Feb 3 2024 and is 甲辰 by Feb 5. So the year
		// turns at start of spring, not on Jan 1.
		assertEquals("癸卯", text(chart(2024, 1, 1, 12, "M"), R.id.col_year));
		assertEquals("癸卯", text(chart(2024, 2, 3, 12, "M"), R.id.col_year));
		assertEquals("甲辰", text(chart(2024, 2, 5, 12, "M"), R.id.col_year));
	}

	@Test
	public void sonHoursAtMidnight() {
		ShowResult night = chart(2000, 1, 1, 23, "M");
		// charAt(1) is the branch of the hour pillar. Hour 23 and hour 0 both give 子, and only the
		// birthday line tells night son from morning son.
		assertEquals('子', text(night, R.id.col_hour).charAt(1));
		assertTrue(text(night, R.id.birthday).endsWith("23:00 (夜子)"));
		ShowResult morning = chart(2000, 1, 1, 0, "M");
		assertEquals('子', text(morning, R.id.col_hour).charAt(1));
		assertTrue(text(morning, R.id.birthday).endsWith("00:00 (早子)"));
	}

	@Test
	public void bigLuckRunsTheOtherWayForFemale() {
		ShowResult female = chart(2000, 1, 1, 12, "F");
		// The month pillar is 丙子. The female first big luck 丁丑 is the next pair in the sixty-pair
		// cycle, while the male 乙亥 is the previous one. The starting ages also differ.
		assertEquals("丁丑", text(female, R.id.big_luck_sky_earth1));
		assertEquals("女", text(female, R.id.sex_value));
		assertNotEquals(text(female, R.id.big_luck_age1),
				text(chart(2000, 1, 1, 12, "M"), R.id.big_luck_age1));
	}

	@Test
	public void leapMonthShowsItsNumber() {
		// This date opens the leap second month, which ChineseCalendar reports as -2. The lunar
		// date still reads 二月.
		assertEquals("癸卯年二月初一日午時", text(chart(2023, 3, 22, 12, "M"), R.id.birthday_chinese));
	}
}
