package com.dortemex.android.business.base;

/**
 * Older name of {@link AppConfig}: its static members are AppConfig's.
 */
public class TuhuConfig extends AppConfig {

    private TuhuConfig() {
    }
}
