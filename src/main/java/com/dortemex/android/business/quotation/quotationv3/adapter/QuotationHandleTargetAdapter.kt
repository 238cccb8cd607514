/*
 * Binds each handle-target row of a quotation list: a title with its number, a status label, a
 * total price split into whole and decimal parts, the time, the creator and a product preview. The
 * preview depends on how many products the item carries. One product shows its name and image,
 * several show a horizontal strip of images that extractImages feeds into a nested
 * QuotationProductImageAdapter, and none hides the preview views. Every field is read null-safely
 * from the item.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.BaseHandleTargetItemModel
import com.dortemex.android.business.quotation.quotationv3.model.HandleProductModel
import com.dortemex.android.business.quotation.quotationv3.model.SelectOfferListModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration

class QuotationHandleTargetAdapter :
    BaseQuickAdapter<BaseHandleTargetItemModel, BaseViewHolder>(R.layout.business_quotation_item_handle_target) {
    override fun convert(helper: BaseViewHolder, item: BaseHandleTargetItemModel?) {
        // Joins title and oddNo with a full-width colon; a null value inside the template is
        // printed as the text null.
        helper.setText(R.id.tvNo, "${item?.title}${"："}${item?.oddNo}")
        // SelectOfferListModel rows always show the fixed label instead of their own
        // showStatusVal.
        if (item is SelectOfferListModel) helper.setText(R.id.tvStatus, "加入") else helper.setText(R.id.tvStatus,item?.showStatusVal)
        helper.setText(R.id.tv_total_price_desc,"共计${"："}")
        // A missing totalPrice is formatted as 0.0 before the two-decimal pass on the next line.
        var price = CommonUtils2.formatPrice(item?.totalPrice?.toDouble() ?: 0.0)
        price = CommonUtils2.keepTwoDecimals(price)
        val priceView = helper.getView<TextView>(R.id.tv_quotation_list_total_price)
        val decimalView = helper.getView<TextView>(R.id.tv_quotation_list_total_price_decimal)
        // Splits the whole and fractional parts into two views, e.g. 1234.50 puts 1234 in
        // priceView and .50 in decimalView; the dot is escaped because split takes a regex
        // pattern.
        if (price.contains(".")) {
            val pricedivide =
                price.split("\\.".toRegex()).toTypedArray()
            if (pricedivide.size == 2) {
                priceView.text = pricedivide[0]
                decimalView.text = StringBuffer().append(".").append(pricedivide[1])
                decimalView.visibility = View.VISIBLE
            }
        } else {
            // With no dot the whole text goes to priceView and the decimal view is set to GONE,
            // since a recycled holder may still show an older fraction.
            priceView.text = price
            decimalView.visibility = View.GONE
        }
        helper.setText(R.id.tv_time, item?.showTime)
        helper.setText(R.id.tv_create_user, item?.createdUser)
        val products = item?.products
        // setGone(id, true) makes a view VISIBLE and false makes it GONE, so one product shows its
        // name and image and hides the image strip.
        if (products!=null&&products.size==1){
            helper.setGone(R.id.rv_imgs,false)
            helper.setGone(R.id.tv_goods_des,true)
            helper.setGone(R.id.iv_goods,true)
            // The product is cast to HandleProductModel, and the name and image both come from it.
            helper.setText(R.id.tv_goods_des,(products.get(0) as HandleProductModel).name)
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_goods), (products.get(0) as HandleProductModel).image)
        }else if (products!=null&&products.size>1){
            helper.setGone(R.id.tv_goods_des,false)
            helper.setGone(R.id.iv_goods,false)
            helper.setGone(R.id.rv_imgs,true)
            val linearLayoutManager: LinearLayoutManager =object : LinearLayoutManager(ContextHolder.getContext()){
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            linearLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
            val collectionRecyclerView = helper.getView<RecyclerView>(R.id.rv_imgs)
            collectionRecyclerView.layoutManager = linearLayoutManager
            // Only the first bind of a holder adds the spacing; recycled holders already carry it,
            // and adding it again would stack the gaps.
            if (collectionRecyclerView.itemDecorationCount == 0) {
                collectionRecyclerView.addItemDecoration(
                    SpaceItemDecoration(
                        5f,
                        Decoration.LEFT
                    )
                )
            }
            // A new image adapter is built on each bind, given 60dp converted to pixels.
            val collectionProductAdapter = QuotationProductImageAdapter(DensityUtils2.dp2px(ContextHolder.getContext(),60f))
            collectionProductAdapter.setNewData(extractImages(products))
            val layoutManager: LinearLayoutManager =object : LinearLayoutManager(mContext){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.orientation=LinearLayoutManager.HORIZONTAL
            collectionRecyclerView.layoutManager=layoutManager
            collectionRecyclerView.adapter = collectionProductAdapter
        }else{
            helper.setGone(R.id.rv_imgs,false)
            helper.setVisible(R.id.iv_goods,false)
            helper.setGone(R.id.tv_goods_des,false)
        }
    }
    /**
     * 提取图片 URL
     */
    private fun extractImages(products: List<HandleProductModel?>?): List<String?>? {
        // Null products and products without an image are skipped, so the result is never null and
        // may be empty; e.g. three products with one null image give two URLs.
        val list: MutableList<String?> = ArrayList()
        for (pmodel in products.orEmpty()) {
            pmodel?.image?.let {
                list.add(it)
            }
        }
        return list
    }
}
