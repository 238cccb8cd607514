/*
 * Carries one int permission code for Java serialization; an instance whose code was never set
 * reports 0, Java's int default.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

public class WelcomeCheckPermissionModel implements Serializable {

    private int permissionCode;

    public int getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(int permissionCode) {
        this.permissionCode = permissionCode;
    }
}
