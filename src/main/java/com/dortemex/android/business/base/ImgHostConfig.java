package com.dortemex.android.business.base;

/**
 * Older name of {@link UrlConfig} for the image host (car brand logos live under /Images/Logo/).
 */
public class ImgHostConfig extends UrlConfig {

    private ImgHostConfig() {
    }
}
