/*
 * Drives the nail screen into decorate mode through GameFlow and checks the gem tools as a player
 * uses them: the category buttons and palette, adding a gem with its Decoration record in Nails,
 * moving, pinching, scaling, turning, recolouring and removing it, gems after leaving decorate,
 * and rebuilding a design. The helpers assume that the gem views and Nails' decorations share one
 * order.
 */
package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fenridex.princessnails.NailActivity.NailMode;
import com.fenridex.princessnails.actionhandlers.DecorateHandler;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Nails;
import com.fenridex.princessnails.views.ScalableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DecorateTest {
	private NailActivity activity;
	private ViewGroup gems;

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
	}

	private void toDecorate() {
		// Walks through start, skintone and Next presses up to decorate, as in play.
		activity = GameFlow.nailScreen(NailMode.NailModeDecorate);
		gems = (ViewGroup) activity.findViewById(R.id.decoratesMainLayout);
	}

	private View categoryButton(int category) {
		// Categories are counted from 1, while child indexes start at 0.
		return ((ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout)).getChildAt(category - 1);
	}

	private ScalableImageView gem(int i) {
		return (ScalableImageView) gems.getChildAt(i);
	}

	private static Decoration record(int i) {
		return Nails.getInstance().getDecorations().get(i);
	}

	private static View control(ScalableImageView gem, int id) {
		return gem.findViewById(id);
	}

	@Test
	public void enteringDecorateShowsDoneShareAndSaveAndKeepsThePaintedNails() throws Exception {
		toDecorate();

		// In decorate the Next button wears the done image; backgrounds are compared by the
		// drawable resource they were made from.
		assertEquals(GameFlow.drawable("done_btn"), GameFlow.background(activity.findViewById(R.id.next_btn)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.share_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
		assertNotNull(Nails.getInstance().getNailColor());
		// The same pixel of the painting and of the saved nail colour must match, so entering
		// decorate keeps the polish.
		assertEquals(Nails.getInstance().getPaintingView().getBitmap().getPixel(160, 200),
				Nails.getInstance().getNailColor().getPixel(160, 200));
	}

	@Test
	public void categoryButtonsOpenSwitchAndCloseTheirPaletteAndAGemIsAddedAndRecorded() throws Exception {
		toDecorate();
		// The palette is a static field of DecorateHandler, read by reflection with no instance.
		View palette = (View) GameFlow.get(null, DecorateHandler.class, "decoratePaletteScrollView");
		ImageView paletteImage = (ImageView) palette.findViewById(R.id.decoratePaletteImageView);
		assertEquals(10, ((ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout)).getChildCount());

		categoryButton(2).performClick();
		assertEquals(View.VISIBLE, palette.getVisibility());
		assertEquals(GameFlow.drawable("gems02_unlock"), shadowOf(paletteImage.getDrawable()).getCreatedFromResId());
		categoryButton(10).performClick();
		assertEquals(GameFlow.drawable("gems10_unlock"), shadowOf(paletteImage.getDrawable()).getCreatedFromResId());
		// Clicking the open category again hides the palette and takes it out of the layout, not
		// just out of sight.
		categoryButton(10).performClick();
		assertEquals(View.GONE, palette.getVisibility());
		assertNull(palette.getParent());

		// Gem 17 sits in row (17 - 1) / 4 = 4 and column (17 - 1) % 4 = 0 of category 10's
		// palette.
		GameFlow.addGem(activity, 10, 17);
		assertNull(palette.getParent());
		assertEquals(1, gems.getChildCount());
		assertEquals(GameFlow.drawable("gems10_17"), gem(0).getImageResourceId());
		assertTrue(shadowOf(GameFlow.soundPool()).wasResourcePlayed(R.raw.gemsaudio));
		Decoration decoration = record(0);
		assertEquals(GameFlow.drawable("gems10_17"), decoration.getImageId());
		// The record's centre fields hold the same values as the view's x and y.
		assertEquals(gem(0).getX(), decoration.getCenterX(), 0);
		assertEquals(gem(0).getY(), decoration.getCenterY(), 0);
		// A new gem starts at 200 by 200, unturned, with its colour slider at the middle value 50.
		assertEquals(200, decoration.getDecorationWidth());
		assertEquals(200, decoration.getDecorationHeight());
		assertEquals(0, decoration.getRotation(), 0);
		assertEquals(50, decoration.getColorBalanceProgress());
	}

	@Test
	@Config(qualifiers = "large")
	public void theTabletsHouseAdButtonOpensTheStore() throws Exception {
		toDecorate();
		assertEquals(11, ((ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout)).getChildCount());

		categoryButton(11).performClick();

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		// Opening the store while a palette is open must leave that palette showing category 4.
		categoryButton(4).performClick();
		categoryButton(11).performClick();
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		ImageView paletteImage = (ImageView) activity.findViewById(R.id.decoratePaletteImageView);
		assertEquals(GameFlow.drawable("gems04_unlock"), shadowOf(paletteImage.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Each event is followed by 20 ms of looper time, so posted work runs before the next event or
	 * assertion.
	 */
	private static void touch(View view, int action, float x, float y) {
		GameFlow.touch(view, action, x, y);
		GameFlow.idle(20);
	}

	/**
	 * Sends one move with two pointers on y = 100, the second gap pixels right of the first, so
	 * gap is the spread between the fingers.
	 */
	private static void twoFingers(View view, float gap) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * gap;
			coords[i].y = 100;
		}
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		GameFlow.idle(20);
	}

	@Test
	public void aGemIsShownMovedResizedTurnedRecolouredAndRemovedWithItsRecord() throws Exception {
		toDecorate();
		GameFlow.addGem(activity, 1, 1);
		ScalableImageView gem = gem(0);
		float x = gem.getX();
		float y = gem.getY();

		touch(gem, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(View.VISIBLE, control(gem, R.id.rotate_control_button).getVisibility());
		// Eight moves of 5 px right and 2 px down add up to 40 and 16, the distance the gem is
		// expected to travel.
		for (int i = 1; i <= 8; i++) {
			touch(gem, MotionEvent.ACTION_MOVE, 100 + i * 5, 100 + i * 2);
		}
		touch(gem, MotionEvent.ACTION_UP, 140, 116);
		assertEquals(x + 40, gem.getX(), 0);
		assertEquals(y + 16, gem.getY(), 0);
		assertEquals(gem.getX(), record(0).getCenterX(), 0);
		assertEquals(gem.getY(), record(0).getCenterY(), 0);

		touch(gem, MotionEvent.ACTION_DOWN, 100, 100);
		// Spreading from 100 to 400 is fourfold, yet the width is expected to end at 300 rather
		// than 800.
		twoFingers(gem, 100);
		twoFingers(gem, 150);
		twoFingers(gem, 400);
		touch(gem, MotionEvent.ACTION_UP, 100, 100);
		assertEquals(300, gem.getWidth());
		assertEquals(300, record(0).getDecorationWidth());

		View scale = control(gem, R.id.scale_control_button);
		float centerX = gem.getX() + gem.getPivotX();
		float centerY = gem.getY() + gem.getPivotY();
		// Dragging the scale handle from 100 px right of the centre to 2 px shrinks the gem, whose
		// width is expected to stay between 100 and 300.
		touch(scale, MotionEvent.ACTION_DOWN, centerX + 100, centerY);
		touch(scale, MotionEvent.ACTION_MOVE, centerX + 40, centerY);
		touch(scale, MotionEvent.ACTION_MOVE, centerX + 2, centerY);
		touch(scale, MotionEvent.ACTION_UP, centerX + 2, centerY);
		assertTrue(gem.getWidth() >= 100 && gem.getWidth() < 300);
		assertEquals(gem.getWidth(), record(0).getDecorationWidth());

		View rotate = control(gem, R.id.rotate_control_button);
		centerX = gem.getX() + gem.getPivotX();
		centerY = gem.getY() + gem.getPivotY();
		// Moving from 50 px right of the centre to 50 px below it is a quarter turn; with y
		// growing downward that is +90 degrees.
		touch(rotate, MotionEvent.ACTION_DOWN, centerX + 50, centerY);
		touch(rotate, MotionEvent.ACTION_MOVE, centerX, centerY + 50);
		touch(rotate, MotionEvent.ACTION_UP, centerX, centerY + 50);
		assertEquals(90, gem.getRotation(), 0.01);
		assertEquals(90, record(0).getRotation(), 0.01);

		View colour = control(gem, R.id.color_control_button);
		// The colour button toggles a slider with the id seekbar inside the gems layout; the
		// slider opens at the stored 50.
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		SeekBar slider = (SeekBar) gems.findViewById(R.id.seekbar);
		assertEquals(50, slider.getProgress());
		slider.setProgress(80);
		// The expected hue matches (80 - 50) × 3.6 = 108 degrees.
		assertEquals(108, gem.getImageView().getHue(), 0.01);
		assertNotNull(gem.getImageView().getColorFilter());
		// Closing the slider writes its progress into the record.
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		assertNull(gems.findViewById(R.id.seekbar));
		assertEquals(80, record(0).getColorBalanceProgress());
		// Reopening, setting 10, closing and reopening shows that the slider starts from the saved
		// 10, not from 50.
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		((SeekBar) gems.findViewById(R.id.seekbar)).setProgress(10);
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(10, ((SeekBar) gems.findViewById(R.id.seekbar)).getProgress());
		touch(colour, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(10, record(0).getColorBalanceProgress());

		// The close control removes both the view and its record.
		touch(control(gem, R.id.close_control_button), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(0, gems.getChildCount());
		assertTrue(Nails.getInstance().getDecorations().isEmpty());

		// Add two, remove the first, then add one more: the new id must differ from the
		// survivor's, and record 1 must carry it.
		GameFlow.addGem(activity, 1, 2);
		GameFlow.addGem(activity, 1, 3);
		touch(control(gem(0), R.id.close_control_button), MotionEvent.ACTION_DOWN, 1, 1);
		GameFlow.addGem(activity, 1, 4);
		assertNotEquals(gem(0).getId(), gem(1).getId());
		assertEquals(gem(1).getId(), record(1).getId());
	}

	@Test
	public void leavingDecorateHidesTheControlsAndGemsStayStillOutsideIt() throws Exception {
		toDecorate();
		GameFlow.addGem(activity, 1, 1);
		ScalableImageView gem = gem(0);
		touch(gem, MotionEvent.ACTION_DOWN, 100, 100);
		touch(control(gem, R.id.color_control_button), MotionEvent.ACTION_DOWN, 1, 1);
		assertNotNull(gems.findViewById(R.id.seekbar));

		// Next leaves decorate mode, which must hide the handles and remove an open slider.
		activity.findViewById(R.id.next_btn).performClick();
		assertEquals(View.GONE, control(gem, R.id.rotate_control_button).getVisibility());
		assertNull(gems.findViewById(R.id.seekbar));

		// Outside decorate, a drag neither moves the gem nor brings its controls back.
		float x = gem.getX();
		touch(gem, MotionEvent.ACTION_DOWN, 100, 100);
		touch(gem, MotionEvent.ACTION_MOVE, 150, 100);
		touch(gem, MotionEvent.ACTION_MOVE, 200, 100);
		assertEquals(x, gem.getX(), 0);
		assertEquals(View.GONE, control(gem, R.id.rotate_control_button).getVisibility());
	}

	@Test
	public void aDesignsGemsArePutBackAsTheyWere() throws Exception {
		toDecorate();
		GameFlow.addGem(activity, 3, 2);
		Decoration decoration = record(0);
		// The record is changed directly so the test can see whether reloading reads these values.
		decoration.setCenterX(40);
		decoration.setCenterY(60);
		decoration.setDecorationWidth(150);
		decoration.setDecorationHeight(150);
		decoration.setRotation(30);
		decoration.setColorBalanceProgress(10);

		// Opening the design list and coming back cancelled, followed by 200 ms of looper time, is
		// expected to rebuild the gems from the records.
		activity.findViewById(R.id.ibtnStartListActivity).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		GameFlow.idle(200);

		ScalableImageView gem = gem(0);
		assertEquals(GameFlow.drawable("gems03_02"), gem.getImageResourceId());
		assertEquals(40, gem.getX(), 0);
		assertEquals(60, gem.getY(), 0);
		assertEquals(150, gem.getWidth());
		assertEquals(30, gem.getRotation(), 0);
		assertEquals(10, gem.getHueProgress());
		assertEquals(View.GONE, control(gem, R.id.rotate_control_button).getVisibility());
	}
}
