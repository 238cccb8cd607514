/*
 * Declares the web dispatch operations callers reach through this interface: opening a document
 * page from JSON, string lists and a tag, a JS call, and intent handling for a URL.
 */
package com.dortemex.android.platform.dispatch.web;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONObject;

public interface IWebDispatch {

    void goToH5KnowledgeDocPage(Activity activity, JSONObject jsonObject, List<String> list, List<String> videoList, @NonNull String tag, String chatSessionId);

    void goJsFunc();

    void handleEWIntent(Activity activity, String url);

}
