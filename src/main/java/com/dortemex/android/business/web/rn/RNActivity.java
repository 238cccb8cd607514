/*
 * Hosts a React Native container page and forwards each lifecycle callback and activity result to
 * a delegate that was built with this activity as both its context and its host. Before the
 * container view is attached, onCreate fills in a missing module extra from component and styles
 * the system bars. The RNContainerHost methods supply initialisation, the page address and launch
 * data, which is a fresh Bundle of device info and construction time merged with the copied intent
 * extras. Photo and video picker results go to a PhotoUtil, which is reached through a bridge
 * listener that is either set explicitly or looked up from THServiceManager.
 */
package com.dortemex.android.business.web.rn;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.web.impl.IBridgeCallbackListenerImpl;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.rn.container.RNContainerDelegate;
import com.dortemex.rn.container.RNContainerDelegateImpl;
import com.dortemex.rn.container.RNContainerHost;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/common/th_rn_package")
public class RNActivity extends AppCompatActivity implements RNContainerHost {

    /**
     * Taken when the instance is constructed, not in onCreate, and passed to the container under
     * the key "startTime" by getIntentData.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Created during field initialisation, so it exists before onCreate runs. Every lifecycle
     * override below forwards to it after calling super.
     */
    private final RNContainerDelegate rnContainer = new RNContainerDelegateImpl(this, this);

    /**
     * May stay null. getBridgeListener then falls back to the service manager, and onDestroy
     * clears this field.
     */
    private IBridgeCallbackListener bridgeListener;


    /**
     * @param funcName  方法名称 (生命周期方法)
     * @param hasError  方法执行是否出错
     * @param exceptionMessage 异常
     * @return true -> 执行降级方案, false -> 不用进行降级处理
     */
    private boolean reportException(String funcName, boolean hasError, @Nullable Exception exceptionMessage) {
        // The return value is hasError exactly as passed, so the caller finishes the activity
        // whenever it caught an exception. The message is only read here.
        if (hasError && exceptionMessage != null) {
            exceptionMessage.getMessage();
        }
        return hasError;
    }

    @Override
    public void checkAndInit(Application application) {
        // Hands the application to RNInitializer, which performs the container's initialisation.
        RNInitializer.checkAndInit(application);
    }

    /**
     * Turns a missing key or a null value into "", so the URL strings built below contain "biz="
     * rather than "biz=null".
     */
    private static String getStringOrEmpty(@NonNull Bundle data, @NonNull String key) {
        String value = data.getString(key);
        return value == null ? "" : value;
    }

    @Override
    public String getPageInstanceId() {
        // Returns an empty string whatever the intent holds.
        return "";
    }

    /**
     * Picks the page address by priority: a non-empty th_rn_page_url extra first, then a component
     * query, then a module query. With no intent or no extras, the result is "".
     */
    public String getPageUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        Bundle data = intent.getExtras();
        if (data == null) {
            return "";
        }
        // 1. 优先检查是否已有传入的完整 URL
        String urlFromIntent = data.getString("th_rn_page_url");
        if (!TextUtils.isEmpty(urlFromIntent)) {
            return urlFromIntent;
        }

        // 2. 从 Intent extras 中提取 biz 和 module/component 参数
        String biz = getStringOrEmpty(data, "biz");
        // A non-empty component wins over module. For example, biz "shop" with component "list"
        // gives "biz=shop&component=list", and a missing biz gives "biz=&component=list".
        String component = data.getString("component");
        if (!TextUtils.isEmpty(component)) {
            return "biz=" + biz + "&component=" + component;
        }

        // Reached when component is missing or empty. For example, biz "shop" with module "home"
        // gives "biz=shop&module=home", and with neither extra the result is "biz=&module=".
        String module = getStringOrEmpty(data, "module");
        return "biz=" + biz + "&module=" + module;
    }

    @Override
    public Bundle getIntentData() {
        // Starts from a new Bundle rather than the intent's extras. Only keys whose values are of
        // the supported types are copied into it further down.
        Bundle bundle = new Bundle();
        bundle.putLong("startTime",this.startTime);
        JSONObject deviceInfoJson = new JSONObject();
        // Stays "" if the package lookup fails or versionName is null, so the JSON still carries
        // an appVersionName key.
        String appVersionName = "";
        try {
            String deviceId = BaseConstants.deviceId;
            deviceInfoJson.put("deviceId", deviceId);
            deviceInfoJson.put("appType", "merchant");
            PackageInfo packageInfo = null;
            String packageName = this.getPackageName();
            try {
                // Flags 0 requests only basic package info, which is enough to read versionName.
                packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                appVersionName = packageInfo.versionName != null ? packageInfo.versionName : "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            deviceInfoJson.put("appVersionName", appVersionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String deviceInfo = deviceInfoJson.toString();

        bundle.putString("deviceInfo", deviceInfo);
        // These keys are written before the extras are copied, so an extra with the same key
        // (startTime, deviceInfo or th_rn_page_url) replaces the value set here.
        bundle.putString("th_rn_page_url", getPageUrl());

        Intent intent = getIntent();
        if ((intent == null) || (intent.getExtras() == null)) {
            return bundle;
        }
        // Only the value types checked below are copied. Values of other types, such as
        // Parcelables, nested Bundles or float arrays, are left out without notice.
        BaseBundle intermediate = intent.getExtras();
        for (String k : intermediate.keySet()) {
            try {
                // Reading a value can throw, for example while unparcelling. The catch below skips
                // only that key and the loop carries on.
                Object v = intermediate.get(k);
                if (v == null) {
                    continue;
                }
                if (v instanceof String) {
                    bundle.putString(k, (String) v);
                } else if (v instanceof Integer) {
                    bundle.putInt(k, (Integer) v);
                } else if (v instanceof Long) {
                    bundle.putLong(k, (Long) v);
                } else if (v instanceof Double) {
                    bundle.putDouble(k, (Double) v);
                } else if (v instanceof Float) {
                    bundle.putFloat(k, (Float) v);
                } else if (v instanceof Boolean) {
                    bundle.putBoolean(k, (Boolean) v);
                } else if (v instanceof String[]) {
                    bundle.putStringArray(k, (String[]) v);
                } else if (v instanceof int[]) {
                    bundle.putIntArray(k, (int[]) v);
                } else if (v instanceof long[]) {
                    bundle.putLongArray(k, (long[]) v);
                } else if (v instanceof double[]) {
                    bundle.putDoubleArray(k, (double[]) v);
                } else if (v instanceof boolean[]) {
                    bundle.putBooleanArray(k, (boolean[]) v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    @Override
    public void beforeLoadRnContainer() {
        // default empty
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // A back press coming from the container takes the same guarded path as the activity's own
        // back handling.
        animBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the container view is created, so any later read of the intent, including
        // getIntentData's copy, already sees the module value derived from component.
        ensureModuleExtra();
        applyStatusBarStyle();
        // The delegate's view becomes the content view before the delegate receives the saved
        // state.
        setContentView(rnContainer.getContainerView());
        rnContainer.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rnContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rnContainer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getBridgeListener can only return the service-manager instance.
        bridgeListener = null;
        rnContainer.onDestroy();
    }

    @Override
    public void animBackPressed() {
        boolean hasError = false;
        Exception ex = null;
        try {
            // If the framework back handling throws, the exception is captured instead of
            // propagated, and the activity is then finished directly.
            super.onBackPressed();
        } catch (Exception e) {
            hasError = true;
            ex = e;
        }

        if (reportException("onBackPressed", hasError, ex)) {
            finish();
        }
    }

    /**
     * Lets content draw under a transparent status bar while keeping a stable layout for the
     * insets.
     */
    private void applyTranslucentStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void applyStatusBarStyle() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        try {
            // Both bars' colours are set on every API level. Dark status-bar icons are applied
            // through the insets controller on API 30 and above, through visibility flags on 23 to
            // 29, and not at all below 23. Any exception is printed so that onCreate continues.
            int sdkInt = Build.VERSION.SDK_INT;
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.WHITE);

            if (sdkInt >= Build.VERSION_CODES.R) {
                applyLightStatusBarInsets(window);
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                applyLightStatusBarLegacy(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void applyLightStatusBarLegacy(Window window) {
        View decorView = window.getDecorView();

        // ORs onto the current flags so that earlier visibility settings survive. The layout flags
        // also let content extend under the status bar.
        int uiFlags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The light navigation bar flag only exists from API 26, so it is added conditionally.
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }

        decorView.setSystemUiVisibility(uiFlags);
    }

    @TargetApi(Build.VERSION_CODES.R)
    private void applyLightStatusBarInsets(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller == null) {
            return;
        }
        // Passing the same bit as both value and mask sets only the light-status appearance and
        // leaves the other appearance bits unchanged.
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        }
    }

    /**
     * Copies component into module when module is absent or empty. For example, component "detail"
     * with no module sets module to "detail", while an existing module "home" is kept.
     */
    private void ensureModuleExtra() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("component")) {
            return;
        }
        String component = intent.getStringExtra("component");
        if (TextUtils.isEmpty(component)) {
            return;
        }

        String module = intent.getStringExtra("module");
        if (TextUtils.isEmpty(module)) {
            intent.putExtra("module", component);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container sees every result, whatever its code. Photo handling below runs only for
        // RESULT_OK.
        rnContainer.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
        // This case falls through into default, which only breaks, so nothing else runs
        // afterwards.
        case RESULT_OK:
            // 通过 requestCode 判断是拍照还是选图 和其他逻辑判断
            handlePhotoActivityResult(requestCode, resultCode, data);
        default:
            break;
        }
    }


    public void setRnBridgeListener(IBridgeCallbackListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    /**
     * An explicitly set listener takes precedence. Otherwise one is fetched from THServiceManager
     * by IBridgeCallbackListenerImpl's class, and that lookup can yield null, which ends handling.
     */
    private IBridgeCallbackListener getBridgeListener() {
        if (bridgeListener != null) {
            return bridgeListener;
        }
        return THServiceManager.get(false, IBridgeCallbackListenerImpl.class);
    }

    private void handlePhotoActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        IBridgeCallbackListener listener = getBridgeListener();
        if (listener == null) {
            return;
        }
        // Codes 8001 to 8003 forward the whole result to PhotoUtil, 8007 hands only the returned
        // Uri to the pick-video callback, and any other code is ignored.
        switch (requestCode) {
        case 8001:
        case 8002:
        case 8003:
            Object object = listener.getPhotoUtilObject();
            if (object instanceof PhotoUtil) {
                ((PhotoUtil) object).onActivityResult(requestCode, resultCode, data);
            }
            return;
        case 8007:
            Object photoUtilObject = listener.getPhotoUtilObject();
            if (photoUtilObject instanceof PhotoUtil) {
                PhotoUtil.IPickVideoCallBack pickVideoCallBack = ((PhotoUtil)photoUtilObject).getPickVideoCallBack();
                // The Uri is delivered only when both the callback and the result intent are
                // non-null. Otherwise the result is dropped.
                if (pickVideoCallBack != null && data != null) {
                    pickVideoCallBack.onPickVideo(data.getData());
                }
            }
            return;
        default:
            break;
        }
    }
}
