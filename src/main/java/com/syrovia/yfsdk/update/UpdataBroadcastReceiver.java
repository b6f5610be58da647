/*
 * Reacts to a finished-download broadcast by opening the downloaded APK with a VIEW intent. It
 * acts only when the broadcast's download ID equals the one stored under "refernece" in the
 * "downloadcomplete" preferences and UpdateNewVersion.isCanced is false.
 */
package com.syrovia.yfsdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class UpdataBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //--获取到下载文件ID
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        SharedPreferences sPreferences = context.getSharedPreferences(
                "downloadcomplete", Context.MODE_PRIVATE);
        // The stored value defaults to 0 and a missing extra to -1, so a broadcast without an ID
        // never matches an empty preference.
        long reference = sPreferences.getLong("refernece", 0);
        //检测标志
      	if (!UpdateNewVersion.isCanced && reference == downloadId) {
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
			install.setDataAndType(downloadFileUri,
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// No activity is started when DownloadManager returns no URI for this ID.
			if (downloadFileUri != null) {
				context.startActivity(install);
			}
      	}
    }
}
