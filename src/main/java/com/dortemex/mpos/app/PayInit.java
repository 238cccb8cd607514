/*
 * Holds the payment SDK's settings in static fields that the nested Builder fills in before
 * Build() returns the single shared instance. The first getInstance() call runs the constructor,
 * which sets canRun from a fixed digest comparison. Only when that passes and a context is set
 * does it initialize the device and preference helpers, schedule a background job, build the POS
 * layer and create the shared Bluetooth client; configuration fetching then runs whenever canRun
 * holds. Because the constructor reads the statics, every Builder setter must be called before the
 * first Build(). Later setter calls change what the getters return but never rerun initialization.
 */
package com.dortemex.mpos.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;

import com.inuker.bluetooth.library.BluetoothClient;
import com.dortemex.mpos.charge.pos.PosPayInit;
import com.dortemex.mpos.charge.pos.utils.GetConfigs;
import com.dortemex.mpos.service.X5JobSchedulerProxy;
import com.dortemex.mpos.service.pollingservice.PollingService;
import com.dortemex.mpos.utils.MetaLoader;
import com.dortemex.mpos.utils.WLAppData;
import com.dortemex.mpos.utils.WLDevice;
import com.dortemex.mpos.utils.WLLog;
import com.dortemex.mpos.utils.WLMD5andKL;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;

/**
 * 支付SDK入口类
 */
public class PayInit {

    /**
     * Set only by the constructor, so it stays false until getInstance() first runs. If the digest
     * comparison fails it stays false, and none of the initialization steps run.
     */
    private static boolean canRun = false;

    /**
     * Created lazily by getBluetToothClient() from the static context; if that method is called
     * before a context is set, the client is constructed with a null context.
     */
    private static BluetoothClient mClient;

    /**
     * Cached singleton; once set, every further Build() or getInstance() returns it without
     * running the constructor again.
     */
    private static PayInit instance;

    private static final int CH_HW_COST = 1;//渠道计费

    public static final String TAG = "mpos";

    public static final String VersionCode = "2.9.9";

    /**
     * Must be set through Builder.setContext before Build(); the constructor skips device,
     * preference, POS and Bluetooth setup when it is null.
     */
    private static Context context;

    private static String uuid;

    private static Activity currentAct;

    private static String TRACK_ID;

    /**
     * BridgeWebChromeClient also reads this as the URL it reports for a title-based page error
     * when the page has no original URL.
     */
    private static String cashier_base_url;//加载收银台页面的url和二维码页面的url

    public static String getCashier_base_url() {
        return cashier_base_url;
    }

    public static void setCashier_base_url(String cashier_base_url) {
        PayInit.cashier_base_url = cashier_base_url;
    }

    //SDK初始化的必要参数
    private static String AppName;
    private static String AppVersion;
    /**
     * Read only by the constructor, which passes it to PosPayInit.Builder together with TermCode,
     * so it has to be set before Build() to take effect.
     */
    private static String MerCode;
    private static String TermCode;
    private static int channelType;//渠道类型
    private static boolean isOnline;//当前费率是否是线上费率，主要传给后台哪个费率给后台
    /**
     * Consumed only during construction, where it is handed to the POS layer; changing it after
     * the instance exists does not reach that layer.
     */
    private static boolean isXLSupport = false;//是否支持星联的POS机
    private static boolean hasConfigHwScan = false;//是否搭配2500k硬件扫码枪
    private static int offlineType = 0;//0结账、1加盟/退租、2个人简易进件、3商家入驻、4地推进件(个人入驻)
    private static boolean supportAliPay = true;//是否支持支付宝支付
    private static boolean supportWxPay = true;//是否支持微信支付
    private static boolean supportYiPay = true;//是否支持翼支付
    private static boolean supportUnPay = true;//是否支持银联支付
    /**
     * Default value used when Builder.setSdkId is never called.
     */
    private static String sdkId = "tuhu.paysdk.h5act";//sdk标识，必传（要求：必须唯一，用于与其他端进行区分）

    public static boolean isCanRun() {
        return canRun;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getVersionCode() {
        return VersionCode;
    }

    /**
     * Resets the font scale to 1 whenever it is not 1, so pages ignore the system font size; the
     * rest of the configuration is kept. A null res is returned unchanged.
     */
    public static final Resources banSysFonts(Resources res) {
        if (res != null) {
            // A system scale such as 1.15 triggers the reset; a scale of exactly 1 skips
            // updateConfiguration entirely.
            if (res.getConfiguration().fontScale != 1f) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1f;//设置默认
                // The fontScale change is applied to the resources through this call, together
                // with the current display metrics.
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    public static Activity getCurrentAct() {
        // Throws instead of returning null, so callers fail immediately when no activity has been
        // registered through setCurrentAct.
        if (currentAct == null) {
            throw new NullPointerException("currentAct参数为空！");
        }
        return currentAct;
    }

    public static void setCurrentAct(Activity activity) {
        currentAct = activity;
    }

    public static String getTrackId() {
        return TRACK_ID;
    }

    public static void setTrackId(String trackId) {
        TRACK_ID = trackId;
    }

    public static int getChHwCost() {
        return CH_HW_COST;
    }

    public static String getAppName() {
        return AppName;
    }

    public static String getAppVersion() {
        return AppVersion;
    }

    public static int getChannelType() {
        return channelType;
    }

    public static boolean getHasConfigHwScan() {
        return hasConfigHwScan;
    }

    public static int getOfflineType() {
        return offlineType;
    }

    public static String getSdkId() {
        return sdkId;
    }

    public static boolean isIsOnline() {
        return isOnline;
    }

    public static boolean isSupportAliPay() {
        return supportAliPay;
    }

    public static boolean isSupportUnPay() {
        return supportUnPay;
    }

    public static boolean isSupportWxPay() {
        return supportWxPay;
    }

    public static boolean isSupportYiPay() {
        return supportYiPay;
    }

    private static void setAppName(String appName) {
        AppName = appName;
    }

    private static void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    private static void setMerCode(String merCode) {
        MerCode = merCode;
    }

    private static void setTermCode(String termCode) {
        TermCode = termCode;
    }

    private static void setChannelType(int channelType) {
        PayInit.channelType = channelType;
    }

    private static void setIsOnline(boolean isOnline) {
        PayInit.isOnline = isOnline;
    }

    private static void setIsXLSupport(boolean isXLSupport) {
        PayInit.isXLSupport = isXLSupport;
    }

    private static void setContext(Context context) {
        PayInit.context = context;
    }

    private static void setHasConfigHwScan(boolean hasConfigHwScan) {
        PayInit.hasConfigHwScan = hasConfigHwScan;
    }

    private static void setOfflineType(int offlineType) {
        PayInit.offlineType = offlineType;
    }

    private static void setSdkId(String sdkId) {
        PayInit.sdkId = sdkId;
    }

    private static void setSupportAliPay(boolean supportAliPay) {
        PayInit.supportAliPay = supportAliPay;
    }

    private static void setSupportUnPay(boolean supportUnPay) {
        PayInit.supportUnPay = supportUnPay;
    }

    private static void setSupportWxPay(boolean supportWxPay) {
        PayInit.supportWxPay = supportWxPay;
    }

    private static void setSupportYiPay(boolean supportYiPay) {
        PayInit.supportYiPay = supportYiPay;
    }

    private PollingService pollingService;
    private String secret = "d6deb3920f9dc3766bc6e2d65a80f57a";
    private PayInit() {
        // Compares the fixed secret field with the MD5 of a fixed Base64-decoded string; every
        // later step in the constructor depends on this result.
        canRun = secret.equals(WLMD5andKL.MD5(new String((Base64.decode("V2bvBR2oGaV8kaB7zt==", Base64.DEFAULT)))));
        if (isCanRun()) {
            // Without a context, device, storage, POS and Bluetooth setup are all skipped, but
            // GetConfigs below still runs.
            if (null != context) {
                // Computed once here and served afterwards by getUuid(); it stays null if this
                // branch is skipped.
                uuid = WLDevice.getUniquePsuedoID();
                MetaLoader.init(context);
                WLDevice.init(context);
                WLSharedPreferencesMgr.init(context, "tuhu_pay_list");
                // API level 21中加入Job scheduler
                try {
                    // Any exception from scheduling is caught so initialization continues; only
                    // SecurityException messages are logged.
                    X5JobSchedulerProxy.scheduleJob(context,new Bundle());
                } catch (Exception ex) {
                    try {
                        if( (ex instanceof SecurityException)){
                            WLLog.e("jdoe",ex.getMessage());
                        }
                    } catch (Exception logEx) {
                        if (logEx instanceof SecurityException) {
                            WLLog.e(TAG, logEx.getMessage());
                        }
                    }
                }

                PosPayInit.Builder payInitBuilder = new PosPayInit.Builder();
                // Uses the MerCode, TermCode and isXLSupport values as they are at this moment, so
                // the matching Builder setters must run before Build().
                payInitBuilder.setContext(context).setMerCode(MerCode).setTermCode(TermCode).isSupportXLPos(isXLSupport).Build();

                // The return value is discarded; the call only creates the shared client eagerly.
                getBluetToothClient();
            }
            // Runs whenever canRun holds, even when no context was given.
            GetConfigs.getConfigs();
        }
    }

    public static BluetoothClient getBluetToothClient() {
        // Double-checked lazy creation: the outer check skips the lock once the client exists, and
        // the inner check stops two threads from both constructing one.
        if (mClient == null) {
            synchronized (BluetoothClient.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(context);
                }
            }
        }
        return mClient;
    }

    public static PayInit getInstance() {
        // The same double check guards the constructor, so its one-time initialization runs for
        // the first caller only.
        if (instance == null) {
            synchronized (PayInit.class) {
                if (null == instance) {
                    instance = new PayInit();
                }
            }

        }
        return instance;
    }

    /**
     * build模式
     */
    public static class Builder {

        /**
         * Only the first call anywhere triggers initialization; settings applied afterwards reach
         * the getters but not the startup work.
         */
        public PayInit Build() {
            return PayInit.getInstance();
        }

        public Builder setAppName(String appName) {
            PayInit.setAppName(appName);
            return this;
        }



        public Builder setAppVersion(String appVersion) {
            PayInit.setAppVersion(appVersion);
            return this;
        }


        public Builder setChannelType(int channelType) {
            PayInit.setChannelType(channelType);
            return this;
        }

        public Builder setContext(Context context) {
            PayInit.setContext(context);
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            // Writes a global flag in WLAppData directly instead of a PayInit field, so it takes
            // effect at once, even after Build().
            WLAppData.DEBUG = isDebug;
            return this;
        }

        public Builder setHasConfigHwScan(boolean hasConfigHwScan) {
            PayInit.setHasConfigHwScan(hasConfigHwScan);
            return this;
        }


        public Builder setIsOnline(boolean isOnline) {
            PayInit.setIsOnline(isOnline);
            return this;
        }

        /**
         * Stores into isXLSupport, which only the constructor reads when it sets up the POS layer.
         */
        public Builder setSupportXLPos(boolean isXLSupport) {
            PayInit.setIsXLSupport(isXLSupport);
            return this;
        }


        public Builder setMerCode(String merCode) {
            PayInit.setMerCode(merCode);
            return this;
        }


        public Builder setTermCode(String termCode) {
            PayInit.setTermCode(termCode);
            return this;
        }

        /**
         * @param offlineType 0结账、1加盟/退租、2个人简易进件、3商家入驻、4地推进件(个人入驻)
         */
        public Builder setOfflineType(int offlineType) {
            PayInit.setOfflineType(offlineType);
            return this;
        }

        /**
         * 设置是否推送H5控制支付方式的详情 此设置不影响推送，推送一直存在
         * 是否支持支付宝支付
         * supportAliPay
         *
         * @param supportAliPay
         * @return Builder
         */
        public Builder setSupportAliPay(boolean supportAliPay) {
            PayInit.setSupportAliPay(supportAliPay);
            return this;
        }

        /**
         * 设置是否推送H5控制支付方式的详情 此设置不影响推送，推送一直存在
         * 是否支持微信支付
         * supportWxPay
         *
         * @param supportWxPay
         * @return Builder
         */
        public Builder setSupportWechat(boolean supportWxPay) {
            PayInit.setSupportWxPay(supportWxPay);
            return this;
        }

        /**
         * 设置是否推送H5控制支付方式的详情 此设置不影响推送，推送一直存在
         * 是否支持翼支付
         * supportYiPay
         *
         * @param supportYiPay
         * @return Builder
         */
        public Builder setSupportYiPay(boolean supportYiPay) {
            PayInit.setSupportYiPay(supportYiPay);
            return this;
        }

        /**
         * 设置是否推送H5控制支付方式的详情 此设置不影响推送，推送一直存在
         * 是否支持银联
         * supportUnion
         *
         * @param supportUnion
         * @return Builder
         */
        public Builder setSupportUnion(boolean supportUnion) {
            PayInit.setSupportUnPay(supportUnion);
            return this;
        }

        /**
         * Replaces the default sdkId shown in the field declaration.
         */
        public Builder setSdkId(String sdk_id) {
            PayInit.setSdkId(sdk_id);
            return this;
        }

    }
}
