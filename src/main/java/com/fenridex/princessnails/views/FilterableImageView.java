/*
 * Stores hue, saturation and brightness values beside an ImageView. The setters only keep the
 * numbers and do not change the view's colour filter.
 */
package com.fenridex.princessnails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The gem's image, which remembers the hue, saturation and brightness of its colour filter.
 */
public class FilterableImageView extends ImageView {
	/**
	 * All three start at 0, which ColorFilterGenerator treats as no change.
	 */
	private float hue = 0;
	private float saturation = 0;
	private float brightness = 0;

	public FilterableImageView(Context context) {
		super(context);
	}

	public FilterableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getHue() {
		return hue;
	}

	public void setHue(float hue) {
		this.hue = hue;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public float getBrightness() {
		return brightness;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}
}
