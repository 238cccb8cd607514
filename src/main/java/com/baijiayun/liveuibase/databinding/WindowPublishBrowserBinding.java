/*
 * Holds typed references into the publish browser panel: a LinearLayout root containing a search
 * row, a URL EditText, clear and refresh icons, a tips TextView and a BJWebViewImpl web view.
 * inflate builds the tree from the window_publish_browser layout, optionally adds it to a parent,
 * then delegates to bind. bind walks the six ids in order and either returns a filled holder or
 * throws, naming the first absent id. The holder keeps no state beyond these final references, so
 * binding the same root twice yields two holders that point at the same views.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class WindowPublishBrowserBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView windowPublishBrowserClear;

    @NonNull
    public final EditText windowPublishBrowserEtUrl;

    @NonNull
    public final ImageView windowPublishBrowserIvRefresh;

    @NonNull
    public final LinearLayout windowPublishBrowserLayoutSearch;

    @NonNull
    public final TextView windowPublishBrowserTips;

    @NonNull
    public final BJWebViewImpl windowPublishBrowserWebView;

    /**
     * Private so that instances come only from bind, which has already checked each argument for
     * null.
     */
    private WindowPublishBrowserBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView windowPublishBrowserClear, @NonNull EditText windowPublishBrowserEtUrl,
            @NonNull ImageView windowPublishBrowserIvRefresh,
            @NonNull LinearLayout windowPublishBrowserLayoutSearch, @NonNull TextView windowPublishBrowserTips,
            @NonNull BJWebViewImpl windowPublishBrowserWebView) {
        this.rootView = rootView;
        this.windowPublishBrowserClear = windowPublishBrowserClear;
        this.windowPublishBrowserEtUrl = windowPublishBrowserEtUrl;
        this.windowPublishBrowserIvRefresh = windowPublishBrowserIvRefresh;
        this.windowPublishBrowserLayoutSearch = windowPublishBrowserLayoutSearch;
        this.windowPublishBrowserTips = windowPublishBrowserTips;
        this.windowPublishBrowserWebView = windowPublishBrowserWebView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowPublishBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the returned root is detached and has no layout
        // params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowPublishBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.window_publish_browser, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so when a child is missing the root may already sit in the
        // parent at the moment the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static WindowPublishBrowserBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id left in "id" for the error below.
        int id;
        missingId: {
            // Each step stores the id before its lookup, so a break always leaves the failing id
            // in id, overwriting the previous step's value.
            id = R.id.window_publish_browser_clear;
            ImageView windowPublishBrowserClear = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserClear == null) {
                break missingId;
            }

            id = R.id.window_publish_browser_et_url;
            EditText windowPublishBrowserEtUrl = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserEtUrl == null) {
                break missingId;
            }

            id = R.id.window_publish_browser_iv_refresh;
            ImageView windowPublishBrowserIvRefresh = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserIvRefresh == null) {
                break missingId;
            }

            id = R.id.window_publish_browser_layout_search;
            LinearLayout windowPublishBrowserLayoutSearch = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserLayoutSearch == null) {
                break missingId;
            }

            id = R.id.window_publish_browser_tips;
            TextView windowPublishBrowserTips = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserTips == null) {
                break missingId;
            }

            id = R.id.window_publish_browser_web_view;
            // This is the last lookup; if it fails, the message names the web view id even though
            // all five earlier children were found.
            BJWebViewImpl windowPublishBrowserWebView = ChildViewFinder.findChildViewById(rootView, id);
            if (windowPublishBrowserWebView == null) {
                break missingId;
            }

            // The lookups never check the root's type, so a root that is not a LinearLayout fails
            // here with ClassCastException after all six children were found.
            return new WindowPublishBrowserBinding((LinearLayout) rootView, windowPublishBrowserClear,
                    windowPublishBrowserEtUrl, windowPublishBrowserIvRefresh, windowPublishBrowserLayoutSearch,
                    windowPublishBrowserTips, windowPublishBrowserWebView);
        }
        // Resources.getResourceName throws Resources.NotFoundException if the id is unknown to
        // this view's resources, in which case that exception replaces the message below.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported, so once that child is restored, the next absent
        // one surfaces on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
