/*
 * Runs the nail-dryer sequence: a forward rotation of the timer view with the dryer sound and "on"
 * image, then a backward rotation. Once that ends, the "off" image returns, the next button
 * appears and the Nails singleton is marked dried. All state is static, so only one sequence runs
 * at a time and isDrying turns away repeat calls. The views and drawable ids are copied into
 * static fields because the animation listeners read them later. stopDrying cancels a running
 * sequence by detaching both listeners and clearing the animation.
 */
package com.fenridex.princessnails.actionhandlers;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenridex.princessnails.R;
import com.fenridex.princessnails.models.Nails;

public class DryHandler {
	private static MediaPlayer dryNailPlayer;
	
	private static Animation rotation, rotationBack;
	
	private static View nailDryerTimerStatic;
	private static ImageView nailDryerImageViewStatic;
	private static ImageView nextButtonStatic;
	
	private static int nailDryerOnDrawableIDStatic, nailDryerOffDrawableIDStatic;
	
	/**
	 * True from dryNails until the backward rotation ends or stopDrying runs.
	 */
	private static boolean isDrying = false;
	
	
	public static boolean nailsAreDrying() {
		return isDrying;
	}
	
	public static void stopDrying() {
		if (isDrying) {
			isDrying = false;
			rotation.setAnimationListener(null);
			rotationBack.setAnimationListener(null);
			nailDryerTimerStatic.clearAnimation();
			// The player is stopped and released only if it is playing; otherwise it stays set and
			// the next dryNails reuses it, since it is created only when null.
			if (dryNailPlayer.isPlaying()) {
				dryNailPlayer.stop();
				dryNailPlayer.release();
				dryNailPlayer = null;
			}
		}
	}
	
	public static void dryNails(View nailDryerTimer, Context context, ImageView nailDryerImageView, ImageButton nextButton, int nailDryerOnDrawableID, int nailDryerOffDrawableID) {
		if (!isDrying) {
			isDrying = true;
			if (dryNailPlayer == null) {
				dryNailPlayer = MediaPlayer.create(context, R.raw.naildryer);
				dryNailPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						
					}
					
				});
				dryNailPlayer.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						
					}
				});
				dryNailPlayer.setOnCompletionListener(new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						
					}
				});
			}
			if (rotation == null)
				rotation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
			if (rotationBack == null)
				rotationBack = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_back);
			
			nailDryerTimerStatic = nailDryerTimer;
			nailDryerImageViewStatic = nailDryerImageView;
			nextButtonStatic = nextButton;
			nailDryerOnDrawableIDStatic = nailDryerOnDrawableID;
			nailDryerOffDrawableIDStatic = nailDryerOffDrawableID;
			
			nailDryerTimer.startAnimation(rotation);
			
			// The listener is attached right after startAnimation; the animation only begins on a
			// later draw pass, so onAnimationStart still reaches it.
			rotation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					dryNailPlayer.start();
					
					nailDryerImageViewStatic.setBackgroundResource(nailDryerOnDrawableIDStatic);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Chains the backward rotation once the forward one ends.
					nailDryerTimerStatic.startAnimation(rotationBack);
					rotationBack.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							nailDryerImageViewStatic.setBackgroundResource(nailDryerOffDrawableIDStatic);
							
							nextButtonStatic.setVisibility(View.VISIBLE);
							Nails.getInstance().setDryed(true);
							
							isDrying = false;
							
							// Everything is cleared so the next dryNails builds a fresh player and
							// animations and no views stay referenced.
							dryNailPlayer.release();
							dryNailPlayer = null;
							rotation = null;
							rotationBack = null;
							nailDryerTimerStatic = null;
							nailDryerImageViewStatic = null;
							nextButtonStatic = null;
						}
					});
				}
			});
		}
	}
}
