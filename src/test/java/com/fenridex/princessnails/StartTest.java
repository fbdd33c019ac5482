/*
 * Robolectric tests of app start-up: the splash and start screen, the skin-tone screen, and the
 * first nail screen reached from it. They check the global state set while starting, such as the
 * display size constants, the sound pool, the tracker and the default skin colour. They follow the
 * screens by clicking buttons and opening each next activity from the intent the previous one
 * started. The pixel helper renders a whole window into a bitmap, so tests can compare what
 * different screens draw.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenridex.princessnails.models.Nails;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
	}

	@Test
	public void gameStartsAndOpensTheSkintoneScreenAfterTheSplash() throws Exception {
		StartActivity start = GameFlow.open(StartActivity.class, null);

		assertTrue(start.getApplication() instanceof NailsApplication);
		assertNotNull(GameFlow.get(start.getApplication(), "tracker"));
		// Robolectric's default screen gives a 320 by 470 display and the phone layout.
		assertEquals(320, Constants.kDisplayWidth);
		assertEquals(470, Constants.kDisplayHeight);
		assertFalse(Constants.kIsTabletLayout);
		assertNotNull(GameFlow.get(Sounds.getInstance(), "soundPool"));
		assertTrue(((ViewGroup) start.findViewById(R.id.admob_layout)).getChildAt(0) instanceof AdView);
		assertEquals(1, Nails.getInstance().getSkinColor());
		// A click during the splash starts nothing. Only after 1500 ms does the play background
		// appear, and then the same button starts the skin-tone screen.
		start.findViewById(R.id.startButton).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		GameFlow.idle(1500);
		assertEquals(GameFlow.drawable("play"), GameFlow.background(start.findViewById(R.id.backgroundImageView)));
		start.findViewById(R.id.startButton).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChooseSkintoneActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void systemSoundsAreMutedWhileTheStartScreenLives() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		// The system stream is muted while the start screen is alive and unmuted again once it is
		// destroyed.
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

		start.pause().stop().destroy();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenUsesTheTabletLayout() throws Exception {
		StartActivity start = GameFlow.start();

		assertTrue(Constants.kIsTabletLayout);
		assertTrue(start.getResources().getBoolean(R.bool.isTablet));
	}

	@Test
	public void choosingASkintoneShowsItOnTheNailScreen() throws Exception {
		ChooseSkintoneActivity choose = GameFlow.chooseSkintone();

		// Only the last tone clicked counts: 3 then 5 leaves skin colour 5.
		choose.findViewById(R.id.skintone3).performClick();
		choose.findViewById(R.id.skintone5).performClick();
		assertEquals(5, Nails.getInstance().getSkinColor());
		ImageView skin = (ImageView) choose.findViewById(R.id.skintone_top_image);
		assertEquals(GameFlow.drawable("skin05"), shadowOf(skin.getDrawable()).getCreatedFromResId());

		choose.findViewById(R.id.skintone_next_btn).performClick();
		assertTrue(choose.isFinishing());
		NailActivity nails = GameFlow.open(NailActivity.class, shadowOf(choose).getNextStartedActivity());
		assertFalse(nails.isFinishing());
		assertEquals(GameFlow.drawable("skin05"), GameFlow.background(nails.findViewById(R.id.skinImageView)));
	}

	/** The colour that the window shows at a point. */
	private static int pixel(Activity activity, int x, int y) {
		View window = activity.getWindow().getDecorView();
		// Draws the decor view at its laid-out size into an ARGB bitmap, so the colour read back
		// is what the window shows at that point.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		return picture.getPixel(x, y);
	}

	@Test
	public void theScreensShowTheirArtAndTheClearMaskLetsTheSkinThrough() throws Exception {
		StartActivity start = GameFlow.open(StartActivity.class, null);
		int splash = pixel(start, 10, 10);
		GameFlow.idle(1500);
		// The splash and the play background differ at the top-left corner.
		assertNotEquals(splash, pixel(start, 10, 10));

		ChooseSkintoneActivity choose = GameFlow.chooseSkintone();
		int firstTone = pixel(choose, 160, 200);
		choose.findViewById(R.id.skintone3).performClick();
		int thirdTone = pixel(choose, 160, 200);
		// The skin area is fully opaque there, and tone 3 differs from tone 1.
		assertEquals(0xff, Color.alpha(thirdTone));
		assertNotEquals(firstTone, thirdTone);

		choose.findViewById(R.id.skintone_next_btn).performClick();
		NailActivity nails = GameFlow.open(NailActivity.class, shadowOf(choose).getNextStartedActivity());
		// The nail screen shows the same colour at (160, 200) as the skin-tone screen, so the mask
		// lets the skin through unchanged there. Near the back button the colour differs.
		assertEquals(thirdTone, pixel(nails, 160, 200));
		int[] back = new int[2];
		nails.findViewById(R.id.back_btn).getLocationInWindow(back);
		assertNotEquals(thirdTone, pixel(nails, back[0] + 20, back[1] + 5));
	}
}
