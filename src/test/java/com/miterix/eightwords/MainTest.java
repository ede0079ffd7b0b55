/*
 * Drives Main under Robolectric. Compute sends the picked values to ShowResult and keeps them for
 * the next start. A saved locale applies at start. The options menu has the home item disabled and
 * leads to the about dialog and the record list, and the back key on the list returns to Main.
 */
package com.miterix.eightwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void computeOpensChartWithInputAndKeepsIt() {
		Main main = start();
		((DatePicker) main.findViewById(R.id.date)).updateDate(1990, 4, 17);
		TimePicker time = main.findViewById(R.id.time);
		time.setHour(23);
		time.setMinute(45);
		((RadioButton) main.findViewById(R.id.female)).setChecked(true);
		main.findViewById(R.id.compute).performClick();

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowResult.class.getName(), intent.getComponent().getClassName());
		Bundle e = intent.getExtras();
		// Joins every extra into one string so a single assert covers them all. SECOND is always
		// 0, and SEX is F because the female button is checked.
		assertEquals("HOME 1990-5-17 23:45:0 F", e.getString("FROM") + " " + e.getInt("YEAR") + "-"
				+ e.getInt("MONTH") + "-" + e.getInt("DAY") + " " + e.getInt("HOUR") + ":"
				+ e.getInt("MINUTE") + ":" + e.getInt("SECOND") + " " + e.getString("SEX"));
		// The same intent fed to ShowResult labels hour 23 as night son.
		ShowResult chart = Robolectric.buildActivity(ShowResult.class, intent).setup().get();
		assertEquals("生日: 1990-05-17 23:45 (夜子)", ChartTest.text(chart, R.id.birthday));

		// A second Main reads the same preferences. saveInput stored month 5 and loadInput
		// subtracts one, so getMonth gives 4 again.
		Main again = start();
		DatePicker date = again.findViewById(R.id.date);
		time = again.findViewById(R.id.time);
		assertEquals("1990-4-17 23:45", date.getYear() + "-" + date.getMonth() + "-"
				+ date.getDayOfMonth() + " " + time.getHour() + ":" + time.getMinute());
		assertTrue(((RadioButton) again.findViewById(R.id.female)).isChecked());
	}

	@Test
	public void savedLocaleAppliesAtStart() {
		// The default locale is restored in finally, so any change to it made during start doesn't
		// reach later tests in the same JVM.
		Locale before = Locale.getDefault();
		try {
			// Saved before start(), so the loadLanguage call in onCreate finds Japan before the
			// layout is set.
			Util.saveLanguage(RuntimeEnvironment.getApplication(), Locale.JAPAN);
			assertEquals(Locale.JAPAN, start().getResources().getConfiguration().getLocales().get(0));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void menuLeadsToListAndAboutAndListBackKeyGoesHome() {
		Main main = start();
		RoboMenu menu = new RoboMenu(main);
		main.onPrepareOptionsMenu(menu);
		assertEquals(3, menu.size());
		assertFalse(menu.findItem(R.id.menu_home).isEnabled());

		// clickMenuItem goes through onOptionsItemSelected, which opens the about dialog through
		// showDialog and onCreateDialog.
		shadowOf(main).clickMenuItem(R.id.menu_about);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(main).clickMenuItem(R.id.menu_list);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowRecord.class.getName(), list.getComponent().getClassName());
		ShowRecord records = Robolectric.buildActivity(ShowRecord.class, list).setup().get();
		// The asserts below expect back on the list to start Main, not only to finish the list.
		records.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Main.class.getName(),
				shadowOf(records).getNextStartedActivity().getComponent().getClassName());
	}
}
