/*
 * Describes one rectification voucher, a photo or a video. It keeps a local path and a network URL
 * for the media and, for videos, for the first-frame cover. It also holds a duration string and an
 * upload status. RectifyVoucherAdapter reads these fields to choose the preview, preferring local
 * over network, to build the caption and to decide whether the delete icon shows.
 */
package com.dortemex.android.business.shop.rectification.model;

import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;

import java.io.Serializable;

/**
 * 整改凭证实体
 */

public class RectifyVoucherItemModel implements Serializable {

    /**
     * >> 拍照使用的本地介质
     * >> 本地上传照片使用的是全路径字段
     */
    private String localMediaPath;

    /**
     * >> 拍照使用的网络介质
     */
    private String rectifyVoucherUrl;

    /**
     * >> 凭证类型 2-视频 其他-照片
     */
    private int rectifyVoucherType;

    /**
     * >> 拍摄视频使用的时长(单位：秒)
     */
    private String rectifyVoucherVideoDuration;

    /**
     * >> 视频 -- 封面照片--本地
     */
    private String localFirstFramePath;

    /**
     * >> 视频 -- 封面照片--网络
     */
    private String firstFrameUrl;

    /**
     * >> 上传单据的状态 SUCCESS(默认上传成功 包括 网络介质)
     */
    private THUploadStatusType uploadStatusType = THUploadStatusType.SUCCESS;

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public String getLocalFirstFramePath() {
        return localFirstFramePath;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public int getRectifyVoucherType() {
        return rectifyVoucherType;
    }

    public String getRectifyVoucherUrl() {
        return rectifyVoucherUrl;
    }

    /**
     * Seconds as text. The adapter parses it as a double and truncates it to mm:ss, and shows the
     * raw text when parsing fails.
     */
    public String getRectifyVoucherVideoDuration() {
        return rectifyVoucherVideoDuration;
    }

    public THUploadStatusType getUploadStatusType() {
        return uploadStatusType;
    }

    public void setFirstFrameUrl(String firstFrameUrl) {
        this.firstFrameUrl = firstFrameUrl;
    }

    public void setLocalFirstFramePath(String localFirstFramePath) {
        this.localFirstFramePath = localFirstFramePath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public void setRectifyVoucherType(int rectifyVoucherType) {
        this.rectifyVoucherType = rectifyVoucherType;
    }

    public void setRectifyVoucherUrl(String rectifyVoucherUrl) {
        this.rectifyVoucherUrl = rectifyVoucherUrl;
    }

    public void setRectifyVoucherVideoDuration(String rectifyVoucherVideoDuration) {
        this.rectifyVoucherVideoDuration = rectifyVoucherVideoDuration;
    }

    /**
     * Do not pass null here, because RectifyVoucherAdapter switches on this value and a Java
     * switch on a null enum throws NullPointerException.
     */
    public void setUploadStatusType(THUploadStatusType uploadStatusType) {
        this.uploadStatusType = uploadStatusType;
    }
}
