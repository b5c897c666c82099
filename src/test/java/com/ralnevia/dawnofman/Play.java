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
		SharedPreferences.Editor set = RuntimeEnvironment.getApplication()
				.getSharedPreferences("DawnOfMan_configureGame", Context.MODE_PRIVATE).edit();
		set.putBoolean("auto", false).putInt("numPlayers", 2);
		set.putString("player0", "Alex").putBoolean("human0", true).putInt("color0", Color.RED);
		set.putString("player1", "Billie").putBoolean("human1", false).putInt("color1", Color.BLUE);
		set.commit();
	}

	static ActivityController<DawnOfMan> launch(Intent intent) {
		// the loading dialogs of an earlier test's start screen are gone with that test
		ConfigureGame.pDia = null;
		Splash.pDia = null;
		ActivityController<DawnOfMan> controller = Robolectric.buildActivity(DawnOfMan.class, intent).setup();
		idle();
		return controller;
	}

	/** A new game of the stored set-up, started as ConfigureGame starts it. */
	static DawnOfMan newGame() {
		storeSetUp();
		return launch(new Intent(RuntimeEnvironment.getApplication(), DawnOfMan.class).putExtra("numPlayers", 2)).get();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static void touch(DawnOfMan dom, int action, long down, int x, int y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, DawnOfMan.xC(x), DawnOfMan.yC(y), 0);
		dom.vMain.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A single tap at a master board point, confirmed once the double-tap time has passed. */
	static void tap(DawnOfMan dom, int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(dom, MotionEvent.ACTION_DOWN, down, x, y);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		touch(dom, MotionEvent.ACTION_UP, down, x, y);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	static void longPress(DawnOfMan dom, int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(dom, MotionEvent.ACTION_DOWN, down, x, y);
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		touch(dom, MotionEvent.ACTION_UP, down, x, y);
		idle();
	}

	static void tapZone(DawnOfMan dom, Game.ZONES zone) {
		tap(dom, ZONE_POINTS[zone.ordinal()][0], ZONE_POINTS[zone.ordinal()][1]);
	}

	/** The first button on the board showing this text, or null. */
	static Button button(View view, String text) {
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

	static void press(DawnOfMan dom, String text) {
		button(dom.getWindow().getDecorView(), text).performClick();
		idle();
	}

	static Player human(DawnOfMan dom) {
		return dom.getGame().getPlayer(0);
	}
}
