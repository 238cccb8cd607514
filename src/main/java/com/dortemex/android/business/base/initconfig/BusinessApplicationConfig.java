/*
 * Carries the app's business type as an int. It is built by calling
 * Builder.setBusinessApplicationType and then Builder.builder(), which copies the value into a new
 * config. The package-private Builder(config) constructor copies an existing config back into a
 * builder. If the setter is never called, the type stays 0, the same value as
 * BusinessApplicationType.LAN_HU.
 */
package com.dortemex.android.business.base.initconfig;

/**
 * 业务代码的配置文件类
 */
public class BusinessApplicationConfig {

    // 业务代码的业务类型
    int businessApplicationType;

    public BusinessApplicationConfig(Builder builder) {
        businessApplicationType = builder.businessApplicationType;
    }

    public int getBusinessApplicationType() {
        return businessApplicationType;
    }

    public static class Builder {
        int businessApplicationType;

        public Builder() {
        }

        /**
         * The annotation is source-retained, so only tooling checks it; at runtime any int is
         * accepted and stored as is.
         */
        public Builder setBusinessApplicationType(@BusinessApplicationType int businessApplicationType) {
            this.businessApplicationType = businessApplicationType;
            return this;
        }

        public BusinessApplicationConfig builder() {
            return new BusinessApplicationConfig(this);
        }

        Builder(BusinessApplicationConfig config) {
            businessApplicationType = config.businessApplicationType;
        }
    }
}
