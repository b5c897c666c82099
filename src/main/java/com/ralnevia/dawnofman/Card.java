/*
 * Holds one card's data: what it awards (kind, count and, for some cards, a resource) and what
 * benefit it gives (kind and count), plus either a victory type or a symbol type. The four
 * constructors differ only in whether an award resource is passed and whether the card carries a
 * victory type or a symbol. Fields a constructor does not set stay null, and cost is set only
 * through setCost.
 */
package com.ralnevia.dawnofman;

public class Card {

    public enum VICTORY_TYPE {Food, Tools, Huts, Cavemen, Crops};
    public enum AWARD {Roll, Resource, Tool, Victory, Crops, Card};
    public enum SYMBOL_TYPE {Tablet, Pot, Cart, Sundial, Idol, Flower, Loom, Flute};
    public enum BENEFIT {Symbol, Victory};

    /**
     * Compares the ordinal against each constant in turn to map it back to its VICTORY_TYPE; any
     * ordinal outside 0 to 4, such as 5 or -1, gives null.
     */
    public static VICTORY_TYPE getVictoryTypeFromOrdinal(int ordinal) {
        return (ordinal == VICTORY_TYPE.Food.ordinal() ? VICTORY_TYPE.Food :
                ordinal == VICTORY_TYPE.Tools.ordinal() ? VICTORY_TYPE.Tools :
                        ordinal == VICTORY_TYPE.Huts.ordinal() ? VICTORY_TYPE.Huts :
                                ordinal == VICTORY_TYPE.Cavemen.ordinal() ? VICTORY_TYPE.Cavemen :
                                        ordinal == VICTORY_TYPE.Crops.ordinal() ? VICTORY_TYPE.Crops :
                                                null
        );
    }
    private BENEFIT benefit;
    private int benefitCount;
    private VICTORY_TYPE victoryType;
    private SYMBOL_TYPE symbolType;
    private AWARD award;
    private int awardCount;
    private Game.RESOURCE awardResource;
    private ResourceCost cost;
    /**
     * Package-private number supplied by whoever creates the card; nothing in this class reads it.
     */
    int index;

    /**
     * Victory-type card with no award resource, so awardResource and symbolType remain null.
     */
    public Card(int i, Card.AWARD award, int awardCnt, Card.BENEFIT benefit, int benefitCnt, Card.VICTORY_TYPE vt) {
        index = i;
        setAward(award);
        setAwardCount(awardCnt);
        setBenefit(benefit);
        setBenefitCount(benefitCnt);
        setVictoryType(vt);
    }

    /**
     * Symbol card with no award resource, so awardResource and victoryType remain null.
     */
    public Card(int i, Card.AWARD award, int awardCnt, Card.BENEFIT benefit, int benefitCnt, Card.SYMBOL_TYPE st) {
        index = i;
        setAward(award);
        setAwardCount(awardCnt);
        setBenefit(benefit);
        setBenefitCount(benefitCnt);
        setSymbolType(st);
    }

    /**
     * Symbol card whose award names a resource; victoryType remains null.
     */
    public Card(int i, Card.AWARD award, int awardCnt, Game.RESOURCE awardResource, Card.BENEFIT benefit, int benefitCnt, Card.SYMBOL_TYPE st) {
        index = i;
        setAward(award);
        setAwardCount(awardCnt);
        setAwardResource(awardResource);
        setBenefit(benefit);
        setBenefitCount(benefitCnt);
        setSymbolType(st);
    }

    /**
     * Victory-type card whose award names a resource; symbolType remains null.
     */
    public Card(int i, Card.AWARD award, int awardCnt, Game.RESOURCE awardResource, Card.BENEFIT benefit, int benefitCnt, Card.VICTORY_TYPE vt) {
        index = i;
        setAward(award);
        setAwardCount(awardCnt);
        setAwardResource(awardResource);
        setBenefit(benefit);
        setBenefitCount(benefitCnt);
        setVictoryType(vt);
    }

    public Card.AWARD getAward() {
        return award;
    }

    public void setAward(Card.AWARD award) {
        this.award = award;
    }

    public Game.RESOURCE getAwardResource() {
        return awardResource;
    }

    public void setAwardResource(Game.RESOURCE awardResource) {
        this.awardResource = awardResource;
    }

    public Card.BENEFIT getBenefit() {
        return benefit;
    }

    public void setBenefit(Card.BENEFIT benefit) {
        this.benefit = benefit;
    }

    public Card.SYMBOL_TYPE getSymbolType() {
        return symbolType;
    }

    public void setSymbolType(Card.SYMBOL_TYPE symbolType) {
        this.symbolType = symbolType;
    }

    public Card.VICTORY_TYPE getVictoryType() {
        return victoryType;
    }

    public void setVictoryType(Card.VICTORY_TYPE victoryType) {
        this.victoryType = victoryType;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public int getBenefitCount() {
        return benefitCount;
    }

    public void setBenefitCount(int benefitCount) {
        this.benefitCount = benefitCount;
    }

    public ResourceCost getCost() {
        return cost;
    }

    public void setCost(ResourceCost cost) {
        this.cost = cost;
    }
}
