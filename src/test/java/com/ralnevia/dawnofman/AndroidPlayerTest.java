/*
 * Plays Alex's placements and checks, after each Done, where the computer Billie has placed: two
 * cavemen on Lovehut, then one on Field, then none on Bench.
 */
package com.ralnevia.dawnofman;

import static com.ralnevia.dawnofman.Play.press;
import static com.ralnevia.dawnofman.Play.tapZone;
import static org.junit.Assert.assertEquals;

import com.ralnevia.dawnofman.Game.ZONES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlayerTest {

	@Test
	public void computerPlacesLoveHutThenFieldAndKeepsTheTwoOfThreeRule() {
		DawnOfMan dom = Play.newGame();
		Game game = dom.getGame();
		Player billie = game.getPlayer(1);
		// When Alex starts, Billie places nothing until Alex has placed, so Alex takes a first
		// turn here; when Billie starts, its Lovehut cavemen are already down.
		if (game.getStartingPlayerIndex() == 0) {
			tapZone(dom, ZONES.Meadow);
			press(dom, "Done");
		}
		assertEquals(2, game.getZone(ZONES.Lovehut).getPopulationForPlayer(billie));
		// Meadow was used in Alex's first turn when Alex started, so Forest is taken instead.
		tapZone(dom, game.getStartingPlayerIndex() == 0 ? ZONES.Forest : ZONES.Meadow);
		press(dom, "Done");
		assertEquals(1, game.getZone(ZONES.Field).getPopulationForPlayer(billie));
		tapZone(dom, ZONES.Claypit);
		press(dom, "Done");
		assertEquals(0, game.getZone(ZONES.Bench).getPopulationForPlayer(billie));
	}
}
