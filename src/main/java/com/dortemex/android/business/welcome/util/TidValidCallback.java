/*
 * Result listener for VehicleCheckHelper: either a valid or supplemented car model, or a request
 * failure message.
 */
package com.dortemex.android.business.welcome.util;

import com.dortemex.android.business.base.model.CarBrandModel;

public interface TidValidCallback {

    /**
     * 车辆tid有效
     */
    void carTidValid(CarBrandModel carBrandModel);

    /**
     * 调用接口失败
     */
    void failed(String errorMsg);
}
