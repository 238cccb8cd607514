/*
 * Decides whether a page URL should open in EW mode instead of the plain WebView, and drives the
 * EW load. handleEwRedirect rewrites the URL through the redirect manager, detects the route type
 * and pulls a bizId from the query; on success it sets isEwMode and calls startEwPrefetch. That
 * method may fire a pre-request, sets the instance id and open time, then asks EwSdk to preload;
 * on completion the UI thread builds a Bundle and adds an EwViewFragment into the EW container.
 * isEwMode then routes initWebView, configureVideoParams and reloadPage to the EW path, so
 * handleEwRedirect has to run before them for that to take effect. needPrefetch, set during
 * prefetch, is read later when building the bundle.
 */
package com.dortemex.android.business.web.main.h5;

import logging.Logger2;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.DorteMex.bridge.preload.PreLoadMonitor;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.ew.arch.EwSdk;

import com.dortemex.android.business.base.model.prefetch.PrefetchConfigItem;
import com.dortemex.android.business.base.router.redirect.RouteType;
import com.dortemex.android.business.base.router.redirect.RouterRedirectManager;
import com.dortemex.android.business.base.utils.PrefetchUrlUtils;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.ew.EwViewFragment;
import com.dortemex.android.business.web.main.ew.PerformanceMonitor;
import com.dortemex.android.lib.util.ObjectUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tb.EwPrefetchManager;


public abstract class BaseEWH5Activity extends BaseH5Activity {

    /**
     * Set to true only in handleEwRedirect, and never reset in this class, so once a page enters
     * EW mode it stays there.
     */
    protected boolean isEwMode = false;
    protected EwViewFragment ewFragment;
    protected FrameLayout ewContainer;

    /**
     * Left at its previous value if prefetch matching throws before the assignment; buildBundle
     * reads it to decide whether to add the prefetch switch to the path.
     */
    boolean needPrefetch = false;

    private static final String PREFETCH_BRIDGE_SWITCH_PARAM = "is_prefetch_bridge_switch";

    /**
     * Returns true only for an EW route with a non-empty bizId; the page itself appears later,
     * asynchronously. On false, isEwMode is left untouched so the caller can continue with the
     * normal WebView path.
     */
    protected boolean handleEwRedirect(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.e("BaseEWH5Activity", "URL为空,无法检查重定向");
            return false;
        }

        // Redirect first, so both route detection and bizId extraction use the rewritten URL, not
        // the one passed in.
        String redirectedUrl = RouterRedirectManager.getInstance().redirectIfNeeded(url);

        // 再检测路由类型
        RouteType routeType = RouteType.detect(redirectedUrl);

        Logger2.d("BaseEWH5Activity", "原始URL: " + url);
        Logger2.d("BaseEWH5Activity", "重定向URL: " + redirectedUrl);
        Logger2.d("BaseEWH5Activity", "路由类型: " + routeType);

        if (routeType == RouteType.EW) {
            // An EW URL with no usable bizId is treated as not handled, and no preload starts.
            String bizId = extractBizId(redirectedUrl);
            if (!TextUtils.isEmpty(bizId)) {
                isEwMode = true;
                startEwPrefetch(bizId, redirectedUrl);
                return true;
            } else {
                Logger2.e("BaseEWH5Activity", "无法从EW URL中提取bizId: " + redirectedUrl);
                return false;
            }
        }

        return false;
    }



    /**
     * In ZhuQueYUN mode the "id" value is discarded. For "?id=a&bizId=b" the result is "a"
     * normally and "b" in ZhuQueYUN mode; a missing bizId there yields null even when id is
     * present. Parse errors also yield null.
     */
    private String extractBizId(String ewUrl) {
        if (TextUtils.isEmpty(ewUrl)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(ewUrl);

            // 从URL的query参数中提取id字段（朱雀云模式下为bizId字段）
            String bizId = uri.getQueryParameter("id");
            if (WebBusinessConfig.isZhuQueYUN()) {
                bizId = uri.getQueryParameter("bizId");
            }
            Logger2.d("OnlineCheckDetailV2Activity", "从URL中提取bizId: " + bizId);
            return bizId;
        } catch (Exception e) {
            Logger2.e("OnlineCheckDetailV2Activity", "提取bizId异常: " + e.getMessage());
            return null;
        }
    }

    private void startEwPrefetch(String bizId, String url) {
        Logger2.i("OnlineCheckDetailV2Activity", "开始预加载EW: bizId=" + bizId + ", url=" + url);
        PrefetchConfigItem prefetchConfigItem;

        // Pre-request failures are caught so the EW preload below still runs; only the log records
        // them.
        try {
            // 执行预请求
            prefetchConfigItem = PrefetchUrlUtils.getMatchedItem(url);
            needPrefetch = PrefetchUrlUtils.isNeedToPrefetch(prefetchConfigItem);
            if (needPrefetch) {
                // getMatchedItem can return an item only meaningful when isNeedToPrefetch accepts
                // it, so getOrigin is read only inside this branch.
                EwPrefetchManager.getInstance().handleEwPreRequest(url, prefetchConfigItem.getOrigin());
            }
            Logger2.i("BaseEWH5Activity", "预请求执行完成");
        } catch (Exception e) {
            Logger2.e("BaseEWH5Activity", "预请求执行异常: " + e.getMessage());
            e.printStackTrace();
        }

        // 生成实例ID
        generateInstanceId();

        // 记录打开页面时间
        PerformanceMonitor.getInstance().setOpenPageTime(System.currentTimeMillis());

        // 调用EW预加载接口
        EwSdk.getInstance().preLoadCheck(bizId, new PreLoadMonitor() {
            @Override
            public void onComplete(String loadType, boolean isLatest) {
                Logger2.i("OnlineCheckDetailV2Activity", "EW预加载完成: loadType=" + loadType + ", isLatest=" + isLatest);

                // 主线程显示EW页面
                runOnUiThread(() -> showEwPage(bizId, url));
            }

            @Override
            public void onFailed(String s) {
                Logger2.e("OnlineCheckDetailV2Activity", "EW预加载失败: " + s);
                runOnUiThread(() -> showLoadFailed(s));
            }

            @Override
            public void onLoadTypeChange(String s) {
                Logger2.d("OnlineCheckDetailV2Activity", "EW加载类型变化: " + s);
            }
        });
    }

    /**
     * Builds the id from time and hash, replacing any previous id, so each page instance gets its
     * own id.
     */
    @SuppressLint("SimpleDateFormat")
    private void generateInstanceId() {
        // Fourteen digits of local time, to the second, form the prefix.
        String time = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        String hashcode = String.valueOf(hashCode());
        // Keeps the last ten characters of longer strings. For example, hashCode -1234567890 gives
        // "-1234567890" (11 chars), so "1234567890" is appended and the minus sign is dropped;
        // "12345" is appended whole.
        if (!TextUtils.isEmpty(hashcode) && hashcode.length() > 10) {
            PerformanceMonitor.getInstance().setInstanceId(
                    time + hashcode.substring(hashcode.length() - 10, hashcode.length()));
        } else {
            PerformanceMonitor.getInstance().setInstanceId(
                    time + hashcode);
        }
        Logger2.d("OnlineCheckDetailV2Activity", "EW实例ID: " + PerformanceMonitor.getInstance().getInstanceId());
    }

    private void showEwPage(String bizId, String url) {
        // 获取EW配置
        WebViewPlusConfigEntity ewConfig = EwSdk.getInstance().getEWConfig();

        // 构建EW Fragment参数
        Bundle bundle = buildBundle(ewConfig,bizId,url);

        // 显示EW Fragment
        showEwFragment(bundle);
    }

    private void showLoadFailed(String error) {
        showToast("加载失败：" + error);
    }

    /**
     * A fresh config entity gets copies of the SDK's fields. Its H5 URL is the bizId, not the page
     * URL. The map is a new HashMap, so the entity does not share the SDK's map instance.
     */
    private Bundle buildBundle(WebViewPlusConfigEntity ewConfig, String bizId, String url) {
        Bundle bundle = new Bundle();
        WebViewPlusConfigEntity configEntity = new WebViewPlusConfigEntity();
        configEntity.setLocalPathUrl(ewConfig.getLocalPathUrl());
        configEntity.setLocalPath(ewConfig.getLocalPath());
        configEntity.setZipDownloadUrl(ewConfig.getZipDownloadUrl());
        configEntity.setZipMd5(ewConfig.getZipMd5());
        configEntity.setH5Url(bizId);
        configEntity.setZipLastModified(ewConfig.getZipLastModified());
        // 创建新的HashMap(避免getConfigureMap()返回null时崩溃)
        Map<String, EwProduct> originalConfig = ObjectUtil.checkNotNull(ewConfig.getConfigureMap())
                ? new HashMap<>(ewConfig.getConfigureMap())
                : new HashMap<String, EwProduct>();
        configEntity.setConfigureMap(originalConfig);
        // Status 0 only sets the default-resources flag. Any other status also passes the zip URL,
        // MD5 and last-modified value of the bizId's product, when the map holds a non-null one.
        if (EwSdk.getInstance().getEWCurrentStatus() == 0) {
            bundle.putBoolean("h5ResIsDefault", true);
        } else {
            bundle.putBoolean("h5ResIsDefault", false);
            // 从originalConfig获取bizId对应的EwProduct
            Map<String, EwProduct> configureMap = originalConfig;
            if (configureMap.containsKey(bizId)) {
                EwProduct product = configureMap.get(bizId);
                if (product != null) {
                    bundle.putString("h5ZipRemoteUrl", product.getUrl());
                    bundle.putLong("h5UnzipedSize", product.getZipLastModified());
                    bundle.putString("h5ZipMD5", product.getZipMd5());
                }
            }
        }

        // The fragment receives the whole entity plus separate localUrl and instanceId strings.
        bundle.putSerializable("WebViewPlusConfig", configEntity);
        bundle.putString("localUrl", configEntity.getLocalPathUrl());
        bundle.putString("instanceId", PerformanceMonitor.getInstance().getInstanceId());

        // 区分朱雀云和EW模式,传递不同的参数
        if (WebBusinessConfig.isZhuQueYUN()) {
            // 朱雀云模式: 传递bizId和解析URL中的参数
            bundle.putString("bizId", bizId);

            // 解析url中的ewRouter和debugUrl参数
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getQueryParameter("ewRouter");
                if (!TextUtils.isEmpty(path)) {
                    bundle.putString("path", path);
                }
                String debugUrl = uri.getQueryParameter("debugUrl");
                if (!TextUtils.isEmpty(debugUrl)) {
                    bundle.putString("debugUrl", debugUrl);
                }
            } catch (Exception e) {
                Logger2.e("OnlineCheckDetailV2Activity", "解析朱雀云EW URL参数异常: " + e.getMessage());
            }

            Logger2.d("OnlineCheckDetailV2Activity", "朱雀云EW参数: bizId=" + bizId);
        } else {
            // 普通EW模式: 保持现有参数
            bundle.putString("url", bizId);

            // 解析url中path和debugUrl参数
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getQueryParameter("path");
                // With prefetch active, the fragment path gets is_prefetch_bridge_switch=true so
                // the page side knows a pre-request was issued.
                if (needPrefetch){
                    path = PrefetchUrlUtils.appendParamToUrl(path, PREFETCH_BRIDGE_SWITCH_PARAM, "true");
                }
                if (!TextUtils.isEmpty(path)) {
                    bundle.putString("path", path);
                }
                String debugUrl = uri.getQueryParameter("debugUrl");
                if (!TextUtils.isEmpty(debugUrl)) {
                    bundle.putString("debugUrl", debugUrl);
                }
            } catch (Exception e) {
                // A parse failure here only skips path and debugUrl; the rest of the bundle is
                // still returned.
                e.printStackTrace();
            }

        }

        // Stored as the string "true", not a boolean.
        bundle.putString("fullScreen", "true");

        // 传递实例级别配置
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            bundle.putAll(this.getIntent().getExtras());
        }

        return bundle;
    }

    private void showEwFragment(Bundle bundle) {
        Logger2.i("OnlineCheckDetailV2Activity", "显示EW Fragment");

        // Looked up on each call with the same id used in the transaction, so the activity layout
        // must contain that container.
        ewContainer = findViewById(getEwContainerId());
        
        // 显示EW容器
        if (ewContainer != null) {
            ewContainer.setVisibility(View.VISIBLE);
        }
        
        // 隐藏WebView容器
        if (mWebView !=null) {
            mWebView.setVisibility(View.GONE);
        }

        // 判断fragment是否已存在
        ewFragment = (EwViewFragment) getSupportFragmentManager().findFragmentByTag("ew_fragment");
        if (ewFragment == null) {
            ewFragment = new EwViewFragment();

            // 确保Fragment未被添加
            if (!ewFragment.isAdded()) {
                ewFragment.setArguments(bundle);

                // 添加Fragment
                getSupportFragmentManager().beginTransaction()
                        .replace(getEwContainerId(), ewFragment, "ew_fragment")
                        .show(ewFragment)
                        .commitAllowingStateLoss();
                Logger2.i("OnlineCheckDetailV2Activity", "EW Fragment显示完成");
            }
        } else{
            Logger2.d("OnlineCheckDetailV2Activity", "EW Fragment已存在，不重复创建");
        }
    }

    /**
     * While an EW fragment exists, a registered backKeyListener takes the event and reports it
     * consumed; otherwise the fragment decides. Returning false without a fragment leaves handling
     * to the caller.
     */
    protected boolean handleBackPressed() {
        if (this.ewFragment != null) {
            if (this.backKeyListener != null){
                this.backKeyListener.backPressed();
                return true;
            }
            return this.ewFragment.backAndFinishActivity();
        }
        return false;
    }

    protected void reloadPage() {
        // If isEwMode is set but the preload has not yet added the fragment, the else branch
        // reloads the plain WebView instead.
        if (isEwMode && ewFragment != null) {
            // EW模式刷新：调用 WebView.reload()
            Logger2.d("BaseEWH5Activity", "EW模式刷新 - 调用WebView.reload()刷新页面");
            if (ewFragment.getWebView() != null) {
                ewFragment.getWebView().reload();
            } else {
                Logger2.e("BaseEWH5Activity", "EW Fragment或WebView为空,无法刷新");
            }
        } else {
            if (mWebView != null) {
                Logger2.d("BaseEWH5Activity", "重新加载WebView");
                mWebView.reload();
            }
        }
    }

    protected void configureVideoParams() {
        // EW模式下不配置视频参数
        if (isEwMode) {
            return;
        }
        // The parameters are sent only when the WebView exposes its extension, passed as one
        // bundle to setVideoParams.
        if (mWebView != null && mWebView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            bundle.putBoolean("supportLiteWnd", true);
            bundle.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
    }

    /**
     * Subclasses may override this to point at another container; it is used for both the view
     * lookup and the fragment transaction.
     */
    protected int getEwContainerId() {
        return R.id.fl_ew_container;
    }

    @Override
    public void initWebView() {
        // EW模式时跳过WebView初始化
        if (isEwMode) {
            Logger2.d("BaseEWH5Activity", "EW模式,跳过WebView初始化");
            return;
        }
        super.initWebView();
    }
}
