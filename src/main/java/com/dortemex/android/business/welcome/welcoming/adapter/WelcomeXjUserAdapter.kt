/*
 * Shows phone numbers the user can pick from and highlights the row at selectPos. Each bind sets
 * every styled attribute in both branches, so recycled rows never keep another row's highlight.
 * The adapter only reads selectPos. The host updates it and must rebind the rows, for example by
 * notifying a change, before the new selection shows.
 */
package com.dortemex.android.business.welcome.welcoming.adapter

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModel
import com.dortemex.android.business.welcome.util.formatPhoneNo

class WelcomeXjUserAdapter : BaseQuickAdapter<ArriveShopSimpleInfoModel, BaseViewHolder>(R.layout.business_welcome_item_xj_user_phone) {

    /**
     * Starts at -1, so no row is highlighted until the host sets a position.
     */
    var selectPos = -1

    override fun convert(helper: BaseViewHolder, model: ArriveShopSimpleInfoModel?) {
        // Removes a leading "852" from the number; digits elsewhere are kept.
        helper.setText(
            R.id.tv_phone_no,
            formatPhoneNo(model?.mobile?.removePrefix("852"))
        )

        // The cast expects the ll_bg background to be the QMUI round drawable. The drawable is
        // changed in place, so the colours set here stay until the next bind changes them.
        val qMUIRoundBackground = helper.getView<QMUIRoundLinearLayout>(R.id.ll_bg).background as QMUIRoundButtonDrawable

        // adapterPosition is the holder's current position, so selectPos must use the same
        // indexing the adapter reports.
        if (selectPos == helper.adapterPosition){
            qMUIRoundBackground.setBgData(ContextCompat.getColorStateList(mContext, R.color.blue50))
            qMUIRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.blue500))
            helper.setGone(R.id.tv_gou, true)
            helper.getView<AppCompatTextView>(R.id.tv_phone_no).typeface = Typeface.DEFAULT_BOLD
            helper.getView<AppCompatTextView>(R.id.tv_title).typeface = Typeface.DEFAULT_BOLD
        } else {
            qMUIRoundBackground.setBgData(ContextCompat.getColorStateList(mContext, R.color.white))
            qMUIRoundBackground.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.gray300))
            helper.setGone(R.id.tv_gou, false)
            helper.getView<AppCompatTextView>(R.id.tv_phone_no).typeface = Typeface.DEFAULT
            helper.getView<AppCompatTextView>(R.id.tv_title).typeface = Typeface.DEFAULT
        }
    }

}
