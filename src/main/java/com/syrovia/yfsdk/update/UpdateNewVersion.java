/*
 * Queues an APK download with the system DownloadManager, with a notification that stays after
 * completion, and saves the download id so the completion step can match it.
 */
package com.syrovia.yfsdk.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.syrovia.yfsdk.utils.Logger;

/**
 * 下载新版本APK，下载完成由UpdataBroadcastReceiver安装
 */
public class UpdateNewVersion {

	// 下载是否已取消
	public static boolean isCanced = false;

	private Context context;

	public UpdateNewVersion(Context context, Handler handler) {
		this.context = context;
	}

	public void downloadNewApk(String url) {
		Logger.msg("下载新版本：" + url);
		DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		isCanced = false;
		long reference = dManager.enqueue(request);
		// The id is stored under the key "refernece" in downloadcomplete; commit writes
		// synchronously, so it is saved before the method returns.
		context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).edit().putLong("refernece", reference).commit();
	}
}
