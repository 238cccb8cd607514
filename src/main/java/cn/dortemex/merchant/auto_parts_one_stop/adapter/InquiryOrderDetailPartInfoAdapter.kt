/*
 * Binds one inquired part per row: a numbered name, a description, an optional quality label whose
 * colors follow a code, and a four-column grid of the part's pictures. Tapping a picture opens a
 * read-only preview screen through the hosting activity with request code 8004, so the activity
 * receives that screen's result.
 */
package cn.dortemex.merchant.auto_parts_one_stop.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity
import com.dortemex.android.thbase.lanhu.model.InquiryImg
import java.io.Serializable

class InquiryOrderDetailPartInfoAdapter(val activity: Activity) :
    BaseQuickAdapter<InquiryProductModel, BaseViewHolder>(R.layout.item_qpl_inquiry_order_parts_info) {


    override fun convert(helper: BaseViewHolder, model: InquiryProductModel?) {
        bindPartInfo(helper, model!!)
    }

    /**
     * Numbering is based on the row position, so position 0 shows "1." in front of the name.
     */
    protected fun bindPartInfo(helper: BaseViewHolder, item: InquiryProductModel) {
        helper.setText(R.id.tvDescribe, item.itemDescription)
        helper.setText(R.id.tvItemName, "${helper.adapterPosition + 1}." + item.itemName)
        val quantification = helper.getView<QMUIRoundButton>(R.id.qrb_label)
        // The label is hidden when expectQuality is null. For codes "0", "1" and "2", the text and
        // a stroke of width 1 take the same matching color. Any other code, or a null code, leaves
        // whatever colors the recycled view last had.
        if (item.expectQuality != null) {
            quantification.visibility = View.VISIBLE
            quantification.text = item.expectQuality
            // The cast requires the button's background to be a QMUIRoundButtonDrawable. Otherwise
            // it throws ClassCastException.
            val background = quantification.background as QMUIRoundButtonDrawable
            item.expectQualityCode?.let {
                when (it) {
                    "0" -> {
                        quantification.setTextColor(
                            ContextCompat.getColor(
                                ContextHolder.getContext(),
                                R.color.th_lanhu_head_colors
                            )
                        )
                        background.setStrokeData(
                            1, ContextCompat.getColorStateList(
                                ContextHolder.getContext(),
                                R.color.th_lanhu_head_colors
                            )
                        )
                    }
                    "1" -> {
                        quantification.setTextColor(
                            ContextCompat.getColor(
                                ContextHolder.getContext(),
                                R.color.th_color_light_orange
                            )
                        )
                        background.setStrokeData(
                            1,
                            ContextCompat.getColorStateList(
                                ContextHolder.getContext(),
                                R.color.th_color_light_orange
                            )
                        )
                    }
                    "2" -> {
                        quantification.setTextColor(
                            ContextCompat.getColor(
                                ContextHolder.getContext(),
                                R.color.color_16BC84
                            )
                        )
                        background.setStrokeData(
                            1,
                            ContextCompat.getColorStateList(
                                ContextHolder.getContext(),
                                R.color.color_16BC84
                            )
                        )
                    }

                }
            }
        } else quantification.visibility = View.GONE

        val rvPics = helper.getView<RecyclerView>(R.id.rvPics)
        // When itemUrlList is null, the picture grid has its adapter cleared.
        item.itemUrlList?.let {
            // Vertical scrolling is off so the grid never scrolls on its own inside the row.
            rvPics.layoutManager = object : GridLayoutManager(ContextHolder.getContext(), 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Each cell gets a quarter of the screen width minus 56 dp. For example, with a 1080
            // px screen and 56 dp equal to 168 px, each cell gets (1080 − 168) / 4 = 228 px.
            val wd =
                (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(
                    ContextHolder.getContext(),
                    56.0f
                )) / 4
            val picAdapter = InquiryImgAdapter(wd, false)
            rvPics.adapter = picAdapter
            // Each URL is wrapped as an InquiryImg tagged "inquiry". The same list is passed to
            // the preview, so a tapped position points at the same picture there.
            val list: MutableList<InquiryImg> = ArrayList()
            for (s in it) {
                list.add(InquiryImg(s, "inquiry"))
            }
            picAdapter.setNewData(list)
            picAdapter.setOnItemClickListener { _, _, position ->
                if (position < list!!.size) {
                    try {
                        val intent = Intent(
                            ContextHolder.getContext(),
                            ShopServicePreviewActivity::class.java
                        )
                        // The extras are the starting index, a non-editable flag and the whole
                        // picture list.
                        intent.putExtra("position", position)
                        intent.putExtra("editable", false)
                        intent.putExtra("imglist", list as Serializable)
                        activity.startActivityForResult(intent, 8004)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        if (item.itemUrlList == null) rvPics.adapter = null
    }
}
