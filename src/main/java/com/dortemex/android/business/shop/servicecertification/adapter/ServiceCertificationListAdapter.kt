/*
 * Lists service certification entries, filling each row's texts, a status label and an edit button
 * from ServiceAuthList.Info. The adapter-wide serviceStatus selects which time rows are hidden for
 * every item. Tapping the edit button or the type text opens
 * ShopServiceCertificationDetailActivity for that entry's id. The detail screen is opened for a
 * result, so the hosting activity receives it under detailRequestCode.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationActivity
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationDetailActivity
import com.dortemex.android.business.shop.servicecertification.model.ServiceAuthList

/**
 * id is the row layout passed to the base adapter. serviceStatus must be a valid
 * CertificationStatus ordinal, or convert throws when indexing values().
 */
class ServiceCertificationListAdapter(id: Int, var serviceStatus: Int) :
        BaseQuickAdapter<ServiceAuthList.Info, BaseViewHolder>(id) {
    /**
     * Only a copy: setId changes what getId returns, not the layout already handed to the base
     * constructor.
     */
    private var layoutId: Int = id
    /**
     * Request code the hosting activity must match in onActivityResult to react to the detail
     * screen closing.
     */
    val detailRequestCode = 101

    override fun convert(helper: BaseViewHolder, item: ServiceAuthList.Info?) {
        item ?: return
        val typeTextView = helper.getView<TextView>(R.id.service_certification_item_type_value)
        helper.getView<TextView>(R.id.service_certification_item_effective_value)
                .text = item.residueEffectiveTime.toString() + "天"
        typeTextView.text = item.serviceParentName
        helper.getView<TextView>(R.id.service_certification_item_name_value)
                .text = item.serviceName
        helper.getView<TextView>(R.id.service_certification_item_pid_value)
                .text = item.servicePkid
        helper.getView<TextView>(R.id.service_certification_item_buffer_value)
                .text = item.residueBufferTime.toString() + "天"
        helper.getView<TextView>(R.id.service_certification_item_effective_value)
                .text = item.residueEffectiveTime.toString() + "天"
        // Listeners are set again on every bind so they always capture the current item.
        val edit = helper.getView<View>(R.id.service_certification_item_edit)
        edit.setOnClickListener { onEditClick(item, it) }
        typeTextView.setOnClickListener { onTypeClick(item, it) }
        val label = helper.getView<ImageView>(R.id.service_certification_item_label)
        // Edit is shown only for statuses 0 and 3. For example, status 3 sets the yibohui label
        // with edit visible, while status 2 hides edit. Any other value leaves label and edit as
        // the recycled row had them.
        when (item.status) {
            0 -> {

                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_daitijiao)
                edit.visibility = View.VISIBLE
            }
            1 -> {

                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_yitijiaodaishenhe)
                edit.visibility = View.GONE
            }
            2 -> {

                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_yitongyi)
                edit.visibility = View.GONE
            }
            3 -> {
                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_yibohui)
                edit.visibility = View.VISIBLE
            }
            4 -> {

                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_yiquxiao)
                edit.visibility = View.GONE
            }
            5 -> {

                label.visibility = View.VISIBLE
                label.setImageResource(R.drawable.icon_label_daiqiyong)
                edit.visibility = View.GONE
            }
        }
        // certified hides the buffer row entirely (GONE). certification and coming_soon hide the
        // effective row with INVISIBLE, which keeps its space. Visibility is never reset, which
        // holds only because serviceStatus is the same for all rows.
        when (ShopServiceCertificationActivity.CertificationStatus.values()[serviceStatus]) {
            ShopServiceCertificationActivity.CertificationStatus.certified -> {

                helper.getView<TextView>(R.id.service_certification_item_buffer_value)
                        .visibility = View.GONE
                helper.getView<TextView>(R.id.service_certification_item_buffer)
                        .visibility = View.GONE
            }
            ShopServiceCertificationActivity.CertificationStatus.certification -> {
                helper.getView<TextView>(R.id.service_certification_item_effective_value)
                        .visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.service_certification_item_effective)
                        .visibility = View.INVISIBLE
            }
            ShopServiceCertificationActivity.CertificationStatus.coming_soon -> {
                helper.getView<TextView>(R.id.service_certification_item_effective_value)
                        .visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.service_certification_item_effective)
                        .visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    fun getId(): Int {
        return layoutId
    }

    fun setId(id: Int) {
        layoutId = id
    }

    @SensorsDataInstrumented
    private fun onEditClick(item: ServiceAuthList.Info, view: View) {
        openDetail(item.id)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onTypeClick(item: ServiceAuthList.Info, view: View) {
        openDetail(item.id)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * mContext must be an Activity for the cast to succeed. A null id is still put into the intent
     * as the "id" extra.
     */
    private fun openDetail(id: String?) {
        val intent = Intent(mContext, ShopServiceCertificationDetailActivity::class.java)
        intent.putExtra("id", id)
        (mContext as Activity).startActivityForResult(intent, detailRequestCode)
    }
}
