package com.dortemex.android.platform.network;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Network constants: the URLs that are sent without a token refresh (and also when logged out).
 */
public class NetWorkContants {

  /**
   * Paths or full URLs added through TokenLoader.addTokenWhiteList, and from the start the ones
   * a logged-out app needs: the login flow (its paths all hold "/login/") and the app config.
   */
  public static final Set<String> tokenWhiteSet = new CopyOnWriteArraySet<>();

  static {
    tokenWhiteSet.add("/login/");
    tokenWhiteSet.add("/app/config");
  }

  private NetWorkContants() {
  }

  /**
   * True when url contains one of the white-listed entries.
   */
  public static boolean notNeedRefreshToken(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    for (String white : tokenWhiteSet) {
      if (!TextUtils.isEmpty(white) && url.contains(white)) {
        return true;
      }
    }
    return false;
  }
}
