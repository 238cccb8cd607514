package cn.zenbedex.oem.wifiinfo;

import android.net.wifi.WifiInfo;

import cn.zenbedex.oem.wifiinfo.mac2.WifiMacHelper;

public class WifiInfoReader {
    private static String readWifiInfoField(WifiInfo info, String name, boolean returnEmptyOnException) {
        return WifiMacHelper.readWifiInfoField(info, name, returnEmptyOnException);
    }
}
