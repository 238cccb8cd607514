// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.walletsdk.a;

import android.os.Bundle;

/** Launch parameters of the wallet pages. */
public class LaunchParams {
    public final Bundle params;

    public LaunchParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }
}
