/*
 * Contract for a cache manager that is set up with a cache directory and key, downloads product
 * updates, checks cached data and preloads, and loads config from assets or from cache.
 */
package cn.DorteMex.ew.manage;

import cn.DorteMex.bridge.preload.PreLoadMonitor;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwProduct;

public interface EwCacheManager {

	 void init(String cacheDir, String sp_key);

     void actDownloadUpdateFile(EwProduct product, DownloadCallback2 ewDownloadCallback);

     boolean actCacheDataCheck();

     void actPreloadCheck(String url, PreLoadMonitor monitor, WebViewPlusConfigEntity config);

    void actOnlineUpdateCheck(HybridConfigure configure);

     void loadAssetConfig();

     void loadCacheConfig();

}
