/*
 * Shows a spinner of the years present in the log and, when one is picked, prints every entry of
 * that year as text. The button instead opens a dialog offering a store page. The year spinner's
 * cursor comes from KilometerSQL.getYears, and a selection hands the year to
 * KilometerSQL.getYearData through the static sSelYear. Each database use opens a fresh
 * KilometerSQL and closes it right after.
 */
package com.velvanor.driversloggerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public class History extends Activity implements View.OnClickListener{
	Button bSend;
	TextView tvSQL;
	/**
	 * Static because KilometerSQL.getYearData reads it as its query argument, so it must be set
	 * before that call.
	 */
	public static String sSelYear;
	Spinner sYear;

	Cursor yearCursor;
	String yearData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_history);


		sYear = findViewById(R.id.sYear);
		bSend = findViewById(R.id.bSend);
		tvSQL = findViewById(R.id.tvSQLHistory);
		


		KilometerSQL info = new KilometerSQL(this);
		info.open();
		info.getData();
		// The cursor is handed to the adapter and stays in use after info.close. Column 1 is the
		// year, and column 0 is the _id that SimpleCursorAdapter requires.
		yearCursor = KilometerSQL.getYears();
		SimpleCursorAdapter scaYears = new SimpleCursorAdapter(
				this, android.R.layout.simple_spinner_item, yearCursor, new String[] {"year"},
				new int[] {android.R.id.text1},0);
		scaYears.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sYear.setAdapter(scaYears);		
		info.close();

		sYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// column 1 of the year cursor holds the year value
				sSelYear = ((Cursor) sYear.getSelectedItem()).getString(1)
						.toString();
								
				// open() sets the shared database handle. getYearData then filters by the
				// sSelYear just assigned, so these lines must stay in this order.
				KilometerSQL data = new KilometerSQL(History.this);
				data.open();
				// This local hides the field of the same name. A year with no rows yields an empty
				// string, which clears the text view.
				String yearData = KilometerSQL.getYearData();
				data.close();
				tvSQL.setText(yearData);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		bSend.setOnClickListener(this);


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this screen, and the menu is then started anew by its intent action
		// rather than returned to.
		Intent home = new Intent("com.velvanor.driversloggerlite.MENU");
		startActivity(home);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bSend:
			// The yes button opens the store listing with ACTION_VIEW, and the no button only
			// dismisses the dialog.
			new AlertDialog.Builder(this)
			.setTitle("Not FULL version")
			.setMessage("You have to buy the full version, to backup your data, do you want to do this now?")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.velvanor.driverslogger"));
					startActivity(intent);


				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
				}
			})
			.show();
			break;
		}
		
	}

}
