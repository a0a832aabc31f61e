/*
 * Checks the launch path: the launcher intent resolves to the splash screen, which must open
 * another screen and finish, and that screen shows a Start button and an empty year list.
 */
package com.velvanor.driversloggerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensSplashThenMainScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velvanor.driversloggerlite");
		Opstart splash = Screens.open(launch);

		Intent menu = null;
		// Polls every 200 ms for up to 10 seconds, so the splash may wait before starting the next
		// screen without failing the test.
		for (long end = System.currentTimeMillis() + 10000; menu == null && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
			menu = Screens.nextStarted();
		}
		assertNotNull("the splash opened no screen", menu);
		assertTrue(splash.isFinishing());

		Main main = Screens.open(menu);
		assertEquals("Start", ((Button) main.findViewById(R.id.bStart)).getText().toString());
		assertEquals(0, ((Spinner) main.findViewById(R.id.spinner2)).getCount());
	}
}
