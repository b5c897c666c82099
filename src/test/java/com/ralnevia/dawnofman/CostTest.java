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

	/** The panel's spent selection, wood to gold, after tapping as the player does. */
	boolean spent(Building b, int... counts) {
		System.arraycopy(counts, 0, panel.resourceCounts, 0, 4);
		return panel.isCostMet(b, false);
	}

	boolean held(Building b, int... counts) {
		System.arraycopy(counts, 0, panel.originalCounts, 0, 4);
		return panel.canCostBeMet(b);
	}

	@Test
	public void fixedHutCostIsMetExactly() {
		Building hut = Game.buildings.get(0);
		assertEquals(ResourceCost.TYPE.RESOURCE, hut.getCost()[0].getType());
		assertTrue(spent(hut, 2, 1, 0, 0));
		assertFalse(spent(hut, 2, 2, 0, 0));
		assertFalse(spent(hut, 1, 1, 0, 0));
		assertTrue(held(hut, 2, 1, 0, 0));
		assertFalse(held(hut, 1, 5, 5, 5));
	}

	@Test
	public void anyNOfMKindsNeedsThatManyKindsAndUnits() {
		Building hut = Game.buildings.get(24); // 4 resources of 2 kinds
		assertEquals(2, hut.getCost()[0].getNumDifferentResources());
		assertTrue(spent(hut, 2, 2, 0, 0));
		assertTrue(spent(hut, 0, 0, 3, 1));
		assertFalse(spent(hut, 2, 1, 1, 0));
		assertFalse(spent(hut, 2, 1, 0, 0));
		assertFalse(held(hut, 4, 0, 0, 0));
		assertTrue(held(hut, 3, 1, 0, 0));
	}

	@Test
	public void rangeHutAndCardsTakeACountOfAnyResources() {
		Building hut = Game.buildings.get(17); // 1 to 7 of anything
		assertFalse(spent(hut, 0, 0, 0, 0));
		assertTrue(spent(hut, 1, 0, 0, 0));
		assertTrue(spent(hut, 2, 2, 2, 1));
		assertFalse(spent(hut, 3, 2, 2, 1));
		assertFalse(held(hut, 0, 0, 0, 0));
		assertTrue(held(hut, 0, 0, 0, 1));

		Card card = Game.cards.get(5);
		card.setCost(ResourceCost.ANY2TO2);
		System.arraycopy(new int[] { 1, 0, 0, 0 }, 0, panel.resourceCounts, 0, 4);
		assertFalse(panel.isCostMet(card, false));
		System.arraycopy(new int[] { 1, 0, 0, 1 }, 0, panel.resourceCounts, 0, 4);
		assertTrue(panel.isCostMet(card, false));
		System.arraycopy(new int[] { 1, 1, 0, 1 }, 0, panel.resourceCounts, 0, 4);
		assertFalse(panel.isCostMet(card, false));
		System.arraycopy(new int[] { 1, 0, 0, 0 }, 0, panel.originalCounts, 0, 4);
		assertFalse(panel.canCostBeMet(card));
		System.arraycopy(new int[] { 0, 2, 0, 0 }, 0, panel.originalCounts, 0, 4);
		assertTrue(panel.canCostBeMet(card));
	}

	@Test
	public void computerFeedsWithFoodThenEveryResourceItNeeds() {
		AndroidPlayerBase billie = (AndroidPlayerBase) dom.getGame().getPlayer(1);
		assertEquals(5, billie.getPopulation());
		int[] goods = { 1, 0, 5, 0 };
		for (int i = 0; i < 4; i++) billie.setResource(RESOURCE.Wood.ordinal() + i, goods[i]);

		billie.setResource(RESOURCE.Food.ordinal(), 2);
		assertArrayEquals(new int[] { 2, 1, 0, 2, 0 }, billie.feedPopulation());
		billie.setResource(RESOURCE.Food.ordinal(), 7);
		assertArrayEquals(new int[] { 5, 0, 0, 0, 0 }, billie.feedPopulation());
		billie.setResource(RESOURCE.Food.ordinal(), 0);
		billie.setResource(RESOURCE.Stone.ordinal(), 1);
		assertNull(billie.feedPopulation());
	}
}
