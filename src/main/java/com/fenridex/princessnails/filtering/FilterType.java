/*
 * Lists the four image adjustments that ImageFilterUtil switches on.
 */
package com.fenridex.princessnails.filtering;

public enum FilterType {
	HUE,
	SATURATION,
	BRIGHTNESS,
	ALPHA
}
