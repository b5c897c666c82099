/*
 * Draws a checkbox whose tf_checkbox image is wrapped in a ScalingDrawable, so that setHeight
 * scales the image and the left padding by the same ratio. The intrinsic image height and the
 * initial left padding are the baseline; for example, intrinsic 40 with setHeight(60) gives ratio
 * 1.5, and a padding of 10 becomes 15.
 */
package com.ralnevia.dawnofman;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class TFCheckBox extends CheckBox {
	private ScalingDrawable checkImg;
	private int				height, origHeight;
	private int				origPadLeft;
	
	public TFCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setBackgroundColor(Color.TRANSPARENT);		
		Resources res = getResources();
		Drawable checkboxDrawables = res.getDrawable(R.drawable.tf_checkbox);
		this.height    = checkboxDrawables.getIntrinsicHeight();
		this.origHeight= this.height;
		this.origPadLeft= getPaddingLeft();
		this.checkImg   = new ScalingDrawable(checkboxDrawables,1);
		setButtonDrawable(checkImg);
	}

	public TFCheckBox(Context context) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);		
		Resources res = getResources();
		Drawable checkboxDrawables = res.getDrawable(R.drawable.tf_checkbox);
		this.height    = checkboxDrawables.getIntrinsicHeight();
		this.origHeight= this.height;
		this.origPadLeft= getPaddingLeft();
		this.checkImg   = new ScalingDrawable(checkboxDrawables,1);
		setButtonDrawable(checkImg);
	}

    public void setHeight (int s) {
    	this.height = s;
    	// Covers calls that arrive before a constructor body has set checkImg, such as from the
    	// superclass constructor, by doing the same setup here.
    	if ( this.checkImg == null ) {
			this.setBackgroundColor(Color.TRANSPARENT);		
			Resources res = getResources();
			Drawable checkboxDrawables = res.getDrawable(R.drawable.tf_checkbox);
			this.origHeight= checkboxDrawables.getIntrinsicHeight();
			this.origPadLeft= getPaddingLeft();
			this.checkImg   = new ScalingDrawable(checkboxDrawables,1);
			setButtonDrawable(checkImg);
    	}
    	// Always measured against the intrinsic height, never the previous height, so repeated
    	// calls do not compound.
    	float ratio = ((float)this.height)/this.origHeight;
    	
    	this.checkImg.setScale(ratio);
    	int newPadLeft=(int) (ratio*this.origPadLeft);
    	// Only the left padding is kept; top, right and bottom are set to zero.
    	setPadding(newPadLeft, 0, 0, 0);
    	super.setHeight(s);    	
    }
    
}
