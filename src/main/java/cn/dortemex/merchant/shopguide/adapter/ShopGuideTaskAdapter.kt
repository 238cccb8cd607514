/*
 * Binds shop guide task rows for one status that the whole adapter shares. Each row gets its task
 * bean, and the description is shown only for UN_DONE. The status text colour comes from the view
 * model for that status.
 */
package cn.dortemex.merchant.shopguide.adapter

import android.text.TextUtils
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemShopGuideTaskBinding
import cn.dortemex.merchant.shopguide.bean.ShopGuideTaskBean
import cn.dortemex.merchant.shopguide.viewmodel.ShopGuideListViewModel
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

open class ShopGuideTaskAdapter(val status: String, val viewModel: ShopGuideListViewModel) :
    BaseDataBindingAdapter(R.layout.item_shop_guide_task) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        bindTask(holder as BaseDataBindingViewHolder<ItemShopGuideTaskBinding>, item as ShopGuideTaskBean.ApprovalTaskResponses?)
    }

    protected open fun bindTask(holder: BaseDataBindingViewHolder<ItemShopGuideTaskBinding>, task: ShopGuideTaskBean.ApprovalTaskResponses?) {
        holder.binding.taskBean = task
        // Marks every bound property as changed, so the layout re-reads the new taskBean.
        holder.binding.notifyChange()

        // status is fixed per adapter, so every row here gets the same visibility;
        // TextUtils.equals also accepts null.
        holder.binding.sgItemTvDescription.visibility = if (TextUtils.equals(status, "UN_DONE")) View.VISIBLE else View.GONE
        holder.binding.sgItemTvStatus.setTextColor(viewModel.statusTextColor(status))

    }
}
