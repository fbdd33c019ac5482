/*
 * Plays through the nail screen's modes with GameFlow and checks each tool: clipping and growing
 * the nails, buffing the shine, drying with its sound and interstitial, cleaning off polish, gems
 * and glitter, and moving with Next and Back, including the analytics hits and what finishing a
 * design resets.
 */
package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.fenridex.princessnails.NailActivity.NailMode;
import com.fenridex.princessnails.actionhandlers.DryHandler;
import com.fenridex.princessnails.models.Nails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NailScreenTest {

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
	}

	/**
	 * A press and lift at (1, 1), then 10 ms of looper time for posted work.
	 */
	private static void tap(View view) {
		GameFlow.touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		GameFlow.touch(view, MotionEvent.ACTION_UP, 1, 1);
		GameFlow.idle(10);
	}

	@Test
	public void clipShortensTheNailsToFiveThenGrowBringsThemBack() throws Exception {
		NailActivity activity = GameFlow.nailScreen();
		View clip = activity.findViewById(R.id.clipImageButton);
		View grow = activity.findViewById(R.id.growButton);

		// Each clip adds one to the length, and the mask and button images are named from it:
		// mask01 to mask05 and clipbtn01_off to clipbtn05_off.
		for (int length = 1; length <= 5; length++) {
			tap(clip);
			assertEquals(length, Nails.getInstance().getNailLength());
			assertEquals(GameFlow.drawable("mask0" + length), GameFlow.background(activity.findViewById(R.id.backgroundImageView)));
			assertEquals(GameFlow.drawable("clipbtn0" + length + "_off"), GameFlow.background(clip));
		}
		assertTrue(((ViewGroup) activity.findViewById(R.id.bitsMainLayout)).getChildCount() > 0);
		assertTrue(shadowOf(GameFlow.soundPool()).wasResourcePlayed(R.raw.nailclippersound));
		// At length 5 the clip button is hidden and grow takes its place.
		assertEquals(View.INVISIBLE, clip.getVisibility());
		assertEquals(View.VISIBLE, grow.getVisibility());

		// Grow plays its sound and returns the length to 0 and the mask to mask00.
		tap(grow);
		assertTrue(shadowOf(GameFlow.soundPool()).wasResourcePlayed(R.raw.growthaudio));
		assertEquals(0, Nails.getInstance().getNailLength());
		assertEquals(GameFlow.drawable("mask00"), GameFlow.background(activity.findViewById(R.id.backgroundImageView)));
		assertEquals(View.VISIBLE, clip.getVisibility());
		assertEquals(View.INVISIBLE, grow.getVisibility());
	}

	@Test
	public void buffRaisesTheShineToAtMost254AndTheToolStaysWhereItWasLeft() throws Exception {
		NailActivity activity = GameFlow.nailScreen(NailMode.NailModeBuff);
		View buff = activity.findViewById(R.id.buffImgView);
		View shine = activity.findViewById(R.id.shineImageView);

		// Three downward moves of 10 px at x = 260 are expected to raise the shine to 6, with the
		// shine image's alpha following it.
		GameFlow.drag(buff, 260, 120, 260, 130, 260, 140, 260, 150);
		assertEquals(6f, Nails.getInstance().getNailShine(), 0);
		assertEquals(6, shine.getBackground().getAlpha());
		int top = ((RelativeLayout.LayoutParams) buff.getLayoutParams()).topMargin;
		assertEquals(130, top);

		// From 252, two more moves would pass 254, where the shine is expected to stop.
		Nails.getInstance().setNailShine(252);
		GameFlow.drag(buff, 260, 150, 260, 160, 260, 170);
		assertEquals(254f, Nails.getInstance().getNailShine(), 0);
		assertEquals(254, shine.getBackground().getAlpha());

		// After Next and Back, the buff tool keeps the margin from the second drag, whose last y
		// was 170.
		activity.findViewById(R.id.next_btn).performClick();
		activity.findViewById(R.id.back_btn).performClick();
		buff = activity.findViewById(R.id.buffImgView);
		assertEquals(150, ((RelativeLayout.LayoutParams) buff.getLayoutParams()).topMargin);
	}

	@Test
	public void dryingShowsNextWhenTheNailsAreDryAndAsksForTheInterstitialFromTheSecondOn() throws Exception {
		NailActivity activity = GameFlow.nailScreen(NailMode.NailModeDry);
		View next = activity.findViewById(R.id.next_btn);
		View dryer = activity.findViewById(R.id.nailDryerImageView);
		assertEquals(View.GONE, next.getVisibility());

		View timer = activity.findViewById(R.id.nailDryerTimer);
		timer.performClick();
		// The dryer's player is a static field of DryHandler, read without an instance.
		MediaPlayer sound = (MediaPlayer) GameFlow.get(null, DryHandler.class, "dryNailPlayer");
		assertTrue(DryHandler.nailsAreDrying());
		assertTrue(timer.getAnimation() instanceof RotateAnimation);
		assertNull(GameFlow.get(activity, "interstitial"));
		// Two queued tasks are run singly so the dryer is seen switched on mid-drying.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(DryHandler.nailsAreDrying());
		assertEquals(GameFlow.drawable("nail_dryer_on"), GameFlow.background(dryer));

		// 4000 ms of looper time is expected to be enough for drying to finish, stop the sound and
		// show Next.
		GameFlow.idle(4000);
		assertFalse(DryHandler.nailsAreDrying());
		assertTrue(Nails.getInstance().getDryed());
		assertEquals(GameFlow.drawable("nail_dryer_off"), GameFlow.background(dryer));
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

		// A second drying is the first to create the interstitial.
		activity.findViewById(R.id.nailDryerTimer).performClick();
		assertNotNull(GameFlow.get(activity, "interstitial"));
	}

	@Test
	public void cleanErasesPolishBlowsGemsOffAndTakesGlitterAway() throws Exception {
		NailActivity activity = GameFlow.nailScreen(NailMode.NailModePaint);
		PaintingView painting = Nails.getInstance().getPaintingView();
		GameFlow.paintLine(activity);
		ViewGroup glitter = (ViewGroup) activity.findViewById(R.id.glitterMainLayout);
		assertTrue(glitter.getChildCount() > 0);

		GameFlow.nextTo(activity, NailMode.NailModeDecorate);
		GameFlow.addGem(activity, 1, 1);
		GameFlow.nextTo(activity, NailMode.NailModeClean);
		View cotton = activity.findViewById(R.id.cottonImgView);
		// 22 points: a start at (250, 320), then x = 150 and 140 in turn on y = 215.
		float[] path = new float[44];
		path[0] = 250;
		path[1] = 320;
		for (int i = 2; i < path.length; i += 2) {
			path[i] = 140 + (i % 4) * 5;
			path[i + 1] = 215;
		}
		GameFlow.drag(cotton, path);
		// Rubbing marks the gem's record as gone and clears polish at (145, 215), while (10, 10)
		// keeps its alpha.
		assertTrue(Nails.getInstance().getDecorations().get(0).isDisappered());
		assertEquals(0, Color.alpha(painting.getBitmap().getPixel(145, 215)));
		assertTrue(Color.alpha(painting.getBitmap().getPixel(10, 10)) > 0);

		// This pass on y = 150 crosses the painted line, which is expected to clear glitter from
		// the layout and from Nails.
		GameFlow.drag(cotton, 70, 150, 70, 150, 100, 150, 130, 150, 160, 150, 190, 150);
		assertEquals(0, glitter.getChildCount());
		assertTrue(Nails.getInstance().getGlitter().isEmpty());
	}

	@Test
	public void nextAndBackMoveThroughTheModesAndTellAnalytics() throws Exception {
		NailActivity activity = GameFlow.nailScreen();
		ViewGroup tools = (ViewGroup) activity.findViewById(R.id.toolsLayout);

		activity.findViewById(R.id.next_btn).performClick();
		assertEquals(NailMode.NailModeBuff, activity.nailMode);
		assertEquals(1, tools.getChildCount());
		assertNotNull(tools.findViewById(R.id.buffImgView));
		// The hardware Back key steps back a mode, as the Back button does.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NailMode.NailModeClip, activity.nailMode);
		assertNotNull(tools.findViewById(R.id.clipImageButton));

		GameFlow.nextTo(activity, NailMode.NailModeDry);
		activity.findViewById(R.id.nailDryerTimer).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		MediaPlayer sound = (MediaPlayer) GameFlow.get(null, DryHandler.class, "dryNailPlayer");
		// Back during drying must stop it and end the dryer's player.
		activity.findViewById(R.id.back_btn).performClick();
		assertEquals(NailMode.NailModePaint, activity.nailMode);
		assertFalse(DryHandler.nailsAreDrying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

		// The application's tracker keeps its hits in a list; the last two record the Dry and
		// Paint screens in the order visited.
		Object tracker = GameFlow.get(activity.getApplication(), "tracker");
		List<Map<String, String>> hits = (List<Map<String, String>>) GameFlow.get(tracker, "hits");
		assertEquals("Mode: NailModePaint", hits.get(hits.size() - 1).get("&cd"));
		assertEquals("Mode: NailModeDry", hits.get(hits.size() - 2).get("&cd"));

		// Length 3 makes the reset on finishing visible; nextTo also marks the nails dry when it
		// passes dry mode.
		Nails.getInstance().setNailLength(3);
		GameFlow.nextTo(activity, NailMode.NailModeClean);
		// Next in clean finishes the design: the activity ends, an interstitial is made, length
		// and dryness are reset and the skintone screen opens again.
		activity.findViewById(R.id.next_btn).performClick();
		assertTrue(activity.isFinishing());
		assertNotNull(GameFlow.get(activity, "interstitial"));
		assertEquals(0, Nails.getInstance().getNailLength());
		assertFalse(Nails.getInstance().getDryed());
		assertEquals(ChooseSkintoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backInClipReturnsToTheSkintoneScreen() throws Exception {
		NailActivity activity = GameFlow.nailScreen();

		// Clip is the first mode, so Back leaves the nail screen for the skintone screen.
		activity.findViewById(R.id.back_btn).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(ChooseSkintoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
