/*
 * Shows the help screen: when the activity is created it only inflates the help layout.
 */
package com.velvanor.driversloggerlite;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
