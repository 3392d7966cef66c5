/*
 * Keeps process-wide static values that any class can set and read without an instance: bearing,
 * location, country and bezel size. Only the bearing's getter and setter synchronize on the shared
 * lock; the other fields are plain static reads and writes.
 */
package com.seldarel.androdev.compass.data;

public class CommonSharedData {

	private static float bearing = 0.0f;
	
	/**
	 * The location fields start with fixed non-zero values, and readers get these until a setter
	 * replaces them.
	 */
	private static float altitude = 0.194677f;
	private static float latitude =  13.019945f;
	private static float longitude = 77.59472f;
	private static String country = "default";
	
	/**
	 * Both stay 0 until setBezelWidth and setBezelHeight are called.
	 */
	private static int bezelWidth;
	private static int bezelHeight;
	
	
	private static final Object lock = new Object();

	public static float getAltitude(){
		return altitude;
	}
	
	public static float getBearing() {
		synchronized (lock) {
			return bearing;
		}
	}
	
	public static int getBezelHeight(){
		return bezelHeight;
	}
	public static int getBezelWidth(){
		return bezelWidth;
	}

	
	public static String getCountry() {
		return country;
	}
	
	public static float getLatitude() {
		return latitude;
	}
	
	public static float getLongitude() {
		return longitude;
	}

	
	public static void setAltitude(float pAltitude) {
		altitude = pAltitude;
	}

	public static void setBearing(float pBearing) {
		synchronized (lock) {
			bearing = pBearing;
		}
	}

	public static void setBezelHeight(int bh){
		bezelHeight = bh;
	}

	public static void setBezelWidth(int bw){
		bezelWidth = bw;
	}
	
	public static void setCountry(String pLocale) {
		country = pLocale;
	}
	
	public static void setLatitude(float pLatitude) {
		latitude = pLatitude;
	}

	
	public static void setLongitude(float pLongitude) {
		longitude = pLongitude;
	}
	
}
