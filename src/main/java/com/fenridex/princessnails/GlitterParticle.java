package com.fenridex.princessnails;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenridex.princessnails.models.Glitter;

import java.util.Random;

/**
 * One sparkle in the glitter layer. Its look is kept in a Glitter, which is what Nails stores.
 */
public class GlitterParticle extends ImageView {

	private static final int GLITTER_IMAGES = 7;

	private Glitter glitter;

	/**
	 * A new sparkle with a random look.
	 */
	public GlitterParticle(Context context) {
		super(context);

		Random r = new Random();
		glitter = new Glitter();
		glitter.setImageName("glitter_" + r.nextInt(GLITTER_IMAGES));
		glitter.setRotationAngle(r.nextInt(360));
		glitter.setZoomCoeffitient(0.5f + r.nextFloat());
		glitter.setTransparency(0.5f + r.nextFloat() / 2);
		glitter.setAnimationDuration(500 + r.nextInt(1500));
		glitter.setAnimating(r.nextBoolean());
		showGlitter();
	}

	/**
	 * A sparkle rebuilt from a saved one.
	 */
	public GlitterParticle(Context context, Glitter glitter) {
		super(context);

		this.glitter = glitter;
		showGlitter();
	}

	private void showGlitter() {
		setImageResource(getResources().getIdentifier(glitter.getImageName(), "drawable", getContext().getPackageName()));
		setRotation(glitter.getRotationAngle());
		setScaleX(glitter.getZoomCoeffitient());
		setScaleY(glitter.getZoomCoeffitient());
		setAlpha(glitter.getTransparency());
	}

	/**
	 * Makes the sparkle twinkle, if it is one that animates.
	 */
	public void startAnimation() {
		if (glitter.isAnimating()) {
			AlphaAnimation twinkle = new AlphaAnimation(1.0f, 0.2f);
			twinkle.setDuration(glitter.getAnimationDuration());
			twinkle.setRepeatMode(Animation.REVERSE);
			twinkle.setRepeatCount(Animation.INFINITE);
			startAnimation(twinkle);
		}
	}

	public String getImageName() {
		return glitter.getImageName();
	}

	public float getCenterX() {
		return glitter.getCenterX();
	}

	public void setCenterX(float centerX) {
		glitter.setCenterX(centerX);
	}

	public float getCenterY() {
		return glitter.getCenterY();
	}

	public void setCenterY(float centerY) {
		glitter.setCenterY(centerY);
	}

	public Glitter getGlitterObject() {
		return glitter;
	}
}
