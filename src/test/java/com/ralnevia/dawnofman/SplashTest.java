/*
 * Exercises the start screen and supplies the dialog helpers that other screen tests import. Each
 * helper idles the main looper after acting, because dialogs and clicks posted there are not
 * visible until the queue runs. The tests cover Continue being enabled only when the
 * gameInProgress flag is set, and New Game and Exit from both the buttons and the menu. They also
 * cover the About, Credits and Help dialogs, with their titles and the Help tabs' pages.
 */
package com.ralnevia.dawnofman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * setup takes the activity through create, start and resume; idling afterwards lets posted
	 * work, such as sizing the button text, run.
	 */
	static Splash startSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowLooper.idleMainLooper();
		return splash;
	}

	/** The newest dialog, once the main looper has shown what is queued; the tests of every screen use it. */
	public static AlertDialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static void click(AlertDialog dialog, int which) {
		// A click may post dismissals or new dialogs, so the looper is idled before the caller
		// looks again.
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void select(Splash splash, int menuId) {
		splash.onOptionsItemSelected(new RoboMenuItem(menuId));
		ShadowLooper.idleMainLooper();
	}

	static String title(AlertDialog dialog) {
		// Reads the title through the shadow, since AlertDialog has no public getter for it.
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void withoutSavedGameContinueIsDisabled() {
		Splash splash = startSplash();
		assertFalse(splash.findViewById(R.id.ContinueGameButton).isEnabled());
		// With no saved game the status text is empty.
		assertEquals("", ((TextView) splash.findViewById(R.id.SavedGameStatusTextView)).getText().toString());
		// the buttons' text was sized from the Exit button once laid out
		assertTrue(((TextView) splash.findViewById(R.id.ExitButton)).getTextSize() > 1);
	}

	@Test
	public void savedGameIsOfferedAndContinued() {
		RuntimeEnvironment.getApplication().getSharedPreferences("DawnOfMan_game", Context.MODE_PRIVATE)
				.edit().putBoolean("gameInProgress", true).commit();
		Splash splash = startSplash();
		assertEquals(splash.getString(R.string.SavedGame),
				((TextView) splash.findViewById(R.id.SavedGameStatusTextView)).getText().toString());
		// performClick returns true only when a listener handled the click.
		assertTrue(splash.findViewById(R.id.ContinueGameButton).performClick());

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DawnOfMan.class.getName(), next.getComponent().getClassName());
		// The savedGame extra is what makes the game activity restore instead of starting fresh,
		// and the start screen finishes itself.
		assertTrue(next.getBooleanExtra("savedGame", false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newGameButtonAndMenuOpenTheSetUp() {
		Splash splash = startSplash();
		splash.findViewById(R.id.NewGameButton).performClick();
		AlertDialog setUp = latestDialog();
		assertEquals(splash.getString(R.string.ConfigureGameTitle), title(setUp));
		setUp.dismiss();

		select(splash, R.id.menu_new_game);
		assertTrue(latestDialog().isShowing());
		assertEquals(splash.getString(R.string.ConfigureGameTitle), title(latestDialog()));
	}

	@Test
	public void exitButtonAndMenuCloseTheStartScreen() {
		Splash splash = startSplash();
		splash.findViewById(R.id.ExitButton).performClick();
		assertTrue(splash.isFinishing());

		Splash other = startSplash();
		select(other, R.id.menu_exit);
		assertTrue(other.isFinishing());
	}

	@Test
	public void aboutCreditsAndHelpOpenAndClose() {
		Splash splash = startSplash();
		int[] menus = { R.id.menu_about, R.id.menu_credits, R.id.menu_help };
		int[] titles = { R.string.AboutTitle, R.string.CreditsTitle, R.string.InfoTitle };
		for (int i = 0; i < menus.length; i++) {
			select(splash, menus[i]);
			AlertDialog dialog = latestDialog();
			assertEquals(splash.getString(titles[i]), title(dialog));
			// Help opens on its second tab, the rules page, and has no third tab; switching to the
			// first tab loads the help page.
			if (menus[i] == R.id.menu_help) {
				TabHost tabs = (TabHost) dialog.findViewById(R.id.tabhost);
				assertEquals(1, tabs.getCurrentTab());
				assertEquals(null, shadowOf(tabs).getSpecByTag("tab_three_btn_tab"));
				assertEquals("file:///android_asset/rules.html", shadowOf((WebView) dialog.findViewById(R.id.rulestext)).getLastLoadedUrl());
				tabs.setCurrentTab(0);
				assertEquals("file:///android_asset/help.html", shadowOf((WebView) dialog.findViewById(R.id.helptext)).getLastLoadedUrl());
			}
			// Every one of the three dialogs must close on its positive button.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
		}
	}
}
