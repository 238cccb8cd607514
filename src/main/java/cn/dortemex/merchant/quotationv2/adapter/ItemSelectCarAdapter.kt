/*
 * Binds each CarBrandModel into a row showing its logo, its plate and a detail line built from
 * vehicle, paiLiang and nian.
 */
package cn.dortemex.merchant.quotationv2.adapter

import cn.dortemex.merchant.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils
import com.dortemex.android.thbase.lanhu.model.CarBrandModel

class ItemSelectCarAdapter : BaseQuickAdapter<CarBrandModel, BaseViewHolder>(R.layout.item_select_car) {


  override fun convert(helper: BaseViewHolder, item: CarBrandModel?) {
    bindCarBrand(helper, item)
  }

  private fun bindCarBrand(helper: BaseViewHolder, item: CarBrandModel?) {
    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.car_img), item?.logoUrl)
    helper.setText(R.id.car_plate, item?.carPlate)
    // Each missing field becomes an empty string, so a null item yields " |  | 年产" rather than the
    // word null.
    helper.setText(R.id.car_detail, "${item?.vehicle ?: ""} | ${item?.paiLiang ?: ""} | ${item?.nian ?: ""}年产")
  }
}
