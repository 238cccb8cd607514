/*
 * Serializable error label made of a title and a document URL string. The adapter shown here only
 * displays the title.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class GoodsInspectionErrorLabelModel implements Serializable {
    private String docUrl;
    private String title;

    public String getDocUrl() {
        return docUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
