/*
 * Runs the main compass screen: on each sensor event it redraws the compass view and rewrites the
 * heading label from the bearing held in CommonSharedData. It also stores the bezel size there for
 * other code to use. Theme colours and the compass icon are reapplied from the default shared
 * preferences on create and on every resume. The torch uses the old Camera API: the camera is
 * opened lazily, kept open while the torch is lit, and released when it is turned off or the
 * activity is destroyed. The static lighton flag tells onPause and onResume whether to restore the
 * torch. The options menu opens the pressure screen, other screens by action string, sharing,
 * rating and the store page.
 */
package com.seldarel.androdev.compass.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarel.androdev.compass.R;
import com.seldarel.androdev.compass.constant.CompassConstants;
import com.seldarel.androdev.compass.data.CommonSharedData;
import com.seldarel.androdev.compass.eula.EndUserLicenseAgreement;
import com.seldarel.androdev.compass.sharedprefselector.ThemeChanger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Keeps the compass UI in step with sensor changes; the torch flag is static, so it is shared by
 * every instance of this activity.
 */
public class AndroidCompassActivity extends SensorsActivity {

	private CompassView compassView;
	private ImageView bezel;
	private TextView textDirection; // textual info about the direction

	private Button torchButton, mMagneticSensorButton;
	/**
	 * Every path that opens the camera checks this for null first, so it is not opened twice; it
	 * is held while the torch is lit or during the short probe in checkFlashModes.
	 */
	private Camera mCamera;
	/**
	 * Set from mCamera right after it opens, so a null value means the last open failed or the
	 * camera was released; torch() and onResume test it before touching the camera.
	 */
	private Parameters parameters;

	/**
	 * Set by torch() and cleared by torch() and onDestroy; onPause and onResume read it to decide
	 * whether to switch the torch off and back on around a pause.
	 */
	public static boolean lighton = false;

	AdView adView;

	/**
	 * Builds a plain-text send chooser whose body is the localized share text followed by the
	 * store URI constant; the share menu item starts it.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareBody = getString(R.string.text_share_with_others)
				+ CompassConstants.SAMSUNG_APPS_URI;
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		return Intent.createChooser(shareIntent, "Share");
	}

	/**
	 * Only reached from onCreate when the SDK is Ice Cream Sandwich or newer, which the annotation
	 * relies on.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean hasPermanentMenuKey(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/**
	 * Reads the theme key, falling back to the red value when unset, and lets ThemeChanger restyle
	 * the label and bezel. The icon resource it returns goes to the compass view. Runs on create
	 * and on each resume, so a theme picked in another screen shows on return.
	 */
	private void loadTheme() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String selectedTheme = settings.getString(CompassConstants.PREFERENCE_THEME_KEY,
				CompassConstants.PREFERENCE_THEME_RED_VALUE);

		int compassIcon = ThemeChanger.setTheme(selectedTheme,
				textDirection, bezel);
		compassView.initialize(getBaseContext(), compassIcon);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass_layout);
		// Constructed only for its effect on this activity; the instance is not kept.
		new EndUserLicenseAgreement(this);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/digital.ttf");

		bezel = (ImageView) findViewById(R.id.bezel);
		textDirection = (TextView) findViewById(R.id.text_direction);
		textDirection.setTypeface(tf);
		compassView = (CompassView) findViewById(R.id.compass);

		torchButton = (Button) findViewById(R.id.torch_icon);
		mMagneticSensorButton = (Button) findViewById(R.id.magnetic_sensor);
		setTorchIconOff();

		adView = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Below Honeycomb a hardware menu key is assumed, so the action bar is hidden; on 3.x
		// neither branch sets the flag and the bar stays visible.
		boolean phoneHasNoMenuButton = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
		// Ice Cream Sandwich or higher: hide the action bar if a hardware menu key is present
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			phoneHasNoMenuButton = hasPermanentMenuKey(getApplicationContext());
		}

		if (phoneHasNoMenuButton) {
			getSupportActionBar().hide();
		}

		// The torch button is only made visible here when the device reports a flash and the
		// camera actually offers torch mode; otherwise it keeps its layout visibility.
		boolean isFlashAvailable = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);

		if (isFlashAvailable) {
			if (checkFlashModes()) {
				torchButton.setVisibility(View.VISIBLE);
			}
		}

		loadTheme();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Stores the sensor manager in the inherited sensorMgr field. The pressure item, id 99999,
		// is added only when a pressure sensor exists, so selecting it always means one is
		// present.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorMgr.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
			menu.add(Menu.NONE, 99999, Menu.NONE, R.string.pressure_data);
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Opens the camera briefly just to read its supported flash modes, returns true only if torch
	 * mode is among them, and releases the camera so nothing is held while the torch is off. Any
	 * exception, including a failed open, ends the probe with false.
	 */
	private boolean checkFlashModes() {
		boolean torchSupported = false;
		try {

			if (mCamera == null) {
				try {
					mCamera = Camera.open();
					parameters = mCamera.getParameters();
				} catch (RuntimeException e) {
					Log.e("Compass Create", "Camera.Open() failed");
				}
			}

			if (parameters != null) {
				List<String> Flashmodes = parameters.getSupportedFlashModes();

				// Check for availability of torch mode
				if (Flashmodes != null) {
					for (String flashMode : Flashmodes) {
						if (Camera.Parameters.FLASH_MODE_TORCH
								.equals(flashMode)) {
							torchSupported = true;
							break;
						}
					}
				}
			}

			mCamera.release();
			mCamera = null;
			parameters = null;

		} catch (Exception e) {
		}
		return torchSupported;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Turns the flash off and releases the camera before the activity goes away, and clears
		// the shared flag so a new instance starts with the torch off.
		if (lighton) {
			setTorchIconOff();
			lighton = false;

			if (parameters != null)
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);

			if (mCamera != null) {
				mCamera.setParameters(parameters);
				mCamera.release();
				mCamera = null;
			}
		}

		if (adView != null) {
			adView.destroy();
		}

		this.finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// True for every item handled here; unknown ids return the superclass result instead.
		boolean retVal = true;

		switch (item.getItemId()) {

		// Id added in onCreateOptionsMenu only when a pressure sensor exists.
		case 99999: {
			Intent i = new Intent(getApplicationContext(),
					PressureMainActivity.class);
			startActivity(i);
			break;
		}

		// These four screens are started by action string, so each needs an activity declared with
		// a matching intent filter, or startActivity throws.
		case R.id.manual: {
			Intent iManual = new Intent(
					"com.seldarel.androdev.compass.menu.MANUAL");
			startActivity(iManual);
			break;
		}

		case R.id.themes: {
			Intent iThemes = new Intent(
					"com.seldarel.androdev.compass.menu.THEMES");
			startActivity(iThemes);
			break;
		}

		case R.id.sensitivity: {
			Intent iSensitivity = new Intent(
					"com.seldarel.androdev.compass.menu.SENSITIVITY");
			startActivity(iSensitivity);
			break;
		}

		case R.id.aboutUs: {
			Intent iAbout = new Intent(
					"com.seldarel.androdev.compass.menu.ABOUT");
			startActivity(iAbout);
			break;
		}

		case R.id.share:

			Intent share = new Intent(this.createShareIntent());
			startActivity(share);

			break;

		case R.id.rate:
			Intent rate = new Intent(this.rateIntent());
			startActivity(rate);
			break;

		case R.id.action_other_apps:
			String developerURI = CompassConstants.SELLER_PAGE_GOOGLE_PLAY_APP_STORE;
			Uri devURI = Uri.parse(developerURI);
			Intent devUriIntent = new Intent(Intent.ACTION_VIEW, devURI);

			startActivity(devUriIntent);

			break;

		case R.id.exit: {
			this.finish();
			break;
		}

		default: {
			retVal = super.onOptionsItemSelected(item);
		}
		}
		return retVal;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		// While paused with the torch lit, the flash is switched off but lighton stays true and
		// the icon still shows on, so onResume can relight it; the camera opened here stays held
		// for that.
		if (lighton) {
			setTorchIconOn();
			if (mCamera == null) {
				try {
					mCamera = Camera.open();
					parameters = mCamera.getParameters();
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(parameters);
				} catch (RuntimeException e) {
					Log.e("Compass Create", "Camera.Open() failed");
				}
			}
		} else {
			setTorchIconOff();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
		// Reapplied on every resume so theme changes made in the themes screen take effect.
		loadTheme();

		// Relights the torch when the flag is still set after a pause, reopening the camera if it
		// was released; if the open fails, parameters stays null and nothing changes.
		if (lighton) {

			if (mCamera == null) {
				try {
					mCamera = Camera.open();
					parameters = mCamera.getParameters();
				} catch (RuntimeException e) {
					Log.e("Compass Create", "Camera.Open() failed");
				}
			}

			if (parameters != null) {
				setTorchIconOn();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				torchButton.setVisibility(View.VISIBLE);
				mCamera.setParameters(parameters);
			}

		}
	}

	@Override
	public void onSensorChanged(SensorEvent evt) {

		super.onSensorChanged(evt);
		// Calls the superclass first; the compass view is redrawn only for accelerometer and
		// magnetic events, but the label is refreshed on every event.
		if ((Sensor.TYPE_ACCELEROMETER == evt.sensor.getType() || Sensor.TYPE_MAGNETIC_FIELD == evt.sensor
				.getType()) && compassView != null) {
			compassView.postInvalidate();
		}
		updateText(CommonSharedData.getBearing()); // north according to sensors
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Stores the bezel's measured size when window focus changes, by which point the view has
		// normally been laid out and has a real size.
		CommonSharedData.setBezelHeight(bezel.getHeight());
		CommonSharedData.setBezelWidth(bezel.getWidth());
	}

	private Intent rateIntent() {
		Uri uri = Uri.parse(CompassConstants.GOOGLE_PLAY_RATE_URI);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent;
	}

	private void setTorchIconOff() {
		if (torchButton != null) {
			torchButton.setBackgroundResource(R.drawable.torch_off);
			torchButton
					.setText(getResources().getString(R.string.torch_off));
			torchButton.setTextColor(Color
					.parseColor(CompassConstants.COLOR_RED_THEME));
		}
	}

	private void setTorchIconOn() {

		if (torchButton != null) {
			torchButton.setBackgroundResource(R.drawable.torch_on);
			torchButton.setText(getResources()
					.getString(R.string.torch_on));
			torchButton.setTextColor(Color
					.parseColor(CompassConstants.COLOR_GREEN_THEME));
		}
	}

	// Open,close flashlight
	public void torch(View view) {

		// Opens the camera lazily; if the open fails, parameters stays null and the click does
		// nothing.
		if (mCamera == null) {
			try {
				mCamera = Camera.open();
				parameters = mCamera.getParameters();
			} catch (RuntimeException e) {
				Log.e("Compass Create", "Camera.Open() failed");
			}
		}

		if (parameters != null) {
			List<String> Flashmodes = parameters.getSupportedFlashModes();

			parameters.getFlashMode();

			// With no flash-mode list the click leaves the torch state and icon unchanged.
			if (Flashmodes == null) {
				return;
			} else {

				// Turning on keeps the camera open and starts the preview after setting torch
				// mode. Turning off stops the preview and releases the camera, and nulls both
				// fields so the next click reopens it.
				if (!lighton) {
					setTorchIconOn();
					parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);

					mCamera.setParameters(parameters);
					mCamera.startPreview();

					lighton = true;

				} else {
					// turn off flash and release the camera
					setTorchIconOff();
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);

					mCamera.setParameters(parameters);
					mCamera.stopPreview();

					lighton = false;
					mCamera.release();
					mCamera = null;
					parameters = null;
				}
			}
		}
	}

	/**
	 * Flips the inherited mSensorEnabled flag and swaps the button image to match. It then re-runs
	 * onResume so its resume-time setup, including the superclass's, runs again with the new flag.
	 */
	public void magneticSensor(View view) {
		if (mSensorEnabled) {
			mSensorEnabled = false;
			mMagneticSensorButton.setBackgroundResource(R.drawable.magnetic_off);
		} else {
			mSensorEnabled = true;
			mMagneticSensorButton.setBackgroundResource(R.drawable.magnetic_on);
		}

		onResume();
	}

	private void updateText(float north) {

		String dirTxt = "";

		/*
		 * Split the circle into 22.5 degree sectors, two sectors per direction
		 */
		int bearing = (int) (north / 22.5F);

		// Example: north 100 gives 100 / 22.5 = 4.44, truncated to sector 4, which is East. Each
		// direction spans two sectors, 45 degrees centred on its heading, and North takes sectors
		// 15 and 0, from 337.5 to 22.5 degrees. A value of 360 would give sector 16, which matches
		// no case, so only the degrees are shown.
		switch (bearing) {
		case 15:
		case 0:
			dirTxt = getResources().getString(R.string.North);
			break;

		case 1:
		case 2:
			dirTxt = getResources().getString(R.string.NorthEast);
			break;

		case 3:
		case 4:
			dirTxt = getResources().getString(R.string.East);
			break;

		case 5:
		case 6:
			dirTxt = getResources().getString(R.string.SouthEast);

			break;

		case 7:
		case 8:
			dirTxt = getResources().getString(R.string.South);

			break;

		case 9:
		case 10:
			dirTxt = getResources().getString(R.string.SouthWest);

			break;

		case 11:
		case 12:
			dirTxt = getResources().getString(R.string.West);

			break;

		case 13:
		case 14:
			dirTxt = getResources().getString(R.string.NorthWest);

			break;
		}

		// Degrees are truncated, not rounded: 100.7 shows as 100 with a degree sign, then the East
		// text.
		textDirection.setText((int) north + "\u00B0" + " " + dirTxt);
	}
}
