/*
 * Singleton that manages configuration and cache directories. It deletes cached folder files
 * through LocalWebLoader, clears stored version entries through EwSpStore, and reads the bundled
 * or cached configuration JSON. The combined clear method deletes a folder first and then clears
 * the stored configuration.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.LocalWebLoader;
import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.bridge.preload.ew.EwFolder;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.util.AssetsUtil;
import cn.DorteMex.ew.util.EwLog;

/**
 * 配置文件及缓存目录的管理
 */
public class EwConfigManager {

    private static EwConfigManager instance;

    private EwConfigManager() {
    }

    /**
     * Returns the existing instance without locking; otherwise it re-checks inside the lock, so
     * two threads that both saw null create only one instance.
     */
    public static EwConfigManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (EwConfigManager.class) {
            if (instance == null) {
                instance = new EwConfigManager();
            }
        }

        return instance;
    }

    /**
     * 只清理配置文件，不清理folder目录.
     */
    public void clearCacheConfigure(EwConfigure configure, String folder) {
        EwSpStore.clearProductVersions(configure, folder);
    }

    /**
     * 清理指定目录下的缓存文件
     *
     * @param folder        目录名，为 "public" 时清理根目录
     * @param clearConfigId 要清理配置的id
     * @return folder 为 "public" 时返回 true，否则返回 false
     */
    public boolean clearCacheFolder(String folder, EwFolder ewFolder, String clearConfigId) {
        EwLog.info("EWSDK" + "  clearCacheFolder " + folder);
        // For "public", the whole root is emptied but no stored version entry is reset. Any other
        // name empties only that subfolder and blanks its version key, built from clearConfigId
        // and the folder name.
        if (TextUtils.equals(folder, "public")) {
            LocalWebLoader.clearFiles(ewFolder.root());
            return true;
        } else {
            // 清空该目录下的所有文件
            LocalWebLoader.clearFiles(ewFolder.path(folder));
            // 清理 sp 存储的文件版本信息
            EwSpStore.putString(EwSpStore.getSpKeyVersion(clearConfigId, folder), "");
            return false;
        }
    }

    /**
     * Deletes the folder's files before clearing the stored configuration versions; the return
     * value of clearCacheFolder is ignored.
     */
    public void clearCacheConfigureAndFolder(String configId, EwConfigure saveConfigure, String folderName, EwFolder ewFolder) {
        // 清理 folder
        clearCacheFolder(folderName, ewFolder, configId);

        clearCacheConfigure(saveConfigure, configId);
    }

    /**
     * SDK 包内配置文件
     */
    public String getAssetConfigJson() {
        // Requires EwSdk to have a context, since the assets are read through it.
        return AssetsUtil.getFromAssets("ew.json", EwSdk.getInstance().getContext().getAssets());
    }

    /**
     * 读取 sp 中缓存的配置
     */
    public String getCacheConfigJson() {
        // Returns whatever string EwSpStore holds under the "ewcash" key.
        return EwSpStore.getString("ewcash");
    }
}
