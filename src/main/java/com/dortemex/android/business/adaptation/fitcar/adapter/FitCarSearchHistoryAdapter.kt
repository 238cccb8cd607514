/*
 * Puts each search-history string into tv_tag and registers tv_tag for child clicks, so the
 * adapter's child-click listener receives taps on that tag.
 */
package com.dortemex.android.business.adaptation.fitcar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.adaptation.R

/**
 *Desc:历史搜索记录
 */
class FitCarSearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.business_adaptation_item_search_history) {

    override fun convert(holder: BaseViewHolder, s: String?) {
        holder.setText(R.id.tv_tag, s)
        holder.addOnClickListener(R.id.tv_tag)
    }
}
