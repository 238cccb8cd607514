/*
 * Renders one required tool picture per row: its title, its remark, an example image and the first
 * uploaded image. It shows or hides the upload controls depending on whether the host activity is
 * in submit state. Tapping the upload slot starts the upload-image screen for a result, passing
 * the uploaded URLs, toolId and title. Tapping the example opens a full-screen preview. The host
 * activity must be ShopServiceCertificationDetailActivity, because both the click handler and the
 * visibility logic cast to it.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationDetailActivity
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationUploadImgActivity
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

class ToolsItemAdapter(var toolId: Int?, var activity: Activity) : BaseQuickAdapter<ServiceDetailV2.ToolInfosResp.ToolPicturesList, BaseViewHolder>(R.layout.item_certificate_tools) {
    override fun convert(holder: BaseViewHolder, item: ServiceDetailV2.ToolInfosResp.ToolPicturesList?) {
        // A null item binds nothing.
        if (item == null) return
        holder.setText(R.id.item_tools_title, item.toolPicture?.title)
        // An empty remark or the literal text "null" is shown as blank
        holder.setText(R.id.item_tools_remake, "备注:" + if (ObjectUtil.checkNull(item.toolPicture?.remark) || item.toolPicture?.remark?.lowercase().equals("null")) " " else item.toolPicture?.remark)

        var uploadImg = holder.getView<View>(R.id.item_tools_upload_img) as ImageView
        var exampleImg = holder.getView<ImageView>(R.id.item_tools_example)
        var line_item_certification_more = holder.getView<ImageView>(R.id.line_item_certification_more)
        var line_item_certification_more_small = holder.getView<ImageView>(R.id.line_item_certification_more_small)
        ImageLoader.getInstance(activity).url(item.toolPicture?.secret).into(exampleImg)
        if (ObjectUtil.checkNotNull(item.uploadPicResps)) {
            // Only the first uploaded picture appears in the slot. If it fails to load, the
            // take-photo drawable is shown instead.
            ImageLoader.getInstance(activity).errorHolder(R.drawable.take_photo_new).url(item.uploadPicResps!![0].secret).into(uploadImg)
        } else {
            // With no uploads, the slot shows the take-photo drawable.
            uploadImg.setImageResource(R.drawable.take_photo_new)
        }
        uploadImg.setOnClickListener {
            val intent = Intent(activity, ShopServiceCertificationUploadImgActivity::class.java).apply {
                putExtra("isLookOver", (activity as ShopServiceCertificationDetailActivity).isLookOver())
            }
            // Entries whose secret fails checkNotNull are skipped, so the passed list can be
            // shorter than uploadPicResps. For example, three uploads with one null secret pass
            // two URLs.
            var imgList = ArrayList<String>().apply {
                item.uploadPicResps?.let {
                    for (uploadPicResp in item.uploadPicResps!!) {
                        if (ObjectUtil.checkNotNull(uploadPicResp.secret))
                            this.add(uploadPicResp.secret!!)
                    }
                }
            }
            intent.putExtra("imgList", imgList)

            intent.putExtra("toolId", toolId)
            intent.putExtra("title", item.toolPicture?.title)
            // Request code 1 means the result is delivered to the host activity's
            // onActivityResult, not to this adapter.
            activity.startActivityForResult(intent, 1)
        }
        exampleImg.setOnClickListener {
            val intent = Intent(mContext, PreviewPicActivity::class.java)
            // The preview receives a single-element list holding only the example image.
            intent. putExtra("pics", arrayListOf(ViewPicCommonModel(item.toolPicture?.secret)))
            mContext.startActivity(intent)
        }

        // In submit state the upload slot is always shown so a picture can be added. Otherwise it
        // appears only when uploads exist. All three start hidden, as a recycled row may show them.
        uploadImg.visibility = View.GONE
        line_item_certification_more_small.visibility = View.GONE
        line_item_certification_more.visibility = View.GONE
        if ((activity as ShopServiceCertificationDetailActivity).isSubmitStatus()) {
            uploadImg.visibility = View.VISIBLE
            if (ObjectUtil.checkNotNull(item.uploadPicResps)) {
                line_item_certification_more_small.visibility = View.VISIBLE
                line_item_certification_more.visibility = View.VISIBLE
            }
        } else if (ObjectUtil.checkNotNull(item.uploadPicResps)) {
            uploadImg.visibility = View.VISIBLE
            line_item_certification_more_small.visibility = View.VISIBLE
            line_item_certification_more.visibility = View.VISIBLE
        }
    }
}
