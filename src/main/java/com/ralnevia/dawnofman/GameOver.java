/*
 * Builds and shows the end-of-game panel over the main view: a blank board image, a title, a
 * winners heading with one coloured name-and-score line per winner, a losers heading with one line
 * per loser, and a New Game button. initialize creates every view from the two lists of player
 * indices and writes the same lines to the turn log through recordTurnAction. show then attaches
 * these views to dom.vMain and hide detaches them, both counting winners plus losers plus three
 * text views. The gameOverPanelIsUp flag on dom tracks whether the panel is attached, and a click
 * on the button hides the panel and starts a new game.
 */
package com.ralnevia.dawnofman;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.ralnevia.dawnofman.DawnOfMan.xC;
import static com.ralnevia.dawnofman.DawnOfMan.yC;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GameOver {
    DawnOfMan dom;
    /**
     * Player indices passed to Game.getPlayer, not Player objects; show and hide use both list
     * sizes to count the rows.
     */
    ArrayList<Integer> winners;
    ArrayList<Integer> losers;
    private ImageView ivBlankBoard;
    /**
     * Eleven slots hold the title, both headings and the player rows; only TITLE and WINNER_TEXT
     * serve as indices, the rest are filled by position, so winners plus losers can total at most
     * eight.
     */
    TextView[] tvMessages = new TextView[11];
    public enum TEXT {TITLE, WINNER_TEXT, WINNER1, WINNER2, WINNER3, WINNER4, LOSER_TEXT, LOSER1, LOSER2, LOSER3, LOSER4};
    Button newGame;
    public GameOver(DawnOfMan dom) {
        this.dom = dom;
    }

    public void initialize(ArrayList<Integer> winners, ArrayList<Integer> losers)
    {
        // The background takes the bitmap's own pixel size and sits at the position given by xC(0)
        // and yC(0).
        ivBlankBoard = new ImageView(dom);
        ivBlankBoard.setImageBitmap(dom.bmBlankBoard);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dom.bmBlankBoard.getWidth(), dom.bmBlankBoard.getHeight());
        lp.leftMargin = xC(0);
        lp.topMargin = yC(0);
        ivBlankBoard.setLayoutParams(lp);
        this.winners = winners;
        this.losers = losers;
        tvMessages[TEXT.TITLE.ordinal()] = new TextView(dom);
        tvMessages[TEXT.TITLE.ordinal()].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvMessages[TEXT.TITLE.ordinal()].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvMessages[TEXT.TITLE.ordinal()].setText("Game Over");
        tvMessages[TEXT.TITLE.ordinal()].setTextColor(Color.BLACK);
        tvMessages[TEXT.TITLE.ordinal()].setShadowLayer(6, 0, 0, Color.BLACK);
        tvMessages[TEXT.TITLE.ordinal()].setTextSize(COMPLEX_UNIT_PX, yC(75));
        lp = new RelativeLayout.LayoutParams(xC(800), yC(95));
        lp.leftMargin = xC(100);
        lp.topMargin = yC(0);
        // Each view's id is one above its slot: title 1, heading 2, winner i gets i+3, and the
        // losers follow the same rule.
        tvMessages[TEXT.TITLE.ordinal()].setId(1);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvMessages[TEXT.TITLE.ordinal()].setLayoutParams(lp);

        tvMessages[TEXT.WINNER_TEXT.ordinal()] = new TextView(dom);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setText("Congratulations to our winners:");
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setTextColor(Color.BLACK);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setShadowLayer(6, 0, 0, Color.BLACK);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setTextSize(COMPLEX_UNIT_PX, yC(50));
        lp = new RelativeLayout.LayoutParams(xC(800), yC(70));
        lp.leftMargin = xC(0);
        lp.topMargin = yC(300);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setId(2);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvMessages[TEXT.WINNER_TEXT.ordinal()].setLayoutParams(lp);

        // The headings and every player line also go to the turn log, with player lines coloured
        // by colour ordinal through colorSpan.
        dom.recordTurnAction("Congratulations to our winners:");
        for (int i=0; i < winners.size(); i++)
        {
            Player p = dom.getGame().getPlayer(winners.get(i));
            tvMessages[i+2] = new TextView(dom);
            tvMessages[i+2].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tvMessages[i+2].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvMessages[i+2].setText(p.getName()+": "+p.getScore());
            // Only the four listed colours set a text colour, so any other colour keeps the
            // TextView default; winners get a shadow radius of 10 and losers 6.
            if (p.getColor() == Game.COLOR.RED) {
                tvMessages[i + 2].setShadowLayer(10, 0, 0, Color.BLACK);
                tvMessages[i + 2].setTextColor(Color.RED);
            } else if (p.getColor() == Game.COLOR.BLUE) {
                tvMessages[i + 2].setShadowLayer(10, 0, 0, Color.BLACK);
                tvMessages[i + 2].setTextColor(Color.BLUE);
            } else if (p.getColor() == Game.COLOR.GREEN) {
                tvMessages[i + 2].setShadowLayer(10, 0, 0, Color.BLACK);
                tvMessages[i + 2].setTextColor(Color.GREEN);
            } else if (p.getColor() == Game.COLOR.YELLOW) {
                tvMessages[i + 2].setShadowLayer(10, 0, 0, Color.BLACK);
                tvMessages[i + 2].setTextColor(Color.YELLOW);
            }
            tvMessages[i+2].setTextSize(COMPLEX_UNIT_PX, yC(50));
            lp = new RelativeLayout.LayoutParams(xC(800), yC(70));
            lp.leftMargin = xC(0);
            // Rows step down 75 from 400, so with two winners they sit at 400 and 475.
            lp.topMargin = yC(400 + i * 75);
            tvMessages[i+2].setId(i+3);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvMessages[i+2].setLayoutParams(lp);
            dom.recordTurnAction(dom.colorSpan(p.getColor().ordinal(), p.getName() + ": " + p.getScore()));
        }

        // The loser heading takes the first slot after the last winner; with two winners that is
        // slot 4, with id 5.
        tvMessages[winners.size()+2] = new TextView(dom);
        tvMessages[winners.size()+2].setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        tvMessages[winners.size()+2].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvMessages[winners.size()+2].setText("Better luck next time:");
        tvMessages[winners.size()+2].setTextColor(Color.BLACK);
        tvMessages[winners.size()+2].setShadowLayer(6, 0, 0, Color.BLACK);
        tvMessages[winners.size()+2].setTextSize(COMPLEX_UNIT_PX, yC(50));
        lp = new RelativeLayout.LayoutParams(xC(800), yC(70));
        lp.leftMargin = xC(0);
        // This places the heading 175 below the last winner row; with two winners it sits at 500 +
        // 150 = 650.
        lp.topMargin = yC(500 + winners.size() * 75);
        tvMessages[winners.size()+2].setId(winners.size()+3);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvMessages[winners.size()+2].setLayoutParams(lp);

        dom.recordTurnAction("Better luck next time:");
        for (int i=0; i < losers.size(); i++)
        {
            Player p = dom.getGame().getPlayer(losers.get(i));
            // Loser i goes in slot winners.size() + 3 + i, directly after the loser heading.
            tvMessages[i+2+winners.size()+1] = new TextView(dom);
            tvMessages[i+2+winners.size()+1].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tvMessages[i+2+winners.size()+1].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvMessages[i+2+winners.size()+1].setText(p.getName()+": "+p.getScore());
            if (p.getColor() == Game.COLOR.RED) {
                tvMessages[i + 2 + winners.size() + 1].setShadowLayer(6, 0, 0, Color.BLACK);
                tvMessages[i + 2 + winners.size() + 1].setTextColor(Color.RED);
            } else if (p.getColor() == Game.COLOR.BLUE) {
                tvMessages[i + 2 + winners.size() + 1].setShadowLayer(6, 0, 0, Color.BLACK);
                tvMessages[i + 2 + winners.size() + 1].setTextColor(Color.BLUE);
            } else if (p.getColor() == Game.COLOR.GREEN) {
                tvMessages[i + 2 + winners.size() + 1].setShadowLayer(6, 0, 0, Color.BLACK);
                tvMessages[i + 2 + winners.size() + 1].setTextColor(Color.GREEN);
            } else if (p.getColor() == Game.COLOR.YELLOW) {
                tvMessages[i + 2 + winners.size() + 1].setShadowLayer(6, 0, 0, Color.BLACK);
                tvMessages[i + 2 + winners.size() + 1].setTextColor(Color.YELLOW);
            }
            tvMessages[i+2+winners.size()+1].setTextSize(COMPLEX_UNIT_PX, yC(50));
            lp = new RelativeLayout.LayoutParams(xC(800), yC(70));
            lp.leftMargin = xC(0);
            // Losers start 100 below their heading; with two winners the first sits at 750 and the
            // second at 825.
            lp.topMargin = yC(600 + winners.size() * 75 + i * 75);
            tvMessages[i+2+winners.size()+1].setId(i+2+winners.size()+2);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvMessages[i+2+winners.size()+1].setLayoutParams(lp);
            dom.recordTurnAction(dom.colorSpan(p.getColor().ordinal(), p.getName() + ": " + p.getScore()));
        }

        newGame = new Button(dom);
        // The width wraps the label, and the rules centre the button and pin it to the parent's
        // bottom, apart from the row positions.
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, yC(90));
        newGame.setTextSize(COMPLEX_UNIT_PX, yC(38));
        newGame.setText("New Game");
        newGame.setPadding(xC(20), yC(20), xC(20), yC(20));
        newGame.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        newGame.setLayoutParams(lp);

    }
    /**
     * Must follow initialize. The image is added first so the text and button draw above it.
     * Calling show again without hide would re-add views that already have a parent, which addView
     * rejects.
     */
    public void show() {
        dom.vMain.addView(ivBlankBoard);
        for (int i=0; i < winners.size() + losers.size() + 3; i++)
        {
            dom.vMain.addView(tvMessages[i]);
        }

        dom.vMain.addView(newGame);
        // The listener is attached here and cleared in hide, so the button acts only while the
        // panel is shown.
        newGame.setOnClickListener(buttonListener);
        dom.gameOverPanelIsUp = true;
    }
    View.OnClickListener buttonListener = new View.OnClickListener(){

        @Override
        public void onClick(View v)
        {
            // The panel is removed and the flag cleared before the touch mode changes and newGame
            // runs.
            hide();
            dom.setTouchMode(DawnOfMan.TOUCH_MODE.PLACEMENT);
            dom.newGame();
        }
    };

    public void hide()
    {
        // The winners and losers lists must be the same, unchanged lists used by initialize, so
        // the loop removes exactly the views that show added.
        newGame.setOnClickListener(null);
        dom.vMain.removeView(newGame);
        for (int i=0; i < winners.size() + losers.size() + 3; i++)
        {
            dom.vMain.removeView(tvMessages[i]);
        }
        dom.vMain.removeView(ivBlankBoard);
        dom.gameOverPanelIsUp = false;
    }

}
