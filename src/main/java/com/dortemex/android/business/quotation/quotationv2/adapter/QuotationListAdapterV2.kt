/*
 * Binds one quotation row in a list. The history flag sets whether the delete icon shows. A
 * nested, non-scrolling list shows order ids, and offerSheetStatus chooses the status tag and
 * action button. The total amount is split between an integer view and a decimal view. Products
 * and services are merged into one preview, shown as an empty note, a single product or a
 * horizontal thumbnail strip. Tapping the row body or any thumbnail opens the same quote detail
 * page with the sheet id and archive flag. setIsHistory is read only while binding, so it affects
 * rows bound after the call.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModelV2.QuotationItemModelV2
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModelV2.QuotationItemModelV2.ProductModel
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.RoundImageView

class QuotationListAdapterV2() :
    BaseQuickAdapter<QuotationItemModelV2, BaseViewHolder>(R.layout.item_quotation_v2_layout) {

    /**
     * Starts as false, so the delete icon is shown until setIsHistory(true) is called.
     */
    private var isHistory = false
    override fun convert(helper: BaseViewHolder, item: QuotationItemModelV2) {
         // BaseViewHolder.setGone shows the view when its flag is true and removes it when false,
         // so normal lists show the delete icon and history lists hide it.
         if (!isHistory){
             helper.setGone(R.id.iv_delete_quotation,true)
         }else{
             helper.setGone(R.id.iv_delete_quotation,false)
         }

         //订单列表
             val mRvOrder = helper.getView<RecyclerView>(R.id.rv_order)
             // A new order adapter and layout manager are built on every bind, so the nested list
             // reflects this row's orderIds rather than those of the row the holder showed before.
             val mAdapter = OrderListAdapter()
             mAdapter.setNewData(item.orderIds)
             mAdapter.setOnItemClickListener { adapter, _, i ->
                 run {
                     // Index i comes from the nested adapter, so it indexes this row's orderIds;
                     // the id is passed on as a string.
                     JumpHelper.jumpOrderDetail("${item.orderIds[i]}")
                 }
             }
             mRvOrder?.adapter = mAdapter
             // Vertical scrolling is turned off so the nested order list does not take vertical
             // scroll gestures from the outer list.
             val orderLayoutManager = object : LinearLayoutManager(mContext) {
                 override fun canScrollVertically(): Boolean {
                     return false
                 }
             }
             orderLayoutManager.orientation = RecyclerView.VERTICAL
             mRvOrder?.layoutManager = orderLayoutManager

             // Holders are reused, so without this check each rebind would stack another divider
             // on the same RecyclerView.
             if (mRvOrder!!.itemDecorationCount == 0) {
                 val itemDecoration = ListDividerDecoration(mContext, RecyclerView.VERTICAL)
                 itemDecoration.setDrawable(mContext.resources.getColor(R.color.th_color_F1F2F5), 1)
                 mRvOrder.addItemDecoration(itemDecoration)
             }

             val status = helper.getView<TextView>(R.id.tv_status)
             val tv_reedit = helper.getView<TextView>(R.id.tv_reedit)
             var tv_product_name = helper.getView<TextView>(R.id.tv_product_name)
             // Only these status codes set the status and button. Any other code clears the text
             // and background so nothing from the row this holder last showed remains.
             when(item.offerSheetStatus){
                 2 ->{
                 status?.text = "待提交"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_dark_blue_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.white))
                 tv_reedit?.text = "继续编辑"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_white_corners_blue_round)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
             }
                 100 ->{
                 status?.text = "已生成订单"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_light_blue_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
                 tv_reedit?.text = "查看"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_white_corners_blue_round)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
             }

              // Codes 9 and 6 differ only in the status text; both get the same filled action
              // button with the same label.
              9 ->{
                 status?.text = "已跳过签字"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_light_blue_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
                 tv_reedit?.text = "生成订单"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_345dde_bg_corners_100dp)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.white))
             }
              5 ->{
                 status?.text = "待客户确认"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_light_blue_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
                 tv_reedit?.text = "客户确认"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_345dde_bg_corners_100dp)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.white))
             }
              6-> {
                 status?.text = "已确认报价"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_light_blue_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.color_345DDE))
                 tv_reedit?.text = "生成订单"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_345dde_bg_corners_100dp)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.white))
             }
               7 ->{
                 status?.text = "客户拒绝"
                 status?.setBackgroundResource(R.drawable.business_quotation_shape_red_corners_2dp)
                 status?.setTextColor(mContext.resources.getColor(R.color.white))
                 tv_reedit?.text = "重新编辑"
                 tv_reedit?.setBackgroundResource(R.drawable.business_quotation_shape_red_corners_round)
                 tv_reedit?.setTextColor(mContext.resources.getColor(R.color.white))
             }
                 else -> {
                 status?.text = ""
                 status?.setBackgroundResource(0)
                 tv_reedit?.text = ""
                 tv_reedit?.setBackgroundResource(0)
             }
         }

         helper.setText(R.id.tv_quotation_id,"报价单号："+item.id)
         // integer part and decimal part are shown in separate views
         val totalPrice = FormatUtils.keepTwoDecimals(FormatUtils.formatPrice(item.totalAmount.toDouble()/100))
         val tvTotalPrice = helper.getView<TextView>(R.id.tv_quotation_list_total_price)
         val tvTotalPriceDecimal = helper.getView<TextView>(R.id.tv_quotation_list_total_price_decimal)
         // If the formatted text is "123.45", the split gives "123" and "45", so the main view
         // shows 123 and the decimal view shows .45.
         if (totalPrice.toString().contains(".")) {
             // Kotlin's split with limit 0 keeps trailing empty parts, so "123." still yields two
             // parts and the decimal view shows a lone ".".
             val priceParts = Regex("\\.").split(totalPrice, 0).toTypedArray()
             // Only an exact two-part split updates the views; any other count leaves both texts
             // and the decimal view's visibility as they were.
             if (priceParts.size == 2) {
                 tvTotalPrice.text = priceParts[0]
                 tvTotalPriceDecimal.text = ".${priceParts[1]}"
                 tvTotalPriceDecimal.visibility = View.VISIBLE
             }
         } else {
             tvTotalPrice.text = totalPrice
             tvTotalPriceDecimal.visibility = View.GONE
         }
         helper.setText(R.id.tv_create_time,item.createdTimeStr)
         helper.setText(R.id.tv_name,item.createdUser)
         // Registers the delete icon as a child click, so the adapter's owner handles deletion
         // through the item-child click listener with this row's position.
         helper.addOnClickListener(R.id.iv_delete_quotation)
         // Items come first, then services; each list is added only when ObjectUtil.checkNotNull
         // accepts it.
         val productList = ArrayList<ProductModel>()
         if (ObjectUtil.checkNotNull(item.items)){
             productList.addAll(item.items)
         }
         if (ObjectUtil.checkNotNull(item.services)){
             productList.addAll(item.services)
         }
         // The merged count picks one of three exclusive layouts. Zero shows tv_none_product, one
         // shows cl_one_product with its image and name, and two or more show the horizontal
         // rv_product strip.
         when(productList.size){
             0 ->{
                 helper.setGone(R.id.cl_one_product,false)
                 helper.setGone(R.id.rv_product,false)
                 helper.setGone(R.id.tv_none_product,true)
             }

             1 ->{
                 helper.setGone(R.id.cl_one_product,true)
                 helper.setGone(R.id.rv_product,false)
                 helper.setGone(R.id.tv_none_product,false)
                 var riv_product =  helper.getView<RoundImageView>(R.id.riv_product)
                // The image and the name are each set only when their own checks pass,
                // independently of each other.
                if(ObjectUtil.checkNotNull(productList) && ObjectUtil.checkNotNull(productList[0]) && ObjectUtil.checkNotNull(productList[0].image)){
                    ImageLoaderUtils.INSTANCE.displayIcon(riv_product,productList[0].image)
                 }
                if(ObjectUtil.checkNotNull(productList) && ObjectUtil.checkNotNull(productList[0]) && ObjectUtil.checkNotNull(productList[0].productName)){
                    tv_product_name?.text = productList[0].productName
                 }
             }

             else->{
                 helper.setGone(R.id.cl_one_product,false)
                 helper.setGone(R.id.rv_product,true)
                 helper.setGone(R.id.tv_none_product,false)
                 var mRvProduct = helper.getView<RecyclerView>(R.id.rv_product)

                 val productLayoutManager = LinearLayoutManager(mContext)
                 productLayoutManager.orientation = RecyclerView.HORIZONTAL
                 mRvProduct?.layoutManager = productLayoutManager
                 // This is the same reuse guard as for the order list; here setDrawable gets the
                 // color white and 8.
                 if (mRvProduct!!.itemDecorationCount == 0) {
                     val itemDecoration = ListDividerDecoration(mContext, RecyclerView.HORIZONTAL)
                     itemDecoration.setDrawable(mContext.resources.getColor(R.color.white),8)
                     mRvProduct.addItemDecoration(itemDecoration)
                 }
                 // A fresh ProductListAdapter on every bind replaces whatever adapter and click
                 // listener the reused strip held.
                 var mAdapter = ProductListAdapter()
                 mAdapter.setNewData(productList)
                 mRvProduct.adapter = mAdapter
                 // Any thumbnail opens the same detail page as tapping the row body; the thumbnail
                 // index i is not used.
                 mAdapter.setOnItemClickListener { adapter, view, i ->
                     val bundle = Bundle()
                     bundle.putInt("offerSheetId",item.id)
                     bundle.putBoolean("isArchiveData", item.isArchiveData)
                     RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
                     val activity = mContext
                     // openTransparent runs only when the adapter's context is a
                     // QuotationListViewV2; with any other context the code only navigates.
                     if (activity is QuotationListViewV2) {
                         UiHelper.openTransparent(activity)
                     }
                 }
             }
         }
         // The listener is replaced on every bind, so it captures the item this holder currently
         // shows.
         helper.getView<ConstraintLayout>(R.id.cl_body).setOnClickListener(object : View.OnClickListener{
             override fun onClick(v: View?) {
                 val bundle = Bundle()
                 bundle.putInt("offerSheetId",item.id)
                 bundle.putBoolean("isArchiveData", item.isArchiveData)
                 RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
                 val activity = mContext
                 if (activity is QuotationListViewV2) {
                     UiHelper.openTransparent(activity)
                 }
                 SensorsDataAutoTrackHelper.trackViewOnClick(v)
             }

         })

    }

    /**
     * Only the flag read in convert changes; rows already on screen keep their delete icon state
     * until they are bound again.
     */
    fun setIsHistory(isHistory1: Boolean){
        isHistory = isHistory1
    }

    }
