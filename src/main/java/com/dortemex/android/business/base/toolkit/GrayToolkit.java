package com.dortemex.android.business.base.toolkit;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gray-release checks by grey id. A grey id is a function switch of the current shop: its state
 * is asked of the backend through FunctionSwitchManager the first time and kept for the process.
 * Until the answer has arrived the gray counts as off.
 */
public final class GrayToolkit {

    private static final Map<String, Boolean> STATES = new ConcurrentHashMap<>();

    private GrayToolkit() {
    }

    public static boolean isGrayEnabledByGreyId(String greyId) {
        if (TextUtils.isEmpty(greyId)) {
            return false;
        }
        Boolean known = STATES.get(greyId);
        if (known != null) {
            return known;
        }
        FunctionSwitchManager.getInstance().queryFunctionState(greyId, isOpened -> STATES.put(greyId, isOpened));
        return false;
    }
}
