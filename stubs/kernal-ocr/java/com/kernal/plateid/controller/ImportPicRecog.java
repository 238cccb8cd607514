// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence, so a plain stand-in that reports no result.
package com.kernal.plateid.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Recognises plates in a saved picture; the stand-in finds none and answers an empty array. */
public class ImportPicRecog {
    private static ImportPicRecog instance;

    public interface ResultCallBack {
        void getRecognizePlateResult(String[] results);
    }

    private ImportPicRecog() {
    }

    public static synchronized ImportPicRecog getInstance(Context context) {
        if (instance == null) {
            instance = new ImportPicRecog();
        }
        return instance;
    }

    public void recogPicResults(String picPath, ResultCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.getRecognizePlateResult(new String[0]));
    }
}
