/*
 * Shows barometric pressure and an altitude derived from it, read from the device's default
 * pressure sensor. The listener is registered in onResume and removed in onPause, so readings
 * arrive only while the screen is visible. Each event rewrites both labels.
 */
package com.seldarel.androdev.compass.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import com.seldarel.androdev.compass.R;

import java.text.DecimalFormat;

public class PressureMainActivity extends Activity implements
		SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mPressure;
	private TextView mPressureView;
	private TextView mAltitudeView;
	private float mPressureData;
	private float mAltitude;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_pressure_main);
		mPressureView = (TextView) findViewById(R.id.pressuredata);
		mAltitudeView = (TextView) findViewById(R.id.altitudedata);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mPressure = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if (Sensor.TYPE_PRESSURE == event.sensor.getType()) {
			// Altitude is computed against standard sea-level pressure, so 1013.25 hPa gives 0 m
			// and lower pressure gives a positive height, with no correction for local weather.
			mPressureData = event.values[0];
			mAltitude = SensorManager.getAltitude(
					SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mPressureData);
		}
		// Pressure is shown with at most one decimal in the default locale's number format, and
		// altitude is truncated to whole meters; before the first pressure reading both fields are
		// still 0.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(1);
		mPressureView.setText(df.format(mPressureData) + " "
				+ this.getResources().getString(R.string.pressure_unit_mbar));

		mAltitudeView.setText((int) mAltitude + " "
				+ this.getResources().getString(R.string.altitude_unit_meters));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mPressure,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}
}
