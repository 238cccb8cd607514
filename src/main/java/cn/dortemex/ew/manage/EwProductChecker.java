/*
 * Decides whether locally cached web modules can be reused and whether online configuration
 * carries a newer version. A folder is valid when its current last-modified time equals the value
 * saved in EwSpStore. Valid folders are handed to EwConfigManager2, while invalid module folders
 * are cleared and their saved version is blanked. Version checks compare the saved version string
 * with a product's version, and parseHybridConfigureJson maps a JSON string to a HybridConfigure.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.LocalWebLoader;
import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.bridge.preload.ew.EwFolder;
import cn.DorteMex.bridge.preload.ew.EwFolderManager;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.ew.track.EwTrack;
import cn.DorteMex.ew.util.EwLog;
import cn.DorteMex.ew.util.JsonWrapper;

import java.io.File;

import api2.ApiResponse;

public class EwProductChecker {
    private EwFolderManager configSource;
    private String prefix;

    public EwProductChecker(EwFolderManager configSource, String prefix) {
        this.configSource = configSource;
        this.prefix = prefix;
    }


    /**
     * 本地模块目录的最后修改时间，跟记录的修改时间对比，相同则以本地的为准。可以复用。
     */
    private boolean isCacheValid(String name, String pubVersion, String productVersion, String cachePath) {
        File folder = new File(cachePath);
        long oldLastModified = EwSpStore.getLong(EwSpStore.getModifiedKey(prefix, name));
        long newLastModified = LocalWebLoader.getFolderLastModified(folder);
        EwLog.i("JsBridgeDebug:checkCache  newLastModified " + prefix + name + "   " +newLastModified);

        // Any mismatch counts as invalid, including a missing saved time, which reads as -1 when
        // no store is set; each result is tracked and labelled EW for the "ew_" prefix and RN for
        // any other prefix.
        if (oldLastModified == newLastModified) {
            EwTrack.TrackCacheValid(TextUtils.equals(prefix, "ew_") ? "EW" : "RN", pubVersion, productVersion,
                    name, true);
            return true;
        } else {
            EwTrack.TrackCacheValid(TextUtils.equals(prefix, "ew_") ? "EW" : "RN", pubVersion, productVersion,
                    name, false);

            return false;
        }
    }

    /**
     * 对比当前版本，是否有更新
     */
    private boolean isLocalVersionUpToDate(EwProduct configProduct) {
        String moduleName = configProduct.getName();
        String oldVersion = EwSpStore.getString(EwSpStore.getSpKeyVersion(prefix, moduleName));
        EwLog.i("JsBridgeDebug :actOnlineCompare  oldversion  " + prefix + moduleName + "   " + oldVersion);
        EwLog.i("JsBridgeDebug :actOnlineCompare  newversion " + prefix + moduleName + "   " + configProduct.getVersion());
        // Reads the version saved under prefix, name and "_version", for example ew_home_version;
        // a compareByNum result of zero or more is treated as up to date.
        int compareResult = JsonWrapper.compareByNum(oldVersion, configProduct.getVersion());
        EwLog.i("EWSDK:actOnlineCompare ret" + compareResult);
        return  compareResult >=0;

    }

    /**
     * 以下载的模块的配置为准 对比当前模块的版本是否最新
     */
    public boolean checkOnlineProduct(EwProduct onlineProduct) {
        if(onlineProduct == null){
            EwLog.d("JsBridgeDebug checkOnlineProduct null");
            // 无线上配置时不更新
            return true;
        }
        EwLog.d("JsBridgeDebug checkOnlineProduct "+onlineProduct.toString());
        return isLocalVersionUpToDate(onlineProduct);
    }

    public boolean checkOnlinePub(EwProduct onlineProduct) {
        EwLog.d("JsBridgeDebug checkOnlinePub");
       return checkOnlineProduct(onlineProduct);
    }

    public boolean checkProducts(EwConfigure configure) {
        // A null configure fails, and a configure with no products passes without picking
        // anything.
        if (configure == null) {
            return false;
        }
        if (configure.getProducts() == null || configure.getProducts().isEmpty()) {
            return true;
        }
        // Each product is either picked from its cache folder or has its folder and saved version
        // cleared, so a non-null configure always returns true; getPubProduct must be non-null
        // because its version is passed to tracking.
        for (EwProduct ewProduct : configure.getProducts()) {
            EwFolder ewFolder = configSource.getFolder(ewProduct.getName());
            String moduleName = ewProduct.getName();
            String cachePath = ewFolder.path(moduleName);
            boolean validCache = isCacheValid(moduleName, configure.getPubProduct().getVersion(), ewProduct.getVersion(), cachePath);
            if (validCache) {
                EwConfigManager2.getInstance().pickProduct(cachePath, ewProduct, prefix);
            } else {
                EwUpdateHelper.clearCacheFolder(moduleName, ewFolder, prefix);
                // For any name other than public, clearCacheFolder has already blanked this
                // version, and this writes the same empty value again.
                EwSpStore.clearProductVersion(ewProduct, prefix);
            }
        }
        return true;
    }

    public boolean checkPub(EwConfigure configure) {
        if (configure == null) {
            return false;
        }
        EwProduct pubPro = configure.getPubProduct();
        String folderPath = configSource.getFolderPath(pubPro.getName());
        // The public module's own version fills both tracking fields; unlike checkProducts, an
        // invalid public folder is not cleared here and is only reported by returning false.
        boolean validCache = isCacheValid(pubPro.getName(), pubPro.getVersion(), pubPro.getVersion(), folderPath);
        if (validCache) {
            EwConfigManager2.getInstance().pickProduct(folderPath, pubPro, prefix);
        } else {
            EwLog.i("JsBridgeDebug Public目录异常");
            return false;
        }
        return true;
    }

    public HybridConfigure parseHybridConfigureJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        ApiResponse apiResponse = new ApiResponse(jsonString);
        // Any parse or mapping exception is logged and becomes null, the same result as empty
        // input.
        try {
            apiResponse.prase();
            return (HybridConfigure) apiResponse.getObject(new HybridConfigure());
        } catch (Exception e) {
            EwLog.e(e.getMessage());
            return null;
        }
    }
}
