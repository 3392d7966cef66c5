package com.seldarel.androdev.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldarel.androdev.compass.activity.AndroidCompassActivity;
import com.seldarel.androdev.compass.activity.SplashActivity;
import com.seldarel.androdev.compass.data.CommonSharedData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/** Starts the app as its launcher does, on a device with an accelerometer and a magnetic sensor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompassTestBase.RateRecordingSensorManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CompassTestBase {

	/** Robolectric's sensor manager, which also keeps the rate that a listener was registered at. */
	@Implements(SensorManager.class)
	public static class RateRecordingSensorManager extends ShadowSensorManager {
		/**
		 * Static, so it carries over between screens. A test sets it to -1 before a registration
		 * it wants to see.
		 */
		public static int lastRate = -1;

		@Implementation
		@Override
		protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
			// Both sensors register at one rate, so the last call stands for both.
			lastRate = rate;
			return super.registerListener(listener, sensor, rate);
		}
	}

	protected Context app;
	protected SensorManager sensors;
	protected Sensor accelerometer;
	protected Sensor magnetic;
	protected ActivityController<AndroidCompassActivity> compass;

	@Before
	public void newProcessWithSensors() {
		// The app keeps these in static fields, which a new process starts afresh.
		CommonSharedData.setBearing(0f);
		AndroidCompassActivity.lighton = false;
		app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Added before any activity starts, so getDefaultSensor finds both sensors.
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetic);
	}

	/** Launches the manifest's launcher activity and returns the intent that the splash hands over. */
	protected Intent splashHandsOver() throws InterruptedException {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Waits up to 100 x 50 ms = 5 s for the splash to finish on its own.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
		}
		assertTrue("the splash leaves the back stack", splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Opens the compass screen as the splash does; returns its licence dialog. */
	protected AlertDialog startCompass() throws InterruptedException {
		compass = Robolectric.buildActivity(AndroidCompassActivity.class, splashHandsOver()).setup();
		// The latest dialog of the whole run: when the screen opens none, this is the earlier
		// dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the click posted to the main looper, such as dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the compass screen, presses Agree, and gives the screen its focus as the closed dialog does. */
	protected AndroidCompassActivity agreedCompass() throws InterruptedException {
		press(startCompass(), DialogInterface.BUTTON_POSITIVE);
		compass.windowFocusChanged(true);
		return compass.get();
	}

	protected void send(Sensor sensor, float... values) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
	}

	/** Sends a flat device's gravity and a magnetic field with the given horizontal components. */
	protected void point(float magneticX, float magneticY) {
		// Gravity on Z alone means the device lies flat, face up.
		send(accelerometer, 0f, 0f, 9.81f);
		// For example, (0, 30) gives 0° North and (-30, 0) gives 90° East.
		send(magnetic, magneticX, magneticY, -30f);
	}

	/** The direction text's colour, the bezel and the rose, drawn pointing north, follow the theme. */
	protected void assertTheme(String colour, int bezelId) {
		AndroidCompassActivity activity = compass.get();
		int themeColour = Color.parseColor(colour);
		assertEquals(themeColour, ((TextView) activity.findViewById(R.id.text_direction)).getCurrentTextColor());
		assertEquals(bezelId, shadowOf(activity.findViewById(R.id.bezel).getBackground()).getCreatedFromResId());
		View rose = activity.findViewById(R.id.compass);
		// At bearing 0 the rose's north tip lies at the top centre, a sixth of the height down.
		assertEquals(themeColour, pixel(rose, rose.getWidth() / 2, rose.getHeight() / 6));
	}

	/** The colour that the view draws at (x, y). */
	protected static int pixel(View view, int x, int y) {
		// Drawing into a real bitmap relies on the class's native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
