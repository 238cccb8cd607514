/*
 * Drives the native side of the H5 payment screen: it opens the device chooser or searches for a
 * saved Bluetooth card terminal, and turns results from three kinds of POS terminal into messages
 * for the screen's retry helpers. The constructor stores the view and, in a static weak reference,
 * the same object as an H5ResponseActivity, so the static dialog methods and the inform methods
 * reach the latest screen. inform methods need that reference live and throw CustomException
 * otherwise; clear nulls it and the view, after which dialog calls and getDevices do nothing.
 */
package com.dortemex.mpos.pay.h5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvedex.core.model.TradeResult;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.SYCallBack;
import com.dortemex.mpos.charge.correspond.TongLianCallBack;
import com.dortemex.mpos.charge.correspond.YiCallBack;
import com.dortemex.mpos.charge.correspond.message.SYMessage;
import com.dortemex.mpos.charge.correspond.message.TLMessage;
import com.dortemex.mpos.charge.correspond.message.YIMessage;
import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYResultData;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.exceptions.CustomException;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.unionpay.UnionPay;
import com.dortemex.mpos.utils.WLLog;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;
import com.dortemex.mpos.utils.WLStrUtil;

import java.lang.ref.WeakReference;

public class PayPresenter implements PayContract.Presenter {
    /**
     * Static, so it is shared by all presenters; each new presenter replaces it with its own
     * screen.
     */
    private static WeakReference<H5ResponseActivity> instance;
    private PayContract.View view;

    public PayPresenter(PayContract.View view) {
        this.view = view;
        // The view must be an H5ResponseActivity, or this cast throws ClassCastException.
        instance = new WeakReference<H5ResponseActivity>((H5ResponseActivity) view);
    }

    /**
     * Skipped when clear has set the reference to null or the activity is no longer alive.
     */
    public static final void alertDialog(String content) {
        H5ResponseActivity activity = null != instance ? instance.get() : null;
        if (null != activity) {
            activity.showDialog(content);
        }
    }

    /**
     * Clears the show flag that the inform methods set to true, then hides the dialog; does
     * nothing once the screen is gone.
     */
    public static final void hideDialog() {
        H5ResponseActivity activity = null != instance ? instance.get() : null;
        if (null != activity) {
            activity.setShouldShow(false);
            activity.hideDialog();
        }
    }


    /**
     * Devices are searched only if Bluetooth is already on. Otherwise Bluetooth is opened, unless
     * the click is a fast double click, and the caller must check again. Any exception is
     * logged.
     */
    public synchronized void checkBlueDevices(Handler handler) {
        try {
            if (PayInit.getBluetToothClient().isBluetoothOpened()){
                getDevices(handler);
            }else {
                // A cast failure or null view here lands in the catch below and is only logged.
                if (!((H5ResponseActivity)view).isFastDoubleClick()){
                    PayInit.getBluetToothClient().openBluetooth();
                }
            }
        }catch (Exception e){
            WLLog.e("mpos", "checkBlueDevices", e);
        }
    }

    @Override
    public synchronized void  chooseSwipetor() {
        try {
            // Exceptions from the view, including a null view after clear, are printed and
            // swallowed.
            view.showBlueToothDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void clear() {
        if (null != instance) {
            instance = null;
        }
        if (view!=null) {
            view=null;
        }
    }


    /**
     * Patterns are tried in a fixed order and the first match wins; no match gives an empty
     * string, and a null name throws NullPointerException from Pattern.matcher.
     */
    public final String getDeviceType(String deviceName) {
        if (MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
            return "tonglian";
        } else if (MposConfig.pattern_shangying.matcher(deviceName).matches()) {
            return "shangying";
        } else if (MposConfig.pattern_yipos.matcher(deviceName).matches()) {
            return "epos";
        }
        return "";
    }

    /**
     * Called by checkBlueDevices once Bluetooth is on; does nothing unless the view is an
     * H5ResponseActivity, which is false after clear.
     */
    synchronized void getDevices(Handler handler) {
        if (view instanceof H5ResponseActivity) {
            H5ResponseActivity activity = (H5ResponseActivity) view;
            // The saved value is copied to the screen even when blank, so default_device mirrors
            // what is stored.
            String macAddr = PreferenceUtil.getInstance().getString("default_device", "");
            activity.default_device = macAddr;
            if (WLStrUtil.isNotBlank(macAddr)) {
                // yi_success defaults to true, so a saved device is searched unless the flag was
                // stored false.
                boolean yi_success = WLSharedPreferencesMgr.getBoolean("yi_success", true);
                if (yi_success){
                    ((H5ResponseActivity) view).default_pos_type= WLSharedPreferencesMgr.getString("default_pos_type","");
                    ((H5ResponseActivity)view).getPayUtil().doSearchDevices(macAddr,handler);
                }else {
                    ((H5ResponseActivity)view).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A false flag is reset before the chooser opens, so only one search
                            // is skipped and the next call searches the saved device again.
                            WLSharedPreferencesMgr.setBoolean("yi_success",true);
                            chooseSwipetor();
                        }
                    });
                }
            } else {
                ((H5ResponseActivity) view).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No saved device, so the user must pick one in the chooser.
                        chooseSwipetor();
                    }
                });
            }
        }
    }

    /**
     * Returns a fixed eight-digit string per terminal pattern, tried in the same order as
     * getDeviceType; no match gives an empty string.
     */
    public String getSN(String deviceName) {
        if (MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
            return "50768798";
        } else if (MposConfig.pattern_shangying.matcher(deviceName).matches()) {
            return "99024793";
        } else if (MposConfig.pattern_yipos.matcher(deviceName).matches()) {
            return "02536571";
        }
        return "";
    }

    /**
     * With a null view the callback is never called; otherwise UnionPay receives the view as an
     * activity.
     */
    public void getUnionSupportPay(UnionPay.PayInfoCallback callback) {
        if (null != view) {
            WeakReference<Activity> weakReference=new WeakReference<Activity>((Activity) view);
            UnionPay.getSupportPayInfo(weakReference.get(),callback);
        }

    }


    /**
     * Reports a TongLian terminal result: the message is typed 2 with pay way TL_SWIPE and handed
     * to retryUtilsTl, creating the screen's TongLian handler first if it has none.
     */
    public final void informTL(double amount, String orderId, String orderNo, String payer, long totalTime, TradeResult tradeResult, boolean voidSuccess, String stateCode) throws Exception {
        TLMessage tlMessage = new TLMessage();
        tlMessage.setAmount(amount);
        tlMessage.setStateCode(stateCode);
        tlMessage.setOrderId(orderId);
        tlMessage.setOrderNo(orderNo);
        tlMessage.setTotalTime(totalTime);
        tlMessage.setPayer(payer);
        tlMessage.setType(2);
        tlMessage.setVoidSuccess(voidSuccess);
        tlMessage.setTradeResult(tradeResult);
        tlMessage.setPayWay(PayType.TL_SWIPE);
        H5ResponseActivity activity = instance == null ? null : instance.get();
        if (activity == null) {
            throw new CustomException("H5ReponseActivity instance is null!", 0);
        } else {
            activity.setShouldShow(true);
            if (activity.TongLianMsgHandle == null) {
                activity.TongLianMsgHandle = new MessageGrasp(new TongLianCallBack(activity));
            }
            // The amount becomes a string by concatenation, so 12.5 is passed as "12.5" and 100 as
            // "100.0".
            activity.retryUtilsTl.start(activity, orderNo, amount + "", tlMessage, H5ResponseActivity.retryActionTl, null);
        }

    }


    /**
     * A null result does nothing and throws nothing; the given action is passed on to
     * retryUtilsSy.
     */
    public final void informSY(SYResultData result, BAction bAction) throws Exception {
        if (result != null) {
            SYMessage syMessage = new SYMessage();
            syMessage.setSyResultData(result);
            H5ResponseActivity activity = null == instance ? null : instance.get();
            if (null == activity) {
                throw new CustomException("H5ReponseActivity instance is null!", 0);
            } else {
                activity.setShouldShow(true);
                if (activity.SYMsgHandle == null) {
                    activity.SYMsgHandle = new MessageGrasp(new SYCallBack(activity));
                }
                activity.retryUtilsSy.start(activity,  result.getOrderNo(), result.getAmount(), syMessage, H5ResponseActivity.retryActionSY,bAction);
            }
        }
    }

    /**
     * Same as the overload above, with a null action.
     */
    public final void informSY(SYResultData result) throws Exception {
        if (result != null) {
            SYMessage syMessage = new SYMessage();
            syMessage.setSyResultData(result);
            H5ResponseActivity activity = null == instance ? null : instance.get();
            if (null == activity) {
                throw new CustomException("H5ReponseActivity instance is null!", 0);
            } else {
                activity.setShouldShow(true);
                if (activity.SYMsgHandle == null) {
                    activity.SYMsgHandle = new MessageGrasp(new SYCallBack(activity));
                }
                activity.retryUtilsSy.start(activity,  result.getOrderNo(), result.getAmount(), syMessage, H5ResponseActivity.retryActionSY,null);
            }
        }
    }

    /**
     * Builds the message from the terminal's Bundle; a null Bundle does nothing, and each optional
     * key is used only when present and not blank.
     */
    public final void informYI(String orderNo, Bundle yiMsg) throws Exception {
        if (yiMsg != null) {
            YIMessage yiMessage = new YIMessage();
            yiMessage.amount=yiMsg.getString("cost");
            yiMessage.orderNo=orderNo;
            // orderState falls back to respInfo, then to an empty string, so it is never null.
            if (yiMsg.containsKey("orderState")&&WLStrUtil.isNotBlank(yiMsg.getString("orderState"))){
                yiMessage.orderState = yiMsg.getString("orderState");
            }else if (yiMsg.containsKey("respInfo")&&WLStrUtil.isNotBlank(yiMsg.getString("respInfo"))){
                yiMessage.orderState = yiMsg.getString("respInfo");
            }else {
                yiMessage.orderState = "";
            }

            // refNo prefers refId over refno and stays unset when both are missing or blank.
            if (yiMsg.containsKey("refId")&&WLStrUtil.isNotBlank(yiMsg.getString("refId"))){
                yiMessage.refNo = yiMsg.getString("refId");
            }else if (yiMsg.containsKey("refno")&&WLStrUtil.isNotBlank(yiMsg.getString("refno"))){
                yiMessage.refNo = yiMsg.getString("refno");
            }
            if (yiMsg.containsKey("payStatus")&&WLStrUtil.isNotBlank(yiMsg.getString("payStatus"))){
                yiMessage.payStatus = yiMsg.getString("payStatus");
            }
            if (yiMsg.containsKey("pAccount")&&WLStrUtil.isNotBlank(yiMsg.getString("pAccount"))){
                yiMessage.card_id = yiMsg.getString("pAccount");
            }
            if (yiMsg.containsKey("merchantId")&&WLStrUtil.isNotBlank(yiMsg.getString("merchantId"))){
                yiMessage.merchantId = yiMsg.getString("merchantId");
            }
            if (yiMsg.containsKey("termId")&&WLStrUtil.isNotBlank(yiMsg.getString("termId"))){
                yiMessage.termId = yiMsg.getString("termId");
            }
            if (yiMsg.containsKey("dealDate")&&WLStrUtil.isNotBlank(yiMsg.getString("dealDate"))){
                String dealDate = yiMsg.getString("dealDate");
                yiMessage.trans_date = dealDate;
                if (null!=dealDate) {
                // Keeps the first ten characters without hyphens, so YYYY-MM-DD hh:mm:ss becomes
                // YYYYMMDD; a value shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                yiMessage.trans_date = dealDate.substring(0, 10).replace("-", "");
                }
            }
            // Amount, from the capitalized key, is separate from amount read from cost; only
            // Amount goes to retryUtilsYi below, and it is null when that key is missing or blank.
            if (yiMsg.containsKey("Amount")&&WLStrUtil.isNotBlank(yiMsg.getString("Amount"))){
                yiMessage.Amount =yiMsg.getString("Amount");
            }
            H5ResponseActivity activity = instance == null ? null : instance.get();
            if (activity == null) {
                throw new CustomException("H5ReponseActivity instance is null!", 0);
            } else {
                // As in informTL, the show flag is set and the Yi handler is created before the
                // retry starts.
                activity.setShouldShow(true);
                if (activity.YiMsgHandle == null) {
                    activity.YiMsgHandle = new MessageGrasp(new YiCallBack(activity));
                }
                activity.retryUtilsYi.start(activity,  orderNo, yiMessage.Amount, yiMessage, H5ResponseActivity.retryActionYi,null);
            }
        }
    }

    /**
     * Posts the response to the handler with what 0, to be handled on the handler's looper thread;
     * a null handler or response is dropped silently.
     */
    final void sendYIMsg(final MessageGrasp yiMsgHandle, YIMessage yiInfoResp) {
        if (null != yiInfoResp) {
            if (null != yiMsgHandle) {
                final Message message = Message.obtain(yiMsgHandle, 0, yiInfoResp);
                message.sendToTarget();
            }
        }
    }

    /**
     * Same rule as sendYIMsg: nothing is sent unless both handler and message are non-null.
     */
    final void sendTLMsg(final MessageGrasp tlMsgHandle, TLMessage tlInfoResp) {
        if (null != tlMsgHandle && null != tlInfoResp) {
            final Message message = Message.obtain(tlMsgHandle, 0, tlInfoResp);
            message.sendToTarget();
        }

    }

    final void sendSYMsg(final MessageGrasp handler, SYMessage syMessage, BAction bAction) {
        if (null != syMessage && null != handler) {
            if (null != bAction) {
                // Only a non-null action is attached, so a null one leaves any action already on
                // the message.
                syMessage.setAction(bAction);
            }
            Message message = Message.obtain(handler, 0,
                    syMessage);
            message.sendToTarget();
        }
    }

    public void sendData(String browseId, JSONObject jsonObject) {
        try {
            // Stack frame 2 is the method that called sendData, so the log label reads like
            // FileName.java:120行 for the calling line.
            AccountSender.postNativeInvokeJs(jsonObject.toString(),browseId, Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
            // Any exception, such as a null view after clear, is caught and only its message
            // logged.
            view.sendData(browseId, jsonObject);
        } catch (Exception e) {
            WLLog.e("mpos", e.getMessage());
        }
    }
}
