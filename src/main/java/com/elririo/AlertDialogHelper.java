/*
 * Shows a modal license prompt, built from an AlertLicenseView inside a plain Dialog, configured
 * through the nested Builder and chosen by an integer type. The helper registers itself as the
 * view's click listener. A tap on the close or action button therefore comes back here, goes to
 * the caller's DialogCallback, and then dismisses the dialog. The dialog exists only after show()
 * gets past its checks, and dismiss() and isShowing() both handle its absence.
 */
package com.elririo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elririo.AlertLicenseView.AlertClickListener;

/**
 * <p> Dialog的帮助类</p> 
 */
public class AlertDialogHelper implements AlertClickListener {
	/**
	 * Mutable holder for the settings that the constructor copies once, so changing it after
	 * build() does not affect the helper. type defaults to -1, which show() treats as nothing to
	 * display.
	 */
	public static class Builder {
		public int type = -1;
		public Context context;
		public DialogCallback callback;
		public boolean cancelable = false;
		public boolean backKeyDisabled = false;

		public AlertDialogHelper build() {
			return new AlertDialogHelper(this);
		}

		public Builder setBackKeyDisabled(boolean backKeyDisabled) {
			this.backKeyDisabled = backKeyDisabled;
			return this;
		}

		public Builder setCallback(DialogCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder setCancelable(boolean bCancel) {
			cancelable = bCancel;
			return this;
		}

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setType(int type) {
			this.type = type;
			return this;
		}
	}

	public interface DialogCallback {
		void onCloseClick();

		void onOptClick();

		void onDownloadClick();
	}

	private Dialog dialog;
	private Context context;
	private boolean cancelable = false;
	private DialogCallback callback;
	private int type = -1;
	private boolean backKeyDisabled = false;
	private AlertLicenseView alertView;
	private boolean systemWindow = false;

	public AlertDialogHelper(Builder builder) {
		context = builder.context;
		type = builder.type;
		cancelable = builder.cancelable;
		backKeyDisabled = builder.backKeyDisabled;
		callback = builder.callback;
	}

	/**
	 * Does nothing when show() has not created a dialog yet.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void onCloseClick() {
		if (callback != null) {
			callback.onCloseClick();
		}

		// The callback runs before the dialog is dismissed, so the caller still sees it showing.
		dismiss();
	}

	@Override
	public void onOptClick() {
		if (callback != null) {
			// For type 1 the action button means download, so it reports onDownloadClick instead
			// of onOptClick.
			if (type == 1) {
				callback.onDownloadClick();
			} else {
				callback.onOptClick();
			}
		}

		dismiss();
	}

	public void show() {
		// Skips showing when there is no context or the activity is finishing, to avoid attaching
		// a dialog to an activity that is going away.
		if (context == null
				|| (context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			return;
		}

		// 0: open TapTap, 1: download TapTap, 2: no license
		if (type == 0 || type == 1 || type == 2) {
			// Types outside 0 to 2 never reach this point, so for them the dialog stays null and
			// nothing is shown.
			dialog = new Dialog(context, 0) {
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					if (systemWindow) {
						getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
				}
			};
			dialog.setCanceledOnTouchOutside(cancelable);
			// When back keys are not disabled, the listener consumes Back and Escape by returning
			// true, so neither key reaches the dialog's own cancel handling. Every other key
			// returns false and is processed normally.
			if (backKeyDisabled == false) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
						case KeyEvent.KEYCODE_ESCAPE:
							return true;
						}
						return false;
					}
				});
			}

			alertView = new AlertLicenseView(context);
			alertView.setOnAlertClickListener(this);
			// onCreate requests a window feature, which must come before content is set.
			dialog.show();
			dialog.setContentView(alertView);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// Fixes the window at 300 by 180 dp. For example, at density 2.0 that is 600 by 360
			// pixels.
			dialog.getWindow().setLayout(AlertLicenseView.dp2px(context, 300),
					AlertLicenseView.dp2px(context, 180));

			// Texts are looked up by resource name at runtime, and a missing name throws
			// Resources.NotFoundException from the view. Type 2 reuses the open-button label with
			// the no-license message.
			if (type == 0) {
				alertView.setOptText("taptap_string_open_taptap");
				alertView.setAlertText("taptap_alert_open_taptap");
			} else if (type == 1) {
				alertView.setOptText("taptap_string_download_taptap");
				alertView.setAlertText("taptap_alert_download_taptap");
			} else {
				alertView.setOptText("taptap_string_open_taptap");
				alertView.setAlertText("taptap_alert_license_no");
			}
		}
	}
}
