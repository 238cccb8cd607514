/*
 * Maps settings kinds to integer codes: JOB is 0, ROLE is 1.
 */
package com.dortemex.android.business.employee.information.tools;

public enum SettingType {
    JOB(0),
    ROLE(1);

    private int value;

    SettingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup of getValue; any code other than 0 or 1 returns null.
     */
    public static SettingType getType(int type) {
        SettingType result = null;
        if (type == 0) {
            result = JOB;
        } else if (type == 1) {
            result = ROLE;
        }
        return result;
    }
}
