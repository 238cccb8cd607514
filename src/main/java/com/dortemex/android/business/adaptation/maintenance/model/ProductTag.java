package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品前置标签。随商品一起序列化（Parcelable）。type 为 CHANNEL、QUALITY 等；CHANNEL 标签按
 * styleType（RED、BLUE、GRAY）着色，点击时显示 toastContent 的标题。
 */
public class ProductTag implements Serializable, Parcelable {

    private String type;
    private String styleType;
    private String description;
    private ToastContent toastContent;

    public ProductTag() {
    }

    protected ProductTag(Parcel in) {
        type = in.readString();
        styleType = in.readString();
        description = in.readString();
        String title = in.readString();
        if (title != null) {
            toastContent = new ToastContent();
            toastContent.setTitle(title);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(styleType);
        dest.writeString(description);
        dest.writeString(toastContent != null ? toastContent.getTitle() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductTag> CREATOR = new Creator<ProductTag>() {
        @Override
        public ProductTag createFromParcel(Parcel in) {
            return new ProductTag(in);
        }

        @Override
        public ProductTag[] newArray(int size) {
            return new ProductTag[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ToastContent getToastContent() {
        return toastContent;
    }

    public void setToastContent(ToastContent toastContent) {
        this.toastContent = toastContent;
    }

    /**
     * 点击标签时的提示内容。
     */
    public static class ToastContent implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
