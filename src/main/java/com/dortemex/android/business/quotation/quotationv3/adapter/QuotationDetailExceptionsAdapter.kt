package com.dortemex.android.business.quotation.quotationv3.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.widget.ScrolllessGridLayoutManager
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

class QuotationDetailExceptionsAdapter : BaseQuickAdapter<SecondCheckErrorItem, BaseViewHolder>(R.layout.item_quotation_detail_exception_list) {

    private var offerSheetStatus: Int = 0

    fun setOfferSheetStatus(offerSheetStatus: Int) {
        this.offerSheetStatus = offerSheetStatus
    }

    fun showAllItems(list: List<SecondCheckErrorItem>?) {
        setNewData(list)
    }

    override fun convert(helper: BaseViewHolder, item: SecondCheckErrorItem?) {
        val rlRefuse = helper.getView<View>(R.id.cl_refuse)
        val tvRefuseReason = helper.getView<TextView>(R.id.tv_refuse_reason)
        val refuseReason = item?.errorItemProductAndServiceAllList?.let { findRefuseReason(it) }
        if (offerSheetStatus == 7 && ObjectUtil.checkNotNull(refuseReason)) {
            rlRefuse.visibility = View.VISIBLE
            tvRefuseReason.text = StringBuffer().append("不同意原因：").append(refuseReason)
        } else {
            rlRefuse.visibility = View.GONE
        }
        // Wrap every image url into a preview model of this item
        if (item != null) {
            val images = item.images
            item.viewPicCommonModelArrayList?.clear()
            if (images != null) {
                for (image in images) {
                    val model = ViewPicCommonModel()
                    model.setUrl(image)
                    model.setNetUrl(image)
                    model.setTitle("")
                    model.setDisplayName(item.displayName)
                    model.setNetUrl(true)
                    item.viewPicCommonModelArrayList.add(model)
                }
            }
        }
        val view = helper.getView<RelativeLayout>(R.id.rl_exception)
        if (ObjectUtil.checkNotNull(item?.images)) {
            view.visibility=View.VISIBLE
        }else{
            view.visibility=View.GONE
        }
        val tvExceptionHeader = helper.getView<TextView>(R.id.tv_exception_header)
        tvExceptionHeader.text = item?.displayName
        val tvExceptionReasonHeader = helper.getView<TextView>(R.id.tv_exception_reason_header)
        val stringBuffer = StringBuffer()
        val size = item?.options?.size ?: 0
        for (i in 0 until size) {
            if (ObjectUtil.checkNotNull(item?.options?.get(i))) {
                if (i != 0) {
                    stringBuffer.append("、")
                }
                stringBuffer.append(item?.options?.get(i)?.optionContent)
            }
        }
        tvExceptionReasonHeader.text = stringBuffer
        val ivExceptionExpand = helper.getView<ImageView>(R.id.iv_exception_expand)
        val rlShowExceptionsDetail = helper.getView<RelativeLayout>(R.id.rl_show_exceptions_detail)
        val expandOtherItems = helper.getView<TextView>(R.id.expand_other_items)
        val arrowImg = helper.getView<ImageView>(R.id.arrow_img)
        val ctlExceptionBody = helper.getView<ConstraintLayout>(R.id.ctl_exception_body)
        ctlExceptionBody.visibility = View.GONE
        rlShowExceptionsDetail.visibility = View.GONE
        rlShowExceptionsDetail.setBackgroundColor(mContext.resources.getColor(R.color.FFF0E0))
        ivExceptionExpand.setOnClickListener {
            expandExceptionDetail(
                rlShowExceptionsDetail,
                ivExceptionExpand,
                ctlExceptionBody,
                tvExceptionReasonHeader,
                expandOtherItems,
                arrowImg,
                this
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rlShowExceptionsDetail.setOnClickListener {
            collapseExceptionDetail(rlShowExceptionsDetail, ivExceptionExpand, ctlExceptionBody, tvExceptionReasonHeader)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val exceptionDetailList = helper.getView<RecyclerView>(R.id.rv_exception_detail)
        val linearLayoutManager = ScrolllessLinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        exceptionDetailList.layoutManager = linearLayoutManager
        val exceptionDetailAdapter = QuotationExceptionsReasonAndDetailAdapter()
        exceptionDetailList.adapter = exceptionDetailAdapter
        exceptionDetailAdapter.setNewData(item?.options)

        val llExceptionImage = helper.getView<RelativeLayout>(R.id.rl_exception)
        val exceptionImageList = helper.getView<RecyclerView>(R.id.rv_exception_image)
        if (ObjectUtil.checkNotNull(item?.images)) {
            llExceptionImage.visibility = View.VISIBLE
            val exceptionImageAdapter = QuotationExceptionsImageAdapter()
            exceptionImageList.adapter = exceptionImageAdapter
            val imageSize = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 120f)) / DensityUtils2.dp2px(ContextHolder.getContext(), 48f)
            val gridLayoutManager = ScrolllessGridLayoutManager(mContext, imageSize)
            exceptionImageList.layoutManager = gridLayoutManager
            exceptionImageAdapter.setOnItemClickListener { adapter, view, position ->
                val model = item?.viewPicCommonModelArrayList?.get(position)
                val dataList = arrayListOf<ViewPicCommonModel>()
                if (model != null) {
                    dataList.add(model)
                }
                val intent = Intent(mContext, PreviewPicActivity::class.java)
                intent.putExtra("pics", dataList)
                intent.putExtra("defaultIndex", 0)
                mContext.startActivity(intent)
            }
            exceptionImageAdapter.setNewData(item?.images)
        }else{
            llExceptionImage.visibility = View.GONE
        }

        val exceptionList = helper.getView<RecyclerView>(R.id.rv_exception_detail_product)
        val adapter = ProductAndServiceListAdapterNew()
        adapter.readOnly = true
        val productDetailLayoutManager = ScrolllessLinearLayoutManager(mContext)
        productDetailLayoutManager.orientation = RecyclerView.VERTICAL
        exceptionList.layoutManager = productDetailLayoutManager
        exceptionList.isNestedScrollingEnabled = false
        if (exceptionList.itemDecorationCount == 0) {
            val decoration = ListDividerDecoration(mContext, RecyclerView.VERTICAL)
            decoration.setDrawable(mContext.resources.getColor(R.color.quotation_color_1F000000), 1)
            exceptionList.addItemDecoration(decoration)
        }
        exceptionList.adapter = adapter
    }
    private fun  findRefuseReason(item: ArrayList<ArrayList<QuotationProductModel>>):String{
        for(models: ArrayList<QuotationProductModel> in item){

            for(model: QuotationProductModel in models){
                if(ObjectUtil.checkNotNull(model.refuseReason)){
                    return model.refuseReason?.reason?:""
                }
            }
        }
        return ""
    }

    @SensorsDataInstrumented
    private fun expandExceptionDetail(
        rlShowExceptionsDetail: RelativeLayout,
        ivExceptionExpand: ImageView,
        ctlExceptionBody: ConstraintLayout,
        tvExceptionReasonHeader: TextView,
        expandOtherItems: TextView,
        arrowImg: ImageView,
        adapter: QuotationDetailExceptionsAdapter
    ) {
        rlShowExceptionsDetail.visibility = View.VISIBLE
        ivExceptionExpand.visibility = View.GONE
        ctlExceptionBody.visibility = View.VISIBLE
        tvExceptionReasonHeader.visibility = View.GONE
        expandOtherItems.setText("收起异常问题详情")
        arrowImg.setImageDrawable(adapter.mContext.resources.getDrawable(R.drawable.quotation_icon_arrow_up_blue))
    }

    @SensorsDataInstrumented
    private fun collapseExceptionDetail(
        rlShowExceptionsDetail: RelativeLayout,
        ivExceptionExpand: ImageView,
        ctlExceptionBody: ConstraintLayout,
        tvExceptionReasonHeader: TextView
    ) {
        rlShowExceptionsDetail.visibility = View.GONE
        ivExceptionExpand.visibility = View.VISIBLE
        ctlExceptionBody.visibility = View.GONE
        tvExceptionReasonHeader.visibility = View.VISIBLE
    }
}
