/*
 * Describes one home-page banner: its name, a link to open, whether to show it, a shop id and a
 * shop name. A nested ExtendInfo holds a description and a task-finished flag. All values are set
 * and read through plain accessors with no checks.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class NewStoreIntegratedBannerModel implements Serializable {
    /**
     * bannerName : 新门店专项考核 0/1
     * extendInfo : {"desc":"按时完成签字+开单引导任务，可提升门店每日收益","taskFinished":true}
     * needShow : true
     */

    private String bannerName;
    private ExtendInfo extendInfo;
    private String jumpLink;
    /**
     * Defaults to false, so isNeedShow returns false unless this flag is set.
     */
    private boolean needShow;
    /**
     * Defaults to 0 when unset.
     */
    private int shopId;
    private String shopName;

    public String getBannerName() {
        return bannerName;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Static, so it needs no enclosing banner instance and can be created directly.
     */
    public static class ExtendInfo {
        /**
         * desc : 按时完成签字+开单引导任务，可提升门店每日收益
         * taskFinished : true
         */

        private String desc;
        /**
         * False until set.
         */
        private boolean taskFinished;

        public String getDesc() {
            return desc;
        }

        public boolean isTaskFinished() {
            return taskFinished;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTaskFinished(boolean taskFinished) {
            this.taskFinished = taskFinished;
        }
    }
}
