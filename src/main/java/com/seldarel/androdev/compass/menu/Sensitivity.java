/*
 * Shows three sensitivity buttons and highlights the one matching the stored sensitivity_list
 * preference. A tap stores that button's value and closes the screen. SensitivityChanger later
 * turns the stored value into a sensor delay.
 */
package com.seldarel.androdev.compass.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.seldarel.androdev.compass.R;
import com.seldarel.androdev.compass.constant.CompassConstants;

public class Sensitivity extends Activity {

	/**
	 * Defaults to the medium button. onCreate changes it only when the stored value is one of the
	 * three values the buttons write.
	 */
	public int selectedButton= R.id.sense_medium;
	
	private String mSensitivity;
	
	/**
	 * Stores the fastest value and commits before finishing, so the write is done before the
	 * previous screen resumes.
	 */
	View.OnClickListener mHigh = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getPref.edit();
			editor.putString(CompassConstants.PREFERENCE_SENSITIVITY_KEY, CompassConstants.SENSITIVITY_FASTEST);
			editor.commit();
			Sensitivity.this.finish();
		}
	};

	View.OnClickListener mMedium = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getPref.edit();
			editor.putString(CompassConstants.PREFERENCE_SENSITIVITY_KEY, CompassConstants.SENSITIVITY_MEDIUM);
			editor.commit();
			Sensitivity.this.finish();
		}
	};

	View.OnClickListener mLow = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getPref.edit();
			editor.putString(CompassConstants.PREFERENCE_SENSITIVITY_KEY, CompassConstants.SENSITIVITY_SLOW);
			editor.commit();
			Sensitivity.this.finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.sensitivity);
		
		// With nothing stored, readPreferences returns the fast value, which no branch below
		// matches, so the medium button stays highlighted. Any other unknown value behaves the
		// same way.
		mSensitivity = readPreferences();
		
		if(CompassConstants.SENSITIVITY_FASTEST.equals(mSensitivity)){
			selectedButton = R.id.sense_high;
		}else if(CompassConstants.SENSITIVITY_MEDIUM.equals(mSensitivity)){
			selectedButton = R.id.sense_medium;
		}else if(CompassConstants.SENSITIVITY_SLOW.equals(mSensitivity)){
			selectedButton = R.id.sense_low;
		}
		
		// Each id must exist in R.layout.sensitivity. Otherwise findViewById returns null and the
		// calls below throw.
		Button bt = (Button)this.findViewById(selectedButton);
		bt.setSelected(true);
		bt.setBackgroundColor(Color.parseColor("#66cc33"));
		
		
		((Button)this.findViewById(R.id.sense_high)).setOnClickListener(mHigh);
		((Button)this.findViewById(R.id.sense_medium)).setOnClickListener(mMedium);
		((Button)this.findViewById(R.id.sense_low)).setOnClickListener(mLow);
	}
	
	private String readPreferences(){
		return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(CompassConstants.PREFERENCE_SENSITIVITY_KEY,CompassConstants.SENSITIVITY_FAST);
	}


}
