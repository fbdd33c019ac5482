/*
 * Handles presses on a clip button and a grow button that step the nails through five clipped
 * lengths and back to full. Pressing either button plays a sound and shows its pressed image, and
 * pressing clip also sends image "bits" flying up. Releasing clip raises the nail length by one,
 * swaps in the button and mask images for the new length, and at length 5 swaps the clip button
 * for the grow button. Releasing grow schedules growNails, which resets the length to 0 and the
 * images. The context and views go into static fields so that growNails and createBitView can use
 * them, which means clipNails must run first.
 */
package com.fenridex.princessnails.actionhandlers;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenridex.princessnails.Constants;
import com.fenridex.princessnails.Sounds;
import com.fenridex.princessnails.models.Nails;

import java.util.Random;

public class ClipHandler {
	
	private static Context contextStatic;
	private static ImageButton clipButtonStatic;
	private static ImageButton growButtonStatic;
	private static ImageView backgroundImageViewStatic;
	
	public static void clipNails(
			View v, 
			MotionEvent event,
			Context context,
			ImageButton clipButton,
			ImageButton growButton,
			ImageView backgroundImageView,
			RelativeLayout bitsLayout){
		
		Nails nails = Nails.getInstance();
		
		clipButtonStatic = clipButton;
		growButtonStatic = growButton;
		contextStatic = context;
		backgroundImageViewStatic = backgroundImageView;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {       
	       	if (v == clipButton) {
	       		
	       		// Play sound
                if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_CLIP_NAILS, contextStatic)) {
                    Sounds.getInstance().initSounds(contextStatic);
                }
                
	       		// The pressed image uses the current length, so length 2 gives "clipbtn02_on". The
	       		// release images below use length+1, giving "clipbtn03_off" and "mask03", and are
	       		// set before the length is stored.
	       		String imageOn = "clipbtn0" + (nails.getNailLength()) + "_on";
	       		int btnIdOn = getResourceId(context, imageOn, "drawable");
		        clipButton.setBackgroundResource(btnIdOn);
		        
		        // Show bits animation
		        showAnimation(bitsLayout);
	       	}
	       	else if (v == growButton) {
	       		
	       		// Play sound
                if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_GROW_NAILS, contextStatic)) {
                    Sounds.getInstance().initSounds(contextStatic);
                }
                
	       		String image = "grow_on";
	       		int btnIdOn = getResourceId(context, image, "drawable");
		        growButton.setBackgroundResource(btnIdOn);
	       	}
	       	
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			
			if (v == clipButton) {
				
	       		String imageOff = "clipbtn0" + (nails.getNailLength() + 1) + "_off";
	       		int btnIdOff = getResourceId(context, imageOff, "drawable");
		        clipButton.setBackgroundResource(btnIdOff);
		        String imageBackground = "mask0" + (nails.getNailLength() + 1);
		        int backgroundViewId = getResourceId(context, imageBackground, "drawable");
		        backgroundImageView.setBackgroundResource(backgroundViewId);
		        nails.setNailLength(nails.getNailLength() + 1);
		        
		        // If we can't cut anymore, show grow button and hide clip button
		        if (nails.getNailLength() == 5) {
		        	clipButton.setVisibility(View.INVISIBLE);
		        	growButton.setVisibility(View.VISIBLE);
		        }
	       	}
	       	else if (v == growButton) {
	       		
	       		// The Handler posts to the current thread's queue, so growNails runs after this
	       		// touch event returns rather than inside it.
	       		Handler handler = new Handler(); 
			    handler.postDelayed(new Runnable() { 	         
			         @Override
			         public void run() { 
			        	 growNails();
			         } 
				}, 1); 
	       	}
	       	
		}
	}
	
	/**
	 * Uses the context and views saved by the last clipNails call.
	 */
	private static void growNails(){
		
   		String image = "grow_off";
   		int btnIdOn = getResourceId(contextStatic, image, "drawable");
   		growButtonStatic.setBackgroundResource(btnIdOn);
   		Nails.getInstance().setNailLength(0);
   		String imageOff = "clipbtn00_off";
   		int btnIdOff = getResourceId(contextStatic, imageOff, "drawable");
   		clipButtonStatic.setBackgroundResource(btnIdOff);
   		String imageBackground = "mask00";
   		int backgroundViewId = getResourceId(contextStatic, imageBackground, "drawable");
   		backgroundImageViewStatic.setBackgroundResource(backgroundViewId);
   		clipButtonStatic.setVisibility(View.VISIBLE);
   		growButtonStatic.setVisibility(View.INVISIBLE);
	
	}
	
	private static void showAnimation(RelativeLayout bitsLayout){
			
        Random randomGenerator = new Random();
        Point[] fingerPoints;
        int maxNumbetOfBits = 7;
        
        // On a tablet there are four finger points with 3 tries each; on a phone there is one
        // point with 7 tries. Each try succeeds half the time, so on average 6 bits appear on a
        // tablet and 3.5 on a phone.
        if (Constants.kIsTabletLayout) {
            fingerPoints = new Point[]{
            		new Point((int)(Constants.kDisplayWidth / 7.9), (int)(Constants.kDisplayHeight / 1.4)), 
           	        new Point((int)(Constants.kDisplayWidth / 2.7), (int)(Constants.kDisplayHeight / 2.17)),
           	        new Point((int)(Constants.kDisplayWidth / 1.62), (int)(Constants.kDisplayHeight / 2.84)),
           	        new Point((int)(Constants.kDisplayWidth / 1.23), (int)(Constants.kDisplayHeight / 1.98))};
            
            maxNumbetOfBits = 3;
        }
        else {
            fingerPoints = new Point[]{new Point((int)(Constants.kDisplayWidth / 4.0), (int)(Constants.kDisplayHeight / 5.3))};
        }
        
        for (int j = 0; j < fingerPoints.length; j++) {

	        for (int i = 0; i < maxNumbetOfBits; i++) {
	        	
	            // Get randomly, should spark appear or not
	            if (randomGenerator.nextInt(2) == 1) {
	            
	            	ImageView imageView = createBitView(fingerPoints[j].x, fingerPoints[j].y);
	                bitsLayout.addView(imageView);
	          
	                // execute animation
	                int toX = (randomGenerator.nextInt(Constants.kDisplayWidth) - Constants.kDisplayWidth / 2) * 20;
	                int toY = Constants.kDisplayHeight * -1;
	                
	                TranslateAnimation flyOff = new TranslateAnimation(
	                        0.0f, toX,
	                        0.0f, toY);
	                int duration = ((int)Math.sqrt(toX*toX + toY*toY)) * 100 / Constants.kScreenDensity;  
	                flyOff.setDuration(duration);
	                flyOff.setFillAfter(true);
	                
	                imageView.startAnimation(flyOff);
	        
	            }
	        }
    	}

	}
	
	/**
	 * Picks one of "bit01" through "bit06" and places its top-left corner at (x, y) through the
	 * left and top margins.
	 */
	private static ImageView createBitView(int x, int y) {
		
        Random randomGenerator = new Random();
        
        // Pick a random bit image and place it at the given point
        String bgrImageName = "bit0" + (randomGenerator.nextInt(6) + 1);
        int id = getResourceId(contextStatic, bgrImageName, "drawable");
        ImageView imageView = new ImageView(contextStatic);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
    		    RelativeLayout.LayoutParams.WRAP_CONTENT, 
    		    RelativeLayout.LayoutParams.WRAP_CONTENT);
        
	    imageParams.setMargins(x, y, 0, 0);    
 
	    imageView.setLayoutParams(imageParams);   

	    imageView.setImageResource(id);
	    
	    return imageView;
	}

	
    /**
     * getIdentifier returns 0 when no resource with that name and type exists in the package.
     */
    private static int getResourceId(Context context, String name, String resourceType) { 

        return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
         
    }
    
}
