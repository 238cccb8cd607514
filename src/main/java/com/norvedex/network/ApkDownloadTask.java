/*
 * Downloads an APK in the background and installs it only if it carries this app's package name
 * and signatures. The constructor builds and shows a non-cancelable horizontal progress dialog.
 * doInBackground passes this task to HttpUtil as the download listener, and its start and progress
 * callbacks set the dialog's maximum and forward progress through publishProgress. onPostExecute
 * dismisses the dialog, drops a null file, deletes a file that fails the signature check and hands
 * the rest to ApkUtil.installApk. The download URL must be the first execute argument.
 */
package com.norvedex.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.norvedex.utils.ApkUtil;
import com.norvedex.utils.HttpUtil;

import java.io.File;
import java.util.Arrays;

public class ApkDownloadTask extends AsyncTask<String, Integer, File> implements HttpUtil.DownloadListener2 {

	private static final String TAG = "DownloadingAsynTask";

	private ProgressDialog progressDialog;
	private Context context;

	public ApkDownloadTask(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条样式为水平
		progressDialog.setMessage("正在下载更新");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 这个是异步任务的核心方法，内部实现耗时操作
	 */
	@Override
	protected File doInBackground(String... params) {

		File file = null;
		try {
			String saveDir = Environment.getExternalStorageDirectory().toString();
			// Written as temp.apk under external storage; any exception is printed and leaves file
			// null, which onPostExecute treats as a failed download.
			file = HttpUtil.httpDownLoad(params[0], saveDir, "temp.apk", ApkDownloadTask.this);
			publishProgress(50);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
	}


	@Override
	protected void onPostExecute(final File file) {
		//关闭对话框
		progressDialog.dismiss();
		super.onPostExecute(file);
		if (file == null) {
			Log.e(TAG, "下载失败");
			return;
		}
		if (!hasSameSignature(file)) {
			Log.e(TAG, "安装包签名不一致");
			file.delete();
			return;
		}
		Log.e(TAG, "下载成功");
		ApkUtil.installApk(file, context);
	}

	/**
	 * Returns true only when the archive parses with at least one signature, its package name
	 * equals this app's, and its signature array equals the installed one element by element in
	 * order; every other case, including the app not being found, returns false.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
		super.onCancelled();
	}

	@Override
	public void onDownloadingProgress(int progress) {
		publishProgress(progress);
	}

	@Override
	public void onDownloadingStart(int total) {
		progressDialog.setMax(total);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	public void onDownloadingComplete() {
	}
}
