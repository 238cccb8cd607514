/*
 * Serializable record of device, locale and network attributes, filled through the Lombok builder
 * or setters; the private all-argument constructor is reachable only from the builder.
 */
package com.dortemex.rn.otter;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class DeviceInfo implements Serializable {
    private String timezone;
    private String language;
    private String carrier;
    private String networkType;
    /**
     * Primitive ints, so an unset dimension reads 0, not null.
     */
    private int screenHeight;
    private int screenWidth;
    private String manufacturer;
    private String deviceModel;
    private String abi;
    private String osVersion;
    private String osType;
    private String deviceId;
}
