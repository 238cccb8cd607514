/*
 * Keeps the user's selected maintenance items grouped by category and reports the selected count
 * and total cost back to the screen whenever the selection changes. It also turns the selection
 * into request models and passes network calls to FullCarPartsRepository. The expected flow is
 * this: clickSelect builds the map, createData writes each category's selectList, and
 * createProfieModel reads those selectList values from the categories it is given. takePriceModel
 * is assigned from outside and is read only by createProfieModel to attach price details to
 * matching SKUs.
 */
package com.dortemex.android.business.adaptation.fullcarpartsadaptation.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.databinding.ObservableField
import app.maintenance.MaintenanceCategory
import app.maintenance.MaintenanceCategoryList
import app.maintenance.MaintenanceItem
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.repository.FullCarPartsRepository
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel
import com.dortemex.android.business.adaptation.maintenance.model.Item
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList
import com.dortemex.android.business.adaptation.maintenance.model.Vehicle
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProjectList
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

class FullCarPartsAdaptationViewModel(application: Application) : BaseViewModel<FullCarPartsRepository>(application) {
    /**
     * 购物车数量
     */
    val cartNum = ObservableField<Int>(0)

    /**
     * 已选产品的结构
     */
    private val selectProductCategory = LinkedHashMap<MaintenanceCategory, ArrayList<MaintenanceItem>>()

    /**
     * 请求reponse
     */
    var takePriceModel: TakePriceModel? = null

    init {
        repository = FullCarPartsRepository(application)
    }

    /**
     * 获取数据
     */
    fun getData(model: CarBrandModel?, failed: (String) -> Unit, success: (MaintenanceCategoryList?) -> Unit) {
        repository.getData(model, failed, success)
    }


    /**
     * 获取已选数据
     */
    fun getSelectProductCategory(): MutableMap<MaintenanceCategory, ArrayList<MaintenanceItem>> {
        // Returns the live map rather than a copy, so the caller's changes affect later cost
        // totals and the models built from it.
        return selectProductCategory
    }

    /**
     * 点击数量框
     */
    fun clickNumber(
        category: MaintenanceCategory?,
        item: MaintenanceItem?,
        refresh: (Int, Float) -> Unit) {
        if (category == null) return
        if (item == null) return


        // The item's count is expected to be changed already by the caller. A cost refresh runs
        // only when the item is currently selected, because unselected items do not count toward
        // the total.
        if (selectProductCategory.containsKey(category)) {
            val categoryItems = selectProductCategory[category] ?: ArrayList()
            if (categoryItems.contains(item)) {
                //只需要更新花费
                refreshCost(refresh)
            }
        }
    }

    /**
     * 选择监听
     */
    fun clickSelect(
            category: MaintenanceCategory?,
            item: MaintenanceItem?,
            refresh: (Int, Float) -> Unit) {
        if (category == null) return
        if (item == null) return

        // item.isSelected must already hold the new state, since the map is brought into line with
        // that flag. The contains checks stop the same item from being added twice and skip
        // removing an item that was never added.
        if (selectProductCategory.containsKey(category)) {
            val categoryItems = selectProductCategory[category] ?: ArrayList()
            if (item.isSelected) {
                if (!categoryItems.contains(item)) {
                    categoryItems.add(item)
                    refreshCost(refresh)
                }
            } else {
                if (categoryItems.contains(item)) {
                    categoryItems.remove(item)
                    // Drops the category key once ObjectUtil.checkNull holds for the emptied list.
                    if (ObjectUtil.checkNull(categoryItems)) {
                        selectProductCategory.remove(category)
                    }
                    refreshCost(refresh)
                }
            }
        } else {
            // A category enters the map only with a selected item, so deselecting an item in an
            // unknown category does nothing and fires no refresh.
            val categoryItems = ArrayList<MaintenanceItem>()
            if (item.isSelected) {
                selectProductCategory[category] = categoryItems
                categoryItems.add(item)
                refreshCost(refresh)
            }
        }

    }

    /**
     * 创建提交数据
     */
    fun createData(): ArrayList<MaintenanceCategory> {
        // Overwrites selectList on the map's own category objects, keeping only items whose
        // isSelected is still true. An empty map gives an empty list.
        val models = ArrayList<MaintenanceCategory>()

        val maintenance = selectProductCategory.keys
        when {
            maintenance.isNotEmpty() -> {
                maintenance.mapIndexed { _, modelOil ->
                    val list = selectProductCategory[modelOil]
                    val mList = ArrayList<MaintenanceItem>()
                    list?.map {
                        if (it.isSelected) {
                            mList.add(it)
                        }
                    }
                    modelOil.selectList = mList
                    models.add(modelOil)
                }
            }
            else -> {
            }
        }
        return models

    }

    /**
     * 获取安装列表
     */
    fun getInstallServiceList(): ArrayList<InstallServiceModel>? {
        try {
            // Returns null when ObjectUtil.checkNull holds for the map.
            if (ObjectUtil.checkNull(selectProductCategory)) {
                return null
            }

            val maitenance = ArrayList<InstallServiceModel>()
            val modeItems = selectProductCategory.entries

            // Builds one InstallServiceModel per category, in insertion order. Unlike createData,
            // items are not filtered by isSelected here. Quantity and price are sent as strings,
            // and installType is always empty.
            modeItems.forEach { (modeKey, modeValue) ->
                val maintenanceModel = InstallServiceModel()

                val items = ArrayList<Item>()
                maintenanceModel.packageType = modeKey.category
                maintenanceModel.packageName = modeKey.categoryName

                modeValue.forEach { maintenanceProduct ->
                    val item = Item()
                    item.productId = maintenanceProduct.pid
                    item.num = maintenanceProduct.count.toString()
                    item.installType = ""
                    item.price = maintenanceProduct.price.toString()
                    item.image = maintenanceProduct.image
                    item.displayName = maintenanceProduct.displayName
                    //单位
                    item.unit = maintenanceProduct.unit
                    //产品细类
                    item.partType = maintenanceProduct.partType
                    items.add(item)
                }
                maintenanceModel.items = items
                maitenance.add(maintenanceModel)
            }
            return maitenance
        } catch (e: Exception) {
            // Any exception while building is printed and reported to ITrackUsabilityDispatch when
            // that service is registered. It then returns null, the same result as an empty
            // selection.
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
            return null
        }

    }

    /**
     * 创建画像 请求的model
     */
    fun createProfieModel(user: CustomerModel?, carModel: CarBrandModel?, installType: String?, items: List<MaintenanceCategory>): ProfileListModel? {
        val service = THServiceManager.get(IBusinessAdaptationService::class.java)
        val model = ProfileListModel()
        if (!TextUtils.isEmpty(service.getShopId())) {
            // toInt throws NumberFormatException for a shop id that is not numeric, and nothing in
            // this method catches it.
            model.shopId = service.getShopId().toInt()
        }

        model.userId = user?.userID

        val vehicle = Vehicle()
        // Each vehicle field is copied only when ObjectUtil.checkNotNull passes, so a missing
        // value leaves the Vehicle default. distance is converted to Long.
        if (ObjectUtil.checkNotNull(carModel?.vehicleId)) {
            vehicle.vehicleId = carModel?.vehicleId
        }
        if (ObjectUtil.checkNotNull(carModel?.distance)) {
            vehicle.distance = carModel?.distance?.toLong()!!
        }
        if (ObjectUtil.checkNotNull(carModel?.paiLiang)) {
            vehicle.paiLiang = carModel?.paiLiang
        }
        if (ObjectUtil.checkNotNull(carModel?.nian)) {
            vehicle.productionYear = carModel?.nian
        }
        if (ObjectUtil.checkNotNull(carModel?.tid)) {
            vehicle.tid = carModel?.tid
        }
        model.vehicle = vehicle


        val list = ArrayList<ProjectList>()

        // Reads selectList, so the items should come from createData; otherwise selectList holds
        // whatever was set on the category before.
        items.forEachIndexed { _, maintenanceModel ->
            val projectList = ProjectList()
            projectList.code = maintenanceModel.category
            projectList.name = maintenanceModel.categoryName
            val productInfoList = ArrayList<ProductInfoList>()
            val projectDatas = maintenanceModel.selectList
            projectDatas.forEachIndexed { _, maintenanceProduct ->
                val productInfo = ProductInfoList()

                // A selected item with no price leaves productInfo.price at its default.
                maintenanceProduct.price?.run {
                    productInfo.price = toDouble()
                }
                if (!TextUtils.isEmpty(maintenanceProduct.count.toString())) {
                    productInfo.num = maintenanceProduct.count
                }
                productInfo.packageType = maintenanceModel.categoryName
                //产品细类
                productInfo.partType = maintenanceProduct.partType
                if (!TextUtils.isEmpty(maintenanceProduct.pid)) {
                    productInfo.skuId = maintenanceProduct.pid
                }

                productInfo.skuInstallType = installType
                productInfo.skuName = maintenanceProduct.displayName

                // Scans every entry of takePriceModel.data and copies priceInfoList from each one
                // whose skuId matches, so the last match wins. For example, with entries for
                // skuIds [A, B, A] and a product with skuId A, the third entry's list is used.
                takePriceModel?.run {
                    if (ObjectUtil.checkNotNull(data)) {
                        data?.indices!!.forEach {
                            if (this.data?.get(it)!!.skuId == productInfo.skuId) {
                                productInfo.priceInfoList = this.data?.get(it)!!.priceInfoList
                            }
                        }
                    }
                }

                productInfoList.add(productInfo)

            }
            productInfoList.run {
                projectList.productInfoList = productInfoList
            }

            list.add(projectList)
        }

        model.projectList = list;
        return model
    }

    /**
     * 计算已选数量和总花费
     */
    private fun refreshCost(refresh: (Int, Float) -> Unit) {
        // numbers counts distinct selected items, not their quantities, while costs adds price
        // times count for each item. An item with a null price is counted but adds nothing. For
        // example, one item at 10.5 with count 2 plus one item with a null price and count 1 gives
        // numbers 2 and cost 21.0.
        val maintenanceItems = selectProductCategory.entries.map { it.value }.iterator()
        var numbers = 0
        var costs = 0F
        while (maintenanceItems.hasNext()) {
            val maintenanceItem = maintenanceItems.next()
            maintenanceItem.forEach {
                numbers++
                it.price?.run {
                    costs += toFloat() * it.count
                }
            }
        }
        refresh(numbers, costs)
    }

    /**
     * 添加产品
     */
    fun addProduct(vehicleTId: String?, recId: String?, productId: String?, failed: (String) -> Unit, success: (String) -> Unit) {
        // When the current user is an employee, a one-button notice is shown instead of sending
        // the request. Neither failed nor success is called in that case.
        if (THServiceManager.get(IBusinessAdaptationService::class.java) != null &&
            THServiceManager.get(IBusinessAdaptationService::class.java).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog(
                "提示", "抱歉，当前督导角色无权限使用", "我知道了", true) { Dialog -> dismissDialog(Dialog) }
        } else {
            repository.addProduct(vehicleTId, recId, productId, failed, success)
        }
    }

    /**
     * dismissdialog
     */
    private fun dismissDialog(Dialog: BaseDialog) {
        Dialog.dismiss()
    }

    fun getShopCartNum() {
        // Failures are ignored, so cartNum keeps its previous value when the request fails.
        repository.getShopCartNum({

        }, { num ->
            cartNum.set(num)

        })

    }


}
