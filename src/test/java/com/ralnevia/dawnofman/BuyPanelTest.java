/*
 * Drives the buy panel that opens when Alex works a hut or card zone. The helper employ places
 * Alex on the given zones one per turn, fills the rest with placeAll and then adds wood and two
 * brick, so every test starts at Alex's working turn. The hut test checks that BUY is enabled only
 * once the selected resources match the cost, and what the purchase gives. The card test puts
 * known cards in the slots and follows each award.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.human;
import static com.ralnevia.dawnofman.Play.press;
import static com.ralnevia.dawnofman.Play.tapBox;
import static com.ralnevia.dawnofman.Play.tapZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyPanelTest {

	/**
	 * Looks the button up again at each call, since its enabled state changes with every tap on a
	 * box.
	 */
	static Button buy(DawnOfMan dom) {
		return Play.button(dom, "BUY");
	}

	/** Alex places one caveman on each of these zones, then on whatever is free, and gets the resources. */
	static DawnOfMan employ(int wood, ZONES... zones) {
		DawnOfMan dom = Play.newGame();
		for (ZONES z : zones) {
			tapZone(dom, z);
			press(dom, "Done");
		}
		Play.placeAll(dom);
		// Resources are added after placement, so nothing gathered earlier is lost and the counts
		// below start from known totals.
		human(dom).addToResource(dom, RESOURCE.Wood, wood, false);
		human(dom).addToResource(dom, RESOURCE.Brick, 2, false);
		// Placement must end on Alex's turn, or the taps below would be ignored.
		assertEquals(human(dom), dom.getGame().getCurrentPlayer());
		return dom;
	}

	@Test
	public void hutIsPaidResourceByResourceAndScored() {
		Building hut = Game.buildings.get(0); // 2 wood and 1 brick, 10 points
		DawnOfMan dom = employ(3, ZONES.Hut1);
		Game game = dom.getGame();

		// Pushing the hut onto stack 0 makes it the hut offered at Hut1, whatever the shuffle left
		// there.
		game.buildingStacks.get(0).push(hut);
		int huts = game.getCountBuildings(0);
		Player alex = human(dom);

		tapZone(dom, ZONES.Hut1);
		assertEquals(DawnOfMan.TOUCH_MODE.BUY_PANEL, dom.touchMode);
		press(dom, "CANCEL");
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
		assertEquals(1, game.getZone(ZONES.Hut1).getPopulationForPlayer(alex));

		tapZone(dom, ZONES.Hut1);
		// Nothing is selected yet; 2 wood alone still falls short by the brick.
		assertFalse(buy(dom).isEnabled());
		tapBox(dom, 0, 2);
		assertFalse(buy(dom).isEnabled());
		tapBox(dom, 1, 1);
		assertTrue(buy(dom).isEnabled());
		// A long press on the brick box takes the brick back, which breaks the exact match again.
		Play.longPress(dom, Play.RESOURCE_BOXES[1][0], Play.RESOURCE_BOXES[1][1]);
		assertFalse(buy(dom).isEnabled());
		tapBox(dom, 1, 1);
		assertTrue(buy(dom).isEnabled());

		int score = alex.getScore();
		press(dom, "BUY");
		// The hut's 10 points, and the resources left are 3 - 2 = 1 wood and 2 - 1 = 1 brick.
		assertEquals(score + 10, alex.getScore());
		assertEquals(1, alex.getResourceCount(RESOURCE.Wood));
		assertEquals(1, alex.getResourceCount(RESOURCE.Brick));
		assertEquals(1, alex.getPlayerTotal(Card.VICTORY_TYPE.Huts));
		assertEquals(huts - 1, game.getCountBuildings(0));
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
	}

	@Test
	public void cardsGiveTheirAwardAndSymbolAndTheRowIsRefilled() {
		DawnOfMan dom = employ(6, ZONES.Card1, ZONES.Card2, ZONES.Card3);
		Game game = dom.getGame();
		Player alex = human(dom);
		Card food = Game.cards.get(19), roll = Game.cards.get(0), anyTwo = Game.cards.get(18);
		game.cardSlots[0] = food; // 7 food and a pot
		game.cardSlots[1] = roll; // a roll that every player picks from, and a tablet
		game.cardSlots[2] = anyTwo; // any two resources, and flowers
		// Removing the three cards from the stack means a refill cannot bring them back, which the
		// last loop relies on.
		game.cardStack.removeAll(java.util.Arrays.asList(food, roll, anyTwo));

		int foodHeld = alex.getResourceCount(RESOURCE.Food);
		tapZone(dom, ZONES.Card1);
		// A card costs one resource more than its slot index, so Card1 takes 1 wood: 6 - 1 = 5.
		tapBox(dom, 0, 1);
		press(dom, "BUY");
		assertEquals(foodHeld + 7, alex.getResourceCount(RESOURCE.Food));
		assertEquals(1, alex.countSymbols(Card.SYMBOL_TYPE.Pot));
		assertEquals(5, alex.getResourceCount(RESOURCE.Wood));

		tapZone(dom, ZONES.Card2);
		// Card2 costs 2 wood, leaving 3.
		tapBox(dom, 0, 2);
		press(dom, "BUY");
		assertEquals(DawnOfMan.TOUCH_MODE.PICK_RANDOM, dom.touchMode);
		assertEquals(2, dom.arrayPickResource.size());
		// A pick may add to wood to gold, tools or production, so the sum of all of them rises by
		// one whichever pick is taken.
		int goods = goods(alex) + alex.getResourceCount(RESOURCE.Tool) + alex.getProduction();
		dom.arrayPickResource.get(0).performClick();
		Play.idle();
		assertEquals(goods + 1, goods(alex) + alex.getResourceCount(RESOURCE.Tool) + alex.getProduction());
		assertEquals(DawnOfMan.TOUCH_MODE.EMPLOYMENT, dom.touchMode);
		assertEquals(1, alex.countSymbols(Card.SYMBOL_TYPE.Tablet));

		tapZone(dom, ZONES.Card3);
		tapBox(dom, 0, 3);
		press(dom, "BUY");
		assertEquals(DawnOfMan.TOUCH_MODE.PICK_2, dom.touchMode);
		goods = goods(alex);
		// The same pick clicked twice gives two units of one kind, so the goods rise by 2.
		dom.arrayPickResource.get(3).performClick();
		dom.arrayPickResource.get(3).performClick();
		Play.idle();
		assertEquals(goods + 2, goods(alex));
		assertEquals(1, alex.countSymbols(Card.SYMBOL_TYPE.Flower));
		// Three cards have been bought, counted as the Card resource.
		assertEquals(3, alex.getResourceCount(RESOURCE.Card));

		// The round's end refills all four slots from the stack.
		Play.finishRound(dom);
		for (int i = 0; i < 4; i++) {
			assertNotNull(game.cardSlots[i]);
			assertTrue(game.cardSlots[i] != food && game.cardSlots[i] != roll && game.cardSlots[i] != anyTwo);
		}
	}

	static int goods(Player p) {
		return p.getResourceCount(RESOURCE.Wood) + p.getResourceCount(RESOURCE.Brick)
				+ p.getResourceCount(RESOURCE.Stone) + p.getResourceCount(RESOURCE.Gold);
	}
}
