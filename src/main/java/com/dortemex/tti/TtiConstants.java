/*
 * Shared thresholds, delays, view tag keys and trigger names for TTI analysis.
 */
package com.dortemex.tti;

public class TtiConstants {
    /** 视图面积达到该阈值时，存在视图渲染完成可能 */
    public static final double COMPLETE_RATIO = 0.8;
    /** 检测次数达到该值后，不再继续检测视图面积 */
    public static final int MIN_CHECK_COUNT = 5;
    /**
     * Milliseconds before the first view-area check and between later checks.
     */
    public static final int CHECK_DELAY_MS = 100;
    /** 图片完成加载的比例 */
    public static final double IMAGE_COMPLETE_RATIO = 0.9;
    /**
     * Lists at least this long need only 90% of their images finished; shorter lists need every
     * image finished.
     */
    public static final int MIN_IMAGE_COUNT = 5;
    public static final String EXCLUDE_TAG_KEY = "TTI_EXCLUDE_TAG";
    public static final String AS_WHOLE_TAG_KEY = "TTI_AS_WHOLE_TAG";

    interface CheckKeys {
        String CHECK_AREA = "checkArea";
        String CHECK_IDLE = "checkIdle";
        String CHECK_COUNT = "checkCount";
    }
}
