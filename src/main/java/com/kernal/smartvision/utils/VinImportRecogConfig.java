package com.kernal.smartvision.utils;

/**
 * 导入图片 VIN 识别策略开关。
 */
public final class VinImportRecogConfig {

    private VinImportRecogConfig() {
    }

    /** 相册导入时是否跳过 VIN 识别。 */
    public static boolean SKIP_VIN_REC_FOR_ALBUM = true;

    /** 相册导入超大图时是否跳过 VIN 识别。 */
    public static boolean SKIP_VIN_REC_FOR_ALBUM_LARGE_PIC = true;

    /**
     * 超大图阈值（宽、高）。
     */
    public static final int LARGE_IMAGE_SKIP_WIDTH = 1280;
    /**
     * These constants are inlined into callers at compile time.
     */
    public static final int LARGE_IMAGE_SKIP_HEIGHT = 960;

    /**
     * 相机拍摄：是否允许谷歌 VIN 识别。
     */
    public static boolean ENABLE_GOOGLE_VIN_FOR_CAMERA = true;

    /** 相册导入：是否允许谷歌 VIN 识别。 */
    public static boolean ENABLE_GOOGLE_VIN_FOR_ALBUM = true;
}
