/*
 * Builds a message dialog from MessageParams as a vertical layout. The layout holds a title,
 * message, custom view and a right-aligned button row, each added only when its field is set.
 * showDialog reuses a dialog already registered under the same key and otherwise constructs a new
 * one, then shows it. Each button passes its DialogInterface button constant to its listener, or
 * dismisses when there is no listener. On rotation with recreateOnRotate, the dialog dismisses
 * itself and calls showDialog again with the same Params, which then builds a replacement.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.ViewBackgroundUtils;

public class MessageDialog extends BaseDialog {
	/**
	 * Set when this instance is dismissed for rotation, so that a replacement is built and this
	 * one stays closed.
	 */
	private boolean recreating;

	public MessageDialog(Context context, final MessageParams params) {
		super(context, params);
	}

	private void addButtons(Context context, final MessageParams params, LinearLayout content) {
		// All sizes are given in dp and converted to pixels for this display.
		int BUTTON_HEIGHT = DensityUtils.dp2px(getContext(), 36);
		int PADDING = DensityUtils.dp2px(getContext(), 8);
		int BUTTON_PADDING = DensityUtils.dp2px(getContext(), 8);
		int BUTTON_MIN_WIDTH = DensityUtils.dp2px(getContext(), 64);
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setPadding(BUTTON_PADDING, 0, 0, 0);
		// Buttons are added negative, neutral, positive, so they read left to right in that order
		// against the right edge.
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
		buttonLayoutParams.topMargin = BUTTON_PADDING;
		buttonLayoutParams.bottomMargin = BUTTON_PADDING;
		content.addView(buttonLayout, buttonLayoutParams);

		if (params.negativeText != null) {
			TextView negative = new TextView(context);
			negative.setTextColor(params.negativeColor);
			// buttonTextSize is taken as pixels, not sp.
			negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			negative.setText(params.negativeText);
			// With allCaps, which MessageParams turns on by default, the label is uppercased using
			// the default locale.
			negative.setText(params.allCaps ? params.negativeText.toUpperCase() : params.negativeText);
			negative.setSingleLine();
			negative.setGravity(Gravity.CENTER);
			if (params.buttonTypeface != null) {
				negative.setTypeface(params.buttonTypeface);
			}
			negative.setPadding(PADDING, 0, PADDING, 0);
			negative.setMinWidth(BUTTON_MIN_WIDTH);
			ViewBackgroundUtils.setBackground(negative, params.negativeBackground);

			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener the click dismisses; with one, the dialog stays open
					// unless the listener closes it.
					if (params.negativeListener == null) {
						dismiss();
					} else {
						params.negativeListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			buttonParams.rightMargin = BUTTON_PADDING;
			buttonLayout.addView(negative, buttonParams);

		}
		if (params.neutralText != null) {
			TextView neutral = new TextView(context);
			neutral.setTextColor(params.neutralColor);
			neutral.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			neutral.setText(params.allCaps ? params.neutralText.toUpperCase() : params.neutralText);
			neutral.setSingleLine();
			if (params.buttonTypeface != null) {
				neutral.setTypeface(params.buttonTypeface);
			}
			neutral.setPadding(PADDING, 0, PADDING, 0);
			neutral.setMinWidth(BUTTON_MIN_WIDTH);
			neutral.setGravity(Gravity.CENTER);
			ViewBackgroundUtils.setBackground(neutral, params.neutralBackground);
			neutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (params.neutralListener == null) {
						dismiss();
					} else {
						params.neutralListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEUTRAL);
					}
				}
			});
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			buttonParams.rightMargin = BUTTON_PADDING;
			buttonLayout.addView(neutral, buttonParams);

		}
		if (params.positiveText != null) {
			TextView positive = new TextView(context);
			positive.setTextColor(params.positiveColor);
			positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			positive.setText(params.positiveText);
			positive.setSingleLine();
			if (params.buttonTypeface != null) {
				positive.setTypeface(params.buttonTypeface);
			}
			positive.setText(params.allCaps ? params.positiveText.toUpperCase() : params.positiveText);
			positive.setPadding(PADDING, 0, PADDING, 0);
			positive.setGravity(Gravity.CENTER);
			positive.setMinWidth(BUTTON_MIN_WIDTH);
			ViewBackgroundUtils.setBackground(positive, params.positiveBackground);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (params.positiveListener == null) {
						dismiss();
					} else {
						params.positiveListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = BUTTON_PADDING;
			buttonLayout.addView(positive, lp);
		}
	}

	private void addCustomView(Context context, MessageParams params, LinearLayout content) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = 0;
		layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
		layoutParams.rightMargin = DensityUtils.dp2px(context, 24);
		layoutParams.bottomMargin = DensityUtils.dp2px(context, 24);

		// customView must have no parent here, since a view can be in only one parent;
		// createContentView detaches it first.
		content.addView(params.customView, layoutParams);
	}

	private void addMessage(Context context, MessageParams params, LinearLayout content) {
		TextView textView = new TextView(context);
		textView.setTextColor(params.messageColor);
		// messageSize is also taken as pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageSize);
		textView.setText(params.message);
		// The 1.2 multiplier adds 20% extra line height.
		textView.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = 0;
		layoutParams.leftMargin = DensityUtils.dp2px(context, 24);
		layoutParams.rightMargin = DensityUtils.dp2px(context, 24);
		layoutParams.bottomMargin = DensityUtils.dp2px(context, 24);

		content.addView(textView, layoutParams);
	}

	public void addTitle(Context context, MessageParams params, LinearLayout content) {
		TextView textView = new TextView(context);
		textView.setTextColor(params.titleColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleSize);
		textView.setText(params.title);
		if (params.titleTypeface != null) {
			textView.setTypeface(params.titleTypeface);
		}
		textView.setSingleLine();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = 0;
		layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(context, 24);
		// Title gets 24dp side margins and a 20dp gap below it.
		layoutParams.bottomMargin = DensityUtils.dp2px(context, 20);

		content.addView(textView, layoutParams);
	}

	public static void showDialog(Activity activity, MessageParams params) {
		// Nothing is shown once the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		// getKey caches the key on the Params, so calling again with the same Params and activity
		// shows the registered dialog instead of stacking a second one.
		BaseDialog dialog = openDialogs.get(params.getKey(activity));
		if (dialog == null) {
			dialog = new MessageDialog(activity, params);
		}

		dialog.show();
	}

	@Override
	protected View createContentView(Context context, Params params_) {
		// Runs from the BaseDialog constructor, before this class's constructor body. The cast
		// holds because the only constructor takes MessageParams.
		final MessageParams params = (MessageParams) params_;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Only top padding is set, because every child below carries its own bottom margin.
		layout.setPadding(0, DensityUtils.dp2px(getContext(), 24), 0, 0);

		if (params.title != null) {
			addTitle(context, params, layout);
		}
		if (params.message != null) {
			addMessage(context, params, layout);
		}
		if (params.customView != null) {
			// After a rotation rebuild, the same customView is still inside the old dialog's
			// layout, so it is detached before being added here.
			if (params.customView.getParent() != null){
				((ViewGroup) params.customView.getParent()).removeView(params.customView);
			}
			addCustomView(context, params, layout);
		}
		// The button row is added only when at least one button has text.
		if (params.negativeText != null || params.neutralText != null || params.positiveText != null) {
			addButtons(context, params, layout);
		}
		return layout;
	}

	@Override
	protected void recreateForOrientation(Activity activity, Params params) {
		// The flag is set before dismiss, so this instance is marked even after it leaves the map.
		recreating = true;
		dismiss();
		// Because dismiss() removed this dialog's key, showDialog finds nothing under the cached
		// key and constructs a new MessageDialog.
		MessageDialog.showDialog(activity, (MessageParams) params);
	}

	@Override
	public void show() {
		super.show();
		// If this dismissed instance is shown again, it is dismissed right away, so only the
		// replacement stays open.
		if (recreating){
			recreating = false;
			dismiss();
		}
	}

	public static class MessageParams extends Params {

		public String title;
		public String message;
		
		public int titleSize;
		public int messageColor;
		public int titleColor;
		public float buttonTextSize;
		public float messageSize;

		public int positiveColor;
		public int negativeColor;
		public int neutralColor;

		public View customView;

		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;
		public DialogInterface.OnClickListener neutralListener;

		public String positiveText;
		public String negativeText;
		public String neutralText;

		public Typeface titleTypeface;
		public Typeface buttonTypeface;

		public Drawable positiveBackground;
		public Drawable negativeBackground;
		public Drawable neutralBackground;

		public MessageParams() {
			// Button labels default to uppercase for message dialogs.
			allCaps = true;
		}

		@Override
		public int hashCode() {
			// super.hashCode is the identity hash, so two separate MessageParams with equal fields
			// still differ. The hash feeds Object.toString and therefore getKey, which caches it,
			// so later field changes do not change the key.
			int result = super.hashCode();
			result = 31 * result + (message == null ? 0 : message.hashCode());
			result = 31 * result + messageColor;
			result = 31 * result + (negativeText == null ? 0 : negativeText.hashCode());
			result = 31 * result + (neutralText == null ? 0 : neutralText.hashCode());
			result = 31 * result + (customView == null ? 0 : customView.hashCode());
			result = 31 * result + negativeColor;
			result = 31 * result + neutralColor;
			result = 31 * result + (positiveText == null ? 0 : positiveText.hashCode());
			result = 31 * result + positiveColor;
			result = 31 * result + (title == null ? 0 : title.hashCode());
			result = 31 * result + titleColor;
			return result;
		}
	}
}
