/*
 * Shows a bottom sheet where the user picks either a split sales order (type 1) or a pending
 * quotation sheet (any other type), and reports the choice to HandleClickListener as an id and
 * number pair. showPopup builds the sheet once through initPopup and sets the title and create
 * button. It then either posts a request, whose success handler fills the shared adapter and shows
 * the sheet, or reshows the sheet with the earlier data. Some results skip the sheet: a single
 * sales order is reported directly, and when no quotation sheets come back, empty strings are
 * reported.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationHandleTargetAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationOrderModel
import com.dortemex.android.business.quotation.quotationv3.model.SelectOfferListModel
import com.dortemex.android.business.quotation.quotationv3.model.SplitOrderListModel
import com.dortemex.android.business.quotation.widget.ListDividerDecoration
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.widget.textview.DrawableCenterButtonBgUi
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView

class QuotationHandleTargetDialog(var activity: Activity) {
  private var contentView: View? = null
  private var bottomSheet: QMUIBottomSheet? = null
  private var adapter: QuotationHandleTargetAdapter? = null
  /**
   * Receives the chosen target. When it is null, the success handlers skip their shortcuts and
   * show the sheet instead.
   */
  var iHandleClick: HandleClickListener? = null
  /**
   * Set at the start of the first showPopup call, before its request finishes. Together with
   * needReloadData, it decides whether showPopup fetches again.
   */
  private var hasShown = false

  /**
   * Defaults to true, so every showPopup call fetches again. When false, calls after the first
   * only reshow the earlier results, even if the type has changed.
   */
  var needReloadData = true

  private fun dismissBottomSheet() {
    // Skips dismissal while the activity is finishing or when the sheet is not showing.
    if (bottomSheet != null && !activity.isFinishing && bottomSheet!!.isShowing) {
      bottomSheet?.dismiss()
    }
  }

  /**
   * Holds the negation of ObjectUtil.checkNotNull(userId) from the latest showPopup call. When
   * true, the create button is hidden.
   */
  private var hasUserId = false

  private fun requestSplitOrderList(orderModelList: List<QuotationOrderModel>?) {
    val params = JSONObject()
    // A null orderId stays in the list as a null entry. A null orderModelList sends an empty
    // orderIds array.
    val orderIds = ArrayList<String?>()
    if (orderModelList != null) {
      for (orderModel: QuotationOrderModel in orderModelList) {
        orderIds.add(orderModel.orderId)
      }
    }
    params["orderIds"] = orderIds

    val url = AppConfig.getShopGateWayHost() + activity.resources
      .getString(R.string.query_order_info_list)

    THHttpPlatFormRequest.builder(activity, url)
      .response(object : THHttpPlatFormResponse<List<SplitOrderListModel>?>() {
        override fun success(splitOrderListModel: List<SplitOrderListModel>?) {
          // With exactly one order and a listener set, that order is reported at once and no sheet
          // appears. Zero or several orders, or no listener, fill the list and show the sheet.
          if (ObjectUtil.checkNotNull(splitOrderListModel) && splitOrderListModel?.size == 1 && iHandleClick != null) {
            //只有一个订单时，直接进入
            iHandleClick?.handleClick(splitOrderListModel[0].oddId.toString(),
              splitOrderListModel[0].oddNo.toString())
          } else {
            adapter?.setNewData(splitOrderListModel)
            showBottomSheet()
          }
        }

        override fun failed(code: Int, message: String?, serverTime: String?) {
          ToastUtil2.getInstance()
            .showCenterToast(activity, message)
        }
      })
      .build().postBody(params)
  }

  private fun requestOfferSheetList(userId: String?, recordId: String?) {

    val params = JSONObject()
    // Only the first page of at most 50 sheets is requested, and no later pages are loaded.
    params["pageSize"] = "50"
    params["pageNo"] = "1"
    params["sourceId"] = "1"
    if (ObjectUtil.checkNotNull(userId)) {
      params["userId"] = userId
    }
    if (ObjectUtil.checkNotNull(recordId)) {
      params["recordId"] = recordId
    }
    //查询的表
    val queryResultConditions: JSONArray = JSONArray()
    queryResultConditions.add("OfferSheetItem")
    queryResultConditions.add("OfferSheet")
    params["queryResultConditions"] = queryResultConditions

    val filterConditions = JSONArray()
    val filterCondItem: JSONObject = JSONObject()
    filterCondItem["conditionKey"] = "offerSheetStatus"
    // Keeps only offer sheets whose offerSheetStatus is in this one-element list.
    filterCondItem["conditionVal"] = arrayOf("2")
    filterConditions.add(filterCondItem)
    params["filterConditions"] = filterConditions

    val url = AppConfig.getShopGateWayHost() + activity.resources
      .getString(R.string.query_wait_commit_offer)

    THHttpPlatFormRequest.builder(activity, url)
      .response(object : THHttpPlatFormResponse<String?>() {
        override fun success(response: String?) {
          // The body arrives as a raw string. org.json reads the offerSheetList field as text, and
          // fastjson then parses that text into models.
          val json: org.json.JSONObject = org.json.JSONObject(response)
          val selectOfferListModel: List<SelectOfferListModel>? = JSON.parseArray(json.optString("offerSheetList"),
            SelectOfferListModel::class.java)
          // When ObjectUtil.checkNull judges the parsed list null and a listener exists, empty
          // strings are reported and the sheet stays hidden.
          if (ObjectUtil.checkNull(selectOfferListModel) && iHandleClick != null) {
            //当没有报价单时, 直接回调空的单号
            iHandleClick?.handleClick("", "")
            return
          }
          adapter?.setNewData(selectOfferListModel)
          showBottomSheet()
        }

        override fun failed(code: Int, message: String?, serverTime: String?) {
          ToastUtil2.getInstance()
            .showCenterToast(activity, message)
        }
      })
      .build().postBody(params)
  }

  private fun initPopup() {

    // Builds the views only once. Later calls keep the same sheet, adapter and listeners.
    if (bottomSheet == null) {
      bottomSheet = QMUIBottomSheet(activity)

      val view = LayoutInflater.from(activity)
        .inflate(R.layout.business_quotation_dialog_handle_target_list, null)
      contentView = view
      contentView?.findViewById<TuhuIconFontTextView>(com.dortemex.android.business.quotation.R.id.icon_close)
        ?.apply {
          setOnClickListener {
            dismissBottomSheet()
          }
        }
      contentView?.findViewById<RecyclerView>(com.dortemex.android.business.quotation.R.id.rvList)
        ?.apply {
          layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollHorizontally(): Boolean {
              return false
            }
          }
        }
      adapter = QuotationHandleTargetAdapter()
      contentView?.findViewById<RecyclerView>(com.dortemex.android.business.quotation.R.id.rvList)
        ?.apply {
          adapter = this@QuotationHandleTargetDialog.adapter
        }

      // Adds the divider only when the list has none, so dividers never stack.
      if (contentView?.findViewById<RecyclerView>(com.dortemex.android.business.quotation.R.id.rvList)
          ?.itemDecorationCount == 0) {
        val decor = ListDividerDecoration(activity,
          DividerItemDecoration.VERTICAL)
        decor.setDrawable(activity.resources.getColor(R.color.quotation_color_F4F5F7), 12)
        contentView?.findViewById<RecyclerView>(com.dortemex.android.business.quotation.R.id.rvList)
          ?.apply {
            addItemDecoration(decor)
          }
      }
      adapter?.setOnItemClickListener { adapter, view, position ->
        if (iHandleClick != null) {
          // The clicked row's getOddId and getOddNo results go through toString, so a null value
          // becomes the text "null".
          iHandleClick?.handleClick(
            this.adapter?.data?.get(position)?.getOddId().toString(),
            this.adapter?.data?.get(position)?.getOddNo().toString()
          )
        }
        // The sheet closes after every item click, whether or not a listener is set.
        dismissBottomSheet()
      }
      contentView?.findViewById<DrawableCenterButtonBgUi>(com.dortemex.android.business.quotation.R.id.btCreateAdd)?.apply {
        setOnClickListener {
          if (iHandleClick != null) {
            // The create button reports empty strings, the same pair that is sent when no
            // quotation sheets exist.
            iHandleClick?.handleClick("", "")
          }
          dismissBottomSheet()
        }
      }
      bottomSheet?.addContentView(contentView)
    }
  }

  private fun showBottomSheet() {
    // Shows the sheet only after initPopup has created it, and only while the activity is not
    // finishing.
    if (bottomSheet != null && !activity.isFinishing) {
      bottomSheet?.show()
    }
  }

  private fun updateTitleAndButton(type: Int) {
    contentView?.findViewById<AppCompatTextView>(com.dortemex.android.business.quotation.R.id.tvTitle)?.let {
      it.text = if (type == 1) "请选择要查看的销售订单" else "请选择要加入的报价单"
    }
    contentView?.findViewById<QMUIRoundFrameLayout>(com.dortemex.android.business.quotation.R.id.fl_btn)
      ?.let {
        // The create button is hidden for type 1 and whenever hasUserId is true.
        it.visibility = if (hasUserId || type == 1) View.GONE else View.VISIBLE
      }
  }

  fun showPopup(type: Int, orderModelList: List<QuotationOrderModel>?, userId: String?,
    recordId: String?) {
    if (bottomSheet == null) {
      // initPopup must run before updateTitleAndButton, because that method finds its views inside
      // contentView.
      initPopup()
    }
    hasUserId = !ObjectUtil.checkNotNull(userId)
    updateTitleAndButton(type)
    // hasShown is set before the request starts. A failed first request therefore still counts as
    // shown, and with needReloadData false a later call only reshows whatever the adapter holds.
    if (!hasShown || needReloadData) {
      hasShown = true
      if (type == 1) {
        requestSplitOrderList(orderModelList)
      } else {
        requestOfferSheetList(userId, recordId)
      }
    } else {
      showBottomSheet()
    }
  }

  /**
   * Declared as a fun interface, so callers can pass a Kotlin lambda.
   */
  fun interface HandleClickListener {
    fun handleClick(currentOddId: String, currentOddNo: String)
  }
}
