/*
 * Shows one group entry of the shop guide. It fills in the title, the footer spacing and the
 * warning row from a ShopApprovalBean.Items. It then hands the embedded recyclerView and the
 * group's sub-items to ShopGuideOperation.initMultiView, so the operation builds the child rows,
 * not this view. Callers bind data through initViewByData, which stores all three fields before
 * rendering.
 */
package com.dortemex.android.business.shop.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import kotlinx.android.synthetic.main.item_shop_guide_group_multi.view.*

/**
 *@description 分组内所有子项的view
 */
class GroupMultiView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
        LinearLayout(context, attr) {
    private var item: ShopApprovalBean.Items? = null
    private var operation: ShopGuideOperation? = null
    private var position: Int? = null

    private fun updateView() {
        if (item != null) {
            tvTitle.text = item!!.itemTitle

            // A footerType of 0 shows the blank spacer and hides the divider line; any other value
            // does the reverse.
            if (item!!.footerType == 0) {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }

            tv_warning.text = item!!.warningInfo
            ll_warning.visibility = if (TextUtils.isEmpty(item!!.warningInfo)) View.GONE else View.VISIBLE
            // When subItems is null the call is skipped and the recycler is left as it was;
            // operation and position are non-null here because initViewByData sets them before it
            // calls updateView.
            item!!.subItems?.let {
                operation!!.initMultiView(recyclerView, it as MutableList<ShopApprovalBean.Items>, position!!)
            }
        }
    }


    fun initViewByData(item: ShopApprovalBean.Items, shopGuideOperation: ShopGuideOperation, position: Int) {
        this.operation = shopGuideOperation
        this.item = item
        this.position = position
        updateView()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_shop_guide_group_multi, this)
    }
}
