/*
 * Pages horizontally through a list of views. setFeatureItems puts the views in one horizontal row
 * and installs a touch listener. That listener gives each event to a GestureDetector first: a
 * fling moves the active page index one step, and any other release snaps to the nearest page.
 * mActiveFeature is shared between the snap and the fling paths. A long press switches the host
 * activity into summary touch mode and shows its player summary. setFeatureItems must run before
 * any touch or show call, because the detector and the view list are null until then.
 */
package com.ralnevia.dawnofman;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TFHorizontalScrollView extends HorizontalScrollView {
	private DawnOfMan dom;

	public TFHorizontalScrollView(Context context) {
		super(context);
		// The context is cast to DawnOfMan, so this constructor needs that activity as its
		// context.
		this.dom = (DawnOfMan)context;
	}

	public TFHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

    private GestureDetector mGestureDetector;
	/**
	 * Distance is in pixels; the velocity threshold is in pixels per second, as GestureDetector
	 * reports it.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 300;
	/**
	 * Kept so that show and onFling can read the page count and page widths.
	 */
	private ArrayList<View> views =null; // list of children HORIZONTAL scrollview
	
	public void setFeatureItems(ArrayList<View> v) {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
					
        LinearLayout internalWrapper = new LinearLayout(getContext());
        internalWrapper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                                         LayoutParams.FILL_PARENT));
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        addView(internalWrapper);
        
        views=v;
        for (int i=0; i<v.size(); i++ ) {
        	internalWrapper.addView(v.get(i));
        	
        }
        if ( dom.logTouchEvents) 
        	Log.v("DawnOfMan","TFHorizontalScroll.setFeatureItems");
        
        this.setOnTouchListener(listener);
        mGestureDetector = new GestureDetector(new MyGestureDetector());
        
	}
	/**
	 * Index of the page the view is snapped to; it is clamped to the range 0 to views.size()-1 in
	 * onFling.
	 */
	private int mActiveFeature = 0;
	
	public void show(int i) {
		View t = this.views.get(i);
		int w = t.getMeasuredWidth();
		// Assumes every page is as wide as page i; for example, i=2 with width 480 scrolls to 960.
		int st = i * w;
		smoothScrollTo(st, 0);		
	}
	
	public View.OnTouchListener listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			if ( dom.logTouchEvents) 
				Log.v("DawnOfMan","TFHorizontalScroll "+event.getAction());
				
			// A detected fling consumes the event, so the snap below only runs on releases that
			// were not flings.
			if (mGestureDetector.onTouchEvent(event)) {
				if ( dom.logTouchEvents) 
					Log.v("TFHorizontalScroll","mGestureDetector.onTouchEvent returned TRUE");
				
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP
				  ||event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					// Snap to the nearest feature
					int scrollX = getScrollX();
					// The listener is set on this scroll view itself, so the page width is the
					// viewport width.
					int featureWidth = v.getMeasuredWidth();
					// Rounds to the nearest page: scrollX 700 with width 480 gives (700+240)/480 =
					// 1, which scrolls to 480.
					mActiveFeature = ((scrollX + (featureWidth/2))/featureWidth);
					int scrollTo = mActiveFeature*featureWidth;
					smoothScrollTo(scrollTo, 0);
					if ( dom.logTouchEvents) {
						Log.w("scroller", "scrollX = "+scrollX);
						Log.w("scroller", "featureWidth = "+featureWidth);
						Log.w("scroller", "mActiveFeature = "+mActiveFeature);
						Log.w("scroller", "scrollTo = "+scrollTo);
					}
					return true;
				}			
				// Other events return false, so the scroll view still handles dragging itself.
				return false;
		}
	};
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
 
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if ( dom.logTouchEvents)
				Log.v("TFHorizontalScroll","onFling"+mActiveFeature);	
			try {
				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = getMeasuredWidth();
					mActiveFeature = (mActiveFeature < (views.size() - 1))? mActiveFeature + 1:views.size() -1;
	 				smoothScrollTo(mActiveFeature*featureWidth, 0);
	 				if ( dom.logTouchEvents)
	 					Log.v("TFHorizontalScroll","onFling right to left "+mActiveFeature);	
	 				return true;
				}  
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					int featureWidth = getMeasuredWidth();
					mActiveFeature = (mActiveFeature > 0)? mActiveFeature - 1:0;
					smoothScrollTo(mActiveFeature*featureWidth, 0);
					if ( dom.logTouchEvents)
						Log.v("TFHorizontalScroll","onFling left to right "+mActiveFeature);	
					return true;
				}
			} catch (Exception e) {
				// On an exception the fling is reported as unhandled, so a release still falls
				// through to the snap logic.
				Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
			}
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
			// Ignored while already in summary mode, so touchModeSaved is not overwritten with
			// SUMMARY.
			if ( dom.touchMode == DawnOfMan.TOUCH_MODE.SUMMARY ) return;
			dom.vibrator.vibrate(50);
			
			if ( dom.logTouchEvents) 
				Log.v("DawnOfMan","onLongPress("+e.getAction()+")");
			
			// The previous mode is kept before switching, so it can be restored later.
			dom.touchModeSaved = dom.touchMode;
			dom.touchMode = DawnOfMan.TOUCH_MODE.SUMMARY;
			dom.playerSummary.update();
			dom.playerSummary.show();
			
		}
	}	
}
