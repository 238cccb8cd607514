/*
 * Queues pushed red-envelope payloads and shows them one at a time as popups over the current top
 * activity. A new entry is shown right away only when no dialog is up and no delayed show is
 * pending. Each dialog closes itself after 3000 ms, and its dismiss listener posts the next queued
 * entry 300 ms later on the main handler. The queue, the current dialog and the pending flag live
 * in one lazily created instance and are read and written with no locking.
 */
package com.dortemex.android.business.order.dialog.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.order.dialog.RedEnvelopeDialogView;
import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.uikit.push.dialog.PushDialogHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import logging.Logger2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 推送的红包提醒弹窗帮助类
 */
public class PushRedEnvelopeHelper {

  /**
   * Payloads wait here in FIFO order, so popups appear in the order the payloads were added.
   */
  private Queue<HashMap<String, String>> queue = new LinkedList<>();

  /**
   * Holds the last dialog built by showRedPacketDialog. It is set back to null before each new
   * show so the next isShowing check never looks at a stale dialog.
   */
  private PushDialogHelper dialog;

  /**
   * True while a delayed task that shows the next queued entry is waiting to run.
   */
  private boolean pendingNext;

  /**
   * The holder idiom creates the single instance when getInstance first loads this class, relying
   * on JVM class initialisation rather than locks.
   */
  private static class InstanceHolder {
    private static final PushRedEnvelopeHelper instance = new PushRedEnvelopeHelper();
  }

  public static PushRedEnvelopeHelper getInstance() {
    return PushRedEnvelopeHelper.InstanceHolder.instance;
  }

  private PushRedEnvelopeHelper() {
  }

  /**
   * 将Dialog推送到消息队列中并展示弹窗
   */
  public void addQueueAndShow(HashMap<String, String> map) {
    queue.offer(map);
    // Show right away only when no dialog is up and none is about to be shown. Otherwise the
    // entry waits until the current dialog is dismissed.
    if (!pendingNext && (ObjectUtil.checkNull(dialog) || !dialog.isShowing())) {
      dialog = null;
      showRedPacketDialog();
    }
  }

  /**
   * 展示红包弹窗
   */
  public void showRedPacketDialog() {
    if (queue.isEmpty()) {
      return;
    }
    // The entry is removed before the foreground and top-activity checks. If either check fails,
    // the entry is dropped rather than retried, and nothing more is shown until addQueueAndShow is
    // called again.
    HashMap<String, String> map = queue.poll();

    //判断App是否在前台，如果不在前台，不允许弹出红包弹窗
    if (!AppState.getInstance().isApplicationForeground()) {
      Logger2.e("PushRedEnvelopeMessageHelper APP is not foreground");
      return;
    }

    Activity topActivity = BaseApplication.getInstance().getTopActivity();

    if (topActivity == null) {
      Logger2.e("PushRedEnvelopeMessageHelper - showRedPacketDialog");
      return;
    }

    RedEnvelopeDialogView view = new RedEnvelopeDialogView(topActivity);
    view.setData(map);
    // Every popup closes automatically after 3000 ms, and each dismissal runs onDialogDismissed.
    dialog = PushDialogHelper.builder()
      .setNeedAutoDismiss(true)
      .setAutoDismissDuration(3000)
      .setDialogOnDismissListener((DialogInterface di) -> {
        onDialogDismissed(di);
      })
      .build();
    dialog.show(topActivity, view);
  }

  /**
   * Setting pendingNext during the 300 ms gap makes addQueueAndShow only enqueue, so two dialogs
   * never start together. The posted task clears the flag and shows the next entry, or does
   * nothing if the queue is empty.
   */
  private void onDialogDismissed(DialogInterface di) {
    pendingNext = true;
    MainHandlerUtil.getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        pendingNext = false;
        dialog = null;
        showRedPacketDialog();
      }
    }, 300);
  }
}
