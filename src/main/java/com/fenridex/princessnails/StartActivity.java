package com.fenridex.princessnails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.utils.CustomizeActivity;
import com.fenridex.princessnails.utils.NailsUtil;

/**
 * Splash screen that shows a loading image for 1.5 seconds and then enables the start button,
 * which opens ChooseSkintoneActivity. It also measures the screen and stores the results in
 * Constants.
 */
public class StartActivity extends Activity 
{
	
	public final static String NAIL_OBJ = "Nails.class obj";
	private AdView adView;
	boolean appLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		// Set screen standard sizes
		setScreenConstants();

		//create our manager instance after the content view is set
		Sounds.getInstance().initSounds(this.getBaseContext());

		final NailsUtil skinUtil = new NailsUtil(this, Nails.getInstance()); 
		//set the default model
		skinUtil.setDefaultModel();

		//set up click handler for start button
		Button btn = (Button) findViewById(R.id.startButton);
		
		btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	// Clicks are ignored until the delayed runnable below sets appLoaded after 1.5
            	// seconds.
            	if (appLoaded) {
            	
                    // Play sound
                    if (!Sounds.getInstance().playSound(Sounds.getInstance().SOUND_NEXT_SCREEN, getBaseContext())) {
                        // A false return re-initialises the sound manager, and this click plays no
                        // sound.
                        Sounds.getInstance().initSounds(getBaseContext());
                    }
            		
            	    final Intent intent = new Intent(getBaseContext(), ChooseSkintoneActivity.class);
            	    // NEW_TASK is required because the intent is started from the application
            	    // context rather than from this activity.
            	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	    getApplicationContext().startActivity(intent);
            	}
            }
        });
		
		// Mute system sounds
	    AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	    // The system stream stays muted while this activity lives; onDestroy unmutes it.
	    mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		
		// lookup the layout we'd like to add it to to attach the adView to it 
        LinearLayout layout = (LinearLayout)findViewById(R.id.admob_layout); 
        // Initiate a generic request to load it with an ad
        adView = CustomizeActivity.loadAd(this);
        layout.addView(adView);
		
		Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 	         
	         @Override
	         public void run() { 
	         
	        	    // Remove the splash screen loading image
			        ImageView mainLayout = (ImageView)findViewById(R.id.backgroundImageView);
					int playImg = getResourceId(StartActivity.this, "play", "drawable"); 
					mainLayout.setBackgroundResource(playImg);
					
					// This runs on the UI thread because the Handler was created in onCreate, so
					// the click listener sees the change.
					appLoaded = true; // now we can allow a button click
	         } 
		}, 1500); // Show loading image for 1.5 second
		
	}

	
	/**
	 * Must run before any handler reads Constants. Tablet mode is chosen when the root layout's
	 * content description equals the four_fingers string.
	 */
	private void setScreenConstants(){
	
	   // Calculate and differentiate between tablet and phone/small screen
   	   RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.main);
   	   String fingerText = relativeLayout.getContentDescription().toString();
   	   Constants.kIsTabletLayout = fingerText.equals(getString(R.string.four_fingers));
	
	   // Calculate and store the screen resolution
	   DisplayMetrics displaymetrics = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
       Constants.kDisplayWidth = displaymetrics.widthPixels;
       Constants.kDisplayHeight = displaymetrics.heightPixels;
       Constants.kScreenDensity = displaymetrics.densityDpi;
	}
	
	/**
	 * getIdentifier returns 0 when no resource has this name and type.
	 */
	public static int getResourceId(Context context, String name, String resourceType) { 

       return context.getResources().getIdentifier(name, resourceType, context.getPackageName());   
	}
	
	@Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.removeAllViews();
	    adView.destroy();
	  }
	  // Unmute system sounds
	  AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	  // Reverses the mute applied in onCreate.
	  mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
	  super.onDestroy();
	}
	
	@Override
	public void onPause() {
	    if (adView != null) {
	        adView.pause();
	    }
	    super.onPause();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if (adView != null) {
	        adView.resume();
	    }
	}
}
