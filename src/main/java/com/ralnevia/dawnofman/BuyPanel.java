/*
 * Builds and drives a full-screen purchase panel over dom.vMain in three modes: buying a card,
 * buying a building, or feeding the current player's population. The constructor creates every
 * view once. Each show variant sets the mode flags and the current card or building, then attaches
 * the views, and hide() detaches them by the same flags. prepResources must run before show,
 * because the cost checks read the held counts it snapshots into originalCounts. After that,
 * dispatchTouchEvent moves units into resourceCounts, toggles the cost marks, and enables BUY only
 * while isCostMet passes. The button listener deducts the chosen resources and hands control back
 * to dom.
 */
package com.ralnevia.dawnofman;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevia.dawnofman.Card.AWARD;
import com.ralnevia.dawnofman.Card.BENEFIT;
import com.ralnevia.dawnofman.Card.VICTORY_TYPE;

public class BuyPanel 
{
	
	/**
	 * Host activity. Every view is attached to its vMain, and it also carries the
	 * touch-confirmation flags, the touch mode and the turn log.
	 */
	private DawnOfMan dom;
	
	private ImageView ivBlankBoard;

	/**
	 * The four resource arrays here and below share one 0–3 order: wood, brick, stone, gold.
	 * resourceCounts, originalCounts and coordsResources are all indexed the same way.
	 */
	private String [] resourceStrings = {"Wood", "Brick", "Stone", "Gold"};
	Game.RESOURCE [] resourceRefs = {Game.RESOURCE.Wood, Game.RESOURCE.Brick, Game.RESOURCE.Stone, Game.RESOURCE.Gold};
	/**
	 * One population icon per player color, indexed by color ordinal. All four sit at the same
	 * spot, and show() and hide() pick only the current player's icon.
	 */
	private ImageView[] ivPopulation = new ImageView[4];
	private int[] intPopulation = {R.drawable.population_red_big, R.drawable.population_blue_big, R.drawable.population_green_big, R.drawable.population_yellow_big};
	
    /**
     * Set by the matching show call and read by the cost checks and the mark validators. It must
     * be non-null whenever isCard is true.
     */
    private Card card;
    private Building building;

	private TextView tvResourcesNeededLabel;
	private TextView tvResourcesNeededCount;
	private TextView tvPopulationCount;
    private TextView tvMessage;
    private TextView tvTitle;

	private ImageView ivFood;
	private TextView tvFoodCount;
	
	private ImageView ivBuilding;
	private TextView tvBuilding;
	private TextView tvBuildingCost;
	/**
	 * Five mark slots per state. The unchecked icons are attached when a building is drawn. The
	 * checked ones are positioned at the same spot but attached only when checkBuildingCost swaps
	 * them in.
	 */
	private ImageView[] ivBuildingCostResourceUnchecked = new ImageView[5];
	private ImageView[] ivBuildingCostResourceChecked = new ImageView[5];
	/**
	 * Index of the resource icon under the current press, or -1 for none. It records which flash
	 * overlay must be removed later.
	 */
	private int lastTouchDownIndex = -1;
	
	/**
	 * Gem slots for a card's cost. Only the first getCountMin() slots are positioned and shown.
	 */
	private ImageView[] ivGemsUnchecked = new ImageView[4];
	private ImageView [] ivGemsChecked = new ImageView[4];
	
	private ImageView ivCard;
	private TextView tvCardAward;
	private TextView tvCardBenefit;
	/**
	 * Up to three award icons. The roll-for-resource card uses all three: two dice plus the
	 * resource.
	 */
	private ImageView[] ivCardAward = new ImageView[3];
	private ImageView ivCardBenefit;
	
	private ImageView ivCardsEmpty;
	private ImageView ivBuildingsEmpty;
	
    private int [] intResources = {R.drawable.wood_buypanel, R.drawable.brick_buypanel, R.drawable.stone_buypanel, R.drawable.gold_buypanel};
	private int [] intResourceFlash = {R.drawable.wood_buypanel_flash, R.drawable.brick_buypanel_flash, R.drawable.stone_buypanel_flash, R.drawable.gold_buypanel_flash};
	/**
	 * Each row holds left, top, right and bottom in design coordinates. The constructor converts
	 * them in place to screen pixels, and the hit test relies on that.
	 */
	private int [][] coordsResources = { {19, 1007, 206, 1130}, {227, 1014, 414, 1130}, {451, 1014, 607, 1130}, {637, 998, 798, 1137} };
    /**
     * resourceCounts holds the units the player has chosen to spend. originalCounts holds the
     * units the player has, snapshotted by prepResources. The touch handler keeps each
     * resourceCounts entry between 0 and its originalCounts entry.
     */
    int [] resourceCounts = new int[4];
    int [] originalCounts = new int[4];
    private ImageView [] ivResources = new ImageView[4];
    private TextView [] tvResources = new TextView[4];
    private ImageView [] ivResourceFlash = new ImageView[4];
    
    /**
     * Mode flags: at most one is true. When both are false the panel is in feeding mode, and
     * hide() uses these flags to choose which extra views to detach.
     */
    private boolean isBuilding = false;
    private boolean isCard = false;

    private Button resetButton;
    private Button buyButton;
	private Button cancelButton;

	/**
	 * Cards and buildings are drawn at the same design position, since the panel shows only one at
	 * a time.
	 */
	public static final int cardX = 209;
	public static final int cardY = 487;
	public static final int buildingX = 209;
	public static final int buildingY = 487;
	/**
	 * Food shortfall for the feeding screen: population minus food, clamped at zero. Feeding
	 * requires spending exactly this many resource units.
	 */
	private int resourcesNeeded;
	
	/**
	 * Scales card- and building-local offsets into design coordinates. With 2.5, a local offset of
	 * 40 becomes 100.
	 */
	public  double multiplier = 2.5;
	/**
	 * Zone passed to show. The buy path credits it via giveResource, and playerEmploymentFinished
	 * receives it when the panel closes.
	 */
	Zone zone;
	
	/**
	 * Creates and positions every view once without attaching any of them. The show methods attach
	 * them later and hide removes them, so the same view objects are reused for every purchase.
	 */
	public BuyPanel(DawnOfMan d)
	{
		dom = d;
		
		ivBlankBoard = new ImageView(dom);
		ivBlankBoard.setImageBitmap(dom.bmBlankBoard);
		RelativeLayout.LayoutParams lpBlankBoard = new RelativeLayout.LayoutParams(dom.bmBlankBoard.getWidth(), dom.bmBlankBoard.getHeight());
		// xC and yC map design coordinates to screen coordinates. All margins and sizes in this
		// class go through them.
		lpBlankBoard.leftMargin = DawnOfMan.xC(0);
		lpBlankBoard.topMargin = DawnOfMan.yC(0);
		ivBlankBoard.setLayoutParams(lpBlankBoard);
		
		// Four count labels. prepResources and the touch handler later set each one to the
		// "spent/held" text.
		for (int j=0; j<4; j++)
		{
			tvResources[j] = new TextView(dom);
			tvResources[j].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tvResources[j].setGravity(Gravity.CENTER);
			tvResources[j].setText("");
			tvResources[j].setTextColor(Color.BLACK);
			tvResources[j].setShadowLayer(3, 2, 2, Color.BLACK);
			tvResources[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DawnOfMan.xC(240), DawnOfMan.yC(140));
			tvResources[j].setLayoutParams(params);
		}

		// these coordinates are for the numbers on the resource icons
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) tvResources[0].getLayoutParams();
        params0.leftMargin = DawnOfMan.xC(9);
        params0.topMargin = DawnOfMan.yC(875);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvResources[1].getLayoutParams();
        params1.leftMargin = DawnOfMan.xC(227);
        params1.topMargin = DawnOfMan.yC(875);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvResources[2].getLayoutParams();
        params2.leftMargin = DawnOfMan.xC(400);
        params2.topMargin = DawnOfMan.yC(875);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) tvResources[3].getLayoutParams();
        params3.leftMargin = DawnOfMan.xC(625);
        params3.topMargin = DawnOfMan.yC(875);

        // these are the actual resource icons
        for (int i=0; i<4; i++)
        {
        	// Converted in place, so from here on the array holds screen pixels. The icon margins
        	// below and getIndexFromTouch both use these converted values.
        	coordsResources[i][0] = DawnOfMan.xC(coordsResources[i][0]);
        	coordsResources[i][1] = DawnOfMan.yC(coordsResources[i][1]);
        	coordsResources[i][2] = DawnOfMan.xC(coordsResources[i][2]);
        	coordsResources[i][3] = DawnOfMan.yC(coordsResources[i][3]);
        	
            ivResources[i] = DawnOfMan.createScaledImageView(dom, intResources[i]);
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivResources[i].getLayoutParams();
    		params.leftMargin = coordsResources[i][0];
    		params.topMargin = coordsResources[i][1];

            // The flash overlay uses the same rectangle as its icon, so attaching it during a
            // press draws it directly over the icon.
            ivResourceFlash[i] = DawnOfMan.createScaledImageView(dom, intResourceFlash[i]);
    		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) ivResourceFlash[i].getLayoutParams();
    		params5.leftMargin = coordsResources[i][0];
    		params5.topMargin = coordsResources[i][1];
        }

        // The slot views must exist before buildCard, buildBuilding or blankBuilding touch them.
        makeCardSlot();
		makeBuildingSlot();     
                
        // buttons
		resetButton = new Button(dom);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DawnOfMan.yC(90));  // width, height
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		resetButton.setText("Do NOT Buy");
		resetButton.setPadding(DawnOfMan.xC(20), DawnOfMan.yC(20), DawnOfMan.xC(20), DawnOfMan.yC(20));     
		resetButton.setGravity(Gravity.CENTER);            	
		// This id lets the BUY button below anchor itself with LEFT_OF, which places it just left
		// of this button.
		resetButton.setId(111);
		params7.rightMargin = DawnOfMan.xC(10);
		params7.bottomMargin = DawnOfMan.xC(10);
		params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		resetButton.setLayoutParams(params7);
		
		buyButton = new Button(dom);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DawnOfMan.yC(90));  // width, height
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		buyButton.setText("BUY");
		buyButton.setPadding(DawnOfMan.xC(20), DawnOfMan.yC(20), DawnOfMan.xC(20), DawnOfMan.yC(20));     
		buyButton.setGravity(Gravity.CENTER);
		params8.rightMargin = DawnOfMan.xC(20);
		params8.bottomMargin = DawnOfMan.xC(10);
		params8.addRule(RelativeLayout.LEFT_OF, 111);
		params8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                    
		buyButton.setLayoutParams(params8);
                
		
		cancelButton = new Button(dom);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DawnOfMan.yC(90));  // width, height
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(38));
		cancelButton.setText("CANCEL");
		cancelButton.setPadding(DawnOfMan.xC(20), DawnOfMan.yC(20), DawnOfMan.xC(20), DawnOfMan.yC(20));     
		cancelButton.setGravity(Gravity.CENTER);
		params9.leftMargin = DawnOfMan.xC(20);
		params9.bottomMargin = DawnOfMan.xC(10);
		params9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);                    
		cancelButton.setLayoutParams(params9);
		
        
		// food (resources needed) stuff to the lower left
		ivFood = DawnOfMan.createScaledImageView(dom, R.drawable.food_card_icon_big);
		RelativeLayout.LayoutParams paramsFood = (RelativeLayout.LayoutParams) ivFood.getLayoutParams();
		paramsFood.leftMargin = DawnOfMan.xC(13);
		paramsFood.topMargin = DawnOfMan.yC(707);
		
		tvFoodCount = new TextView(dom);
		tvFoodCount.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvFoodCount.setGravity(Gravity.CENTER);
		tvFoodCount.setText("");
		tvFoodCount.setTextColor(Color.BLACK);
		tvFoodCount.setShadowLayer(3, 2, 2, Color.BLACK);
		tvFoodCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(DawnOfMan.xC(240), DawnOfMan.yC(140));
		params11.leftMargin = DawnOfMan.xC(183);
		params11.topMargin = DawnOfMan.yC(692);
		tvFoodCount.setLayoutParams(params11);
		
		
		// population stuff above the food
        for (int i=0; i<4; i++)
        {
            // All four player-color icons share one position, and only the current player's icon
            // is attached.
            ivPopulation[i] = DawnOfMan.createScaledImageView(dom, intPopulation[i]);
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPopulation[i].getLayoutParams();
    		params.leftMargin = DawnOfMan.xC(102);
    		params.topMargin = DawnOfMan.yC(538);
        }
		
		tvPopulationCount = new TextView(dom);
		tvPopulationCount.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvPopulationCount.setGravity(Gravity.CENTER);
		tvPopulationCount.setText("");
		tvPopulationCount.setTextColor(Color.BLACK);
		tvPopulationCount.setShadowLayer(3, 2, 2, Color.BLACK);
		tvPopulationCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(DawnOfMan.xC(240), DawnOfMan.yC(140));
		params12.leftMargin = DawnOfMan.xC(183);
		params12.topMargin = DawnOfMan.yC(538);
		tvPopulationCount.setLayoutParams(params12);
		
		
		
		// now the resources needed, right of the food
		tvResourcesNeededCount = new TextView(dom);
		tvResourcesNeededCount.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvResourcesNeededCount.setGravity(Gravity.CENTER);
		tvResourcesNeededCount.setText("");
		tvResourcesNeededCount.setTextColor(Color.BLACK);
		tvResourcesNeededCount.setShadowLayer(3, 2, 2, Color.BLACK);
		tvResourcesNeededCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(DawnOfMan.xC(240), DawnOfMan.yC(140));
		params13.leftMargin = DawnOfMan.xC(335);
		params13.topMargin = DawnOfMan.yC(692);
		tvResourcesNeededCount.setLayoutParams(params13);
		
		
		tvResourcesNeededLabel = new TextView(dom);
		tvResourcesNeededLabel.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvResourcesNeededLabel.setGravity(Gravity.CENTER);
		tvResourcesNeededLabel.setText("0");
		tvResourcesNeededLabel.setTextColor(Color.DKGRAY);
		tvResourcesNeededLabel.setShadowLayer(3, 2, 2, Color.DKGRAY);
		tvResourcesNeededLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(50));
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(DawnOfMan.xC(400), DawnOfMan.yC(140));
		params14.leftMargin = DawnOfMan.xC(485);
		params14.topMargin = DawnOfMan.yC(692);
		tvResourcesNeededLabel.setLayoutParams(params14);           
		// The initial "0" is replaced here, so the label reads as static text from then on.
		tvResourcesNeededLabel.setText("Resources Needed");

		
		
		//===================================
		// message box
		tvMessage = new TextView(dom);
		tvMessage.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvMessage.setGravity(Gravity.CENTER);
		// Placeholder text only: show and prepResources overwrite the message before it is
		// displayed.
		tvMessage.setText("0");
		tvMessage.setTextColor(Color.DKGRAY);
		tvMessage.setShadowLayer(3, 2, 2, Color.DKGRAY);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(50));
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(DawnOfMan.xC(750), DawnOfMan.yC(400));
		params15.leftMargin = DawnOfMan.xC(25);
		params15.topMargin = DawnOfMan.yC(100);
		tvMessage.setLayoutParams(params15);           
		
		
		
		
		for (int i=0; i<4; i++)
		{
			// Gems are created for all four slots up front. makeGems positions them per card and
			// showGems attaches them.
			ivGemsUnchecked[i] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			ivGemsChecked[i] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
		}
		
		
		
		// title (current player's name) - takes up center TOP of screen
		tvTitle = new TextView(dom);
		tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText("");
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setShadowLayer(3, 2, 2, Color.DKGRAY);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC(75));
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(DawnOfMan.xC(800), DawnOfMan.yC(140));
		params16.leftMargin = DawnOfMan.xC(0);
		params16.topMargin = DawnOfMan.yC(20);
		tvTitle.setLayoutParams(params16);
		
		
    	// Default checked icons for slots 0–3. buildBuilding replaces whichever slots a building's
    	// cost actually uses.
    	ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.wood_icon_big_checked);
    	ivBuildingCostResourceChecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.brick_icon_big_checked);
    	ivBuildingCostResourceChecked[2] = DawnOfMan.createScaledImageView(dom, R.drawable.stone_icon_big_checked);
    	ivBuildingCostResourceChecked[3] = DawnOfMan.createScaledImageView(dom, R.drawable.gold_icon_big_checked);
		
		

	}
	
	
	/**
	 * Attaches the card background at the card position and then shows the card's unchecked gems.
	 * The card field must already be set, because showGems reads its minimum cost.
	 */
	public void buildCardBase()
	{
		int x = cardX;
		int y = cardY;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCard.getLayoutParams();
		params.leftMargin = DawnOfMan.xC(x);
		params.topMargin = DawnOfMan.yC(y);
		dom.vMain.addView(ivCard, params);
		
		showGems();
	}
	
	/**
	 * Detaches every building-related view. Removing a view that is not attached has no effect, so
	 * this can run whether or not a building is currently drawn.
	 */
	public void blankBuilding()
	{
		dom.vMain.removeView(ivBuilding);
		dom.vMain.removeView(tvBuilding);
		for (int i=0; i<5; i++)
		{
			dom.vMain.removeView(ivBuildingCostResourceChecked[i]);
			dom.vMain.removeView(ivBuildingCostResourceUnchecked[i]);
			dom.vMain.removeView(tvBuildingCost);
		}
	}
	
	/**
	 * Detaches the award and benefit views. The award text is detached even when the current card
	 * never attached it.
	 */
	public void blankCard()
	{		
		for (int i=0; i<ivCardAward.length; i++)
			dom.vMain.removeView(ivCardAward[i]);
		dom.vMain.removeView(tvCardAward);
		dom.vMain.removeView(ivCardBenefit);
		dom.vMain.removeView(tvCardBenefit);
	}
	
	/**
	 * Detaching the background first lets buildCardBase add it again without the view already
	 * having a parent.
	 */
	public void removeCardBase()
	{
		dom.vMain.removeView(ivCard);
	}
	
	// ============== BUILD CARD ====================================
	public void buildCard(Card c)
	{
		blankCard();
		hideGems();
		
		int x = cardX;
		int y = cardY;
			
		// An Android view can have only one parent, so the background must be removed before
		// buildCardBase adds it again.
		removeCardBase();
		buildCardBase();
		RelativeLayout.LayoutParams params0;
		RelativeLayout.LayoutParams params1;
		RelativeLayout.LayoutParams params2;
		
        // card award
        if (c.getAward() == AWARD.Roll)
        {
        	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon_big);
        	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
        	// This is the card-local offset scaled by multiplier and then truncated. With x=209,
        	// 209 + 14*2.5 = 244.
        	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
        	params0.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
        	dom.vMain.addView(ivCardAward[0], params0);
        	
        	tvCardAward.setText("?");
        	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
        	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 40));
        	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 20));
        	dom.vMain.addView(tvCardAward, params1);
        }
        else if (c.getAward() == AWARD.Resource)
        {
        	// A count of zero means the amount is rolled. The award is then drawn as two dice
        	// followed by the resource icon at local x 85, which is screen design x 209 + 212.5,
        	// truncated to 421.
        	if (c.getAwardCount() == 0)
        	{
            	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon_big);
            	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
            	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
            	params0.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
            	dom.vMain.addView(ivCardAward[0], params0);
            	
            	ivCardAward[1] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon_big);
            	params1 = (RelativeLayout.LayoutParams) ivCardAward[1].getLayoutParams();
            	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 39));
            	params1.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
            	dom.vMain.addView(ivCardAward[1], params1);

            	ivCardAward[2] = DawnOfMan.createScaledImageView(dom, dom.intCardResourcesBig[c.getAwardResource().ordinal()]);
            	params2 = (RelativeLayout.LayoutParams) ivCardAward[2].getLayoutParams();
            	params2.leftMargin = DawnOfMan.xC((int) (x + multiplier * 85));
            	params2.topMargin  = DawnOfMan.yC((int) (y + multiplier * 10));
            	dom.vMain.addView(ivCardAward[2], params2);
        	}
        	else
        	{
        		ivCardAward[0] = DawnOfMan.createScaledImageView(dom, dom.intCardResourcesBig[c.getAwardResource().ordinal()]);
            	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
            	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
            	params0.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
            	dom.vMain.addView(ivCardAward[0], params0);
            	
            	
            	// The "xN" label appears only for counts above one. Food shifts it right by 25
            	// local units: 209 + 2.5 × 82 = 414 instead of 351.
            	if (c.getAwardCount() > 1)
            	{
            		int xoff = 0;
            		if (c.getAwardResource() == Game.RESOURCE.Food)
            			xoff = 25;  // move the award count over a bit so it doesn't end up on top of the food banner
            		
                	tvCardAward.setText("x" + c.getAwardCount());            		
                	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * ( 57 + xoff)));
                	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 12));
                	dom.vMain.addView(tvCardAward, params1);
            	}
        	}
        	        	
        }
        else if (c.getAward() == AWARD.Tool)
        {
        	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.tool_card_big);
        	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
        	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
        	params0.topMargin = DawnOfMan.yC((int) (y + multiplier * 9));
        	dom.vMain.addView(ivCardAward[0], params0);
        	if (c.getAwardCount() > 1)
        	{
        		tvCardAward.setText("x" + c.getAwardCount());
            	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
            	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 50));
            	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 12));
            	dom.vMain.addView(tvCardAward, params1);
        	}
        }
        else if (c.getAward() == AWARD.Victory)
        {
        	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.wheel_card_icon_big);
        	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
        	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
        	params0.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
        	dom.vMain.addView(ivCardAward[0], params0);
        	if (c.getAwardCount() > 1)
        	{
        		tvCardAward.setText("x" + c.getAwardCount());
            	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
            	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 54));
            	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 12));
            	dom.vMain.addView(tvCardAward, params1);
        	}
        }
        else if (c.getAward() == AWARD.Crops)
        {
        	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.wheat_icon_big);
        	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
        	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
        	params0.topMargin  = DawnOfMan.yC((int) (y + multiplier * 14));
        	dom.vMain.addView(ivCardAward[0], params0);
        	if (c.getAwardCount() > 1)
        	{
        		tvCardAward.setText("x" + c.getAwardCount());
            	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
            	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 50));
            	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 12));
            	dom.vMain.addView(tvCardAward, params1);
        	}
        }
        else // AWARD.Card
        {
        	ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.card_card_icon_big);
        	params0 = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
        	params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
        	params0.topMargin = DawnOfMan.yC((int) (y + multiplier * 9));
        	dom.vMain.addView(ivCardAward[0], params0);
        	if (c.getAwardCount() > 1)
        	{
        		tvCardAward.setText("x" + c.getAwardCount());
            	params1 = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
            	params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * 50));
            	params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 12));
            	dom.vMain.addView(tvCardAward, params1);
        	}
        }
        
        
        // card benefit
        if (c.getBenefit() == BENEFIT.Symbol)
        {
        	ivCardBenefit = DawnOfMan.createScaledImageView(dom, dom.intSymbolsBig[c.getSymbolType().ordinal()]);
    		params2 = (RelativeLayout.LayoutParams) ivCardBenefit.getLayoutParams();
    		params2.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14));
    		params2.topMargin = DawnOfMan.yC((int) (y + multiplier * 70));
    		dom.vMain.addView(ivCardBenefit, params2);
        }
        else // BENEFIT.Victory
        {       	
        	ivCardBenefit = DawnOfMan.createScaledImageView(dom, dom.intBenefitsBig[c.getVictoryType().ordinal()]);
    		params0 = (RelativeLayout.LayoutParams) ivCardBenefit.getLayoutParams();
    		params0.leftMargin = DawnOfMan.xC((int) (x + multiplier * 14 ));
    		params0.topMargin = DawnOfMan.yC((int) (y + multiplier * 70));
    		dom.vMain.addView(ivCardBenefit, params0);
    		
    		
    		tvCardBenefit.setText("x" + c.getBenefitCount());
    		params1 = (RelativeLayout.LayoutParams) tvCardBenefit.getLayoutParams();
    		// With huts, the label starts at local 67 instead of 55, giving 209 + 167.5 → 376
    		// instead of 346.
    		params1.leftMargin = DawnOfMan.xC((int) (x + multiplier * ( 55 + ((c.getVictoryType() == VICTORY_TYPE.Huts) ? 12 : 0) ) ));  // 55 plus 12 more for huts
    		params1.topMargin = DawnOfMan.yC((int) (y + multiplier * 80));
    		dom.vMain.addView(tvCardBenefit, params1);
        }
	}
	// ==============BUILD CARD ======================================
	
	
	// ============= BUILD BUILDING ================================
	public void buildBuilding(Building b)
	{
		blankBuilding();

		
		int x = buildingX;
		int y = buildingY;

		if (b == null)
		{
			// The empty image may still be attached from a previous call, so it is removed before
			// being added again.
			dom.vMain.removeView(ivBuildingsEmpty);
			RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) ivBuildingsEmpty.getLayoutParams();
			params0.leftMargin = DawnOfMan.xC(x);
			params0.topMargin  = DawnOfMan.yC(y);
			dom.vMain.addView(ivBuildingsEmpty, params0);
			return;
		}
		else
		{
			// place it
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBuilding.getLayoutParams();
	        params.leftMargin = DawnOfMan.xC(x);
	        params.topMargin  = DawnOfMan.yC(y);    
	        dom.vMain.addView(ivBuilding, params);
	        
	        // A building worth zero victory points shows "?".
	        tvBuilding.setText((b.getVictoryPoints() == 0) ? "?" : Integer.toString(b.getVictoryPoints()));
	        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvBuilding.getLayoutParams();
	        params2.leftMargin = DawnOfMan.xC((int) (x + multiplier * 45));
	        params2.topMargin  = DawnOfMan.yC((int) (y + multiplier * 12));    
	        dom.vMain.addView(tvBuilding, params2);
	        
	        int index = 0;        
	        // Fixed costs get one icon per unit across all entries, laid out left to right by
	        // running unit index. Unit 0 sits at 209 + 2.5 × 11 → 236 and unit 1 at 209 + 2.5 × 58
	        // = 354. The total unit count must not exceed the five slots.
	        if (b.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE)
	        {
	        	for (int i=0; i<b.getCost().length; i++)
	        	{
	        		for (int j=0; j<b.getCost()[i].getCount(); j++)
	        		{
				    	ivBuildingCostResourceUnchecked[index] = DawnOfMan.createScaledImageView(dom, dom.intResourcesBig[b.getCost()[i].getResource().ordinal()]);
				    	ivBuildingCostResourceChecked[index] = DawnOfMan.createScaledImageView(dom, dom.intResourcesBigChecked[b.getCost()[i].getResource().ordinal()]);
	        		
		    	        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[index].getLayoutParams();
		    	        param3.leftMargin = DawnOfMan.xC((int) (x + multiplier * (11 + index * 47)));
		    	        param3.topMargin  = DawnOfMan.yC((int) (y + multiplier * 89));        	
		    	        dom.vMain.addView(ivBuildingCostResourceUnchecked[index], param3);
		    	        
		    	        RelativeLayout.LayoutParams param33 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[index].getLayoutParams();
		    	        param33.leftMargin = DawnOfMan.xC((int) (x + multiplier * (11 + index * 47)));
		    	        param33.topMargin  = DawnOfMan.yC((int) (y + multiplier * 89));        	
	        			
		    	        index++;
	        		}
	        	}
	        }
	        else
	        {
	        	// A range cost such as "1-7" shows the range text plus one large gem, and that gem
	        	// is the single mark for the whole cost.
	        	if (b.getCost()[0].getCountMin() != b.getCost()[0].getCountMax())
	        	{
	    	        tvBuildingCost.setText(Integer.toString(b.getCost()[0].getCountMin()) + "-" + Integer.toString(b.getCost()[0].getCountMax()));
	    	        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) tvBuildingCost.getLayoutParams();
	    	        param3.leftMargin = DawnOfMan.xC((int) (x + multiplier * 11));
	    	        param3.topMargin  = DawnOfMan.yC((int) (y + multiplier * 86));    
	    	        
					ivBuildingCostResourceUnchecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_large_big);
	    	        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[0].getLayoutParams();
	    	        param4.leftMargin = DawnOfMan.xC((int) (x + multiplier * 103));
	    	        param4.topMargin  = DawnOfMan.yC((int) (y + multiplier * 86));
	    	        dom.vMain.addView(ivBuildingCostResourceUnchecked[0], param4);
	    	        
					ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_large_big_checked);
	    	        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[0].getLayoutParams();
	    	        params10.leftMargin = DawnOfMan.xC((int) (x + multiplier * 103));
	    	        params10.topMargin  = DawnOfMan.yC((int) (y + multiplier * 86));	        		
	        	}
	        	else
	        	{
		        	// A fixed-count variable cost shows the count, plus one gem per distinct
		        	// resource type required. One gem is centered, two sit side by side, three
		        	// form a triangle and four a 2×2 grid. Other values draw no gems.
		        	tvBuildingCost.setText(Integer.toString(b.getCost()[0].getCountMin()));
		        	RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) tvBuildingCost.getLayoutParams();
		        	params11.leftMargin = DawnOfMan.xC((int) (x + multiplier * 65));
		        	params11.topMargin  = DawnOfMan.yC((int) (y + multiplier * 86));    	        	
	        		
			        switch (b.getCost()[0].getNumDifferentResources())
			        {
			        case 1:
			        	
			    		ivBuildingCostResourceUnchecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[0].getLayoutParams();
			            params12.leftMargin = DawnOfMan.xC((int) (x + multiplier * 26));
			            params12.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[0], params12);			            

			    		ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[0].getLayoutParams();
			            params13.leftMargin = DawnOfMan.xC((int) (x + multiplier * 26));
			            params13.topMargin = DawnOfMan.yC((int) (y + multiplier * 91));         

			        	break;
			        case 2:            
			    		ivBuildingCostResourceUnchecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[0].getLayoutParams();
			            params14.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params14.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[0], params14);			            

	                    ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[0].getLayoutParams();
			            params15.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params15.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            
			    		ivBuildingCostResourceUnchecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[1].getLayoutParams();
			            params16.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params16.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[1], params16);			            

	                    ivBuildingCostResourceChecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[1].getLayoutParams();
			            params17.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43)); 
			            params17.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			    		
			            break;            
			        case 3:
			        	
			    		ivBuildingCostResourceUnchecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[0].getLayoutParams();
			            params18.leftMargin = DawnOfMan.xC((int) (x + multiplier * 26));
			            params18.topMargin = DawnOfMan.yC((int) (y + multiplier * 61)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[0], params18);			            

	                    ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[0].getLayoutParams();
			            params19.leftMargin = DawnOfMan.xC((int) (x + multiplier * 26));
			            params19.topMargin = DawnOfMan.yC((int) (y + multiplier * 61)); 
			            
			    		ivBuildingCostResourceUnchecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[1].getLayoutParams();
			            params20.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params20.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[1], params20);			            

	                    ivBuildingCostResourceChecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[1].getLayoutParams();
			            params21.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params21.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            
			    		ivBuildingCostResourceUnchecked[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[2].getLayoutParams();
			            params22.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params22.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[2], params22);			            

	                    ivBuildingCostResourceChecked[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[2].getLayoutParams();
			            params23.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params23.topMargin = DawnOfMan.yC((int) (y + multiplier * 91)); 
			        	break;
			        case 4:
			        	
			    		ivBuildingCostResourceUnchecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[0].getLayoutParams();
			            params24.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params24.topMargin = DawnOfMan.yC((int) (y + multiplier * 61));	        		
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[0], params24);			            

	                    ivBuildingCostResourceChecked[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[0].getLayoutParams();
			            params25.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params25.topMargin = DawnOfMan.yC((int) (y + multiplier * 61));	        		
			            
			    		ivBuildingCostResourceUnchecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[1].getLayoutParams();
			            params26.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params26.topMargin = DawnOfMan.yC((int) (y + multiplier * 61));	        		
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[1], params26);			            

	                    ivBuildingCostResourceChecked[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[1].getLayoutParams();
			            params27.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params27.topMargin = DawnOfMan.yC((int) (y + multiplier * 61));	        		
			            
			    		ivBuildingCostResourceUnchecked[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[2].getLayoutParams();
			            params28.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params28.topMargin = DawnOfMan.yC((int) (y + multiplier * 91));	        		
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[2], params28);			            

	                    ivBuildingCostResourceChecked[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[2].getLayoutParams();
			            params29.leftMargin = DawnOfMan.xC((int) (x + multiplier * 9));
			            params29.topMargin = DawnOfMan.yC((int) (y + multiplier * 91));	        		
			            
			    		ivBuildingCostResourceUnchecked[3] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big);
			            RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) ivBuildingCostResourceUnchecked[3].getLayoutParams();
			            params30.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params30.topMargin = DawnOfMan.yC((int) (y + multiplier * 91));	        		
			            dom.vMain.addView(ivBuildingCostResourceUnchecked[3], params30);			            

	                    ivBuildingCostResourceChecked[3] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_big_checked);
			            RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) ivBuildingCostResourceChecked[3].getLayoutParams();
			            params31.leftMargin = DawnOfMan.xC((int) (x + multiplier * 43));
			            params31.topMargin = DawnOfMan.yC((int) (y + multiplier * 91));	        		
			        	break;
			        }        	
	        	}
	        	        	
	            // The cost text is attached once, after either variable branch has set its text
	            // and position.
	            dom.vMain.addView(tvBuildingCost);
	        }
	    }		
	}
	
	
	
	/**
	 * Swaps one cost mark from unchecked to checked. A range cost always uses slot 0. The checked
	 * view is added without params, so it keeps the layout params that buildBuilding gave it. The
	 * building field must be set.
	 */
	public void checkBuildingCost(int slot)
	{				
		if (building.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE)
		{
			dom.vMain.removeView(ivBuildingCostResourceUnchecked[slot]);
			dom.vMain.addView(ivBuildingCostResourceChecked[slot]);
		}
		else
		{
	        if (building.getCost()[0].getCountMin() != building.getCost()[0].getCountMax())
	        {
				dom.vMain.removeView(ivBuildingCostResourceUnchecked[0]);
				dom.vMain.addView(ivBuildingCostResourceChecked[0]);	        		
	        }
	        else
	        {
	        	dom.vMain.removeView(ivBuildingCostResourceUnchecked[slot]);
	        	dom.vMain.addView(ivBuildingCostResourceChecked[slot]);
	        }
		}
	}
	
	/**
	 * Reverse of checkBuildingCost, using the same slot rules.
	 */
	public void uncheckBuildingCost(int slot)
	{
		if (building.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE)
		{
			dom.vMain.removeView(ivBuildingCostResourceChecked[slot]);
			dom.vMain.addView(ivBuildingCostResourceUnchecked[slot]);
		}
		else
		{
	        if (building.getCost()[0].getCountMin() != building.getCost()[0].getCountMax())
	        {
	        	dom.vMain.removeView(ivBuildingCostResourceChecked[0]);
	        	dom.vMain.addView(ivBuildingCostResourceUnchecked[0]);
	        }
	        else
	        {
	        	dom.vMain.removeView(ivBuildingCostResourceChecked[slot]);
	        	dom.vMain.addView(ivBuildingCostResourceUnchecked[slot]);
	        }
		}
	}
	// =================== BUILD BUILDING ==============================
	
 	// ==================== CHECK/UNCHECK CARD GEMS ===========================
	public void checkCardCost(int slot)
	{						
		dom.vMain.removeView(ivGemsUnchecked[slot]);
		dom.vMain.addView(ivGemsChecked[slot]);		
	}
	
	public void uncheckCardCost(int slot)
	{						
		dom.vMain.removeView(ivGemsChecked[slot]);
		dom.vMain.addView(ivGemsUnchecked[slot]);
	}  
 		

	/**
	 * Creates the building background, the empty-slot image, the victory-point text and the cost
	 * text. Text size is 30 × multiplier = 75 design pixels. Plain placeholder images fill every
	 * cost slot, so blankBuilding has non-null views to remove before any building is drawn.
	 */
	public void makeBuildingSlot()
	{
		ivBuilding = DawnOfMan.createScaledImageView(dom, R.drawable.building_background_big);
		ivBuildingsEmpty = DawnOfMan.createScaledImageView(dom, R.drawable.building_background_empty);
        
        tvBuilding = new TextView(dom);
        tvBuilding.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvBuilding.setGravity(Gravity.CENTER);
        tvBuilding.setText("12");
        tvBuilding.setTextColor(Color.BLACK);
        tvBuilding.setShadowLayer(3, 2, 2, Color.YELLOW);
        // Sizes derive from multiplier so text keeps its scale against the card art. For example,
        // the 38 × 2.5 = 95 wide box here.
        tvBuilding.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC((int) (30 * multiplier)));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(DawnOfMan.xC((int)(38 * multiplier)), DawnOfMan.yC((int)(40 * multiplier)));
        tvBuilding.setLayoutParams(params4);
        
        tvBuildingCost = new TextView(dom);
        tvBuildingCost.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvBuildingCost.setGravity(Gravity.CENTER);
        tvBuildingCost.setText("12");
        tvBuildingCost.setTextColor(Color.BLACK);
        tvBuildingCost.setShadowLayer(3, 2, 2, Color.YELLOW);
        tvBuildingCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC((int) (30 * multiplier)));
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(DawnOfMan.xC((int)(70 * multiplier)), DawnOfMan.yC((int)(40 * multiplier)));
        tvBuildingCost.setLayoutParams(params5);
        
        for (int j=0; j<5; j++)
        {
        	ivBuildingCostResourceUnchecked[j] = new ImageView(dom);
        	ivBuildingCostResourceChecked[j] = new ImageView(dom);
        }
	}
	
	/**
	 * Creates the card background and the two reusable text views for the award and benefit
	 * counts. Both are sized from multiplier like the building text.
	 */
	public void makeCardSlot()
	{
		ivCard = DawnOfMan.createScaledImageView(dom, R.drawable.card_background_big);
		
        tvCardAward = new TextView(dom);
        tvCardAward.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvCardAward.setGravity(Gravity.CENTER);
        tvCardAward.setText("12");
        tvCardAward.setTextColor(Color.BLACK);
        tvCardAward.setShadowLayer(3, 2, 2, Color.YELLOW);
        tvCardAward.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC((int) (30 * multiplier)));
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(DawnOfMan.xC((int)(70 * multiplier)), DawnOfMan.yC((int)(40 * multiplier)));
        tvCardAward.setLayoutParams(params5);
        
        tvCardBenefit = new TextView(dom);
        tvCardBenefit.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvCardBenefit.setGravity(Gravity.CENTER);
        tvCardBenefit.setText("12");
        tvCardBenefit.setTextColor(Color.BLACK);
        tvCardBenefit.setShadowLayer(3, 2, 2, Color.YELLOW);
        tvCardBenefit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DawnOfMan.yC((int) (30 * multiplier)));
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(DawnOfMan.xC((int)(70 * multiplier)), DawnOfMan.yC((int)(40 * multiplier)));
        tvCardBenefit.setLayoutParams(params6);

	}
	// ==================== SLOTS ====================================
	
	
	public void prepResources(Player player)
	{
		prepResources(player, false);
	}

	/**
	 * Resets the spend selection and fills the labels from the player. With fromRestore true,
	 * originalCounts is left as already set instead of being re-read. The shortfall is cavemen
	 * minus food: 7 cavemen and 4 food need 3, while 3 cavemen and 5 food give -2, clamped to 0.
	 * It also sets the feeding screen's initial buttons and message.
	 */
	public void prepResources(Player player, boolean fromRestore)
	{
		if (!fromRestore)
		{
			originalCounts[0] = player.getResourceCount(Game.RESOURCE.Wood);
			originalCounts[1] = player.getResourceCount(Game.RESOURCE.Brick);
			originalCounts[2] = player.getResourceCount(Game.RESOURCE.Stone);
			originalCounts[3] = player.getResourceCount(Game.RESOURCE.Gold);
		}
		
		int totalResourceCount = 0;
		for (int i = 0; i<4; i++)
		{
			// Every call starts with nothing selected, so each label reads "0/held".
			resourceCounts[i] = 0;
            tvResources[i].setText(Integer.toString(resourceCounts[i]) + "/" + originalCounts[i]);
            totalResourceCount += originalCounts[i];
		}
		
		tvFoodCount.setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Food)));
		tvPopulationCount.setText(Integer.toString(player.getResourceCount(Game.RESOURCE.Caveman)));
        resourcesNeeded = player.getResourceCount(Game.RESOURCE.Caveman) - player.getResourceCount(Game.RESOURCE.Food);
        if (resourcesNeeded < 0) resourcesNeeded=0;
        tvResourcesNeededCount.setText(Integer.toString(resourcesNeeded));
        
        //===============================
        buyButton.setEnabled(false);
        resetButton.setEnabled(true);
        cancelButton.setEnabled(false);
        
        // With no shortfall, Feed is immediately allowed and Starve is disabled. Otherwise the
        // message tells whether the held total (wood, brick, stone and gold) can cover the
        // shortfall.
        if (resourcesNeeded <= 0)
        {
        	tvMessage.setText("You have enough food to feed your population.");
        	resetButton.setEnabled(false);      // no starving when there is enough food
        	buyButton.setEnabled(true);
        }
        else
        	if (totalResourceCount >= resourcesNeeded)
        		tvMessage.setText("You don't have enough food to feed your population, but you DO have enough resources to cover the difference.  If you choose to not consume resources, you will lose 10 points!");
        	else
        		tvMessage.setText("You don't have enough food to feed your population, and you do NOT have enough resources to cover the difference.  You MUST lose 10 points!");
        
        //===============================
	}
	
	/**
	 * Opens the panel for a card. The mode flags and card are set first because buildCard and the
	 * later checks read them. makeGems must run before buildCard, because buildCard shows gems at
	 * the positions makeGems sets.
	 */
	public void show(Card c, Zone z)
	{		
		dom.panelZone=z;
        card = c;
        isCard = true;
        isBuilding = false;
        
		zone = z;
		makeGems();
		
        showCommonComponents();
        buildCard(c);
        
        buyButton.setText("BUY");
        resetButton.setText("Do NOT Buy");

		dom.vMain.addView(buyButton);
        // setOnClickListener replaces any earlier listener, so re-registering on every show does
        // not stack handlers.
        buyButton.setOnClickListener(buttonListener);		
        dom.vMain.addView(resetButton);
        resetButton.setOnClickListener(buttonListener);
        dom.vMain.addView(cancelButton);        
        cancelButton.setOnClickListener(buttonListener);
        
        // see if we have enough resources to buy it
        if (canCostBeMet(c))
        {
        	buyButton.setEnabled(false);
            resetButton.setEnabled(true);
            cancelButton.setEnabled(true);
            tvMessage.setText("You have enough resources.  Purchase this card?");
        }
        else
        {
    		buyButton.setEnabled(false);
        	resetButton.setEnabled(true);
        	cancelButton.setEnabled(true);
            tvMessage.setText("You do NOT have enough resources to purchase this card.");
        }
        
    	dom.vMain.addView(tvMessage);
	}
	
	/**
	 * Opens the panel for a building. The building must be set before buildBuilding and
	 * canCostBeMet read it. canCostBeMet relies on originalCounts, which prepResources fills.
	 */
	public void show(Building b, Zone z)
	{
		dom.panelZone=z;
        building = b;
		
        showCommonComponents();
        buildBuilding(b);
        
        isBuilding = true;
        isCard = false;
		zone = z;

		buyButton.setText("BUY");
        resetButton.setText("Do NOT Buy");

		dom.vMain.addView(buyButton);
        buyButton.setOnClickListener(buttonListener);		
        dom.vMain.addView(resetButton);
        resetButton.setOnClickListener(buttonListener);
        dom.vMain.addView(cancelButton);        
        cancelButton.setOnClickListener(buttonListener);
        
        // see if we have enough resources to buy it
        if (canCostBeMet(b))
        {
    		buyButton.setEnabled(false);
        	resetButton.setEnabled(true);
        	cancelButton.setEnabled(true);
            tvMessage.setText("You have enough resources.  Purchase this building?");
        }
        else
        {
    		buyButton.setEnabled(false);
        	resetButton.setEnabled(true);
        	cancelButton.setEnabled(true);
            tvMessage.setText("You do NOT have enough resources to purchase this building.");
        }
        
    	dom.vMain.addView(tvMessage);
	}
	
	/**
	 * Opens the feeding screen. Card and building are cleared, both mode flags go false, and the
	 * buttons become Feed and Starve. Of the show variants, only this one sets dom.buyPanelIsUp.
	 */
	public void show()
	{
		dom.panelZone=null;
        card = null;
        building = null;
		
        isCard = false;
        isBuilding = false;
        
		showCommonComponents();
		
        buyButton.setText("Feed");
        resetButton.setText("Starve");
  
        
        dom.vMain.addView(buyButton);
        dom.vMain.addView(resetButton);
        buyButton.setOnClickListener(buttonListener);
        resetButton.setOnClickListener(buttonListener);
        dom.vMain.addView(cancelButton);
        cancelButton.setOnClickListener(buttonListener);
        
        // components of the feeding screen
        
        dom.vMain.addView(ivPopulation[dom.getGame().getCurrentPlayer().getColor().ordinal()]);
        dom.vMain.addView(tvPopulationCount);
        dom.vMain.addView(ivFood);
        dom.vMain.addView(tvFoodCount);
        dom.vMain.addView(tvResourcesNeededCount);
        dom.vMain.addView(tvResourcesNeededLabel);
        dom.vMain.addView(tvMessage);
        
        dom.buyPanelIsUp = true;
	}
	
	/**
	 * The background is attached first so the later views draw above it. The title is the current
	 * player's name, and each resource icon is attached together with its count label.
	 */
	private void showCommonComponents()
	{
		dom.vMain.addView(ivBlankBoard);
        
		tvTitle.setText(dom.getGame().getCurrentPlayer().getName());
        dom.vMain.addView(tvTitle);
        
        // resource purchase boxes
        for (int j=0; j<ivResources.length; j++)
        {
        	dom.vMain.addView(ivResources[j]);
            dom.vMain.addView(tvResources[j]);
        }
	}
	
	/**
	 * Detaches the mode-specific views chosen by the flags, then the shared ones. The flags must
	 * still match the show call that attached the views. It also clears dom.buyPanelIsUp.
	 */
	public void hide()
	{	
		if (isCard)
		{
			blankCard();
			removeCardBase();
			hideGems();
		}
		else if (isBuilding) blankBuilding();
		else
		{
			dom.vMain.removeView(tvResourcesNeededLabel);
			dom.vMain.removeView(tvResourcesNeededCount);
			dom.vMain.removeView(tvFoodCount);
	        dom.vMain.removeView(ivFood);
			dom.vMain.removeView(tvPopulationCount);
	        dom.vMain.removeView(ivPopulation[dom.getGame().getCurrentPlayer().getColor().ordinal()]);	 
		}
    	dom.vMain.removeView(tvTitle);
    	dom.vMain.removeView(tvMessage);
    	
    	// remove resource slots
        for (int j=0; j<ivResources.length; j++)
        {
        	dom.vMain.removeView(ivResources[j]);
            dom.vMain.removeView(tvResources[j]);
        }
        
		dom.vMain.removeView(buyButton);
		dom.vMain.removeView(resetButton);
		dom.vMain.removeView(cancelButton);
		
        dom.vMain.removeView(ivBlankBoard);
        dom.buyPanelIsUp = false;
	}
	
	
	
	/**
	 * Only the total held resources are compared with the card's minimum. For a minimum of 2,
	 * holding 1 wood and nothing else fails, while holding 1 brick and 1 gold passes.
	 */
	public boolean canCostBeMet(Card c)
	{
		boolean result=false;
		
    
    	// costs for a card are fixed based on min and max
    
    	ResourceCost rc = c.getCost();
    	int count = countResources();
    	if (count >= rc.getCountMin()) result=true;
    					
    	
    	return result;
	}
	
	/**
	 * Checks each cost entry against the held counts and returns false at the first one that
	 * fails. A fixed entry needs at least its count of that resource. A variable entry needs
	 * enough total units and, when it asks for distinct kinds, at least that many kinds held. For
	 * example, 5 wood fails a cost needing 2 different resources.
	 */
	public boolean canCostBeMet(Building b)
	{
		boolean result=false;
		
    	ResourceCost[] rc = b.getCost();
    	for (int i=0; i<rc.length; i++)
    	{
    		if (rc[i].getType() == ResourceCost.TYPE.RESOURCE)
    		{
    			// The offset from Wood's ordinal becomes the 0–3 index, matching the wood, brick,
    			// stone, gold order of resourceRefs.
    			int index = rc[i].getResource().ordinal() - Game.RESOURCE.Wood.ordinal();
    			if (originalCounts[index] < rc[i].getCount()) return result;
    		}
    		else if (rc[i].getType() == ResourceCost.TYPE.VARIABLE)
    		{
    			int count = countResources();
    			int countUnique = countUniqueResources();
    			if (rc[i].getNumDifferentResources() != 0)
    			{
    				if ((countUnique < rc[i].getNumDifferentResources()) || (count < rc[i].getCountMin()))
    					return result;
    			}
    			else
    			{
    	    		if (count < rc[i].getCountMin()) return result;
    			}
    		}
    	}
    	
    	return true;
	}
	
	/**
	 * Passes while the total selected lies between the card's minimum and maximum. With showStatus
	 * true, a failure also shows a toast naming the minimum.
	 */
	public boolean isCostMet(Card c, boolean showStatus)
	{		
		boolean result=false;
    	ResourceCost rc = c.getCost();
    	int countSpent = countSpentResources();
    	
    	if ((countSpent >= rc.getCountMin()) && (countSpent <= rc.getCountMax()))
    		result = true;
    	else
    	{
    		if (showStatus)
    			Toast.makeText(dom.getApplicationContext(), "Need exactly " + rc.getCountMin() + " resources", Toast.LENGTH_SHORT).show();
    	}		

		return result;
	}
	
	/**
	 * Checks the current selection against each cost entry. A fixed entry needs exactly its count
	 * of its resource, so 2 brick selected for a 1-brick entry fails. A variable entry with
	 * distinct kinds needs exactly that many kinds spent and a total within min–max. Without
	 * distinct kinds, only the total range applies. The first failure returns false, with a toast
	 * if showStatus is set.
	 */
	public boolean isCostMet(Building b, boolean showStatus)
	{
		boolean result=false;
		
    	ResourceCost[] rc = b.getCost();
    	for (int i=0; i<rc.length; i++)
    	{
    		if (rc[i].getType() == ResourceCost.TYPE.RESOURCE)
    		{
    			int index = rc[i].getResource().ordinal() - Game.RESOURCE.Wood.ordinal();
    			if (resourceCounts[index] != rc[i].getCount()) 
    			{
    				if (showStatus)
            			Toast.makeText(dom.getApplicationContext(), "Need exactly " + resourceStrings[index], Toast.LENGTH_SHORT).show();
    				return result;
    			}
    		}
    		else if (rc[i].getType() == ResourceCost.TYPE.VARIABLE)
    		{
    			int countSpent = countSpentResources();
    			int countUnique = countUniqueSpentResources();
    			if (rc[i].getNumDifferentResources() != 0)
    			{
    				if (countUnique != rc[i].getNumDifferentResources())
    				{
    					if (showStatus)
                			Toast.makeText(dom.getApplicationContext(), "Need " + rc[i].getNumDifferentResources() + " different resources", Toast.LENGTH_SHORT).show();
    					return result;
    				}
    				if ((countSpent < rc[i].getCountMin()) || (countSpent > rc[i].getCountMax()))
    				{
    					if (showStatus)
                			Toast.makeText(dom.getApplicationContext(), "Need exactly " + rc[i].getCountMin() + " resources", Toast.LENGTH_SHORT).show();
    					return result;
    				}
    			}
    			else
    			{
		    		if ((countSpent < rc[i].getCountMin()) || (countSpent > rc[i].getCountMax()))
		    		{
						if (showStatus)
		        			Toast.makeText(dom.getApplicationContext(), "Need between " + rc[i].getCountMin() + " and " + rc[i].getCountMax() + " resources", Toast.LENGTH_SHORT).show();
						return result;
		    		}
    			}
    		}
    	}
    	
    	return true;
	}
	
	/**
	 * Feeding passes only when the units spent equal the shortfall exactly. With no shortfall, it
	 * passes only while nothing is selected.
	 */
	public boolean isCostMet(boolean showStatus)
	{
		boolean result=false;
		
		int totalSpent = countSpentResources();
		
    	if (totalSpent != resourcesNeeded)
		{	
    		if (showStatus)
    			Toast.makeText(dom.getApplicationContext(), "Need " + resourcesNeeded + " resources", Toast.LENGTH_SHORT).show();
		}
    	else result=true;
    	
    	return result;
	}
	
	/**
	 * Total held units, taken from the prepResources snapshot rather than from the player.
	 */
	public int countResources()
	{
		int count=0;
		for (int i = 0; i<4; i++)
            count += originalCounts[i];
		
		return count;
	}
	
	public int countSpentResources()
	{
		int count=0;
		for (int i=0; i<4; i++)
			count += resourceCounts[i];
		
		return count;
	}
	/**
	 * Number of resource kinds with at least one unit selected. It ranges from 0 to 4.
	 */
	public int countUniqueSpentResources()
	{
		int count=0;
		for (int i=0; i<4; i++)
			if (resourceCounts[i] > 0) count++;
		
		return count;
	}
	
	public int countUniqueResources()
	{
		int count=0;
		for (int i=0; i<4; i++)
			if (originalCounts[i] > 0) count++;
		
		return count;
	}
	
	
	/**
	 * Weights each selected unit by its index plus 3. For example, 2 wood and 1 gold give 2×3 +
	 * 1×6 = 12.
	 */
	public int computeSpentResourceValue()
	{
		int count=0;
		for (int i=0; i<4; i++)
		{
			count += resourceCounts[i] * (i+3);   // wood=3 brick=4 stone=5 gold=6
		}
		return count;
	}
	
	
	
	
	/**
	 * Handles taps on the four resource icons. A press flashes the icon under it. A release on the
	 * same icon, when dom confirms the press, adds one unit up to the held count. A long press
	 * removes one unit. After each change the cost marks are updated and BUY is re-enabled only if
	 * the cost is met. A false return leaves the event for the caller to handle.
	 */
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean result = true;
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Clears any flash left by an earlier press that never got an up event, for example
			// after ACTION_CANCEL.
			if (lastTouchDownIndex != -1)
			{
				dom.vMain.removeView(ivResourceFlash[lastTouchDownIndex]);
				lastTouchDownIndex = -1;
			}
			
            // skip if the last press was not confirmed
            if (dom.isNotConfirmed)
            {
                dom.isNotConfirmed = false;
                dom.isConfirmed = false;
                return result;
            }

            int index = getIndexFromTouch(x, y);

            // A long press removes one unit, if any is selected, and marks the event consumed. No
            // flash is shown and lastTouchDownIndex stays -1, so the matching up event is ignored.
            if (dom.isLongPress)
            {
                dom.isLongPress = false;
                if (index > -1)
                {
                    if (resourceCounts[index] > 0)
                    {
                        resourceCounts[index]--;
                        tvResources[index].setText(Integer.toString(resourceCounts[index]) + "/" + originalCounts[index]);
                        
                        // The validators run after the count has changed, so they see the new
                        // value when deciding which mark to clear.
                        if (isCard)
                        {
                        	validateAndUncheckCardCost(index);
                        	if (isCostMet(card, false)) buyButton.setEnabled(true);
                        	else buyButton.setEnabled(false);
                        }
                        else if (isBuilding)
                        {
                        	validateAndUncheckBuildingCost(index);
                        	if (isCostMet(building, false)) buyButton.setEnabled(true);
                        	else buyButton.setEnabled(false);                        	
                        }
                        else
                        {
                            if (isCostMet(false)) buyButton.setEnabled(true);
                            else buyButton.setEnabled(false);
                        }
                    }
                }
                return result;
            }
            
            lastTouchDownIndex = index;
			if (index > -1)
			{
				dom.vMain.addView(ivResourceFlash[index]);
			}
			// An ordinary press is not consumed, so dom can still process it. Presumably this is
			// where it decides the confirmation and long-press flags.
			result = false;
		}
		
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// Releases with no recorded press are consumed and ignored.
			if (lastTouchDownIndex == -1) return result;
			
			// remove the flash highlight
			dom.vMain.removeView(ivResourceFlash[lastTouchDownIndex]);
			
            // verify confirm
            if (!dom.isConfirmed) return result;


            int index = getIndexFromTouch(x, y);
            if (index > -1)
            {
            	// Releasing over a different icon than the one pressed selects nothing.
            	if (index != lastTouchDownIndex) return result;
            	lastTouchDownIndex = index;
                // The selection never exceeds the player's held count, which keeps resourceCounts
                // within originalCounts.
                if (resourceCounts[index] < originalCounts[index])
                {
                    resourceCounts[index]++;
                    tvResources[index].setText(Integer.toString(resourceCounts[index]) + "/" + originalCounts[index]);
                    
                    if (isCard)
                    {
                    	validateAndCheckCardCost(index);
                    	if (isCostMet(card, false)) buyButton.setEnabled(true);
                    	else buyButton.setEnabled(false);
                    }
                    else if (isBuilding)
                    {
                    	validateAndCheckBuildingCost(index);
                    	if (isCostMet(building, false)) buyButton.setEnabled(true);
                    	else buyButton.setEnabled(false);                        	
                    }
                    else
                    {
                    	if (isCostMet(false)) buyButton.setEnabled(true);
                    	else buyButton.setEnabled(false);
                    }
                }
             }
            else
            {
            	result = false;
            }
            
		}
		else if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// long presses are handled on ACTION_DOWN
		}
		else
		{
			result = false;
		}		
		
		return result;
	}


	/**
	 * Shared handler for the three buttons. Each one ends the panel according to the mode flags
	 * and the dom touch mode.
	 */
	View.OnClickListener buttonListener = new View.OnClickListener()
	{   
        @Override
        public void onClick(View v) 
        {
        	Player p = dom.getGame().getCurrentPlayer();
        	
        	if (v == buyButton)
        	{
        		if (isCard)
        		{
        			// After the card is paid for, the zone credits the player. The touch mode then
        			// decides what follows: the pick modes just close the panel, the roll-dice
        			// mode opens the dice panel, and otherwise employment ends for this zone.
        			if (isCostMet(card, true))
        			{	
        				deductCosts();
        				zone.giveResource(dom.getGame().getCurrentPlayer(), 1);
        				
        				if ((dom.touchMode == DawnOfMan.TOUCH_MODE.PICK_2) || (dom.touchMode == DawnOfMan.TOUCH_MODE.PICK_RANDOM))
        				{
        					hide();
        				}
        				else if (dom.touchMode == DawnOfMan.TOUCH_MODE.ROLL_DICE_PANEL)
        				{
        					hide();
        					
                            // set up roll dice panel
                            dom.rollDicePanel.prep(dom.getGame().getCurrentPlayer(), dom.getGame().getZoneFromResource(dom.lastCardBought.getAwardResource()), 2, false, false);
                            dom.rollDicePanel.realZone=dom.rollDicePanelRealZone = zone;
        					dom.rollDicePanel.show();        					
        				}
        				else
        				{
		        			dom.setTouchMode(DawnOfMan.TOUCH_MODE.EMPLOYMENT);
		            		hide();          			
		        			dom.playerEmploymentFinished(zone);
        				}
        				
        			}
        		}
        		else if (isBuilding)
        		{
        			if (isCostMet(building, true))
        			{	
        				// deductCosts leaves resourceCounts unchanged, so the copy below still
        				// holds this purchase's selection. It is copied into a new array so later
        				// panel use does not alter the building's record.
        				deductCosts();

        				int [] spent = new int[resourceCounts.length];
        				for (int i = 0; i<resourceCounts.length; i++)
        					spent[i] = resourceCounts[i];
        				
        				building.setSpent(spent);
        				zone.giveResource(dom.getGame().getCurrentPlayer(), 1);
        				
        				
        				dom.setTouchMode(DawnOfMan.TOUCH_MODE.EMPLOYMENT);
        				hide();
        				dom.playerEmploymentFinished(zone);
        				
        			}
        			
        		}
        		else
        		{
        			// Feeding uses up food first and then the selected resources. It returns to
        			// placement mode and finishes with no zone.
        			if (isCostMet(true))
        			{
        				deductFood();
        				deductCosts();
        				dom.setTouchMode(DawnOfMan.TOUCH_MODE.PLACEMENT);
            			hide();
            			dom.playerEmploymentFinished(null);
        			}
        		}
        	}
        	else if (v == resetButton)
        	{
        		// For a card or building, "Do NOT Buy" just ends employment of the zone without
        		// spending anything.
        		if (isCard)
        		{
        			dom.setTouchMode(DawnOfMan.TOUCH_MODE.EMPLOYMENT);
            		hide();
        			dom.playerEmploymentFinished(zone);
        		}
        		else if (isBuilding)
        		{
        			dom.setTouchMode(DawnOfMan.TOUCH_MODE.EMPLOYMENT);
            		hide();
        			dom.playerEmploymentFinished(zone);
        		}
        		else
        		{
        			// Starving costs 10 points. All available food is still consumed, up to the
        			// population, and the event is logged to the turn record.
        			dom.updateScoreMarker(dom.getGame().getCurrentPlayer().getPlayerIndex(), -10);
        			Toast.makeText(dom.getApplicationContext(), dom.getGame().getCurrentPlayer().getName() + " (" + dom.getGame().getCurrentPlayer().getColor().name() + "): Starves!  " + "-10" + " Points ", Toast.LENGTH_SHORT).show();    					
        			deductFood();
        			
        			dom.recordTurnAction(dom.colorSpan(p.getColor().ordinal(), p.getName()) + " Starves! " + "-10" + " Points");
        			dom.setTouchMode(DawnOfMan.TOUCH_MODE.PLACEMENT);
            		hide();
        			dom.playerEmploymentFinished(null);
        		}
        	}
        	else if (v == cancelButton)
        	{
        		// Cancel closes the panel and switches to employment mode but does not call
        		// playerEmploymentFinished, so the zone's turn is not finished.
        		dom.setTouchMode(DawnOfMan.TOUCH_MODE.EMPLOYMENT);
        		hide();
        	}
        }
	};
	
	/**
	 * After a restore, replays the spent selection saved in dom.buyPanelResourceCounts one unit at a
	 * time, as taps would, so that each cost mark lights for the running count.
	 */
	public void updateHutResourceChecks()
	{
		replaySpentSelection();
		// The replay assumes the selection starts from zero, as prepResources leaves it, and BUY
		// is then set from the restored selection.
		buyButton.setEnabled(isCostMet(building, false));
	}

	/** The card counterpart of updateHutResourceChecks. */
	public void updateCardResourceChecks()
	{
		replaySpentSelection();
		buyButton.setEnabled(isCostMet(card, false));
	}

	/**
	 * Adds the saved units one at a time and updates the label after each. The validators
	 * therefore see every intermediate count, as they would with real taps. The saved counts are
	 * not bounded against originalCounts here.
	 */
	private void replaySpentSelection()
	{
		for (int i = 0; i < 4; i++)
		{
			for (int n = 0; n < dom.buyPanelResourceCounts[i]; n++)
			{
				resourceCounts[i]++;
				tvResources[i].setText(Integer.toString(resourceCounts[i]) + "/" + originalCounts[i]);
				if (isCard) validateAndCheckCardCost(i);
				else validateAndCheckBuildingCost(i);
			}
		}
	}

	/**
	 * Called after one unit is added, so the total is 1-based and slot total−1 lights. With a
	 * minimum of 3, the first three units light gems 0, 1 and 2, and a fourth lights nothing.
	 */
	private void validateAndCheckCardCost(int resourceIndex)
	{
		int countSpent = countSpentResources();
		if (countSpent <= card.getCost().getCountMin()) 
		{
			checkCardCost(countSpent-1);
		}
	}
	
	/**
	 * Returns the index of the first cost entry for the given 0–3 resource, or -1 when no entry
	 * uses it.
	 */
	private int findSlotFromResource(int resourceIndex)
	{
		int result=-1;
		for (int i=0; i<building.getCost().length; i++)
		{
			if ((building.getCost()[i].getResource().ordinal() - Game.RESOURCE.Wood.ordinal()) == resourceIndex)
			{
				result = i;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Lights the mark matching the unit just added. For fixed costs, a two-unit entry at i lights
	 * slots i and i+1 for its first and second unit. A later single entry shifts by one: with cost
	 * [2 wood, 1 stone], wood lights 0 and 1 and stone lights 2. A range cost lights its one gem
	 * on the first unit. A fixed variable cost lights gem n−1 when the nth distinct kind appears,
	 * up to the number required.
	 */
	private void validateAndCheckBuildingCost(int resourceIndex)
	{
		if (building.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE)
		{
			// multi-count costs take two slots and come before the single ones
			int multiOffset = 0;
			for (int i=0; i<building.getCost().length; i++)
			{
				if ((building.getCost()[i].getResource().ordinal() - Game.RESOURCE.Wood.ordinal()) == resourceIndex)
				{
					if (building.getCost()[i].getCount() > 1)
					{
						if (resourceCounts[resourceIndex] == 1)
							checkBuildingCost(i);
						else if (resourceCounts[resourceIndex] == 2)
							checkBuildingCost(i+1);
					}
					else
					{
						if (resourceCounts[resourceIndex] == 1)
						{
							checkBuildingCost(i+multiOffset);
							break;
						}
					}
				}
				else
				{
					// Passing a non-matching two-unit entry records the one-slot shift for single
					// entries after it.
					if (building.getCost()[i].getCount() > 1)
						multiOffset = 1;
				}
			}
		}
		else
		{
	        if (building.getCost()[0].getCountMin() != building.getCost()[0].getCountMax())
	        {
	        	int numUniqueResources = countUniqueSpentResources();
	        	if (numUniqueResources == 1)
	        	{
	    			if (resourceCounts[resourceIndex] == 1)
	    				checkBuildingCost(0);                           // always first elem
	        	}
	        }
	        else
	        {
	        	int numUniqueResources = countUniqueSpentResources();
	        	// For example, with 2 kinds required: the first wood lights gem 0, the first stone
	        	// lights gem 1, and a third kind lights nothing.
	        	if (numUniqueResources <= building.getCost()[0].getNumDifferentResources())
	        	{
	    			if (resourceCounts[resourceIndex] == 1)
	    				checkBuildingCost(numUniqueResources-1);
	        	}
	        }
		}
	}
	
	
	/**
	 * Called after one unit is removed. With a minimum of 3, going from 3 to 2 clears gem 2, while
	 * going from 4 to 3 clears nothing, since the fourth unit never lit a gem.
	 */
	private void validateAndUncheckCardCost(int resourceIndex)
	{
		int countSpent = countSpentResources();
		if (countSpent < card.getCost().getCountMin()) 
		{
			uncheckCardCost(countSpent);
		}
	}
	
	/**
	 * Mirrors the check routine, using counts after the decrement. A two-unit entry clears slot
	 * i+1 when it drops to one and slot i when it drops to zero. A range cost clears its gem once
	 * nothing is selected. Gems for distinct kinds are not tied to a resource: removing the last
	 * stone or the last wood from a wood+stone pair both clear gem 1.
	 */
	private void validateAndUncheckBuildingCost(int resourceIndex)
	{
		if (building.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE)
		{
			// multi-count costs take two slots and come before the single ones
			int multiOffset = 0;
			for (int i=0; i<building.getCost().length; i++)
			{
				if ((building.getCost()[i].getResource().ordinal() - Game.RESOURCE.Wood.ordinal()) == resourceIndex)
				{
					if (building.getCost()[i].getCount() > 1)
					{
						if (resourceCounts[resourceIndex] == 1)
							uncheckBuildingCost(i+1);
						else if (resourceCounts[resourceIndex] == 0)
							uncheckBuildingCost(i);
					}
					else
					{
						if (resourceCounts[resourceIndex] == 0)
						{
							uncheckBuildingCost(i+multiOffset);
							break;
						}
					}
				}
				else
				{
					if (building.getCost()[i].getCount() > 1)
						multiOffset = 1;
				}
			}
		}
		else
		{
	        if (building.getCost()[0].getCountMin() != building.getCost()[0].getCountMax())
	        {
	        	int numUniqueResources = countUniqueSpentResources();
	        	if (numUniqueResources == 0)
	        	{
	    			if (resourceCounts[resourceIndex] == 0)
	    				uncheckBuildingCost(0);                           // always first elem
	        	}
	        }
	        else
	        {
	        	int numUniqueResources = countUniqueSpentResources();
	        	if (numUniqueResources < building.getCost()[0].getNumDifferentResources())
	        	{
	    			if (resourceCounts[resourceIndex] == 0)
	    				uncheckBuildingCost(numUniqueResources);
	        	}
	        }
		}
	}
	
    
    /**
     * Returns the 0–3 index of the first icon rectangle containing the point, edges included, or
     * -1. Coordinates are compared as screen pixels.
     */
    public int getIndexFromTouch(int x, int y)
    {
    	int result = -1;
    	
    	for (int i=0; i<4; i++)
    	{
    		if ((x >= coordsResources[i][0]) && (x <= coordsResources[i][2]) && (y >= coordsResources[i][1]) && (y <= coordsResources[i][3]))
    		{
    			result = i;
    			break;
    		}
    	}
    	
    	return result;
    }
    
    
    /**
     * Consumes food up to the population and logs the amount. With population 5 and 3 food, all 3
     * are used. With 8 food, 5 are used and 3 remain.
     */
    public void deductFood()
    {
    	Player p = dom.getGame().getCurrentPlayer();
    	if (p.getResourceCount(Game.RESOURCE.Food) < p.getPopulation())
    	{
        	dom.recordTurnAction(dom.colorSpan(p.getColor().ordinal(), p.getName()) + " Feeds Population using " + p.getResourceCount(Game.RESOURCE.Food) + " " + Game.RESOURCE.Food.name());
    		p.addToResource(dom, Game.RESOURCE.Food, -p.getResourceCount(Game.RESOURCE.Food), true);
    	}
    	else
    	{
        	dom.recordTurnAction(dom.colorSpan(p.getColor().ordinal(), p.getName()) + " Feeds Population using " + p.getPopulation() + " " + Game.RESOURCE.Food.name());
    		p.addToResource(dom, Game.RESOURCE.Food, -p.getPopulation(), true);
    	}
        tvFoodCount.setText(Integer.toString(p.getResourceCount(Game.RESOURCE.Food)));     		
    }
    
    /**
     * Removes each selected resource from the player and logs them as one line. The log prefix
     * names the touched zone for purchases and reads as feeding otherwise. Labels are reset to
     * "0/new held", but resourceCounts itself is left as is. With nothing selected, it neither
     * logs nor changes the labels.
     */
    public void deductCosts()
    {
		// any resources used?
		int count=0;
		for (int i=0; i<4; i++)
			if (resourceCounts[i]>0) count+=resourceCounts[i];
		if (count != 0)
		{						
			Player p = dom.getGame().getCurrentPlayer();
			StringBuffer sb = new StringBuffer();
			
			if (isCard || isBuilding)
			{
	    		sb.append(dom.colorSpan(p.getColor().ordinal(), p.getName())).append(" For ").append(dom.lastTouchedZone.zone.name()).append(" spends ");
			}
			else
			{
	    		sb.append(dom.colorSpan(p.getColor().ordinal(), p.getName())).append(" Feeds Population using ");
			}
			
			boolean first=true;
			for (int i=0; i<4; i++)
			{
				if (resourceCounts[i] > 0)
				{
					p.addToResource(dom, resourceRefs[i], -resourceCounts[i], true);
					if (!first) sb.append(", ");
					else first=false;
					sb.append(Integer.toString(resourceCounts[i])).append(" ").append(resourceStrings[i]);	
				}
				tvResources[i].setText(Integer.toString(0) + "/" + p.getResourceCount(resourceRefs[i]));
			}
			dom.recordTurnAction(sb.toString());
		}
    }
    
    /**
     * Closes the panel and finishes employment of the given zone after 500 ms. The Handler posts
     * to the looper of the thread that calls this method.
     */
    public void delay(final Zone z)
    {
    	new Handler().postDelayed(new Runnable() 
        {
        	@Override
        	public void run()
        	{
        		hide();
		        dom.playerEmploymentFinished(z);        
            }
         }, 500L);		
    }
    
    /**
     * Shows one unchecked gem per unit of the card's minimum cost. The card field must be set and
     * its minimum must not exceed four.
     */
    public void showGems()
    {
		for (int i=0; i<card.getCost().getCountMin(); i++)
			dom.vMain.addView(ivGemsUnchecked[i]);	
    }
    
    /**
     * Removes both gem states for the current card's minimum, so it must run while card still
     * refers to the card whose gems are shown.
     */
    public void hideGems()
    {
		for (int i=0; i<card.getCost().getCountMin(); i++)
		{
			dom.vMain.removeView(ivGemsUnchecked[i]);	
			dom.vMain.removeView(ivGemsChecked[i]);
		}
    }
    
    /**
     * Positions, but does not attach, one gem per unit of the card's minimum cost. The gems stack
     * downward in 80-pixel steps (65 tall plus a 15 gap) and are centered on design y 648. For 3
     * gems the total height is 225, and 225 / 2 = 112 in integer math, so the tops are 536, 616
     * and 696.
     */
    public void makeGems()
    {
		int numGems = card.getCost().getCountMin();
        
		// stack the gems vertically, centered around y=648
		for (int i=0; i<card.getCost().getCountMin(); i++)
		{
            int x = 558;
            int y = 648 - ((numGems * 65 + (numGems-1) * 15)/2) + (i * 80);
			
			RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) ivGemsUnchecked[i].getLayoutParams();
			params10.leftMargin = DawnOfMan.xC(x);
			params10.topMargin = DawnOfMan.yC(y);
			
			RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) ivGemsChecked[i].getLayoutParams();
			params11.leftMargin = DawnOfMan.xC(x);
			params11.topMargin = DawnOfMan.yC(y);
		}    	
    }
    
	
}
