/*
 * Holds the web bundle configuration: products keyed by name, local path values, an H5 URL, and
 * zip download URL, MD5 and last-modified values stored in the embedded EwProduct mPub. The H5 URL
 * and local path accessors log their values under the JsBridgeDebug tag, and toString serializes
 * the whole object to JSON with Gson.
 */
package cn.DorteMex.bridge.preload;

import android.util.Log;

import cn.DorteMex.bridge.preload.ew.EwProduct;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class WebViewPlusConfigEntity implements Serializable {
    /**
     * Null until setConfigureMap is called. addProduct writes straight into it, so a map must be
     * set first or addProduct throws NullPointerException.
     */
    private Map<String, EwProduct> configureMap;
    private String localPath;
    private String localPathUrl;
    private String h5Url;
    /**
     * Created eagerly so the zip getters and setters can delegate without a null check.
     */
    private EwProduct mPub = new EwProduct();

    public String getZipDownloadUrl() {
        return mPub.getUrl();
    }

    public String getZipMd5() {
        return mPub.getZipMd5();
    }

    public long getZipLastModified() {
        return mPub.getZipLastModified();
    }

    public WebViewPlusConfigEntity() {
        // h5Url starts as an empty string, while localPath and localPathUrl start as null.
        this.h5Url = "";
    }

    public void setZipDownloadUrl(String zipDownloadUrl) {
        mPub.setUrl(zipDownloadUrl);
    }

    public void setZipMd5(String zipMd5) {
        mPub.setZipMd5(zipMd5);
    }

    public void setZipLastModified(long zipLastModified) {
        mPub.setZipLastModified(zipLastModified);
    }

    public void addProduct(String key, EwProduct product) {
        configureMap.put(key, product);

    }

    public Map<String, EwProduct> getConfigureMap() {

        // Logs the local paths only when a map is set but empty; a null or non-empty map returns
        // without logging.
        if (configureMap != null && configureMap.size() == 0) {
            Log.i("JsBridgeDebug", "getConfigureMap " + localPath);
            Log.i("JsBridgeDebug", "getConfigureMap localPathUrl " + localPathUrl);
        }

        return configureMap;
    }

    public void setConfigureMap(Map<String, EwProduct> configureMap) {
        this.configureMap = configureMap;
    }

    public String getH5Url() {
        Log.i("JsBridgeDebug", "getH5Url " + h5Url);
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        Log.i("JsBridgeDebug", "getH5Url " + h5Url);
        this.h5Url = h5Url;
    }

    public String getLocalPath() {
        Log.i("JsBridgeDebug", "getLocalPath " + localPath);
        return localPath;
    }

    public void setLocalPath(String localPath) {
        Log.i("JsBridgeDebug", "setLocalPath " + localPath);
        this.localPath = localPath;
    }

    public String getLocalPathUrl() {
        Log.i("JsBridgeDebug", "getLocalPathUrl " + localPathUrl);
        return localPathUrl;
    }

    public void setLocalPathUrl(String localPathUrl) {
        Log.i("JsBridgeDebug", "setLocalPathUrl " + localPathUrl);
        this.localPathUrl = localPathUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
