/*
 * Drives the dice panel under Robolectric. Each test opens the panel directly on the Quarry for
 * three dice, rolls, may tap tools onto the roll, and presses GATHER. It then checks that the
 * stone gained equals the dice sum plus any applied tool values, integer-divided by 5. A tool
 * spent on a roll reads back negative from getToolValues, and Reset Tools hands the tools back
 * before gathering.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnevia.dawnofman.Card.VICTORY_TYPE;
import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RollDicePanelTest {

	/**
	 * Sets the touch mode to the dice panel, then preps the panel with the player, the zone and
	 * the number of dice, and shows it in that order.
	 */
	static void openPanel(DawnOfMan dom, Player player, Zone zone, int dice) {
		dom.touchMode = DawnOfMan.TOUCH_MODE.ROLL_DICE_PANEL;
		dom.rollDicePanel.prep(player, zone, dice);
		dom.rollDicePanel.show();
	}

	@Test
	public void gatherAwardsTheRollAndTheToolsAddedDividedByTheZone() {
		DawnOfMan dom = Play.newGame();
		Player alex = Play.human(dom);
		Zone quarry = dom.getGame().getZone(ZONES.Quarry);
		alex.addToCount(dom, VICTORY_TYPE.Tools, 2, false);
		// The values are cloned so that later checks compare against the tools as they stood
		// before any were used; adding 2 tools gives a first tool of value 1.
		int[] tools = alex.getToolValues().clone();
		assertEquals(1, tools[0]);

		// without tools
		openPanel(dom, alex, quarry, 3);
		press(dom, "Roll Dice");
		int stone = alex.getResourceCount(RESOURCE.Stone);
		press(dom, "GATHER");
		// Integer division: a roll summing 14 gives 14 / 5 = 2 stone, and the unused tool keeps
		// its value.
		assertEquals(stone + dom.sumLastDiceRoll() / 5, alex.getResourceCount(RESOURCE.Stone));
		assertEquals(tools[0], alex.getToolValues()[0]);

		// with both tools, added after the roll; they are turned over when used
		openPanel(dom, alex, quarry, 3);
		press(dom, "Roll Dice");
		Play.tap(dom, 198, 736);
		Play.tap(dom, 64, 736);
		stone = alex.getResourceCount(RESOURCE.Stone);
		press(dom, "GATHER");
		// Both tools add to the sum before the division, so a roll of 12 with tools 1 and 1 gives
		// 14 / 5 = 2 stone.
		assertEquals(stone + (dom.sumLastDiceRoll() + tools[0] + tools[1]) / 5, alex.getResourceCount(RESOURCE.Stone));
		// Spent tools are stored negated, so both values fall below zero.
		assertTrue(alex.getToolValues()[0] < 0 && alex.getToolValues()[1] < 0);
	}

	@Test
	public void resetToolsGathersForTheDiceAlone() {
		DawnOfMan dom = Play.newGame();
		Player alex = Play.human(dom);
		// Adding 12 tools leaves two tools of value 4 each, as the last two checks confirm.
		alex.addToCount(dom, VICTORY_TYPE.Tools, 12, false);
		openPanel(dom, alex, dom.getGame().getZone(ZONES.Quarry), 3);
		press(dom, "Roll Dice");
		// two tools of 4 add at least one stone, and RESET TOOLS takes them back
		Play.tap(dom, 198, 736);
		Play.tap(dom, 64, 736);
		press(dom, "Reset Tools");
		int stone = alex.getResourceCount(RESOURCE.Stone);
		press(dom, "GATHER");
		// After the reset only the dice count, and both tools keep their unspent value of 4.
		assertEquals(stone + dom.sumLastDiceRoll() / 5, alex.getResourceCount(RESOURCE.Stone));
		assertEquals(4, alex.getToolValues()[0]);
		assertEquals(4, alex.getToolValues()[1]);
	}
}
