/*
 * Drives the new-game set-up dialog reached from the start screen's New Game button. Helpers find
 * each seat's name button, colour button and human checkbox by index 0 to 3. Others open a seat's
 * player list and add or tap names in it, idling the looper after each step so the next dialog is
 * ready. Added players are kept in the "DawnOfMan_players" preferences and listed again on the
 * next opening. Start stores the seats, humans and colours in "DawnOfMan_configureGame" and
 * launches the game, but refuses with a dialog when there are fewer than two players, no human, or
 * a shared human colour.
 */
package com.ralnevia.dawnofman.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralnevia.dawnofman.SplashTest.click;
import static com.ralnevia.dawnofman.SplashTest.latestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevia.dawnofman.DawnOfMan;
import com.ralnevia.dawnofman.R;
import com.ralnevia.dawnofman.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigureGameTest {

	Splash splash;
	AlertDialog setUp;

	static SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Splash, then its New Game button: the set-up dialog. */
	void openSetUp() {
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowLooper.idleMainLooper();
		splash.findViewById(R.id.NewGameButton).performClick();
		setUp = latestDialog();
	}

	Button seat(int i) {
		// The array maps a seat index to its view id, so an index outside 0 to 3 throws.
		return (Button) setUp.findViewById(new int[] { R.id.player1name, R.id.player2name, R.id.player3name, R.id.player4name }[i]);
	}

	Button colour(int i) {
		return (Button) setUp.findViewById(new int[] { R.id.player1color, R.id.player2color, R.id.player3color, R.id.player4color }[i]);
	}

	CheckBox human(int i) {
		return (CheckBox) setUp.findViewById(new int[] { R.id.player1human, R.id.player2human, R.id.player3human, R.id.player4human }[i]);
	}

	/** Opens the seat's player list; the list's dialog is returned. */
	AlertDialog openList(int i) {
		seat(i).performClick();
		return latestDialog();
	}

	static List<String> names(AlertDialog list) {
		ListView view = (ListView) list.findViewById(R.id.playersListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) names.add((String) view.getAdapter().getItem(i));
		return names;
	}

	static void tap(AlertDialog list, String name) {
		ListView view = (ListView) list.findViewById(R.id.playersListView);
		// Items are populated first so the list holds rows to click; the position comes from the
		// adapter, so a name that is not listed gives -1.
		shadowOf(view).populateItems();
		view.performItemClick(null, names(list).indexOf(name), 0);
		ShadowLooper.idleMainLooper();
	}

	static void addPlayer(AlertDialog list, String name) {
		list.findViewById(R.id.addButton).performClick();
		AlertDialog add = latestDialog();
		((EditText) add.findViewById(R.id.AddPlayer)).setText(name);
		// The positive button both checks and stores the name, and a refused name shows a toast
		// instead.
		click(add, DialogInterface.BUTTON_POSITIVE);
	}

	void seatPlayer(int i, String name) {
		tap(openList(i), name);
	}

	@Test
	public void playersAreAddedRenamedDeletedAndStored() {
		openSetUp();
		AlertDialog list = openList(0);
		addPlayer(list, "Zed");
		addPlayer(list, "Yara");
		assertTrue(names(list).contains("Zed"));
		assertTrue(preferences("DawnOfMan_players").getAll().containsValue("Yara"));

		// Rename works as a toggle: while it is on, tapping a name opens the rename dialog filled
		// with that name.
		list.findViewById(R.id.renameButton).performClick();
		tap(list, "Zed");
		AlertDialog rename = latestDialog();
		assertEquals("Zed", ((EditText) rename.findViewById(R.id.RenamePlayer)).getText().toString());
		((EditText) rename.findViewById(R.id.RenamePlayer)).setText("Zoe");
		click(rename, DialogInterface.BUTTON_POSITIVE);
		assertTrue(names(list).contains("Zoe"));
		assertFalse(names(list).contains("Zed"));

		list.findViewById(R.id.deleteButton).performClick();
		// Turning delete on switches rename off, so the tap below asks to delete.
		assertFalse(((android.widget.ToggleButton) list.findViewById(R.id.renameButton)).isChecked());
		tap(list, "Yara");
		AlertDialog confirm = latestDialog();
		assertEquals(splash.getString(R.string.confirmDeleteBody) + " Yara?", shadowOf(confirm).getMessage().toString());
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(names(list).contains("Yara"));

		// listed again next time, from what was stored
		openSetUp();
		List<String> again = names(openList(0));
		assertTrue(again.contains("Zoe"));
		assertFalse(again.contains("Yara"));
	}

	@Test
	public void badNamesAndComputerPlayersAreRefused() {
		// Names are stored under keys such as name0; this one is seeded as a computer player,
		// which the list must not rename or delete.
		preferences("DawnOfMan_players").edit().putString("name0", "Android Bob").commit();
		openSetUp();
		AlertDialog list = openList(0);
		addPlayer(list, "");
		assertEquals("Name too short!", ShadowToast.getTextOfLatestToast());
		addPlayer(list, "Android Sue");
		assertEquals("Name cannot start with 'Android'!", ShadowToast.getTextOfLatestToast());
		assertFalse(names(list).contains("Android Sue"));

		list.findViewById(R.id.renameButton).performClick();
		tap(list, "Android Bob");
		assertEquals("Cannot rename Android players", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.deleteButton).performClick();
		tap(list, "Android Bob");
		assertEquals("Cannot delete Android players", ShadowToast.getTextOfLatestToast());
		assertTrue(names(list).contains("Android Bob"));
	}

	@Test
	public void seatsAreFilledColouredMarkedAndCleared() {
		openSetUp();
		seatPlayer(0, "Alex");
		seatPlayer(1, "Billie");
		seatPlayer(2, "Casey");
		assertEquals("Alex", seat(0).getText().toString());
		assertTrue(human(0).isChecked());

		// A seated name cannot be seated again: the toast names the player and the seat stays
		// empty.
		seatPlayer(3, "Alex");
		assertEquals("Alex " + splash.getString(R.string.DuplicatePlayer), ShadowToast.getTextOfLatestToast());
		assertEquals("Select Player", seat(3).getText().toString());

		// Colours cycle red, blue, green, yellow; this click moves Alex from red to blue.
		colour(0).performClick(); // red, the first free colour, becomes blue
		human(2).performClick(); // Casey becomes a computer player
		assertFalse(human(2).isChecked());
		// A computer player's colour button is disabled.
		assertFalse(colour(2).isEnabled());

		// A long press clears the seat and shifts the later players up, leaving the last filled
		// seat empty.
		assertTrue(seat(0).performLongClick());
		assertEquals("Billie", seat(0).getText().toString());
		assertEquals("Casey", seat(1).getText().toString());
		assertEquals("Select Player", seat(2).getText().toString());

		setUp.findViewById(R.id.resetplayers).performClick();
		for (int i = 0; i < 4; i++) assertEquals("Select Player", seat(i).getText().toString());
	}

	@Test
	public void startStoresTheSetUpAndStartsTheGame() {
		openSetUp();
		seatPlayer(0, "Alex");
		seatPlayer(1, "Billie");
		// Unchecking makes Billie a computer player, stored as human1 false with the next colour,
		// blue.
		human(1).performClick();
		setUp.findViewById(R.id.startgame).performClick();

		SharedPreferences stored = preferences("DawnOfMan_configureGame");
		assertEquals(2, stored.getInt("numPlayers", 0));
		assertEquals("Alex", stored.getString("player0", null));
		assertTrue(stored.getBoolean("human0", false));
		assertEquals(Color.RED, stored.getInt("color0", 0));
		assertEquals("Billie", stored.getString("player1", null));
		assertFalse(stored.getBoolean("human1", true));
		assertEquals(Color.BLUE, stored.getInt("color1", 0));
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(DawnOfMan.class.getName(), game.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// New Game pre-fills the seats from the stored set-up
		openSetUp();
		// The seats are refilled from the stored set-up, computer flag included.
		assertEquals("Alex", seat(0).getText().toString());
		assertEquals("Billie", seat(1).getText().toString());
		assertFalse(human(1).isChecked());
	}

	@Test
	public void startIsRefusedWithoutTwoPlayersAHumanOrUniqueColours() {
		openSetUp();
		seatPlayer(0, "Alex");
		setUp.findViewById(R.id.startgame).performClick();
		// Each refusal shows an alert giving the reason.
		assertEquals("Need at least 2 people to play!", shadowOf(latestDialog()).getMessage().toString());

		seatPlayer(1, "Billie");
		// Unchecking both seats leaves no human.
		human(0).performClick();
		human(1).performClick();
		setUp.findViewById(R.id.startgame).performClick();
		assertEquals("Need at least 1 human to play!", shadowOf(latestDialog()).getMessage().toString());

		human(0).performClick();
		human(1).performClick();
		colour(1).performClick(); // blue to green
		colour(1).performClick(); // yellow
		colour(1).performClick(); // red, as Alex
		setUp.findViewById(R.id.startgame).performClick();
		assertEquals("All human players need unique colors!", shadowOf(latestDialog()).getMessage().toString());

		// After all three refusals no activity has started and nothing has been stored.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(preferences("DawnOfMan_configureGame").contains("numPlayers"));
	}
}
