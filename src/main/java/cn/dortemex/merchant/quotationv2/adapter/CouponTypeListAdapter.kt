/*
 * Binds each coupon category into a card that holds a nested list of its coupons. For every
 * category it sets the count label and sets the card's opacity: full when the category is usable,
 * half when it is not. It then builds a new CouponListAdapter in claimed mode for the nested
 * RecyclerView and passes selectedCode down so the matching coupon shows a tick. Taps on coupons
 * in usable categories go to the shared CouponItemClickListener. Taps in unusable categories are
 * dropped.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.listener.CouponItemClickListener
import cn.dortemex.merchant.quotationv2.model.CouponTypeModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.thbase.lanhu.util.ToastUtils
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpacingDecoration

/**
 * <p>优惠券分类列表数据适配器</p>
 *
 */
class CouponTypeListAdapter(private val couponItemClickListener: CouponItemClickListener, private val selectedCode: Int) : BaseQuickAdapter<CouponTypeModel, BaseViewHolder>(R.layout.item_quotation_v2_coupon_type) {
    override fun convert(helper: BaseViewHolder, item: CouponTypeModel?) {
        bindCouponType(helper, item)
    }

    private fun bindCouponType(helper: BaseViewHolder, item: CouponTypeModel?) {
        item?.let {
            val couponType = helper.getView<LinearLayout>(R.id.ll_coupon_type)
            if (item.usable) {
                // The count with its unit is passed as a format argument to the string resource,
                // and the result is parsed as HTML so the resource can style it.
                helper.setText(R.id.tv_coupon_num, CommonUtils2.fromHtml(ContextHolder.getContext().getString(R.string.quotation_v2_coupon_num, "${item.count}张")))
                couponType.alpha = 1f
            } else {
                helper.setText(R.id.tv_coupon_num, "不可用优惠劵(${item.count}张)")
                couponType.alpha = 0.5f
            }
            val recyclerView = helper.getView<RecyclerView>(com.dortemex.android.platform.R.id.recyclerView)
            // 在此处添加禁止recyclerView滚动的方法。  支持控制横向或者竖向滚动 这里是竖向不可滚动
            recyclerView.layoutManager = object : LinearLayoutManager(ContextHolder.getContext()){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Rows are recycled, so the spacing decoration is added only when none exists yet;
            // without this check each rebind would stack another 12f bottom gap.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(SpacingDecoration(12f, Decoration.BOTTOM))
            }
            // 设置适配器
            val couponListAdapter = CouponListAdapter(!item.usable, selectedCode, false)
            // Passing !item.usable turns on the explanation icon only in unusable categories, and
            // false selects the claimed display, which shows the amounts unscaled.
            couponListAdapter.setOnItemClickListener { adapter, view, position ->
                if (!item.usable) {
                    // Unusable categories swallow taps so no coupon can be chosen from them.
                    return@setOnItemClickListener
                }
                // position indexes item.items, the same list handed to setNewData below, so
                // clicked rows and entries stay aligned.
                if (ObjectUtil.checkNull(item.items[position])) {
                    ToastUtils.showShort(ContextHolder.getContext(),"该优惠券不存在")
                } else {
                    couponItemClickListener.onItemClick(item.items[position])
                }
            }
            recyclerView.adapter = couponListAdapter
            couponListAdapter.setNewData(item.items)
        }
    }


}
