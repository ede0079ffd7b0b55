/*
 * Takes a birth date and time, sex, optional name and record id from intent extras and fills the
 * result layout. ChineseCalendar supplies the lunar month and day, and FourColumns supplies the
 * column texts, elements, ten-god labels and the eight big-luck periods. The FROM extra sets the
 * mode: "RECORDS" prefills the name field, and save then updates the record by id. "HOME" makes
 * save create a new record. After saving, ShowRecord is opened. The options menu leads to Main, to
 * the record list or to the about dialog.
 */
package com.miterix.eightwords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ShowResult extends Activity {
	private String from;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private String sex;
	private String name;
	/**
	 * Taken from the "ID" extra. getInt returns 0 when the extra is absent; the value is used only
	 * when save updates an existing record.
	 */
	private int recordId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Expected to be "HOME" or "RECORDS". It is compared with equals in calcResult and on
		// save, so it must be present.
		from = extras.getString("FROM");
		year = extras.getInt("YEAR", 0);
		month = extras.getInt("MONTH", 0);
		day = extras.getInt("DAY", 0);
		hour = extras.getInt("HOUR", 0);
		minute = extras.getInt("MINUTE", 0);
		second = extras.getInt("SECOND", 0);
		sex = extras.getString("SEX");
		name = extras.getString("NAME");
		recordId = extras.getInt("ID");

		// The layout must be set before initButtons and calcResult, since both look up views by
		// id.
		setContentView(R.layout.result);

		initButtons();

		calcResult(year, month, day, hour, minute, second, sex);
	}

	/**
	 * Computes the chart once and writes every text field. The array-driven loops below stop at
	 * the length that FourColumns returns, so any view without an entry keeps its layout text.
	 */
	private void calcResult(int year, int month, int day, int hour, int minute,
			int second, String sex) {
		String[] chineseNumberArr = getResources().getStringArray(
				R.array.chinese_number);

		ChineseCalendar c = new ChineseCalendar();
		c.setGregorian(year, month, day);
		// getChineseMonth and getChineseDay are read only after this call.
		c.computeChineseFields();

		FourColumns fc = new FourColumns(year, month, day, hour, minute,
				second, this, sex);

		// Show Birthday
		String specialHour = "";
		// Hours 0 and 23 get a suffix from the morning_son or night_son string; any other hour
		// gets an empty suffix. Example: hour 23, minute 30 gives ": ...23:30 (" plus the
		// night_son text plus ")".
		if (hour == 0) {
			specialHour = " (" + this.getString(R.string.morning_son) + ")";
		}
		if (hour == 23) {
			specialHour = " (" + this.getString(R.string.night_son) + ")";
		}

		TextView birthdayTV = (TextView) findViewById(R.id.birthday);
		birthdayTV.setText(String.format(this.getString(R.string.birthday)
				+ ": %04d-%02d-%02d %02d:%02d" + specialHour, year, month, day,
				hour, minute));
		// Show Chinese Birthday
		TextView birthdayChineseTV = (TextView) findViewById(R.id.birthday_chinese);
		// Math.abs maps a negative month from getChineseMonth onto the same index as its positive
		// value, for example -4 and 4 both select chinese_number[4]. charAt(1) takes the second
		// character of the hour column text.
		birthdayChineseTV.setText(fc.getColumnYear()
				+ this.getString(R.string.year)
				+ chineseNumberArr[Math.abs(c.getChineseMonth())]
				+ this.getString(R.string.month)
				+ convertDay(c.getChineseDay()) + this.getString(R.string.day)
				+ fc.getColumnHour().charAt(1) + this.getString(R.string.hour));
		// Show Gender
		TextView sexTV = (TextView) findViewById(R.id.sex_value);
		if (sex.equals("M")) {
			sexTV.setText(R.string.male);
		} else {
			sexTV.setText(R.string.female);
		}

		// Calc Columns
		TextView colYearTV = (TextView) findViewById(R.id.col_year);
		colYearTV.setText(fc.getColumnYear());
		TextView colMonthTV = (TextView) findViewById(R.id.col_month);
		colMonthTV.setText(fc.getColumnMonth());
		TextView colDayTV = (TextView) findViewById(R.id.col_day);
		colDayTV.setText(fc.getColumnDay());
		TextView colHourTV = (TextView) findViewById(R.id.col_hour);
		colHourTV.setText(fc.getColumnHour());

		// Calc Sky Element
		TextView colYearSkyElementTV = (TextView) findViewById(R.id.col_year_sky_element);
		colYearSkyElementTV.setText(fc.getColumnYearSkyElement());
		TextView colMonthSkyElementTV = (TextView) findViewById(R.id.col_month_sky_element);
		colMonthSkyElementTV.setText(fc.getColumnMonthSkyElement());
		TextView colDaySkyElementTV = (TextView) findViewById(R.id.col_day_sky_element);
		colDaySkyElementTV.setText(fc.getColumnDaySkyElement());
		TextView colHourSkyElementTV = (TextView) findViewById(R.id.col_hour_sky_element);
		colHourSkyElementTV.setText(fc.getColumnHourSkyElement());

		TextView tmpTV;
		int[] tmpIdArr = new int[3];
		int i;

		// Calc Year Earth Element
		tmpIdArr[0] = R.id.col_year_earth_element1;
		tmpIdArr[1] = R.id.col_year_earth_element2;
		tmpIdArr[2] = R.id.col_year_earth_element3;
		// tmpIdArr holds three view ids, so each of these arrays can fill at most three views; a
		// longer array would run past tmpIdArr.
		for (i = 0; i < fc.getColumnYearEarthElement().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnYearEarthElement()[i]);
		}
		// Calc Month Earth Element
		tmpIdArr[0] = R.id.col_month_earth_element1;
		tmpIdArr[1] = R.id.col_month_earth_element2;
		tmpIdArr[2] = R.id.col_month_earth_element3;
		for (i = 0; i < fc.getColumnMonthEarthElement().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnMonthEarthElement()[i]);
		}
		// Calc Day Earth Element
		tmpIdArr[0] = R.id.col_day_earth_element1;
		tmpIdArr[1] = R.id.col_day_earth_element2;
		tmpIdArr[2] = R.id.col_day_earth_element3;
		for (i = 0; i < fc.getColumnDayEarthElement().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnDayEarthElement()[i]);
		}
		// Calc Hour Earth Element
		tmpIdArr[0] = R.id.col_hour_earth_element1;
		tmpIdArr[1] = R.id.col_hour_earth_element2;
		tmpIdArr[2] = R.id.col_hour_earth_element3;
		for (i = 0; i < fc.getColumnHourEarthElement().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnHourEarthElement()[i]);
		}

		// Calc Sky Ten God
		TextView colYearSkyTenGodTV = (TextView) findViewById(R.id.col_year_sky_ten_god);
		colYearSkyTenGodTV.setText(fc.getColumnYearSkyTenGod());
		TextView colMonthSkyTenGodTV = (TextView) findViewById(R.id.col_month_sky_ten_god);
		colMonthSkyTenGodTV.setText(fc.getColumnMonthSkyTenGod());
		TextView colDaySkyTenGodTV = (TextView) findViewById(R.id.col_day_sky_ten_god);
		// The day column's sky ten-god view is always set to empty, while the other three columns
		// take their values from FourColumns.
		colDaySkyTenGodTV.setText("");
		TextView colHourSkyTenGodTV = (TextView) findViewById(R.id.col_hour_sky_ten_god);
		colHourSkyTenGodTV.setText(fc.getColumnHourSkyTenGod());

		// Calc Year Earth Ten God
		tmpIdArr[0] = R.id.col_year_earth_ten_god1;
		tmpIdArr[1] = R.id.col_year_earth_ten_god2;
		tmpIdArr[2] = R.id.col_year_earth_ten_god3;
		for (i = 0; i < fc.getColumnYearEarthTenGod().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnYearEarthTenGod()[i]);
		}
		// Calc Month Ten God
		tmpIdArr[0] = R.id.col_month_earth_ten_god1;
		tmpIdArr[1] = R.id.col_month_earth_ten_god2;
		tmpIdArr[2] = R.id.col_month_earth_ten_god3;
		for (i = 0; i < fc.getColumnMonthEarthTenGod().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnMonthEarthTenGod()[i]);
		}
		// Calc Day Ten God
		tmpIdArr[0] = R.id.col_day_earth_ten_god1;
		tmpIdArr[1] = R.id.col_day_earth_ten_god2;
		tmpIdArr[2] = R.id.col_day_earth_ten_god3;
		for (i = 0; i < fc.getColumnDayEarthTenGod().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnDayEarthTenGod()[i]);
		}
		// Calc Hour Ten God
		tmpIdArr[0] = R.id.col_hour_earth_ten_god1;
		tmpIdArr[1] = R.id.col_hour_earth_ten_god2;
		tmpIdArr[2] = R.id.col_hour_earth_ten_god3;
		for (i = 0; i < fc.getColumnHourEarthTenGod().length; i++) {
			tmpTV = (TextView) findViewById(tmpIdArr[i]);
			tmpTV.setText(fc.getColumnHourEarthTenGod()[i]);
		}

		// Calc Big Luck Ages
		int[] bigLuckIdArr = new int[8];
		bigLuckIdArr[0] = R.id.big_luck_age1;
		bigLuckIdArr[1] = R.id.big_luck_age2;
		bigLuckIdArr[2] = R.id.big_luck_age3;
		bigLuckIdArr[3] = R.id.big_luck_age4;
		bigLuckIdArr[4] = R.id.big_luck_age5;
		bigLuckIdArr[5] = R.id.big_luck_age6;
		bigLuckIdArr[6] = R.id.big_luck_age7;
		bigLuckIdArr[7] = R.id.big_luck_age8;
		// Each big-luck period starts ten years after the previous one. Example: a start age of 4
		// gives 4, 14, 24 and so on up to 74.
		for (i = 0; i < 8; i++) {
			tmpTV = (TextView) findViewById(bigLuckIdArr[i]);
			tmpTV.setText(Integer.toString(fc.getBigLuckStartAge() + i * 10));
		}

		// Calc Big Luck Sky Earth
		bigLuckIdArr[0] = R.id.big_luck_sky_earth1;
		bigLuckIdArr[1] = R.id.big_luck_sky_earth2;
		bigLuckIdArr[2] = R.id.big_luck_sky_earth3;
		bigLuckIdArr[3] = R.id.big_luck_sky_earth4;
		bigLuckIdArr[4] = R.id.big_luck_sky_earth5;
		bigLuckIdArr[5] = R.id.big_luck_sky_earth6;
		bigLuckIdArr[6] = R.id.big_luck_sky_earth7;
		bigLuckIdArr[7] = R.id.big_luck_sky_earth8;
		for (i = 0; i < 8; i++) {
			tmpTV = (TextView) findViewById(bigLuckIdArr[i]);
			// getBigLuckSkyEarth must return at least eight entries, one for each period view.
			tmpTV.setText(fc.getBigLuckSkyEarth()[i]);
		}

		// Only a record opened from the list prefills its name; from "HOME" the field keeps its
		// layout content.
		if (from.equals("RECORDS")) {
			EditText recordNameET = (EditText) this
					.findViewById(R.id.record_name);
			recordNameET.setText(name);
		}

		TextView descriptionTV = (TextView) findViewById(R.id.day_description);
		// getColumnDaySkyIndex selects the entry of the heavenly_stems_description array that is
		// shown as the description.
		descriptionTV.setText(getResources().getStringArray(
				R.array.heavenly_stems_description)[fc.getColumnDaySkyIndex()]);
	}

	/**
	 * Builds the Chinese day-of-month name from chinese_number entries. Days 1 to 10 use the
	 * "first" prefix plus entry[day], so 5 gives first+[5]. Days 11 to 19 give [10]+[day%10], so
	 * 15 gives [10][5]. Day 20 gives [2][10], and days 21 to 29 give [2][10][day%10]. Day 30 gives
	 * [3][10], and any larger day gives [3][10][1].
	 */
	private String convertDay(int day) {
		String[] chineseNumberArr = getResources().getStringArray(
				R.array.chinese_number);

		if (day <= 10) {
			return this.getString(R.string.first) + chineseNumberArr[day];
		}
		if (day < 20) {
			return chineseNumberArr[10] + chineseNumberArr[day % 10];
		}
		if (day == 20) {
			return chineseNumberArr[2] + chineseNumberArr[10];
		}
		if (day < 30) {
			return chineseNumberArr[2] + chineseNumberArr[10]
					+ chineseNumberArr[day % 10];
		}
		if (day == 30) {
			return chineseNumberArr[3] + chineseNumberArr[10];
		}

		return chineseNumberArr[3] + chineseNumberArr[10]
				+ chineseNumberArr[1];
	}

	private void initButtons() {
		Button backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText recordNameET = (EditText) ShowResult.this
						.findViewById(R.id.record_name);
				String recordName = recordNameET.getText().toString();
				// An empty name is saved under the untitled string.
				if (recordName != null && recordName.length() == 0) {
					recordName = getString(R.string.untitled);
				}

				// A new DbAdapter is opened on every save and closed after it.
				DbAdapter dbHelper = new DbAdapter(getBaseContext());
				dbHelper.open();
				// Only "HOME" creates a new row with the full birth data. Any other FROM value
				// updates just the name of recordId.
				if (from.equals("HOME")) {
					dbHelper.createRecord(recordName, sex, year, month, day,
							hour, minute, second);
				} else {
					dbHelper.updateRecord(recordId, recordName);
				}
				dbHelper.close();

				// After saving, the record list is opened; this activity is not finished.
				Intent i = new Intent(getApplication(), ShowRecord.class);
				startActivityForResult(i, 0);
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			Intent i = new Intent(getApplication(), Main.class);
			startActivityForResult(i, 0);
			finish();
			break;
		case R.id.menu_list:
			Intent i1 = new Intent(getApplication(), ShowRecord.class);
			// Unlike the home item, opening the list leaves this activity in place.
			startActivityForResult(i1, 0);
			break;
		case R.id.menu_about:
			showDialog(Const.DIALOG_ABOUT);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case Const.DIALOG_ABOUT:
			final View aboutV = LayoutInflater.from(this)
					.inflate(R.layout.dialog_about, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(aboutV)
					.setTitle(R.string.about)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The cached dialog is removed so the about dialog is rebuilt through onCreateDialog on
		// each showDialog.
		removeDialog(id);
	}

}
