/*
 * Runs a card-reader payment workflow on behalf of one host Activity: a two-stage sign-on, a
 * consume trade, a lookup of recent transaction records that decides whether to charge again, and
 * firmware update handling. Sign-on starts at checkLogin, which runs a member login whose success
 * leads to doAllPayDeviceSign and then to the sign-in trade in initTrade. doCheckTrade logs in
 * only when the terminal serial is empty, then doCheckTrade2 queries the order and either opens
 * the result screen or falls back to doConsume. Consume results pass through tradeStart into
 * closeTradeProcessActivityListener, which opens the result screen and finishes the host. The two
 * progress dialogs, logincosttime and SDK-wide fields such as the login flag and certificate are
 * shared across these paths.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.TradeResult;
import com.norvedex.core.model.TransactionData;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.Condition;
import com.norvedex.membership.model.LoginResponse;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.trade.TradeListeners;
import com.norvedex.trade.DeviceLogin;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BluetoothDeviceUpdateDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.utils.WLAppData;
import com.dortemex.mpos.utils.WLToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Bound to a single host Activity for its whole life: every dialog, toast, Intent and finish()
 * call in this class targets that Activity.
 */
public class AllinPayUtil {
    private Activity mactivity;
    /**
     * Holds the host Activity's simple class name. The login callback compares it with
     * "AllinpayUpdateActivity" to decide whether an optional firmware update is offered through a
     * dialog or a notification.
     */
    private String TAG;
    /**
     * closeTradeProcessActivity subtracts this value from the current time, so it must hold a
     * start timestamp in milliseconds (set through setCosttime) before a trade closes. Afterwards
     * it holds the elapsed time and is sent as the "costtime" extra: a start of 1000 and a close
     * at 4500 leaves 3500.
     */
    private long costtime;

    public long getCosttime() {
        return costtime;
    }

    public void setCosttime(long costtime) {
        this.costtime = costtime;
    }

    public AllinPayUtil (Activity mactivity){
        // Stored as is; the shown code never checks it for null, and the next line would throw for
        // a null Activity.
        this.mactivity = mactivity;
        TAG = mactivity.getClass().getSimpleName();
    }
    /**
     * Set only by doConsume and invoked from both the result and the failure callbacks in
     * tradeStart. When it is null, a finished trade only dismisses the dialogs.
     */
    private TradeListeners.TradeCloseListener closeTradeProcessActivityListener;
    private void setOnCloseTradeProcessActivityListener(TradeListeners.TradeCloseListener closeTradeProcessActivityListener) {
        this.closeTradeProcessActivityListener = closeTradeProcessActivityListener;
    }

    /**
     * Shown while a router trade runs, for both the sign-in in initTrade and the charge in
     * doConsume. Each of these methods replaces it with a new instance, and tradeStart's progress
     * callback shows it again if it has been hidden.
     */
    private ProgressHUD payingdialog;
    /**
     * Shown during member login in doAllPayLogin and doCheckTrade. The login callbacks dismiss it,
     * and so does dismissProgressDialog.
     */
    private ProgressHUD allpayLoadingdialog;
    /**
     * Read again from AipSharedPreferences before each login, sign-in and check, so a reader
     * chosen elsewhere in the app takes effect on the next call.
     */
    private AIPDeviceInfo deviceInfo;
    /**
     * Rebuilt for each trade. Its type and amount map decide the parameters that are built
     * afterwards.
     */
    private TransactionData transData;
    private BluetoothDeviceUpdateDialog deviceUpdateDialog;
    private DeviceLoginListener deviceLoginListener;
    protected String default_device;

    /**
     * Performs the terminal sign-in trade. It shows a progress dialog whose cancel listener only
     * shows a "please wait" toast, loads the certificate if needed, and starts a trade router with
     * trade type 900. The result callbacks write the sign-in date and
     * AipGlobalParams.TERMLOGINFLAG, which checkLogin and doAllPayDeviceSign read on later calls.
     */
    public void initTrade(){
        HashMap<String, Object> map = new HashMap<>();
        transData = new TransactionData();
        transData.setTransactionType(901);
        transData.setTransactionData(map);
        // Start timestamp for the sign-in; whichever callback fires turns it into the elapsed
        // time.
        logincosttime = System.currentTimeMillis();
        if(transData.getTransactionType() == 900){
        }else{
            try {
                payingdialog = new ProgressHUD(mactivity, "签到进行中……", false, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showToast("交易正在进行中，请稍后……");
                    }
                },true);
                payingdialog.show();
                // The certificate is read and stored as a hex string once per process, while
                // AipGlobalParams.cert is still null. available() is taken as the full length of
                // the raw resource and a single read() fills the buffer.
                if (AipGlobalParams.cert == null) {
                    InputStream inCert = mactivity.getResources().openRawResource(R.raw.cmpay_allinpay_com);
                    int size = inCert.available();
                    byte[] buffer = new byte[size];
                    inCert.read(buffer);
                    AipGlobalParams.cert = com.norvedex.utils.HexUtil.byte2hex(buffer);
                    inCert.close();
                }
                com.norvedex.call.AipCallParams params = new com.norvedex.call.AipCallParams();
                params.setContext(mactivity);
                params.setMember_no(MposConfig.getMemberNo());
                params.setTradeOrin(MposConfig.getTradeOrin());
                params.setTradeOrinKey(MposConfig.getTradeOrinKey());
                // The router receives trade type 900 even though transData was given type 901
                // above.
                params.setTradeType(900);
                params.setDeviceInfo(AipSharedPreferences.getInstance(mactivity).getDeviceInfo());

                // The router object is not kept; once it is constructed, all outcome handling
                // happens in this listener.
                new com.norvedex.call.TradeRouter(params, new TradeListeners.TradeEventListener() {
                    private String tonglian_login_time;

                    @Override
                    public void onTradeStart() {
                    }

                    @Override
                    public void onTradeResult(TradeResult tradeResult) {
                        dismissProgressDialog();
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        // Return code "00" means the sign-in succeeded. Setting the flag to 1
                        // makes doAllPayDeviceSign skip later sign-ins, and saving today's date
                        // makes checkLogin go straight to sign-in for the rest of the day.
                        if (tradeResult.getServerReturnCode().equalsIgnoreCase("00")) {
                            AipGlobalParams.TERMLOGINFLAG = 1;
                            PreferenceUtil.getInstance().saveString("allinpaylastlogindate", WLDateUtil.getToadayDate());
                            tonglian_login_time = WLDateUtil.getDateTime(new Date());
                            PreferenceUtil.getInstance().saveString("tonglian_login_time",tonglian_login_time);
                            // A registered DeviceLoginListener receives the formatted sign-in time
                            // instead of the success toast.
                            if(deviceLoginListener!=null){
                                deviceLoginListener.onloginSuccess(tonglian_login_time);
                            }else{
                                showToast("签到成功");
                            }
                        } else {
                            if(deviceLoginListener!=null){
                                deviceLoginListener.onloginFailure();
                            }else{
                                showToast("签到失败");
                            }

                            // Clearing the stored date means checkLogin's date comparison cannot
                            // match, so the next call does a full member login again.
                            PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                            AipGlobalParams.TERMLOGINFLAG = 0;
                        }
                    }

                    @Override
                    public void onTradeProgress(String s) {
                        // Progress text from the SDK replaces the dialog message as the sign-in
                        // proceeds.
                        payingdialog.setMessage(s);
                    }

                    @Override
                    public void onTradeFailed(TradeResult tradeResult) {
                        // Failure is handled the same way as a non-"00" result: the date and the
                        // flag are reset and either the listener or a toast reports it.
                        dismissProgressDialog();
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                        AipGlobalParams.TERMLOGINFLAG = 0;
                        if(deviceLoginListener!=null){
                            deviceLoginListener.onloginFailure();
                        }else{
                            showToast("签到失败");
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Entry point for sign-on. A selected reader is required; if the stored sign-in date differs
     * from today (including the empty value left after a failure), a full member login runs, and
     * it chains into sign-in. Otherwise sign-in starts directly. Any exception is printed and
     * swallowed.
     */
    public void checkLogin(){
        try{
            String lastLoginDate = PreferenceUtil.getInstance().getString("allinpaylastlogindate", "");
            deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
            // Here a reader counts as selected only when its identifier is non-empty; the other
            // entry points test its name instead.
            if (deviceInfo == null || deviceInfo.getIdentifier().equals("")) {
                showToast("请先选择蓝牙刷卡器");
                return;
            }
            // Plain string equality against today's date string: a date of "" or yesterday's date
            // leads to login, and today's date leads to sign-in only.
            if(!lastLoginDate.equals(WLDateUtil.getToadayDate())){
                this.doAllPayLogin();
            }else{
                this.doAllPayDeviceSign();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The listener replaces the sign-in toasts in initTrade and receives openFail from the shared
     * login callback's onError and onOpenFail.
     */
    public void setDeviceLoginListener(DeviceLoginListener deviceLoginListener) {
        this.deviceLoginListener = deviceLoginListener;
    }

    /**
     * 关闭交易
     */
    private void closeTradeProcessActivity(TradeResult tradeResult,String orderNo,String orderId,double amount,String payer) {

        // Every branch below opens AllInPayTradeResultActivity with the order extras and the
        // elapsed time, finishes the host and applies CustomUtils.openTransparent. The branches
        // differ only in the extras they put and in when the trade's finish listener is cleared.
        costtime = System.currentTimeMillis() - costtime;
        if(null != tradeResult ){
            if("00".equals(tradeResult.getServerReturnCode())){
                // A successful result of type 901 launches the screen and returns early.
                // Successful 904 and 927 results fall through the empty branches to the generic
                // launch below, with the same extras.
                if(tradeResult.getTransactionType() == 901){
                    Intent intent = new Intent(mactivity, AllInPayTradeResultActivity.class);
                    intent.putExtra("TradeResult", tradeResult);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("amount", amount);
                    intent.putExtra("payer", payer);
                    intent.putExtra("costtime", costtime);
                    AipGlobalParams.mCurrentTrade.setTradeFinishListener(null);
                    mactivity.startActivity(intent);
                    mactivity.finish();
                    CustomUtils.openTransparent(mactivity);
                    return;
                }else if(tradeResult.getTransactionType() == 904){//已冲正
                }else if(tradeResult.getTransactionType() == 927){

                }
            }

            // Reached for non-"00" results and for successful results of any type other than 901.
            Intent intent = new Intent(mactivity, AllInPayTradeResultActivity.class);
            intent.putExtra("TradeResult", tradeResult);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("amount", amount);
            intent.putExtra("payer", payer);
            intent.putExtra("costtime", costtime);
            // The SDK's current trade may be null here, so its finish listener is cleared only
            // when a trade exists, and always before the host finishes.
            if(null != AipGlobalParams.mCurrentTrade){
                AipGlobalParams.mCurrentTrade.setTradeFinishListener(null);
            }
            mactivity.startActivity(intent);
            mactivity.finish();
            CustomUtils.openTransparent(mactivity);
        }else{
            // With a null result, the "voidresult" extra is put instead of "TradeResult", so the
            // two cases differ by which of these extras is present.
            Intent intent = new Intent(mactivity, AllInPayTradeResultActivity.class);
            if(null != AipGlobalParams.mCurrentTrade){
                AipGlobalParams.mCurrentTrade.setTradeFinishListener(null);
            }
            intent.putExtra("voidresult", "voidfaile");
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("amount", amount);
            intent.putExtra("payer", payer);
            intent.putExtra("costtime", costtime);
            mactivity.startActivity(intent);
            mactivity.finish();
            CustomUtils.openTransparent(mactivity);
        }
    }

    //创建固件升级下载通知栏
    private void createAllpayUpdateNotification(){
        //通知栏管理器
        NotificationManager manager = (NotificationManager) mactivity.getSystemService(mactivity.NOTIFICATION_SERVICE);
        //参数1：图片  参数2：状态栏提示文字  参数3：显示的时间，当前时间
        Notification notification = new Notification(R.mipmap.icon, "蓝牙刷卡机发现升级新版本", System.currentTimeMillis());

        //点击notification跳转到新的activity
        Intent in = new Intent(mactivity, AllinpayUpdateActivity.class);
        //参数1：上下文   参数2：请求码
        // 参数3：将要跳转的意图  参数4：跳转的意图的标志
        int requestCode = 0;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there; older versions keep flags at 0.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 combined with notification id 0 below means each new update notification
        // replaces the previous one instead of stacking.
        PendingIntent contentIntent = PendingIntent.getActivity(mactivity, requestCode, in, flags);
        notification.contentIntent = contentIntent;

        //获取到自定义的布局文件
        RemoteViews remoteViews = new RemoteViews(mactivity.getPackageName(), R.layout.sdk_allpay_update_notification_setting);
        remoteViews.setTextViewText(R.id.tv_notify_title, "蓝牙刷卡机发现新版本");
        remoteViews.setTextViewText(R.id.tv_notify_msg, "星辰汽修商户版蓝牙刷卡机发现新版本");

        // The custom layout replaces the default content, so the title and message set above are
        // what the user sees.
        notification.contentView = remoteViews;
        //实施通知
        int NoteID = 0;
        manager.notify(NoteID, notification);
    }

    /**
     * Shared callback for doAllPayLogin. A successful login leads to sign-in. Codes 0004 and 0005
     * report a wrong password or an unknown user. Code 1003 is an optional firmware update and
     * code 1004 a mandatory one. Any other failure shows a generic toast, and a request that does
     * not succeed shows a network toast.
     */
    private MemberShip.LoginCallback loginListener = new MemberShip.LoginCallback() {
        @Override
        public void onRequestLogin(MemberShip.RequestResult result, LoginResponse loginResponse) {
            // Dereferences allpayLoadingdialog without a null check, so it relies on doAllPayLogin
            // having created the dialog before it starts the login.
            if(allpayLoadingdialog.isShowing()){
                try{
                    allpayLoadingdialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            if (result == MemberShip.RequestResult.REQUEST_SUCCESS) {
                // A successful request with a null response only dismisses the dialog and records
                // the time; nothing is shown and sign-in does not start.
                if (null != loginResponse) {
                    if (loginResponse.getSuccess()) {
                        Log.e("通联登录成功", loginResponse.getObj().toString());
                        doAllPayDeviceSign();
                    }else{
                        if("0004".equals(loginResponse.getCode())){
                            showToast("登录失败：密码错误");
                        }else if("0005".equals(loginResponse.getCode())){
                            showToast("登录失败：用户名不存在");
                        }else if("1003".equals(loginResponse.getCode())){
                            // The update URL is saved so that showUpdateDialog can read it later
                            // under the key "allinpayUpdateUrl".
                            PreferenceUtil.getInstance().saveString("allinpayUpdateUrl",loginResponse.getObj().getUrl());
                            //如果在升级页面，升级需要询问
                            if("AllinpayUpdateActivity".equals(TAG)){
                                showUpdateDialog();
                                Log.e("通联登录成功", "1003为固件可选升级   打开就直接下载了哦");
                            }else{
                                createAllpayUpdateNotification();
                                doAllPayDeviceSign();
                            }
                            Log.e("通联登录成功", "1003为固件可选升级");
                        }else if("1004".equals(loginResponse.getCode())){
                            // A mandatory update starts the firmware download at once, and sign-in
                            // is not attempted on this path.
                            try{
                                Log.e("通联登录成功", "1004为固件作废必须升级，地址="+loginResponse.getObj().getUrl());
                                showToast("蓝牙POS刷卡机正在升级，请稍等……");
                                downLoadGujian(loginResponse.getObj().getUrl());
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            showToast("登录失败");
                        }
                    }
                }
            } else {
                showToast("网络异常，请重试");
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Checks for null here, unlike onRequestLogin, and reports openFail to the listener.
            // onOpenFail below does the same, so the listener cannot tell these two failures
            // apart.
            if(allpayLoadingdialog != null && allpayLoadingdialog.isShowing()){
                allpayLoadingdialog.dismiss();
            }
            if(deviceLoginListener!=null){
                deviceLoginListener.openFail();
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            showToast("请检查蓝牙刷卡机是否开机并处于未连接状态");
        }

        @Override
        public void onOpenFail() {
            try {
                if(allpayLoadingdialog != null && allpayLoadingdialog.isShowing()){
                    allpayLoadingdialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logincosttime = System.currentTimeMillis() - logincosttime;
            if(deviceLoginListener!=null){
                deviceLoginListener.openFail();
            }
            showToast("蓝牙刷卡器打开失败");
        }
    };

    /**
     * Starts a member login when the network is available and a reader with a non-empty name is
     * selected. The outcome arrives in loginListener, which chains into sign-in on success.
     */
    public void doAllPayLogin() {
        if (NetworkUtil.checkNet(mactivity)) {
            deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
            if (deviceInfo == null || deviceInfo.getName().equals("")) {
                showToast("请先选择蓝牙刷卡器");
                return;
            }
            // The dialog is created even when the host is finishing and it is not shown; the
            // callbacks check isShowing before dismissing it.
            allpayLoadingdialog = new ProgressHUD(mactivity, "正在连接通联支付交易系统...", false, true,  null,true);
            if(!mactivity.isFinishing()){
                allpayLoadingdialog.show();
            }
            logincosttime = System.currentTimeMillis();
            // The raw product_member resource is the key material handed to the login. If reading
            // it throws, buffer stays null and is still passed on.
            InputStream openRawResource = mactivity.getResources().openRawResource(R.raw.product_member);
            byte[] buffer = null;
            try {
                buffer = new byte[openRawResource.available()];
                openRawResource.read(buffer);
                openRawResource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                // The member number and password come from MposConfig. Any exception from
                // constructing or starting the login is printed, and the loading dialog then stays
                // up.
                DeviceLogin login = new DeviceLogin(mactivity, MposConfig.getMemberNo(), deviceInfo, MposConfig.getMemberPwd());
                login.login(buffer, loginListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("请检查您的网络");
        }
    }

    //执行签到
    private void doAllPayDeviceSign() {
        // Signs the terminal in. It requires the network, skips the trade with a toast when
        // TERMLOGINFLAG is already 1, requires a reader with a name, and calls initTrade only
        // while the host Activity is not finishing.
        if (NetworkUtil.checkNet(mactivity)) {
            if (AipGlobalParams.TERMLOGINFLAG == 1) {
                showToast("您已经签到成功");
            } else {
                deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
                if (deviceInfo == null || deviceInfo.getName().equals("")) {
                    showToast("请先选择蓝牙刷卡器");
                } else {
                    if(!mactivity.isFinishing()){
                        initTrade();
                    }
                }
            }
        } else {
            showToast("请检查您的网络");
        }
    }

    /**********************
     * 单笔交易主动查询或查询流水列表查询
     ****************/
    public void doCheckTrade(final String orderNo,final String orderId,final String orderType,final double amount,final String payer) {
        // Checks whether an order was already charged before charging it. When the terminal serial
        // in AipGlobalParams is empty, a login runs first; doCheckTrade2 sends that serial in both
        // the request and its signature. With a serial present, the query runs at once.
        if (NetworkUtil.checkNet(mactivity)) {
            if(TextUtils.isEmpty(AipGlobalParams.POSSN)){
                deviceInfo = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
                if (deviceInfo == null || deviceInfo.getName().equals("")) {
                    showToast("请先选择蓝牙刷卡器");
                    return;
                }

                allpayLoadingdialog = new ProgressHUD(mactivity, "正在连接通联支付交易系统...", false, true,  null,true);
                if(!mactivity.isFinishing()){
                    allpayLoadingdialog.show();
                }
                logincosttime = System.currentTimeMillis();
                InputStream openRawResource = mactivity.getResources().openRawResource(R.raw.product_member);
                byte[] buffer = null;
                try {
                    buffer = new byte[openRawResource.available()];
                    openRawResource.read(buffer);
                    openRawResource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This local callback shadows the loginListener field. Success leads to
                // doCheckTrade2, every unsuccessful code becomes one generic toast, there is no
                // firmware handling, and DeviceLoginListener is not notified.
                MemberShip.LoginCallback loginListener = new MemberShip.LoginCallback() {
                    @Override
                    public void onRequestLogin(MemberShip.RequestResult result, LoginResponse loginResponse) {
                        if(allpayLoadingdialog.isShowing()){
                            try{
                                allpayLoadingdialog.dismiss();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        if (result == MemberShip.RequestResult.REQUEST_SUCCESS) {
                            if (null != loginResponse) {
                                if (loginResponse.getSuccess()) {
                                    Log.e("通联登录成功", loginResponse.getObj().toString());
                                    doCheckTrade2(orderNo,orderId,orderType,amount,payer);
                                }else{
                                    showToast("登录失败");
                                }
                            }
                        } else {
                            showToast("网络异常，请重试");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if(allpayLoadingdialog != null && allpayLoadingdialog.isShowing()){
                            allpayLoadingdialog.dismiss();
                        }
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        showToast("请检查蓝牙刷卡机是否开机并处于未连接状态");
                    }

                    @Override
                    public void onOpenFail() {
                        if(allpayLoadingdialog != null && allpayLoadingdialog.isShowing()){
                            allpayLoadingdialog.dismiss();
                        }
                        logincosttime = System.currentTimeMillis() - logincosttime;
                        showToast("蓝牙刷卡器打开失败");
                    }
                };

                try {
                    DeviceLogin login = new DeviceLogin(mactivity, MposConfig.getMemberNo(), deviceInfo, MposConfig.getMemberPwd());
                    login.login(buffer, loginListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                doCheckTrade2(orderNo,orderId,orderType,amount,payer);
            }

        } else {
            showToast("请检查您的网络");
        }
    }

    /**
     * Record count used to work out the requested page, with 5 records per page.
     */
    private int itemCount = 0;
    /**
     * Builds a signed query for records of one order number within a window of about three days,
     * sends it to the query service, and acts on the first row returned. Depending on the state it
     * opens the result screen, starts a new charge, or only shows a toast.
     */
    private void doCheckTrade2(final String orderNo,final String orderId,final String orderType,final double amount,final String payer) {
        InputStream openRawResource = mactivity.getApplicationContext().getResources().openRawResource(R.raw.product_member);
        byte[] publickey = null;
        try {
            publickey = new byte[openRawResource.available()];
            openRawResource.read(publickey);
            openRawResource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The public key is derived from the same product_member resource used for login, and it
        // drives both Sign calls below.
        PublicKey keypublic = com.norvedex.utils.ApkUtil.getAPPPublicKey(publickey);
        Condition condition = new Condition();
        QueryTraceRequest request = new QueryTraceRequest();

        String appver = AipGlobalParams.appVersionName; // 客户端APP版本号
        // The app code "10000" also starts the signed string below; the two must match.
        request.setAppcd("10000");
        request.setAppver(appver);// 客户端APP版本号
        request.setHwver(AipGlobalParams.hardware);// 终端硬件版本号
        request.setDevicecd(AipGlobalParams.POSSN); // 终端SN号
        request.setUsername(MposConfig.getMemberNo());// 登录的商户号
        int page = 1;
        // With itemCount 0 the page is 1. Otherwise, for itemCount 7: 7/5 = 1, plus 1, plus 1 more
        // because 7 % 5 = 2 is non-zero, gives page 3. For itemCount 10: 10/5 = 2, plus 1, plus 0
        // because the remainder is 0, gives page 3.
        if(itemCount == 0){
            page = 1;
        }else{
            page = (itemCount /5)+1 + ((itemCount % 5) == 0 ? 0 : 1);
        }
        Log.d("loading page:", "loading page:" + page);
        request.setStart(page);// 翻页定位的页码，从1开始
        condition.setOrderno(orderNo);
        request.setCondition(condition);
        DecimalFormat df4 = new DecimalFormat("0000");
        DecimalFormat df = new DecimalFormat("00");
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so moving past the end of the month rolls over. On the
        // 31st of a 31-day month, DATE 32 becomes the 1st of the next month. The end bound is
        // tomorrow at 000000.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        String endDate = df4.format(c.get(Calendar.YEAR)) + df.format(c.get(Calendar.MONTH) + 1) + df.format(c.get(Calendar.DAY_OF_MONTH)) + "000000";

        Calendar c2 = Calendar.getInstance();
        // The start bound is two days back at 000000. On the 10th, the window runs from the 8th
        // 000000 to the 11th 000000, covering the 8th, 9th and 10th. Going back from the 1st also
        // rolls into the previous month.
        c2.set(Calendar.DATE, c2.get(Calendar.DATE) - 2);
        String startDate = df4.format(c2.get(Calendar.YEAR)) + df.format(c2.get(Calendar.MONTH) + 1) + df.format(c2.get(Calendar.DAY_OF_MONTH)) + "000000";
        request.setStartdate(startDate); // 查询起始时间(yyyymmddhhmmss)
        request.setEnddate(endDate); // 查询结束时间(yyyymmddhhmmss)
        // The limit of 5 matches the page size assumed in the page calculation above.
        request.setLimit("" + 5); // 一页的数据条数

        // The signed content is app code, app version, terminal serial and member number, joined
        // with "|".
        String originalSignStr = "10000" + "|" + appver + "|" + AipGlobalParams.POSSN + "|" + MposConfig.getMemberNo();
        String sign = com.norvedex.utils.RsaHelper.Sign(originalSignStr, keypublic);
        String pass = MposConfig.getMemberPwd();
        // The password is sent only as the output of RsaHelper.Sign, computed with the same key as
        // the request signature.
        String passCiphertext = com.norvedex.utils.RsaHelper.Sign(pass, keypublic);
        request.setPassword(passCiphertext);
        request.setSign(sign);
        MemberShip memberShip = new MemberShip(mactivity);
        memberShip.queryTrace("https://aipboss.allinpay.com/mus/smart/smartQuery.service", request, (requestResult, queryTraceResponse) -> {
            try {
                if (requestResult == MemberShip.RequestResult.REQUEST_SUCCESS) {
                    // Only the first row is used. A null or empty row list counts as "no record",
                    // and a new charge starts at once.
                    if (queryTraceResponse.getRows() != null && queryTraceResponse.getRows().size()>0) {
                        TradeResult checkTradeResult = new TradeResult();
                        checkTradeResult.setAmount("" + queryTraceResponse.getRows().get(0).getAmount());
                        checkTradeResult.setPayPan(queryTraceResponse.getRows().get(0).getPan());
                        checkTradeResult.setTradedate(queryTraceResponse.getRows().get(0).getTransDate());
                        checkTradeResult.setTradetime(queryTraceResponse.getRows().get(0).getTransTime());
                        checkTradeResult.setRetriRefNumber(queryTraceResponse.getRows().get(0).getSysTraceNum());// 检索参考号
                        // Integer.parseInt throws on a non-numeric transaction number. The catch
                        // at the end of this callback swallows that, so nothing further happens
                        // for that response.
                        checkTradeResult.setInvoice(Integer.parseInt(queryTraceResponse.getRows().get(0).getTransNo()));// 获取系统流水号
                        // The type taken from the text description is overwritten below for states
                        // "00" and "10". For the other states it has no effect, because no Intent
                        // is built.
                        if("商城订单交易".equals(queryTraceResponse.getRows().get(0).getTransType()) || "消费".equals(queryTraceResponse.getRows().get(0).getTransType())){
                            checkTradeResult.setTransactionType(927);
                        }else if(queryTraceResponse.getRows().get(0).getTransType() != null && queryTraceResponse.getRows().get(0).getTransType().contains("已冲正")){
                            checkTradeResult.setTransactionType(904); // 904为已冲正
                        }
                        checkTradeResult.setPosSN(AipGlobalParams.POSSN);
                        // The record's state code doubles as the server return code that the
                        // result screen receives.
                        checkTradeResult.setServerReturnCode(queryTraceResponse.getRows().get(0).getTransState());
                        // State "00" opens the result screen with isQuery set and type 927. Unlike
                        // closeTradeProcessActivity, this path sends no costtime extra and does
                        // not apply the transparent transition.
                        if ("00".equals(queryTraceResponse.getRows().get(0).getTransState())) {// 00-成功
                            // 查询到成功，跳转至结果页面
                            checkTradeResult.setTransactionType(927);
                            Intent intent = new Intent(mactivity, AllInPayTradeResultActivity.class);
                            intent.putExtra("TradeResult", checkTradeResult);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("payer", payer);
                            intent.putExtra("amount", amount);
                            intent.putExtra("isQuery", true);
                            mactivity.startActivity(intent);
                            mactivity.finish();
                        } else if ("10".equals(queryTraceResponse.getRows().get(0).getTransState())) {// 10-已冲正
                            checkTradeResult.setTransactionType(904); // 已冲正
                            Intent intent = new Intent(mactivity, AllInPayTradeResultActivity.class);
                            intent.putExtra("TradeResult", checkTradeResult);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("payer", payer);
                            intent.putExtra("amount", amount);
                            intent.putExtra("isQuery", true);
                            mactivity.startActivity(intent);
                            mactivity.finish();
                        } else if ("20".equals(queryTraceResponse.getRows().get(0).getTransState())) {// 20-已撤销
                            WLToastUtil.showInCenter(mactivity, "已撤销，请继续刷卡");
                            doConsume(orderNo,orderId,orderType,amount,payer);
                        } else if ("50".equals(queryTraceResponse.getRows().get(0).getTransState())) {// 50-冲正悬疑（不确定是否成功）
                            WLToastUtil.showInCenter(mactivity, "冲正悬疑不确定是否成功，请联系门店负责人");
                        }
                    } else {
                        WLToastUtil.showInCenter(mactivity, "暂无流水，请继续刷卡");
                        doConsume(orderNo,orderId,orderType,amount,payer);
                    }
                } else {
                    // A failed query only shows a toast; there is no retry and no charge.
                    WLToastUtil.showInCenter(mactivity, "查询流水失败,请重新查询");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        });
    }

    /*********************************ontradeprocess*******************************************/
    private void tradeStart(com.norvedex.call.AipCallParams params) {
        // Starts a trade with prepared parameters. Results and failures both dismiss the dialogs
        // and go to closeTradeProcessActivityListener. Progress messages update payingdialog and
        // are also passed to ontadeprogresslistener.
        new com.norvedex.call.TradeRouter(params, new TradeListeners.TradeEventListener() {
            @Override
            public void onTradeStart() {
            }
            @Override
            public void onTradeResult(final TradeResult tradeResult) {
                dismissProgressDialog();
                if (closeTradeProcessActivityListener != null)
                    closeTradeProcessActivityListener.onCloseTradeProcessActivity(tradeResult);
            }

            @Override
            public void onTradeProgress(String message) {
                // The paying dialog is shown again if it was dismissed, but only while the host is
                // not finishing, so it is never shown on a closing Activity.
                if (payingdialog != null && !mactivity.isFinishing()) {
                    if (!payingdialog.isShowing())
                        payingdialog.show();
                    if (message != null) {
                        // Any SDK prompt that contains the password request is replaced on screen
                        // with an instruction to enter the PIN on the reader and confirm.
                        if (message.contains("请输入密码")) {
                            payingdialog.setMessage("请在刷卡器上输入密码后确认");
                        } else {
                            payingdialog.setMessage(message);
                        }
                    }
                }
                // The registered listener receives the raw message, including the original
                // password prompt text and null values.
                if (ontadeprogresslistener != null) {
                    ontadeprogresslistener.onTradeProgress(message);
                }
            }

            @Override
            public void onTradeFailed(final TradeResult retValue) {
                dismissProgressDialog();
                if (closeTradeProcessActivityListener != null) {
                    closeTradeProcessActivityListener.onCloseTradeProcessActivity(retValue);
                }
            }
        });
    }

    /**
     * Charges one order. The amount is formatted into the transaction map, a close listener bound
     * to the order details is registered, and trade type 9011 is started through tradeStart. The
     * result screen is reached later through closeTradeProcessActivity.
     */
    public void doConsume(final String orderNo,final String orderId,final String orderType,final double amount,final String payer) {
        HashMap<String, Object> map = new HashMap<>(1);
        // StringUtil.formatPriceWithoutMark turns the double amount into the string that is later
        // read back and passed as the trade amount.
        map.put("Amount", StringUtil.formatPriceWithoutMark(amount));
        transData = new TransactionData();
        transData.setTransactionType(901);
        transData.setTransactionData(map);
        try {
            payingdialog = new ProgressHUD(mactivity, "交易进行中……", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showToast("交易正在进行中，请稍后……");
                }
            },true);
            payingdialog.show();
            if (AipGlobalParams.cert == null) {
                InputStream inCert = mactivity.getResources().openRawResource(R.raw.cmpay_allinpay_com);
                int size = inCert.available();
                byte[] buffer = new byte[size];
                inCert.read(buffer);
                AipGlobalParams.cert = com.norvedex.utils.HexUtil.byte2hex(buffer);
                inCert.close();
            }

            // Must be registered before tradeStart, because the trade callbacks read the field.
            // Each call to doConsume replaces the previous listener and its order details.
            setOnCloseTradeProcessActivityListener(new TradeListeners.TradeCloseListener() {

                @Override
                public void onCloseTradeProcessActivity(TradeResult tradeResult) {
                    closeTradeProcessActivity(tradeResult,orderNo,orderId,amount,payer);
                }
            });
            com.norvedex.call.AipCallParams params = new com.norvedex.call.AipCallParams();
            params.setContext(mactivity);
            params.setDeviceInfo(AipSharedPreferences.getInstance(mactivity).getDeviceInfo());
            // 交易
            if (transData.getTransactionType() == 901) {
                // Trade type 9011 and this business code are what the router receives; the 901 in
                // transData only selects this branch.
                params.setTradeType(9011);
                params.setBusinessCode("0000000001");
                params.setMember_no(MposConfig.getMemberNo());
                params.setAmount(String.valueOf(transData.getTransactionMap().get("Amount")));
                // When the SDK asks for a signature, its completion callback is stored statically
                // in SignActivity before the screen opens, so SignActivity can finish the trade.
                // The request-signature listener on the current trade is then cleared.
                params.setSignatureHandlerListener((callback, signInfo) -> {
                    SignActivity.setSignConfirmComplete(callback);
                    Intent intent = new Intent(mactivity, SignActivity.class);
                    intent.putExtra("Amount", signInfo.getAmount());
                    intent.putExtra("paycard", signInfo.getPayCard());
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("orderType",orderType);
                    intent.putExtra("amount",amount);
                    intent.putExtra("payer",payer);
                    mactivity.startActivity(intent);
                    if (null != AipGlobalParams.mCurrentTrade) {
                        AipGlobalParams.mCurrentTrade.setRequestSignatureListener(null);
                    }
                    CustomUtils.openTransparent(mactivity);
                });
                params.setOrder_num(orderNo);
                tradeStart(params);
            }
        } catch (Exception e) {
            // An exception during setup dismisses the dialogs and shows a toast. The close
            // listener is not called, so no result screen opens.
            e.printStackTrace();
            dismissProgressDialog();
            showToast("交易失败，请重试");

        }
    }

    /**
     * Optional observer that receives every progress message from trades started through
     * tradeStart.
     */
    private TradeListeners.TradeProgressListener ontadeprogresslistener;

    public TradeListeners.TradeProgressListener getOntadeprogresslistener() {
        return ontadeprogresslistener;
    }

    public void setOntadeprogresslistener(TradeListeners.TradeProgressListener ontadeprogresslistener) {
        this.ontadeprogresslistener = ontadeprogresslistener;
    }

    /**
     * Null-safe and closes both dialogs. Exceptions from dismiss are printed and swallowed, so it
     * can be called from any callback, even after the window has gone.
     */
    public void dismissProgressDialog(){
        try{
            if(allpayLoadingdialog != null && allpayLoadingdialog.isShowing()){
                allpayLoadingdialog.dismiss();
            }
            if(payingdialog != null && payingdialog.isShowing()){
                payingdialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Holds the login or sign-in start time in milliseconds. The callback that fires replaces it
     * with the elapsed time.
     */
    private long logincosttime;

    /**
     * 升级蓝牙固件
     *
     * @param url
     */
    public void downLoadGujian(final String url) {
        // Downloads and installs firmware from url, showing a horizontal progress dialog that
        // cannot be cancelled and is fed by the FirmwareUpdateTask callbacks. Without network it
        // only shows a toast.
        if (!NetworkUtil.checkNet(mactivity)) {
            showToast("请检查你的网络");
            return;
        }
        final ProgressDialog loadPd = new ProgressDialog(mactivity);
        loadPd.setTitle("固件升级中");
        loadPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadPd.setCancelable(false);
        loadPd.show();

        com.norvedex.network.FirmwareUpdateTask firmwareUpdate = new com.norvedex.network.FirmwareUpdateTask(mactivity, new com.norvedex.network.FirmwareUpdateTask.ProgressView() {
            @Override
            public void setStartValue(int temp) {
                loadPd.setProgress(temp);
            }

            @Override
            public void setMax(int temp) {
                loadPd.setMax(temp);
            }

            @Override
            public void showProgress(String progressMsg) {
                loadPd.setMessage(progressMsg);
            }

            @Override
            public void finishDownLoad(int successSign) {
                // Code 2001 records success under "allpayUpdatetype". Code 2002 shows a failure
                // toast. Any other code is ignored.
                if (successSign == 2001) {
                    PreferenceUtil.getInstance().saveString("allpayUpdatetype","success");
                } else if (successSign == 2002) {
                    showToast("蓝牙刷卡机升级失败，请与联系客服：95156");
                }
            }

            @Override
            public void hidDialog() {
                // This callback is the only place the progress dialog is dismissed, so the dialog
                // stays up until the task calls it.
                loadPd.dismiss();
            }
        });
        firmwareUpdate.execute(url);
    }

    public void showToast(String msg) {
        // Every message in this class goes through here, so all of them appear as centred toasts
        // on the host Activity.
        WLToastUtil.showInCenter(mactivity, msg);
    }

    // 蓝牙固件更新--------------------------------------
    void showUpdateDialog() {
        // Cancel only closes the dialog. OK closes it and starts the download: debug builds use a
        // fixed address, other builds use the URL saved by the 1003 login response, an empty saved
        // URL shows an error toast, and an exception while starting the download triggers a new
        // login.
        deviceUpdateDialog = new BluetoothDeviceUpdateDialog(mactivity, R.style.AlertDialogStyle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_cancel) {
                    deviceUpdateDialog.dismiss();
                } else if (view.getId() == R.id.tv_ok) {
                    deviceUpdateDialog.dismiss();
                    if (WLAppData.DEBUG) {
                        downLoadGujian("http://203.0.113.20:29800/mpos_app_files/011101010701/D086UAPSM35x01_011101010701.uns");
                    }else{
                        String url = PreferenceUtil.getInstance().getString("allinpayUpdateUrl","");
                        if(url.length() > 0){
                            try{
                                downLoadGujian(url);
                            }catch(Exception e){
                                doAllPayLogin();
                                e.printStackTrace();
                            }
                        }else{
                            showToast("地址错误");
                        }
                    }
                }
            }
        });
        // The dialog is shown only while the host is not finishing, so it is not attached to a
        // closing window.
        if(!mactivity.isFinishing()){
            deviceUpdateDialog.show();
        }
    }


}
