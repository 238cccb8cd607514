// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.aidl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Calls into the card-payment service app. That app and its card reader are not part of this
 * build, so every call answers, on the main thread, with resultStatus "fail" (and the matching
 * pay/cancel/print status "fail") and a resultInfo text. No call ever reports success.
 */
public class MyService {
    public static final String RESULT_FAIL = "fail";
    public static final String NOT_AVAILABLE = "POS支付服务不可用";

    public interface MyListener {
        void umsServiceResult(Bundle result);
    }

    public void pay(Bundle params, MyListener listener) {
        fail(listener, "payStatus");
    }

    public void balanceQuery(Bundle params, MyListener listener) {
        fail(listener, null);
    }

    public void cancelTransaction(Bundle params, MyListener listener) {
        fail(listener, "cancelStatus");
    }

    public void refund(Bundle params, MyListener listener) {
        fail(listener, "payStatus");
    }

    public void printBill(Bundle params, MyListener listener) {
        fail(listener, "printStatus");
    }

    public void showTransactionInfoAndSign(Bundle params, MyListener listener) {
        fail(listener, "printStatus");
    }

    public void queryOrderInfo(Bundle params, MyListener listener) {
        fail(listener, null);
    }

    public void setDevice(Bundle params, MyListener listener) {
        fail(listener, null);
    }

    public void getDeviceId(Bundle params, MyListener listener) {
        fail(listener, null);
    }

    private static void fail(final MyListener listener, final String statusKey) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                b.putString("resultStatus", RESULT_FAIL);
                b.putString("resultInfo", NOT_AVAILABLE);
                if (statusKey != null) {
                    b.putString(statusKey, RESULT_FAIL);
                }
                listener.umsServiceResult(b);
            }
        });
    }
}
