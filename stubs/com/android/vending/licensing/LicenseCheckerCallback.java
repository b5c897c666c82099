/*
 * Stand-in for the licence library's callback interface (com.android.vending.licensing), which no
 * registry serves: only the members that LicensingActivity implements.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** The licence server allows the use of the application. */
	void allow();

	/** The licence server refuses the use of the application. */
	void dontAllow();

	/** The check could not be made. */
	void applicationError(ApplicationErrorCode errorCode);

	/** Why a check could not be made. */
	enum ApplicationErrorCode {
		INVALID_PACKAGE_NAME,
		NON_MATCHING_UID,
		NOT_MARKET_MANAGED,
		CHECK_IN_PROGRESS,
		INVALID_PUBLIC_KEY,
		MISSING_PERMISSION
	}
}
