/*
 * Base activity for payment pages shown in a WebView, where subclasses fill in the empty hooks
 * initView, registerEvent, mBack, permisssionGranted and doRequest while this class runs the
 * shared flow. onCreate builds two non-cancellable progress dialogs before calling the two setup
 * hooks, and onResume registers the activity with PayInit until onDestroy clears it. goBack walks
 * the web history, jumps to the pay list on a quick double back press for the CHINAPAY_WAP type,
 * or leaves the page. showAlertDialog and dimissAlertDialog post their dialog work to the UI
 * thread, and each show restarts a timer that closes the dialog after a configurable delay.
 */
package com.dortemex.mpos.pay.h5.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.dortemex.mpos.R;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.bridge.CallBackFunction;
import com.dortemex.mpos.bridge.H5CallHelper;
import com.dortemex.mpos.bridge.WLWebView;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.ui.progresshud.WLProgressHUD;
import com.dortemex.mpos.utils.WLDevice;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;

import javax.inject.Inject;

public class PayList extends FragmentActivity implements H5CallHelper
        .ReqListener {

    /**
     * 支付方式
     */
    protected PayType currentPayType = new PayType("CHINAPAY_WAP");
    /**
     * Set while a payment result query is in progress; goBack then will not leave the page and
     * only clears this flag when the network is unavailable.
     */
    protected boolean isQuery;
    /**
     * Injected WebView; goBack does nothing at all while this is still null.
     */
    @Inject
    protected WLWebView webView;
    /**
     * Address loaded by goBack on a quick double back press; if it is null, that press does
     * nothing.
     */
    protected String payListUrl;

    /**
     * Once true, goBack stops using web history and leaves the page unless a query is running;
     * nothing in this class resets it.
     */
    protected boolean isUnionPayBack;

    protected WLProgressHUD alertDialog;
    /**
     * Built non-cancellable in onCreate alongside alertDialog.
     */
    protected WLProgressHUD retryDialog;

    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; results for any other code are not forwarded to
     * permisssionGranted.
     */
    protected static final int REQUEST_CODE_BLUETOOTH_PERMISSION = 0;
    protected static final int REQUEST_CODE_CAMERA_PERMISSION = 1;
    /**
     * 上次点击时间，防多次连续点击
     */
    private long lastClickTime;

    /**
     * Both fields are final, so removeCallbacks in scheduleDismiss always finds the same Runnable
     * that an earlier call posted.
     */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {

        @Override
        public void run() {
            dimissAlertDialog();
        }
    };

    /**
     * The dialogs are created before initView and registerEvent so those hooks can already use
     * them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retryDialog = new WLProgressHUD(this);
        retryDialog.setCancellable(false);
        retryDialog.setCanceledOnTouchOutside(false);

        alertDialog = new WLProgressHUD(this);
        alertDialog.setCancellable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        initView();
        registerEvent();
    }

    /**
     * 初始化控件
     */
    public void initView() {
    }

    /**
     * 注册事件
     */
    public void registerEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with PayInit each time it comes to the foreground; onDestroy
        // sets the value back to null.
        PayInit.setCurrentAct(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayInit.setCurrentAct(null);
    }

    /**
     * Runs the mBack hook first, then finishes with a center-in, slide-right-out transition;
     * overridePendingTransition comes after finish so it applies to this exit.
     */
    protected void back() {
        mBack();
        finish();
        overridePendingTransition(
                R.anim.in_form_center,
                R.anim.ft_push_right_out);
    }

    /**
     * Empty hook called by back() just before finish, for subclass cleanup.
     */
    protected void mBack() {

    }

    /**
     * On API 23 and later a granted permission calls permisssionGranted(requestCode, true) at
     * once, while a missing one starts the system request whose answer arrives in
     * onRequestPermissionsResult. Below API 23 lowLevel.dologic() runs instead and
     * permisssionGranted is not called; a null lowLevel means nothing happens.
     */
    protected void checkPermission(int requestCode, LowLevel lowLevel, String requestPermision) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = PermissionChecker.checkSelfPermission(this, requestPermision);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{requestPermision},
                            requestCode);
                } else {
                    permisssionGranted(requestCode, true);
                }
            } else {
                if (lowLevel != null) {
                    lowLevel.dologic();
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so neither callback runs in that case.
            e.printStackTrace();
        }
    }

    /**
     * Empty hook receiving the outcome for requestCode; success is false when the request was
     * denied.
     */
    protected void permisssionGranted(int requestCode, boolean success) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, is treated as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                permisssionGranted(requestCode, true);
            else
                permisssionGranted(requestCode, false);
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                permisssionGranted(requestCode, true);
            else
                permisssionGranted(requestCode, false);
        }
    }

    /**
     * 返回事件接口
     */
    protected void goBack() {
        if (webView != null) {
            if (webView.canGoBack() && !isUnionPayBack) {
                // The && chain short-circuits, so isFastDoubleClick, and the timestamp it stores,
                // only runs for the CHINAPAY_WAP type.
                if (currentPayType != null && "CHINAPAY_WAP".equals(currentPayType
                        .name) && isFastDoubleClick()) {
                    //银联：连续按返回按钮，返回到列表页
                    if (payListUrl != null) {
                        webView.loadUrl(payListUrl);
                        JSHookAop.loadUrl(webView, payListUrl);
                        // Set so the next back press skips the history and leaves the page.
                        isUnionPayBack = true;
                    }
                } else {//如果有后退记录，后退
                    // Any other case steps back one page in web history.
                    webView.goBack();
                }
            } else { // 无后退记录，退出页面
                // Reached when there is no history, or on any press after the jump to the pay
                // list.
                if (!isQuery) {
                    back();
                } else {
                    //支付结果页查询过程中，网络异常时重置查询状态
                    if (!WLDevice.isNetAvailable(this)) {
                        // With the network up the press is ignored and the query keeps running;
                        // with it down the flag clears so the next press can leave.
                        isQuery = false;
                    }
                }
            }
        }
    }

    /**
     * Returns true when this call comes less than 2000 ms after the last stored press. The time is
     * stored only on a false result, so presses at 10000, 11500 and 12500 ms give false, true,
     * false, since the third is 2500 ms after 10000. A zero or negative gap, such as a clock set
     * back, counts as slow.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 显示Dialog
     */
    protected void showAlertDialog(final String str) {

            // Dialog work runs on the UI thread, so this method may be called from any thread.
            runOnUiThread(new Runnable() {
                          @Override
                          @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                          public void run() {
                              // Rebuilds the dialog with the same settings if the field has been
                              // cleared.
                              if (alertDialog == null) {
                                  alertDialog = new WLProgressHUD(PayList.this);
                                  alertDialog.setCancellable(false);
                                  alertDialog.setCanceledOnTouchOutside(false);
                              }
                              // The label is updated even when the dialog is already visible, so
                              // repeated calls only change its text.
                              alertDialog.setLabel(str);

                              // Showing a dialog for a finishing or destroyed activity is skipped;
                              // the dismiss timer below is still scheduled.
                              if (!isFinishing() && !isDestroyed()) {
                                  if (alertDialog != null && !alertDialog.isShowing()) {
                                      alertDialog.show();
                                  }
                              }
                          }
                      }
                );
            // Every call replaces any earlier dismissal timer with a new one.
            scheduleDismiss();

    }

    /**
     * 定时关闭Dialog
     */
    private void scheduleDismiss() {
        // The Handler uses the main Looper, so this may run on any thread.
        dismissHandler.removeCallbacks(dismissTask);
        // The delay is the value stored under alert_dialog_timeout, or 5 * 60 * 1000 = 300000 ms,
        // five minutes, when none is stored.
        dismissHandler.postDelayed(dismissTask,
                WLSharedPreferencesMgr.getLong("alert_dialog_timeout", 5 * 60 * 1000));
    }

    /**
     * 关闭Dialog
     */
    protected void dimissAlertDialog() {
        // State is checked on the calling thread, then the dismiss itself is posted to the UI
        // thread.
        if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 子类要覆写带回调的方法，如果有H5向客户端请求的时候
     */
    @Override
    public H5CallHelper.Result doRequest(String dataName, String dataDetail,
                                         CallBackFunction callBackFunction) {
        // The default answer to an H5 request is an empty Result; callBackFunction is not used
        // here.
        return new H5CallHelper.Result();
    }

    /**
     * 计时结束时的回调
     */
    public static interface TimerTickWork {
        /**
         * Receives the timer that finished, so one handler can tell timers apart.
         */
        void doWork(TimeTick paramTimeTick);
    }

    /**
     * Counts down durationInMillis with a tick every 1000 ms; ticks do nothing, and only the end
     * calls the TimerTickWork, if one was given.
     */
    public static class TimeTick extends CountDownTimer {
        private PayList.TimerTickWork work;

        public TimeTick(long durationInMillis, PayList.TimerTickWork paramTimerTickWork) {
            super(durationInMillis, 1000);
            this.work = paramTimerTickWork;
        }

        public void onFinish() {
            if (this.work != null) {
                this.work.doWork(this);
            }
        }

        public void onTick(long paramLong) {
        }
    }

    /**
     * Fallback run by checkPermission on devices below API 23 in place of a permission request.
     */
    public static interface LowLevel {
        public void dologic();
    }
}
