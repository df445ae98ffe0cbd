/*
 * Base for the app's dialogs that records every constructed dialog in a static map, so all of
 * them, or those of one activity, can be dismissed at once. The constructor registers the dialog
 * and wraps the subclass's content view in a ConfigChangeFrameLayout that reports configuration
 * changes back to it. It then applies the cancel settings from Params. show() and orientation
 * changes apply size, gravity, dim and background to the window. A subclass can override
 * recreateForOrientation to rebuild itself after rotation. dismiss() unregisters the dialog, then
 * calls the Params dismiss listener before the platform dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDialog extends Dialog implements ConfigChangeFrameLayout.OnConfigChangeListener {
	/**
	 * Keys come from Params.getKey, which starts with the context's toString, so a prefix match
	 * can find an activity's dialogs.
	 */
	protected static final Map<String, BaseDialog> openDialogs = new HashMap<>();
	private String key;
	private Params params;
	private int orientation;

	@SuppressWarnings("deprecation")
	public BaseDialog(Context context, Params params) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);

		this.params = params;
		key = params.getKey(context);
		orientation = context.getResources().getConfiguration().orientation;

		// Registration happens at construction, so a dialog that is built but never shown stays in
		// the map until it is dismissed or cleared.
		openDialogs.put(this.params.getKey(context), this);
		// Window features must be requested before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		ConfigChangeFrameLayout frameLayout = new ConfigChangeFrameLayout(context);
		frameLayout.setOnConfigurationChangeListener(this);
		frameLayout.addView(createContentView(context, this.params));
		setContentView(frameLayout);

		setCancelable(this.params.cancelable);
		setCanceledOnTouchOutside(this.params.canceledOnTouchOutside);
	}

	public static void dismissAll() {
		if (openDialogs.isEmpty()) {
			return;
		}

		// Copies and clears first because each dismiss() removes its own key from openDialogs, and
		// changing the live map during this loop would throw ConcurrentModificationException.
		Map<String, BaseDialog> dialogsCopy = new HashMap<>(openDialogs);
		openDialogs.clear();
		for (BaseDialog dialog : dialogsCopy.values()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void dismissForActivity(Activity activity) {
		if (openDialogs.isEmpty()) {
			return;
		}

		String activityKey = activity.toString();
		Iterator<String> keysIt = openDialogs.keySet().iterator();
		List<BaseDialog> toClose = new ArrayList<>();
		while (keysIt.hasNext()) {
			String key = keysIt.next();
			// For example, a key built as activity string plus Params string starts with the
			// activity's string, so that dialog is selected here.
			if (key.startsWith(activityKey)) {
				toClose.add(openDialogs.get(key));
				// Removes through the iterator so the map is not changed behind the loop; the
				// later dismiss() finds the key already gone.
				keysIt.remove();
			}
		}

		for (BaseDialog dialog : toClose) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		toClose.clear();
	}

	@Override
	public void onConfigChanged(Context context, Configuration newConfig) {
		// Only a change of orientation is acted on; other configuration changes are ignored.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			// Rebuilding needs an Activity context and the recreateOnRotate flag; otherwise only
			// the window is resized, so a 90% width is recomputed for the new screen width.
			if (params.recreateOnRotate && context instanceof Activity) {
				recreateForOrientation((Activity) context, params);
			} else {
				applyWindowParams();
			}
		}
	}

	protected abstract View createContentView(Context context, Params params);

	@Override
	public void dismiss() {
		try {
			// The key is removed first, so the dialog leaves the map even if the listener or
			// super.dismiss throws; those exceptions are printed and not rethrown.
			openDialogs.remove(key);
			if (params!=null && params.onDismissListener!=null){
				params.onDismissListener.onDismiss(this);
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void recreateForOrientation(Activity activity, Params params) {
		applyWindowParams();
	}

	protected void applyWindowParams() {
		if (getWindow() == null || params==null) {
			return;
		}

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (attrs == null){
			return;
		}
		// A width of -10 means 90% of the screen width.
		attrs.width = params.width == -10 ? ScreenUtils.getScreenWidth(getContext(), 0.9f) : params.width;
		attrs.height = params.height;
		attrs.gravity = Gravity.CENTER;
		attrs.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		attrs.dimAmount = params.dimAmount;
		getWindow().setAttributes(attrs);

		if (params.background != null) {
			getWindow().setBackgroundDrawable(params.background);
		} else {
			getWindow().setBackgroundDrawableResource(android.R.color.white);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (params!=null && params.onKeyListener != null) {
			// A listener that returns true consumes the key; false lets Dialog handle it, for
			// example a back key that cancels.
			boolean res = params.onKeyListener.onKey(this, keyCode, event);
			if (res) {
				return res;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		// Window attributes are applied on every show, after the platform show.
		applyWindowParams();
	}

	public static class Params {
		public boolean cancelable;
		public boolean canceledOnTouchOutside;
		public float dimAmount;
		public Drawable background;
		public int width;
		public int height;
		public int maxHeight;
		public int animationStyle;
		public int themeResId;
		public int gravity;
		public DialogInterface.OnKeyListener onKeyListener;
		public boolean recreateOnRotate;
		public DialogInterface.OnDismissListener onDismissListener;
		public boolean allCaps;

		protected String key;

		/**
		 * Caches the key on first use, so later calls return the first key even with another
		 * context. The default toString includes the hash code, making the key depend on this
		 * object.
		 */
		public String getKey(Context context) {
			if (key == null) {
				key = context.toString() + toString();
			}
			return key;
		}

	}

}
