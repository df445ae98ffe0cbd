/*
 * Builds a background drawable with rounded corners that shows rippleColor while pressed and
 * enabled, and backgroundColor in every other state. Both colours share the same corner radius.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {
    public static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE_SET = {};

    public static Drawable createSelector(int backgroundColor, int rippleColor, float corners){
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable solidDrawable = new GradientDrawable();
        solidDrawable.setColor(backgroundColor);
        solidDrawable.setCornerRadius(corners);
        GradientDrawable rippleDrawable = new GradientDrawable();
        rippleDrawable.setColor(rippleColor);
        rippleDrawable.setCornerRadius(corners);
        // StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so the pressed state must be added first or it would never show.
        stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, rippleDrawable);
        stateListDrawable.addState(EMPTY_STATE_SET, solidDrawable);
        // The drawable starts in the plain, unpressed state.
        stateListDrawable.setState(EMPTY_STATE_SET);
        return stateListDrawable;
    }

}
