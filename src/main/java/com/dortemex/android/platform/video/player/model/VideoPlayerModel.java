/*
 * Holds one video's playback address and a definition label, and lets the pair travel between
 * Android components as a Parcelable. writeToParcel writes url and then definition, and the Parcel
 * constructor reads them back in that same order.
 */
package com.dortemex.android.platform.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * Description:输入视频信息
 * </p>
 */

public class VideoPlayerModel  implements Parcelable {

    /**
     * Starts as an empty string for objects built with the no-argument constructor, but the Parcel
     * constructor overwrites it with whatever readString returns.
     */
    private String definition = ""; // 视频清晰程度
    private String url; // 视频播放地址


    public VideoPlayerModel(){

    }

    public String getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.definition);
    }

    /**
     * The reads must match the write order in writeToParcel, url first; swapping either side would
     * put the address into definition and the label into url.
     */
    protected VideoPlayerModel(Parcel in) {
        this.url = in.readString();
        this.definition = in.readString();
    }

    public static final Creator<VideoPlayerModel> CREATOR = new Creator<VideoPlayerModel>() {
        @Override
        public VideoPlayerModel createFromParcel(Parcel source) {
            return new VideoPlayerModel(source);
        }

        @Override
        public VideoPlayerModel[] newArray(int size) {
            return new VideoPlayerModel[size];
        }
    };
}
