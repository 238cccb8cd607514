package com.dortemex.android.business.base.env;

/**
 * Receives the environment code chosen on the debug screen (0 WORK, 1 UT, 2 TUHUTEST, 3 RELEASE,
 * 4 TUHUTEST without login).
 */
public interface ApiEnvironmentCallback extends EnvironmentChangeListener {
}
