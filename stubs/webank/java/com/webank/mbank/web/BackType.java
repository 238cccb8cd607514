// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

/** What the back key does in the browser. */
public enum BackType {
    BACK,
    CLOSE,
    BY_H5,
    HIDDEN
}
