package com.velvanor.driversloggerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens screens the way the app does: an intent resolved through the manifest. */
final class Screens {
	private Screens() {
	}

	static Intent nextStarted() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the activity that the manifest resolves the intent to, without showing it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> build(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent);
	}

	static <T extends Activity> T open(Intent intent) throws Exception {
		ActivityController<T> controller = build(intent);
		T activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Back finishes the screen and opens the main screen again. */
	static void assertBackOpensMenu(Activity activity) {
		activity.onBackPressed();
		assertEquals("com.velvanor.driversloggerlite.MENU", nextStarted().getAction());
		assertTrue(activity.isFinishing());
	}

	static Intent menu() {
		return new Intent("com.velvanor.driversloggerlite.MENU");
	}
}
