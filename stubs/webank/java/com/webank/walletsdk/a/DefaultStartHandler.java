// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.walletsdk.a;

import android.os.Bundle;

import com.webank.mbank.web.StartHandler;

/** Accepts any launch with parameters; the start URL is the base URI as given. */
public class DefaultStartHandler implements StartHandler<LaunchParams> {
    private LaunchParams current;

    @Override
    public LaunchParams get(Bundle params) {
        current = params == null ? null : new LaunchParams(params);
        return current;
    }

    @Override
    public boolean isValid() {
        return current != null;
    }

    @Override
    public String getStartUrl(String baseUri) {
        return baseUri;
    }
}
