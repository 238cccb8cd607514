/*
 * Serializable cancellation record with a time string, a title and a list of image strings, read
 * and written through plain getters and setters. Each field stays null until its setter runs.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;
import java.util.List;

public class OrderCancelReasonResponse  implements Serializable {

    private String cancelTime;
    private String title;
    private List<String> images;

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
