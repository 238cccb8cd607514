/*
 * Holds WebView preload settings: a map of EwProduct entries, asset and local path values, the H5
 * URL, download URLs, and the size and MD5 of a zip package. It is a plain Serializable bean with
 * getters and setters, and toString renders it as JSON through Gson, so the output uses the field
 * names.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.preload;

import cn.DorteMex.SafeWebViewBridge.jsbridge.preload.ew.EwProduct;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * WebView预加载配置
 */

public class WebViewPlusConfigEntity implements Serializable {

    /**
     * Null until setConfigureMap is called.
     */
    private Map<String, EwProduct> configureMap;

    private String assetsFileName;
    private String localPathUrl;
    /**
     * Starts as an empty string, unlike the other URLs, so getH5Url returns non-null until null is
     * set.
     */
    private String h5Url = "";
    private String defaultDownloadUrl;
    // 当前zip包对应的下载地址
    private String zipDownloadUrl;
    private String localPath;
    // zip包的长度、md5
    private long zipSize = 0;
    /**
     * Starts as an empty string, so getZipMd5 returns non-null until null is set.
     */
    private String zipMd5 = "";


    @Override
    public String toString() {
        // Gson's default settings leave out null fields, so unset strings and an unset map do not
        // appear in this output.
        return new Gson().toJson(this);
    }


    public Map<String, EwProduct> getConfigureMap() {
        return configureMap;
    }

    public void setConfigureMap(Map<String, EwProduct> configureMap) {
        this.configureMap = configureMap;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public long getZipSize() {
        return zipSize;
    }

    public void setZipSize(long zipSize) {
        this.zipSize = zipSize;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public String getZipDownloadUrl() {
        return zipDownloadUrl;
    }

    public String getLocalPathUrl() {
        return localPathUrl;
    }

    public void setLocalPathUrl(String localPathUrl) {
        this.localPathUrl = localPathUrl;
    }

    public void setZipDownloadUrl(String zipDownloadUrl) {
        this.zipDownloadUrl = zipDownloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAssetsFileName() {
        return assetsFileName;
    }

    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public String getDefaultDownloadUrl() {
        return defaultDownloadUrl;
    }

    public void setDefaultDownloadUrl(String defaultDownloadUrl) {
        this.defaultDownloadUrl = defaultDownloadUrl;
    }
}
