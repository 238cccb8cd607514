package com.dortemex.android.platform;

import android.app.Activity;

/**
 * Starts a platform request under the name the calling screens use; the builder and the request
 * are {@link THHttpPlatFormRequest}'s.
 */
public class NetRequest {

  private NetRequest() {
  }

  public static THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder(Activity activity, String url) {
    return THHttpPlatFormRequest.builder(activity, url);
  }
}
