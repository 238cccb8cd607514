/*
 * Shows each image URL string in a RoundImageView item, one thumbnail per list entry.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.widget.RoundImageView

internal class QuotationExceptionsImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.business_quotation_item_exception_image) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        val image_Ex: RoundImageView = helper.getView(R.id.iv_exception)
        // The item is nullable and is passed straight to the loader without a check.
        ImageLoaderUtils.INSTANCE.displayIcon(image_Ex, item)
    }
}
