package com.dortemex.mpos.charge.pos.utils;

/**
 * Loads the card-terminal settings. The terminal vendor's configuration service is not part of
 * this build, so the settings stay at their defaults (WLSharedPreferencesMgr defaults).
 */
public class GetConfigs {

    public static void getConfigs() {
    }
}
