/*
 * Fingerprints the running app's signing certificate as an md5 hex string.
 */
package com.syrovia.yfsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * APK签名信息
 */
public class ApkSignature {

	/**
	 * md5 hex of the app's signing certificate, "" when it has none.
	 */
	public String getSignatureInfo(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first certificate counts; a missing package name is printed and also
				// yields "".
				return Md5Util.md5(signatures[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
