/*
 * Runs the board game on one screen. It builds every view from a fixed 800 by 1280 master layout
 * scaled to the real view size, creates a new Game from saved preferences or refills one from a
 * save file, and then drives each round through four phases: placing cavemen, employing the zones
 * they occupy, feeding, and final scoring. Touches pass from a GestureDetector into onTouch, which
 * routes them by the shared touchMode field to the buy panel, the dice panel or the zone logic.
 * Computer players (AndroidPlayerBase) are run in loops that advance the game's current player
 * until a human turn or the round's starting player comes up. initialize must run first, because
 * scaling, board setup and any restore all wait for the first layout pass.
 */
package com.ralnevia.dawnofman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevia.dawnofman.Card.VICTORY_TYPE;
import com.ralnevia.dawnofman.Game.RESOURCE;
import com.ralnevia.dawnofman.dialog.About;
import com.ralnevia.dawnofman.dialog.ConfigureGame;
import com.ralnevia.dawnofman.dialog.Credits;
import com.ralnevia.dawnofman.dialog.Info;

import java.util.ArrayList;

public class DawnOfMan extends Activity {
	/**
	 * Pixel size of the image view most recently made by createScaledImageView. These are static,
	 * so every call overwrites them, and a caller must read them right after its own call.
	 */
	public static int createScaledImageViewLastHeight;
	public static int createScaledImageViewLastWidth;
	/**
	 * Debug switches. Each one only gates optional Log output or the turn-log dialog in the
	 * methods below.
	 */
	public boolean logGameEvents = false;
	public boolean logTouchEvents = false;
	public boolean logStartup = false;
	public boolean logDebug = false;
	/**
	 * When true, the turn-log dialog opens at the start of human placement turns, at the start of
	 * employment and before each feeding panel.
	 */
	public boolean isShowTurnLogAlways = false;
	public boolean logSave = true;
	public boolean logRestore = true;
	BuyPanel buyPanel;
	/**
	 * Reference to this activity, set in onCreate so that anonymous listeners and the inner
	 * gesture class can reach it.
	 */
	DawnOfMan dom;
	public Bitmap bmBlankBoard;
	Game game;
	public RelativeLayout vMain;
	public RelativeLayout vPlayerArea1;
	public RelativeLayout vPlayerArea2;
	public RelativeLayout vPlayerInputArea;
	/**
	 * Dice from the latest rollDice call. It stays null until the first roll, and both summing
	 * helpers treat null as a total of 0.
	 */
	public int[] lastDiceRoll;
	/**
	 * True while the current player has not yet placed a caveman this turn. nextPlayer sets it and
	 * the first placement clears it. While false, only the first zone used stays active and the
	 * Done prompt is shown.
	 */
	public boolean firstPopulationPlaced = false;
	/**
	 * Design resolution. Every layout coordinate in this class is written in these master units
	 * and turned into pixels by xC and yC.
	 */
	public double masterWidth = 800;
	public double masterHeight = 1280;
	/**
	 * Placement-circle bitmaps, decoded without density scaling. They are handed out to zones
	 * through the getters further down.
	 */
	private Bitmap circleLight;
	private Bitmap circleDark;
	private Bitmap circleActive;
	private Bitmap circleActiveDark;
	/**
	 * Scaled size of the placement circle, used for every view that buildPeopleCircle adds.
	 */
	private int circleW;
	private int circleH;
	private ImageView board;
	private ImageView ivBuildingPlayerArea;
	private ImageView ivToolPlayerArea;
	private ImageView ivPopulationPlayerArea;
	private TextView tvCardCount;
	/**
	 * Vibrator service, fetched in onCreate and used for the 50 ms buzz on a long press.
	 */
	static Vibrator vibrator = null;
	private static final long tapTime = ViewConfiguration.getTapTimeout();
	private static final long longPressTime = ViewConfiguration
			.getLongPressTimeout();
	private static int scaledTouchSlopSquared = 0;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Resources offered in the current random pick round. Index i lines up with arrayPickResource
	 * and arrayIntPickResource, and all three lists lose the same index when a resource is taken.
	 */
	ArrayList<Game.RESOURCE> lastResourceSelectionList = new ArrayList<Game.RESOURCE>();
	/**
	 * Zone whose employment started the current pick round. It is used in turn-log messages and to
	 * remove that zone's cavemen when the round ends.
	 */
	Game.ZONES lastResourceSelectionZone;
	/**
	 * Set by onLongPress before it replays the down event into onTouch. The placement branch then
	 * removes a caveman instead of masking the zone.
	 */
	boolean isLongPress = false;
	private boolean isDoubleTap = false;
	/**
	 * Tap confirmation handshake. onSingleTapUp sets isNotConfirmed and onSingleTapConfirmed sets
	 * isConfirmed. A zone acts on release only when isConfirmed is set. A down event that arrives
	 * while isNotConfirmed is still set (the second tap of a double tap) just resets both flags.
	 */
	boolean isConfirmed = false;
	boolean isNotConfirmed = false;
	/**
	 * processResourcePick branches on isPickRandom. True handles a one-pick-per-player random
	 * round; false counts toward a personal pick of two.
	 */
	boolean isPick2 = false;
	boolean isPickRandom = false;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Maps a pick index from 0 to 5 to its resource. intPickResource, intPickResourceFlash and the
	 * switch in pickResourceCallback use the same order, so index 3 shows the gold icon and grants
	 * Gold.
	 */
	Game.RESOURCE[] pickRandomResourceRefs = {
			Game.RESOURCE.Wood,
			Game.RESOURCE.Brick,
			Game.RESOURCE.Stone,
			Game.RESOURCE.Gold,
			Game.RESOURCE.Tool,
			Game.RESOURCE.Crops };
	/**
	 * Hut zones in building-stack order. Entry i displays the top building of stack i.
	 */
	Game.ZONES[] buildings = { 
			Game.ZONES.Hut1,
			Game.ZONES.Hut2,
			Game.ZONES.Hut3,
			Game.ZONES.Hut4 };
	/**
	 * Symbol icons, stored by Card.SYMBOL_TYPE ordinal.
	 */
	private ImageView[] ivSymbols = new ImageView[8];
	private ImageView[] ivResources = new ImageView[7];
	/**
	 * The small, card, big and big-checked arrays list their drawables in the same position order
	 * (gem, tool, food, wood, brick, stone, gold, wheel, card, wheat), so one index picks the
	 * matching icon in any variant.
	 */
	public int[] intResources = new int[] {
			R.drawable.gem_large,
			R.drawable.tool_icon, 
			R.drawable.food_icon,
			R.drawable.wood_icon, 
			R.drawable.brick_icon,
			R.drawable.stone_icon, 
			R.drawable.gold_icon,
			R.drawable.wheel_card_icon,
			R.drawable.card_icon, 
			R.drawable.wheat_icon 
		};
	public ImageView[] ivCardResources = new ImageView[7];
	public int[] intCardResources = new int[] {
			R.drawable.gem_large,
			R.drawable.tool_card_icon, 
			R.drawable.food_card_icon, 
			R.drawable.wood_card_icon,
			R.drawable.brick_card_icon, 
			R.drawable.stone_card_icon, 
			R.drawable.gold_card_icon,
			R.drawable.wheel_card_icon, 
			R.drawable.card_card_icon,
			R.drawable.wheat_icon 
		};
	private ImageView[] ivSymbolsBig = new ImageView[8];
	private ImageView[] ivResourcesBig = new ImageView[7];
	public int[] intResourcesBig = new int[] { 
			R.drawable.gem_large_big,
			R.drawable.tool_icon_big, 
			R.drawable.food_icon_big,
			R.drawable.wood_icon_big,
			R.drawable.brick_icon_big,
			R.drawable.stone_icon_big, 
			R.drawable.gold_icon_big,
			R.drawable.wheel_card_icon_big, 
			R.drawable.card_icon_big,
			R.drawable.wheat_icon_big 
		};
	public int[] intResourcesBigChecked = new int[] { 
			R.drawable.gem_large_big,
			R.drawable.tool_icon_big, 
			R.drawable.food_icon_big,
			R.drawable.wood_icon_big_checked,
			R.drawable.brick_icon_big_checked,
			R.drawable.stone_icon_big_checked,
			R.drawable.gold_icon_big_checked,
			R.drawable.wheel_card_icon_big, 
			R.drawable.card_icon_big,
			R.drawable.wheat_icon_big 
		};
	public ImageView[] ivCardResourcesBig = new ImageView[7];
	public int[] intCardResourcesBig = new int[] { 
			R.drawable.gem_large_big,
			R.drawable.tool_card_big, 
			R.drawable.food_card_icon_big,
			R.drawable.wood_card_icon_big, 
			R.drawable.brick_card_icon_big,
			R.drawable.stone_card_icon_big, 
			R.drawable.gold_card_icon_big,
			R.drawable.wheel_card_icon_big, 
			R.drawable.card_card_icon_big,
			R.drawable.wheat_icon_big 
		};
	/**
	 * Four icon-and-counter pairs laid out in the first page of the bottom scroller. The offsets
	 * are set in basicGameSetup.
	 */
	ImageView[] ivPlayerTotals = new ImageView[4];
	TextView[] tvPlayerTotals = new TextView[4];
	private int[] intPlayerTotals = new int[] { 
			R.drawable.production_player,
			R.drawable.tool_player, 
			R.drawable.building_card, 
			R.drawable.piece_player
		};
	/**
	 * Eight symbol drawables in the order tablet, pot, cart, sundial, idol, flowers, loom, flute.
	 * The big variant keeps the same order.
	 */
	public int[] intSymbols = new int[] { 
			R.drawable.tablet_player,
			R.drawable.pot_player,
			R.drawable.cart_player,
			R.drawable.sundial_player, 
			R.drawable.idol_player, 
			R.drawable.flowers_player,
			R.drawable.loom_player, 
			R.drawable.flute_player 
		};
	public int[] intBenefits = new int[] { 
			R.drawable.food_card_icon,
			R.drawable.tool_card, 
			R.drawable.building_card,
			R.drawable.population_card, 
			R.drawable.production_card 
		};
	public int[] intSymbolsBig = new int[] { 
			R.drawable.tablet_player_big,
			R.drawable.pot_player_big, 
			R.drawable.cart_player_big,
			R.drawable.sundial_player_big, 
			R.drawable.idol_player_big,
			R.drawable.flowers_player_big, 
			R.drawable.loom_player_big,
			R.drawable.flute_player_big 
		};
	public int[] intBenefitsBig = new int[] { 
			R.drawable.food_card_icon_big, 
			R.drawable.tool_card_big,
			R.drawable.building_card_big, 
			R.drawable.population_card_big, 
			R.drawable.production_card_big 
		};
	/**
	 * Seven icon-and-counter pairs for the second page of the bottom scroller.
	 */
	ImageView[] ivPlayerArea2 = new ImageView[7];
	TextView[] tvPlayerArea2 = new TextView[7];
	private int[] intPlayerArea2 = new int[] { 
			R.drawable.wheel_card_icon, 
			R.drawable.piece_player, 
			R.drawable.food_card_icon,
			R.drawable.wood_card_icon, 
			R.drawable.brick_card_icon, 
			R.drawable.stone_card_icon,
			R.drawable.gold_card_icon
		};
	/**
	 * Image views currently offered for picking. arrayIntPickResource holds each view's index into
	 * bmPickResource and pickRandomResourceRefs, and the two lists stay aligned by position.
	 */
	public ArrayList<ImageView> arrayPickResource = new ArrayList<ImageView>();
	public ArrayList<Integer> arrayIntPickResource = new ArrayList<Integer>();
	/**
	 * Normal and pressed-state bitmaps for the six pick icons. They are built once in
	 * basicGameSetup and shared by every pick prompt through StateListDrawables.
	 */
	private Bitmap[] bmPickResource = new Bitmap[6];
	private int[] intPickResource = new int[] { 
			R.drawable.wood_card_icon,
			R.drawable.brick_card_icon, 
			R.drawable.stone_card_icon,
			R.drawable.gold_card_icon, 
			R.drawable.tool_player,
			R.drawable.production_player 
		};
	private Bitmap[] bmPickResourceFlash = new Bitmap[6];
	private int[] intPickResourceFlash = new int[] { 
			R.drawable.wood_card_icon_flash,
			R.drawable.brick_card_icon_flash,
			R.drawable.stone_card_icon_flash,
			R.drawable.gold_card_icon_flash,
			R.drawable.tool_player_flash, 
			R.drawable.production_player_flash
		};
	/**
	 * One count label per hut stack, placed over the board by basicGameSetup.
	 */
	private TextView[] tvBuildingCounts = new TextView[4];
	private boolean[] booleanPickResource = new boolean[6];
	/**
	 * Score markers, indexed by player color ordinal. Each color has three views: below 100, 100
	 * and above, and negative. updateScoreMarker shows exactly one of the three.
	 */
	private ImageView[] ivScoreMarkers = new ImageView[4];
	private ImageView[] ivScoreMarkers100 = new ImageView[4];
	private ImageView[] ivScoreMarkersNegative = new ImageView[4];
	private int[] intScoreMarkers = new int[] { 
			R.drawable.redmarker,
			R.drawable.bluemarker, 
			R.drawable.greenmarker,
			R.drawable.yellowmarker
		};
	private int[] intScoreMarkers100 = new int[] { 
			R.drawable.redmarker100,
			R.drawable.bluemarker100,
			R.drawable.greenmarker100,
			R.drawable.yellowmarker100
		};
	private int[] intScoreMarkersNegative = new int[] {
			R.drawable.redmarker,
			R.drawable.bluemarker, 
			R.drawable.greenmarker, 
			R.drawable.yellowmarker
		};
	/**
	 * Crop-track markers, one per color ordinal.
	 */
	private ImageView[] ivProdMarkers = new ImageView[4];
	private int[] intProdMarkers = new int[] { 
			R.drawable.redmarker,
			R.drawable.bluemarker, 
			R.drawable.greenmarker, 
			R.drawable.yellowmarker 
		};
	PlayerSummary playerSummary;
	private GameOver gameOver;
	RollDicePanel rollDicePanel;
	TextView tvPickResource;
	/**
	 * Zone whose buy panel or dice panel is open. After a restore it decides which panel gets the
	 * zone and which panel reopens.
	 */
	Zone panelZone;
	/**
	 * Dice count of an open dice panel, kept so that a restore can reopen the panel with the same
	 * number of dice.
	 */
	int rollDicePanelNumDice;
	/**
	 * Screen pixels per master unit, set once in globalLayoutHandler. They are static so that the
	 * static xC and yC can be called from any class. Until they are set they are 0, and every
	 * scaled size comes out as 0.
	 */
	private static double widthMultiplier;
	private static double heightMultiplier;
	/**
	 * Card whose award the computer's card dice roll uses.
	 */
	Card lastCardBought;
	/**
	 * Zone masked on the last down event. A confirmed release acts only when it lands on this same
	 * zone.
	 */
	Zone lastTouchDownZone = null;
	/**
	 * Panel state copied into the new BuyPanel and RollDicePanel in globalLayoutHandler. A
	 * restored game therefore brings back the counts and tool use of a half-finished panel.
	 */
	int[] buyPanelResourceCounts = new int[4];
	int[] buyPanelOriginalResourceCounts = new int[4];
	boolean[] rollDicePanelToolUsed = new boolean[3];
	boolean[] rollDicePanelOneTimeToolUsed = new boolean[3];
	Zone rollDicePanelRealZone = null;
	boolean rollDicePanelCanCancel = true;
	boolean rollDicePanelDiceRolled = false;
	/**
	 * Current input mode that onTouch routes on. touchModeSaved keeps the mode that was active
	 * before the SUMMARY overlay took over.
	 */
	TOUCH_MODE touchMode = TOUCH_MODE.OFF;
	TOUCH_MODE touchModeSaved = TOUCH_MODE.OFF;
	boolean buyPanelIsUp = false;
	boolean rollDicePanelIsUp = false;
	boolean gameOverPanelIsUp = false;
	/**
	 * Zone that took the current player's first caveman this turn. The Done callback logs the
	 * count placed there, and a restore reactivates only this zone.
	 */
	Zone lastTouchedZone;
	public Button positivePromptButton;
	public Button negativePromptButton;
	private PromptCallback positivePromptCallback;
	private PromptCallback negativePromptCallback;
	/**
	 * Index of the player who began the current pick round. The round ends when the next pick
	 * index wraps back around to this value.
	 */
	int startingPickResourcePlayer;
	Player pickResourcePlayer;
	/**
	 * Picks made so far in a pick-two round. The round completes when this reaches 2.
	 */
	int pickResourceCount;
	/**
	 * Chooses how doubled symbols score: squared when true, one point each when false.
	 */
	boolean extraSetSquareScoring = false;
	TurnLog turnLog = new TurnLog(true);
	/**
	 * onPause writes the save file only while this is true. It is cleared after a failed restore
	 * and when a new game starts, so that state is not written back.
	 */
	boolean shouldSaveGame = true;
	/**
	 * True when the launching intent carried a "savedGame" extra. The game is then rebuilt from
	 * the save file instead of from preferences.
	 */
	boolean savedGame = false;
	boolean multiplayer = false;
	String matchId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		shouldSaveGame = true;
		savedGame = false;
		multiplayer = false;
		// The starting intent must carry an extras bundle, because containsKey is called on it
		// without a null check.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("savedGame")) {
			savedGame = true;
			extras.remove("savedGame");
			extras.clear();
		}
		dom = this;
		initialize();
		if (logStartup) {
			Log.v("DawnOfMan", "display x-size is "
					+ (double) displayMetrics.widthPixels);
			Log.v("DawnOfMan", "display y-size is "
					+ (double) displayMetrics.heightPixels);
			Log.v("DawnOfMan", "master x-size is " + masterWidth);
			Log.v("DawnOfMan", "master y-size is " + masterHeight);
		}
		// Fetched after initialize. It is only used from the long-press handler, which cannot run
		// before input reaches the view.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	/**
	 * Shown when Save.restoreGameFile fails. Saving is switched off first, so the pause that
	 * follows finish does not write the half-restored state back. The dialog cannot be cancelled,
	 * and its one button closes the activity.
	 */
	public void savedGameErrorDialog() {
		shouldSaveGame = false;
		AlertDialog builder = new AlertDialog(this, R.style.TFDialogTheme) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
			}
		};
		builder.setMessage("Error restoring game");
		builder.setCancelable(false);
		builder.setButton("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shouldSaveGame) {
			Save.saveGameFile(this);
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Inflates the main layout and registers a one-shot global layout listener. The view has no
	 * measured size until it has been laid out once, and every xC and yC value depends on that
	 * size.
	 */
	public void initialize() {
		vMain = (RelativeLayout) getLayoutInflater().inflate(R.layout.main,null);
		vOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				globalLayoutHandler();
			}
		};
		vMain.getViewTreeObserver().addOnGlobalLayoutListener(
				vOnGlobalLayoutListener);
		setContentView(vMain);
		vMain.setOnTouchListener(gestureListener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener vOnGlobalLayoutListener;

	/**
	 * Runs after the first layout. The listener is removed first, so later layouts do not rebuild
	 * the game. The steps must run in order: scale factors first, because basicGameSetup and every
	 * createScaled call need them; then players, board setup and the optional restore; then the
	 * panels, so they receive the restored arrays; and last, reopening whatever UI was active.
	 */
	public void globalLayoutHandler() {
		vMain.getViewTreeObserver().removeGlobalOnLayoutListener(
				vOnGlobalLayoutListener);
		double displayWidth = vMain.getWidth();
		double displayHeight = vMain.getHeight();
		if (logStartup) {
			Log.v("DawnOfMan", "board measured x-size is "
					+ vMain.getMeasuredWidth());
			Log.v("DawnOfMan", "board measured y-size is "
					+ vMain.getMeasuredHeight());
			Log.v("DawnOfMan", "board x-size is " + vMain.getWidth());
			Log.v("DawnOfMan", "board y-size is " + vMain.getHeight());
		}
		// Example: a 1080 by 1920 view gives widthMultiplier 1080/800 = 1.35 and heightMultiplier
		// 1920/1280 = 1.5.
		widthMultiplier = displayWidth / masterWidth;
		heightMultiplier = displayHeight / masterHeight;
		if (logStartup) {
			Log.v("DawnOfMan", "x-scale is " + widthMultiplier);
			Log.v("DawnOfMan", "y-scale is " + heightMultiplier);
		}
		int playerAreaIndex = 0;
		game = new Game(this);
		// New game: player count, names, colors and human or computer flags come from the
		// configure-game preferences. A missing count defaults to 4 players.
		if (!savedGame) {
			SharedPreferences sp = getSharedPreferences(
					"DawnOfMan_configureGame", Context.MODE_PRIVATE);
			int numPlayers = sp.getInt("numPlayers", 4);
			game.setNumPlayers(numPlayers);
			for (int i = 0; i < numPlayers; i++) {
				// The "human" flag defaults to true, so a player slot with no stored flag becomes
				// a human player.
				boolean isAndroid = !sp.getBoolean("human" + i, true);
				// Picks the population drawables from the stored color. A stored color that
				// matches none of the four cases adds no player for that slot.
				switch (sp.getInt("color" + i, Color.RED)) {
				case Color.RED:
					if (!isAndroid) {
						game.addPlayer(Game.COLOR.RED,
								R.drawable.redpopulation,
								R.drawable.redpopulation_highlight, i,
								sp.getString("player" + i, ""));
					} else {
						game.addPlayer(new AndroidPlayer(this,
								Game.COLOR.RED, R.drawable.redpopulation,
								R.drawable.redpopulation_highlight,
								sp.getString("player" + i, ""), i));
					}
					break;
				case Color.YELLOW:
					if (!isAndroid) {
						game.addPlayer(Game.COLOR.YELLOW,
								R.drawable.yellowpopulation,
								R.drawable.yellowpopulation_highlight, i,
								sp.getString("player" + i, ""));
					} else {
						game.addPlayer(new AndroidPlayer(this,
								Game.COLOR.YELLOW, R.drawable.yellowpopulation,
								R.drawable.yellowpopulation_highlight,
								sp.getString("player" + i, ""), i));
					}
					break;
				case Color.GREEN:
					if (!isAndroid) {
						game.addPlayer(Game.COLOR.GREEN,
								R.drawable.greenpopulation,
								R.drawable.greenpopulation_highlight, i,
								sp.getString("player" + i, ""));
					} else {
						game.addPlayer(new AndroidPlayer(this,
								Game.COLOR.GREEN, R.drawable.greenpopulation,
								R.drawable.greenpopulation_highlight,
								sp.getString("player" + i, ""), i));
					}
					break;
				case Color.BLUE:
					if (!isAndroid) {
						game.addPlayer(Game.COLOR.BLUE,
								R.drawable.bluepopulation,
								R.drawable.bluepopulation_highlight, i,
								sp.getString("player" + i, ""));
					} else {
						game.addPlayer(new AndroidPlayer(this,
								Game.COLOR.BLUE, R.drawable.bluepopulation,
								R.drawable.bluepopulation_highlight,
								sp.getString("player" + i, ""), i));
					}
					break;
				}
			}
			// Math.random is below 1, so the index stays inside 0..numPlayers-1. With 4 players,
			// 0.99 gives index 3.
			game.setStartingPlayerIndex((int) (Math.random() * numPlayers));
			game.setCurrentPlayerIndex(game.getStartingPlayerIndex());
		}
		basicGameSetup();
		updateDisplayToInitialState();
		if (savedGame) {
			// On a failed restore the error dialog opens and setup stops before the panels are
			// created, so the user can only leave.
			if (!Save.restoreGameFile(this)) {
				savedGameErrorDialog();
				return;
			}
			int i;
			// Rebuilds the card and hut zones from the restored game. This relies on Card1..Card4
			// and Hut1..Hut4 having consecutive ordinals in Game.ZONES.
			for (i = 0; i < game.cardSlots.length; i++) {
				game.zones[Game.ZONES.Card1.ordinal() + i]
						.buildCard(game.getCard(i));
			}
			updateCardCount();
			for (i = 0; i < game.buildingStacks.size(); i++) {
				game.zones[Game.ZONES.Hut1.ordinal() + i]
						.buildBuilding(game.peekTopBuilding(i));
				updateBuildingCount(i);
			}
			// The title follows the restored touchMode. For SUMMARY the saved underlying mode
			// decides between the placement and the hunting text.
			if (gameOverPanelIsUp) {
				setTitle("GAME OVER");
			} else if (touchMode == TOUCH_MODE.EMPLOYMENT) {
				setTitle(game.getCurrentPlayer().getName()
						+ " (" + game.getCurrentPlayer().getColor().name()
						+ "): Hunt & Gather");
			} else if (touchMode == TOUCH_MODE.PLACEMENT) {
				setTitle(game.getCurrentPlayer().getName()
						+ " (" + game.getCurrentPlayer().getColor().name()
						+ "): " + game.getCurrentPlayer().getLeftPopulation() + " Cavemen remaining");
			} else if (touchMode == TOUCH_MODE.ROLL_DICE_PANEL) {
				setTitle(game.getCurrentPlayer().getName()
						+ " (" + game.getCurrentPlayer().getColor().name()
						+ "): Hunt & Gather");
			} else if (touchMode == TOUCH_MODE.BUY_PANEL) {
				setTitle(game.getCurrentPlayer().getName()
						+ " (" + game.getCurrentPlayer().getColor().name()
						+ "): Hunt & Gather");
			} else if (touchMode == TOUCH_MODE.PICK_2) {
				setTitle(game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): Hunt & Gather");
			} else if (touchMode == TOUCH_MODE.PICK_RANDOM) {
				setTitle(game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): Hunt & Gather");
			} else if (touchMode == TOUCH_MODE.SUMMARY) {
				if (touchModeSaved == TOUCH_MODE.PLACEMENT) {
					setTitle(game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): " + game.getCurrentPlayer().getLeftPopulation() + " Cavemen remaining");
				} else {
					setTitle(game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): Hunt & Gather");
				}
			} else {
				setTitle("Dawn of Man");
			}
			// A change of 0 moves each marker to the restored score and crop total without
			// changing either.
			for (i = 0; i < game.getNumPlayers(); i++) {
				updateScoreMarker(i, 0);
				updateProdMarker(i, 0);
			}
			// Draws every player's cavemen in every zone. A Meadow holding more than one of a
			// player's cavemen needs the extra Meadow layout call.
			for (i = 0; i < game.zones.length; i++) {
				Log.v("DawnOfMan", "rendering zone " + game.zones[i].getZoneName());
				for (int j = 0; j < game.getNumPlayers(); j++) {
					game.zones[i].showPopulation(game.getPlayer(j));
					if ((i == Game.ZONES.Meadow.ordinal())
							&& (game.zones[i].playerCount[j] > 1)) {
						game.zones[i].setupMeadowPopulation(game.getPlayer(j));
					}
				}
			}
			if (!gameOverPanelIsUp) {
				// Java gives && higher precedence than ||, so this reads as EMPLOYMENT, or SUMMARY
				// over an EMPLOYMENT turn. The same pattern repeats in the branches below.
				if (touchMode == TOUCH_MODE.EMPLOYMENT
						|| touchMode == TOUCH_MODE.SUMMARY
						&& touchModeSaved == TOUCH_MODE.EMPLOYMENT) {
					game.activatePlayerPopulatedZones(game.getCurrentPlayer(),false);
					game.showPopulationHighlights(game.getCurrentPlayer());
				} else if (touchMode == TOUCH_MODE.PLACEMENT
						|| touchMode == TOUCH_MODE.SUMMARY
						&& touchModeSaved == TOUCH_MODE.PLACEMENT) {
					// No caveman placed yet this turn: all playable zones are reactivated.
					// Otherwise the Done prompt comes back and only lastTouchedZone stays active.
					// The Meadow is activated per player index.
					if (firstPopulationPlaced) {
						game.activatePlayableZones(true);
						createPrompt(null, null, null, null, game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): Place cavemen");
						playerAreaIndex = 2;
					} else {
						createPrompt("Done", donePlacingPopulation, null, null, "Press Done when finished");
						playerAreaIndex = 2;
						// In this branch at least one caveman has been placed, and lastTouchedZone
						// is expected to hold the zone used.
						game.deactivateAllZonesExcept(lastTouchedZone, true);
						if (lastTouchedZone.getZone() == Game.ZONES.Meadow) {
							lastTouchedZone.setActive(true);
							lastTouchedZone.addActive(game.getCurrentPlayerIndex());
						} else {
							lastTouchedZone.setActive(true, true);
						}
					}
				}
			}
			game.getCurrentPlayer().updateToPlayer(this);
			game.getCurrentPlayer().showSymbols(this);
		}
		// The panels are created here, after the restore, so the restored arrays and panelZone can
		// be copied into them.
		playerSummary = new PlayerSummary(this);
		playerSummary.initialize();
		gameOver = new GameOver(this);
		buyPanel = new BuyPanel(this);
		int i;
		for (i = 0; i < 4; i++) {
			buyPanel.originalCounts[i] = buyPanelOriginalResourceCounts[i];
		}
		rollDicePanel = new RollDicePanel(this);
		for (i = 0; i < 3; i++) {
			rollDicePanel.toolUsed[i] = rollDicePanelToolUsed[i];
			rollDicePanel.oneTimeToolUsed[i] = rollDicePanelOneTimeToolUsed[i];
		}
		// panelZone goes to the buy panel for huts and cards and to the dice panel for any other
		// zone.
		if (panelZone != null) {
			if ((panelZone.getZone() == Game.ZONES.Hut1)
					|| (panelZone.getZone() == Game.ZONES.Hut2)
					|| (panelZone.getZone() == Game.ZONES.Hut3)
					|| (panelZone.getZone() == Game.ZONES.Hut4)) {
				buyPanel.zone = panelZone;
			} else if ((panelZone.getZone() == Game.ZONES.Card1)
					|| (panelZone.getZone() == Game.ZONES.Card2)
					|| (panelZone.getZone() == Game.ZONES.Card3)
					|| (panelZone.getZone() == Game.ZONES.Card4)) {
				buyPanel.zone = panelZone;
			} else {
				rollDicePanel.zone = panelZone;
			}
		}
		// Dismisses the loading dialogs opened by the configure and splash screens, now that the
		// board is ready.
		if (ConfigureGame.pDia != null) {
			ConfigureGame.pDia.dismiss();
		}
		if (Splash.pDia != null) {
			Splash.pDia.dismiss();
		}
		if (!savedGame) {
			// If a computer starts, the computers place in turn until a human is current.
			// nextPlayer then prepares that human's placement.
			if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
				processConsecutiveAndroidPlayersForPlacement();
				nextPlayer();
			} else {
				nextPlayer();
			}
		} else if (gameOverPanelIsUp) {
			gameOver(true);
		} else if (touchMode == TOUCH_MODE.EMPLOYMENT
				|| touchMode == TOUCH_MODE.SUMMARY
				&& touchModeSaved == TOUCH_MODE.EMPLOYMENT) {
			// zones were already restored above
		} else if (touchMode == TOUCH_MODE.PLACEMENT
				|| touchMode == TOUCH_MODE.SUMMARY
				&& touchModeSaved == TOUCH_MODE.PLACEMENT) {
			// zones were already restored above
		} else if (touchMode == TOUCH_MODE.PICK_2
				|| touchMode == TOUCH_MODE.SUMMARY
				&& touchModeSaved == TOUCH_MODE.PICK_2) {
			game.activatePlayerPopulatedZones(game.getCurrentPlayer(), false);
			game.showPopulationHighlights(game.getCurrentPlayer());
			promptForAny2Resources(true);
			playerAreaIndex = 2;
		} else if (touchMode == TOUCH_MODE.PICK_RANDOM
				|| touchMode == TOUCH_MODE.SUMMARY
				&& touchModeSaved == TOUCH_MODE.PICK_RANDOM) {
			game.activatePlayerPopulatedZones(game.getCurrentPlayer(), false);
			game.showPopulationHighlights(game.getCurrentPlayer());
			promptForRandomResources(true);
			playerAreaIndex = 2;
		} else if (touchMode == TOUCH_MODE.BUY_PANEL) {
			game.activatePlayerPopulatedZones(game.getCurrentPlayer(),false);
			game.showPopulationHighlights(game.getCurrentPlayer());
			// A null panelZone reopens the panel with no zone, the same call that the feeding step
			// uses.
			if (panelZone == null) {
				buyPanel.prepResources(game.getCurrentPlayer(), true);
				buyPanel.show();
				touchMode = TOUCH_MODE.BUY_PANEL;
				return;
			} else if ((panelZone.getZone() == Game.ZONES.Hut1)
					|| (panelZone.getZone() == Game.ZONES.Hut2)
					|| (panelZone.getZone() == Game.ZONES.Hut3)
					|| (panelZone.getZone() == Game.ZONES.Hut4)) {
				buyPanel.prepResources(game.getCurrentPlayer(), true);
				buyPanel.show(game.peekTopBuilding(panelZone
						.getBuildingOrCardSlotIndex()), panelZone);
				touchMode = TOUCH_MODE.BUY_PANEL;
				buyPanel.updateHutResourceChecks();
				return;
			} else if ((panelZone.getZone() == Game.ZONES.Card1)
					|| (panelZone.getZone() == Game.ZONES.Card2)
					|| (panelZone.getZone() == Game.ZONES.Card3)
					|| (panelZone.getZone() == Game.ZONES.Card4)) {
				buyPanel.prepResources(game.getCurrentPlayer(), true);
				Card c = game.getCard(panelZone
						.getBuildingOrCardSlotIndex());
				// The slot index sets the card's cost constant, the same mapping
				// processTouchEmployment uses.
				if (panelZone.getBuildingOrCardSlotIndex() == 0) {
					c.setCost(ResourceCost.ANY1TO1);
				} else if (panelZone.getBuildingOrCardSlotIndex() == 1) {
					c.setCost(ResourceCost.ANY2TO2);
				} else if (panelZone.getBuildingOrCardSlotIndex() == 2) {
					c.setCost(ResourceCost.ANY3TO3);
				} else if (panelZone.getBuildingOrCardSlotIndex() == 3) {
					c.setCost(ResourceCost.ANY4TO4);
				}
				buyPanel.show(c, panelZone);
				touchMode = TOUCH_MODE.BUY_PANEL;
				buyPanel.updateCardResourceChecks();
				return;
			}
		} else if (touchMode == TOUCH_MODE.ROLL_DICE_PANEL) {
			game.activatePlayerPopulatedZones(game.getCurrentPlayer(),
					false);
			game.showPopulationHighlights(game.getCurrentPlayer());
			// A Meadow panel uses the player's caveman count in that zone as its argument. The
			// other four zones reopen with the restored dice count, cancel flag and realZone. Each
			// branch returns, so the bottom scroller is not moved.
			if (panelZone.getZone() == Game.ZONES.Meadow) {
				touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
				rollDicePanel.prep(game.getCurrentPlayer(), panelZone,
						panelZone.getPopulationForPlayer(game
								.getCurrentPlayer()), true, true);
				rollDicePanel.updateFromUsedTools();
				rollDicePanel.show();
				return;
			} else if (panelZone.getZone() == Game.ZONES.Forest) {
				touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
				rollDicePanel.prep(game.getCurrentPlayer(), panelZone,
						rollDicePanelNumDice, true,
						rollDicePanelCanCancel);
				rollDicePanel.updateFromUsedTools();
				rollDicePanel.realZone = rollDicePanelRealZone;
				rollDicePanel.show();
				return;
			} else if (panelZone.getZone() == Game.ZONES.Claypit) {
				touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
				rollDicePanel.prep(game.getCurrentPlayer(), panelZone,
						rollDicePanelNumDice, true,
						rollDicePanelCanCancel);
				rollDicePanel.updateFromUsedTools();
				rollDicePanel.realZone = rollDicePanelRealZone;
				rollDicePanel.show();
				return;
			} else if (panelZone.getZone() == Game.ZONES.Quarry) {
				touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
				rollDicePanel.prep(game.getCurrentPlayer(), panelZone,
						rollDicePanelNumDice, true,
						rollDicePanelCanCancel);
				rollDicePanel.updateFromUsedTools();
				rollDicePanel.realZone = rollDicePanelRealZone;
				rollDicePanel.show();
				return;
			} else if (panelZone.getZone() == Game.ZONES.River) {
				touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
				rollDicePanel.prep(game.getCurrentPlayer(), panelZone,
						rollDicePanelNumDice, true,
						rollDicePanelCanCancel);
				rollDicePanel.updateFromUsedTools();
				rollDicePanel.realZone = rollDicePanelRealZone;
				rollDicePanel.show();
				return;
			}
		}
		// Posted so that it runs after the views added above have been laid out. playerAreaIndex
		// is 2 (the input page) when a prompt was rebuilt, and 0 otherwise.
		if ((!gameOverPanelIsUp) && touchMode != TOUCH_MODE.SUMMARY) {
			final int areaIndex = playerAreaIndex;
			hsvPlayerArea.post(new Runnable() {
				public void run() {
					hsvPlayerArea.bringToFront();
					hsvPlayerArea.show(areaIndex);
				}
			});
		}
		if (touchMode == TOUCH_MODE.SUMMARY) {
			dom.playerSummary.update();
			dom.playerSummary.show();
		}
	}

	private TFHorizontalScrollView hsvPlayerArea;

	/**
	 * Builds the three-page bottom scroller, loads and scales every bitmap and view that the board
	 * needs, initializes the game, and shuffles cards and huts only for a new game, because a
	 * restore brings its own order. Requires widthMultiplier and heightMultiplier to be set
	 * already.
	 */
	public void basicGameSetup() {
		// The scroller spans the full master width and 100 units of height, starting at master y
		// 1181. Each page inside it is the same size.
		LayoutParams pParams = new LayoutParams(xC((int) masterWidth),
				yC(100));
		pParams.leftMargin = 0;
		pParams.topMargin = yC(1181);
		hsvPlayerArea = new TFHorizontalScrollView(this);
		hsvPlayerArea.setLayoutParams(pParams);
		LayoutParams p1 = new LayoutParams(xC((int) masterWidth), yC(100));
		p1.leftMargin = 0;
		p1.topMargin = yC(0);
		vPlayerArea1 = new RelativeLayout(this);
		vPlayerArea1.setLayoutParams(p1);
		LayoutParams p2 = new LayoutParams(xC((int) masterWidth), yC(100));
		p2.leftMargin = 0;
		p2.topMargin = yC(0);
		vPlayerArea2 = new RelativeLayout(this);
		vPlayerArea2.setLayoutParams(p2);
		LayoutParams p3 = new LayoutParams(xC((int) masterWidth), yC(100));
		p3.leftMargin = 0;
		p3.topMargin = yC(0);
		vPlayerInputArea = new RelativeLayout(this);
		vPlayerInputArea.setLayoutParams(p3);
		ArrayList<View> alViews = new ArrayList<View>();
		alViews.add(vPlayerArea1);
		alViews.add(vPlayerArea2);
		alViews.add(vPlayerInputArea);
		hsvPlayerArea.setFeatureItems(alViews);
		vMain.addView(hsvPlayerArea, pParams);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false decodes the images at their raw pixel size with no density scaling, so xC
		// and yC do the only scaling from master units.
		o.inScaled = false;
		circleLight = BitmapFactory.decodeResource(getResources(),
				R.drawable.peopleplacementlight, o);
		circleDark = BitmapFactory.decodeResource(getResources(),
				R.drawable.peopleplacementdark, o);
		circleActive = BitmapFactory.decodeResource(getResources(),
				R.drawable.peopleplacementactive, o);
		circleActiveDark = BitmapFactory.decodeResource(getResources(),
				R.drawable.peopleplacementactivedark, o);
		int bmWidth = circleDark.getWidth();
		int bmHeight = circleDark.getHeight();
		circleW = xC(bmWidth);
		circleH = yC(bmHeight);
		game.initialize();
		if (!savedGame) {
			game.randomizeCardsAndHuts();
		}
		// All four color markers are created whatever the player count, because the arrays are
		// indexed by color ordinal.
		for (int i = 0; i < 4; i++) {
			ivScoreMarkers[i] = createScaledImageView(this, intScoreMarkers[i]);
			ivScoreMarkers100[i] = createScaledImageView(this,
					intScoreMarkers100[i]);
			ivScoreMarkersNegative[i] = createScaledImageView(this, intScoreMarkersNegative[i]);
			ivProdMarkers[i] = createScaledImageView(this, intProdMarkers[i]);
		}
		bmBlankBoard = createScaledBitmap(this, R.drawable.background);
		ivBuildingPlayerArea = createScaledImageView(this,
				R.drawable.building_player);
		ivToolPlayerArea = createScaledImageView(this, R.drawable.tool_player);
		ivPopulationPlayerArea = createScaledImageView(this,
				R.drawable.piece_player);
		RelativeLayout.LayoutParams params;
		int xOff;
		int xOffTv;
		// Hand-placed x offsets and top margins for each icon, in master units. xOffTv shifts the
		// counter label under its icon.
		for (int i = 0; i < 4; i++) {
			ivPlayerTotals[i] = createScaledImageView(this, intPlayerTotals[i]);
			params = (LayoutParams) ivPlayerTotals[i].getLayoutParams();
			xOff = 0;
			xOffTv = 0;
			switch (i) {
			case 0:
				xOff = 4;
				xOffTv = xOff;
				params.topMargin = yC(16);
				break;
			case 1:
				xOff = 97;
				xOffTv = xOff - 6;
				params.topMargin = yC(13);
				break;
			case 2:
				xOff = 158;
				xOffTv = xOff;
				params.topMargin = yC(11);
				break;
			case 3:
				xOff = 240;
				xOffTv = xOff - 6;
				params.topMargin = yC(10);
				break;
			}
			params.leftMargin = xC(xOff);
			vPlayerArea1.addView(ivPlayerTotals[i]);
			tvPlayerTotals[i] = new TextView(this);
			tvPlayerTotals[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvPlayerTotals[i].setGravity(Gravity.CENTER);
			tvPlayerTotals[i].setText("12");
			tvPlayerTotals[i].setTextColor(Color.BLACK);
			tvPlayerTotals[i].setShadowLayer(6, 0, 0, Color.CYAN);
			// Text size is given in pixels scaled by height, so the text keeps its proportion to
			// the layout.
			tvPlayerTotals[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(30));
			params = new LayoutParams(xC(70), yC(40));
			params.leftMargin = xC(xOffTv);
			params.topMargin = yC(60);
			tvPlayerTotals[i].setLayoutParams(params);
		}
		for (int i = 0; i < 7; i++) {
			ivPlayerArea2[i] = createScaledImageView(this, intPlayerArea2[i]);
			params = (LayoutParams) ivPlayerArea2[i].getLayoutParams();
			xOff = 0;
			xOffTv = 0;
			switch (i) {
			case 0:
				xOff = 24;
				xOffTv = xOff - 6;
				params.topMargin = yC(5);
				break;
			case 1:
				xOff = 107;
				xOffTv = xOff - 8;
				params.topMargin = yC(5);
				break;
			case 2:
				xOff = 186;
				xOffTv = xOff + 4;
				params.topMargin = yC(9);
				break;
			case 3:
				xOff = 301;
				xOffTv = xOff;
				params.topMargin = yC(6);
				break;
			case 4:
				xOff = 405;
				xOffTv = xOff;
				params.topMargin = yC(6);
				break;
			case 5:
				xOff = 517;
				xOffTv = xOff;
				params.topMargin = yC(6);
				break;
			case 6:
				xOff = 617;
				xOffTv = xOff;
				params.topMargin = yC(0);
				break;
			}
			params.leftMargin = xC(xOff);
			vPlayerArea2.addView(ivPlayerArea2[i]);
			tvPlayerArea2[i] = new TextView(this);
			tvPlayerArea2[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvPlayerArea2[i].setGravity(Gravity.CENTER);
			tvPlayerArea2[i].setText("12");
			tvPlayerArea2[i].setTextColor(Color.BLACK);
			tvPlayerArea2[i].setShadowLayer(6, 0, 0, Color.CYAN);
			tvPlayerArea2[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(40));
			params = new LayoutParams(xC(70), yC(50));
			params.leftMargin = xC(xOffTv);
			params.topMargin = yC(51);
			tvPlayerArea2[i].setLayoutParams(params);
		}
		tvPickResource = new TextView(this);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvPickResource.setLayoutParams(rParams);
		rParams.leftMargin = xC(20);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rParams.topMargin = yC(5);
		tvPickResource.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvPickResource.setGravity(Gravity.LEFT);
		tvPickResource.setTextColor(Color.BLACK);
		tvPickResource.setShadowLayer(6, 0, 0, Color.CYAN);
		tvPickResource.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(35));
		tvPickResource.setText("");
		ivSymbols[Card.SYMBOL_TYPE.Cart.ordinal()] = createScaledImageView(
				this, R.drawable.cart_player);
		ivSymbols[Card.SYMBOL_TYPE.Flower.ordinal()] = createScaledImageView(
				this, R.drawable.flowers_player);
		ivSymbols[Card.SYMBOL_TYPE.Flute.ordinal()] = createScaledImageView(
				this, R.drawable.flute_player);
		ivSymbols[Card.SYMBOL_TYPE.Loom.ordinal()] = createScaledImageView(
				this, R.drawable.loom_player);
		ivSymbols[Card.SYMBOL_TYPE.Idol.ordinal()] = createScaledImageView(
				this, R.drawable.idol_player);
		ivSymbols[Card.SYMBOL_TYPE.Pot.ordinal()] = createScaledImageView(this,
				R.drawable.pot_player);
		ivSymbols[Card.SYMBOL_TYPE.Sundial.ordinal()] = createScaledImageView(
				this, R.drawable.sundial_player);
		ivSymbols[Card.SYMBOL_TYPE.Tablet.ordinal()] = createScaledImageView(
				this, R.drawable.tablet_player);
		ivResources[Game.RESOURCE.Any.ordinal()] = createScaledImageView(this,
				R.drawable.gem_large);
		ivResources[Game.RESOURCE.Tool.ordinal()] = createScaledImageView(this,
				R.drawable.tool_icon);
		ivResources[Game.RESOURCE.Food.ordinal()] = createScaledImageView(this,
				R.drawable.food_card_icon);
		ivResources[Game.RESOURCE.Wood.ordinal()] = createScaledImageView(this,
				R.drawable.wood_icon);
		ivResources[Game.RESOURCE.Brick.ordinal()] = createScaledImageView(
				this, R.drawable.brick_icon);
		ivResources[Game.RESOURCE.Stone.ordinal()] = createScaledImageView(
				this, R.drawable.stone_icon);
		ivResources[Game.RESOURCE.Gold.ordinal()] = createScaledImageView(this,
				R.drawable.gold_icon);
		ivCardResources[Game.RESOURCE.Any.ordinal()] = createScaledImageView(
				this, R.drawable.gem_large);
		ivCardResources[Game.RESOURCE.Tool.ordinal()] = createScaledImageView(
				this, R.drawable.tool_card_icon);
		ivCardResources[Game.RESOURCE.Food.ordinal()] = createScaledImageView(
				this, R.drawable.food_card_icon);
		ivCardResources[Game.RESOURCE.Wood.ordinal()] = createScaledImageView(
				this, R.drawable.wood_card_icon);
		ivCardResources[Game.RESOURCE.Brick.ordinal()] = createScaledImageView(
				this, R.drawable.brick_card_icon);
		ivCardResources[Game.RESOURCE.Stone.ordinal()] = createScaledImageView(
				this, R.drawable.stone_card_icon);
		ivCardResources[Game.RESOURCE.Gold.ordinal()] = createScaledImageView(
				this, R.drawable.gold_card_icon);
		ivSymbolsBig[Card.SYMBOL_TYPE.Cart.ordinal()] = createScaledImageView(
				this, R.drawable.cart_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Flower.ordinal()] = createScaledImageView(
				this, R.drawable.flowers_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Flute.ordinal()] = createScaledImageView(
				this, R.drawable.flute_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Loom.ordinal()] = createScaledImageView(
				this, R.drawable.loom_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Idol.ordinal()] = createScaledImageView(
				this, R.drawable.idol_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Pot.ordinal()] = createScaledImageView(
				this, R.drawable.pot_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Sundial.ordinal()] = createScaledImageView(
				this, R.drawable.sundial_player_big);
		ivSymbolsBig[Card.SYMBOL_TYPE.Tablet.ordinal()] = createScaledImageView(
				this, R.drawable.tablet_player_big);
		ivResourcesBig[Game.RESOURCE.Any.ordinal()] = createScaledImageView(
				this, R.drawable.gem_large_big);
		ivResourcesBig[Game.RESOURCE.Tool.ordinal()] = createScaledImageView(
				this, R.drawable.tool_icon_big);
		ivResourcesBig[Game.RESOURCE.Food.ordinal()] = createScaledImageView(
				this, R.drawable.food_card_icon_big);
		ivResourcesBig[Game.RESOURCE.Wood.ordinal()] = createScaledImageView(
				this, R.drawable.wood_icon_big);
		ivResourcesBig[Game.RESOURCE.Brick.ordinal()] = createScaledImageView(
				this, R.drawable.brick_icon_big);
		ivResourcesBig[Game.RESOURCE.Stone.ordinal()] = createScaledImageView(
				this, R.drawable.stone_icon_big);
		ivResourcesBig[Game.RESOURCE.Gold.ordinal()] = createScaledImageView(
				this, R.drawable.gold_icon_big);
		ivCardResourcesBig[Game.RESOURCE.Any.ordinal()] = createScaledImageView(
				this, R.drawable.gem_large_big);
		ivCardResourcesBig[Game.RESOURCE.Tool.ordinal()] = createScaledImageView(
				this, R.drawable.tool_card_big);
		ivCardResourcesBig[Game.RESOURCE.Food.ordinal()] = createScaledImageView(
				this, R.drawable.food_card_icon_big);
		ivCardResourcesBig[Game.RESOURCE.Wood.ordinal()] = createScaledImageView(
				this, R.drawable.wood_card_icon_big);
		ivCardResourcesBig[Game.RESOURCE.Brick.ordinal()] = createScaledImageView(
				this, R.drawable.brick_card_icon_big);
		ivCardResourcesBig[Game.RESOURCE.Stone.ordinal()] = createScaledImageView(
				this, R.drawable.stone_card_icon_big);
		ivCardResourcesBig[Game.RESOURCE.Gold.ordinal()] = createScaledImageView(
				this, R.drawable.gold_card_icon_big);
		for (int i = 0; i < bmPickResource.length; i++) {
			bmPickResource[i] = createScaledBitmap(this, intPickResource[i]);
			bmPickResourceFlash[i] = createScaledBitmap(this,
					intPickResourceFlash[i]);
		}
		// Two columns and two rows of hut counts. For i=0, x = 57+0-20 = 37 and y = 503+0+48 =
		// 551. For i=1, x = 57+193+160 = 410 and y = 551. For i=2 and i=3, y becomes 551+143 =
		// 694.
		int x, y;
		for (int i = 0; i < tvBuildingCounts.length; i++) {
			x = 57 + (i % 2) * 193 + (i % 2 == 0 ? -20 : 160);
			y = 503 + 143 * (i / 2) + 48;
			tvBuildingCounts[i] = new TextView(this);
			tvBuildingCounts[i].setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			tvBuildingCounts[i].setGravity(Gravity.LEFT);
			tvBuildingCounts[i].setText("0");
			tvBuildingCounts[i].setTextColor(Color.BLACK);
			tvBuildingCounts[i].setShadowLayer(6, 0, 0, Color.LTGRAY);
			tvBuildingCounts[i]
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(30));
			params = new LayoutParams(xC(70), yC(40));
			params.leftMargin = xC(x);
			params.topMargin = yC(y);
			tvBuildingCounts[i].setLayoutParams(params);
			vMain.addView(tvBuildingCounts[i]);
		}
		tvCardCount = new TextView(this);
		tvCardCount.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		tvCardCount.setGravity(Gravity.CENTER);
		tvCardCount.setText("0");
		tvCardCount.setTextColor(Color.BLACK);
		tvCardCount.setShadowLayer(6, 0, 0, Color.LTGRAY);
		tvCardCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(30));
		params = new LayoutParams(xC(70), yC(40));
		// Card-deck count position on the board, in master units.
		params.leftMargin = xC(192);
		params.topMargin = yC(899);
		tvCardCount.setLayoutParams(params);
		vMain.addView(tvCardCount);
	}

	/**
	 * Refreshes every hut-stack label from the game's building counts.
	 */
	public void updateHutCounts() {
		for (int i = 0; i < tvBuildingCounts.length; i++) {
			updateBuildingCount(i);
		}
	}

	/**
	 * Puts the markers and the player-area counters on screen by applying changes of 0. Only for a
	 * new game does it then show the top building of each stack and draw a card into each of the
	 * four slots. A restore rebuilds those zones itself.
	 */
	public void updateDisplayToInitialState() {
		for (int i = 0; i < game.getNumPlayers(); i++) {
			updateScoreMarker(i, 0);
			updateProdMarker(i, 0);
			for (int j = 0; j < 4; j++) {
				game.getPlayer(i).addToCount(this, j, 0, true);
			}
		}
		if (!savedGame) {
			for (int i = 0; i < 4; i++) {
				game.getZone(buildings[i]).buildBuilding(
						game.peekTopBuilding(i));
			}
			for (int i = 0; i < 4; i++) {
				Game.ZONES[] cards = { Game.ZONES.Card1, Game.ZONES.Card2,
						Game.ZONES.Card3, Game.ZONES.Card4 };
				game.getZone(cards[i]).buildCard(game.drawCardToSlot(i));
			}
		}
		updateHutCounts();
		updateCardCount();
	}

	/**
	 * Sets up a placement turn for the player who is already current. It does not advance the
	 * player; callers do that through game.nextPlayer. It activates every playable zone and resets
	 * firstPopulationPlaced, so the first tap starts the Done prompt.
	 */
	public void nextPlayer() {
		game.showPlayer(game.getCurrentPlayerIndex());
		// Records the caveman count at the start of the turn. The Player is expected to use it
		// later, for example to tell whether any caveman was placed.
		game.getCurrentPlayer().rememberLeftPopulation();
		game.deactivateAllZones(true);
		showAllLegalFrames(true);
		createPrompt(null, null, null, null, game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): Place cavemen");
		setTitle(game.getCurrentPlayer().getName()
				+ " (" + game.getCurrentPlayer().getColor().name() + "): "
				+ game.getCurrentPlayer().getLeftPopulation() + " Cavemen remaining");
		firstPopulationPlaced = true;
		touchMode = TOUCH_MODE.PLACEMENT;
		if (!(game.getCurrentPlayer() instanceof AndroidPlayerBase) && isShowTurnLogAlways) {
			showTurnLog(game.getCurrentPlayerIndex());
		}
	}

	/**
	 * Makes the current human player's occupied zones tappable and switches to EMPLOYMENT. It does
	 * not advance the player.
	 */
	public void nextPlayerForEmployment() {
		game.showPlayer(game.getCurrentPlayerIndex());
		setTitle(game.getCurrentPlayer().getName()
				+ " (" + game.getCurrentPlayer().getColor().name()
				+ "): Hunt & Gather");
		game.activatePlayerPopulatedZones(game.getCurrentPlayer(), false);
		game.showPopulationHighlights(game.getCurrentPlayer());
		touchMode = TOUCH_MODE.EMPLOYMENT;
	}

	/**
	 * Wraps a scaled bitmap in an image view whose layout size is exactly the scaled pixel size.
	 * The size is also kept in the static last-width and last-height fields.
	 */
	public static ImageView createScaledImageView(Context context, int resourceId) {
		RelativeLayout.LayoutParams params;
		Bitmap scaledBm = createScaledBitmap(context, resourceId);
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(scaledBm);
		iv.setAdjustViewBounds(false);
		params = new RelativeLayout.LayoutParams(scaledBm.getWidth(), scaledBm.getHeight());
		createScaledImageViewLastWidth = scaledBm.getWidth();
		createScaledImageViewLastHeight = scaledBm.getHeight();
		iv.setLayoutParams(params);
		return iv;
	}

	/**
	 * Decodes the resource at its raw size, scales each side with xC and yC, and recycles the
	 * decoded original. Example: a 100 by 50 image with multipliers 1.35 and 1.5 becomes 135 by
	 * 75.
	 */
	public static Bitmap createScaledBitmap(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				resourceId, options);
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();
		int scaledW = xC(bmWidth);
		int scaledH = yC(bmHeight);
		options.inScaled = false;
		options.inJustDecodeBounds = true;
		Bitmap scaledBm = Bitmap.createScaledBitmap(bm, scaledW, scaledH, true);
		bm.recycle();
		return scaledBm;
	}

	/**
	 * x and y are used as pixel margins on the main layout with no further scaling, so callers
	 * pass values that are already scaled.
	 */
	public void buildPeopleCircle(Bitmap bm, ImageView iv, int x, int y) {
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(bm);
		iv.setAdjustViewBounds(false);
		LayoutParams params = new LayoutParams(circleW, circleH);
		params.leftMargin = x;
		params.topMargin = y;
		vMain.addView(iv, params);
	}

	/**
	 * Rounds down. With a multiplier of 1.35, xC(37) = floor(49.95) = 49.
	 */
	public static int xC(int value) {
		return (int) Math.floor(value * widthMultiplier);
	}

	public static int yC(int value) {
		return (int) Math.floor(value * heightMultiplier);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Returns false for unknown items so that the framework can still handle them.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.menu_new_game) {
			newGame();
		} else if (itemId == R.id.menu_help) {
			info();
		} else if (itemId == R.id.menu_exit) {
			exit();
		} else if (itemId == R.id.menu_about) {
			about();
		} else if (itemId == R.id.menu_credits) {
			credits();
		} else {
			handled = false;
		}
		return (handled);
	}

	About aboutDialog = null;

	/**
	 * The About, Credits and Info helpers are created on first use and then reused.
	 */
	private void about() {
		if (aboutDialog == null) {
			aboutDialog = new About();
		}
		aboutDialog.aboutDialog(this);
	}

	Credits creditsDialog = null;

	private void credits() {
		if (creditsDialog == null) {
			creditsDialog = new Credits();
		}
		creditsDialog.creditsDialog(this);
	}

	Info infoDialog = null;

	private void info() {
		if (infoDialog == null) {
			infoDialog = new Info();
		}
		infoDialog.infoDialog(this);
	}

	private void exit() {
		finish();
	}

	/**
	 * Central touch handler. It routes on the touchMode field, while the mode argument only
	 * chooses between placement and employment once a tap is confirmed; callers pass touchMode.
	 * OFF, SUMMARY and both pick modes consume nothing. Panel modes forward the event and return
	 * true. Any other mode goes through the zone logic and ends returning true.
	 */
	public boolean onTouch(MotionEvent event, TOUCH_MODE mode) {
		boolean rValue = false;
		if (touchMode == TOUCH_MODE.OFF) {
			;
		} else if (touchMode == TOUCH_MODE.SUMMARY) {
		} else if (touchMode == TOUCH_MODE.PICK_2) {
		} else if (touchMode == TOUCH_MODE.PICK_RANDOM) {
		} else if (touchMode == TOUCH_MODE.BUY_PANEL) {
			buyPanel.dispatchTouchEvent(event);
			rValue = true;
		} else if (touchMode == TOUCH_MODE.ROLL_DICE_PANEL) {
			rollDicePanel.dispatchTouchEvent(event);
			rValue = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (lastTouchDownZone != null) {
					lastTouchDownZone.hideMask();
					lastTouchDownZone = null;
				}
				// The down event of a second tap, arriving before confirmation, only resets the
				// tap flags, so a double tap never places or employs.
				if (isNotConfirmed) {
					isNotConfirmed = false;
					isConfirmed = false;
					;
				} else {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Long-press undo: removes the player's last caveman from an active zone.
					// Turns of computer players are ignored.
					if (isLongPress) {
						if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
							;
						} else {
							isLongPress = false;
							Zone touchedZone = game.getZoneFromTouch(x, y);
							if (touchedZone != null) {
								if (touchedZone.isActive()) {
									rValue = true;
									if (logTouchEvents) {
										Log.v("DawnOfMan", "LongTouched "
															+ touchedZone.getZoneName());
									}
									touchedZone.removeActive();
									touchedZone.removeLastPopulation();
									// Cavemen remain in the zone, so it stays active for the
									// player. The Meadow tracks its active state per player index.
									if (touchedZone
											.hasPopulationForPlayer(game
													.getCurrentPlayer())) {
										if (touchedZone.getZone() == Game.ZONES.Meadow) {
											touchedZone.setActive(true);
											touchedZone
													.addActive(game.getCurrentPlayerIndex());
										} else {
											touchedZone.addActive();
										}
									} else {
										// The zone is now empty of this player's cavemen, so the
										// turn goes back to the nothing-placed state and every
										// playable zone is active again.
										firstPopulationPlaced = true;
										lastTouchedZone = null;
										game.activatePlayableZones(true);
									}
									setTitle(game.getCurrentPlayer().getName()
											+ " (" + game.getCurrentPlayer().getColor().name()
											+ "): " + game.getCurrentPlayer().getLeftPopulation() + " Population remaining");
								}
							}
						}
					} else {
						// A normal press only highlights an active zone. The action waits for a
						// confirmed release on the same zone.
						Zone touchedZone = game.getZoneFromTouch(x, y);
						if (touchedZone != null) {
							if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
								;
							} else {
								if (touchedZone.isActive()) {
									lastTouchDownZone = touchedZone;
									touchedZone.showMask();
								}
								rValue = true;
							}
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (touchMode == TOUCH_MODE.SUMMARY) {
				} else {
					if (lastTouchDownZone == null) {
					} else {
						lastTouchDownZone.hideMask();
						// Only onSingleTapConfirmed sets isConfirmed. The earlier onSingleTapUp
						// call therefore just clears the mask, and lastTouchDownZone stays set for
						// the confirmed call that follows.
						if (!isConfirmed) {
						} else {
							int x = (int) event.getX();
							int y = (int) event.getY();
							Zone touchedZone = game.getZoneFromTouch(x, y);
							if (touchedZone != null) {
								if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
									;
								} else {
									if (touchedZone != lastTouchDownZone) {
									} else {
										lastTouchDownZone = null;
										if (logTouchEvents) {
											Log.v("DawnOfMan", "Touched "
																+ touchedZone.getZoneName());
										}
										if (mode == TOUCH_MODE.PLACEMENT) {
											// Every other zone is deactivated, so all of a
											// player's cavemen this turn go to the first zone
											// chosen.
											game.deactivateAllZonesExcept(touchedZone,true);
											if (!game.getCurrentPlayer().hasPopulationLeft()) {
												Toast.makeText(getApplicationContext(), "All cavemen now in play", Toast.LENGTH_SHORT).show();
												rValue = true;
											} else {
												touchedZone.removeActive();
												touchedZone.addPopulation(game.getCurrentPlayer());
												if (touchedZone.getZone() != Game.ZONES.Meadow) {
													touchedZone.addActive();
												} else {
													touchedZone.addActive(game.getCurrentPlayerIndex());
												}
												// The first caveman placed this turn brings up the
												// Done prompt and records the zone for the Done log
												// message.
												if (firstPopulationPlaced) {
													firstPopulationPlaced = false;
													createPrompt("Done",donePlacingPopulation,null,null,"Press Done when finished");
													lastTouchedZone = touchedZone;
												}
												setTitle(game
														.getCurrentPlayer()
														.getName()
														+ " ("
														+ game.getCurrentPlayer().getColor().name()
														+ "): "
														+ game.getCurrentPlayer().getLeftPopulation()
														+ " Cavemen remaining");
												if (!game.getCurrentPlayer().hasPopulationLeft()) {
													Toast.makeText(getApplicationContext(), "All cavemmen now in play", Toast.LENGTH_SHORT).show();
												}
												rValue = true;
											}
										} else {
											// Employment: the tapped zone is logged and then
											// resolved by processTouchEmployment.
											rValue = true;
											lastTouchedZone = touchedZone;
											recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName()) + " Employs " + lastTouchedZone.zone.name());
											processTouchEmployment(touchedZone);
										}
									}
								}
							}
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture clears the highlight and all gesture flags, so a later tap
				// starts from a clean state.
				if (lastTouchDownZone != null) {
					lastTouchDownZone.hideMask();
					lastTouchDownZone = null;
				}
				isLongPress = false;
				isDoubleTap = false;
				isConfirmed = false;
			}
			rValue = true;
		}
		return rValue;
	}

	/**
	 * Applies change through Player.setScore and moves the color's marker around a track of 100
	 * spaces, 38 master units apart. Scores 0 to 20 run along the top (x = score*38). Scores 21 to
	 * 50 run down the right edge at x = 760. Scores 51 to 70 run leftward along the bottom at y =
	 * 1140. Scores 71 to 99 run up the left edge at x = 0.
	 */
	public void updateScoreMarker(int playerIndex, int change) {
		Player p = game.getPlayer(playerIndex);
		int color = p.getColor().ordinal();
		// All three variants are removed first, because a view can have only one parent and
		// addView would throw if the marker were still attached.
		vMain.removeView(ivScoreMarkers[color]);
		vMain.removeView(ivScoreMarkers100[color]);
		vMain.removeView(ivScoreMarkersNegative[color]);
		p.setScore(this, p.getScore() + change, game.getCurrentPlayerIndex() == playerIndex);
		int newScore = p.getScore();
		int newScoreMod;
		boolean isNegative = false;
		ImageView iv;
		LayoutParams params;
		// A negative score shifts up by 100 onto the track and uses the negative view. Example: -5
		// becomes 95, which gives x = 0 and y = 5*38 = 190.
		if (newScore < 0) {
			isNegative = true;
			newScore += 100;
		}
		newScoreMod = newScore % 100;
		// Shifts each color by 19 units in a 2 by 2 pattern, so markers on the same space do not
		// fully cover each other. Color 3 gets offsets (19, 19).
		int xOffset = (color % 2) * 19;
		int yOffset = (color / 2) * 19;
		int x;
		int y;
		// Example: a score of 123 gives mod 23, so x = 760 and y = 3*38 = 114, shown with the
		// 100-marker view.
		if (newScoreMod < 21) {
			x = newScoreMod * 38;
			y = 0;
		} else if (newScoreMod < 51) {
			x = 760;
			y = (newScoreMod - 20) * 38;
		} else if (newScoreMod < 71) {
			x = (70 - newScoreMod) * 38;
			y = 1140;
		} else {
			x = 0;
			y = (100 - newScoreMod) * 38;
		}
		iv = ivScoreMarkers[color];
		if (isNegative) {
			iv = ivScoreMarkersNegative[color];
		} else if (newScore > 99) {
			iv = ivScoreMarkers100[color];
		}
		params = (LayoutParams) iv.getLayoutParams();
		params.leftMargin = xC(x + xOffset);
		params.topMargin = yC(y + yOffset);
		vMain.addView(iv);
	}

	/**
	 * Adds change to the player's Crops total only while that total is below 10, then places the
	 * crop marker. With a total of 0 the marker stays removed.
	 */
	public void updateProdMarker(int playerIndex, int change) {
		Player p = game.getPlayer(playerIndex);
		int color = p.getColor().ordinal();
		vMain.removeView(ivProdMarkers[color]);
		if (p.getPlayerTotal(VICTORY_TYPE.Crops) < 10) {
			p.addToCount(this, VICTORY_TYPE.Crops, change, false);
		}
		if (p.getPlayerTotal(VICTORY_TYPE.Crops) != 0) {
			int x, y;
			int newProd = p.getPlayerTotal(VICTORY_TYPE.Crops);
			LayoutParams params;
			int xOffset = (color % 2) * 19;
			int yOffset = (color / 2) * 19;
			// x runs right to left: a total of 10 gives 107, and a total of 1 gives 9*48+107 =
			// 539. The row is fixed at y = 1074.
			x = (10 - newProd) * 48 + 107;
			y = 1074;
			params = (LayoutParams) ivProdMarkers[color].getLayoutParams();
			params.leftMargin = xC(x + xOffset);
			params.topMargin = yC(y + yOffset);
			vMain.addView(ivProdMarkers[color]);
		}
	}
		
	public void showAllLegalFrames(boolean show) {
		game.activatePlayableZones(show);
	}

	public void placePersonInZone(int zoneIndex, int playerIndex) {
	}

	public final Bitmap getCircleDark() {
		return circleDark;
	}

	public final Bitmap getCircleLight() {
		return circleLight;
	}

	public final Bitmap getCircleActive() {
		return circleActive;
	}

	public final Bitmap getCircleActiveDark() {
		return circleActiveDark;
	}

	public final Game getGame() {
		return game;
	}

	/**
	 * Turns gestures into onTouch calls. Setting the flags before each call tells onTouch which
	 * gesture it is handling.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			// && binds tighter than ||, so a long press acts in PLACEMENT, in BUY_PANEL, or while
			// the game-over panel is up and the summary is not open yet.
			if (touchMode == TOUCH_MODE.PLACEMENT
					|| touchMode == TOUCH_MODE.BUY_PANEL || gameOverPanelIsUp && touchMode != TOUCH_MODE.SUMMARY) {
				vibrator.vibrate(50);
				if (logTouchEvents) {
					Log.v("DawnOfMan", "onLongPress(" + e.getAction() + ")");
				}
				isLongPress = true;
				isDoubleTap = false;
				// After game over, a long press opens the player summary and saves the mode it
				// replaces.
				if (gameOverPanelIsUp){
					dom.touchModeSaved = dom.touchMode;
					dom.touchMode = TOUCH_MODE.SUMMARY;
					dom.playerSummary.update();
					playerSummary.show();
				} else {
					// The event GestureDetector passes to onLongPress is the original down event,
					// so onTouch takes its down branch with isLongPress set.
					onTouch(e, touchMode);
				}
			}
		}

		/**
		 * The value returned here goes back through gestureListener to the view. A false on the
		 * down event means the view receives no more events of that gesture.
		 */
		public boolean onDown(MotionEvent e) {
			isLongPress = false;
			isDoubleTap = false;
			boolean retVal = onTouch(e, touchMode);
			if (logTouchEvents) {
				Log.v("DawnOfMan", "onDown(" + e.getAction() + "): " + retVal);
			}
			return (retVal);
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (logTouchEvents) {
				Log.v("DawnOfMan", "onSingleTapConfirmed(" + e.getAction()
						+ ")");
			}
			isLongPress = false;
			isDoubleTap = false;
			isConfirmed = true;
			isNotConfirmed = false;
			// The event is rewritten as an up event so that onTouch takes its release branch at
			// the tap position.
			e.setAction(MotionEvent.ACTION_UP);
			return (onTouch(e, touchMode));
		}

		public boolean onSingleTapUp(MotionEvent e) {
			if (logTouchEvents) {
				Log.v("DawnOfMan", "onSingleTapUp(" + e.getAction() + ")");
			}
			isLongPress = false;
			isDoubleTap = false;
			isConfirmed = false;
			isNotConfirmed = true;
			e.setAction(MotionEvent.ACTION_UP);
			return (onTouch(e, touchMode));
		}
	}

	/**
	 * Runs placements for consecutive computer players. Each one chooses a zone index (play[0])
	 * and a count (play[1]), places them all, and the game advances past any player with no
	 * cavemen left. Returns true once every player is out of cavemen and false once a player with
	 * cavemen left who is human is current. With 4 players, four straight skips bring rcount from
	 * 4 to 0.
	 */
	private boolean processConsecutiveAndroidPlayersForPlacement() {
		boolean done = false;
		while (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
			int play[] = ((AndroidPlayerBase) game.getCurrentPlayer()).getZoneForPopulationPlacement();
			for (int j = 0; j < play[1]; j++) {
				game.getZone(play[0]).addPopulation(game.getCurrentPlayer());
			}
			recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
					+ " Places " + play[1] + " Cavemen at "
					+ game.getZone(play[0]).zone.name());
			int rcount = game.getNumPlayers();
			game.getCurrentPlayer().hideSymbols(dom);
			game.nextPlayer();
			while (!game.getCurrentPlayer().hasPopulationLeft()) {
				rcount--;
				if (rcount == 0) {
					done = true;
					return (true);
				} else {
					game.nextPlayer();
				}
			}
		}
		return done;
	}

	/**
	 * Starts employment from the round's starting player. A computer starting player is processed
	 * at once, and if that loop wraps back to the starting player, population is cleared and the
	 * current player's feeding panel opens. Otherwise the current player's occupied zones are
	 * highlighted.
	 */
	private void startEmployment() {
		game.deactivateAllZones(true);
		game.setCurrentPlayerIndex(game.getStartingPlayerIndex());
		game.getCurrentPlayer().showSymbols(dom);
		setTitle(game.getCurrentPlayer().getName()
				+ " (" + game.getCurrentPlayer().getColor().name()
				+ "): Hunt & Gather");
		touchMode = TOUCH_MODE.EMPLOYMENT;
		if (game.getCurrentPlayer() instanceof AndroidPlayerBase && processAndroidPlayerEmployment(true)) {
			Log.v("DawnOfMan", "illegal player feeding done 2");
			game.clearPopulation();
			Player p = game.getCurrentPlayer();
			buyPanel.prepResources(p);
			buyPanel.show();
			touchMode = TOUCH_MODE.BUY_PANEL;
			return;
		}
		if (isShowTurnLogAlways) {
			showTurnLog(game.getCurrentPlayerIndex());
		}
		setTitle(game.getCurrentPlayer().getName()
				+ " (" + game.getCurrentPlayer().getColor().name()
				+ "): Hunt & Gather");
		game.activatePlayerPopulatedZones(game.getCurrentPlayer(), false);
		game.showPopulationHighlights(game.getCurrentPlayer());
	}

	/**
	 * Feeds consecutive computer players. Each one receives food equal to its production, then
	 * feedPopulation returns an array: [0] is the food spent, [1]..[4] are other resources in
	 * buyPanel.resourceRefs order. A null array means starving: 10 points lost and all food
	 * forfeited. Returns true on reaching the starting player, false when a human becomes current.
	 */
	private boolean processAndroidPlayerFeeding() {
		AndroidPlayerBase apb;
		int[] resourceFeeding;
		boolean result = true;
		while (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
			apb = (AndroidPlayerBase) game.getCurrentPlayer();
			apb.addToResource(dom, RESOURCE.Food, apb.getProduction(), true);
			recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName())
					+ " Receives " + apb.getProduction() + " "
					+ RESOURCE.Food.name() + " from "
					+ RESOURCE.Crops.name());
			resourceFeeding = apb.feedPopulation();
			if (resourceFeeding != null) {
				apb.addToResource(dom, RESOURCE.Food,
						-resourceFeeding[0], true);
				recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName())
						+ " Feeds Population using " + resourceFeeding[0]
						+ " " + RESOURCE.Food.name());
				StringBuffer sb;
				boolean first = true;
				int count = 0;
				// The substitute resources are totalled first, so the extra log line and
				// deductions happen only when at least one was used.
				for (int i = 1; i < 5; i++) {
					if (resourceFeeding[i] > 0) {
						count += resourceFeeding[i];
					}
				}
				if (count > 0) {
					sb = new StringBuffer();
					sb.append(apb.getName()).append(" (")
							.append(apb.getColor().name()).append(") ")
							.append("Feeds Population using ");
					for (int i = 1; i < 5; i++) {
						if (resourceFeeding[i] > 0) {
							if (!first)
								sb.append(", ");
							else
								first = false;
							sb.append(buyPanel.resourceRefs[i - 1]);
							sb.append(" ").append(resourceFeeding[i]);
							apb.addToResource(dom, buyPanel.resourceRefs[i - 1],
									-resourceFeeding[i], true);
						}
					}
					recordTurnAction(sb.toString());
				}
			} else {
				dom.updateScoreMarker(game.getCurrentPlayer().getPlayerIndex(),-10);
				recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName()) + " Forfeits " + apb.getFood() + " " + RESOURCE.Food.name());
				apb.addToResource(dom, RESOURCE.Food, -apb.getFood(), true);
				recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName()) + " Starves Population!  Loses 10 points");
			}
			game.nextPlayer();
			if (game.getCurrentPlayerIndex() == game.getStartingPlayerIndex()) {
				result = true;
				return (result);
			}
		}
		result = false;
		return (result);
	}

	/**
	 * Runs picks for consecutive computer players in a random round. Each one takes one resource
	 * from the remaining offer, which is removed from all three aligned lists and from the view.
	 * Returns true when the round wraps to its starter and employment resumes. Returns false once
	 * a human must pick, after pointing the prompt and symbols at that player.
	 */
	private boolean processAndroidSelectResource(Game.ZONES zone) {
		AndroidPlayerBase apb;
		int[] selectedResources;
		int resourceIndex;
		while (pickResourcePlayer instanceof AndroidPlayerBase) {
			apb = (AndroidPlayerBase) pickResourcePlayer;
			selectedResources = apb.getResourceSelection(lastResourceSelectionList, 1);
			for (resourceIndex = 0; resourceIndex < selectedResources.length; resourceIndex++) {
				if (selectedResources[resourceIndex] > 0) {
					recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName())
							+ " For " + zone.name() + " picks " + 
							selectedResources[resourceIndex] + " "
							+ lastResourceSelectionList.get(resourceIndex).name());
					game.getZoneFromResource(lastResourceSelectionList.get(resourceIndex))
							.giveResource(apb, selectedResources[resourceIndex], zone);
					lastResourceSelectionList.remove(resourceIndex);
					arrayIntPickResource.remove(resourceIndex);
					vPlayerInputArea.removeView(arrayPickResource.get(resourceIndex));
					arrayPickResource.remove(resourceIndex);
					recalcPickResources();
					// Only the first positive index is taken. The removals shift later indices, so
					// the loop must stop here.
					break;
				}
			}
			// Wraps to 0 past the last seat. With 4 players, index 3 moves to 0.
			int pIndex = pickResourcePlayer.getPlayerIndex() + 1;
			if (pIndex >= game.getNumPlayers()) {
				pIndex = 0;
			}
			if (pIndex == startingPickResourcePlayer) {
				touchMode = TOUCH_MODE.EMPLOYMENT;
				if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
					processAndroidPlayerEmployment(false);
				} else {
					game.hidePopulationHighlights(game.getCurrentPlayer());
					nextPlayerForEmployment();
				}
				return true;
			} else {
				pickResourcePlayer = game.getPlayer(pIndex);
			}
		}
		tvPickResource.setText(pickResourcePlayer.getName() + " (" + pickResourcePlayer.getColor() + "): ");
		game.deactivateAllZones(true);
		game.getCurrentPlayer().hideSymbols(this);
		pickResourcePlayer.updateToPlayer(this);
		pickResourcePlayer.showSymbols(this);
		return false;
	}

	/**
	 * Runs employment for consecutive computer players. Each one employs every occupied zone once,
	 * using the zone list taken at the start. Lovehut, Bench and Field grant 1. Cards and huts
	 * deduct the returned cost (the first four entries, in resourceRefs order). Resource zones pay
	 * the dice total plus tool values divided by the zone ordinal plus 2. With
	 * incrementCurrentPlayer false it stops after the current player and returns false. Otherwise
	 * it returns true when play wraps to the starting player.
	 */
	private boolean processAndroidPlayerEmployment(boolean incrementCurrentPlayer) {
		int[] selectedToolsOrCost;
		int[] dieRoll;
		AndroidPlayerBase apb;
		while (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
			apb = (AndroidPlayerBase) game.getCurrentPlayer();
			ArrayList<Game.ZONES> populatedZones = game.getZonesWithPlayer(game.getCurrentPlayer());
			int limit = populatedZones.size();
			for (int i = 0; i < limit; i++) {
				Game.ZONES selectedZone = apb.getZoneForEmployment(populatedZones);
				game.getZone(selectedZone).setActive(false, true);
				game.deactivateAllZones(true);
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(), game.getCurrentPlayer().getName()) + " Employs " + selectedZone.name());
				game.getZone(selectedZone).getPopulationForPlayer(game.getCurrentPlayer());
				selectedToolsOrCost = apb.employZone(game.getZone(selectedZone), null);
				game.getZone(selectedZone).removePopulationForPlayer(game.getCurrentPlayer());
				if (selectedZone == Game.ZONES.Lovehut || selectedZone == Game.ZONES.Bench || selectedZone == Game.ZONES.Field) {
					game.getZone(selectedZone).giveResource(game.getCurrentPlayer(), 1);
				} else if (selectedZone == Game.ZONES.Card1 || selectedZone == Game.ZONES.Card2 || selectedZone == Game.ZONES.Card3 || selectedZone == Game.ZONES.Card4) {
					buyPanel.zone = game.getZone(selectedZone);
					panelZone = buyPanel.zone;
					if (selectedToolsOrCost != null) {
						int resourceIndex;
						for (resourceIndex = 0; resourceIndex < 4; resourceIndex++) {
							if (selectedToolsOrCost[resourceIndex] > 0) {
								game.getCurrentPlayer().addToResource(dom, buyPanel.resourceRefs[resourceIndex], -selectedToolsOrCost[resourceIndex], true);
								recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(), game.getCurrentPlayer().getName())
										+ " For " + selectedZone.name() + " spends " + selectedToolsOrCost[resourceIndex]
										+ " " + buyPanel.resourceRefs[resourceIndex].name());
							}
						}
						// The card's award may change touchMode, so the mode is checked right
						// after this call to handle a follow-up pick or roll.
						game.getZone(selectedZone).giveResource(dom.getGame().getCurrentPlayer(), 1);
						if (dom.touchMode == TOUCH_MODE.PICK_2) {
							int selectedResources[];
							ArrayList<RESOURCE> resources = new ArrayList<RESOURCE>();
							resources.add(RESOURCE.Wood);
							resources.add(RESOURCE.Brick);
							resources.add(RESOURCE.Stone);
							resources.add(RESOURCE.Gold);
							// Pick two: the computer chooses two of wood, brick, stone and gold in
							// one call, and each positive count is granted through the zone that
							// produces that resource.
							selectedResources = apb.getResourceSelection(resources, 2);
							for (resourceIndex = 0; resourceIndex < selectedResources.length; resourceIndex++) {
								if (selectedResources[resourceIndex] > 0) {
									recordTurnAction(colorSpan(apb.getColor().ordinal(), apb.getName())
										+ " For " + selectedZone.name() + " picks " + selectedResources[resourceIndex] + " "
										+ resources.get(resourceIndex).name());
									game.getZoneFromResource(resources.get(resourceIndex)).giveResource(apb, selectedResources[resourceIndex], selectedZone);
								}
							}
							clearPlayerInputArea();
							dom.touchMode = TOUCH_MODE.EMPLOYMENT;
						} else if (dom.touchMode == TOUCH_MODE.PICK_RANDOM) {
							lastResourceSelectionZone = selectedZone;
							// Random round: returns at once with the selection result. When the
							// round wraps, processAndroidSelectResource calls this method again
							// with false, and the rest of this player's zones are employed then.
							game.deactivateAllZones(true);
							return processAndroidSelectResource(selectedZone);
						} else if (dom.touchMode == TOUCH_MODE.ROLL_DICE_PANEL) {
							Game.RESOURCE resource = this.lastCardBought.getAwardResource();
							Log.v("DawnOfMan", "card roll2 resource is " + resource.name());
							dieRoll = dom.rollDice(2);
							Zone zoneToUse = game.getZoneFromResource(resource);
							// Integer division. A 2-dice total of 9 at a zone whose ordinal is 1
							// yields 9/3 = 3. If tools are chosen, their values are added before
							// dividing.
							int resourceCount = (dom.sumDiceRoll(dieRoll)) / (zoneToUse.getZone().ordinal() + 2);
							int[] selectedTools = apb.employZone(zoneToUse, dieRoll);
							if (selectedTools != null) {
								int valueTools = markAndroidToolsUsed(selectedZone, apb, selectedTools);
								resourceCount = ((dom.sumLastDiceRoll() + valueTools) / (zoneToUse.getZone().ordinal() + 2));
							}
							zoneToUse.giveResource(apb, resourceCount, selectedZone);
							touchMode = TOUCH_MODE.EMPLOYMENT;
						}
					}
				} else if (selectedZone == Game.ZONES.Hut1 || selectedZone == Game.ZONES.Hut2 || selectedZone == Game.ZONES.Hut3 || selectedZone == Game.ZONES.Hut4) {
					buyPanel.zone = game.getZone(selectedZone);
					panelZone = buyPanel.zone;
					if (selectedToolsOrCost != null) {
						int resourceIndex;
						// The chosen payment is copied onto the top building of this hut stack.
						// The hut index is the zone ordinal minus Hut1's.
						int spent[] = new int [selectedToolsOrCost.length];
						for (resourceIndex = 0; resourceIndex < selectedToolsOrCost.length; resourceIndex++) {
							spent[resourceIndex] = selectedToolsOrCost[resourceIndex];
						}
						game.peekTopBuilding(selectedZone.ordinal() - Game.ZONES.Hut1.ordinal()).setSpent(spent);
						for (resourceIndex = 0; resourceIndex < 4; resourceIndex++) {
							if (selectedToolsOrCost[resourceIndex] > 0) {
								game.getCurrentPlayer().addToResource(dom, buyPanel.resourceRefs[resourceIndex], -selectedToolsOrCost[resourceIndex], true);
								recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(), game.getCurrentPlayer().getName())
										+ " For " + selectedZone.name() + " spends " + selectedToolsOrCost[resourceIndex]
										+ " " + buyPanel.resourceRefs[resourceIndex].name());
							}
						}
						game.getZone(selectedZone).giveResource(dom.getGame().getCurrentPlayer(), 1);
					}
				} else if (selectedZone == Game.ZONES.Meadow || selectedZone == Game.ZONES.Forest || selectedZone == Game.ZONES.Claypit || selectedZone == Game.ZONES.Quarry || selectedZone == Game.ZONES.River) {
					panelZone = game.getZone(selectedZone);
					// These zones use the dice left in lastDiceRoll, so employZone is expected to
					// roll them. Example: a total of 11 plus 2 in tools at ordinal 1 gives 13/3 =
					// 4.
					int[] rolledDice = dom.getLastDiceRoll();
					int resourceCount = (dom.sumDiceRoll(rolledDice))
							/ (selectedZone.ordinal() + 2);
					if (selectedToolsOrCost != null) {
						int valueTools = markAndroidToolsUsed(selectedZone, apb, selectedToolsOrCost);
						resourceCount = ((dom.sumDiceRoll(rolledDice) + valueTools) / (selectedZone.ordinal() + 2));
					}
					game.getZone(selectedZone).giveResource(game.getCurrentPlayer(), resourceCount);
				}
				game.getZone(selectedZone).removePopulationForPlayer(game.getCurrentPlayer());
				populatedZones.remove(selectedZone);
			}
			game.getCurrentPlayer().hideSymbols(dom);
			if (!incrementCurrentPlayer) {
				break;
			} else {
				game.nextPlayer();
				if (game.getCurrentPlayerIndex() == game.getStartingPlayerIndex()) {
					return true;
				}
				// Hiding then showing refreshes the symbol display for the new current player.
				game.getCurrentPlayer().hideSymbols(dom);
				game.getCurrentPlayer().showSymbols(dom);
			}
		}
		return false;
	}

	/**
	 * Applies a computer's tool choice. Entries 0 to 2 of selectedTools mark reusable tools, and
	 * entry t+3 marks one-time tool t. A reusable tool is marked used by negating its value, so
	 * later checks for a value above 0 skip it. Example: values {2,1,-1} with all selected adds 3
	 * and leaves {-2,-1,-1}.
	 */
	private int markAndroidToolsUsed(Game.ZONES zone, Player player,
			int[] selectedTools) {
		int valueTools = 0;
		for (int t = 0; t < player.toolValues.length; t++) {
			if (selectedTools[t] == 1 && player.toolValues[t] > 0) {
				valueTools += player.toolValues[t];
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
						+ " For " + zone.name() + " uses reusable tool "
						+ player.toolValues[t] + " ");
				player.toolValues[t] *= -1;
			}
		}
		// Walks backward so that removing a one-time tool does not shift the indices still to be
		// checked.
		for (int t = player.oneTimeTools.size() - 1; t >= 0; t--) {
			if (selectedTools[t + 3] == 1) {
				valueTools += player.oneTimeTools.get(t);
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
						+ " For " + zone.name() + " uses 1-time tool "
						+ String.valueOf(player.oneTimeTools.get(t)));
				player.getOneTimeTools().remove(t);
			}
		}
		return valueTools;
	}

	/**
	 * Each die is 1 to 6, since (int)(6*random) lies in 0..5. The rolls are kept in lastDiceRoll
	 * for later summing. They go to the turn log only when logGameEvents is on.
	 */
	int[] rollDice(int number) {
		int rolls[] = new int[number];
		for (int i = 0; i < number; i++) {
			rolls[i] += (int) (6 * Math.random()) + 1;
		}
		lastDiceRoll = rolls;
		StringBuffer sb = new StringBuffer();
		if (logGameEvents) {
			sb.append(colorSpan(game.getCurrentPlayer().getColor().ordinal(),
					game.getCurrentPlayer().getName())).append(" " + "rolls: ");
			for (int i = 0; i < number; i++) {
				sb.append(Integer.toString(rolls[i])).append(" ");
			}
			if (logDebug) {
				Log.v("DawnOfMan", sb.toString());
			}
			recordTurnAction(sb.toString());
		}
		return (rolls);
	}

	int sumDiceRoll(int[] dieRoll) {
		int roll = 0;
		if (dieRoll != null) {
			for (int i = 0; i < dieRoll.length; i++) {
				roll += dieRoll[i];
			}
		}
		return (roll);
	}

	int sumLastDiceRoll() {
		int roll = 0;
		if (lastDiceRoll != null) {
			for (int i = 0; i < lastDiceRoll.length; i++) {
				roll += lastDiceRoll[i];
			}
		}
		return (roll);
	}

	int[] getLastDiceRoll() {
		return (lastDiceRoll);
	}

	/**
	 * Resolves a human's tap on an occupied zone. The five dice zones open the roll panel with the
	 * player's caveman count there, and huts and cards open the buy panel; those paths return and
	 * finish through the panels later. Lovehut, Bench and Field grant 1 unless the player already
	 * has 10 cavemen, 12 tools or 10 production, and then finish at once.
	 */
	private void processTouchEmployment(Zone z) {
		if (z.getZone() == Game.ZONES.Meadow) {
			touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
			rollDicePanel.prep(game.getCurrentPlayer(), z, z
					.getPopulationForPlayer(game.getCurrentPlayer()));
			rollDicePanel.show();
			return;
		} else if (z.getZone() == Game.ZONES.Forest) {
			touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
			rollDicePanel.prep(game.getCurrentPlayer(), z, z
					.getPopulationForPlayer(game.getCurrentPlayer()));
			rollDicePanel.show();
			return;
		} else if (z.getZone() == Game.ZONES.Claypit) {
			touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
			rollDicePanel.prep(game.getCurrentPlayer(), z, z
					.getPopulationForPlayer(game.getCurrentPlayer()));
			rollDicePanel.show();
			return;
		} else if (z.getZone() == Game.ZONES.Quarry) {
			touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
			rollDicePanel.prep(game.getCurrentPlayer(), z, z
					.getPopulationForPlayer(game.getCurrentPlayer()));
			rollDicePanel.show();
			return;
		} else if (z.getZone() == Game.ZONES.River) {
			touchMode = TOUCH_MODE.ROLL_DICE_PANEL;
			rollDicePanel.prep(game.getCurrentPlayer(), z, z
					.getPopulationForPlayer(game.getCurrentPlayer()));
			rollDicePanel.show();
			return;
		} else if (z.getZone() == Game.ZONES.Lovehut) {
			if (game.getCurrentPlayer().getPopulation() < 10) {
				z.giveResource(game.getCurrentPlayer(), 1);
			} else {
				Toast.makeText(getApplicationContext(), "Already have 10 cavemen", Toast.LENGTH_SHORT).show();
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
						+ " already has 10 Cavemen");
			}
		} else if (z.getZone() == Game.ZONES.Bench) {
			if (game.getCurrentPlayer().playerResources[RESOURCE.Tool.ordinal()] < 12) {
				z.giveResource(game.getCurrentPlayer(), 1);
			} else {
				Toast.makeText(getApplicationContext(), "Already has 12 tools", Toast.LENGTH_SHORT).show();
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
						+ " already has 12 Tools");
			}
		} else if (z.getZone() == Game.ZONES.Field) {
			if (game.getCurrentPlayer().getProduction() < 10) {
				z.giveResource(game.getCurrentPlayer(), 1);
			} else {
				Toast.makeText(getApplicationContext(), "Already at 10 food production",
						Toast.LENGTH_SHORT).show();
				recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName())
						+ " already has 10 Crops");
			}
		} else if ((z.getZone() == Game.ZONES.Hut1)
				|| (z.getZone() == Game.ZONES.Hut2)
				|| (z.getZone() == Game.ZONES.Hut3)
				|| (z.getZone() == Game.ZONES.Hut4)) {
			buyPanel.prepResources(game.getCurrentPlayer());
			buyPanel.show(
					game.peekTopBuilding(z.getBuildingOrCardSlotIndex()), z);
			touchMode = TOUCH_MODE.BUY_PANEL;
			return;
		} else if ((z.getZone() == Game.ZONES.Card1)
				|| (z.getZone() == Game.ZONES.Card2)
				|| (z.getZone() == Game.ZONES.Card3)
				|| (z.getZone() == Game.ZONES.Card4)) {
			buyPanel.prepResources(game.getCurrentPlayer());
			Card c = game.getCard(z.getBuildingOrCardSlotIndex());
			if (z.getBuildingOrCardSlotIndex() == 0)
				c.setCost(ResourceCost.ANY1TO1);
			else if (z.getBuildingOrCardSlotIndex() == 1)
				c.setCost(ResourceCost.ANY2TO2);
			else if (z.getBuildingOrCardSlotIndex() == 2)
				c.setCost(ResourceCost.ANY3TO3);
			else if (z.getBuildingOrCardSlotIndex() == 3)
				c.setCost(ResourceCost.ANY4TO4);
			buyPanel.show(c, z);
			touchMode = TOUCH_MODE.BUY_PANEL;
			return;
		}
		playerEmploymentFinished(z);
	}

	/**
	 * Finishes one step of employment or feeding. With a zone, it clears that zone for the player.
	 * When the player has no active zones left, play moves to the next player, and a wrap back to
	 * the starting player begins feeding. With null, one player's feeding is finished: the next
	 * player feeds, or a full wrap starts a new round.
	 */
	public void playerEmploymentFinished(Zone z) {
		if (z != null) {
			z.removePopulationForPlayer(game.getCurrentPlayer());
			z.setActive(false, false);
			Log.v("DawnOfMan", "playerEmploymentFinished for " + game.getCurrentPlayer().getName() + ": playerHasActiveZones = " + game.playerHasActiveZones(game.getCurrentPlayer()));
			if (!game.playerHasActiveZones(game.getCurrentPlayer())) {
				game.getCurrentPlayer().hideSymbols(dom);
				game.nextPlayer();
				if (game.getCurrentPlayerIndex() == game.getStartingPlayerIndex()) {
					// All players have finished employment: computers are fed automatically, then
					// the player who is current receives production and the feeding panel opens.
					game.clearPopulation();
					Player p = game.getCurrentPlayer();
					if (p instanceof AndroidPlayerBase) {
						if (processAndroidPlayerFeeding()) {
							Log.v("DawnOfMan", "illegal player feeding done 3");
						}
					}
					p = game.getCurrentPlayer();
					p.addToResource(dom, RESOURCE.Food, p.getProduction(), true);
					recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName())
							+ " Receives " + p.getProduction() + " "
							+ RESOURCE.Food.name() + " from "
							+ RESOURCE.Crops.name());
					if (isShowTurnLogAlways) {
						showTurnLog(game.getCurrentPlayerIndex());
					}
					setTitle(game.getCurrentPlayer().getName()
							+ " (" + game.getCurrentPlayer().getColor().name()
							+ "): Feed Cavemen");
					buyPanel.prepResources(p);
					buyPanel.show();
					touchMode = TOUCH_MODE.BUY_PANEL;
				} else {
					game.getCurrentPlayer().showSymbols(dom);
					if (game.getCurrentPlayer() instanceof AndroidPlayerBase && processAndroidPlayerEmployment(true)) {
						game.clearPopulation();
						Player p = game.getCurrentPlayer();
						if (p instanceof AndroidPlayerBase) {
							if (processAndroidPlayerFeeding()) {
								Log.v("DawnOfMan", "illegal player feeding done 1");
							}
						}
						p = game.getCurrentPlayer();
						p.addToResource(dom, RESOURCE.Food, p.getProduction(), true);
						recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName())
								+ " Receives " + p.getProduction() + " "
								+ RESOURCE.Food.name() + " from "
								+ RESOURCE.Crops.name());
						if (isShowTurnLogAlways)
							showTurnLog(game.getCurrentPlayerIndex());
						setTitle(game.getCurrentPlayer().getName()
								+ " (" + game.getCurrentPlayer().getColor().name()
								+ "): Feed Cavemen");
						buyPanel.prepResources(game.getCurrentPlayer());
						buyPanel.show();
						touchMode = TOUCH_MODE.BUY_PANEL;
					} else if (touchMode != TOUCH_MODE.PICK_RANDOM) {
						Log.v("DawnOfMan", "nextPlayerForEmployment " + game.getCurrentPlayer().getName());
						dom.nextPlayerForEmployment();
					} else {
						Log.v("DawnOfMan", "skipping nextPlayerForEmployment " + game.getCurrentPlayer().getName());
					}
				}
			}
		} else {
			game.nextPlayer();
			if (game.getCurrentPlayerIndex() != game.getStartingPlayerIndex()) {
				Player p = game.getCurrentPlayer();
				boolean done = false;
				// Computer players feed automatically. If that loop wraps to the starting player,
				// done skips the panel and falls through to the new round.
				if (p instanceof AndroidPlayerBase) {
					if (processAndroidPlayerFeeding()) {
						done = true;
					}
				}
				if (!done) {
					p = game.getCurrentPlayer();
					p.addToResource(dom, RESOURCE.Food, p.getProduction(), true);
					recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName())
							+ " Receives " + p.getProduction() + " "
							+ RESOURCE.Food.name() + " from "
							+ RESOURCE.Crops.name());
					if (isShowTurnLogAlways) {
						showTurnLog(game.getCurrentPlayerIndex());
					}
					setTitle(game.getCurrentPlayer().getName()
							+ " (" + game.getCurrentPlayer().getColor().name()
							+ "): Feed Cavemen");
					buyPanel.prepResources(p);
					buyPanel.show();
					touchMode = TOUCH_MODE.BUY_PANEL;
					return;
				}
			}
			turnLog.nextTurn();
			// Rotates the starting seat one place: the current player is set to the old starting
			// player, advanced once, and that player becomes the new starter. With 4 players, a
			// starter of 2 becomes 3.
			game.setCurrentPlayerIndex(game.getStartingPlayerIndex());
			game.nextPlayer();
			game.setStartingPlayerIndex(game.getCurrentPlayerIndex());
			game.refillCards();
			game.resetToolUse();
			// The game ends when Game reports an empty card deck or an empty building stack.
			// Otherwise a new placement round begins, with computers placing first when they are
			// current.
			if (game.isCardDeckEmpty()) {
				setTitle("GAME OVER");
				gameOver(false);
			} else if (game.isBuildingStackEmpty()) {
				setTitle("GAME OVER");
				gameOver(false);
			} else {
				setTitle("Dawn Of Man");
				if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
					if (processConsecutiveAndroidPlayersForPlacement()) {
						startEmployment();
					} else {
						game.getCurrentPlayer().showSymbols(dom);
						nextPlayer();
					}
				} else {
					game.getCurrentPlayer().showSymbols(dom);
					nextPlayer();
				}
			}
		}
	}

	/**
	 * Chains the pick icons from right to left: the first aligns to the parent's right edge and
	 * each later icon sits LEFT_OF the previous one by view id. A lastId of 0 means none has been
	 * placed yet, which works because the ids start at 6660.
	 */
	private void recalcPickResources() {
		LayoutParams rParams;
		int lastId = 0;
		ImageView iv;
		for (int i = 0; i < arrayPickResource.size(); i++) {
			iv = arrayPickResource.get(i);
			rParams = new RelativeLayout.LayoutParams(
					bmPickResource[arrayIntPickResource.get(i)].getWidth(),
					bmPickResource[arrayIntPickResource.get(i)].getHeight());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setAdjustViewBounds(false);
			rParams.rightMargin = xC(50);
			rParams.addRule(RelativeLayout.CENTER_VERTICAL);
			if (lastId == 0) {
				rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				rParams.addRule(RelativeLayout.LEFT_OF, lastId);
			}
			rParams.topMargin = yC(5);
			iv.setLayoutParams(rParams);
			lastId = iv.getId();
		}
	}

	/**
	 * Grants one picked resource to pickResourcePlayer. Tools stop at 12 and Crops at 10; a capped
	 * pick is lost but still uses the turn. Returns true when picking is over, which lets the
	 * caller finish the zone's employment. Returns false while more picks are due.
	 */
	private boolean processResourcePick(int i, ImageView iv, Game.RESOURCE resource) {
		boolean result = false;
		recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(),
						pickResourcePlayer.getName()) + " For "
						+ lastResourceSelectionZone.name() + " picks "
						+ resource.name());
		switch (resource) {
		case Wood:
		case Brick:
		case Stone:
		case Gold:
			pickResourcePlayer.addToResource(dom, resource, 1, true);
			recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(), pickResourcePlayer.getName()) + " For " + lastResourceSelectionZone.name() + " receives 1 " + resource.name());
			break;
		case Tool:
			if (pickResourcePlayer.getResourceCount(RESOURCE.Tool) >= 12) {
				Toast.makeText(getApplicationContext(),
						pickResourcePlayer.getName() + " ("
								+ pickResourcePlayer.getColor().name()
								+ "): Already has 12 Tools", Toast.LENGTH_SHORT).show();
				recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(), pickResourcePlayer.getName()) + " already has 12 Tools");
				break;
			}
			pickResourcePlayer.addToResource(dom, resource, 1, true);
			recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(), pickResourcePlayer.getName())
					+ " For " + lastResourceSelectionZone.name() + " receives 1 " + RESOURCE.Tool.name());
			break;
		case Crops:
			if (pickResourcePlayer.getResourceCount(RESOURCE.Crops) >= 10) {
				Toast.makeText(getApplicationContext(),
						pickResourcePlayer.getName() + " ("
								+ pickResourcePlayer.getColor().name()
								+ "): Already has 10 Crops", Toast.LENGTH_SHORT).show();
				recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(),
								pickResourcePlayer.getName())
								+ " already has 10 Crops");
				break;
			}
			dom.updateProdMarker(pickResourcePlayer.getPlayerIndex(), 1);
			recordTurnAction(colorSpan(pickResourcePlayer.getColor().ordinal(), pickResourcePlayer.getName())
					+ "For " + lastResourceSelectionZone.name() + " receives 1 " + RESOURCE.Crops.name());
			break;
		}
		// Random round: the chosen icon is removed from all three aligned lists and from the
		// layout, then the pick passes to the next seat, wrapping to 0.
		if (isPickRandom) {
			lastResourceSelectionList.remove(i);
			arrayPickResource.remove(i);
			arrayIntPickResource.remove(i);
			vPlayerInputArea.removeView(iv);
			recalcPickResources();
			int pIndex = pickResourcePlayer.getPlayerIndex() + 1;
			if (pIndex >= game.getNumPlayers()) {
				pIndex = 0;
			}
			if (pIndex == startingPickResourcePlayer) {
				if (logDebug) {
					Log.v("DawnOfMan", "at end for PICK_RANDOM (" + pickResourcePlayer.getName() + ")");
				}
				touchMode = TOUCH_MODE.EMPLOYMENT;
				game.getZone(lastResourceSelectionZone).removePopulationForPlayer(game.getCurrentPlayer());
				if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
					game.activatePlayerPopulatedZones(game.getCurrentPlayer(), true);
					// If the computer's employment leaves a new random round open, false keeps the
					// caller from finishing employment now.
					if (!processAndroidPlayerEmployment(false) && touchMode == TOUCH_MODE.PICK_RANDOM) {
						if (logDebug) {
							Log.v("DawnOfMan", "Next player (" + game.getCurrentPlayer().getName() + ") is Android and PICK_RANDOM");
						}
						return (result);
					}
				} else {
					game.hidePopulationHighlights(game.getCurrentPlayer());
					nextPlayerForEmployment();
					if (logDebug) {
						Log.v("DawnOfMan", "Next player (" + game.getCurrentPlayer().getName() + ") is Human");
					}
				}
				result = true;
			} else {
				pickResourcePlayer = game.getPlayer(pIndex);
				if (pickResourcePlayer instanceof AndroidPlayerBase) {
					if (logDebug) {
						Log.v("DawnOfMan", "Still picking resources, next player is Android (" + pickResourcePlayer.getName() + ")");
					}
					if (processAndroidSelectResource(lastResourceSelectionZone)) {
						if (logDebug) {
							Log.v("DawnOfMan", "at end for picking resources (" + pickResourcePlayer.getName() + ")");
						}
						return (result = true);
					}
				} else {
					if (logDebug) {
						Log.v("DawnOfMan", "Still picking resources, next player is Human (" + pickResourcePlayer.getName() + ")");
					}
				}
				tvPickResource.setText(pickResourcePlayer.getName() + " (" + pickResourcePlayer.getColor() + "): ");
				game.deactivateAllZones(true);
				game.getCurrentPlayer().hideSymbols(this);
				pickResourcePlayer.updateToPlayer(this);
				pickResourcePlayer.showSymbols(this);
			}
		} else {
			// Pick two: the same player picks again until the second pick, which reactivates the
			// player's occupied zones.
			pickResourceCount++;
			if (pickResourceCount == 2) {
				game.activatePlayerPopulatedZones(game.getCurrentPlayer(), true);
				result = true;
			}
		}
		return (result);
	}

	public void promptForAny2Resources() {
		promptForAny2Resources(false);
	}

	/**
	 * Offers wood, brick, stone and gold (indices 0 to 3) with ids 6660 to 6663, then shows the
	 * input page. When not restoring, the index list is cleared first.
	 */
	public void promptForAny2Resources(boolean fromRestore) {
		dom.touchMode = TOUCH_MODE.PICK_2;
		clearPlayerInputArea();
		arrayPickResource.clear();
		if (!fromRestore) {
			arrayIntPickResource.clear();
		}
		LayoutParams params;
		StateListDrawable sld;
		ImageView iv;
		for (int i = 0; i < 4; i++) {
			iv = new ImageView(this);
			params = new RelativeLayout.LayoutParams(bmPickResource[i].getWidth(), bmPickResource[i].getHeight());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setAdjustViewBounds(false);
			sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_pressed },new BitmapDrawable(bmPickResourceFlash[i]));
			sld.addState(new int[] {}, new BitmapDrawable(bmPickResource[i]));
			iv.setImageDrawable(sld);
			iv.setLayoutParams(params);
			iv.setId(i + 6660);
			vPlayerInputArea.addView(iv);
			iv.setOnClickListener(pickResourceCallback);
			arrayPickResource.add(iv);
			arrayIntPickResource.add(i);
		}
		recalcPickResources();
		
		tvPickResource.setText(game.getCurrentPlayer().getName() + " (" + game.getCurrentPlayer().getColor().name() + "): ");
		vPlayerInputArea.addView(tvPickResource);
		hsvPlayerArea.show(2);
		pickResourceCount = 0;
	}

	public void promptForRandomResources() {
		promptForRandomResources(false);
	}

	/**
	 * Opens a random pick round. A new round rolls one die from 0 to 5 per player, and each roll
	 * adds one offered resource. A restore rebuilds the icons from the stored indices without
	 * adding to the lists. pickResourcePlayer must be set before this call, because the prompt
	 * names that player.
	 */
	public void promptForRandomResources(boolean fromRestore) {
		dom.touchMode = TOUCH_MODE.PICK_RANDOM;
		clearPlayerInputArea();
		arrayPickResource.clear();
		if (!fromRestore) {
			arrayIntPickResource.clear();
			lastResourceSelectionList.clear();
		}
		int roll;
		StringBuffer sb = new StringBuffer();
		if (!fromRestore) {
			for (int i = 0; i < game.getNumPlayers(); i++) {
				// Example: a random value of 0.5 gives roll 3, which offers Gold.
				roll = (int) (6 * Math.random());
				sb.append(prepRandomResource(roll, i, true));
			}
		} else {
			for (int i = 0; i < arrayIntPickResource.size(); i++) {
				roll = arrayIntPickResource.get(i);
				sb.append(prepRandomResource(roll, i, false));
			}
		}
		if (!fromRestore) {
			recordTurnAction(colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName()) + " rolls: " + sb.toString());
		}
		recalcPickResources();
		tvPickResource.setText(pickResourcePlayer.getName() + " (" + pickResourcePlayer.getColor().name() + "): ");
		vPlayerInputArea.addView(tvPickResource);
		hsvPlayerArea.show(2);
		game.deactivateAllZones(true);
		game.getCurrentPlayer().hideSymbols(this);
		pickResourcePlayer.updateToPlayer(this);
		pickResourcePlayer.showSymbols(this);
	}

	/**
	 * Builds one pick icon with a pressed-state flash. Its id is 6660 plus the player index, which
	 * recalcPickResources uses to chain the layout. Returns the resource name with a trailing
	 * space for the roll log.
	 */
	private String prepRandomResource(int roll, int playerIndex, boolean populate) {
		LayoutParams params;
		ImageView iv;
		StateListDrawable sld;
		iv = new ImageView(this);
		params = new RelativeLayout.LayoutParams(bmPickResource[roll].getWidth(), bmPickResource[roll].getHeight());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setAdjustViewBounds(false);
		iv.setLayoutParams(params);
		sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(bmPickResourceFlash[roll]));
		sld.addState(new int[] {}, new BitmapDrawable(bmPickResource[roll]));
		iv.setImageDrawable(sld);
		iv.setId(playerIndex + 6660);
		vPlayerInputArea.addView(iv);
		iv.setOnClickListener(pickResourceCallback);
		arrayPickResource.add(iv);
		if (populate) {
			arrayIntPickResource.add(roll);
			lastResourceSelectionList.add(pickRandomResourceRefs[roll]);
		}
		return (pickRandomResourceRefs[roll].name() + " ");
	}

	/**
	 * The callback is copied before clearPlayerInputArea nulls the field, so the callback can
	 * still run and may itself build a new prompt.
	 */
	View.OnClickListener promptPositiveCallback = new View.OnClickListener() {
		public void onClick(View v) {
			PromptCallback cb = positivePromptCallback;
			clearPlayerInputArea();
			cb.onClick();
		}
	};
	View.OnClickListener promptNegativeCallback = new View.OnClickListener() {
		public void onClick(View v) {
			PromptCallback cb = negativePromptCallback;
			clearPlayerInputArea();
			cb.onClick();
		}
	};
	/**
	 * Ends a human's placement turn. It requires at least one caveman placed, logs the count in
	 * lastTouchedZone, and advances past players with none left. If all players are out,
	 * employment starts. Otherwise computers place, or the next human is set up.
	 */
	PromptCallback donePlacingPopulation = new PromptCallback() {
		public boolean onClick() {
			if (game.getCurrentPlayer().hasPlacedPopulation()) {
				recordTurnAction(
						colorSpan(game.getCurrentPlayer().getColor().ordinal(),game.getCurrentPlayer().getName()) + " Places " + lastTouchedZone.getPopulationForPlayer(game.getCurrentPlayer()) + " Cavemen at " + lastTouchedZone.zone.name());
				int rcount = game.getNumPlayers();
				game.getCurrentPlayer().hideSymbols(dom);
				game.nextPlayer();
				while (!game.getCurrentPlayer().hasPopulationLeft()) {
					rcount--;
					if (rcount == 0) {
						startEmployment();
						return (true);
					} else {
						game.nextPlayer();
					}
				}
				if (game.getCurrentPlayer() instanceof AndroidPlayerBase) {
					game.deactivateAllZones(true);
					game.hidePopulationHighlights(game.getCurrentPlayer());
					if (processConsecutiveAndroidPlayersForPlacement()) {
						startEmployment();
						return (true);
					} else {
						game.getCurrentPlayer().showSymbols(dom);
						nextPlayer();
					}
				} else {
					game.getCurrentPlayer().showSymbols(dom);
					nextPlayer();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Must place at least 1 caveman",
						Toast.LENGTH_SHORT).show();
				createPrompt("Done", donePlacingPopulation, null, null,
						"Press Done when finished");
			}
			return (true);
		}
	};

	public interface PromptCallback {
		public boolean onClick();
	}

	/**
	 * Finds the tapped icon and maps its stored index to a resource in pickRandomResourceRefs
	 * order. When the pick says the selection is still open, it returns. Otherwise the input area
	 * is cleared and employment of buyPanel.zone, the zone that started the pick, is finished.
	 */
	View.OnClickListener pickResourceCallback = new View.OnClickListener() {
		public void onClick(View v) {
			ImageView iv;
			int i;
			for (i = 0; i < arrayPickResource.size(); i++) {
				iv = arrayPickResource.get(i);
				int index = arrayIntPickResource.get(i);
				if (v != iv) {
					continue;
				}
				switch (index) {
				case 0:
					if (!processResourcePick(i, iv, RESOURCE.Wood)) {
						return;
					}
					break;
				case 1:
					if (!processResourcePick(i, iv, RESOURCE.Brick)) {
						return;
					}
					break;
				case 2:
					if (!processResourcePick(i, iv, RESOURCE.Stone)) {
						return;
					}
					break;
				case 3:
					if (!processResourcePick(i, iv, RESOURCE.Gold)) {
						return;
					}
					break;
				case 4:
					if (!processResourcePick(i, iv, RESOURCE.Tool)) {
						return;
					}
					break;
				case 5:
					if (!processResourcePick(i, iv, RESOURCE.Crops)) {
						return;
					}
					break;
				}
				break;
			}
			clearPlayerInputArea();
			dom.touchMode = TOUCH_MODE.EMPLOYMENT;
			dom.playerEmploymentFinished(buyPanel.zone);
		}
	};

	public void processResourceSelection(Game.ZONES zone) {
	}

	public void createPrompt(String positiveText, PromptCallback positiveCB, String negativeText, PromptCallback negativeCB, String prompt) {
		createPrompt(positiveText, positiveCB, negativeText, negativeCB, prompt, false);
	}

	/**
	 * Rebuilds the input page. The positive button gets id 666 and the negative button id 667,
	 * placed to its right. The prompt text goes right of whichever button exists. Nulls or empty
	 * strings leave a part out. The page is then scrolled into view.
	 */
	public void createPrompt(String positiveText, PromptCallback positiveCB, String negativeText, PromptCallback negativeCB, String prompt, boolean setAsTitle) {
		clearPlayerInputArea();
		if ((positiveText != null) && (positiveText.length() > 0)) {
			positivePromptButton = new Button(this);
			positivePromptButton.setId(666);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = xC(10);
			params.rightMargin = xC(10);
			params.topMargin = xC(10);
			params.bottomMargin = xC(10);
			positivePromptButton.setPadding(xC(10), yC(10), xC(10), yC(10));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			positivePromptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(35));
			positivePromptButton.setText(positiveText);
			positivePromptButton.setOnClickListener(promptPositiveCallback);
			positivePromptCallback = positiveCB;
			vPlayerInputArea.addView(positivePromptButton, params);
		}
		if ((negativeText != null) && (negativeText.length() > 0)) {
			negativePromptButton = new Button(this);
			negativePromptButton.setId(667);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = xC(10);
			negativePromptButton.setPadding(xC(10), yC(10), xC(10), yC(10));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			if ((positiveText != null) && (positiveText.length() > 0)) {
				params.addRule(RelativeLayout.RIGHT_OF, 666);
			}
			negativePromptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(35));
			negativePromptButton.setText(negativeText);
			negativePromptButton.setOnClickListener(promptNegativeCallback);
			negativePromptCallback = negativeCB;
			vPlayerInputArea.addView(negativePromptButton, params);
		}
		if ((prompt != null) && (prompt.length() > 0)) {
			TextView tvPrompt = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = xC(20);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			if ((negativeText != null) && (negativeText.length() > 0)) {
				params.addRule(RelativeLayout.RIGHT_OF, 667);
			} else if ((positiveText != null) && (positiveText.length() > 0)) {
				params.addRule(RelativeLayout.RIGHT_OF, 666);
			}
			tvPrompt.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvPrompt.setGravity(Gravity.CENTER);
			tvPrompt.setText("12");
			tvPrompt.setTextColor(Color.BLACK);
			tvPrompt.setShadowLayer(6, 0, 0, Color.CYAN);
			tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, yC(35));
			tvPrompt.setText(prompt);
			vPlayerInputArea.addView(tvPrompt, params);
		}
		hsvPlayerArea.show(2);
		if (setAsTitle) {
			this.setTitle(prompt);
		}
	}

	/**
	 * Detaches the button listeners and nulls the stored callbacks, so a stale button cannot fire
	 * an old action. Removing all views also drops tvPickResource, which is why the pick prompts
	 * add it back.
	 */
	public void clearPlayerInputArea() {
		positivePromptCallback = null;
		negativePromptCallback = null;
		if (positivePromptButton != null) {
			positivePromptButton.setOnClickListener(null);
		}
		if (negativePromptButton != null) {
			negativePromptButton.setOnClickListener(null);
		}
		positivePromptButton = null;
		negativePromptButton = null;
		vPlayerInputArea.removeAllViews();
	}

	/**
	 * Sorts player indices by score, highest first, swapping index and score together. Winners are
	 * every player tied with the top score; the rest go to alsoRans in sorted order. Example:
	 * scores [30,45,45,10] give winners [1,2] and alsoRans [0,3].
	 */
	public void determineWinners(ArrayList<Integer> winners, ArrayList<Integer> alsoRans) {
		int numPlayers = game.getNumPlayers();
		int[] sortedPlayerIndicies = new int[numPlayers];
		int[] sortedPlayerScores = new int[numPlayers];
		for (int i = 0; i < numPlayers; i++) {
			sortedPlayerIndicies[i] = i;
			sortedPlayerScores[i] = game.getPlayer(i).getScore();
		}
		for (int i = 0; i < numPlayers - 1; i++) {
			for (int j = i + 1; j < numPlayers; j++) {
				if (sortedPlayerScores[j] > sortedPlayerScores[i]) {
					int holdIndex = sortedPlayerIndicies[i];
					sortedPlayerIndicies[i] = sortedPlayerIndicies[j];
					sortedPlayerIndicies[j] = holdIndex;
					int holdScore = sortedPlayerScores[i];
					sortedPlayerScores[i] = sortedPlayerScores[j];
					sortedPlayerScores[j] = holdScore;
				}
			}
		}
		int highScore = sortedPlayerScores[0];
		winners.clear();
		alsoRans.clear();
		winners.add(sortedPlayerIndicies[0]);
		for (int i = 1; i < numPlayers; i++) {
			if (sortedPlayerScores[i] == highScore) {
				winners.add(sortedPlayerIndicies[i]);
			} else {
				alsoRans.add(sortedPlayerIndicies[i]);
			}
		}
		Player p;
		if (logGameEvents) {
			StringBuffer sb = new StringBuffer();
			sb.append("WINNERS: ");
			for (int i = 0; i < winners.size(); i++) {
				p = game.getPlayer(winners.get(i));
				sb.append(p.getName() + " (" + p.getColor().name() + ") "
						+ p.getScore());
				if (i < winners.size() - 1)
					sb.append(", ");
			}
			Log.v("DawnOfMan", sb.toString());
			sb.setLength(0);
			sb.append("LOSERS: ");
			for (int i = 0; i < alsoRans.size(); i++) {
				p = game.getPlayer(alsoRans.get(i));
				sb.append(p.getName() + " (" + p.getColor().name() + ") "
						+ p.getScore());
				if (i < alsoRans.size() - 1)
					sb.append(", ");
			}
		}
	}

	/**
	 * Adds end-game points for each player. For each victory type from Tools to Crops: total times
	 * multiplier. For symbols: the count of distinct symbols held once or twice, squared, plus
	 * doubled symbols scored by extraSetSquareScoring. Then one point per wood, brick, stone and
	 * gold. Example: 5 distinct symbols with 2 doubled score 25+2, or 25+4 with
	 * extraSetSquareScoring.
	 */
	public void doFinalScoring() {
		for (int i = 0; i < game.getNumPlayers(); i++) {
			Player p = game.getPlayer(i);
			recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " has " + p.getScore() + " victory points");
			int additive;
			for (int j = VICTORY_TYPE.Tools.ordinal(); j <= VICTORY_TYPE.Crops.ordinal(); j++) {
				additive = p.getPlayerTotal(j)
						* p.getPlayerTotalMultiplier(j);
				recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + additive + " points for "
						+ Card.getVictoryTypeFromOrdinal(j) + " [" + p.getPlayerTotal(j) + " x " + p.getPlayerTotalMultiplier(j) + "]");
				p.addToScore(additive);
				// Each addToScore is followed by a zero-change update, so the marker follows the
				// new total.
				dom.updateScoreMarker(i, 0);
			}
			int singleCount = 0;
			int doubleCount = 0;
			for (int j = Card.SYMBOL_TYPE.Tablet.ordinal(); j <= Card.SYMBOL_TYPE.Flute
					.ordinal(); j++) {
				if (p.countSymbols(j) == 1) {
					singleCount++;
				}
				if (p.countSymbols(j) == 2) {
					doubleCount++;
					singleCount++;
				}
			}
			int singleAdditive = singleCount * singleCount;
			recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + singleAdditive + " points for SYMBOLS [" + singleCount + " x " + singleCount + "]");
			int doubleAdditive;
			if (extraSetSquareScoring) {
				doubleAdditive = doubleCount * doubleCount;
				recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + doubleAdditive	+ " points for SYMBOLS extras [" + doubleCount + " x " + doubleCount + "]");
			} else {
				doubleAdditive = doubleCount;
				recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + doubleAdditive + " points for SYMBOLS extras [" + doubleCount + " x 1]");
			}
			p.addToScore(singleAdditive + doubleAdditive);
			dom.updateScoreMarker(i, 0);
			int resourceAdditive = 0;
			for (int j = Game.RESOURCE.Wood.ordinal(); j <= Game.RESOURCE.Gold
					.ordinal(); j++) {
				resourceAdditive += p.getResourceCount(j);
			}
			recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + resourceAdditive + " points for RESOURCES");
			p.addToScore(resourceAdditive);
			dom.updateScoreMarker(i, 0);
			recordTurnAction(colorSpan(p.getColor().ordinal(),p.getName()) + " " + p.getScore() + " Victory Points Total");
		}
	}

	/**
	 * Scores the game, breaks ties and shows the result. A restored game skips scoring and
	 * tiebreaks, because its saved scores already include them.
	 */
	public void gameOver(boolean fromRestore) {
		if (!fromRestore) {
			doFinalScoring();
		}
		ArrayList<Integer> winners = new ArrayList<Integer>();
		ArrayList<Integer> alsoRans = new ArrayList<Integer>();
		ArrayList<Integer> winnersAfterTiebreak = new ArrayList<Integer>();
		ArrayList<Integer> alsoRansAfterTiebreak = new ArrayList<Integer>();
		determineWinners(winners, alsoRans);
		if (fromRestore) {
			gameOver.initialize(winners, alsoRans);
			gameOver.show();
		} else {
			// Tied leaders add their tool, crop and caveman counts to their scores, and the
			// ranking is then computed again. -1 opens the whole-game turn log.
			if (winners.size() > 1) {
				for (int j = 0; j < winners.size(); j++) {
					Player pw = game.getPlayer(winners.get(j));
					recordTurnAction(colorSpan(pw.getColor().ordinal(),pw.getName()) + " TieBreak: "
							+ pw.getResourceCount(Game.RESOURCE.Tool) + " points for " + Game.RESOURCE.Tool.name());
					pw.addToScore(pw.getResourceCount(Game.RESOURCE.Tool));
					dom.updateScoreMarker(pw.getPlayerIndex(), 0);
					recordTurnAction(colorSpan(pw.getColor().ordinal(),pw.getName()) + " TieBreak: "
							+ pw.getResourceCount(Game.RESOURCE.Crops) + " points for " + Game.RESOURCE.Crops.name());
					pw.addToScore(pw.getResourceCount(Game.RESOURCE.Crops));
					dom.updateScoreMarker(pw.getPlayerIndex(), 0);
					recordTurnAction(colorSpan(pw.getColor().ordinal(),pw.getName()) + " TieBreak: "
							+ pw.getResourceCount(Game.RESOURCE.Caveman) + " points for " + Game.RESOURCE.Caveman.name());
					pw.addToScore(pw.getResourceCount(Game.RESOURCE.Caveman));
					dom.updateScoreMarker(pw.getPlayerIndex(), 0);
				}
				determineWinners(winnersAfterTiebreak, alsoRansAfterTiebreak);
				gameOver.initialize(winnersAfterTiebreak, alsoRansAfterTiebreak);
			} else {
				gameOver.initialize(winners, alsoRans);
			}
			gameOver.show();
			showTurnLog(-1);
		}
	}

	/**
	 * Input modes routed by onTouch. SUMMARY is an overlay that keeps the mode it covers in
	 * touchModeSaved.
	 */
	enum TOUCH_MODE {
		OFF, PLACEMENT, EMPLOYMENT, SUMMARY, BUY_PANEL, ROLL_DICE_PANEL, PICK_2, PICK_RANDOM
	}

	public final TOUCH_MODE getTouchMode() {
		return (touchMode);
	}

	public final void setTouchMode(TOUCH_MODE touchMode) {
		this.touchMode = touchMode;
	}

	public final TOUCH_MODE getTouchModeSaved() {
		return (touchModeSaved);
	}

	public final void setTouchModeSaved(TOUCH_MODE touchModeSaved) {
		this.touchModeSaved = touchModeSaved;
	}

	/**
	 * Starts over with the same setup. The save is deleted, and the current players' names, human
	 * flags and colors are written back to the configure preferences with "auto" set. Colors are
	 * mapped through ConfigureGame.cycleOrder by color ordinal. The splash screen is then launched
	 * and this activity finishes.
	 */
	public void newGame() {
		ProgressDialog pDia = new ProgressDialog(this, 0);
		pDia.setTitle("Loading...");
		pDia.show();
		Save.removeSavedGame(dom);
		shouldSaveGame = false; // the abandoned game is not saved again when finish() pauses
		SharedPreferences sp = getSharedPreferences("DawnOfMan_configureGame",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("auto", true);
		editor.putInt("numPlayers", game.getNumPlayers());
		for (int i = 0; i < game.getNumPlayers(); i++) {
			editor.putString("player" + i, game.getPlayer(i).getName());
			editor.putBoolean("human" + i, !(game.getPlayer(i) instanceof AndroidPlayerBase));
			editor.putInt("color" + i, ConfigureGame.cycleOrder[game.getPlayer(i).getColor().ordinal()]);
		}
		editor.commit();
		Intent intent = new Intent(this, Splash.class);
		intent.putExtra("savedGame", true);
		startActivity(intent);
		pDia.dismiss();
		dom.finish();
	}

	public void updateBuildingCount(int index) {
		tvBuildingCounts[index].setText(Integer.toString(game.getCountBuildings(index)));
	}

	public void updateCardCount() {
		tvCardCount.setText(Integer.toString(game.getCardCount()));
	}

	public void recordTurnAction(String msg) {
		recordTurnAction(msg, true);
	}

	/**
	 * The mark flag has no effect here; every message is appended to turnLog.
	 */
	public void recordTurnAction(String msg, boolean mark) {
		turnLog.addEvent(msg);
	}

	public TurnLog getTurnLog() {
		return (turnLog);
	}

	/**
	 * Opens the turn-log view only when the log has entries. A playerIndex of -1 opens it even
	 * when empty, which the game-over path uses.
	 */
	private void showTurnLog(int playerIndex) {
		if (turnLog.gameLogSize() != 0 || playerIndex == -1) {
			if (infoDialog == null) {
				infoDialog = new Info();
			}
			infoDialog.infoDialog(this, 2, playerIndex);
		}
	}

	/**
	 * Background colors indexed by player color ordinal, in the red, blue, green, yellow order of
	 * the marker arrays.
	 */
	protected String[] colors = { "#ff0000", "#0000ff", "#00ff00", "#ffff00" };

	/**
	 * Wraps text in an HTML span with the player's background color. Red and blue (indices 0 and
	 * 1) get white text, the others black. Example: colorSpan(1, "P") gives a span with background
	 * #0000ff, white text, around P.
	 */
	protected String colorSpan(int colorIndex, String text) {
		StringBuffer sb = new StringBuffer();
		String textColor = "#000000";
		if (colorIndex == 0 || colorIndex == 1 /* RED or BLUE */) {
			textColor = "#ffffff";
		}
		sb.append("<span style=\"background-color:").append(colors[colorIndex]).append(";color:").append(textColor).append("\">");
		sb.append(text).append("</span>");
		return (sb.toString());
	}

	/**
	 * Grows the text one step at a time from 1 until it fills 90% of the view's width or height,
	 * then steps back one. A width of 0 is treated as unlimited, so height alone limits it.
	 * Example: a 200 by 50 view allows 180 by 45.
	 */
	public static float setFontSize(TextView tv) {
		int width = tv.getWidth();
		if (width == 0)
			width = Integer.MAX_VALUE;
		int availableWidth = (int)(width - (width * 0.1));
		int height = tv.getHeight();
		int availableHeight = (int)(height - (height * 0.1));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
		int size = 1;
		String text = tv.getText().toString();
		Rect r = new Rect();
		while (true) {
			int textWidth = (int) (tv.getPaint().measureText(text) + 0.5);
			tv.getPaint().getTextBounds(text, 0, text.length(), r);
			int textHeight = (r.height() - r.top);
			if (textWidth < availableWidth && textHeight < availableHeight) {
				++size;
				tv.setTextSize(size);
			} else {
				break;
			}
		}
		--size;
		tv.setTextSize(size);
		return size;
	}
	
	public void markPlayer() {
		
	}
}
