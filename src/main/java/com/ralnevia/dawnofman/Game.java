/*
 * Holds the state of one board game: a fixed catalogue of buildings and cards, sixteen board
 * zones, the players and whose turn it is. Setup runs in order. setNumPlayers sizes the player
 * array, then initialize empties the building stacks and card deck and builds each Zone with its
 * mask image, coordinates and granted resource. randomizeCardsAndHuts then deals the shuffled
 * catalogues into four building stacks and one deck. During play, refillCards compacts and tops up
 * the four face-up card slots, and the zone methods switch zones on or off by player count and
 * occupancy. Every per-zone array is indexed by ZONES ordinal, so all their orders must match.
 */
package com.ralnevia.dawnofman;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevia.dawnofman.Card.AWARD;
import com.ralnevia.dawnofman.Card.BENEFIT;
import com.ralnevia.dawnofman.Card.SYMBOL_TYPE;
import com.ralnevia.dawnofman.Card.VICTORY_TYPE;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

/**
 * Zones, stacks and players belong to each instance, but buildings and cards are static, so every
 * Game shares the same Building and Card objects.
 */
public class Game {

   /**
    * Player colours, handed to Player through addPlayer.
    */
   public enum COLOR {
      RED,
      BLUE,
      GREEN,
      YELLOW,
   }

   /**
    * Serves both as what a zone grants and as a card reward type; Any appears on card 18, and only
    * the raw materials, Tool and Crops map to a zone in getZoneFromResource.
    */
   public enum RESOURCE {
      Any,
      Tool,
      Food,
      Wood,
      Brick,
      Stone,
      Gold,
      Victory,
      Card,
      Crops,
      Caveman,
      Hut
   }


   /**
    * Static catalogue of 28 buildings filled once at class load; randomizeBuildingStacks deals
    * these same references into the stacks rather than new objects.
    */
   public static ArrayList<Building> buildings = new ArrayList<Building>();
   /**
    * Static catalogue of 36 cards, ids 0 to 35; findCard searches it by id and randomizeCardStack
    * deals these same references.
    */
   public static ArrayList<Card> cards = new ArrayList<Card>();
   
   static {
      // The first argument matches the building's list position; buildings 17 to 27 take one
      // flexible ResourceCost and pass 0 as the second argument, while 0 to 16 list fixed resource
      // costs.
      buildings.add(new Building(0,10,ResourceCost.WOOD2,ResourceCost.BRICK1));        
      buildings.add(new Building(1,11,ResourceCost.WOOD1,ResourceCost.BRICK2));        
      buildings.add(new Building(2,11,ResourceCost.WOOD2,ResourceCost.STONE1));        
      buildings.add(new Building(3,12,ResourceCost.WOOD2,ResourceCost.GOLD1));        
      buildings.add(new Building(4,12,ResourceCost.WOOD1,ResourceCost.BRICK1,ResourceCost.STONE1));
      buildings.add(new Building(5,12,ResourceCost.WOOD1,ResourceCost.BRICK1,ResourceCost.STONE1));
      buildings.add(new Building(6,13,ResourceCost.WOOD1,ResourceCost.STONE2));        
      buildings.add(new Building(7,13,ResourceCost.BRICK2,ResourceCost.STONE1));        
      buildings.add(new Building(8,13,ResourceCost.WOOD1,ResourceCost.BRICK1,ResourceCost.GOLD1));
      buildings.add(new Building(9,13,ResourceCost.WOOD1,ResourceCost.BRICK1,ResourceCost.GOLD1));
      buildings.add(new Building(10,14,ResourceCost.WOOD1,ResourceCost.STONE1,ResourceCost.GOLD1));
      buildings.add(new Building(11,14,ResourceCost.WOOD1,ResourceCost.STONE1,ResourceCost.GOLD1));
      buildings.add(new Building(12,14,ResourceCost.BRICK2,ResourceCost.GOLD1));  
      buildings.add(new Building(13,14,ResourceCost.BRICK1,ResourceCost.STONE2));  
      buildings.add(new Building(14,15,ResourceCost.BRICK1,ResourceCost.STONE1,ResourceCost.GOLD1));  
      buildings.add(new Building(15,15,ResourceCost.BRICK1,ResourceCost.STONE1,ResourceCost.GOLD1));  
      buildings.add(new Building(16,16,ResourceCost.STONE2,ResourceCost.GOLD1));
      buildings.add(new Building(17,0,ResourceCost.ANY1TO7));
      buildings.add(new Building(18,0,ResourceCost.ANY1TO7));
      buildings.add(new Building(19,0,ResourceCost.ANY1TO7));
      buildings.add(new Building(20,0,ResourceCost.ANY4OF4));
      buildings.add(new Building(21,0,ResourceCost.ANY5OF4));
      buildings.add(new Building(22,0,ResourceCost.ANY4OF3));
      buildings.add(new Building(23,0,ResourceCost.ANY5OF3));
      buildings.add(new Building(24,0,ResourceCost.ANY4OF2));
      buildings.add(new Building(25,0,ResourceCost.ANY5OF2));
      buildings.add(new Building(26,0,ResourceCost.ANY4OF1));
      buildings.add(new Building(27,0,ResourceCost.ANY5OF1));

      // Cards whose award is Resource or Tool use the longer constructor with an extra RESOURCE
      // after the amount; Roll, Victory, Crops and Card awards use the shorter one.
      cards.add(new Card(0,AWARD.Roll,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Tablet));          //Symbol: Tablet
      cards.add(new Card(1,AWARD.Roll,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Pot));             //Symbol: Pot
      cards.add(new Card(2,AWARD.Roll,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Sundial));         //Symbol: Dial
      cards.add(new Card(3,AWARD.Roll,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Cart));            //Symbol: Cart
      cards.add(new Card(4,AWARD.Roll,1,BENEFIT.Victory,1,VICTORY_TYPE.Crops));         //Vict: Crops 1
      cards.add(new Card(5,AWARD.Roll,1,BENEFIT.Victory,2,VICTORY_TYPE.Crops));         //Vict: Crops 2
      cards.add(new Card(6,AWARD.Roll,1,BENEFIT.Victory,1,VICTORY_TYPE.Huts));          //Vict: Huts 1
      cards.add(new Card(7,AWARD.Roll,1,BENEFIT.Victory,2,VICTORY_TYPE.Huts));          //Vict: Huts 2
      cards.add(new Card(8,AWARD.Roll,1,BENEFIT.Victory,2,VICTORY_TYPE.Tools));         //Vict: Tools 2
      cards.add(new Card(9,AWARD.Roll,1,BENEFIT.Victory,2,VICTORY_TYPE.Tools));         //Vict: Tools 2
      cards.add(new Card(10,AWARD.Resource,0,RESOURCE.Wood,BENEFIT.Victory,2,VICTORY_TYPE.Cavemen));   //Res: Wood, Vict: Cave 2
      cards.add(new Card(11,AWARD.Resource,1,RESOURCE.Brick,BENEFIT.Victory,2,VICTORY_TYPE.Cavemen));  //Res: Brick, Vict: Cave 2
      cards.add(new Card(12,AWARD.Resource,1,RESOURCE.Stone,BENEFIT.Victory,1,VICTORY_TYPE.Crops));    //Res: Stone, Vict: Crops 1
      cards.add(new Card(13,AWARD.Resource,1,RESOURCE.Stone,BENEFIT.Victory,1,VICTORY_TYPE.Cavemen));  //Res: Stone, Vict: Cavemen 1
      cards.add(new Card(14,AWARD.Resource,2,RESOURCE.Stone,BENEFIT.Symbol,1,SYMBOL_TYPE.Cart));  //Res: 2 Stone, Sym: Cart
      cards.add(new Card(15,AWARD.Resource,0,RESOURCE.Stone,BENEFIT.Victory,1,VICTORY_TYPE.Cavemen));  //Res: Stone, Vict: Cavemen 1
      cards.add(new Card(16,AWARD.Resource,1,RESOURCE.Gold,BENEFIT.Victory,1,VICTORY_TYPE.Cavemen));  //Res: Gold, Vict: Cavemen 1
      cards.add(new Card(17,AWARD.Resource,0,RESOURCE.Gold,BENEFIT.Symbol,1,SYMBOL_TYPE.Idol));  //Res: Gold, Sym: Idol
      cards.add(new Card(18,AWARD.Resource,2,RESOURCE.Any,BENEFIT.Symbol,1,SYMBOL_TYPE.Flower));  //Res: 2 Anything, Sym: Flower
      cards.add(new Card(19,AWARD.Resource,7,RESOURCE.Food,BENEFIT.Symbol,1,SYMBOL_TYPE.Pot));  //Res: 7 Food, Sym: Pot
      cards.add(new Card(20,AWARD.Resource,5,RESOURCE.Food,BENEFIT.Symbol,1,SYMBOL_TYPE.Flower));  //Res: 5 Food, Sym: Flower
      cards.add(new Card(21,AWARD.Resource,1,RESOURCE.Food,BENEFIT.Symbol,1,SYMBOL_TYPE.Flute));  //Res: 1 Food, Sym: Flute
      cards.add(new Card(22,AWARD.Resource,3,RESOURCE.Food,BENEFIT.Symbol,1,SYMBOL_TYPE.Loom));  //Res: 3 Food, Sym: Loom
      cards.add(new Card(23,AWARD.Resource,2,RESOURCE.Food,BENEFIT.Victory,2,VICTORY_TYPE.Huts));  //Res: 2 Food, Vic: 2 Huts
      cards.add(new Card(24,AWARD.Resource,4,RESOURCE.Food,BENEFIT.Victory,1,VICTORY_TYPE.Huts));  //Res: 4 Food, Vic: 1 Huts
      cards.add(new Card(25,AWARD.Resource,3,RESOURCE.Food,BENEFIT.Victory,2,VICTORY_TYPE.Crops));  //Res: 3 Food, Vic: 2 Crops
      cards.add(new Card(26,AWARD.Tool,1,RESOURCE.Tool,BENEFIT.Symbol,1,SYMBOL_TYPE.Idol));  //Tool +1, Sym:  Idol
      cards.add(new Card(27,AWARD.Tool,2,RESOURCE.Tool,BENEFIT.Victory,2,VICTORY_TYPE.Tools)); //Tool +2, Vic: 2 Tools
      cards.add(new Card(28,AWARD.Tool,3,RESOURCE.Tool,BENEFIT.Victory,1,VICTORY_TYPE.Tools));  //Tool +3, Vic: 1 Tool
      cards.add(new Card(29,AWARD.Tool,4,RESOURCE.Tool,BENEFIT.Victory,1,VICTORY_TYPE.Tools));  //Tool +4, Vic: 1 Tool
      cards.add(new Card(30,AWARD.Victory,3, BENEFIT.Symbol,1,SYMBOL_TYPE.Flute));  //Vic: 3, Sym: Flute
      cards.add(new Card(31,AWARD.Victory,3,BENEFIT.Symbol,1,SYMBOL_TYPE.Loom));  //Vic:3, Sym: Loom
      cards.add(new Card(32,AWARD.Victory,3,BENEFIT.Victory,3,VICTORY_TYPE.Huts));  //Vic: 3, Vic: 3 Huts
      cards.add(new Card(33,AWARD.Crops,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Sundial));  //Crop +1, Sym: Sun
      cards.add(new Card(34,AWARD.Crops,1,BENEFIT.Victory,1,VICTORY_TYPE.Crops));  //Crop +1, Vict: 1 Crops
      cards.add(new Card(35,AWARD.Card,1,BENEFIT.Symbol,1,SYMBOL_TYPE.Tablet));  //Card +1, Sym: Tablet
   }

   /**
    * Ordinals are the indices into zones and every per-zone array; Hut1 to Hut4 and Card1 to Card4
    * must stay contiguous because initialize and refillCards derive slot numbers by subtracting or
    * adding the Hut1 and Card1 ordinals.
    */
   public enum ZONES {
      Meadow,
      Forest,
      Claypit,
      Quarry,
      River,
      Field,
      Lovehut,
      Bench,
      Hut1,
      Hut2,
      Hut3,
      Hut4,
      Card1,
      Card2, 
      Card3,
      Card4,
   }

   /**
    * Same order as ZONES, so zoneTypes[i] is the constant whose ordinal is i.
    */
   private ZONES[] zoneTypes  = {
      ZONES.Meadow,
      ZONES.Forest,
      ZONES.Claypit,
      ZONES.Quarry,
      ZONES.River,
      ZONES.Field,
      ZONES.Lovehut,
      ZONES.Bench,
      ZONES.Hut1,
      ZONES.Hut2, 
      ZONES.Hut3,
      ZONES.Hut4,
      ZONES.Card1,
      ZONES.Card2,
      ZONES.Card3,
      ZONES.Card4,
   };
   
   /**
    * Four values per zone in ZONES order, handed to Zone, which uses them for isTouchInZone when
    * getZoneFromTouch scans the board.
    */
   private int[][] zoneTouchCoords = {{59, 67, 415, 316},
                                      {441,60, 735,253},
                                      {437,281,727,468},
                                      {440,489,731,707},
                                      {434,729,728,948},
                                      {594,996,745,1117},
                                      {57,339,208,480},
                                      {238,339,411,480},
                                      {57,503,207,625},
                                      {251,503,403,625},
                                      {57,645,207,766},
                                      {251,645,403,766},
                                      {48,789,198,911},
                                      {261,789,410,911},
                                      {48,932,198,1054},
                                      {261,932,410,1054}};

   /**
    * Only stores the activity; initialize must run afterwards before zones, stacks or the deck can
    * be used.
    */
   public Game(DawnOfMan dom) {
      this.dom = dom;
   }
   
   /**
    * Display names in ZONES order, passed to each Zone.
    */
   private String[] zoneNames = {"Meadow",
                                 "Forest",
                                 "Clay Pit",
                                 "Quarry",
                                 "River",
                                 "Field",
                                 "Love Hut",
                                 "Bench",
                                 "Hut 1",
                                 "Hut 2",
                                 "Hut 3",
                                 "Hut 4",
                                 "Card 1",
                                 "Card 2", 
                                 "Card 3",
                                 "Card 4",
   };
   
   /**
    * Mask drawable per zone; the four hut zones share one drawable and the four card zones share
    * another.
    */
   public int[] intZoneMaskIds = {
           R.drawable.meadow_mask, 
           R.drawable.forest_mask,
           R.drawable.claypit_mask,
           R.drawable.quarry_mask,
           R.drawable.river_mask,
           R.drawable.field_mask,
           R.drawable.hut_mask,
           R.drawable.bench_mask,
           R.drawable.building_mask, 
           R.drawable.building_mask,
           R.drawable.building_mask,
           R.drawable.building_mask,
           R.drawable.card_mask,
           R.drawable.card_mask, 
           R.drawable.card_mask,
           R.drawable.card_mask,
   };
   /**
    * Unscaled mask positions; initialize turns them into layout margins through DawnOfMan.xC and
    * yC and also passes the raw pair to Zone.
    */
   public int[][] zoneMaskCoords = { {49,61},
                                     {428,51},
                                     {427,267},
                                     {434,482},
                                     {428,727},
                                     {591,989},
                                     {57,333},
                                     {233,331},
                                     {57, 503},
                                     {250,503},
                                     {57,646},
                                     {250,646},
                                     {47,788},
                                     {259,788},
                                     {47,930},
                                     {259,930},
                                   };

   /**
    * Piece positions per zone; each inner array's length equals zonesMaxPopulation for every zone
    * except Meadow, which lists four positions for a maximum of 40.
    */
   public int[][][] intZonePopulationCoords = { {{67,154}, {343,154}, {67, 267}, {343, 267}    },
                                                {{440,69}, {440,119}, {440, 169}, {440, 219}, {512,  219}, {584, 219}, {656, 219} },
                                                {{440,283},{440,333}, {440, 383}, {440, 433}, {512,  433}, {584, 433}, {656, 433} },
                                                {{440,513},{440,563}, {440, 613}, {440, 663}, {512,  663}, {584, 663}, {656, 663} },
                                                {{440,755},{440,805}, {440, 855}, {440, 905}, {512,  905}, {584, 905}, {656, 905} },
                                                {{601,1075}  },
                                                {{68,441}, {140, 441}},
                                                {{240, 441}},
                                                {{137,548}},
                                                {{330,548}},
                                                {{137,691}},
                                                {{330,691}},
                                                {{127,833}},
                                                {{339,833}},
                                                {{127,975}},
                                                {{339,975}},
                                                };

   private int[] zonesMaxPopulation = { 40,7,7,7,7,1,2,1,1,1,1,1,1,1,1,1};
   
   /**
    * Passed to each Zone; false only for Field and Bench.
    */
   private boolean[] zoneCircleDark =   {true,true,true,true,true,false,true,false,
                                         true,true,true,true,true, true, true, true};

   /**
    * Changed only through setNumPlayers, which also reallocates players; it selects the rules in
    * activatePlayableZones and both isPlayable methods.
    */
   private int numPlayers;
   
   private Player[] players;
   /**
    * Index into players; nextPlayer wraps it back to 0.
    */
   private int currentPlayerIndex;
   private int startingPlayerIndex;


   
   private Random random = new Random();
   /**
    * Stays null until resetBuildings first runs, so randomizeBuildingStacks and the stack getters
    * need initialize to have been called.
    */
   ArrayList<Stack<Building>> buildingStacks = null;
   /**
    * Created by resetCards; null before initialize, so drawing or counting cards earlier would
    * throw.
    */
   Stack<Card> cardStack = null;
   /**
    * Four face-up cards, one per card zone; null marks an empty slot that refillCards closes up
    * and refills.
    */
   Card[] cardSlots = new Card[4];   
   /**
    * Filled by initialize in ZONES order; getZone relies on that order.
    */
   Zone[] zones = new Zone[16];
   private ImageView[] ivZoneMasks = new ImageView[16];
   
   private DawnOfMan dom = null;

   public void initialize() {

      // Listed in ZONES order; the Hut and Card entries also decide which slot number each Zone
      // gets below.
      RESOURCE[] grants = {RESOURCE.Food, //Meadow
                           RESOURCE.Wood, //Forest
                           RESOURCE.Brick, //Claypit
                           RESOURCE.Stone, //Quarry
                           RESOURCE.Gold, //River
                           RESOURCE.Crops, //Field
                           RESOURCE.Caveman, //Lovehut
                           RESOURCE.Tool, //Bench
                           RESOURCE.Hut, //Hut1
                           RESOURCE.Hut, //Hut2
                           RESOURCE.Hut, //Hut3
                           RESOURCE.Hut, //Hut4
                           RESOURCE.Card, //Card1
                           RESOURCE.Card, //Card2
                           RESOURCE.Card, //Card3
                           RESOURCE.Card, //Card4
      };

      // Both resets must come before randomizeCardsAndHuts, because they create the stack and deck
      // objects it fills.
      resetBuildings();
      resetCards();
      
      for(int i = 0; i < zones.length; i ++) {

         // Places the mask view by setting the scaled positions as left and top margins on its
         // RelativeLayout params.
         ivZoneMasks[i] = DawnOfMan.createScaledImageView(dom,intZoneMaskIds[i]);
         RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)(ivZoneMasks[i].getLayoutParams());
         layoutParams.leftMargin = DawnOfMan.xC(zoneMaskCoords[i][0]);
         layoutParams.topMargin = DawnOfMan.yC(zoneMaskCoords[i][1]);

         // Hut and card zones get a slot number from 0 to 3, e.g. Hut3 at index 10 gives 10 - 8 =
         // 2 and Card1 at 12 gives 12 - 12 = 0; every other zone gets -1.
         if(grants[i] == RESOURCE.Hut) {
            zones[i] = new Zone(dom, zoneTypes[i], grants[i], i - ZONES.Hut1.ordinal(), zonesMaxPopulation[i],
                  intZonePopulationCoords[i], zoneCircleDark[i], intZoneMaskIds[i], zoneMaskCoords[i], zoneTouchCoords[i], zoneNames[i]);
         }
         else if(grants[i] == RESOURCE.Card) {
            zones[i] = new Zone(dom, zoneTypes[i], grants[i], i - ZONES.Card1.ordinal(), zonesMaxPopulation[i],
                  intZonePopulationCoords[i], zoneCircleDark[i], intZoneMaskIds[i], zoneMaskCoords[i], zoneTouchCoords[i], zoneNames[i]);
         }
         else {
            zones[i] = new Zone(dom, zoneTypes[i], grants[i], -1, zonesMaxPopulation[i],
                  intZonePopulationCoords[i], zoneCircleDark[i], intZoneMaskIds[i], zoneMaskCoords[i], zoneTouchCoords[i], zoneNames[i]);
         }
         
      }
   }

   /**
    * Adds shuffled items on top of whatever the stacks already hold, so the resets in initialize
    * decide whether they start empty.
    */
   public void randomizeCardsAndHuts() {
      randomizeBuildingStacks();
      randomizeCardStack();
   }

   public void setCurrentPlayerIndex(int value) {
      currentPlayerIndex = value;
   }

   public final int getCurrentPlayerIndex() {
      return currentPlayerIndex;
   }
   
   /**
    * Needs players sized by setNumPlayers; returns null if this slot was never filled by
    * addPlayer.
    */
   public Player getCurrentPlayer() {
      return players[currentPlayerIndex];
   }
   
   /**
    * Writes into the array made by setNumPlayers, so playerIndex must be below numPlayers; a
    * second call with the same index replaces the earlier player.
    */
   public void addPlayer(COLOR color, int playerPieceId, int highlightPieceId, int playerIndex, String playerName) {
      players[playerIndex] = new Player(dom, color,playerPieceId, highlightPieceId, playerName,playerIndex);
   }

   public void addPlayer(Player player) {
      players[player.getPlayerIndex()] = player;
   }

   /**
    * Counts how many of Love Hut, Bench and Field hold at least one piece, from 0 to 3; with two
    * or three players, these zones close once two are taken.
    */
   public int countNumberOccupiedHutBenchField() {
      int result = 0;
      if(zones[ZONES.Lovehut.ordinal()].getPopulation() > 0) {
         result ++;
      }
      if(zones[ZONES.Bench.ordinal()].getPopulation() > 0) {
         result ++;
      }
      if(zones[ZONES.Field.ordinal()].getPopulation() > 0) {
         result ++;
      }
      return result;
   }
   
   /**
    * Creates the four stacks on first use, then empties each; later calls reuse the same Stack
    * objects.
    */
   public void resetBuildings() {
      for (int i = 0; i < 4; i++) {
         if (buildingStacks == null) {
            buildingStacks = new ArrayList<Stack<Building>>();
            for (int j = 0; j < 4; j++) {
               buildingStacks.add(new Stack<Building>());
            }
         }
         Stack<Building> b = buildingStacks.get(i);
         b.clear();
      }
   }

   /**
    * Shuffles with three passes that swap each position with a random one, then deals round robin:
    * with 28 buildings, position i goes to stack i % 4, so each stack gets 7 and the last one
    * dealt to a stack sits on top for peek and pop.
    */
   public void randomizeBuildingStacks() {
      int[] shufflePositions = new int[buildings.size()];
      for(int i = 0; i < shufflePositions.length; i++) {
         shufflePositions[i] = i;
      }
      
      for(int j = 0; j < 3; j++) {
         for(int i = 0; i < shufflePositions.length; i++) {
             int pos = random.nextInt(shufflePositions.length);
             int hold = shufflePositions[i];
             shufflePositions[i] = shufflePositions[pos];
             shufflePositions[pos] = hold;
         }
      }
      
      for(int i = 0; i < shufflePositions.length; i++) {
         buildingStacks.get(i % buildingStacks.size()).add(buildings.get(shufflePositions[i]));
      }
   }

   public void resetCards() {
      if (cardStack == null) {
         cardStack = new Stack<Card>();
      }
      cardStack.clear();
   }
   
   /**
    * Searches the static catalogue, not the deck, by card id, returning null when no card has that
    * id.
    */
   public Card findCard(int cardId) {
      for(int i = 0; i < cards.size(); i++) {
         if(cards.get(i).index == cardId) {
            return cards.get(i);
         }
      }
      return null;
   }

   /**
    * Uses the same three-pass shuffle; all 36 cards go onto the one deck, so the card at the last
    * shuffled position is drawn first.
    */
   public void randomizeCardStack() {
      int[] shufflePositions = new int[cards.size()];
      for(int i = 0; i < shufflePositions.length; i++) {
         shufflePositions[i] = i;
      }
      
      for(int j = 0; j < 3; j++) {
         for(int i = 0; i < shufflePositions.length; i++) {
             int pos = random.nextInt(shufflePositions.length);
             int hold = shufflePositions[i];
             shufflePositions[i] = shufflePositions[pos];
             shufflePositions[pos] = hold;
         }
      }
      
      for(int i = 0; i < shufflePositions.length; i++) {
         cardStack.add(cards.get(shufflePositions[i]));
      }
      
   }

   public void playerBuysBuilding() {
      
   }

   public void playerBuysCard() {
      
   }

   public int getNumPlayers() {
      return numPlayers;
   }

   /**
    * Replaces the array with an empty one, dropping players added earlier; addPlayer calls must
    * follow.
    */
   public void setNumPlayers(int value) {
      numPlayers = value;
      players = new Player[numPlayers];
   }

   public void buildZones() {
      
      
   }
   
   /**
    * Returns null for an empty stack, where Stack.peek would throw EmptyStackException;
    * stackNumber must be 0 to 3.
    */
   public Building peekTopBuilding(int stackNumber) {
      return buildingStacks.get(stackNumber).isEmpty() ? null : buildingStacks.get(stackNumber).peek();
   }

   /**
    * Like peekTopBuilding but removes the building; null when the stack is empty.
    */
   public Building getTopBuilding(int stackNumber) {
      return buildingStacks.get(stackNumber).isEmpty() ? null : buildingStacks.get(stackNumber).pop();
   }
   
   public int getCountBuildings(int stackNumber) {
      return buildingStacks.get(stackNumber).size();
   }

   /**
    * Removes and returns the top card, or null when the deck is empty.
    */
   public Card getTopCard() {
      return cardStack.isEmpty() ? null : cardStack.pop();
   }
   
   public int getCountCards() {
      return cardStack.size();
   }
   
   /**
    * Overwrites the slot even when the deck is empty, leaving it null; index must be 0 to 3.
    */
   public Card drawCardToSlot(int index) {
      cardSlots[index] = getTopCard();
      return cardSlots[index];
   }
   
   /**
    * Returns the live array, so a caller's changes reach the game.
    */
   public final Player[] getPlayers() {
      return players;
   }

   
   /**
    * Leaves numPlayers untouched; nextPlayer and resetToolUse loop up to numPlayers, so the new
    * array's length must agree with it.
    */
   public final void setPlayers(Player[] value) {
      players = value;
   }

   
   public Player getPlayer(int index) {
      return players[index];
   }

   
   public Card getCard(int index) {
      return cardSlots[index];
   }

   /**
    * Returns the first zone in ZONES order whose touch area holds the point, so overlaps go to the
    * lower ordinal; null when no zone matches.
    */
   public Zone getZoneFromTouch(int x, int y) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i].isTouchInZone(x,y)) {
            return zones[i];
         }
      }
      return null;
   }

   /**
    * Only switches zones on, never off, so any zone already active stays active; it returns at
    * once when the current player is an AndroidPlayerBase.
    */
   public void activatePlayableZones(boolean withCounters) {

      if(getCurrentPlayer() instanceof AndroidPlayerBase) {
         return;
      }
      
      for(int i = 0; i < zones.length; i++) {
         switch(numPlayers) {
         // Two players: Love Hut, Bench and Field are offered only while fewer than two of them
         // are occupied, Meadow whenever Zone allows, and any other zone only while
         // countNumberPlayers is 0.
         case 2 : 
            if(zones[i].getZone() == ZONES.Bench || zones[i].getZone() == ZONES.Lovehut ||
               zones[i].getZone() == ZONES.Field) {
               if(countNumberOccupiedHutBenchField() < 2) {
                  if(zones[i].isPlayable(getCurrentPlayer()))
                        zones[i].setActive(true, withCounters);
               }
            }
            else if(zones[i].getZone() == ZONES.Meadow) {
               if(zones[i].isPlayable(getCurrentPlayer()))
                  zones[i].setActive(true, withCounters);
            }
            else {
                  if(zones[i].countNumberPlayers() < 1) {
                     if(zones[i].isPlayable(getCurrentPlayer()))
                           zones[i].setActive(true, withCounters);
               }
            }
            break;
         // Three players: the same rules for the village zones and Meadow, but other zones stay
         // open while countNumberPlayers is below 2.
         case 3 :
            if(zones[i].getZone() == ZONES.Bench || zones[i].getZone() == ZONES.Lovehut ||
            zones[i].getZone() == ZONES.Field) {
            if(countNumberOccupiedHutBenchField() < 2) {
               if(zones[i].isPlayable(getCurrentPlayer()))
                     zones[i].setActive(true, withCounters);
                  }
               }
             else if(zones[i].getZone() == ZONES.Meadow) {
               if(zones[i].isPlayable(getCurrentPlayer()))
                  zones[i].setActive(true, withCounters);
            }
             else {
               if(zones[i].countNumberPlayers() < 2) {
                 if(zones[i].isPlayable(getCurrentPlayer()))
                       zones[i].setActive(true, withCounters);
            }


             }
             break;
         // Any other player count: each zone is offered whenever Zone.isPlayable accepts the
         // current player.
         default:
            if(zones[i].isPlayable(getCurrentPlayer()))
               zones[i].setActive(true, withCounters);
            break;
         }
      }
      
   }

   /**
    * Only zones holding this player's pieces are changed; highlights elsewhere stay as they were.
    */
   public void showPopulationHighlights(Player player) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i].hasPopulationForPlayer(player)) {
            zones[i].showPopulationHighlight(player);
         }
      }
   }
   
   public void hidePopulationHighlights(Player player) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i].hasPopulationForPlayer(player)) {
            zones[i].hidePopulationHighlight(player);
         }
      }
   }
   
   /**
    * Sets every zone, switching off those without this player's pieces, unlike
    * activatePlayableZones.
    */
   public void activatePlayerPopulatedZones(Player player, boolean withCounters) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i].hasPopulationForPlayer(player)) {
            zones[i].setActive(true, withCounters);
         }
         else {
            zones[i].setActive(false, withCounters);
         }
      }
      
   }

   /**
    * Compares by reference, so only that exact instance keeps its state; passing null switches off
    * all zones.
    */
   public void deactivateAllZonesExcept(Zone zone, boolean withCounters) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i] != zone) {
            zones[i].setActive(false, withCounters);
         }
      }
   }

   public void deactivateAllZones(boolean withCounters) {
      for(int i = 0; i < zones.length; i++) {
         zones[i].setActive(false, withCounters);
      }
   }

   /**
    * Looks up by ordinal, relying on initialize having filled zones in ZONES order.
    */
   public Zone getZone(ZONES zone) {
      return zones[zone.ordinal()];
   }
   
   public Zone getZone(int i) {
      return zones[i];
   }
   
   public void showPlayer(int playerIndex) {
      getPlayer(playerIndex).updateToPlayer(dom);
   }

   /**
    * Wraps after the last player: with three players the turn order runs 0, 1, 2, 0.
    */
   public void nextPlayer() {
      currentPlayerIndex ++;
      if(currentPlayerIndex >= numPlayers) {
         currentPlayerIndex = 0;
      }
   }

   public int getStartingPlayerIndex() {
      return startingPlayerIndex;
   }

   public void setStartingPlayerIndex(int value) {
      startingPlayerIndex = value;
   }

   /**
    * Returns true as soon as any zone is active.
    */
   public boolean playerHasActiveZones(Player player) {
      for(int i = 0; i < zones.length; i++) {
         if(zones[i].isActive()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Sets each zone's population to 0 through setCurrentPopulation.
    */
   public void clearPopulation() {
      for(int i = 0; i < zones.length; i++) { 
         zones[i].setCurrentPopulation(0);
      }
   }

   public boolean isCardPresent(int cardSlot) {
      return cardSlots[cardSlot] != null;
   }

   public boolean isBuildingPresent(int stack) {
      return !buildingStacks.get(stack).isEmpty();
   }

   /**
    * Leaves a gap that refillCards later closes by shifting later cards down.
    */
   public void nullCardSlot(int cardSlot) {
      cardSlots[cardSlot] = null;
   }
   
   /**
    * First pass moves the next later card into each empty slot, so [A, null, B, null] becomes [A,
    * B, null, null] and open slots end up at the back.
    */
   public void refillCards() {
      
      for(int i = 0; i < 4; i++) {
         if(cardSlots[i] == null) {
            for(int j = i + 1; j < 4; j++) {
               if(cardSlots[j] != null) {
                  cardSlots[i] = cardSlots[j];
                  cardSlots[j] = null;
                  break;
               }
            }
         }
      }
      
      // Second pass draws into each remaining gap and rebuilds the matching card zone; once the
      // deck runs out a slot stays null and buildCard receives that null.
      for(int i = 0; i < 4; i++) {
         if(cardSlots[i] == null) {
            drawCardToSlot(i);
         }
         zones[ZONES.Card1.ordinal() + i].removeEmptyCard();
         zones[ZONES.Card1.ordinal() + i].buildCard(cardSlots[i]);
      }

   }

   /**
    * Counts cards still in play, deck plus filled slots, e.g. 10 in the deck and 3 filled slots
    * give 13.
    */
   public int getCardCount() {
      int result = cardStack.size();
      for(int i = 0; i < 4; i++) {
         if(cardSlots[i] != null) {
            result ++;
         }
      }
      return result;
   }

   public boolean isCardDeckEmpty() {
      return cardStack.isEmpty();
   }

   /**
    * True as soon as any one of the four stacks is empty, not only when all of them are.
    */
   public boolean isBuildingStackEmpty() {
      for(int i = 0; i < 4; i++) {
         if(buildingStacks.get(i).isEmpty()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Turns every tool value of the first numPlayers players into its absolute value, so -3 becomes
    * 3 and positive values stay as they are.
    */
   public void resetToolUse() {
      for(int i = 0; i < numPlayers; i++) {
         for(int j = 0; j < players[i].getToolValues().length; j++) {
            players[i].getToolValues()[j] = Math.abs(players[i].getToolValues()[j]);
         }
      }
   }

   /**
    * Maps a resource to the zone that grants it; Any, Victory, Card, Caveman and Hut fall to the
    * default and return null.
    */
   public Zone getZoneFromResource(RESOURCE res) {
      Zone zone = null;
      switch(res) {
      case Food:
         zone = zones[ZONES.Meadow.ordinal()];
         break;
      case Wood:
         zone = zones[ZONES.Forest.ordinal()];
         break;
      case Brick:
         zone = zones[ZONES.Claypit.ordinal()];
         break;
      case Stone:
         zone = zones[ZONES.Quarry.ordinal()];
         break;
      case Gold:
         zone = zones[ZONES.River.ordinal()];
         break;
      case Tool:
         zone = zones[ZONES.Bench.ordinal()];
         break;
      case Crops:
         zone = zones[ZONES.Field.ordinal()];
         break;
      default:
          break;
      }
      return zone;
   }

   /**
    * With two or three players, false once two or more of Love Hut, Bench and Field are occupied;
    * any other count returns true.
    */
   public boolean isPlayable() {
      boolean result = true;
      int occupied = countNumberOccupiedHutBenchField();
      switch(numPlayers) {
      case 2 : 
         if(occupied >= 2) {
            result = false;
         }
         break;
      case 3 : 
         if(occupied >= 2) {
            result = false;
         }
         break;
      default:
         break;
      }
      return result;
   }

   /**
    * Checks one zone's count of players: two players allow none already there, three allow at most
    * one, any other count always passes.
    */
   public boolean isPlayable(Zone zone) {
      boolean result = true;
      int occupied = zone.countNumberPlayers();
      switch(numPlayers) {
      case 2 : 
         if(occupied >= 1) {
            result = false;
         }
         break;
      case 3 : 
         if(occupied >= 2) {
            result = false;
         }
         break;
      default:
         break;
      }
      return result;
   }

   /**
    * Lists in ZONES order the zones holding this player's pieces; an empty list when there are
    * none.
    */
   public ArrayList<ZONES> getZonesWithPlayer(Player player) {

      ArrayList<ZONES> occupiedZones = new ArrayList<Game.ZONES>();

      for(int i = 0; i < zones.length; i++) {
         if(zones[i].hasPopulationForPlayer(player)) {
            occupiedZones.add(zones[i].getZone());
         }
      }

      return occupiedZones;
   }


}
