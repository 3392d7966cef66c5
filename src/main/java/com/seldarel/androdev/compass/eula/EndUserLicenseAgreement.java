/*
 * Shows a license agreement dialog and records acceptance as a boolean in the default shared
 * preferences under CompassConstants.EULA_PREFIX. Constructing the object is enough to trigger it.
 * Agreeing stores true, so later constructions show nothing. Disagreeing finishes the passed
 * activity and leaves the flag false, so the dialog returns next time.
 */
package com.seldarel.androdev.compass.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seldarel.androdev.compass.R;
import com.seldarel.androdev.compass.constant.CompassConstants;

public class EndUserLicenseAgreement {
	private final Activity mActivity;

	public EndUserLicenseAgreement(Activity context) {
		mActivity = context;
		// This runs during construction, so the activity passed in must already be able to host a
		// dialog at that point.
		show();
	}

	private void show() {
		final SharedPreferences prefs = getPreferences(mActivity);
		// A missing key reads as false, so a fresh install shows the dialog.
		boolean hasBeenShown = prefs.getBoolean(CompassConstants.EULA_PREFIX,
				false);
		if (hasBeenShown == false) {
			String title = mActivity.getString(R.string.text_eula);
			String message = mActivity.getString(R.string.text_agreement);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(R.string.text_agree,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// commit writes the flag synchronously, before the dialog is
									// dismissed.
									getEditor(prefs)
											.putBoolean(
													CompassConstants.EULA_PREFIX,
													true).commit();
									dialogInterface.dismiss();
								}
							})
					.setNegativeButton(R.string.text_disagree,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Nothing is stored on this path, so the agreement is asked
									// again on the next start.
									mActivity.finish();
								}
							});

			// Create the dialog box and show it
			builder.create().show();
		}
	}

	private SharedPreferences.Editor getEditor(SharedPreferences prefs) {
		return prefs.edit();
	}

	private SharedPreferences getPreferences(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}
	
	
}
