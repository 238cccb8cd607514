/*
 * Serves as the base for pre-check page fragments. onCreateView inflates getLayoutId, then
 * onViewCreated runs initData, initViews with the host activity, and bindListener in that order,
 * so data is prepared before views and views exist before listeners. Version queries default to
 * false, and updateVersionView does nothing.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortemex.android.business.base.view.fragment.BaseFragment2

import app.ui.precheck.PreCheckView

import app.view.PageView

abstract class BaseCheckFragment : BaseFragment2(), PreCheckView, PageView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews(activity, view)
        bindListener()
    }

    open fun getIsNewVersion(): Boolean {
        return false
    }

    open fun getCanChangeVersion(): Boolean {
        return false
    }

    override fun updateVersionView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
