/*
 * Drives a computer-controlled player: it picks zones for its workers, then settles each zone by
 * buying huts, paying for cards, choosing tools for dice and feeding workers. During placement,
 * getZoneForPopulationPlacement walks a fixed priority list and keeps a running prediction in
 * spendableResources. That prediction is seeded from the real resource counts when no worker has
 * been placed yet this round, and is reduced as cards and huts are reserved, so later choices in
 * the same round see only what is left. At settlement employZone works from real counts instead:
 * huts recompute spending from actual resources, cards pay wood first, and dice zones pick the
 * tool subset that lifts the yield most.
 */
package com.ralnevia.dawnofman;

import android.util.Log;

import java.util.ArrayList;

import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

public class AndroidPlayer extends AndroidPlayerBase {
	
	public AndroidPlayer(DawnOfMan pdom,
						  Game.COLOR pcolor,
						  int ppieceId,
						  int ppieceHighlightId,
						  String pname,
						  int pplayerOrderIndex)
	{
		super(pdom,pcolor,ppieceId,ppieceHighlightId,pname,pplayerOrderIndex);	
	}

	/**
	 * Seeds the placement prediction from the real counts of the four resources starting at Wood,
	 * in wood, brick, stone, gold order; this relies on those four being adjacent in
	 * Game.RESOURCE.
	 */
	private void startPlacement() {
		for (int i=0;i<4;i++) {
			spendableResources[i] = getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
		}	
	}

	@Override
	public int countWoodAndBrick() {
		// Reads the prediction, not real counts, and covers only the two resources that
		// prespendForCards draws from.
		int count=0;
		count+=spendableResources[0];
		count+=spendableResources[1];
		return count;
	}
	
	@Override
	public int countAllSpendableResources() {
		int count=0;
		for (int i=0;i<4;i++) {
			count+=spendableResources[i];
		}
		return count;
	}
	
	@Override
	public int countUniqueSpendableResources() {
		int count=0;
		for (int i=0;i<4;i++) {
			if (spendableResources[i]>0) {
				count++;
			}
		}
		return count;
	}
	@Override
	public boolean canCostBeMet(Card c) {
		ResourceCost rc = c.getCost();
		int count=countAllSpendableResources();
		if (count>=rc.getCountMin()) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canCostBeMet(Building b) {
		ResourceCost rc[]=b.getCost();
		for (int i=0;i<rc.length;i++) {
			if (rc[i].getType()==ResourceCost.TYPE.RESOURCE) {
				// Maps the resource to slot 0..3 of spendableResources by its offset from Wood.
				int index=rc[i].getResource().ordinal()-Game.RESOURCE.Wood.ordinal();
				if (spendableResources[index]<rc[i].getCount()) {
					return false;
				}
			} 
			else if (rc[i].getType()==ResourceCost.TYPE.VARIABLE) {
				int count=countAllSpendableResources();
				int countUnique=countUniqueSpendableResources();
				if (rc[i].getNumDifferentResources()!=0) {
					if (countUnique<rc[i].getNumDifferentResources()) {
						return false;
					}
					
					if (count<rc[i].getCountMin())
						return false;
				} else {
					if (count<rc[i].getCountMin())
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Takes cardCost one unit at a time, alternating wood then brick: a cost of 3 from wood 2 and
	 * brick 5 takes wood, brick, wood, leaving wood 0 and brick 4. Callers check countWoodAndBrick
	 * before calling.
	 */
	private void prespendForCards(int cardCost) {
		int howMuch=cardCost;
		while (howMuch>0) {
			if (spendableResources[0] > 0) {
				spendableResources[0] -= 1;
				howMuch--;
			}
			if (howMuch>0 && spendableResources[1] > 0) {
				spendableResources[1] -= 1;
				howMuch--;
			}
		}	
	}
	
	/**
	 * A null array, which calculateSpendResourceForHut returns when the cost cannot be met, leaves
	 * the prediction untouched.
	 */
	private void subtractFromSpendable (int []spent) {
		if (spent!=null) {
			for (int i=0;i<4;i++) {
				spendableResources[i]-=spent[i];
			}
		}
	}
	
	@Override
	public int[] getZoneForPopulationPlacement() {	
		// Left population equal to full population means no worker is placed yet this round, so
		// the prediction is reset here and then carries across the later calls of the same round.
		if (getLeftPopulation()==getPopulation()) {
			startPlacement();
		}
		
		// Each result is {zone ordinal, workers to send}; Lovehut, Field and Bench come first,
		// each guarded by a population, production or tool limit.
		int[] placement;
		if (dom.getGame().getZone(Game.ZONES.Lovehut).isPlayable(this) && 
				                                 dom.getGame().isPlayable() && 
				                                 getPopulation()<10)
		{
			placement = new int[] {Game.ZONES.Lovehut.ordinal(),2};
		}
		else if (dom.getGame().getZone(Game.ZONES.Field).isPlayable(this) && 
					                                 dom.getGame().isPlayable() &&
					                                 getProduction()<10)
		{
			placement= new int[] {Game.ZONES.Field.ordinal(),1};
		}
		else if (dom.getGame().getZone(Game.ZONES.Bench).isPlayable(this) &&
					                                 dom.getGame().isPlayable() &&
					                                 getResourceCount(Game.RESOURCE.Tool)<12)
		{
			placement= new int[] {Game.ZONES.Bench.ordinal(),1};
		}
		else if ((getPopulation()>getFood()+getProduction()) && 
					                                 dom.getGame().getZone(Game.ZONES.Meadow).isPlayable(this))
		{
			// Sends roughly one worker per 1.75 of food shortfall plus one, capped by workers
			// left: population 10, food 4 and production 2 give (int)(4/1.75)+1 = 3.
			int count =(int)((getPopulation()-(getFood()+getProduction()))/1.75F)+1;
			if (count>getLeftPopulation()) {
				count=getLeftPopulation();
			}
			placement= new int[] {Game.ZONES.Meadow.ordinal(),count};
		}
		else if (dom.getGame().getZone(Game.ZONES.Card1).isPlayable(this) && 
					                                 countWoodAndBrick()>=1)
		{
			// Reserves the card's price from the prediction; Card2 to Card4 demand 3, 10 and 15
			// wood plus brick while reserving only 2, 3 and 4.
			prespendForCards(1);
			placement=  new int[] {Game.ZONES.Card1.ordinal(),1};
		}
		else if (dom.getGame().getZone(Game.ZONES.Card2).isPlayable(this) &&	
				countWoodAndBrick()>=3)
		{
			prespendForCards(2);
			placement=  new int[] {Game.ZONES.Card2.ordinal(),1};
		}
		else if (dom.getGame().getZone(Game.ZONES.Card3).isPlayable(this) &&	
				countWoodAndBrick()>=10)
		{
			prespendForCards(3);
			placement=  new int[] {Game.ZONES.Card3.ordinal(),1};
		}
		else if (dom.getGame().getZone(Game.ZONES.Card4).isPlayable(this) &&	
				countWoodAndBrick()>=15)
		{
			prespendForCards(4);
			placement=  new int[] {Game.ZONES.Card4.ordinal(),1};
		}
		else {
			// buyOne stays true, so the hut test numBuying+1<=1 allows a hut only while this
			// player has no worker on any hut.
			boolean buyOne=true;
			boolean doAnyHutsNeedGold=doesAnyHutNeedGold();
			// Gathering for huts tries gold, stone, brick, then wood, each only while the
			// prediction is below the largest amount any hut needs and enough workers remain;
			// these early returns bypass placement.
			if (doAnyHutsNeedGold && spendableResources[3]<countMaximumGoldForHut() && dom.getGame().getZone(Game.ZONES.River).isPlayable(this) && dom.getGame().isPlayable(dom.getGame().getZone(Game.ZONES.River)) && getLeftPopulation()>=3) {
				// With at least three workers left, the do-while decrements once and its condition
				// fails, so 2 workers go here; the Forest branch below sends 1 the same way.
				int count=3;
				do {
					count--;
				}
				while (count>getLeftPopulation());
				if (count>0) {
					return new int[]{Game.ZONES.River.ordinal(),count};
				}
			}
			
			boolean doAnyHutsNeedStone=doesAnyHutNeedStone();
			if (doAnyHutsNeedStone && spendableResources[2]<countMaximumStoneForHut() && dom.getGame().getZone(Game.ZONES.Quarry).isPlayable(this)&& dom.getGame().isPlayable(dom.getGame().getZone(Game.ZONES.Quarry)) && getLeftPopulation()>=3) {
				int count=3;
				do{
					count--;
				}
				while (count>getLeftPopulation());
				if (count>0) {
					return new int[]{Game.ZONES.Quarry.ordinal(),count};
				}	
			}
			
			boolean doAnyHutsNeedBrick=doesAnyHutNeedBrick();
			if (doAnyHutsNeedBrick && spendableResources[1]<countMaximumBrickForHut() && dom.getGame().getZone(Game.ZONES.Claypit).isPlayable(this)&& dom.getGame().isPlayable(dom.getGame().getZone(Game.ZONES.Claypit)) && getLeftPopulation()>=3) {
				int count=3;
				do{
					count--;
				}
				while (count>getLeftPopulation());
				if (count>0) {
					return new int[]{Game.ZONES.Claypit.ordinal(),count};
				}
			}
			boolean doAnyHutsNeedWood=doesAnyHutNeedWood();
			if (doAnyHutsNeedWood && spendableResources[0]<countMaximumWoodForHut() && dom.getGame().getZone(Game.ZONES.Forest).isPlayable(this)&& dom.getGame().isPlayable(dom.getGame().getZone(Game.ZONES.Forest)) && getLeftPopulation()>=2) {
				int count=2;
				do{
					count--;
				}
				while (count>getLeftPopulation());
				if (count>0) {
					return new int[]{Game.ZONES.Forest.ordinal(),count};
				}
			}
			
		
			// Counts the huts where this player already has a worker, which the buyOne limit
			// checks.
			int numBuying=0;
			for (int i=0;i<4;i++) {
				if (dom.getGame().getZone(Game.ZONES.Hut1.ordinal()+i).hasPopulationForPlayer(this)) {
					numBuying++;
				}
	  		}
			if (dom.getGame().getZone(Game.ZONES.Hut1).isPlayable(this) && canCostBeMet(dom.getGame().peekTopBuilding(0)) && (numBuying+1<=(buyOne ? 1: 2))) {
				// Reserves the hut's price from the already reduced prediction, so a hut chosen in
				// a later call of the same round cannot reuse those resources.
				subtractFromSpendable(calculateSpendResourceForHut(0,false));
				placement= new int[] {Game.ZONES.Hut1.ordinal(),1};
			}
			else if (dom.getGame().getZone(Game.ZONES.Hut2).isPlayable(this) && canCostBeMet(dom.getGame().peekTopBuilding(1)) && (numBuying+1<=(buyOne ? 1: 2))) {
				subtractFromSpendable(calculateSpendResourceForHut(1,false));
				placement= new int[] {Game.ZONES.Hut2.ordinal(),1};
			}
			else if (dom.getGame().getZone(Game.ZONES.Hut3).isPlayable(this) && canCostBeMet(dom.getGame().peekTopBuilding(2)) && (numBuying+1<=(buyOne ? 1: 2))) {
				subtractFromSpendable(calculateSpendResourceForHut(2,false));
				placement= new int[] {Game.ZONES.Hut3.ordinal(),1};
			}
			else if (dom.getGame().getZone(Game.ZONES.Hut4).isPlayable(this) && canCostBeMet(dom.getGame().peekTopBuilding(3)) && (numBuying+1<=(buyOne ? 1: 2))) {
				subtractFromSpendable(calculateSpendResourceForHut(3,false));
				placement= new int[] {Game.ZONES.Hut4.ordinal(),1};
			}
			else {
				// Nothing else fits, so every remaining worker goes to the Meadow.
				placement = new int[] {Game.ZONES.Meadow.ordinal(),getLeftPopulation()};
			}
		}
		return placement;
	}

	@Override
	public Game.ZONES getZoneForEmployment(ArrayList<Game.ZONES> zones) {
		// Returns the first zone in this fixed priority that appears in zones, or null when none
		// does, including for an empty list.
		Game.ZONES order[]= {Game.ZONES.Lovehut,Game.ZONES.Bench,Game.ZONES.Field,Game.ZONES.Forest,Game.ZONES.Claypit,Game.ZONES.Quarry,Game.ZONES.River,
				             Game.ZONES.Card1,Game.ZONES.Card2,Game.ZONES.Card3,Game.ZONES.Card4,Game.ZONES.Hut1,Game.ZONES.Hut2,Game.ZONES.Hut3,Game.ZONES.Hut4,Game.ZONES.Meadow};
		for (int j=0;j<order.length;j++){
			for (int i=0;i<zones.size();i++) {
				if (zones.get(i)==order[j]) {
					return zones.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public int[] getResourceSelection(ArrayList<Game.RESOURCE> resources, int count) {
		//fixme:this could be a more intelligent algorithm
		Game.RESOURCE order[]={Game.RESOURCE.Crops,Game.RESOURCE.Tool,Game.RESOURCE.Gold,Game.RESOURCE.Stone,Game.RESOURCE.Brick,Game.RESOURCE.Wood};
		// All of count goes to the first resource in this order that appears in resources; every
		// other entry stays 0, and an empty or unmatched list yields all zeros.
		int selectedCounts[]=new int[resources.size()];
		for (int i=0;i<resources.size();i++) {
			selectedCounts[i]=0;
		}
		
		for (int j=0;j<order.length;j++){
			for (int i=0;i<resources.size();i++) {
				if (resources.get(i)==order[j]) {
					selectedCounts[i]=count;
					return selectedCounts;
				}
			}
		}
		return selectedCounts;
	}
			
	//args
	//useReal - use the real resource counts, otherwise use my spendableResource array (which was a prediction and has been used up)
	private int[] calculateSpendResourceForHut(int hutIndex,boolean useReal) {
		// Settlement passes true to rebase on real counts; placement passes false to keep the
		// prediction as already reduced this round.
		if (useReal) {
			for (int i=0;i<4;i++) {
				spendableResources[i] = getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
			}
		}
		
	  	for (int i=0;i<4;i++) {
  			Log.v("DawnOfMan", "start spendableResources[" + i + "]=" + spendableResources[i]);	
  		}
		
		Building b = dom.getGame().peekTopBuilding(hutIndex);
		int spent[]=null;
		// spent is indexed wood, brick, stone, gold, and stays null when the cost cannot be met.
		if (canCostBeMet(b))
		{
			spent = new int []{0,0,0,0};
			if (b.getCost().length==1) {
				// Spends any mix up to the cost's maximum, gold first: max 7 with {3,2,1,4} takes
				// gold 4, stone 1 and brick 2, then stops, giving {0,2,1,4}.
				if (b.getCost()[0].getNumDifferentResources()==0) { 
					int max= b.getCost()[0].getCountMax();
					//spend using any resource, from gold down to wood
					int counter=0;
					for (int j=3;j>=0;j--) {
						if (spendableResources[j] > 0) {
							if (spendableResources[j]+counter > max) {
								spent[j] = max-counter;
								counter+=spent[j];
							}
							else {
								spent[j] = spendableResources[j];
								counter+=spent[j];
							}
							if (counter>=max) {
								break;
							}
						}
					}
			  		for (int i=0;i<4;i++) {
			  			Log.v("DawnOfMan", "returning variable resources[" + i + "]=" + spent[i]);	
			  		}
				}
				else {
					//its a variable min/max with a number of different resources
					int sortValues[] = {0,0,0,0};
					int sortIndex[]={0,1,2,3};
					
					for (int j=0;j<4;j++) {
						sortValues[j]=spendableResources[j];
					}
					
					// Sorts the counts largest first while carrying each slot's index in
					// sortIndex, so the splits below charge the richest resources: counts
					// {1,4,0,2} give sortIndex {1,3,0,2}.
					for (int j=0;j<3;j++) {
						for (int k=j+1;k<4;k++) {
							if (sortValues[k]>sortValues[j]) {
								int hold = sortValues[k];
								sortValues[k]=sortValues[j];
								sortValues[j]=hold;
								hold = sortIndex[k];
								sortIndex[k] = sortIndex[j];
								sortIndex[j] = hold;
							}
						}
					}
					int numDifferentResources=b.getCost()[0].getNumDifferentResources();
					int max=b.getCost()[0].getCountMax();
					// Each pair of maximum and number of different resources maps to a fixed
					// split. The larger share lands on the top slot only when it holds enough:
					// with max 5 over 3 resources and a top count of 2, the split is 2,2,1 instead
					// of 3,1,1. Pairs not listed leave spent all zero.
					if (max==5 && numDifferentResources==4) { // 2,1,1,1
						spent[sortIndex[0]]=2;
						spent[sortIndex[1]]=1;
						spent[sortIndex[2]]=1;
						spent[sortIndex[3]]=1;
					}
					else if (max==5 && numDifferentResources==3) {
						//3,1,1
						if (sortValues[0]>=3) {
							spent[sortIndex[0]]=3;
							spent[sortIndex[1]]=1;
							spent[sortIndex[2]]=1;
						}
						else {
							spent[sortIndex[0]]=2;
							spent[sortIndex[1]]=2;
							spent[sortIndex[2]]=1;
						}
					} 
					else if (max==5 && numDifferentResources==2) {
						//4,1
						if (sortValues[0]>=4) {
							spent[sortIndex[0]]=4;
							spent[sortIndex[1]]=1;
						}
						else {
							//3,2
							spent[sortIndex[0]]=3;
							spent[sortIndex[1]]=2;
						}
					} 
					else if (max==4 && numDifferentResources==3) {
						//2,1,1
						spent[sortIndex[0]]=2;
						spent[sortIndex[1]]=1;
						spent[sortIndex[2]]=1;
					}
					else if (max==4 && numDifferentResources==2) {
						//2,2|3,1			
						if (sortValues[0]>=3) {
							spent[sortIndex[0]]=3;
							spent[sortIndex[1]]=1;
						}
						else {
							spent[sortIndex[0]]=2;
							spent[sortIndex[1]]=2;
						}
					} 
					else if (max==4 && numDifferentResources==4) {
						//1,1,1,1
						for (int i=0;i<4;i++) {
							spent[i]=1;
						}
					} 
					else if (max==4 && numDifferentResources==1) {
						//4
						spent[sortIndex[0]]=4;
					}
					else if (max==5 && numDifferentResources==1) { 
						//5
						spent[sortIndex[0]]=5;
					}
			  		for (int i=0;i<4;i++) {
			  			Log.v("DawnOfMan", "returning variable fixed resources[" +i + "]=" + spent[i]);	
			  		}
				}
			}
			else {
				// With several entries, each names one resource, and its count is charged to that
				// slot.
				for (int i=0;i<b.getCost().length;i++) {
					spent[b.getCost()[i].getResource().ordinal()-Game.RESOURCE.Wood.ordinal()]=b.getCost()[i].getCount();
				}
		  		for (int i=0;i<4;i++) {
		  			Log.v("DawnOfMan", "returning specific resources[" + i + "]=" + spent[i]);	
		  		}
			}
		} else {
  			Log.v("DawnOfMan", "returning spent resources null");	
		}
		return spent;
	}
	
	@Override
	public int[] employZone(Zone z, int []tools) {
		int[] spent = null;
		
		// Those three zones leave spent null.
		if ((z.getZone()!=Game.ZONES.Lovehut) && (z.getZone()!=Game.ZONES.Bench) && (z.getZone()!=Game.ZONES.Field)) {
			//Lovehut, Bench and Field ignore dice rolls and have a fixed payout
			if (z.getZone()==Game.ZONES.Hut1 || z.getZone()==Game.ZONES.Hut2 || z.getZone()==Game.ZONES.Hut3 || z.getZone()==Game.ZONES.Hut4) {
				spent=calculateSpendResourceForHut(z.getZone().ordinal()-Game.ZONES.Hut1.ordinal(),true);
			} 
			else if (z.getZone()==Game.ZONES.Card1 || z.getZone()==Game.ZONES.Card2 || z.getZone()==Game.ZONES.Card3 || z.getZone()==Game.ZONES.Card4) {
				// Pays the card price of 1 to 4 from real counts, wood first: Card2 with wood 1
				// and brick 3 pays {1,1,0,0}. Returns null if the four resources together fall
				// short.
				int neededResources=0;
				if (z.getZone()==Game.ZONES.Card1) {
					neededResources=1;
				} 
				else if (z.getZone()==Game.ZONES.Card2) {
					neededResources=2;
				}
				else if (z.getZone()==Game.ZONES.Card3) {
					neededResources=3;
				}
				else {
					neededResources=4;
				}
				int resources [] = {0,0,0,0};
				int count=0;
				for (int i=0;i<4;i++){
					if (getResourceCount(Game.RESOURCE.Wood.ordinal()+i)+count>=neededResources) {
						resources[i] = neededResources-count;
						return resources;
					}
					count+=getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
					resources[i] = getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
				}
				return null;
			}
			else {
				// A non-null tools argument is used as the dice results instead of rolling for
				// this player's workers on the zone.
				int diceResults[] = tools==null ? dom.rollDice(z.getPopulationForPlayer(this)) : tools;
				int total = dom.sumDiceRoll(diceResults);
				spent = calculateToolUse(total,z.getZone());
			}
		}
		
		return spent;
	}

	/**
	 * Returns six slots marking with 1 each tool to add to a dice total, or null when the player
	 * has no tools. Every tool subset, the empty one included, is tried; the highest
	 * (value+total)/divisor wins, and among equal results the smaller remainder wins. With total
	 * 10 and divisor 4 the base is 2, and a subset worth 2 gives 3 remainder 0, beating one worth
	 * 3 that gives 3 remainder 1.
	 */
	private int[] calculateToolUse(int total, Game.ZONES zone) {
		int[] tools = new int[6];
		tools[0]=0;
		tools[1]=0;
		tools[2]=0;
		tools[3]=0;
		tools[4]=0;
		tools[5]=0;
		// The divisor follows from the zone's position in Game.ZONES.
		int divisor=zone.ordinal()+2;
		int count=total/divisor;
		int toolCount=0;
		for (int i=0;i<getToolValues().length;i++) {
			if (getToolValues()[i]>0) {
				toolCount++;
			}
		}
		toolCount+=getOneTimeTools().size();
		if (toolCount==0) {
			tools=null;
		} else {
			// Positions 0..toolCount-1 stand for the positive permanent tool values in order, then
			// the one-time tools; getToolSubsetValue maps them back to slots.
			Integer[] toolIndexSet = new Integer[toolCount];
			for (int i=0;i<toolIndexSet.length;i++) {
				//fixme:this assumes that tool values are always higher in the array
				toolIndexSet[i]=i;
			}
			ArrayList<int[]> combos = new ArrayList<int[]>();
			ArrayList<ICombinatoricsVector<Integer>> subsets = new ArrayList<ICombinatoricsVector<Integer>>();
			ICombinatoricsVector<Integer> initialSet = Factory.createVector(toolIndexSet);
	
			Generator<Integer> gen = Factory.createSubSetGenerator(initialSet);
			for (ICombinatoricsVector<Integer> subSet : gen) {
			    subsets.add(subSet);
			    int [] sum=getToolSubsetValue(subSet);
					combos.add(sum);
			}
			// count, the yield with no tools, is the bar a subset must match or beat.
			int largestNewCount=count;
			if (dom.logDebug) {
				Log.v("DawnOfMan",getName()+" ("+getColor().name()+"): count = "+count);
			}
			
			int largestIndex=-1;
			// largestIndex stays -1, and the result stays all zeros, only if no subset matches
			// count with a remainder under 6.
			int smallestRemainder=6;
			for (int i=0;i<combos.size();i++) {
				int [] list = combos.get(i);
				int newCount=(list[0]+total)/divisor;
				if (dom.logDebug) {
					Log.v("DawnOfMan",getName()+" ("+getColor().name()+"): newCount = "+newCount);
				}
				if (newCount>largestNewCount) {
					largestNewCount=newCount;
					largestIndex=i;
					int remainder=(list[0]+total)%divisor;
					smallestRemainder=remainder;

					if (dom.logDebug) {
						Log.v("DawnOfMan",getName()+" ("+getColor().name()+"): remainder = "+smallestRemainder);
					}
				}
				else if (newCount==largestNewCount) {
					int remainder=(list[0]+total)%divisor;
					if (remainder<smallestRemainder) {
						largestIndex=i;
						smallestRemainder=remainder;
					}
					if (dom.logDebug) {
						Log.v("DawnOfMan",getName()+" ("+getColor().name()+"): remainder = "+remainder);
					}
				}
			}
			if (largestIndex>-1) {		
				if (dom.logDebug) {
					Log.v("DawnOfMan",getName()+" ("+getColor().name()+"): picking toolset = "+largestIndex);
				}
				int [] list = combos.get(largestIndex);
				// Slot 0 of the winning entry holds its value, so the tool slots start at 1.
				for (int i=1;i<list.length;i++) {
					tools[list[i]]=1;
				}
			}
			
			if (dom.logDebug) {
				StringBuffer sb = new StringBuffer();
				sb.append(getName()+" ("+getColor().name()+")").append(": returning tools ");
				for (int i=0;i<tools.length;i++) {
					sb.append(Integer.toString(tools[i])).append(" ");
				}
				Log.v("DawnOfMan",sb.toString());				
			}
		
		}
			
		return tools;
	}

	/**
	 * Turns a subset of tool positions into {total value, slot, slot, ...}. Each position is found
	 * by counting the positive permanent tool values in order and then continuing the count
	 * through the one-time tools, which are recorded at their index plus 3.
	 */
	private int[] getToolSubsetValue(ICombinatoricsVector<Integer> subSet) {
		int counter=0;
		int value=0;
		int[] retval=new int[subSet.getSize()+1];
		//slot 0 holds the total value, tool indices follow
		int retvalIndex=1;
		StringBuffer sb=new StringBuffer();
		if (dom.logDebug) {
			sb.append(getName()+" ("+getColor().name()+") Tools ("+subSet.getSize()+") : ");
		}
		nextTool:
		for (int v:subSet) {
			counter=0;
			for (int i=0;i<getToolValues().length;i++) {
				if (getToolValues()[i]>0) {
					if (counter==v) {
						value+=getToolValues()[i];
						if (dom.logDebug) {
							sb.append(getToolValues()[i]).append(" ");
						}
						retval[retvalIndex++]=i;
						// Moves to the next subset element so that the one-time scan is skipped.
						continue nextTool;//found the value in subset
					}
					counter++;
				}
			}
			for (int i=0;i<getOneTimeTools().size();i++) {
				if (counter==v) {
					value+=getOneTimeTools().get(i);
					if (dom.logDebug) {
						sb.append("+").append(getOneTimeTools().get(i)).append(" ");
					}
					retval[retvalIndex++]=i+3;
					break;//found the value in subset
				}
				counter++;
			}
		}
		retval[0]=value;
		
		if (dom.logDebug) {
			sb.append("= ").append(value);
			Log.v("DawnOfMan",sb.toString());
		}
		return retval;
	}


	@Override
	public int[] feedPopulation() {
		int resources[]= {0,0,0,0,0};
		if (getFood()<getPopulation()) {
			int count=getFood();
			resources[0]=getFood();
			for (int i=0;i<4;i++){
				if (getResourceCount(Game.RESOURCE.Wood.ordinal()+i)+count>=getPopulation()) {
					resources[i+1] = getPopulation()-count;
					return resources;
				}
				resources[i+1] = getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
				count+=getResourceCount(Game.RESOURCE.Wood.ordinal()+i);
			}
			return null;
		} 
		else {
			resources[0]=getPopulation();
		}
		return resources;
	}
	
}
