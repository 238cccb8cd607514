/*
 * Binds each inquiry product row with a numbered name, a description, an optional quality label
 * and a four-column grid of its images. The label's text and outline colour follow the item's
 * quality code. Tapping an image opens PreviewPicActivity with the whole image list and the tapped
 * index. If the launch fails, the error is printed and, when a usability tracker is registered,
 * reported to it. Every bind builds a new grid layout manager and image adapter, so a recycled row
 * never shows the previous item's pictures.
 */
package com.dortemex.android.business.purchase.inquiry.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.inquiry.model.InquiryProductModel
import com.dortemex.android.business.purchase.qpl.adapter.InquiryImgAdapter
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

class InquiryOrderDetailPartInfoAdapter : BaseQuickAdapter<InquiryProductModel, BaseViewHolder> {
    /**
     * Used to start the preview screen, while the intent itself is built from the shared
     * application context.
     */
    val activity: Activity

    constructor(activity: Activity) : super(R.layout.item_qpl_inquiry_order_parts_info) {
        this.activity = activity
    }

    override fun convert(helper: BaseViewHolder, item: InquiryProductModel) {
        helper.setText(R.id.tvDescribe, item.itemDescription)
        // Numbering starts at 1, so a row at adapter position 0 with name "Bolt" shows "1.Bolt".
        helper.setText(R.id.tvItemName, (helper.adapterPosition + 1).toString() + "." + item.itemName)

        val qrbLabel = helper.getView<QMUIRoundButton>(R.id.qrb_label)
        if (item.expectQuality != null) {
            qrbLabel.visibility = View.VISIBLE
            qrbLabel.text = item.expectQuality
            // This cast requires the layout to give qrb_label a QMUIRoundButtonDrawable
            // background, or binding throws ClassCastException.
            val qmuiRoundBgDrawable = qrbLabel.background as QMUIRoundButtonDrawable
            val quality = item.expectQualityCode
            if (quality != null) {
                // Only codes "0", "1" and "2" are styled; any other code, or a null code, keeps
                // the text colour and stroke the view already had.
                when (quality) {
                    "1" -> {
                        val colorStateList = ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_light_orange)
                        qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_light_orange))
                        // A 1-pixel stroke in the same colour as the text, so the outline matches
                        // the label.
                        qmuiRoundBgDrawable.setStrokeData(1, colorStateList)
                    }
                    "2" -> {
                        val colorStateList = ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_16BC84)
                        qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.color_16BC84))
                        qmuiRoundBgDrawable.setStrokeData(1, colorStateList)
                    }
                    "0" -> {
                        val colorStateList = ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors)
                        qrbLabel.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors))
                        qmuiRoundBgDrawable.setStrokeData(1, colorStateList)
                    }
                }
            }
        } else {
            qrbLabel.visibility = View.GONE
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.rvPics)

        val picStr: List<String?>? = item.itemUrlList
        // When itemUrlList is null, rvPics has its adapter cleared.
        if (picStr != null) {
            // Vertical scrolling is turned off so the image grid does not scroll on its own inside
            // the outer list.
            val mLayoutManager: GridLayoutManager = object : GridLayoutManager(ContextHolder.getContext(), 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.setLayoutManager(mLayoutManager)
            // Screen width minus 56 dp, split over 4 columns; for example, a 1080 px screen where
            // 56 dp is 168 px gives (1080 - 168) / 4 = 228 px per cell.
            val itemWidth = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 56f)) / 4
            val ImageAdapter = InquiryImgAdapter(itemWidth)
            recyclerView.setAdapter(ImageAdapter)
            // Null URLs are wrapped as well, so each index in this list matches the grid position
            // passed on a click.
            val viewPicCommonModels: ArrayList<ViewPicCommonModel?> = ArrayList()
            for (url in picStr) {
                viewPicCommonModels.add(ViewPicCommonModel(url))
            }
            ImageAdapter.setNewData(viewPicCommonModels)
            // The listener captures this bind's list, so a tap always previews the images of the
            // row it belongs to.
            ImageAdapter.setOnItemClickListener { adapter, view, position ->
                openImagePreview(viewPicCommonModels, adapter, view, position)
            }
        } else {
            recyclerView.setAdapter(null)
        }
    }

    private fun openImagePreview(imgList: ArrayList<ViewPicCommonModel?>, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Positions beyond the list are ignored, and no preview opens for them.
        if (position < imgList.size) {
            val intent: Intent
            try {
                intent = Intent(ContextHolder.getContext(), PreviewPicActivity::class.java)
                intent.putExtra("defaultIndex", position)
                // The full list goes to the preview together with defaultIndex, so the preview can
                // open at the tapped picture.
                intent.putExtra("pics", imgList)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The tracker is looked up again for the call, and the error is sent with an empty
                // message.
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)!!.trackCodeError(e, "")
                }
            }
        }
    }
}
