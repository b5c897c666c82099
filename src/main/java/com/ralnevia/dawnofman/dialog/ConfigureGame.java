/*
 * Runs the pre-game setup screen: four slots, each with a name button, a human checkbox and a
 * color button, are filled through helper dialogs that share this object's activity, name set and
 * slot arrays. The known player names live in a sorted set that is loaded from and saved to
 * private preferences, and seven default names are added on every open. configureGameDialog must
 * run first, since it sets the activity and looks up every view the handlers use. Start validates
 * the slots and assigns computer colors. It then passes the compacted player list to the game
 * activity, saves the list and closes this activity.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralnevia.dawnofman.DawnOfMan;
import com.ralnevia.dawnofman.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ConfigureGame implements View.OnClickListener, View.OnLongClickListener, CheckBox.OnCheckedChangeListener
{
	LinearLayout                             vMain                   = null;
	public Activity                          activity                = null;
	AlertDialog                              dialog                  = null;
	Button                                   startButton             = null;
	Button                                   resetPlayersButton      = null;
	Button[]                                 playerButtons           = null;
	Button[]                                 playerColorButtons      = null;
	CheckBox[]                               humanCheckboxes         = null;
	public SortedSet<String>                 masterPlayerNamesSet    = new TreeSet<String>();
	RenamePlayer                             renamePlayerDialog      = new RenamePlayer();
	DeletePlayer			                 deletePlayerDialog      = new DeletePlayer(); 
	PlayerSelection                          playerSelectionDialog   = new PlayerSelection();
	AddPlayer                                addPlayerDialog         = new AddPlayer();
	/**
	 * playerSet[i] marks whether slot i holds a chosen player; Start counts and launches from it.
	 */
	public boolean[]		                 playerSet               = { false, false, false, false };
	/**
	 * Order in which the color buttons cycle and in which findNextAvailableColor offers colors.
	 */
	public static int[]                      cycleOrder              = new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
	// 0 means no color assigned
	public int[]		                     playerColors            = { 0, 0, 0, 0 };
	/**
	 * The caller sets this before configureGameDialog to restore a previous setup from
	 * playerNames, human, colors and numPlayers; this class reads those four only when it is true.
	 */
	public boolean                           isPreconfigured         = false;
	public String[]                          playerNames             = new String[4];
	public boolean[]                         human                   = new boolean[4];
	public int[]                             colors                  = new int[4];
	public int                               numPlayers              = 0;
	/**
	 * Loading indicator shown just before the game activity starts; it is static and public, so it
	 * stays reachable after this activity finishes.
	 */
	public static ProgressDialog             pDia                    = null;
	
	/**
	 * Held so that globalLayoutHandler can unregister it after the first call.
	 */
	ViewTreeObserver.OnGlobalLayoutListener vOnGlobalLayoutListener;

	public void configureGameDialog(Activity a)
	{
		LayoutInflater	inflater;
		View 			vMain;
		
		// Must be set before loadPlayers, which reads preferences through this activity.
		activity           = a;

		loadPlayers();

		// The defaults are added after loading, and the set ignores names already present, so they
		// are always offered and are saved along with user names.
		masterPlayerNamesSet.add("Alex");
		masterPlayerNamesSet.add("Billie");
		masterPlayerNamesSet.add("Casey");
		masterPlayerNamesSet.add("Dana");
		masterPlayerNamesSet.add("Eli");
		masterPlayerNamesSet.add("Frankie");
		masterPlayerNamesSet.add("Gale");

		inflater   = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vMain      = inflater.inflate(R.layout.configuregame, null);
		this.vMain = (LinearLayout)vMain;
		
		vOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
		     public void onGlobalLayout()
		     {
		    	 globalLayoutHandler();
		     }
		};
		// Font sizing waits for the first layout, when the button height used there is known.
		this.vMain.getViewTreeObserver().addOnGlobalLayoutListener(vOnGlobalLayoutListener);

		startButton        = (Button)vMain.findViewById(R.id.startgame);
		startButton.setOnClickListener(this);		
		
		resetPlayersButton = (Button)vMain.findViewById(R.id.resetplayers);
		resetPlayersButton.setOnClickListener(this);		

		playerButtons       = new Button[] {
			(Button)vMain.findViewById(R.id.player1name),
			(Button)vMain.findViewById(R.id.player2name),
			(Button)vMain.findViewById(R.id.player3name),
			(Button)vMain.findViewById(R.id.player4name) 
			};
		
		playerColorButtons  = new Button[] {
			(Button)vMain.findViewById(R.id.player1color),
			(Button)vMain.findViewById(R.id.player2color),
			(Button)vMain.findViewById(R.id.player3color),
			(Button)vMain.findViewById(R.id.player4color)
			};
		
		humanCheckboxes           = new CheckBox[] {
			(CheckBox)vMain.findViewById(R.id.player1human),
			(CheckBox)vMain.findViewById(R.id.player2human),
			(CheckBox)vMain.findViewById(R.id.player3human),
			(CheckBox)vMain.findViewById(R.id.player4human) 
			};
		
		
		// Every slot starts empty with its checkbox and color button hidden; the preconfigured
		// pass below then fills slots.
		for (int i = 0; i < 4; i++) 
		{
			playerButtons[i].setOnClickListener(this);
			playerButtons[i].setOnLongClickListener(this);
			playerColorButtons[i].setOnClickListener(this);
			
			humanCheckboxes[i].setEnabled(false);
			humanCheckboxes[i].setOnCheckedChangeListener(this);
			humanCheckboxes[i].setVisibility(View.INVISIBLE);
			
			playerColorButtons[i].setVisibility(View.INVISIBLE);

			playerSet[i] = false;
		}
		
		if (isPreconfigured)
		{
			for (int i = 0; i < numPlayers; i++)
			{
				// A remembered name that has since been deleted leaves its slot empty at the same
				// index instead of shifting later players up.
				if (masterPlayerNamesSet.contains(playerNames[i]))
				{
					playerButtons[i].setText(playerNames[i]);
					// The change listener is already attached, so this may trigger
					// onCheckedChanged and pick a color; the saved color is assigned afterwards so
					// it wins.
					humanCheckboxes[i].setChecked(human[i]);
					humanCheckboxes[i].setVisibility(View.VISIBLE);

					playerColorButtons[i].setVisibility(View.VISIBLE);
					playerColorButtons[i].getBackground().clearColorFilter();
					
					// Names with the Android prefix keep their human flag locked.
					if (playerNames[i].startsWith("Android"))
						humanCheckboxes[i].setEnabled(false);
					else
						humanCheckboxes[i].setEnabled(true);
					
					
					if (human[i])
					{
						playerColors[i] = colors[i];  
						playerColorButtons[i].getBackground().setColorFilter(colors[i], PorterDuff.Mode.MULTIPLY);
					}
					else
						playerColors[i] = 0;
					
					
					playerSet[i] = true;
				}
				else
				{
					playerSet[i] = false;
					playerButtons[i].setText("Select Player");
					humanCheckboxes[i].setChecked(true);
					humanCheckboxes[i].setVisibility(View.INVISIBLE);
					playerColorButtons[i].setVisibility(View.INVISIBLE);
				}
			}
		}
		
		
		dialog  = new AlertDialog(activity, R.style.TFDialogTheme)
		{
			@Override 
			protected void onCreate(Bundle savedInstanceState) 
			{ 
				super.onCreate(savedInstanceState); 
			}
		};
		
		dialog.setTitle(a.getString(R.string.ConfigureGameTitle));
		dialog.setCancelable(true);
		dialog.setView(vMain);

		dialog.show();
	}
	
	public void savePlayers()
	{
		SharedPreferences sp; 
		SharedPreferences.Editor editor;
		int i;
		Iterator<String> it;
		
		sp = activity.getSharedPreferences("DawnOfMan_players", Activity.MODE_PRIVATE);
		editor = sp.edit();
		
		// Drop stale entries so removed players are not loaded again
		editor.clear();
		
		// Keys are name0, name1 and so on in sorted order; loadPlayers ignores the keys, so only
		// the set of values matters.
		for (it = masterPlayerNamesSet.iterator(), i = 0; it.hasNext(); i++)
			editor.putString("name" + i, it.next());
		
		// commit writes synchronously, so a following loadPlayers sees the new list.
		editor.commit();
	}

	public void loadPlayers()
	{
		SharedPreferences sp; 
		Map<String,?> map;
		
		sp = activity.getSharedPreferences("DawnOfMan_players", Activity.MODE_PRIVATE);
		map = sp.getAll();
		
		masterPlayerNamesSet.clear();
		
		// Takes every stored value regardless of key, relying on the file holding only the name
		// strings that savePlayers writes.
		masterPlayerNamesSet.addAll((Collection<? extends String>) map.values());
	}
	
	@Override
	public void onClick(View v) 
	{
		// Start needs at least two filled slots, at least one human among them and unique colors
		// among the humans; each failure shows an error box and leaves the setup open.
		if (v.getId() == startButton.getId())
		{
			int i;
			int j = 0;
			boolean isAHuman = false;
			
			for (i = 0; i < 4; i++)
			{
				if (playerSet[i])
				{
					j++;
					if (humanCheckboxes[i].isChecked())
						isAHuman = true;
					
				}
			}
			
			if (j < 2)
			{
				AlertDialog dialog  = new AlertDialog(activity, R.style.TFDialogTheme)
				{
					@Override 
					protected void onCreate(Bundle savedInstanceState) 
					{ 
						super.onCreate(savedInstanceState); 
					}
				};

				dialog.setTitle("Error");
				dialog.setMessage("Need at least 2 people to play!");
				dialog.setCancelable(false);
				dialog.setButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});

				dialog.show();
			}
			else if (!isAHuman)
			{
				AlertDialog dialog  = new AlertDialog(activity, R.style.TFDialogTheme)
				{
					@Override 
					protected void onCreate(Bundle savedInstanceState) 
					{ 
						super.onCreate(savedInstanceState); 
					}
				};

				dialog.setTitle("Error");
				dialog.setMessage("Need at least 1 human to play!");
				dialog.setCancelable(false);
				dialog.setButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});

				dialog.show();
			}
			else
			{
				// Compares every pair of checked human slots; the first pair sharing a color stops
				// the start.
				for (i = 0; i < 4; i++)
					if (playerSet[i] && humanCheckboxes[i].isChecked())
						for (int k = i + 1; k < 4; k++)
							if (playerSet[k] && humanCheckboxes[k].isChecked())
								if (playerColors[i] == playerColors[k])
								{
									AlertDialog dialog  = new AlertDialog(activity, R.style.TFDialogTheme)
									 {
										 @Override 
										 protected void onCreate(Bundle savedInstanceState) 
										 { 
											 super.onCreate(savedInstanceState); 
										 }
									 };

									 dialog.setTitle("Error");
									 dialog.setMessage("All human players need unique colors!");
									 dialog.setCancelable(false);
									 dialog.setButton("Ok", new DialogInterface.OnClickListener()
									 {
										 public void onClick(DialogInterface dialog, int which) 
										 {
										 }
									 });

									 dialog.show();
									 return;
								}

				// Computer slots get their colors only now, in slot order, and each pick is stored
				// before the next call, so later slots avoid earlier ones. Example: with RED in
				// human slot 0 and BLUE in human slot 2, computer slot 1 gets GREEN.
				for (i = 0; i < 4; i++)
				{
					if (playerSet[i] && !humanCheckboxes[i].isChecked())
					{
						playerColors[i] = findNextAvailableColor(i);

						playerColorButtons[i].getBackground().clearColorFilter();
						playerColorButtons[i].getBackground().setColorFilter(playerColors[i], PorterDuff.Mode.MULTIPLY);
						playerColorButtons[i].invalidate();
					}
				}

				Intent intent = new Intent(activity, DawnOfMan.class);

				// Filled slots are renumbered from 1 without gaps: with slots 0 and 2 filled the
				// extras are player1 and player2, and numPlayers is 2.
				for (i = 0, j = 1; i < 4; i++)
				{
					if (playerSet[i])
					{
						intent.putExtra("player" + j, playerButtons[i].getText());
						intent.putExtra("human" + j, humanCheckboxes[i].isChecked());
						intent.putExtra("color" + j, playerColors[i]);
						j++;
					}
				}

				intent.putExtra("numPlayers", j - 1);
				
				// Save List of current players

				SharedPreferences sp = activity.getSharedPreferences("DawnOfMan_configureGame", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				editor.putBoolean("auto", false);

				editor.putInt("numPlayers", j - 1);

				// Saved keys count from 0, unlike the 1-based intent extras; numPlayers tells how
				// many to read back.
				for (i = 0, j = 1; i < 4; i++)
				{
					if (playerSet[i])
					{
						editor.putString("player" + (j - 1), playerButtons[i].getText().toString());
						editor.putBoolean("human" + (j - 1), humanCheckboxes[i].isChecked());
						editor.putInt("color" + (j - 1), playerColors[i]);
						j++;
					}
				}

				editor.commit();

				pDia = new ProgressDialog(activity, 0);
				pDia.setTitle("Loading...");
				pDia.show();
				
				activity.startActivity(intent);
				dialog.dismiss();
				activity.finish();
			}			
		}
		else if (v.getId() == resetPlayersButton.getId())
		{  
			// Empties every slot; the names stay in the master set, and saved preferences are
			// untouched.
			for (int i = 0; i < 4; i++)
			{
				playerSet[i] = false;
				playerButtons[i].setTextColor(Color.BLACK);
				playerButtons[i].setText("Select Player");
				
				humanCheckboxes[i].setChecked(true);
				humanCheckboxes[i].setEnabled(false);
				humanCheckboxes[i].setVisibility(View.INVISIBLE);
				
				playerColorButtons[i].setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			for (int i = 0; i < 4; i++)
			{
				if (v.getId() == playerButtons[i].getId())
				{
					playerSelectionDialog.playerSelectionDialog(this, i);
					break;
				}
				else if (v.getId() == playerColorButtons[i].getId())
				{
					// Cycles RED, BLUE, GREEN, YELLOW and back to RED without looking at other
					// slots. A slot with no color (0) matches no case and stays uncolored. Clashes
					// between humans are caught only at Start.
					switch (playerColors[i])
					{
						case Color.RED:
							playerColors[i] = Color.BLUE;
							break;
						case Color.BLUE:
							playerColors[i] = Color.GREEN;
							break;
						case Color.GREEN:
							playerColors[i] = Color.YELLOW;
							break;
						case Color.YELLOW:
							playerColors[i] = Color.RED;
							break;
					}
					
					playerColorButtons[i].getBackground().clearColorFilter();
					playerColorButtons[i].getBackground().setColorFilter(playerColors[i], PorterDuff.Mode.MULTIPLY);
					playerColorButtons[i].invalidate();
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v)
	{  
		for (int i = 0; i < 4; i++)
		{  
			if (v.getId() == playerButtons[i].getId())
			{
				// Long-pressing an empty slot returns false and leaves the press unconsumed.
				if (!playerSet[i])
					return false;
				
				// Shift the following players up by one slot
				for (int j = i; j < 3; j++)
				{
					playerSet[j] = playerSet[j+1];
					
					// A slot counts as empty here when its button shows exactly "Select Player";
					// reaching such a slot clears slot j and ends the shift. Example: with slots 0
					// and 1 filled, a long press on 0 moves slot 1's player into slot 0, then
					// clears slot 1 because slot 2 is empty.
					if (playerButtons[j + 1].getText().toString().equals("Select Player"))
					{
						playerButtons[j].setText("Select Player");
						humanCheckboxes[j].setChecked(true);
						humanCheckboxes[j].setEnabled(false);
						humanCheckboxes[j].setVisibility(View.INVISIBLE);
						playerColorButtons[j].setVisibility(View.INVISIBLE);
						playerColors[j] = 0;
						playerSet[j] = false;
						break;
					}
					
					playerButtons[j].setText(playerButtons[j+1].getText());
					// Setting the checkbox may fire onCheckedChanged and assign a new color;
					// copying the next slot's color below overrides it.
					humanCheckboxes[j].setChecked(humanCheckboxes[j+1].isChecked());
					humanCheckboxes[j].setEnabled(humanCheckboxes[j+1].isEnabled());
					
					playerColors[j] = playerColors[j+1];
					playerColorButtons[j].getBackground().clearColorFilter();

					if (humanCheckboxes[j].isChecked())
					{
						playerColorButtons[j].setEnabled(true);	
						playerColorButtons[j].getBackground().setColorFilter(playerColors[j], PorterDuff.Mode.MULTIPLY);
					}
					else
						playerColorButtons[j].setEnabled(false);	
					
					playerColorButtons[j].invalidate();
				}

				// The last slot is always emptied, since nothing can move into it.
				playerButtons[3].setText("Select Player");
				humanCheckboxes[3].setChecked(true);
				humanCheckboxes[3].setEnabled(false);
				humanCheckboxes[3].setVisibility(View.INVISIBLE);
				playerColorButtons[3].setVisibility(View.INVISIBLE);
				playerSet[3] = false;
				
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{  
		for (int i = 0; i < 4; i++)
		{  
			if (buttonView.getId() == humanCheckboxes[i].getId())
			{  
				// Checking a slot as human gives it the first color no other slot holds and
				// enables its color button; unchecking clears the tint, resets the color to 0 and
				// disables the button.
				if (isChecked)
				{					
					playerColorButtons[i].getBackground().clearColorFilter();

					playerColors[i] = findNextAvailableColor(i);
					
					playerColorButtons[i].getBackground().setColorFilter(playerColors[i], PorterDuff.Mode.MULTIPLY);
					playerColorButtons[i].invalidate();
					
					playerColorButtons[i].setEnabled(true);	
				}
				else
				{
					playerColorButtons[i].getBackground().clearColorFilter();
					playerColorButtons[i].invalidate();
					playerColors[i] = 0;
					playerColorButtons[i].setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns the first color in cycleOrder that no slot other than currIndex holds; the inner
	 * loop reaches 4 only when no match broke it. With three other slots at most three colors are
	 * taken, so for an index from 0 to 3 a color is always found. Example: if the other slots hold
	 * RED and GREEN, the result is BLUE.
	 */
	public int findNextAvailableColor(int currIndex)
	{
		int k;
		int j;
		
		for (k = 0; k < 4; k++)
		{
			for (j = 0; j < 4; j++) 
				if (j != currIndex)
					if (playerColors[j] != 0) 
						if (playerColors[j] == cycleOrder[k]) 
							break;

			if (j == 4)
			{
				return cycleOrder[k];
			}
		}
		return 0;
	}
	
	public void globalLayoutHandler()
	{
        // Unregistered first so this runs once; the text size changes below trigger new layouts
        // that would otherwise call it again.
        vMain.getViewTreeObserver().removeGlobalOnLayoutListener(vOnGlobalLayoutListener);

		// Sizes the font against the select-player text rather than the current name, then
		// restores the label, so the result does not depend on which name is shown.
		String save = playerButtons[0].getText().toString();

		playerButtons[0].setText(activity.getString(R.string.SelectPlayerButtonText));

		float size = DawnOfMan.setFontSize(playerButtons[0]);

		playerButtons[0].setText(save);

		// Checkboxes get 60% of the button size, so 20 becomes 12, and they take the height of the
		// first player button.
		float smallSize = size * 0.6f;
		
		startButton.setTextSize(size);
		resetPlayersButton.setTextSize(size);
		
		for (int i = 0; i < playerButtons.length; i++)
		{
			playerButtons[i].setTextSize(size);
		}

		int height = playerButtons[0].getHeight();
		
		for (int j = 0; j < humanCheckboxes.length; j++)
		{
			humanCheckboxes[j].setHeight(height);
			humanCheckboxes[j].setTextSize(smallSize);
		}
	}
}
