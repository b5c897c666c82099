/*
 * Stand-in for the licence library's policy (com.android.vending.licensing), which no registry
 * serves: LicensingActivity only hands it to the LicenseChecker stand-in, which refuses every check.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
