/*
 * Shows a splash layout, waits four seconds on a background thread, then starts the menu screen by
 * its intent action.
 */
package com.velvanor.driversloggerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Opstart extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opstart);

		// splash screen: wait, then open the menu
		Thread logoTimer = new Thread(){
			public void run(){
				try {
					sleep(4000);
					Intent menuIntent = new Intent("com.velvanor.driversloggerlite.MENU");
					startActivity(menuIntent);

				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs even when the sleep is interrupted, so the splash screen is finished in
					// every case.
					finish();
				}
			}
		};
		logoTimer.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
}
