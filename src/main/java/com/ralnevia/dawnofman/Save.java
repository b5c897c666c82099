/*
 * Writes the running game and its on-screen state to a DataOutputStream, either into the app's
 * private file or into a byte array, and rebuilds that state from either source. Both writers go
 * through saveGame and both readers go through restoreGame, so those two private methods share one
 * binary layout: a version string, then players, board, zones, turn indices, activity state, panel
 * state and the turn log. Each variable-length part is prefixed by its count, and each nullable
 * reference is stored as -1 or an empty string. A SharedPreferences flag named gameInProgress is
 * set true after a complete write and false whenever the save is removed. Any write added, dropped
 * or moved must be matched at the same position in the read.
 */
package com.ralnevia.dawnofman;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class Save {
	
	/**
	 * Compared case-insensitively with the first string of every save; on a mismatch restoreGame
	 * deletes the save and returns false, so changing this value makes all existing saves
	 * unreadable.
	 */
	static String SAVED_GAME_VERSION = "1.7";

	/**
	 * Name of the file in the app's private files directory; writing, reading, the existence check
	 * and deletion all use it.
	 */
	static String savedGameFileName = "DawnOfManSavedGame.txt";
	
	/**
	 * Writes to the app's private file, replacing any earlier save. All errors are swallowed; a
	 * write that fails partway removes the partial file, and the caller is not told.
	 */
	public static void saveGameFile(DawnOfMan dom) {
		DataOutputStream savedGame = null;
		try {
			FileOutputStream fos = dom.openFileOutput(savedGameFileName, Context.MODE_PRIVATE);
			savedGame = new DataOutputStream(fos);
			saveGame(dom, savedGame);
		} catch (Exception e) {
			// saveGame handles its own I/O errors, so this branch runs when the file cannot be
			// opened (savedGame is still null then) or when saveGame throws a non-I/O exception.
			if (savedGame != null) {
				try {
					savedGame.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

    /**
     * Returns the same layout as the file, or null if writing fails. saveGame still sets the
     * gameInProgress preference on success and deletes the saved file on an I/O error, just as it
     * does for a file save.
     */
    public static byte[] saveGameBytes(DawnOfMan dom) {
	    byte[] save = null;
        DataOutputStream savedGame = null;
        try {
            ByteArrayOutputStream  baos = new ByteArrayOutputStream();
            savedGame = new DataOutputStream(baos);
            saveGame(dom, savedGame);
            // Read after saveGame has already closed the stream; closing a ByteArrayOutputStream
            // has no effect, so its buffer is still available.
            save = baos.toByteArray();
        } catch (Exception e) {
            if (savedGame != null) {
                try {
                    savedGame.close();
                } catch (Exception ignored) {
                }
            }
        }
        return save;
    }

	/**
	 * Closes the stream itself on success, so callers must not write after it returns. Players are
	 * written in two passes, first the identities of all players and then their state, because the
	 * reader must create every player from the first pass before it fills in any state.
	 */
	private static void saveGame(DawnOfMan dom, DataOutputStream savedGame) throws Exception {
		Game game = dom.getGame();
		try {
			savedGame.writeUTF(SAVED_GAME_VERSION);
			savedGame.writeInt(game.getNumPlayers());
			// players
			Log.v("DawnOfMan", "saving players1");
			for (int i = 0; i < game.getNumPlayers(); i++) {
				Player p = game.getPlayer(i);
				savedGame.writeUTF(p.getName());
				// The color is stored as its ordinal, so reordering Game.COLOR changes what
				// existing saves mean.
				savedGame.writeInt(p.getColor().ordinal());
				// On restore this flag decides whether an AndroidPlayer is built, and so whether
				// four extra spendable-resource ints follow for this player in the second pass.
				savedGame.writeBoolean(p instanceof AndroidPlayerBase);
			}
			// players
			Log.v("DawnOfMan", "saving players2");
			for (int i = 0; i < game.getNumPlayers(); i++) {
				Player p = game.getPlayer(i);
				savedGame.writeInt(p.getScore());
				savedGame.writeInt(p.leftPopulation);
				savedGame.writeInt(p.turnStartLeftPopulation);
				// Each array or list is written as its length followed by its elements; for
				// example, oneTimeTools [3, 5] writes 2, 3, 5. The reader stores array elements
				// into the player's existing arrays, so those arrays must be at least as long as
				// the saved length.
				int size = p.playerTotals.length;
				savedGame.writeInt(size);
				for (int playerTotal: p.playerTotals) {
					savedGame.writeInt(playerTotal);
				}
				size = p.toolValues.length;
				savedGame.writeInt(size);
				for (int toolValue: p.toolValues) {
					savedGame.writeInt(toolValue);
				}
				size = p.oneTimeTools.size();
				savedGame.writeInt(size);
				for (Integer oneTimeTool: p.oneTimeTools) {
					savedGame.writeInt(oneTimeTool);
				}
				size = p.playerTotalMultipliers.length;
				savedGame.writeInt(size);
				for (int playerTotalMultiplier: p.playerTotalMultipliers) {
					savedGame.writeInt(playerTotalMultiplier);
				}
				// One count per symbol ordinal from Tablet to Flute inclusive, with no count
				// prefix, so the reader must walk the same range. Restore rebuilds each count by
				// calling addSymbol repeatedly rather than storing the number.
				for (int symbol = Card.SYMBOL_TYPE.Tablet.ordinal(); 
						symbol <= Card.SYMBOL_TYPE.Flute.ordinal(); symbol++) {
					savedGame.writeInt(p.countSymbols(symbol));
				}
				// Twelve resource counts, fixed in number and not prefixed, matching the reader's
				// loop of 12.
				for (int resource = 0; resource < 12; resource++) {
					savedGame.writeInt(p.getResourceCount(resource));
				}
				// save specifics for AndroidPlayer spendable resources
				if (p instanceof AndroidPlayerBase) {
					AndroidPlayerBase apb = (AndroidPlayerBase)p;
					for (int resource = 0; resource < 4; resource++) {
						savedGame.writeInt(apb.spendableResources[resource]);
					}
				}
			}
			// board
			Log.v("DawnOfMan", "saving building stacks");
			Log.v("DawnOfMan", "building stacks = " + game.buildingStacks);
			Log.v("DawnOfMan", "building stacks size is " + game.buildingStacks.size());
			// Exactly four stacks, each prefixed by its size and storing building.index. Restore
			// resolves each index through Game.buildings, so index must be the building's position
			// in that list for the round trip to return the same building.
			for (int stack = 0; stack < 4; stack++) {
				Log.v("DawnOfMan", "building stack " + stack + " size is " + game.buildingStacks.get(stack).size());
				savedGame.writeInt(game.buildingStacks.get(stack).size());
				for (Building building : game.buildingStacks.get(stack)) {
					savedGame.writeInt(building.index);
				}
			}
			Log.v("DawnOfMan", "saving card slots");
			for (int slot = 0; slot < 4; slot++) {
				// -1 marks an empty slot and is read back as null; any other value is looked up in
				// Game.cards.
				if (game.cardSlots[slot] == null) {
					savedGame.writeInt(-1);
				} else {
					savedGame.writeInt(game.cardSlots[slot].index);
				}
			}
			Log.v("DawnOfMan", "saving card deck");
			savedGame.writeInt(game.cardStack.size());
			for (Card card : game.cardStack) {
				savedGame.writeInt(card.index);
			}
			// zones
			Log.v("DawnOfMan", "saving zones");
			// Zones carry no count. The reader walks game.zones in the same order, reads four
			// player counts per zone and reads populationPlayerIndex.length ints, so zone count,
			// order and array lengths must agree on both sides.
			for (Zone zone : game.zones) {
				savedGame.writeInt(zone.currentPopulation);
				for (int player = 0; player < 4; player++) {
					savedGame.writeInt(zone.playerCount[player]);
				}
				for (int pop = 0; pop < zone.populationPlayerIndex.length; pop++) {
					savedGame.writeInt(zone.populationPlayerIndex[pop]);
				}
			}
			// game
			Log.v("DawnOfMan", "saving current player index");
			savedGame.writeInt(game.getCurrentPlayerIndex());
			Log.v("DawnOfMan", "saving starting player index");
			savedGame.writeInt(game.getStartingPlayerIndex());
			// DawnOfMan
			Log.v("DawnOfMan", "saving pickResourcePlayer");
			// -1 stands for no player and restores as null; any other value is passed to
			// game.getPlayer.
			if(dom.pickResourcePlayer != null) {
				savedGame.writeInt(dom.pickResourcePlayer.getPlayerIndex());
			} else {
				savedGame.writeInt(-1);				
			}
			Log.v("DawnOfMan", "saving startingPickResourcePlayer");
			savedGame.writeInt(dom.startingPickResourcePlayer);
			Log.v("DawnOfMan", "saving pickResourceCount");
			savedGame.writeInt(dom.pickResourceCount);
			Log.v("DawnOfMan", "saving lastDiceRoll");
			// A null roll is written as length 0. Restore leaves lastDiceRoll untouched when the
			// count is 0.
			if(dom.getLastDiceRoll() != null) {
				savedGame.writeInt(dom.getLastDiceRoll().length);
				for (int i = 0; i < dom.getLastDiceRoll().length; i++) {
					savedGame.writeInt(dom.getLastDiceRoll()[i]);
				}
			} else {
				savedGame.writeInt(0);
			}
			Log.v("DawnOfMan", "saving isPicks");
			savedGame.writeBoolean(dom.isPick2);
			savedGame.writeBoolean(dom.isPickRandom);
			Log.v("DawnOfMan", "saving lastResourceSelectionList");
			if(dom.lastResourceSelectionList != null) {
				savedGame.writeInt(dom.lastResourceSelectionList.size());
				for (int i = 0; i < dom.lastResourceSelectionList.size(); i++) {
					// Enum values are stored by name() rather than ordinal. Reordering
					// Game.RESOURCE keeps saves readable, but renaming a constant makes valueOf
					// throw on restore, which deletes the save.
					savedGame.writeUTF(dom.lastResourceSelectionList.get(i).name());
				}
			} else {
				savedGame.writeInt(0);				
			}
			Log.v("DawnOfMan", "saving lastResourceSelectionZone");
			if(dom.lastResourceSelectionZone != null) {
				savedGame.writeUTF(dom.lastResourceSelectionZone.name());
			} else {
				// An empty string stands for null: writeUTF stores a two-byte length of 0, and the
				// reader tests length() > 0.
				savedGame.writeUTF("");				
			}
			Log.v("DawnOfMan", "saving lastTouchedZone");
			if(dom.lastTouchedZone != null) {
				// Only the zone's enum name is stored; the reader recovers the zone object through
				// game.getZone.
				savedGame.writeUTF(dom.lastTouchedZone.getZone().name());
			} else {
				savedGame.writeUTF("");				
			}
			Log.v("DawnOfMan", "saving misc 1");
			savedGame.writeBoolean(dom.firstPopulationPlaced);
			// These are static fields of DawnOfMan, saved and restored alongside the instance
			// state.
			savedGame.writeInt(DawnOfMan.createScaledImageViewLastWidth);
			savedGame.writeInt(DawnOfMan.createScaledImageViewLastHeight);
			Log.v("DawnOfMan", "saving arrayIntPickResource");
			savedGame.writeInt(dom.arrayIntPickResource.size());
			for (int i = 0; i < dom.arrayIntPickResource.size(); i++) {
				savedGame.writeInt(dom.arrayIntPickResource.get(i));				
			}
			Log.v("DawnOfMan", "saving lastCardBought");
			if(dom.lastCardBought != null) {
				savedGame.writeInt(dom.lastCardBought.index);
			} else {
				savedGame.writeInt(-1);
			}
			Log.v("DawnOfMan", "saving touchMode");
			if(dom.touchMode != null) {
				savedGame.writeUTF(dom.touchMode.name());
			} else {
				savedGame.writeUTF("");				
			}
			Log.v("DawnOfMan", "saving touchModeSaved");
			if(dom.touchModeSaved != null) {
				savedGame.writeUTF(dom.touchModeSaved.name());
			} else {
				savedGame.writeUTF("");				
			}
			Log.v("DawnOfMan", "saving isPanelUps");
			savedGame.writeBoolean(dom.buyPanelIsUp);
			savedGame.writeBoolean(dom.rollDicePanelIsUp);
			savedGame.writeBoolean(dom.gameOverPanelIsUp);
			if(dom.panelZone != null) {
				savedGame.writeUTF(dom.panelZone.getZone().name());
			} else {
				savedGame.writeUTF("");				
			}
			savedGame.writeBoolean(dom.rollDicePanelDiceRolled);
			// Four interleaved pairs, each the current count followed by the original count, read
			// back in the same interleaved order.
			for (int i = 0; i < 4; i++) {
				savedGame.writeInt(dom.buyPanel.resourceCounts[i]);
				savedGame.writeInt(dom.buyPanel.originalCounts[i]);
			}
			// Three interleaved pairs, each the tool flag followed by the one-time-tool flag.
			for (int i = 0; i < 3; i++) {
				savedGame.writeBoolean(dom.rollDicePanel.toolUsed[i]);
				savedGame.writeBoolean(dom.rollDicePanel.oneTimeToolUsed[i]);
			}
			if(dom.rollDicePanel.realZone != null) {
				savedGame.writeUTF(dom.rollDicePanel.realZone.getZone().name());
			} else {
				savedGame.writeUTF("");				
			}
			savedGame.writeBoolean(dom.rollDicePanelCanCancel);
			savedGame.writeInt(dom.rollDicePanelNumDice);
			// logs
			Log.v("DawnOfMan", "saving turn log");
			TurnLog tl = dom.getTurnLog();
            // Three nested levels (turns, lists within a turn, entries), each prefixed by its
            // count. For example, one turn holding two lists with 1 and 0 entries writes 1, 2, 1,
            // the entry text, then 0.
            LinkedList<ArrayList<ArrayList<String>>> gameLog = tl.getGameLog();
			savedGame.writeInt(gameLog.size());
			Log.v("DawnOfMan", "gameLog.size = " + gameLog.size());
			ListIterator<ArrayList<ArrayList<String>>> itGameLog = gameLog.listIterator();
			while(itGameLog.hasNext()) {
				ArrayList<ArrayList<String>> turnLog = itGameLog.next();
				savedGame.writeInt(turnLog.size());
				Log.v("DawnOfMan", "turnLog.size = " + turnLog.size());
				Iterator<ArrayList<String>> itTurnLog = turnLog.listIterator();
				while(itTurnLog.hasNext()) {
					ArrayList<String> playerLog = itTurnLog.next();
					savedGame.writeInt(playerLog.size());
					Log.v("DawnOfMan", "playerLog.size = " + playerLog.size());
					ListIterator<String> itPlayerLog = playerLog.listIterator();
					while(itPlayerLog.hasNext()) {
						String entry = itPlayerLog.next();
						// writeUTF throws UTFDataFormatException, an IOException, when a string's
						// modified UTF-8 form exceeds 65535 bytes. That lands in the IOException
						// branch below and removes the save.
						savedGame.writeUTF(entry);
					}
				}				
			}
			// The preference is set only after close returns, so gameInProgress becomes true only
			// once the whole stream has been written. commit writes synchronously, and its result
			// is ignored.
			savedGame.flush();		
			savedGame.close();
			SharedPreferences sp = dom.getSharedPreferences("DawnOfMan_game", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("gameInProgress", true);
			editor.commit();
		} catch (FileNotFoundException e) {
			// This branch closes the stream but, unlike the IOException branch, leaves the file
			// and the preference as they are.
			if (savedGame != null) {
				try {
					savedGame.close();
				} catch (Exception ignored) {
				}
			}
		} catch (IOException e) {
			if (savedGame != null) {
				try {
					savedGame.close();
				} catch (Exception ignored) {
				}
			}
			// a save cut short is no save to continue
			removeSavedGame(dom);
		}

	}

    /**
     * Only checks that the file exists; it reads neither the gameInProgress flag nor the version
     * string.
     */
    public static boolean isSavedGame(DawnOfMan dom) {
        File parentDir = dom.getFilesDir();
        File f = new File(parentDir, savedGameFileName);
        return f.exists();
    }

	/**
	 * Clears the flag before deleting, so the flag is false even when deleteFile returns false,
	 * for example when no file existed.
	 */
	public static boolean removeSavedGame(DawnOfMan dom) {
		SharedPreferences sp = dom.getSharedPreferences("DawnOfMan_game", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("gameInProgress", false);
		editor.commit();
		return dom.deleteFile(savedGameFileName);
	}

    /**
     * Returns true only when restoreGame read a save with a matching version to its end.
     * restoreGame catches every exception itself, so this catch mainly handles openFileInput
     * failing; a missing file still clears the flag.
     */
    public static boolean restoreGameFile(DawnOfMan dom) {
        DataInputStream savedGame = null;
        boolean result = false;
        try {
            FileInputStream fis = dom.openFileInput(savedGameFileName);
            savedGame = new DataInputStream(fis);
            result = restoreGame(dom, savedGame);
        } catch (Exception e) {
            Log.w("DawnOfMan", "restoreGame exception: " + e.toString());
            if (savedGame != null) {
                try {
                    savedGame.close();
                } catch (Exception ignored) {
                }
            }
            removeSavedGame(dom);
        }
        return result;
    }

	/**
	 * Same reading path as restoreGameFile but from memory. A null array makes the
	 * ByteArrayInputStream constructor throw, which lands in the catch. Any failure here also
	 * deletes the file save and clears the flag.
	 */
	public static boolean restoreGameBytes(DawnOfMan dom, byte[] savedGameBytes) {
		DataInputStream savedGame = null;
		boolean result = false;
		try {
            ByteArrayInputStream bais = new ByteArrayInputStream(savedGameBytes);
			savedGame = new DataInputStream(bais);
			result = restoreGame(dom, savedGame);
		} catch (Exception e) {
			Log.w("DawnOfMan", "restoreGame exception: " + e.toString());
			if (savedGame != null) {
				try {
					savedGame.close();
				} catch (Exception ignored) {
				}
			}
			removeSavedGame(dom);
		}
		return result;
	}
	
	/**
	 * Reads fields in exactly the order saveGame wrote them and changes dom and its Game in place.
	 * Players, buildings, stack cards, one-time tools and symbols are added to existing
	 * collections, not replacing them, so anything already in the Game stays in front of the
	 * restored items. Returns false on a version mismatch or any exception, and both cases remove
	 * the save.
	 */
	private static boolean restoreGame(DawnOfMan dom, DataInputStream savedGame) throws Exception {
		boolean result = false;
	    try {
			String version = savedGame.readUTF();
			Log.v("DawnOfMan", "read version " + version);
			// A mismatch closes the stream, removes the save and leaves result false, so nothing
			// after the version is read.
			if (!version.equalsIgnoreCase(SAVED_GAME_VERSION)) {
				// doesn't match version
				savedGame.close();
				removeSavedGame(dom);
			} else {
				Game game = dom.getGame();
				// players
				int numPlayers = savedGame.readInt();
				Log.v("DawnOfMan", "read numPlayers " + numPlayers);
				// Set before any addPlayer call; each player is then created with its index i so
				// the second pass can fetch it with getPlayer(i).
				game.setNumPlayers(numPlayers);
				Log.v("DawnOfMan", "reading players");
				for (int i = 0; i < numPlayers; i++) {
					String playerName = savedGame.readUTF();
					Log.v("DawnOfMan", "read playerName " + playerName);
					int color = savedGame.readInt();
					Log.v("DawnOfMan", "read color " + color);
					boolean isAndroidPlayer = savedGame.readBoolean();
					Log.v("DawnOfMan", "read isAndroid " + isAndroidPlayer);
					// Maps the saved ordinal to that color's pair of population drawables and,
					// depending on the flag, builds either a plain player through addPlayer or an
					// AndroidPlayer.
					if (color == Game.COLOR.RED.ordinal()) {
						if (!isAndroidPlayer) {
							game.addPlayer(Game.COLOR.RED, R.drawable.redpopulation,
									R.drawable.redpopulation_highlight, i, playerName);
						} else {
							game.addPlayer(new AndroidPlayer(
									dom, Game.COLOR.RED, R.drawable.redpopulation,
									R.drawable.redpopulation_highlight, playerName, i));
						}
					} else if (color == Game.COLOR.BLUE.ordinal()) {
						if (!isAndroidPlayer) {
							game.addPlayer(Game.COLOR.BLUE, R.drawable.bluepopulation,
									R.drawable.bluepopulation_highlight, i, playerName);
						} else {
							game.addPlayer(new AndroidPlayer(
									dom, Game.COLOR.BLUE, R.drawable.bluepopulation,
									R.drawable.bluepopulation_highlight, playerName, i));
						}
					} else if (color == Game.COLOR.GREEN.ordinal()) {
						if (!isAndroidPlayer) {
							game.addPlayer(Game.COLOR.GREEN, R.drawable.greenpopulation,
									R.drawable.greenpopulation_highlight, i, playerName);
						} else {
							game.addPlayer(new AndroidPlayer(
									dom, Game.COLOR.GREEN, R.drawable.greenpopulation,
									R.drawable.greenpopulation_highlight, playerName, i));
						}
					} else if (color == Game.COLOR.YELLOW.ordinal()) {
						if (!isAndroidPlayer) {
							game.addPlayer(Game.COLOR.YELLOW, R.drawable.yellowpopulation,
									R.drawable.yellowpopulation_highlight, i, playerName);
						} else {
							game.addPlayer(new AndroidPlayer(
									dom, Game.COLOR.YELLOW, R.drawable.yellowpopulation,
									R.drawable.yellowpopulation_highlight, playerName, i));
						}
					}
				}
				for (int i = 0; i < numPlayers; i++) {
					Player p = game.getPlayer(i);
					int score = savedGame.readInt();
					Log.v("DawnOfMan", "read Score " + score);
					p.setScore(dom, score, false);
					int leftPopulation = savedGame.readInt();
					Log.v("DawnOfMan", "read leftPopulation " + leftPopulation);
					p.setLeftPopulation(leftPopulation);
					int turnStartLeftPopulation = savedGame.readInt();
					Log.v("DawnOfMan", "read turnStartLeftPopulation " + turnStartLeftPopulation);
                    // Assigned directly, while leftPopulation goes through setLeftPopulation.
                    p.turnStartLeftPopulation = turnStartLeftPopulation;
					int playerTotalsCount = savedGame.readInt();
					Log.v("DawnOfMan", "read playerTotals count " + playerTotalsCount);
					for (int k = 0; k < playerTotalsCount; k++) {
						int playerTotal = savedGame.readInt();
						Log.v("DawnOfMan", "read playerTotal " + playerTotal);
						// Writes into the existing array. A saved count longer than the array
						// throws ArrayIndexOutOfBoundsException, which ends the restore and
						// removes the save.
						p.playerTotals[k] = playerTotal;
					}
					int toolValuesCount = savedGame.readInt();
					Log.v("DawnOfMan", "read toolValues count " + toolValuesCount);
					for (int k = 0; k < toolValuesCount; k++) {
						int toolValue = savedGame.readInt();
						Log.v("DawnOfMan", "read toolValues count " + toolValue);
						p.toolValues[k] = toolValue;
					}
					int oneTimeToolsCount = savedGame.readInt();
					Log.v("DawnOfMan", "read oneTimeTools count " + oneTimeToolsCount);
					for (int k = 0; k < oneTimeToolsCount; k++) {
 					    int oneTimeTool = savedGame.readInt();
						Log.v("DawnOfMan", "read oneTimeTool " + oneTimeTool);
						// Appended, so entries already in oneTimeTools are kept.
						p.oneTimeTools.add(oneTimeTool);
					}
					int playerTotalMultipliersCount = savedGame.readInt();
					Log.v("DawnOfMan", "read playerTotalMultipliers count " + playerTotalMultipliersCount);
					for (int k = 0; k < playerTotalMultipliersCount; k++) {
						int playerTotalMultiplier = savedGame.readInt();
						Log.v("DawnOfMan", "read playerTotalMultiplier " + playerTotalMultiplier);
						p.playerTotalMultipliers[k] = playerTotalMultiplier;
					}
					for (int symbol = Card.SYMBOL_TYPE.Tablet.ordinal(); 
						symbol <= Card.SYMBOL_TYPE.Flute.ordinal(); symbol++) {
						int symbolCount = savedGame.readInt();
						Log.v("DawnOfMan", "read symbolCount " + symbolCount);
						// Replays the symbol rather than setting a count; for example, a saved
						// count of 2 for Flute calls addSymbol twice with Flute.
						for (int n = 0; n < symbolCount; n++) {
							p.addSymbol(dom, Card.SYMBOL_TYPE.values()[symbol], false);
						}
					}
					for (int r = 0; r < 12; r++) {
						int resourceCount = savedGame.readInt();
						Log.v("DawnOfMan", "read resourceCount " + resourceCount);
						p.setResource(r, resourceCount);
					}
					// restore specifics for AndroidPlayer spendable resources
					if (p instanceof AndroidPlayerBase) {
						AndroidPlayerBase apb = (AndroidPlayerBase)p;
						for (int resource = 0; resource < 4; resource++) {
							int resourceCount = savedGame.readInt();
							apb.spendableResources[resource] = resourceCount;
						}
					}
				}
				// board
				for (int stack = 0; stack < 4; stack++) {
					int buildingStackCount = savedGame.readInt();
					Log.v("DawnOfMan", "read buildingStacks count " + buildingStackCount);
					for (int k = 0; k < buildingStackCount; k++) {
						int buildingIndex = savedGame.readInt();
						Log.v("DawnOfMan", "read buildingStack " + buildingIndex);
						// Appended to the stack's existing list; the saved index is looked up in
						// Game.buildings.
						game.buildingStacks.get(stack).add(Game.buildings.get(buildingIndex));
					}
				}
				for (int slot = 0; slot < 4; slot++) {
					int cardIndex = savedGame.readInt();
					Log.v("DawnOfMan", "read cardSlots value " + cardIndex);
					// -1 restores an empty slot as null; every other value must be a valid index
					// into Game.cards.
					if (cardIndex == -1) {
						game.cardSlots[slot] = null;
					} else {
						game.cardSlots[slot] = Game.cards.get(cardIndex);
					}
				}
				int cardStackCount = savedGame.readInt();
				Log.v("DawnOfMan", "read numCards " + cardStackCount);
				for (int i = 0; i < cardStackCount; i++) {
					int cardIndex = savedGame.readInt();
					Log.v("DawnOfMan", "read cardStack " + cardIndex);
					game.cardStack.add(Game.cards.get(cardIndex));
				}
				// zones
				for (Zone zone : game.zones) {
					int currentPopulation = savedGame.readInt();
					Log.v("DawnOfMan", "read currentPopulation " + currentPopulation);
					zone.setCurrentPopulation(currentPopulation);
					for (int player = 0; player < 4; player++) {
						int playerCount = savedGame.readInt();
						Log.v("DawnOfMan", "read playerCount " + playerCount);
						zone.playerCount[player] = playerCount;
					}
					for (int k = 0; k < zone.populationPlayerIndex.length; k++) {
						int populationPlayerIndex = savedGame.readInt();
						Log.v("DawnOfMan", "read populationPlayerIndex " + populationPlayerIndex);
						zone.populationPlayerIndex[k] = populationPlayerIndex;
					}
				}
				// game
				int currentPlayerIndex = savedGame.readInt();
				Log.v("DawnOfMan", "read currentPlayerIndex " + currentPlayerIndex);
				game.setCurrentPlayerIndex(currentPlayerIndex);
				int startingPlayerIndex = savedGame.readInt();
				Log.v("DawnOfMan", "read startingPlayerIndex " + startingPlayerIndex);
				game.setStartingPlayerIndex(startingPlayerIndex);
				// DawnOfMan
				int pickResourcePlayerIndex = savedGame.readInt();
				Log.v("DawnOfMan", "read pickResourcePlayer " + pickResourcePlayerIndex);
				if (pickResourcePlayerIndex != -1) {
					dom.pickResourcePlayer = game.getPlayer(pickResourcePlayerIndex);
				} else {
					dom.pickResourcePlayer = null;
				}
				dom.startingPickResourcePlayer = savedGame.readInt();
				Log.v("DawnOfMan", "read startingPickResourcePlayer " + dom.startingPickResourcePlayer);
				dom.pickResourceCount = savedGame.readInt();
				Log.v("DawnOfMan", "read pickResourceCount " + dom.pickResourceCount);
				int lastDiceRollCount = savedGame.readInt();
				Log.v("DawnOfMan", "read lastDiceRoll count " + lastDiceRollCount);
				// A count of 0 leaves lastDiceRoll as it was; only a positive count allocates a
				// new array.
				if (lastDiceRollCount > 0) {
					dom.lastDiceRoll = new int[lastDiceRollCount];
					for (int i = 0; i < lastDiceRollCount; i++) {
						dom.lastDiceRoll[i] = savedGame.readInt();
						Log.v("DawnOfMan", "read lastDiceRoll " + dom.lastDiceRoll[i]);
					}
				}
				dom.isPick2 = savedGame.readBoolean();
				Log.v("DawnOfMan", "read isPick2 " + dom.isPick2);
				dom.isPickRandom = savedGame.readBoolean();
				Log.v("DawnOfMan", "read isPickRandom " + dom.isPickRandom);
				int lastResourceSelectionCount = savedGame.readInt();
				Log.v("DawnOfMan", "read lastResourceSelectionList count " + lastResourceSelectionCount);
				// As with the dice roll, a count of 0 keeps the existing list; only a positive
				// count replaces it.
				if (lastResourceSelectionCount > 0) {
					dom.lastResourceSelectionList = new ArrayList<Game.RESOURCE>();
					for (int i = 0; i < lastResourceSelectionCount; i++) {
						String resourceName = savedGame.readUTF();
						Log.v("DawnOfMan", "read lastResourceSelectionList " + resourceName);
						dom.lastResourceSelectionList.add(Game.RESOURCE.valueOf(resourceName));
					}
				}
				String lastResourceSelectionZoneName = savedGame.readUTF();
				Log.v("DawnOfMan", "read lastResourceSelectionZone " + lastResourceSelectionZoneName);
				// An empty name leaves lastResourceSelectionZone unchanged, whereas panelZone and
				// rollDicePanelRealZone are reset to null in that case.
				if (lastResourceSelectionZoneName.length() > 0) {
					dom.lastResourceSelectionZone = Game.ZONES.valueOf(lastResourceSelectionZoneName);
				}
				String lastTouchedZoneName = savedGame.readUTF();
				Log.v("DawnOfMan", "read lastTouchedZone " + lastTouchedZoneName);
				if (lastTouchedZoneName.length() > 0) {
					dom.lastTouchedZone = game.getZone(Game.ZONES.valueOf(lastTouchedZoneName));
				}
				dom.firstPopulationPlaced = savedGame.readBoolean();
				Log.v("DawnOfMan", "read firstPopulationPlaced " + dom.firstPopulationPlaced);
				DawnOfMan.createScaledImageViewLastWidth = savedGame.readInt();
				Log.v("DawnOfMan", "read createScaledImageViewWidth " + DawnOfMan.createScaledImageViewLastWidth);
				DawnOfMan.createScaledImageViewLastHeight = savedGame.readInt();
				Log.v("DawnOfMan", "read createScaledImageViewLastHeight " + DawnOfMan.createScaledImageViewLastHeight);
				int arrayIntPickResourceCount = savedGame.readInt();
				Log.v("DawnOfMan", "read arrayIntPickResource count " + arrayIntPickResourceCount);
				// Always replaced with a new list, even when the count is 0, unlike
				// lastResourceSelectionList.
				dom.arrayIntPickResource = new ArrayList<Integer>();
				for (int i = 0; i < arrayIntPickResourceCount; i++) {
					int resource = savedGame.readInt();
					Log.v("DawnOfMan", "read arrayIntPickResource " + resource);
					dom.arrayIntPickResource.add(resource);					
				}
				int lastCardBoughtIndex = savedGame.readInt();
				Log.v("DawnOfMan", "read lastCardBought " + lastCardBoughtIndex);
				if(lastCardBoughtIndex != -1) {
					dom.lastCardBought = Game.cards.get(lastCardBoughtIndex);					
				} else {
					dom.lastCardBought = null;
				}
				String touchModeName = savedGame.readUTF();
				Log.v("DawnOfMan", "read touchMode " + touchModeName);
				// An empty name keeps the current touchMode; a name that is not a TOUCH_MODE
				// constant makes valueOf throw and ends the restore.
				if (touchModeName.length() > 0) {
					dom.touchMode = DawnOfMan.TOUCH_MODE.valueOf(touchModeName);
				}
				String touchModeSavedName = savedGame.readUTF();
				Log.v("DawnOfMan", "read touchModeSaved " + touchModeSavedName);
				if (touchModeSavedName.length() > 0) {
					dom.touchModeSaved = DawnOfMan.TOUCH_MODE.valueOf(touchModeSavedName);
				}
				dom.buyPanelIsUp = savedGame.readBoolean();
				Log.v("DawnOfMan", "read buyPanelIsUp " + dom.buyPanelIsUp);
				dom.rollDicePanelIsUp = savedGame.readBoolean();
				Log.v("DawnOfMan", "read rollDicePanelIsUp" + dom.rollDicePanelIsUp);
				dom.gameOverPanelIsUp = savedGame.readBoolean();
				Log.v("DawnOfMan", "read gameOverPanelIsUp " + dom.gameOverPanelIsUp);
				String panelZoneName = savedGame.readUTF();
				Log.v("DawnOfMan", "read panelZone " + panelZoneName);
				if (panelZoneName.length() > 0) {
					dom.panelZone = game.getZone(Game.ZONES.valueOf(panelZoneName));
				} else {
					dom.panelZone = null;
				}
				dom.rollDicePanelDiceRolled = savedGame.readBoolean();
				// The four interleaved pairs written from the buy panel's resourceCounts and
				// originalCounts are stored here in the activity's own buyPanelResourceCounts and
				// buyPanelOriginalResourceCounts arrays.
				for (int i = 0; i < 4; i++) {
					int buyPanelResourceCount = savedGame.readInt();
					Log.v("DawnOfMan", "read buyPanelResourceCounts " + buyPanelResourceCount);
					dom.buyPanelResourceCounts[i] = buyPanelResourceCount;
					int buyPanelOriginalResourceCount = savedGame.readInt();
					Log.v("DawnOfMan", "read buyPanelOriginalResourceCounts " + buyPanelOriginalResourceCount);
					dom.buyPanelOriginalResourceCounts[i] = buyPanelOriginalResourceCount;
				}
				boolean toolUsed = false;
				// The three interleaved flag pairs are stored in the activity's own
				// rollDicePanelToolUsed and rollDicePanelOneTimeToolUsed arrays.
				for (int i = 0; i < 3; i++) {
					toolUsed = savedGame.readBoolean();
					Log.v("DawnOfMan", "read rollDicePanelToolUsed " + toolUsed);
					dom.rollDicePanelToolUsed[i] = toolUsed;
					toolUsed = savedGame.readBoolean();
					Log.v("DawnOfMan", "read rollDicePanelOneTimeToolUsed " + toolUsed);
					dom.rollDicePanelOneTimeToolUsed[i] = toolUsed;
				}
				String rollDicePanelRealZoneName = savedGame.readUTF();
				if (rollDicePanelRealZoneName.length() > 0) {
					dom.rollDicePanelRealZone = game.getZone(Game.ZONES.valueOf(rollDicePanelRealZoneName));
				} else {
					dom.rollDicePanelRealZone = null;
				}
				boolean canCancel = savedGame.readBoolean();
				Log.v("DawnOfMan", "read rollDicePanelCanCancel = " + canCancel);
				dom.rollDicePanelCanCancel = canCancel;
				int rollDicePanelNumDice = savedGame.readInt();
				Log.v("DawnOfMan", "read rollDicePanelNumDice = " + rollDicePanelNumDice);
				dom.rollDicePanelNumDice = rollDicePanelNumDice;
				// logs
				Log.v("DawnOfMan", "reading turn log");
				TurnLog tl = dom.getTurnLog();
				int gameLogSize = savedGame.readInt();
				Log.v("DawnOfMan", "gameLog size is " + gameLogSize);
				// Rebuilds the log through addEvent and nextTurn instead of assigning the nested
				// lists.
				for (int i = 0; i < gameLogSize; i++) {
					int turnLogSize = savedGame.readInt();
					Log.v("DawnOfMan", "turnLog size is " + turnLogSize);
					for(int j = 0; j < turnLogSize; j++) {
						int playerLogSize = savedGame.readInt();
						Log.v("DawnOfMan", "playerLog size is " + playerLogSize);
						// The per-list sizes are read only to know how many entries follow. Every
						// entry goes to addEvent for the current turn, so the grouping into lists
						// within a turn is left to TurnLog.
						for(int k = 0; k < playerLogSize; k++) {
							String event = savedGame.readUTF(); 
							tl.addEvent(event);
						}
					}
					// nextTurn runs between turns but not after the last one; for example, a
					// gameLogSize of 3 produces calls after turns 0 and 1 only, so the final saved
					// turn remains the current one.
					if (i < gameLogSize - 1) {
						tl.nextTurn();
						Log.v("DawnOfMan", "turnLog.nextTurn" + i);
					}
				}
				// The stream is closed and true returned only after the last entry has been read.
				savedGame.close();
				result = true;
			}
		} catch (Exception e) {
			Log.w("DawnOfMan", "restoreGame exception: " + e.toString());
			if (savedGame != null) {
				try {
					savedGame.close();
				} catch (Exception ignored) {
				}
			}
			// Every failure ends here, including EOFException on truncated data,
			// IllegalArgumentException from valueOf on an unknown enum name and out-of-range list
			// indices, and each one deletes the save and clears the flag.
			removeSavedGame(dom);
		}
		return result;
	}

}
