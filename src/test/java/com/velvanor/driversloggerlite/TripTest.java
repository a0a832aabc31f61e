/*
 * Tests starting and stopping a trip. While no trip runs, Main's bStart opens Start. Start takes a
 * date and an odometer reading and sends a MENU intent carrying the stopper flag and the start
 * data; after that, Main's same button reads Stop and opens Stop. Stop stores the trip with its
 * driven distance and returns to Main with stopper false. Back on either screen reopens Main, and
 * a running trip must outlive the Main instance that received it.
 */
package com.velvanor.driversloggerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

	private static String button(Activity main) {
		return ((Button) main.findViewById(R.id.bStart)).getText().toString();
	}

	/**
	 * Returns null when the click started no activity, which the tests use to detect rejected
	 * input.
	 */
	private static Intent press(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return Screens.nextStarted();
	}

	private static Intent startTrip(Start start, String reading) {
		((EditText) start.findViewById(R.id.etKm)).setText(reading);
		return press(start, R.id.bStartTur);
	}

	/** Opens Start from a main screen with no trip running. */
	private static Intent startFromMain() throws Exception {
		return press(Screens.open(Screens.menu()), R.id.bStart);
	}

	/** Starts a trip on 5 March 2014 at 1200 km: the MENU intent that Start sends. */
	private static Intent tripStarted() throws Exception {
		Start start = Screens.open(startFromMain());
		((DatePicker) start.findViewById(R.id.datePicker1)).updateDate(2014, 2, 5);
		return startTrip(start, "1200");
	}

	private static String storedTrips() {
		KilometerSQL sql = new KilometerSQL(RuntimeEnvironment.getApplication()).open();
		String data = sql.getData();
		sql.close();
		return data;
	}

	@Test
	public void startTakesTodayAndAReading() throws Exception {
		Start start = Screens.open(startFromMain());
		Calendar today = Calendar.getInstance();
		DatePicker picker = start.findViewById(R.id.datePicker1);
		assertEquals(today.get(Calendar.YEAR), picker.getYear());
		assertEquals(today.get(Calendar.MONTH), picker.getMonth());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());

		assertNull(startTrip(start, ""));
		assertEquals("You did not enter current mileage", ShadowToast.getTextOfLatestToast());
		// Eleven nines lie above the largest int, and this reading is rejected with its own
		// message.
		assertNull(startTrip(start, "99999999999"));
		assertEquals("Mileage is not a valid number", ShadowToast.getTextOfLatestToast());

		picker.updateDate(2014, 2, 5);
		Intent menu = startTrip(start, "1200");
		assertTrue(menu.getBooleanExtra("stopper", false));
		assertEquals(1200, menu.getIntExtra("startkm", 0));
		assertEquals(5, menu.getIntExtra("days", 0));
		assertEquals(3, menu.getIntExtra("months", 0));
		assertEquals(2014, menu.getIntExtra("years", 0));
		assertEquals("Stop", button(Screens.open(menu)));
	}

	@Test
	public void stopStoresTheDrivenKilometres() throws Exception {
		Stop stop = Screens.open(press(Screens.open(tripStarted()), R.id.bStart));
		EditText location = stop.findViewById(R.id.locations);
		assertEquals("Unknown", location.getText().toString());

		assertNull(press(stop, R.id.bstopTur));
		assertEquals("You did not enter current mileage", ShadowToast.getTextOfLatestToast());
		assertEquals("", storedTrips());

		location.setText("Home");
		((EditText) stop.findViewById(R.id.drovenKilometer)).setText("1350");
		Intent menu = press(stop, R.id.bstopTur);
		// Driven distance is stop minus start, 1350 - 1200 = 150, saved with the 5 March 2014 date
		// and the location.
		assertEquals("5-3-2014 1200 km 1350 km 150 km Home\n", storedTrips());
		assertFalse(menu.getBooleanExtra("stopper", true));
		assertEquals("Start", button(Screens.open(menu)));
	}

	@Test
	public void aRunningTripSurvivesANewMainScreen() throws Exception {
		// Creates Main from the trip's intent and destroys it, so the next Main gets only a bare
		// MENU intent; it must still show Stop and pass the start reading and date to Stop.
		Screens.<Main>build(tripStarted()).setup().pause().stop().destroy();

		Main main = Screens.open(Screens.menu());
		assertEquals("Stop", button(main));
		Intent stop = press(main, R.id.bStart);
		assertEquals(1200, stop.getIntExtra("startkm", 0));
		assertEquals(5, stop.getIntExtra("days", 0));
		assertEquals(3, stop.getIntExtra("months", 0));
		assertEquals(2014, stop.getIntExtra("years", 0));
	}

	@Test
	public void backOnStartAndStopReopensTheMainScreen() throws Exception {
		Screens.assertBackOpensMenu(Screens.open(startFromMain()));
		Screens.assertBackOpensMenu(Screens.open(new Intent("com.velvanor.driversloggerlite.STOP")));
	}

	/** Old screen paused, next one created and shown, old one stopped: the order a device runs. */
	@Test
	public void backAfterStartingATripStillShowsStop() throws Exception {
		ActivityController<Start> start = Screens.build(startFromMain());
		start.setup();
		Intent toMain = startTrip(start.get(), "1200");
		start.pause();
		// The controllers are stepped by hand: Main is set up after Start pauses but before Start
		// stops, so the Stop label cannot depend on anything Start does when stopped.
		ActivityController<Main> running = Screens.build(toMain);
		running.setup();
		start.stop();
		assertEquals("Stop", button(running.get()));

		// Back uses the same order: the reopened Main is built from the intent that Back started
		// and must also show Stop.
		running.get().onBackPressed();
		Intent back = Screens.nextStarted();
		running.pause();
		ActivityController<Main> reopened = Screens.build(back);
		reopened.setup();
		running.stop();
		assertEquals("Stop", button(reopened.get()));
	}
}
