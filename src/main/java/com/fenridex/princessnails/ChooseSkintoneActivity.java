/*
 * Lets the player pick one of seven skin tones before the nail screen. Each tone button stores its
 * tone, 1 to 7, in the shared Nails object, plays a sound and redraws the top image. The next
 * button plays another sound, starts NailActivity and closes this screen. A static helper opens
 * the game's store page.
 */
package com.fenridex.princessnails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenridex.princessnails.models.Nails;

public class ChooseSkintoneActivity extends Activity {

	// The tone buttons, in the order of their tones.
	private static final int[] SKINTONE_BUTTONS = { R.id.skintone1, R.id.skintone2, R.id.skintone3,
			R.id.skintone4, R.id.skintone5, R.id.skintone6, R.id.skintone7 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_skintone);

		// Shows the tone already held in Nails before any button is pressed.
		showSkin();

		for (int i = 0; i < SKINTONE_BUTTONS.length; i++) {
			// Index 0 gives tone 1, so the third button sets tone 3, shown as "skin03".
			final int skinColor = i + 1;
			findViewById(SKINTONE_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Nails.getInstance().setSkinColor(skinColor);
					playSound(Sounds.getInstance().SOUND_CHANGE_SKINTONE);
					showSkin();
				}
			});
		}

		findViewById(R.id.skintone_next_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSound(Sounds.getInstance().SOUND_NEXT_SCREEN);
				startActivity(new Intent(getBaseContext(), NailActivity.class));
				finish();
			}
		});
	}

	private void showSkin() {
		ImageView skinImageView = (ImageView) findViewById(R.id.skintone_top_image);
		skinImageView.setImageResource(StartActivity.getResourceId(this, "skin0" + Nails.getInstance().getSkinColor(), "drawable"));
	}

	private void playSound(int sound) {
		// When playSound returns false, initSounds runs instead and this sound is not played
		// again.
		if (!Sounds.getInstance().playSound(sound, getBaseContext())) {
			Sounds.getInstance().initSounds(getBaseContext());
		}
	}

	/**
	 * Opens the game's page in the store.
	 */
	public static void openPlayStoreLink(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// NEW_TASK lets a context that is not an Activity start the store activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
