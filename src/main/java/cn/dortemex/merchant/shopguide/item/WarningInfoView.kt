/*
 * Shows the warning text of a shop approval item and hides the warning block when that text is
 * null or empty.
 */
package cn.dortemex.merchant.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import kotlinx.android.synthetic.main.layout_shop_guide_warning_info.*

class WarningInfoView constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    init {
        initView()
    }

    private fun initView() {
        inflate(context,R.layout.layout_shop_guide_warning_info,this)
    }

    fun initViewByData(item: ShopApprovalBean.Items) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the whole block rather than
        // leaving an empty banner.
        tv_warning.text = item.warningInfo
        ll_warning.visibility = if (TextUtils.isEmpty(item.warningInfo)) View.GONE else View.VISIBLE
    }

}
