/*
 * Copies an object into another class by writing it to JSON with Gson and reading that JSON back
 * as the target class, so values carry over only between fields whose names match.
 */
package com.dortemex.android.business.quotation.quotationv3.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class ModelConverter {
    public static <A, B> B modelA2B(A modelA, Class<B> modelBClass) {
        B b = null;

        try {
            Gson gson = new Gson();
            b = gson.fromJson(gson.toJson(modelA) , modelBClass);
            Log.d("morgan", "modelA2B A=" + modelA.getClass() + " B=" + modelBClass + " 转换后=" + b);
        } catch (Exception e) {
            // On any failure, the error goes to the usability tracker when one is registered, and
            // null is returned.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            Log.e("morgan", "modelA2B Exception=" + modelA.getClass() + " " + modelBClass + " " + e.getMessage());
        }
        return b;
    }
}
