/*
 * Helper bound to a Context that rebuilds the on-screen nails from a Nails model.
 * setInitialViewsParameters sets the skin, mask and shine images and moves the painting view into
 * its layout. It then calls addGems and addGlitter, and each of these empties its container before
 * adding one view per model item.
 */
package com.fenridex.princessnails.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenridex.princessnails.GlitterParticle;
import com.fenridex.princessnails.R;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Glitter;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.views.ScalableImageView;

import java.util.List;

public class CustomizeActivity {
	
	private Context context;
	
	public CustomizeActivity(Context context) {
		this.context = context;
	}
	
	/**
	 * Does nothing for a null list and leaves the old views in place. Otherwise each new view
	 * takes the decoration's id as its view id.
	 */
	public void addGems(RelativeLayout rlDecorations, List<Decoration> decorations) {
		if(decorations != null) {
			rlDecorations.removeAllViews();
			
			for(int i = 0; i < decorations.size(); i++) {
				if(!decorations.get(i).isDisappered()) {
					ScalableImageView scalableImageView = new ScalableImageView(context);
					scalableImageView.setId(decorations.get(i).getId());
					
					scalableImageView.setImage(decorations.get(i).getImageId());
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							decorations.get(i).getDecorationWidth(),
							decorations.get(i).getDecorationHeight());
					
					scalableImageView.setLayoutParams(params);
					scalableImageView.setX(decorations.get(i).getCenterX());
					scalableImageView.setY(decorations.get(i).getCenterY());
					scalableImageView.setRotation(decorations.get(i).getRotation());
					scalableImageView.filterHue(decorations.get(i).getColorBalanceProgress());
					rlDecorations.addView(scalableImageView);
				}
			}
			
			ViewUtils.hideGemControls(rlDecorations);
		}
	}
	
	public void addGlitter(RelativeLayout rlGlitter, List<Glitter> glitter) {
		// Removes children from last to first, so each removal leaves the lower indices unchanged.
		// Every child is cast to GlitterParticle, so a view of any other type here throws
		// ClassCastException.
		for(int i = rlGlitter.getChildCount() - 1; i >= 0; i--) {
			GlitterParticle gp = (GlitterParticle)rlGlitter.getChildAt(i);
			gp.clearAnimation();
			rlGlitter.removeView(gp);
		}
		
		// Existing particles are removed even when the list is null.
		if(glitter != null) {
			for(Glitter g : glitter) {
				GlitterParticle gp = new GlitterParticle(context, g);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				params.setMargins((int)g.getCenterX(), (int)g.getCenterY(), 0, 0);
				gp.setLayoutParams(params);
				rlGlitter.addView(gp);
				gp.startAnimation();
			}
		}
	}
	
	public void setInitialViewsParameters(Nails nails,
			ImageView ivSkin, ImageView ivBackground, ImageView ivShine,
			LinearLayout llPaintNails, RelativeLayout rlDecorations, RelativeLayout rlGlitter) {
		// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
		// removes the background.
		String skinImg = "skin0" + nails.getSkinColor();
		int skinImgId = context.getResources().getIdentifier(skinImg, "drawable", context.getPackageName());
		ivSkin.setBackgroundResource(skinImgId);				
		String backgrImg = "mask0" + nails.getNailLength();
		int backgrImgId = context.getResources().getIdentifier(backgrImg, "drawable", context.getPackageName());
		ivBackground.setBackgroundResource(backgrImgId);					
		// The shine view needs a background drawable already set, or this throws a
		// NullPointerException.
		ivShine.getBackground().setAlpha((int)nails.getNailShine());
		llPaintNails.removeAllViews();
		
		// A view can have only one parent, and addView throws IllegalStateException otherwise. The
		// painting view is detached first by emptying its current parent, which also removes that
		// parent's other children. If it was in llPaintNails, the line above has already detached
		// it.
		if(nails.getPaintingView().getParent() != null){
			((ViewGroup) nails.getPaintingView().getParent()).removeAllViews();
		}
		
		llPaintNails.addView(nails.getPaintingView());
		addGems(rlDecorations, nails.getDecorations());
		addGlitter(rlGlitter, nails.getGlitter());
	}
	
	/**
	 * Starts loading a smart banner using the ad unit id from resources; the returned view is not
	 * attached to any layout.
	 */
	public static AdView loadAd(Context context) {
		AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getResources().getString(R.string.advBannerCode));
        
        AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		return adView;
	}
}
