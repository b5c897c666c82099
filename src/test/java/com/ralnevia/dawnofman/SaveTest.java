/*
 * Checks that a saved game comes back through Play.continueGame in the same state. That state
 * covers players, scores, resources, symbols, board populations, card count, title, turn log, and
 * the touch mode with any panel or pick strip that was open. The save is split between the
 * "DawnOfMan_game" preferences, whose gameInProgress flag tells the start screen a game exists,
 * and a file named by Save.savedGameFileName. Further tests show that New Game, from the game-over
 * panel or from the menu, clears both. They also show that an unreadable file is reported, flagged
 * off and deleted.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.human;
import static com.ralnevia.dawnofman.Play.press;
import static com.ralnevia.dawnofman.Play.tapZone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevia.dawnofman.Card.SYMBOL_TYPE;
import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/**
	 * The same preferences file the start screen reads to decide whether Continue is enabled.
	 */
	static SharedPreferences gameState() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DawnOfMan_game", Context.MODE_PRIVATE);
	}

	/** Who holds how many cavemen on each zone. */
	static int[] board(DawnOfMan dom) {
		// Two entries per zone over 16 zones: zone z sits at z*2 for player 0 and at z*2+1 for
		// player 1, so zone 3 of player 1 lands at index 7.
		int[] counts = new int[16 * 2];
		for (int z = 0; z < 16; z++) {
			for (int p = 0; p < 2; p++) counts[z * 2 + p] = dom.getGame().getZone(z).getPopulationForPlayer(dom.getGame().getPlayer(p));
		}
		return counts;
	}

	@Test
	public void aSavedGameIsContinuedFromTheSameState() {
		DawnOfMan dom = Play.newGame();
		// Two taps on the Meadow before Done give the board populations something to restore.
		tapZone(dom, ZONES.Meadow);
		tapZone(dom, ZONES.Meadow);
		press(dom, "Done");
		Player alex = human(dom);
		// These values, set after Done, are what the restored game must reproduce.
		alex.addSymbol(dom, SYMBOL_TYPE.Pot, true);
		alex.addToResource(dom, RESOURCE.Wood, 3, false);
		alex.setScore(dom, 7, false);
		String title = dom.getTitle().toString();
		int[] board = board(dom);
		int cards = dom.getGame().getCountCards();
		String log = dom.getTurnLog().getGameLog().toString();

		// continueGame relaunches the activity from the save, and the flag must still be set
		// afterwards because loading does not end the game.
		DawnOfMan again = Play.continueGame();
		assertTrue(gameState().getBoolean("gameInProgress", false));
		Game game = again.getGame();
		alex = human(again);
		assertEquals("Alex", alex.getName());
		assertEquals(Game.COLOR.RED, alex.getColor());
		// The second seat comes back as a computer player, and the Pot symbol view is reattached
		// to the first player area.
		assertTrue(game.getPlayer(1) instanceof AndroidPlayer);
		assertEquals(7, alex.getScore());
		assertEquals(3, alex.getResourceCount(RESOURCE.Wood));
		assertEquals(1, alex.countSymbols(SYMBOL_TYPE.Pot));
		assertEquals(again.vPlayerArea1, alex.ivSymbols[SYMBOL_TYPE.Pot.ordinal()][0].getParent());
		assertArrayEquals(board, board(again));
		assertEquals(cards, game.getCountCards());
		assertEquals(title, again.getTitle().toString());
		assertEquals(DawnOfMan.TOUCH_MODE.PLACEMENT, again.touchMode);
		assertEquals(log, again.getTurnLog().getGameLog().toString());

		// and the game goes on
		int left = alex.getLeftPopulation();
		// Placing after the restore must still lower the caveman count and write to the log,
		// showing that the game is playable and not only displayed.
		tapZone(again, ZONES.Forest);
		assertEquals(left - 1, alex.getLeftPopulation());
		press(again, "Done");
		assertTrue(again.getTurnLog().getGameLog().toString().contains("Places 1 Cavemen at Forest"));
	}

	@Test
	public void placementAndEmploymentComeBackAsTheyWereLeft() {
		DawnOfMan dom = Play.newGame();
		// Continuing straight after a new game, before any tap, still gives placement mode with no
		// Done button and the Forest active.
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.PLACEMENT, dom.touchMode);
		assertEquals(null, Play.button(dom.vMain, "Done"));
		assertTrue(dom.getGame().getZone(ZONES.Forest).isActive());

		// With one caveman on the Meadow before the save, the restored title counts 4 remaining
		// and the Meadow stays the only active zone.
		tapZone(dom, ZONES.Meadow);
		dom = Play.continueGame();
		assertEquals("Alex (RED): 4 Cavemen remaining", dom.getTitle().toString());
		assertTrue(dom.getGame().getZone(ZONES.Meadow).isActive());
		assertFalse(dom.getGame().getZone(ZONES.Forest).isActive());
		press(dom, "Done");
		assertEquals(human(dom), dom.getGame().getCurrentPlayer());

		// Once everything is placed, the save resumes in employment mode, and tapping the Forest
		// opens the dice panel.
		Play.placeAll(dom);
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
		assertEquals("Alex (RED): Hunt & Gather", dom.getTitle().toString());
		assertTrue(dom.getGame().getZone(ZONES.Forest).isActive());
		tapZone(dom, ZONES.Forest);
		assertTrue(dom.rollDicePanelIsUp);
	}

	@Test
	public void theDicePanelComesBackBeforeAndAfterTheRoll() {
		DawnOfMan dom = Play.newGame();
		Play.placeAll(dom);
		tapZone(dom, ZONES.Forest);
		// Saved before the roll, the panel returns with Roll Dice enabled.
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.ROLL_DICE_PANEL, dom.touchMode);
		assertTrue(Play.button(dom.vMain, "Roll Dice").isEnabled());

		press(dom, "Roll Dice");
		int[] dice = dom.getLastDiceRoll().clone();
		// Saved after the roll, the same dice come back and Roll Dice is disabled, so a restore
		// cannot reroll.
		dom = Play.continueGame();
		assertArrayEquals(dice, dom.getLastDiceRoll());
		assertFalse(Play.button(dom.vMain, "Roll Dice").isEnabled());
		Player alex = human(dom);
		int wood = alex.getResourceCount(RESOURCE.Wood);
		press(dom, "GATHER");
		// The Forest divides by 3, so a roll of 11 yields 3 wood.
		assertEquals(wood + dom.sumLastDiceRoll() / 3, alex.getResourceCount(RESOURCE.Wood));
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
	}

	@Test
	public void theBuyPanelComesBackWithTheResourcesChosen() {
		DawnOfMan dom = BuyPanelTest.employ(3, ZONES.Hut1, ZONES.Card2);
		// Placing the building on stack 0 and on Hut1, and card 30 in slot 1, fixes what the test
		// buys and pays.
		dom.getGame().buildingStacks.get(0).push(Game.buildings.get(0)); // 2 wood and 1 brick
		dom.getGame().zones[ZONES.Hut1.ordinal()].buildBuilding(Game.buildings.get(0));
		dom.getGame().cardSlots[1] = Game.cards.get(30); // 3 points and a flute
		tapZone(dom, ZONES.Hut1);
		// These two taps give resourceCounts {2, 1, 0, 0}, which the restore must keep.
		Play.tapBox(dom, 0, 2);
		Play.tapBox(dom, 1, 1);
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.BUY_PANEL, dom.touchMode);
		assertArrayEquals(new int[] { 2, 1, 0, 0 }, dom.buyPanel.resourceCounts);
		assertTrue(BuyPanelTest.buy(dom).isEnabled());
		int score = human(dom).getScore();
		press(dom, "BUY");
		// Buying with 2 wood and 1 brick scores 10.
		assertEquals(score + 10, human(dom).getScore());

		tapZone(dom, ZONES.Card2);
		Play.tapBox(dom, 0, 1);
		dom = Play.continueGame();
		// Only the one chosen box comes back, and BUY stays disabled until the second resource is
		// chosen.
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, dom.buyPanel.resourceCounts);
		assertFalse(BuyPanelTest.buy(dom).isEnabled());
		Play.tapBox(dom, 1, 1);
		assertTrue(BuyPanelTest.buy(dom).isEnabled());
		press(dom, "BUY");
		assertEquals(0, human(dom).getResourceCount(RESOURCE.Wood));
		assertEquals(1, human(dom).getResourceCount(RESOURCE.Card));
	}

	@Test
	public void thePickStripsComeBack() {
		DawnOfMan dom = BuyPanelTest.employ(3, ZONES.Card1, ZONES.Card2);
		dom.getGame().cardSlots[0] = Game.cards.get(0); // a roll to pick from
		dom.getGame().cardSlots[1] = Game.cards.get(18); // any two resources
		tapZone(dom, ZONES.Card1);
		Play.tapBox(dom, 0, 1);
		press(dom, "BUY");
		// Copied before the restore so the comparison is against the roll as it stood.
		java.util.ArrayList<Integer> rolled = new java.util.ArrayList<Integer>(dom.arrayIntPickResource);
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.PICK_RANDOM, dom.touchMode);
		assertEquals(rolled, dom.arrayIntPickResource);
		// Picking one rolled resource ends the pick and returns to employment mode.
		dom.arrayPickResource.get(0).performClick();
		Play.idle();
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);

		tapZone(dom, ZONES.Card2);
		Play.tapBox(dom, 0, 2);
		press(dom, "BUY");
		dom = Play.continueGame();
		// Card 18 lets two resources be picked; clicking the fourth strip entry twice gives 2
		// gold.
		assertEquals(DawnOfMan.TOUCH_MODE.PICK_2, dom.touchMode);
		int gold = human(dom).getResourceCount(RESOURCE.Gold);
		dom.arrayPickResource.get(3).performClick();
		dom.arrayPickResource.get(3).performClick();
		Play.idle();
		assertEquals(gold + 2, human(dom).getResourceCount(RESOURCE.Gold));
	}

	@Test
	public void theSummaryAndGameOverComeBack() {
		DawnOfMan dom = Play.newGame();
		// A long press opens the score summary, which the save keeps.
		Play.longPress(dom, 400, 1230);
		dom = Play.continueGame();
		assertEquals(DawnOfMan.TOUCH_MODE.SUMMARY, dom.touchMode);
		assertTrue(GameOverTest.shows(dom.vMain, "Billie"));
		press(dom, "Done");
		assertEquals(DawnOfMan.TOUCH_MODE.PLACEMENT, dom.touchMode);

		// With building stack 3 emptied, finishing the round leads to game over.
		dom.getGame().buildingStacks.get(3).clear();
		Play.placeAll(dom);
		Play.finishRound(dom);
		String alexScore = "Alex: " + human(dom).getScore();
		dom = Play.continueGame();
		assertTrue(dom.gameOverPanelIsUp);
		assertEquals("GAME OVER", dom.getTitle().toString());
		assertTrue(GameOverTest.shows(dom.vMain, alexScore));

		// New Game there removes the saved game, for good
		press(dom, "New Game");
		// The checks come after pause, stop and destroy, so any save made on the way out has
		// already happened.
		Play.last.pause().stop().destroy();
		assertFalse(gameState().getBoolean("gameInProgress", true));
		assertFalse(dom.getFileStreamPath(Save.savedGameFileName).exists());
	}

	@Test
	public void newGameFromTheMenuLeavesNoGameToContinue() {
		DawnOfMan dom = Play.newGame();
		// A pause and resume leaves the flag set, showing that a game in progress is saved when
		// the activity is left.
		Play.last.pause().resume();
		assertTrue(gameState().getBoolean("gameInProgress", false));
		dom.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_new_game));
		Play.last.pause().stop().destroy();
		assertFalse(gameState().getBoolean("gameInProgress", true));
		// Building the start screen from the intent the menu started shows Continue disabled.
		Splash splash = org.robolectric.Robolectric.buildActivity(Splash.class, org.robolectric.Shadows.shadowOf(dom).getNextStartedActivity()).setup().get();
		assertFalse(splash.findViewById(R.id.ContinueGameButton).isEnabled());
		// the stored players come back in one set-up dialog, readable
		Play.idle();
		java.util.List<android.widget.TextView> seats = new java.util.ArrayList<>();
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// Only showing dialogs that hold the first seat's name view are counted, so exactly
			// one set-up dialog must be open.
			if (d.isShowing() && d.findViewById(R.id.player1name) != null) seats.add((android.widget.TextView) d.findViewById(R.id.player1name));
		}
		assertEquals(1, seats.size());
		assertEquals("Alex", seats.get(0).getText().toString());
		assertTrue(seats.get(0).getTextSize() > 10);
	}

	@Test
	public void anUnreadableSaveIsReportedAndRemoved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		java.io.FileOutputStream out = app.openFileOutput(Save.savedGameFileName, Context.MODE_PRIVATE);
		out.write("not a saved game".getBytes("UTF-8"));
		out.close();
		// The flag is set as a real save would set it, so the launch tries to restore the
		// unreadable file.
		gameState().edit().putBoolean("gameInProgress", true).commit();
		Play.storeSetUp();
		DawnOfMan dom = Play.launch(new android.content.Intent(app, DawnOfMan.class).putExtra("savedGame", true)).get();
		android.app.AlertDialog error = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		assertEquals("Error restoring game", org.robolectric.Shadows.shadowOf(error).getMessage().toString());
		// Both the flag and the file are cleared as soon as the error shows, before it is
		// answered.
		assertFalse(gameState().getBoolean("gameInProgress", true));
		assertFalse(app.getFileStreamPath(Save.savedGameFileName).exists());
		error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		// The error's button finishes the activity, and the file stays gone after destruction, so
		// nothing writes it back.
		assertTrue(dom.isFinishing());
		Play.last.pause().stop().destroy();
		assertFalse(app.getFileStreamPath(Save.savedGameFileName).exists());
	}
}
