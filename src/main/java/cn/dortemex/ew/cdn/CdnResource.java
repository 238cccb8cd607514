/*
 * Serializable list item holding one download URL, which can be filled from JSON, checked for an
 * http or https scheme, and split to get its file name.
 */
package cn.DorteMex.ew.cdn;

import cn.DorteMex.ew.bean.ListItem;
import cn.DorteMex.ew.util.JsonWrapper;

import java.io.Serializable;

/**
 * CDN下载的资源
 */
public class CdnResource implements Serializable, ListItem {
    /**
     * 资源的下载URL
     */
    private String url;

    /**
     * 实例化CDNResource
     */
    public CdnResource() {
    }

    /**
     * 通过资源的URL实例化CDNResource
     *
     * @param url 资源的URL
     */
    public CdnResource(String url) {
        this.url = url;
    }

    /**
     * @return URL 中的文件名称，如果URL无效则返回null
     */
    public String getFileName() {
        if (url == null || url.isEmpty()) {
            return null;
        }
        int index = url.lastIndexOf('/');
        if (index >= 0 && index < (url.length() - 1)) {
            return url.substring(index + 1);
        } else {
            return null;
        }
    }

    /**
     * @return 文件的下载URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 判断本对象是否合法
     *
     * @return true 合法，false 不合法
     */
    public boolean isValid() {
        return (url != null && !url.isEmpty()
                && (url.startsWith("https://") || url.startsWith("http://")));
    }

    @Override
    public CdnResource newObject() {
        return new CdnResource();
    }

    /**
     * Reads only the "url" key into this object.
     */
    @Override
    public void parseFromJson(JsonWrapper json) {
        setUrl(json.getString("url"));
    }

    /**
     * 设置文件的下载URL
     *
     * @param url 文件的下载URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "CdnResource{" +
                "url='" + url + '\'' +
                '}';
    }
}
