/*
 * Carries the chosen business application type: a Builder collects it and builder() copies it into
 * a new config, which is read back through getBusinessApplicationType. A Builder that was never
 * given a type yields 0, which equals LAN_HU.
 */
package com.dortemex.android.business.homepage.initconfig;

public class BusinessApplicationConfig {


    @BusinessApplicationType
    int  applicationType;

    public static class Builder{


        @BusinessApplicationType
        int  applicationType;


        public Builder() {
        }

        /**
         * Package-private; seeds a Builder from an existing config.
         */
        Builder(BusinessApplicationConfig config) {
            this.applicationType = config.applicationType;
        }

        public BusinessApplicationConfig builder(){

            return new BusinessApplicationConfig(this);
        }

        public Builder setBusinessApplicationType(@BusinessApplicationType  int applicationType) {
            this.applicationType = applicationType;
            return this;
        }
    }


    public int getBusinessApplicationType() {
        return applicationType;
    }

    public BusinessApplicationConfig(Builder builder) {




        this.applicationType = builder.applicationType;
    }


}
