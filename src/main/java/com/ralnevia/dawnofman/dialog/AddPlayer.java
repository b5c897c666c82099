/*
 * Prompts for a new player name and, when the name passes validation, adds it to the caller's
 * shared name set, persists that set and refreshes the open player selection list. Empty names and
 * names starting with "Android" are refused with a short toast and are not added. ConfigureGame
 * treats that prefix as marking a player whose human checkbox is disabled.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnevia.dawnofman.R;

public class AddPlayer
{
	public void addPlayerDialog(final ConfigureGame caller, String title)
	{
		LayoutInflater	inflater;
		View 			vMain;
		AlertDialog		dialog;
		
		inflater = (LayoutInflater) caller.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vMain    = inflater.inflate(R.layout.inputplayer, null);
		dialog   = new AlertDialog(caller.activity, R.style.TFDialogTheme)
		{
			@Override 
			protected void onCreate(Bundle savedInstanceState) 
			{ 
				super.onCreate(savedInstanceState); 
			}
		};
		
		dialog.setTitle(title);
			
		// Captured as final so the Add handler can read the typed text when clicked.
		final EditText playerNameEdit = (EditText) vMain.findViewById(R.id.AddPlayer);

		dialog.setButton("Add", new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int id)
			{
				String playerName = playerNameEdit.getText().toString();
				
				if (playerName.length() == 0)
				{
					Toast.makeText(caller.activity.getApplicationContext(), 
							"Name too short!", 
							Toast.LENGTH_SHORT).show();
				}
				else if (playerName.startsWith("Android"))
				{
					Toast.makeText(caller.activity.getApplicationContext(), 
							"Name cannot start with 'Android'!", 
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The set is sorted and ignores duplicates, so re-adding an existing name
					// changes nothing; the name must be added before savePlayers so that it is
					// written.
					caller.masterPlayerNamesSet.add(playerName);
					caller.savePlayers();
					caller.playerSelectionDialog.updateData();
					
					dialog.dismiss();
				}
			}
		});

		dialog.setButton3("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});

		// Not cancelable: only Add or Cancel close it, not the back key.
		dialog.setCancelable(false);
		
		dialog.setView(vMain);
		dialog.show();
	}
}
