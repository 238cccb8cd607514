/*
 * Text and route for a dialog shown while creating an arrival order. It implements Parcelable so
 * it can be passed in a Bundle or Intent. writeToParcel and the Parcel constructor move the five
 * strings in one fixed order.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * @desc : 创建到店单会话框信息
 */

public class CreateArriveDialogModel implements Parcelable {
    private String title;//标题
    private String content;// 内容
    private String certainButton;//确定按钮文案
    private String cancelButton;//取消按钮文案
    /**
     * The route is only stored. Nothing in this class navigates.
     */
    private String router;// 跳转路由

    public String getCancelButton() {
        return cancelButton;
    }

    public String getCertainButton() {
        return certainButton;
    }

    public String getContent() {
        return content;
    }

    public String getRouter() {
        return router;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setCertainButton(String certainButton) {
        this.certainButton = certainButton;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.certainButton);
        dest.writeString(this.cancelButton);
        dest.writeString(this.router);
    }

    public CreateArriveDialogModel() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    protected CreateArriveDialogModel(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.certainButton = in.readString();
        this.cancelButton = in.readString();
        this.router = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<CreateArriveDialogModel> CREATOR = new Creator<CreateArriveDialogModel>() {
        @Override
        public CreateArriveDialogModel createFromParcel(Parcel source) {
            return new CreateArriveDialogModel(source);
        }

        @Override
        public CreateArriveDialogModel[] newArray(int size) {
            return new CreateArriveDialogModel[size];
        }
    };
}
