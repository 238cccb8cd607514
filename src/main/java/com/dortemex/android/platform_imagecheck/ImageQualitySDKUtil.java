package com.dortemex.android.platform_imagecheck;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.android.ContextHolder;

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

    /**
     * The general recognition model on a picture file, as ImageQualityChecker runs it: shrunk to a quarter, BGR
     * pixels; a first score of 0.5 or more means the picture is not a plain colour. A picture that cannot be read,
     * or a model without an answer, counts as passed.
     */
    public boolean checkImageQuality(String path) {
        Bitmap origin = ImageUtils.fileToBitmap(path);
        if (origin == null) {
            return true;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(0.25f, 0.25f);
        Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] pixels = new byte[width * height * 3];
        int idx = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pix = bitmap.getPixel(j, i);
                pixels[idx++] = (byte) Color.blue(pix);
                pixels[idx++] = (byte) Color.green(pix);
                pixels[idx++] = (byte) Color.red(pix);
            }
        }
        String[] scores = imageQualityJniRecognition(pixels, height, width, "model7.ncnn.param", "model7.ncnn.bin", 224,
                ContextHolder.getContext().getAssets());
        return scores == null || scores.length < 2 || Double.parseDouble(scores[0]) >= 0.5;
    }
}
