/*
 * Serializable holder of an app's version, build number and package name, built through the Lombok
 * builder or the no-argument constructor plus setters.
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
public class AppInfo implements Serializable {
    private String appVersion;
    private String buildNumber;
    private String packageName;
}
