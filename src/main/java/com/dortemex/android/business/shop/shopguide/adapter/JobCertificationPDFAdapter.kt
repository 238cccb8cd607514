/*
 * Binds each PromptInfoList entry to the item_job_certifitcation_pdf layout through the pdfBean
 * binding variable. The layout expressions decide what is shown.
 */
package com.dortemex.android.business.shop.shopguide.adapter

import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ItemJobCertificationPdfBinding
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class JobCertificationPDFAdapter: BaseDataBindingAdapter<JobCertificationBean.PromptInfoList, ItemJobCertificationPdfBinding, BaseDataBindingViewHolder<ItemJobCertificationPdfBinding>>(R.layout.item_job_certifitcation_pdf) {

    override fun convert(
        binding: BaseDataBindingViewHolder<ItemJobCertificationPdfBinding>,
        list: JobCertificationBean.PromptInfoList?
    ) {
        // The entry may be null and is assigned unchanged.
        binding.binding.pdfBean = list
    }
}
