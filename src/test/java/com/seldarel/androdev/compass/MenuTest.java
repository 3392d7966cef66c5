/*
 * Checks the compass screen's options menu and the screens it opens. Titles come from calling the
 * activity's onCreateOptionsMenu on a fresh RoboMenu. Items are clicked through Robolectric, and
 * each started intent is resolved through the manifest and its activity built. Tests then check
 * what that screen shows or what it stores in the default shared preferences. choose pauses the
 * compass before opening a screen and resumes it afterwards, so the compass reads the stored value
 * on resume as it would on a device.
 */
package com.seldarel.androdev.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.seldarel.androdev.compass.activity.AndroidCompassActivity;
import com.seldarel.androdev.compass.activity.PressureMainActivity;
import com.seldarel.androdev.compass.constant.CompassConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The compass screen's menu and the screens that it opens. */
public class MenuTest extends CompassTestBase {

	/**
	 * Each test sets this with agreedCompass before pick or titles use it.
	 */
	private AndroidCompassActivity activity;

	/** Picks the menu item and returns the intent that it starts. */
	private Intent pick(int itemId) {
		// The test fails if clickMenuItem reports that the item was not handled.
		assertTrue(shadowOf(activity).clickMenuItem(itemId));
		// This takes the started intent not yet read, or null if the click started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the activity that the manifest names for the intent. */
	@SuppressWarnings("unchecked")
	private ActivityController<? extends Activity> open(Intent intent) throws Exception {
		// The activity's class name comes from the manifest's match for the intent, not from the
		// intent's component.
		String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
	}

	/** The titles of the options menu, as the activity fills it for the window. */
	private List<String> titles() {
		// A new menu is built on each call, so the titles reflect the sensors the device has at
		// that moment.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	private static boolean shows(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** From the paused compass, opens the item's screen, taps the button, checks what it stored, and resumes. */
	private void choose(int itemId, int buttonId, String key, Object stored) throws Exception {
		compass.pause();
		Activity screen = open(pick(itemId)).get();
		screen.findViewById(buttonId).performClick();
		// The tapped button must also close its screen.
		assertTrue(screen.isFinishing());
		// A missing key reads as null, which fails against any expected value.
		assertEquals(stored, PreferenceManager.getDefaultSharedPreferences(app).getString(key, null));
		compass.resume();
	}

	@Test
	public void menuWithoutPressureSensor() throws Exception {
		activity = agreedCompass();
		// Without a pressure sensor, the menu has exactly these eight titles, in this order.
		assertEquals(Arrays.asList("Manual", "Themes", "Sensitivity", "About", "Share", "Rate", "Other apps", "Exit"),
				titles());
	}

	@Test
	public void pressureItemShowsPressureAndAltitudeWhileVisible() throws Exception {
		Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
		// The sensor is added before the screen starts, so the menu includes Pressure, first.
		shadowOf(sensors).addSensor(pressure);
		activity = agreedCompass();
		assertEquals("Pressure", titles().get(0));

		// The pressure item is picked by id 99999, not by a resource id.
		Intent intent = pick(99999);
		assertEquals(PressureMainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PressureMainActivity> screen = Robolectric.buildActivity(PressureMainActivity.class, intent)
				.setup();
		send(pressure, 950.26f);
		// A reading of 950.26 shows to one decimal place, and the altitude shows in whole metres.
		assertEquals("950.3 mbar", ((TextView) screen.get().findViewById(R.id.pressuredata)).getText().toString());
		assertEquals("538 m", ((TextView) screen.get().findViewById(R.id.altitudedata)).getText().toString());

		screen.pause();
		// Pausing drops the pressure screen's listener, and resuming registers it for the pressure
		// sensor again.
		assertFalse(shadowOf(sensors).hasListener(screen.get()));
		screen.resume();
		assertTrue(shadowOf(sensors).hasListener(screen.get(), pressure));
	}

	@Test
	public void themesScreenStoresEachThemeAndTheCompassFollows() throws Exception {
		activity = agreedCompass();
		// Each row gives the theme button, the value stored, the text colour and the bezel
		// drawable.
		Object[][] themes = {
				{R.id.theme_red, CompassConstants.PREFERENCE_THEME_RED_VALUE, CompassConstants.COLOR_RED_THEME, R.drawable.bezel_red},
				{R.id.theme_green, CompassConstants.PREFERENCE_THEME_GREEN_VALUE, CompassConstants.COLOR_GREEN_THEME, R.drawable.bezel_green},
				{R.id.theme_blue, CompassConstants.PREFERENCE_THEME_BLUE_VALUE, CompassConstants.COLOR_BLUE_THEME, R.drawable.bezel},
				{R.id.theme_grey, CompassConstants.PREFERENCE_THEME_GREY_VALUE, CompassConstants.COLOR_GREY_THEME, R.drawable.bezel_grey},
				{R.id.theme_pink, CompassConstants.PREFERENCE_THEME_PINK_VALUE, CompassConstants.COLOR_PINK_THEME, R.drawable.bezel_pink},
				// ThemeChanger names no light blue: its fallback serves it
				{R.id.theme_lblue, CompassConstants.PREFERENCE_THEME_LBLUE_VALUE, CompassConstants.COLOR_BLUE_DEFAULT_THEME, R.drawable.bezel_lblue}};
		for (Object[] theme : themes) {
			// The Integer casts unbox the ids kept in the Object rows.
			choose(R.id.themes, (Integer) theme[0], CompassConstants.PREFERENCE_THEME_KEY, theme[1]);
			assertTheme((String) theme[2], (Integer) theme[3]);
		}
	}

	@Test
	public void sensitivityScreenHighlightsAndStoresTheRate() throws Exception {
		activity = agreedCompass();
		// With no sensitivity stored, the screen highlights the medium button.
		assertTrue(open(pick(R.id.sensitivity)).get().findViewById(R.id.sense_medium).isSelected());

		Object[][] choices = {
				{R.id.sense_high, CompassConstants.SENSITIVITY_FASTEST, SensorManager.SENSOR_DELAY_FASTEST},
				{R.id.sense_medium, CompassConstants.SENSITIVITY_MEDIUM, SensorManager.SENSOR_DELAY_UI},
				{R.id.sense_low, CompassConstants.SENSITIVITY_SLOW, SensorManager.SENSOR_DELAY_NORMAL}};
		for (Object[] choice : choices) {
			choose(R.id.sensitivity, (Integer) choice[0], CompassConstants.PREFERENCE_SENSITIVITY_KEY, choice[1]);
			// The rate is checked after choose's resume, which registers at the newly stored rate.
			assertEquals(choice[2], RateRecordingSensorManager.lastRate);
			// Reopening the screen shows that its highlight follows the stored value.
			assertTrue(open(pick(R.id.sensitivity)).get().findViewById((Integer) choice[0]).isSelected());
		}
	}

	@Test
	public void manualAndAboutShowTheirText() throws Exception {
		activity = agreedCompass();
		assertTrue(shows(open(pick(R.id.manual)).get(), "Sensor: stops the compass"));
		Activity about = open(pick(R.id.aboutUs)).get();
		// The About screen must show both the app name and the version text.
		assertTrue(shows(about, "Compass"));
		assertTrue(shows(about, "1.0"));
	}

	@Test
	public void shareRateAndOtherAppsOpenTheStore() throws Exception {
		activity = agreedCompass();
		Intent share = pick(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The shared text is the share string resource followed by the store address constant.
		assertEquals(activity.getString(R.string.text_share_with_others) + CompassConstants.SAMSUNG_APPS_URI,
				share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

		Intent rate = pick(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(CompassConstants.GOOGLE_PLAY_RATE_URI, rate.getDataString());

		Intent otherApps = pick(R.id.action_other_apps);
		assertEquals(Intent.ACTION_VIEW, otherApps.getAction());
		assertEquals(CompassConstants.SELLER_PAGE_GOOGLE_PLAY_APP_STORE, otherApps.getDataString());
	}

	@Test
	public void exitClosesTheCompass() throws Exception {
		activity = agreedCompass();
		// Only the finishing state is checked, not whether the click was handled.
		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
	}
}
