package com.seldarel.androdev.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.seldarel.androdev.compass.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows a full-screen splash briefly, then hands over to the compass.
 */
public class SplashActivity extends Activity {
  /** Duration of wait **/
  private final static long sleepTime = 300L;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title request must come before setContentView, or the window feature cannot be
    // applied.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.splash_layout);
    /* Start a new Thread that will launch the application main Activity */
    new SplashIntentLauncher().start();    
  }

  /**
   * Waits on a background thread so the UI thread can draw the splash meanwhile.
   */
  private class SplashIntentLauncher extends Thread {

    /** Sleep for some time and than start new activity. */
    @Override
    public void run() {
      try {
    	// An interrupted sleep is only logged; the main activity is still started.
    	TimeUnit.MILLISECONDS.sleep(sleepTime);
      } catch (final Exception e) {
        Log.e("Splash", "Exception in thread" + e.getMessage());
      }
      final Intent mainIntent = new Intent(SplashActivity.this, AndroidCompassActivity.class);
      SplashActivity.this.startActivity(mainIntent);
      // Finishing removes the splash from the back stack, so Back from the compass does not return
      // here.
      SplashActivity.this.finish();
    }
  }
}
