// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinaums.commondhjt.utils.MyLog;

/**
 * Timer for re-sending stored payment records. The stand-in has no upload service: each tick is
 * only logged, and no further tick is scheduled.
 */
public class UploadHandler extends Handler {
    private final Context context;

    public UploadHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        MyLog.i("UploadHandler", "upload service not available");
    }
}
