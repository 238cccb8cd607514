/*
 * Holds the state of a screen that matches parts to a vehicle. Network work (loading fitting data,
 * reading the cart count, adding to the cart) is passed to the repository, while the products the
 * user has picked are kept here, grouped by category. The caller changes a product's isSelected or
 * count first and then calls clickSelect or clickNumber. These update the map and call
 * refreshSummary, which recounts the picks and the total price and returns them through the UI
 * callback. getInstallServiceList turns the same map into one InstallServiceModel per category,
 * and because lookups use map keys and list contains, they depend on how CategoryModel and
 * AdaptationProduct define equality.
 */
package cn.dortemex.merchant.fullcarpartsadaptation

import android.app.Application
import androidx.databinding.ObservableField
import cn.dortemex.merchant.fullcarpartsadaptation.model.AdaptationPartsResult
import cn.dortemex.merchant.fullcarpartsadaptation.model.AdaptationProduct
import cn.dortemex.merchant.fullcarpartsadaptation.model.CategoryModel
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel
import cn.dortemex.merchant.order_create.maintenance.model.Item
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel
import com.dortemex.android.thbase.lanhu.model.CarBrandModel

class FullCarPartsAdaptationViewModel(application: Application) :
  BaseViewModel<FullCarPartsAdaptationRepository>(application) {

  init {
    // The repository is set in init, before any public method can run, because every network call
    // below goes through it.
    repository = FullCarPartsAdaptationRepository(application)
  }

  // 购物车数量
  val cartNum = ObservableField<Int>(0)

  //存放选中的配件
  val selectProductCategory: MutableMap<CategoryModel, ArrayList<AdaptationProduct>> = mutableMapOf()

  fun getData(
    carBrandModel: CarBrandModel?,
    onFailed: (s: String) -> Unit,
    onSuccess: (adaptationPartsResult: AdaptationPartsResult) -> Unit
  ) {
    // Both callbacks are handed to the repository unchanged, and a null car model is passed on as
    // null.
    repository.getData(carBrandModel, onFailed, onSuccess)
  }

  fun getShopCartNum() {
    // The failure callback is empty, so on failure cartNum keeps its last value.
    repository.getShopCartNum({
    }, {
      // Setting the ObservableField notifies any bound view of the new cart count.
      cartNum.set(it)
    })
  }

  /***
   * 将商品加入进货车
   * @param shopName 店铺名称
   * @param pid 商品pid
   * @param count 商品数量
   * @param onFailed
   * @param onSuccess
   */
  fun addProduct(
    shopName: String?,
    pid: String?,
    count: String?,
    onFailed: (s: String) -> Unit,
    onSuccess: (s: String) -> Unit
  ) {
    repository.addProduct(shopName, pid, count, onFailed, onSuccess)
  }


  /***
   * 点击选择按钮后更新数据
   * @param categoryModel 选中的分类
   * @param product 选中的商品
   * @param refresh 界面刷新的回调
   */
  fun clickSelect(
    categoryModel: CategoryModel?,
    product: AdaptationProduct?,
    refresh: (selectNum: Int, clickSelect: Float) -> Unit
  ) {
    // Reads the isSelected flag the caller has already changed and syncs the map to it. A null
    // category or product does nothing, and refresh is called only when the map really changes.
    categoryModel?.let { categoryModel ->
      product?.let { product ->
        if (selectProductCategory.containsKey(categoryModel)) {
          val products: ArrayList<AdaptationProduct> =
            selectProductCategory[categoryModel] ?: arrayListOf()
          // The contains check keeps a product from being added twice when it is selected again.
          if (product.isSelected) {
            if (!products.contains(product)) {
              products.add(product)
              refreshSummary(refresh)
            }

          } else {
            if (products.contains(product)) {
              products.remove(product)
              if (ObjectUtil.checkNull(products)) selectProductCategory.remove(categoryModel)
              refreshSummary(refresh)
            }

          }
        } else {
          // Deselecting a product in a category that has no map entry falls through here and is
          // ignored.
          val products: ArrayList<AdaptationProduct> = arrayListOf()
          // The list is stored only for a selected product, so no category maps to an empty list.
          if (product.isSelected) {
            selectProductCategory[categoryModel] = products
            products.add(product)
            refreshSummary(refresh)
          }
        }
      }
    }
  }

  /**
   * The caller has already changed the product's count, so the summary is recomputed only if that
   * product is currently picked in that category. Otherwise the callback is never called.
   */
  fun clickNumber(
    categoryModel: CategoryModel?,
    product: AdaptationProduct?,
    refresh: (selectNum: Int, clickSelect: Float) -> Unit
  ) {
    categoryModel?.let { categoryModel ->
      if (product == null) return
      if (selectProductCategory.containsKey(categoryModel)) {
        val products = selectProductCategory[categoryModel] ?: arrayListOf()
        if (products.contains(product)) refreshSummary(refresh)
      }
    }
  }

  /***
   * 获取选中的商品
   * @return ArrayList<InstallServiceModel>?
   */
  fun getInstallServiceList(): ArrayList<InstallServiceModel>? {
    // mutableMapOf keeps insertion order, so the packages come out in the order their categories
    // were first picked. Null is returned when ObjectUtil.checkNull accepts the map or when an
    // exception is thrown.
    try {
      if (ObjectUtil.checkNull(selectProductCategory)) return null
      val result: ArrayList<InstallServiceModel> = arrayListOf()
      selectProductCategory.forEach {
        val categoryModel = it.key
        val products = it.value
        val installServiceModel = InstallServiceModel()
        val items: ArrayList<Item> = arrayListOf()
        installServiceModel.packageType = categoryModel.category
        installServiceModel.packageName = categoryModel.categoryName
        products.forEach { product ->
          val item = Item()
          item.productId = product.pid
          // The quantity becomes its decimal text, so a count of 2 is sent as "2".
          item.num = "${product.count}"
          // Every item is sent with an empty installType.
          item.installType = ""
          // A product with no price leaves Item.price unset. A price of 99 becomes "99.0" after
          // toFloat.
          product.price?.let { price -> item.price = "${price.toFloat()}" }
          item.image = product.image
          item.displayName = product.displayName
          item.unit = product.unit
          item.partType = product.partType
          items.add(item)
        }
        installServiceModel.items = items
        result.add(installServiceModel)
      }
      return result
    } catch (e: Exception) {
      // The exception is only printed, and control falls through to the null return below.
      e.printStackTrace()
    }
    return null
  }

  /***
   * 更新数据
   * @param refresh 更新页面展示的回调
   */
  private fun refreshSummary(refresh: (selectNum: Int, clickSelect: Float) -> Unit) {
    // count is the number of picked products, not the sum of their quantities, while allPrice adds
    // price times count for each one. Picks priced 10 with count 2 and 5 with count 1 give
    // refresh(2, 25f). A product with no price adds 1 to count and nothing to the total.
    var allPrice = 0f
    var count = 0
    selectProductCategory.forEach {
      it.value.forEach { product ->
        count++
        product.price?.let { price ->
          allPrice += price * product.count
        }
      }
    }
    refresh(count, allPrice)
  }

}
