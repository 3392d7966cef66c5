/*
 * Holds the string keys and values that the other classes store in and read from the default
 * shared preferences, along with color strings and app store links. The sensitivity and theme
 * value strings must match exactly what SensitivityChanger and ThemeChanger compare against.
 */
package com.seldarel.androdev.compass.constant;

public class CompassConstants {
	
	// Keys used for saving the EULA in the Android OS Storage Preferences area.
	public static final String EULA_PREFIX = "eula_"; 
	
	//Preference Constants
	public static final String PREF_ENABLE_MAGNETIC_SENSOR_KEY = "enable_magnetic_sensor";
	public static final String PREF_ENABLE_MAGNETIC_SENSOR_VALUE_TRUE = "true";
	public static final String PREF_ENABLE_MAGNETIC_SENSOR_VALUE_FALSE = "false";
	
	public static final String PREFERENCE_THEME_KEY = "themes_list";
	public static final String PREFERENCE_THEME_RED_VALUE = "theme_red";
	public static final String PREFERENCE_THEME_GREEN_VALUE = "theme_green";
	public static final String PREFERENCE_THEME_BLUE_VALUE = "theme_blue";
	public static final String PREFERENCE_THEME_GREY_VALUE = "theme_grey";
	public static final String PREFERENCE_THEME_PINK_VALUE = "theme_pink";
	/**
	 * ThemeChanger has no named branch for this value, so it falls into ThemeChanger's fallback
	 * look.
	 */
	public static final String PREFERENCE_THEME_LBLUE_VALUE = "theme_lblue";
	
	
	/**
	 * This value is read only as the default in Sensitivity.readPreferences. No button writes it,
	 * and SensitivityChanger maps it to its SENSOR_DELAY_GAME fallback.
	 */
	public static final String SENSITIVITY_FAST = "fast";
	public static final String SENSITIVITY_FASTEST = "fastest";
	public static final String SENSITIVITY_MEDIUM = "medium";
	public static final String SENSITIVITY_SLOW = "slow";
	public static final String PREFERENCE_SENSITIVITY_KEY = "sensitivity_list";
	
	
	public static String GOOGLE_PLAY_SHARE_URI = "https://play.google.com/store/apps/details?id=com.seldarel.androdev.compass";
	public static String GOOGLE_PLAY_RATE_URI = "market://details?id=com.seldarel.androdev.compass";
	public static String SAMSUNG_APPS_URI = "samsungapps://ProductDetail/com.seldarel.androdev.compass";
	public static String SELLER_PAGE_SAMSUNG_APP_STORE = "samsungapps://SellerDetail/SELLER_ID";
	public static String SELLER_PAGE_GOOGLE_PLAY_APP_STORE = "market://search?q=pub:ExamplePublisher";
	
	/**
	 * ThemeChanger passes these strings to Color.parseColor, so each must stay in a form that
	 * method accepts, such as "#rrggbb".
	 */
	public static String COLOR_RED_THEME = "#ff3300";
	public static String COLOR_GREEN_THEME = "#66ff00";
	public static String COLOR_BLUE_DEFAULT_THEME = "#00ffff";
	public static String COLOR_BLUE_THEME = "#3300ff";
	public static String COLOR_GREY_THEME = "#999999";
	public static String COLOR_PINK_THEME = "#cc00ff";
	
	
}
