// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve: a plain data holder of the chat backend's replies,
// filled by JSON parsing (fastjson) or by the SDK's own code.
package com.android.tuhukefu.bean;

import java.io.Serializable;

public class HostAppExtBean implements Serializable {

    private String city;
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
