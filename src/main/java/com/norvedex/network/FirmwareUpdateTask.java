/*
 * Downloads a firmware image into the app's private files directory, then opens the card reader
 * and writes the image to it, reporting each stage through the caller's ProgressView.
 * doInBackground fetches the file with this task as HttpUtil's listener. onPostExecute opens the
 * device and starts the firmware update, and the update listener reuses this task's progress
 * methods for frame counts and onDownloadComplete for the end. onDownloadComplete reports 2001 to
 * finishDownLoad; openFail and onDownloadError report 2002.
 */
package com.norvedex.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.utils.HttpUtil;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;

import java.io.File;

@SuppressLint("NewApi")
public class FirmwareUpdateTask extends AsyncTask<String, Integer, File> implements HttpUtil.DownloadListener2, DownloadCallback {

	private static final String TAG = "DownloadingAsynTask";

	private ProgressView callback;
	private Context context;

	/**
	 * Created once when the class loads and shared by all instances, so open and close calls from
	 * different tasks act on the same reader object.
	 */
	private static AIPReaderInterface reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();

	public FirmwareUpdateTask(Context context, ProgressView callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 这个是异步任务的核心方法，内部实现耗时操作
	 */
	@Override
	protected File doInBackground(String... params) {

		File file = null;
		try {
			Log.d(TAG, context.getFilesDir().getAbsolutePath());
			// Saved as firmware.bin under getFilesDir(); an exception is printed and leaves file
			// null, which onPostExecute reports as a failed download.
			file = HttpUtil.httpDownLoad(params[0], context.getFilesDir().getAbsolutePath(), "firmware.bin", FirmwareUpdateTask.this);
			publishProgress(50);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	@Override
	protected void onCancelled(File result) {
		super.onCancelled(result);
		callback.hidDialog();
	}


	@Override
	protected void onPostExecute(final File file) {
		super.onPostExecute(file);

		if (file == null) {
			Log.e(TAG, "下载固件失败");
			Toast.makeText(context, "下载固件失败", Toast.LENGTH_SHORT).show();
			callback.hidDialog();
			return;
		}
		Log.e(TAG, "下载固件成功");
		callback.showProgress("固件更新中，请勿断电");
		// The device info stored in AipSharedPreferences selects the reader to open; the firmware
		// write starts only inside openSucc.
		reader.openDevice(context, AipSharedPreferences.getInstance(context).getDeviceInfo(), new AIPReaderListeners.OpenDeviceListener() {
			@Override
			public void openSucc() {
				reader.updateFirmware(file.getPath(), new AIPReaderListeners.UpdateFirmwareListener() {
					@Override
					public void onError(int errCode, String errMsg) {
						Toast.makeText(context, "更新固件失败，请重试", Toast.LENGTH_SHORT).show();
						callback.hidDialog();
						reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
							@Override
							public void closeSucc() {

							}
						});
					}

					@Override
					public void onDownloadProgress(int numCurrentFram, int numAllFaram) {
						Log.e("SmartPosIc", "NumCurrentFram:" + numCurrentFram + "NumAllFaram:" + numAllFaram);
						FirmwareUpdateTask.this.onDownloadingStart(numAllFaram);
						FirmwareUpdateTask.this.onDownloadingProgress(numCurrentFram);
					}

					@Override
					public void onDownloadComplete() {
						Log.e("SmartPosIc", "onDownloadComplete");
						// Delegates to this task's DownloadCallback method, which closes the
						// device and reports success.
						FirmwareUpdateTask.this.onDownloadComplete();
					}

				});
			}

			@Override
			public void openFail() {
				Log.e(TAG, "下载固件失败");
				Toast.makeText(context, "下载固件失败", Toast.LENGTH_SHORT).show();
				callback.hidDialog();
				callback.finishDownLoad(2002);
			}
		});
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.e("TransparencyBox", "values = " + values[0]);
		callback.setStartValue(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	public void onDownloadComplete() {
		// The close result is ignored. Posting to the main looper makes the Toast and ProgressView
		// calls run on the main thread, whatever thread delivered this callback.
		reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
			@Override
			public void closeSucc() {

			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "onDownloadComplete");
				Toast.makeText(context, "升级固件成功", Toast.LENGTH_SHORT).show();
				callback.hidDialog();
				callback.finishDownLoad(2001);
			}
		});

	}

	@Override
	public void onDownloadError(final int errType) {
		reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
			@Override
			public void closeSucc() {

			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "onDownloadError:" + errType);
				Toast.makeText(context, "升级固件失败", Toast.LENGTH_SHORT).show();
				callback.hidDialog();
				callback.finishDownLoad(2002);
			}
		});
	}

	/**
	 * Only logs; frame progress arrives instead through the UpdateFirmwareListener set up in
	 * onPostExecute.
	 */
	@Override
	public void onDownloadProgress(int current, int total) {
		Log.e(TAG, "onDownloadProgress");
	}

	@Override
	public void onDownloadingProgress(int progress) {
		publishProgress(progress);
	}

	@Override
	public void onDownloadingStart(int total) {
		callback.setMax(total);
	}

	@Override
	protected void onPreExecute() {
		callback.showProgress("正在下载固件...");
		super.onPreExecute();
	}


	@Override
	protected void onCancelled() {
		callback.hidDialog();
		super.onCancelled();
	}

	@Override
	public void onDownloadingComplete() {
	}

	/**
	 * Implemented by the caller to show the task's state. setMax and setStartValue receive either
	 * the download's totals or the firmware frame counts. finishDownLoad receives 2001 after a
	 * completed update and 2002 after an open or download error.
	 */
	public interface ProgressView {
		void setMax(int maxValue);

		void setStartValue(int downloadValue);

		void showProgress(String title);

		void hidDialog();

		void finishDownLoad(int errType);
	}
}
