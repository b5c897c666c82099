/*
 * Starts two-player games through Play and checks the board against them. The tests cover the
 * players loaded from the stored set-up, placing and taking back cavemen by tap and long press,
 * working zones through the dice panel or at once, and the menu's dialogs. Each test sees the
 * computer's moves only through the state it leaves, since Billie acts as soon as each of Alex's
 * turns ends.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.human;
import static com.ralnevia.dawnofman.Play.idle;
import static com.ralnevia.dawnofman.Play.press;
import static com.ralnevia.dawnofman.Play.tapZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TabHost;

import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Test
	public void boardOpensWithTheStoredPlayers() {
		DawnOfMan dom = Play.newGame();
		Game game = dom.getGame();
		assertEquals(2, game.getNumPlayers());
		assertEquals("Alex", game.getPlayer(0).getName());
		assertEquals(Game.COLOR.RED, game.getPlayer(0).getColor());
		// Alex is stored as human, so no computer player class is used for Alex; Billie is stored
		// as a computer.
		assertFalse(game.getPlayer(0) instanceof AndroidPlayerBase);
		assertEquals("Billie", game.getPlayer(1).getName());
		assertEquals(Game.COLOR.BLUE, game.getPlayer(1).getColor());
		assertTrue(game.getPlayer(1) instanceof AndroidPlayer);

		// the computer has placed already if it started; now it is Alex's turn
		assertEquals(game.getPlayer(0), game.getCurrentPlayer());
		assertEquals("Alex (RED): 5 Cavemen remaining", dom.getTitle().toString());
		// If Billie started, it has already placed its two Lovehut cavemen, so 5 - 2 = 3 are left.
		assertEquals(game.getStartingPlayerIndex() == 1 ? 3 : 5, game.getPlayer(1).getLeftPopulation());
		// the food slot of Alex's totals shows the crops, not the food held, when the first display redraws it
		game.getPlayer(0).addToCount(dom, Card.VICTORY_TYPE.Food.ordinal(), 0, true);
		assertEquals("0x0", dom.tvPlayerTotals[Card.VICTORY_TYPE.Food.ordinal()].getText().toString());
	}

	@Test
	public void cavemenArePlacedTakenBackAndPlacementGoesRound() {
		DawnOfMan dom = Play.newGame();
		Zone forest = dom.getGame().getZone(ZONES.Forest);
		// Forest may be closed to Alex at this point, and Claypit stands in as another zone that
		// takes three cavemen.
		if (!forest.isActive()) forest = dom.getGame().getZone(ZONES.Claypit);
		tapZone(dom, forest.getZone());
		tapZone(dom, forest.getZone());
		tapZone(dom, forest.getZone());
		assertEquals(3, forest.getPopulationForPlayer(human(dom)));
		// Three of Alex's five cavemen are now placed, so the title shows 5 - 3 = 2.
		assertEquals("Alex (RED): 2 Cavemen remaining", dom.getTitle().toString());
		// only the zone played this turn stays open
		assertFalse(dom.getGame().getZone(ZONES.Meadow).isActive());

		// A long press on the zone takes one caveman back: 3 becomes 2 on the zone, and Alex has 2
		// + 1 = 3 left.
		Play.longPress(dom, Play.ZONE_POINTS[forest.getZone().ordinal()][0], Play.ZONE_POINTS[forest.getZone().ordinal()][1]);
		assertEquals(2, forest.getPopulationForPlayer(human(dom)));
		assertEquals(3, human(dom).getLeftPopulation());

		press(dom, "Done");
		Player computer = dom.getGame().getPlayer(1);
		// Done hands the turn over, and the computer places straight away.
		assertTrue(computer.getLeftPopulation() < 5);
		Play.placeAll(dom);
		assertEquals(0, human(dom).getLeftPopulation());
		// Once every caveman is placed, taps work zones instead of placing on them.
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
	}

	@Test
	public void zonesAreWorkedWithTheDicePanelOrAtOnce() {
		DawnOfMan dom = Play.newGame();
		Play.placeAll(dom);
		Player alex = human(dom);
		assertEquals(alex, dom.getGame().getCurrentPlayer());
		assertEquals("Alex (RED): Hunt & Gather", dom.getTitle().toString());
		Zone forest = dom.getGame().getZone(ZONES.Forest);
		assertEquals(1, forest.getPopulationForPlayer(alex));

		// Cancel before rolling returns to the board
		tapZone(dom, ZONES.Forest);
		// Tapping a zone that holds Alex's caveman opens the dice panel before anything is
		// gathered.
		assertTrue(dom.rollDicePanelIsUp);
		press(dom, "CANCEL");
		assertFalse(dom.rollDicePanelIsUp);
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);

		tapZone(dom, ZONES.Forest);
		press(dom, "Roll Dice");
		// One caveman on Forest means one die.
		assertEquals(1, dom.getLastDiceRoll().length);
		int wood = alex.getResourceCount(RESOURCE.Wood);
		press(dom, "GATHER");
		// Wood gained is the dice sum divided by 3, rounded down: a roll of 5 gives 1 wood, a roll
		// of 2 gives none.
		assertEquals(wood + dom.sumLastDiceRoll() / 3, alex.getResourceCount(RESOURCE.Wood));
		assertEquals(0, forest.getPopulationForPlayer(alex));

		Zone field = dom.getGame().getZone(ZONES.Field);
		// Field is tapped only if Alex placed there; it needs no dice and adds 1 to production at
		// once.
		if (field.getPopulationForPlayer(alex) == 1) {
			tapZone(dom, ZONES.Field);
			assertEquals(1, alex.getProduction());
		}
	}

	@Test
	public void menuOpensHelpWithTheTurnLogAboutCreditsAndExit() {
		DawnOfMan dom = Play.newGame();
		tapZone(dom, ZONES.Meadow);
		press(dom, "Done");

		// Menu items are passed in directly as RoboMenuItems, and idle lets each dialog show
		// before it is read.
		dom.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
		idle();
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		TabHost tabs = (TabHost) info.findViewById(R.id.tabhost);
		assertNotNull(shadowOf(tabs).getSpecByTag("tab_three_btn_tab"));
		// The turn log is read back from the last data the WebView loaded; it must hold Alex's
		// Meadow placement from this game.
		String log = shadowOf((WebView) info.findViewById(R.id.turnlog)).getLastLoadDataWithBaseURL().data;
		assertTrue(log, log.contains("Places 1 Cavemen at Meadow"));
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		dom.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
		idle();
		assertEquals(dom.getString(R.string.AboutTitle), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		dom.onOptionsItemSelected(new RoboMenuItem(R.id.menu_credits));
		idle();
		assertEquals(dom.getString(R.string.CreditsTitle), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		dom.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exit));
		// Exit finishes the activity instead of opening a dialog.
		assertTrue(dom.isFinishing());
	}
}
