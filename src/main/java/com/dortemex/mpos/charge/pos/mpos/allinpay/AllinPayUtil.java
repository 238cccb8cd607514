package com.dortemex.mpos.charge.pos.mpos.allinpay;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.core.model.TradeResult;
import com.norvedex.core.model.TransactionData;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.Condition;
import com.norvedex.membership.model.LoginResponse;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.membership.model.QueryTraceResponse;
import com.norvedex.trade.BaseTrade;
import com.norvedex.trade.TradeListeners;
import com.norvedex.trade.DeviceLogin;
import com.norvedex.utils.RsaHelper;
import com.norvedex.utils.ApkUtil;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.dialog.BluetoothDeviceUpdateDialog;
import com.dortemex.mpos.charge.pos.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.exceptions.CustomException;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.ui.progresshud.WLProgressHUD;
import com.dortemex.mpos.utils.WLStrUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves the whole process; callers pass the current Activities to getInstance each
 * time because every dialog, toast, findViewById and finish() call goes through the Activity
 * fields set there.
 */
public class AllinPayUtil {
    /**
     * Loading dialog for the member login started by doAllPayLogin and doCheckTrade; the login
     * callbacks and dismissProgressDialog close it.
     */
    private WLProgressHUD allpayLoadingdialog;
    /**
     * Receives every progress string from tradeStart, after the paying dialog has been updated
     * with it.
     */
    private TradeListeners.TradeProgressListener ontadeprogresslistener;
    /**
     * Kept as a field so the dialog's own click handler can dismiss the instance it belongs to.
     */
    private BluetoothDeviceUpdateDialog deviceUpdateDialog;
    /**
     * Date string read by checkLogin; it equals today only after a successful sign-in on the same
     * day, because failed sign-ins store an empty string.
     */
    private String allinpaylastlogindate;
    /**
     * Host Activity for resources, dialogs, toasts, the ll_pay view and finish(); getInstance
     * replaces it on every call after the first.
     */
    private Activity mactivity;
    /**
     * Used only when it is an H5ResponseActivity, whose pay presenter receives results through
     * informTL.
     */
    private Activity h5Activity;
    /**
     * Rebuilt by initTrade and doConsume with type 901; doConsume switches on that type to fill
     * the trade parameters and reads the amount back from its map.
     */
    private TransactionData transData;
    /**
     * Progress dialog for sign-in and card swipe, created by initTrade and doConsume; the
     * tradeStart listener changes its label and re-shows it.
     */
    private WLProgressHUD payingdialog;
    /**
     * The doCheckTrade login callbacks and the doConsume close listener call this without a null
     * check, so it has to be set before those flows run; loginListener and initTrade fall back to
     * toasts when it is null.
     */
    private DeviceLoginListener deviceLoginListener;
    /**
     * Reader chosen by the user, loaded from AipSharedPreferences; a null reader or one with a
     * blank identifier or empty name stops the login flows with a toast.
     */
    private AIPDeviceInfo deviceInfo;

    /**
     * Start timestamp supplied through setCosttime; the doConsume close listener replaces it with
     * the elapsed time, and doCheckTrade2 subtracts it from the current time. Example: set to 1000
     * and closed at 4500 gives 3500 ms.
     */
    private long costtime;
    /**
     * Set to the current time before a login or sign-in and turned into a duration by the
     * callback; started at 10000 and answered at 12500 it becomes 2500.
     */
    private long logincosttime;

    // 交易结束后的回调
    private TradeListeners.TradeCloseListener closeTradeProcessActivityListener;
    protected String default_device;
    /**
     * Compared with "AllinpayUpdateActivity" and "SwipeActivity" in loginListener to decide
     * whether an optional firmware upgrade opens a dialog or only posts a notification.
     */
    private String TAG;
    private static AllinPayUtil instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private AllinPayUtil(Activity mactivity, Activity h5Activity) {
        this.mactivity = mactivity;
        this.h5Activity = h5Activity;
    }

    /**
     * Double-checked creation under the class lock on the first call; later calls swap both
     * Activity references on the existing instance and keep every other field (dialogs, listeners,
     * deviceInfo, timers), so state from an earlier screen carries over.
     */
    public static AllinPayUtil getInstance(Activity context, Activity h5Activity) {
        if (instance == null) {
            synchronized (AllinPayUtil.class) {
                if (instance == null) {
                    instance = new AllinPayUtil(context, h5Activity);
                }
            }
        } else {
            // Re-checks under the lock so the two Activity fields are swapped together with
            // respect to other callers of getInstance.
            synchronized (AllinPayUtil.class) {
                if (instance != null) {
                    instance.h5Activity = h5Activity;
                    instance.mactivity = context;
                }
            }
        }
        return instance;
    }


    /**
     * Closes both dialogs, but only while the host Activity is neither finishing nor destroyed,
     * since dismissing a window of a dead Activity can throw; isDestroyed is why the API 17
     * annotation is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void dismissProgressDialog() {
        // Any exception is printed and swallowed so the trade callbacks that call this still reach
        // their own listeners.
        try {
            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                if (allpayLoadingdialog.isShowing()){
                    allpayLoadingdialog.dismiss();
                 }
            }
            if (payingdialog != null && payingdialog.isShowing()&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                payingdialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnCloseTradeProcessActivityListener(TradeListeners.TradeCloseListener closeTradeProcessActivityListener) {
        this.closeTradeProcessActivityListener = closeTradeProcessActivityListener;
    }

    /**
     * Hands the prepared params and an event listener to a TradeRouter; afterwards the trade
     * reports back only through the four listener methods below.
     */
    public void tradeStart(final com.norvedex.call.AipCallParams params) {
        new com.norvedex.call.TradeRouter(params,
                new TradeListeners.TradeEventListener() {

                    @Override
                    public void onTradeStart() {
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void onTradeProgress(final String s) {
                        // The paying dialog can be absent when tradeStart is called without
                        // doConsume or initTrade having created one, so updates are skipped then
                        // and only the external listener sees the progress.
                        if (payingdialog != null) {
                            if (s != null) {
                                // A prompt asking for the PIN is replaced with a label telling the
                                // cardholder to enter the PIN on the reader and confirm; any other
                                // non-null text is shown as it is, and null leaves the label
                                // unchanged.
                                if (s.contains("请输入密码")) {
                                    payingdialog
                                            .setLabel("请在刷卡器上输入密码后确认");
                                } else {
                                    payingdialog.setLabel(s);
                                }
                            }
                            // Re-shows the dialog if something hid it, but not over a finishing or
                            // destroyed Activity.
                            if (!mactivity.isFinishing() && !mactivity.isDestroyed() && !payingdialog.isShowing()) {
                                payingdialog.show();
                            }
                        }

                        // Forwards the raw progress text, including null, independent of the
                        // dialog branch.
                        if (ontadeprogresslistener != null) {
                            ontadeprogresslistener.onTradeProgress(s);
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onTradeFailed(final TradeResult tradeResult) {
                        // Failure and result take the same path: close dialogs, lock the pay view,
                        // hand the result on.
                        dismissProgressDialog();

                        if(mactivity!=null){
                            // Disables the ll_pay view for 5000 ms so a second payment cannot
                            // start at once; ticks every 1000 ms do nothing and onFinish enables
                            // it again. The host layout must contain a view with that id.
                            mactivity.findViewById(R.id.ll_pay).setEnabled(false);
                            new CountDownTimer(5000,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mactivity.findViewById(R.id.ll_pay).setEnabled(true);
                                    cancel();
                                }
                            }.start();
                        }


                        // The doConsume close listener decides from the result whether to report a
                        // void, report a failed reader connection, or inform the H5 page and
                        // finish.
                        if (closeTradeProcessActivityListener != null) {
                            closeTradeProcessActivityListener.onCloseTradeProcessActivity(tradeResult);
                        }

                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onTradeResult(final TradeResult tradeResult) {
                        dismissProgressDialog();

                        if(mactivity!=null){
                            // Same five-second lock as on failure, so success and failure both
                            // keep the pay view disabled briefly.
                            mactivity.findViewById(R.id.ll_pay).setEnabled(false);
                            new CountDownTimer(5000,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    mactivity.findViewById(R.id.ll_pay).setEnabled(true);
                                    cancel();
                                }
                            }.start();
                        }

                        // The result goes to the same close listener as a failure; it tells them
                        // apart by the server return code and transaction type.
                        if (closeTradeProcessActivityListener != null) {
                            closeTradeProcessActivityListener.onCloseTradeProcessActivity(tradeResult);
                        }
                    }


                });

    }

    /**
     * 控制初始化终端
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initTrade() {
        // Terminal sign-in: the trade itself is built with type 900 below, the TransactionData
        // only carries an empty map.
        HashMap<String, Object> data = new HashMap<String, Object>();

        transData = new TransactionData();
        // With the type set to 901 just before, the comparison with 900 below is true and the
        // sign-in block runs each time.
        transData.setTransactionType(901);
        transData.setTransactionData(data);

        // Start of the sign-in timing; the callbacks convert it into a duration.
        logincosttime = System.currentTimeMillis();

        if (transData.getTransactionType() != 900) {
            try {
                payingdialog = new WLProgressHUD(mactivity);
                // The dialog cannot be dismissed by back or outside touch; a cancel attempt only
                // shows a toast saying the transaction is still in progress.
                payingdialog.setCancellable(false);
                payingdialog.setCanceledOnTouchOutside(false);
                payingdialog.setCancellable(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        showToast("交易正在进行中，请稍后……");

                    }
                });
                payingdialog.setLabel("签到进行中……");
                // The null check cannot fail here because the dialog was just created; the
                // Activity checks keep the dialog off a dead window.
                if (payingdialog != null && !mactivity.isFinishing() && !mactivity.isDestroyed() && !payingdialog.isShowing()) {
                    payingdialog.show();
                }
                // The server certificate is read once from the raw resource, converted to hex and
                // kept in AipGlobalParams.cert; later sign-ins and swipes reuse it. The byte count
                // from available() sizes the buffer for a single read.
                if (AipGlobalParams.cert == null) {
                    InputStream inStream = mactivity.getResources().openRawResource(R.raw.cmpay_allinpay_com);
                    byte[] cert = null;
                    cert = new byte[inStream.available()];
                    inStream.read(cert);
                    AipGlobalParams.cert = com.norvedex.utils.HexUtil.byte2hex(cert);
                    inStream.close();
                }
                // Sign-in parameters: member number, trade origin and its key from MposConfig,
                // trade type 900 and the stored reader.
                com.norvedex.call.AipCallParams params = new com.norvedex.call.AipCallParams();
                params.setContext(mactivity);
                params.setMember_no(MposConfig.getMemberNo());    // 商户号
                params.setTradeOrin(MposConfig.getTradeOrin());
                params.setTradeOrinKey(MposConfig.getTradeOrinKey());
                params.setTradeType(900);
                params.setDeviceInfo(AipSharedPreferences.getInstance(mactivity).getDeviceInfo());

                new com.norvedex.call.TradeRouter(params, new TradeListeners.TradeEventListener() {

                    // Formatted time of the latest successful sign-in, saved to preferences and
                    // passed to the login listener.
                    private String tonglian_login_time;

                    @Override
                    public void onTradeFailed(TradeResult tradeResult) {
                        // A failed sign-in clears the stored date and TERMLOGINFLAG, so the next
                        // checkLogin goes through the full member login again.
                        dismissProgressDialog();
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                        AipGlobalParams.TERMLOGINFLAG = 0;
                        if (deviceLoginListener != null) {
                            deviceLoginListener.onloginFailure();
                        } else {
                            showToast("签到失败");
                        }
                    }

                    @Override
                    public void onTradeStart() {

                    }

                    @Override
                    public void onTradeProgress(String s) {


                        // The dialog was created before this router, so it is present when
                        // progress arrives.
                        payingdialog.setLabel(s);


                    }

                    @Override
                    public void onTradeResult(TradeResult tradeResult) {
                        dismissProgressDialog();
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        // Only server code "00" counts as signed in; any other code is handled
                        // like a failure below.
                        if (tradeResult.getServerReturnCode().equalsIgnoreCase("00")) {
                            // Setting the flag to 1 and saving today's date makes checkLogin skip
                            // the member login for the rest of the day, and makes
                            // doAllPayDeviceSign answer with an already-signed-in toast.
                            AipGlobalParams.TERMLOGINFLAG = 1;
                            PreferenceUtil.getInstance().saveString("allinpaylastlogindate", WLDateUtil.getToadayDate());
                            tonglian_login_time = WLDateUtil.getDateTime(new Date());
                            PreferenceUtil.getInstance().saveString("tonglian_login_time", tonglian_login_time);
                            if (deviceLoginListener != null) {
                                deviceLoginListener.onloginSuccess(tonglian_login_time);
                            } else {
                                showToast("签到成功");
                            }
                        } else {
                            // Listener takes precedence over the toast, as in the failure
                            // callback.
                            if (deviceLoginListener != null) {
                                deviceLoginListener.onloginFailure();
                            } else {
                                showToast("签到失败");
                            }
                            PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        }


                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Sign-in step after login: needs a network, is skipped when TERMLOGINFLAG is already 1, and
     * needs a stored reader with a non-blank identifier before initTrade runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void doAllPayDeviceSign() {

        if (NetworkUtil.checkNet(mactivity)) {
            // 已有设备登录成功
            if (AipGlobalParams.TERMLOGINFLAG == 1) {
                showToast("您已经签到成功");
            } else {
                deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
                if (deviceInfo == null || !WLStrUtil.isNotBlank(deviceInfo.getIdentifier())) {
                    showToast("请先选择蓝牙刷卡器");
                    return;
                }
                // initTrade shows a dialog on the Activity, so it is not started once the Activity
                // is finishing.
                if (!mactivity.isFinishing()) {
                    initTrade();
                }

            }
        } else {
            showToast("请检查您的网络");
        }
    }

    /**
     * Member login against the selected reader; the shared loginListener handles the outcome and
     * continues to sign-in or firmware upgrade.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void doAllPayLogin() {
        if (NetworkUtil.checkNet(mactivity)) {
            deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
            // Unlike checkLogin, which tests the identifier, this path rejects a reader whose name
            // is empty.
            if (deviceInfo == null || deviceInfo.getName().equals("")) {
                showToast("请先选择蓝牙刷卡器");
                return;
            }
            // deviceInfo为当前设备
            allpayLoadingdialog = new WLProgressHUD(mactivity);
            allpayLoadingdialog.setCancellable(false);
            allpayLoadingdialog.setCanceledOnTouchOutside(false);
            allpayLoadingdialog.setLabel("正在连接通联支付交易系统...");
            // The dialog is shown only when the Activity is alive; the login still proceeds
            // otherwise.
            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()&&!allpayLoadingdialog.isShowing()) {

                allpayLoadingdialog.show();
            }

            logincosttime = System.currentTimeMillis();
            // The product_member raw resource is read whole into cert and passed to DeviceLogin;
            // an IOException is only printed, and login still runs with whatever cert holds.
            InputStream inStream = mactivity.getResources().openRawResource(R.raw.product_member);
            byte[] cert = null;
            try {
                cert = new byte[inStream.available()];
                inStream.read(cert);
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // DeviceLogin gets the member number and password from MposConfig together with
                // the reader; results arrive in loginListener.
                new DeviceLogin(
                        mactivity,
                        MposConfig.getMemberNo(),
                        deviceInfo,
                        MposConfig.getMemberPwd()).login(cert, loginListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("请检查您的网络");
        }
    }

    /**
     * Checks whether the order already has a trade record before paying. With no POS serial known,
     * it logs in first and runs doCheckTrade2 from the login callback; with a serial it queries at
     * once.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void doCheckTrade(final String order_num, final String order_id, final double amount, final String payeename) {
        if (NetworkUtil.checkNet(mactivity)) {
            if (TextUtils.isEmpty(AipGlobalParams.POSSN)) {
                // An already held reader is reused; preferences are read only when none is set.
                if (deviceInfo == null) {
                    deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
                }
                if (deviceInfo == null || deviceInfo.getName().equals("")) {
                    showToast("请先选择蓝牙刷卡器");
                    return;
                }
                // deviceInfo为当前设备
                allpayLoadingdialog = new WLProgressHUD(mactivity);
                allpayLoadingdialog.setCancellable(false);
                allpayLoadingdialog.setCanceledOnTouchOutside(false);
                allpayLoadingdialog.setLabel("正在连接通联支付交易系统...");
                if (allpayLoadingdialog != null&&!allpayLoadingdialog.isShowing()&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {

                    allpayLoadingdialog.show();
                }

                logincosttime = System.currentTimeMillis();
                InputStream inStream = mactivity.getResources().openRawResource(R.raw.product_member);
                byte[] cert = null;
                try {
                    cert = new byte[inStream.available()];
                    inStream.read(cert);
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    new DeviceLogin(
                            mactivity,
                            MposConfig.getMemberNo(),
                            deviceInfo,
                            MposConfig.getMemberPwd()).login(cert, new MemberShip.LoginCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onRequestLogin(MemberShip.RequestResult requestResult, LoginResponse loginResponse) {
                            // The loading dialog is closed first so every outcome below runs
                            // without it.
                            try {
                                if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                                    if (allpayLoadingdialog.isShowing()){
                                        allpayLoadingdialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            logincosttime = System.currentTimeMillis() - logincosttime;
                            // A successful request with a null response does nothing further; a
                            // failed request only shows a network error toast.
                            if (requestResult == MemberShip.RequestResult.REQUEST_SUCCESS) {
                                if (loginResponse != null) {
                                    if (loginResponse.getSuccess()) {
                                        Log.e("通联登录成功", "" + loginResponse.getObj().toString());
                                        // Login success continues straight to the trace query with
                                        // the same order data.
                                        doCheckTrade2(order_num, order_id, amount, payeename);
                                    } else {
                                        showToast("登录失败");
                                    }
                                }
                            } else {
                                showToast("网络异常，请重试");
                            }
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onError(int errorCode, String errorMsg) {
                            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                                if (allpayLoadingdialog.isShowing()){
                                    allpayLoadingdialog.dismiss();
                                }
                            }
                            logincosttime = System.currentTimeMillis() - logincosttime;
                            // Reader failures go to the login listener, which must be set, plus a
                            // toast asking to check that the reader is powered on and not
                            // connected elsewhere.
                            deviceLoginListener.openFail();
                            showToast("请检查蓝牙刷卡机是否开机并处于未连接状态");
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onOpenFail() {
                            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                                if (allpayLoadingdialog.isShowing()){
                                    allpayLoadingdialog.dismiss();
                                }
                            }
                            logincosttime = System.currentTimeMillis() - logincosttime;
                            deviceLoginListener.openFail();
                            showToast("蓝牙刷卡器打开失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                doCheckTrade2(order_num, order_id, amount, payeename);
            }
        } else {
            showToast("请检查您的网络");
        }

    }

    /**
     * Queries the payment server for recent trade records of one order and turns the first record
     * into a TradeResult that decides the next step.
     */
    private void doCheckTrade2(final String order_num, final String order_id, final double amount, final String payeename) {

        InputStream inStream = mactivity.getApplicationContext().getResources().openRawResource(R.raw.product_member);
        byte[] cert = null;
        try {
            cert = new byte[inStream.available()];
            inStream.read(cert);
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 服务器公钥，用于加密
        PublicKey mPublicKey = ApkUtil.getAPPPublicKey(cert);

        Condition condition = new Condition();

        QueryTraceRequest request = new QueryTraceRequest();
        final String appVersionName = AipGlobalParams.appVersionName;
        // The app code "10000" must match the first field of the signed string built below.
        request.setAppcd("10000");
        request.setAppver(appVersionName);
        request.setHwver(AipGlobalParams.hardware);
        request.setDevicecd(AipGlobalParams.POSSN);
        request.setUsername(MposConfig.getMemberNo());
        // Page number for a five-row page size: itemCount 0 gives 1, 7 gives 7/5 + 1 + 1 = 3, and
        // 10 gives 10/5 + 1 + 0 = 3.
        int page = itemCount == 0 ? 1 : itemCount / 5 + 1 + (itemCount % 5 == 0 ? 0 : 1);
        Log.d("loading page:", "loading page:" + page);
        request.setStart(page);
        condition.setOrderno(order_num);
        request.setCondition(condition);

        // Four-digit year and two-digit month and day build the yyyyMMddHHmmss strings the query
        // expects.
        NumberFormat df = new DecimalFormat("0000");

        NumberFormat df2 = new DecimalFormat("00");
        Calendar cal = Calendar.getInstance();
        // End of the window is midnight at the start of tomorrow. Calendar is lenient, so adding
        // one to the last day of a month rolls into day 1 of the next month; MONTH is zero-based,
        // hence the +1.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
        String endTime = df.format(cal.get(Calendar.YEAR)) + df2.format(cal.get(Calendar.MONTH) + 1) + df2.format(cal.get(Calendar.DAY_OF_MONTH)) + "000000";
        Calendar scal = Calendar.getInstance();
        // Start of the window is midnight two days ago, so the query covers today, the two days
        // before, and nothing after tomorrow's midnight.
        scal.set(Calendar.DAY_OF_MONTH, scal.get(Calendar.DAY_OF_MONTH) - 2);
        String startTime = df.format(scal.get(Calendar.YEAR)) + df2.format(scal.get(Calendar.MONTH) + 1) + df2.format(scal.get(Calendar.DAY_OF_MONTH)) + "000000";

        request.setStartdate(startTime);
        request.setEnddate(endTime);
        // Five rows per page, the same divisor used for the page number.
        request.setLimit(5 + "");

        // Signed string is "10000|appVersion|POS serial|member number"; the same key also signs
        // the member password.
        String originalSign = "10000" + "|" + appVersionName + "|" + AipGlobalParams.POSSN + "|" + MposConfig.getMemberNo();
        String sign = RsaHelper.Sign(originalSign, mPublicKey);
        String password = RsaHelper.Sign(MposConfig.getMemberPwd(), mPublicKey);
        request.setPassword(password);
        request.setSign(sign);


        MemberShip memberShip = new MemberShip(mactivity);
        // The callback runs with the result; every branch below depends on the first returned row
        // only.
        memberShip.queryTrace("https://aipboss.allinpay.com/mus/smart/smartQuery.service", request, new MemberShip.QueryTraceCallback() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onRequestQuerryTrace(MemberShip.RequestResult requestResult, QueryTraceResponse queryTraceResponse) {
                try {
                    if (requestResult == MemberShip.RequestResult.REQUEST_SUCCESS) {
                        // Only the first row is read; no rows at all means no record for the
                        // order, handled in the else branch.
                        if (queryTraceResponse.getRows() != null && queryTraceResponse.getRows().size() > 0) {
                            TradeResult tradeResult = new TradeResult();
                            tradeResult.setAmount(queryTraceResponse.getRows().get(0).getAmount() + "");
                            tradeResult.setPayPan(queryTraceResponse.getRows().get(0).getPan());
                            tradeResult.setTradedate(queryTraceResponse.getRows().get(0).getTransDate());
                            tradeResult.setTradetime(queryTraceResponse.getRows().get(0).getTransTime());
                            tradeResult.setRetriRefNumber(queryTraceResponse.getRows().get(0).getSysTraceNum());
                            // The trace number must parse as an int; a non-numeric value throws,
                            // and the catch below only logs it, leaving the Activity open.
                            tradeResult.setInvoice(Integer.parseInt(queryTraceResponse.getRows().get(0).getTransNo()));
                            // A mall-order or consumption record maps to type 927, a record marked
                            // as reversed maps to 904, and any other type leaves the default.
                            if ("商城订单交易".equals(queryTraceResponse.getRows().get(0).getTransType()) || "消费".equals(queryTraceResponse.getRows().get(0).getTransType())) {//交易类型的参数
                                tradeResult.setTransactionType(927);
                            } else {
                                if ((queryTraceResponse.getRows().get(0).getTransType() != null) && queryTraceResponse.getRows().get(0).getTransType().contains("已冲正")) {
                                    tradeResult.setTransactionType(904);
                                }
                            }
                            tradeResult.setPosSN(AipGlobalParams.POSSN);
                            tradeResult.setServerReturnCode(queryTraceResponse.getRows().get(0).getTransState());
                            // Elapsed time since costtime, passed to informTL for every reported
                            // state.
                            final long elapsedtime = System.currentTimeMillis() - costtime;
                            // State "00": reported as a completed sale (927) with code "00", then
                            // the host Activity finishes.
                            if ("00".equals(queryTraceResponse.getRows().get(0).getTransState())) {
                                tradeResult.setTransactionType(927);
                                if (h5Activity != null && h5Activity instanceof H5ResponseActivity) {
                                    ((H5ResponseActivity) h5Activity).getPayPresenter().informTL(amount, order_id, order_num, payeename, elapsedtime, tradeResult, true, "00");
                                }
                                mactivity.finish();
                            } else if ("10".equals(queryTraceResponse.getRows().get(0).getTransState())) {
                                tradeResult.setTransactionType(904);
                                tradeResult.setServerReturnCode(queryTraceResponse.getRows().get(0).getTransState());
                                if (h5Activity != null && h5Activity instanceof H5ResponseActivity) {
                                    ((H5ResponseActivity) h5Activity).getPayPresenter().informTL(amount, order_id, order_num, payeename, elapsedtime, tradeResult, true, "10");
                                }
                                mactivity.finish();
                            } else if ("20".equals(queryTraceResponse.getRows().get(0).getTransState())) {
                                tradeResult.setServerReturnCode(queryTraceResponse.getRows().get(0).getTransState());
                                // State "20" starts a new card swipe for the same order. The
                                // swipe's close listener reports and finishes this screen.
                                doConsume(order_num, order_id, amount, payeename);
                            } else if ("50".equals(queryTraceResponse.getRows().get(0).getTransState())) {
                                tradeResult.setServerReturnCode(queryTraceResponse.getRows().get(0).getTransState());
                                if (h5Activity != null && h5Activity instanceof H5ResponseActivity) {
                                    ((H5ResponseActivity) h5Activity).getPayPresenter().informTL(amount, order_id, order_num, payeename, elapsedtime, tradeResult, true, "50");
                                }
                                mactivity.finish();
                            }
                        } else {

                            // No record for the order: a toast says there is no record yet and a
                            // fresh swipe starts.
                            Toast.makeText(mactivity, "暂无流水，请继续刷卡", Toast.LENGTH_SHORT).show();
                            doConsume(order_num, order_id, amount, payeename);
                        }
                    } else {
                        // A failed query only shows a toast asking to query again; the Activity
                        // stays open.
                        Toast.makeText(mactivity, "查询流水失败,请重新查询", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A CustomException is reported through AccountSender with its message and the
                    // file and line of stack frame 2, suffixed with the character for line.
                    if (e instanceof CustomException) {
                        AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    }
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Number of rows already loaded; the page calculation in doCheckTrade2 starts from it.
     */
    int itemCount = 0;
    /**
     * 进行实际的刷卡
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void doConsume(final String order_num, final String order_id, final double amount, final String payeename) {

        HashMap<String, Object> data = new HashMap<String, Object>();
        // The amount is formatted as text without a currency mark and stored under "Amount", then
        // read back from transData when the trade parameters are filled.
        String sgingleCashAmount = StringUtil.formatPriceWithoutMark(amount);
        data.put("Amount", sgingleCashAmount);

        transData = new TransactionData();
        transData.setTransactionType(901);
        transData.setTransactionData(data);
        try {
            payingdialog = new WLProgressHUD(mactivity);
            payingdialog.setCancellable(false);
            payingdialog.setCanceledOnTouchOutside(false);
            // As in initTrade, the dialog cannot be dismissed and a cancel attempt only shows a
            // toast.
            payingdialog.setCancellable(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    showToast("交易正在进行中，请稍后……");
                }
            });
            payingdialog.setLabel("签到进行中……");
            if (payingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()&&!payingdialog.isShowing()) {

                payingdialog.show();
            }

            // Same one-time certificate load as initTrade; whichever runs first fills
            // AipGlobalParams.cert.
            if (AipGlobalParams.cert == null) {
                InputStream inStream = mactivity
                        .getResources()
                        .openRawResource(R.raw.cmpay_allinpay_com);
                byte[] cert = null;
                cert = new byte[inStream.available()];
                inStream.read(cert);
                AipGlobalParams.cert = com.norvedex.utils.HexUtil.byte2hex(cert);
                inStream.close();
            }
            // Replaces any earlier close listener, so only the most recent doConsume call receives
            // trade endings.
            setOnCloseTradeProcessActivityListener(new TradeListeners.TradeCloseListener() {
                @Override
                public void onCloseTradeProcessActivity(TradeResult tradeResult) {
                    // costtime changes from the start timestamp to the elapsed time, and that
                    // duration is sent with the report.
                    costtime = System.currentTimeMillis() - costtime;
                    if (tradeResult != null) {
                        // Code "00" together with type 904 is a successful void; its trade date,
                        // with dashes removed, goes to voidInfo, or the current system time when
                        // the date is blank.
                        if ("00".equals(tradeResult.getServerReturnCode()) && tradeResult.getTransactionType() == 904
                                ) {
                            if (WLStrUtil.isNotBlank(tradeResult.getTradedate())) {
                                deviceLoginListener.voidInfo(true, tradeResult.getTradedate().replace("-", ""));
                            } else {
                                deviceLoginListener.voidInfo(true, WLDateUtil.getNowSystemTime());
                            }

                        } else if (tradeResult.getFailedDescription() != null && (tradeResult.getFailedDescription().equals("连接设备失败[FF000100],\n请尝试重启应用和设备,再进行交易") || "设备已关闭[14]".equals(tradeResult.getFailedDescription()))) {
                            deviceLoginListener.openFail();

                        } else {
                            // The finish listener of the current trade is cleared before reporting
                            // so the finished trade does not call back again.
                            AipGlobalParams.mCurrentTrade.setTradeFinishListener(null);


                            // Any other result is reported to the H5 presenter as received (true);
                            // a CustomException from the presenter is sent to AccountSender and
                            // the Activity still finishes.
                            if (h5Activity != null && h5Activity instanceof H5ResponseActivity) {
                                try {
                                    ((H5ResponseActivity) h5Activity).getPayPresenter().informTL(amount, order_id, order_num, payeename, costtime, tradeResult, true, "");
                                } catch (Exception e) {
                                    if (e instanceof CustomException) {
                                        AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                    }
                                    e.printStackTrace();
                                }

                            }
                            mactivity.finish();
                        }


                    } else {
                        // A null result means no trade result was produced; it is reported with
                        // false and the Activity finishes.
                        if (AipGlobalParams.mCurrentTrade != null) {//make sure not null
                            AipGlobalParams.mCurrentTrade.setTradeFinishListener(null);
                        }

                        if (h5Activity != null && h5Activity instanceof H5ResponseActivity) {
                            try {
                                ((H5ResponseActivity) h5Activity).getPayPresenter().informTL(amount, order_id, order_num, payeename, costtime, tradeResult, false, "");
                            } catch (Exception e) {
                                if (e instanceof CustomException) {
                                    AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                }
                                e.printStackTrace();
                            }

                        }
                        mactivity.finish();
                    }
                }
            });
            com.norvedex.call.AipCallParams params = new com.norvedex.call.AipCallParams();
            params.setContext(mactivity);
            params.setDeviceInfo(AipSharedPreferences.getInstance(mactivity)
                    .getDeviceInfo());
            // transData was just set to 901, so that case is the one that runs and starts the
            // trade.
            switch (transData.getTransactionType()) {
                case 901:
                    // Sale parameters: trade type 9011, business code, member number and the
                    // formatted amount.
                    params.setTradeType(9011);
                    params.setBusinessCode("0000000001");
                    params.setMember_no(MposConfig.getMemberNo());
                    params.setAmount(String.valueOf(transData.getTransactionMap().get("Amount")));
                    params.setSignatureHandlerListener(new TradeListeners.SignatureRequester() {

                        @Override
                        public void requestSignature(
                                TradeListeners.SignatureCompleteCallback callback, TradeInfoForSign tradeInfo) {
                            // When the trade asks for a signature, SwipeActivity is marked as
                            // signing, SignActivity receives the completion callback through a
                            // static setter and is started with the amount and card number.
                            SwipeActivity.isSign = true;//处于签名状态中

                            SignActivity.setSignConfirmComplete(callback);
                            Intent intent = new Intent(mactivity, SignActivity.class);
                            intent.putExtra("Amount", tradeInfo.getAmount());
                            intent.putExtra("paycard", tradeInfo.getPayCard());
                            mactivity.startActivity(intent);
                            // The current trade's signature listener is cleared after SignActivity
                            // has been started.
                            BaseTrade baseTrade = AipGlobalParams.mCurrentTrade;
                            if (baseTrade != null) {
                                baseTrade.setRequestSignatureListener(null);
                            }

                        }
                    });

                    // The order number travels with the trade; tradeStart then routes all events
                    // back to the dialog and the close listener above.
                    params.setOrder_num(order_num);
                    tradeStart(params);
                    break;


            }

        } catch (Exception e) {
        }


    }


    /**
     * Shared callback for doAllPayLogin; every branch closes the loading dialog first while the
     * Activity is alive, then records the login duration.
     */
    MemberShip.LoginCallback loginListener = new MemberShip.LoginCallback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onOpenFail() {
            try {
                if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                    if (allpayLoadingdialog.isShowing()){
                        allpayLoadingdialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            if (deviceLoginListener != null) {
                deviceLoginListener.openFail();
            }
            showToast("蓝牙刷卡器打开失败");
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onError(int errorCode, String errorMsg) {
            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                if (allpayLoadingdialog.isShowing()){
                    allpayLoadingdialog.dismiss();
                }
            }
            if (deviceLoginListener != null) {
                deviceLoginListener.openFail();
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            showToast("请检查蓝牙刷卡机是否开机并处于未连接状态");
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onRequestLogin(MemberShip.RequestResult requestResult, LoginResponse loginResponse) {
            if (allpayLoadingdialog != null&&!mactivity.isFinishing()&&!mactivity.isDestroyed()) {
                if (allpayLoadingdialog.isShowing()){
                    allpayLoadingdialog.dismiss();
                }
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            if (requestResult == MemberShip.RequestResult.REQUEST_SUCCESS) {
                if (loginResponse != null) {
                    if (loginResponse.getSuccess()) {
                        Log.e("通联登录成功", "" + loginResponse.getObj().toString());
                        doAllPayDeviceSign();
                    } else if ("0004".equals(loginResponse.getCode())) {
                        showToast("登录失败：密码错误");
                    } else if ("0005".equals(loginResponse.getCode())) {
                        showToast("登录失败：用户名不存在");
                    } else if ("1003".equals(loginResponse.getCode())) {//1003为固件可选升级
                        // Saved so the upgrade dialog's confirm button can read the URL later.
                        PreferenceUtil.getInstance().saveString("allinpayUpdateUrl", loginResponse.getObj().getUrl());
                        if ("AllinpayUpdateActivity".equals(TAG) || "SwipeActivity".equals(TAG)) {
                            showUpdateDialog();
                            Log.e("通联登录成功", "1003为固件可选升级   打开就直接下载了哦");
                        } else {
                            createAllpayUpdateNotification();
                            doAllPayDeviceSign();
                        }
                        Log.e("通联登录成功", "1003为固件可选升级");
                    } else if ("1004".equals(loginResponse.getCode())) {
                        try {
                            Log.e("通联登录成功", "1004为固件作废必须升级，地址=" + loginResponse.getObj().getUrl());
                            showToast("蓝牙POS刷卡机正在升级，请稍等……");
                            // A mandatory upgrade skips sign-in; exceptions while starting the
                            // download are only printed.
                            downLoadGujian(loginResponse.getObj().getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("登录失败");
                    }
                }
            } else {
                showToast("网络异常，请重试");
            }
        }

    };


    /**
     * Posts a notification with a custom layout saying the reader has a new version. The fixed id
     * 0 means a later call replaces the earlier notification instead of adding one.
     */
    public void createAllpayUpdateNotification() {
        NotificationManager manager = (NotificationManager) mactivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.icon, "蓝牙刷卡机发现升级新版本", System.currentTimeMillis());
        RemoteViews view = new RemoteViews(mactivity.getPackageName(), R.layout.sdk_allpay_update_notification);
        view.setTextViewText(R.id.tv_notify_title, "蓝牙刷卡机发现新版本");
        view.setTextViewText(R.id.tv_notify_msg, "示例商户版蓝牙刷卡机发现新版本");
        notification.contentView = view;
        manager.notify(0, notification);
        // Lets the analytics SDK record the posted notification.
        PushAutoTrackHelper.onNotify(manager, 0, notification);
    }

    /**
     * Downloads and installs reader firmware from the given URL, driving a horizontal,
     * non-cancellable progress dialog through the task's ProgressView callbacks; nothing starts
     * without a network.
     */
    public void downLoadGujian(String url) {
        if (!NetworkUtil.checkNet(mactivity)) {
            showToast("请检查你的网络");
            return;
        }
        final ProgressDialog loadPd = new ProgressDialog(mactivity);
        loadPd.setTitle("固件升级中");
        loadPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadPd.setCancelable(false);
        loadPd.show();
        new com.norvedex.network.FirmwareUpdateTask(mactivity, new com.norvedex.network.FirmwareUpdateTask.ProgressView() {
            @Override
            public void finishDownLoad(int type) {
                // Result code 2001 stores "success" under allpayUpdatetype, 2002 shows a failure
                // toast, and any other value does nothing.
                if (type == 2001) {
                    PreferenceUtil.getInstance().saveString("allpayUpdatetype", "success");
                } else if (type == 2002) {
                    showToast("蓝牙刷卡机升级失败，请与联系客服：95156");
                }
            }

            @Override
            public void hidDialog() {
                // The task hides the dialog itself through this callback; nothing else closes it.
                loadPd.dismiss();
            }

            @Override
            public void showProgress(String message) {
                loadPd.setMessage(message);
            }

            @Override
            public void setMax(int max) {
                loadPd.setMax(max);
            }

            @Override
            public void setStartValue(int value) {
                loadPd.setProgress(value);
            }
        }).execute(url);
    }

    /**
     * Entry point before paying. Without a usable reader it stops, and inside SwipeActivity it
     * also removes default_device and finishes. Otherwise a stored date equal to today goes
     * straight to sign-in, and anything else, including the empty string stored after a failure,
     * runs the full member login.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void checkLogin() {
        try {
            allinpaylastlogindate = PreferenceUtil.getInstance().getString("allinpaylastlogindate", "");
            deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
            // A blank identifier counts as no reader, the same test doAllPayDeviceSign uses.
            if (deviceInfo == null || !WLStrUtil.isNotBlank(deviceInfo.getIdentifier())) {
                showToast("请先选择蓝牙刷卡器");
                if (mactivity instanceof SwipeActivity) {
                    PreferenceUtil.getInstance().removeKey("default_device");
                    mactivity.finish();
                }

                return;
            }
            // The stored date and today's date come from the same WLDateUtil method, so a string
            // comparison is enough.
            if (!allinpaylastlogindate.equals(WLDateUtil.getToadayDate())) {
                doAllPayLogin();
            } else {
                doAllPayDeviceSign();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //固件升级对话框
    public void showUpdateDialog() {
        deviceUpdateDialog = new BluetoothDeviceUpdateDialog(mactivity, R.style.AlertDialogStyle,
                new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            if (deviceUpdateDialog != null && deviceUpdateDialog.isShowing()) {
                                if (!mactivity.isFinishing()) {
                                    deviceUpdateDialog.dismiss();
                                }

                            }
                        } else if (id == R.id.tv_ok) {
                            if (deviceUpdateDialog != null && deviceUpdateDialog.isShowing()) {
                                if (!mactivity.isFinishing()) {
                                    deviceUpdateDialog.dismiss();
                                }

                            }
                            if (MposConfig.isDebug){
                                downLoadGujian("http://203.0.113.20:29800/mpos_app_files/011101010701/D086UAPSM35x01_011101010701.uns");
                            } else {
                                // An empty saved URL shows an address-error toast instead of
                                // downloading.
                                String urllink=PreferenceUtil.getInstance().getString("allinpayUpdateUrl","");
                                if (urllink.length()>0){
                                    try {
                                        // If starting the download throws, the member login runs
                                        // again so the reader is still usable.
                                        downLoadGujian(urllink);
                                    } catch (Exception e){
                                        //出现异常直接执行登录操作
                                        doAllPayLogin();
                                        e.printStackTrace();
                                    }
                                }else {
                                    showToast("地址错误");
                                }
                            }
                        }
                        // Records the click for the analytics SDK after the handling above.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // The dialog is not shown over a finishing Activity.
        if (!mactivity.isFinishing()) {
            deviceUpdateDialog.show();
        }

    }


    /**
     * Keeps one Toast and only changes its text, so a new message replaces the visible one instead
     * of queueing behind it; it is centred with a 10-pixel vertical offset and skipped while the
     * Activity is finishing.
     */
    public void showToast(String toastStr) {
        if (mToast == null) {
            mToast = Toast.makeText(mactivity, "", Toast.LENGTH_SHORT);
            mToast.setText(toastStr);
        } else {
            mToast.setText(toastStr);
        }
        mToast.setGravity(Gravity.CENTER, 0, 10);
        if (!mactivity.isFinishing()) {
            mToast.show();
        }
    }

    public void setDeviceInfo(AIPDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public AIPDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Receives login, sign-in, open-failure and void outcomes; set it before doCheckTrade or
     * doConsume, which call it without a null check.
     */
    public void setDeviceLoginListener(DeviceLoginListener loginListener) {
        this.deviceLoginListener = loginListener;
    }

    /**
     * Created on the first showToast and reused afterwards.
     */
    private Toast mToast;


    /**
     * Optional; tradeStart forwards each progress message to it after updating the dialog.
     */
    public void setOntadeprogresslistener(TradeListeners.TradeProgressListener ontadeprogresslistener) {
        this.ontadeprogresslistener = ontadeprogresslistener;
    }

    public TradeListeners.TradeProgressListener getOntadeprogresslistener() {
        return ontadeprogresslistener;
    }

    public long getCosttime() {
        return costtime;
    }

    /**
     * Set this to the current time before starting a swipe so the close listener and doCheckTrade2
     * compute a real elapsed time.
     */
    public void setCosttime(long costtime) {
        this.costtime = costtime;
    }
}
