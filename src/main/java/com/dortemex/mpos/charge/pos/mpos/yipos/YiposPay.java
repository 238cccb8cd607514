/*
 * Runs one card payment through the DHJTManager service. It checks the network, initialises the
 * service, logs in, then calls payInQuick and passes the result to the H5ResponseActivity pay
 * presenter before finishing the host activity. The static hasInit and hasLogin flags are shared
 * by all instances, so a later payment resumes at the first step still needed. doYiPosInit is the
 * entry point, and one lazily created loadingDialog is reused, with its message changed at each
 * step.
 */
package com.dortemex.mpos.charge.pos.mpos.yipos;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.chinaums.commondhjt.model.ClientCallback;
import com.chinaums.commondhjt.model.DHJTCallBack;
import com.chinaums.commondhjt.model.LoggingTimeout;
import com.chinaums.commondhjt.model.QuerySendDataCallBack;
import com.chinaums.commondhjt.service.DHJTManager;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.exceptions.CustomException;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;

public class YiposPay {
    private ProgressHUD loadingDialog;
    /**
     * mactivity supplies the context for toasts and the dialog and is finished once a result is
     * handled; h5Act receives that result when it is an H5ResponseActivity.
     */
    private BaseActivity mactivity;
    private Activity h5Act;
    private String payer;
    private String orderId;
    private String orderNo;
    private double cost;
    private DeviceLoginListener deviceLoginListener;
    /**
     * Shared across the process: hasInit becomes true after either init callback, and hasLogin
     * becomes true only after an in-time init or a successful login.
     */
    public static boolean hasInit = false;
    public static boolean hasLogin = false;

    public YiposPay(BaseActivity mactivity, Activity context, String orderno, String orderid, double cost, String payer, DeviceLoginListener deviceLoginListener) {
        this.payer = payer;
        this.h5Act = context;
        this.orderNo = orderno;
        this.orderId = orderid;
        this.mactivity = mactivity;
        this.cost = cost;
        this.deviceLoginListener = deviceLoginListener;
    }

    /**
     * Picks a step from the static flags: both true pays at once, hasInit false starts init, and
     * otherwise it logs in. With no network it only shows a toast.
     */
    public void doYiPosInit() {
        if (!NetworkUtil.checkNet(mactivity)) {
            Toast.makeText(mactivity.getApplicationContext(), "网络已经断开", Toast.LENGTH_SHORT).show();
        } else {
            if (hasInit == true && hasLogin == true) {
                doYiPosPay();
                // Index 2 of the stack trace skips getStackTrace and this method, so the logged
                // location is the caller's file and line, joined as file:line plus 行.
                AccountSender.conncectPosEventAccount(orderId, "true", "已经初始化和签到好了,直接消费！", "epos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                return;
            }
            if (hasInit == false) {                                //第一次初始化和签到
                if (loadingDialog == null) {
                    loadingDialog = new ProgressHUD(mactivity, R.style.ProgressHUD);
                }
                loadingDialog.setMessage("正在初始化……");
                loadingDialog.show();
                // Either init outcome marks the service as initialised; a timeout forces a fresh
                // login before paying, while an in-time result treats the login as valid and pays
                // directly.
                DHJTManager.getInstance().init(mactivity, new LoggingTimeout() {
                    @Override
                    public void outTime() {                       //超时
                        hasInit = true;
                        hasLogin = false;
                        doYIPosLogin();
                    }

                    @Override
                    public void inTime() {//没有超时
                        hasInit = true;
                        hasLogin = true;
                        doYiPosPay();
                        AccountSender.conncectPosEventAccount(orderId, "true", "登陆未超时,连接成功！", "epos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                    }
                });
            } else {                                         //非第一次消费但是没有签到,那么就直接签到
                // Always true here, because hasInit is true and the case where both flags are true
                // has already returned.
                if (hasInit == true && hasLogin == false) {
                    doYIPosLogin();
                }
            }
        }
    }

    /**
     * Logs in with a shop name and an account built from Constant.ShopID; success pays
     * immediately, which continues the payment started in doYiPosInit.
     */
    public void doYIPosLogin() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressHUD(mactivity, R.style.ProgressHUD);
        }
        loadingDialog.setMessage("登录中……");
        loadingDialog.show();
        ContentValues loginValues = new ContentValues();
        /**商家名称*/
        loginValues.put("shopname", "YOUR_SHOP_NAME");
        /**账户编号*/
        if (MposConfig.isDebug
                && "38".equals(Constant.ShopID)) {
            // In debug builds shop 38 logs in as 38test; every other case uses the shop id
            // unchanged.
            loginValues.put("account", Constant.ShopID + "test");
        } else {
            loginValues.put("account", Constant.ShopID);
        }
        DHJTManager.getInstance().loginSZ(loginValues, new ClientCallback() {
            @Override
            public void success(String result) {
                if (deviceLoginListener != null) {
                    deviceLoginListener.onloginSuccess(result);
                }
                // Set before the UI work; the UI steps and the payment each sit in their own try,
                // so a failed toast cannot stop the payment.
                hasLogin = true;
                try {
                    dismissDialog();
                    Toast.makeText(mactivity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    doYiPosPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                Toast.makeText(mactivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                dismissDialog();
                // hasLogin stays false, so the next doYiPosInit returns to login.
                if(deviceLoginListener!=null){
                    deviceLoginListener.onloginFailure();
                }

            }

            @Override
            public void onNetError() {
                // A network error only closes the dialog and does not notify the listener.
                dismissDialog();
            }
        });

    }


    /**
     * 初始化并签到好了,直接消费,第一次消费要初始化和注册
     */
    private void doYiPosPay() {
        AccountSender.payEventAccount(orderNo,"epos",Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
        try {
            if (loadingDialog == null) {
                loadingDialog = new ProgressHUD(mactivity, R.style.ProgressHUD);
            }
            loadingDialog.setMessage("请稍后……");
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The amount passes through its decimal text, for example cost 12.5 gives the string
            // 12.5 and then 12.5f; the first argument goes to payInQuick as given.
            DHJTManager.getInstance().payInQuick(2, orderNo, Float.parseFloat("" + cost), new DHJTCallBack() {
                @Override
                public void onSuccess(Bundle result) {
                    // Only a result that carries refId is forwarded, with the cost added as text,
                    // and it finishes the host activity; any other success bundle leaves the
                    // dialog showing.
                    if (result.containsKey("refId")) {
                        result.putString("cost", cost + "");
                        if (h5Act != null && h5Act instanceof H5ResponseActivity) {
                            try {
                                ((H5ResponseActivity) h5Act).getPayPresenter().informYI(orderNo + "", result);
                            } catch (Exception e) {
                                if(e instanceof CustomException){
                                    AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
                                }

                                e.printStackTrace();
                            }
                        }
                        dismissDialog();
                        mactivity.finish();
                    }
                }

                @Override
                public void onNetError() {
                    // 网络超时问题
                    dismissDialog();
                }

                @Override
                public void onFail(Bundle result) {
                    // A bundle with a message is not forwarded: only a message that starts with
                    // the data-upload-failed prefix calls sendAgain, and the dialog and the
                    // activity stay open in this branch.
                    if (result != null && result.containsKey("message")) {
                        // 数据上送失败时重新上送
                        if (result.getString("message") != null && result.getString("message").startsWith("数据上送失败:")) {
                            sendAgain();
                        }
                    } else {
                        // A null result is replaced by an empty bundle so the cost can still be
                        // attached and forwarded.
                        if (result == null) {
                            result = new Bundle();
                        }
                        // A user-cancel resultInfo clears the yi_success preference before the
                        // failure is forwarded.
                        if (result.containsKey("resultInfo") && "用户取消交易".equals(result.getString("resultInfo"))) {
                            WLSharedPreferencesMgr.setBoolean("yi_success", false);
                        }
                        result.putString("cost", cost + "");
                        if (h5Act != null && h5Act instanceof H5ResponseActivity) {
                            try {
                                ((H5ResponseActivity) h5Act).getPayPresenter().informYI(orderNo + "", result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissDialog();
                        mactivity.finish();
                    }

                }

                @Override
                public void querySuccess(String message) {
                    dismissDialog();
                }

                @Override
                public void queryFail(String msg) {
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            // Only a CustomException is reported, with code 0 and the caller location; every
            // exception is printed and swallowed.
            if(e instanceof CustomException){
                AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
            }
            e.printStackTrace();
        }
    }

    /**
     * Logs each entry's key, value and runtime class; every value must be non-null, because
     * toString and getClass are called on it.
     */
    private void parseBundle(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            Log.e("jdoe", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
        }
    }

    private void sendAgain() {
        // Queries the upload state for this order; all three callbacks are empty, so the outcome
        // is not acted on and the dialog is not closed here.
        DHJTManager.getInstance().querySendData(orderNo, new QuerySendDataCallBack() {

            @Override
            public void onSuccess(Bundle result) {
            }

            @Override
            public void onNetError(String message) {
            }

            @Override
            public void onFail(Bundle result) {
            }
        });
    }

    /**
     * Closes the shared dialog only if it exists and is showing, and swallows any exception so the
     * calling callback can go on to its next step.
     */
    private void dismissDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
