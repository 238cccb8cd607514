/*
 * Gives message-handling list activities access to the message dispatch service. onCreate looks
 * the dispatch up once, and the wrapper methods pass this activity to it; they silently do nothing
 * before onCreate or when no dispatch is registered.
 */
package com.dortemex.android.business.message.activity;

import android.os.Bundle;

import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;

public abstract class BaseMessageHandleActivity extends BaseListActivity {

    IMessageHandleDispatch dispatch;

    public void doMessageOperations(String tuiSongTag, String link) {
        if (dispatch != null) {
            dispatch.doMessageOperations(this, tuiSongTag, link);
        }
    }

    public void contactService() {
        if (dispatch != null) {
            dispatch.contactService(this);
        }
    }

    public void openH5Activity(String url, boolean isHiddenTitle) {
        if (dispatch != null) {
            dispatch.openH5Activity(this, url, isHiddenTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch = THServiceManager.get(IMessageHandleDispatch.class);
    }

    /**
     * Left empty so that subclasses need not implement the retry hook.
     */
    @Override
    public void onRetryRequest() {

    }
}
