/*
 * Turns seek bar moves into hue changes on a FilterableImageView. Each progress change is scaled
 * and passed to ImageFilterUtil.filterImage as a HUE value, then reported to an optional callback.
 * The image view and the callback can be swapped at any time through the setters.
 */
package com.fenridex.princessnails.filtering;

import android.widget.SeekBar;

import com.fenridex.princessnails.views.FilterableImageView;

public class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private FilterableImageView imageView;
	private OnHueValueChangedListener onHueValueChangedListener;

	public interface OnHueValueChangedListener {
		public void onHueValueChanged(float hueValue);
	}
	
	public HueSeekBarListener(FilterableImageView imageView) {
		this.imageView = imageView;
	}
	
	public void setOnHueValueChangedListener(OnHueValueChangedListener onHueValueChangedListener) {
		this.onHueValueChangedListener = onHueValueChangedListener;
	}
	
	public void setImageView(FilterableImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is divided by 100, so progress 75 gives 0.75, which filterImage maps to (0.75 -
		// 0.5) * 360 = 90.
		float hue = progress / 100f;
		ImageFilterUtil.filterImage(FilterType.HUE, imageView, hue);
		if(onHueValueChangedListener != null) {
			onHueValueChangedListener.onHueValueChanged(hue);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// do nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// do nothing
	}
}
