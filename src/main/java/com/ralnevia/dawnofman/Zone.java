/*
 * Models one board area where players place population pieces, and draws everything on it into
 * dom.vMain: its placement circles, each player's pieces and highlights, and, for hut and card
 * zones, the building or card in the slot with its cost, award and benefit icons. Placement state
 * lives in three linked values. currentPopulation counts placements, populationPlayerIndex records
 * the owner of each placement in order, and playerCount totals pieces per player index.
 * addPopulation, removeLastPopulation and removePopulation update these together and move pieces
 * to or from the Player. isPlayable decides whether a player may place here, and giveResource
 * later pays out the zone's resource, building or card and redraws the slot. Positions are written
 * in design pixels and passed through dom.xC and dom.yC before they reach layout params; views are
 * shown by adding them to dom.vMain and hidden by removing them, so a view must be detached before
 * it is added again.
 */
package com.ralnevia.dawnofman;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Zone {

    private DawnOfMan dom;
    /**
     * Selects the special cases in nearly every method: Meadow, Lovehut, Hut1..Hut4 and
     * Card1..Card4 each take their own branch, and all other zones take the plain placement path.
     */
    Game.ZONES zone;
    /**
     * Decides what giveResource pays out, and whether the constructor builds a card slot (Card) or
     * a building slot (Hut) with its extra views.
     */
    public Game.RESOURCE resource;
    /**
     * Slot number of the hut or card this zone shows, used both to read the slot from the game and
     * to place the slot's art on a two-column grid.
     */
    private int buildingOrCardSlotIndex;
    private ImageView ivMask;
    /**
     * Indexed by placement position in most zones but by player index in the Meadow, where each
     * player has a single piece with a counter beside it.
     */
    private ImageView[] ivPopulation;
    private ImageView[] ivPopulationHighlight;
    private ImageView[] ivPopulationCircles;
    private ImageView[] ivPopulationCirclesActive;
    /**
     * Real capacity passed to the constructor, kept even for the Meadow, whose drawn arrays are
     * cut to 4.
     */
    private int maximumPopulation;
    /**
     * In the Meadow this counts every caveman of every player, and removePopulation never lowers
     * it, so it can exceed the number of pieces still counted in playerCount.
     */
    int currentPopulation;
    /**
     * Pieces per player, indexed by Player.getPlayerIndex(), so player indexes must be 0 to 3.
     */
    int[] playerCount = new int[4];
    private boolean isBuilding = false;
    private boolean isCard = false;
    /**
     * One counter per player index for the Meadow; each is added to the view only once that player
     * has a piece there.
     */
    private TextView[] tvMeadow = new TextView[4];

    /**
     * Cost icons for the building slot; at most five are drawn, which caps how many resource units
     * one building cost can show.
     */
    private ImageView[] ivBuildingCost = new ImageView[5];
    /**
     * Gems marking the card slot; slot n gets n + 1 of them from makeGems, and unused entries stay
     * null.
     */
    private ImageView[] ivGems = new ImageView[4];
    private TextView tvCardAward;
    private ImageView[] ivCardAward = new ImageView[3];
    private TextView tvCardBenefit;
    private ImageView ivCardBenefit;
    private ImageView ivCard;
    private ImageView ivCardsEmpty;

    private TextView tvBuildings;
    public double buyPanelMultiplier = 2.5;
    private TextView tvBuildingCost;
    private ImageView ivBuilding;
    private ImageView ivBuildingsEmpty;
    private String zoneName;

    private boolean active;

    // Pixel coordinates
    private int[][] populationCoords;
    /**
     * Mask position as {x, y}, already scaled by the constructor.
     */
    private int[] maskCoords;
    /**
     * Touch rectangle as {left, top, right, bottom} in scaled pixels, checked inclusively by
     * isTouchInZone.
     */
    private int[] touchCoords;
    /**
     * Owner of each placement, in order of placement; entries at or past currentPopulation are
     * ignored, and removePopulation marks reclaimed entries with -1 so owner checks skip them.
     */
    int[] populationPlayerIndex;

    /**
     * Builds the zone's views once. It scales the coordinate arrays, creates the mask, the slot
     * art for card or hut zones, the placement circles and, for the Meadow, the per-player
     * counters. Only the placement circles are visible afterwards (and, for card zones, the card
     * base and gems); everything else waits for the show methods.
     */
    public Zone(DawnOfMan dom1, Game.ZONES eZone, Game.RESOURCE rsrce, int slotIndex, int maxPop, int[][] popCoords
    , boolean darkDraw, int mask, int[] maskCoords1, int[] touchCoords1, String name)
    {
        // Saved before the Meadow override below, so maximumPopulation and populationPlayerIndex
        // keep the real capacity while the view arrays use 4; for example, a capacity of 40 keeps
        // 40 owner entries but only 4 piece positions.
        int capacity = maxPop;
        // The meadow shows one piece per player, so its views are sized for 4 players
        if (eZone == Game.ZONES.Meadow) {
            maxPop = 4;
        }
        dom = dom1;
        zone = eZone;
        resource = rsrce;
        buildingOrCardSlotIndex = slotIndex;
        maximumPopulation = capacity;
        // Every placed caveman takes an entry, Meadow included, so for the Meadow this capacity
        // must cover the pieces of all players together.
        populationPlayerIndex = new int[capacity];

        // Mask init
        maskCoords = maskCoords1;
        // The caller's arrays are scaled in place and then kept, so after construction they hold
        // screen pixels, not design pixels.
        maskCoords[0] = dom.xC(maskCoords[0]);
        maskCoords[1] = dom.yC(maskCoords[1]);

        // Touch coords init
        touchCoords = touchCoords1;
        touchCoords[0] = dom.xC(touchCoords[0]);
        touchCoords[1] = dom.yC(touchCoords[1]);
        touchCoords[2] = dom.xC(touchCoords[2]);
        touchCoords[3] = dom.yC(touchCoords[3]);

        zoneName = name;

        // Population positions
        populationCoords = popCoords;

        active = false;

        for (int i = 0; i < 4; i++) playerCount[i] = 0;

        // Set up the mask, even though it's hidden for now
        ivMask = DawnOfMan.createScaledImageView(dom, mask);
        // The cast relies on createScaledImageView giving the view RelativeLayout params; the mask
        // is positioned here but only appears when showMask adds it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivMask.getLayoutParams();
        params.leftMargin = this.maskCoords[0];
        params.topMargin = this.maskCoords[1];

        // makeGems must run before makeCardSlot, because makeCardSlot ends in buildCardBase, which
        // calls showGems and adds whatever gems exist; for other resources ivGems stays empty and
        // the gem methods do nothing.
        if (resource == Game.RESOURCE.Card) {
            makeGems();
            makeCardSlot();
        }
        else if (resource == Game.RESOURCE.Hut) {
            makeBuildingSlot();
        }

        // Sized by maxPop after the Meadow override, so the Meadow gets four entries, one per
        // player index.
        ivPopulation = new ImageView[maxPop];
        ivPopulationHighlight = new ImageView[maxPop];
        ivPopulationCircles = new ImageView[maxPop];
        ivPopulationCirclesActive = new ImageView[maxPop];

        // Any zone whose ordinal lies from Hut1 to Hut4 in Game.ZONES is treated as a building;
        // the same range test for Card1 to Card4 follows.
        if (eZone.ordinal() >= Game.ZONES.Hut1.ordinal() && eZone.ordinal() <= Game.ZONES.Hut4.ordinal()) {
            isBuilding = true;
        }

        if (eZone.ordinal() >= Game.ZONES.Card1.ordinal() && eZone.ordinal() <= Game.ZONES.Card4.ordinal()) {
            isCard = true;
        }

        // Precalculate the population circle views
        for (int i = 0; i < popCoords.length; i++) {
            ivPopulationCircles[i] = new ImageView(dom);
            dom.buildPeopleCircle(darkDraw ? dom.getCircleDark() : dom.getCircleLight(), ivPopulationCircles[i],
                    dom.xC(popCoords[i][0]), dom.yC(popCoords[i][1]));
            ivPopulationCirclesActive[i] = new ImageView(dom);
            // Card and hut zones use the dark active circle, all others the plain one; the normal
            // circles choose light or dark from darkDraw.
            dom.buildPeopleCircle((isCard || isBuilding) ? dom.getCircleActiveDark() : dom.getCircleActive(),
                    ivPopulationCirclesActive[i], dom.xC(popCoords[i][0]), dom.yC(popCoords[i][1]));
            // Hide the active circles always
            dom.vMain.removeView(ivPopulationCirclesActive[i]);
        }

        // Textview overlay for meadow, up to 4 players
        if (eZone == Game.ZONES.Meadow) {

            // Counters are built for all four player indexes even if fewer players are in the
            // game; addPopulation or setupMeadowPopulation adds a counter only when its player has
            // a piece.
            for (int i = 0; i < 4; i++) {
                tvMeadow[i] = new TextView(dom);
                tvMeadow[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                tvMeadow[i].setGravity(Gravity.CENTER);
                // Placeholder text; the real count is set before the counter is ever shown.
                tvMeadow[i].setText(Integer.toString(12));
                tvMeadow[i].setTextColor(Color.WHITE);
                tvMeadow[i].setShadowLayer(6.0f, 0.0f, 0.0f, Color.BLACK);
                tvMeadow[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, dom.yC(40));
                RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(dom.xC(70),
                        dom.yC(50));
                // Even indexes put the counter 75 design pixels to the right of the piece, odd
                // ones 75 to the left; for popCoords[1] = {300, 400}, that gives left xC(225) and
                // top yC(394).
                paramsTV.leftMargin = dom.xC(popCoords[i][0] + ((i % 2 == 0) ? 75 : -75));
                paramsTV.topMargin = dom.yC(popCoords[i][1] - 6);
                tvMeadow[i].setLayoutParams(paramsTV);
            }
        }
    }

    /**
     * Only the zone kind changes; isBuilding, isCard, the view array sizes and the Meadow counters
     * chosen in the constructor stay as they were.
     */
    public void setZone(Game.ZONES eZone) {
        zone = eZone;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Runs four checks in turn, each only if the previous ones passed: zone-specific availability,
     * zone capacity, whether the player is already here, and whether the player has enough pieces
     * left.
     */
    public boolean isPlayable(Player player) {

        boolean playable = true;

        // See if the zone for a meadow is occupied by all 10 people from this player
        // Or if the zone for a hut is active i.e. the hut is built
        // Or if the zone for a card is active i.e. the card has not been drawn from a deck
        if (zone == Game.ZONES.Meadow) {
            // Ten pieces per player is the Meadow limit, checked against this player's own count
            // only.
            if (playerCount[player.getPlayerIndex()] >= 10) {
                playable = false;
            }
        }
        else if (zone == Game.ZONES.Hut1 || zone == Game.ZONES.Hut2 || zone == Game.ZONES.Hut3 || zone == Game.ZONES.Hut4) {
            // The hut slot number is the offset from Hut1, so Hut3 asks the game about slot 2; a
            // zone with no hut built is not playable.
            playable = dom.getGame().isBuildingPresent(zone.ordinal() - Game.ZONES.Hut1.ordinal());
        }
        else if (zone == Game.ZONES.Card1 || zone == Game.ZONES.Card2 || zone == Game.ZONES.Card3 || zone == Game.ZONES.Card4) {
            playable = dom.getGame().isCardPresent(zone.ordinal()- Game.ZONES.Card1.ordinal());
        }

        // See if the zone is already full of population
        if (playable) {
            // For the Meadow this compares the pieces of all players together against the capacity
            // given to the constructor.
            if (currentPopulation >= maximumPopulation) playable = false;
        }

        // See if this player has less than the minimum population needed to place in the zone  e.g. 2 for Lovehut
        // Make sure the player doesn't have population in this zone already
        if (playable) {
            // Any piece of this player already in the zone blocks it, the Meadow included, so a
            // player can start placing here only while holding none here.
            if (playerCount[player.getPlayerIndex()] > 0) playable = false;
            else {
                // Make sure the player has at least one spare cavemen left
                if (zone == Game.ZONES.Lovehut) {
                    // Lovehut takes two pieces in one placement, so the player needs at least two
                    // left; every other zone needs one.
                    if (player.getLeftPopulation() < 2) playable = false;
                }
                else {
                    if (player.getLeftPopulation() < 1) playable = false;
                }
            }
        }

        return playable;
    }

    /**
     * Creates new piece and highlight views on each call and stores them at index, replacing the
     * references held there; only the piece is added to the view, and the highlight waits for
     * showPopulationHighlight.
     */
    private void renderPopulation(Player player, int index) {
        // Place the player's caveman
        ivPopulation[index] = DawnOfMan.createScaledImageView(dom, player.getPlayerPieceDrawableId());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPopulation[index].getLayoutParams();
        // The piece sits 15 design pixels right of and 7 above its placement point; for
        // populationCoords[index] = {100, 200}, margins are xC(115) and yC(193), and the highlight
        // uses the same offsets so it covers the piece exactly.
        params.leftMargin = dom.xC(populationCoords[index][0] + 15);
        params.topMargin = dom.yC(populationCoords[index][1] - 7);
        dom.vMain.addView(ivPopulation[index]);

        // Initialize the highlight but don't show it
        ivPopulationHighlight[index] = DawnOfMan.createScaledImageView(dom, player.getPlayerPieceHighlightDrawableId());
        RelativeLayout.LayoutParams paramsHighlight = (RelativeLayout.LayoutParams) ivPopulationHighlight[index].getLayoutParams();
        paramsHighlight.leftMargin = dom.xC(populationCoords[index][0] + 15);
        paramsHighlight.topMargin = dom.yC(populationCoords[index][1] - 7);
    }

    /**
     * Places one piece (two for Lovehut) for the player, updates the counts and owner list, draws
     * the piece, and takes the pieces from the player's remaining population.
     */
    public void addPopulation(Player player) {
        int count = 1;
        // Meadow plays 1 at a time up to 10, other zones are set to max size
        if (zone == Game.ZONES.Meadow) {
            // The Meadow only checks the per-player limit of 10 here, never maximumPopulation.
            if (playerCount[player.getPlayerIndex()] >= 10)
                return;
        }
        else {
            // Lovehut takes 2 cavemen
            if (zone == Game.ZONES.Lovehut) {
                count = 2;
            }
            // Other zones stop when every position is taken; a Lovehut placement is not checked
            // for room for its second piece.
            if (currentPopulation >= maximumPopulation) {
                return;
            }
        }

        // The Meadow always adds one here, since count stays 1 outside Lovehut.
        playerCount[player.getPlayerIndex()] += count;
        if (zone == Game.ZONES.Meadow) {
            int index = player.getPlayerIndex();
            // Only the first Meadow piece draws the player's piece and attaches its counter; later
            // pieces just change the number shown, so a player with 3 sees one piece labelled 3.
            if (playerCount[index] == 1) {
                renderPopulation(player, index);
                dom.vMain.addView(tvMeadow[index]);
            }
            tvMeadow[index].setText(Integer.toString(playerCount[index]));
        }
        else  {
            // Other zones draw at the next free position; Lovehut also draws the second piece in
            // the position after it.
            renderPopulation(player, currentPopulation);
            if (count == 2) renderPopulation(player, currentPopulation + 1);
        }
        // Recorded for the Meadow too, so there the list holds one entry per caveman in placement
        // order; for example, with currentPopulation 5 and player 2 adding a Meadow piece, entry 5
        // becomes 2 and currentPopulation becomes 6.
        populationPlayerIndex[currentPopulation] = player.getPlayerIndex();
        if (count == 2) populationPlayerIndex[currentPopulation + 1] = player.getPlayerIndex();
        // For a Lovehut placement at currentPopulation 0, entries 0 and 1 take the owner and
        // currentPopulation becomes 2.
        currentPopulation += count;

        // Take the placed population from the player's remaining population
        player.applyLeftPopulationChange(-count);
    }

    /**
     * Redraws a player's Meadow piece and counter from the current playerCount without changing
     * any count; the counter is removed before it is added because adding a view that already has
     * a parent throws.
     */
    public void setupMeadowPopulation(Player player) {
        int index = player.getPlayerIndex();
        renderPopulation(player, index);
        dom.vMain.removeView(tvMeadow[index]);
        dom.vMain.addView(tvMeadow[index]);
        tvMeadow[index].setText(Integer.toString(playerCount[index]));
    }

    /**
     * Walks the placements from newest to oldest and shows the highlight of each one owned by the
     * player.
     */
    public void showPopulationHighlight(Player player) {
        for (int i = currentPopulation - 1; i >= 0 ; i--) {
            if (populationPlayerIndex[i] == player.getPlayerIndex()) {
                // In the Meadow, all of a player's cavemen share one piece at the player's index,
                // so one highlight is enough and the loop stops at the first match.
                if (zone == Game.ZONES.Meadow) {
                    // The Meadow is a special case; just showing the player's single piece
                    showPopulationHighlight(player.getPlayerIndex(), player);
                    break;
                } else showPopulationHighlight(i, player);
            }
        }
    }

    /**
     * Draws the player's pieces again from the owner list, for use after they have been taken off
     * the view; it changes no counts.
     */
    public void showPopulation(Player player) {
        for (int i = currentPopulation - 1; i >= 0; i--) {
            if (populationPlayerIndex[i] == player.getPlayerIndex()) {
                if (zone == Game.ZONES.Meadow) {
                    // The meadow is a special case; replace current counter with appropriate number
                    int index = player.getPlayerIndex();
                    // A Meadow piece is redrawn and its counter attached only when the player has
                    // exactly one there, so the counter must not already be attached in that case;
                    // with more pieces only the number is refreshed.
                    if (playerCount[index] == 1) {
                        // Show the people piece
                        renderPopulation(player, index);
                        dom.vMain.addView(tvMeadow[index]);
                    }
                    if (playerCount[index] > 0) {
                        tvMeadow[index].setText(Integer.toString(playerCount[index]));
                    }
                }
                else {
                    renderPopulation(player, i);
                }
            }
        }
    }

    /**
     * Mirrors showPopulationHighlight; it finds pieces through the owner list, so it must run
     * while the entries still name the player.
     */
    public void hidePopulationHighlight(Player player) {
        for (int i = currentPopulation - 1; i >= 0 ; i--) {
            if (populationPlayerIndex[i] == player.getPlayerIndex()) {
                if (zone == Game.ZONES.Meadow) {
                    hidePopulationHighlight(player.getPlayerIndex(), player);
                    break;
                } else hidePopulationHighlight(i, player);
            }
        }
    }

    /**
     * index is a placement position, or the player index for the Meadow; renderPopulation must
     * have created the highlight, and it must not already be attached.
     */
    private void showPopulationHighlight(int index, Player player) {
        dom.vMain.addView(ivPopulationHighlight[index]);
    }

    /**
     * Removing a view that is not a child of dom.vMain leaves the layout unchanged, so hiding
     * twice does no harm.
     */
    private void hidePopulationHighlight(int index, Player player) {
        dom.vMain.removeView(ivPopulationHighlight[index]);
    }

    /**
     * Undoes the newest placement in the zone, whoever owns it, and gives the pieces back to that
     * owner.
     */
    public void removeLastPopulation() {
        int count = 1;
        // Remove the last population added to this zone
        // Lovehut removes 2
        if (zone == Game.ZONES.Lovehut) count = 2;

        // Nothing happens when the zone holds fewer pieces than one placement takes.
        if (currentPopulation >= count) {
            int playerIndex;
            if (zone == Game.ZONES.Meadow) {
                // The Meadow takes 1 person at a time, up to 10
                playerIndex = populationPlayerIndex[currentPopulation - 1];
                // Guards against an owner whose Meadow count is already zero.
                if (playerCount[playerIndex] < 1) return;

                currentPopulation -= count;
                playerCount[playerIndex] -= count;

                // The counter shows the new count while the player still has pieces here; at zero
                // both counter and piece leave the view.
                if (playerCount[playerIndex] > 0) {
                    tvMeadow[playerIndex].setText(Integer.toString(playerCount[playerIndex]));
                } else {
                    // Remove the player's population and text view
                    dom.vMain.removeView(tvMeadow[playerIndex]);
                    dom.vMain.removeView(ivPopulation[playerIndex]);
                }
            } else {
                // Normal case taking player associated with the last population added
                currentPopulation -= count;
                // currentPopulation is lowered first, so it now indexes the first piece of the
                // undone placement; for Lovehut at 2 it becomes 0, owner entry 0 is read, and
                // pieces 0 and 1 are removed.
                playerIndex = populationPlayerIndex[currentPopulation];

                dom.vMain.removeView(ivPopulation[currentPopulation]);
                if (count == 2) dom.vMain.removeView(ivPopulation[currentPopulation + 1]);
                playerCount[playerIndex] -= count;
            }

            // Give the removed population back to the player
            Player p = dom.getGame().getPlayer(playerIndex);
            p.applyLeftPopulationChange(count);
        }
    }

    /**
     * Reclaims the single piece at placement i for player p, marking its entry -1 so later owner
     * checks skip it; currentPopulation is left unchanged.
     */
    private void removePopulation(int i, Player p) {
        int playerIndex = p.getPlayerIndex();

        if (zone == Game.ZONES.Meadow) {
            // In the Meadow only the count and counter change, because one shared piece stands for
            // all of the player's cavemen.
            if (playerCount[playerIndex] < 1) return;

            playerCount[playerIndex]--;
            if (playerCount[playerIndex] > 0) {
                tvMeadow[playerIndex].setText(Integer.toString(playerCount[playerIndex]));
            } else {
                // Remove the player's population and text view
                dom.vMain.removeView(tvMeadow[playerIndex]);
                dom.vMain.removeView(ivPopulation[playerIndex]);
            }
            populationPlayerIndex[i] = -1;
        }
        else {
            dom.vMain.removeView(ivPopulation[i]);
            populationPlayerIndex[i] = -1;
            playerCount[playerIndex]--;
        }

        // Place 1 x population in the player's panel area
        p.applyLeftPopulationChange(1);
    }

    /**
     * Takes every piece the player has in this zone back to that player and clears their
     * highlights.
     */
    public void removePopulationForPlayer(Player p) {
        // First, hide any highlight for this player's population
        hidePopulationHighlight(p);

        // Then reclaim any population for this player
        for (int i = currentPopulation - 1; i >= 0; i--) {
            if (populationPlayerIndex[i] == p.getPlayerIndex()) {
                removePopulation(i, p);
            }
        }
        // As a backup, make sure the total player count for the Zone is 0
        playerCount[p.getPlayerIndex()] = 0;
    }

    /**
     * Counts player indexes with at least one piece here; counts {2, 0, 1, 0} give 2.
     */
    public int countNumberPlayers() {
        int number = 0;
        for (int i = 0; i < playerCount.length; i++) {
            if (playerCount[i] > 0) number++;
        }
        return number;
    }

    /**
     * True when the player has any piece here, read from playerCount only.
     */
    public boolean hasPopulationForPlayer(Player p) {
        boolean found = false;
        if (playerCount[p.getPlayerIndex()] > 0) found = true;
        return found;
    }

    public int getPopulationForPlayer(Player p) {
        return playerCount[p.getPlayerIndex()];
    }

    public int getPopulation() {
        return currentPopulation;
    }

    /**
     * Removing a mask that is not shown changes nothing.
     */
    public void hideMask() {
        dom.vMain.removeView(ivMask);
    }

    /**
     * The mask must be hidden before this is called again, since it is added without a check.
     */
    public void showMask() {
        dom.vMain.addView(ivMask);
    }

    /**
     * Both edges count as inside; with touchCoords {10, 20, 110, 70}, the point (110, 70) is
     * inside and (111, 70) is not.
     */
    public boolean isTouchInZone(int x, int y) {
        if (x >= touchCoords[0] && x <= touchCoords[2])
            if (y >= touchCoords[1] && y <= touchCoords[3])
                return true;
        return false;
    }

    /**
     * Passing null for onTop makes the log name this zone.
     */
    public void giveResource(Player player, int count) {
        giveResource(player, count, null);
    }

    // The simplest resources are traded in for the corresponding Player number. The more complex resources can
    // give extra bonuses when drawn from a card or hut
    public void giveResource(Player player, int count, Game.ZONES onTop) {
        if (resource == Game.RESOURCE.Hut)
        {
            // The building from getTopBuilding is the one scored below, while the one from
            // peekTopBuilding is drawn into the slot as the next offer.
            Building buildingPrev = dom.getGame().getTopBuilding(buildingOrCardSlotIndex);
            Building building = dom.getGame().peekTopBuilding(buildingOrCardSlotIndex);

            buildBuilding(building);
            // The slot is redrawn and its building count refreshed even when no building was
            // awarded.
            dom.updateBuildingCount(buildingOrCardSlotIndex);

            // Victory points based on the previous purchased hut
            if (buildingPrev != null) {
                // A hut showing 0 victory points (drawn as "?" by buildBuilding) scores its spent
                // value instead; a spent value of 14 adds 14 points to the score marker.
                if (buildingPrev.getVictoryPoints() == 0) {
                    // An unrevealed hut gets victory points spent
                    dom.updateScoreMarker(player.getPlayerIndex(), buildingPrev.getSpentValue());
                    
                    dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                            + " receives " + buildingPrev.getSpentValue() + " points");
                }
                else {
                    dom.updateScoreMarker(player.getPlayerIndex(), buildingPrev.getVictoryPoints());

                    dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                            + " receives " + buildingPrev.getVictoryPoints() + " points");
                }

                // Add the hut to the player's victory count
                player.addToCount(dom, Card.VICTORY_TYPE.Huts, 1, true);
            }
        }
        else if (resource == Game.RESOURCE.Card) {
            // The card is read from this zone's slot; the slot is emptied at the end of this
            // branch.
            Card card = dom.getGame().getCard(buildingOrCardSlotIndex);

            dom.lastCardBought = card;
            // The card itself counts as one Card resource, whatever it awards.
            player.addToResource(dom, Game.RESOURCE.Card, 1, false);

            if (card.getAward() == Card.AWARD.Resource) {

                // If the resource is Any, user must select 2 sources; click is disabled to prevent a
                // second zone from sending additional resources

                if (card.getAwardResource() == Game.RESOURCE.Any) {
                    // Prompt user to select 2 choices from a list
                    dom.isPick2 = true;
                    // The pick state is stored on dom so the prompt can give the resources to this
                    // player and zone once the choice is made.
                    dom.isPickRandom = false;
                    dom.pickResourcePlayer = player;
                    dom.startingPickResourcePlayer = player.getPlayerIndex();
                    dom.lastResourceSelectionZone = this.zone;
                    dom.promptForAny2Resources();

                    // Disable the click allowed flag for all Zones until the resource is selected
                    // This will set the game back to normal mode once the user selects her/his random choice
                    dom.getGame().deactivateAllZones(true); // Set to inactive, else the resource regens

                }
                else {
                    int awardCount = card.getAwardCount();
                    // An award count of 0 means the amount is rolled, so only the touch mode
                    // changes and no resource is given here.
                    if (card.getAwardCount() == 0) {
                        // No fixed count: the player rolls the dice for the resource
                        dom.touchMode = DawnOfMan.TOUCH_MODE.ROLL_DICE_PANEL;
                    }
                    else {
                        // Player gets the specific resource
                        player.addToResource(dom, card.getAwardResource(), awardCount, true);

                        dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                                + " receives " + card.getAwardCount() + " " + card.getAwardResource().name() );
                    }
                }

            }
            else if (card.getAward() == Card.AWARD.Roll) {
                // Prompt the player to roll the dice and select her/his choice

                dom.isPick2 = false;
                // Roll awards use the same prompt flow as the Any case, but as a random pick
                // instead of a pick of two.
                dom.isPickRandom = true;
                dom.pickResourcePlayer = player;
                dom.startingPickResourcePlayer = player.getPlayerIndex();
                dom.lastResourceSelectionZone = this.zone;
                dom.promptForRandomResources();

                // Disable the click allowed flag for all Zones until the resource is selected
                // This will set the game back to normal mode once the user selects her/his random choice
                dom.getGame().deactivateAllZones(true); // Set to inactive, else the resource regens

            }
            else if (card.getAward() == Card.AWARD.Crops) {
                // Crops stop at a production of 10; at 10 a message is shown and nothing is added.
                if (player.getProduction() < 10) {
                    // Crops are kept as a count under the Crops victory type, so the production
                    // marker is moved to show them.
                    player.addToCount(dom, Card.VICTORY_TYPE.Crops.ordinal(), card.getAwardCount(), true);
                    // Automatically apply crop marker to production track
                    dom.updateProdMarker(player.getPlayerIndex(), 0);

                    dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                            + " receives " + card.getAwardCount() + " " + Game.RESOURCE.Crops.name() );
                } else {
                    Toast.makeText(dom.getApplicationContext(), player.getName() + " (" + player.getColor().name()
                            + "): Already has 10 " + Game.RESOURCE.Crops.name(), Toast.LENGTH_SHORT).show();

                }
            }
            else if (card.getAward() == Card.AWARD.Tool) {
                // If more than 1 tool given, it is a 1-time use only
                if (card.getAwardCount() > 1) {
                    // A tool award above 1 becomes a one-time tool of that value; an award of 1
                    // adds to the player's tools.
                    player.add1TimeTool(card.getAwardCount());
                    dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                            + " receives 1-time Tool for " + card.getAwardCount() + " ");
                } else {
                    // Tools cap at 12, so a player with exactly 12 gains no more.
                    if (player.playerResources[Game.RESOURCE.Tool.ordinal()] < 12) {
                        // Only tool counts below 12 take the award; the card count is added in
                        // full, so a single-tool card goes from 11 to 12.
                        player.addToResource(dom, Game.RESOURCE.Tool, card.getAwardCount(), true);

                        dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                                + " receives " + card.getAwardCount() + " " + Game.RESOURCE.Tool.name());
                    } else {
                        Toast.makeText(dom.getApplicationContext(), player.getName() + " (" + player.getColor().name()
                                + "): Already has 12 tools", Toast.LENGTH_SHORT).show();

                        dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName())
                                +" already has 12 Tools");

                    }
                }
            }
            else if (card.getAward() == Card.AWARD.Victory) {
                // The victory points get automatically added to the score (wheel) marker
                dom.updateScoreMarker(player.getPlayerIndex(), card.getAwardCount());

                // Victory awards go straight to the score marker.
                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                        + " receives " + card.getAwardCount() + " points");

            }
            else if (card.getAward() == Card.AWARD.Card) {
                // Get the top card
                Card cardDuplicate = dom.getGame().getTopCard();
                // From a card-draw award, only the drawn card's benefit is applied; its own award
                // is not paid, but the player gains one more Card resource for it.
                if (cardDuplicate != null) {
                    player.addToResource(dom, Game.RESOURCE.Card, 1, false);

                    dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                            + " receives " + "1" + " Card");

                    giveCardBenefit(cardDuplicate, player);
                } else {
                    // An empty deck gives nothing beyond the slot card itself.
                    Toast.makeText(dom.getApplicationContext(), "No cards remain in deck!", Toast.LENGTH_SHORT).show();
                }
            }

            // The slot card's own benefit is applied after every award type, so a card-draw card
            // gives two benefits: the drawn card's and its own.
            if (card != null) {
                giveCardBenefit(card, player);
            }
            
            dom.getGame().nullCardSlot(buildingOrCardSlotIndex);
            // The slot then shows the empty card background; buildCard(null) leaves the placement
            // circles hidden.
            buildCard(null);

            // Update the deck count
            dom.updateCardCount();
        }
        else if (resource == Game.RESOURCE.Crops) {
            // The Crops zone has the same production cap of 10 as the card award above.
            if (player.getProduction() < 10) {
                player.addToCount(dom, Card.VICTORY_TYPE.Crops.ordinal(), count, true);
                // Automatically apply crop marker to production track
                dom.updateProdMarker(player.getPlayerIndex(), 0);
                
                // onTop names the zone the resource came from when it differs from this one.
                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                + " receives " + count + " " + Game.RESOURCE.Crops.name() );
            } else {
                Toast.makeText(dom.getApplicationContext(), player.getName() + " (" + player.getColor().name()
                        + "): Already has 10 " + Game.RESOURCE.Crops.name(), Toast.LENGTH_SHORT).show();

                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName())
                        +" already has 10 Crops");
            }
        }
        else if (resource == Game.RESOURCE.Caveman) {
            // Population is capped at 10; at 10 no caveman is added and the refusal is logged.
            if (player.getPopulation() < 10) {
                // A caveman is placed directly onto the panel
                player.addToPopulation(count);
                
                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                        + " receives " + count + " " + Game.RESOURCE.Caveman.name() );
            } else {
                Toast.makeText(dom.getApplicationContext(), player.getName() + " (" + player.getColor().name()
                        + "): Already has 10 " + Game.RESOURCE.Caveman.name(), Toast.LENGTH_SHORT).show();

                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName())
                        +" already has 10 Cavemen");
                }
        }
        else if (resource == Game.RESOURCE.Tool) {
            // Same cap of 12 as card tool awards.
            if (player.playerResources[Game.RESOURCE.Tool.ordinal()] < 12) {
                // Tools from a zone go through the Tools victory count, but the cap of 12 is read
                // from playerResources.
                player.addToCount(dom, Card.VICTORY_TYPE.Tools.ordinal(), count, true);

                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                        + " receives " + count + " " + Game.RESOURCE.Tool.name() );
            } else {
                Toast.makeText(dom.getApplicationContext(), player.getName() + " (" + player.getColor().name()
                        + "): Already has 12 tools", Toast.LENGTH_SHORT).show();

                dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName())
                        +" already has 12 Tools");
            }
        }
        else if (resource == Game.RESOURCE.Food) {
            // Food, wood, brick, stone and gold have no cap here and always add the full count.
            player.addToResource(dom, resource, count, true);
            
            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                    + " receives " + count + " " + Game.RESOURCE.Food.name() );
        }
        else if (resource == Game.RESOURCE.Wood) {
            player.addToResource(dom, resource, count, true);

            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                    + " receives " + count + " " + Game.RESOURCE.Wood.name() );
        }
        else if (resource == Game.RESOURCE.Brick) {
            player.addToResource(dom, resource, count, true);

            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                    + " receives " + count + " " + Game.RESOURCE.Brick.name() );
        }
        else if (resource == Game.RESOURCE.Stone) {
            player.addToResource(dom, resource, count, true);

            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                    + " receives " + count + " " + Game.RESOURCE.Stone.name() );
        }
        else if (resource == Game.RESOURCE.Gold) {
            player.addToResource(dom, resource, count, true);

            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + ((onTop == null) ? zone.name() : onTop.name())
                    + " receives " + count + " " + Game.RESOURCE.Gold.name() );
        }
    }

    /**
     * Applies a card's lasting benefit: a symbol, or a multiplier of the card's victory type by
     * its benefit count.
     */
    public void giveCardBenefit(Card card, Player player) {
        if (card.getBenefit() == Card.BENEFIT.Symbol) {
            // The third argument is true only for players that are not an AndroidPlayerBase.
            player.addSymbol(dom, card.getSymbolType(), !(player instanceof AndroidPlayerBase));

            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                    + " receives Symbol " + card.getSymbolType().name() );
        }
        else {
            player.addToMultiplier(dom, card.getVictoryType(), card.getBenefitCount(), true);
            
            dom.recordTurnAction(dom.colorSpan(player.getColor().ordinal(), player.getName()) + " For " + zone.name()
                    + " receives x" + card.getBenefitCount() + " " + card.getVictoryType().name() );
        }
    }

    /**
     * Takes every placement circle off the view; circles that are not shown are left as they are.
     */
    public void hidePopulationCircles() {
        for (int i = 0; i < ivPopulationCircles.length; i++) {
            dom.vMain.removeView(ivPopulationCircles[i]);
        }
    }

    /**
     * Adds every circle without checking, so the circles must be hidden first; adding them after
     * the card or building art places them above it in the drawing order.
     */
    public void showPopulationCircles() {
        for (int i = 0; i < ivPopulationCircles.length; i++) {
            dom.vMain.addView(ivPopulationCircles[i]);
        }
    }

    /**
     * Uses the last filled slot, currentPopulation - 1.
     */
    public void showPopulationAtCurrentPopulation() {
        // Removing before adding brings the newest piece to the top of the drawing order and
        // avoids adding a view that is already attached; an empty zone is skipped.
        if (currentPopulation > 0) {
            dom.vMain.removeView(ivPopulation[currentPopulation - 1]);
            dom.vMain.addView(ivPopulation[currentPopulation - 1]);
        }
    }

    public void hidePopulationAtCurrentPopulation() {
        // Only the newest piece is hidden; counts are unchanged.
        if (currentPopulation > 0) {
            dom.vMain.removeView(ivPopulation[currentPopulation - 1]);
        }
    }

    public final int getBuildingOrCardSlotIndex() {
        return buildingOrCardSlotIndex;
    }

    /**
     * Non-card zones never fill ivGems[0], so for them this does nothing; for card zones the gems
     * must be hidden before this is called.
     */
    public void showGems() {
        // Show the gems for this card slot
        if (ivGems[0] != null) {
            for (int i = 0; i < ivGems.length; i++) {
                if (ivGems[i] != null) {
                    dom.vMain.addView(ivGems[i]);
                }
            }
        }
    }

    public void hideGems() {
        // Same null test as showGems, so hut and plain zones are skipped.
        if (ivGems[0] != null) {
            for (int i = 0; i < ivGems.length; i++) {
                if (ivGems[i] != null) {
                    dom.vMain.removeView(ivGems[i]);
                }
            }
        }
    }

    /**
     * Creates the slot's gems in design pixels without adding them to the view: slot 0 gets one
     * gem at (196, 837), slot 1 two stacked at x 235, slot 2 three at x 196 spaced 38 apart, and
     * slot 3 four at x 235 spaced 30 apart. Any other slot index creates none.
     */
    public void makeGems() {
        int x;
        int y;

        switch(buildingOrCardSlotIndex) {
            case 0:
                x = 196;
                y = 837;
                ivGems[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivGems[0].getLayoutParams();
                params.leftMargin = dom.xC(x);
                params.topMargin = dom.yC(y);
                break;

            case 1:
                x = 235;
                y = 817;
                ivGems[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)ivGems[0].getLayoutParams();
                params1.leftMargin = dom.xC(x);
                params1.topMargin = dom.yC(y);

                x = 235;
                y = 857;
                ivGems[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)ivGems[1].getLayoutParams();
                params2.leftMargin = dom.xC(x);
                params2.topMargin = dom.yC(y);
                break;

            case 2:
                x = 196;
                y = 943;
                ivGems[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)ivGems[0].getLayoutParams();
                params3.leftMargin = dom.xC(x);
                params3.topMargin = dom.yC(y);

                x = 196;
                y = 981;
                ivGems[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)ivGems[1].getLayoutParams();
                params4.leftMargin = dom.xC(x);
                params4.topMargin = dom.yC(y);

                x = 196;
                y = 1019;
                ivGems[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)ivGems[2].getLayoutParams();
                params5.leftMargin = dom.xC(x);
                params5.topMargin = dom.yC(y);
                break;

            case 3:
                x = 235;
                y = 936;
                ivGems[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)ivGems[0].getLayoutParams();
                params6.leftMargin = dom.xC(x);
                params6.topMargin = dom.yC(y);

                x = 235;
                y = 966;
                ivGems[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)ivGems[1].getLayoutParams();
                params7.leftMargin = dom.xC(x);
                params7.topMargin = dom.yC(y);

                x = 235;
                y = 996;
                ivGems[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)ivGems[2].getLayoutParams();
                params8.leftMargin = dom.xC(x);
                params8.topMargin = dom.yC(y);

                x = 235;
                y = 1026;
                ivGems[3] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams)ivGems[3].getLayoutParams();
                params9.leftMargin = dom.xC(x);
                params9.topMargin = dom.yC(y);

                break;
        }
    }

    /**
     * Creates the building slot views once; buildBuilding reuses and positions them each time a
     * building is shown.
     */
    public void makeBuildingSlot() {
        ivBuilding = DawnOfMan.createScaledImageView(dom, R.drawable.building_background);
        ivBuildingsEmpty = DawnOfMan.createScaledImageView(dom, R.drawable.building_background_empty);

        tvBuildings = new TextView(dom);
        tvBuildings.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvBuildings.setGravity(Gravity.CENTER);
        // Placeholder text; buildBuilding sets the real value before adding the view.
        tvBuildings.setText(Integer.toString(12));
        tvBuildings.setTextColor(Color.BLACK);
        tvBuildings.setShadowLayer(3.0f, 2.0f, 2.0f, Color.YELLOW);
        tvBuildings.setTextSize(TypedValue.COMPLEX_UNIT_PX, dom.yC(30));
        RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(dom.xC(38),
                dom.yC(40));
        tvBuildings.setLayoutParams(paramsTV);

        tvBuildingCost = new TextView(dom);
        tvBuildingCost.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvBuildingCost.setGravity(Gravity.CENTER);
        tvBuildingCost.setText(Integer.toString(12));
        tvBuildingCost.setTextColor(Color.BLACK);
        tvBuildingCost.setShadowLayer(3.0f, 2.0f, 2.0f, Color.YELLOW);
        tvBuildingCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, dom.yC(30));
        RelativeLayout.LayoutParams paramsTVcost = new RelativeLayout.LayoutParams(dom.xC(70),
                dom.yC(40));
        tvBuildingCost.setLayoutParams(paramsTVcost);

        // Blank views fill every cost slot so blankBuilding has views to remove before the first
        // building is drawn; buildBuilding replaces them with real icons.
        for (int i = 0; i < 5; i++) {
            ivBuildingCost[i] = new ImageView(dom);
        }
    }

    /**
     * Creates the card slot views once and ends by drawing the filled card base, which also shows
     * the gems made just before.
     */
    public void makeCardSlot() {
        ivCard = DawnOfMan.createScaledImageView(dom, R.drawable.card_background);
        ivCardsEmpty = DawnOfMan.createScaledImageView(dom, R.drawable.card_background_empty);

        tvCardAward = new TextView(dom);
        tvCardAward.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvCardAward.setGravity(Gravity.CENTER);
        tvCardAward.setText(Integer.toString(12));
        tvCardAward.setTextColor(Color.BLACK);
        tvCardAward.setShadowLayer(3.0f, 2.0f, 2.0f, Color.YELLOW);
        tvCardAward.setTextSize(TypedValue.COMPLEX_UNIT_PX, dom.yC(30));
        RelativeLayout.LayoutParams paramsTV = new RelativeLayout.LayoutParams(dom.xC(70),
                dom.yC(40));
        tvCardAward.setLayoutParams(paramsTV);

        tvCardBenefit = new TextView(dom);
        tvCardBenefit.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvCardBenefit.setGravity(Gravity.CENTER);
        tvCardBenefit.setText(Integer.toString(12));
        tvCardBenefit.setTextColor(Color.BLACK);
        tvCardBenefit.setShadowLayer(3.0f, 2.0f, 2.0f, Color.YELLOW);
        tvCardBenefit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dom.yC(30));
        RelativeLayout.LayoutParams paramsTVcost = new RelativeLayout.LayoutParams(dom.xC(70),
                dom.yC(40));
        tvCardBenefit.setLayoutParams(paramsTVcost);

        buildCardBase(false);
    }

    /**
     * buildCard with a card does not remove the empty background, so this is how the empty art is
     * taken away when a card returns to the slot.
     */
    public void removeEmptyCard() {
        dom.vMain.removeView(ivCardsEmpty);
    }

    /**
     * Places the filled or empty card background for this slot on a two-column grid: x = (index %
     * 2) * 212 + 47 and y = (index / 2) * 142 + 788, so slot 0 sits at (47, 788) and slot 3 at
     * (259, 930) in design pixels.
     */
    public void buildCardBase(boolean empty) {

        int index = getBuildingOrCardSlotIndex();
        int x = (index % 2) * 212 + 47;
        int y = (index / 2) * 142 + 788;

        RelativeLayout.LayoutParams params;
        if (empty) {
            params = (RelativeLayout.LayoutParams) ivCardsEmpty.getLayoutParams();
        } else {
            params = (RelativeLayout.LayoutParams)ivCard.getLayoutParams();
        }
        params.leftMargin = dom.xC(x);
        params.topMargin = dom.yC(y);

        if (empty)
        {
            // The empty background is removed before it is added, so repeated empty redraws do not
            // throw.
            dom.vMain.removeView(ivCardsEmpty);
            dom.vMain.addView(ivCardsEmpty, params);
        }
        else
        {
            // The filled background is added without that check, so it must be detached
            // beforehand, as removeCardBase does in buildCard.
            dom.vMain.addView(ivCard, params);
        }

        // Show the gems
        showGems();
    }

    /**
     * Takes the building art, its victory text and all cost views off the view; the empty
     * background is not touched.
     */
    public void blankBuilding() {
        dom.vMain.removeView(ivBuilding);
        dom.vMain.removeView(tvBuildings);
        for (int i = 0; i < 5; i++) {
            dom.vMain.removeView(ivBuildingCost[i]);
            dom.vMain.removeView(tvBuildingCost);
        }
    }

    /**
     * Removes the award and benefit views of the last card; the card base, gems and circles stay.
     */
    public void blankCard() {
        // Remove all card stuff
        for (int i = 0; i < ivCardAward.length; i++) {
            dom.vMain.removeView(ivCardAward[i]);
        }
        dom.vMain.removeView(tvCardAward);
        dom.vMain.removeView(ivCardBenefit);
        dom.vMain.removeView(tvCardBenefit);
    }

    public void removeCardBase() {
        dom.vMain.removeView(ivCard);
    }

    /**
     * Redraws the card slot from scratch. It clears the old award, benefit, circles and gems,
     * draws the base, then gems, award and benefit, and adds the circles last so they sit above
     * the card art. A null card shows the empty background and leaves the circles hidden.
     */
    public void buildCard(Card card) {
        int index = getBuildingOrCardSlotIndex();

        blankCard();
        hidePopulationCircles();
        hideGems();

        // Same grid as buildCardBase; award and benefit positions below are offsets from this
        // corner.
        int x = (index % 2) * 212 + 47;
        int y = (index / 2) * 142 + 788;

        if (card == null) {
            removeCardBase();
            buildCardBase(true);
        } else {
            removeCardBase();
            // Added without params, so it keeps the position buildCardBase set earlier.
            dom.vMain.addView(ivCard);
            // Gems are re-added after the card so they draw on top of it.
            showGems();

            // Show the award icon(s) and count(s)
            if (card.getAward() == Card.AWARD.Roll) {
                // A Roll award shows one die with "?" beside it, since the amount is only known
                // after the roll.
                ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                params.leftMargin = dom.xC(x + 14);
                params.topMargin = dom.yC(y + 14);
                dom.vMain.addView(ivCardAward[0], params);

                tvCardAward.setText("?");
                RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                paramsTV.leftMargin = dom.xC(x + 40);
                paramsTV.topMargin = dom.yC(y + 20);
                dom.vMain.addView(tvCardAward, paramsTV);
            }
            else if (card.getAward() == Card.AWARD.Resource) {
                // A resource award of count 0 shows two dice and the resource; for slot 0 (x = 47)
                // the dice sit at 61 and 86 and the resource at 132, before scaling.
                if (card.getAwardCount() == 0) {
                    // Show 2 dice and the chosen resource
                    ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                    params.leftMargin = dom.xC(x + 14);
                    params.topMargin = dom.yC(y + 14);
                    dom.vMain.addView(ivCardAward[0], params);

                    ivCardAward[1] = DawnOfMan.createScaledImageView(dom, R.drawable.dice_icon);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivCardAward[1].getLayoutParams();
                    params2.leftMargin = dom.xC(x + 39);
                    params2.topMargin = dom.yC(y + 14);
                    dom.vMain.addView(ivCardAward[1], params2);

                    ivCardAward[2] = DawnOfMan.createScaledImageView(dom, dom.intCardResources[card.getAwardResource().ordinal()]);
                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ivCardAward[2].getLayoutParams();
                    params3.leftMargin = dom.xC(x + 85);
                    params3.topMargin = dom.yC(y + 10);
                    dom.vMain.addView(ivCardAward[2], params3);
                }
                else {
                    // Just show the resource image
                    ivCardAward[0] = DawnOfMan.createScaledImageView(dom, dom.intCardResources[card.getAwardResource().ordinal()]);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                    params.leftMargin = dom.xC(x + 14);
                    params.topMargin = dom.yC(y + 14);
                    dom.vMain.addView(ivCardAward[0], params);

                    // Counts appear only above 1, so a single resource shows its icon alone; for
                    // food the text shifts 25 further right, to x + 82.
                    if (card.getAwardCount() > 1) {
                        // Show the count to the right of the resource image, further right for food
                        int offX = 0;
                        if (card.getAwardResource() == Game.RESOURCE.Food) {
                            offX = 25;
                        }
                        tvCardAward.setText("x" + card.getAwardCount());
                        RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                        paramsTV.leftMargin = dom.xC(x + 57 + offX);
                        paramsTV.topMargin = dom.yC(y + 12);
                        dom.vMain.addView(tvCardAward, paramsTV);
                    }
                }
            }
            else if (card.getAward() == Card.AWARD.Tool) {
                // Show the tool image
                ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.tool_card_icon);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                params.leftMargin = dom.xC(x + 14);
                params.topMargin = dom.yC(y + 9);
                dom.vMain.addView(ivCardAward[0], params);

                // As with the other awards, a count of 1 shows the icon alone; the text sits 50
                // design pixels right of the corner.
                if (card.getAwardCount() > 1) {
                    // Show the count to the right of the image
                    tvCardAward.setText("x" + card.getAwardCount());
                    RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                    paramsTV.leftMargin = dom.xC(x + 50);
                    paramsTV.topMargin = dom.yC(y + 12);
                    dom.vMain.addView(tvCardAward, paramsTV);
                }
            }
            else if (card.getAward() == Card.AWARD.Victory) {
                // Show the victory wheel image
                ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.wheel_card_icon);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                params.leftMargin = dom.xC(x + 14);
                params.topMargin = dom.yC(y + 14);
                dom.vMain.addView(ivCardAward[0], params);

                if (card.getAwardCount() > 1) {
                    // Show the count to the right of the image
                    tvCardAward.setText("x" + card.getAwardCount());
                    RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                    paramsTV.leftMargin = dom.xC(x + 54);
                    paramsTV.topMargin = dom.yC(y + 12);
                    dom.vMain.addView(tvCardAward, paramsTV);
                }
            }
            else if (card.getAward() == Card.AWARD.Crops) {
                // Show the wheat image
                ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.wheat_icon);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                params.leftMargin = dom.xC(x + 14);
                params.topMargin = dom.yC(y + 14);
                dom.vMain.addView(ivCardAward[0], params);

                if (card.getAwardCount() > 1) {
                    // Show the count to the right of the image
                    tvCardAward.setText("x" + card.getAwardCount());
                    RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                    paramsTV.leftMargin = dom.xC(x + 50);
                    paramsTV.topMargin = dom.yC(y + 12);
                    dom.vMain.addView(tvCardAward, paramsTV);
                }
            }
            else {
                // Card is to be drawn from the next up deck
                ivCardAward[0] = DawnOfMan.createScaledImageView(dom, R.drawable.card_card_icon);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCardAward[0].getLayoutParams();
                params.leftMargin = dom.xC(x + 14);
                params.topMargin = dom.yC(y + 9);
                dom.vMain.addView(ivCardAward[0], params);

                if (card.getAwardCount() > 1) {
                    // Show the count to the right of the image
                    tvCardAward.setText("x" + card.getAwardCount());
                    RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvCardAward.getLayoutParams();
                    paramsTV.leftMargin = dom.xC(x + 50);
                    paramsTV.topMargin = dom.yC(y + 12);
                    dom.vMain.addView(tvCardAward, paramsTV);
                }

            }

            // Show the symbol or resource/victory point constant and count(s)
            if (card.getBenefit() == Card.BENEFIT.Symbol) {
                // The symbol image is picked from dom.intSymbols by the symbol type's ordinal, and
                // no count text is shown for symbols.
                ivCardBenefit = DawnOfMan.createScaledImageView(dom, dom.intSymbols[card.getSymbolType().ordinal()]);
                RelativeLayout.LayoutParams paramsBenefit = (RelativeLayout.LayoutParams) ivCardBenefit.getLayoutParams();
                paramsBenefit.leftMargin = dom.xC(x + 14);
                paramsBenefit.topMargin = dom.yC(y + 70);
                dom.vMain.addView(ivCardBenefit, paramsBenefit);
            }
            else {
                // Multiplier benefits pick their image from dom.intBenefits by the victory type's
                // ordinal and show the multiplier as "x" plus the count.
                ivCardBenefit = DawnOfMan.createScaledImageView(dom, dom.intBenefits[card.getVictoryType().ordinal()]);
                RelativeLayout.LayoutParams params2Benefit = (RelativeLayout.LayoutParams) ivCardBenefit.getLayoutParams();
                params2Benefit.leftMargin = dom.xC(x + 14);
                params2Benefit.topMargin = dom.yC(y + 70);
                dom.vMain.addView(ivCardBenefit, params2Benefit);

                tvCardBenefit.setText("x" + card.getBenefitCount());
                RelativeLayout.LayoutParams paramsTVBenefit = (RelativeLayout.LayoutParams) tvCardBenefit.getLayoutParams();
                // The Huts icon pushes the text 12 further right; for slot 0 the text is at 114
                // instead of 102, before scaling.
                paramsTVBenefit.leftMargin = dom.xC(x + 55 + (card.getVictoryType() == Card.VICTORY_TYPE.Huts ? 12 : 0));
                paramsTVBenefit.topMargin = dom.yC(y + 80);
                dom.vMain.addView(tvCardBenefit, paramsTVBenefit);
            }

            // Restore players population
            showPopulationCircles();

        }
    }

    /**
     * Redraws the building slot: grid corner x = (index % 2) * 193 + 57 and y = (index / 2) * 143
     * + 503, so slot 1 sits at (250, 503) and slot 2 at (57, 646). A null building shows the empty
     * background; otherwise the art, victory points and cost are drawn, then the circles are added
     * on top.
     */
    public void buildBuilding(Building building) {

        int index = getBuildingOrCardSlotIndex();
        blankBuilding();
        hidePopulationCircles();

        int x = (index % 2) * 193 + 57;
        int y = (index / 2) * 143 + 503;

        if (building == null) {
            // Removed before it is added so repeated empty redraws do not throw.
            dom.vMain.removeView(ivBuildingsEmpty);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivBuildingsEmpty.getLayoutParams();
            params.leftMargin = dom.xC(x);
            params.topMargin = dom.yC(y);
            dom.vMain.addView(ivBuildingsEmpty, params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBuilding.getLayoutParams();
            params.leftMargin = dom.xC(x);
            params.topMargin = dom.yC(y);
            // blankBuilding has just removed this view, so it can be added again here.
            dom.vMain.addView(ivBuilding, params);

            // Show the victory point count
            tvBuildings.setText(building.getVictoryPoints() == 0 ? "?" : Integer.toString(building.getVictoryPoints()));
            RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) tvBuildings.getLayoutParams();
            paramsTV.leftMargin = dom.xC(x + 45);
            paramsTV.topMargin = dom.yC(y + 12);
            dom.vMain.addView(tvBuildings, paramsTV);

            // Show the cost
            if (building.getCost()[0].getType() == ResourceCost.TYPE.RESOURCE) {
                // Specific resources; show one icon per resource unit
                int costs = 0;
                // One icon per unit across all cost entries, 47 design pixels apart; a cost of 2
                // wood and 1 stone puts icons at x + 11, x + 58 and x + 105. The total must stay
                // within the five cost views.
                for (int i = 0; i < building.getCost().length; i++) {
                    for (int count = 0; count < building.getCost()[i].getCount(); count++) {
                        ivBuildingCost[costs] = DawnOfMan.createScaledImageView(dom, dom.intResources[building.getCost()[i].getResource().ordinal()]);
                        RelativeLayout.LayoutParams paramsCost = (RelativeLayout.LayoutParams) ivBuildingCost[costs].getLayoutParams();
                        paramsCost.leftMargin = dom.xC(x + 11 + (47*costs));
                        paramsCost.topMargin = dom.yC(y + 89);
                        dom.vMain.addView(ivBuildingCost[costs], paramsCost);
                        costs++;
                    }
                }
            } else {
                // One resource type in minimum to maximum quantity range
                if (building.getCost()[0].getCountMin() != building.getCost()[0].getCountMax()) {
                    // Just show min-max count
                    tvBuildingCost.setText(Integer.toString(building.getCost()[0].getCountMin()) + "-" +
                            Integer.toString(building.getCost()[0].getCountMax()));
                    // A flexible cost shows "min-max" and one large gem; a range of 1 to 7 reads
                    // "1-7".
                    RelativeLayout.LayoutParams paramsTVcost = (RelativeLayout.LayoutParams) tvBuildingCost.getLayoutParams();
                    paramsTVcost.leftMargin = dom.xC(x + 11);
                    paramsTVcost.topMargin = dom.yC(y + 86);

                    // Show the large gem for this multi-resource
                    ivBuildingCost[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem_large);
                    RelativeLayout.LayoutParams params1Cost = (RelativeLayout.LayoutParams) ivBuildingCost[0].getLayoutParams();
                    params1Cost.leftMargin = dom.xC(x + 103);
                    params1Cost.topMargin = dom.yC(y + 86);
                    dom.vMain.addView(ivBuildingCost[0], params1Cost);

                } else {
                    // Just show single count
                    tvBuildingCost.setText(Integer.toString(building.getCost()[0].getCountMin()));
                    // A fixed count shows the number beside gems arranged by how many different
                    // resources it must use.
                    RelativeLayout.LayoutParams paramsTVcost = (RelativeLayout.LayoutParams) tvBuildingCost.getLayoutParams();
                    paramsTVcost.leftMargin = dom.xC(x + 65);
                    paramsTVcost.topMargin = dom.yC(y + 86);

                    // Need to show the appropriate resource gem(s) for this single resource amount
                    // but need to arrange the gems the have a good visual balance within the icon
                    switch (building.getCost()[0].getNumDifferentResources()) {
                        // One gem is centred; two sit side by side; three form one over two; four
                        // form a square. Counts outside 1 to 4 draw no gems.
                        case 1:
                            ivBuildingCost[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams params1Cost = (RelativeLayout.LayoutParams) ivBuildingCost[0].getLayoutParams();
                            params1Cost.leftMargin = dom.xC(x + 26);
                            params1Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[0], params1Cost);
                            break;

                        case 2:
                            ivBuildingCost[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param20Cost = (RelativeLayout.LayoutParams) ivBuildingCost[0].getLayoutParams();
                            param20Cost.leftMargin = dom.xC(x + 9);
                            param20Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[0], param20Cost);

                            ivBuildingCost[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param21Cost = (RelativeLayout.LayoutParams) ivBuildingCost[1].getLayoutParams();
                            param21Cost.leftMargin = dom.xC(x + 43);
                            param21Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[1], param21Cost);
                            break;

                        case 3: // One on top, two on bottom
                            ivBuildingCost[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param30Cost = (RelativeLayout.LayoutParams) ivBuildingCost[0].getLayoutParams();
                            param30Cost.leftMargin = dom.xC(x + 26);
                            param30Cost.topMargin = dom.yC(y + 61);
                            dom.vMain.addView(ivBuildingCost[0], param30Cost);

                            ivBuildingCost[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param31Cost = (RelativeLayout.LayoutParams) ivBuildingCost[1].getLayoutParams();
                            param31Cost.leftMargin = dom.xC(x + 9);
                            param31Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[1], param31Cost);

                            ivBuildingCost[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param32Cost = (RelativeLayout.LayoutParams) ivBuildingCost[2].getLayoutParams();
                            param32Cost.leftMargin = dom.xC(x + 43);
                            param32Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[2], param32Cost);
                            break;

                        case 4: // Two on top, two on bottom
                            ivBuildingCost[0] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param40Cost = (RelativeLayout.LayoutParams) ivBuildingCost[0].getLayoutParams();
                            param40Cost.leftMargin = dom.xC(x + 9);
                            param40Cost.topMargin = dom.yC(y + 61);
                            dom.vMain.addView(ivBuildingCost[0], param40Cost);

                            ivBuildingCost[1] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param41Cost = (RelativeLayout.LayoutParams) ivBuildingCost[1].getLayoutParams();
                            param41Cost.leftMargin = dom.xC(x + 43);
                            param41Cost.topMargin = dom.yC(y + 61);
                            dom.vMain.addView(ivBuildingCost[1], param41Cost);

                            ivBuildingCost[2] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param42Cost = (RelativeLayout.LayoutParams) ivBuildingCost[2].getLayoutParams();
                            param42Cost.leftMargin = dom.xC(x + 9);
                            param42Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[2], param42Cost);

                            ivBuildingCost[3] = DawnOfMan.createScaledImageView(dom, R.drawable.gem);
                            RelativeLayout.LayoutParams param43Cost = (RelativeLayout.LayoutParams) ivBuildingCost[3].getLayoutParams();
                            param43Cost.leftMargin = dom.xC(x + 43);
                            param43Cost.topMargin = dom.yC(y + 91);
                            dom.vMain.addView(ivBuildingCost[3], param43Cost);
                            break;
                    }
                }
                // The cost text keeps the params set in whichever branch above ran; resource-unit
                // costs never add it.
                dom.vMain.addView(tvBuildingCost);
            }

            // Restore players population
            showPopulationCircles();
        }
    }

    public final String getZoneName() {
        return zoneName;
    }

    public final Game.ZONES getZone() {
        return zone;
    }

    /**
     * With showExtraStuff false only the flag changes and the highlighted circles stay as they
     * are.
     */
    public final void setActive(boolean active1, boolean showExtraStuff) {
        active = active1;
        if (showExtraStuff) {
            if (active) addActive();
            else {
                removeActive();
            }
        }
    }

    public final void setActive(boolean active1) {
        active = active1;
    }

    /**
     * In the Meadow, index is a player index, and that player's piece is stored at the same index,
     * so it exists whenever the count is positive.
     */
    public void addActive(int index) {
        dom.vMain.removeView(ivPopulationCirclesActive[index]);
        // Removing first lets this be called while the circle is already shown.
        dom.vMain.addView(ivPopulationCirclesActive[index]);
        if (playerCount[index] > 0) {
            // Bring the caveman in front of the active circle
            ivPopulation[index].bringToFront();
        }
    }

    /**
     * The Meadow highlights all four circles; other zones highlight one position.
     */
    public void addActive() {
        if (zone == Game.ZONES.Meadow) {
            for (int i = 0; i < ivPopulationCircles.length; i++) {
                addActive(i);
            }
        }
        else {
            // A zone with room highlights the next free position; a full zone highlights the last
            // one and brings its piece forward, so with maximumPopulation 2 that is circle and
            // piece 1.
            if (currentPopulation < maximumPopulation) {
                // Highlight the next free position
                // For Lovehut this just shows where the next guy is going i.e. index 0 or 2
                if (populationCoords[currentPopulation].length > 0) {
                    dom.vMain.removeView(ivPopulationCirclesActive[currentPopulation]);
                    dom.vMain.addView(ivPopulationCirclesActive[currentPopulation]);
                }
            }
            else {
                // Highlight the last position
                dom.vMain.removeView(ivPopulationCirclesActive[maximumPopulation - 1]);
                dom.vMain.addView(ivPopulationCirclesActive[maximumPopulation - 1]);
                // Bring the caveman in front of the active circle
                ivPopulation[maximumPopulation - 1].bringToFront();
            }
        }
    }

    /**
     * Picks the circle the same way addActive does, so it must see the same currentPopulation to
     * remove the circle that was shown.
     */
    public void removeActive() {
        if (zone == Game.ZONES.Meadow) {
            for (int i = 0; i < ivPopulationCircles.length; i++) {
                dom.vMain.removeView(ivPopulationCirclesActive[i]);
            }
        }
        else {
            if (currentPopulation < maximumPopulation) {
                // Remove the highlight from the next free position
                dom.vMain.removeView(ivPopulationCirclesActive[currentPopulation]);
            }
            else {
                // Remove the highlight from the last position
                dom.vMain.removeView(ivPopulationCirclesActive[maximumPopulation - 1]);
            }
        }
    }

    public final int getCurrentPopulation() {
        return currentPopulation;
    }

    /**
     * Sets only the counter; playerCount, owner entries and views are left unchanged.
     */
    public final void setCurrentPopulation(int currPop) {
        currentPopulation = currPop;
    }
}
