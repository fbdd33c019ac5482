/*
 * Walks a view tree depth first and calls hideControls on each ScalableImageView it finds; a
 * ScalableImageView's own children are not searched.
 */
package com.fenridex.princessnails.utils;

import android.view.View;
import android.view.ViewGroup;

import com.fenridex.princessnails.views.ScalableImageView;

public class ViewUtils {

	/**
	 * Hides the controls of every ScalableImageView under the group, however deep.
	 */
	public static void hideGemControls(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ScalableImageView) {
				((ScalableImageView) child).hideControls();
			} else if (child instanceof ViewGroup) {
				// Recursion goes as deep as the groups nest.
				hideGemControls((ViewGroup) child);
			}
		}
	}
}
