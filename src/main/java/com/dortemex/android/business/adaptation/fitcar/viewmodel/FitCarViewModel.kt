/*
 * Backs a paged product list for a vehicle: it asks FitCarRepository for a page of results, turns
 * each MainListData into FitCarItem rows appended to pageData, and tracks the rows the user picked
 * in selectedData. The selection handlers clickItem and clickNumber keep one picked row among the
 * loaded rows, refresh the shared adapter and report count and total through refreshCost. The
 * picked rows then feed the discount helpers, the install service list and the request model that
 * getProfileList posts before it opens FitCarProfileDialog. requestPageData is the only place that
 * assigns the lateinit adapter, so it must run before any method that touches adapter. The sort
 * selectors clear pageData and change orderType, but the caller has to start the reload.
 */
package com.dortemex.android.business.adaptation.fitcar.viewmodel

import android.app.Application
import android.content.res.ColorStateList
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.fitcar.FitCarListActivity
import com.dortemex.android.business.adaptation.fitcar.adapter.FitCarAdapter
import com.dortemex.android.business.adaptation.fitcar.adapter.FitCarSearchHistoryAdapter
import com.dortemex.android.business.adaptation.fitcar.dialog.FitCarProfileDialog
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem
import com.dortemex.android.business.adaptation.fitcar.repository.FitCarRepository
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel
import com.dortemex.android.business.adaptation.maintenance.model.Item
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem
import com.dortemex.android.business.adaptation.maintenance.model.ProductWorkHourModel
import com.dortemex.android.business.adaptation.maintenance.model.Vehicle
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProjectList
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.adaptation.tirechoose.model.TireMemberTag
import com.dortemex.android.business.adaptation.tirechoose.model.TireTabModel
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.Gifts
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.MainListData
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.PriceInfoList
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.Tag
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2

class FitCarViewModel(application: Application) : BaseViewModel<FitCarRepository>(application) {
    /**
     * Page number of the most recent response, 0 before the first load; requestPageData asks for
     * this value plus one, so page 1 comes first.
     */
    val pageIndex = ObservableField<Int>(0)

    /**
     * Filled from outside this class; createProfieModel copies its priceInfoList onto products
     * whose skuId matches.
     */
    var takePriceModel: TakePriceModel? = null
    /**
     * Sort code sent with each page request: 0 from selectRecommend, 1 or 2 from selectSales, 3 or
     * 4 from selectScore.
     */
    val orderType = ObservableField<Int>(0)
    lateinit var adapter: FitCarAdapter
    /**
     * Rows the user has picked; the selection handlers, refreshCost and the price helpers read it
     * with !! or get(), so it must stay non-null.
     */
    val selectedData: ObservableField<ArrayList<FitCarItem.CurrentPageData>> = ObservableField(ArrayList())
    /**
     * All rows loaded so far across pages; it is cleared when page 1 arrives or when the sort
     * order changes.
     */
    val pageData: ObservableField<ArrayList<FitCarItem.CurrentPageData>> = ObservableField(ArrayList())

    /**
     * Stays null until the screen assigns it, and every use goes through ?. so history calls do
     * nothing before then.
     */
    var adapterHistory: FitCarSearchHistoryAdapter ?= null

    init {
        repository = FitCarRepository(application)
    }

    /**
     * Copies each non-null gift into a MaintenanceProductGift field by field, and skips null
     * fields so the defaults stay in place; returns null when checkNull rejects the whole list.
     */
    private fun buildProductGiftList(giftsAll: java.util.ArrayList<Gifts>): List<MaintenanceProductGift>? {
        return if (ObjectUtil.checkNull(giftsAll)) {
            null
        } else {
            val productGiftList =
                ArrayList<MaintenanceProductGift>()
            val size = giftsAll.size
            for (i in 0 until size) {
                if (ObjectUtil.checkNotNull(giftsAll[i])) {
                    val gifts = giftsAll[i]
                    val productGift =
                        MaintenanceProductGift()
                    if (ObjectUtil.checkNotNull(gifts.description)) {
                        productGift.description = gifts.description
                    }
                    if (ObjectUtil.checkNotNull(gifts.skuName)) {
                        productGift.displayName = gifts.skuName
                    }
                    if (ObjectUtil.checkNotNull(gifts.skuId)) {
                        productGift.pid = gifts.skuId
                    }
                    if (ObjectUtil.checkNotNull(gifts.descriptionTitle)) {
                        productGift.descriptionTitle = gifts.descriptionTitle
                    }
                    // A MaintenanceTag is built only when the gift has a tag object and that tag
                    // has its text, otherwise productGift.tag stays unset.
                    if (ObjectUtil.checkNotNull(gifts.tag) && ObjectUtil.checkNotNull(gifts.tag.tag)) {
                        val tagFrom: Tag = gifts.tag
                        val tagTo =
                            MaintenanceTag()
                        if (ObjectUtil.checkNotNull(tagFrom.tag)) {
                            tagTo.tag = tagFrom.tag
                        }
                        if (ObjectUtil.checkNotNull(tagFrom.tagColor)) {
                            tagTo.tagColor = tagFrom.tagColor
                        }
                        if (ObjectUtil.checkNotNull(tagFrom.type)) {
                            tagTo.type = tagFrom.type
                        }
                        if (ObjectUtil.checkNotNull(tagFrom.tagBackGroundColor)) {
                            tagTo.tagBackGroundColor =
                                tagFrom.tagBackGroundColor
                        }
                        productGift.tag = tagTo
                    }
                    productGiftList.add(productGift)
                }
            }
            productGiftList
        }
    }

    /**
     * Returns the price of the first entry whose priceType is 7, or null when no entry matches;
     * every price is logged up to that entry.
     */
    private fun findBasePrice(list: ArrayList<PriceInfoList>): Double? {
        var basePrice: Double? = null
        if (ObjectUtil.checkNull(list)) {
            return basePrice
        } else {
            val size = list.size
            for (i in 0 until size) {
                Logger2.d("OriginalPrice", "" + list[i]?.price)
                if (ObjectUtil.checkNotNull(list[i])) {
                    val priceType = list[i].priceType
                    // The loop stops at the first match, so a later entry with priceType 7 never
                    // replaces it.
                    if (priceType != null && 7 == priceType) {
                        basePrice = list[i].price
                        break
                    }
                }
            }
            return basePrice
        }
    }

    /**
     * Sends each common tag through applyCommonTag for the given row. Without a scheduler,
     * fromIterable emits on the calling thread, so every tag is applied before toFitCarItem goes
     * on to the next field.
     */
    private fun attachCommonTags(
        item: FitCarItem.CurrentPageData,
        list: ArrayList<CommonTagList>
    ) {
        if (ObjectUtil.checkNull(list) && ObjectUtil.checkNotNull(item)) {
            return
        }
        val tabs = ArrayList<TireTabModel>()
        val tagNames = ArrayList<String>()
        // The subscription is held by the activity's shared compositeDisposable, so disposing that
        // container also ends this stream.
        FitCarListActivity.compositeDisposable.add(
            Observable.fromIterable(list)
                .map {
                    // A null entry is replaced with CommonTagList(true) before the abandoned
                    // filter runs.
                    withDefaultTag(it)
                }.filter { this.isNotAbandoned(it) }
                .subscribe({ tag ->
                    applyCommonTag(item, tagNames, tabs, tag)
                }, { throwable ->
                    logThrowable(throwable)
                })
        )
    }

    private fun withDefaultTag(commonTag: CommonTagList): CommonTagList {
        return if (ObjectUtil.checkNotNull(commonTag)) commonTag else CommonTagList(true)
    }

    private fun isNotAbandoned(commonTag: CommonTagList): Boolean {
        return !commonTag.isAbandoned
    }

    /**
     * Acts on the row according to tagType: 201, 202 and 300 set item.tagType, 200 adds the
     * context to tagNames, 203 fills the no-VIP fields, and any other value adds a TireTabModel
     * with the tag's colours and text to tabs.
     */
    private fun applyCommonTag(
        item: FitCarItem.CurrentPageData,
        tagNames: ArrayList<String>,
        tabs: MutableList<TireTabModel>,
        tag: CommonTagList
    ) {
        if (201 == tag.tagType) {
            item.tagType = 201
            // Type 201 also gives the row a new, empty TireMemberTag.
            item.memberTag = TireMemberTag()
        } else if (200 == tag.tagType) {
            tagNames.add(tag.context)
        } else if (202 == tag.tagType) {
            item.tagType = 202
        } else if (203 == tag.tagType) {
            item.setIsNoVipShowBc(true)
            if (ObjectUtil.checkNotNull(tag.context)) {
                // discountType becomes 0 when the context holds this text and 1 otherwise;
                // noVipBcContent is set only if the context is non-null.
                if (tag.context.contains("黑卡")) {
                    item.discountType = 0
                } else {
                    item.discountType = 1
                }

                item.noVipBcContent = tag.context
            }

            if (ObjectUtil.checkNotNull(tag.price)) {
                item.noVipBcPrice = tag.price
            }

            if (ObjectUtil.checkNotNull(tag.url)) {
                item.noVipBcUrl = tag.url
            }
        } else if (300 == tag.tagType) {
            item.tagType = 300
        } else {
            val tire = TireTabModel()
            if (ObjectUtil.checkNotNull(tag.tagColor)) {
                tire.color = tag.tagColor
            }
            if (ObjectUtil.checkNotNull(tag.tagBackGroundColor)) {
                tire.tagBackGroundColor = tag.tagBackGroundColor
            }
            if (ObjectUtil.checkNotNull(tag.context)) {
                tire.name = tag.context
            }
            tabs.add(tire)
        }
    }

    private fun logThrowable(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Resets every loaded row other than currentPageData to count "0" and unselected, and removes
     * it from selectedData. If null is passed, no row matches, so all loaded rows are cleared.
     */
    private fun deselectOthers(currentPageData: FitCarItem.CurrentPageData?) {
        pageData.get()?.forEach {
            if (it != currentPageData) {
                it.selectNum = "0"
                it.isSelect = false
                selectedData.get()?.remove(it)
            }
        }
    }

    /**
     * Converts one response page into a FitCarItem, or returns null if there is no data. Each
     * non-null result becomes a CurrentPageData that is added to currentPageData as a side effect
     * of map, and the list that map returns is not used.
     */
    private fun toFitCarItem(data: MainListData?): FitCarItem? {
        return if (data != null) {
            val currentPageData = ArrayList<FitCarItem.CurrentPageData>()
            FitCarItem().apply {
                currentPage = data.currentIndex
                // The page size is set here as 10 and is not read from the response.
                pageSize = 10
                totalCount = data.total
                totalPage = data.pageCount
                this.currentPageData = currentPageData
                data.results.map { result ->
                    result?.let {
                        FitCarItem.CurrentPageData().let { current ->
                            current.starProduct = it.starProduct
                            current.selectNum = it.selectNum
                            current.displayName = it.skuName
                            current.pid = it.skuId
                            current.isSelect = it.isSelect
                            // Stock counts come from the response as numbers and are truncated to
                            // Int; a missing stockInfo leaves them null.
                            current.capitalStock = it.stockInfo?.capitalStock?.toInt()
                            if (ObjectUtil.checkNotNull(it.tagInfo)) {
                                if (ObjectUtil.checkNotNull(it.tagInfo.commonTagList)) {
                                    val commonTags = it.tagInfo.commonTagList
                                    attachCommonTags(
                                        current, commonTags
                                    )
                                }
                            }
                            if (ObjectUtil.checkNotNull(it.priceInfoList)) {
                                val priceInfoList1 = it.priceInfoList
                                // findBasePrice runs once to test for a match and again to get the
                                // value. With a priceType-7 entry of price 350.0, originalPrice
                                // becomes "350.0".
                                if (ObjectUtil.checkNotNull(
                                        findBasePrice(
                                            priceInfoList1
                                        )
                                    )
                                ) {
                                    val priceInfoList2 = it.priceInfoList
                                    current.originalPrice =
                                        java.lang.String.valueOf(findBasePrice(priceInfoList2))
                                }
                            }
                            current.image = it.image
                            current.smallWarehouseTime = it.smallWarehouseTime
                            current.distribution = it.stockInfo?.distribution
                            current.externalPurchase = it.stockInfo?.externalPurchase
                            // Unlike the optional fields around it, price is converted without a
                            // null check.
                            current.price = it.price.toFloat()
                            current.priceType = it.priceType
                            current.warehouseStock = it.stockInfo?.warehouseStock?.toInt()
                            current.providerName = it.providerInfo?.providerName
                            current.providerCode = it.providerInfo?.providerCode
                            current.supplierDirectLabel = it.providerInfo?.supplierDirectLabel

                            if (ObjectUtil.checkNotNull(it.gifts)) {
                                current.productGiftList = buildProductGiftList(it.gifts)
                            }
                            if (ObjectUtil.checkNotNull(it.giftActivityList)) {
                                current.giftActivityList =
                                    it.giftActivityList
                            }
                            currentPageData.add(current)
                            current
                        }

                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * Closes the screen through the base view model's finish.
     */
    fun back() {
        finish()
    }

    /**
     * Handles a tap on row i and ignores indexes outside pageData. Tapping a row that is already
     * picked clears every picked row. Tapping any other row gives it count "1" and clears all the
     * others, so a single row stays picked. In both cases the adapter is redrawn and refresh gets
     * the new totals.
     */
    fun clickItem(
        i: Int,
        refresh: (count: Int, cost: Float) -> Unit
    ) {
        // The range check uses the current pageData size, so a tap left over from a list that was
        // since cleared does nothing.
        if (i in 0 until (pageData.get()?.size ?: 0)) pageData.get()?.get(i)?.let { item ->
            selectedData.get()!!.let { items ->
                if (items.contains(item)) {
                    deselectOthers(null)
                } else {
                    item.isSelect = true
                    item.selectNum = "1"
                    deselectOthers(item)
                    items.add(item)
                }
                adapter.notifyDataSetChanged()
                refreshCost(refresh)
            }
        }
    }

    /**
     * Reacts after a row's count has been edited. A count of 0 clears every picked row. A non-zero
     * count on a row that was not picked selects it alone. A new count on a row that was already
     * picked only triggers the redraw and total. parseInt throws if selectNum is not a plain
     * integer.
     */
    fun clickNumber(item: FitCarItem.CurrentPageData?, refresh: (count: Int, cost: Float) -> Unit) {
        if (item == null) return
        selectedData.get()!!.let { items ->
            if (Integer.parseInt(item.selectNum) == 0) {
                deselectOthers(null)
            } else if (!items.contains(item)) {
                item.isSelect = true
                deselectOthers(item)
                items.add(item)
            }
            adapter.notifyDataSetChanged()
            refreshCost(refresh)
        }
    }

    /**
     * Builds the request body for the profile list from the car, customer, identity and picked
     * rows. items must not be null because of the !!. A shopId that is present but not numeric
     * makes toInt throw.
     */
    fun createProfieModel(
        mCarBrandModel: CarBrandModel?, user: CustomerModel?, installTypeList: List<ProductWorkHourModel>?,
        items: List<FitCarItem.CurrentPageData>?, identityType : String?, identityId : String?
    ): ProfileListModel? {
        val model = ProfileListModel()
        val mBusinessAdaptationService = THServiceManager.get(IBusinessAdaptationService::class.java)
        if (ObjectUtil.checkNotNull(identityType) ) {
            model.identityType = identityType;
        }
        if (ObjectUtil.checkNotNull(identityId) ) {
            model.identityId = identityId;
        }
        if (!TextUtils
                .isEmpty(mBusinessAdaptationService.shopId)
        ) model.shopId = mBusinessAdaptationService.shopId.toInt()
        model.userId = user?.userID
        val vehicle = Vehicle()
        if (ObjectUtil.checkNotNull(mCarBrandModel?.vehicleId)) {
            vehicle.vehicleId = mCarBrandModel?.vehicleId
        }
        if (ObjectUtil.checkNotNull(mCarBrandModel?.distance)) {
            // distance is converted to Long after the null check, so the !! only runs when a
            // distance exists.
            vehicle.distance = mCarBrandModel!!.distance.toLong()
        }
        if (ObjectUtil.checkNotNull(mCarBrandModel?.paiLiang)) {
            vehicle.paiLiang = mCarBrandModel?.paiLiang
        }
        if (ObjectUtil.checkNotNull(mCarBrandModel?.nian)) {
            vehicle.productionYear = mCarBrandModel?.nian
        }
        vehicle.tid = mCarBrandModel?.tid
        model.vehicle = vehicle
        val projectList =
            ArrayList<ProjectList>()
        // For each row, one ProjectList is created with code "fitcar" and that row's name, and its
        // product list holds an entry for every row in items, built by the inner loop.
        for (i in items!!.indices) {
            val projectList1 =
                ProjectList()
            projectList1.code = "fitcar"
            projectList1.name = items[i]?.displayName
            val productList = ArrayList<ProductInfoList>()
            for (j in items.indices) {
                val item = ProductInfoList()
                // price.toString() gives "null" for a missing price, which is not empty, so a null
                // price reaches the !! here and throws.
                if (!TextUtils.isEmpty(items[j].price.toString())) item.price =
                    items[j].price!!.toDouble()
                if (ObjectUtil.checkNotNull(items[j].priceType)) item.priceType =
                    items[j].priceType
                if (!TextUtils.isEmpty(items[j].selectNum)) item.num = items[j].selectNum.toInt()
                item.packageType = "fitcar"
                // Starts as an empty string and is replaced by the row's partType only when the
                // row has a pid.
                item.partType = ""
                if (!TextUtils.isEmpty(items[j].pid)) {
                    item.skuId = items[j].pid
                    item.skuInstallType = items[j].skuInstallType
                    item.partType = items[j].partType
                    if (ObjectUtil.checkNotNull(installTypeList)) {
                        // The first entry in installTypeList whose skuId equals the row's pid
                        // supplies localSkuInstallType, which replaces the row's own
                        // skuInstallType.
                        for (b in installTypeList!!.indices) {
                            if (ObjectUtil.checkNotNull(installTypeList[b].skuId)) {
                                if (items[j].pid == installTypeList[b].skuId) {
                                    item.skuInstallType = installTypeList[b].localSkuInstallType
                                    break
                                }
                            }
                        }
                    }
                }
                item.skuName = items[j].displayName
                if (takePriceModel != null && ObjectUtil.checkNotNull(takePriceModel!!.data)) {
                    // This loop does not break, so if several entries share the skuId, the last
                    // match supplies priceInfoList.
                    for (k in takePriceModel!!.data.indices) {
                        if (takePriceModel != null
                            && takePriceModel!!.data[k] != null
                            && ObjectUtil.checkNotNull(takePriceModel!!.data[k])
                            && ObjectUtil.checkNotNull(takePriceModel!!.data[k])
                            && takePriceModel!!.data[k].skuId == item.skuId
                            && ObjectUtil.checkNotNull(takePriceModel!!.data[k].priceInfoList)
                        ) {
                            item.priceInfoList = takePriceModel!!.data[k].priceInfoList
                        }
                    }
                }
                productList.add(item)
            }
            projectList1.productInfoList = productList
            projectList.add(projectList1)
        }
        model.projectList = projectList
        return model
    }

    /**
     * Deletes the stored search history under "sp_fit_car_history" and empties the history list on
     * screen.
     */
    fun del() {
        MmkvStore.remove(application, "sp_fit_car_history")
        adapterHistory?.setNewData(arrayListOf())
    }

    /**
     * Returns an array of two values, [Double, String]. The Double is the sum of (price minus
     * noVipBcPrice) times count over the picked rows that have both prices. Example: price 300,
     * noVipBcPrice 280, count "2" gives 40.0. The String is the noVipBcUrl of the last such row,
     * or "" if there is none.
     */
    fun getDeltaPriceForBC(): Array<Any> {
        var deltaPrice = 0.0
        var bcContent = ""
        selectedData.get()?.let { items ->
            selectedData.get()!!.forEach {
                if (ObjectUtil.checkNotNull(it.price) && ObjectUtil.checkNotNull(it.noVipBcPrice)) {
                    val supplierPrice: Double = it.price!!.toDouble() - (it.noVipBcPrice?.toDouble() ?:0.0)
                    deltaPrice += supplierPrice * it.selectNum.toInt()
                    bcContent = it.noVipBcUrl ?: ""
                }
            }
        }
        return arrayOf(deltaPrice, bcContent)
    }

    /**
     * Sums (originalPrice minus price) times count over picked rows whose priceType is 15 and that
     * have both prices. Example: originalPrice "350.0", price 300, count "2" gives 100.0. Any
     * other priceType adds nothing.
     */
    fun getDiscountAmountForCC(): Double {
        var discountAmount = 0.0
        selectedData.get()?.let { items ->
            selectedData.get()!!.forEach {
                if (ObjectUtil.checkNotNull(it.price)) {
                    if (ObjectUtil.checkNotNull(it.originalPrice)) {
                        if (ObjectUtil.checkNotNull(it.priceType)) {
                            if (it.priceType == 15) {
                                val depreciation: Double = it.originalPrice?.toDouble()?.minus(it.price?.toDouble() ?: 0.0) ?: 0.0
                                discountAmount += depreciation * it.selectNum.toInt()
                            }
                        }
                    }
                }
            }
        }
        return discountAmount
    }

    /**
     * Wraps only the first picked row into a single InstallServiceModel list. Any exception is
     * printed, reported to the usability tracker if one is registered, and turned into null.
     */
    fun getInstallServiceList(): ArrayList<InstallServiceModel>? {
        return try {
            if (ObjectUtil.checkNull(selectedData.get())) {
                null
            } else {
                val list: ArrayList<InstallServiceModel> =
                    ArrayList()
                val model = InstallServiceModel()
                val items = ArrayList<Item>()
                model.packageType = " "
                // If selectedData is empty but passes checkNull, this index throws, and the catch
                // below returns null.
                val data = selectedData.get()!![0]
                Item().apply {
                    productId = data.pid
                    num = data.selectNum
                    installType = ""
                    price = data.price.toString()
                    priceType = data.priceType
                    image = data.image
                    displayName = data.displayName
                    baoYangType = ""
                    unit = data.unit
                    providerCode = data.providerCode
                    providerName = data.providerName
                    supplierDirectLabel = data.supplierDirectLabel
                    items.add(this)
                }
                model.items = items
                list.add(model)
                list
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) THServiceManager.get(
                ITrackUsabilityDispatch::class.java
            ).trackCodeError(
                e,
                ""
            )
            null
        }
    }

    /**
     * Posts the profile request model to the shop gateway with a loading indicator. On a non-null
     * response with at least one picked row, it opens FitCarProfileDialog with the picked rows,
     * the response and productItem. A failed response is ignored.
     */
    fun getProfileList(
        productItem: ProductItem?, model: ProfileListModel?,
        actionListener: FitCarProfileDialog.DataUpdateListener, fromShoppingCart: Boolean
    ) {
        val activity = activityRef?.get()
        THHttpPlatFormRequest.builder(
            activity, AppConfig.getShopGateWayHost() + activityRef?.get()
                ?.getString(R.string.API_bao_yang_profile_list)
        ).response(
            object : THHttpPlatFormResponse<List<ProfileListRespModel>>() {
                override fun success(list: List<ProfileListRespModel>?) {
                    if (list != null) {
                        selectedData.get()?.let { items ->
                            if (!items.isEmpty()) {
                                // The hard cast needs the activity to still exist and to be a
                                // FragmentActivity; otherwise it throws inside the success
                                // callback.
                                val fragmentActivity = activityRef?.get() as FragmentActivity
                                val dialog =
                                    FitCarProfileDialog.newInstance()
                                dialog.setData(items, list, productItem)
                                dialog.setFromShoppingCart(fromShoppingCart)
                                dialog.setActionListener(actionListener)
                                dialog.show("fitCar_profile_list", fragmentActivity.supportFragmentManager)
                            }
                        }
                    }
                }

                override fun failed(code: Int, errorMessage: String, data: String) {}
            }
        ).loading(true).build().postBody(model)
    }

    fun requestHistory() {
        // Any list the repository returns replaces the history adapter's data; nothing happens if
        // adapterHistory is not set yet.
        repository.searchHistory {arrayList ->
            adapterHistory?.setNewData(arrayList)
        }
    }

    /**
     * Stores the adapter for later calls, then requests page pageIndex+1 with the current sort and
     * search text, and only does so when car is not null. On success the page is converted and
     * appended to pageData. Example: with pageIndex 0, page 1 is requested; a reply with
     * currentPage 1 clears pageData, appends the rows, calls setNewData and sets pageIndex to 1,
     * so the next call asks for page 2.
     */
    fun requestPageData(adapter: FitCarAdapter, shopCode: String?, regionCode: String?, brandCode: String?, customer: CustomerModel?,
    car: CarBrandModel?, searchWords: String?, failed: (String) -> Unit, success: (fitCarItem: FitCarItem?) -> Unit) {
        this.adapter = adapter
        val orderType1 = this.orderType.get() ?: 0
        val pageIndex1 = this.pageIndex.get() ?: 0
        car?.let {
            repository.orderList(
                orderType1,
                1 + pageIndex1, car, customer, searchWords.orEmpty(), regionCode, brandCode, shopCode, failed,
                success = { mainList ->
                    mainList?.let {
                        val currentRef = adapter
                        FitCarListActivity.compositeDisposable.add(
                            Observable.fromCallable {
                                // The conversion runs inside fromCallable, with subscribeOn set to
                                // the Android main thread, and the result is handled in the
                                // subscriber.
                                toFitCarItem(mainList)
                            }.subscribeOn(AndroidSchedulers.mainThread()).subscribe { fitCarItem ->
                                pageIndex.set(fitCarItem?.currentPage)
                                if (ObjectUtil.checkNotNull(fitCarItem?.currentPageData)) {
                                    if (ObjectUtil.checkNotNull(fitCarItem?.currentPage)) {
                                        // A reply for page 1 or lower starts the list over, so
                                        // rows from an earlier sort or search are dropped.
                                        if (fitCarItem?.currentPage!! <= 1) {
                                            pageData.get()?.let { pageData ->
                                                pageData.clear()
                                            }
                                        }
                                    }
                                    pageData.get()?.let { pageData ->
                                        pageData.addAll(fitCarItem?.currentPageData!!)
                                    }
                                }
                                // Only page 1 hands the list to the adapter again; later pages
                                // only need a redraw because pageData is the same list object and
                                // was changed in place.
                                if (fitCarItem?.currentPage == 1) {
                                    currentRef.setNewData(pageData.get())
                                } else {
                                    currentRef.notifyDataSetChanged()
                                }
                                success.invoke(fitCarItem)
                            }
                        )
                    }
                }
            )
        }
    }


    /**
     * Sends the row's stock fields, the requested num and the shop id to the repository. On
     * success the provider code, name and direct label from the reply are written to the row
     * before success runs; on failure the row is left unchanged.
     */
    fun selectProvider(
        currentPageData: FitCarItem.CurrentPageData, num: Int,
        failed: (String) -> Unit, success: () -> Unit
    ) {
        val data = JSONObject()
        val product = JSONObject()
        product["capitalStock"] = currentPageData.capitalStock
        product["distribution"] = currentPageData.distribution
        product["externalPurchase"] = currentPageData.externalPurchase
        product["num"] = num
        product["pid"] = currentPageData.pid
        product["starProduct"] = currentPageData.starProduct
        product["warehouseStock"] = currentPageData.warehouseStock
        data["product"] = product
        data["shopId"] = THServiceManager.get(IBusinessAdaptationService::class.java).shopId

        repository.selectProvider(
            data,
            failed,
            success = {
                currentPageData.providerCode = it?.providerCode
                currentPageData.providerName = it?.providerName
                currentPageData.supplierDirectLabel = it?.supplierDirectLabel
                success.invoke()
            }
        )
    }
    /**
     * Switches to sort code 0 and empties the shown list. pageIndex is not reset here, so the
     * caller decides which page is requested next.
     */
    fun selectRecommend() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        orderType.set(0)

    }
    /**
     * Toggles between sort codes 1 and 2. Example: 1 becomes 2 and 2 becomes 1, while 0, 3 or 4
     * becomes 1.
     */
    fun selectSales() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        if (orderType.get() == 1) {
            orderType.set(2)
        } else if (orderType.get() == 2) {
            orderType.set(1)
        } else {
            orderType.set(1)
        }
    }
    
    /**
     * Toggles between sort codes 3 and 4 in the same way: 3 becomes 4 and 4 becomes 3, while 0, 1
     * or 2 becomes 3.
     */
    fun selectScore() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        if (orderType.get() == 3) {
            orderType.set(4)
        } else if (orderType.get() == 4) {
            orderType.set(3)
        } else {
            orderType.set(3)
        }
    }

    /**
     * Resolves tetColor as a colour resource and uses it as the button's background fill, then
     * sets the text. The background must be a QMUIRoundButtonDrawable, and nothing happens if the
     * activity is gone.
     */
    fun setBgColorAndTextForQMUIRB(qmuiRoundButton: QMUIRoundButton, tetColor: Int, text: String) {
        activityRef?.get()?.resources?.let {
            var  cl = ColorStateList.valueOf(it.getColor(tetColor))
            (qmuiRoundButton.background as QMUIRoundButtonDrawable).setBgData(cl)
            qmuiRoundButton.text = text
        }
    }

    /**
     * Adds up count and price times count over the picked rows and passes both to refresh.
     * Example: one row with price 120.5 and count "2" gives (2, 241.0). A null price, or a count
     * that is not numeric, throws.
     */
    fun refreshCost(refresh: (count: Int, cost: Float) -> Unit) {
        var count = 0
        var price = 0F
        selectedData.get()!!.forEach {
            count += it.selectNum.toInt()
            price += it.price!! * it.selectNum.toInt()
        }
        refresh.invoke(count, price)
    }
}
