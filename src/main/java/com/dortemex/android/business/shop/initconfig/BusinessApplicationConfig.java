/*
 * Holds the application type as an int. Instances are made through the nested builder, which
 * copies its value into a new config when builder() is called.
 */
package com.dortemex.android.business.shop.initconfig;

public class BusinessApplicationConfig {

    int applicationType;

    public BusinessApplicationConfig(BusinessApplicationConfigBuilder builder) {
        // The value is copied once, so changing the builder afterwards does not affect a config
        // that has already been built.
        this.applicationType = builder.applicationType;
    }

    public int getBusinessApplicationType() {
        return applicationType;
    }


    public static class BusinessApplicationConfigBuilder {
        /**
         * If the setter is never called this stays 0, which equals BusinessApplicationType.LAN_HU.
         */
        int applicationType;

        public BusinessApplicationConfigBuilder() {
        }

        /**
         * Package-private; it seeds a builder from an existing config so that a modified copy can
         * be made.
         */
        BusinessApplicationConfigBuilder(BusinessApplicationConfig config) {
            this.applicationType = config.applicationType;
        }

        public BusinessApplicationConfigBuilder setBusinessApplicationType(int applicationType) {
            this.applicationType = applicationType;

            return this;
        }

        /**
         * Despite its name this is the build step, and each call returns a new config.
         */
        public BusinessApplicationConfig builder() {
            return new BusinessApplicationConfig(this);
        }

    }

}
