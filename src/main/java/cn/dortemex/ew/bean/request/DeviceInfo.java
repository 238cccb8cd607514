package cn.DorteMex.ew.bean.request;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

    /** 设备ID */
    private String deviceId;

    /** 操作系统版本号 */
    private String osVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public static class DeviceInfoBuilder {
        private DeviceInfo deviceInfo;

        public DeviceInfoBuilder() {
            deviceInfo = new DeviceInfo();
        }

        public DeviceInfo build() {
            return deviceInfo;
        }

        public DeviceInfoBuilder setDeviceId(String deviceId) {
            deviceInfo.setDeviceId(deviceId);
            return this;
        }

        public DeviceInfoBuilder setOsVersion(String osVersion) {
            deviceInfo.setOsVersion(osVersion);
            return this;
        }
    }
}
