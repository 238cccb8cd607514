/*
 * Binds each shelf row. convert casts the holder and item; bindShelf hands the item to the
 * layout's shelfInfo variable and colours the status text by shelfStatus.
 */
package cn.dortemex.merchant.shopguide.adapter

import android.graphics.Color
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemShelfBinding
import cn.dortemex.merchant.shopguide.bean.ShelfBean
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class ShelfInfoAdapter : BaseDataBindingAdapter(R.layout.item_shelf) {
    override fun convert(holder: BaseViewHolder?, item: Any?) {
        bindShelf(
            holder as BaseDataBindingViewHolder<ItemShelfBinding>,
            item as ShelfBean.ShelfList?
        )
    }

    /**
     * 绑定商品列表信息
     */
    protected fun bindShelf(
        holder: BaseDataBindingViewHolder<ItemShelfBinding>,
        item: ShelfBean.ShelfList?
    ) {
        // A null item leaves the holder untouched, so it keeps whatever an earlier row bound.
        item?.let {

            holder.binding.shelfInfo = item

            // Both branches set a colour, so a reused row never keeps its last status colour.
            // shelfStatus 9 gets the first colour and any other value gets the second.
            when (it.shelfStatus) {
                9 -> {
                    holder.binding.tvShelfStatus.setTextColor(Color.parseColor("#F95355"))
                }
                else -> {
                    holder.binding.tvShelfStatus.setTextColor(Color.parseColor("#27313E"))
                }
            }

        }
    }
}
