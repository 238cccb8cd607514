/*
 * Runs an H5 web app inside an Android activity: a WeBridgeWebView fills a container under a
 * themed title bar, and JS plugins let page scripts call native code. The launch overloads pack
 * the start URI, config class, debug flag, theme and translucency flags into intent extras.
 * onCreate builds the views from those extras, registers the plugins and validates the extras
 * through WebAppConfig. It then records X5 and device details, loads the start URI unless a
 * subclass declines, and starts a 500 ms poll. Page callbacks reach this activity first and then
 * pass to an optional external listener. The shared BrowserStatus holds the theme, title and back
 * settings that the setBackType overloads write and onBackPressed reads.
 */
package com.webank.mbank.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.webank.mbank.web.debug.DebugHelper;
import com.webank.mbank.web.plugin.DeviceInfoPlugin;
import com.webank.mbank.web.plugin.NativeApiPlugin;
import com.webank.mbank.web.plugin.NavigationPlugin;
import com.webank.mbank.web.utils.DeviceUtils;
import com.webank.mbank.web.utils.WebAppConfig;
import com.webank.mbank.web.webview.PageStatusListener;
import com.webank.mbank.web.webview.WeBridge;
import com.webank.mbank.web.webview.WeBridgeWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends Activity implements BrowserControl, PageStatusListener {

    public static final String KEY_THEME = "key_theme";
    public static final String KEY_TRANSLUCENT_STATUS = "key_translucent_status";
    public static final String KEY_TRANSLUCENT_NAVIGATION = "key_translucent_navigation";
    /**
     * JSON message sent to page scripts through sendMsgToJs when the back type is BY_H5, so the
     * page itself decides how to handle a back press.
     */
    public static final String ACTION_BY_H5 = "{\"action\":\"user_opt\",\"param\":{\"type\":\"press_back\"}}";

    /**
     * Written by launch; onCreate passes the whole extras bundle to WebAppConfig.init, which
     * decides whether the activity may continue.
     */
    public static final String KEY_APP_URI = "KEY_APP_URI";
    public static final String KEY_DEBUG = "KEY_DEBUG";
    public static final String KEY_CONFIG = "KEY_CONFIG";
    /**
     * Stays null until onCreate; onStart reads isDebug from it.
     */
    protected WebAppConfig webAppConfig;
    /**
     * Built in code by initViews rather than inflated, and set to null in onDestroy after it is
     * destroyed.
     */
    WeBridgeWebView webView;
    /**
     * State shared with TitleBarController and exposed through status(): theme, title, back type
     * and step, progress and title placement flags, and the nativeInfo map.
     */
    BrowserStatus status = new BrowserStatus();
    int clickCount = 0;
    long lastClickTime = 0L;
    private WebConfigManager webConfigManager;
    private BrowserLifecycleCallback browserCallback;
    private FileChooseHelper fileChooseListener;
    private RelativeLayout appRootLayout, titleBar, backButtonLayout;
    private FrameLayout webViewContainer;
    private LinearLayout moreButtonLayout;
    private TextView pageTitleView, titleTextView;
    private ProgressBar progressBar = null;
    private BackPressListener backPressListener;
    private ImageView rightBtnIcon, upIcon;
    private String startUri;
    private TitleBarController titleBarController;
    private boolean homePageFinished = false;
    private View debugView;
    /**
     * Non-null only between startPolling and stopPolling.
     */
    private Timer pollTimer;
    /**
     * Created lazily by the first register or unregister call, so it may still be null in
     * onActivityResult.
     */
    private List<ActivityResultListener> activityResultListeners;
    /**
     * External observer; each web view page callback reaches it only after this activity has
     * handled the event itself.
     */
    private PageStatusListener pageStatusListener;

    /**
     * 启动定时任务,每500ms执行一次
     */
    private void startPolling() {
        // Timer runs PollTask on its own background thread, with the first run 500 ms after
        // scheduling and then every 500 ms; stopPolling cancels it.
        pollTimer = new Timer();
        TimerTask task = new PollTask(this);
        pollTimer.schedule(task, 500, 500);
    }

    /**
     * 为标题栏绑定调试用的长按监听
     *
     * @param webView webview
     */
    private void bindDebugLongClick(final WeBridgeWebView webView) {
        // Replaces any long-click listener already on the title bar, including one set through
        // setTitleBarLongClickListener.
        titleBar.setOnLongClickListener(new DebugLongClickListener(this, webView));
    }

    /**
     * 更新标题
     *
     * @param title 标题,为url时不显示
     */
    private void updateTitleFromUrl(String title) {
        // Hides the page title line, so only the title bar text can show the result; title must be
        // non-null because startsWith is called on it.
        if (pageTitleView != null) {
            pageTitleView.setVisibility(View.GONE);
        }
        if (titleTextView == null || webView == null) {
            return;
        }
        String url = webView.getUrl();

        if (url == null) {
            url = "";
        }
        if (title.startsWith("http://") || title.startsWith("https://") || url.equals(title)) {
            status.title = "";
            setTitleView("");
            return;
        }
        status.title = title;
        if (!TextUtils.isEmpty(title)) {
            setTitleView(status.title);
        } else {
            setTitleView("");
        }
    }

    /**
     * 按需关闭硬件加速
     *
     * @param startDebug x5内核是否已打开
     */
    private void setHardwareLayer(boolean startDebug) {
        // The && binds tighter than ||, so the check reads SDK >= 11 and ((SDK < 19 and not
        // startDebug) or the config asks to close acceleration). For example, SDK 18 with
        // startDebug false switches to software rendering, while SDK 21 does so only when the
        // config flag is set.
        if (Build.VERSION.SDK_INT >= 11 && (Build.VERSION.SDK_INT < 19 &&
                !startDebug || WebConfigManager.get(this).isCloseHardwareAccelerate())){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭 GPU 加速
        }
    }

    /**
     * @param webView
     * @return create debug helper.
     */
    private DebugHelper createDebugHelper(WeBridgeWebView webView) {
        // If a debug view was supplied through setDebugView, it is moved into the helper's root at
        // index 0. The view is first removed from a LinearLayout parent, because a view may have
        // only one parent.
        DebugHelper helper = new DebugHelper(webView, this, webAppConfig.getStartUri());
        if (debugView != null) {
            ViewParent parent = debugView.getParent();

            if (parent instanceof LinearLayout) {
                LinearLayout parentLayout = (LinearLayout) parent;
                parentLayout.removeView(debugView);
            }
            helper.rootView().addView(debugView, 0);
        }
        return helper;
    }

    /**
     * Idempotent: the reference is cleared after cancel, so later calls do nothing.
     */
    final void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * 更新页面标题
     */
    private void showPageTitle(String title) {
        // Unlike updateTitleFromUrl, a URL-like title is still stored raw in status.title, but the
        // text shown is empty. Nothing happens when pageTitleView is null.
        if (pageTitleView != null) {
            pageTitleView.setVisibility(View.VISIBLE);
            String url = webView.getUrl();

            if (url == null) {
                url = "";
            }
            if (title.startsWith("http://") || title.startsWith("https://") || url.equals(title)) {
                status.title = title;
                setPageTitle("");
                return;
            }
            status.title = title;
            if (!TextUtils.isEmpty(title)) {
                setPageTitle(title);
            } else {
                setPageTitle("");
            }
        }
    }

    /**
     * 记录x5状态和设备信息
     *
     * @param localX5 x5内核是否可用
     */
    private void logX5Status(boolean localX5) {
        // Fills status.nativeInfo, which getNativeInfo exposes. The device info map is added last,
        // so any key it shares with the entries above overwrites them.
        int x5sdkversion = X5Utils.getTbsSDKVersion(this);
        int x5version = X5Utils.getTbsCoreVersion(this);
        String imei = DeviceUtils.getIMEI(this);
        status.nativeInfo.put("imei", imei);
        status.nativeInfo.put("x5sdkversion", x5sdkversion);
        status.nativeInfo.put("x5", localX5);
        status.nativeInfo.put("x5version", x5version);
        status.nativeInfo.putAll(DeviceUtils.getDeviceInfo(this));

        LogUtils2.i("H5Activity", "x5 status : " + (localX5 ? "success" : "failed"));
        LogUtils2.i("H5Activity", "x5 version : " + x5version);
        LogUtils2.i("H5Activity", "x5 sdk version : " + x5sdkversion);
    }

    /**
     * 注册native对于js的api调用
     */
    private void registerPlugins() {
        // Needs the web view created by initViews, which is why onCreate calls this afterwards.
        // NavigationPlugin receives the activity twice.
        webView.registerPlugin(new NativeApiPlugin(this));
        webView.registerPlugin(new DeviceInfoPlugin(this));
        webView.registerPlugin(new NavigationPlugin(this, this));
    }

    /**
     * 为标题栏绑定调试用的点击监听
     *
     * @param webView WebView
     */
    private void bindDebugClick(final WeBridgeWebView webView) {
        titleBar.setOnClickListener(new DebugClickListener(this, webView));
    }

    private void setTitleView(String title) {
        titleTextView.setText(title);
    }

    /**
     * Order matters: status is filled from the extras and theme first, then TitleBarController is
     * built around that status, and only then is setBackType called, because setBackType shows or
     * hides the back button through the controller.
     */
    private void initViews() {
        appRootLayout = (RelativeLayout) findViewById(R.id.h5_app_root);
        webViewContainer = (FrameLayout) findViewById(R.id.h5_webview_container);
        // Added with MATCH_PARENT in both directions, so the web view fills the whole container.
        webView = new WeBridgeWebView(this);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        pageTitleView = (TextView) findViewById(R.id.pageTitleTv);

        titleTextView = (TextView) findViewById(R.id.titleTv);
        moreButtonLayout = (LinearLayout) findViewById(R.id.ll_btnMore);
        // The right icon is looked up inside the "more" layout, not in the whole window.
        rightBtnIcon = (ImageView) moreButtonLayout.findViewById(R.id.btn_more);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backButtonLayout = (RelativeLayout) findViewById(R.id.returnRl);
        upIcon = (ImageView) findViewById(R.id.upIb);
        ImageView imgFull = (ImageView) findViewById(R.id.bg_full);
        View topBg = findViewById(R.id.status_bar_holder);
        String theme = null;
        Bundle bundle = getIntent().getExtras();
        // Without extras, status keeps its own translucency defaults. With extras, missing keys
        // give translucent status true and translucent navigation false.
        if (bundle != null) {
            status.translucentStatus = bundle.getBoolean(KEY_TRANSLUCENT_STATUS, true);
            status.translucentNavigation = bundle.getBoolean(KEY_TRANSLUCENT_NAVIGATION, false);
            theme = bundle.getString(KEY_THEME);
        }

        // An empty or absent theme name falls back to the default theme config.
        if (!TextUtils.isEmpty(theme)) {
            status.theme = ThemeUtils.getThemeConfig(this, theme);
        } else {
            status.theme = ThemeUtils.getThemeConfig(this);
        }
        status.initFrom(status.theme);
        titleBarController = new TitleBarController(this, status);
        titleBarController.init(appRootLayout, imgFull, topBg, titleBar, pageTitleView,
                backButtonLayout, upIcon, titleTextView, moreButtonLayout, rightBtnIcon,
                progressBar, webView);
        titleBarController.applyTheme(status.theme);
        backButtonLayout.setOnClickListener(new BackClickListener(this));
        // Default back behavior is BACK with step -1, so a system back press moves one history
        // entry back through goBack(-1).
        setBackType(BackType.BACK, -1);

        // The activity receives page events from the web view and relays them to
        // pageStatusListener.
        webView.setPageStatusListener(this);
        fileChooseListener = new FileChooseHelper(this);
        // The same helper also receives the permission results in onRequestPermissionsResult.
        webView.setFileChoseListener(fileChooseListener);
    }

    private void setPageTitle(String title) {
        pageTitleView.setText(title);
    }

    private void handleHomePageFinish(String url) {
        // startUri stays null when shouldLoadStartUri returned false; equals then never matches,
        // and the home callback never fires.
        if (url.equals(startUri)) {
            LogUtils2.d("H5Activity", "首页监听");
            // The first finish of the start URI calls onHomeLoadFinish once and sets the flag. A
            // later finish of the same URL is passed to ExceptionUtils as an
            // IllegalStateException.
            if (!homePageFinished) {
                if (browserCallback != null) {
                    browserCallback.onHomeLoadFinish(webView);
                }
                homePageFinished = true;
            } else if (homePageFinished) {
                LogUtils2.d("H5Activity", "onPageFinish error occur: reload app url .");
                ExceptionUtils.throwException(
                        new IllegalStateException("load app url again:" + url));
            }
        }
    }

    public static void launch(Activity activity, int requestCode, String appUri, Class configClass,
                              boolean appDevelopDebug, String theme) {
        // Defaults to a translucent status bar and an opaque navigation bar.
        launch(activity, requestCode, appUri, configClass, appDevelopDebug, theme, true, false);
    }

    public static void launch(Context context, int requestCode, String appUri, Class configClass,
                              boolean appDevelopDebug, String theme, boolean translucentStatus
            , boolean translucentNavigation) {

        Intent intent = new Intent(context, BrowserActivity.class);
        // A null or empty URI throws before any extras are written or any activity is started.
        if (TextUtils.isEmpty(appUri)) {
            throw new IllegalArgumentException("appUrl cannot be null");
        } else {
            intent.putExtra(KEY_APP_URI, appUri);
            intent.putExtra(KEY_CONFIG, configClass);
            intent.putExtra(KEY_DEBUG, appDevelopDebug);
            intent.putExtra(KEY_THEME, theme);
            intent.putExtra(KEY_TRANSLUCENT_STATUS, translucentStatus);
            intent.putExtra(KEY_TRANSLUCENT_NAVIGATION, translucentNavigation);
            // Only an Activity context can receive a result. Other contexts start the activity
            // in a new task, and requestCode is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void launch(Context context, String appUri) {
        // requestCode -1, no config class, debug off and the default theme.
        launch(context, -1, appUri, null, false, null, true, false);
    }

    public static void launch(Context context, String appUri, Class configClass,
                              boolean appDevelopDebug, String theme) {
        launch(context, -1, appUri, configClass, appDevelopDebug, theme, true, false);
    }

    /**
     * Called before startUri loaded.
     *
     * @param webView WeBridgeWebView
     * @param bundle Bundle
     * @return 如果返回false，表示不执行默认loadUrl操作.
     */
    @SuppressWarnings("unused")
    protected boolean shouldLoadStartUri(WeBridgeWebView webView, Bundle bundle) {
        // Hook for subclasses. Returning false skips loadUrl, the startUri assignment and polling,
        // leaving loading to the subclass.
        return true;
    }

    /**
     * Closes the browser.
     */
    @Override
    public void close() {
        LogUtils2.d("H5Activity", "close browser.");
        finish();
    }

    /**
     * 绑定返回按钮事件
     *
     * @param backType 当前的退回事件对应一个枚举
     * @param step 根据索引返回上一个事件
     */
    @Override
    public void doBack(BackType backType, int step) {
        // if back type is hidden ,do nothing.
        setBackType(backType, step);
        // setBackType above has already stored the type and step, and hides the button for HIDDEN.
        // Only the other types trigger a back press at once. For example, doBack(BACK, -1) ends in
        // goBack(-1).
        if (backType != BackType.HIDDEN) {
            onBackPressed();
        }
    }

    /**
     * 绑定右边设置按键
     *
     * @param config 提供右侧跳转事件的详细数据
     */
    @Override
    public void doMore(MoreMenuConfig config) {
        if (config == null) {
            return;
        }
        // A null config leaves any existing click listener on the "more" button in place.
        moreButtonLayout.setOnClickListener(new MoreClickListener(this, config));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获得返回按键以便继续绑定事件
     *
     * @return 返回按钮的视图
     */
    @Override
    public View getBackView() {
        return backButtonLayout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FileChooseHelper getFileChooseListener() {
        return fileChooseListener;
    }

    @Override
    public Map<String, Object> getNativeInfo() {
        return status.nativeInfo;
    }

    @Override
    public Resources getResources() {
        // avoid font scale
        Resources resources = super.getResources();
        // A Configuration reset by setToDefaults has a font scale of 1, so the system font size
        // setting does not enlarge page or title text. The update repeats on every getResources
        // call.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public ImageView getRightBtn() {
        return rightBtnIcon;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public WeBridge getWeBridge() {
        return webView;
    }

    @Override
    public WeBridgeWebView getWebView() {
        return webView;
    }

    /**
     * 根据webview的历史记录前进或后退,step为0时隐藏返回按钮
     * @param step 历史记录索引
     */
    @Override
    public void goBack(int step) {
        LogUtils2.d("H5Activity", "go back or forward:" + step);

        // Step 0 only hides the back button; it does not navigate.
        if (step == 0) {
            setBackType(BackType.HIDDEN, 0);
        } else {
            if (webView.canGoBackOrForward(step)) {
                webView.goBackOrForward(step);
            } else {
                // A backward step that history cannot satisfy closes the activity. For example,
                // goBack(-2) with only one earlier entry calls finish.
                if (step < 0) {
                    finish();
                } else if (step > 0) {
                    // A forward step that is too large goes as far forward as history allows. With
                    // one forward entry and step 3, the loop stops at i = 2, and
                    // goBackOrForward(1) runs. With no forward entries, i stays 1, and nothing
                    // happens.
                    int i = 1;

                    while (webView.canGoBackOrForward(i)) {
                        i++;
                    }
                    if (i > 1) {
                        webView.goBackOrForward(i - 1);
                    }
                }
            }
        }
    }

    public boolean isHomePageFinish() {
        return homePageFinished;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are called in registration order. The superclass method is not called.
        if (activityResultListeners != null) {
            for (int i = 0; i < activityResultListeners.size(); i++) {
                activityResultListeners.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The log prints status.backType, but every decision below uses the backTypeName string.
        // setBackType(String) changes only the name, so the two can differ.
        LogUtils2.i("H5Activity", "onBackPress:" + status.backType.name());

        // disableBack closes the activity whatever the back type is. Name comparisons ignore case.
        if (status.disableBack || BackType.CLOSE.name().equalsIgnoreCase(status.backTypeName)) {
            finish();
        } else if (BackType.BACK.name().equalsIgnoreCase(status.backTypeName)) {
            goBack(status.backStep);
        } else if (BackType.BY_H5.name().equalsIgnoreCase(status.backTypeName)) {
            webView.sendMsgToJs(ACTION_BY_H5);
        } else if (BackType.HIDDEN.name().equalsIgnoreCase(status.backTypeName)) {
            LogUtils2.d("H5Activity", "onPressBack:user press system back and back type is hidden.");
        } else {
            // BackPressListener is asked only for type names that match none of the four known
            // types. If it is absent or returns false, the default back handling runs.
            if ((backPressListener != null) &&
                    backPressListener.backPressed(this, status.backTypeName)) {
                LogUtils2.d("H5Activity", "onBackPress:BackPressListener process it");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webConfigManager = WebConfigManager.get(this);
        // The config manager is prepared before the views are built, because initViews and
        // setHardwareLayer read it.
        webConfigManager.prepare();
        setContentView(R.layout.webank_activity_web_app);
        initViews();
        registerPlugins();
        webAppConfig = new WebAppConfig();
        // When the extras are insufficient, a toast is shown and the activity finishes. It returns
        // before X5 checks, loading, polling, onEnter and ActivityRegistry.register.
        if (!webAppConfig.init(this, getIntent().getExtras())) {
            Toast.makeText(this, "参数不足", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        boolean localX5 = X5Utils.hasOpenX5(webView);
        // X5Status is process-wide. Only the first check, made while it still holds the unset
        // marker, records whether X5 is open.
        if (X5Status.getX5().equals("未设置")) {
            X5Status.setX5(localX5 ? "已打开" : "未开启");
        }
        setHardwareLayer(localX5);
        logX5Status(localX5);

        if (shouldLoadStartUri(webView, getIntent().getExtras())) {
            LogUtils2.d("H5Activity", "load page start: " + System.currentTimeMillis());
            startUri = webAppConfig.getStartUri();
            LogUtils2.i("H5Activity", "load app url:" + startUri);
            // Reset before loading, so the first finish of startUri fires the home callback.
            homePageFinished = false;
            webView.loadUrl(startUri);
            LogUtils2.d("H5Activity", "load page end: " + System.currentTimeMillis());
            // Polling starts only when this activity loads the start URI itself.
            startPolling();
        }
        if (browserCallback != null) {
            browserCallback.onEnter(this);
        }
        ActivityRegistry.register(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Loads a blank page and clears history, then detaches the web view from its container
            // before destroying it. Any Throwable during cleanup is logged and then handed to
            // ExceptionUtils.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webViewContainer.removeAllViews();
            webView.destroy();
            webView = null;
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Throwable e) {
            Log.d("H5Activity", "onDestroy: onDestroy clean error:" + e.getMessage());
            ExceptionUtils.throwException(e);
        }
        // stop timer.
        stopPolling();
        // Reset so that handleHomePageFinish and isHomePageFinish report false after teardown.
        homePageFinished = false;

        if (browserCallback != null) {
            browserCallback.onExit(this);
        }
        // Paired with the register call at the end of onCreate.
        ActivityRegistry.unregister();
        super.onDestroy();
    }

    public void onFileChooseFinish(Uri uri) {
        // Passes the file picked through FileChooseHelper back to the web view's pending file
        // chooser.
        webView.onFileChooseFinish(uri);
    }

    @Override
    public void onPageFinish(String url) {
        LogUtils2.i("H5Activity", "onPageFinish:" + url);
        handleHomePageFinish(url);
        if (pageStatusListener != null) {
            pageStatusListener.onPageFinish(url);
        }
    }

    /**
     * 开始加载页面
     */
    @Override
    public void onPageStart(String url) {
        LogUtils2.i("H5Activity", "onPageStart:" + url);
        if (pageStatusListener != null) {
            pageStatusListener.onPageStart(url);
        }
    }


    @Override
    public void onProcessChanged(int newProgress) {
        LogUtils2.d("H5Activity", "newProgress:" + newProgress);
        // The bar moves only when the status enables progress. For example, 40 shows the bar at
        // 40, and 100 hides it.
        if ((status != null) && status.showProgress && (progressBar != null)) {

            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
        if (pageStatusListener != null) {
            pageStatusListener.onProcessChanged(newProgress);
        }
    }

    /**
     * page load error
     *
     * @param errorCode   int
     * @param description String
     * @param failingUrl  String
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Logged as an error, then forwarded to the external listener if one is set.
        LogUtils2.e("H5Activity", "error occur:ulr=" + failingUrl +
                ",type=" + errorCode + ",msg=" + description);
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every permission result goes to the file chooser helper, whatever the request code; the
        // superclass is not called.
        fileChooseListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.d("H5Activity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the debug listeners are bound again each time the activity
        // becomes visible. The debug flag from the launch config takes priority over the config
        // manager's debug view setting.
        if (webAppConfig.isDebug()) {
            webView.openDebug();
            bindDebugLongClick(webView);
        } else {
            WebConfigManager configManager = WebConfigManager.get(this);

            if (configManager.isOpenDebugView()) {
                bindDebugClick(webView);
            }
        }
    }

    public void registerActivityResultListener(ActivityResultListener listener) {
        // Null and duplicate listeners are ignored; duplicates are detected by contains, which
        // uses equals.
        if (listener == null) {
            return;
        }
        if (activityResultListeners == null) {
            activityResultListeners = new ArrayList<>();
        }
        if (!activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    @Override
    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * 设置返回按钮方式
     *
     * @param backType BackType,枚举类提供4中返回的类型
     */
    @Override
    public void setBackType(BackType backType) {
        // Keeps the step that status reports through getBackStep and changes only the type.
        setBackType(backType, status.getBackStep());
    }

    @Override
    public void setBackType(BackType backType, int step) {
        // Stores both the enum and its name; the name overload below updates the back button and
        // the step.
        status.backType = backType;
        setBackType(backType.name(), step);
    }

    @Override
    public void setBackType(String backTypeName) {
        // Changes only the name. The button visibility, the step and status.backType stay as they
        // were.
        status.backTypeName = backTypeName;
    }

    /**
     * 设置返回按钮方式,HIDDEN时隐藏返回按钮
     */
    @Override
    public void setBackType(String backTypeName, int step) {
        // HIDDEN is matched case-insensitively; any other name shows the back button.
        if (BackType.HIDDEN.name().equalsIgnoreCase(backTypeName)) {
            titleBarController.hideBackBtn();
        } else {
            titleBarController.showBackBtn();
        }
        status.backTypeName = backTypeName;
        status.backStep = step;
    }

    @Override
    public void setBackTypeAndDoNow(BackType backType) {
        // Uses step -1, so BACK moves one history entry back at once.
        doBack(backType, -1);
    }

    @Override
    public void setBackTypeAndDoNow(String backType) {

    }

    @Override
    public void setBrowserCallback(BrowserLifecycleCallback browserCallback) {
        this.browserCallback = browserCallback;
    }

    /*
     * 设置控制台视图
     */
    public void setDebugView(View view) {
        debugView = view;
    }

    @Override
    public void setPageStatusListener(PageStatusListener pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }

    /**
     * 设置右按钮的背景资源或者图片
     * @param visible boolean
     * @param resId int
     * @param bitmap Bitmap
     */
    @Override
    public void setRightBtnStatus(boolean visible, int resId, Bitmap bitmap) {
        Drawable drawable = null;
        // A resource id above 0 wins over the bitmap. With neither, the icon is forced hidden
        // whatever visible says. For example, (true, 0, null) hides it.
        if (resId > 0) {
            drawable = getResources().getDrawable(resId);
        } else if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            visible = false;
        }
        titleBarController.showRightIcon(visible, drawable);
    }

    @Override
    public void setTitle(int titleResId, int subTitleResId) {
        // titleInTitleBar, set through showBackText, chooses between the two title slots in the
        // controller.
        if (status.titleInTitleBar) {
            titleBarController.setTitleResAlt(titleResId, subTitleResId);
        } else {
            titleBarController.setTitleRes(titleResId, subTitleResId);
        }
    }

    @Override
    public void setTitle(String title) {
        // A null title is stored and shown as an empty string, in the title bar or the page title
        // line, depending on titleInTitleBar.
        if (title == null) {
            title = "";
        }
        status.title = title;
        if (status.titleInTitleBar) {
            setTitleView(title);
        } else {
            setPageTitle(title);
        }
    }

    @Override
    public void setTitleBarBg(int progress, int alpha) {
        titleBarController.setBrowserColor(progress, alpha);
    }

    @Override
    public void setTitleBarBg(int resId, Bitmap bitmap, int position, boolean back, boolean more) {
        Drawable drawable = null;
        // With neither a resource nor a bitmap, a null drawable is passed on to the controller.
        if (resId > 0) {
            drawable = getResources().getDrawable(resId);
        } else if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        }
        titleBarController.setBrowserBgDrawable(drawable, position, back, more);
    }

    public void setTitleBarLongClickListener(View.OnLongClickListener onLongClickListener) {
        titleBar.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setWebViewBgColor(int progress) {
        titleBarController.setWebViewBgColor(progress);
    }

    @Override
    public void show(boolean showTitle, boolean showBack, boolean showMore) {
        titleBarController.show(showTitle, showBack, showMore);
    }

    /**
     * 设置返回按钮的背景资源或者图片
     *
     * @param visible boolean  显示里按钮
     * @param resId   int      设置按钮的背景资源
     * @param bitmap  Bitmap   设置按钮的背景图片
     */
    @Override
    public void showBackIcon(boolean visible, int resId, Bitmap bitmap) {
        Drawable drawable = null;
        // Same priority as setRightBtnStatus: resource first, then bitmap. Otherwise the back icon
        // is forced hidden.
        if (resId > 0) {
            drawable = getResources().getDrawable(resId);
        } else if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            visible = false;
        }
        titleBarController.showBackIcon(visible, drawable);
    }

    @Override
    public void showBackText(boolean show, String title, boolean showInTitleBar) {
        // titleInTitleBar changes only when show is true. An empty title keeps the text already in
        // the view.
        status.backTextShown = show;

        if (show) {
            titleTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                setTitleView(title);
            }
            status.titleInTitleBar = showInTitleBar;
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public BrowserStatus status() {
        return status;
    }

    public void unregisterActivityResultListener(ActivityResultListener listener) {
        if (listener == null) {
            return;
        }
        // Creating the empty list only lets the contains check below run; a listener that was
        // never registered is ignored.
        if (activityResultListeners == null) {
            activityResultListeners = new ArrayList<>();
        }
        if (activityResultListeners.contains(listener)) {
            activityResultListeners.remove(listener);
        }
    }

    /**
     * Implementations receive every result that reaches this activity, in registration order, and
     * must check requestCode themselves.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface BackPressListener {

        /**
         * handle back press event,just when {@link BrowserControl#setBackType(BackType, int) }
         * set by user.
         *
         * @param activity application browser.
         * @param type { @link BackType}
         * @return true if event consumed.
         */
        boolean backPressed(BrowserActivity activity, String type);
    }
}
