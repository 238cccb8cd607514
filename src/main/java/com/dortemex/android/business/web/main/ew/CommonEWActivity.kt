/*
 * Shows a routed web page in the base activity layout, without the dialog styling of the bottom
 * container activity. It fills its fields through RouterHelper.inject. Depending on
 * WebBusinessConfig.isZhuQueYUN(), it uses bizId or id for preLoad and the page identifiers. It
 * forwards activity results to each attached fragment and passes base permission results to a
 * single PermissionCallback.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.lib.util.SoftKeyboardAssist
import kotlin.jvm.JvmField
import logging.Logger2

@Route(path = "/common/enhancedWebView")
class CommonEWActivity : BaseEWActivity() {
    /**
     * Each setPermissionCallback call replaces the earlier listener; while this is null,
     * permission results go nowhere.
     */
    private var permissionCallback: PermissionCallback? = null

    @JvmField
    @Autowired(name = "id")
    var id: String? = null

    @JvmField
    @Autowired(name = "path")
    var path: String? = null

    @JvmField
    @Autowired(name = "bizId")
    var bizId: String? = null

    @JvmField
    @Autowired(name = "ewRouter")
    var ewRouter: String? = null

    @JvmField
    @Autowired(name = "debugUrl")
    var debugUrl: String? = null
    /**
     * Filled only with "businessManage" when id is "shop-standard", and getPageName prefers it
     * over id.
     */
    var name: String? = null
    override fun getPageName(): String {
        return if (WebBusinessConfig.isZhuQueYUN()) {
            bizId ?: super.getPageName()
        } else {
            name ?: id ?: super.getPageName()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("commonEwActivity onActivityResult requestCode = $requestCode")
        // Skipped when no fragment is attached; otherwise each fragment gets the same request code
        // and data.
        supportFragmentManager.fragments?.takeIf { it.size > 0 }?.apply {
            if (WebBusinessConfig.isZhuQueYUN()) {
                this.forEach {
                    //resultCode=1004且requestCode=6760时以RESULT_OK回传
                    if (resultCode == 1004 && requestCode == 6760) {
                        // Only the pair of requestCode 6760 and resultCode 1004 is reported to
                        // fragments as RESULT_OK.
                        it.onActivityResult(requestCode, RESULT_OK, data)
                    } else {
                        it.onActivityResult(requestCode, resultCode, data)
                    }
                }
            } else {
                this.forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (WebBusinessConfig.isZhuQueYUN()) {
            // super.onCreate runs before injection here, so routed fields are null during the base
            // onCreate, and a null bizId skips preLoad.
            super.onCreate(savedInstanceState)
            RouterHelper.inject(this)
            SoftKeyboardAssist.assistActivity(this);
            bizId?.apply {
                intent.putExtra("bizId", this)
                preLoad(this)
            }
            pageId = "bizId:$bizId,ewRouter:$ewRouter"
        } else {
            // Injection and pageCode come before super.onCreate here, so the base onCreate sees
            // them; e.g. path "a/b?x=1" gives pageCode "a/b".
            RouterHelper.inject(this)
            if ("shop-standard" == id) {
                name = "businessManage"
            }
            try {
                path?.let { pageCode = it.split("?")[0] }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.onCreate(savedInstanceState)
            SoftKeyboardAssist.assistActivity(this);
            pageId = "bizId:$id,path:$path"

            // Without an id, preLoad receives an empty string instead of being skipped.
            intent.putExtra("debugUrl", debugUrl)
            id?.apply {
                intent.putExtra("url", id)
                intent.putExtra("path", path)
                preLoad(this)
            } ?: preLoad("")
        }
    }

    fun setPermissionCallback(permissionCallback: PermissionCallback) {
        this.permissionCallback = permissionCallback
    }

    override fun permissionAllowed(requestCode: Int, permissions: Array<String>?) {
        super.permissionAllowed(requestCode, permissions)
        permissionCallback?.permissionCallback(true)
    }

    override fun permissionDenied(requestCode: Int, permissions: Array<String>?) {
        super.permissionDenied(requestCode, permissions)
        permissionCallback?.permissionCallback(false)
    }

    interface PermissionCallback {
        fun permissionCallback(statusOfPermission: Boolean)
    }
}
