// Stand-in for the vendor BLE library (com.zxyb), which the package registry does not serve.
package com.zxyb.zxybbaselib.ble.entity;

/** A BLE writing-board device seen in a scan: name and MAC address. */
public class BleDevice {
    private final String name;
    private final String address;

    public BleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
