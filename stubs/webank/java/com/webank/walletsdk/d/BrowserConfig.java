// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.walletsdk.d;

/** Marker for the browser configuration passed to the wallet browser screen. */
public class BrowserConfig {
}
