package com.dortemex.android.midlib.lanhu.base.mvvm.callback;

import com.dortemex.android.lib.mvvm.inter.BaseViewModelLifecycleObserver;

/**
 * Lifecycle events of the page a view model belongs to.
 */
public interface LifecycleCallbacks extends BaseViewModelLifecycleObserver {
}
