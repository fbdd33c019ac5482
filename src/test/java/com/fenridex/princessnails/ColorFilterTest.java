/*
 * Applies ColorFilterGenerator's matrices to sample colours: zero values leave the identity, hue
 * turns and returns, and brightness and saturation hold at their limits.
 */
package com.fenridex.princessnails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;

import com.fenridex.princessnails.filtering.ColorFilterGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour rules behind the gems' hue slider. */
@RunWith(RobolectricTestRunner.class)
public class ColorFilterTest {

	/** Red, green and blue of an opaque colour (0..255 each) after the matrix. */
	private static float[] apply(ColorMatrix cm, float r, float g, float b) {
		// Rows of five: three colour weights, an alpha weight and an offset; alpha is 255 for an
		// opaque colour.
		float[] m = cm.getArray();
		float[] out = new float[3];
		for (int row = 0; row < 3; row++) {
			out[row] = m[row * 5] * r + m[row * 5 + 1] * g + m[row * 5 + 2] * b + m[row * 5 + 3] * 255 + m[row * 5 + 4];
		}
		return out;
	}

	@Test
	public void zeroChangesNothing() {
		ColorMatrix cm = new ColorMatrix();
		ColorFilterGenerator.adjustHue(cm, 0);
		ColorFilterGenerator.adjustBrightness(cm, 0);
		ColorFilterGenerator.adjustSaturation(cm, 0);

		// Each adjust method returns early on 0, so the identity stays exact and the tolerance can
		// be 0.
		assertArrayEquals(new ColorMatrix().getArray(), cm.getArray(), 0);
	}

	@Test
	public void hueTurnsTheColourAndAWholeTurnBringsItBack() {
		ColorMatrix third = new ColorMatrix();
		ColorFilterGenerator.adjustHue(third, 120);
		float[] red = apply(third, 255, 0, 0);
		assertTrue(red[1] > red[0] && red[1] > red[2]);

		ColorMatrix half = new ColorMatrix();
		ColorFilterGenerator.adjustHue(half, 180);
		// Opposite half turns cancel; 0.5 absorbs float rounding.
		ColorFilterGenerator.adjustHue(half, -180);
		assertArrayEquals(new float[] { 255, 0, 0 }, apply(half, 255, 0, 0), 0.5f);
	}

	@Test
	public void brightnessAndSaturationStayWithinTheirRange() {
		ColorMatrix brighter = new ColorMatrix();
		ColorFilterGenerator.adjustBrightness(brighter, 50);
		// The offset is 50 * 255 / 100 = 127.5, so red 100 becomes 227.5 and the zero channels
		// become 127.5.
		assertArrayEquals(new float[] { 227.5f, 127.5f, 127.5f }, apply(brighter, 100, 0, 0), 0.01f);
		ColorMatrix beyond = new ColorMatrix();
		ColorFilterGenerator.adjustBrightness(beyond, 500);
		// 500 is clamped to 100, which gives an offset of exactly 255 on black.
		assertArrayEquals(apply(beyond, 0, 0, 0), new float[] { 255, 255, 255 }, 0.01f);

		ColorMatrix grey = new ColorMatrix();
		ColorFilterGenerator.adjustSaturation(grey, -100);
		float[] red = apply(grey, 255, 0, 0);
		// -100 becomes setSaturation(0), which maps every channel to the same luminance.
		assertEquals(red[0], red[1], 0.01);
		assertEquals(red[1], red[2], 0.01);
	}
}
