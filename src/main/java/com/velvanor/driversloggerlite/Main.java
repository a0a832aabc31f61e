/*
 * Main screen of the logger. It lists the entries of the chosen year and month, deletes one on
 * long press, and starts or stops a trip. Trip state (running flag, start reading, date) is
 * restored from shared preferences, overridden by intent extras from the Start screen, and saved
 * back in onPause. The chosen year and month go into the static years and months fields, which
 * KilometerSQL's month queries read, so each must be set before its query runs.
 */
package com.velvanor.driversloggerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

/**
 * The year spinner fills the month spinner. The selected month then fills the entry list.
 */
public class Main extends Activity implements AdapterView.OnItemSelectedListener {

	/**
	 * Each cursor backs the current adapter of a spinner or of the list, and it is closed only
	 * when a new one replaces it.
	 */
	Cursor yearCursor, monthCursor, cursor;
	Spinner monthSpinner, yearSpinner;
	/**
	 * Both hold text taken from column 1 of a spinner's cursor.
	 */
	public static String months;
	public static String years;
	Button bStart, bStop;
	int startkilometer, day, month, year;
	/**
	 * True while a trip is running, and it decides whether the button starts a trip or stops one.
	 */
	boolean stopValue;
	ListView lv;
	public int spinners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);



		bStart = findViewById(R.id.bStart);
		lv = findViewById(R.id.lv);
		monthSpinner = findViewById(R.id.spinner1);
		yearSpinner = findViewById(R.id.spinner2);

		monthSpinner.setOnItemSelectedListener(this);

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, final long id) {

				new AlertDialog.Builder(Main.this)
				.setTitle("Delete entry")
				.setMessage("Are you sure you want to delete this entry?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 

						KilometerSQL delete = new KilometerSQL(Main.this);
						delete.open();

						// id is the row's _id, because SimpleCursorAdapter reports item ids from
						// that column. The list and both spinners are reloaded afterwards, so a
						// year or month left with no rows drops out.
						delete.deleteEntry(id);
						delete.close();
						list();
						loadYears();
						loadMonths();
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 

					}
				})
				.show();


				return true;
			}





		});

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Restores the trip-in-progress state saved in onPause. The defaults mean no trip is
		// running.
		stopValue = pref.getBoolean("stopper", false);
		startkilometer = pref.getInt("startkm", 0);
		day = pref.getInt("days", 0);
		month = pref.getInt("months", 0);
		year = pref.getInt("years", 0);

		final Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Each extra falls back to the stored value, so an intent carrying only some keys
			// keeps the rest of the saved state.
			day = extras.getInt("days", day);
			month = extras.getInt("months", month);
			year = extras.getInt("years", year);
			startkilometer = extras.getInt("startkm", startkilometer);
			stopValue = extras.getBoolean("stopper", stopValue);

		}


		// a trip in progress turns the button into "Stop"
		if (!stopValue) {
			bStart.setText("Start");
			bStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent start = new Intent("com.velvanor.driversloggerlite.START");
					startActivity(start);

				}
			});
		}

		if (stopValue) {
			bStart.setText("Stop");
			bStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The saved start reading and date travel with the intent to the stop screen.
					Intent stop = new Intent("com.velvanor.driversloggerlite.STOP");
					stop.putExtra("startkm", startkilometer);
					stop.putExtra("days", day);
					stop.putExtra("months", month);
					stop.putExtra("years", year);
					startActivity(stop);
				}
			});
		}

		// Once the adapter has items, the spinner reports a selection through the listener below,
		// which sets years and then loads the months.
		loadYears();
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				years = ((Cursor) yearSpinner.getSelectedItem()).getString(1)
						.toString();
				loadMonths();

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


	}
	private void loadYears(){



		KilometerSQL info = new KilometerSQL(this);
		info.open();
		info.getData();
		// The old cursor is closed only after the spinner has its new adapter, so the spinner is
		// never left showing a closed cursor.
		Cursor old = yearCursor;
		yearCursor = KilometerSQL.getYears();
		SimpleCursorAdapter scaYear = new SimpleCursorAdapter(
				this, android.R.layout.simple_spinner_item, yearCursor, new String[] {"year"},
				new int[] {android.R.id.text1},0);
		scaYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(scaYear);		
		if (old != null) old.close();
		info.close();


	}

	private void loadMonths(){
		KilometerSQL data = new KilometerSQL(this);
		data.open();
		Cursor old = monthCursor;
		// getMonths reads years, so the year spinner must already have made a selection.
		monthCursor = KilometerSQL.getMonths();
		SimpleCursorAdapter scaMonth = new SimpleCursorAdapter(
				this, android.R.layout.simple_spinner_item, monthCursor, new String[] {"month"},
				new int[] {android.R.id.text1},0);
		scaMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(scaMonth);
		// The replaced adapter's cursor is no longer shown.
		if (old != null) old.close();
		data.close();
	}

	@Override
	protected void onResume() {

		super.onResume();		
	}

	@Override
	protected void onPause() {

		// Saves the trip state so that a started trip survives this activity being destroyed. It is
		// saved on pause, as the next screen is created before this one stops and reads it then.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("stopper", stopValue);
		editor.putInt("startkm", startkilometer);
		editor.putInt("days", day);
		editor.putInt("months", month);
		editor.putInt("years", year);
		// commit writes synchronously, so the values are stored before this screen can be killed.
		editor.commit();


		super.onPause();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case R.id.sendHistory:
			Intent send = new Intent("com.velvanor.driversloggerlite.HISTORY");
			startActivity(send);
			break;
		case R.id.help:
			Intent hjalp = new Intent("com.velvanor.driversloggerlite.HELP");
			startActivity(hjalp);
			break;
		}
		// Action strings start the history and help screens, and unmatched items fall through to
		// super.
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// months is set before list() because getMonthEntries filters on it together with years.
		months = ((Cursor) monthSpinner.getSelectedItem()).getString(1)
				.toString();
		list();
	
		KilometerSQL data = new KilometerSQL(this);
		data.open();
		KilometerSQL.getMonthData();
		data.close();
	
	}
	private void list() {
		KilometerSQL listen = new KilometerSQL(this);
		listen.open();
				
				Cursor old = cursor;
				cursor = KilometerSQL.getMonthEntries();
		
				// Column names and view ids pair up by position, so for example kilometer goes to
				// item_km.
				SimpleCursorAdapter scaList = new SimpleCursorAdapter(this, R.layout.item_list, cursor, new String[] {"day","month", "year", "kilometer", "locations", "startkilometer", "slutkilometer"} ,
						new int[] { R.id.itemDay, R.id.item_month, R.id.item_year, R.id.item_km, R.id.itemLocation, R.id.startKilometerlist, R.id.stopKilometerlist, }, 0);
		
				
				
				lv.setAdapter(scaList);
				if (old != null) old.close();
		listen.close();
		
		

		}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this screen, and the menu is then started anew by its action.
		Intent home = new Intent("com.velvanor.driversloggerlite.MENU");
		startActivity(home);
	}
}
