/*
 * Tests the main screen's trip list, which is filtered by a year spinner and a month spinner. Four
 * trips are stored before each test: two in March 2014, one in August 2014 and one in July 2015.
 * The helpers read spinner entries from their cursors and render list rows through the adapter.
 * Each selection is followed by idling so the screen's listeners refill the views.
 */
package com.velvanor.driversloggerlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TripListTest {
	private Main main;

	@Before
	public void storeTrips() throws Exception {
		KilometerSQL sql = new KilometerSQL(RuntimeEnvironment.getApplication()).open();
		sql.createEntry(5, 3, 2014, 1000, 1050, 50, "Home");
		sql.createEntry(20, 3, 2014, 1050, 1100, 50, "Work");
		sql.createEntry(12, 8, 2014, 1100, 1300, 200, "Beach");
		sql.createEntry(1, 7, 2015, 1300, 1320, 20, "Shop");
		sql.close();
		main = Screens.open(Screens.menu());
	}

	/** The second column of each spinner row: the year or the month. */
	private List<String> items(int spinner) {
		Spinner s = main.findViewById(spinner);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) {
			values.add(((Cursor) s.getItemAtPosition(i)).getString(1));
		}
		return values;
	}

	private List<String> rows() {
		ListView lv = main.findViewById(R.id.lv);
		List<String> rows = new ArrayList<>();
		int[] ids = {R.id.itemDay, R.id.item_month, R.id.item_year, R.id.item_km, R.id.itemLocation,
				R.id.startKilometerlist, R.id.stopKilometerlist};
		for (int i = 0; i < lv.getCount(); i++) {
			// Each row is built with no view to reuse, and its seven fields are joined in this
			// order: day, month, year, driven km, location, start km, stop km.
			View row = lv.getAdapter().getView(i, null, lv);
			StringBuilder text = new StringBuilder();
			for (int id : ids) {
				text.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
			rows.add(text.toString().trim());
		}
		return rows;
	}

	private void pick(int spinner, int position) {
		((Spinner) main.findViewById(spinner)).setSelection(position);
		Screens.idle();
	}

	@Test
	public void listsTripsByYearAndMonth() {
		// The first year and the first month are selected at start, so the list shows only March
		// 2014.
		assertEquals(List.of("2014", "2015"), items(R.id.spinner2));
		assertEquals(List.of("3", "8"), items(R.id.spinner1));
		assertEquals(List.of("5 3 2014 50 Home 1000 1050", "20 3 2014 50 Work 1050 1100"), rows());

		pick(R.id.spinner1, 1);
		assertEquals(List.of("12 8 2014 200 Beach 1100 1300"), rows());

		pick(R.id.spinner2, 1);
		// Choosing 2015 limits the months to that year's July and lists only the Shop trip.
		assertEquals(List.of("7"), items(R.id.spinner1));
		assertEquals(List.of("1 7 2015 20 Shop 1300 1320"), rows());
	}

	private void longPressFirstRow(int answer) {
		ListView lv = main.findViewById(R.id.lv);
		// Calls the long-press listener directly with row 0, its position and its id, as a real
		// long press would.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0,
				lv.getItemIdAtPosition(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete entry", shadowOf(dialog).getTitle().toString());
		dialog.getButton(answer).performClick();
		Screens.idle();
	}

	@Test
	public void longPressDeletesATripOnYes() {
		longPressFirstRow(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, rows().size());

		longPressFirstRow(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("20 3 2014 50 Work 1050 1100"), rows());

		pick(R.id.spinner2, 1);
		// Deleting the only 2015 trip removes that year; the spinners fall back to 2014 with its
		// months 3 and 8, and the list shows the remaining March trip.
		longPressFirstRow(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("2014"), items(R.id.spinner2));
		assertEquals(List.of("3", "8"), items(R.id.spinner1));
		assertEquals(List.of("20 3 2014 50 Work 1050 1100"), rows());
	}

	@Test
	public void backReopensTheMainScreen() {
		Screens.assertBackOpensMenu(main);
	}
}
