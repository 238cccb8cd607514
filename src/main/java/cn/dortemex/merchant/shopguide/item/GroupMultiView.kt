/*
 * Renders a group item in an inflated layout: its title, a footer shown as blank space or a
 * divider line, and an optional warning. Its sub-items are handed to the ShopGuideOperation, which
 * fills the recycler view. initViewByData stores the item, operation and position before
 * rendering. renderItem force-unwraps the operation and position, so it depends on that order.
 */
package cn.dortemex.merchant.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperation
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean

import kotlinx.android.synthetic.main.item_shop_guide_group_multi.view.*

class GroupMultiView(context: Context, attr: AttributeSet? = null):LinearLayout(context,attr) {

    private var item:ShopApprovalBean.Items? = null
    private var operation: ShopGuideOperation?  = null
    private var position:Int?= null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_shop_guide_group_multi, this)
    }

    private fun renderItem() {
        item?.apply {
            tvTitle.text = this.itemTitle
            // A footerType of 0 shows the empty spacer and hides the divider. Any other value
            // shows the divider instead.
            if (footerType == 0) {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }
            tv_warning.text = this.warningInfo
            ll_warning.visibility = if (TextUtils.isEmpty(this.warningInfo)) View.GONE else View.VISIBLE

            subItems?.apply {

                operation!!.initMultiView(recyclerView, this, position!!)
            }
        }

    }

    fun initViewByData(item:ShopApprovalBean.Items, shopGuideOperation: ShopGuideOperation, position:Int) {
        operation = shopGuideOperation
        this.item = item
        this.position = position
        renderItem()
    }
}
