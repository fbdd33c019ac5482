/*
 * Lets the user drag a view around within limits while a buffing sound plays and a shine overlay
 * grows more opaque. Each touch event is passed to buffNails: ACTION_DOWN records where the finger
 * sits relative to the view's margins, ACTION_MOVE moves the view inside the allowed box and
 * raises the shared Nails shine value, and ACTION_UP pauses the sound. Drag offsets and the
 * MediaPlayer are static, so every call shares them and a drag must begin with ACTION_DOWN for the
 * offsets to be valid.
 */
package com.fenridex.princessnails.actionhandlers;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenridex.princessnails.R;
import com.fenridex.princessnails.models.Nails;

public class BuffHandler {

	/**
	 * Finger-to-margin offsets saved on ACTION_DOWN and reused by every later ACTION_MOVE; before
	 * any DOWN they are 0.
	 */
	private static int _xDelta;
	private static int _yDelta;
	private static MediaPlayer buffNailPlayer;
	
	public static RelativeLayout.LayoutParams buffNails(
			View view, 
			MotionEvent event, 
			Context context, 
			ImageView shineImageView,
			int viewWidth,
			int viewHeight){
		
	    // Created once from the first call's Context and reused for all later calls.
	    if (buffNailPlayer == null) {
	        buffNailPlayer = MediaPlayer.create(context, R.raw.bufferaudio); 
	        
	        buffNailPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
	    		
	    		@Override
	    		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	    			
	    		}
	    	});
			
			buffNailPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					
				}
			});
			
			buffNailPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});
	    }

		final int X = (int) event.getRawX();
	    final int Y = (int) event.getRawY();
	    
	    // Masking strips the pointer-index bits so multi-touch events match the plain action
	    // codes.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    
	    case MotionEvent.ACTION_DOWN:    
	        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
	        // For example, a raw touch at x 850 on a view with leftMargin 800 stores 50, so the
	        // view keeps that grip point while dragged.
	        _xDelta = X - lParams.leftMargin;
	        _yDelta = Y - lParams.topMargin;
	        break;
	    
	    case MotionEvent.ACTION_UP:
	        // Only pauses, so the next ACTION_MOVE resumes the clip where it stopped.
	        buffNailPlayer.pause();
	        break;
	    
	    case MotionEvent.ACTION_POINTER_DOWN:
	        break;
	    
	    case MotionEvent.ACTION_POINTER_UP:
	        break;
	    
	    case MotionEvent.ACTION_MOVE:
		    	
	        if (!buffNailPlayer.isPlaying()) {
        	    buffNailPlayer.start();
	        }
        	
	        boolean allowX = false;
	        boolean allowY = false;
	        
	        // With viewWidth 1000 and a 200-wide view, a new left margin is accepted only strictly
	        // between 800 and 960, keeping the view near the right edge.
	        if (X - _xDelta > viewWidth - view.getWidth() 
	        		&& X - _xDelta < viewWidth - view.getWidth() / 5 ) 
	        	allowX = true;
	    
	        // The top margin must stay strictly between 0 and viewHeight minus the view's height,
	        // so the view never leaves the container vertically.
	        if (Y - _yDelta > 0 
	        		&& Y - _yDelta < viewHeight - view.getHeight() )
	        	allowY = true;
	        
	            
		    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();  
	        
	        if (allowX)	{          
	        	 layoutParams.leftMargin = X - _xDelta;        	
	        }
	        
	        if (allowY) {        
	            layoutParams.topMargin = Y - _yDelta;
	        }      
	        
	        // With viewWidth 1000, width 200 and leftMargin 900 the result is -100; whenever the
	        // view fits, min clamps the right margin to 0.
	        layoutParams.rightMargin = Math.min(viewWidth - view.getWidth() - layoutParams.leftMargin, 0);
	        layoutParams.bottomMargin = Math.min(viewHeight - view.getHeight() - layoutParams.topMargin, 0);
	        view.setLayoutParams(layoutParams);
	        
	        // If we can buff, buff the image
	        if ((allowX || allowY) && Nails.getInstance().getNailShine() < 254) {
	            Nails.getInstance().setNailShine(Nails.getInstance().getNailShine() + 2);
	            shineImageView.getBackground().setAlpha((int)Nails.getInstance().getNailShine());
	        }
	        
	        return layoutParams;
	    }   
	    
	    // Only ACTION_MOVE returns the new layout; every other action returns null.
	    return null;
	}
}
