// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.mispos;

/** Default exchange callback of the device manager: the timeout-guarded callback as is. */
public class CommunicationCallBackImp extends TimeoutCallBack {
}
