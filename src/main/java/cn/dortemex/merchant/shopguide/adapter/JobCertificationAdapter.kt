/*
 * Binds each job certification row. convert casts the generic holder and item to the data-binding
 * types, and bindJobCertification hands the item to the row layout's jobBean variable.
 */
package cn.dortemex.merchant.shopguide.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemJobCertificationBinding
import cn.dortemex.merchant.shopguide.bean.JobCertificationBean
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class JobCertificationAdapter : BaseDataBindingAdapter(R.layout.item_job_certification) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // A null item is passed through, so the row's binding gets null; a holder of any other
        // type throws here.
        bindJobCertification(holder as BaseDataBindingViewHolder<ItemJobCertificationBinding>, item as JobCertificationBean.PreJobCertificationList?)
    }

    protected fun bindJobCertification(
        holder: BaseDataBindingViewHolder<ItemJobCertificationBinding>,
        item: JobCertificationBean.PreJobCertificationList?
    ) {
        holder.binding.jobBean = item
    }

}
