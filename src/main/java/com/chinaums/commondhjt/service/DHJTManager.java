/*
 * Exposes the SDK's public entry points as one process-wide singleton that must be initialised
 * with a Context before use. init stores the Context and creates the data-access helpers that
 * later calls delegate to. It also fills the shared ServerParams singleton and uses saved
 * preferences to decide whether the caller must log in again, reporting through LoggingTimeout.
 * Most other public methods follow the same path: reject waybill numbers over 30 characters, check
 * the network through the stored Context, then hand the request to ClientDao, LogisticsDao or
 * UnionPayDao, or report a network error or failure to the given callback. Separately, initMpos
 * binds to an external payment service over AIDL, and getMessageID keeps a persistent six-digit
 * rolling counter.
 */
package com.chinaums.commondhjt.service;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinaums.commondhjt.DataBase.PerferctDao;
import com.chinaums.commondhjt.DataBase.ShopDao;
import com.chinaums.commondhjt.Exception.ContextNullException;
import com.chinaums.commondhjt.Exception.MergeSizeException;
import com.chinaums.commondhjt.aidl.MyService;
import com.chinaums.commondhjt.model.ArtificialSendCallback;
import com.chinaums.commondhjt.model.AutoQuickPayCallBack;
import com.chinaums.commondhjt.model.BalanceQueryCallBack;
import com.chinaums.commondhjt.model.CancelCallback;
import com.chinaums.commondhjt.model.ClientCallback;
import com.chinaums.commondhjt.model.ClientInterface;
import com.chinaums.commondhjt.model.DHJTCallBack;
import com.chinaums.commondhjt.model.DHJTNetWorkCallBack;
import com.chinaums.commondhjt.model.GetDeviceIdCallBack;
import com.chinaums.commondhjt.model.LoggingTimeout;
import com.chinaums.commondhjt.model.LogisticsInterface;
import com.chinaums.commondhjt.model.MergeCallback;
import com.chinaums.commondhjt.model.PerferctCallBack;
import com.chinaums.commondhjt.model.QueryCallBack;
import com.chinaums.commondhjt.model.QueryOrderCallBack;
import com.chinaums.commondhjt.model.QuerySendDataCallBack;
import com.chinaums.commondhjt.model.RefundCallBack;
import com.chinaums.commondhjt.model.ServerParams;
import com.chinaums.commondhjt.model.UnionpayInterface;
import com.chinaums.commondhjt.utils.CommonUtils;
import com.chinaums.commondhjt.utils.MyLog;
import com.chinaums.commondhjt.utils.SPUtils;
import com.chinaums.mpos.service.IUmsMposService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

//这里面包含这个sdk所有的对外接口
public class DHJTManager implements ClientInterface,LogisticsInterface,UnionpayInterface {

    /**
     * Throws instead of returning null, so a caller gets an immediate failure when init has not
     * run yet; mCtx is assigned only in init.
     */
    public Context getContext() {
        if (mCtx == null) {
            throw new RuntimeException("获取context对象失败，请重新初始化。");
        }
        return mCtx;
    }

    //上下文对象
    private Context mCtx;
    /**
     * The single instance, created lazily by getInstance; all state below lives on it, so one init
     * serves every caller in the process.
     */
    private static DHJTManager mDHJTManager;

    /**
     * Private so that instances come only from getInstance.
     */
    private DHJTManager() {
    }

    /**
     * Receives the service proxy once the binding started by initMpos connects; it runs inside
     * onServiceConnected, before that connection is unbound.
     */
    public interface AIDLCallBack {
        void onBack(IUmsMposService mService);
    }

    private static final String TAG = "SDK";
    //应用名称
    private String appName;
    //登录状态检测回调
    private LoggingTimeout mLoggingTimeout;
    /**
     * Proxy from the latest MPOS connection: set when the service connects and cleared when it
     * disconnects.
     */
    private IUmsMposService mUmsMposService;
    //用户数据本地存储操作类
    private ClientDao mClientDao;
    //物流操作类
    private LogisticsDao mLogisticsDao;
    //银联大b支付操作类
    private UnionPayDao mUnionPayDao;
    //商户数据本地存储操作类
    private ShopDao shopDao;
    private PerferctDao mPerDao;
    //SharedPreferences操作类
    private SPUtils mSPUtils;


    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from creating two instances.
     */
    public static DHJTManager getInstance() {
        if (mDHJTManager == null) {
            synchronized (DHJTManager.class) {
                if (mDHJTManager == null) {
                    mDHJTManager = new DHJTManager();
                }
            }
        }
        return mDHJTManager;
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @param callBack
     */
    public void init(Context context, LoggingTimeout callBack) {
        // Passes the last saved account as the account to compare, so the same-account test in the
        // three-argument init compares the stored value with itself and resetParams alone decides
        // the within-a-day outcome.
        init(context, new SPUtils("DHJTServer", context).getString("lastAccount"), callBack);
    }

    /**
     * 初始化SDK，多用户登录的情况下可以传递账号，通过账号来管理和切换多商户登录
     *
     * @param context
     * @param account
     * @param loggingTimeout
     */
    public void init(Context context, String account, LoggingTimeout loggingTimeout) {
        // Must run before any other call. Every dao, the preferences helper and the network check
        // depend on the Context stored here, and calling init again replaces all of them.
        mCtx = context;
        mLoggingTimeout = loggingTimeout;
        mClientDao = new ClientDao(mCtx);
        mLogisticsDao = new LogisticsDao(mCtx);
        mUnionPayDao = new UnionPayDao(mCtx);
        shopDao = new ShopDao(mCtx);
        mPerDao = new PerferctDao(mCtx);
        mSPUtils = new SPUtils("DHJTServer", mCtx);
        // Reads the device identifier from the telephony service into ServerParams; on Android
        // this call requires the phone-state permission.
        ServerParams.IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        ServerParams.getInstance();
        ServerParams._version = CommonUtils.getAppVersion(context);
        // Points ServerParams at the production endpoint and marks the payment side as production;
        // setDevice later forwards this flag in its parameter bundle.
        ServerParams.getInstance().url = "https://agent.example/expy_mobile_agent/agent";//正式环境
        ServerParams.getInstance()._isProd_for_mpos = true;

        // The current time is recorded first so that the one-day comparison below measures from
        // this init call.
        ServerParams.getInstance()._Current = System.currentTimeMillis();
        // Saved time of the previous login, the other operand of the one-day comparison.
        long ll = mSPUtils.getLong("TimeNow");

        // Five outcomes, each calling exactly one of inTime or outTime: never logged in gives
        // outTime; no saved shop name gives outTime; within a day with the same account and a
        // successful resetParams gives inTime; within a day otherwise gives outTime; older than a
        // day clears the session and gives outTime. The callback fires synchronously inside init,
        // and every path then falls through to emptying the shop table.
        if (!mSPUtils.getBoolean("isNotFirst")) {//判断是否第一次使用
            mLoggingTimeout.outTime();
        } else {//已登录过：比对账号，并检查上次登录是否已超过1天
            String shopName = mSPUtils.getString("lastShopname");
            String lastAccount = mSPUtils.getString("lastAccount");
            MyLog.e("初始化检测", "上次登录用户：" + lastAccount + " 需要比对用户：" + account);
            if (TextUtils.isEmpty(shopName)) {//判断最近一次登陆过的商户名是否为空
                MyLog.e(TAG, "shopname is null");
                mLoggingTimeout.outTime();
            } else {
                MyLog.e("初始化检测", "最近登录商户名为:" + shopName);
                // Compares the time just stored with the saved TimeNow value through
                // CommonUtils.isOneDay; a false result is treated as an expired session.
                if (CommonUtils.isOneDay(ServerParams.getInstance()._Current, ll)) {
                    MyLog.e("初始化检测", "距离上次登录未超过1天");
                    // Because && short-circuits, resetParams runs only when the accounts match, so
                    // a different account never reloads the saved session data.
                    if (lastAccount.equals(account) && ServerParams.getInstance().resetParams(mCtx)) {//上次登录用户与需要登陆用户为同一用户，且重新用本地保存的数据成功的返回
                        MyLog.e("初始化检测", "上次登录用户名与待比对用户名一致，且重设用户信息成功，无需再次登录");
                        mLoggingTimeout.inTime();
                    } else {
                        MyLog.e("初始化检测", "上次登录用户名与待比对用户名不一致，或重设用户信息失败，需要重新登录");
                        mLoggingTimeout.outTime();
                    }
                } else {
                    MyLog.e("初始化检测", "距离上次登录超过1天，需要重新登录");
                    // Order matters here: clearInfo starts DHJTService, then logOut resets
                    // isNotFirst and wipes the employee preferences, so the next init takes the
                    // first-use branch.
                    clearInfo();
                    logOut();
                    mLoggingTimeout.outTime();
                }
            }
        }
        //清空表里所有内容
        shopDao.cleanDatabase();
    }

    private void clearInfo() {
        // Only starts DHJTService with an explicit Intent; this method itself removes no data.
        Intent i = new Intent(mCtx, DHJTService.class);
        mCtx.startService(i);
    }

    /**
     * 初始化MPOS
     *
     * @param aidlCallBack
     */
    public void initMpos(final AIDLCallBack aidlCallBack) {
        Intent intent = new Intent();
        // An explicit package and class name are required because the service lives in a separate
        // plugin app; bindService returns false when the system cannot find or bind that
        // component.
        intent.setClassName("com.chinaums.mposplugin", "com.chinaums.mpos.service.MposService");
        if (mCtx != null) {
            // Each call creates a new connection object carrying its own callback;
            // BIND_AUTO_CREATE starts the remote service if it is not already running.
            boolean result = mCtx.bindService(intent, new MyServiceConnection(aidlCallBack),
                    Context.BIND_AUTO_CREATE);
            MyLog.i(TAG, "AIDL绑定结果" + (result ? "成功" : "失败"));
        } else {
            // Without init there is no Context to bind with, so the AIDLCallBack is never invoked
            // on this path.
            MyLog.i(TAG, "Context对象为空，调用aidl绑定失败");
        }

    }

    /**
     * Bridges the asynchronous bind to AIDLCallBack and then drops the binding, so the connection
     * lasts only until onBack returns.
     */
    private class MyServiceConnection implements ServiceConnection {
        private AIDLCallBack callBack;

        public MyServiceConnection(AIDLCallBack aidlCallBack) {
            this.callBack = aidlCallBack;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mUmsMposService = null;

        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Converts the raw binder into the typed interface; asInterface returns either a local
            // object or a remote proxy.
            mUmsMposService = IUmsMposService.Stub.asInterface(service);
            if (callBack != null) {
                callBack.onBack(mUmsMposService);
            }
            if (mCtx != null) {
                // Unbinds as soon as onBack returns, so work with the service should happen inside
                // that callback.
                mCtx.unbindService(this);
            }
        }
    }

    /**
     * Turns a missing Context (init not called) into a checked ContextNullException, so each
     * caller can report it in its own callback shape; otherwise it returns whatever CommonUtils
     * reports for network availability.
     */
    private boolean checkNetEnvironment(Context context) throws ContextNullException {
        if (context == null) {
            throw new ContextNullException();
        } else {
            return CommonUtils.checkNetEnvironment(context);
        }

    }

    /**
     * 1.登录档货通系统
     */

    @Override
    public void logging(ContentValues cvs, ClientCallback callBack) {
        // Three results: no Context gives fail with the exception message, offline gives
        // onNetError, and only the online case hands cvs and the callback to ClientDao.
        boolean isOnLine = false;
        try {
            isOnLine = checkNetEnvironment(mCtx);
        } catch (ContextNullException e) {
            callBack.fail(e.getMessage());
            return;
        }
        if (isOnLine) {
            mClientDao.logging(cvs, callBack);
        } else {
            callBack.onNetError();
        }
    }

    @Override
    public void loginSZ(ContentValues cvs, ClientCallback callBack) {
        // Defaults isDebug to true.
        loginSZ(cvs, callBack, true);
    }

    /**
     * Same gate as logging, forwarding isDebug unchanged to ClientDao.loginSZ.
     */
    public void loginSZ(ContentValues cvs, ClientCallback callBack, boolean isDebug) {
        boolean isOnLine = false;
        try {
            isOnLine = checkNetEnvironment(mCtx);
        } catch (ContextNullException e) {
            callBack.fail(e.getMessage());
            return;
        }
        if (isOnLine) {
            mClientDao.loginSZ(cvs, callBack, isDebug);
        } else {
            callBack.onNetError();
        }
    }


    /**
     * 2.支付成功后上报接口
     *
     * @param amount
     * @param itemID
     */
    @Override
    public void uploadPayOk(int amount, String itemID, ClientCallback callBack) {
        // Length is validated before the network check, so an over-long id fails even when
        // offline.
        if (checkItemLength(itemID)) {
            callBack.fail("运单号不能超过30位");
            return;
        }
        boolean isOnLine = false;
        try {
            isOnLine = checkNetEnvironment(mCtx);
        } catch (ContextNullException e) {
            callBack.fail(e.getMessage());
            return;
        }
        if (isOnLine) {
            mClientDao.uploadPayOk(amount, itemID, callBack);
        } else {
            callBack.onNetError();
        }
    }

    /**
     * 3.查询运单信息接口
     *
     * @param cvs
     * @param callBack
     */

    @Override
    public void query(ContentValues cvs, QueryCallBack callBack) {
        // cvs must carry a non-null itemid value, because checkItemLength calls length() on
        // whatever getAsString returns.
        if (checkItemLength(cvs.getAsString("itemid"))) {
            callBack.onFail("运单号不能超过30位");
            return;
        }
        boolean isOnLine = false;
        try {
            isOnLine = checkNetEnvironment(mCtx);
        } catch (ContextNullException e) {
            callBack.onFail(e.getMessage());
            return;
        }
        if (isOnLine) {
            mLogisticsDao.query(cvs, callBack);
        } else {

            callBack.onNetError();
        }
    }

    /**
     * A true result means reject. For example, a 31-character id gives true and a 30-character id
     * gives false. The id must be non-null because length() is called on it directly.
     */
    private boolean checkItemLength(String itemID) {
        if (itemID.length() > 30) {
            return true;
        }
        return false;
    }

    /**
     * 4.合并查询接口
     *
     * @param list
     * @param callBack
     * @throws MergeSizeException
     */
    @Override
    public void mergequery(List<String> list, MergeCallback callBack) throws MergeSizeException {
        // Every id is checked before any request is sent; the first over-long one reports failure
        // and stops the call. An empty list passes straight to the dao.
        for (String itemID : list) {
            if (checkItemLength(itemID)) {
                callBack.onFail("运单号不能超过30位");
                return;
            }
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.mergequery(list, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail(e.getMessage());
        }
    }

    /**
     * Same per-id validation as the two-argument form, additionally forwarding the extra values in
     * map to LogisticsDao.
     */
    public void mergequery(List<String> list, ContentValues map, MergeCallback callBack) throws MergeSizeException {
        for (String itemID : list) {
            if (checkItemLength(itemID)) {
                callBack.onFail("运单号不能超过30位");
                return;
            }
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.mergequery(list, map, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail(e.getMessage());
        }
    }

    /**
     * 5.快速查询接口
     *
     * @param cvs
     * @param callBack
     */

    @Override
    public void quickquery(ContentValues cvs, QueryCallBack callBack) {
        if (checkItemLength(cvs.getAsString("itemid"))) {
            callBack.onFail("运单号不能超过30位");
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.quickquery(cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail(e.getMessage());
        }
    }

    /**
     * 6.上报问题件接口
     *
     * @param cvs
     * @param callBack
     */

    @Override
    public void problem(ContentValues cvs, ClientCallback callBack) {
        // Reports through ClientCallback.fail, whereas the query methods use onFail with a String.
        if (checkItemLength(cvs.getAsString("itemid"))) {
            callBack.fail("运单号不能超过30位");
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.problem(cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.fail(e.getMessage());
        }
    }

    /**
     * 1.手动同步接口
     *
     * @param callBack
     */
    @Override
    public void sync(ClientCallback callBack) {
        // Takes no id, so only the Context and network checks apply.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.sync(callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.fail(e.getMessage());
        }
    }

    /**
     * 0.扫码查询订单状态
     *
     * @param type
     * @param isMXK
     * @param billCode
     * @param back
     */
    public void queryOrderInfo(int type, boolean isMXK, String billCode,
                               QueryOrderCallBack back) {
        // QueryOrderCallBack takes failures as a Bundle, so the text is wrapped under the key
        // message.
        if (checkItemLength(billCode)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            back.fail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.queryOrderInfo(type, isMXK, billCode, back);
            } else {
                back.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            back.fail(b);
        }
    }

    /**
     * 1.快速收款接口
     *
     * @param type
     * @param itemID
     * @param callBack
     */
    @Override
    public void payInNormal(int type, String itemID, DHJTCallBack callBack) {
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            callBack.onFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInNormal(type, itemID, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onFail(b);
        }
    }

    /**
     * This form carries its data in cvs, so there is no waybill length check here. Its failure
     * bundle adds code 1 next to message.
     */
    public void payInNormal(int type, ContentValues cvs, DHJTCallBack callBack) {
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInNormal(type, cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            b.putInt("code", 1);
            callBack.onFail(b);
        }
    }

    /**
     * 2.一键收款(条码)接口
     *
     * @param type
     * @param itemID
     * @param amount
     * @param callBack
     */

    public void payInQuick(int type, String itemID, float amount, DHJTCallBack callBack) {
        // Resolves to the six-argument overload with cvs and map both null.
        payInQuick(type, itemID, amount, null, callBack, null);
    }

    public void payInQuick(int type, String itemID, float amount,
                           DHJTCallBack callBack, Map<String, String> map) {
        // Resolves to the six-argument overload with cvs null and the caller's map.
        payInQuick(type, itemID, amount, null, callBack, map);
    }

    /**
     * Barcode variant: forwards a null ContentValues and the barcode string to the UnionPayDao
     * overload that takes a String in last place; its failures also carry code 1.
     */
    public void payInQuick(int type, String itemID, float amount,
                           DHJTCallBack callBack, String barcode) {
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            b.putInt("code", 1);
            callBack.onFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInQuick(type, itemID, amount, null, callBack,
                        barcode);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            b.putInt("code", 1);
            callBack.onFail(b);
        }
    }

    @Override
    public void payInQuick(int type, String itemID, float amount,
                           ContentValues cvs, DHJTCallBack callBack, Map<String, String> map) {
        // The shorter map-based overloads and autoQuickPay all arrive here. Every failure bundle
        // carries code 1 along with the message.
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            b.putInt("code", 1);
            callBack.onFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInQuick(type, itemID, amount, cvs, callBack,
                        map);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            b.putInt("code", 1);
            callBack.onFail(b);
        }
    }

    /**
     * 3.合并收款接口
     *
     * @param type
     * @param itemIDs
     * @param callBack
     */

    @Override
    public void payInMerge(int type, List<String> itemIDs, DHJTCallBack callBack) {
        // Delegates with cvs null so both forms share the same validation.
        payInMerge(type, itemIDs, null, callBack);
    }

    @Override
    public void payInMerge(int type, List<String> itemIDs,
                           ContentValues cvs, DHJTCallBack callBack) {
        // Each id in the merged payment must pass the 30-character check; any failure aborts
        // before the network check, with a bundle holding only message.
        for (String itemID : itemIDs) {
            if (checkItemLength(itemID)) {
                Bundle b = new Bundle();
                b.putString("message", "运单号不能超过30位");
                callBack.onFail(b);
                return;
            }
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInMerge(type, itemIDs, cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onFail(b);
        }
    }

    /**
     * 4.拆分收款接口
     *
     * @param type
     * @param cvs
     * @param callBack
     */
    public void payInSplit(int type, ContentValues cvs, DHJTCallBack callBack) {
        // Takes no waybill argument, so only the Context and network checks apply; failures carry
        // code 1.
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payInSplit(type, cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putInt("code", 1);
            b.putString("message", e.getMessage());
            callBack.onFail(b);
        }
    }

    /**
     * 5.拆分收款查询接口
     *
     * @param cvs
     * @param callBack
     */
    public void splitQuery(ContentValues cvs, QueryCallBack callBack) {
        // Validated like query, but the request goes to LogisticsDao rather than UnionPayDao.
        if (checkItemLength(cvs.getAsString("itemid"))) {
            callBack.onFail("运单号不能超过30位");
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.splitQuery(cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail(e.getMessage());
        }
    }

    /**
     * 6.撤销接口
     *
     * @param type
     * @param itemID
     * @param cvs
     * @param callBack
     */

    public void cancelTransaction(int type, String itemID, ContentValues cvs,
                                  CancelCallback callBack) {
        // Failures go to onCancelFail as a Bundle holding only message; the length check applies
        // to itemID, not to anything inside cvs.
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            callBack.onCancelFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.cancelTransaction(type, itemID, cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onCancelFail(b);
        }
    }

    /**
     * 7.快速查询接口
     *
     * @param itemID
     * @param cvs
     * @param callBack
     */

    public void quickCancelQuery(String itemID, ContentValues cvs,
                                 QueryCallBack callBack) {
        // The id is passed separately from cvs, and only that argument is length-checked.
        if (checkItemLength(itemID)) {
            callBack.onFail("运单号不能超过30位");
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.quickCancelQuery(itemID, cvs, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail(e.getMessage());
        }
    }

    /**
     * 8.普通撤销接口
     *
     * @param type
     * @param itemID
     * @param callBack
     */

    @Override
    public void cancelTransaction(int type, String itemID,
                                  CancelCallback callBack) {
        // Same validation as the four-argument form, without extra values; UnionPayDao's
        // three-argument overload handles the request.
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            callBack.onCancelFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.cancelTransaction(type, itemID, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onCancelFail(b);
        }
    }

    /**
     * 9.获取已登录的数据
     *
     * @return
     */
    public ContentValues getLoggedData() {
        // The preferences file is named after the employee id currently held in ServerParams, so
        // the values belong to that employee; a key missing there comes back as whatever SPUtils
        // returns by default.
        SPUtils sp = new SPUtils(ServerParams.getInstance()._employeeID, mCtx);
        ContentValues cvs = new ContentValues();
        cvs.put("shopname", sp.getString("shopname"));
        cvs.put("account", sp.getString("account"));
        cvs.put("mobile", sp.getString("mobile"));
        cvs.put("siteid", sp.getString("siteid"));
        cvs.put("sitename", sp.getString("sitename"));
        cvs.put("logisticname", sp.getString("logisticname"));
        return cvs;
    }

    /**
     * 10.退出登录
     */
    public void logOut() {
        // Clearing isNotFirst makes the next init take the first-use branch and request a login.
        if (mSPUtils != null) {
            mSPUtils.putBoolean("isNotFirst", false);
        }
        // The employee's own preferences and the saved last account are cleared only when an
        // employee id is set; otherwise only the flag above changes.
        if (ServerParams.getInstance()._employeeID != null) {
            new SPUtils(ServerParams.getInstance()._employeeID, mCtx).clear();
            mSPUtils.putString("lastAccount", "");
        }


    }

    /**
     * 12.默认设置MPOS商户号，终端号等
     */
    public void setDevice() {
        // Copies the merchant and terminal ids and the production flag from ServerParams, so those
        // fields must already be filled before this call.
        Bundle parameter = new Bundle();
        parameter.putString("billsMID",
                ServerParams.getInstance()._shopID_for_mpos);
        parameter.putString("billsTID",
                ServerParams.getInstance()._mobileID_for_mpos);
        parameter.putBoolean("isProd", ServerParams.getInstance()._isProd_for_mpos);
        // The result listener is empty, so the outcome of setDevice is never reported to the
        // caller.
        new MyService().setDevice(parameter, new MyService.MyListener() {
            @Override
            public void umsServiceResult(Bundle result) {

            }
        });
    }

    /**
     * 13.银联：大b扫取用户支付码获取信息
     *
     * @param billCode
     * @param callBack
     */

    public void queryUmsOrderInfo(String billCode, ArtificialSendCallback callBack) {
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.queryUmsOrderInfo(billCode,callBack);
            } else {
                callBack.onNetError("请检查网络连接");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            // A missing Context is reported as not logged in, instead of using the exception
            // message as most other methods do.
            b.putString("message", "未登录");
            callBack.fail(b);
        }
    }

    public void perfectItem(String sendCertNo, PerferctCallBack callBack) {

    }

    /**
     * 11.小b扫描订单二维码调用大b查询订单信息
     *
     * @param billCode
     * @param back
     */
    public void queryOrderInfo(String billCode, ArtificialSendCallback back) {
        // Unlike the typed overload, this form does not length-check billCode.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.queryOrderInfo(billCode, back);
            } else {
                back.onNetError("网络错误，请检查网络");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            back.fail(b);
        }
    }

    /**
     * 12.查询寄件三证接口
     *
     * @param itemID
     * @param callBack
     */
    public void querySendData(String itemID, QuerySendDataCallBack callBack) {
        // LogisticsDao receives the stored Context together with the validated id.
        if (checkItemLength(itemID)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            callBack.onFail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.querySendData(mCtx, itemID, callBack);
            } else {
                callBack.onNetError("网络错误，请检查网络");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onFail(b);
        }
    }

    /**
     * 13.批量查询寄件三证接口
     *
     * @param callBack
     */
    public void querySendData(QuerySendDataCallBack callBack) {
        // Batch form without an id, so there is no length check; LogisticsDao again receives the
        // stored Context.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.querySendData(mCtx, callBack);
            } else {
                callBack.onNetError("网络错误，请检查网络");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.onFail(b);
        }
    }

    /**
     * 17.1替代发货接口
     *
     * @param itemID
     * @param callBack
     */
    public void artificialSend(String itemID, ArtificialSendCallback callBack) {
        // No length check is applied to itemID here; the request goes to
        // LogisticsDao.artigicialSendResponse with the stored Context.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.artigicialSendResponse(mCtx, itemID, callBack);
            } else {
                callBack.onNetError("网络错误，请检查网络");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            callBack.fail(b);
        }
    }

    /**
     * 15.退款接口
     *
     * @param mContext
     * @param bundle
     * @param callBack
     */
    public void refund(Context mContext, Bundle bundle, RefundCallBack callBack) {
        // The network check uses the stored Context, while LogisticsDao receives the mContext
        // argument, so the two Contexts may differ.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.refund(mContext, bundle, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询退换货接口
     *
     * @param itemNo
     * @param back
     */
    public void returnQuery(String itemNo, ArtificialSendCallback back) {
        if (checkItemLength(itemNo)) {
            Bundle b = new Bundle();
            b.putString("message", "运单号不能超过30位");
            back.fail(b);
            return;
        }
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.returnQuery(itemNo, back);
            } else {
                back.onNetError("网络错误，请检查网络");
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", e.getMessage());
            back.fail(b);
        }
    }

    /**
     * 自动登录并快速收款
     *
     * @param bundle
     * @param callBack
     */

    public void autoQuickPay(Bundle bundle, final AutoQuickPayCallBack callBack) {
        // Chains two asynchronous calls: logging runs first, and only its success starts a quick
        // payment. Both stages report to the same AutoQuickPayCallBack.
        ContentValues cvs = new ContentValues();
        cvs.put("shopname", bundle.getString("shopname"));
        cvs.put("account", bundle.getString("account"));
        cvs.put("password", bundle.getString("password"));
        // 生成以当天日期开头的运单号
        final String itemid = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + "-" + UUID.randomUUID().hashCode();
        // The itemid built just above is the eight-digit day, a hyphen, then the UUID's int hash,
        // which may be negative and add a second minus sign. It has at most 8 + 1 + 11 = 20
        // characters, so it always passes payInQuick's 30-character check. A missing money key
        // reads as 0 because Bundle.getFloat defaults to zero.
        final float money = bundle.getFloat("money");
        logging(cvs, new ClientCallback() {
            @Override
            public void success(String message) {
                // Type 2 with a null cvs and a null map resolves to the six-argument payInQuick
                // overload, using the itemid and money captured above.
                payInQuick(2,
                        itemid, money, null, new DHJTCallBack() {

                            @Override
                            public void queryFail(String message) {
                                callBack.onFail(message);
                            }

                            // An intermediate query success is ignored; only the final onSuccess
                            // reaches the caller.
                            @Override
                            public void querySuccess(String message) {

                            }

                            @Override
                            public void onSuccess(Bundle b) {
                                callBack.onSuccess(b);
                            }

                            @Override
                            public void onNetError() {
                                callBack.onNetError();
                            }

                            @Override
                            public void onFail(Bundle b) {
                                // Flattens the failure Bundle to its toString form because
                                // AutoQuickPayCallBack.onFail takes a String.
                                callBack.onFail(b.toString());
                            }
                        }, null);

            }

            @Override
            public void onNetError() {
                callBack.onNetError();
            }

            @Override
            public void fail(String message) {
                callBack.onFail(message);
            }
        });

    }

    /**
     * 19, 获取设备ID
     *
     * @param callback
     */

    public void getDeviceId(GetDeviceIdCallBack callback) {
        // Requests the id through LogisticsDao rather than returning the telephony value that init
        // stored in ServerParams.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.getDeviceId(callback);
            } else {
                callback.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 20，以自定义action发送请求
     *
     * @param cvs
     * @param mAction
     * @param callback
     */

    public void postWithMyAction(ContentValues cvs, String mAction,
                                 DHJTNetWorkCallBack callback) {
        // Sends cvs under the caller-supplied action name through LogisticsDao, behind the usual
        // Context and network checks.
        try {
            if (checkNetEnvironment(mCtx)) {
                mLogisticsDao.postWithMyAction(cvs, mAction, callback);
            } else {
                callback.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stored; within this class it is read back by getAppname alone.
     */
    public void setAppname(String appname) {
        this.appName = appname;
    }

    public String getAppname() {
        return this.appName;
    }

    /**
     * 21，获取messageID
     *
     * @return
     */

    public String createMessageId() {
        // Pads to six digits, so 42 becomes 000042 and 999999 stays unchanged.
        DecimalFormat df = new DecimalFormat("000000");
        long id = getMessageID();
        return df.format(id);
    }

    /**
     * Synchronized on the singleton so that two threads cannot read the same stored value and
     * issue the same id. As a trace, stored 999998 returns 999999; the next call computes 1000000,
     * wraps it to 0 and stores 0; the call after that returns 1.
     */
    public synchronized long getMessageID() {
        // Opens the DHJTServer preferences directly, the same file that init gives the mSPUtils
        // field, so it still needs the Context set by init.
        SPUtils mSPUtils = new SPUtils("DHJTServer", mCtx);
        long MessageID = mSPUtils.getLong("MessageID");
        MessageID++;
        if (MessageID > 999999) {
            MessageID = 0;
        }
        // Persisted before returning, so the counter continues across process restarts.
        mSPUtils.putLong("MessageID", MessageID);

        return MessageID;
    }

    /**
     * 23 支付
     */
    public void payOrder(String orderID, float amount, int payType, String memo, String operator, AutoQuickPayCallBack callBack) {
        // A missing Context is reported as not logged in; the payment request is sent only when
        // the network check passes.
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.payOrder(orderID, amount, payType, memo, operator, callBack);
            } else {
                callBack.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail("未登录不可调用支付");
        }
    }

    /**
     * 24 余额查询
     */
    public void balanceQuery(BalanceQueryCallBack callBack) {
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.balanceQuery(callBack);
            } else {
                callBack.onNetWorkError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            callBack.onFail("未登录");
        }
    }

    /**
     * Passes the xml string unchanged to UnionPayDao; a missing Context is reported as not logged
     * in inside a Bundle under message.
     */
    public void printBalance(String xml, DHJTCallBack back) {
        try {
            if (checkNetEnvironment(mCtx)) {
                mUnionPayDao.printBalance(xml,back);
            } else {
                back.onNetError();
            }
        } catch (ContextNullException e) {
            e.printStackTrace();
            Bundle b = new Bundle();
            b.putString("message", "未登录");
            back.onFail(b);
        }
    }

}
