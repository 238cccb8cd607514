/*
 * Tracks which copy of the web bundles for one bizType can be served (downloaded cache, bundled
 * assets, or neither) and keeps that copy current against an online configuration. Asset and cache
 * configurations are loaded and checked first. actOnlineUpdateCheck then compares the online
 * configuration with local state and queues downloads, with the pub package always ahead of the
 * other products through InnerUpdateHandler. Completed downloads flow through onProductUpdated,
 * which moves the shared status, updatingProducts list and preloader toward completion.
 * actPreloadCheck answers per-product load requests by trying cache, then asset, then online. init
 * must run before the other methods, because it creates configParser and folderStore.
 */
package cn.DorteMex.ew.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.DorteMex.bridge.preload.LocalWebLoader;
import cn.DorteMex.bridge.preload.PreLoadMonitor;
import cn.DorteMex.bridge.preload.PreloadNotifier;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.bridge.preload.ew.EwFolder;
import cn.DorteMex.bridge.preload.ew.EwFolderManager;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.bridge.util.FileUtils2;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.http.DownloadTask;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.track.EwTrack;
import cn.DorteMex.ew.util.EwLog;
import cn.DorteMex.ew.util.JsonWrapper;
import constants.EwConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EwProductManager implements EwCacheManager  {
    /**
     * Status values. NONE is set when the cache check fails, when a page falls back to assets, or
     * on exceptions. CACHE is set when the cache passes its checks or pub downloads successfully.
     * Log lines print "asset" for any value other than CACHE.
     */
    static final int STATUS_NONE = 0;//不可用
    static final int STATUS_CACHE = 1;
    static final int STATUS_ASSET = 2;
    Context context;
    /**
     * Built by the no-arg Handler constructor when the manager is created, so it runs on the
     * Looper of the constructing thread. Message 0 downloads pub, message 1 downloads the
     * remaining queued products.
     */
    InnerUpdateHandler updateHandler = new InnerUpdateHandler();
    private int status;
    /**
     * Becomes true only when actCacheDataCheck fully passes and is never reset to false.
     * actOnlineUpdateCheck reads it to restore STATUS_CACHE when pub needs no update.
     */
    private boolean cacheDataValid = false;//缓存文件基础校验是否成功
    private String bizType;
    protected EwConfigure assetConfigure;
    protected EwConfigure cacheConfigure;
    protected EwConfigure onlineConfigure;
    /**
     * Created lazily in loadOnlineProductConfig and set back to null by clearLoadingProductsMap
     * once every queued update has finished.
     */
    protected ConcurrentHashMap<String, EwProduct> loadingProducts;
    /**
     * Rebuilt on each online check. Entries are marked by setUpdate(true) when their download
     * ends, whether it succeeds or fails, and isAllUpdate reads those marks.
     */
    private List<EwProduct> updatingProducts;
    private PreloadNotifier preloader;

    /**
     * Set by parseUpdateJson. If it is still empty, actOnlineUpdateCheck returns before doing
     * anything.
     */
    protected String updateJson;
    private String assetJson;
    private String cacheJson;
    EwFolderManager folderStore;
    private EwProductChecker configParser;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
     * thread. After 15 * 1000 = 15000 ms, onTimeout fails the monitor unless it was already marked
     * done.
     */
    private void scheduleTimeout(final PreLoadMonitor monitor) {
        Runnable runnable = () -> onTimeout(monitor);
        new Handler().postDelayed(runnable, 15 * 1000);
    }

    /**
     * Shorthand for a successful update.
     */
    private void onProductUpdated(EwProduct product) {
        onProductUpdated(product, true);
    }

    /**
     * The matching entry is marked updated even on failure, so a failed download still counts
     * toward completion instead of blocking it forever. Only a successful "public" product moves
     * status to CACHE. When nothing is left pending, the loading map is cleared, the preloader is
     * notified and dropped, and the SDK is flagged as finished.
     */
    private void onProductUpdated(EwProduct product, boolean success) {
        // indexOf relies on EwProduct equality; a product that is not in the current round's list
        // (index -1) is simply not marked.
        int index = updatingProducts.indexOf(product);
        if (index >= 0) {
            updatingProducts.get(index).setUpdate(true);
        }
        if (success && product != null && "public".equals(product.getName())) {
            //pub可用即认为缓存可用
            EwLog.info("JsBridgeDebug EWSDK: actDownloadUpdateFile cache valid ");
            status = STATUS_CACHE;
            EwLog.debug("JsBridgeDebug status pub可用 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
        }
        EwLog.info("JsBridgeDebug checkProductsUpdateFinished " + isAllUpdate());
        if (isAllUpdate()) {//pub与所有业务下载完成
            clearLoadingProductsMap();
            EwLog.info("JsBridgeDebug EWSDK checkProductsUpdateFinished mStatus " + status);
            if (getPreloader() != null) {
                getPreloader().preloadComplete();
                // Dropping the notifier after preloadComplete means the same notifier is not
                // completed again by a later call.
                setPreloader(null);
                EwLog.info("JsBridgeDebug checkProductsUpdateFinished and preloadComplete");
            }
            EwSdk.getInstance().setResUpdateFinished(true);
            EwLog.debug("JsBridgeDebug status 所有更新下载完成 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
        }
    }

    /**
     * Returns the first entry whose name matches, skipping null entries. TextUtils.equals lets a
     * null name match a product whose name is also null.
     */
    private EwProduct findProductByName(String name, List<EwProduct> products) {
        if (products == null) return null;
        for (EwProduct product : products) {
            if (product == null) continue;
            if (TextUtils.equals(name, product.getName())) {
                return product;
            }
        }
        return null;
    }

    private EwProduct findProductInConfigure(String name, EwConfigure configure) {
        if (configure != null) {
            return findProductByName(name, configure.getProducts());
        }
        return null;
    }

    /**
     * Takes the pub version from the configuration that matches the current status, e.g. cache
     * when status is CACHE and asset otherwise. Returns "-1" unless both configurations are
     * loaded.
     */
    private String getPubVersion() {
        if (cacheConfigure != null && assetConfigure != null) {
            EwConfigure configure = status == STATUS_CACHE ? cacheConfigure : assetConfigure;
            EwProduct pub = configure.getPubProduct();
            return pub.getVersion();
        }
        return "-1";
    }

    /**
     * Only the exact bizType "ew_" maps to "EW"; any other value, null included, is tracked as
     * "RN".
     */
    private String getTrackType() {
        return TextUtils.equals(bizType, "ew_") ? "EW" : "RN";
    }

    public EwProductManager(Context context) {
        this.context = context;
    }

    @Override
    public void init(String root, String bizType) {
        this.bizType = bizType;
        folderStore = new EwFolderManager(root);
        configParser = new EwProductChecker(folderStore, bizType);
    }

    @Override
    public void loadAssetConfig() {
        assetJson = EwConfigManager.getInstance().getAssetConfigJson();
        HybridConfigure assetConfig = configParser.parseHybridConfigureJson(assetJson);
        EwConfigManager2.getInstance().loadAssetConfig();
        if (assetConfig == null) {
            EwLog.error("JsBridgeDebug actCacheDataCheck 兜底配置不能为空");
            return;
        }
        assetConfigure = assetConfig.getEwConfigure();
        if (assetConfigure == null) {
            EwLog.error("JsBridgeDebug actCacheDataCheck 兜底配置不能为空");
        }
    }

    @Override
    public void loadCacheConfig() {
        // If parsing fails, cacheConfigure keeps its previous value. syncCacheVersion then
        // overwrites versions and URLs from stored preferences, so stored values win over the
        // cached JSON.
        cacheJson = EwConfigManager.getInstance().getCacheConfigJson();
        HybridConfigure cacheConfig = configParser.parseHybridConfigureJson(cacheJson);
        if (cacheConfig != null) {
            cacheConfigure = cacheConfig.getEwConfigure();
        }
        syncCacheVersion();
        EwConfigManager2.getInstance().loadCacheConfig();
    }

    @Override
    public boolean actCacheDataCheck() {
        if (cacheConfigure == null) {
            setStatus(STATUS_NONE);
            return false;
        } else if (!configParser.checkPub(cacheConfigure)) {
            setStatus(STATUS_NONE);
            clearCache(cacheConfigure.getPubProduct().getName(), folderStore.getFolder(cacheConfigure.getPubProduct().getName()));
            return false;
        } else if (!configParser.checkProducts(cacheConfigure)) {
            setStatus(STATUS_NONE);
            return false;
        }
        setStatus(STATUS_CACHE);
        cacheDataValid = true;
        return true;
    }

    /**
     * Deletes every entry under the cache root whose path is not exactly basePath plus the name of
     * an online product or of the online pub. For example, with products "a" and "b" and pub
     * "public", the entry basePath + "c" is removed. onlineConfigure must be set before this runs.
     */
    public void actCacheDirCheck() {
        String basePath = EwUpdateHelper.getCacheRootDir();//缓存通用根目录
        EwLog.debug("JsBridgeDebug 缓存根目录=" + basePath);
        List<String> sourceDirs = FileUtils2.getFiles(basePath, true);
        // Comparison is plain string equality, so an entry is kept only if its path has exactly
        // the basePath + name form.
        for (String apkDir : sourceDirs) {
            boolean isExist = false;
            EwLog.debug("JsBridgeDebug 待检查目录=" + apkDir);
            if (TextUtils.isEmpty(apkDir)) continue;
            for (EwProduct product : onlineConfigure.getProducts()) {
                if (apkDir.equals(basePath + product.getName())) {
                    EwLog.debug("JsBridgeDebug 是业务包目录");
                    isExist = true;
                    break;
                }
            }

            if (TextUtils.equals(apkDir, basePath + onlineConfigure.getPubProduct().getName())) {
                EwLog.debug("JsBridgeDebug 是Pub包目录");
                isExist = true;
            }

            if (!isExist) {
                EwLog.debug("JsBridgeDebug 清理目录=" + apkDir);
                File todoFileDir = new File(apkDir);
                FileUtils2.deleteAllFiles(todoFileDir);
            }
        }
    }

    public boolean isCacheDataValid() {
        return cacheDataValid;
    }

    @Override
    public void actOnlineUpdateCheck(final HybridConfigure oInfo) {//使用线上配置check

        EwLog.debug("JsBridgeDebug status 设置线上配置开始 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
        EwLog.debug("JsBridgeDebug actOnlineUpdateCheck");
        if (TextUtils.isEmpty(updateJson)) {
            EwLog.debug("JsBridgeDebug json data null");
            return;
        }

        if (oInfo == null) {
            EwLog.debug("JsBridgeDebug online Config null");
            return;
        }

        setOnlineConfigure(oInfo.getEwConfigure());
        if (onlineConfigure == null) {
            EwLog.debug("JsBridgeDebug onlineConfig = null");
            return;
        }

        if (onlineConfigure.getProducts() != null) {
            // Stale directories are removed before download decisions are made, so only folders
            // named in the online configuration survive.
            actCacheDirCheck();
        }

        boolean needUpdate = false;
        // Replaces the previous round's list, so products queued in an earlier round no longer
        // count in isAllUpdate.
        updatingProducts = new ArrayList<>();

        if (!configParser.checkOnlinePub(onlineConfigure.getPubProduct())) {//检查pub
            EwLog.debug("JsBridgeDebug ready to loadConfig pub " + onlineConfigure.getPubProduct().getUrl());
            needUpdate = true;
            // Pub downloads at the highest priority because the other products are only started
            // after it ends.
            onlineConfigure.getPubProduct().setPriority(DownloadTask.PRIORITY_HIGHEST);
            updatingProducts.add(onlineConfigure.getPubProduct());
        }

        if (onlineConfigure.getProducts() != null) {
            for (EwProduct product : onlineConfigure.getProducts()) {//检查业务bundle
                if (!configParser.checkOnlineProduct(product)) {
                    EwLog.debug("JsBridgeDebug ready to loadConfig product " + product.getUrl());
                    updatingProducts.add(product);
                }
            }
        }

        if (needUpdate) {//下载pub
            // Message 1 is not sent here; InnerUpdateHandler sends it from pub's callback on
            // success or failure.
            updateHandler.sendEmptyMessage(0);
            EwTrack.TrackUpdate(getTrackType(), onlineConfigure.getPubProduct().getVersion(), onlineConfigure.getPubProduct(), true);
            EwLog.debug("JsBridgeDebug status 线上配置检查，pub需要更新 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
        } else {
            // STATUS_CACHE is restored only when the earlier cache check passed; otherwise status
            // stays as it was.
            if (cacheDataValid) {//如果pub不需要更新并且缓存数据有效，将状态置为可用
                setStatus(STATUS_CACHE);
            }

            if (updatingProducts.size() > 0) {//下载业务bundle
                updateHandler.sendEmptyMessage(1);
            } else {//业务bundle不需要更新, 所有下载完成
                EwSdk.getInstance().setResUpdateFinished(true);
            }
            EwLog.debug("JsBridgeDebug status 线上配置检查，pub不需要更新 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
            EwTrack.TrackUpdate(getTrackType(), onlineConfigure.getPubProduct().getVersion(), onlineConfigure.getPubProduct(), false);
        }

        // With nothing queued the preloader is notified immediately. Unlike onProductUpdated, this
        // path keeps the notifier set.
        if (updatingProducts.size() == 0) {
            if (getPreloader() != null) {
                getPreloader().preloadComplete();
            }
        }
    }

    /**
     * Keeps pub strictly ahead of the other products: case 0 downloads pub and always posts case 1
     * afterwards, and case 1 starts every queued product not yet marked updated. Case 1 passes no
     * callback; completion is tracked only through onProductUpdated.
     */
    class InnerUpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更新pub包
                    EwLog.debug("JsBridgeDebug start pub loadConfig");
                    EwLog.debug("JsBridgeDebug status pub开始下载 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
                    actDownloadUpdateFile(onlineConfigure.getPubProduct(), new DownloadCallback2() {//pub更新结束后更新业务包
                        @Override
                        public void onFailed(String msg) {
                            InnerUpdateHandler.this.sendEmptyMessage(1);
                            EwLog.debug("JsBridgeDebug pub loadConfig failed and do nothing? ");

                        }

                        @Override
                        public void onSuccess() {
                            InnerUpdateHandler.this.sendEmptyMessage(1);
                        }
                    });
                    break;
                case 1://更新业务包
                    EwLog.debug("JsBridgeDebug pub loadConfig finish and loading products ");
                    // Skips the loop entirely when everything is already marked, for example when
                    // only pub was queued.
                    if (!isAllUpdate()) {
                        EwLog.debug("JsBridgeDebug status 业务开始下载 ew status=" + (getStatus() == STATUS_CACHE ? "cache" : "asset"));
                        for (EwProduct product : updatingProducts) {
                            // Pub, if queued, is already marked updated by its own callback before
                            // case 1 runs, so it is not downloaded twice.
                            if (!product.isUpdate()) {
                                EwUpdateHelper.preloadImage(product);
                                EwLog.debug("JsBridgeDebug actDownloadFile " + product.getUrl());
                                actDownloadUpdateFile(product, null);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public void actDownloadUpdateFile(EwProduct product, final DownloadCallback2 callback) {
        final EwFolder folder = folderStore.getFolder(product.getName());

        // Start time for the elapsed milliseconds reported in the success and failure tracking.
        final long startTime = System.currentTimeMillis();
        EwUpdateHelper.downloadFullPackage(bizType, onlineConfigure.getPubProduct().getVersion(), folder.path(product.getName()), product, new DownloadCallback2() {
            @Override
            public void onSuccess() {
                refreshProductConfig(folder.path(product.getName()), product);
                onProductUpdated(product);

                EwLog.error("EWSDK " + product.getName() + "更新包耗时" + ((System.currentTimeMillis() - startTime)));
                EwTracker.getInstance().actWorkFlowTrack("更新包", "成功",
                        product.getUrl(), "", (System.currentTimeMillis() - startTime), "", "",
                        getTrackType(),
                        onlineConfigure.getPubProduct().getVersion(),
                        product.getName() + "_" + product.getVersion()
                );
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                onProductUpdated(product, false);
                EwTracker.getInstance().actWorkFlowTrack("更新包", "失败",
                        msg, "", (System.currentTimeMillis() - startTime), product.getUrl(), "",
                        getTrackType(),
                        onlineConfigure.getPubProduct().getVersion(),
                        product.getName() + "_" + product.getVersion()
                );
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        });
    }

    @Override
    public void actPreloadCheck(String name, final PreLoadMonitor monitor, WebViewPlusConfigEntity config) {//加载前检查（业务缓存/兜底配置/线上查询）
        Map<String, EwProduct> inner = config.getConfigureMap();
        try {
            //缓存检查
            EwProduct cacheProduct = inner.get(name);
            if (cacheProduct != null && hasCacheFolder(cacheProduct.getName())) {//缓存有信息并且缓存文件夹存在
                EwLog.info("JsBridgeDebug " + name + " " + "加载前检查成功 ");
                // A cache hit can still report false, when status is NONE or the cached version
                // ranks below the online one.
                monitor.onComplete("缓存", checkLeastVersion(name, cacheProduct));
                EwTracker.getInstance().actWorkFlowTrack("加载前检查", "成功", name, "", 0, "", "",
                        getTrackType(),
                        getPubVersion(),
                        cacheProduct.getName() + "_" + cacheProduct.getVersion()
                );
                return;
            }

            //兜底检查
            EwProduct assetProduct = findProductInConfigure(name, assetConfigure);
            if (assetProduct != null && hasAssetFolder(assetProduct.getName())) {//兜底有信息并且兜底文件夹存在
                // Status is set to NONE before checkLeastVersion runs, so an asset hit always
                // completes with false.
                status = STATUS_NONE;
                monitor.onComplete("兜底", checkLeastVersion(name, assetProduct));
                EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", name, "使用兜底", 0, "", "",
                        getTrackType(),
                        getPubVersion(),
                        assetProduct.getName() + "_" + assetProduct.getVersion()
                );
                return;
            }

            //线上查询
            EwProduct onlineProduct = findProductInConfigure(name, onlineConfigure);
            if (onlineProduct == null) {//线上查询不到即无此业务，可优化为主动查询配置
                // Any earlier notifier is replaced. New online config is requested only once the
                // SDK has finished preparing, and the 15-second timeout fails the monitor if no
                // result arrives.
                setPreloader(new PreloadNotifier());
                getPreloader().addObserver(monitor);
                if (EwSdk.getInstance().isPrepareFinished()) {
                    EwSdk.getInstance().requestOnlineConfig();
                }
                scheduleTimeout(monitor);
                EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", name, "新增业务不在配置中", 0, "", "",
                        getTrackType(),
                        getPubVersion(),
                        ""
                );
                return;
            }
            // The product is known online but exists neither in cache nor in assets, so it is
            // fetched now.
            downloadWithFallback(onlineProduct, monitor);//既无兜底也无缓存，强制将线上补全
            EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", name, "无兜底/现场下载", 0, "", "",
                    getTrackType(),
                    getPubVersion(),
                    onlineProduct.getName() + "_" + onlineProduct.getVersion()
            );
        } catch (Exception e) {
            // Any exception, such as a null config map, sets NONE and completes the monitor with
            // false.
            EwLog.error("JsBridgeDebug EWSDK: actPreloadCheck name " + name + "  " + e.getMessage());
            status = STATUS_NONE;
            monitor.onComplete("exception", false);
            EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", name, e.getMessage(), 0, "", "",
                    getTrackType(),
                    "",
                    ""
            );
        }
    }

    /**
     * Returns false for an empty name, a null product or status NONE. Returns true when there is
     * no online configuration or the product is absent from it. Otherwise it returns false only
     * when JsonWrapper.compareByNum ranks the local version below the online version, which forces
     * an upgrade.
     */
    public boolean checkLeastVersion(String name, EwProduct product) {
        boolean enable = true;
        if (!TextUtils.isEmpty(name) && product != null) {

            //没有可用缓存时直接返回不可用
            if (status == STATUS_NONE) {
                return false;
            }

            if (onlineConfigure == null) {
                return enable;
            }

            EwProduct onlineProduct = findProductByName(name, onlineConfigure.getProducts());
            if (onlineProduct == null) return enable;

            //缓存版本小于线上版本需要强制升级
            if (JsonWrapper.compareByNum(product.getVersion(), onlineProduct.getVersion()) < 0) {
                enable = false;
            }

        } else {
            enable = false;
        }

        return enable;
    }

    @Nullable
    public EwProduct getProductByOnlineUrl(String url, Map<String, EwProduct> map) {
        if (TextUtils.isEmpty(url) || map == null) {
            return null;
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                String[] urls = url.split("\\?");
                if (urls.length > 1) {
                    url = urls[0];
                }
            }
        }

        for (String key : map.keySet()) {
            EwProduct product = map.get(key);
            if (product != null && product.getOnline() == 0 && TextUtils.equals(url, product.getH5Url())) {
                return product;
            }
        }
        return null;
    }

    public void clearAllLocalVersion() {
        // Without a cache configuration there are no stored product versions to clear.
        if (cacheConfigure == null) {
            return;
        }
        EwSpStore.clearProductVersions(cacheConfigure, bizType);
    }

    public void setPreloader(PreloadNotifier preLoader) {
        this.preloader = preLoader;
    }

    /**
     * Records the folder's modified time, then stores the product under its name, replacing any
     * earlier entry with that name.
     */
    public void loadOnlineProductConfig(String modulePath, EwProduct product) {
        if (loadingProducts == null) {
            loadingProducts = new ConcurrentHashMap<>();
        }

        refreshModifiedTime(modulePath, product);
        loadingProducts.put(product.getName(), product);

    }

    public PreloadNotifier getPreloader() {
        return preloader;
    }

    /**
     * Null entries are ignored. A null or empty list counts as all updated.
     */
    public boolean isAllUpdate() {
        if (updatingProducts == null || updatingProducts.size() == 0) {
            return true;
        }

        for (EwProduct product : updatingProducts) {
            if (product != null && !product.isUpdate()) {
                return false;
            }
        }

        return true;
    }

    public int getStatus() {
        return status;
    }

    public EwConfigure getOnlineConfigure() {
        return onlineConfigure;
    }

    public void setOnlineConfigure(EwConfigure onlineConfigure) {
        this.onlineConfigure = onlineConfigure;
    }

    public void setStatus(int status) {
        EwLog.info("JsBridgeDebug EWSDKsetStatus " + status);
        this.status = status;
    }

    /**
     * Overwrites pub and then each cached product with the values kept in preferences.
     */
    public void syncCacheVersion() {
        if (cacheConfigure == null) return;
        EwProduct pubProduct = cacheConfigure.getPubProduct();
        if (pubProduct != null) {
            syncProductVersion(pubProduct);
        }
        if (cacheConfigure.getProducts() != null && !cacheConfigure.getProducts().isEmpty()) {
            for (EwProduct product : cacheConfigure.getProducts()) {
                syncProductVersion(product);
            }
        }
    }

    /**
     * Version, URL and minimum public version are read from keys built from bizType and the
     * product name, replacing whatever the parsed JSON held.
     */
    public void syncProductVersion(EwProduct product) {
        if (product == null) return;

        product.setVersion(EwSpStore.getString(EwSpStore.getSpKeyVersion(bizType, product.getName())));
        product.setUrl(EwSpStore.getString(EwSpStore.getUrlKey(bizType, product.getName())));
        product.setMinPublicVersion(EwSpStore.getString(EwSpStore.getMinPublicVersionKey(bizType, product.getName())));
    }

    public void refreshEWProductVersion(EwProduct product) {
        EwSpStore.refreshProductVersionUrl(product, bizType);
    }

    /**
     * Order matters: loadOnlineProductConfig creates the map and inserts the product before the
     * lookup on the next line reads it.
     */
    public void refreshProductConfig(String modulePath, EwProduct ewProduct) {
        refreshEWProductVersion(ewProduct);
        loadOnlineProductConfig(modulePath, ewProduct);
        EwLog.info("JsBridgeDebugrefreshProductConfig OK ewProduct.getName() " + ewProduct.getName());
        EwConfigManager2.getInstance().getCacheConfigEntity().addProduct(ewProduct.getName(),
                loadingProducts.get(ewProduct.getName()));
    }

    public void refreshModifiedTime(String modulePath, EwProduct ewProduct) {
        // The folder's last-modified time is saved both in preferences and on the product.
        long dirLastModifyTime = LocalWebLoader.getFolderLastModified(new File(modulePath));
        refreshProductLastModifiedTime(ewProduct, dirLastModifyTime);
        ewProduct.setZipLastModified(dirLastModifyTime);
    }

    public void refreshProductLastModifiedTime(EwProduct product, long dirLastModifyTime) {
        EwSpStore.putLong(EwSpStore.getModifiedKey(bizType, product.getName()), dirLastModifyTime);
    }

    public void clearLoadingProductsMap() {
        if (loadingProducts != null) {
            // Set to null after clearing so the next loadOnlineProductConfig starts a fresh map.
            loadingProducts.clear();
            loadingProducts = null;
        }
    }

    public void clearCache(String productName, EwFolder folder) {
        // Delegates removal of both the cached configuration entry and the product folder.
        EwConfigManager.getInstance().clearCacheConfigureAndFolder("ew_", cacheConfigure, productName, folder);

    }

    public String getProductCacheUrl(EwProduct product) {
        return EwSpStore.getString(EwSpStore.getUrlKey(bizType, product.getName()));
    }

    public HybridConfigure parseUpdateJson(String json) {
        // Stored before parsing, so actOnlineUpdateCheck's empty check passes even if parsing
        // returns null.
        updateJson = json;
        return configParser.parseHybridConfigureJson(updateJson);
    }

    /**
     * Static, so it touches only the monitor. The done flag gives the timeout no effect once
     * downloadWithFallback has marked the monitor finished.
     */
    private static void onTimeout(PreLoadMonitor monitor) {
        EwLog.info("JsBridgeDebug EWSDK actTimeout Timeout :  ");
        if(!monitor.done){
            monitor.done =true;
            monitor.onFailed("time out");
        }
    }

    /**
     * On success, status becomes CACHE and the monitor completes with true. On failure with an H5
     * URL, loading switches to that online page. On failure without one, the monitor fails with
     * the download message. done is set before each report so a later timeout does nothing.
     */
    private void downloadWithFallback(EwProduct product, final PreLoadMonitor monitor) {
        actDownloadUpdateFile(product, new DownloadCallback2() {
            @Override
            public void onSuccess() {
                status = STATUS_CACHE;
                monitor.done = true;
                monitor.onComplete("现场下载", true);
                EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", product.getName(), "新增|重试|成功", 0, "", "",
                        getTrackType(),
                        getPubVersion(),
                        product.getName() + "_" + product.getVersion()
                );
            }

            @Override
            public void onFailed(String msg) {
                if (!TextUtils.isEmpty(product.getH5Url())) {
                    monitor.done = true;
                    monitor.onLoadTypeChange(product.getH5Url());
                    EwTracker.getInstance().actWorkFlowTrack("加载前检查", "成功", product.getName(), "转线上", 0, "", "",
                            getTrackType(),
                            getPubVersion(), product.getName() + "_" + product.getVersion()
                    );
                } else {
                    monitor.done = true;
                    monitor.onFailed(msg);
                    EwTracker.getInstance().actWorkFlowTrack("加载前检查", "失败", product.getName(), "新增|重试|失败", 0, "", "",
                            getTrackType(),
                            getPubVersion(), product.getName() + "_" + product.getVersion()
                    );
                }
            }
        });
    }

    /**
     * True only when the assets folder "www/" + name lists at least one entry. An empty name or an
     * IOException gives false.
     */
    private boolean hasAssetFolder(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        try {
            String[] fileList = context.getAssets().list("www/" + productName);
            return fileList != null && fileList.length != 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasCacheFolder(String productName) {
        // The path is built by plain concatenation, the same basePath + name form that
        // actCacheDirCheck compares against.
        File folder = new File(EwUpdateHelper.getCacheRootDir() + productName);
        return folder.exists() && folder.isDirectory();
    }

    /**
     * Exact match against the EwConstants.BUILTIN_PRODUCTS names; name must be non-null because
     * equals is called on it.
     */
    private boolean isBuiltinProduct(String name) {
        for (String productName : EwConstants.BUILTIN_PRODUCTS) {
            if (name.equals(productName)) {
                return true;
            }
        }
        return false;
    }
}
