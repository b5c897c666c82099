/*
 * Builds and shows a tabbed information dialog: a Help tab and a Rules tab each load a bundled
 * HTML asset into a WebView. When the caller is not a Splash, it is cast to DawnOfMan and a third
 * tab renders that game's turn log as generated HTML. infoDialog first stores the caller and
 * player index in static fields shared by all instances, then inflates the layout, adds the tabs,
 * selects the requested tab and wraps everything in an AlertDialog with a Close button.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.ralnevia.dawnofman.DawnOfMan;
import com.ralnevia.dawnofman.R;
import com.ralnevia.dawnofman.Splash;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class Info {

    /* controls */
    static CheckBox showMoneyCheckBox = null;
    static CheckBox showStockCheckBox = null;
    static CheckBox redrawCheckBox = null;
    static CheckBox showTurnSummaryCheckBox = null;
    static CheckBox showToastAddToCompanyCheckBox = null;
    static CheckBox showToastNewCompanyCheckBox = null;
    static CheckBox showToastMergingCheckBox = null;
    static CheckBox showToastRedrawCheckBox = null;
    static CheckBox showToastEmptyBagCheckBox = null;

    /* values */
    boolean showMoney = false;
    boolean showStock = false;
    boolean redraw = false;
    boolean showTurnSummary = true;
    boolean showToastAddToCompany = true;
    boolean showToastNewCompany = true;
    boolean showToastMerging = true;
    boolean showToastRedraw = true;
    boolean showToastEmptyBag = true;

    /**
     * Static, so every Info instance shares the last caller and player index; each infoDialog call
     * overwrites them.
     */
    static Activity activity = null;
    static int playerIndex;
   

    /**
     * Convenience overload that opens the dialog on tab index 1 with player index 0.
     */
    public void infoDialog(Activity context) {
        infoDialog( context, 1, 0 );
    }

    /**
     * defTab is a zero-based tab index applied after all tabs are added, and with a Splash caller
     * only tabs 0 and 1 exist. A currentPlayerIndex of -1 makes the newest turn-log entry print as
     * GAME OVER instead of a turn number.
     */
    public void infoDialog(Activity context, int defTab, int currentPlayerIndex) {

        activity = context;
        playerIndex = currentPlayerIndex;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.info, null);

        WebView wvHelp = (WebView) layout.findViewById(R.id.helptext);
        wvHelp.loadUrl("file:///android_asset/help.html");
        
        WebView wvRules = (WebView) layout.findViewById(R.id.rulestext);
        wvRules.loadUrl("file:///android_asset/rules.html");
        
        TabHost tabs = (TabHost) layout.findViewById(R.id.tabhost);
        // setup() must run before addTab because this TabHost was inflated from XML rather than
        // hosted by a TabActivity.
        tabs.setup();

        TabHost.TabSpec spec = tabs.newTabSpec("tab_one_btn_tab");
        spec.setContent(R.id.helptext);
        spec.setIndicator("Help", context.getResources().getDrawable(R.drawable.tf_dialog_info));
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tab_two_btn_tab");
        spec.setContent(R.id.rulestext);
        spec.setIndicator("Rules", context.getResources().getDrawable(R.drawable.tf_dialog_map));
        tabs.addTab(spec);

        WebView wvTurnLog = (WebView) layout.findViewById( R.id.turnlog );
        // A Splash caller has no turn log, so the WebView gets placeholder text and is hidden,
        // leaving only the Help and Rules tabs.
        if( context instanceof Splash ) {
            wvTurnLog.loadData("<p>Nothing here!</p>", "text/html", "utf-8" );
            wvTurnLog.setVisibility( View.GONE );
        }
        else {
            DawnOfMan dom = (DawnOfMan) context;
            // Each log element is one turn, holding one list of message strings per player.
            ListIterator<ArrayList<ArrayList<String>>> itTurns = dom.getTurnLog().getGameLogFromEndIterator();

            int turnNumber = dom.getTurnLog().gameLogSize();
            boolean lastTurn = true;

            // The initial capacity allows about 100 characters per turn, e.g. 12 turns reserve
            // 1200; the buffer still grows if the log is longer.
            StringBuffer sbTurnLog = new StringBuffer( turnNumber * 100 );
            // The inline style sets black text on white, at a font size in dip taken from
            // DawnOfMan.yC(13).
            sbTurnLog.append("<html>").append( "<head>").
                    append( "<style type='text/css'>body{ font-size: ").
                    append( DawnOfMan.yC( 13 )).append( "dip; " ).
                    append( "color: #000000; background-color: #ffffff;}</style>").
                    append( "</head>");

            // The log is walked from its end backwards, so the newest turn is printed first and
            // turnNumber counts down from the log size to 1.
            while( itTurns.hasPrevious() ) {
                ArrayList<ArrayList<String>> turns = itTurns.previous();
                // lastTurn is true only on the first pass, which is the newest turn, so with
                // playerIndex -1 only that entry gets the GAME OVER heading and older turns keep
                // numbered headings.
                if( playerIndex == -1 && lastTurn ) {
                    sbTurnLog.append( "<p><b>GAME OVER</b></p>");
                }
                else {
                    sbTurnLog.append( "<p><b>Turn " ).append( turnNumber ).append( "</b></p>");
                }
                Iterator<ArrayList<String>> itPlayerLogs = turns.iterator();
                if( itPlayerLogs.hasNext() ) {
                   sbTurnLog.append( "<p>" );
                }
                while( itPlayerLogs.hasNext() ) {
                    ArrayList<String> playerLog = itPlayerLogs.next();
                    // Empty player logs, and logs whose first entry is END, contribute nothing to
                    // the output.
                    if( playerLog.size() == 0 ) continue;
                    if( playerLog.get( 0 ).equals("END")) continue;
                    Iterator<String> itString = playerLog.iterator();
                    while( itString.hasNext() ) {
                        String msg = itString.next();
                        // Blank or whitespace-only messages are dropped. A message starting with
                        // MARKED is written as a named anchor, using the whole message as the
                        // name, rather than as visible text.
                        if( msg.trim().length() != 0 ) {
                            if( msg.startsWith( "MARKED" ) ) {
                                sbTurnLog.append( "<a name=\"" + msg + "\" />");
                            }
                            else {
                                sbTurnLog.append( msg );
                                // A line break follows a message only if its player log has
                                // another entry, so the last message of each log gets none; a
                                // following blank or MARKED entry still counts as another entry.
                                if( itString.hasNext() ) {
                                   sbTurnLog.append( "</br>");
                                }
                            }
                        }

                    }
                }
                sbTurnLog.append( "</p>");
                // Decremented after each turn, so the headings run from the log size down to 1.
                turnNumber--;
                lastTurn = false;
            }
            sbTurnLog.append( "</html>");
            wvTurnLog.loadDataWithBaseURL( "app://data", sbTurnLog.toString(), "text/html", "utf-8", null );

            // The Turn Log tab is added only in this branch, so it exists only for non-Splash
            // callers.
            spec = tabs.newTabSpec("tab_three_btn_tab");
            spec.setContent(R.id.turnlog);
            spec.setIndicator("Turn Log", context.getResources().getDrawable(R.drawable.tf_dialog_alert));
            tabs.addTab(spec);
        }
        tabs.setCurrentTab(defTab);

        // The anonymous subclass exists to reach the protected AlertDialog constructor that takes
        // the TFDialogTheme style; its onCreate adds nothing.
        final AlertDialog builder = new AlertDialog(context, R.style.TFDialogTheme) {

            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };

        builder.setTitle(context.getString(R.string.InfoTitle));
        
        builder.setButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Besides the Close button, the back key can also dismiss the dialog.
        builder.setCancelable(true);
        builder.setView(layout);
        builder.show();

    }

}
