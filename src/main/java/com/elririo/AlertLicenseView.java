/*
 * Builds the prompt's content in code. A translucent backdrop holds a centered column of logo,
 * message and action button, and a close icon is pinned to the top-right corner. Drawables and
 * strings are resolved by name from the app package's resources. A missing name throws
 * Resources.NotFoundException instead of leaving the view empty. Clicks on the action and close
 * views go to a single AlertClickListener, and taps have no effect until one is set.
 */
package com.elririo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *<p> 授权框的封装</p> 
 */
public class AlertLicenseView extends FrameLayout implements OnClickListener {
	private TextView titleView, actionButton;
	private ImageView closeButton;
	private AlertClickListener listener;

	public AlertLicenseView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Converts dp to pixels using the screen density and rounds half up. For example, 300 dp at
	 * density 1.5 gives 450 + 0.5, which truncates to 450, and 14 dp at 2.75 gives 38.5 + 0.5 =
	 * 39.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns 0 for a null context. Through getIdentifier it also returns 0 for a name with no
	 * resource of that type in this app's package.
	 */
	public static int getResourceId(Context context, String name, String type) {
		if (context == null) {
			return 0;
		}

		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * Turns the 0 "not found" result into an exception, so a missing logo or close drawable fails
	 * while the view is being constructed.
	 */
	private int getDrawableId(String drawableName) {
		int resId = getResourceId(getContext(), drawableName, "drawable");
		if (resId == 0) {
			throw new Resources.NotFoundException(
					"the resource of alertLicense res drawable name: "
							+ drawableName + " not found !!");
		}

		return resId;
	}

	private void initView(Context context) {
		// Semi-transparent black behind the whole layout.
		setBackgroundColor(0x99000000);
		setClickable(false);

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setClickable(false);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		ImageView taptapImage = new ImageView(context);
		taptapImage.setClickable(false);
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLp.topMargin = dp2px(context, 20);
		taptapImage.setImageResource(getDrawableId("taptap_alert_logo"));
		taptapImage.setScaleType(ScaleType.FIT_XY);
		rootLayout.addView(taptapImage, imageLp);

		titleView = new TextView(context);
		titleView.setClickable(false);
		// The size is given in raw pixels from dp2px, so the text follows screen density but not
		// the user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(context, 14));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setMaxLines(2);
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				dp2px(context, 228), dp2px(context, 44));
		textViewLp.topMargin = dp2px(context, 12);
		rootLayout.addView(titleView, textViewLp);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor("#14b9c8"));
		drawable.setCornerRadius(dp2px(context, 6));

		actionButton = new TextView(context);
		// A rounded, filled GradientDrawable serves as the button shape, since the button is a
		// plain TextView rather than a Button.
		actionButton.setBackgroundDrawable(drawable);
		actionButton.setOnClickListener(this);
		actionButton.setClickable(true);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(context, 14));
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setMaxLines(2);
		LinearLayout.LayoutParams actionlp = new LinearLayout.LayoutParams(
				dp2px(context, 120), dp2px(context, 38));
		actionlp.topMargin = dp2px(context, 16);
		rootLayout.addView(actionButton, actionlp);

		// The close icon is added to the FrameLayout itself rather than the column, so it overlays
		// the top-right corner with 18 dp margins.
		closeButton = new ImageView(context);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(this);
		FrameLayout.LayoutParams closeButtonLp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeButtonLp.gravity = Gravity.TOP | Gravity.RIGHT;
		closeButtonLp.topMargin = dp2px(context, 18);
		closeButtonLp.rightMargin = dp2px(context, 18);
		closeButton.setImageResource(getDrawableId("taptap_alert_canel"));
		closeButton.setScaleType(ScaleType.FIT_XY);
		addView(closeButton, closeButtonLp);
	}

	private int getStringId(String key) {
		int resId = getResourceId(getContext(), key, "string");
		if (resId == 0) {
			throw new Resources.NotFoundException(
					"the resource of alertLicense res string name: " + key
							+ " not found !!");
		}
		return resId;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored until setOnAlertClickListener has been called.
		if (listener == null) {
			return;
		}

		// Matches the clicked view by identity against the two fields, because both buttons share
		// this listener.
		if (view == closeButton) {
			listener.onCloseClick();
		} else if (view == actionButton) {
			listener.onOptClick();
		}
	}

	/**
	 * A null or empty key leaves the current text unchanged, and a key with no string resource
	 * throws.
	 */
	public void setAlertText(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			titleView.setText(getStringId(key));
		}
	}

	public void setOnAlertClickListener(AlertClickListener listener) {
		this.listener = listener;
	}

	public void setOptText(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		} else {
			actionButton.setText(getStringId(key));
		}
	}

	/**
	 * Receiver of the two button taps; AlertDialogHelper implements it.
	 */
	public interface AlertClickListener {
		public void onOptClick();

		public void onCloseClick();
	}
}
