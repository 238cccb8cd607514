/*
 * Handles a dispatch decision for a native route: onContinue removes the fixed qpl route prefix
 * from the url and asks the Flutter plugin for the result, logging it via ContinueResultLogger;
 * onStop opens the given router url from the module's activity.
 */
package com.dortemex.android.business.web.main.ew

import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.platform.dispatch.listener.ICommonCallBack
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin

class GoNativeCallback(
    private val url: String,
    private val params: MutableMap<String, Any>,
    private val module: BaseEwModule
) : ICommonCallBack {

    override fun onContinue() {
        ThfCommonPlugin.getFlutterServicesResult(
            url.replace("tuhushop:///qpl", ""),
            params, ContinueResultLogger
        )
    }

    override fun onStop(url1: String?) {
        url1?.let {
            RouterHelper.goAnyActivityByRouterUrl(module.activity, it)
        }
    }
}
