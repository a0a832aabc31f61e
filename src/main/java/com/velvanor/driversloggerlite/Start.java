/*
 * Start screen for a trip. It prefills a date picker with today and reads the odometer reading the
 * user types. On a valid number it sends the reading and the date to the menu screen with the
 * running flag set, and Main's onCreate reads those extras.
 */
package com.velvanor.driversloggerlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

public class Start extends Main implements View.OnClickListener{
	Button bStartTur;
	EditText etKm;
	DatePicker datePicker;
	/**
	 * These hide Main's fields of the same names, so Main's inherited onPause saves Main's copies,
	 * not these.
	 */
	int startkilometer, day, month, year;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		bStartTur = findViewById(R.id.bStartTur);
		bStartTur.setOnClickListener(this);
		etKm = findViewById(R.id.etKm);

		setCurrentDate();
	}
	@SuppressWarnings("deprecation")
	public void setCurrentDate(){
		datePicker = findViewById(R.id.datePicker1);

		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based like DatePicker's, so the value goes to init unchanged.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker.init(year, month, day, null);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bStartTur:
			int day = datePicker.getDayOfMonth();
			// DatePicker months are zero-based
			int month = datePicker.getMonth() + 1;
			int year = datePicker.getYear();

			String startkm = etKm.getText().toString();

			// An empty or unreadable reading shows a toast and keeps this screen open.
			if (startkm.isEmpty()) {
			Toast.makeText(this, "You did not enter current mileage", Toast.LENGTH_LONG).show();
			break;
			} else {

			try {
				// Integer.valueOf also rejects values outside the int range, and those reach the
				// catch below.
				startkilometer = Integer.valueOf(startkm);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Mileage is not a valid number", Toast.LENGTH_LONG).show();
				break;
			}

			Intent menu = new Intent("com.velvanor.driversloggerlite.MENU");
			menu.putExtra("stopper", true);
			menu.putExtra("startkm", startkilometer);
			menu.putExtra("days", day);
			menu.putExtra("months", month);
			menu.putExtra("years", year);
			startActivity(menu);
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent home = new Intent("com.velvanor.driversloggerlite.MENU");
		startActivity(home);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
