/*
 * Builds and toggles a full-screen summary of every player's resources, permanent tools and
 * one-time tools, drawn over the main layout dom.vMain. Each player gets a horizontal band 320
 * design units tall, and positions are given in design units that xC and yC convert to pixels.
 * initialize must run once the game's players exist and before update, show or hide. update copies
 * counts from each Player into the prebuilt views, show attaches them and hide detaches them. The
 * Done button's listener hides the screen and restores the saved touch mode.
 */
package com.ralnevia.dawnofman;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static com.ralnevia.dawnofman.DawnOfMan.createScaledBitmap;
import static com.ralnevia.dawnofman.DawnOfMan.createScaledImageView;
import static com.ralnevia.dawnofman.DawnOfMan.xC;
import static com.ralnevia.dawnofman.DawnOfMan.yC;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayerSummary {
	DawnOfMan dom;
	/**
	 * Three lines drawn at y 320, 640 and 960, between the four player bands; all three are shown
	 * whatever the player count.
	 */
	ImageView[] ivSeparator = new ImageView[3];
	private ImageView ivBlankBoard; 
	Button done;
	public enum ICONS { CAVEMEN, VICTORY, FOOD, PRODUCTION, WOOD, BRICK, STONE, GOLD, TOOLS, CARDS, BUILDINGS }
	
	TextView[] tvNames = new TextView[4];
	
	// Summary icon ids for each of the 4 player colors
	int[][] intRedIconIds = { {R.drawable.red_summary, R.drawable.wood_summary, R.drawable.card_summary},
			{R.drawable.wheel_summary, R.drawable.brick_summary, R.drawable.building_summary},
			{R.drawable.food_summary, R.drawable.stone_summary, -1},
			{R.drawable.production_summary, R.drawable.gold_summary, -1} };	
	int[][] intBlueIconIds = { {R.drawable.blue_summary, R.drawable.wood_summary, R.drawable.card_summary},
			{R.drawable.wheel_summary, R.drawable.brick_summary, R.drawable.building_summary},
			{R.drawable.food_summary, R.drawable.stone_summary, -1},
			{R.drawable.production_summary, R.drawable.gold_summary, -1} };	
	int[][] intGreenIconIds = { {R.drawable.green_summary, R.drawable.wood_summary, R.drawable.card_summary},
			{R.drawable.wheel_summary, R.drawable.brick_summary, R.drawable.building_summary},
			{R.drawable.food_summary, R.drawable.stone_summary, -1},
			{R.drawable.production_summary, R.drawable.gold_summary, -1} };	
	int[][] intYellowIconIds = { {R.drawable.yellow_summary, R.drawable.wood_summary, R.drawable.card_summary},
			{R.drawable.wheel_summary, R.drawable.brick_summary, R.drawable.building_summary},
			{R.drawable.food_summary, R.drawable.stone_summary, -1},
			{R.drawable.production_summary, R.drawable.gold_summary, -1} };	
	/**
	 * Indexed by a player's color ordinal, then row, then column. The four tables differ only at
	 * [0][0], and -1 marks a slot with no icon, which the tool images later fill.
	 */
	int [][][] intIconIds = { intRedIconIds , intBlueIconIds , intGreenIconIds , intYellowIconIds } ;
	
	/**
	 * Per row, three x,y pairs in design units, one per column: column j uses entries 2j and 2j+1,
	 * so row 1 column 2 sits at (600,85).
	 */
	int[][] intIconCoords = { {20,40, 300,10, 600,10},
			{20,102, 300,85, 600,85},
			{20,174, 300,160, 600,160},
			{20,246, 300,235, 600,235} };
	/**
	 * Added to every position of player p, stacking the bands down the screen; for player 2, row 1
	 * column 2 lands at (600,725).
	 */
	int[][] intIconOffsets = { {0,0}, {0,320}, {0,640}, {0,960} };
	
	
	/**
	 * Three permanent tool slots per player, starting at row 2 column 2 and moving right in
	 * 66-unit steps.
	 */
	ImageView[][] ivTools = new ImageView[4][3];
	/**
	 * Three one-time tool slots per player, laid out the same way from row 3 column 2.
	 */
	ImageView[][] iv1TimeTools = new ImageView[4][3];
	/**
	 * Shown for positive tool values; bmUsedTool, made from the rotated tool image, is shown for
	 * negative ones.
	 */
	Bitmap bmUnusedTool;
	Bitmap bmUsedTool;
	ImageView[][][] ivIcons = new ImageView[4][4][3]; // ImageViews for each player, resource row and column
	
	TextView[][] tvTools = new TextView[4][3];
	TextView[][] tv1TimeTools = new TextView[4][3];
	TextView[][][] tvIcons = new TextView[4][4][3]; // count TextViews for each player, resource row and column
	
	public PlayerSummary(DawnOfMan dom) {
		this.dom = dom;
	}
	
	/**
	 * Creates every view and sets its size and position without attaching any. The loops run only
	 * over existing players, so the slots of absent players stay null. Resource icons are picked
	 * by the player's color, not by seat.
	 */
	public void initialize() {
		this.bmUnusedTool = createScaledBitmap(dom, R.drawable.tool_summary);
		this.bmUsedTool = createScaledBitmap(dom, R.drawable.tool_summary_rotated);

		for (int i=0; i<dom.getGame().getNumPlayers(); i++) {
			for (int j=0; j<3; j++) {
				this.ivTools[i][j] = new ImageView(dom);
				RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(xC(67), yC(67));
				// Example: player 1, tool 2 lands at x 600+132+0 = 732 and y 160+320 = 480.
				lp.leftMargin = xC(this.intIconCoords[2][4] + j*66 + this.intIconOffsets[i][0]);
				lp.topMargin = yC(this.intIconCoords[2][5] + this.intIconOffsets[i][1]);
				this.ivTools[i][j].setLayoutParams(lp);			
				
				// The count text overlays its tool image exactly, because it uses the same box.
				tvTools[i][j] = new TextView(dom);
				tvTools[i][j].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				tvTools[i][j].setGravity(Gravity.CENTER);
				tvTools[i][j].setText("");				
				tvTools[i][j].setTextColor(Color.BLACK);
			    tvTools[i][j].setShadowLayer(6.0f, 0.0f, 0.0f, Color.BLACK);
			    tvTools[i][j].setTextSize(COMPLEX_UNIT_PX, yC(40));
				RelativeLayout.LayoutParams lp2 =  new RelativeLayout.LayoutParams(xC(67), yC(67));
				lp2.leftMargin = xC(this.intIconCoords[2][4] + j*66 + this.intIconOffsets[i][0]);
				lp2.topMargin = yC(this.intIconCoords[2][5] + this.intIconOffsets[i][1]);
				tvTools[i][j].setLayoutParams(lp2);

				this.iv1TimeTools[i][j] = new ImageView(dom);
				RelativeLayout.LayoutParams lp3 =  new RelativeLayout.LayoutParams(xC(67), yC(67));
				lp3.leftMargin = xC(this.intIconCoords[3][4] + j*66 + this.intIconOffsets[i][0]);
				lp3.topMargin = yC(this.intIconCoords[3][5] + this.intIconOffsets[i][1]);
				this.iv1TimeTools[i][j].setLayoutParams(lp3);				
				tv1TimeTools[i][j] = new TextView(dom);
				tv1TimeTools[i][j].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				tv1TimeTools[i][j].setGravity(Gravity.CENTER);
				tv1TimeTools[i][j].setText("");				
				tv1TimeTools[i][j].setTextColor(Color.BLACK);
			    tv1TimeTools[i][j].setShadowLayer(6.0f, 0.0f, 0.0f, Color.BLACK);
			    tv1TimeTools[i][j].setTextSize(COMPLEX_UNIT_PX, yC(40));
				RelativeLayout.LayoutParams lp4 =  new RelativeLayout.LayoutParams(xC(67), yC(67));
				lp4.leftMargin = xC(this.intIconCoords[3][4] + j*66 + this.intIconOffsets[i][0]);
				lp4.topMargin = yC(this.intIconCoords[3][5] + this.intIconOffsets[i][1]);
				tv1TimeTools[i][j].setLayoutParams(lp4);				
			}
		}
		
		this.ivBlankBoard = new ImageView(dom);
		this.ivBlankBoard.setImageBitmap(dom.bmBlankBoard);
        RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(dom.bmBlankBoard.getWidth(),
        									dom.bmBlankBoard.getHeight());
        lp.leftMargin = xC(0);
        lp.topMargin = yC(0);
        this.ivBlankBoard.setLayoutParams(lp);
        		
		for (int i=0; i < 3; i++) {
			this.ivSeparator[i] = createScaledImageView(dom, R.drawable.separator);
    		// The cast requires createScaledImageView to give the view RelativeLayout parameters.
    		// The margins are changed on that object in place, and they take effect when show adds
    		// the view.
    		RelativeLayout.LayoutParams lw = (RelativeLayout.LayoutParams) this.ivSeparator[i].getLayoutParams();
    		lw.leftMargin = xC(0);
    		lw.topMargin = yC((i+1)*320);
		}
		
		
		
		for (int p=0; p < dom.getGame().getNumPlayers(); p++) {
			
			for (int i=0; i < 4; i++) {
			
				for (int j=0; j < 3; j++) {
					// The -1 test uses seat p's table while the drawable comes from the color's
					// table; the two agree because -1 sits at the same slots in all four tables.
					if (this.intIconIds[p][i][j] != -1) {
						// icons are chosen by the player's color
						this.ivIcons[p][i][j] = createScaledImageView(dom,
								this.intIconIds[dom.getGame().getPlayer(p).getColor().ordinal()][i][j]);
			    		RelativeLayout.LayoutParams lw = (RelativeLayout.LayoutParams) this.ivIcons[p][i][j].getLayoutParams();
			    		lw.leftMargin = xC(this.intIconCoords[i][2*j] + this.intIconOffsets[p][0]);
			    		lw.topMargin = yC(this.intIconCoords[i][2*j+1] + this.intIconOffsets[p][1]);

						tvIcons[p][i][j] = new TextView(dom);
					    tvIcons[p][i][j].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
					    tvIcons[p][i][j].setGravity(Gravity.CENTER);
					    // update replaces this text with the real count.
					    tvIcons[p][i][j].setText("12");				
					    tvIcons[p][i][j].setTextColor(Color.BLACK);
					    tvIcons[p][i][j].setShadowLayer(6.0f, 0.0f, 0.0f, Color.DKGRAY);
					    tvIcons[p][i][j].setTextSize(COMPLEX_UNIT_PX, yC(50));
						RelativeLayout.LayoutParams lp2 =  new RelativeLayout.LayoutParams(xC(100), yC(70));
						// The count sits 120 units to the right of its icon, in a 100 by 70 box.
						lp2.leftMargin = xC(this.intIconCoords[i][2*j] + this.intIconOffsets[p][0] + 120);
						lp2.topMargin = yC(this.intIconCoords[i][2*j+1] + this.intIconOffsets[p][1]);
						tvIcons[p][i][j].setLayoutParams(lp2);						
						
					}
				}
			}		
			
			tvNames[p] = new TextView(dom);
			tvNames[p].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvNames[p].setGravity(Gravity.LEFT);
			tvNames[p].setText("");				
			tvNames[p].setTextColor(Color.BLACK);
		    tvNames[p].setShadowLayer(3.0f, 2.0f, 2.0f, Color.DKGRAY);
		    tvNames[p].setTextSize(COMPLEX_UNIT_PX, yC(35));			
			RelativeLayout.LayoutParams lp2 =  new RelativeLayout.LayoutParams(xC(240), yC(50));
			lp2.leftMargin = xC(5);
			// Each name sits at the top-left of its band, at y = p*320.
			lp2.topMargin = yC(p*320);
			tvNames[p].setLayoutParams(lp2);				
			tvNames[p].setText(dom.getGame().getPlayer(p).getName());
	        
		}

		this.done = new Button(dom);
		// The button is anchored to the parent's bottom-right corner by the rules below rather
		// than by margins from the top-left.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, yC(90));
		rl.rightMargin = xC(10);
		rl.bottomMargin = xC(10);
		this.done.setTextSize(COMPLEX_UNIT_PX, yC(38));
		this.done.setText("Done");
		this.done.setPadding(xC(20), yC(20), xC(20), yC(20));
		this.done.setGravity(Gravity.CENTER);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.done.setLayoutParams(rl);		
		
	}
	
	OnClickListener doneListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the screen first, then returns touch handling to the mode dom holds as saved.
			hide();
			dom.setTouchMode(dom.getTouchModeSaved());
		}
	};	
	
	/**
	 * Writes each player's counts into the label at the matching icon's slot; this row/column
	 * pairing must match the icon tables, or counts appear beside the wrong icon. It must run
	 * after initialize, because it dereferences the labels.
	 */
	public void update() {
		for (int p=0; p < dom.getGame().getNumPlayers(); p++) {
			Player player = dom.getGame().getPlayer(p);
			this.tvIcons[p][0][0].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Caveman)));
			this.tvIcons[p][0][1].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Wood)));
			this.tvIcons[p][0][2].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Card)));

			this.tvIcons[p][1][0].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Victory)));
			this.tvIcons[p][1][1].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Brick)));
			this.tvIcons[p][1][2].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Hut)));

			this.tvIcons[p][2][0].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Food)));
			this.tvIcons[p][2][1].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Stone)));

			this.tvIcons[p][3][0].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Crops)));
			this.tvIcons[p][3][1].setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Gold)));

			// The tool array may hold at most 3 entries, the number of slots created per player. A
			// number is shown only for magnitudes above 1, so a value of 1 or -1 shows just the
			// image. A zero leaves both image and text as they were.
			for (int j=0; j<player.getToolValues().length; j++) {
				if (Math.abs(player.getToolValues()[j]) > 1) this.tvTools[p][j].setText(Integer.toString(player.getToolValues()[j]));
				// The sign picks the picture: a positive value draws the upright tool and a
				// negative one draws the rotated tool, so -3 shows "-3" over the rotated image.
				if (player.getToolValues()[j] > 0) this.ivTools[p][j].setImageBitmap(this.bmUnusedTool);
				else if (player.getToolValues()[j] < 0) this.ivTools[p][j].setImageBitmap(this.bmUsedTool);
			}
			
			// One-time tools get only the upright image, and only for positive values. The list
			// may hold at most 3 entries.
			for (int j=0; j<player.getOneTimeTools().size(); j++) {
				if (Math.abs(player.getOneTimeTools().get(j)) > 1) this.tv1TimeTools[p][j].setText(Integer.toString(player.getOneTimeTools().get(j)));
				if (player.getOneTimeTools().get(j) > 0) this.iv1TimeTools[p][j].setImageBitmap(this.bmUnusedTool);
			}			
		}
	}
	
	/**
	 * Adds views in draw order: the board goes first so that everything added after it draws on
	 * top, then the separators, the icons with their counts, the tools, the names and, last, the
	 * Done button. A tool slot is added only while its value is non-zero, and hide repeats that
	 * test to decide what to remove.
	 */
	public void show() {
		this.dom.vMain.addView(this.ivBlankBoard);
		for (int k=0; k<3; k++) {
			this.dom.vMain.addView(this.ivSeparator[k]);
		}		
		
		for (int p=0; p < dom.getGame().getNumPlayers(); p++) {
			Player player = dom.getGame().getPlayer(p);
			for (int i=0; i < 4; i++) {
				for (int j=0; j < 3; j++) {
					// Null marks a -1 slot, which has neither an icon nor a label.
					if (this.ivIcons[p][i][j] != null) {
						this.dom.vMain.addView(this.ivIcons[p][i][j]);
						this.dom.vMain.addView(this.tvIcons[p][i][j]);
					}
				}
			}
			for (int j=0; j<3; j++) {
				if (Math.abs(player.getToolValues()[j]) > 0) {
					this.dom.vMain.addView(this.ivTools[p][j]);
					this.dom.vMain.addView(this.tvTools[p][j]);
				}
			}
			for (int j=0; j<player.getOneTimeTools().size(); j++) {
				this.dom.vMain.addView(this.iv1TimeTools[p][j]);
				this.dom.vMain.addView(this.tv1TimeTools[p][j]);
			}
			this.dom.vMain.addView(tvNames[p]);
		}		
		
		this.dom.vMain.addView(this.done);
		// The listener is attached only while the screen is shown; hide clears it before it
		// removes the button.
		this.done.setOnClickListener(this.doneListener);
	}
	
	/**
	 * Detaches the views that show attached, choosing tool slots by the same non-zero and
	 * list-size tests. The board and separators are removed last.
	 */
	public void hide() {
		this.done.setOnClickListener(null);
		this.dom.vMain.removeView(this.done);

		for (int p=0; p < dom.getGame().getNumPlayers(); p++) {
			Player player = dom.getGame().getPlayer(p);
			for (int i=0; i < 4; i++) {
				for (int j=0; j < 3; j++) {
					if (this.ivIcons[p][i][j] != null) {
						this.dom.vMain.removeView(this.ivIcons[p][i][j]);
						this.dom.vMain.removeView(this.tvIcons[p][i][j]);
					}
				}
			}
			this.dom.vMain.removeView(tvNames[p]);
			for (int j=0; j<3; j++) {
				if (Math.abs(player.getToolValues()[j]) > 0) {
					this.dom.vMain.removeView(this.ivTools[p][j]);
					this.dom.vMain.removeView(this.tvTools[p][j]);
				}
			}			
			for (int j=0; j<player.getOneTimeTools().size(); j++) {
				this.dom.vMain.removeView(this.iv1TimeTools[p][j]);
				this.dom.vMain.removeView(this.tv1TimeTools[p][j]);
			}				
		}		

		this.dom.vMain.removeView(this.ivBlankBoard);
		for (int k=0; k<3; k++) {
			this.dom.vMain.removeView(this.ivSeparator[k]);
		}		
		
	}
	
}
