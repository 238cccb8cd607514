/*
 * Image entry for the ImageItem picker that holds both a local url and a network netUrl, plus a
 * flag saying which one applies. The flag picks the address shown by getShowImageUrl and the field
 * used by equals and hashCode; type, tag and position are set through the constructors and record
 * the slot the image belongs to.
 */
package cn.dortemex.merchant.employee.model;

import android.text.TextUtils;

import com.dortemex.android.platform.tool.image.ImageItem;

import java.io.Serializable;

public class QualityImg implements ImageItem, Serializable{
    
    private String url;
    private boolean isNetUrl;
    private String type;
    private String domain;
    private String path;
    private long createTime;
    /**
     * Starts as an empty string, not null, so it can be read before setImgName is called.
     */
    private String imgName = "";
    private int position;//图片的位置

    private String netUrl;
    private String key;


    /**
     * Upload result flag; false until setIsUploadSuceess(true) is called.
     */
    private boolean isUploadSuceess;//是否上传成功


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getNetUrl() {
        return netUrl;
    }

    /**
     * This overload stores the network address, while the boolean overload below sets the isNetUrl
     * flag; both implement ImageItem.
     */
    @Override
    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isUploadSuceess() {
        return isUploadSuceess;
    }

    public void setIsUploadSuceess(boolean uploadSuceess) {
        isUploadSuceess = uploadSuceess;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isNetUrl() {
        return isNetUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setNetUrl(boolean netUrl) {
        isNetUrl = netUrl;
    }

    @Override
    public String getShowImageUrl() {
        // netUrl is used only when url is empty and the flag is set, e.g. url "" with the flag on
        // shows netUrl, while a non-empty url is always shown.
        return TextUtils.isEmpty(this.url) && isNetUrl ? netUrl : url;
    }
    /**
     * Every constructor except the no-argument one requires type and tag; position stays 0 unless
     * given.
     */
    public QualityImg(String type, int tag){
        this.type = type;
        this.tag = tag;
    }
    public QualityImg(String type, int tag, int position){
        this.type = type;
        this.tag = tag;
        this.position = position;
    }
    public QualityImg(String type, int tag, String url, int position){
        this.type = type;
        this.url = url;
        this.tag = tag;
        this.position = position;
    }
    public QualityImg(){}

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Title and display name are always empty strings.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    /**
     * Assigned by every constructor that takes a tag.
     */
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Uses this object's flag to compare either netUrl or url; the other object's flag is not
     * consulted.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof QualityImg) {
            try {
                if (isNetUrl()) {
                    return getNetUrl().equals(((QualityImg) obj).getNetUrl());
                } else {
                    return getUrl().equals(((QualityImg) obj).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return super.equals(obj);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, and uses the identity hash when that field
        // is null, matching the equals fallback.
        String value = isNetUrl() ? getNetUrl() : getUrl();
        return value != null ? value.hashCode() : super.hashCode();
    }
}
