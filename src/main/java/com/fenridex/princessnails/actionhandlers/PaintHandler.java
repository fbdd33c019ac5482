/*
 * Builds and runs the nail-polish picker: eight numbered palette buttons show, swap or hide one
 * shared palette scroll view, and a 6 by 4 grid of color buttons on that palette sets the active
 * color in the Nails singleton. All state is static, so initPaintTools must run before any click
 * handler, setBrush or getResourceId call. setBrush applies the active color, a stroke width
 * derived from brush size and display width, and the matching size icon. penSizeChanged maps a
 * size button to a brush index and then reapplies the brush.
 */
package com.fenridex.princessnails.actionhandlers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenridex.princessnails.Constants;
import com.fenridex.princessnails.PaintingView;
import com.fenridex.princessnails.R;
import com.fenridex.princessnails.Sounds;
import com.fenridex.princessnails.models.Nails;

public class PaintHandler {

	private static Context context;
	private static ImageButton sizeButton;

	/**
	 * Id (1 to 8) of the palette button whose palette is showing, or -1 when the palette view is
	 * detached and hidden.
	 */
	private static int displayingPalette = -1;
	private static LinearLayout mainLayout;
	private static ScrollView polishPaletteScrollView;
	private static ImageView polishPaletteImageView;
	private static LinearLayout polishTopScrollViewLayout;

	/**
	 * Holds 24 slots, one per color button, indexed by the button id minus one.
	 */
	private static ImageButton colorButtons[];

	/**
	 * The dimmed palette button; its alpha is set back to 255 when another palette is chosen or a
	 * color is picked.
	 */
	private static View activeChoosePaletteButton;

	public static void initPaintTools(Context c,
			LinearLayout scrollsMainLayout, ScrollView paletteScrollView,
			ImageView paletteImageView,
			LinearLayout topScrollViewLayout, LinearLayout buttonsLayout, ImageButton chosenSizeButton) {
		context = c;
		polishPaletteScrollView = paletteScrollView;
		polishPaletteImageView = paletteImageView;
		polishTopScrollViewLayout = topScrollViewLayout;
		sizeButton =chosenSizeButton;
		mainLayout = scrollsMainLayout;
		colorButtons = new ImageButton[24];
		/**
		 * Creates layout of the upper horizontal scroll view with
		 * numbered palette buttons
		 */
		createPolishTopScrollView();

		/**
		 * Creates layout of the palette scroll view with colored clickable
		 * buttons
		 */
		createPolishPaletteScrollView(buttonsLayout);

		((ViewGroup) (polishPaletteScrollView.getParent()))
				.removeView(polishPaletteScrollView);
		// The palette view starts detached and hidden; the first palette button click adds it to
		// mainLayout again.
		polishPaletteScrollView.setVisibility(View.GONE);
	}

	/**
	 * Creates layout of the upper horizontal scroll view with numbered
	 * palette buttons
	 */
	private static void createPolishTopScrollView() {
		ImageButton button;

		for (int i = 1; i <= 8; i++) {
			// The drawable name comes from i, e.g. i = 3 gives "palette03_btn"; the button id is
			// set to i so the click handler can rebuild the palette name from it.
			int btnId = getResourceId("palette0" + i + "_btn", "drawable");
			button = new ImageButton(context);
			button.setBackgroundResource(btnId);
			button.setId(i);
			button.setOnClickListener(new View.OnClickListener() {

				// Three cases: clicking the open palette's button closes it, clicking another
				// button while one is open only swaps the image, and clicking with none open
				// attaches the view.
				@Override
				public void onClick(View v) {
					// Closing the palette that is currently shown
					if (displayingPalette == v.getId()) {
						((ViewGroup) (polishPaletteScrollView.getParent()))
								.removeView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.GONE);
						displayingPalette = -1;
						v.getBackground().setAlpha(255);
						v.invalidate();
					}
					// Switching to another palette while one is shown
					else if (displayingPalette != -1) {
						displayingPalette = v.getId();
						v.getBackground().setAlpha(150);

						int bgrId = getResourceId("palette0" + v.getId(),
								"drawable");

						polishPaletteImageView.setImageResource(bgrId);
						// The previous button is restored before the reference moves to v, so only
						// one palette button stays dimmed.
						activeChoosePaletteButton.getBackground().setAlpha(255);
						activeChoosePaletteButton = v;
						v.invalidate();
					}
					// Add palette when no one of them are shown
					else if (displayingPalette == -1) {
						activeChoosePaletteButton = v;
						displayingPalette = v.getId();
						v.getBackground().setAlpha(150);

						int bgrId = getResourceId("palette0" + v.getId(),
								"drawable");

						polishPaletteImageView.setImageResource(bgrId);
						// Adding is done only when displayingPalette is -1, because Android throws
						// if a view that already has a parent is added again.
						mainLayout.addView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.VISIBLE);
						v.invalidate();
					}
				}
			});
			polishTopScrollViewLayout.addView(button);
		}

	}

	/**
	 * Creates layout of the palette scroll view with colored clickable buttons
	 * 
	 * @param buttonsLayout
	 *            Layout that receives the rows of color buttons
	 */
	private static void createPolishPaletteScrollView(
			LinearLayout buttonsLayout) {
		LinearLayout rowLayout;
		ImageButton button;

		BitmapDrawable palette = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.palette01);
		int paletteHeight = palette.getBitmap().getHeight();
		int paletteWidth = palette.getBitmap().getWidth();

		BitmapDrawable lockBtn = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.lock);

		int colorButtonHeight = lockBtn.getBitmap().getHeight();
		int colorButtonWidth = lockBtn.getBitmap().getWidth();

		// Each margin is one grid cell minus one button, measured from palette01 and the lock
		// icon; e.g. a 400-px wide palette and 60-px icon give 400 / 4 - 60 = 40.
		int LeftMargin = paletteWidth / 4 - colorButtonWidth;
		int topMargin = paletteHeight / 6 - colorButtonHeight;
		for (int i = 0; i < 6; i++) {
			rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				button = new ImageButton(context);
				// Ids run 1 to 24 row by row; e.g. row i = 1, column j = 2 gives 2 + 1 + 4 = 7.
				button.setId(j + 1 + i * 4);
				button.setBackgroundColor(Color.TRANSPARENT);
				colorButtons[button.getId() - 1] = button;
				int btnId = getResourceId("unlock", "drawable");
				button.setBackgroundResource(btnId);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int colorPalette = displayingPalette;
						// Palettes 1 to 4 set glitter; 5 to 8 are shifted down by four, so palette
						// 6 and button 7 give "palette2_7" with glitter false.
						Nails.getInstance().setColorIsGlitter(
								displayingPalette <= 4);
						// Define appropriate index for gloss palettes
						if (colorPalette > 4)
							colorPalette -= 4;

						String colorName = "palette" + colorPalette + "_"
								+ v.getId();

						Nails.getInstance()
								.setActiveColorId(
										getResourceId(colorName, "color"));
						setBrush();

						// When playSound returns false the sound set is initialized; the choose
						// sound is not replayed afterwards.
						if (!Sounds
								.getInstance()
								.playSound(
										Sounds.getInstance().SOUND_CHOOSE_POLISH,
										context))
							Sounds.getInstance().initSounds(context);

						((ViewGroup) (polishPaletteScrollView.getParent()))
								.removeView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.GONE);
						displayingPalette = -1;
						activeChoosePaletteButton.getBackground().setAlpha(255);
					}
				});
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(LeftMargin, topMargin, 0, 0);
				rowLayout.addView(button, layoutParams);
			}

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonsLayout.addView(rowLayout, rowParams);
		}
	}

	public static void setBrush() {
		// An id of 0 means no color is set yet, so the first glitter color palette1_1 is used.
		if (Nails.getInstance().getActiveColorId() == 0) {
			Nails.getInstance().setActiveColorId(
					getResourceId("palette1_1", "color"));
			Nails.getInstance().setColorIsGlitter(true);
		}

		PaintingView pv = Nails.getInstance().getPaintingView();
		pv.getPaint().setColor(
				context.getResources().getColor(
						Nails.getInstance().getActiveColorId()));
		Nails.getInstance().setPaintingView(pv);

		// Width shrinks as the brush index grows and is halved before use; e.g. on a 1000-px
		// display at size 2 the phone formula gives 1000 * 0.136 = 136, then 68, and the tablet
		// formula gives 96, then 48.
		float width = (float) (Constants.kDisplayWidth * (0.2 - 0.032 * Nails
				.getInstance().getActiveBrushSize()));
		if (Constants.kIsTabletLayout) {
			width = (float) (Constants.kDisplayWidth * (0.15 - 0.027 * Nails
				.getInstance().getActiveBrushSize()));
		}
		width = width / 2;
		pv.setPaintStrokeWidth(width);
		pv.getPaint().setMaskFilter(
				Nails.getInstance().getPaintingView().getmBlur());

		// Icons are numbered from one, so brush index 2 selects "pen_size03".
		int imgId = getResourceId("pen_size0"
				+ (Nails.getInstance().getActiveBrushSize() + 1), "drawable");
		sizeButton.setBackgroundResource(imgId);

	}

	/**
	 * Looks up a resource by name in the app's own package; getIdentifier returns 0 when no
	 * resource matches.
	 */
	public static int getResourceId(String name, String resourceType) {
		return context.getResources().getIdentifier(name, resourceType,
				context.getPackageName());
	}

	/**
	 * If brush-size was changed from palette
	 * @param v brush-size button
	 */
	public static void penSizeChanged(View v) {
		int brushSize = 0;
		switch (v.getId()) {
		case R.id.size0:
			brushSize = 0;
			break;
		case R.id.size1:
			brushSize = 1;
			break;
		case R.id.size2:
			brushSize = 2;
			break;
		case R.id.size3:
			brushSize = 3;
			break;
		case R.id.size4:
			brushSize = 4;
			break;
		case R.id.size5:
			brushSize = 5;
			break;
		// An unknown id keeps the default index 0, the widest brush.
		default:
		};

		Nails.getInstance().setActiveBrushSize(brushSize);
		setBrush();
	}
}
