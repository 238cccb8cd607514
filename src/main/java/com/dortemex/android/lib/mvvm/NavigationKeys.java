/*
 * Map keys shared by BaseViewModel.startActivity, which fills the map, and
 * BaseMvvmActivity.handleStartActivity, which reads it back.
 */
package com.dortemex.android.lib.mvvm;

/**
 * 主要是用于存储目前的activity跳转使用的key，只是用于参数传递
 *
 */
public class NavigationKeys {
    public final static class Extras {
        public static String KEY_CLASS = "CLASS";
        public static String KEY_BUNDLE = "BUNDLE";
        public static String KEY_REQUEST_CODE = "REQUEST_CODE";

    }
}
