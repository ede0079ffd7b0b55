/*
 * Lists the saved records from DbAdapter and lets the user open or delete one. Each row's name is
 * bound through the from/to mapping, and MySCA adds the formatted birth date and time and the sex
 * label. Tapping a row stores its id in recordId and shows the DIALOG_MENU dialog. Choosing the
 * first item reads that record and sends its fields to ShowResult with FROM set to "RECORDS".
 * Choosing the second item deletes the record and re-queries the list. The back key and the home
 * menu item both start Main.
 */
package com.miterix.eightwords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ShowRecord extends Activity {
	private DbAdapter dbHelper;
	private ListView lv;
	/**
	 * Row id of the last tapped item. The click listener sets it before calling
	 * showDialog(Const.DIALOG_MENU), and the dialog's handlers read it later.
	 */
	private long recordId;
	/**
	 * Only the name column is bound automatically by SimpleCursorAdapter; the birthday and sex
	 * views are filled in by MySCA.getView.
	 */
	private String[] from = { "name" };
	private int[] to = { R.id.name };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records);

		lv = (ListView) findViewById(R.id.list);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// For a cursor-backed adapter, the id passed here is the value of the row's "_id"
				// column, so it can be passed straight to fetchRecord and deleteRecord.
				recordId = id;
				showDialog(Const.DIALOG_MENU);
			}
		});

		dbHelper = new DbAdapter(this);
		// The database must be open before refresh runs its query.
		dbHelper.open();
		refresh();
	}

	/**
	 * Builds a new cursor and adapter on every call; startManagingCursor ties the cursor's
	 * lifecycle to this activity. It runs after a delete so the removed row disappears from the
	 * list.
	 */
	private void refresh() {
		Cursor c = dbHelper.fetchRecords();
		startManagingCursor(c);
		MySCA myAdapter = new MySCA(this, R.layout.record, c, from, to);
		lv.setAdapter(myAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back starts Main instead of using the default behaviour, and this activity is not
		// finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplication(), Main.class);
			startActivityForResult(i, 0);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// The list entry is disabled because this screen already is the list.
		menu.findItem(R.id.menu_list).setEnabled(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			Intent i = new Intent(getApplication(), Main.class);
			startActivityForResult(i, 0);
			// Unlike the back key, the home item also finishes this activity after starting Main.
			finish();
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
		case Const.DIALOG_MENU:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.select)
					.setItems(R.array.records_menu, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// The cases follow the order of the records_menu array: index 0 opens
							// the record and index 1 deletes it.
							case 0:
								Cursor c = dbHelper.fetchRecord(recordId);
								// Moves the cursor onto the fetched row before the columns are
								// read by name.
								c.moveToFirst();
								Intent i = new Intent(getApplication(),
										ShowResult.class);
								// "RECORDS" tells ShowResult to prefill the name field and to
								// update this id on save rather than create a new row.
								i.putExtra("FROM", "RECORDS");
								i.putExtra("YEAR",
										c.getInt(c.getColumnIndex("year")));
								i.putExtra("MONTH",
										c.getInt(c.getColumnIndex("month")));
								i.putExtra("DAY",
										c.getInt(c.getColumnIndex("day")));
								i.putExtra("HOUR",
										c.getInt(c.getColumnIndex("hour")));
								i.putExtra("MINUTE",
										c.getInt(c.getColumnIndex("minute")));
								i.putExtra("SECOND",
										c.getInt(c.getColumnIndex("second")));
								i.putExtra("NAME",
										c.getString(c.getColumnIndex("name")));
								i.putExtra("SEX",
										c.getString(c.getColumnIndex("sex")));
								i.putExtra("ID",
										c.getInt(c.getColumnIndex("_id")));
								c.close();
								startActivityForResult(i, 0);
								break;
							case 1:
								dbHelper.deleteRecord(recordId);
								refresh();
								break;
							}
						}
					}).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Discards the cached dialog, so the next showDialog calls onCreateDialog again and each
		// dialog is built fresh.
		removeDialog(id);
	}

	@Override
	protected void onDestroy() {
		// The managed cursors are closed by super.onDestroy before the database itself.
		super.onDestroy();
		dbHelper.close();
	}

	/**
	 * Adapter that fills the birthday and sex views of each row from the same cursor.
	 */
	public class MySCA extends SimpleCursorAdapter {
		private int ciYear;
		private int ciMonth;
		private int ciDay;
		private int ciHour;
		private int ciMinute;
		private int ciSex;

		private Cursor c;

		public MySCA(Context context, int layout, Cursor c, String[] from,
				int[] to) {
			super(context, layout, c, from, to);
			this.c = c;
			// Column indexes are looked up once for this cursor. refresh always builds a new
			// adapter, so they never outlive the cursor they came from.
			ciYear = c.getColumnIndex("year");
			ciMonth = c.getColumnIndex("month");
			ciDay = c.getColumnIndex("day");
			ciHour = c.getColumnIndex("hour");
			ciMinute = c.getColumnIndex("minute");
			ciSex = c.getColumnIndex("sex");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView moves the cursor to the given position and binds the name, so reads
			// from c below come from the same row.
			View v = super.getView(position, convertView, parent);
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(getBaseContext());
				v = vi.inflate(R.layout.record, null);
			}

			TextView birthdayTV = (TextView) v.findViewById(R.id.birthday);
			// Example: year 1985, month 3, day 7, hour 9, minute 5 gives "1985-03-07 09:05";
			// seconds are not shown.
			birthdayTV.setText(String.format("%04d-%02d-%02d %02d:%02d",
					c.getInt(ciYear), c.getInt(ciMonth), c.getInt(ciDay),
					c.getInt(ciHour), c.getInt(ciMinute)));
			TextView sexTV = (TextView) v.findViewById(R.id.sex);
			// Any stored value other than "M" is shown as female.
			if (c.getString(ciSex).equals("M")) {
				sexTV.setText(R.string.male);
			} else {
				sexTV.setText(R.string.female);
			}
			return v;
		}
	}

}
