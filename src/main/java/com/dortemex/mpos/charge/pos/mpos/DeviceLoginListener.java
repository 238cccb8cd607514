/*
 * Callbacks for device login with a key index, device opening, and voidInfo's success flag plus
 * message.
 */
package com.dortemex.mpos.charge.pos.mpos;

public interface DeviceLoginListener {
     void onloginSuccess(String bdkIndex);

     void onloginFailure();

     void voidInfo( boolean tradeSuccess, String msg);

     void openSucc();

     void openFail();
}
