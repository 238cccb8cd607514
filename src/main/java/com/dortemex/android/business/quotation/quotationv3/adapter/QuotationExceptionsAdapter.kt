/*
 * Binds each second-check error item into a collapsible card: a toggle row shows or hides the
 * body, which lists the item's options in a nested reason-and-detail list, its images in a grid
 * sized to the screen, and its products and services in a nested list. The host sets listeners,
 * the offer sheet id, the vehicle id and the read-only flag through the setters before rows are
 * bound, because convert reads these fields on every bind and copies some into a new nested
 * product adapter. Button clicks go back to the host with the holder's adapter position. Tapping
 * an image opens PreviewPicActivity with that one picture. The read-only flag and each item's
 * hasSuggest value decide which action buttons show.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.business.quotation.widget.ScrolllessGridLayoutManager
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

/**
 *  ExceptionAdapter
 */
class QuotationExceptionsAdapter : BaseQuickAdapter<SecondCheckErrorItem, BaseViewHolder>(R.layout.item_quotation_create_exception_list) {

    /**
     * Gets the clicked view and the row's adapter position when change_to_turn is tapped. While
     * null, taps do nothing.
     */
    private  var nextWorkListener: ((View, Int) -> Unit)? = null

    /**
     * Called just before an image preview is launched, from the image grid's click handler.
     */
    private var needRefreshListener: (() -> Unit)? = null

    /**
     * Gets the clicked view, the adapter position and the item's serialNumber. toString turns a
     * null serialNumber into the text "null".
     */
    private var addProductAndServiceListener: ((View, Int, String) -> Unit)? = null

    /**
     * Copied into each row's new product adapter at bind time, so a change only shows on rows
     * bound after it.
     */
    private var offerSheetId: Int = 0

    /**
     * Null counts as not read-only for the buttons, because only true hides them. Null also leaves
     * the nested adapter's own readOnly value as it is.
     */
    private var  readOnly: Boolean? = false

    private var vehicleId: String = ""

    private var offerSheetStatus: Int? = 100

    //展示所有item
    fun showAllItems(list: List<SecondCheckErrorItem>?) {
        // Replaces the whole data set, so every visible row is bound again through convert.
        this.setNewData(list)
    }

    fun setNextWork(changToNext: (View, Int) -> Unit) {
        this.nextWorkListener = changToNext
    }

    fun setNeedRefresh(needRefresh: () -> Unit) {
        this.needRefreshListener = needRefresh
    }

    fun setAddProductAndService(addProductAndService: (View, Int, String) -> Unit) {
        this.addProductAndServiceListener = addProductAndService
    }

    fun setOfferSheetId(offerSheetId: Int) {
        this.offerSheetId = offerSheetId
    }

    fun setReadOnly(readOnly: Boolean?) {
        this.readOnly = readOnly
    }

    fun setVehicleId(vehicleId: String) {
        this.vehicleId = vehicleId
    }

    fun setOfferSheetStatus(offerSheetStatus: Int?) {
        this.offerSheetStatus = offerSheetStatus
    }

    override fun convert(helper: BaseViewHolder, item: SecondCheckErrorItem?) {
        // The preview list is rebuilt from images on each bind, so binding the same item again
        // adds no duplicates. Its indices match the image grid's positions, and the click handler
        // below relies on that.
        item?.viewPicCommonModelArrayList?.clear()
        item?.images?.forEach {
            val imageList = ViewPicCommonModel().apply {
                url = it
                netUrl = it
                title = ""
                displayName = item.displayName
                isNetUrl = true
            }

            item.viewPicCommonModelArrayList.add(imageList)
        }

        val exceptionHeaderLayout = helper.getView<ConstraintLayout>(R.id.ctl_exception_header)
        exceptionHeaderLayout.visibility = View.GONE

        val openOtherItemsLin = helper.getView<RelativeLayout>(R.id.rl_show_exceptions_detail)
        val openOtherItemsTv =  helper.getView<TextView>(R.id.expand_other_items)
        val arrowImg = helper.getView<ImageView>(R.id.arrow_img)
        val exceptionBodyLayout = helper.getView<ConstraintLayout>(R.id.ctl_exception_body)
        // Each bind starts collapsed with the matching label and arrow. Without this, a recycled
        // view would keep the previous row's expanded state.
        exceptionBodyLayout.visibility = View.GONE
        openOtherItemsTv.text = "查看异常问题详情"
        arrowImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.quotation_icon_arrow_down))
        //收起展开
        openOtherItemsLin.setOnClickListener {
            // The body's current visibility is the only toggle state. No flag is kept per item, so
            // a row opens collapsed again whenever it is rebound.
            if (exceptionBodyLayout.visibility == View.GONE) {
                openOtherItemsTv.text = "收起异常问题详情"
                arrowImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.quotation_icon_arrow_up_blue))
                exceptionBodyLayout.visibility = View.VISIBLE
            } else {
                openOtherItemsTv.text = "查看异常问题详情"
                arrowImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.quotation_icon_arrow_down))
                exceptionBodyLayout.visibility = View.GONE
            }
        }

// 原因和 详情展示
        val rvExceptionReasonDetail = helper.getView<RecyclerView>(R.id.rv_exception_detail)
        // A new layout manager and reason adapter are attached on every bind, replacing the ones
        // the recycled view held for its previous row.
        val llm = ScrolllessLinearLayoutManager(mContext)
        llm.orientation = LinearLayoutManager.VERTICAL
        rvExceptionReasonDetail.layoutManager = llm
        val exceptionsReasonAndDetailAdapter = QuotationExceptionsReasonAndDetailAdapter()
        rvExceptionReasonDetail.adapter = exceptionsReasonAndDetailAdapter

        exceptionsReasonAndDetailAdapter.setNewData(item?.options)
        val exceptionImageLayout = helper.getView<RelativeLayout>(R.id.rl_exception)
        val exceptionImageRecyclerView = helper.getView<RecyclerView>(R.id.rv_exception_image)

        // The image section shows only when ObjectUtil.checkNotNull accepts the images list.
        // Otherwise it is hidden and no grid adapter is set.
        if (ObjectUtil.checkNotNull(item?.images)) {
            exceptionImageLayout.visibility = View.VISIBLE
            val exceptionsImageAdapter = QuotationExceptionsImageAdapter()
            exceptionImageRecyclerView.adapter = exceptionsImageAdapter

            //计算item的数量
            val screenWidth = ScreenUtils2.getScreenWidth(ContextHolder.getContext())

            // Column count is (screen width − 120dp) / 48dp with integer division. For example,
            // 1080px at density 3 gives (1080 − 360) / 144 = 5 columns.
            val imageItemNum = (screenWidth - DensityUtils2.dp2px(ContextHolder.getContext(), 120f)) / DensityUtils2.dp2px(ContextHolder.getContext(), 48f)
            exceptionImageRecyclerView.layoutManager = ScrolllessGridLayoutManager(mContext, imageItemNum)
            exceptionsImageAdapter.setOnItemClickListener { adapter, view, position ->
                needRefreshListener?.invoke()
                // The click position indexes the preview list built at the top of convert. Only
                // that one picture is sent, so the preview opens at index 0 of a one-element list.
                val data = item?.viewPicCommonModelArrayList?.get(position)
                val dataList = ArrayList<ViewPicCommonModel>().apply {
                    data?.let { add(it) }
                }

                Intent(mContext, PreviewPicActivity::class.java).apply {
                    putExtra("pics", dataList)
                    putExtra("defaultIndex", 0)
                    mContext.startActivity(this)
                }
            }
            exceptionsImageAdapter.setNewData(item?.images)
        } else {
            exceptionImageLayout.visibility = View.GONE
        }
        //title
        helper.setText(R.id.category_title, item?.displayName)

        // 添加产品或服务列表
        val productAndServiceListAdapter = ProductAndServiceListAdapterNew()
        // The nested adapter gets offerSheetId and vehicleId here. It does not get the listeners;
        // those stay on this adapter.
        readOnly?.let { productAndServiceListAdapter.readOnly = it }
        productAndServiceListAdapter.offerSheetId = offerSheetId
        productAndServiceListAdapter.vehicleId = vehicleId

        val exceptionProductRecyclerView = helper.getView<RecyclerView>(R.id.rv_exception_product)
        val rvExceptionProductDivider = helper.getView<View>(R.id.view_rv_exception_product_divider)

        exceptionProductRecyclerView.adapter = productAndServiceListAdapter
        productAndServiceListAdapter.setNewData(item?.errorItemProductAndServiceAllList as List<List<QuotationProductModel>>?)

        val llm1 = ScrolllessLinearLayoutManager(mContext)
        llm1.orientation = LinearLayoutManager.VERTICAL
        exceptionProductRecyclerView.layoutManager = llm1
        exceptionProductRecyclerView.isNestedScrollingEnabled = false


        // The view is recycled across binds, so this adds the divider only once. Otherwise each
        // bind would stack one more divider.
        if(exceptionProductRecyclerView.itemDecorationCount == 0){
            val dividerDecoration = ListDividerDecoration(mContext, DividerItemDecoration.VERTICAL)
            dividerDecoration.setDrawable(mContext.resources.getColor(R.color.quotation_color_1F000000),1)
            exceptionProductRecyclerView.addItemDecoration(dividerDecoration)
        }

        // The separator above the product list follows the same ObjectUtil.checkNotNull test,
        // applied to the product-and-service list.
        if (ObjectUtil.checkNotNull(item?.errorItemProductAndServiceAllList)){
            rvExceptionProductDivider.visibility = View.VISIBLE
        }
        else{
            rvExceptionProductDivider.visibility = View.GONE
        }



        val changeToTurn = helper.getView<QMUIRoundButton>(R.id.change_to_turn)
        val  addProductLinear = helper.getView<QMUIRoundLinearLayout>(R.id.qrl_add_product_or_service)

        val qrbExceptionRollBack = helper.getView<QMUIRoundButton>(R.id.qrb_exception_rollback)

        changeToTurn.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it is correct
            // even after rows move.
            nextWorkListener?.invoke(it, helper.adapterPosition)
        }

        addProductLinear.setOnClickListener {
            addProductAndServiceListener?.invoke(it, helper.adapterPosition,item?.serialNumber.toString())
        }

        // In read-only mode all three actions are hidden and disabled, whatever the value of
        // hasSuggest.
        if (readOnly == true) {
            changeToTurn.visibility = View.GONE
            changeToTurn.isEnabled = false
            changeToTurn.isClickable = false

            addProductLinear.visibility = View.GONE
            addProductLinear.isEnabled = false
            addProductLinear.isClickable = false

            qrbExceptionRollBack.visibility = View.GONE
            qrbExceptionRollBack.isEnabled = false
            qrbExceptionRollBack.isClickable = false
        } else {
            // Only editable rows get this body background, and the same color goes to the reason
            // rows.
            exceptionBodyLayout.setBackgroundColor(mContext.resources.getColor(R.color.quotation_color_F4F5F7))
            exceptionsReasonAndDetailAdapter.setItemBackgroundColor(mContext.resources.getColor(R.color.quotation_color_F4F5F7));

            // hasSuggest true shows only rollback. False, or null, shows turn and add and hides
            // rollback.
            changeToTurn.visibility = if (item?.hasSuggest !=null && item.hasSuggest) View.GONE else View.VISIBLE
            changeToTurn.isEnabled = true
            changeToTurn.isClickable = true

            addProductLinear.visibility = if (item?.hasSuggest != null && item.hasSuggest) View.GONE else View.VISIBLE
            addProductLinear.isEnabled = true
            addProductLinear.isClickable = true

            qrbExceptionRollBack.visibility = if (item?.hasSuggest != null && item.hasSuggest) View.VISIBLE else View.GONE
            qrbExceptionRollBack.isEnabled = true
            qrbExceptionRollBack.isClickable = true
            // The product list shows only when hasSuggest is non-null and false. When it is null,
            // the list is hidden even though the turn and add buttons are visible.
            exceptionProductRecyclerView.visibility = if (item?.hasSuggest != null && !item.hasSuggest) View.VISIBLE else View.GONE
        }

    }


}
