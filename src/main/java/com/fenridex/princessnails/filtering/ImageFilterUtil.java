/*
 * Builds colour matrix filters for image views from a FilterType and a value that callers scale to
 * about 0 to 1. filterImage combines the new value with the hue, saturation and brightness already
 * stored on a FilterableImageView, writes the new value back and applies the combined filter.
 * filterImageSimple applies one adjustment alone and stores nothing, and createColorFilter returns
 * a filter instead of applying one.
 */
package com.fenridex.princessnails.filtering;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.fenridex.princessnails.views.FilterableImageView;

public class ImageFilterUtil {
	
	/**
	 * Rebuilding from the stored values on each call keeps the other adjustments in place while
	 * one changes, always in the order saturation, brightness, hue. Example: SATURATION with 0.75
	 * gives 0.75 * 200 - 100 = 50, BRIGHTNESS with 0.75 gives 90, and HUE with 0 gives -180.
	 */
	public static final void filterImage(FilterType filterType, FilterableImageView ivImage, float desiredValue) {
	    ColorMatrix cm = new ColorMatrix();

		switch (filterType) {
	    	case HUE:
			    ColorFilterGenerator.adjustSaturation(cm, ivImage.getSaturation());
			    ColorFilterGenerator.adjustBrightness(cm, ivImage.getBrightness());
			    ColorFilterGenerator.adjustHue(cm, (desiredValue - 0.5f) * 360);
			    ivImage.setAlpha(ivImage.getAlpha());
			    ivImage.setHue((desiredValue - 0.5f) * 360);
	    		break;
	    	case SATURATION:
	    		ColorFilterGenerator.adjustSaturation(cm, (desiredValue * 200) - 100);
	    		ColorFilterGenerator.adjustBrightness(cm, ivImage.getBrightness());
	    		ColorFilterGenerator.adjustHue(cm, ivImage.getHue());
	    		ivImage.setAlpha(ivImage.getAlpha());
	    		ivImage.setSaturation(desiredValue * 200 - 100);
	    		break;
	    	case BRIGHTNESS:
	    		ColorFilterGenerator.adjustSaturation(cm, ivImage.getSaturation());
	    		ColorFilterGenerator.adjustBrightness(cm, (desiredValue - 0.5f) * 360);
	    		ColorFilterGenerator.adjustHue(cm, ivImage.getHue());
	    		ivImage.setAlpha(ivImage.getAlpha());
	    		ivImage.setBrightness((desiredValue - 0.5f) * 360);
	    	    break;
	    	// ALPHA changes only the view alpha; the matrix is rebuilt from the three stored
	    	// values unchanged.
	    	case ALPHA:
			    ColorFilterGenerator.adjustSaturation(cm, ivImage.getSaturation());
			    ColorFilterGenerator.adjustBrightness(cm, ivImage.getBrightness());
			    ColorFilterGenerator.adjustHue(cm, ivImage.getHue());
			    ivImage.setAlpha(desiredValue);
			    break;
	    	default: break;
	    }

		ivImage.clearColorFilter();
	    ivImage.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	
	/**
	 * Only HUE changes the matrix, adding a fixed brightness of 180 and saturation of 100 after
	 * the hue. Every other type returns a filter built from the identity matrix, which leaves
	 * colours as they are.
	 */
	public static final ColorFilter createColorFilter(FilterType filterType, float desiredValue) {
	    ColorMatrix cm = new ColorMatrix();

		switch (filterType) {
	    	case HUE:
			    ColorFilterGenerator.adjustHue(cm, (desiredValue - 0.5f) * 360);
			    ColorFilterGenerator.adjustBrightness(cm, 180);
			    ColorFilterGenerator.adjustSaturation(cm, 100);
	    		break;
	    	default: break;
	    }

	    return new ColorMatrixColorFilter(cm);
	}
	
	/**
	 * Starts from the identity matrix, so adjustments made earlier on the view are discarded;
	 * ALPHA leaves the colours unchanged.
	 */
	public static final void filterImageSimple(FilterType filterType, ImageView ivImage, float desiredValue) {
	    ColorMatrix cm = new ColorMatrix();
	
		switch (filterType) {
		    	case SATURATION:
		    		ColorFilterGenerator.adjustSaturation(cm, (desiredValue * 200) - 100);
		    		break;
		    	case BRIGHTNESS:
		    		ColorFilterGenerator.adjustBrightness(cm, (desiredValue - 0.5f) * 360);
		    	    break;
		    	case HUE:
				    ColorFilterGenerator.adjustHue(cm, (desiredValue - 0.5f) * 360);
			    	break;
		    	default: break;
	    	}
	
	    ivImage.clearColorFilter();
	    ivImage.setColorFilter(new ColorMatrixColorFilter(cm));
	}
}
