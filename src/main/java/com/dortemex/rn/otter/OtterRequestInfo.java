/*
 * Request payload nesting the location, device, app and package holders alongside user, app and
 * routing strings, each type Serializable.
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
public class OtterRequestInfo implements Serializable {
    /**
     * A nested holder the builder never sets stays null.
     */
    private LocationInfo location;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;
    private PkgInfo pkgInfo;
    private String userId;
    private String appId;
    private String env;
    private String swimlane;
    private String namespace;
}
