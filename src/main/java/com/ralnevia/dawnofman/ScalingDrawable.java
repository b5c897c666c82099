/*
 * Wraps one drawable in a single-layer LayerDrawable and reports its intrinsic size multiplied by
 * per-axis scale factors.
 */
package com.ralnevia.dawnofman;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ScalingDrawable extends LayerDrawable {

	float scaleX; 
	float scaleY; 
	
    ScalingDrawable(Drawable d, float sx, float sy) {
        super(new Drawable[] { d });
        setScale(sx, sy);
    }

    ScalingDrawable(Drawable d, float s) {
        this(d, s, s);
    }

    void setScale(float sx, float sy) {
    	scaleX = sx;
    	scaleY = sy;
    }
    
    void setScale(float s) {
        setScale(s, s);
    }

    
    @Override
    public int getIntrinsicWidth() {
        // The int cast truncates: 101 × 0.5 = 50.5 gives 50.
        return (int) (super.getIntrinsicWidth() * scaleX);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (super.getIntrinsicHeight() * scaleY);
    }
}
