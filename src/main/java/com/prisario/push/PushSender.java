/*
 * Delivers a push for a config; PushManager.sendIfDue calls it with the application and the active
 * config.
 */
package com.prisario.push;

import android.content.Context;

public interface PushSender {

    public void send(Context context, PushConfig pushConfig);

}
