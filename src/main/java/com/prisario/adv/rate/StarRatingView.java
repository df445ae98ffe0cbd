/*
 * Turns the direct children tagged "rate" in a container into stars and gives each a staggered
 * pulse animation. A tap clears the pulses, selects the tapped star and every star before it, and
 * reports the tapped index to the listener.
 */
package com.prisario.adv.rate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.adv.Drawables;

import java.util.ArrayList;
import java.util.List;

public class StarRatingView implements View.OnClickListener {

    private final List<View> mStars;
    private OnRateListener mListener;

    private static final int TOTAL_STARS = 5;

    public StarRatingView(ViewGroup viewGroup, boolean darkTheme) {
        mStars = new ArrayList<>(TOTAL_STARS);
        int count = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if ("rate".equals(child.getTag())) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageResource(darkTheme ? Drawables.rateStarDark : Drawables.rateStar);
                }
                // The id is set to the star's position (0, 1, 2, ...) and overwrites any id from
                // the layout, and onClick reads the rating back from it.
                child.setId(mStars.size());
                child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                child.setSelected(false);
                child.setOnClickListener(this);
                mStars.add(child);
                // 首个星星立即开始动画，其余错开100ms
                startDelayedAnimation(child, 500, count++ * 100);
            }
        }
    }

    private void startDelayedAnimation(View star, int duration, int delay) {
        star.postDelayed(new StarPulseRunnable(this, duration, star), delay);
    }

    public void setListener(OnRateListener listener) {
        mListener = listener;
    }

    /**
     * For example, tapping the third star (id 2) stops all pulses, selects stars 0 to 2, clears
     * the rest and reports 2.
     */
    public void onClick(View view) {
        int rating = view.getId();
        for (int i = 0; i < mStars.size(); i++) {
            mStars.get(i).clearAnimation();
            mStars.get(i).setSelected(i <= rating);
        }
        if (mListener != null) {
            mListener.onRate(rating);
        }
    }

    public interface OnRateListener {
        void onRate(int rating);
    }

}
