/*
 * Binds each CarBrandModel to a car row: the logo is loaded from logoUrl through ImageLoaderUtils,
 * the plate goes into car_plate, and a detail line follows.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.quotation.R
import com.dortemex.android.lib.imageloader.ImageLoaderUtils

class ItemSelectCarAdapter : BaseQuickAdapter<CarBrandModel, BaseViewHolder>(R.layout.item_select_car) {

    override fun convert(holder: BaseViewHolder, model: CarBrandModel?) {
        // A null model is still bound, passing a null logo URL and a null plate instead of
        // skipping the row.
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.car_img),model?.logoUrl)
        holder.setText(R.id.car_plate,model?.carPlate)
        // A null field is shown empty, so the row reads "vehicle | paiLiang | nian年产".
        holder.setText(R.id.car_detail,(model?.vehicle ?: "")+" | "+ (model?.paiLiang ?: "")+" | "+ (model?.nian ?: "") +"年产")
    }


}
