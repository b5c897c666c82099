/*
 * Stand-in for the licence library's checker (com.android.vending.licensing), which no registry
 * serves. It stands in for the licence server, which cannot be reached here: every check is
 * refused, whatever the policy and key.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	/**
	 * Ignores all three arguments, where the library's checker throws on a malformed public key.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	/** Answers at once, as a server that refuses this installation would. */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
