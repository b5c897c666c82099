/*
 * Shows an edit box prefilled with a player name. On Rename, it replaces that name in the caller's
 * master name set and on a slot button showing it, then saves and refreshes the player selection
 * list. Cancel, or an empty or already used name, leaves the set unchanged.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnevia.dawnofman.R;

public class RenamePlayer {

    /**
     * The name being replaced, remembered for the Rename handler, which runs after the user has
     * edited the text.
     */
    private String originalName = null;
    
    private ConfigureGame configureGame = null;

    
   public void renamePlayerDialog(ConfigureGame caller, String playerName, String title) {

        configureGame = caller;

        LayoutInflater inflater = (LayoutInflater) caller.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate( R.layout.renameplayer, null);

        final AlertDialog d = new AlertDialog( caller.activity, R.style.TFDialogTheme ) {

            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        d.setTitle(title);        
        final EditText playerNameEdit = (EditText) layout.findViewById( R.id.RenamePlayer );
        playerNameEdit.setText(playerName);
        originalName = playerName;
        
        d.setButton ("Rename", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String name = playerNameEdit.getText().toString();
                // An empty name only produces a toast, and the set is not changed.
                if (name.length() == 0) {
                    Toast.makeText(configureGame.activity.getApplicationContext(), "Name too short!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Any name already in the set is refused, including the unchanged original
                    // name.
                    if (!configureGame.masterPlayerNamesSet.contains(name)) {
                        // if the original player name is in play and the rename
                        // is successful, update its button and the
                        // playerSelection dialog immediately
                        for( int i = 0; i < 4; ++i ) {
                            Button btn = configureGame.playerButtons[i];
                            if( btn.getText().equals(originalName)) {
                               btn.setText(name);
                               break;
                            }
                        }

                        // Removing before adding keeps the set the same size; updateData then
                        // rebuilds the visible list from it and saves again.
                        configureGame.masterPlayerNamesSet.remove(originalName);
                        configureGame.masterPlayerNamesSet.add(name);
                        configureGame.savePlayers();
                        configureGame.playerSelectionDialog.updateData();                        
                        dialog.dismiss();

                    } else {
                        Toast.makeText(configureGame.activity.getApplicationContext(), "That name is already used!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        d.setButton3("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The dialog is not cancelable, so the back key does not close it; only its two buttons
        // do.
        d.setCancelable(false);
        d.setView(layout);
        d.show();
    }

}
