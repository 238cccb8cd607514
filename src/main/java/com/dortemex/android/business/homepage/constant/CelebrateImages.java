/*
 * Holds the remote image address used as the background of the new-store congratulation dialog.
 */
package com.dortemex.android.business.homepage.constant;

public class CelebrateImages {

    /**
     * 恭贺弹窗-背景图
     */
    public static final String CELEBRATE_BG_IMAGE_URL = "https://img3.cdn.example/8K-g-OZy4aSw1nb8xzEGzw/newStoreCelebratesBg.png";
}
