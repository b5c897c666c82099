/*
 * Records game events in three levels: a list of turns, each turn a list of player entries, and
 * each entry a list of message strings. addEvent creates the current turn and entry when needed;
 * nextPlayer closes an entry by adding an entry that starts with "END"; nextTurn closes the turn.
 * getLastActivity walks backwards and uses those "END" markers to count player boundaries.
 */
package com.ralnevia.dawnofman;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

public class TurnLog {
	private LinkedList<ArrayList<ArrayList<String>>> gameLog;
	private ArrayList<ArrayList<String>> turnLog;
	private ArrayList<String> playerLog;
	/**
	 * Only nextTurn reads this flag; when it is set, it resets the marks and appends an empty
	 * entry.
	 */
	private boolean playerLogIsTurnLog;
	private int[] markedIndices;


	public TurnLog() {
		gameLog = new LinkedList<ArrayList<ArrayList<String>>>();
		turnLog = null;
		playerLog = null;
		playerLogIsTurnLog =false;
		markedIndices = new int[] {-1,-1,-1,-1};	
	}
	
	public TurnLog(boolean isTurnLog) {
		gameLog = new LinkedList<ArrayList<ArrayList<String>>>();
		turnLog = null;
		playerLog = null;
		playerLogIsTurnLog = isTurnLog;
		markedIndices = new int[] {-1,-1,-1,-1};	
	}
	
	public LinkedList<ArrayList<ArrayList<String>>> getGameLog() {
		return gameLog;
	}
		
	/**
	 * A first event after construction or nextTurn adds a new turn to gameLog; after nextPlayer,
	 * it adds a new entry to the current turn.
	 */
	public void addEvent(String msg) {
		if (playerLog == null) {
			playerLog = new ArrayList<String>();
			if (turnLog == null) {
				turnLog = new ArrayList<ArrayList<String>>();
				gameLog.add(turnLog);
				turnLog.add(playerLog);
			}
			else {
				turnLog.add(playerLog);
			}
		}
			
		playerLog.add(msg);
	}
	
	public void nextPlayer() {
		// A player who logged no events gets no "END" marker, so getLastActivity does not count
		// that player.
		if (playerLog != null) {
			playerLog = new ArrayList<String>();
			playerLog.add("END");
			turnLog.add(playerLog);
		}
		playerLog = null;
	}
	
	public void nextTurn() {
		if(this.playerLogIsTurnLog){
			for(int i=0;i<4;i++)markedIndices[i]=-1;
			if (playerLog != null) {
				playerLog = new ArrayList<String>();
				// The empty entry is skipped by getLastActivity because of its size check.
				turnLog.add(playerLog);
			}
		}		
		playerLog = null;
		turnLog = null;
	}
	
	public void markIndex(int i){
	}
		
	public ListIterator<ArrayList<ArrayList<String>>> getGameLogIterator() {
		return gameLog.listIterator();
	}

	public ListIterator<ArrayList<ArrayList<String>>> getGameLogFromEndIterator() {
		
		return gameLog.listIterator(gameLog.size());
	}

	public int gameLogSize() {
		return gameLog.size();
	}
	
	public ArrayList<ArrayList<String>> getLastActivity(int n) {
		
		int playerCount =0;		
		ArrayList<ArrayList<String>> turnLog;
		ArrayList<ArrayList<String>> retVal= new ArrayList<ArrayList<String>>();
		// Entries are prepended, so the result stays in chronological order. The walk stops at the
		// n-th "END" from the end: with n=1 right after nextPlayer, it returns an empty list. An n
		// of 0 or below never matches, so the whole log comes back without markers.
		for (int i=gameLog.size()-1; i>=0; i--) {
			turnLog = gameLog.get(i);
			for (int j=turnLog.size()-1; j>=0; j--) {
				if (turnLog.get(j).size() > 0) {
					if (turnLog.get(j).get(0).equals("END")) {
						if (++playerCount == n) return retVal;
					}
					else {
						retVal.add(0, turnLog.get(j));
					}
				}
			}
		}

		return retVal;
	}
	
	public void eraseLastMarked(int ind){
	}
}
