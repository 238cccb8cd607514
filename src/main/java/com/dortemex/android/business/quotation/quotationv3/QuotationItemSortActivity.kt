/*
 * Shows a quotation's products and labor items as one draggable list grouped under header rows,
 * then posts the chosen order to the server. initViews reads the product groups, check errors and
 * sheet id from the launching intent, and buildSortList flattens them into sortList: each error
 * header is followed by its item rows, then a fixed trailing header is followed by the groups that
 * have no exception id. The adapter and drag helper are built only after sortList is filled, and
 * drags reorder it by swapping rows. On confirm, saveSortResult walks the adapter's rows in order,
 * tags each product with the nearest header above it, and numbers all products in one running
 * sequence.
 */
package com.dortemex.android.business.quotation.quotationv3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.RxBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationItemSortAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationSortListModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import itemtouch.ItemTouchMoveListener
import itemtouch.DragItemTouchCallback
import itemtouch.DragItemTouchHelper
import android.text.TextUtils
import java.util.ArrayList
import java.util.Collections

/**
 * 商品/工时排序界面
 */
class QuotationItemSortActivity : RxBaseActivity() {

    /**
     * Created in initViews; until then the null-safe calls in startDragItem do nothing.
     */
    private var itemTouchHelper: DragItemTouchHelper? = null
    private var sortAdapter: QuotationItemSortAdapter? = null
    /**
     * Flat row list in which header rows (first constructor argument true) are each followed by
     * their item rows; onMove swaps entries here.
     */
    private var sortList: ArrayList<QuotationSortListModel>? = ArrayList()
    /**
     * Stays 0 when the extra is absent, because Bundle.getInt returns 0 for a missing key.
     */
    private var offerSheetId: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.business_quotation_activity_item_sort
    }

    override fun initViews(mContext: Context?, view: View?) {
        initTitleBar()

        intent?.let { intent ->
            intent.extras?.let {
                val products =
                    it["products"] as ArrayList<ArrayList<QuotationProductModel>>
                val checkErrors =
                    it["checkErrors"] as List<SecondCheckErrorItem?>

                offerSheetId = it.getInt("offerSheetId")

                // Runs before the adapter is built, so the adapter is given the filled list.
                buildSortList(checkErrors, products)
            }
        }

        // The callback lets the adapter start a drag for a given row holder.
        sortAdapter = QuotationItemSortAdapter(sortList) { holder, model ->
            startDragItem(holder, model)
        }
        findViewById<RecyclerView>(R.id.rvItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvItem).adapter = sortAdapter
        itemTouchHelper = DragItemTouchHelper(DragItemTouchCallback(object : ItemTouchMoveListener {
            override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
                if (ObjectUtil.checkNull(sortList)) {
                    return false
                }
                // Refusing target 0 keeps any row from being dropped into the first slot, which
                // buildSortList always fills with a header.
                if (targetPosition == 0) {
                    return false
                }
                Collections.swap(sortList, srcPosition, targetPosition)
                sortAdapter?.notifyItemMoved(srcPosition, targetPosition)
                return true
            }

            // Swipe is disabled below, so there is nothing to handle here.
            override fun onSwiped(position: Int) {
            }
        }))
        itemTouchHelper?.setEnableDrag(true)
        itemTouchHelper?.setEnableSwipe(false)
        itemTouchHelper?.attachToRecyclerView(findViewById(R.id.rvItem))

    }

    private fun buildSortList(
        checkErrors: List<SecondCheckErrorItem?>?,
        productGroups: ArrayList<ArrayList<QuotationProductModel>>
    ) {
        // Trailing header with an empty errorCheckId, so rows after it are saved with
        // exceptionItemId "".
        val model = QuotationSortListModel(true, "其他", "", null, false)
        val secondSortList: ArrayList<QuotationSortListModel> = ArrayList()
        if (ObjectUtil.checkNotNull(checkErrors)) {
            checkErrors?.forEach { secondCheckErrorItem ->
                sortList?.add(
                    QuotationSortListModel(
                        true,
                        secondCheckErrorItem?.displayName,
                        secondCheckErrorItem?.serialNumber,
                        null,
                        false
                    )
                )
                if (ObjectUtil.checkNotNull(secondCheckErrorItem?.errorItemProductAndServiceAllList)) {
                    // Each item of the error gets its own row; the last flag is true only for the
                    // final item, e.g. items 0,1,2 give false,false,true.
                    for (idex in secondCheckErrorItem!!.errorItemProductAndServiceAllList.indices) {
                        sortList?.add(
                            QuotationSortListModel(
                                false,
                                "",
                                secondCheckErrorItem.serialNumber,
                                secondCheckErrorItem.errorItemProductAndServiceAllList[idex],
                                idex == secondCheckErrorItem.errorItemProductAndServiceAllList.size - 1
                            )
                        )
                    }
                }
            }
        }

        for (sortIndex in productGroups.indices) {
            // Only groups whose first product has no exception id, or holds the text "null", go to
            // the trailing section; an empty group would throw at index 0.
            if (ObjectUtil.checkNull(productGroups[sortIndex][0].exceptionItemId) || TextUtils.equals(
                    "null",
                    productGroups[sortIndex][0].exceptionItemId
                )
            ) {
                // The last flag compares against the full productGroups size, so it is true only
                // when the final group itself qualifies.
                secondSortList.add(
                    QuotationSortListModel(
                        false,
                        "",
                        "",
                        productGroups[sortIndex],
                        sortIndex == productGroups.size - 1
                    )
                )
            }
        }
        // The fixed header is appended after every error section, and the unassigned groups follow
        // it.
        sortList?.add(model)
        sortList?.addAll(secondSortList)
    }

    override fun initData() {
    }

    override fun bindListener() {

    }

    //绑定标题栏
    private fun initTitleBar() {
        val viewHelper = TitleBarViews(findViewById(R.id.viewTitleBar))
        viewHelper.titleView.text = "调整商品/工时排序"
        viewHelper.backContainer.visibility = View.VISIBLE
        viewHelper.backContainer.setOnClickListener(::onBackClick)
        viewHelper.tvText.text = "完成"
        viewHelper.tvText.visibility = View.VISIBLE
        viewHelper.tvText.setOnClickListener(::onConfirmClick)

        setTitleBarColor(viewHelper.statusBarView, R.color.th_color_white)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        // Closes without saving, which discards any reordering.
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(view: View) {
        saveSortResult()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun startDragItem(holder: RecyclerView.ViewHolder, model: QuotationSortListModel) {
        // Hands the touched holder to the helper so it follows the finger; the model argument is
        // not read.
        itemTouchHelper?.startDrag(holder)
    }

    private fun saveSortResult() {
        val itemList = JSONArray()
        val data = sortAdapter?.data
        // Carries the id of the most recent header down to the item rows beneath it.
        var tempErrorCheckId = ""
        if (data != null) {
            // Counts products, not rows: header A, a row holding 2 products, header B, then a row
            // holding 1 product gives sorts 0,1 with A's id and 2 with B's id.
            var index = 0
            for (model in data) {
                if (model.isErrorCheckItem) {
                    tempErrorCheckId = model.errorCheckId
                } else {
                    for (item in model.productServiceList) {
                        itemList.add(JSONObject().apply {
                            this["exceptionItemId"] = tempErrorCheckId
                            this["pid"] = item.pid
                            this["offerSheetItemId"] = item.id
                            // Type 1 maps to ENTITY; every other value, including null, maps to
                            // SERVICE.
                            this["skuType"] = if (item.type == 1) "ENTITY" else "SERVICE"
                            this["sort"] = index
                        })
                        index++
                    }
                }
            }
        }

        val postBody = JSONObject().apply {
            this["offerSheetId"] = offerSheetId
            this["itemList"] = itemList
        }


        // On success the screen closes after a toast; on failure it stays open with the server
        // message so the user can retry.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.save_quotation_sort_result_v2))
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(errorCode: Int, message: String?, detail: String?) {
                    showToast(message)
                }

                override fun success(result: String?) {
                    showToast("保存成功")
                    finishTransparent()
                }
            }).build().postBody(postBody)


    }
}
