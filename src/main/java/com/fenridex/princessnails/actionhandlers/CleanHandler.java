/*
 * Drags the touched view, such as a cotton ball, so it follows the finger, and while it moves
 * plays a sound, draws a stroke on the shared painting view and may knock nearby decorations off
 * screen. All state lives in static fields shared across calls: the grab offset set on
 * ACTION_DOWN, the last touch point, and one MediaPlayer. ACTION_DOWN must therefore come before
 * ACTION_MOVE for the offset to be right. Only ACTION_MOVE returns layout params; other actions
 * return null.
 */
package com.fenridex.princessnails.actionhandlers;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.fenridex.princessnails.Constants;
import com.fenridex.princessnails.R;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Nails;

import java.util.Random;

public class CleanHandler {

	private static int _xDelta;
	private static int _yDelta;
	private static MediaPlayer cleanNailPlayer;
	private static int previousX = -1;
	private static int previousY = -1;

	public static RelativeLayout.LayoutParams cleanNails(
			View view, 
			MotionEvent event, 
			Context context, 
			RelativeLayout decoratesMain, 
			int viewWidth,
			int viewHeight){
		
	    // The player is created once, on the first call, and reused by every later call.
	    if (cleanNailPlayer == null) {
	        cleanNailPlayer = MediaPlayer.create(context, R.raw.cottonballaudio); 
	        
	        cleanNailPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
	    		
	    		@Override
	    		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	    			
	    		}
	    	});
	    	
	    	cleanNailPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					
				}
			});
	    	
	    	cleanNailPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});
	    }
			    
	    // Raw coordinates are screen pixels, so they match the kDisplayWidth and kDisplayHeight
	    // bounds used below.
	    final int X = (int) event.getRawX();
	    final int Y = (int) event.getRawY();
	    
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    
	    case MotionEvent.ACTION_DOWN:    
	        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
	        // Stores how far the touch lies from the view's top-left margins. For example,
	        // touching at X=300 with leftMargin 250 gives _xDelta 50, so the same grab point stays
	        // under the finger.
	        _xDelta = X - lParams.leftMargin;
	        _yDelta = Y - lParams.topMargin;
	        break;
	    
	    case MotionEvent.ACTION_UP:
	        // Resetting to -1 keeps the next drag from drawing a line joined to where this one
	        // ended.
	        previousX = -1;
	        previousY = -1;
	        cleanNailPlayer.pause();
	        break;
	    
	    case MotionEvent.ACTION_POINTER_DOWN:
	        break;
	    
	    case MotionEvent.ACTION_POINTER_UP:
	        break;
	    
	    case MotionEvent.ACTION_MOVE:
	        	
		    if (!cleanNailPlayer.isPlaying()) {
		    	cleanNailPlayer.start();
            }
		    	
	        boolean allowX = false;
	        boolean allowY = false;
	        
	        // A new left margin is accepted only while at least half the view stays within the
	        // screen width. With view width 100 and kDisplayWidth 1080, X - _xDelta must lie in
	        // (-50, 1030); otherwise the margin keeps its old value and that axis stops.
	        if (X - _xDelta >  view.getWidth() * -1 / 2
	        		&& X - _xDelta < Constants.kDisplayWidth - view.getWidth() / 2 ) 
	        	allowX = true;
	    
	        if (Y - _yDelta > view.getHeight() * -1 / 2
	        		&& Y - _yDelta < Constants.kDisplayHeight - view.getHeight() / 2 )
	        	allowY = true;
	        
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
	        
	        if (allowX)	{          
	        	 layoutParams.leftMargin = X - _xDelta;
	        }
	        
	        if (allowY) {        
	            layoutParams.topMargin = Y - _yDelta;
	        }      
	        
	        // These margins are zero or negative. With viewWidth 800, view width 100 and
	        // leftMargin 750, rightMargin becomes -50.
	        layoutParams.rightMargin = Math.min(viewWidth - view.getWidth() - layoutParams.leftMargin, 0);
	        layoutParams.bottomMargin = Math.min(viewHeight - view.getHeight() - layoutParams.topMargin, 0);
	        view.setLayoutParams(layoutParams);  
	        
	        // The first move after a reset only records the point, because a stroke needs two
	        // points.
	        if (previousX != -1 && previousY != -1) {
	            Nails.getInstance().getPaintingView().draw(previousX, previousY, X, Y, true);
	        }
	        previousX = X;
	        previousY = Y;
	        
	        // Calculate distance between cotton ball and each gem, if less than 1/5 of a screen width
	        // move the gem off screen
	        for (int i = 0; i < Nails.getInstance().getDecorations().size(); i++) {
	        
	        	  Decoration deco = Nails.getInstance().getDecorations().get(i);
	        	  
	        	  // The test is a square, not a circle: both the horizontal and vertical gaps must
	        	  // be under a fifth of the screen width, which is 216 px when the width is 1080.
	        	  int cottonBallXorigin = X - _xDelta + view.getWidth() / 2;
	        	  int cottonBallYorigin= Y - _yDelta + view.getHeight() / 2;
	        	  int gemCenterX = (int) (deco.getCenterX() + deco.getDecorationWidth() / 2);
	        	  int gemCenterY = (int) (deco.getCenterY() + deco.getDecorationHeight() / 2);
	        	  int distance = Constants.kDisplayWidth / 5;
	        	  
	        	  if (Math.abs(cottonBallXorigin - gemCenterX) < distance 
	        			  && Math.abs(cottonBallYorigin - gemCenterY) < distance) {
	        	      
	        		// Get randomly if gem should be blown off or not
	        	    Random randomGenerator = new Random();
	        	    // nextInt(100) > 50 holds for 51..99, so each near gem has a 49% chance on
	        	    // each move event.
	        	    if (randomGenerator.nextInt(100) > 50) {
	                	      	           
	        	      for (int j=0; j<decoratesMain.getChildCount(); j++) {
	        	    	  
	        	    	  // The decoration's child view is matched by id. The disappeared flag
	        	    	  // stops an animation already started from being restarted.
	        	    	  if (decoratesMain.getChildAt(j).getId() == deco.getId()) {  
	        	    		   
	        	    		  // If gem is already blown off, do nothing
	        	    		  if (deco.isDisappered()) {
	        	    			  continue;
	        	    		  }
	        	    		  
	        	    		  View viewToAnimate = decoratesMain.getChildAt(j);
	        	    		  
	        	    		  Nails.getInstance().getDecorations().get(i).setDisappered(true);
	        	    		  
	        	    		  
	        	    		  viewToAnimate.startAnimation(
	        	    				  createAnimation(
	        	    						  randomGenerator, 
	        	    						  Constants.kDisplayWidth, 
	        	    						  Constants.kDisplayHeight));
	        	    		  
	        	    	  }
	        	      }
	        	    }
	        	      
	        	  }
	        }

	        // Only ACTION_MOVE reaches this return; every other action falls through to null.
	        return layoutParams;
		    	  	
	    }
	    
	    return null;
	}
	
	/**
	 * toX is (nextInt(w) - w/2) * 4, so with w=1080 it lies in -2160..2156. toY lies in h..2h-1,
	 * always downward. The duration is twice the travel distance in ms: toX 0 and toY 1920 give
	 * 3840 ms. Fill-after keeps the gem at its end position. A width or height of zero makes
	 * nextInt throw.
	 */
	public static TranslateAnimation createAnimation(Random randomGenerator, int screenWidht, int screenHeight){
	
	    int toX = (randomGenerator.nextInt(screenWidht) - screenWidht / 2) * 4;
	    int toY = randomGenerator.nextInt(screenHeight) + screenHeight;
	    
	    
        TranslateAnimation flyOff = new TranslateAnimation(
        		0.0f, toX,
        		0.0f, toY);
        int duration = (int) Math.sqrt(toX*toX + toY*toY);                         
        flyOff.setDuration(duration * 2);          
        flyOff.setFillAfter(true);
        return flyOff;

	}
}
