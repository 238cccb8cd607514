package com.dortemex.android.platform_imagecheck;

import android.content.res.AssetManager;

public class ImageQualitySDKUtil {

    private static volatile ImageQualitySDKUtil instance = null;

    private ImageQualitySDKUtil() {
    }

    public native String[] imageQualityJniRecognition(byte[] yuvFrame, int width, int height, String modelDetectPath, String yuvToRgbaParam, int orientation, AssetManager mgr);

    private static void loadNativeLibrary() {
        System.loadLibrary("imagequalitycheck");
    }

    /**
     * The "imagequalitycheck" library is loaded only here, on first creation. The constructor is
     * private, so any instance used for the native call comes from this method.
     */
    public static ImageQualitySDKUtil getInstance() {
        if (instance == null) {
            synchronized (ImageQualitySDKUtil.class) {
                if (instance == null) {
                    instance = new ImageQualitySDKUtil();
                    loadNativeLibrary();
                }
            }
        }
        return instance;
    }
}
