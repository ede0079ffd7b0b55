/*
 * The launcher activity. Takes the birth date, time and sex, and on compute saves them as the last
 * input and opens ShowResult with FROM set to "HOME". The last input is shown again on the next
 * start. The options menu leads to the record list or to the about dialog.
 */
package com.miterix.eightwords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

public class Main extends Activity {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private RadioButton maleRB;
	private RadioButton femaleRB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved locale is applied before the layout reads its strings.
		Util.loadLanguage(this);
		setContentView(R.layout.main);

		datePicker = (DatePicker) findViewById(R.id.date);
		timePicker = (TimePicker) findViewById(R.id.time);
		// Hours 0 and 23 give the morning and night son hours, so all 24 are shown.
		timePicker.setIs24HourView(true);
		maleRB = (RadioButton) findViewById(R.id.male);
		femaleRB = (RadioButton) findViewById(R.id.female);

		loadInput();

		Button computeBtn = (Button) findViewById(R.id.compute);
		computeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveInput();

				Intent i = new Intent(getApplication(), ShowResult.class);
				i.putExtra("FROM", "HOME");
				i.putExtra("YEAR", datePicker.getYear());
				// DatePicker months are 0-based; ShowResult takes 1-12.
				i.putExtra("MONTH", datePicker.getMonth() + 1);
				i.putExtra("DAY", datePicker.getDayOfMonth());
				i.putExtra("HOUR", timePicker.getHour());
				i.putExtra("MINUTE", timePicker.getMinute());
				i.putExtra("SECOND", 0);
				i.putExtra("SEX", femaleRB.isChecked() ? "F" : "M");
				startActivityForResult(i, 0);
			}
		});
	}

	/**
	 * Shows the input saved by saveInput. A value never saved keeps the picker's own (today, now),
	 * and the sex defaults to male.
	 */
	private void loadInput() {
		SharedPreferences sp = getSharedPreferences(Const.SP_FILENAME, MODE_PRIVATE);
		datePicker.updateDate(sp.getInt(Const.SP_INPUT_YEAR, datePicker.getYear()),
				sp.getInt(Const.SP_INPUT_MONTH, datePicker.getMonth() + 1) - 1,
				sp.getInt(Const.SP_INPUT_DAY, datePicker.getDayOfMonth()));
		timePicker.setHour(sp.getInt(Const.SP_INPUT_HOUR, timePicker.getHour()));
		timePicker.setMinute(sp.getInt(Const.SP_INPUT_MINUTE, timePicker.getMinute()));
		if (sp.getString(Const.SP_SELECTED_SEX, "M").equals("F")) {
			femaleRB.setChecked(true);
		} else {
			maleRB.setChecked(true);
		}
	}

	/**
	 * Stores the month 1-12, as it is sent to ShowResult.
	 */
	private void saveInput() {
		getSharedPreferences(Const.SP_FILENAME, MODE_PRIVATE).edit()
				.putInt(Const.SP_INPUT_YEAR, datePicker.getYear())
				.putInt(Const.SP_INPUT_MONTH, datePicker.getMonth() + 1)
				.putInt(Const.SP_INPUT_DAY, datePicker.getDayOfMonth())
				.putInt(Const.SP_INPUT_HOUR, timePicker.getHour())
				.putInt(Const.SP_INPUT_MINUTE, timePicker.getMinute())
				.putString(Const.SP_SELECTED_SEX, femaleRB.isChecked() ? "F" : "M")
				.commit();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// The home entry is disabled because this screen already is home.
		menu.findItem(R.id.menu_home).setEnabled(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_list:
			Intent i = new Intent(getApplication(), ShowRecord.class);
			startActivityForResult(i, 0);
			break;
		case R.id.menu_about:
			showDialog(Const.DIALOG_ABOUT);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != Const.DIALOG_ABOUT) {
			return null;
		}
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
				.setView(LayoutInflater.from(this).inflate(R.layout.dialog_about, null))
				.setTitle(R.string.about).setPositiveButton(R.string.ok, null).create();
	}

}
