/*
 * Single check the app-open flow makes before showing an ad over an activity.
 */
package com.prisario.adv.agent;

import android.app.Activity;

public interface Showable {

    boolean canShow(Activity activity);

}
