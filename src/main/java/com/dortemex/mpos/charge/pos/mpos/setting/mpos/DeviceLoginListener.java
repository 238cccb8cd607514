/*
 * Same login and open callbacks as the other DeviceLoginListener, but without voidInfo.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

public interface DeviceLoginListener {
     void onloginSuccess(String bdkIndex);

     void onloginFailure();

     void openSucc();

     void openFail();
}
