/*
 * Carries the SDK's setup values as one object. A caller fills an EwConfig.Builder through chained
 * setters, and builder() copies every builder field into a new EwConfig through that class's own
 * setters. The outer class has only setters plus one getter, getAppStartupTime, and its fields
 * have package access, so other classes in the same package read them directly. Nothing here
 * checks a value: nulls, empty strings and a missing listener are stored as given. Both classes
 * start maxWebViewCount at -1 and both flags at false, so any value the builder leaves unset
 * reaches the config with those defaults.
 */
package cn.DorteMex.ew.arch;

import cn.DorteMex.bridge.jsbridge.module.JSModuleBase;
import cn.DorteMex.bridge.preload.JsDataProvider;
import cn.DorteMex.ew.http.ImageLoader2;
import cn.DorteMex.ew.http.Router;
import cn.DorteMex.ew.manage.EwSpStore;
import cn.DorteMex.ew.track.EwTracker;

import java.util.List;

public class EwConfig {

    /**
     * Stays 0 unless a startup time is passed in, and it is the only field with a public getter.
     */
    long appStartupTime;

    /**
     * The default is -1 here and in Builder, so a config built without setMaxWebViewCount still
     * holds -1 rather than Java's default of 0.
     */
    int maxWebViewCount = -1;
    boolean appVersionUpdate = false;
    boolean needClearCache = false;
    EwTracker tracker;
    FolderManager folderManager;
    /**
     * Filled by setSharePreUitlImpIF, whose name does not match this field, so search by the
     * setter name when tracing writes.
     */
    EwSpStore.KeyValueStore sharePreUtilImpl;
    ImageLoader2 imageLoader;
    Router ewRouter;
    JsDataProvider hybridDataPreLoader;
    String configUrl;
    String configGateway;
    String jsBridgeProtocol;
    /**
     * Holds the caller's list reference itself, not a copy, so later edits to that list show
     * through this config.
     */
    List<Class<? extends JSModuleBase>> jsModules;
    String ua;
    String uaSuffix;

    /**
     * Only stored here; no method in this class invokes it, so null is accepted.
     */
    OnEwConfigFinishListener onEwConfigFinishListener;

    public long getAppStartupTime() {
        return appStartupTime;
    }

    public void setAppStartupTime(long appStartupTime) {
        this.appStartupTime = appStartupTime;
    }

    public void setAppVersionUpdate(boolean appVersionUpdate) {
        this.appVersionUpdate = appVersionUpdate;
    }

    public void setConfigGateway(String configGateway) {
        this.configGateway = configGateway;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setEwRouter(Router ewRouter) {
        this.ewRouter = ewRouter;
    }

    public void setFolderManager(FolderManager folderManager) {
        this.folderManager = folderManager;
    }

    public void setHybridDataPreLoader(JsDataProvider hybridDataPreLoader) {
        this.hybridDataPreLoader = hybridDataPreLoader;
    }

    public void setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setJsBridgeProtocol(String jsBridgeProtocol) {
        this.jsBridgeProtocol = jsBridgeProtocol;
    }

    public void setJsModules(List<Class<? extends JSModuleBase>> jsModules) {
        this.jsModules = jsModules;
    }

    public void setMaxWebViewCount(int maxWebViewCount) {
        this.maxWebViewCount = maxWebViewCount;
    }

    public void setNeedClearCache(boolean needClearCache) {
        this.needClearCache = needClearCache;
    }

    public void setOnEwConfigFinishListener(OnEwConfigFinishListener onEwConfigFinishListener) {
        this.onEwConfigFinishListener = onEwConfigFinishListener;
    }

    public void setSharePreUitlImpIF(EwSpStore.KeyValueStore sharePreUtilImpl) {
        this.sharePreUtilImpl = sharePreUtilImpl;
    }

    public void setTracker(EwTracker tracker) {
        this.tracker = tracker;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUaSuffix(String uaSuffix) {
        this.uaSuffix = uaSuffix;
    }

    /**
     * Keeps its own copy of each field with the same defaults as EwConfig, and each setter returns
     * this so calls can be chained. The one naming difference is setUA here versus setUa on
     * EwConfig.
     */
    public static final class Builder {
        long appStartupTime;
        int maxWebViewCount = -1;
        boolean appVersionUpdate = false;
        boolean needClearCache = false;
        EwTracker tracker;
        FolderManager folderManager;
        EwSpStore.KeyValueStore sharePreUtilImpl;
        ImageLoader2 imageLoader;
        Router ewRouter;
        JsDataProvider hybridDataPreLoader;
        String configUrl;
        String configGateway;
        String jsBridgeProtocol;
        List<Class<? extends JSModuleBase>> jsModules;
        String ua;
        String uaSuffix;
        OnEwConfigFinishListener onEwConfigFinishListener;

        /**
         * Creates a new EwConfig on every call and copies all seventeen fields, so one Builder can
         * produce several configs. Those configs share the same referenced objects, such as the
         * tracker or the jsModules list, but reassigning a field on one config later does not
         * touch another.
         */
        public EwConfig builder() {
            EwConfig ewConfig = new EwConfig();
            ewConfig.setTracker(tracker);
            ewConfig.setFolderManager(folderManager);
            ewConfig.setSharePreUitlImpIF(sharePreUtilImpl);
            ewConfig.setImageLoader(imageLoader);
            ewConfig.setEwRouter(ewRouter);
            ewConfig.setHybridDataPreLoader(hybridDataPreLoader);
            ewConfig.setConfigUrl(configUrl);
            ewConfig.setConfigGateway(configGateway);
            ewConfig.setJsBridgeProtocol(jsBridgeProtocol);
            ewConfig.setJsModules(jsModules);
            ewConfig.setUa(ua);
            ewConfig.setUaSuffix(uaSuffix);
            ewConfig.setMaxWebViewCount(maxWebViewCount);
            ewConfig.setOnEwConfigFinishListener(onEwConfigFinishListener);
            ewConfig.setAppVersionUpdate(appVersionUpdate);
            ewConfig.setNeedClearCache(needClearCache);
            ewConfig.setAppStartupTime(appStartupTime);
            return ewConfig;
        }

        public Builder setAppStartupTime(long startupTime) {
            this.appStartupTime = startupTime;
            return this;
        }

        public Builder setAppVersionUpdate(boolean appVersionUpdate) {
            this.appVersionUpdate = appVersionUpdate;
            return this;
        }

        public Builder setConfigGateway(String configGateway) {
            this.configGateway = configGateway;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder setEwRouter(Router ewRouter) {
            this.ewRouter = ewRouter;
            return this;
        }

        public Builder setFolderManager(FolderManager folderManager) {
            this.folderManager = folderManager;
            return this;
        }

        public Builder setHybridDataPreLoader(JsDataProvider hybridDataPreLoader) {
            this.hybridDataPreLoader = hybridDataPreLoader;
            return this;
        }

        public Builder setImageLoader(ImageLoader2 imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setJsBridgeProtocol(String jsBridgeProtocol) {
            this.jsBridgeProtocol = jsBridgeProtocol;
            return this;
        }

        public Builder setJsModules(List<Class<? extends JSModuleBase>> jsModules) {
            this.jsModules = jsModules;
            return this;
        }

        public Builder setMaxWebViewCount(int maxWebViewCount) {
            this.maxWebViewCount = maxWebViewCount;
            return this;
        }

        public Builder setNeedClearCache(boolean needClearCache) {
            this.needClearCache = needClearCache;
            return this;
        }

        public Builder setOnEwConfigFinishListener(OnEwConfigFinishListener onEwConfigFinishListener) {
            this.onEwConfigFinishListener = onEwConfigFinishListener;
            return this;
        }

        public Builder setSharePreUitlImpIF(EwSpStore.KeyValueStore sharePreUtilImpl) {
            this.sharePreUtilImpl = sharePreUtilImpl;
            return this;
        }

        public Builder setTracker(EwTracker tracker) {
            this.tracker = tracker;
            return this;
        }

        /**
         * Stores the ua value; the name is upper-case UA, unlike setUaSuffix and EwConfig.setUa.
         */
        public Builder setUA(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder setUaSuffix(String uaSuffix) {
            this.uaSuffix = uaSuffix;
            return this;
        }

    }
}
