package com.prisario.adv.rate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class StarPulseRunnable implements Runnable {

	final int duration;
	final View view;

	/**
	 * ratingView is not stored.
	 */
	StarPulseRunnable(StarRatingView ratingView, int animDuration, View star) {
		duration = animDuration;
		view = star;
	}

	public void run() {
		// Scales about the view centre (pivot 0.5 of its own size); with PulseInterpolator it
		// grows to 1.5x at mid-point, then ends at 0.75x.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new PulseInterpolator());
		animation.setDuration(duration);
		animation.setAnimationListener(new StarPulseListener(this));
		view.startAnimation(animation);
	}
}
