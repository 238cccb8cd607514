package com.dortemex.android.business.checkcar.precheck2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.util.ObjectUtil

/**
 * Check items of the pre-check check list. Each row shows the item name, the faults marked on its
 * photos, and - when the car came back with exceptions from the last check - the last-check mark
 * on the items flagged then. The take-photo button is a child click handled by the owning screen.
 */
class InnerCheckListAdapter :
    BaseQuickAdapter<PreCheckItemModel, BaseViewHolder>(R.layout.business_checkcar_item_inner_check_list) {

    /** Set from the step's lastCheckTotal before the rows are loaded. */
    private var lastException: Boolean = false

    fun setIsLastException(isLastException: Boolean) {
        lastException = isLastException
    }

    override fun convert(helper: BaseViewHolder, item: PreCheckItemModel?) {
        item ?: return
        helper.setText(R.id.tv_bciicl_name, item.displayName)
        helper.setGone(R.id.tv_bciicl_last_exception, lastException && item.lastCheckFlag)
        helper.setText(R.id.tv_bciicl_exception_desc, item.getExceptionDesc())
        helper.setGone(R.id.tv_bciicl_exception_desc, ObjectUtil.checkNotNull(item.imgs))
        helper.addOnClickListener(R.id.btn_bciicl_take_photo)
    }
}
