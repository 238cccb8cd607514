/*
 * Holds the display data for one car part on a pre-check screen. That data is a part key and name,
 * two drawable resource ids for the part's normal and error looks, the view ids (annotated @IdRes)
 * for the part's marker, anomaly backgrounds, anomaly tag and tag delete control, and the
 * PreCheckItemModel taken from the API result. The nine-argument constructor fills the key, name
 * and layout data, while the image index and item model are set afterwards through their setters.
 * It implements Serializable and has no logic beyond plain accessors, with no validation of any
 * value.
 */
package com.dortemex.android.business.checkcar.precheck2.model;

import androidx.annotation.IdRes;

import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;

import java.io.Serializable;

public class CarPartModel implements Serializable {
    /*
     * 图片索引值
     * */
    private int oldVersionIndex;
    /*
     * 部件key
     * */
    private String carPartKey;
    /*
     * 部件名称
     * */
    private String partName;
    /**
     * Drawable resource ids for the normal and error appearance; unlike the view ids below they
     * carry no resource annotation, and both are 0 until set.
     */
    private int resNormalDrawable;
    private int resErrorDrawable;
    @IdRes
    // 切图标记
    private int specPartId;
    // 切图异常底色
    @IdRes
    private int specPartFlAnomalyId;

    @IdRes
    private int specPartLlAnomalyId;
    // 切图异常标记
    @IdRes
    private int specPartTvAnomalyTagId;
    // 切图异常标记删除键
    @IdRes
    private int specPartTvAnomalyDeleteId;
    /*****
     * value in api return result
     ******/
    private PreCheckItemModel itemModel;
    /**
     * Leaves every field at its default: null for the strings and the item model, 0 for all ints.
     */
    public CarPartModel() {
    }
    public String getCarPartKey() {
        return carPartKey;
    }
    /**
     * Null unless setItemModel has been called, because neither constructor sets it.
     */
    public PreCheckItemModel getItemModel() {
        return itemModel;
    }
    public int getOldVersionIndex() {
        return oldVersionIndex;
    }
    public String getPartName() {
        return partName;
    }
    public int getResErrorDrawable() {
        return resErrorDrawable;
    }
    public int getResNormalDrawable() {
        return resNormalDrawable;
    }
    public int getSpecPartFlAnomalyId() {
        return specPartFlAnomalyId;
    }
    public int getSpecPartId() {
        return specPartId;
    }
    public int getSpecPartLlAnomalyId() {
        return specPartLlAnomalyId;
    }
    public int getSpecPartTvAnomalyDeleteId() {
        return specPartTvAnomalyDeleteId;
    }
    public int getSpecPartTvAnomalyTagId() {
        return specPartTvAnomalyTagId;
    }
    public void setCarPartKey(String carPartKey) {
        this.carPartKey = carPartKey;
    }
    public void setItemModel(PreCheckItemModel itemModel) {
        this.itemModel = itemModel;
    }
    public void setOldVersionIndex(int oldVersionIndex) {
        this.oldVersionIndex = oldVersionIndex;
    }
    public void setPartName(String partName) {
        this.partName = partName;
    }
    public void setResErrorDrawable(int resErrorDrawable) {
        this.resErrorDrawable = resErrorDrawable;
    }
    public void setResNormalDrawable(int resNormalDrawable) {
        this.resNormalDrawable = resNormalDrawable;
    }
    public void setSpecPartFlAnomalyId(int specPartFlAnomalyId) {
        this.specPartFlAnomalyId = specPartFlAnomalyId;
    }
    public void setSpecPartId(@IdRes int specPartId) {
        this.specPartId = specPartId;
    }
    public void setSpecPartLlAnomalyId(@IdRes int specPartLlAnomalyId) {
        this.specPartLlAnomalyId = specPartLlAnomalyId;
    }
    public void setSpecPartTvAnomalyDeleteId(@IdRes int specPartTvAnomalyDeleteId) {
        this.specPartTvAnomalyDeleteId = specPartTvAnomalyDeleteId;
    }
    public void setSpecPartTvAnomalyTagId(@IdRes int specPartTvAnomalyTagId) {
        this.specPartTvAnomalyTagId = specPartTvAnomalyTagId;
    }
    /**
     * Sets everything except oldVersionIndex and itemModel, which stay 0 and null until
     * setOldVersionIndex and setItemModel are called.
     */
    public CarPartModel(String carPartKey, String partName, int resNormalDrawable,
                        int resErrorDrawable, @IdRes int specPartId, @IdRes int specPartFlAnomalyId,
                        @IdRes int specPartLlAnomalyId, @IdRes int specPartTvAnomalyTagId,
                        @IdRes int specPartTvAnomalyDeleteId) {
        this.carPartKey = carPartKey;
        this.partName = partName;
        this.resNormalDrawable = resNormalDrawable;
        this.resErrorDrawable = resErrorDrawable;
        this.specPartId = specPartId;
        this.specPartFlAnomalyId = specPartFlAnomalyId;
        this.specPartLlAnomalyId = specPartLlAnomalyId;
        this.specPartTvAnomalyTagId = specPartTvAnomalyTagId;
        this.specPartTvAnomalyDeleteId = specPartTvAnomalyDeleteId;
    }
}
