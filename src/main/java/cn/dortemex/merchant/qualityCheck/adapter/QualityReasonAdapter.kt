/*
 * Shows reason rows with radio icons, one of them checked. While index is -1, the first bound row
 * whose code matches reasonCode becomes checked and its position is stored in index; after that
 * only the row at index is checked.
 */
package cn.dortemex.merchant.qualityCheck.adapter

import android.text.TextUtils
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityReasonModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QualityReasonAdapter(private var reasonCode: String) :
    BaseQuickAdapter<QualityReasonModel, BaseViewHolder>(R.layout.item_quality_check_reason) {

    /**
     * -1 means no row chosen yet; setting a position and rebinding moves the check to it.
     */
    var index: Int = -1

    override fun convert(helper: BaseViewHolder, item: QualityReasonModel?) {
        bindReason(helper, item)
    }

    protected fun bindReason(helper: BaseViewHolder, reason: QualityReasonModel?) {

        helper.setText(com.example.lib_dialog.R.id.tv_name, reason?.name)
        //还未选择时，code与reasonCode相同的项默认选中
        if (index != helper.adapterPosition
            && (index != -1 || !TextUtils.equals(reason?.code.toString(), reasonCode))
        ) {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_radio_unchecked)
        } else {
            if (index == -1) {
                index = helper.adapterPosition
            }
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_radio_checked)
        }
    }
}
