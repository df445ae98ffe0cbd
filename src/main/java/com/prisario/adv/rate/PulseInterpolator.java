/*
 * Rises linearly from 0 to 1 by mid-point, then falls to -0.5 at input 1.
 */
package com.prisario.adv.rate;

import android.view.animation.Interpolator;

public class PulseInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		if (input < 0.5f)
			return input / 0.5f;
		else
			return (input - 0.5f) / 0.5f * -1.5f + 1.0f;
	}
}
