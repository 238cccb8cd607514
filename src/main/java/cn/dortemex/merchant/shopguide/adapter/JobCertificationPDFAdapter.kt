/*
 * Binds each prompt info row to the layout's pdfBean variable. convert casts the generic holder
 * and item, and bindPdfInfo assigns the item to the binding.
 */
package cn.dortemex.merchant.shopguide.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemJobCertificationPdfBinding
import cn.dortemex.merchant.shopguide.bean.JobCertificationBean
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class JobCertificationPDFAdapter : BaseDataBindingAdapter(R.layout.item_job_certifitcation_pdf) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // A holder of any other type throws on this cast, while a null item reaches the binding as
        // null.
        bindPdfInfo(holder as BaseDataBindingViewHolder<ItemJobCertificationPdfBinding>,
            item as JobCertificationBean.PromptInfoList?)
    }

    protected fun bindPdfInfo(holder: BaseDataBindingViewHolder<ItemJobCertificationPdfBinding>,
                              item: JobCertificationBean.PromptInfoList?) {
        holder.binding.pdfBean = item
    }

}
