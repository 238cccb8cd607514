/*
 * A web-page activity whose id and path extras, filled by Router.inject, set its page code, page
 * name and preloaded content around the base class's own setup.
 */
package cn.dortemex.merchant.main.h5

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.util.SoftKeyboardAssist
import com.dortemex.android.midlib.lanhu.ew.BaseEWActivity

class CommonEWActivity : BaseEWActivity() {

    /**
     * name 为页面的名字
     */
    var name: String? = null

    @JvmField
    public var id: String? = null

    @JvmField
    public var path:String? = null

    override fun onCreate(saveBundle: Bundle?) {
        // Must run first, because the id and path checks below read the fields it fills.
        Router.inject(this)
        id?.let {
            if (TextUtils.equals("shop-standard", it)) {
                name = "businessManage"
            }
        }
        try {
            path?.let {
                // Keeps the text before the first "?", so "order/list?tab=1" gives pageCode
                // "order/list"; this is set before super.onCreate runs.
                pageCode = it.split("?")[0]
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        super.onCreate(saveBundle)
        SoftKeyboardAssist.assistActivity(this)
        id?.let {
            // The id is also stored as the "url" extra, together with path, before preLoad runs.
            intent.putExtra("url",id)
            intent.putExtra("path",path)
            preLoad(it)
        }
    }

    /**
     * Uses name first, then id, then the base class's name.
     */
    override fun getPageName(): String {
        return if (name == null) {
            id ?: super.getPageName()
        } else {
            name!!
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果转发给所有 Fragment
        if (supportFragmentManager?.fragments?.size ?: 0 > 0) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


}
