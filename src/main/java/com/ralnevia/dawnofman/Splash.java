/*
 * Runs the launch menu: it inflates the splash layout, wires its buttons and options menu, and
 * starts the game activity or opens the configure, about, credits and help dialogs. The
 * "gameInProgress" flag in the "DawnOfMan_game" preferences decides whether Continue is enabled,
 * and onResume checks it again each time the screen returns. Player slots stored in the
 * "DawnOfMan_configureGame" preferences are copied into one shared ConfigureGame object before its
 * dialog opens. After the first layout pass, the other buttons and the status text take the font
 * size computed for the exit button.
 */
package com.ralnevia.dawnofman;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevia.dawnofman.dialog.About;
import com.ralnevia.dawnofman.dialog.ConfigureGame;
import com.ralnevia.dawnofman.dialog.Credits;
import com.ralnevia.dawnofman.dialog.Info;

public class Splash extends Activity implements View.OnClickListener {
	
	
	
	TextView savedGameTextView = null;
	Button continueGameButton = null;
	Button newGameButton = null;
	Button multiplayerButton = null;
	Button exitButton = null;
	
	About aboutDialog = null;
	Credits creditsDialog = null;
	Info  infoDialog = null;
	/**
	 * Created once and reused; onResume and newGame replace its name and human arrays before
	 * refilling them.
	 */
	ConfigureGame configureGameDialog = new ConfigureGame();
	
	LinearLayout vMain = null;
	/**
	 * Static, so the reference stays reachable after this activity calls finish right after
	 * showing it.
	 */
	public static ProgressDialog pDia = null;
	
	/**
	 * Kept in a field so globalLayoutHandler can remove this same instance.
	 */
	ViewTreeObserver.OnGlobalLayoutListener vOnGlobalLayoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent instead of by layout id, so the layout observer can be attached
		// before showSplash sets it as the content view.
		vMain	= (LinearLayout) getLayoutInflater().inflate(R.layout.splash, null);		

        vOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs once after layout; globalLayoutHandler removes this listener.
				globalLayoutHandler();
			}
		};
        
        vMain.getViewTreeObserver().addOnGlobalLayoutListener(vOnGlobalLayoutListener);
				
		showSplash();
	}

	public void showSplash() {
		
		setContentView(vMain);

		savedGameTextView = (TextView)findViewById(R.id.SavedGameStatusTextView);
		continueGameButton = (Button)findViewById(R.id.ContinueGameButton);
		multiplayerButton = (Button) findViewById(R.id.MultiplayerButton);
		multiplayerButton.setEnabled(false);
		continueGameButton.setOnClickListener(this);

		newGameButton = (Button)findViewById(R.id.NewGameButton);
		newGameButton.setOnClickListener(this);
		
		multiplayerButton.setOnClickListener(this);

		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(this);

		// With no saved game, the status text keeps its layout value and only Continue is
		// disabled.
		boolean savedGame = isSavedGame();
		if (savedGame) {
			savedGameTextView.setText(getString(R.string.SavedGame));
		}
		else {
			continueGameButton.setEnabled(false);
		}
	}

	public void onResume() {
		super.onResume();
		
		// New six-slot arrays on every resume, so a stored numPlayers above six would overrun them
		// in loadOptions.
		configureGameDialog.playerNames = new String[6];
		configureGameDialog.human = new boolean[6];
		configureGameDialog.isPreconfigured = false;

		// When "auto" is stored as true, the configure dialog opens again on every resume.
		loadOptions();
		
		boolean savedGame = isSavedGame();
		if (savedGame) {
			savedGameTextView.setText(getString(R.string.SavedGame));
			continueGameButton.setEnabled(true);
		}
		else {
			// Cleared so the saved-game text from an earlier visit does not linger once the flag
			// is false.
			savedGameTextView.setText("");
			continueGameButton.setEnabled(false);
			
		}
	}
	
	private void loadOptions() {
        SharedPreferences sp = getSharedPreferences("DawnOfMan_configureGame",Context.MODE_PRIVATE);
        // Reads the stored value of "auto", whereas newGame only checks that the key exists, so an
        // "auto" stored as false still preloads players there but not here.
        boolean auto = sp.getBoolean("auto", false);
        if(auto){
        	// A missing count gives 0, which skips the loop but still marks the dialog
        	// preconfigured and opens it with no players.
        	int numPlayers = sp.getInt("numPlayers",0);
        	for(int i=0;i<numPlayers;i++){
        		// Missing slots fall back to an empty name, a human player and red.
        		String name = sp.getString("player"+i,"");	
        		boolean human = sp.getBoolean("human"+i,true);	
        		int 	color = sp.getInt("color"+i,Color.RED);	
        		configureGameDialog.playerNames[i]=name;
        		configureGameDialog.human[i]=human;
        		configureGameDialog.colors[i]=color;
        	}
        	configureGameDialog.isPreconfigured=true;
        	configureGameDialog.numPlayers=numPlayers;
        	configureGameDialog.configureGameDialog(this);        	
        }		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true and becomes false only for unknown ids, which leaves those items to the
		// framework.
		boolean handled = true;

		int id = item.getItemId();

		if (id == R.id.menu_new_game) {
			newGame();
		}
		else if (id == R.id.menu_help) {
			help();
		}
		else if (id == R.id.menu_exit) {
			exit();
		}

		else if (id == R.id.menu_about) {
			about();
		}
		else if (id == R.id.menu_credits) {
			credits();
		}
		else {
			handled = false;
		}
		return handled;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		
		// Branches on the view id, so each button needs its own id in the layout.
		if (id == continueGameButton.getId()) {
			Intent nextScreen = new Intent(Splash.this, DawnOfMan.class);
			nextScreen.putExtra("savedGame",true);
			
			// Shown before the game activity starts; finish then drops this screen from the back
			// stack, so Back from the game does not return here.
			pDia= new ProgressDialog(Splash.this,0);
			pDia.setTitle("Loading...");
			pDia.show();
			
			startActivity(nextScreen);	
			finish();			
		}
		else if (id == newGameButton.getId()) {
			newGame();
		}
		else if (id == exitButton.getId()) {
			exit();
		}
		else if (id == multiplayerButton.getId()) {
			Intent nextScreen = new Intent(Splash.this, MultiPlayerSelection.class);
			startActivity(nextScreen);
			finish();
		}
	}

	private void newGame() {

		configureGameDialog.playerNames = new String[6];
		configureGameDialog.human = new boolean[6];
		configureGameDialog.isPreconfigured = false;

		SharedPreferences sp = getSharedPreferences("DawnOfMan_configureGame",Context.MODE_PRIVATE);
		// Key presence alone enables preloading, whatever value is stored.
		boolean auto = sp.contains("auto");
		if ( auto ) {
			int numPlayers = sp.getInt("numPlayers",0);
			for (int i=0;i<numPlayers;i++){
				String name = sp.getString("player"+i,"");	
				boolean human = sp.getBoolean("human"+i,true);	
				int 	color = sp.getInt("color"+i,Color.RED);	
				configureGameDialog.playerNames[i]=name;
				configureGameDialog.human[i]=human;
				configureGameDialog.colors[i]=color;
			}
			configureGameDialog.isPreconfigured=true;
			configureGameDialog.numPlayers=numPlayers;
		}
    	// Opens the dialog whether or not any stored players were loaded.
    	configureGameDialog.configureGameDialog(this);
	}

	private void storeOptionsToIntent() {
	}

	private void exit() {
		finish();
	}

	private void about() {
		// Each dialog helper is built on first use and reused after that.
		if (aboutDialog == null) {
			aboutDialog = new About();
		}
		aboutDialog.aboutDialog(this);		
	}

	private void credits() {
		if (creditsDialog == null) {
			creditsDialog = new Credits();
		}
		creditsDialog.creditsDialog(this);		
	}

	private void help() {
		if (infoDialog == null) {
			infoDialog = new Info();
		}
		infoDialog.infoDialog(this);		
	}

	public boolean isSavedGame() {
		boolean savedGame = false;
		SharedPreferences savedGameState;
		savedGameState = getSharedPreferences("DawnOfMan_game",Context.MODE_PRIVATE);
		// Defaults to false when the key is absent, as on a first run.
		savedGame = savedGameState.getBoolean("gameInProgress",false);
		return savedGame;
	}
	
	public void globalLayoutHandler() {
		
        // Removed first because the text-size changes below trigger another layout, which would
        // otherwise call this handler again.
        vMain.getViewTreeObserver().removeGlobalOnLayoutListener(vOnGlobalLayoutListener);
          
        // The exit button is only measured here; its size is copied to the other controls.
        float size = DawnOfMan.setFontSize(exitButton);

        newGameButton.setTextSize(size);
        continueGameButton.setTextSize(size);
        savedGameTextView.setTextSize(size);
        multiplayerButton.setTextSize(size);
	}
}
