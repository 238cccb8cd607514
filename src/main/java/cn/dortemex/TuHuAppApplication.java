package cn.dortemex;

import java.lang.ref.WeakReference;
import processor.ThDialogProcessor;
import com.dortemex.android.lib.mvvm.DialogManager;
import com.dortemex.android.lib.dialog.base.DialogInit;
import com.dortemex.android.lib.uikit.color.THThemeType;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.init.StrictModeReporter;
import cn.dortemex.merchant.init.common.ConfigInitializer;
import cn.dortemex.merchant.init.common.FaqInitializer;
import cn.dortemex.merchant.init.common.SwitchConfigHelper;
import cn.dortemex.merchant.init.push.PushTokenUploader;
import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;
import cn.dortemex.android.library.push.core.receiver.BasePushReceiver;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.initconfig.BusinessApplicationConfig;
import com.dortemex.android.business.base.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.base.initconfig.BusinessApplicationType;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.initconfig.WebConfigParams;
import com.dortemex.android.business.web.main.ew.EwInitializer;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.push.core.PushMessageDispatcher;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.network.NetworkParams;
import com.dortemex.android.platform.network.token.inter.IRefreshTokenListener;
import com.dortemex.business.flutter.FlutterBoostRouter;
import com.dortemex.mpos.app.PayInit;

import java.util.LinkedList;

import okhttp3.EventListener;

import logging.Logger2;

/**
 * The application of the merchant app. Everything that needs the user's consent to the private
 * notice runs from initAfterAuth, which does nothing until readPrivateNotice is true: at start when
 * the consent was stored earlier, otherwise when the launch screen reports the agreement.
 */
public class TuHuAppApplication extends BaseApplication {

    /**
     * Page address carried by the last clicked push, kept until the home screen opens it.
     */
    public static String mGeTuiPushUrl;

    /**
     * Sdk id of the pay sdk; the cashier is started with this as its intent action.
     */
    private static final String PAY_SDK_ID = "cn.dortemex.merchant.android";
    /** The local database, named as the app's earlier Application named it. */
    private static final String DB_NAME = "merchant.db";

    private boolean appProcessInitialised = false;

    @Override
    public void onCreate() {
        // The page stack and the front/back counting of BaseApplication live on these callbacks.
        activityLinkedList = new LinkedList<>();
        registerActivityLifecycleCallbacks(this);
        // A consent given in an earlier run lets initAPP go on to initAfterAuth at once.
        readPrivateNotice = MmkvStore.getBoolean(this, "read_use_app_notice", false);
        // The service table is read from the start on (initRouter asks it for the base service).
        THServiceManager.init();
        // Dialogs attach to the page on top of the stack; MVVM dialogs go through the app's processor.
        DialogInit.Companion.getDialogInit().setActGetter(() -> new WeakReference<>(getTopActivity()));
        DialogManager.getInstance().setDialogProcessor(new ThDialogProcessor());
        // The UI kit's theme colour and fonts (from the app's assets) follow the app's variant.
        ThemeManager.getInstance().init(this, THThemeType.LANHU);
        super.onCreate();
    }

    @Override
    public void initWithoutAuth() {
        super.initWithoutAuth();
        // The business modules ask these which app variant they run in.
        BusinessApplicationManager.init(new BusinessApplicationConfig.Builder()
                .setBusinessApplicationType(BusinessApplicationType.LAN_HU).builder());
        com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager.init(
                new com.dortemex.android.business.homepage.initconfig.BusinessApplicationConfig.Builder()
                        .setBusinessApplicationType(
                                com.dortemex.android.business.homepage.initconfig.BusinessApplicationType.LAN_HU)
                        .builder());
        com.dortemex.android.business.shop.initconfig.BusinessApplicationManager.init(
                new com.dortemex.android.business.shop.initconfig.BusinessApplicationConfig.BusinessApplicationConfigBuilder()
                        .setBusinessApplicationType(
                                com.dortemex.android.business.shop.initconfig.BusinessApplicationType.LAN_HU)
                        .builder());
        // The check-car screens take their channel (request paths, primary colour) from this one config.
        new CheckCarConfig.Builder().setAppChannel(CheckCarConfig.CHANNEL_LANHU).build();
        // The order screens take their channel (request paths, primary colour) from theirs.
        new com.dortemex.android.business.order.initconfig.AppConfig.AppConfigBuilder()
                .setAppChannel(com.dortemex.android.business.order.initconfig.AppConfig.CHANNEL_SECONDARY).build();
        // The web part reads its variant, colour, channel and EW user-agent suffix from here (initEW needs it).
        WebBusinessConfig.init(new WebConfigParams.Builder().setBusinessApplicationType(0)
                .setColorPrimary(R.color.colorPrimary).setChannel(AppConfig.STORE_CHANNEL)
                .setAppVersion(AppConfig.appVersion).setUserAgent(AppConfig.userAgent).builder());
    }

    @Override
    public void initAppProcess() {
        super.initAppProcess();
        // initAfterAuth may be reached twice (at start and from the consent dialog); the libraries
        // below are set up once per process.
        if (appProcessInitialised) {
            return;
        }
        appProcessInitialised = true;

        if (AppConfig.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StrictModeReporter.INSTANCE.initStrictMode();
        }
        initNetwork();
        AppCloseManager.getInstance().init(this);
        ConfigInitializer.getInstance().init(this);
        SwitchConfigHelper.switchFunctionInit();
        FaqInitializer.getInstance().init(this);
        EwInitializer.initEW(this, ThHttp.getOkHttpClient());
        // Flutter pages open through FlutterBoost's delegate, which follows the app's activities.
        FlutterBoostRouter.getInstance().init(this);

        new PayInit.Builder().setContext(getApplicationContext()).setIsOnline(false)
                .setOfflineType(1).setSdkId(PAY_SDK_ID)
                .setAppName(getApplicationInfo().loadLabel(getPackageManager()).toString())
                .setAppVersion(AppInfo2.getVersionName(getApplicationContext())).Build();

        // The shop part's local database (inventory counts kept until they are saved).
        IBusinessShopDispatch shopDispatch = THServiceManager.get(IBusinessShopDispatch.class);
        if (shopDispatch != null) {
            shopDispatch.shopDBManagerInit(DB_NAME);
        }

        // A logged-in user whose push token is already known registers it with the shop again.
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (loginDispatch != null && loginDispatch.getIsLogin()
                && !TextUtils.isEmpty(PushCache.getToken(this))) {
            PushTokenUploader.sendPushToken(this);
        }
        initPush();
    }

    /**
     * The push channel's register result (PushMessageDispatcher's broadcast, type 2021, code 200: the
     * token is in PushCache): a logged-in user's token goes to the shop. Incoming pushes are not
     * handled here.
     */
    private void initPush() {
        BroadcastReceiver receiver = new BasePushReceiver() {
            @Override
            public void onCommandResult(Context context, PushCommand command) {
                if (command != null && command.getType() == 2021 && command.getResultCode() == 200
                        && THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
                    PushTokenUploader.sendPushToken(TuHuAppApplication.this);
                }
            }

            @Override
            public void onReceiveNotification(Context context, PushMessage message) {
                queryCrossInspectTask(message);
            }

            @Override
            public void onClickReceiveNotification(Context context, PushMessage message) {
            }

            @Override
            public void onReceiveMessage(Context context, PushMessage message) {
                queryCrossInspectTask(message);
            }
        };
        IntentFilter filter = new IntentFilter(PushMessageDispatcher.ACTION_RECEIVE_COMMAND_RESULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /** A push that names 质检 asks for the cross-check task again, as the earlier Application did. */
    private void queryCrossInspectTask(PushMessage message) {
        String msg = message == null ? null
                : message.getTitle() + message.getContent() + message.getExtra() + message.getMessage();
        ICheckCarDispatch checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (!TextUtils.isEmpty(msg) && msg.contains("质检") && checkCarDispatch != null && getTopActivity() != null) {
            checkCarDispatch.queryHasCrossInspectTask(getTopActivity(), false);
        }
    }

    /** The chat asks for the notification permission when the app may not post notifications. */
    @Override
    protected void onActivityAdded(Activity activity) {
        if (activity.getLocalClassName().contains("TuHuKeFuActivity") && !ToastHelper.isNotifyEnable(activity)
                && notificationPermission != null) {
            notificationPermission.showRequestDialog(activity);
        }
    }

    /**
     * Each screen resumed while logged in asks whether a cross check waits for this user, and whether a customer refused
     * the acceptance of the store's work (home and start skip it),
     * once the store is chosen: the store choice closes when home opens, and would take the prompt with it.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        ICheckCarDispatch checkCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (THServiceManager.get(ILoginDispatch.class).getIsLogin() && !activity.getLocalClassName().contains("StartUpActivity")
                && !activity.getLocalClassName().contains("HomePageIndexActivityV5")
                && !activity.getLocalClassName().contains("LoginSelectStoreActivity") && checkCarDispatch != null) {
            checkCarDispatch.queryHasCrossInspectTask(activity, true);
            checkCarDispatch.queryHasReceiptInspectTask(activity, true);
        }
    }

    /**
     * The platform's request layer: its client with the common headers (device, version, token), the token refresh
     * and the app's interceptors. A login that can no longer be refreshed is cleared, so the next start asks for it.
     */
    private void initNetwork() {
        NetworkParams params = new NetworkParams.Builder()
                .setApiVersion(String.valueOf(AppConfig.API_VERSION))
                .setAppVersion(AppConfig.appVersion)
                .setDeviceId(AppConfig.deviceId)
                .setUserAgent(AppConfig.userAgent)
                .setUmengChannel(AppConfig.umengChannel)
                // the Channel the requests name: the app's channel and version (a transfer request sends it too)
                .setCurrentOperatorInfoWithVersion(AppConfig.CHANNEL + "/" + AppConfig.appVersion)
                .setDebug(AppConfig.isDebug)
                .builder();
        HttpPlatform.init(this, new IRefreshTokenListener() {
            @Override
            public Context getContext() {
                return TuHuAppApplication.this;
            }

            @Override
            public void refreshTokenFailure(int code, String message) {
                THServiceManager.get(ILoginDispatch.class).clearLoginInfo(true);
            }
        }, call -> EventListener.NONE, params);
    }

    @Override
    public void initAfterAuth() {
        if (!readPrivateNotice) {
            return;
        }
        super.initAfterAuth();
        // The launch screen sends no request before this is set.
        initFinish = true;
        Logger2.i("application init finished");
    }
}
