/*
 * Robolectric tests of the nail screen's paint mode, driven by the clicks and drags a user would
 * make through the GameFlow helpers. Each test starts from a reset game on a fresh paint screen.
 * Results are checked in three places: the pixels of the PaintingView bitmap, the brush Paint and
 * active colour held by the Nails singleton, and the sparkle views in the glitter layout. A colour
 * is always chosen with two clicks, first a palette button and then a cell of a four-wide colour
 * grid.
 */
package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenridex.princessnails.NailActivity.NailMode;
import com.fenridex.princessnails.actionhandlers.PaintHandler;
import com.fenridex.princessnails.models.Nails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
	private NailActivity activity;
	private PaintingView painting;
	private ViewGroup glitter;

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
		activity = GameFlow.nailScreen(NailMode.NailModePaint);
		painting = Nails.getInstance().getPaintingView();
		glitter = (ViewGroup) activity.findViewById(R.id.glitterMainLayout);
	}

	/**
	 * Looks up a colour resource id by name at run time, so names such as palette4_24 can be built
	 * from numbers; an unknown name gives 0, which fails the equality asserts.
	 */
	private int color(String name) {
		return activity.getResources().getIdentifier(name, "color", activity.getPackageName());
	}

	/**
	 * Palette numbers are 1-based, as on screen: palette 1 is child 0 of the top scroll row.
	 */
	private View paletteButton(int palette) {
		return ((ViewGroup) activity.findViewById(R.id.polishTopScrollViewLayout)).getChildAt(palette - 1);
	}

	/**
	 * Colours are 1-based and laid out four to a row, so colour 24 is row 23 / 4 = 5, cell 23 % 4
	 * = 3, and colour 7 is row 1, cell 2.
	 */
	private void chooseColour(int palette, int colour) {
		paletteButton(palette).performClick();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.polishPaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt((colour - 1) / 4)).getChildAt((colour - 1) % 4).performClick();
	}

	/**
	 * Compares a colour one byte at a time, from blue at shift 0 up to alpha at shift 24, and lets
	 * each channel differ by up to 6 so rounding in blending does not fail a test. For example,
	 * 0x9b against 0x9f passes and 0x9b against 0xa2 fails.
	 */
	private static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 6);
		}
	}

	@Test
	public void enteringPaintGivesTheBaseColourOnceAndTheDefaultBrush() throws Exception {
		assertColour(0xa1ff9ba1, painting.getBitmap().getPixel(160, 200));
		assertEquals(color("palette1_1"), Nails.getInstance().getActiveColorId());
		assertTrue(Nails.getInstance().isColorIsGlitter());
		assertEquals(activity.getResources().getColor(color("palette1_1")), painting.getPaint().getColor());
		// The default brush width is 20% of the 320-pixel display width, halved: 320 * 0.2 / 2 =
		// 32.
		assertEquals(320 * 0.2f / 2, painting.getPaint().getStrokeWidth(), 0.01);

		chooseColour(6, 3);
		GameFlow.drag(painting, 60, 20, 60, 20, 200, 20);
		// Leaving paint mode and coming back must not lay the base colour again. The stroke along
		// y = 20, which crosses x 130, is still there afterwards at full alpha.
		activity.findViewById(R.id.back_btn).performClick();
		activity.findViewById(R.id.next_btn).performClick();
		assertColour(0xff000000 | activity.getResources().getColor(color("palette2_3")), painting.getBitmap().getPixel(130, 20));
	}

	@Test
	public void paletteButtonsOpenSwitchAndCloseTheirPaletteAndAColourSetsTheBrush() throws Exception {
		// The palette view is a static field of PaintHandler, read by reflection with a null
		// target. It is checked both for visibility and for whether it is attached to a parent.
		View palette = (View) GameFlow.get(null, PaintHandler.class, "polishPaletteScrollView");
		ImageView paletteImage = (ImageView) palette.findViewById(R.id.polishPaletteImageView);

		paletteButton(2).performClick();
		assertEquals(View.VISIBLE, palette.getVisibility());
		assertNotNull(palette.getParent());
		assertEquals(GameFlow.drawable("palette02"), shadowOf(paletteImage.getDrawable()).getCreatedFromResId());
		paletteButton(3).performClick();
		assertEquals(GameFlow.drawable("palette03"), shadowOf(paletteImage.getDrawable()).getCreatedFromResId());
		// Clicking the open palette's own button again closes it and also removes it from the view
		// tree.
		paletteButton(3).performClick();
		assertEquals(View.GONE, palette.getVisibility());
		assertNull(palette.getParent());

		chooseColour(4, 24);
		assertEquals(color("palette4_24"), Nails.getInstance().getActiveColorId());
		assertTrue(Nails.getInstance().isColorIsGlitter());
		assertEquals(activity.getResources().getColor(color("palette4_24")), painting.getPaint().getColor());
		assertNull(palette.getParent());
		assertTrue(shadowOf(GameFlow.soundPool()).wasResourcePlayed(R.raw.nailpolishaudio));

		// Palettes 5 to 8 reuse the colour resources of palettes 1 to 4 as plain colours: palette
		// 8 colour 7 gives palette4_7 with glitter off.
		chooseColour(8, 7);
		assertEquals(color("palette4_7"), Nails.getInstance().getActiveColorId());
		assertFalse(Nails.getInstance().isColorIsGlitter());
	}

	@Test
	public void penSizeButtonsSetTheBrushWidthAndCloseTheFrame() throws Exception {
		View closed = activity.findViewById(R.id.penFrameClosedView);
		View open = activity.findViewById(R.id.penFrameOpenView);

		activity.findViewById(R.id.chosenSizeButton).performClick();
		assertEquals(View.VISIBLE, open.getVisibility());
		assertEquals(View.GONE, closed.getVisibility());

		activity.findViewById(R.id.size3).performClick();
		assertEquals(3, Nails.getInstance().getActiveBrushSize());
		// Each size step takes 0.032 off the 0.2 fraction before halving, so size 3 gives 320 *
		// (0.2 - 0.096) / 2 = 16.64.
		assertEquals(320 * (0.2f - 0.032f * 3) / 2, painting.getPaint().getStrokeWidth(), 0.01);
		// The chosen-size button shows the image numbered one above the size, so size 3 shows
		// pen_size04.
		assertEquals(GameFlow.drawable("pen_size04"), GameFlow.background(activity.findViewById(R.id.chosenSizeButton)));
		assertEquals(View.GONE, open.getVisibility());
		assertEquals(View.VISIBLE, closed.getVisibility());
	}

	@Test
	public void aGlitterColourPaintsWithSparklesThatTwinkleAndAreKeptWhenTheFingerLifts() throws Exception {
		chooseColour(1, 5);
		int brush = activity.getResources().getColor(color("palette1_5"));
		GameFlow.drag(painting, 90, 80, 90, 80, 110, 110, 130, 140, 150, 170, 170, 200, 180, 230, 180, 260, 150, 280);

		assertColour(0xff000000 | brush, painting.getBitmap().getPixel(130, 140));
		assertTrue(glitter.getChildCount() > 0);
		// Sparkle views and the model's glitter list are kept in step: they have the same count,
		// and the view at index i wraps the list entry at index i.
		assertEquals(glitter.getChildCount(), Nails.getInstance().getGlitter().size());
		for (int i = 0; i < glitter.getChildCount(); i++) {
			GlitterParticle sparkle = (GlitterParticle) glitter.getChildAt(i);
			assertSame(sparkle.getGlitterObject(), Nails.getInstance().getGlitter().get(i));
			// A sparkle is placed by its image's corner: its middle is in the nails' area.
			float middle = sparkle.getCenterX() + sparkle.getDrawable().getIntrinsicWidth() / 2;
			assertTrue(middle > 70 && middle < 190);
			// A view has an animation exactly when its glitter object is marked animating, so the
			// twinkle state is held in the model.
			assertEquals(sparkle.getGlitterObject().isAnimating(), sparkle.getAnimation() != null);
		}
	}

	@Test
	public void sparklesStayInsideTheNailsAndFewAroundOnePoint() throws Exception {
		activity.findViewById(R.id.size5).performClick();
		float[] outside = new float[80];
		for (int i = 0; i < outside.length; i += 2) {
			// i is always even, so i % 4 is 0 or 2 and x alternates between 20 and 40 at y 400.
			// These forty points are outside the nails and must add no sparkles.
			outside[i] = 20 + i % 4 * 10;
			outside[i + 1] = 400;
		}
		GameFlow.drag(painting, outside);
		assertEquals(0, glitter.getChildCount());

		float[] onePoint = new float[400];
		for (int i = 0; i < onePoint.length; i += 2) {
			// 200 points jitter between x 120 and 122 and y 150 and 152. Rubbing one place this
			// many times may add sparkles, but at most four.
			onePoint[i] = 120 + i % 4;
			onePoint[i + 1] = 150 + i % 4;
		}
		GameFlow.drag(painting, onePoint);
		assertTrue(glitter.getChildCount() > 0);
		assertTrue(glitter.getChildCount() <= 4);
	}

	@Test
	public void aGlossColourPaintsWithoutSparkles() throws Exception {
		chooseColour(5, 1);
		GameFlow.drag(painting, 90, 80, 90, 80, 110, 110, 130, 140, 150, 170, 170, 200, 180, 230, 180, 260);

		assertColour(0xff000000 | activity.getResources().getColor(color("palette1_1")), painting.getBitmap().getPixel(130, 140));
		assertEquals(0, glitter.getChildCount());
	}

	@Test
	public void thePaintingAndItsGlitterStayWhenGoingOnToDryAndBack() throws Exception {
		chooseColour(3, 9);
		GameFlow.drag(painting, 90, 80, 90, 80, 110, 110, 130, 140, 150, 170, 170, 200, 180, 230, 180, 260);
		int pixel = painting.getBitmap().getPixel(130, 140);
		int sparkles = glitter.getChildCount();

		// The mode order is Buff, Paint, Dry: next from paint reaches Dry and two backs reach
		// Buff, so the painting is left and re-entered from both sides.
		activity.findViewById(R.id.next_btn).performClick();
		assertEquals(NailMode.NailModeDry, activity.nailMode);
		activity.findViewById(R.id.back_btn).performClick();
		activity.findViewById(R.id.back_btn).performClick();
		assertEquals(NailMode.NailModeBuff, activity.nailMode);
		activity.findViewById(R.id.next_btn).performClick();

		assertEquals(pixel, painting.getBitmap().getPixel(130, 140));
		assertEquals(sparkles, glitter.getChildCount());
		assertEquals(sparkles, Nails.getInstance().getGlitter().size());
	}
}
