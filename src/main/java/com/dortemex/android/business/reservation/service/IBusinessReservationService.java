/*
 * Declares four navigation calls into reservation screens: adding an arrival booking, picking a
 * car, showing an arrival booking by id, and opening a tire order by id. Only the car picker takes
 * a request code.
 */
package com.dortemex.android.business.reservation.service;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IBusinessReservationService {

    /**
     * 到店添加
     */
    void goCreateArriveShopActivity(Activity activity, Bundle bundle);

    /**
     * 选择车辆
     */
    void goSelectCarViewActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * 到店预约详情
     */
    void goArriveShopInfoActivity(Activity activity, String reserveId);

    /**
     * 轮胎订单详情
     */
    void goTireOrderDetailActivityV2(String orderId);
}
