/*
 * Describes one downloadable package entry from the configuration: identity, version, download
 * URL, hash, images, priority and online-mode fields, all read from a JsonWrapper in
 * parseFromJson. A second group of fields (zip modification time, zip MD5, update flag) is never
 * read from JSON and only changes through its setters, so it carries local state alongside the
 * server data. toString serializes every field with Gson, and newObject returns a fresh empty
 * instance.
 */
package cn.DorteMex.bridge.preload.ew;

import cn.DorteMex.ew.bean.ListItem;

import cn.DorteMex.ew.util.JsonWrapper;

import com.google.gson.Gson;

import java.util.List;

public class EwProduct implements ListItem {

    /**
     * Filled from the JSON key "id", not "name".
     */
    private String name;
    private String version; // 版本号
    private String timestamp;
    private String url; // 下载地址
    private String hash;
    private List<String> images;
    private String minPublicVersion; // 公有件最小版本
    private int priority; // 优先级
    private String ppd;
    private String onlineUrl;
    private String h5Url;
    private int online;

    /**
     * Local-only fields: parseFromJson leaves them at their defaults of 0, the empty string and
     * false until a caller sets them.
     */
    private long zipLastModified = 0; // zip包最后修改时间
    private String zipMd5 = ""; // zip包md5值
    private boolean isUpdate; // 是否需要更新
    /**
     * Starts at 0 and is overwritten with whatever getInt returns for "enable" on each parse.
     */
    private int enable = 0;

    public int getEnable() {
        return enable;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getHash() {
        return hash;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMinPublicVersion() {
        return minPublicVersion;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getPpd() {
        return ppd;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public long getZipLastModified() {
        return zipLastModified;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    @Override
    public void parseFromJson(JsonWrapper json) {
        // Each key is read independently, so the order of these calls carries no dependency. A
        // second parse overwrites every server field but keeps the zip fields and the update flag.
        setName(json.getString("id"));
        setVersion(json.getString("version"));
        setTimestamp(json.getString("timestamp"));
        setUrl(json.getString("url"));
        setHash(json.getString("hash"));
        setImages(json.getList("images"));
        setEnable(json.getInt("enable"));
        setMinPublicVersion(json.getString("minPublicVersion"));
        setPriority(json.getInt("priority"));
        setPpd(json.getString("ppd"));
        setOnlineUrl(json.getString("onlineUrl"));
        setH5Url(json.getString("h5Url"));
        setOnline(json.getInt("online"));
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMinPublicVersion(String minPublicVersion) {
        this.minPublicVersion = minPublicVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setPpd(String ppd) {
        this.ppd = ppd;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The backing field is named isUpdate, so Gson output shows it under "isUpdate".
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipLastModified(long zipLastModified) {
        this.zipLastModified = zipLastModified;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    /**
     * Also serializes the local zip fields, so the output differs in shape from the parsed JSON:
     * for example, "name" appears where the input had "id".
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public EwProduct newObject() {
        return new EwProduct();
    }
}
