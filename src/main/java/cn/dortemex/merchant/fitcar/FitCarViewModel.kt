/*
 * Drives a paged, sortable product list in which one product is picked at a time, and reports the
 * quantity and total price through callbacks. requestPageData loads a page through the repository
 * and merges it into pageData. The sort methods empty pageData and change orderType before the
 * next request is made. clickItem and clickNumber update selectedData through
 * clearOtherSelections, then refreshCost totals it; next, getInstallServiceList and selectProvider
 * work from the picked product. requestPageData must run before any method that uses adapter,
 * because adapter is lateinit and only assigned there.
 */
package cn.dortemex.merchant.fitcar

import android.app.Application
import androidx.databinding.ObservableField
import cn.dortemex.merchant.fitcar.bean.FitCarItem
import cn.dortemex.merchant.fitcar.bean.FitCarItem.CurrentPageData
import cn.dortemex.merchant.fitcar.bean.InstallItem
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel
import cn.dortemex.merchant.order_create.maintenance.model.Item
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo
import com.dortemex.android.thbase.lanhu.model.CarBrandModel

class FitCarViewModel(application: Application) : BaseViewModel<FitCarRepository>(application) {

    /**
     * Holds the page the server last returned; the next request asks for one more, so after page 2
     * loads the request sends "3".
     */
    val pageIndex = ObservableField(0)//当前页码
    /**
     * selectSales toggles between 1 and 2, and selectScore toggles between 3 and 4.
     */
    val orderType = ObservableField(0)//0:综合排序  1、2: 销量排序  3、4: 评分排序

    /**
     * clickItem and clickNumber trim this list through clearOtherSelections, so each pageData
     * entry other than the clicked one is removed from it.
     */
    val selectedData = ObservableField<ArrayList<CurrentPageData>>(arrayListOf())//选中的数据
    val pageData = ObservableField<ArrayList<CurrentPageData>>(arrayListOf())//分页数据
    lateinit var adapter: FitCarAdapter

    init {
        repository = FitCarRepository(application)
    }

    /*
    * 请求网络数据 pageIndex 当前页
    */
    fun requestPageData(
        adapter: FitCarAdapter,
        keyword: String?,
        model: CarBrandModel?,
        failed: (String) -> Unit,
        success: (FitCarItem) -> Unit
    ) {
        this.adapter = adapter;
        // Sort type and page are sent as strings, with a fixed page size of "10".
        repository.orderList(
            orderType.get().toString(),
            (pageIndex.get()!! + 1).toString(),
            "10",
            keyword,
            model,
            failed
        ) {
            // The returned page number is stored first, so the following call asks for the page
            // after it.
            pageIndex.set(it.currentPage)
            if (ObjectUtil.checkNotNull(it.currentPageData)) {
                // A first page (1 or lower) replaces the list, and later pages are appended, which
                // gives infinite scrolling.
                if (ObjectUtil.checkNotNull(it.currentPage) && it.currentPage!! <= 1) {
                    pageData.get()?.clear()
                }
                pageData.get()?.addAll(it.currentPageData!!)//合并商品分页数据
            }
            // Page 1 hands the merged list to the adapter with setNewData; a null page number or
            // any other page only notifies the adapter.
            if (it.currentPage == null || it.currentPage != 1) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.setNewData(pageData.get())
            }
            success(it)
        }
    }

    /*
    * 点击下一步 成功回调error为空  否则返回提示
    * */
    fun next(failed: (String) -> Unit, success: (List<InstallItem>) -> Unit) {
        // Fails with a prompt when checkNull reports the selection list; otherwise only the first
        // selected item's pid is sent to installService.
        if (ObjectUtil.checkNull(selectedData.get())) {
            failed("请选择商品")
            return
        }
        selectedData.get()?.get(0)?.let {
            if (ObjectUtil.checkNull(it.pid)) {
                failed("pid为空")
            } else {
                repository.installService(it.pid!!, failed) { items ->
                    success(items)
                }
            }
        }
    }

    /*
    * 综合排序
    * */
    fun selectRecommend() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        orderType.set(0)
    }

    /*
    * 销量排序
    * */
    fun selectSales() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        // From 1 this goes to 2 and from 2 back to 1; any other value (0, 3 or 4) starts at 1, so
        // repeated taps alternate.
        if (orderType.get() == 1) {
            orderType.set(2)
        } else if (orderType.get() == 2) {
            orderType.set(1)
        } else {
            orderType.set(1)
        }
    }

    /*
    * 评分排序
    * */
    fun selectScore() {
        pageData.get()?.clear()
        adapter.notifyDataSetChanged()
        // Same toggle as selectSales: 3 goes to 4, 4 goes to 3, and anything else starts at 3.
        if (orderType.get() == 3) {
            orderType.set(4)
        } else if (orderType.get() == 4) {
            orderType.set(3)
        } else {
            orderType.set(3)
        }
    }

    /*
    * 点击Item  //所点即所选   要加到已选集合中 并计算总数和价格回调回去
    * */
    fun clickItem(position: Int, refresh: (Int, Float) -> Unit) {
        //是否已经选过?  选过就要取消
        if (!ObjectUtil.checkNull(pageData.get()) && position < (pageData.get()?.size ?: 0)) {
            // Position was checked against the list size above, so get(position) stays in range.
            pageData.get()?.get(position)?.let {
                val list = selectedData.get()!!//获取已选中的
                // Clicking a product that is already picked passes null, so every product fails
                // the != test and all of them are cleared and removed.
                if (list.contains(it)) {//如果已经选中,则取消选中
                    clearOtherSelections(null)
                } else {//若没有选中,则需要选中之后保存已经选中的数据
                    // A newly picked product starts with quantity "1" before the others are
                    // cleared.
                    it.select = true
                    it.selectNum = "1"
                    clearOtherSelections(it)
                    list.add(it)
                }
                adapter.notifyDataSetChanged()
                refreshCost(refresh)
            }
        }
    }

    /**
     * 修改商品数量
     */
    fun clickNumber(data: CurrentPageData?, refresh: (Int, Float) -> Unit) {
        data?.let {
            val list = selectedData.get()!!//获取已选中的
            // selectNum must parse as an integer or parseInt throws; a quantity of 0 clears the
            // whole selection.
            if (Integer.parseInt(it.selectNum) == 0) {//数量为0,则取消选中
                clearOtherSelections(null)
            } else {//若没有选中,则需要选中之后保存已经选中的数据
                // A product already in the list keeps its slot, and only the new quantity counts
                // in refreshCost.
                if (!list.contains(it)) {
                    it.select = true
                    clearOtherSelections(it)
                    list.add(it)
                }
            }
            adapter.notifyDataSetChanged()
            refreshCost(refresh)
        }
    }

    /*
    * 所点的数据集合之后 计算数量和总价格 然后回调出去
    * */
    fun refreshCost(refresh: (Int, Float) -> Unit) {
        // Sums quantity, and price times quantity; one product priced 12.5 with selectNum "2"
        // reports (2, 25.0).
        val list = selectedData.get()!!
        var num = 0//初始化数量
        var price = 0.0f//初始化总价
        list.forEach {
            num += Integer.parseInt(it.selectNum)
            price += it.price!! * Integer.parseInt(it.selectNum)
        }
        refresh(num, price)
    }


    /**
     * 获取安装项目信息
     */
    fun getInstallServiceList(): ArrayList<InstallServiceModel>? {
        // Any exception, such as indexing an empty selection, is printed and null is returned.
        try {
            if (ObjectUtil.checkNull(selectedData.get())) return null
            val mRecommendServiceList = ArrayList<InstallServiceModel>()
            //推荐数据list
            val mHomePlanList = InstallServiceModel()
            val mHomePlanItems: ArrayList<Item> = ArrayList()
            // Builds one package holding one Item, copied from the first selected product.
            mHomePlanList.packageType = " "
            val installServiceItem = selectedData.get()!![0]
            //构建安装项 原始item
            val installServiceItemSubItemItem = Item()
            installServiceItemSubItemItem.productId = installServiceItem.pid
            //套餐商品id
            installServiceItemSubItemItem.num = installServiceItem.selectNum
            //数量
            installServiceItemSubItemItem.installType = ""
            //安装方式
            installServiceItemSubItemItem.price = installServiceItem.price.toString()
            installServiceItemSubItemItem.image = installServiceItem.image
            //图片地址
            installServiceItemSubItemItem.displayName = installServiceItem.displayName
            //商品名
            installServiceItemSubItemItem.baoYangType = ""
            //推荐类型 ：基础 综合
            installServiceItemSubItemItem.unit = installServiceItem.unit
            //单位
            installServiceItemSubItemItem.providerCode = installServiceItem.providerCode
            //供应商Code
            installServiceItemSubItemItem.providerName = installServiceItem.providerName
            //供应商名称
            installServiceItemSubItemItem.supplierDirectLabel = installServiceItem.supplierDirectLabel
            mHomePlanItems.add(installServiceItemSubItemItem)
            mHomePlanList.items = mHomePlanItems
            mRecommendServiceList.add(mHomePlanList)
            return mRecommendServiceList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * != compares with equals, so entries equal to clickItem keep their state; every other entry
     * is reset to "0" and removed from selectedData.
     */
    private fun clearOtherSelections(clickItem: CurrentPageData?) {//清除其他数据的选择状态
        pageData.get()?.forEach {
            if (it != clickItem) {
                it.selectNum = "0"
                it.select = false
                selectedData.get()?.remove(it)
            }
        }
    }

    /*
    * 选择供应商 成功后更新商品的供应商信息
    * */
    fun selectProvider(
        currentPageData: CurrentPageData,
        num: Int,
        failed: (String) -> Unit,
        success: () -> Unit
    ) {
        // The request body is a product object built from the product's stock fields and the
        // chosen num, plus the current shop id.
        val param = JSONObject()
        val product = JSONObject()
        product.put("capitalStock", currentPageData.capitalStock)
        product.put("distribution", currentPageData.distribution)
        product.put("externalPurchase", currentPageData.externalPurchase)
        product.put("num", num)
        product.put("pid", currentPageData.pid)
        product.put("starProduct", currentPageData.starProduct)
        product.put("warehouseStock", currentPageData.warehouseStock)
        param.put("product", product)
        param.put("shopId", CurrentLoginInfo.getInstance().shopId)
        // On success the provider fields are written onto the same product object, so a later
        // getInstallServiceList copies them into its Item.
        repository.selectProvider(param, failed) {
            currentPageData.providerCode = it.providerCode
            currentPageData.providerName = it.providerName
            currentPageData.supplierDirectLabel = it.supplierDirectLabel
            success.invoke()
        }
    }
}
