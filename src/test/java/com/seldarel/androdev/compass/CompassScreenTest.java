/*
 * Drives the compass screen through Robolectric with the helpers of CompassTestBase. Tests start
 * the screen through the splash's intent, answer the licence dialog, and feed accelerometer and
 * magnetic readings. They then check the direction text, the rose's pixels, the theme and rate
 * read from stored preferences, the ad view's flags, the action bar, and the torch's camera
 * handling. The static fields lighton and RateRecordingSensorManager.lastRate outlive a test, so
 * tests that read them first set them or set what the screen derives them from.
 */
package com.seldarel.androdev.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.seldarel.androdev.compass.activity.AndroidCompassActivity;
import com.seldarel.androdev.compass.constant.CompassConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

/** The compass screen: start, licence, bearing, theme, ad, action bar, torch and sensor switch. */
public class CompassScreenTest extends CompassTestBase {

	/**
	 * Reads from whichever screen the compass controller last built.
	 */
	private TextView direction() {
		return (TextView) compass.get().findViewById(R.id.text_direction);
	}

	private String shown(int id) {
		Button button = (Button) compass.get().findViewById(id);
		// "hidden" covers both INVISIBLE and GONE.
		return button.getVisibility() == View.VISIBLE ? "shown (" + button.getText() + ")" : "hidden";
	}

	/** The start: also run alone, it prints what the compass screen shows. */
	@Test
	public void start() throws Exception {
		Intent handedOver = splashHandsOver();
		assertEquals(AndroidCompassActivity.class.getName(), handedOver.getComponent().getClassName());

		agreedCompass();
		// A flat device with the field along +y faces north, which gives bearing 0.
		point(0f, 30f);
		assertEquals("0\u00B0 North", direction().getText().toString());
		// Only the direction is asserted; the button states are printed for reading.
		System.out.println("Compass screen: direction \"" + direction().getText() + "\"; torch button "
				+ shown(R.id.torch_icon) + "; magnetic sensor button " + shown(R.id.magnetic_sensor));
	}

	@Test
	public void licenceAgreedOnceIsNotAskedAgain() throws Exception {
		AlertDialog dialog = startCompass();
		assertTrue(dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(compass.get().isFinishing());

		// The new screen raises no dialog, so the latest dialog is still the agreed one.
		assertSame("no new dialog", dialog, startCompass());
	}

	@Test
	public void licenceDisagreedClosesScreenAndIsAskedAgain() throws Exception {
		AlertDialog dialog = startCompass();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Disagreeing finishes the screen, and nothing is stored, so the next start asks again.
		assertTrue(compass.get().isFinishing());

		AlertDialog again = startCompass();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
	}

	@Test
	public void readingsTurnIntoBearingTextAndRose() throws Exception {
		// The preference is committed before the screen starts, so its first onResume registers at
		// the slow rate.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CompassConstants.PREFERENCE_SENSITIVITY_KEY, CompassConstants.SENSITIVITY_SLOW).commit();
		agreedCompass();
		// The slow setting maps to SENSOR_DELAY_NORMAL.
		assertEquals(SensorManager.SENSOR_DELAY_NORMAL, RateRecordingSensorManager.lastRate);

		// A magnetic reading alone gives no bearing.
		send(magnetic, -30f, 0f, -30f);
		// The bearing was reset to 0 in setup, and no accelerometer reading has arrived yet.
		assertEquals("0\u00B0 North", direction().getText().toString());

		point(-30f, 0f); // north on the device's left: it faces east
		assertEquals("90\u00B0 East", direction().getText().toString());
		assertNotNull(direction().getTypeface());
		// The direction text uses its own typeface, not the default one.
		assertNotSame(Typeface.DEFAULT, direction().getTypeface());

		View rose = compass.get().findViewById(R.id.compass);
		int red = Color.parseColor(CompassConstants.COLOR_RED_THEME);
		// The rose's north half is drawn in the theme colour. After a turn of -90 degrees it lies
		// left of the centre, and the top of the view stays transparent.
		assertEquals("north points left", red, pixel(rose, rose.getWidth() / 6, rose.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, pixel(rose, rose.getWidth() / 2, rose.getHeight() / 6));
	}

	@Test
	public void storedThemeIsAppliedOnResume() throws Exception {
		agreedCompass();
		// With no stored theme, the screen uses the red colour and bezel_red.
		assertTheme(CompassConstants.COLOR_RED_THEME, R.drawable.bezel_red);

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_PINK_VALUE).commit();
		// The theme is read on resume, so pausing and resuming applies the new value.
		compass.pause().resume();
		assertTheme(CompassConstants.COLOR_PINK_THEME, R.drawable.bezel_pink);
	}

	@Test
	public void adFollowsTheScreen() throws Exception {
		AdView ad = (AdView) agreedCompass().findViewById(R.id.ad);
		// The ad is loaded at start, and pause, resume and destroy on the screen are passed on to
		// it.
		assertNotNull(ad.request);
		compass.pause();
		assertTrue(ad.paused);
		compass.resume();
		assertFalse(ad.paused);
		compass.pause().stop().destroy();
		assertTrue(ad.destroyed);
	}

	@Test
	public void actionBarHiddenOnlyWithPermanentMenuKey() throws Exception {
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
		assertFalse(agreedCompass().getActionBar().isShowing());

		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		// This second screen is built directly with setup, not through the splash, because the
		// action bar check needs no licence answer.
		assertTrue(Robolectric.buildActivity(AndroidCompassActivity.class).setup().get().getActionBar().isShowing());
	}

	/** Gives the device a flash whose camera lists the given flash modes; returns the camera's parameters. */
	private Camera.Parameters flash(boolean feature, String modes) {
		// The returned parameters are read later to see which flash mode the activity set.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, feature);
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The listed modes are what getSupportedFlashModes reports, so "off,torch" offers the
		// torch mode.
		parameters.set("flash-mode-values", modes);
		// The camera is released here so that the activity can open it.
		camera.release();
		return parameters;
	}

	private void assertTorchButton(int background, String colour) {
		Button torch = (Button) compass.get().findViewById(R.id.torch_icon);
		// getCreatedFromResId tells which drawable resource the background came from.
		assertEquals(background, shadowOf(torch.getBackground()).getCreatedFromResId());
		assertEquals(Color.parseColor(colour), torch.getCurrentTextColor());
	}

	@Test
	public void torchLightsAndFreesTheCamera() throws Exception {
		Camera.Parameters parameters = flash(true, "off,torch");
		AndroidCompassActivity activity = agreedCompass();
		View torch = activity.findViewById(R.id.torch_icon);
		assertEquals(View.VISIBLE, torch.getVisibility());
		assertTorchButton(R.drawable.torch_off, CompassConstants.COLOR_RED_THEME);

		// A click lights the torch: the flash mode becomes torch and the button turns green with
		// torch_on.
		torch.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
		assertTorchButton(R.drawable.torch_on, CompassConstants.COLOR_GREEN_THEME);

		compass.pause();
		// Pausing leaves the torch lit.
		assertTorchButton(R.drawable.torch_on, CompassConstants.COLOR_GREEN_THEME);
		// The flash is put out behind the activity's back, so the resume must set torch mode
		// again.
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		compass.resume();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());

		// The camera is read before the click, so that the one just used can be checked as
		// released.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		torch.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertTorchButton(R.drawable.torch_off, CompassConstants.COLOR_RED_THEME);

		torch.performClick();
		camera = ReflectionHelpers.getField(activity, "mCamera");
		compass.pause().stop().destroy();
		// Destroying a screen whose torch is lit puts the flash out, releases the camera and
		// clears lighton.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(AndroidCompassActivity.lighton);
	}

	/** Robolectric's camera, which another app can hold, as a device's camera service refuses then. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * When true, open throws as a device does while another app holds the camera.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open() {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void torchStaysOffWhileAnotherAppHoldsTheCamera() throws Exception {
		Camera.Parameters parameters = flash(true, "off,torch");
		View torch = agreedCompass().findViewById(R.id.torch_icon);
		BusyCamera.busy = true;
		// With busy true, the open fails and the torch stays off. The next two clicks light it and
		// put it out, and the last busy click fails again.
		torch.performClick(); // after the start's flash check
		BusyCamera.busy = false;
		torch.performClick();
		torch.performClick();
		BusyCamera.busy = true;
		torch.performClick(); // after the torch was put out
		// After all four clicks, the torch is off in every respect checked.
		assertFalse(AndroidCompassActivity.lighton);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
		assertTorchButton(R.drawable.torch_off, CompassConstants.COLOR_RED_THEME);

		// A torch left lit by an earlier compass screen, and the camera taken between its flash check and resume
		AndroidCompassActivity.lighton = true;
		BusyCamera.busy = false;
		// Only create runs while the camera is free, so the flash check succeeds.
		compass = Robolectric.buildActivity(AndroidCompassActivity.class).create();
		BusyCamera.busy = true;
		// The camera is busy by resume, so relighting fails and the button must show off.
		compass.start().resume();
		assertTorchButton(R.drawable.torch_off, CompassConstants.COLOR_RED_THEME);
	}

	@Test
	public void torchHiddenWithoutTorchModeOrFlash() throws Exception {
		// "off,on" offers no torch mode, so the button is gone even though the device reports a
		// flash.
		flash(true, "off,on");
		assertEquals(View.GONE, agreedCompass().findViewById(R.id.torch_icon).getVisibility());

		// Without the flash feature, the button is gone even though torch mode is listed.
		flash(false, "off,torch");
		AndroidCompassActivity noFlash = Robolectric.buildActivity(AndroidCompassActivity.class).setup().get();
		assertEquals(View.GONE, noFlash.findViewById(R.id.torch_icon).getVisibility());
	}

	@Test
	public void magneticSensorSwitchStopsAndRestartsTheCompass() throws Exception {
		// The fastest rate is stored so that the re-registration can be told apart by its rate.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(CompassConstants.PREFERENCE_SENSITIVITY_KEY, CompassConstants.SENSITIVITY_FASTEST).commit();
		AndroidCompassActivity activity = agreedCompass();
		View sensorSwitch = activity.findViewById(R.id.magnetic_sensor);
		// First the screen faces east, at 90 degrees.
		point(-30f, 0f);

		// Switching off shows magnetic_off and drops the listener, so a north reading leaves the
		// text at East.
		sensorSwitch.performClick();
		assertEquals(R.drawable.magnetic_off, shadowOf(sensorSwitch.getBackground()).getCreatedFromResId());
		assertFalse(shadowOf(sensors).hasListener(activity));
		point(0f, 30f);
		assertEquals("90\u00B0 East", direction().getText().toString());

		// lastRate is reset, so the check below proves that switching on registered again.
		RateRecordingSensorManager.lastRate = -1;
		sensorSwitch.performClick();
		assertEquals(R.drawable.magnetic_on, shadowOf(sensorSwitch.getBackground()).getCreatedFromResId());
		assertEquals(SensorManager.SENSOR_DELAY_FASTEST, RateRecordingSensorManager.lastRate);
		point(0f, 30f);
		// Once registered again, the north reading turns the text to 0 degrees North.
		assertEquals("0\u00B0 North", direction().getText().toString());
	}
}
