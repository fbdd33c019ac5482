package com.fenridex.princessnails.filtering;

import android.graphics.ColorMatrix;

/**
 * Adds hue, brightness and saturation changes to a ColorMatrix. A value of 0 changes nothing.
 */
public class ColorFilterGenerator {

	// Luminance weights of red, green and blue.
	private static final float LUM_R = 0.213f;
	private static final float LUM_G = 0.715f;
	private static final float LUM_B = 0.072f;

	/**
	 * @param value degrees, -180..180
	 */
	public static void adjustHue(ColorMatrix cm, float value) {
		value = clamp(value, 180);
		if (value == 0) {
			return;
		}
		double radians = Math.toRadians(value);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		cm.postConcat(new ColorMatrix(new float[] {
				LUM_R + cos * (1 - LUM_R) + sin * -LUM_R, LUM_G + cos * -LUM_G + sin * -LUM_G, LUM_B + cos * -LUM_B + sin * (1 - LUM_B), 0, 0,
				LUM_R + cos * -LUM_R + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B + cos * -LUM_B + sin * -0.283f, 0, 0,
				LUM_R + cos * -LUM_R + sin * -(1 - LUM_R), LUM_G + cos * -LUM_G + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * @param value -100..100, added to each colour channel as that share of 255
	 */
	public static void adjustBrightness(ColorMatrix cm, float value) {
		value = clamp(value, 100);
		if (value == 0) {
			return;
		}
		float offset = value * 255 / 100;
		cm.postConcat(new ColorMatrix(new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 }));
	}

	/**
	 * @param value -100..100: -100 is grey, 100 twice the saturation
	 */
	public static void adjustSaturation(ColorMatrix cm, float value) {
		value = clamp(value, 100);
		if (value == 0) {
			return;
		}
		ColorMatrix saturation = new ColorMatrix();
		saturation.setSaturation(1 + value / 100);
		cm.postConcat(saturation);
	}

	private static float clamp(float value, float limit) {
		return Math.min(limit, Math.max(-limit, value));
	}
}
