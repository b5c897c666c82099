package com.ralnevia.dawnofman.trial.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.android.vending.licensing.ValidationException;
import com.ralnevia.dawnofman.DawnOfManApplication;
import com.ralnevia.dawnofman.Splash;
import com.ralnevia.dawnofman.trial.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class LicensingActivity extends Activity {

	// License checker, only created for the paid version
	private LicenseChecker mChecker;

	// And the callback
	private MyLicenseCheckerCallback mLicenseCheckerCallback;

	// Preference to set if the user has accepted the EULA or not
	private static final String PREFERENCE_EULA_ACCEPTED = "dawnofman.eula.accepted";
	/**
	 * One preferences file holds both the EULA flag and all four license and trial keys.
	 */
	private static final String PREFERENCES_EULA = "dawnofman.eula";

	// Asset to be read by readEula(), EULA by default
	private static final String ASSET_EULA = "EULA";

	// Preference keys for the cached license and trial data
	public static final String ACCESS_KEY = "dawnofman.access_key";
	/**
	 * Each clear key has an OBFU_ partner holding its encoded form; a pair counts only when both
	 * entries exist and the encoded one decodes to the clear one.
	 */
	public static final String TRIAL_KEY = "dawnofman.trial_key";
	public static final String OBFU_ACCESS_KEY = "dawnofman.obfu_access_key";
	public static final String OBFU_TRIAL_KEY = "dawnofman.obfu_trial_key";
	
	/**
	 * Three days in milliseconds: 1000 × 60 × 60 × 24 × 3 = 259,200,000.
	 */
	public static final long TRIAL_PERIOD = 1000L * 60L * 60L * 24L * 3L; // 3 days
	public static final long EXPIRED_TRIAL_PERIOD = 1000L * 60L * 60L * 24L * 8L; //8 days
	/**
	 * Static so that show and accept read the same preferences handle that onCreate opened.
	 */
	public static SharedPreferences preferences;
	public AESObfuscator obfuscator;

	String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzViC/1zs80QHJIh+Wr1+1xCv6lpGQAlZmRR7dE1UhTanzdFnuPwg5u2Il5H1kJDCcuUyD01qm4WL63XIcT1xlEUmKOtr1vjXgrCeAQxfE5FzA0ic+PAFx6JWqGAvhkXIAV/5D2pDx95jjttV6erIt27XonRdF3y/X9BfTYM17nMwImjxTfoE0hGQ2E/jlzdxwcPGmgYVP+AfJ+xq0Ligm2Xp+sQcQW3pJZq27KgqX3SBisrRMA/0G9QC6gLArtQyQgvqHtRY9ia0oCv93Fpdbdd4qwbau4o6nH0FlSrJE40Ys2m7NKbVObgT1ocFlIQdpnW0wFFSH4pez7AD2D336wIDAQAB";

	/**
	 * Whole days left in the trial, set as a side effect of isTrialPeriod and read by onCreate to
	 * pick the trial message.
	 */
	private int daysLeft = 0;
	Class<Splash> NEXTCLASS = Splash.class;

	final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean accepted = false;
	boolean accessGranted = false;
	Dialog pDia;

	/**
	 * finish removes this activity so that Back from Splash does not return to the licensing
	 * screen.
	 */
	public void goForward() {
		// Forward to the Main #Act
		Intent main = new Intent(this, NEXTCLASS);
		startActivity(main);
		finish();
	}

	public boolean isCachedLicense(){
		boolean status = false;
		
		SharedPreferences settings = this.getSharedPreferences(
				PREFERENCES_EULA, 0);
		
		// A missing entry, a mismatch or a ValidationException all leave status false.
		if(settings.contains(ACCESS_KEY) && settings.contains(OBFU_ACCESS_KEY)){

			String cachedKey = settings.getString(ACCESS_KEY, "");
			
			// verify that it's not spoofed with by adding the key in manually
			try {
				String decrypted = obfuscator.unobfuscate(settings.getString(
						OBFU_ACCESS_KEY,""));
				if(cachedKey.equals(decrypted)){
					status = true;
				}else{
					// obfuscated access key does not unobfuscate to the value Access_key
				}
			} catch (ValidationException e) {

				e.printStackTrace();
			}
			
			

		}else{
			
			// no cached key
		}
		
		return status;
	}
	
	/**
	 * Returns true while the trial is running and sets daysLeft; on the first run it records today
	 * as the start.
	 */
	public boolean isTrialPeriod(){
		SharedPreferences settings = this.getSharedPreferences(PREFERENCES_EULA,
				0);
		boolean status = false;
		Date expirydate;
		Date currentdate;
		if (settings.contains(TRIAL_KEY) && settings.contains(OBFU_TRIAL_KEY)){
				
			String cachedKey = settings.getString(TRIAL_KEY, "");
			
			// verify that it's not spoofed with by adding the key in manually
			try {
				String decrypted = obfuscator.unobfuscate(settings.getString(
						OBFU_TRIAL_KEY,""));
				if(cachedKey.equals(decrypted)){
					// The obfuscated key maps to the saved clear key
					
					 
	
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					// Parsing the yyyyMMdd string gives midnight of the start day, so expiry is
					// three days after that midnight. For example, 30 hours after that midnight,
					// 72 − 30 = 42 hours remain and integer division gives daysLeft 1.
					Date beginDate = df.parse(cachedKey);
					expirydate = new Date();
					expirydate.setTime(beginDate.getTime() + TRIAL_PERIOD);
					currentdate = new Date();
					long millseconds = expirydate.getTime() - currentdate.getTime();
					daysLeft = (int) (millseconds / 1000L / 60L / 60L / 24L);
					
					if(currentdate.after(expirydate)){
																
						status = false;
	
					}else{
						// currentdate before expiry date
						status = true;
					}
				}else{
					// obfuscated trial key does not unobfuscate to the value TRIAL_KEY
					
				}
			} catch (ValidationException e) {

				// A pair that fails to decode or parse falls through with status false, which
				// onCreate treats as an expired trial.
				e.printStackTrace();
			} catch (ParseException e) {

				e.printStackTrace();
			}

		}else{
			// first trial run no exists cached key
			
			expirydate = storeTrialKey();
			currentdate = new Date();
			expirydate.setTime(expirydate.getTime() + TRIAL_PERIOD);
			
			long millseconds = expirydate.getTime() - currentdate.getTime();
			daysLeft = (int) (millseconds / 1000L / 60L / 60L / 24L);
			
			if(currentdate.after(expirydate)){
				status = false;
			  }else{
			    // currentdate before expiry date
			    status = true;
				
			  }
		}
		
		return status;
	}
	
	/**
	 * Writes each entry only if it is absent, so an existing start is never moved forward; it
	 * returns the current moment either way.
	 */
	public Date storeTrialKey(){
		SharedPreferences settings = this.getSharedPreferences(PREFERENCES_EULA,
				0);
		SharedPreferences.Editor editor = settings.edit();
		
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date dt = new Date();
		String cachedKey = df.format(dt);
		
		if(!settings.contains(TRIAL_KEY)){
			editor.putString(TRIAL_KEY, cachedKey);
			editor.commit();
		}

		if(!settings.contains(OBFU_TRIAL_KEY)){
			// obfuscated copy of the trial key
			String key = obfuscator.obfuscate(cachedKey);
			editor.putString(OBFU_TRIAL_KEY, key);

			editor.commit();
		}
		
		return dt;
	}

	/**
	 * Displays a message in a toast.
	 * 
	 * @param result
	 *            the message to show
	 */
	public void displayResult(final String result) {
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// MODE_PRIVATE equals the 0 passed by the other getSharedPreferences calls, so all of them
		// open the same file.
		preferences = getSharedPreferences(PREFERENCES_EULA,
				MODE_PRIVATE);
		// The spinner stays up until the license callback or the trial branch dismisses it.
		pDia = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
		pDia.setTitle(getString(R.string.auth_waiting));
		pDia.show();

		// Try to use more data here. ANDROID_ID is a single point of attack.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// Construct the LicenseCheckerCallback. The library calls this when
		// done.
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		
		// Construct the obfuscator
		obfuscator = new AESObfuscator(SALT, getPackageName(), deviceId);

		if (((DawnOfManApplication) getApplication()).isPaidVersion()) {
			
			// Construct the LicenseChecker with a Policy.
			mChecker = new LicenseChecker(this, new ServerManagedPolicy( this,
					obfuscator), BASE64_PUBLIC_KEY);
			
			// checkAccess returns at once; the result arrives later on mLicenseCheckerCallback.
			mChecker.checkAccess(mLicenseCheckerCallback);
		} else {

			if(isTrialPeriod()){
				pDia.dismiss();

				// Condition1 -> currentdate before expiry date for trial period
				
				AlertDialog builder = new AlertDialog(this,R.style.TFDialogTheme) {
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};

				builder.setTitle(R.string.TrialTitle);
				// daysLeft picks the message: more than one day, exactly one day, or 0 during the
				// final day, when no count is printed.
				if(daysLeft > 1){
					builder.setMessage(getString(R.string.TrialText, Integer.toString(daysLeft)));
				}
				else if(daysLeft == 1){
					builder.setMessage(getString(R.string.TrialText1, Integer.toString(daysLeft)));
				}else{
					//daysLeft is 0 don't print the number of days out
					builder.setMessage(getString(R.string.TrialText0));
				}

				// show runs only after the user confirms, so the EULA never overlaps the trial
				// notice.
				builder.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Proceed as usual
						show(LicensingActivity.this);
					}
				});

				builder.show();
			}else{

				pDia.dismiss();
								
				AlertDialog builder = new AlertDialog(this,R.style.TFDialogTheme) {
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};
				builder.setMessage(getString(R.string.trial_expired));
				builder.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						//Proceed to play store
						Uri uri = Uri.parse("market://details?id=" 
								+ getString(R.string.fullversion));
						// Opens the store page of the full version named by R.string.fullversion;
						// a failure to start it is swallowed and the activity still finishes.
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
						dialog.dismiss();
						if(marketIntent != null){
							try {
								startActivity(marketIntent);
							} catch (Exception e) {
							}
						}

						finish();
					}
				});

				builder.show();

			}
		}
	}

	/**
	 * Returns true only when the EULA was already accepted and it moved on at once; otherwise it
	 * shows the dialog and returns false, leaving the outcome to the buttons.
	 */
	boolean show(final Activity activity) {
		boolean res = false;
		if (!preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			AlertDialog builder = new AlertDialog(activity,R.style.TFDialogTheme) {
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
				}
			};
			builder.setTitle("EULA");
			builder.setCancelable(true);
			builder.setButton("Accept",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							accepted = true;
							LicensingActivity.this
									.accept(preferences);
						}
					});
			// Refuse, and cancelling with Back through the cancel listener, both close the
			// activity without storing anything.
			builder.setButton3("Refuse",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							refuse(activity);
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					refuse(activity);
				}
			});
			// An unreadable asset yields an empty message rather than an error.
			builder.setMessage(readEula(activity));
			builder.show();

		} else {
			goForward();
			res = true;
		}
		return res;
	}

	/*
	 * Store the EULA state
	 */

	private void accept(SharedPreferences preferences) {
		// commit writes synchronously, so the flag is on disk before Splash starts.
		preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
		goForward();
	}

	private void refuse(Activity activity) {
		activity.finish();
	}

	/**
	 * Read EULA from Asset folder
	 * 
	 */
	private CharSequence readEula(Activity activity) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					activity.getAssets().open(ASSET_EULA)));
			String line;
			StringBuilder buffer = new StringBuilder();
			// Each line gets '\n' back because readLine strips line terminators.
			while ((line = in.readLine()) != null)
				buffer.append(line).append('\n');
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			// Runs on both the success path and the IOException path; closeStream tolerates the
			// null left when open fails.
			closeStream(in);
		}
	}

	private void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mChecker is only set in paid builds, hence the null check.
		if (mChecker != null)
			mChecker.onDestroy();
	}

	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		public void allow() {

			pDia.dismiss();

			SharedPreferences settings = LicensingActivity.this.getSharedPreferences(
					PREFERENCES_EULA, 0);

			SharedPreferences.Editor editor = settings.edit();
			
			// A fresh random UUID is made each time, but it is stored only if no key exists, so
			// the first granted check fixes the cached value.
			String cachedKey = UUID.randomUUID().toString();

			if(!settings.contains(ACCESS_KEY)){
				editor.putString(ACCESS_KEY, cachedKey);
				editor.commit();
			}

			if(!settings.contains(OBFU_ACCESS_KEY)){
				// obfuscated copy of the access key
				String key = obfuscator.obfuscate(cachedKey);
				editor.putString(OBFU_ACCESS_KEY, key);

				editor.commit();
			}

			// The answer arrives asynchronously, so the activity may already be finishing; the
			// EULA dialog is skipped in that case.
			if (!isFinishing()) {
				LicensingActivity.this.show(LicensingActivity.this); // Show EULA
																			// if
																			// needed
			}
		}

		public void dontAllow() {

			pDia.dismiss();

			// A previously cached license overrides the denial, so a device that once passed the
			// check keeps access.
			if(isCachedLicense()){
				
				goForward();
			}
			else{

				AlertDialog builder = new AlertDialog(LicensingActivity.this,R.style.TFDialogTheme) {
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};
				builder.setMessage(getString(R.string.access_denied));
				builder.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						//Proceed to play store
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse("market://details?id=" 
								+ getString(R.string.fullversion));
						marketIntent.setData(uri);
						dialog.dismiss();
						startActivity(marketIntent);

						finish();
					}
				});

				builder.show();
			}
		}

		public void applicationError(final ApplicationErrorCode errorCode) {

			// Errors fall back to the cached license in the same way; otherwise the error code
			// name is shown in a toast and the activity closes.
			if(isCachedLicense()){
				goForward();
			}else{
				displayResult(errorCode.toString());
				finish();
			}
		}
	}

}
