/*
 * Shows one row per required tool picture, pairing an example image with the merchant's uploaded
 * thumbnail and a remark. convert hands each row to bindTool, which binds text and images, wires
 * both click handlers and then sets visibility from the host's submit status and whether uploads
 * exist. Tapping the example opens a full-screen preview of that one image. Tapping the upload
 * thumbnail goes through UploadClickListener, which opens the upload screen for a result. The
 * activity must be a ShopServiceCertificationDetailActivity, because both bindTool and the
 * listener cast it to that type.
 */
package cn.dortemex.merchant.servicecertification.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.servicecertification.ShopServiceCertificationDetailActivity
import cn.dortemex.merchant.servicecertification.ShopServiceCertificationUploadImgActivity
import cn.dortemex.merchant.servicecertification.bean.ServiceDetailV2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

import java.io.Serializable
import java.util.ArrayList

/**
 * toolId may be null and is passed unchanged to the upload screen.
 */
class ToolsItemAdapter(var toolId: Int?, var activity: Activity) :
    BaseQuickAdapter<ServiceDetailV2.ToolInfosResp.ToolPicturesList,
        BaseViewHolder>(R.layout.item_certificate_tools) {
    override fun convert(holder: BaseViewHolder, item: ServiceDetailV2.ToolInfosResp.ToolPicturesList?) {
        bindTool(holder, item)
    }

    protected fun bindTool(holder: BaseViewHolder, item: ServiceDetailV2.ToolInfosResp.ToolPicturesList?) {
        if (item != null) {
            holder.setText(R.id.item_tools_title, item.toolPicture?.title)
            // A missing remark or the literal text "null" is shown as a blank
            holder.setText(R.id.item_tools_remake, "备注:" + if (ObjectUtil.checkNull(item.toolPicture?.remark)) " " else if (TextUtils.equals(item.toolPicture?.remark?.toLowerCase(),"null")) " " else item.toolPicture?.remark)
            val item_tools_upload_img = holder.getView<View>(R.id.item_tools_upload_img) as ImageView
            val item_tools_example: ImageView = holder.getView(R.id.item_tools_example)
            val line_item_certification_more: ImageView = holder.getView(R.id.line_item_certification_more)
            val line_item_certification_more_small: ImageView = holder.getView(R.id.line_item_certification_more_small)
            ImageLoader.getInstance(activity).url(item.toolPicture?.secret).into(item_tools_example)
            // Only the first uploaded picture becomes the thumbnail; if it fails to load, the
            // take-photo drawable appears instead.
            if (ObjectUtil.checkNotNull(item.uploadPicResps)) {
                ImageLoader.getInstance(activity).errorHolder(R.drawable.take_photo_new).url(item.uploadPicResps!!.get(0).secret).into(item_tools_upload_img)
            } else {
                item_tools_upload_img.setImageResource(R.drawable.take_photo_new)
            }
            // The same item is passed twice: the listener reads the title from item and the
            // picture list from uploadItem.
            item_tools_upload_img.setOnClickListener(
                    UploadClickListener(
                            item, this@ToolsItemAdapter, holder, item))

            item_tools_example.setOnClickListener { view ->
                val intent: Intent = Intent(mContext, PreviewPicActivity::class.java)
                intent.putExtra("pics", arrayListOf(ViewPicCommonModel(item.toolPicture?.secret)) as Serializable)
                mContext.startActivity(intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // All three views are hidden first because holders are reused between rows, and the
            // branches below only switch views back on.
            item_tools_upload_img.visibility = View.GONE
            line_item_certification_more_small.visibility = View.GONE
            line_item_certification_more.visibility = View.GONE
            // In submit status the upload thumbnail is always shown, acting as a take-photo prompt
            // when empty, and the arrows appear only when uploads exist. Otherwise all three views
            // appear only when uploads exist.
            if ((this@ToolsItemAdapter.activity as ShopServiceCertificationDetailActivity).isSubmitStatus()) {
                item_tools_upload_img.visibility = View.VISIBLE
                if(ObjectUtil.checkNotNull(item.uploadPicResps)){
                    line_item_certification_more_small.visibility = View.VISIBLE
                    line_item_certification_more.visibility = View.VISIBLE
                }
            }
            else {
                if(ObjectUtil.checkNotNull(item.uploadPicResps)) {
                    item_tools_upload_img.visibility = View.VISIBLE
                    line_item_certification_more_small.visibility = View.VISIBLE
                    line_item_certification_more.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds the row's item as it was at bind time, so a click acts on that snapshot rather than on
     * later data.
     */
    class UploadClickListener(var item: ServiceDetailV2.ToolInfosResp.ToolPicturesList, private var adapter: ToolsItemAdapter, private var holder: BaseViewHolder, private var uploadItem: ServiceDetailV2.ToolInfosResp.ToolPicturesList) : View.OnClickListener {

        override fun onClick(v: View) {
            val intent = Intent(adapter.activity as Context, ShopServiceCertificationUploadImgActivity::class.java)
            intent.putExtra("isLookOver", (adapter.activity as ShopServiceCertificationDetailActivity).isLookOver())

            // Only non-null secrets are collected, so an upload without one is dropped; a null
            // upload list gives an empty imgList.
            val imgList: ArrayList<String> = arrayListOf()
            uploadItem.uploadPicResps?.forEach {
                if (ObjectUtil.checkNotNull(it.secret)) {
                    imgList.add(it.secret!!)
                }
            }
            intent.putExtra("imgList", imgList as Serializable)
            intent.putExtra("toolId", adapter.toolId as Serializable?)
            intent.putExtra("title", item.toolPicture?.title)
            // Request code 1 sends the upload screen's result back to the host activity's
            // onActivityResult.
            adapter.activity.startActivityForResult(intent, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
}
