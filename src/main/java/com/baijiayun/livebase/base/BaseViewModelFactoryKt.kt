/*
 * Extension helpers fetch a ViewModel of type T. They use the provider's default factory when no
 * creator is given, and BaseViewModelFactory otherwise.
 */
@file:JvmName("BaseViewModelFactoryKt")

package com.baijiayun.livebase.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bg.ClickCallback

/**
 * 获取Activity共享ViewModel
 */
inline fun <reified T : ViewModel> Fragment.getActivityViewModel(noinline creator: ClickCallback<out T>? = null): T {
    return if (creator == null) {
        // Scoped to the host activity, so every fragment of that activity gets the same instance.
        // activity!! throws if the fragment is not attached.
        activity!!.let { ViewModelProvider(it).get(T::class.java) }
    } else {
        // The creator runs only when the provider holds no instance of T yet. Later calls return
        // the stored one.
        activity!!.let { ViewModelProvider(it, BaseViewModelFactory<T>(creator)).get(T::class.java) }
    }
}

/**
 * Activity-scoped; the instance outlives configuration changes of this activity.
 */
inline fun <reified T : ViewModel> FragmentActivity.getViewModel(noinline creator: ClickCallback<out T>? = null): T {
    return if (creator == null) {
        ViewModelProvider(this).get(T::class.java)
    } else {
        ViewModelProvider(this, BaseViewModelFactory<T>(creator)).get(T::class.java)
    }
}

/**
 * Fragment-scoped, so the instance is separate from the activity's one.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: ClickCallback<out T>? = null): T {
    return if (creator == null) {
        ViewModelProvider(this).get(T::class.java)
    } else {
        ViewModelProvider(this, BaseViewModelFactory<T>(creator)).get(T::class.java)
    }
}
