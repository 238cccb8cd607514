/*
 * Holds one static, process-wide map of OcrInterceptConfig lists, keyed first by photo-type string
 * and then by page-hash string.
 */
package com.dortemex.android.business.web.photo;

import com.dortemex.android.business.web.photo.model.OcrInterceptConfig;

import java.util.HashMap;
import java.util.List;

/**
 * @Description：ocr智能识别配置缓存
 *
 */
public class OcrInterceptConfigCache {
    public static HashMap<String,HashMap<String, List<OcrInterceptConfig>>> configCache = new HashMap<>();
}
