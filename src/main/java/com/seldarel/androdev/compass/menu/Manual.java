package com.seldarel.androdev.compass.menu;

import android.app.Activity;
import android.os.Bundle;

import com.seldarel.androdev.compass.R;

/**
 * Shows a short guide to the compass screen.
 */
public class Manual extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The guide's text comes from the manual layout.
		this.setContentView(R.layout.manual);
	}
}
