/*
 * Shows service certification entries in a list. bindItem fills the row's texts from a
 * ServiceAuthList.Info, sets a status label and the edit button's visibility from the item's
 * status, and then hides the effective or buffer fields according to the adapter-wide
 * serviceStatus. Tapping the edit button or the type value opens
 * ShopServiceCertificationDetailActivity for that item, with detailRequestCode as the request
 * code, so the hosting Activity gets the result back.
 */
package cn.dortemex.merchant.servicecertification.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.servicecertification.ShopServiceCertificationActivity
import cn.dortemex.merchant.servicecertification.ShopServiceCertificationDetailActivity
import cn.dortemex.merchant.servicecertification.bean.ServiceAuthList

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * id is the row layout resource passed to the base adapter; serviceStatus is an ordinal into
 * ShopServiceCertificationActivity.CertificationStatus.
 */
class ServiceCertificationListAdapter(id:Int ,serviceStatus :Int): BaseQuickAdapter<ServiceAuthList.Info, BaseViewHolder>(id) {
    var id = id
    /**
     * It is read on every bind, so changing it affects only rows bound afterwards.
     */
    var serviceStatus = serviceStatus

    override fun convert(holder: BaseViewHolder, item: ServiceAuthList.Info?) {
        bindItem(holder, item )
    }

    protected fun bindItem(holder: BaseViewHolder, info: ServiceAuthList.Info?) {
        // A null item leaves the recycled row unchanged.
        info?.let {
            val serviceTypeValue = holder.getView<TextView>(R.id.service_certification_item_type_value)
            val effectiveValue = holder.getView<TextView>(R.id.service_certification_item_effective_value)
            // Day counts get a fixed suffix, e.g. a residueEffectiveTime of 30 shows as "30天".
            effectiveValue.text = info.residueEffectiveTime.toString()+"天"
            serviceTypeValue.text = info.serviceParentName
            holder.getView<TextView>(R.id.service_certification_item_name_value).text = info.serviceName
            holder.getView<TextView>(R.id.service_certification_item_pid_value).text = info.servicePkid
            holder.getView<TextView>(R.id.service_certification_item_buffer_value).text = info.residueBufferTime.toString()+"天"
            holder.getView<TextView>(R.id.service_certification_item_effective_value).text = info.residueEffectiveTime.toString()+"天"
            val serviceEdit = holder.getView<View>(R.id.service_certification_item_edit)
            // The edit button and the type value both open the detail screen for info.id, and each
            // click is reported to SensorsDataAutoTrackHelper.
            serviceEdit.setOnClickListener {
                startDetail(info.id)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            serviceTypeValue.setOnClickListener{
                startDetail(info.id)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            val label = holder.getView<ImageView>(R.id.service_certification_item_label)
            // Statuses 0 and 3 show the edit button, while 1, 2, 4 and 5 hide it. Any other value
            // sets neither the label nor the edit button, so they keep the recycled row's previous
            // state.
            when(info.status){
                0 ->{
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_daitijiao)
                    serviceEdit.visibility = View.VISIBLE
                }
                1 -> {
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_yitijiaodaishenhe)
                    serviceEdit.visibility = View.GONE
                }
                2 -> {
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_yitongyi)
                    serviceEdit.visibility = View.GONE
                }
                3 -> {
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_yibohui)
                    serviceEdit.visibility = View.VISIBLE
                }
                4 -> {
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_yiquxiao)
                    serviceEdit.visibility = View.GONE
                }
                5 -> {
                    label.visibility = View.VISIBLE
                    label.setImageResource(R.drawable.icon_label_daiqiyong)
                    serviceEdit.visibility = View.GONE
                }
            }

            // values()[serviceStatus] throws ArrayIndexOutOfBoundsException when serviceStatus is
            // negative or not below the enum's size.
            when(ShopServiceCertificationActivity.CertificationStatus.values()[serviceStatus]){
                // INVISIBLE hides the effective fields but keeps their space in the layout.
                ShopServiceCertificationActivity.CertificationStatus.certification ->{
                    holder.getView<TextView>(R.id.service_certification_item_effective_value).visibility = View.INVISIBLE
                    holder.getView<TextView>(R.id.service_certification_item_effective).visibility = View.INVISIBLE
                }
                ShopServiceCertificationActivity.CertificationStatus.certified ->{
                    // GONE removes the buffer fields from the layout entirely.
                    holder.getView<TextView>(R.id.service_certification_item_buffer_value).visibility = View.GONE
                    holder.getView<TextView>(R.id.service_certification_item_buffer).visibility = View.GONE
                }
                ShopServiceCertificationActivity.CertificationStatus.coming_soon ->{
                    holder.getView<TextView>(R.id.service_certification_item_effective_value).visibility = View.INVISIBLE
                    holder.getView<TextView>(R.id.service_certification_item_effective).visibility = View.INVISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * The hosting Activity's onActivityResult gets this request code, 101, when the detail screen
     * returns.
     */
    val detailRequestCode = 101

    /**
     * mContext must be an Activity, or the cast below throws ClassCastException; the detail screen
     * gets the id under the extra key "id".
     */
    internal fun startDetail(id:String){
        val intent = Intent(mContext, ShopServiceCertificationDetailActivity ::class.java)
        intent.putExtra("id",id)
        (mContext as Activity).startActivityForResult(intent,detailRequestCode)
    }
}
