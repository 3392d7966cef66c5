/*
 * Turns a stored sensitivity string into a SensorManager delay constant and logs both the input
 * and the result.
 */
package com.seldarel.androdev.compass.sharedprefselector;

import android.hardware.SensorManager;
import android.util.Log;

import com.seldarel.androdev.compass.constant.CompassConstants;

public class SensitivityChanger {
	private static final String LOG_TAG = "SensitivityChanger";
	/**
	 * Despite its name, this method sets nothing; it returns the delay. equals is called on the
	 * constants, so a null argument is accepted. Null, "fast" and any unknown text all keep
	 * SENSOR_DELAY_GAME; for example, "slow" gives SENSOR_DELAY_NORMAL.
	 */
	public static int setSensitivity(String pSensitivityText){
		
		Log.i(LOG_TAG, "pSensitivityText : "+pSensitivityText);
		int sensitivity = SensorManager.SENSOR_DELAY_GAME;
		if(CompassConstants.SENSITIVITY_FASTEST.equals(pSensitivityText)){
			sensitivity = SensorManager.SENSOR_DELAY_FASTEST;
			Log.i(LOG_TAG, "1. sensitivity : "+sensitivity);
		}else if(CompassConstants.SENSITIVITY_SLOW.equals(pSensitivityText)){
			sensitivity =  SensorManager.SENSOR_DELAY_NORMAL;
			Log.i(LOG_TAG, "2. sensitivity : "+sensitivity);
		}else if(CompassConstants.SENSITIVITY_MEDIUM.equals(pSensitivityText)){
			sensitivity =  SensorManager.SENSOR_DELAY_UI;
			Log.i(LOG_TAG, "3. sensitivity : "+sensitivity);
		}
         Log.i(LOG_TAG, "finally sensitivity is: "+ sensitivity);
         return sensitivity;
	}
}
