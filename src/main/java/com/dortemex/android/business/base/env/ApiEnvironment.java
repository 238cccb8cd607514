package com.dortemex.android.business.base.env;

/**
 * 接口环境。The code is what {@code AppConfig.apiEnvironmentCode} holds: 30 WORK, 50 UT, 49 TUHUTEST,
 * 100 PRODUCTION.
 */
public enum ApiEnvironment {
    Environment_WORK(30, "WORK"),
    Environment_UT(50, "UT"),
    Environment_TUHUTEST(49, "TUHUTEST"),
    Environment_PRODUCTION(100, "PRODUCTION");

    private final int code;
    private final String name;

    ApiEnvironment(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
