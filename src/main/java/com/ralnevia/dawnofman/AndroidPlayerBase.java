/*
 * Extends Player with a public per-instance prediction of spendable wood, brick, stone and gold,
 * plus a food getter that reads the Food slot of playerResources. It also declares the decisions a
 * computer player must supply: choosing a zone or resource, placing workers, settling a zone and
 * feeding.
 */
package com.ralnevia.dawnofman;

import java.util.ArrayList;

public abstract class AndroidPlayerBase extends Player {

	public AndroidPlayerBase(DawnOfMan pdom,
			  Game.COLOR pcolor,
			  int ppieceId,
			  int ppieceHighlightId,
			  String pname,
			  int pplayerOrderIndex)
	{
		super(pdom,pcolor,ppieceId,ppieceHighlightId,pname,pplayerOrderIndex);	
	}

	//wood,brick,stone,gold
	public int spendableResources[] = {0,0,0,0};

	public int getFood() {
		return playerResources[Game.RESOURCE.Food.ordinal()];
	}
	
	public abstract Game.ZONES getZoneForEmployment(ArrayList<Game.ZONES> zones);

	public abstract int[] getResourceSelection(ArrayList<Game.RESOURCE> resources, int count);

	public abstract int[] getZoneForPopulationPlacement();
	
	public abstract int[] employZone(Zone z, int val[]);

	public abstract int[] feedPopulation();
}
