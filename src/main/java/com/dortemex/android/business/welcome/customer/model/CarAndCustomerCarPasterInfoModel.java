/*
 * Plain serializable holder for one car sticker record: sticker image URLs, sample images, a
 * message, an id and two permission flags. It has only getters and setters and does no checks.
 * Being Serializable lets a record travel in a Bundle or Intent extra. The lists are stored and
 * returned by reference, so changes made to a returned list show in the model.
 */
package com.dortemex.android.business.welcome.customer.model;

import java.io.Serializable;
import java.util.List;

public class CarAndCustomerCarPasterInfoModel implements Serializable {

    private String message;

    /**
     * 车贴图
     */
    private List<String> carPasterImgUrls;

    /**
     * 样图
     */
    private List<String> sampleImages;

    /**
     * 是否可操作
     */
    private boolean operable;

    /**
     * 是否可删除
     */
    private boolean canDelete;

    /**
     * Defaults to 0 when never set or when absent from the data the model was filled from.
     */
    private int id;


    public List<String> getCarPasterImgUrls() {
        return carPasterImgUrls;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getSampleImages() {
        return sampleImages;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isOperable() {
        return operable;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCarPasterImgUrls(List<String> carPasterImgUrls) {
        this.carPasterImgUrls = carPasterImgUrls;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperable(boolean operable) {
        this.operable = operable;
    }

    public void setSampleImages(List<String> sampleImages) {
        this.sampleImages = sampleImages;
    }
}
