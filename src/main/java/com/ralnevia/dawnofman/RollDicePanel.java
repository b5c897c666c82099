/*
 * Builds an overlay panel on dom.vMain where the current player rolls dice for a resource zone,
 * optionally adds tool values, and gathers the resulting resources. The constructor creates every
 * view once and scales the base layout coordinates to the screen with DawnOfMan.xC and yC. Each
 * use follows the same order: prep sets the player, zone and die count, then show adds the views.
 * The roll button then calls processDieRoll, showDice, updateResources and showTools, and tool
 * touches toggle flags and recompute the award. The gather button spends the flagged tools and
 * hands the award to the zone, and hide removes all views, with flags on dom tracking whether the
 * panel is up and whether dice were rolled.
 */
package com.ralnevia.dawnofman;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevia.dawnofman.DawnOfMan.TOUCH_MODE;
import com.ralnevia.dawnofman.Game.ZONES;

import java.util.ArrayList;

public class RollDicePanel {
	private Player player;
	/**
	 * realZone is cleared by prep; when gathering, it is passed to dom.playerEmploymentFinished
	 * instead of zone if something has set it.
	 */
	Zone zone, realZone;
	private Bitmap[] bmResources = new Bitmap[5];
	private Bitmap bmToolUsed, bmToolUnused;
	private Bitmap bmToolUsedFlash, bmToolUnusedFlash;
	/**
	 * Indexed by die face minus one, so processDieRoll maps a roll of 6 to bmDieImages[5].
	 */
	private Bitmap[] bmDieImages = new Bitmap[6];
	private int[] intDice = {R.drawable.die1_normal,
			R.drawable.die2_normal,
			R.drawable.die3_normal,
			R.drawable.die4_normal,
			R.drawable.die5_normal,
			R.drawable.die6_normal
	};
	/**
	 * Passed to dom.rollDice when a fresh roll is requested.
	 */
	private int numDie;
	/**
	 * Pool of up to 36 resource icons that updateResources positions and attaches one per awarded
	 * unit.
	 */
	private ImageView[] ivResources = new ImageView[36];
	/**
	 * Marks which ivResources are attached to vMain; the attached ones always form a prefix
	 * starting at index 0, which the removal loop in updateResources relies on.
	 */
	private boolean[] bResources = new boolean[36];
	private ImageView[] ivTools = new ImageView[3];
	/**
	 * One view per die; ten matches the largest layout in coordsDice.
	 */
	private ImageView[] ivDice = new ImageView[10];
	private TextView[] tvTools = new TextView[3];
	/**
	 * Flags for permanent tools chosen for this roll; toggleTool writes them here and into
	 * dom.rollDicePanel's array.
	 */
	boolean[] toolUsed = new boolean[3];
	private ImageView[] iv1TimeTools = new ImageView[3];
	private TextView[] tv1TimeTools = new TextView[3];
	/**
	 * Flags for one-time tools chosen for this roll, indexed like player.getOneTimeTools().
	 */
	boolean[] oneTimeToolUsed = new boolean[3];
	private TextView tvTotal, tvResourceCount, tvInitialMsg, tvMessage, tvTitle;
	private Button buyButton, resetButton, rollButton, cancelButton;
	/**
	 * Last award computed by updateResources; the gather button passes this value to
	 * zone.giveResource.
	 */
	private int awardCount = 0;
	/**
	 * Tool index recorded on ACTION_DOWN, or -1 when the press was not on a tool or was swallowed;
	 * ACTION_UP acts only when this is set.
	 */
	private int lastTouchDownIndex = -1;
	private DawnOfMan dom;
	private ImageView ivBlankBoard;
	// resource images
	// 0: food
	// 1: wood
	// 2: brick
	// 3: rock
	// 4: gold
	private int[] intResources = {
			R.drawable.food_summary,
			R.drawable.wood_summary,
			R.drawable.brick_summary,
			R.drawable.stone_summary,
			R.drawable.gold_summary,
	};
	/**
	 * Die positions indexed [number of dice - 1][die][x or y] in base units, converted in place to
	 * screen pixels by the constructor. Rows sit at y 950 and 1077, and dice are 127 units apart.
	 * For example, two dice at x 286 and 413 centre on 349.5, next to the single-die position of
	 * 349.
	 */
	private int [][][] coordsDice = {
			// 1 die
			{
				{349, 950},
			},
			// 2 die
			{
				{286, 950},
				{413, 950},
			},
			// 3 die
			{
				{349, 950},
				{222, 950},
				{476, 950},
			},
			// 4 die
			{
				{286, 950},
				{413, 950},
				{159, 950},
				{540, 950},
			},
			// 5 die
			{
				{349, 950},
				{222, 950},
				{476, 950},
				{ 95, 950},
				{603, 950},
			},
			// 6 die
			{
				{349, 950},
				{222, 950},
				{476, 950},
				{349, 1077},
				{222, 1077},
				{476, 1077},
			},
			// 7 die
			{
				{349, 950},
				{222, 950},
				{476, 950},
				{286, 1077},
				{413, 1077},
				{159, 1077},
				{540, 1077},
			},
			// 8 die
			{
				{286, 950},
				{413, 950},
				{159, 950},
				{540, 950},
				{286, 1077},
				{413, 1077},
				{159, 1077},
				{540, 1077},
			},
			// 9 die
			{
				{286, 950},
				{413, 950},
				{159, 950},
				{540, 950},
				{349, 1077},
				{222, 1077},
				{476, 1077},
				{ 95, 1077},
				{603, 1077},
			},
			// 10 die
			{
				{349, 950},
				{222, 950},
				{476, 950},
				{ 95, 950},
				{603, 950},
				{349, 1077},
				{222, 1077},
				{476, 1077},
				{ 95, 1077},
				{603, 1077},
			},
	};
	/**
	 * Tool slots as {left, top, right, bottom} in base units, 129 wide. They are used both to
	 * place the views and to hit-test touches. Slot 1 is leftmost, so the on-screen order is 1, 0,
	 * 2.
	 */
	private int[][] coordsTools = {
			{134, 672, 263, 801},
			{  0, 672, 129, 801},
			{268, 672, 397, 801},
	};
	/**
	 * One-time tool slots in the same {left, top, right, bottom} form; the on-screen order from
	 * the left is 2, 0, 1.
	 */
	private int[][] coords1TimeTools = {
			{536, 672, 665, 801},
			{670, 672, 799, 801},
			{402, 672, 531, 801},
	};

	/**
	 * Starting x per [column][resource index]; row 0 serves the single-column layout of up to 12
	 * icons, and all three rows serve the three-column layout.
	 */
	private int[][] resourceCoordsStartX = {
			{334, 348, 348, 357, 354},
			{135, 191, 192, 227, 215},
			{533, 505, 504, 487, 493},
	};
	/**
	 * Each successive icon in a column shifts 18 units right and 25 down, forming a diagonal
	 * stack.
	 */
	private int resourceCoordsDeltaX = 18, resourceCoordsDeltaY = 25;
	private int[] resourceCoordsStartY = {400, 400, 400, 400, 400};

	/**
	 * Creates every view once and converts the coordinate tables to screen pixels; positions that
	 * depend on the roll are assigned later.
	 */
	public RollDicePanel(DawnOfMan dom) {
		int i, j;
		this.dom = dom;
		ivBlankBoard = new ImageView(dom);
		ivBlankBoard.setImageBitmap(dom.bmBlankBoard);
		RelativeLayout.LayoutParams rl_LP = new RelativeLayout.LayoutParams(
				dom.bmBlankBoard.getWidth(), dom.bmBlankBoard.getHeight());
		rl_LP.leftMargin = DawnOfMan.xC(0);
		rl_LP.topMargin = DawnOfMan.yC(0);
		ivBlankBoard.setLayoutParams(rl_LP);

		for(i = 0; i < bmDieImages.length; i++) {
			bmDieImages[i] = DawnOfMan.createScaledBitmap(dom, intDice[i]);
		}
		bmToolUsed = DawnOfMan.createScaledBitmap(dom, R.drawable.tool_card_big_rotated);
		bmToolUsedFlash = DawnOfMan.createScaledBitmap(dom, R.drawable.tool_card_big_rotated_flash);
		bmToolUnused = DawnOfMan.createScaledBitmap(dom, R.drawable.tool_card_big);
		bmToolUnusedFlash = DawnOfMan.createScaledBitmap(dom, R.drawable.tool_card_big_flash);

		// convert base coordinates into screen resolution
		for (i = 0; i < coordsDice.length; i++) {
			// The conversion overwrites the base values, so running it a second time on the same
			// arrays would scale them twice.
			for (j = 0; j < coordsDice[i].length; j++) {
				coordsDice[i][j][0] = DawnOfMan.xC(coordsDice[i][j][0]);
				coordsDice[i][j][1] = DawnOfMan.yC(coordsDice[i][j][1]);
			}
		}

		// Dice get only a size here; processDieRoll sets their margins from coordsDice once the
		// number of dice is known.
		for (i = 0; i < ivDice.length; i++) {
			ivDice[i] = new ImageView(dom);
			ivDice[i].setImageBitmap(bmDieImages[0]);
			ivDice[i].setAdjustViewBounds(false);
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(102), DawnOfMan.yC(102));
			ivDice[i].setLayoutParams(rl_LP);
		}

		for (i = 0; i < ivTools.length; i++) {
			// Storing the converted bounds lets getIndexFromTouch compare touch points against the
			// same pixel values used to place the views.
			coordsTools[i][0] = DawnOfMan.xC(coordsTools[i][0]);
			coordsTools[i][1] = DawnOfMan.yC(coordsTools[i][1]);
			coordsTools[i][2] = DawnOfMan.xC(coordsTools[i][2]);
			coordsTools[i][3] = DawnOfMan.yC(coordsTools[i][3]);
			ivTools[i] = new ImageView(dom);
			ivTools[i].setImageBitmap(bmToolUnused);
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(129), DawnOfMan.yC(129));
			rl_LP.leftMargin = coordsTools[i][0];
			rl_LP.topMargin = coordsTools[i][1];
			ivTools[i].setLayoutParams(rl_LP);

			// create textview display for current tool value
			tvTools[i] = new TextView(dom);
			tvTools[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvTools[i].setGravity(Gravity.CENTER);
			tvTools[i].setText("");
			tvTools[i].setTextColor(Color.BLACK);
			tvTools[i].setShadowLayer(3, 2, 2, Color.WHITE);
			tvTools[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(129), DawnOfMan.yC(129));
			rl_LP.leftMargin = coordsTools[i][0];
			rl_LP.topMargin = coordsTools[i][1];
			tvTools[i].setLayoutParams(rl_LP);
		}

		for (i = 0; i < iv1TimeTools.length; i++) {
			coords1TimeTools[i][0] = DawnOfMan.xC(coords1TimeTools[i][0]);
			coords1TimeTools[i][1] = DawnOfMan.yC(coords1TimeTools[i][1]);
			coords1TimeTools[i][2] = DawnOfMan.xC(coords1TimeTools[i][2]);
			coords1TimeTools[i][3] = DawnOfMan.yC(coords1TimeTools[i][3]);
			iv1TimeTools[i] = new ImageView(dom);
			iv1TimeTools[i].setImageBitmap(bmToolUnused);
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(129), DawnOfMan.yC(129));
			rl_LP.leftMargin = coords1TimeTools[i][0];
			rl_LP.topMargin = coords1TimeTools[i][1];
			iv1TimeTools[i].setLayoutParams(rl_LP);

			// create textview display for current tool value
			tv1TimeTools[i] = new TextView(dom);
			tv1TimeTools[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tv1TimeTools[i].setGravity(Gravity.CENTER);
			tv1TimeTools[i].setText("");
			tv1TimeTools[i].setTextColor(Color.BLACK);
			tv1TimeTools[i].setShadowLayer(3, 2, 2, Color.WHITE);
			tv1TimeTools[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(129), DawnOfMan.yC(129));
			rl_LP.leftMargin = coords1TimeTools[i][0];
			rl_LP.topMargin = coords1TimeTools[i][1];
			tv1TimeTools[i].setLayoutParams(rl_LP);

			oneTimeToolUsed[i] = false;
		}

		for(i = 0; i < intResources.length; i++) {
			bmResources[i] = DawnOfMan.createScaledBitmap(dom, intResources[i]);
		}

		// Resource icons start at 0,0; updateResources assigns their real positions and bitmaps.
		for (i = 0; i < ivResources.length; i++) {
			ivResources[i] = new ImageView(dom);
			ivResources[i].setImageBitmap(bmResources[0]);
			rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(133), DawnOfMan.yC(70));
			rl_LP.leftMargin = 0;
			rl_LP.topMargin = 0;
			ivResources[i].setLayoutParams(rl_LP);
		}

		resetButton = new Button(dom);
		rl_LP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DawnOfMan.yC(90));
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		resetButton.setText("Reset Tools");
		resetButton.setPadding(DawnOfMan.xC(10), DawnOfMan.yC(20), DawnOfMan.xC(10), DawnOfMan.yC(20));
		resetButton.setGravity(Gravity.CENTER);
		// The ids 111 and 112 let buyButton and rollButton chain with LEFT_OF, giving a
		// bottom-right row of Roll, Gather, Reset.
		resetButton.setId(111);
		rl_LP.rightMargin = DawnOfMan.xC(10);
		rl_LP.bottomMargin = DawnOfMan.xC(10);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		resetButton.setLayoutParams(rl_LP);

		buyButton = new Button(dom);
		rl_LP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DawnOfMan.yC(90));
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		buyButton.setText("GATHER");
		buyButton.setPadding(DawnOfMan.xC(10), DawnOfMan.yC(20), DawnOfMan.xC(10), DawnOfMan.yC(20));
		buyButton.setGravity(Gravity.CENTER);
		buyButton.setId(112);
		rl_LP.rightMargin = DawnOfMan.xC(10);
		rl_LP.bottomMargin = DawnOfMan.xC(10);
		rl_LP.addRule(RelativeLayout.LEFT_OF, 111);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buyButton.setLayoutParams(rl_LP);

		rollButton = new Button(dom);
		rl_LP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DawnOfMan.yC(90));
		rollButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		rollButton.setText("Roll Dice");
		rollButton.setPadding(DawnOfMan.xC(10), DawnOfMan.yC(20), DawnOfMan.xC(10), DawnOfMan.yC(20));
		rollButton.setGravity(Gravity.CENTER);
		rl_LP.rightMargin = DawnOfMan.xC(10);
		rl_LP.bottomMargin = DawnOfMan.xC(10);
		rl_LP.addRule(RelativeLayout.LEFT_OF, 112);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rollButton.setLayoutParams(rl_LP);

		cancelButton = new Button(dom);
		rl_LP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DawnOfMan.yC(90));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		cancelButton.setText("CANCEL");
		cancelButton.setPadding(DawnOfMan.xC(10), DawnOfMan.yC(20), DawnOfMan.xC(10), DawnOfMan.yC(20));
		cancelButton.setGravity(Gravity.CENTER);
		rl_LP.leftMargin = DawnOfMan.xC(10);
		rl_LP.bottomMargin = DawnOfMan.xC(10);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl_LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelButton.setLayoutParams(rl_LP);

		tvTotal = new TextView(dom);
		tvTotal.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvTotal.setGravity(Gravity.CENTER);
		tvTotal.setText("");
		tvTotal.setTextColor(Color.BLACK);
		tvTotal.setShadowLayer(3, 2, 2, Color.BLACK);
		tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(640), DawnOfMan.yC(140));
		rl_LP.leftMargin = DawnOfMan.xC(80);
		rl_LP.topMargin = DawnOfMan.yC(825);
		tvTotal.setLayoutParams(rl_LP);

		tvResourceCount = new TextView(dom);
		tvResourceCount.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvResourceCount.setGravity(Gravity.CENTER);
		tvResourceCount.setText("");
		tvResourceCount.setTextColor(Color.WHITE);
		tvResourceCount.setShadowLayer(3, 2, 2, Color.BLACK);
		tvResourceCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(240), DawnOfMan.yC(140));
		rl_LP.leftMargin = DawnOfMan.xC(290);
		rl_LP.topMargin = DawnOfMan.yC(363);
		tvResourceCount.setLayoutParams(rl_LP);

		tvInitialMsg = new TextView(dom);
		tvInitialMsg.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvInitialMsg.setGravity(Gravity.CENTER);
		tvInitialMsg.setTextColor(Color.BLACK);
		tvInitialMsg.setText("");
		tvInitialMsg.setShadowLayer(3, 2, 2, Color.WHITE);
		tvInitialMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		int width = 700;
		int height = 700;
		rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(width), DawnOfMan.yC(height));
		// Centres the 700-unit box in base units before scaling; for example, with masterWidth 800
		// the left margin is (800 - 700) / 2 = 50.
		rl_LP.leftMargin = DawnOfMan.xC((int) ((dom.masterWidth - width) / 2));
		rl_LP.topMargin = DawnOfMan.yC((int) ((dom.masterHeight - height) / 2));
		tvInitialMsg.setLayoutParams(rl_LP);

		tvMessage = new TextView(dom);
		tvMessage.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setText("Gather your Resources");
		tvMessage.setTextColor(Color.DKGRAY);
		tvMessage.setShadowLayer(3, 2, 2, Color.DKGRAY);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(50));
		rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(750), DawnOfMan.yC(140));
		rl_LP.leftMargin = DawnOfMan.xC(25);
		rl_LP.topMargin = DawnOfMan.yC(125);
		tvMessage.setLayoutParams(rl_LP);

		tvTitle = new TextView(dom);
		tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText("");
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setShadowLayer(3, 2, 2, Color.DKGRAY);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		rl_LP = new RelativeLayout.LayoutParams(DawnOfMan.xC(800), DawnOfMan.yC(140));
		rl_LP.leftMargin = DawnOfMan.xC(0);
		rl_LP.topMargin = DawnOfMan.yC(20);
		tvTitle.setLayoutParams(rl_LP);
	}


	/**
	 * Disabling roll and cancel makes one roll per prep. The die layout is chosen from the length
	 * of the roll, not from numDie. For example, three dice use coordsDice[2], which places the
	 * first die at x 349 and the others at 222 and 476.
	 */
	private void processDieRoll(boolean rollDice) {
		dom.vMain.removeView(tvInitialMsg);
		cancelButton.setEnabled(false);
		rollButton.setEnabled(false);

		int[] dieRolls;
		// Passing false reuses the stored roll, which show does to redraw a panel whose dice were
		// already rolled.
		if (rollDice)
			dieRolls = dom.rollDice(numDie);
		else
			dieRolls = dom.getLastDiceRoll();
		for(int i = 0; i < dieRolls.length; i++) {
			ivDice[i].setImageBitmap(bmDieImages[dieRolls[i] - 1]);
			RelativeLayout.LayoutParams rl_LP = (RelativeLayout.LayoutParams) ivDice[i].getLayoutParams();
			rl_LP.leftMargin = coordsDice[dieRolls.length - 1][i][0];
			rl_LP.topMargin = coordsDice[dieRolls.length - 1][i][1];
			ivDice[i].setLayoutParams(rl_LP);
		}
		tvTotal.setText("Die total: " + Integer.toString(dom.sumLastDiceRoll()));
	}


	/**
	 * Plain setup for a new roll: flags start cleared and cancelling is allowed.
	 */
	public void prep(Player player, Zone z, int numDie) {
		prep(player, z, numDie, false, true);
	}
	/**
	 * Resets per-roll state and refreshes the tool and message views; isRestore keeps the toolUsed
	 * and oneTimeToolUsed flags so updateFromUsedTools can redraw them afterwards.
	 */
	public void prep(Player player, Zone z, int numDie, boolean isRestore, boolean canCancel) {
		int i;
		dom.rollDicePanelCanCancel = canCancel;
		dom.rollDicePanelNumDice = numDie;
		this.numDie = numDie;
		this.zone = z;
		this.realZone = null;
		this.player = player;

		tvTitle.setText(player.getName());

		// initialize resources to not yet marked on board
		for(i = 0; i < bResources.length; i++)
			bResources[i] = false;

		// display permanent tools and their current values
		int[] toolValues = player.getToolValues();
		// The sign of a tool value encodes its state: negative means already spent and is drawn
		// with the used image, positive means available, and zero means not owned. A magnitude of
		// 1 shows no number, so -3 shows "3" on a used card and 1 shows a blank available card.
		for(i = 0; i < toolValues.length; i++) {
			if (toolValues[i] < 0) {
				if (toolValues[i] != -1)
					tvTools[i].setText(Integer.toString(Math.abs(toolValues[i])));
				else
					tvTools[i].setText("");
				ivTools[i].setImageBitmap(bmToolUsedFlash);
			}
			else if (toolValues[i] > 0) {
				if (toolValues[i] != 1)
					tvTools[i].setText(Integer.toString(toolValues[i]));
				else
					tvTools[i].setText("");
				ivTools[i].setImageBitmap(bmToolUnused);
			}
			else
				tvTools[i].setText("");
			if (!isRestore)
				toolUsed[i] = false;
		}

		// clear last one-time tool value
		for(i = 0; i < tv1TimeTools.length; i++)
			tv1TimeTools[i].setText("");

		// clear die total count
		tvTotal.setText("");

		// clear resources count
		tvResourceCount.setText("");

		if (!isRestore)
			for(i = 0; i < oneTimeToolUsed.length; i++)
				oneTimeToolUsed[i] = false;

		// display current one-time tools and values
		ArrayList<Integer> oneTimeTools = player.getOneTimeTools();
		// Only list entries get a value and an unused image; showTools attaches just that many
		// one-time views.
		for (i = 0; i < oneTimeTools.size(); i++) {
			int value = oneTimeTools.get(i);
			tv1TimeTools[i].setText(Integer.toString(value));
			iv1TimeTools[i].setImageBitmap(bmToolUnused);
		}

		// enable or disable buttons according to mode
		buyButton.setEnabled(true);
		resetButton.setEnabled(true);
		if (canCancel)
			cancelButton.setEnabled(true);
		else
			cancelButton.setEnabled(false);
		rollButton.setEnabled(true);

		// display starting message for resource
		StringBuffer sb = new StringBuffer();

		// For example, this produces "Press 'Roll Dice' to generate " followed by the zone's
		// resource name and its zone name, with the cancel hint only when cancelling is allowed.
		sb.append("Press 'Roll Dice' to generate ").append(z.resource.name()).append(" from " + z.getZoneName());
		if (canCancel)
			sb.append(" or press 'Cancel' to select a different zone");
		tvInitialMsg.setText(sb.toString());
	}


	/**
	 * Attaches only tools the player owns (nonzero value) and as many one-time views as the
	 * player's list holds; hideTools repeats the same tests, so both must see the same player
	 * state.
	 */
	private void showTools() {
		int i;

		for(i = 0; i < toolUsed.length; i++)
			if (player.getToolValues()[i] != 0) {
				dom.vMain.addView(ivTools[i]);
				dom.vMain.addView(tvTools[i]);
			}
		for(i = 0; i < player.getOneTimeTools().size(); i++) {
			dom.vMain.addView(iv1TimeTools[i]);
			dom.vMain.addView(tv1TimeTools[i]);
		}
	}
	private void hideTools() {
		int i;

		for(i = 0; i < toolUsed.length; i++)
			if (player.getToolValues()[i] != 0) {
				dom.vMain.removeView(ivTools[i]);
				dom.vMain.removeView(tvTools[i]);
			}
		for(i = 0; i < player.getOneTimeTools().size(); i++) {
			dom.vMain.removeView(iv1TimeTools[i]);
			dom.vMain.removeView(tv1TimeTools[i]);
		}
	}


	/**
	 * Re-applies stored flags after a restore: each flag is cleared and then toggled back on,
	 * which sets it again and redraws the used image.
	 */
	public void updateFromUsedTools() {
		for(int i = 0; i < 3; i++) {
			if (toolUsed[i]) {
				toolUsed[i] = false;
				toggleTool(i);
			}
			if (oneTimeToolUsed[i]) {
				oneTimeToolUsed[i] = false;
				toggle1TimeTool(i);
			}
		}
	}
	/**
	 * Only available tools (positive value) can be flagged; spent and missing tools ignore the
	 * toggle.
	 */
	private void toggleTool(int index) {
		if (player.getToolValues()[index] > 0) {
			if (!toolUsed[index]) {
				dom.rollDicePanel.toolUsed[index] = toolUsed[index] = true;
				ivTools[index].setImageBitmap(bmToolUsed);
			}
			else {
				dom.rollDicePanel.toolUsed[index] = toolUsed[index] = false;
				ivTools[index].setImageBitmap(bmToolUnused);
			}
		}
	}
	/**
	 * Unlike toggleTool, this does no value check, so the index must come from the shown one-time
	 * slots.
	 */
	private void toggle1TimeTool(int index) {
		if (!oneTimeToolUsed[index]) {
			dom.rollDicePanel.oneTimeToolUsed[index] = oneTimeToolUsed[index] = true;
			iv1TimeTools[index].setImageBitmap(bmToolUsed);
		}
		else {
			dom.rollDicePanel.oneTimeToolUsed[index] = oneTimeToolUsed[index] = false;
			iv1TimeTools[index].setImageBitmap(bmToolUnused);
		}
	}



	/**
	 * Sums the values of flagged permanent tools; toggleTool only flags positive values.
	 */
	private int getUsedToolValue() {
		int value = 0;
		for (int i = 0; i < toolUsed.length; i++)
			if (toolUsed[i])
				value += player.getToolValues()[i];
		return value;
	}
	/**
	 * Loops over the player's list length, so any flag at an index past the list does not count.
	 */
	private int getUsed1TimeToolValue() {
		int value = 0;
		for (int i = 0; i < player.getOneTimeTools().size(); i++)
			if (oneTimeToolUsed[i]) {
				value += player.getOneTimeTools().get(i);
			}
		return value;
	}


	/**
	 * Recomputes the award and redraws the icons and count label. The count label is removed first
	 * and re-added after the icons so it is the last child added.
	 */
	private void updateResources() {
		int i, c, r;
		dom.vMain.removeView(tvResourceCount);

		// display right number of resources
		Bitmap bm = null;
		// Zones other than the five below keep divisor 1, index 0 and a null bitmap.
		int divisor = 1, index = 0;
		if (zone.getZone() == ZONES.Meadow) {
			bm = bmResources[0];
			divisor = 2;
			index = 0;
		}
		else if (zone.getZone() == ZONES.Forest) {
			bm = bmResources[1];
			divisor = 3;
			index = 1;
		}
		else if (zone.getZone() == ZONES.Claypit) {
			bm = bmResources[2];
			divisor = 4;
			index = 2;
		}
		else if (zone.getZone() == ZONES.Quarry) {
			bm = bmResources[3];
			divisor = 5;
			index = 3;
		}
		else if (zone.getZone() == ZONES.River) {
			bm = bmResources[4];
			divisor = 6;
			index = 4;
		}
		// Integer division floors the award; for example, in the Forest a dice sum of 11 plus a
		// tool of 2 gives 13 / 3 = 4.
		this.awardCount  = (dom.sumLastDiceRoll()
				+ getUsedToolValue()
				+ getUsed1TimeToolValue())
				/ divisor;
		tvResourceCount.setText(Integer.toString(this.awardCount));
		for(i = 0; i < this.awardCount; i++) {
			RelativeLayout.LayoutParams rl_LP = (RelativeLayout.LayoutParams) ivResources[i].getLayoutParams();
			// Up to 12 icons form one diagonal centred on the start point. For an award of 5, i -
			// 5 / 2 runs from -2 to 2, so x spans the start minus 36 to the start plus 36.
			if (this.awardCount <= 12) {
				rl_LP.leftMargin = DawnOfMan.xC(resourceCoordsStartX[0][index] + (i - this.awardCount / 2) * resourceCoordsDeltaX);
				rl_LP.topMargin = DawnOfMan.yC(resourceCoordsStartY[index] + (i - this.awardCount / 2) * resourceCoordsDeltaY);
			}
			else {
				// Above 12, icons fill three columns row by row. For an award of 14, the rows 0 to
				// 4 are centred on 14 / 3 / 2 = 2.
				c = i % 3;
				r = i / 3;
				rl_LP.leftMargin = DawnOfMan.xC(resourceCoordsStartX[c][index] + (r - this.awardCount / 3 / 2) * resourceCoordsDeltaX);
				rl_LP.topMargin = DawnOfMan.yC(resourceCoordsStartY[index] + (r - this.awardCount / 3 / 2) * resourceCoordsDeltaY);
			}
			// Only newly needed icons get a bitmap and are attached; icons already shown just have
			// their layout parameters changed.
			if (!bResources[i]) {
				ivResources[i].setImageBitmap(bm);
				bResources[i] = true;
				dom.vMain.addView(ivResources[i]);
			}
		}
		// Detaches surplus icons from the previous award; the loop stops at the first unattached
		// one because attached icons are contiguous.
		for(i = this.awardCount; i < ivResources.length; i++)
			if (bResources[i]) {
				dom.vMain.removeView(ivResources[i]);
				bResources[i] = false;
			}
			else
				break;

		// With one diagonal, an even count raises the label by half a step (25 / 2 = 12 units).
		RelativeLayout.LayoutParams rl_LP = (RelativeLayout.LayoutParams) tvResourceCount.getLayoutParams();
		if (this.awardCount <= 12)
			if (this.awardCount % 2 != 0) {
				rl_LP.leftMargin = DawnOfMan.xC(290);
				rl_LP.topMargin = DawnOfMan.yC(363);
			}
			else {
				rl_LP.leftMargin = DawnOfMan.xC(290);
				rl_LP.topMargin = DawnOfMan.yC(363 - resourceCoordsDeltaY / 2);
			}
		else {
			// Java's remainder keeps the sign, so awards of 13 to 16 give negative remainders and
			// stay at 363. An award of 17 gives 0 and is raised, and 20 gives 3 and is not.
			c = this.awardCount - 12 - 5;
			if (c % 6 == 0 || c % 6 == 1 || c % 6 == 2) {
				rl_LP.leftMargin = DawnOfMan.xC(290);
				rl_LP.topMargin = DawnOfMan.yC(363 - resourceCoordsDeltaY / 2);
			}
			else {
				rl_LP.leftMargin = DawnOfMan.xC(290);
				rl_LP.topMargin = DawnOfMan.yC(363);
			}
		}

		dom.vMain.addView(tvResourceCount);
	}


	/**
	 * Uses a non-null drawable as the marker and then clears the bitmap; bResources is left set
	 * until prep resets it before the panel is reused.
	 */
	public void hideResources() {
		dom.vMain.removeView(tvResourceCount);
		for(int i = 0; i < ivResources.length; i++)
			if (ivResources[i].getDrawable() != null) {
				dom.vMain.removeView(ivResources[i]);
				ivResources[i].setImageBitmap(null);
			}
	}


	/**
	 * Assumes a roll exists; it is only called after processDieRoll.
	 */
	private void showDice() {
		for (int i = 0; i < dom.getLastDiceRoll().length; i++)
			dom.vMain.addView(ivDice[i]);
	}
	/**
	 * Same count as showDice, taken from the stored roll.
	 */
	private void hideDice() {
		if (dom.getLastDiceRoll() == null) return; // no dice rolled yet in this game
		for (int i = 0; i < dom.getLastDiceRoll().length; i++)
			dom.vMain.removeView(ivDice[i]);
	}


	/**
	 * Requires prep to have run, since it reads player and zone. The board is added first so
	 * everything else draws over it. When dice were already rolled, the stored roll, award and
	 * tools are redrawn without rolling again; processDieRoll also removes the initial message
	 * added here.
	 */
	public void show() {
		dom.panelZone = zone;
		dom.vMain.addView(ivBlankBoard);

		tvTitle.setText(player.getName());
		dom.vMain.addView(tvTotal);
		dom.vMain.addView(tvMessage);
		dom.vMain.addView(tvTitle);
		dom.vMain.addView(tvResourceCount);

		dom.vMain.addView(buyButton);
		dom.vMain.addView(resetButton);
		dom.vMain.addView(cancelButton);
		dom.vMain.addView(rollButton);
		buyButton.setOnClickListener(buttonListener);
		resetButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
		rollButton.setOnClickListener(buttonListener);

		dom.vMain.addView(tvInitialMsg);

		dom.rollDicePanelIsUp = true;

		// Restoring also disables roll and cancel through processDieRoll, just as after a live
		// roll.
		if (dom.rollDicePanelDiceRolled) {
			processDieRoll(false);
			showDice();
			updateResources();
			showTools();
		}
	}
	/**
	 * Detaches every view that show, showDice, updateResources and showTools may have added, then
	 * returns the touch mode to employment.
	 */
	public void hide() {
		dom.vMain.removeView(tvInitialMsg);
		dom.vMain.removeView(buyButton);
		dom.vMain.removeView(resetButton);
		dom.vMain.removeView(cancelButton);
		dom.vMain.removeView(rollButton);

		hideTools();
		hideDice();
		hideResources();

		dom.vMain.removeView(tvTitle);
		dom.vMain.removeView(tvMessage);
		dom.vMain.removeView(tvTotal);
		dom.vMain.removeView(ivBlankBoard);
		dom.rollDicePanelIsUp = false;

		// change active mode
		dom.touchMode = TOUCH_MODE.EMPLOYMENT;
	}


	/**
	 * Bounds are inclusive and in screen pixels. The index is returned even for a tool the player
	 * does not own; callers check toolValues before acting.
	 */
	public int getIndexFromTouch(int x, int y) {
		int i;
		for (i = 0; i < coordsTools.length; i++)
			if (x >= coordsTools[i][0] && x <= coordsTools[i][2]
					&& y >= coordsTools[i][1] && y <= coordsTools[i][3])
				return i;
		return -1;
	}
	/**
	 * Returns a slot index whether or not the player has a one-time tool in that slot.
	 */
	public int get1TimeIndexFromTouch(int x, int y) {
		int i;
		for (i = 0; i < coords1TimeTools.length; i++)
			if (x >= coords1TimeTools[i][0] && x <= coords1TimeTools[i][2]
					&& y >= coords1TimeTools[i][1] && y <= coords1TimeTools[i][3])
				return i;
		return -1;
	}


	/**
	 * Touches swallowed on ACTION_DOWN leave lastTouchDownIndex at -1, so the matching ACTION_UP
	 * is ignored too. ACTION_UP toggles a tool only when dom.isConfirmed is set.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		int index;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (lastTouchDownIndex != -1)
				lastTouchDownIndex = -1;

			// Clears both confirmation flags and consumes the press without touching any tool.
			if (dom.isNotConfirmed) {
				dom.isNotConfirmed = dom.isConfirmed = false;
				return true;
			}

			// check if touch is over a tool
			index = getIndexFromTouch(x, y);
			// Returns before recording the index, so the release after a long press changes
			// nothing.
			if (dom.isLongPress) {
				dom.isLongPress = false;
				return true;
			}

			// A press on an available permanent tool switches it to its flash image; the release
			// then sets the plain used or unused image through toggleTool.
			lastTouchDownIndex = index;
			if (index > -1) {
				// only flash if permanent tool and tool is available
				if (player.toolValues[index] > 0)
					if (toolUsed[index])
						ivTools[index].setImageBitmap(bmToolUsedFlash);
					else
						ivTools[index].setImageBitmap(bmToolUnusedFlash);
			}
			else {
				index = get1TimeIndexFromTouch(x, y);
				lastTouchDownIndex = index;
				if (index > -1)
					if (oneTimeToolUsed[index])
						iv1TimeTools[index].setImageBitmap(bmToolUsedFlash);
					else
						iv1TimeTools[index].setImageBitmap(bmToolUnusedFlash);
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Nothing happens without a recorded press on a tool or without confirmation.
			if (lastTouchDownIndex == -1 || !dom.isConfirmed)
				return true;

			// check if touch is over a tool
			index = getIndexFromTouch(x, y);
			if (index > -1) {
				// A permanent tool toggles only when released over the same slot it was pressed
				// on.
				if (index != lastTouchDownIndex)
					return true;
				lastTouchDownIndex = index;
				// only process if permanent tool and tool is available
				if (player.toolValues[index] > 0) {
					toggleTool(index);
					updateResources();
				}
				return true;
			}
			else {
				// For one-time tools, a recorded press anywhere on a tool is enough; the slot is
				// not compared.
				index = get1TimeIndexFromTouch(x, y);
				if (index > -1) {
					toggle1TimeTool(index);
					updateResources();
				}
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture is consumed without toggling, so any flash image stays until the
			// next toggle or prep.
			return true;
		}

		return false;
	}


	// Create an anonymous implementation of OnClickListener
	OnClickListener buttonListener = new OnClickListener() {
		// Handles the four panel buttons: gather, reset, cancel and roll.
		public void onClick(View v) {
			int i;

			if (v == buyButton) {
				// Hiding first matters because hideTools checks the current tool values and the
				// one-time list size, which the loops below change.
				hide();
				// turn over used reusable tools
				for(i = 0; i < toolUsed.length; i++)
					if (toolUsed[i]) {
						if (dom.logGameEvents)
							Log.v("DawnOfMan", dom.getGame().getCurrentPlayer().getName() + " ("
									+ dom.getGame().getCurrentPlayer().getColor().name() + ") For "
									+ zone.zone.name()
									+ " uses reusable tool "
									+ player.toolValues[i] +" ");
						// Negating marks the tool as spent, so prep later shows it with the used
						// image and toggleTool refuses it.
						player.toolValues[i] *= -1;
					}
				// discard used one-time tools
				for(i = oneTimeToolUsed.length - 1; i >= 0 ; i--)
					if (oneTimeToolUsed[i] && i < player.getOneTimeTools().size()) {
						if (dom.logGameEvents)
							Log.v("DawnOfMan", dom.getGame().getCurrentPlayer().getName() + " ("
									+ dom.getGame().getCurrentPlayer().getColor().name() + ") For "
									+ zone.zone.name()
									+ " uses 1-time tool "
									+ player.getOneTimeTools().get(i));
						// Removing from the highest index down keeps the indexes still to be
						// visited valid. For example, with list [3, 4, 2] and slots 0 and 2
						// flagged, removing index 2 and then 0 leaves [4].
						player.getOneTimeTools().remove(i);
					}
				// Clearing the flag keeps the next show from restoring this roll.
				dom.rollDicePanelDiceRolled = false;
				zone.giveResource(player, awardCount);
				dom.setTouchMode(TOUCH_MODE.EMPLOYMENT);
				dom.playerEmploymentFinished(realZone == null ? zone : realZone);
			}

			else if (v == resetButton) {
				// Toggling each flagged tool clears it and restores its unused image; the award is
				// then recomputed without tools.
				for(i = 0; i < toolUsed.length; i++)
					if (toolUsed[i])
						toggleTool(i);
				for(i = 0; i < oneTimeToolUsed.length ; i++)
					if (oneTimeToolUsed[i])
						toggle1TimeTool(i);
				updateResources();
			}

			else if (v == cancelButton) {
				// Only reachable before rolling, because processDieRoll disables this button.
				dom.setTouchMode(TOUCH_MODE.EMPLOYMENT);
				hide();
			}

			else if (v == rollButton) {
				// The flag is set before drawing so a later show can restore this roll.
				dom.rollDicePanelDiceRolled = true;

				// The roll must happen before updateResources, which computes the award from
				// dom.sumLastDiceRoll, and before showDice, which reads the stored roll's length.
				processDieRoll(true);  // roll dice
				showDice();
				updateResources();
				showTools();
			}
		}
	};
}
