/*
 * Shows a quotation's goods and labour lines as one draggable list and posts the new order back to
 * the server. initViews parses the JSON passed in the "data" extra. buildSortList then flattens
 * the error groups, followed by the other groups, into header rows, each followed by its sku rows.
 * The adapter and a drag helper are attached to the RecyclerView, and dragging swaps neighbouring
 * entries of sortList through onMove, with row 0 fixed. Tapping 完成 runs saveSort, which walks the
 * rows in display order, tags each product with the id of the nearest header above it, numbers
 * them from 0 and closes the page on success.
 */
package com.dortemex.android.business.quotation.quotationv3

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.RxBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationItemSortAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductDataModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductInfoItemModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductInfoModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationSortListModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import itemtouch.DragItemTouchCallback
import itemtouch.DragItemTouchHelper
import itemtouch.ItemTouchMoveListener
import java.util.Collections

/**
 * 报价单调整商品/工时排序页
 */
@Route(path = "/quotation/sort")
class QuotationItemSortFromFlutterActivity : RxBaseActivity() {
    /**
     * Built once in initViews over sortList. onMove notifies it of each swap, and saveSort reads
     * its data as the final order.
     */
    private var sortAdapter: QuotationItemSortAdapter? = null

    /**
     * Flat row list made of a header row followed by one row per sku of that group. It starts
     * empty and stays empty when the intent is null.
     */
    private var sortList: ArrayList<QuotationSortListModel>? = ArrayList()

    /**
     * Created in initViews after the adapter. startItemDrag calls it null-safely, so a drag
     * requested before then does nothing.
     */
    private var itemTouchHelper: DragItemTouchHelper? = null
    /**
     * Taken from offerOrderId of the passed model and sent as quoteSheetId in saveSort.
     */
    private var quoteSheetId: Int? = 0


    override fun bindListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.business_quotation_activity_item_sort
    }

    override fun initData() {

    }


    override fun initViews(context: Context?, view: View?) {
        initTitleBar()
        if (intent != null) {
            // The extra holds a JSON string of QuotationProductDataModel. Error groups are built
            // first and other groups follow, so every 其他 header starts below all error-group rows.
            val data: String? = intent.getStringExtra("data")
            val productDataModel =
                JSON.parseObject(data, QuotationProductDataModel::class.java)
            quoteSheetId = productDataModel.offerOrderId
            // A missing error or other list is replaced by an empty one, so buildSortList always
            // receives two lists.
            val errorCheckList =
                if (ObjectUtil.checkNotNull(productDataModel.error)) productDataModel.error else ArrayList<QuotationProductInfoModel>()// 异常
            val otherList =
                if (ObjectUtil.checkNotNull(productDataModel.other)) productDataModel.other else ArrayList<QuotationProductInfoModel>()// 正常

            buildSortList(errorCheckList, otherList)
        }

        // The click callback hands the pressed holder to startItemDrag, so the adapter can begin a
        // drag from a row through the touch helper.
        sortAdapter = QuotationItemSortAdapter(sortList) { holder, item ->
            startItemDrag(holder, item)
        }
        findViewById<RecyclerView>(R.id.rvItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvItem).adapter = sortAdapter
        val callback =
            DragItemTouchCallback(
                object : ItemTouchMoveListener {
                    // Swaps only the two given positions. Headers other than row 0 can move as
                    // well, so a sku row that ends up below a different header is saved under that
                    // header's id.
                    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
                        // With no list there is nothing to reorder, so the move is refused.
                        if (ObjectUtil.checkNull(sortList)) {
                            return false
                        }
                        // Nothing may be moved into or out of row 0, which holds the first header
                        // when any group exists. Without this, a sku row could end up above every
                        // header and be saved with an empty exceptionItemId.
                        if (srcPosition == 0 || targetPosition == 0) {
                            return false
                        }
                        // The list is swapped before notifyItemMoved so that the adapter is told
                        // about a change that has already happened in the data.
                        Collections.swap(sortList, srcPosition, targetPosition)
                        sortAdapter?.notifyItemMoved(srcPosition, targetPosition)
                        return true
                    }

                    override fun onSwiped(i: Int) {
                    }
                },
            )
        // Drag is enabled and swipe is disabled, which is why onSwiped is left empty.
        itemTouchHelper = DragItemTouchHelper(callback)
        itemTouchHelper?.setEnableDrag(true)
        itemTouchHelper?.setEnableSwipe(false)
        itemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvItem))

    }

    /**
     * 构建调整列表
     */
    private fun buildSortList(
        errorCheckList: List<QuotationProductInfoModel>,
        otherList: List<QuotationProductInfoModel>,
    ) {
        // Each error group yields one header row with its displayName and cardId. It then yields
        // one row per sku, holding all of that sku's products as name and id pairs.
        if (ObjectUtil.checkNotNull(errorCheckList)) {
            errorCheckList.forEach {
                //增加标题
                sortList?.add(
                    QuotationSortListModel(
                        true,
                        it.displayName,
                        it.cardId,
                        null, false,
                    ),
                )

                //增加他的sku

                if (ObjectUtil.checkNotNull(it.skus)) {
                    // Only the final sku index of a group gets the last flag set to true. For
                    // example, a group with 3 skus produces the flags false, false, true.
                    val size = it.skus.size
                    for (i in 0 until size) {
                        // Each element of skus is itself a list of products, so one sku row can
                        // carry several products that are later saved with consecutive sort
                        // values.
                        val item = it.skus[i] as List<QuotationProductInfoItemModel>
                        //每个sku 包含多个商品
                        if (ObjectUtil.checkNotNull(item)) {
                            val productServiceList = ArrayList<QuotationProductModel>()
                            item.forEach { product ->
                                productServiceList.add(
                                    QuotationProductModel(
                                        product.skuName,
                                        product.id.toString(),
                                    ),
                                )
                            }
                            sortList?.add(
                                QuotationSortListModel(
                                    false,
                                    "",
                                    it.cardId,
                                    productServiceList,
                                    i == it.skus.size - 1,
                                ),
                            )
                        }
                    }
                }
            }
        }

        // Other groups repeat the error-group build, except that every header is titled 其他 instead
        // of using the group's displayName.
        if (ObjectUtil.checkNotNull(otherList)) {
            Log.d("productsList", "$otherList")
            otherList.forEach {
                //增加标题
                sortList?.add(
                    QuotationSortListModel(
                        true,
                        "其他",
                        it.cardId,
                        null,
                        false,
                    ),
                )

                //增加他的sku

                if (ObjectUtil.checkNotNull(it.skus)) {
                    val size = it.skus.size
                    for (i in 0 until size) {
                        val item = it.skus[i] as List<QuotationProductInfoItemModel>
                        //每个sku 包含多个商品
                        if (ObjectUtil.checkNotNull(item)) {
                            val productServiceList = ArrayList<QuotationProductModel>()
                            item.forEach { product ->
                                productServiceList.add(
                                    QuotationProductModel(
                                        product.skuName,
                                        product.id.toString(),
                                    ),
                                )
                            }
                            sortList?.add(
                                QuotationSortListModel(
                                    false,
                                    "",
                                    it.cardId,
                                    productServiceList,
                                    i == it.skus.size - 1,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the holder to the touch helper to begin dragging. The item argument is not needed for
     * that.
     */
    private fun startItemDrag(holder: RecyclerView.ViewHolder, item: QuotationSortListModel) {
        itemTouchHelper?.startDrag(holder)
    }

    /**
     * Walks the adapter rows in display order and carries the id of the last header seen into
     * every following product. Example: header A, a sku row with products p1 and p2, header B,
     * then a sku row with p3 gives (A,p1,0), (A,p2,1), (B,p3,2). The sort value runs across all
     * groups, not per group.
     */
    private fun saveSort() {
        val itemSortList = JSONArray()
        var errorCheckId: String? = ""
        var sort = 0
        sortAdapter?.data?.forEach {
            if (it.isErrorCheckItem) {
                // A header without errorCheckId resets the carried id to empty rather than keeping
                // the previous header's id.
                if (ObjectUtil.checkNotNull(it.errorCheckId)) {
                    errorCheckId = it.errorCheckId
                } else {
                    errorCheckId = ""
                }
            } else {
                it.productServiceList.forEach { item ->
                    val sortItem = JSONObject()
                    sortItem["exceptionItemId"] = errorCheckId
                    sortItem["itemId"] = item.pid
                    sortItem["sort"] = sort
                    itemSortList.add(sortItem)
                    sort++
                }
            }
        }

        // The body carries the sheet id, the full flattened order and a fixed source of APP.
        val requestBody = JSONObject()
        requestBody["quoteSheetId"] = quoteSheetId
        requestBody["itemSortList"] = itemSortList
        requestBody["source"] = "APP"

        // Posted to the shop gateway host. On failure the server message is toasted and the page
        // stays open, so 完成 can be tapped again.
        THHttpPlatFormRequest.builder(
            this,
            getApi(AppConfig.getShopGateWayHost(), R.string.save_quotation_modify_sort),
        )
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(code: Int, failedMsg: String?, rawContent: String?) {
                    showToast(failedMsg)
                }

                override fun success(data: String?) {
                    showToast("保存成功")
                    finishTransparent()
                }
            }).build().postBody(requestBody)
    }

    /**
     * Back leaves without saving. The 完成 text button is the only path to saveSort.
     */
    private fun initTitleBar() {
        val titleViews = TitleBarViews(findViewById(R.id.viewTitleBar))
        titleViews.tvTitle.text = "调整商品/工时排序"
        titleViews.backContainer.visibility = View.VISIBLE
        titleViews.backContainer.setOnClickListener {
            finishTransparent()
        }
        titleViews.tvText.text = "完成"
        titleViews.tvText.visibility = View.VISIBLE
        titleViews.tvText.setOnClickListener {
            saveSort()
        }

        setTitleBarColor(titleViews.statusBarView, R.color.th_color_white)


    }


}
