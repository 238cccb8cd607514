// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.os.Bundle;

/** Checks launch parameters and builds the start URL from them. */
public interface StartHandler<T> {
    T get(Bundle params);

    boolean isValid();

    String getStartUrl(String baseUri);
}
