/*
 * Describes a cost either as a fixed amount of one named resource (RESOURCE) or as a count range
 * spread over some number of different resources (VARIABLE); the constructor called sets the type.
 * Fields that belong to the other type keep their Java defaults, 0 or null, so getResource returns
 * null for a VARIABLE cost.
 */
package com.ralnevia.dawnofman;

public class ResourceCost {
    /**
     * These are shared static instances with public setters, so changing one alters it for every
     * caller that uses it.
     */
    public static ResourceCost WOOD1 = new ResourceCost(Game.RESOURCE.Wood, 1);
    public static ResourceCost WOOD2 = new ResourceCost(Game.RESOURCE.Wood, 2);
    public static ResourceCost BRICK1 = new ResourceCost(Game.RESOURCE.Brick, 1);
    public static ResourceCost BRICK2 = new ResourceCost(Game.RESOURCE.Brick, 2);
    public static ResourceCost STONE1 = new ResourceCost(Game.RESOURCE.Stone, 1);
    public static ResourceCost STONE2 = new ResourceCost(Game.RESOURCE.Stone, 2);
    public static ResourceCost GOLD1 = new ResourceCost(Game.RESOURCE.Gold, 1);
	/**
	 * The arguments are countMin, countMax and numDifferentResources; ANY5OF3, for example, gives
	 * a minimum of 5 and a maximum of 5 over 3 different resources.
	 */
	public static ResourceCost ANY1TO7 = new ResourceCost(1, 7, 0);
	public static ResourceCost ANY4OF4 = new ResourceCost(4, 4, 4);
	public static ResourceCost ANY5OF4 = new ResourceCost(5, 5, 4);
	public static ResourceCost ANY4OF3 = new ResourceCost(4, 4, 3);
	public static ResourceCost ANY5OF3 = new ResourceCost(5, 5, 3);
	public static ResourceCost ANY4OF2 = new ResourceCost(4, 4, 2);
	public static ResourceCost ANY5OF2 = new ResourceCost(5, 5, 2);
	public static ResourceCost ANY4OF1 = new ResourceCost(4, 4, 1);
	public static ResourceCost ANY5OF1 = new ResourceCost(5, 5, 1);
	public static ResourceCost ANY1TO1 = new ResourceCost(1, 1, 0);	
	public static ResourceCost ANY2TO2 = new ResourceCost(2, 2, 0);	
	public static ResourceCost ANY3TO3 = new ResourceCost(3, 3, 0);	
	public static ResourceCost ANY4TO4 = new ResourceCost(4, 4, 0);	
	
	private TYPE type;
	private int countMin;	// used only if VARIABLE
	private int count; 	// used only if RESOURCE
	private int countMax;	// used only if VARIABLE
	private int numDifferentResources;	// used only if VARIABLE
	private Game.RESOURCE resource; // used only if RESOURCE
	
	
	public ResourceCost(Game.RESOURCE res, int count) { this.type = TYPE.RESOURCE; this.resource = res; this.count = count; }
	public ResourceCost(int countMin, int countMax, int numDifferentResources) { this.type = TYPE.VARIABLE; this.countMin = countMin; this.countMax=countMax; this.numDifferentResources = numDifferentResources; } 
	
	public enum TYPE { RESOURCE, VARIABLE}

	public TYPE getType() {
		return type;
	}

	/**
	 * Changing the type does not reset any field, so values set for the other type stay as they
	 * were.
	 */
	public void setType(TYPE type) {
		this.type = type;
	}

	public int getCountMin() {
		return countMin;
	}

	public void setCountMin(int countMin) {
		this.countMin = countMin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCountMax() {
		return countMax;
	}

	public void setCountMax(int countMax) {
		this.countMax = countMax;
	}	
	
	public int getNumDifferentResources() {
		return numDifferentResources;
	}

	public void setNumDifferentResources(int numDifferentResources) {
		this.numDifferentResources = numDifferentResources;
	}
	public Game.RESOURCE getResource() {
		return resource;
	}

	public void setResource(Game.RESOURCE resource) {
		this.resource = resource;
	}
}
