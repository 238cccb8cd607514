/*
 * Content for a popup: a title, an untyped name, lines of text and a list of operation items, each
 * item carrying an operate string, a text and a url. Values are stored and returned exactly as
 * set, with no parsing or validation.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.util.List;

public class PopupContentModel {
    private String title;
    /**
     * Declared as Object, so it can hold any value and readers must check its runtime type before
     * casting.
     */
    private Object name;
    private List<String> text;
    private List<OperateItem> operateList;

    public Object getName() {
        return name;
    }

    public List<OperateItem> getOperateList() {
        return operateList;
    }

    public List<String> getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setOperateList(List<OperateItem> operateList) {
        this.operateList = operateList;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class OperateItem {
        private String operate;
        private String text;
        private String url;

        public String getOperate() {
            return operate;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
