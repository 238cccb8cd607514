package com.dortemex.android.midlib.lanhu.base.mvvm;

/**
 * Keys of the map a view model posts to open another page.
 */
public final class Navigation {

    private Navigation() {
    }

    public static final class ExtraKeys {
        public static final String CLASS = "CLASS";
        public static final String BUNDLE = "BUNDLE";
        public static final String REQUEST_CODE = "REQUEST_CODE";

        private ExtraKeys() {
        }
    }
}
