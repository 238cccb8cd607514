/*
 * Base for kit fragments: subclasses give their layout through layoutId and may give a title. Here
 * onCreateView returns null, bundle is always null and themeResId returns -1.
 */
package com.didichuxing.doraemonkit.kit.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class BaseKitFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    protected open fun onViewReady(view: View?) { }

    @LayoutRes
    abstract fun layoutId(): Int

    open fun initTitle(): String = ""
    val bundle: Bundle?
        get() = null
    override fun themeResId(): Int = -1
}
