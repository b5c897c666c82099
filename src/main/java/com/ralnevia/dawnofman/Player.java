/*
 * Holds one player's game state and mirrors it onto the two player-area views of the shared
 * DawnOfMan object. That state is totals and multipliers per victory type, resource counts, tool
 * values, symbol images and unplaced population pieces. Changes go through addToResource,
 * addToCount, addToMultiplier and setScore, which keep playerTotals and playerResources in step
 * and redraw the affected text when highlight is set and the player is not an AndroidPlayerBase.
 * Cost checks combine the resource counts with the top buildings the game exposes.
 * rememberLeftPopulation must run at the start of a turn for hasPlacedPopulation to report
 * placements made during that turn.
 */
package com.ralnevia.dawnofman;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Player {
	
	DawnOfMan dom;
	
	private String name;
	private int playerIndex;
	private Game.COLOR color;
	/**
	 * Indexed by Card.VICTORY_TYPE ordinal; the matching multipliers sit at the same index in
	 * playerTotalMultipliers.
	 */
	int playerTotals[] = new int[5];
	/**
	 * Pieces still to place; applyLeftPopulationChange keeps it within 0 to 10.
	 */
	int leftPopulation;
	int turnStartLeftPopulation;
	private int score;
	int playerTotalMultipliers[] = new int[5];
	/**
	 * Indexed by Game.RESOURCE ordinal; the Caveman, Food, Hut, Tool, Crops and Victory entries
	 * duplicate values also held in playerTotals or score.
	 */
	int playerResources[] = new int[12];
	ArrayList<Integer>oneTimeTools = new ArrayList<Integer>(1);
	int toolValues[] = new int[3];
	int symbolCounts[] = new int[] {0,0,0,0,0,0,0,0};
    /**
     * First index is the symbol type ordinal, second is the copy; countSymbols relies on slot 0
     * being filled before slot 1.
     */
    ImageView ivSymbols[][] = new ImageView[8][2];
	private int symbolPadding = 5;
	/**
	 * In unscaled design units until initialize converts it; addSymbol then moves it left for each
	 * new symbol type.
	 */
	private int nextSymbolX = 800 - symbolPadding;
	private int playerPieceDrawableId;
	private int playerPieceHighlightDrawableId;
	private ImageView[] ivPopulation = new ImageView[10];
	private ImageView[] ivPopulationHighlight = new ImageView[10];

	/**
	 * Runs nothing, so every field keeps its declaration default and initialize is not called.
	 */
	Player() {
		
	}
	public Player(DawnOfMan dom, Game.COLOR c, int playerPieceDrawableId, int playerPieceHighlightDrawableId, String name, int playerIndex) {
		// dom must be set before initialize, which builds the population image views from it.
		this.dom = dom;
		setColor(c);
		this.playerPieceDrawableId = playerPieceDrawableId;
		this.playerPieceHighlightDrawableId = playerPieceHighlightDrawableId;
		this.name = name;
		setPlayerIndex(playerIndex);		
		
		initialize();
	}
	

	public ArrayList<Integer> getOneTimeTools() {
		return oneTimeTools;
	}

	public void setOneTimeTools(ArrayList<Integer> oneTimeTools) {
		this.oneTimeTools = oneTimeTools;
	}

	/**
	 * Starts the player with 12 food and 5 cavemen, written both to playerTotals and to
	 * playerResources so the two arrays agree. It also builds ten normal and ten highlighted piece
	 * images.
	 */
	public void initialize() {
		
		playerTotals[Card.VICTORY_TYPE.Food.ordinal()] = 12;
		playerTotals[Card.VICTORY_TYPE.Cavemen.ordinal()] = 5;
		leftPopulation = 5;
		score = 0;
		playerTotals[Card.VICTORY_TYPE.Tools.ordinal()] = 0;
		playerTotals[Card.VICTORY_TYPE.Huts.ordinal()] = 0;
		playerTotals[Card.VICTORY_TYPE.Crops.ordinal()] = 0;
		
		for(int i=0; i<playerResources.length; i++)
			playerResources[i] = 0;
		
		for(int i=0; i < toolValues.length; i++)
			toolValues[i] = 0;
		
		playerResources[Game.RESOURCE.Caveman.ordinal()] = 5;
		playerResources[Game.RESOURCE.Food.ordinal()] = 12;

		for(int i=0; i<8; i++) {
			for(int j=0; j<2; j++)
			    ivSymbols[i][j] = null;
		}
		
		for(int i=0; i<5; i++)
			playerTotalMultipliers[i] = 0;
		
		for(int i=0; i<10; i++) {
			ivPopulation[i] = DawnOfMan.createScaledImageView(dom, playerPieceDrawableId);			
			ivPopulationHighlight[i] = DawnOfMan.createScaledImageView(dom, playerPieceHighlightDrawableId);
		}
		
		// Converts the starting symbol position from design units to screen units through
		// DawnOfMan.xC.
		nextSymbolX = DawnOfMan.xC(nextSymbolX);
	}
	
	
	public final int getScore() {
		return score;
	}

	public final void setScore(DawnOfMan dom, int score, boolean highlight) {
		this.score = score;
		// The score is mirrored into the Victory resource slot because showResource reads its text
		// from playerResources.
		playerResources[Game.RESOURCE.Victory.ordinal()] = score;
		if(highlight && !(this instanceof AndroidPlayerBase))			
			showResource(dom, Game.RESOURCE.Victory.ordinal());
	}

	public Game.COLOR getColor() {
		return color;
	}

	public void setColor(Game.COLOR color) {
		this.color = color;
	}

	/**
	 * Every non-null symbol is removed whether or not it was ever added; this is what lets
	 * showSymbols re-add all of them without adding any twice.
	 */
	public void hideSymbols(DawnOfMan dom) {
		
        for(int i=0; i<8; i++) {
        	for(int j=0; j<2; j++) {
        		if(ivSymbols[i][j] != null)
		            dom.vPlayerArea1.removeView(ivSymbols[i][j]);
		    }
        }
	}
	
	public void showSymbols(DawnOfMan dom) {
		hideSymbols(dom);
		
		// AndroidPlayerBase players never get their symbols drawn.
		if(!(this instanceof AndroidPlayerBase)) {
			for(int i=0; i<8; i++) {
				for(int j=0; j<2; j++) {
            		if(ivSymbols[i][j] != null)
			            dom.vPlayerArea1.addView(ivSymbols[i][j]);
			    }
	        }
		}
	}

	public void add1TimeTool(int i) {
		oneTimeTools.add( Integer.valueOf(i) );
	}
	
	/**
	 * Only the cavemen that addToCount actually accepts become pieces to place. For example, at
	 * population 10 a call with 1 is refused, so the difference is 0 and leftPopulation does not
	 * change.
	 */
	public void addToPopulation(int num) {
		// Only the cavemen that the total's cap lets in become pieces to place.
		int before = getPopulation();
		addToCount(dom,Card.VICTORY_TYPE.Cavemen.ordinal(), num, true);			
		applyLeftPopulationChange(getPopulation() - before);		
	}
	
	public int getPopulation() {
		return playerTotals[Card.VICTORY_TYPE.Cavemen.ordinal()];
	}
	
	public int getProduction() {
		return playerTotals[Card.VICTORY_TYPE.Crops.ordinal()];
	}
	

	/**
	 * The image is always stored so countSymbols and showSymbols see it, but it is only attached
	 * to the view now when highlight is true. A third symbol of one type would index past the two
	 * columns of ivSymbols.
	 */
	public void addSymbol(DawnOfMan dom, Card.SYMBOL_TYPE s, boolean highlight) {
		int symbolTypeIndex = s.ordinal();
		int symbolIndex = countSymbols(s);
       
        ivSymbols[symbolTypeIndex][symbolIndex] = DawnOfMan.createScaledImageView(dom, dom.intSymbols[symbolTypeIndex]);
       
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ivSymbols[symbolTypeIndex][symbolIndex].getLayoutParams();
       
        // the first symbol of a type takes a new slot, further ones stack on top of it
        int xCoord;
        // Moves nextSymbolX left by the width just produced by createScaledImageView plus the
        // padding, so each new symbol type is laid out to the left of the previous one.
        if(symbolIndex == 0)
        	xCoord = nextSymbolX -= (DawnOfMan.createScaledImageViewLastWidth + symbolPadding);
        else {
           	RelativeLayout.LayoutParams firstLp = (RelativeLayout.LayoutParams)ivSymbols[symbolTypeIndex][0].getLayoutParams();
           	xCoord = firstLp.leftMargin;
        }
       
        // A second copy sits xC(5) to the right of the first and lower on screen, topMargin yC(35)
        // instead of yC(10).
        lp.leftMargin = xCoord + DawnOfMan.xC(symbolIndex * 5);
        lp.topMargin = DawnOfMan.yC(10 + (symbolIndex * 25));
       
        if(highlight)
	        dom.vPlayerArea1.addView(ivSymbols[symbolTypeIndex][symbolIndex]);        
	}
	
   /* Number of symbols should only be 1 or 2 */
    public int countSymbols(Card.SYMBOL_TYPE s) {
        return countSymbols(s.ordinal());
    }

    /**
     * Counts the filled slots in this type's row, which gives 0, 1 or 2; addSymbol uses the result
     * as the next free slot.
     */
    public int countSymbols(int symbol) {
    	int count = 0;
        
        for(int i=0; i<2; i++) {
        	if(ivSymbols[symbol][i] != null)
        		count += 1;
        }
        
        return count;
    }

	
	public void hidePlayerTotals(DawnOfMan dom) {
		for(int i=0; i<4; i++) {
			dom.vPlayerArea1.removeView(dom.ivPlayerTotals[i]);
			dom.vPlayerArea1.removeView(dom.tvPlayerTotals[i]);
		}
	}
	
	/**
	 * Only the images are added here; the text views are added by showTotal.
	 */
	public void showPlayerTotals(DawnOfMan dom) {
		for(int i=0; i<4; i++)			
			dom.vPlayerArea1.addView(dom.ivPlayerTotals[i]);			
	}
	
	public void addToMultiplier(DawnOfMan dom, Card.VICTORY_TYPE vt, int change, boolean highlight) {
		addToMultiplier(dom, vt.ordinal(), change, highlight);
	}
	
	public void addToMultiplier(DawnOfMan dom, int vt, int change, boolean highlight) {		
		playerTotalMultipliers[vt] += change;
        
		if(highlight && !(this instanceof AndroidPlayerBase)) {
			showTotal(dom, vt);
		}
	}
	
	public void addToCount(DawnOfMan dom, Card.VICTORY_TYPE vt, int change, boolean highlight) {
		addToCount(dom, vt.ordinal(), change, highlight);
	}
	/**
	 * The guard looks only at the value before the change. An increase to cavemen or crops is
	 * dropped whole when that total is already 10 or more, while decreases and other types always
	 * pass. v records which resource text to refresh: only cavemen and food have one, so huts,
	 * tools and crops refresh only their total.
	 */
	public void addToCount(DawnOfMan dom, int vt, int change, boolean highlight) {
		
		// cavemen and crops are capped at 10
		if( !(change > 0 && (vt == Card.VICTORY_TYPE.Cavemen.ordinal() ? playerTotals[vt] >= 10 :
			(vt == Card.VICTORY_TYPE.Crops.ordinal() ? playerTotals[vt] >= 10 : false) )) ) {
			
			playerTotals[vt] += change;
			int v = -1;
	        
			if(vt == Card.VICTORY_TYPE.Cavemen.ordinal()) {
				playerResources[Game.RESOURCE.Caveman.ordinal()] += change;
				v = Game.RESOURCE.Caveman.ordinal();
			} else if(vt == Card.VICTORY_TYPE.Food.ordinal()) {
				playerResources[Game.RESOURCE.Food.ordinal()] += change;
				v = Game.RESOURCE.Food.ordinal();
			} else if(vt == Card.VICTORY_TYPE.Huts.ordinal()) {
				playerResources[Game.RESOURCE.Hut.ordinal()] += change;
			} else if(vt == Card.VICTORY_TYPE.Tools.ordinal()) {
				playerResources[Game.RESOURCE.Tool.ordinal()] += change;
				
				// Spreads the tool count over three slots, with extra tools going to the lowest
				// slot first. For example, 5 tools give 2, 2, 1. Counts outside 0 to 12 leave the
				// previous values in place.
				switch(playerResources[Game.RESOURCE.Tool.ordinal()]) {
				// would be nicer to make these inherent to the cards though
				case 0:
					toolValues[0] = 0;
					toolValues[1] = 0;
					toolValues[2] = 0;
					break;
				case 1:
					toolValues[0] = 1;
					toolValues[1] = 0;
					toolValues[2] = 0;
					break;
				case 2:
					toolValues[0] = 1;
					toolValues[1] = 1;
					toolValues[2] = 0;
					break;
				case 3:
					toolValues[0] = 1;
					toolValues[1] = 1;
					toolValues[2] = 1;
					break;
				case 4:
					toolValues[0] = 2;
					toolValues[1] = 1;
					toolValues[2] = 1;
					break;
				case 5:
					toolValues[0] = 2;
					toolValues[1] = 2;
					toolValues[2] = 1;
					break;
				case 6:
					toolValues[0] = 2;
					toolValues[1] = 2;
					toolValues[2] = 2;
					break;
				case 7:
					toolValues[0] = 3;
					toolValues[1] = 2;
					toolValues[2] = 2;
					break;
				case 8:
					toolValues[0] = 3;
					toolValues[1] = 3;
					toolValues[2] = 2;
					break;
				case 9:
					toolValues[0] = 3;
					toolValues[1] = 3;
					toolValues[2] = 3;
					break;
				case 10:
					toolValues[0] = 4;
					toolValues[1] = 3;
					toolValues[2] = 3;
					break;
				case 11:
					toolValues[0] = 4;
					toolValues[1] = 4;
					toolValues[2] = 3;
					break;
				case 12:
					toolValues[0] = 4;
					toolValues[1] = 4;
					toolValues[2] = 4;
					break;
				default:
					break;
				}				
			} else if(vt == Card.VICTORY_TYPE.Crops.ordinal()) {
				playerResources[Game.RESOURCE.Crops.ordinal()] += change;
			}
			
			
			if(highlight && !(this instanceof AndroidPlayerBase)){
				showTotal(dom, vt);
		        if(v != -1) {
					showResource(dom, v);
		        }
			}
		}
	}
	
	public void showTotal(DawnOfMan dom, Card.VICTORY_TYPE vt) {
		showTotal(dom, vt.ordinal());
	}
	
	/**
	 * Crops have no text view of their own; their total and multiplier are written into the Food
	 * slot, so the Food text always shows crops, never food.
	 */
	public void showTotal(DawnOfMan dom, int vt) {
		
		if(vt == Card.VICTORY_TYPE.Crops.ordinal()) {// show prod in food
			vt = Card.VICTORY_TYPE.Food.ordinal();
		}
		
		// A view that already has a parent cannot be added again, so it is removed before being
		// re-added.
		dom.vPlayerArea1.removeView(dom.tvPlayerTotals[vt]);
		if(vt == Card.VICTORY_TYPE.Food.ordinal())
			dom.tvPlayerTotals[vt].setText( playerTotals[Card.VICTORY_TYPE.Crops.ordinal()]+"x"+playerTotalMultipliers[Card.VICTORY_TYPE.Crops.ordinal()]);
		else
			dom.tvPlayerTotals[vt].setText( playerTotals[vt]+"x"+playerTotalMultipliers[vt]);
		dom.vPlayerArea1.addView(dom.tvPlayerTotals[vt]);		
	}
	
	public int getPlayerTotal(Card.VICTORY_TYPE type) {
		return playerTotals[type.ordinal()];
	}
	
	public int getPlayerTotalMultiplier(Card.VICTORY_TYPE type) {
		return playerTotalMultipliers[type.ordinal()];
	}

	public int getPlayerTotal(int type) {
		return playerTotals[type];
	}
	
	public int getPlayerTotalMultiplier(int type) {
		return playerTotalMultipliers[type];
	}
	
	
	public void hidePlayerArea2(DawnOfMan dom) {
		for(int i=0; i<7; i++) {
			dom.vPlayerArea2.removeView(dom.ivPlayerArea2[i]);
			dom.vPlayerArea2.removeView(dom.tvPlayerArea2[i]);
		}
	}
	public void showPlayerArea2(DawnOfMan dom) {
		for(int i=0; i<7; i++) {
			dom.vPlayerArea2.addView(dom.ivPlayerArea2[i]);
			dom.vPlayerArea2.addView(dom.tvPlayerArea2[i]);		
		}
	}
		
	/**
	 * Cavemen, crops and tools go through addToCount so that the caps and tool values are applied,
	 * and victory goes through setScore. Every other type, including Food and Hut, changes only
	 * playerResources and leaves playerTotals unchanged.
	 */
	public void addToResource(DawnOfMan dom, Game.RESOURCE type, int change, boolean highlight) {
		if(type == Game.RESOURCE.Caveman)
			addToCount(dom, Card.VICTORY_TYPE.Cavemen.ordinal(), change, highlight);
		else if(type == Game.RESOURCE.Victory)
			setScore(dom, getScore() + change, highlight);				
		else if(type == Game.RESOURCE.Crops)
			addToCount(dom, Card.VICTORY_TYPE.Crops.ordinal(), change, highlight);
		else if(type == Game.RESOURCE.Tool)
			addToCount(dom, Card.VICTORY_TYPE.Tools.ordinal(), change, highlight);
		else {
			playerResources[type.ordinal()] += change;
				
			if(highlight && !(this instanceof AndroidPlayerBase)) {
					showResource(dom, type);
			}
		}		
	}
	public void setResource(int type, int value) {
		playerResources[type] = value;
	}

	public void showResource(DawnOfMan dom, Game.RESOURCE type) {
		showResource(dom, type.ordinal());
	}
	/**
	 * Caveman and Victory are remapped to text slots 1 and 0. Every other type uses its own
	 * ordinal as the slot, so that ordinal must be a valid index into tvPlayerArea2. The text
	 * value is always read with the original type.
	 */
	public void showResource(DawnOfMan dom, int type) {
		
		int index = type;
		
		if(index == Game.RESOURCE.Caveman.ordinal())
			index = 1;
		else if(index == Game.RESOURCE.Victory.ordinal())
			index = 0;
		
		dom.vPlayerArea2.removeView(dom.tvPlayerArea2[index]);
		dom.tvPlayerArea2[index].setText( Integer.toString( playerResources[type] ) );
		dom.vPlayerArea2.addView(dom.tvPlayerArea2[index]);        			
	}
	/**
	 * Uses counterIndex directly as a resource index, so it bypasses the totals, the caps and the
	 * tool values.
	 */
	public void addToPlayerArea2Counter(DawnOfMan dom, int counterIndex, int change, boolean highlight) {
		playerResources[counterIndex] += change;
					
		if(highlight) {
			showResource(dom, counterIndex);
		}
	}


	public final int getPlayerPieceDrawableId() {
		return playerPieceDrawableId;
	}

	public final int getPlayerPieceHighlightDrawableId() {
		return playerPieceHighlightDrawableId;
	}

	/**
	 * Redraws the whole area for this player. Showing Crops fills the Food total slot, as
	 * showTotal redirects it.
	 */
	public void updateToPlayer(DawnOfMan dom) {
		// basically show player resources
		showResource(dom, Game.RESOURCE.Victory);
		showResource(dom, Game.RESOURCE.Caveman);
		showResource(dom, Game.RESOURCE.Food);
		showResource(dom, Game.RESOURCE.Wood);
		showResource(dom, Game.RESOURCE.Brick);
		showResource(dom, Game.RESOURCE.Stone);
		showResource(dom, Game.RESOURCE.Gold);
		
		// now the totals with their multipliers
		showTotal(dom, Card.VICTORY_TYPE.Crops);
		showTotal(dom, Card.VICTORY_TYPE.Tools);
		showTotal(dom, Card.VICTORY_TYPE.Huts);
		showTotal(dom, Card.VICTORY_TYPE.Cavemen);
	}

	public final int getLeftPopulation() {
		return leftPopulation;
	}

	public final void setLeftPopulation(int leftPopulation) {
		this.leftPopulation = leftPopulation;
	}
	
	/**
	 * Clamps the result to 0 to 10 and returns the change actually applied. For example, with 8
	 * pieces left a change of +5 applies 2, and with 2 left a change of -5 applies -2.
	 */
	public int applyLeftPopulationChange(int change) {
		int tmpChange = change;
		
		if(leftPopulation+change < 0)
			tmpChange = -leftPopulation;
		else if(leftPopulation+change > 10)
			tmpChange = 10 - leftPopulation;

		leftPopulation += tmpChange;
		
		return tmpChange;
	}
	
	/**
	 * True once leftPopulation differs from the snapshot taken by rememberLeftPopulation.
	 */
	public boolean hasPlacedPopulation() {
		return turnStartLeftPopulation != leftPopulation;
	}
	
	public boolean hasPopulationLeft() {
		return leftPopulation > 0;
	}

	public void rememberLeftPopulation() {
		this.turnStartLeftPopulation = leftPopulation;		
	}

	public int getResourceCount(Game.RESOURCE resource) {
		return playerResources[resource.ordinal()];
	}
	
	public int getResourceCount(int typeIndex) {
		return playerResources[typeIndex];
	}
	
	public int countWoodAndBrick() { 
		int count = 0;
		
		count += playerResources[Game.RESOURCE.Wood.ordinal()];
		count += playerResources[Game.RESOURCE.Brick.ordinal()];
		
		return count;
	}
	
	public int countAllSpendableResources() {
		int count = 0;
		
		// only wood, brick, stone and gold count as spendable
		count += playerResources[Game.RESOURCE.Wood.ordinal()];
		count += playerResources[Game.RESOURCE.Brick.ordinal()];
		count += playerResources[Game.RESOURCE.Stone.ordinal()];
		count += playerResources[Game.RESOURCE.Gold.ordinal()];
		
         return count;
	}
	
	/**
	 * Assumes Wood, Brick, Stone and Gold sit at four consecutive ordinals starting at Wood. It
	 * counts how many of those kinds are held at least once.
	 */
	public int countUniqueSpendableResources() {
		int count = 0;

		for(int i=0; i<4; i++) {
			if(playerResources[Game.RESOURCE.Wood.ordinal()+i] > 0)
				count += 1;
		}
		
		return count;
	}

	/**
	 * Unlike setScore, this leaves the Victory resource entry and its display unchanged.
	 */
	public void addToScore(int amount) {
		score += amount;
	}

	/**
	 * Compares only the total of spendable resources with the cost's minimum; which kinds are held
	 * is not checked.
	 */
	public boolean canCostBeMet(Card currentCard) {
		ResourceCost cost = currentCard.getCost();
		int count = countAllSpendableResources();
			
		if(count >= cost.getCountMin())
			return true;
		else
			return false;	
	}
	
	/**
	 * Each cost entry is checked against the current holdings on its own, and nothing is deducted
	 * between entries. For example, a variable cost of 5 resources of 2 different kinds passes
	 * with 3 wood and 2 brick: count is 5 and unique is 2. Entries of any other type are not
	 * checked.
	 */
	public boolean canCostBeMet(Building currentBuilding) {
		ResourceCost[] costs = currentBuilding.getCost();
		int count = 0;
	
		for(int i=0; i<costs.length; i++) {
			if(costs[i].getType() == ResourceCost.TYPE.RESOURCE) {
				int resource = costs[i].getResource().ordinal();
				
				if(playerResources[resource] < costs[i].getCount())
					return false;
			} else if(costs[i].getType() == ResourceCost.TYPE.VARIABLE) {
				// special check to see if have X similar/any resource
				count = countAllSpendableResources();
				int uniqueCount = countUniqueSpendableResources();
				
				// When no number of different kinds is required, only the total minimum applies.
				if(costs[i].getNumDifferentResources() != 0 ?
						uniqueCount < costs[i].getNumDifferentResources() ||
						count < costs[i].getCountMin() :
						count < costs[i].getCountMin())
					return false;
			}
		}
		
		return true;	
	}
	
	
	/**
	 * Scans the top building of each of the four stacks, skipping empty ones, for cost entries
	 * naming this resource or Any. An entry contributes its fixed count, or its countMax when the
	 * count is 0. For example, one building asking 2 wood and another asking up to 7 of any
	 * resource give 7.
	 */
	public int countMaximumResourceForHuts(Game.RESOURCE resource) {
		int quantityNeeded = 0;
		
        for(int i=0; i<4; i++) {
        	Building b = dom.getGame().peekTopBuilding(i);
        	
        	if(b != null) {
            	// largest amount of this resource (or Any) a top building asks for
                for(int k=0; k<b.getCost().length; k++) {
                	if(b.getCost()[k].getResource() == Game.RESOURCE.Any ||
                		b.getCost()[k].getResource() == resource) {
                		
                		if(b.getCost()[k].getCount() > 0) {
                			if(b.getCost()[k].getCount() > quantityNeeded)
           						quantityNeeded = b.getCost()[k].getCount();                			
                		} else {
                			if(b.getCost()[k].getCountMax() > quantityNeeded)
           						quantityNeeded = b.getCost()[k].getCountMax();
                		}
                	}
                }
                    
        	}
        }
		
        return quantityNeeded;
	}
	

	public int countMaximumWoodForHut() {		
		return countMaximumResourceForHuts(Game.RESOURCE.Wood);
	}
	public int countMaximumBrickForHut() {		
		return countMaximumResourceForHuts(Game.RESOURCE.Brick);
	}
	public int countMaximumStoneForHut() {		
		return countMaximumResourceForHuts(Game.RESOURCE.Stone);
	}
	public int countMaximumGoldForHut() {		
		return countMaximumResourceForHuts(Game.RESOURCE.Gold);
	}
	
	/**
	 * Returns on the first entry naming this resource or Any, so any top building that accepts any
	 * resource makes every resource count as needed.
	 */
	public boolean doesAnyHutNeedResource(Game.RESOURCE resource) {
        for(int i=0; i<4; i++) {
        	Building b = dom.getGame().peekTopBuilding(i);
        	
        	if(b != null) {
                for(int k=0; k<b.getCost().length; k++) {
                	if(b.getCost()[k].getResource() == Game.RESOURCE.Any ||
                		b.getCost()[k].getResource() == resource) {
                		return true;
                	}
                }
                    
        	}
        }

		return false;
	}
	

	public boolean doesAnyHutNeedWood() {
		return doesAnyHutNeedResource(Game.RESOURCE.Wood);
	}
	public boolean doesAnyHutNeedBrick() {
		return doesAnyHutNeedResource(Game.RESOURCE.Brick);
	}
	public boolean doesAnyHutNeedStone() {
		return doesAnyHutNeedResource(Game.RESOURCE.Stone);
	}
	public boolean doesAnyHutNeedGold() {
		return doesAnyHutNeedResource(Game.RESOURCE.Gold);
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
	}

	public int[] getToolValues() {
		return toolValues;
	}

	public void setToolValues(int[] toolValues) {
		this.toolValues = toolValues;
	}

	
}
