package com.ralnevia.dawnofman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnevia.dawnofman.dialog.ConfigureGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives the board as a player does: taps and long presses at board points, and its buttons. */
class Play {

	/** A point inside each zone's touch area, in master board coordinates, by Game.ZONES order. */
	static final int[][] ZONE_POINTS = { { 237, 191 }, { 588, 156 }, { 582, 374 }, { 585, 598 }, { 581, 838 },
			{ 669, 1056 }, { 132, 409 }, { 324, 409 }, { 132, 564 }, { 327, 564 }, { 132, 705 }, { 327, 705 },
			{ 123, 850 }, { 335, 850 }, { 123, 993 }, { 335, 993 } };

	/** Stores a set-up as ConfigureGame's Start does: Alex (red, human) and Billie (blue, computer). */
	static void storeSetUp() {
		storeSetUp(Color.RED, Color.BLUE);
	}

	static void storeSetUp(int alexColour, int billieColour) {
		SharedPreferences.Editor set = RuntimeEnvironment.getApplication()
				.getSharedPreferences("DawnOfMan_configureGame", Context.MODE_PRIVATE).edit();
		// Keys follow ConfigureGame's names, with the seat index at the end of each player's key.
		set.putBoolean("auto", false).putInt("numPlayers", 2);
		set.putString("player0", "Alex").putBoolean("human0", true).putInt("color0", alexColour);
		set.putString("player1", "Billie").putBoolean("human1", false).putInt("color1", billieColour);
		set.commit();
	}

	/**
	 * The controller of the latest launched game, which continueGame shuts down.
	 */
	static ActivityController<DawnOfMan> last;

	/** The player leaves the game (it pauses and saves) and chooses Continue on the start screen. */
	static DawnOfMan continueGame() {
		// Pause, stop and destroy run as when leaving the app, so the game is saved before the
		// relaunch with savedGame.
		last.pause().stop().destroy();
		return launch(new Intent(RuntimeEnvironment.getApplication(), DawnOfMan.class).putExtra("savedGame", true)).get();
	}

	static ActivityController<DawnOfMan> launch(Intent intent) {
		// the loading dialogs of an earlier test's start screen are gone with that test
		ConfigureGame.pDia = null;
		Splash.pDia = null;
		last = Robolectric.buildActivity(DawnOfMan.class, intent).setup();
		idle();
		return last;
	}

	/** A new game of the stored set-up, started as ConfigureGame starts it. */
	static DawnOfMan newGame() {
		storeSetUp();
		return start();
	}

	static DawnOfMan start() {
		// The numPlayers extra starts a new game; continueGame passes savedGame instead.
		return launch(new Intent(RuntimeEnvironment.getApplication(), DawnOfMan.class).putExtra("numPlayers", 2)).get();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static void touch(DawnOfMan dom, int action, long down, int x, int y) {
		// DawnOfMan.xC and yC turn master board coordinates into view coordinates.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, DawnOfMan.xC(x), DawnOfMan.yC(y), 0);
		dom.vMain.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A single tap at a master board point, confirmed once the double-tap time has passed. */
	static void tap(DawnOfMan dom, int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(dom, MotionEvent.ACTION_DOWN, down, x, y);
		// A 50 ms hold stays well short of the long-press time.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		touch(dom, MotionEvent.ACTION_UP, down, x, y);
		// Android's double-tap timeout is 300 ms, so 400 ms lets the tap be confirmed as single
		// and keeps the next tap from pairing with it.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	static void longPress(DawnOfMan dom, int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(dom, MotionEvent.ACTION_DOWN, down, x, y);
		// 800 ms held passes Android's 500 ms long-press timeout before the release.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		touch(dom, MotionEvent.ACTION_UP, down, x, y);
		idle();
	}

	static void tapZone(DawnOfMan dom, Game.ZONES zone) {
		// Rows of ZONE_POINTS follow the Game.ZONES ordinals, so reordering the enum means
		// reordering this table.
		tap(dom, ZONE_POINTS[zone.ordinal()][0], ZONE_POINTS[zone.ordinal()][1]);
	}

	/** The buy panel's wood, brick, stone and gold boxes, in master board coordinates. */
	static final int[][] RESOURCE_BOXES = { { 112, 1068 }, { 320, 1072 }, { 529, 1072 }, { 717, 1067 } };

	static void tapBox(DawnOfMan dom, int box, int times) {
		for (int i = 0; i < times; i++) tap(dom, RESOURCE_BOXES[box][0], RESOURCE_BOXES[box][1]);
	}

	/** The first button on the board showing this text, or null. */
	static Button button(View view, String text) {
		// Hidden buttons are skipped, so of two panels with the same label the shown one is found.
		if (view instanceof Button && view.getVisibility() == View.VISIBLE
				&& text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = button(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The shown button of the game's window with this text. */
	static Button button(DawnOfMan dom, String text) {
		return button(dom.getWindow().getDecorView(), text);
	}

	static void press(DawnOfMan dom, String text) {
		// Throws NullPointerException when no shown button has this text.
		button(dom, text).performClick();
		idle();
	}

	static final Game.ZONES[] HUMAN_CHOICES = { Game.ZONES.Forest, Game.ZONES.Field, Game.ZONES.Card1, Game.ZONES.Claypit, Game.ZONES.Quarry, Game.ZONES.River,
			Game.ZONES.Bench, Game.ZONES.Meadow };

	/** The human places one caveman a turn, on the first free zone of HUMAN_CHOICES or else any free zone, until all are placed. */
	static void placeAll(DawnOfMan dom) {
		while (dom.touchMode == DawnOfMan.TOUCH_MODE.PLACEMENT) {
			if (dom.getGame().getCurrentPlayer() != human(dom)) throw new AssertionError("not the human's turn");
			Game.ZONES free = null;
			// The first active zone in enum order is the fallback.
			for (Game.ZONES z : Game.ZONES.values()) {
				if (dom.getGame().getZone(z).isActive() && free == null) free = z;
			}
			// A free zone from HUMAN_CHOICES overrides the fallback.
			for (Game.ZONES z : HUMAN_CHOICES) {
				if (dom.getGame().getZone(z).isActive()) {
					free = z;
					break;
				}
			}
			tapZone(dom, free);
			press(dom, "Done");
		}
	}

	/**
	 * Plays the human's side to the end of the round: works each zone left (rolling and gathering,
	 * buying only cards, taking the first pick) and feeds, or starves when the food is short.
	 */
	static void finishRound(DawnOfMan dom) {
		work(dom, false);
	}

	/** As finishRound, or up to the human's feeding screen. */
	static void work(DawnOfMan dom, boolean stopAtFeeding) {
		Player alex = human(dom);
		// 40 steps cap the loop; it stops at the next round's placement or at game over.
		for (int step = 0; step < 40 && dom.touchMode != DawnOfMan.TOUCH_MODE.PLACEMENT && !dom.gameOverPanelIsUp; step++) {
			if (stopAtFeeding && dom.buyPanelIsUp) return;
			if (dom.touchMode == DawnOfMan.TOUCH_MODE.ROLL_DICE_PANEL) {
				press(dom, "Roll Dice");
				press(dom, "GATHER");
			} else if (dom.touchMode == DawnOfMan.TOUCH_MODE.BUY_PANEL && dom.buyPanelIsUp) {
				Button feed = button(dom, "Feed");
				// Starve only when food and resources together cannot feed.
				press(dom, feed.isEnabled() ? "Feed" : "Starve");
			} else if (dom.touchMode == DawnOfMan.TOUCH_MODE.BUY_PANEL) {
				buyCard(dom);
			} else if (dom.touchMode == DawnOfMan.TOUCH_MODE.PICK_2 || dom.touchMode == DawnOfMan.TOUCH_MODE.PICK_RANDOM) {
				dom.arrayPickResource.get(0).performClick();
				idle();
			} else {
				for (Game.ZONES z : Game.ZONES.values()) {
					if (dom.getGame().getZone(z).getPopulationForPlayer(alex) > 0) {
						tapZone(dom, z);
						break;
					}
				}
			}
		}
	}

	/** On a card, pays its cost with the first resources held; a hut, or a card it cannot pay, is left. */
	static void buyCard(DawnOfMan dom) {
		Zone zone = dom.buyPanel.zone;
		if (zone.resource == Game.RESOURCE.Card) {
			// Slot index plus one is the card's cost: Card1 costs 1, Card4 costs 4.
			int cost = zone.getBuildingOrCardSlotIndex() + 1;
			for (int box = 0; box < 4 && cost > 0; box++) {
				// Pays from wood first, then brick, stone and gold, as far as each is held.
				int n = Math.min(cost, dom.buyPanel.originalCounts[box]);
				tapBox(dom, box, n);
				cost -= n;
			}
		}
		// A hut is never paid for, so BUY stays disabled and it is declined.
		press(dom, button(dom, "BUY").isEnabled() ? "BUY" : "Do NOT Buy");
	}

	static Player human(DawnOfMan dom) {
		// Seat 0 is the human in the stored set-up.
		return dom.getGame().getPlayer(0);
	}
}
