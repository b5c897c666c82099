/*
 * Asks for confirmation before deleting a player name. On Confirm it clears the first
 * configuration slot showing that name, removes the name from the shared set, writes the set back
 * to preferences and refreshes the player selection list. Cancel leaves everything unchanged, and
 * the back key cannot close the dialog.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ralnevia.dawnofman.R;

public class DeletePlayer
{
	private ConfigureGame configureGame = null;
	
	public void deletePlayerDialog(final ConfigureGame caller, final String playerName, String title)
	{
		// Kept in a field so that the Confirm handler can reach the caller's slot arrays and name
		// set.
		configureGame = caller;
		
		AlertDialog dialog = new AlertDialog(configureGame.activity, R.style.TFDialogTheme)
		{
			@Override 
			protected void onCreate(Bundle savedInstanceState) 
			{ 
				super.onCreate(savedInstanceState); 
			}
		};
		
		dialog.setTitle(title);

		dialog.setMessage(configureGame.activity.getString(R.string.confirmDeleteBody) + " " + playerName + "?");

		dialog.setButton("Confirm", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				int i;
				
				for (i = 0; i < 4; i++)
				{
					// Only the first matching slot is emptied; the loop stops there.
					if (configureGame.playerButtons[i].getText().equals(playerName))
					{
						configureGame.playerButtons[i].setText("Select Player");
						configureGame.playerSet[i] = false;
						configureGame.humanCheckboxes[i].setChecked(true);
						configureGame.humanCheckboxes[i].setVisibility(View.INVISIBLE);
						configureGame.playerColorButtons[i].setVisibility(View.INVISIBLE);
						break;
					}
				}
				
				configureGame.masterPlayerNamesSet.remove(playerName);
				// Saving after the removal keeps the name out of later loads, since savePlayers
				// clears the stored file before writing the set.
				caller.savePlayers();
				configureGame.playerSelectionDialog.updateData();
				dialog.dismiss();
			}
		});

		dialog.setButton3("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});

		dialog.setCancelable(false);
		dialog.show();
	}
}
