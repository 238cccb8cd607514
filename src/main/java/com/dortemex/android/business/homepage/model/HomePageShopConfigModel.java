/*
 * Describes one shop configuration entry: a key with a string value, a title and a message, and
 * extra data held both as a parsed ExtDataModel and as a raw JSON string. getBooleanValue turns
 * the string value into a flag. The nested ExtDataModel carries a check stage, a text, a count of
 * unfinished items and a URL.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageShopConfigModel {
    private String key;
    private String value;

    private ExtDataModel extData;
    private String extDataJson;
    private String title;
    private String msg;

    /**
     * Returns true only for "1" or, ignoring case, "true". "0", "false", null, empty or any other
     * text gives false, so "TRUE" gives true while "2" and "yes" give false.
     */
    public boolean getBooleanValue() {
        return !"0".equals(value) && !"false".equalsIgnoreCase(value) && ("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    public ExtDataModel getExtData() {
        return extData;
    }

    public String getExtDataJson() {
        return extDataJson;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setExtData(ExtDataModel extData) {
        this.extData = extData;
    }

    public void setExtDataJson(String extDataJson) {
        this.extDataJson = extDataJson;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * ExtDataModel is an inner, non-static class, so each instance is tied to an enclosing
     * HomePageShopConfigModel instance.
     */
    public class ExtDataModel implements Serializable {

        /**
         * Defaults to 0 when unset, which is none of the three listed stages.
         */
        private int checkStage;//检车阶段  1检前 2检中 3检后
        /**
         * A门店开通了三检服务，为保证汽车在门店保养维修的安全，现要求您上传进店检车照片
         */
        private String standardContent;
        /**
         * This is a boxed Integer, so it stays null when absent, unlike checkStage, which falls
         * back to 0. Unboxing a null here throws NullPointerException.
         */
        private Integer undoneNum;//未完成数量
        private String url;

        public ExtDataModel() {
        }

        public int getCheckStage() {
            return checkStage;
        }

        public String getStandardContent() {
            return standardContent;
        }

        public Integer getUndoneNum() {
            return undoneNum;
        }

        public String getUrl() {
            return url;
        }

        public void setCheckStage(int checkStage) {
            this.checkStage = checkStage;
        }

        public void setStandardContent(String standardContent) {
            this.standardContent = standardContent;
        }

        public void setUndoneNum(Integer undoneNum) {
            this.undoneNum = undoneNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
