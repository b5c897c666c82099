/*
 * Stores a building's victory points, its resource costs and the per-slot counts spent on it, and
 * turns those spent counts into one weighted value.
 */
package com.ralnevia.dawnofman;

public class Building {
    private int victoryPoints = 0;
    private ResourceCost[] cost;
    private int[] spent;
    int index;
    public Building(int i, int vp, ResourceCost... cost) {
        index = i;
        victoryPoints = vp;
        this.cost = cost;
    }
    public int getVictoryPoints() {
        return victoryPoints;
    }
    public void setVictoryPoints(int victoryPoints) {
        this.victoryPoints = victoryPoints;
    }
    public ResourceCost[] getCost() {
        return cost;
    }
    /**
     * Weights slot i by i+3, so spent {2,1} gives 2*3 + 1*4 = 10; setSpent must run first or spent
     * is still null.
     */
    public int getSpentValue() {
        int value = 0;
        for (int i=0; i < spent.length; i++) {
            value += spent[i]*(i+3);
        }
        return value;
    }
    public int[] getSpent() {
        return this.spent;
    }
    public void setSpent(int[] spent) {
        this.spent = spent;
    }
}
