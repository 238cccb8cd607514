/*
 * Delivers a list of KeFuSession objects to the implementer.
 */
package com.android.tuhukefu.callback;

import com.android.tuhukefu.bean.KeFuSession;

import java.util.List;

public interface SessionListCallback {
    void setKeFuSessionList(List<KeFuSession> keFuSessionList);
}
