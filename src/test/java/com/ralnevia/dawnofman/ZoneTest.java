/*
 * Checks Zone.isPlayable against the placement limits by setting zone counts and players'
 * remaining cavemen directly. It also checks that neither the Bench nor a tool card raises a
 * player's tools past 12.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.press;
import static com.ralnevia.dawnofman.Play.tapZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoneTest {

	@Test
	public void zoneLimitsDecideWhereCavemenMayGo() {
		DawnOfMan dom = Play.newGame();
		Game game = dom.getGame();
		// Cleared first so that each case below depends only on the counts the test sets.
		game.clearPopulation();
		Player alex = game.getPlayer(0);
		Player billie = game.getPlayer(1);
		alex.setLeftPopulation(5);

		// one group per zone a round
		Zone meadow = game.getZone(ZONES.Meadow);
		// playerCount is indexed by seat, 0 for the first player and 1 for the second.
		meadow.playerCount[0] = 0;
		assertTrue(meadow.isPlayable(alex));
		meadow.addPopulation(alex);
		assertFalse(meadow.isPlayable(alex));

		// a resource zone holds 7
		Zone forest = game.getZone(ZONES.Forest);
		forest.playerCount[0] = 0;
		// 6 of 7 still leaves room; at 7 the forest is full.
		forest.currentPopulation = 6;
		assertTrue(forest.isPlayable(alex));
		forest.currentPopulation = 7;
		assertFalse(forest.isPlayable(alex));

		// the Love Hut takes 2 and needs 2 cavemen left; the Field takes 1
		Zone loveHut = game.getZone(ZONES.Lovehut);
		loveHut.playerCount[0] = loveHut.playerCount[1] = 0;
		// One caveman left is too few for the Love Hut, and two are enough.
		alex.setLeftPopulation(1);
		assertFalse(loveHut.isPlayable(alex));
		alex.setLeftPopulation(2);
		assertTrue(loveHut.isPlayable(alex));
		Zone field = game.getZone(ZONES.Field);
		field.playerCount[1] = 0;
		// One caveman already on the Field fills it, even though this player's own count there is
		// 0.
		field.currentPopulation = 1;
		assertFalse(field.isPlayable(alex));

		// a hut slot only while its stack has a hut
		Zone hut = game.getZone(ZONES.Hut1);
		hut.playerCount[0] = 0;
		assertTrue(hut.isPlayable(alex));
		// Stack 0 feeds Hut1, so an empty stack closes the slot.
		game.buildingStacks.get(0).clear();
		assertFalse(hut.isPlayable(alex));

		// nothing without a caveman left
		billie.setLeftPopulation(0);
		game.getZone(ZONES.Quarry).playerCount[1] = 0;
		game.getZone(ZONES.Quarry).currentPopulation = 0;
		// With no caveman left, even an empty quarry is refused.
		assertFalse(game.getZone(ZONES.Quarry).isPlayable(billie));
	}

	@Test
	public void benchAndToolCardsGiveNoToolPastTwelve() {
		DawnOfMan dom = BuyPanelTest.employ(1, ZONES.Bench, ZONES.Card1);
		Game game = dom.getGame();
		Player alex = game.getPlayer(0);
		Card tool = Game.cards.get(26); // one tool and an idol
		game.cardSlots[0] = tool;
		game.cardStack.remove(tool);
		// Already at the 12-tool cap, so both the Bench and the card must leave tools at 12, while
		// the card's idol still arrives.
		alex.addToCount(dom, Card.VICTORY_TYPE.Tools, 12, false);

		tapZone(dom, ZONES.Bench);
		assertEquals(12, alex.getResourceCount(RESOURCE.Tool));
		tapZone(dom, ZONES.Card1);
		Play.tapBox(dom, 0, 1);
		press(dom, "BUY");
		assertEquals(1, alex.countSymbols(Card.SYMBOL_TYPE.Idol));
		assertEquals(12, alex.getResourceCount(RESOURCE.Tool));
	}
}
