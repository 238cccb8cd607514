/*
 * Shared base for the JavaScript bridge API classes, holding the web view and the host listener
 * that subclasses call into. Its helpers tolerate a null web view by returning null or an empty
 * string, or by doing nothing, so subclasses need no checks of their own.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.content.Context;
import android.content.MutableContextWrapper;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.web.thbridge.THWebView;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;

class BaseApi {

    protected final THWebView mTHWebView;
    protected final IBridgeCallbackListener mBridgeCallBackListener;

    BaseApi(THWebView webView, IBridgeCallbackListener callbackListener) {
        mTHWebView = webView;
        mBridgeCallBackListener = callbackListener;

    }

    protected Context getContext() {
        if (mTHWebView != null) {
            return mTHWebView.getContext();
        } else {
            return null;
        }
    }

    /**
     * Returns the hosting activity when the web view's context is one, or is a
     * MutableContextWrapper whose base context is one. Only one wrapper level is unwrapped, and
     * any other context yields null.
     */
    protected FragmentActivity getActivity() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) getContext();
        } else if (context instanceof MutableContextWrapper) {
            Context mBase = ((MutableContextWrapper) context).getBaseContext();
            if (mBase instanceof FragmentActivity) {
                return (FragmentActivity) mBase;
            }
        }
        return null;
    }

    protected String getPageUrl() {
        if (mTHWebView == null) {
            return "";
        } else {
            return mTHWebView.getUrl();
        }

    }

    /**
     * Goes back only when the web view has history, so a call on the first page does nothing.
     */
    protected void backPage() {
        if (mTHWebView == null) {
            return;
        } else {
            if (mTHWebView.canGoBack()) {
                mTHWebView.goBack();
            }
        }

    }
}
