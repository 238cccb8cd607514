// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.commondhjt.model.DHJTCallBack;

/** Sends one paid order to the collection server. The upload service is not available: it fails. */
public class UploadTask extends Thread {
    private final Context context;
    private final String itemId;
    private final DHJTCallBack callback;

    public UploadTask(Context context, String itemId, DHJTCallBack callback) {
        this.context = context;
        this.itemId = itemId;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putString("message", "上送服务不可用: " + itemId);
                b.putInt("code", 1);
                callback.onFail(b);
            }
        });
    }
}
