/*
 * Lets the user pick one of six compass themes. Each button's listener writes its theme value
 * under CompassConstants.PREFERENCE_THEME_KEY in the default shared preferences, commits, and
 * closes the screen. ThemeChanger later reads that string back to color the direction text and to
 * choose the bezel and compass drawables. The listeners differ only in the value they store.
 * Adding a theme therefore needs a constant, a listener, a button id in R.layout.themes and a
 * branch in ThemeChanger.
 */
package com.seldarel.androdev.compass.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.seldarel.androdev.compass.R;
import com.seldarel.androdev.compass.constant.CompassConstants;

public class Themes extends Activity {
	
	/**
	 * Stores the red value. commit finishes the write before finish() closes the screen, so the
	 * choice is in place when the previous screen resumes.
	 */
	View.OnClickListener mRedListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_RED_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	
	/**
	 * The blue value has its own branch in ThemeChanger, which uses the plain bezel and compass
	 * drawables.
	 */
	View.OnClickListener mBlueListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_BLUE_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	
	View.OnClickListener mPinkListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_PINK_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	
	View.OnClickListener mGreyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_GREY_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	
	View.OnClickListener mGreenListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_GREEN_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	/**
	 * The light blue value matches no named branch in ThemeChanger. It lands in the fallback, the
	 * same look used when no theme is stored.
	 */
	View.OnClickListener mLblueListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences getThemes = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = getThemes.edit();
			editor.putString(CompassConstants.PREFERENCE_THEME_KEY, CompassConstants.PREFERENCE_THEME_LBLUE_VALUE);
			editor.commit();
			Themes.this.finish();
		}
	};

	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.themes);
		// Each id must exist in R.layout.themes. A missing one makes findViewById return null, and
		// this call then throws.
		findViewById(R.id.theme_blue).setOnClickListener(mBlueListener);
		findViewById(R.id.theme_red).setOnClickListener(mRedListener);
		findViewById(R.id.theme_pink).setOnClickListener(mPinkListener);
		findViewById(R.id.theme_grey).setOnClickListener(mGreyListener);
		findViewById(R.id.theme_green).setOnClickListener(mGreenListener);
		findViewById(R.id.theme_lblue).setOnClickListener(mLblueListener);
		
	}
}
