/*
 * Drives the history and help screens through the main screen's options menu. Trips are written
 * straight into the database before the menu item is chosen, so the history screen reads them when
 * it opens. The tests check the year filter, that Send only leads to the full version's store
 * page, and that Back returns to the main screen.
 */
package com.velvanor.driversloggerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Opens the screen that the main screen's menu item starts. */
	private static <T extends Activity> T fromMenu(int item) throws Exception {
		Main main = Screens.open(Screens.menu());
		// The screen's own onCreateOptionsMenu fills the menu, so the item id must exist in it;
		// the intent the selection starts is then resolved through the manifest and opened.
		Menu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		main.onOptionsItemSelected(menu.findItem(item));
		return Screens.open(Screens.nextStarted());
	}

	private static History history() throws Exception {
		KilometerSQL sql = new KilometerSQL(RuntimeEnvironment.getApplication()).open();
		sql.createEntry(5, 3, 2014, 1000, 1050, 50, "Home");
		sql.createEntry(12, 8, 2014, 1050, 1250, 200, "Beach");
		sql.createEntry(1, 7, 2015, 1250, 1270, 20, "Shop");
		sql.close();
		return fromMenu(R.id.sendHistory);
	}

	@Test
	public void showsTheTripsOfThePickedYear() throws Exception {
		History history = history();
		Spinner years = history.findViewById(R.id.sYear);
		TextView trips = history.findViewById(R.id.tvSQLHistory);
		// There are two years, 2014 and 2015, and the first is selected by default, so only the
		// two 2014 trips appear, one line each ending in a newline.
		assertEquals(2, years.getCount());
		assertEquals("5-3-2014 1000 Start km 1050 Stop km 50 Driven km Home\n"
				+ "12-8-2014 1050 Start km 1250 Stop km 200 Driven km Beach\n", trips.getText().toString());

		years.setSelection(1);
		// Idling runs the spinner's selection callback, which refills the text with the single
		// 2015 trip.
		Screens.idle();
		assertEquals("1-7-2015 1250 Start km 1270 Stop km 20 Driven km Shop\n", trips.getText().toString());
	}

	private static Intent answerSend(History history, int answer) {
		history.findViewById(R.id.bSend).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not FULL version", shadowOf(dialog).getTitle().toString());
		dialog.getButton(answer).performClick();
		return Screens.nextStarted();
	}

	@Test
	public void sendOnlyOffersTheFullVersion() throws Exception {
		History history = history();
		// No starts nothing, so nextStarted returns null; the screen stays open, and a second
		// press shows a new dialog.
		assertNull(answerSend(history, AlertDialog.BUTTON_NEGATIVE));

		Intent store = answerSend(history, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velvanor.driverslogger", store.getDataString());
	}

	@Test
	public void backReopensTheMainScreen() throws Exception {
		Screens.assertBackOpensMenu(history());
	}

	@Test
	public void helpMenuShowsHowToUseTheApp() throws Exception {
		Help help = fromMenu(R.id.help);
		// The help layout's root is a container whose first child is the text view holding the
		// help text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(text, text.contains("odometer reading") && text.contains("Press and hold a trip to delete it"));
	}
}
