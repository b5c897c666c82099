/*
 * Plays a game to Alex's feeding screen and then resets Alex's holdings to known amounts, so the
 * Feed and Starve buttons can be checked against them. The buy panel is prepared again after the
 * change, because it reads the holdings when prepared. The tests cover paying short food with wood
 * and the start of the next round, feeding from food alone, and starving when food and goods fall
 * short.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.button;
import static com.ralnevia.dawnofman.Play.human;
import static com.ralnevia.dawnofman.Play.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ralnevia.dawnofman.Game.RESOURCE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedingTest {

	/** A game played to Alex's feeding screen, where Alex then holds this food and wood only. */
	static DawnOfMan atFeeding(int food, int wood) {
		return atFeeding(Play.newGame(), food, wood);
	}

	static DawnOfMan atFeeding(DawnOfMan dom, int food, int wood) {
		Play.placeAll(dom);
		Play.work(dom, true);
		Player alex = human(dom);
		assertEquals(alex, dom.getGame().getCurrentPlayer());
		assertEquals("Alex (" + alex.getColor() + "): Feed Cavemen", dom.getTitle().toString());
		// Only food and wood are left, so the selection the test makes is the only way to pay.
		for (RESOURCE r : new RESOURCE[] { RESOURCE.Brick, RESOURCE.Stone, RESOURCE.Gold }) alex.setResource(r.ordinal(), 0);
		alex.setResource(RESOURCE.Food.ordinal(), food);
		alex.setResource(RESOURCE.Wood.ordinal(), wood);
		// The panel copied Alex's holdings when feeding began, so it must read them again after
		// they were changed.
		dom.buyPanel.prepResources(alex);
		return dom;
	}

	@Test
	public void shortFoodIsPaidWithResourcesAndTheNextRoundStarts() {
		// Alex sits first but plays blue: the feeding screen shows a blue caveman
		Play.storeSetUp(Color.BLUE, Color.RED);
		DawnOfMan dom = atFeeding(Play.start(), 2, 9);
		Player alex = human(dom);
		Bitmap screen = Bitmap.createBitmap(dom.vMain.getWidth(), dom.vMain.getHeight(), Bitmap.Config.ARGB_8888);
		dom.vMain.draw(new Canvas(screen));
		// The pixel sits on the caveman drawn on the feeding screen, scaled from master board
		// coordinates.
		int caveman = screen.getPixel(DawnOfMan.xC(142), DawnOfMan.yC(608));
		assertTrue(Integer.toHexString(caveman), Color.blue(caveman) > 150 && Color.red(caveman) < 100);
		int cavemen = alex.getPopulation();
		// A tool marked as used this round is expected to be restored to its value when the next
		// round starts.
		alex.getToolValues()[0] = -1; // a tool used this round
		int starting = dom.getGame().getStartingPlayerIndex();

		assertFalse(button(dom, "Feed").isEnabled());
		// 2 food feed 2 cavemen and wood feeds the rest: with 5 cavemen, 3 wood are selected and 9
		// - 3 = 6 are left.
		Play.tapBox(dom, 0, cavemen - 2);
		assertTrue(button(dom, "Feed").isEnabled());
		press(dom, "Feed");
		assertEquals(0, alex.getResourceCount(RESOURCE.Food));
		assertEquals(9 - (cavemen - 2), alex.getResourceCount(RESOURCE.Wood));

		// the computer fed on its own; the next round begins with the next player
		Play.idle();
		assertEquals(DawnOfMan.TOUCH_MODE.PLACEMENT, dom.touchMode);
		// With two players, the starting index moves from 0 to 1 or from 1 to 0.
		assertEquals(1 - starting, dom.getGame().getStartingPlayerIndex());
		assertEquals(1, alex.getToolValues()[0]);
		assertEquals(alex.getPopulation(), alex.getLeftPopulation());
	}

	@Test
	public void enoughFoodFeedsAtOnceAndTooLittleStarves() {
		// 20 food feeds every caveman, so Starve stays disabled.
		DawnOfMan dom = atFeeding(20, 0);
		Player alex = human(dom);
		assertTrue(button(dom, "Feed").isEnabled());
		assertFalse(button(dom, "Starve").isEnabled());
		press(dom, "Feed");
		assertEquals(20 - alex.getPopulation(), alex.getResourceCount(RESOURCE.Food));

		dom = atFeeding(1, 1);
		alex = human(dom);
		int score = alex.getScore();
		assertFalse(button(dom, "Feed").isEnabled());
		press(dom, "Starve");
		// Starving costs 10 points and takes the food, while the wood is kept.
		assertEquals(score - 10, alex.getScore());
		assertEquals(0, alex.getResourceCount(RESOURCE.Food));
		assertEquals(1, alex.getResourceCount(RESOURCE.Wood));
	}
}
