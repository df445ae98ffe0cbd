/*
 * FrameLayout that forwards its configuration-change callback, together with its own context, to
 * at most one listener. BaseDialog makes it the dialog's root view so that it learns about
 * rotation. Setting a listener replaces the previous one.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.FrameLayout;

public class ConfigChangeFrameLayout extends FrameLayout {

    public interface OnConfigChangeListener {
        void onConfigChanged(Context context, Configuration newConfig);
    }

    private OnConfigChangeListener listener;

    public void setOnConfigurationChangeListener(OnConfigChangeListener listener) {
        this.listener = listener;
    }

    public ConfigChangeFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The platform handling runs before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigChanged(getContext(), newConfig);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
