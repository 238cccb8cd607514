/*
 * Abstract location source; implementations report the result through the LocationCallback passed
 * to getLocation.
 */
package com.android.tuhukefu.listener;

import com.android.tuhukefu.callback.LocationCallback;

public abstract class LocationProvider {

    /**
     * 接收位置获取结果
     *
     * @param locationCallback 位置结果
     */
    public abstract void getLocation(LocationCallback locationCallback);
}
