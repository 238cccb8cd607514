/*
 * Loads each ProductModel's image into the cell's RoundImageView through ImageLoaderUtils, one
 * item_quotation_list_product cell per model. No text or click handling is set here; any item
 * click listener is attached by the code that owns the adapter.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemListResModelV2.QuotationItemModelV2.ProductModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.widget.RoundImageView

internal class ProductListAdapter : BaseQuickAdapter<ProductModel, BaseViewHolder>(R.layout.item_quotation_list_product){

    override fun convert(helper: BaseViewHolder, item: ProductModel) {
       val image = helper.getView<RoundImageView>(R.id.riv_product_single)
        ImageLoaderUtils.INSTANCE.displayIcon(image,item.image)


    }


}
