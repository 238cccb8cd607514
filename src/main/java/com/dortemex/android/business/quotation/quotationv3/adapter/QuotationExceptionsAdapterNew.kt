/*
 * Binds each product card model into a card with two nested lists: its error items in
 * QuotationExceptionsItemAdapterNew and its product cards in ProductAndServiceListAdapterNew. The
 * setters store the refresh callback, offer sheet id and status, read-only and urgency flags,
 * vehicle id and a shared error item list. convert copies these into new nested adapters on each
 * bind, so they must be set before rows are bound. Whether a card has error items decides its
 * colors, the product adapter's productOnly flag and the divider drawn between products.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductCardModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.business.quotation.widget.ScrolllessLinearLayoutManager
import com.dortemex.android.lib.util.ObjectUtil

/**
 *  ExceptionAdapterNew
 */
class QuotationExceptionsAdapterNew : BaseQuickAdapter<QuotationProductCardModel, BaseViewHolder>(R.layout.item_quotation_create_exception_list_new) {

    /**
     * Every row's error item adapter forwards its refresh requests to this one callback.
     */
    private var needRefreshListener: (() -> Unit)? = null

    private var offerSheetId: Int = 0

    /**
     * Null leaves the nested product adapter's readOnly as it is, because it is only copied when
     * non-null.
     */
    private var  readOnly: Boolean? = false

    private var vehicleId: String = ""

    /**
     * Passed to both nested adapters only when non-null. Setting it to null keeps their own
     * values.
     */
    private var offerSheetStatus: Int? = 100

    private var showUrgency: Boolean? = false
    /**
     * The same list reference is given to every row's product adapter.
     */
    private var secondCheckErrorItemList : ArrayList<SecondCheckErrorItem>? = null

    fun setNeedRefresh(needRefresh: () -> Unit) {
        this.needRefreshListener = needRefresh
    }

    fun setOfferSheetId(offerSheetId: Int) {
        this.offerSheetId = offerSheetId
    }

    fun setReadOnly(readOnly: Boolean?) {
        this.readOnly = readOnly
    }

    fun setShowUrgency(showUrgency : Boolean){
        this.showUrgency = showUrgency
    }

    fun setVehicleId(vehicleId: String) {
        this.vehicleId = vehicleId
    }

    fun setOfferSheetStatus(offerSheetStatus: Int?) {
        this.offerSheetStatus = offerSheetStatus
    }

    fun setSecondCheckErrorItemList(secondCheckErrorItemList: ArrayList<SecondCheckErrorItem>? ) {
        this.secondCheckErrorItemList = secondCheckErrorItemList
    }


    //重新展示当前所有item
    fun showAllItems(list: List<QuotationProductCardModel>?) {
        // Sets the adapter's current data again, which makes every row bind once more through
        // convert.
        val data = this.getData()
        this.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: QuotationProductCardModel) {
        val card = helper.getView<CardView>(R.id.card_view)
        val exceptionItemAdapterNew = QuotationExceptionsItemAdapterNew()
        offerSheetStatus?.let{
            exceptionItemAdapterNew.setOfferSheetStatus(it)
        }
        exceptionItemAdapterNew.setNeedRefresh {
            needRefreshListener?.invoke()
        }
        val rvException = helper.getView<RecyclerView>(R.id.rv_exception)
        // Vertical scrolling is turned off so the nested error list never scrolls on its own
        // inside the outer list.
        rvException.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvException.adapter = exceptionItemAdapterNew
        rvException.isNestedScrollingEnabled = false
        // The error item adapter is set up with the status and refresh hook before its data is
        // set.
        exceptionItemAdapterNew.setNewData(item.getSecondCheckErrorItemList())

        val productAndServiceListAdapterNew = ProductAndServiceListAdapterNew()
        productAndServiceListAdapterNew.secondCheckErrorItemList = this.secondCheckErrorItemList
        readOnly?.let { productAndServiceListAdapterNew.readOnly = it }
        productAndServiceListAdapterNew.offerSheetId = offerSheetId
        productAndServiceListAdapterNew.vehicleId = vehicleId
        productAndServiceListAdapterNew.showProductList = true
        offerSheetStatus?.let{
            productAndServiceListAdapterNew.offerSheetStatus = it
        }
        showUrgency?.let{
            productAndServiceListAdapterNew.setShowUrgency(it)
        }
        val rvExceptionProduct = helper.getView<RecyclerView>(R.id.rv_exception_product)
        rvExceptionProduct.adapter = productAndServiceListAdapterNew
        val llm1 = ScrolllessLinearLayoutManager(mContext)
        llm1.orientation = LinearLayoutManager.VERTICAL
        rvExceptionProduct.layoutManager = llm1
        rvExceptionProduct.isNestedScrollingEnabled = false
        productAndServiceListAdapterNew.setNewData(item.getProductCards())

        val cardException = helper.getView<CardView>(R.id.cardException)
        // The product section is hidden when ObjectUtil.checkNull accepts the card's product list.
        if (ObjectUtil.checkNull(item.getProductCards())) {
            cardException.visibility = View.GONE
        } else {
            cardException.visibility = View.VISIBLE
        }
        // A card with error items gets a tinted card, a white product section, productOnly false
        // and a 4-size divider. Without error items, both cards use one grey color, productOnly is
        // true and the divider is white with size 12.
        if (ObjectUtil.checkNotNull(item.getSecondCheckErrorItemList())) {
            card.setCardBackgroundColor(Color.parseColor("#FFF0E5"))
            cardException.setCardBackgroundColor(Color.WHITE)

            // Passed to the product adapter before the divider is set; the adapter's data is
            // already set by this point.
            productAndServiceListAdapterNew.productOnly = false

            // Any decoration from an earlier bind is removed, so the color and height always
            // match the branch of the current bind.
            while (rvExceptionProduct.itemDecorationCount > 0) rvExceptionProduct.removeItemDecorationAt(0)
            if(rvExceptionProduct.itemDecorationCount == 0){
                val dividerDecoration = ListDividerDecoration(mContext, DividerItemDecoration.VERTICAL)
                dividerDecoration.setDrawable(mContext.resources.getColor(R.color.color_FFF0E5),4f)
                rvExceptionProduct.addItemDecoration(dividerDecoration)
            }

        } else {
            card.setCardBackgroundColor(Color.parseColor("#F5F6F7"))
            cardException.setCardBackgroundColor(Color.parseColor("#F5F6F7"))

            productAndServiceListAdapterNew.productOnly = true

            // Clearing here too means a recycled view that switches from the error branch drops
            // its 4-size divider.
            while (rvExceptionProduct.itemDecorationCount > 0) rvExceptionProduct.removeItemDecorationAt(0)
            if(rvExceptionProduct.itemDecorationCount == 0){
                val dividerDecoration = ListDividerDecoration(mContext, DividerItemDecoration.VERTICAL)
                dividerDecoration.setDrawable(mContext.resources.getColor(R.color.th_color_white),12f)
                rvExceptionProduct.addItemDecoration(dividerDecoration)
            }

        }
    }

}
