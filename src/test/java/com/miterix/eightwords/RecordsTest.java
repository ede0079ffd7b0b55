/*
 * Exercises saved records. Save on a chart starts ShowRecord, whose rows show name, birthday and
 * sex. Tapping a row opens a dialog where item 0 reopens the chart and item 1 deletes the record.
 * save and choose drive those steps, and rows renders the adapter into one comparable string.
 */
package com.miterix.eightwords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/** Saves the chart under the name and opens the list that the save starts. */
	private static ShowRecord save(ShowResult chart, String name) {
		((EditText) chart.findViewById(R.id.record_name)).setText(name);
		chart.findViewById(R.id.save).performClick();
		// The list screen is only started by the save, so the captured intent is built into a live
		// activity.
		Intent list = shadowOf(chart).getNextStartedActivity();
		return Robolectric.buildActivity(ShowRecord.class, list).setup().get();
	}

	private static String rows(ShowRecord records) {
		ListView lv = records.findViewById(R.id.list);
		StringBuilder rows = new StringBuilder();
		// Each row is made with a null convertView, so it is inflated fresh. Rows end with ';'.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			rows.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.birthday)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.sex)).getText()).append(';');
		}
		return rows.toString();
	}

	/** Taps the first row and picks the item of the open/delete dialog. */
	private static void choose(ShowRecord records, int item) {
		ListView lv = records.findViewById(R.id.list);
		// A click at position 0 with a null view still fires the list's item listener. The id is
		// taken from the adapter.
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		// item is the index in the dialog's list: 0 opens, 1 deletes.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void saveFromHomeListsRecordsByName() {
		save(ChartTest.chart(2000, 1, 1, 12, "M"), "");
		ShowRecord records = save(ChartTest.chart(1990, 5, 17, 23, "F"), "Amy");
		// The empty name shows as 未命名. Amy is listed first although saved later, which matches
		// name order.
		assertEquals("Amy 1990-05-17 23:00 女;未命名 2000-01-01 12:00 男;", rows(records));
	}

	@Test
	public void openFromListPrefillsNameAndSaveRenames() {
		ShowRecord records = save(ChartTest.chart(2000, 1, 1, 12, "M"), "Bob");
		choose(records, 0);
		ShowResult chart = Robolectric
				.buildActivity(ShowResult.class, shadowOf(records).getNextStartedActivity())
				.setup().get();
		// A chart opened from the list comes prefilled with its record's name.
		assertEquals("Bob", ChartTest.text(chart, R.id.record_name));
		assertEquals("己卯 丙子 戊午 戊午", ChartTest.pillars(chart));
		// The list holds one row after saving as Carl, so the save renamed the record.
		assertEquals("Carl 2000-01-01 12:00 男;", rows(save(chart, "Carl")));
	}

	@Test
	public void deleteRemovesRow() {
		save(ChartTest.chart(2000, 1, 1, 12, "M"), "A");
		ShowRecord records = save(ChartTest.chart(2001, 1, 1, 12, "F"), "B");
		// The first row is A, since rows run by name. Deleting it leaves only B.
		choose(records, 1);
		assertEquals("B 2001-01-01 12:00 女;", rows(records));
	}
}
