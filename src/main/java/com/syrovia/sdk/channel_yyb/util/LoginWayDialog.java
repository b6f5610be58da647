/*
 * Shows a login picker offering QQ and WeChat: untitled, with a transparent background and
 * anchored to the bottom. show builds the shared dialog on first use and displays it. Either
 * button logs out of YSDK, starts login on its platform and closes the picker. Closing through
 * dismiss or cancel drops the dialog, so the next show inflates it again with the caller's
 * context.
 */
package com.syrovia.sdk.channel_yyb.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class LoginWayDialog {
	/**
	 * A single shared dialog; it is set to null on dismiss or cancel so the next show builds it
	 * again with the new context.
	 */
	private static Dialog dialog;

	/**
	 * 登录回调是否成功
	 */
	public static boolean isCallbackSucceed = false;

	/** 超时时间--30秒 */
	private static final long OVERTIME = 30 * 1000;

	private static void init(Context context) {
		// Builds only when no dialog exists, and an existing one keeps the context it was made
		// with.
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 透明背景
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// 显示在底部
			dialog.getWindow().setGravity(Gravity.BOTTOM);

			View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout",
					"dialog_login_way_yf_yyb"), null);
	        LinearLayout login_qq = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id",
	                "ll_login_qq"));
	        LinearLayout login_weixin = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id",
	                "ll_login_weixin"));
			// Reset each time a new dialog is built.
			isCallbackSucceed = false;
			login_qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先登出再登录
					YSDKApi.logout();
					YSDKApi.login(ePlatform.QQ);
					dismiss();
				}
			});
			login_weixin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先登出再登录
					YSDKApi.logout();
					YSDKApi.login(ePlatform.WX);
					dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialog = null;
				}
			});
		}
	}

	public static void show(Context context) {
		init(context);
		// Calling show while the dialog is already visible does nothing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Dropping the reference here, as on cancel, is what makes the next show rebuild the
			// view.
			dialog = null;
		}
	}

	public static boolean isShowing() {
		// False when no dialog has been built or after it was dismissed.
		return dialog != null ? dialog.isShowing() : false;
	}
}
