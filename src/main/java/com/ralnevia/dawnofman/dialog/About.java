/*
 * Displays the about layout in a themed dialog whose title comes from a string resource and which
 * closes from its Close button or the back key.
 */
package com.ralnevia.dawnofman.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnevia.dawnofman.R;

public class About
{
	public void aboutDialog(Activity a)
	{
		LayoutInflater	inflater;
		View 			vMain;
		AlertDialog		dialog;

		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vMain    = inflater.inflate(R.layout.about, null);
		// Anonymous subclass because the AlertDialog constructor that takes a theme is protected;
		// the onCreate override only defers to the parent.
		dialog   = new AlertDialog(a, R.style.TFDialogTheme)
		{
			@Override 
			protected void onCreate(Bundle savedInstanceState) 
			{ 
				super.onCreate(savedInstanceState); 
			}
		};
		
		dialog.setTitle(a.getString(R.string.AboutTitle));
			
		dialog.setButton("Close", new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);
		
		dialog.setView(vMain);
		dialog.show();
	}
}
