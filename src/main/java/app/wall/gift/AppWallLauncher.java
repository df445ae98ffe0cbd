/*
 * Static launch entry points that take a context and an index, and both return at once with no
 * effect.
 */
package app.wall.gift;

import android.content.Context;

public class AppWallLauncher {

    public static void startWall(Context context, String fromView, int index) {
        // intentionally empty
    }

    public static void startWallWithRequest(Context context, int requestCode, int index) {
        // intentionally empty
    }
}
