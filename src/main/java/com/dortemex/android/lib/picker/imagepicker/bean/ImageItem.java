package com.dortemex.android.lib.picker.imagepicker.bean;

import java.io.Serializable;

/**
 * 图片选择器返回的一张图片（结果 Intent 的 "extra_result_items" 里是它的列表）
 */
public class ImageItem implements Serializable {

    /**
     * 图片文件的本地路径
     */
    public String path;
}
