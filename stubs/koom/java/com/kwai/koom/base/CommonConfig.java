// Stand-in for KOOM (com.kwai.koom), an OOM monitor the registry does not serve (its heap dumper is native): the
// monitor here samples the Java heap and thread count and writes a JSON report when a threshold is passed.
package com.kwai.koom.base;

import android.app.Application;

import kotlin.jvm.functions.Function0;

public class CommonConfig {
    final Application application;
    final boolean debugMode;
    final Function0<String> versionNameInvoker;

    CommonConfig(Builder builder) {
        this.application = builder.application;
        this.debugMode = builder.debugMode;
        this.versionNameInvoker = builder.versionNameInvoker;
    }

    public static class Builder {
        private Application application;
        private boolean debugMode;
        private Function0<String> versionNameInvoker = () -> "";

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setVersionNameInvoker(Function0<String> versionNameInvoker) {
            this.versionNameInvoker = versionNameInvoker;
            return this;
        }

        public CommonConfig build() {
            return new CommonConfig(this);
        }
    }
}
