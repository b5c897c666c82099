/*
 * Each test writes the buy panel's four counts straight into its arrays, wood to gold, instead of
 * tapping boxes: spent sets the selection that isCostMet judges, held sets the holdings that
 * canCostBeMet judges. Both helpers change one shared panel, so each test starts from a fresh game
 * in setUp. The last test sets the computer player's holdings and checks the amounts
 * feedPopulation chooses to feed five cavemen.
 */
package com.ralnevia.dawnofman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnevia.dawnofman.Game.RESOURCE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The costs of huts and cards as the buy panel checks them, and the computer's feeding. */
@RunWith(RobolectricTestRunner.class)
public class CostTest {

	DawnOfMan dom;
	BuyPanel panel;

	@Before
	public void setUp() {
		dom = Play.newGame();
		panel = dom.buyPanel;
	}

	/** The panel with this spent selection, wood to gold, as the player's taps leave it. */
	BuyPanel spent(int... counts) {
		// Only the first four entries are copied; any further counts passed in are ignored.
		System.arraycopy(counts, 0, panel.resourceCounts, 0, 4);
		return panel;
	}

	/** The panel with these holdings, wood to gold, as it opened. */
	BuyPanel held(int... counts) {
		System.arraycopy(counts, 0, panel.originalCounts, 0, 4);
		return panel;
	}

	@Test
	public void fixedHutCostIsMetExactly() {
		Building hut = Game.buildings.get(0);
		assertEquals(ResourceCost.TYPE.RESOURCE, hut.getCost()[0].getType());
		// The fixed cost must be matched exactly: 2 wood and 1 brick, with neither more nor less.
		assertTrue(spent(2, 1, 0, 0).isCostMet(hut, false));
		assertFalse(spent(2, 2, 0, 0).isCostMet(hut, false));
		assertFalse(spent(1, 1, 0, 0).isCostMet(hut, false));
		assertTrue(held(2, 1, 0, 0).canCostBeMet(hut));
		assertFalse(held(1, 5, 5, 5).canCostBeMet(hut));
	}

	@Test
	public void anyNOfMKindsNeedsThatManyKindsAndUnits() {
		Building hut = Game.buildings.get(24); // 4 resources of 2 kinds
		assertEquals(2, hut.getCost()[0].getNumDifferentResources());
		// Any two kinds totalling 4 pass, such as 2 wood and 2 brick or 3 stone and 1 gold; three
		// kinds, or only 3 units, fail.
		assertTrue(spent(2, 2, 0, 0).isCostMet(hut, false));
		assertTrue(spent(0, 0, 3, 1).isCostMet(hut, false));
		assertFalse(spent(2, 1, 1, 0).isCostMet(hut, false));
		assertFalse(spent(2, 1, 0, 0).isCostMet(hut, false));
		// Holding 4 wood is only one kind, so the cost cannot be met; 3 wood and 1 brick can.
		assertFalse(held(4, 0, 0, 0).canCostBeMet(hut));
		assertTrue(held(3, 1, 0, 0).canCostBeMet(hut));
	}

	@Test
	public void rangeHutAndCardsTakeACountOfAnyResources() {
		Building hut = Game.buildings.get(17); // 1 to 7 of anything
		// The range is 1 to 7 units of any kinds: none fails, and 2 + 2 + 2 + 1 = 7 passes while 8
		// fails.
		assertFalse(spent(0, 0, 0, 0).isCostMet(hut, false));
		assertTrue(spent(1, 0, 0, 0).isCostMet(hut, false));
		assertTrue(spent(2, 2, 2, 1).isCostMet(hut, false));
		assertFalse(spent(3, 2, 2, 1).isCostMet(hut, false));
		assertFalse(held(0, 0, 0, 0).canCostBeMet(hut));
		assertTrue(held(0, 0, 0, 1).canCostBeMet(hut));

		Card card = Game.cards.get(5);
		// The card's cost is replaced so its range is exactly 2 units of any kinds: 1 and 3 fail,
		// 2 passes.
		card.setCost(ResourceCost.ANY2TO2);
		assertFalse(spent(1, 0, 0, 0).isCostMet(card, false));
		assertTrue(spent(1, 0, 0, 1).isCostMet(card, false));
		assertFalse(spent(1, 1, 0, 1).isCostMet(card, false));
		assertFalse(held(1, 0, 0, 0).canCostBeMet(card));
		assertTrue(held(0, 2, 0, 0).canCostBeMet(card));
	}

	@Test
	public void computerFeedsWithFoodThenEveryResourceItNeeds() {
		AndroidPlayerBase billie = (AndroidPlayerBase) dom.getGame().getPlayer(1);
		assertEquals(5, billie.getPopulation());
		int[] goods = { 1, 0, 5, 0 };
		for (int i = 0; i < 4; i++) billie.setResource(RESOURCE.Wood.ordinal() + i, goods[i]);

		billie.setResource(RESOURCE.Food.ordinal(), 2);
		// With 2 food for 5 cavemen, the other 3 come from goods: 1 wood, then 2 of the 5 stone.
		assertArrayEquals(new int[] { 2, 1, 0, 2, 0 }, billie.feedPopulation());
		billie.setResource(RESOURCE.Food.ordinal(), 7);
		// 7 food covers all 5 cavemen alone, so no goods are used.
		assertArrayEquals(new int[] { 5, 0, 0, 0, 0 }, billie.feedPopulation());
		billie.setResource(RESOURCE.Food.ordinal(), 0);
		billie.setResource(RESOURCE.Stone.ordinal(), 1);
		// With no food, 1 wood and 1 stone make only 2 of the 5 needed, so null is returned.
		assertNull(billie.feedPopulation());
	}
}
