/*
 * Shows an approval item's warning text: the layout is inflated into this LinearLayout at
 * construction, then initViewByData fills the text and sets the row's visibility.
 */
package com.dortemex.android.business.shop.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean

class WarningInfoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : LinearLayout(context, attr) {

    /**
     * Inflating here means the child views exist before initViewByData looks them up by id.
     */
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.layout_shop_guide_warning_info, this)
    }

    fun initViewByData(item: ShopApprovalBean.Items) {
        findViewById<TextView>(R.id.tv_warning).text = item.warningInfo
        // GONE for null or zero-length warning text, so the row takes no space.
        findViewById<LinearLayout>(R.id.ll_warning).visibility = if (TextUtils.isEmpty(item.warningInfo)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
