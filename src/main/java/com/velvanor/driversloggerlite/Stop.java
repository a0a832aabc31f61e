/*
 * Screen that ends a trip: it takes the date and starting mileage from the launching intent's
 * extras, reads the ending mileage and a location text from the user, and stores one row through
 * KilometerSQL. On a successful save it then starts the menu action.
 */
package com.velvanor.driversloggerlite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Stop extends Main implements View.OnClickListener {
	
	Button bStop;
	EditText sqllocations, kilometer;
	String locations;
	int slutkilometer, startkilometer, kortekm, day, month, year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.stop);
		
		bStop = findViewById(R.id.bstopTur);
		bStop.setOnClickListener(this);
		sqllocations = findViewById(R.id.locations);
		kilometer = findViewById(R.id.drovenKilometer);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, each field keeps its default of 0, so the stored distance equals the
		// entered mileage.
		if (extras != null) {
			day = extras.getInt("days", day);
			month = extras.getInt("months", month);
			year = extras.getInt("years", year);
			startkilometer = extras.getInt("startkm", startkilometer);
		}
		// The location field starts with this placeholder, which is saved unless the user replaces
		// it.
		sqllocations.setText("Unknown");
	}

	// Stores the finished trip and returns to the menu.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bstopTur:
			// This local variable shadows the field of the same name, which stays unset.
			String locations = sqllocations.getText().toString();
			String slutkm = kilometer.getText().toString();
			if (slutkm.isEmpty()) {
				Toast.makeText(this, "You did not enter current mileage", Toast.LENGTH_LONG).show();
			} else {
				try {
					// Throws on non-numeric or out-of-range text, and the catch below then skips
					// the database entry and keeps this screen open.
					slutkilometer = Integer.valueOf(slutkm);
					// For example, a start of 1200 and an end of 1250 stores 50; an end below the
					// start gives a negative value.
					kortekm = slutkilometer - startkilometer;
					KilometerSQL kmsql = new KilometerSQL(this);
					kmsql.open();
					kmsql.createEntry(day, month, year, startkilometer,
							slutkilometer, kortekm, locations);
					kmsql.close();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "The trip was not saved", Toast.LENGTH_LONG).show();
					break;
				}
				// Not reached when parsing or saving throws.
				Intent stop = new Intent("com.velvanor.driversloggerlite.MENU");
				stop.putExtra("stopper", false);
				startActivity(stop);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes this screen, and the menu is then opened explicitly.
		super.onBackPressed();
		Intent undo = new Intent("com.velvanor.driversloggerlite.MENU");
		startActivity(undo);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
