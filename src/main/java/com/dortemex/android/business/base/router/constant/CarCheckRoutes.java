/*
 * Public holder of the car-check confirm path; AllRoutes also exposes it.
 */
package com.dortemex.android.business.base.router.constant;

public interface CarCheckRoutes {
    /**
     * 车检确认页
     */
    String carCheckConfirm = "/carCheck/confirm";
}
