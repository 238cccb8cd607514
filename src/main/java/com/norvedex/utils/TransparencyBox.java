/*
 * Shows an Activity that has no layout, used as a cover that holds a progress dialog and blocks
 * input. Static methods callable from any thread set the shared message, maximum and progressType,
 * then post work to the main looper. If no instance exists, the posted work starts the Activity as
 * a new task, and onCreate reads the static state. Otherwise it refreshes the live instance's
 * dialog. Type 1 shows a horizontal progress bar, type 2 a plain progress dialog, and 0 finishes
 * the Activity. The back key and taps outside the window are swallowed.
 */
package com.norvedex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvedex.core.model.AipApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 没有ui，仅仅用显示进度做遮蔽的小盒子
 */
public class TransparencyBox extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy. Null means the next update must start a new
	 * Activity.
	 */
	static TransparencyBox instance;
	static String message = "";
	static int maxProgress = 0;

	// 0:隐藏 1：阻塞式进度 2：子线程关闭的进度
	static int progressType = 0;

	private ProgressDialog progressDialog;
	private ProgressDialog blockDialog;

	/**
	 * Counts a touch as outside when it lies past the decor view's edges by more than the window
	 * touch slop. With a width of 1080 and a slop of 16, only x above 1096 or below -16 qualifies.
	 */
	private boolean isTouchOutside(Activity act, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
		View decor = act.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decor.getWidth() + slop))
				|| (y > (decor.getHeight() + slop));
	}

	/**
	 * Posting at the front of the main queue lets callers on background threads update the UI
	 * ahead of other pending messages.
	 */
	static void postUpdate() {
		new Handler(Looper.getMainLooper())
				.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						if (instance == null) {
							Intent intent = new Intent(
									AipApplication.getInstance(),
									TransparencyBox.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AipApplication.getInstance().startActivity(intent);
						} else
							instance.updateDialog();

						Log.e("TransparencyBox",
								"----------------------------------type = "
										+ progressType + " message = "
										+ message);
					}

				});
	}

	/**
	 * 隐藏进度提示
	 */
	public static void hide() {
		// The state is reset at once, but the posted work checks progressType again when it runs.
		// So a show call made in between keeps the box open.
		progressType = 0;
		maxProgress = 0;
		new Handler(Looper.getMainLooper())
				.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						Activity act = instance;
						if (act != null && progressType == 0) {
							act.finish();
							Log.e("TransparencyBox",
									"----------------------------------hide");
						}
					}

				});
	}

	/**
	 * Stores the maximum for a dialog created later, then posts a type 1 show. It also sets the
	 * maximum directly on an existing block dialog from the calling thread.
	 */
	public static void setMax(int max) {
		// 记录最大值，进度框稍后创建时也能使用
		maxProgress = max;
		showBlockProgess(TransparencyBox.message);
		Activity act = instance;
		if (act != null && ((TransparencyBox) act).blockDialog != null)
			((TransparencyBox) act).blockDialog
					.setMax(max);
	}

	/**
	 * Unlike the maximum, the value is not stored. If no block dialog exists yet, it is lost.
	 */
	public static void setValue(int value) {
		showBlockProgess(TransparencyBox.message);
		Activity act = instance;
		if (act != null && ((TransparencyBox) act).blockDialog != null)
			((TransparencyBox) act).blockDialog
					.setProgress(value);
	}

	/**
	 * 显示阻塞式进度条提示
	 * 
	 * @param text
	 */
	public static void showBlockProgess(String text) {
		message = text;
		progressType = 1;
		postUpdate();
	}

	/**
	 * 显示无阻塞式进度条提示
	 * 
	 * @param text
	 */
	public static void showProgess(String text) {
		message = text;
		progressType = 2;
		postUpdate();
	}

	/**
	 * Shows the dialog for the current type and dismisses the other one. Dialogs are reused once
	 * created, so maxProgress is applied only at creation and later changes go through setMax. Any
	 * other type calls hide, which finishes the Activity.
	 */
	void updateDialog() {
		if (progressType == 1) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (blockDialog == null) {
				blockDialog = new ProgressDialog(this);
				blockDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// A stored maximum of 0 means none was given, so the dialog's default maximum is
				// kept.
				if(maxProgress != 0)
					blockDialog.setMax(maxProgress);
				blockDialog.setCancelable(false);
			}
			blockDialog.setMessage(message);
			// 显示Dialog
			blockDialog.show();
		} else if (progressType == 2) {
			if (blockDialog != null) {
				blockDialog.dismiss();
			}
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
			}
			progressDialog.setMessage(message);
			progressDialog.show();
		} else {
			hide();
		}
	}

	@Override
	@SensorsDataInstrumented
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PushAutoTrackHelper.onNewIntent(this, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance is set before updateDialog so that posts arriving afterwards refresh this
		// Activity instead of starting another.
		instance = this;
		updateDialog();
		Log.e("TransparencyBox", "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// The dialogs are dismissed and dropped as the Activity is destroyed, so a later instance
		// builds fresh ones.
		if (blockDialog != null) {
			blockDialog.dismiss();
			blockDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.e("TransparencyBox", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the user cannot leave while progress is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press outside the window is consumed. Other touches get the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isTouchOutside(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

}
