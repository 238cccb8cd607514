/*
 * Reads facts about the running app from PackageManager: its package name, its version code and
 * the public key of its signing certificate. It also parses a public key from raw certificate
 * bytes and opens the system installer for an APK file. Lookup failures are logged, and the method
 * returns null, "" or -1 instead of throwing.
 */
package com.norvedex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ApkUtil {
    private static final String TAG = "APKUtil";

	/**
	 * @Description: 根据应用Apk包名获取公钥
	 * @param context
	 */
	public static PublicKey getAPPPublicKey(Context context) {
		PublicKey publickey = null;
		try {
			Signature signature = context.getPackageManager()
					.getPackageInfo(ApkUtil.getAppPackageName(context),
							PackageManager.GET_SIGNATURES).signatures[0];
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature
							.toByteArray()));
			publickey = cert.getPublicKey();

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(),ex);
		}
		return publickey;
	}

	/**
	 * @Description: 获取应用APP包名
	 * @param context
	 *            上下文
	 */
	public static String getAppPackageName(Context context) {
		String pkgName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			pkgName = info.packageName;
			if (pkgName == null || pkgName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return pkgName;
	}

	/**
	 * Gives -1 when the package lookup fails.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/**
	 * Builds an ACTION_VIEW intent with a file: URI and the APK MIME type, then starts it with the
	 * given context.
	 */
	public static void installApk(File file,Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Parses the given bytes as an X.509 certificate and returns its public key. Only
	 * CertificateException is caught and turned into null, so other exceptions reach the caller.
	 */
	public static PublicKey getAPPPublicKey(byte[]content)
	{
		PublicKey publickey = null;
		try
		{
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(content));
			publickey = cert.getPublicKey();
			return publickey;

		} catch (CertificateException e)
		{
			e.printStackTrace();
		}

		return publickey;
	}

}
