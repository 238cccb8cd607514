/*
 * Callback interface that receives the Bundle delivered for a subscribed flag.
 */
package com.dortemex.android.lib.process;

import android.os.Bundle;

public interface MsgCallback {

    void onMsgCallBack(Bundle bundle);
}
