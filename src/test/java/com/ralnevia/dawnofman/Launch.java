/*
 * Builds the launcher activity from the package manager's launch intent, lets the main looper run,
 * then collects the activity window and every dialog still showing. Each window is drawn in turn
 * onto one bitmap the size of the activity window and its visible texts are printed, before the
 * bitmap is saved as a PNG file.
 */
package com.ralnevia.dawnofman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): launches the manifest's launcher activity on the Robolectric
 * host as a phone would, prints the texts on screen and writes a picture of it to
 * target/screen.png. It is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent names whichever activity the manifest declares as launcher, so the
		// class is resolved by name.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		// Idling runs posted work such as opening dialogs before the screen is read.
		ShadowLooper.idleMainLooper();

		List<View> windows = new ArrayList<View>();
		windows.add(activity.getWindow().getDecorView());
		// Dismissed dialogs are skipped, so only windows still on screen are drawn.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
		}

		View root = windows.get(0);
		// The picture takes the size of the activity window, and dialogs are drawn inside it.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		canvas.drawColor(Color.WHITE);
		System.out.println("Launched " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		for (View window : windows) {
			// Saving and restoring the canvas keeps a dialog's centring translation from moving
			// the next window.
			canvas.save();
			if (window != root) {
				// a dialog window floats dimmed in the middle of the screen
				canvas.drawColor(0x99000000);
				// A dialog is centred: a window 600 wide on a 1000 wide screen starts at (1000 -
				// 600) / 2 = 200.
				canvas.translate((root.getWidth() - window.getWidth()) / 2, (root.getHeight() - window.getHeight()) / 2);
			}
			window.draw(canvas);
			canvas.restore();
			printTexts(window);
		}
		File out = new File("target/screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		// PNG is lossless, so the quality value of 100 does not change the output.
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screen written to " + out.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) System.out.println("  " + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
