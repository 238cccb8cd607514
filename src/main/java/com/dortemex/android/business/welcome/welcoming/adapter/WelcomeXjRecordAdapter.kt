/*
 * Binds each welcome record to one list row: the brand logo, plate, vehicle and sales name,
 * creation time, a phone view, and either a confirm or a cancel time. The numeric status picks the
 * tag colour and text and which operation buttons show. Taps on those buttons are registered with
 * the base adapter, so the host screen handles them through its child-click listener. After a row
 * is bound, a row whose welcomeId equals the adapter's welcomeId is handed to callBack, so the
 * host can react when that record is drawn.
 */
package com.dortemex.android.business.welcome.welcoming.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.welcoming.model.WelcomeXjRecordListModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.tag.THNewTagView
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType
import com.dortemex.android.platform.tool.widget.HidePhoneView

class WelcomeXjRecordAdapter : BaseQuickAdapter<WelcomeXjRecordListModel, BaseViewHolder>(R.layout.business_welcome_item_welcome_xj_record) {

    /**
     * Receives the model of any row whose welcomeId matches welcomeId. It runs inside convert, so
     * it fires again each time that row is rebound, for example on scroll or refresh.
     */
    var callBack:((WelcomeXjRecordListModel?) -> Unit)? = null
    /**
     * Compared by value with each row's welcomeId in convert.
     */
    var welcomeId:Long? = 0

    override fun convert(helper: BaseViewHolder, model: WelcomeXjRecordListModel?) {
        val ivCarBrand = helper.getView<View>(R.id.iv_car_brand_logo)
        ImageLoaderUtils.INSTANCE.displayIcon(ivCarBrand, model?.logoUrl)

        helper.setText(R.id.tv_car_plate, model?.carPlate)
        helper.setText(R.id.tv_car_type, model?.vehicle + " " +model?.salesName)
        helper.setText(R.id.tv_welcome_time, model?.createTime)

        // The time row shows only when at least one of the two times is set. If both are set,
        // confirmTime wins: a confirm time of "10:00" and a cancel time of "11:00" shows the
        // confirm title with 10:00.
        if (TextUtils.isEmpty(model?.confirmTime) && TextUtils.isEmpty(model?.cancelTime)) {
            helper.setGone(R.id.ll_other_time, false)
        } else {
            helper.setGone(R.id.ll_other_time, true)
            if (!TextUtils.isEmpty(model?.confirmTime)) {
                helper.setText(R.id.tv_other_time_title, "確認時間")
                helper.setText(R.id.tv_other_time, model?.confirmTime)
            } else {
                helper.setText(R.id.tv_other_time_title, "取消時間")
                helper.setText(R.id.tv_other_time, model?.cancelTime)
            }
        }

        helper.getView<HidePhoneView>(R.id.hpv_phone).setPhoneNo(model?.userTel)

        val tagView = helper.getView<THNewTagView>(R.id.tv_tag_status)
        // The tag and the operation bar are reset before the status switch because view holders
        // are recycled. Without this, a row with status 2 or an unknown status could keep an
        // earlier row's tag or buttons.
        tagView.visibility = View.VISIBLE
        helper.setGone(R.id.ll_operation, false)

        // Status 0 shows only the customer-confirm button. Status 1 shows the detail and progress
        // buttons plus the more menu. Status 2 shows a gray tag with no operation bar, and any
        // other value hides the tag.
        when (model?.status) {
            0 -> {
                tagView.setTagColorType(THTagColorType.ORANGE)
                tagView.setTagText("待確認")
                helper.setGone(R.id.ll_operation, true)
                helper.setGone(R.id.ll_more_operation, true)
                helper.setGone(R.id.tb_rec_detail, false)
                helper.setGone(R.id.tb_watch_progress, false)
                helper.setGone(R.id.tb_customer_confirm, true)
            }
            1 -> {
                tagView.setTagColorType(THTagColorType.GREEN)
                tagView.setTagText("已確認")
                helper.setGone(R.id.ll_operation, true)
                helper.setGone(R.id.ll_more_operation, false)

                helper.setGone(R.id.tb_rec_detail, true)
                helper.setGone(R.id.tb_watch_progress, true)
                helper.setGone(R.id.tb_customer_confirm, false)
            }
            2 -> {
                tagView.setTagColorType(THTagColorType.GRAY)
                tagView.setTagText("已取消")
            }

            else -> tagView.visibility = View.GONE
        }

        // These ids send taps to the adapter's child-click listener rather than the row click, so
        // the listener must tell them apart by view id.
        helper.addOnClickListener(R.id.tb_customer_confirm)
        helper.addOnClickListener(R.id.tb_rec_detail)
        helper.addOnClickListener(R.id.tb_watch_progress)
        helper.addOnClickListener(R.id.ll_more_operation)

        if (welcomeId == model?.welcomeId){
            callBack?.invoke(model)
        }
    }

}
