/*
 * Forwards config loading and the cache-data check to the EwProductManager it is given, and that
 * manager does the actual work.
 */
package cn.DorteMex.ew.manage;

public class ConfigLoader {
    static final int STATUS_TIMEOUT = 5;
    static final int STATUS_READY = 0;
    static final int STATUS_LOADING = 0;
    static final int STATUS_IDLE = 0;
    static final int STATUS_RETRY_LIMIT = 3;

    int loadStatus = STATUS_IDLE;
    private EwProductManager manager;
    static final String LOG_TAG = "JsBridgeDebug";


    public ConfigLoader(EwProductManager manager) {
        this.manager = manager;
    }


    public void assetConfigWork() {
        // Sets the manager's status; the loadStatus field on this object is left unchanged.
        manager.setStatus(STATUS_READY);
    }

    public boolean checkFolder() {
        // Returns the manager's cache check result unchanged.
        return manager.actCacheDataCheck();
    }

    public void loadAssetConfig() {
        manager.loadAssetConfig();
    }

    public void loadCacheConfig() {
        manager.loadCacheConfig();
    }
}
