/*
 * Binds each confirm-way model to one button in the list and reports clicks through the adapter's
 * item click listener. convert sets the label from the model's name and picks an icon glyph from
 * its code. It attaches the click handler before the null check, so a row bound to a null model
 * still forwards clicks.
 */
package com.dortemex.android.business.checkcar.threecheck.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.threecheck.model.CarCheckConfirmWayModel
import com.dortemex.android.lib.uikit.button.THButton

class ThreeCheckConfirmAdapter : BaseQuickAdapter<CarCheckConfirmWayModel, BaseViewHolder>(R.layout.check_car_item_push_type) {

    override fun convert(holder: BaseViewHolder, model: CarCheckConfirmWayModel?) {
        val confirmButton = holder.getView<THButton>(R.id.btn_ccipt_push_type_bt)
        confirmButton.setOnClickListener { onConfirmWayClick(model, it) }
        model?.let {
            confirmButton.setText(it.confirmWayName)
            // Only these four codes set an icon; any other code leaves the icon untouched.
            when (it.confirmWayCode) {
                "SignOnSite" -> confirmButton.setIcon(
                    mContext.resources.getString(R.string.business_check_car_font_sign))
                "SendSmsConfirm" -> confirmButton.setIcon(
                    mContext.resources.getString(R.string.business_check_car_font_letter))
                "PushMiniProgramConfirm" -> confirmButton.setIcon(
                    mContext.resources.getString(R.string.business_check_car_font_applet_of_weChat))
                "ScanQrOnSite" -> confirmButton.setIcon(
                    mContext.resources.getString(R.string.business_check_car_font_scan))
                else -> {
                }
            }
        }
    }

    private fun onConfirmWayClick(item: CarCheckConfirmWayModel?, view: View) {
        if (onItemClickListener != null) {
            // The position comes from data.indexOf rather than the holder. The model class does
            // not override equals, so it matches by identity and gives -1 when the item is not in
            // data.
            onItemClickListener!!.onItemClick(this@ThreeCheckConfirmAdapter, view, data.indexOf(item))
        }
    }
}
