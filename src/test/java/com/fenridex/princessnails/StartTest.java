package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenridex.princessnails.models.Nails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
	}

	@Test
	public void gameStartsAndOpensTheSkintoneScreenAfterTheSplash() throws Exception {
		StartActivity start = GameFlow.open(StartActivity.class, null);

		assertEquals(320, Constants.kDisplayWidth);
		assertEquals(1, Nails.getInstance().getSkinColor());
		start.findViewById(R.id.startButton).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		GameFlow.idle(1500);
		assertEquals(GameFlow.drawable("play"), GameFlow.background(start.findViewById(R.id.backgroundImageView)));
		start.findViewById(R.id.startButton).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChooseSkintoneActivity.class.getName(), next.getComponent().getClassName());
	}
}
