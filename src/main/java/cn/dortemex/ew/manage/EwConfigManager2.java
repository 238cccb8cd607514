/*
 * Holds two page-configuration entities behind a lazily created shared instance, one rooted under
 * EwUpdateHelper's local root and one under its cache root. The load methods point each entity at
 * a public subdirectory with an index.html entry URL, and give it a fresh, empty product map.
 * pickProduct then fills the cache entity's map, loading the cache entity first when it is absent.
 * Loading again later empties the map that pickProduct filled.
 */
package cn.DorteMex.ew.manage;

import cn.DorteMex.bridge.preload.LocalWebLoader;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.ew.util.EwLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * EW资源配置管理
 */
public class EwConfigManager2 {

    private volatile WebViewPlusConfigEntity assetConfig;
    private volatile WebViewPlusConfigEntity cacheConfig;

    private static EwConfigManager2 instance;

    /**
     * Created on the first call inside a lock on the class; later calls return the same object
     * without locking.
     */
    public static EwConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (EwConfigManager2.class) {
                if (instance == null) {
                    instance = new EwConfigManager2();
                }
            }
        }
        return instance;
    }

    public WebViewPlusConfigEntity getAssetConfig() {
        return assetConfig;
    }

    public WebViewPlusConfigEntity getCacheConfig() {
        return cacheConfig;
    }

    /**
     * 初始化asset配置与缓存配置
     */
    public void init() {
        // Only creates empty entities; paths and product maps are set by the load methods.
        if (assetConfig == null) {
            assetConfig = new WebViewPlusConfigEntity();
        }
        if (cacheConfig == null) {
            cacheConfig = new WebViewPlusConfigEntity();
        }
    }

    public WebViewPlusConfigEntity getCacheConfigEntity() {
        return cacheConfig;
    }

    private String getIndexFileName() {
        return "index.html";
    }

    public void loadAssetConfig() {
        if (assetConfig == null) {
            assetConfig = new WebViewPlusConfigEntity();
        }

        // The root is joined with no separator, so for a root of "/r/" the directory is
        // "/r/public/" and the entry URL is "/r/public/index.html".
        String assetDir = EwUpdateHelper.getLocalRootDir() + "public" + File.separator;


        String localPathUrl = String.format(
                "%s%s", assetDir, getIndexFileName());

        assetConfig.setLocalPath(assetDir);
        assetConfig.setLocalPathUrl(localPathUrl);

        HashMap<String, EwProduct> webPlusConfigMap =
                new HashMap<>();

        // A new empty map replaces any products added earlier.
        assetConfig.setConfigureMap(webPlusConfigMap);
        EwLog.i("JsBridgeDebug" + "loadAssetConfig   dir = " + assetDir);
    }

    public void loadCacheConfig() {
        if (cacheConfig == null) {
            cacheConfig = new WebViewPlusConfigEntity();
        }
        String cacheDir = EwUpdateHelper.getCacheRootDir() + "public" + File.separator;

        String localPathUrl = String.format(
                "%s%s", cacheDir, getIndexFileName());

        cacheConfig.setLocalPath(cacheDir);
        cacheConfig.setLocalPathUrl(localPathUrl);

        HashMap<String, EwProduct> webPlusConfigMap =
                new HashMap<>();
        cacheConfig.setConfigureMap(webPlusConfigMap);

        EwLog.i("JsBridgeDebug" + "loadCacheConfig cacheDir=" + cacheDir);
    }

    /**
     * 添加场景路径配置
     */
    public void pickProduct(String localPath, EwProduct product, String dirName) {

        if (cacheConfig == null) {
            loadCacheConfig();
        }

        Map<String, EwProduct> productMap = cacheConfig.getConfigureMap();

        // The folder's last-modified time is stored under a key built from dirName and the product
        // name, and is also stamped on the product; putting by name replaces an earlier product of
        // the same name.
        long lastTime = LocalWebLoader.getFolderLastModified(new File(localPath));
        EwSpStore.putLong(EwSpStore.getModifiedKey(dirName, product.getName()), lastTime);
        product.setZipLastModified(lastTime);

        productMap.put(product.getName(), product);

        cacheConfig.setConfigureMap(productMap);
    }
}
