package com.fenridex.princessnails;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenridex.princessnails.actionhandlers.BuffHandler;
import com.fenridex.princessnails.actionhandlers.CleanHandler;
import com.fenridex.princessnails.actionhandlers.ClipHandler;
import com.fenridex.princessnails.actionhandlers.DecorateHandler;
import com.fenridex.princessnails.actionhandlers.DryHandler;
import com.fenridex.princessnails.actionhandlers.PaintHandler;
import com.fenridex.princessnails.dao.DatabaseHelper;
import com.fenridex.princessnails.models.Nails;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/** Walks the game from its own start, as a player would. */
class GameFlow {

	/** Clears the static state that the game keeps from one test to the next in this JVM. */
	static void reset() throws Exception {
		// Booleans become false, ints 0 and everything else null. A static of another primitive
		// type, such as float or long, would make set throw, because null cannot be unwrapped.
		for (Class<?> c : new Class<?>[] { Nails.class, Sounds.class, DatabaseHelper.class, Constants.class,
				PaintHandler.class, DecorateHandler.class, ClipHandler.class, BuffHandler.class, DryHandler.class,
				CleanHandler.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Final statics are left alone.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					Class<?> t = f.getType();
					f.set(null, t == boolean.class ? false : t == int.class ? 0 : null);
				}
			}
		}
		set(PaintHandler.class, "displayingPalette", -1);
		set(DecorateHandler.class, "displayingPalette", -1);
		set(CleanHandler.class, "previousX", -1);
		set(CleanHandler.class, "previousY", -1);
		// What a phone has: the sounds the media player plays.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Only fields declared on the object's own class are found, not inherited ones. For statics,
	 * pass null to the three-argument form.
	 */
	static Object get(Object o, String name) throws Exception {
		return get(o, o.getClass(), name);
	}

	static Object get(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The id of a drawable that the code finds by name (R.java's number is not pinned for it). */
	static int drawable(String name) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		// getIdentifier returns 0 when no drawable has that name, so a misspelt name shows up as
		// an id mismatch.
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	/** The drawable resource that a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static android.media.SoundPool soundPool() throws Exception {
		return (android.media.SoundPool) get(Sounds.getInstance(), "soundPool");
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Lets work posted while the activity was created run before the test looks at it.
		idle(200);
		return activity;
	}

	static StartActivity start() {
		StartActivity start = open(StartActivity.class, null);
		idle(1500);
		return start;
	}

	static ChooseSkintoneActivity chooseSkintone() {
		start().findViewById(R.id.startButton).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		return open(ChooseSkintoneActivity.class, next);
	}

	static NailActivity nailScreen() {
		ChooseSkintoneActivity choose = chooseSkintone();
		choose.findViewById(R.id.skintone_next_btn).performClick();
		NailActivity nails = open(NailActivity.class, shadowOf(choose).getNextStartedActivity());
		assertFalse(nails.isFinishing());
		return nails;
	}

	/** The nail screen, moved on with Next to the given mode. */
	static NailActivity nailScreen(NailActivity.NailMode mode) {
		return nextTo(nailScreen(), mode);
	}

	static NailActivity nextTo(NailActivity activity, NailActivity.NailMode mode) {
		while (activity.nailMode != mode) {
			// In Dry, Next stays hidden until the nails are dry, so the flag is set instead of
			// waiting out the dryer. A mode that Next never reaches makes this loop run forever.
			if (activity.nailMode == NailActivity.NailMode.NailModeDry) {
				Nails.getInstance().setDryed(true);
			}
			activity.findViewById(R.id.next_btn).performClick();
			idle(200);
		}
		return activity;
	}

	/** Paints back and forth along y = 150, from x = 100 to 170, with the smallest pen. */
	static void paintLine(NailActivity activity) {
		activity.findViewById(R.id.size5).performClick();
		// The first point appears twice: once for the press and once as a move to the same place.
		drag(Nails.getInstance().getPaintingView(), 100, 150, 100, 150, 130, 150, 170, 150, 130, 150, 100, 150, 130, 150, 170, 150);
	}

	/** Opens a gem category and taps one of its gems. */
	static void addGem(NailActivity activity, int category, int gem) {
		((ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout)).getChildAt(category - 1).performClick();
		// Gems sit four to a row and are counted from 1: gem 17 is row 4, column 0, both counted
		// from 0.
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.decoratePaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt((gem - 1) / 4)).getChildAt((gem - 1) % 4).performClick();
		idle(200);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.setLocation(x, y);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses at the first point, moves through the others and lifts at the last. */
	static void drag(View view, float... xy) {
		touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
			idle(20);
		}
		touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		idle(20);
	}
}
