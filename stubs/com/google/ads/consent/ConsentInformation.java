/*
 * Stand-in for Google's legacy ads consent library (com.google.ads.consent:consent-library, not served
 * here): the request location is answered as outside the EEA, so no consent dialog is needed.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
	private static ConsentInformation instance;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		// Always false; the library answers from its consent info update.
		return false;
	}
}
