/*
 * Groups a part's images under a title and subtitle, together with the part code and the marker
 * models for those images.
 */
package com.dortemex.android.business.checkcar.wash.model;

import com.dortemex.android.business.checkcar.precheck.model.PreCheckImageMarkerModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;

import java.util.List;

/**
 * 图片类
 */
public class CarWashImageGroupModel {
    /**
     * 组名称
     */
    private String title;
    /**
     * 组别名称
     */
    private String subtitle;
    /**
     * 部件code
     */
    private String code;
    /**
     * 图片及角标
     */
    List<PreCheckImageMarkerModel> markers;

    /**
     * imgs uses the same image model that saveSingleCheck serialises into its images array.
     */
    List<PreCheckItemModel.ImgModel> imgs;

}
