package com.ralnevia.dawnofman;

import android.app.Activity;

/**
 * Target of the Multiplayer button on the start screen, which is always disabled; nothing more is
 * asked of it yet.
 */
public class MultiPlayerSelection extends Activity {
}
