/*
 * Shows a list of saved player names so the user can put one into a player slot of a ConfigureGame
 * screen. With one of two toggle buttons set, a click picks a name to rename or delete instead.
 * Names come from caller.masterPlayerNamesSet, and the add button opens the caller's add-player
 * dialog. updateData refreshes the list and saves after the set changes. Plain clicks write the
 * name, human checkbox and colour into the slot given by playerIndex and close the dialog, while
 * rename and delete clicks open separate dialogs and leave this one open.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralnevia.dawnofman.R;

import java.util.ArrayList;

public class PlayerSelection implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button addPlayerButton = null;
    private ToggleButton renamePlayerButton = null;
    private ToggleButton deletePlayerButton = null;
    private ListView playersListView = null;
    private ArrayAdapter<String> playerListAdapter = null;
    private AlertDialog dialog = null;
    /**
     * The screen being configured: it holds the master name set, the four slot buttons, and their
     * colour buttons and checkboxes.
     */
    private ConfigureGame configureGame = null;
    /**
     * Snapshot of the name set, used to map a list position back to a name in onItemClick.
     */
    private ArrayList<String> playersArrayList = null;
    /**
     * Slot index that a chosen name is written into; it is set by playerSelectionDialog.
     */
    private int playerIndex = -1;

    public PlayerSelection() {

    }

    /**
     * This must run before any other method, because it creates every control and sets
     * configureGame, which the other methods dereference.
     */
    public void playerSelectionDialog(ConfigureGame caller, int playerIdx) {

        configureGame = caller;
        playerIndex = playerIdx;

        LayoutInflater inflater = (LayoutInflater) caller.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.selectplayer, null);

        addPlayerButton = (Button) layout.findViewById(R.id.addButton);
        addPlayerButton.setOnClickListener(this);

        renamePlayerButton = (ToggleButton) layout.findViewById(R.id.renameButton);
        renamePlayerButton.setOnClickListener(this);

        deletePlayerButton = (ToggleButton) layout.findViewById(R.id.deleteButton);
        deletePlayerButton.setOnClickListener(this);

        playersListView = (ListView) layout.findViewById(R.id.playersListView);
        playersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Copies the set into a list in the set's iteration order; the adapter displays this list.
        playersArrayList = new ArrayList<String>(caller.masterPlayerNamesSet);
        
        playerListAdapter = new ArrayAdapter<String>(caller.activity.getApplicationContext(),
                R.layout.playerselectionrow, playersArrayList);
        playersListView.setOnItemClickListener(this);

        final AlertDialog d = new AlertDialog(caller.activity, R.style.TFDialogTheme) {

            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        d.setTitle(caller.activity.getString(R.string.SelectPlayerTitle));
        d.setCancelable(true);
        d.setView(layout);
        playersListView.setAdapter(playerListAdapter);
        d.show();

        // Kept so that onItemClick can close the dialog once a name is assigned.
        dialog = d;
    }

    /**
     * The rename and delete toggles act as mutually exclusive modes: checking one unchecks the
     * other, and unchecking one leaves the other as it is. With neither checked, list clicks
     * assign a name.
     */
    public void onClick(View view) {

        int id = view.getId();

        if (id == addPlayerButton.getId()) {

            // Both modes are switched off, so a name picked after adding one is assigned to the
            // slot.
            deletePlayerButton.setChecked(false);
            renamePlayerButton.setChecked(false);
            configureGame.addPlayerDialog.addPlayerDialog(configureGame, "Enter new player name");

        } else if (id == renamePlayerButton.getId()) {

            if (renamePlayerButton.isChecked()) {
                if (deletePlayerButton.isChecked()) {
                    deletePlayerButton.setChecked(false);
                }
            }

        } else if (id == deletePlayerButton.getId()) {

            if (deletePlayerButton.isChecked()) {
                if (renamePlayerButton.isChecked()) {
                    renamePlayerButton.setChecked(false);
                }
            }
        }
    }

    public ToggleButton getRenamePlayerButton() {
        return renamePlayerButton;
    }

    public void setRenamePlayerButton(ToggleButton renamePlayerButton) {
        this.renamePlayerButton = renamePlayerButton;
    }

    public ToggleButton getDeletePlayerButton() {
        return deletePlayerButton;
    }

    public void setDeletePlayerButton(ToggleButton deletePlayerButton) {
        this.deletePlayerButton = deletePlayerButton;
    }

    /**
     * The adapter still wraps the list built in playerSelectionDialog, so clear and add refill
     * that list, while playersArrayList becomes a new copy. Both come from the same set iteration,
     * so a click position names the same entry in each. The players are also saved through
     * configureGame.
     */
    public void updateData() {

        playersArrayList = new ArrayList<String>(configureGame.masterPlayerNamesSet);        
        playerListAdapter.clear();
        for (String name : configureGame.masterPlayerNamesSet) {
            playerListAdapter.add(name);
        }
        playerListAdapter.notifyDataSetChanged();
        configureGame.savePlayers();
    }

    public void resetDeleteButton() {
        deletePlayerButton.setChecked(false);
    }

    public void resetRenameButton() {
        renamePlayerButton.setChecked(false);
    }

    /**
     * In rename or delete mode this opens the matching dialog for the clicked name; otherwise the
     * name is assigned to slot playerIndex.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String name = playersArrayList.get(position);

        if (renamePlayerButton.isChecked()) {
            // Names beginning with Android cannot be renamed or deleted; only a toast is shown.
            if (name.startsWith("Android")) {
                Toast.makeText(configureGame.activity.getApplicationContext(), "Cannot rename Android players",
                        Toast.LENGTH_SHORT).show();
                return;

            } else {
                new RenamePlayer().renamePlayerDialog(configureGame, name, "Rename Player");
            }
        } else if (deletePlayerButton.isChecked()) {
            if (name.startsWith("Android")) {
                Toast.makeText(configureGame.activity.getApplicationContext(), "Cannot delete Android players",
                        Toast.LENGTH_SHORT).show();
                return;

            } else {
                new DeletePlayer().deletePlayerDialog(configureGame, name, "Delete Player");
            }

        } else {

            // Checks the other three of the four slots, and a name already shown on one of them is
            // refused. For example, when assigning to slot 2 while slot 0 reads Bob, picking Bob
            // shows "Bob " plus the DuplicatePlayer string, returns, and keeps the dialog open.
            // Empty slot texts are skipped.
            for (int x = 0; x < 4; x++) {
                if (x != playerIndex) {
                    String slotName = configureGame.playerButtons[x].getText().toString();
                    if (slotName != null && slotName.length() > 0) {
                        if (slotName.equals(name)) {
                            Toast.makeText(configureGame.activity.getApplicationContext(), slotName + " " +
                            		configureGame.activity.getString( R.string.DuplicatePlayer),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            configureGame.playerButtons[playerIndex].setText(name);
            // Marks the slot as filled.
            configureGame.playerSet[playerIndex] = true;

            // The tint is cleared first, so an Android player is left without one while a human
            // player gets a freshly chosen colour below.
            configureGame.playerColorButtons[playerIndex].getBackground().clearColorFilter();
            // Android players can neither be human-controlled nor pick a colour, so both controls
            // are disabled and the checkbox is cleared.
            if (name.startsWith("Android")) {
                configureGame.humanCheckboxes[playerIndex].setEnabled(false);
                configureGame.humanCheckboxes[playerIndex].setChecked(false);
                configureGame.playerColorButtons[playerIndex].setEnabled(false);
            } else {
                
                configureGame.humanCheckboxes[playerIndex].setEnabled(true);
                configureGame.humanCheckboxes[playerIndex].setChecked(true);
                configureGame.playerColorButtons[playerIndex].setEnabled(true);
                // findNextAvailableColor picks the slot's colour, which is then applied as a
                // MULTIPLY filter over the button background.
                configureGame.playerColors[playerIndex] = configureGame.findNextAvailableColor( playerIndex );
                configureGame.playerColorButtons[playerIndex].getBackground().setColorFilter( configureGame.playerColors[playerIndex], PorterDuff.Mode.MULTIPLY);
            }
            configureGame.humanCheckboxes[playerIndex].setVisibility(View.VISIBLE);
            configureGame.playerColorButtons[playerIndex].setVisibility(View.VISIBLE);
            // Forces a redraw so that the new colour filter shows.
            configureGame.playerColorButtons[playerIndex].invalidate();
            // Only the assign path closes this dialog.
            dialog.dismiss();
        }
    }

 }
