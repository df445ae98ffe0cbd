/*
 * Marks the pulsing star selected while its animation runs, and unselected again once it ends.
 */
package com.prisario.adv.rate;

import android.view.animation.Animation;

import app.core.util.AnimationListenerAdapter;

class StarPulseListener extends AnimationListenerAdapter {

	final StarPulseRunnable runnable;

	StarPulseListener(StarPulseRunnable pulseRunnable) {
		super();
		runnable = pulseRunnable;
	}

	public void onAnimationEnd(Animation animation) {
		runnable.view.setSelected(false);
	}

	public void onAnimationStart(Animation animation) {
		runnable.view.setSelected(true);
	}
}
