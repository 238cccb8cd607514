/*
 * Describes a generic dialog as a title, body text and a list of operations. Each operation
 * carries an operate value, button text and a url. It only holds data: nothing here reads operate
 * or url, so any meaning they have comes from the code that builds or shows the dialog.
 */
package com.dortemex.android.business.welcome.dialog.model;

import java.io.Serializable;
import java.util.List;

public class CommonDialogModel implements Serializable {
    private String text;
    private String title;

    /**
     * Stays null until set, so a consumer must handle a dialog with no operations.
     */
    private List<DialogOperateModel> operateList;

    public List<DialogOperateModel> getOperateList() {
        return operateList;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setOperateList(List<DialogOperateModel> operateList) {
        this.operateList = operateList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This nested type is Serializable so the enclosing model can serialize together with its
     * operateList entries.
     */
    public static class DialogOperateModel implements Serializable{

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
