/*
 * Serializable bean for one check sub-item. It holds the sub-item's own id, the id of the main
 * item it belongs to, a code and prefix, and two flags for whether a photo is required and whether
 * it is selected.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import java.io.Serializable;

public class CheckSubItem implements Serializable {
    /**
     * Fields are package-private, so code in the same package can read or write them directly
     * without going through the accessors.
     */
    String code;

    int checkItemMainId;

    int pkId;               // 體检子项Id

    String prefix;

    boolean needPhoto;       // 是否需要拍照

    boolean chosen;          // 是否选中
    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean getNeedPhoto() {
        return needPhoto;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public boolean getChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
