/*
 * Applies a stored theme string to the compass screen. It sets the direction text color and the
 * bezel background, then returns the compass drawable id for the caller to display. Both views
 * must be non-null, since every branch writes to them.
 */
package com.seldarel.androdev.compass.sharedprefselector;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarel.androdev.compass.R;
import com.seldarel.androdev.compass.constant.CompassConstants;

public class ThemeChanger {
	
	/**
	 * The theme is compared with equals on the constants, so a null theme is accepted. The blue
	 * value pairs COLOR_BLUE_THEME with the plain bezel and compass drawables.
	 */
	public static int setTheme(String pThemeText,TextView pDirection,ImageView pBezel){
		int compassIcon;
		if(CompassConstants.PREFERENCE_THEME_RED_VALUE.equals(pThemeText)){
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_RED_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel_red);
			compassIcon = R.drawable.compass_red;
		}else if(CompassConstants.PREFERENCE_THEME_BLUE_VALUE.equals(pThemeText)){
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_BLUE_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel);
			compassIcon = R.drawable.compass;
		}else if(CompassConstants.PREFERENCE_THEME_PINK_VALUE.equals(pThemeText)){
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_PINK_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel_pink);
			compassIcon = R.drawable.compass_pink;
		}else if(CompassConstants.PREFERENCE_THEME_GREY_VALUE.equals(pThemeText)){
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_GREY_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel_grey);
			compassIcon = R.drawable.compass_grey;
		}else if(CompassConstants.PREFERENCE_THEME_GREEN_VALUE.equals(pThemeText)){
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_GREEN_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel_green);
			compassIcon = R.drawable.compass_green;
		}else{
			pDirection.setTextColor(Color.parseColor(CompassConstants.COLOR_BLUE_DEFAULT_THEME));
			pBezel.setBackgroundResource(R.drawable.bezel_lblue);
			compassIcon = R.drawable.compass_lblue;
		}
		return compassIcon;
	}
}
