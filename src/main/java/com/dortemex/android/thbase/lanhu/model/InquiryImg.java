/*
 * Serializable Img subtype for inquiry images; the three-argument constructor lets Img store the
 * picture and thumbnail URLs, then also sets a video URL.
 */
package com.dortemex.android.thbase.lanhu.model;

import java.io.Serializable;

public class InquiryImg extends Img implements Serializable {
    public InquiryImg() {
        super();
    }

    public InquiryImg(String picUrl, String thumbUrl) {
        super(picUrl, thumbUrl);
    }

    public InquiryImg(String picUrl, String videoUrl, String thumbUrl) {
        super(picUrl, thumbUrl);
        this.setVideoUrl(videoUrl);
    }
}
