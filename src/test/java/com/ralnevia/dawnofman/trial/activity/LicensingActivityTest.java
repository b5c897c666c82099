/*
 * Covers the trial edition's launch activity: a trial dialog with the days left, a licence
 * agreement dialog on first launch only, then the start screen. Acceptance is stored in the
 * "dawnofman.eula" preferences, which also hold the trial's start date both plainly and in encoded
 * form. An expired trial and a refused paid edition both end in a dialog whose positive button
 * opens the paid edition's store page and finishes the activity.
 */
package com.ralnevia.dawnofman.trial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralnevia.dawnofman.SplashTest.click;
import static com.ralnevia.dawnofman.SplashTest.latestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.ralnevia.dawnofman.DawnOfManApplication;
import com.ralnevia.dawnofman.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LicensingActivityTest {

	/** The paid edition, as its package name makes it. */
	public static class PaidApplication extends DawnOfManApplication {
		/**
		 * Only the package name changes, and the paid-edition test shows this alone makes the
		 * activity treat the app as paid.
		 */
		@Override
		public String getPackageName() {
			return "com.ralnevia.dawnofman.paid";
		}
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static SharedPreferences eulaPreferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dawnofman.eula", Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchShowsTrialThenEulaThenSplash() {
		LicensingActivity activity = Robolectric.buildActivity(LicensingActivity.class).setup().get();

		AlertDialog trial = latestDialog();
		// A fresh install starts with 2 days left.
		assertTrue(message(trial).contains("2 days left"));
		click(trial, DialogInterface.BUTTON_POSITIVE);

		AlertDialog eula = latestDialog();
		assertTrue(message(eula).contains("END USER LICENCE AGREEMENT"));
		click(eula, DialogInterface.BUTTON_POSITIVE);

		// Accepting stores the flag, starts the start screen and finishes this activity.
		assertTrue(eulaPreferences().getBoolean("dawnofman.eula.accepted", false));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Splash splash = Robolectric.buildActivity(Splash.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.findViewById(com.ralnevia.dawnofman.R.id.NewGameButton).isEnabled());

		// A later launch goes on to the start screen after the trial dialog, with no EULA.
		LicensingActivity again = Robolectric.buildActivity(LicensingActivity.class).setup().get();
		// The flag stored above skips the agreement, so one click on the trial dialog reaches the
		// start screen.
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Splash.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusingTheEulaClosesTheApp() {
		LicensingActivity activity = Robolectric.buildActivity(LicensingActivity.class).setup().get();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// The neutral button refuses the agreement.
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);

		assertTrue(activity.isFinishing());
		assertFalse(eulaPreferences().getBoolean("dawnofman.eula.accepted", false));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void expiredTrialOffersOnlyTheFullVersion() {
		Context app = RuntimeEnvironment.getApplication();
		String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		AESObfuscator obfuscator = new AESObfuscator(new byte[20], app.getPackageName(), deviceId);
		// A start date four days back, in the yyyyMMdd form the activity reads, puts the trial
		// past its end.
		String began = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 4L * 24 * 3600 * 1000));
		// The plain date and a copy encoded with the package name and device id are both written,
		// matching what the activity stores for itself.
		eulaPreferences().edit().putString(LicensingActivity.TRIAL_KEY, began)
				.putString(LicensingActivity.OBFU_TRIAL_KEY, obfuscator.obfuscate(began)).commit();

		LicensingActivity activity = Robolectric.buildActivity(LicensingActivity.class).setup().get();
		AlertDialog expired = latestDialog();
		assertEquals(app.getString(com.ralnevia.dawnofman.trial.R.string.trial_expired), message(expired));
		click(expired, DialogInterface.BUTTON_POSITIVE);

		Intent market = shadowOf(activity).getNextStartedActivity();
		// Accepting opens the store page of the paid edition.
		assertEquals("market://details?id=com.ralnevia.dawnofman.paid", market.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(application = PaidApplication.class)
	public void paidEditionIsRefusedByTheLicenceServer() {
		LicensingActivity activity = Robolectric.buildActivity(LicensingActivity.class).setup().get();
		AlertDialog denied = latestDialog();
		// Under the paid package name the licence check refuses, and the dialog shows the
		// access-denied text.
		assertEquals(activity.getString(com.ralnevia.dawnofman.trial.R.string.access_denied), message(denied));
		click(denied, DialogInterface.BUTTON_POSITIVE);

		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ralnevia.dawnofman.paid", market.getDataString());
		assertTrue(activity.isFinishing());
	}
}
