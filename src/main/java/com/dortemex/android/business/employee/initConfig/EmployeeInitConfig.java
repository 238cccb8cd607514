package com.dortemex.android.business.employee.initConfig;

/**
 * The employee part's settings under the name the screens use: the same single
 * {@link AppConfig} instance, so the channel set there is the one read here.
 */
public final class EmployeeInitConfig {

    private EmployeeInitConfig() {
    }

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
