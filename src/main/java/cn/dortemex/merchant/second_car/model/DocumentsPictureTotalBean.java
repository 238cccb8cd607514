/*
 * Wraps all the document photo groups for an order together with one completion flag for the whole
 * set. Unlike DocumentsPictureBean, its getter returns the list exactly as stored, so it can be
 * null.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.List;

public class DocumentsPictureTotalBean {

    private boolean IsCompleted;

    public List<DocumentsPictureBean> getDocumentsPictureItems() {
        return DocumentsPictureItems;
    }

    public void setDocumentsPictureItems(
            List<DocumentsPictureBean> documentsPictureItems) {
        DocumentsPictureItems = documentsPictureItems;
    }

    private List<DocumentsPictureBean> DocumentsPictureItems;

    public boolean isCompleted() {
        return IsCompleted;
    }

    public void setCompleted(boolean completed) {
        IsCompleted = completed;
    }
}
