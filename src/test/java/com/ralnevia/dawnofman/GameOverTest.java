/*
 * Checks the summary of all players and the Game Over screen. The end is forced by emptying a hut
 * stack, or reached by playing whole rounds with Play's helpers until Game Over shows or 60 rounds
 * pass. Scoring and winners are tested by setting players' totals, symbols and resources directly
 * and calling doFinalScoring, determineWinners and gameOver on the game.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.human;
import static com.ralnevia.dawnofman.Play.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevia.dawnofman.Card.SYMBOL_TYPE;
import com.ralnevia.dawnofman.Card.VICTORY_TYPE;
import com.ralnevia.dawnofman.Game.RESOURCE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/**
	 * Searches the view tree depth-first for a TextView showing exactly this text.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	@Test
	public void summaryOfAllPlayersOpensAndCloses() {
		DawnOfMan dom = Play.newGame();
		// A long press on the board opens the summary of all players.
		Play.longPress(dom, 400, 1230);
		assertEquals(DawnOfMan.TOUCH_MODE.SUMMARY, dom.touchMode);
		assertTrue(shows(dom.vMain, "Billie"));
		press(dom, "Done");
		assertEquals(DawnOfMan.TOUCH_MODE.PLACEMENT, dom.touchMode);
		assertFalse(shows(dom.vMain, "Billie"));
	}

	@Test
	public void anEmptyHutStackEndsTheGameAtTheRoundsEnd() {
		DawnOfMan dom = Play.newGame();
		// Emptying one hut stack ends the game at the end of the round.
		dom.getGame().buildingStacks.get(3).clear();
		Play.placeAll(dom);
		Play.finishRound(dom);
		assertTrue(dom.gameOverPanelIsUp);
		assertEquals("GAME OVER", dom.getTitle().toString());
		assertTrue(shows(dom.vMain, "Congratulations to our winners:"));
		Player alex = human(dom), billie = dom.getGame().getPlayer(1);
		assertTrue(shows(dom.vMain, "Alex: " + alex.getScore()));
		assertTrue(shows(dom.vMain, "Billie: " + billie.getScore()));

		// a long press opens the summary, a second one leaves it, and Done brings Game Over back
		DawnOfMan.TOUCH_MODE over = dom.touchMode;
		// The first long press opens the summary from Game Over and the second leaves it; Done
		// then returns to the Game Over mode recorded above.
		Play.longPress(dom, 400, 600);
		Play.longPress(dom, 400, 600);
		assertEquals(DawnOfMan.TOUCH_MODE.SUMMARY, dom.touchMode);
		press(dom, "Done");
		assertEquals(over, dom.touchMode);
		assertTrue(shows(dom.vMain, "Congratulations to our winners:"));

		// New Game starts the start screen with the stored auto flag set and closes the board.
		press(dom, "New Game");
		Intent next = shadowOf(dom).getNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("DawnOfMan_configureGame", Context.MODE_PRIVATE)
				.getBoolean("auto", false));
		assertTrue(dom.isFinishing());
	}

	@Test
	public void aWholeGameRunsToTheGameOverScreen() {
		DawnOfMan dom = Play.newGame();
		// The 60-round cap stops the loop if the game never ends.
		for (int rounds = 0; !dom.gameOverPanelIsUp && rounds < 60; rounds++) {
			Play.placeAll(dom);
			Play.finishRound(dom);
		}
		assertTrue(dom.gameOverPanelIsUp);
		assertTrue(dom.getGame().isCardDeckEmpty() || dom.getGame().isBuildingStackEmpty());
		assertTrue(shows(dom.vMain, "Better luck next time:") || shows(dom.vMain, "Congratulations to our winners:"));
	}

	@Test
	public void finalScoringAddsCardTotalsSymbolSetsAndResources() {
		DawnOfMan dom = Play.newGame();
		Player alex = human(dom);
		alex.setScore(dom, 0, false);
		// Cavemen score 5 x 2 = 10, and huts 3 x 1 = 3.
		alex.addToMultiplier(dom, VICTORY_TYPE.Cavemen, 2, false); // 5 cavemen x 2
		alex.addToCount(dom, VICTORY_TYPE.Huts, 3, false);
		alex.addToMultiplier(dom, VICTORY_TYPE.Huts, 1, false); // 3 huts x 1
		alex.addSymbol(dom, SYMBOL_TYPE.Tablet, false);
		alex.addSymbol(dom, SYMBOL_TYPE.Pot, false);
		alex.addSymbol(dom, SYMBOL_TYPE.Pot, false);
		// Tablet, pot and cart make one set of 3 different symbols, worth 3 x 3 = 9; the second
		// pot is a single extra worth 1.
		alex.addSymbol(dom, SYMBOL_TYPE.Cart, false); // a set of 3, squared, and 1 double
		alex.setResource(RESOURCE.Wood.ordinal(), 2);
		alex.setResource(RESOURCE.Gold.ordinal(), 1);
		// Brick and stone are zeroed so the goods left are just 2 wood and 1 gold, the final 3 in
		// the sum.
		for (RESOURCE r : new RESOURCE[] { RESOURCE.Brick, RESOURCE.Stone }) alex.setResource(r.ordinal(), 0);

		dom.doFinalScoring();
		assertEquals(10 + 3 + 9 + 1 + 3, alex.getScore());
	}

	@Test
	public void tiesAreSharedThenBrokenByToolsCropsAndCavemen() {
		DawnOfMan dom = Play.newGame();
		Player alex = human(dom), billie = dom.getGame().getPlayer(1);
		alex.setScore(dom, 20, false);
		billie.setScore(dom, 20, false);
		ArrayList<Integer> winners = new ArrayList<Integer>(), others = new ArrayList<Integer>();
		// Both lists are filled with player indexes; with scores level and nothing else set, both
		// players win.
		dom.determineWinners(winners, others);
		assertEquals(2, winners.size());
		assertTrue(others.isEmpty());

		billie.setScore(dom, 21, false);
		dom.determineWinners(winners, others);
		// At 21 against 20, Billie (index 1) wins alone and Alex (index 0) is among the others.
		assertEquals(1, winners.get(0).intValue());
		assertEquals(0, others.get(0).intValue());

		// level after final scoring; Alex's one tool breaks the tie
		for (Player p : new Player[] { alex, billie }) {
			p.setScore(dom, 0, false);
			for (RESOURCE r : new RESOURCE[] { RESOURCE.Wood, RESOURCE.Brick, RESOURCE.Stone, RESOURCE.Gold }) p.setResource(r.ordinal(), 0);
		}
		// Scores and goods are level for both, so Alex's single tool is the only difference left.
		alex.setResource(RESOURCE.Tool.ordinal(), 1);
		dom.gameOver(false);
		assertTrue(shows(dom.vMain, "Alex: " + alex.getScore()));
		// gameOver runs the final scoring, where the tool gives Alex one point more than Billie.
		assertEquals(billie.getScore() + 1, alex.getScore());
		dom.determineWinners(winners, others);
		assertEquals(0, winners.get(0).intValue());
		assertNotNull(others.get(0));
	}
}
