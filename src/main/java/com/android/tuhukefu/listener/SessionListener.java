/*
 * Callbacks for a live session object changing and for the interface disconnecting.
 */
package com.android.tuhukefu.listener;

import com.android.tuhukefu.bean.KeFuSession;

/**
 * 实时变化的SessionBean监听
 */
public interface SessionListener {

    void onSessionChange(KeFuSession keFuSessionBean);

    void interfaceDisconnected();

}
