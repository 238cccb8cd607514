/*
 * Application subclass that stores itself as a static singleton in onCreate and then initialises
 * the BasicReader. It also holds a static AIP reader for the "M35" factory, created when the class
 * loads. ExipApp tears the app down at once. ExitApp asks for confirmation on the back key and, on
 * the positive button, runs the same teardown: close the reader if connected, cancel notification
 * 0, finish the activity, kill background processes, and stop the upload service held in
 * AipGlobalParams.
 */
package com.norvedex.core.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.reader.BasicReader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AipApplication extends Application {
	private static AipApplication m_appInstance = null;
	/**
	 * Runs at class load, which can precede onCreate, so the reader exists before BasicReader.init
	 * has run.
	 */
	static AIPReaderInterface aipReader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();

	public static void ExipApp(Activity activity) {
		if (aipReader.isConnected()) {
			// The close listener does nothing, so the teardown below continues without waiting for
			// the device to finish closing.
			aipReader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {

				@Override
				public void closeSucc() {

				}
			});

		}
		
		NotificationManager notificationManager;
		notificationManager = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);

		// Depends on onCreate having set the singleton; if it has not, getInstance returns null
		// and this call throws.
		String packageName = AipApplication.getInstance().getPackageName();
		ActivityManager am = (ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		activity.finish();

		// FROYO is API level 8; older releases use restartPackage, while newer ones kill only
		// background processes of the package.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			am.restartPackage(activity.getPackageName());
		} else {
			am.killBackgroundProcesses(packageName);
		}

		// 停止uploadserver
		Service tcUploadService = AipGlobalParams.tcUploadService;
		if (tcUploadService != null) {
			tcUploadService.stopSelf();
			// Clearing the shared reference stops a second exit call from calling stopSelf again
			// on the same service.
			AipGlobalParams.tcUploadService = null;
		}
	}

	/**
	 *
	 * @param keyCode 当前按键值
	 * @param event 按键事件
	 * @param activity 当前的Activity
	 * @return 始终返回 false
	 */
	public static boolean ExitApp(int keyCode, KeyEvent event, final Activity activity) {
		// Requiring repeat count 0 ignores auto-repeated events from a held back key, so only one
		// dialog opens per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			final AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle("系统提示");
			dialog.setMessage("确定要退出吗?");
			DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(DialogInterface dialogInterface, int which) {
					switch (which) {
						// -1 is DialogInterface.BUTTON_POSITIVE, the button attached by setButton.
						case -1:
							if (aipReader.isConnected()) {
								aipReader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {

									@Override
									public void closeSucc() {

									}
								});

							}

							NotificationManager notificationManager;
							notificationManager = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
							notificationManager.cancel(0);

							String packageName = AipApplication.getInstance().getPackageName();
							ActivityManager am = (ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
							activity.finish();

							if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
								am.restartPackage(activity.getPackageName());
							} else {
								am.killBackgroundProcesses(packageName);
							}

							// 停止uploadserver
							Service tcUploadService = AipGlobalParams.tcUploadService;
							if (tcUploadService != null) {
								tcUploadService.stopSelf();
								AipGlobalParams.tcUploadService = null;
							}
							break;

						// -2 is DialogInterface.BUTTON_NEGATIVE, the button attached by
						// setButton2.
						case -2:
							dialog.cancel();
							break;
						default:
							break;
					}
					// Runs after the switch for every button, including after the positive branch
					// has finished the activity.
					SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
				}
			};
			dialog.setButton("确定", l);
			dialog.setButton2("取消", l);
			dialog.show();
		}
		// Returns false even when the dialog was shown, as the method's own documentation states.
		return false;
	}

	/**
	 * 返回单例
	 */
	public static AipApplication getInstance() {
		return m_appInstance;
	}

	/**
	 * 初始化读卡器
	 */
	public void init() {
		BasicReader.getInstance().init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton is assigned before init, so getInstance already works during reader
		// initialisation.
		m_appInstance = this;

		init();
	}
}
