/*
 * Keeps at most one ProgressDialog in a static field: each show first dismisses and forgets the
 * previous one.
 */
package com.syrovia.yfsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class DialogUtil {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, boolean cancelable, String msg) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void showDialog(Context context, String msg) {
		showDialog(context, false, msg);
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismissDialog() {
		if (isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so isShowing stays false until
		// the next showDialog.
		dialog = null;
	}
}
