/*
 * List adapter that binds car rows with a logo, type, sales name and VIN, and highlights one
 * selected row. The selection lives in selectPos and is compared with each row's adapter position
 * during binding. Callers must therefore set it and refresh the list for the highlight to move.
 */
package com.dortemex.android.business.welcome.welcoming.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.welcoming.model.CarInfo
import com.dortemex.android.lib.imageloader.ImageLoaderUtils

class WelcomeXjCarAdapter() :
    BaseQuickAdapter<CarInfo, BaseViewHolder>(R.layout.business_welcome_item_xj_car_info) {

    /**
     * -1 matches no position, so no row is highlighted until a caller sets it.
     */
    var selectPos = -1

    override fun convert(helper: BaseViewHolder, item: CarInfo?) {
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            helper.getView(R.id.iv_car_brand_logo),
            item?.logoUrl,
            R.drawable.uikit_placeholder_car
        )
        helper.setText(R.id.tv_car_type, "${item?.brand} ${item?.vehicle}")
        helper.setText(R.id.tv_car_salesname, item?.salesName)
        // A null or empty VIN shows as blank text.
        if (TextUtils.isEmpty(item?.vin))
            helper.setText(R.id.tv_vin, "")
        else {
            helper.setText(R.id.tv_vin, item?.vin)
            helper.setTextColor(R.id.tv_vin, ContextCompat.getColor(mContext, R.color.gray700))
        }
        // In this adapter library the flag means visible. The edit button is therefore shown on
        // every row, and its click is wired at the end.
        helper.setGone(R.id.tv_edit_car, true)
        val bg =
            helper.getView<QMUIRoundLinearLayout>(R.id.ll_car).background as QMUIRoundButtonDrawable
        // The selected row gets a blue fill, a blue stroke and a visible check mark. Every other
        // row is reset to white with a gray stroke, which also clears styling left on a recycled
        // view.
        if (selectPos == helper.adapterPosition) {
            bg.setBgData(ContextCompat.getColorStateList(mContext, R.color.blue50))
            bg.setStrokeData(
                1,
                ContextCompat.getColorStateList(mContext, R.color.blue500)
            )
            helper.setGone(R.id.tv_gou,true)
        } else {
            bg.setBgData(ContextCompat.getColorStateList(mContext, R.color.white))
            bg.setStrokeData(
                1,
                ContextCompat.getColorStateList(mContext, R.color.gray300)
            )
            helper.setGone(R.id.tv_gou,false)
        }
        helper.addOnClickListener(R.id.tv_edit_car)
    }

}
