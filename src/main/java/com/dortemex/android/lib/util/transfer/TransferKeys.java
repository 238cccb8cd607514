/*
 * Holds string tag constants in two nested interfaces, whose fields are implicitly public static
 * final.
 */
package com.dortemex.android.lib.util.transfer;

public final class TransferKeys {

    public interface CheckTags {
        String checkCar = "check_car";
        String secondTag = "登陆组件";
        String thirdTag = "主入口";
    }

    public interface ScanTags {
        String secondTag = "注销";
        String vinScan = "vin_scan";
    }

}
