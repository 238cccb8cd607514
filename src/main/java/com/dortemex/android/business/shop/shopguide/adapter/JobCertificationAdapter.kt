/*
 * Binds each PreJobCertificationList entry to the item_job_certification layout by handing it to
 * the jobBean binding variable. The layout's own expressions do the display.
 */
package com.dortemex.android.business.shop.shopguide.adapter

import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ItemJobCertificationBinding
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class JobCertificationAdapter: BaseDataBindingAdapter<JobCertificationBean.PreJobCertificationList, ItemJobCertificationBinding, BaseDataBindingViewHolder<ItemJobCertificationBinding>>(R.layout.item_job_certification) {

    override fun convert(
        binding: BaseDataBindingViewHolder<ItemJobCertificationBinding>,
        list: JobCertificationBean.PreJobCertificationList?
    ) {
        // The entry may be null and is passed to the binding as is.
        binding.binding.jobBean = list
    }
}
