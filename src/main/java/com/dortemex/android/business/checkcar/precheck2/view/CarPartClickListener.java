package com.dortemex.android.business.checkcar.precheck2.view;

import com.dortemex.android.business.checkcar.precheck2.model.CarPartModel;

/**
 * Receives part taps from the diagram view. longClick true means the tap came from the part's
 * delete view, not a long press.
 */
public interface CarPartClickListener {
    /**
     * 点击车辆部件
     * @param key    部件标识
     * @param carPartModel  部件模型，包括部件名、部件id
     * @param longClick  是否点击的是删除按钮
     */
    void clickCarPart(String key, CarPartModel carPartModel, boolean longClick);
}
