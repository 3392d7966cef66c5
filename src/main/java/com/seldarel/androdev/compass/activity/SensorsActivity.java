/*
 * Registers for accelerometer and magnetic-field readings on each resume at a rate taken from the
 * stored sensitivity, and unregisters on pause. Each event keeps a copy of the latest reading of
 * its own sensor. Once both readings exist, the rotation matrix and orientation give the azimuth,
 * which is stored as degrees in [0, 360) through CommonSharedData.setBearing.
 */
package com.seldarel.androdev.compass.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;

import com.seldarel.androdev.compass.constant.CompassConstants;
import com.seldarel.androdev.compass.data.CommonSharedData;
import com.seldarel.androdev.compass.sharedprefselector.SensitivityChanger;

/**
 * Listens to the accelerometer and the magnetic-field sensor while resumed and mSensorEnabled is
 * true, and turns their latest readings into the bearing kept in CommonSharedData.
 */
public class SensorsActivity extends ActionBarActivity implements
		SensorEventListener {

	protected SensorManager sensorMgr;
	/**
	 * Read only in onResume, where false unregisters instead of registering.
	 */
	protected boolean mSensorEnabled = true;

	/**
	 * Both stay null until their sensor's first event, and the last reading of each sensor is kept
	 * across events.
	 */
	private float[] gravity;
	private float[] geomagnetic;

	@Override
	public void onResume() {
		super.onResume();
		// onPause unregisters through this field, so it relies on onResume having set it first.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (mSensorEnabled) {
			// With no stored sensitivity, SENSITIVITY_FAST is used, and both sensors register at
			// the same rate.
			int rate = SensitivityChanger.setSensitivity(PreferenceManager
					.getDefaultSharedPreferences(this).getString(
							CompassConstants.PREFERENCE_SENSITIVITY_KEY,
							CompassConstants.SENSITIVITY_FAST));
			sensorMgr.registerListener(this,
					sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
			sensorMgr.registerListener(this,
					sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), rate);
		} else {
			sensorMgr.unregisterListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorMgr.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent evt) {
		if (Sensor.TYPE_ACCELEROMETER == evt.sensor.getType()) {
			// The reading is cloned, so the stored array is this object's own.
			gravity = evt.values.clone();
		} else if (Sensor.TYPE_MAGNETIC_FIELD == evt.sensor.getType()) {
			geomagnetic = evt.values.clone();
		}
		// The azimuth needs both readings.
		if (gravity == null || geomagnetic == null) {
			return;
		}
		float[] rotation = new float[9];
		// When getRotationMatrix returns false, the bearing keeps its last value.
		if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			// orientation[0] is the azimuth in radians, from -pi to pi. For example, -90 degrees
			// plus 360 is 270, and 90 plus 360 is 450, which modulo 360 gives 90.
			CommonSharedData.setBearing((float) (Math.toDegrees(orientation[0]) + 360) % 360);
		}
	}
}
