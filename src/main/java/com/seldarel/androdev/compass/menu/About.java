/*
 * Shows R.layout.about as its whole screen.
 */
package com.seldarel.androdev.compass.menu;

import android.app.Activity;
import android.os.Bundle;

import com.seldarel.androdev.compass.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);
	}
}
