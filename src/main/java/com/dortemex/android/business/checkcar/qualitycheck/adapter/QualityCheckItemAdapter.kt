/*
 * Binds each quality-check item into a card with a numbered title, the rework reason, the standard
 * text and a nested option list. The standard text carries a link to the standard images when
 * there are any, and a four-column photo grid appears when the item has photos. Choosing an option
 * that is not yet chosen updates the item's options through QualityCheckHelper and may mark the
 * item complete. The whole row is then rebound, so the background shows the new state. Photo
 * changes are written back into the item's image list, and a delete must be confirmed in a dialog
 * first.
 */
package com.dortemex.android.business.checkcar.qualitycheck.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.qualitycheck.helper.QualityCheckHelper
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItemModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import com.dortemex.android.platform.tool.model.CommonMedia

import label.ImportantLabelHelper

/**
 * Takes an Activity, not a plain Context, because its window manager supplies the screen width and
 * it hosts the delete dialog.
 */
class QualityCheckItemAdapter(val context: Activity) : BaseQuickAdapter<QualityCheckItemModel, BaseViewHolder>(R.layout.item_quality_check_item) {

    /**
     * Screen metrics are read from the activity's default display once, the first time itemWidth
     * is needed.
     */
    private val displayMetrics: DisplayMetrics by lazy {
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics
    }

    /**
     * For example, if dip2px(56f) returns 168 px on a 1080 px wide screen, each thumbnail is (1080
     * - 168) / 4 = 228 px.
     */
    private val itemWidth: Int by lazy {
        //四列图片中单张图片的宽度
        (displayMetrics.widthPixels - DensityUtils2.dip2px(56f)) / 4
    }

    /**
     * A null item is skipped, so the recycled holder keeps whatever it showed last.
     */
    override fun convert(helper: BaseViewHolder, item: QualityCheckItemModel?) {
        item?.let {
            // The parent-name view is visible only when checkNotNull accepts parentDisplayName,
            // but both texts are set either way.
            helper.setGone(R.id.tv_item_name, ObjectUtil.checkNotNull(it.parentDisplayName)).setText(R.id.tv_item_name, it.parentDisplayName)
                    .setText(R.id.tv_rework_value,it.reworkReasonName)
            // The importance flag is compared with the string "1", and the index is
            // adapterPosition + 1, so the first row reads "1、" followed by its display name.
            if("1" == item.importantQualityCheckItem){
                 helper.setText(R.id.tv_index_name,ImportantLabelHelper.getImportantQualityCheckItem("${helper.adapterPosition + 1}、${item.displayName}",R.drawable.business_checkcar_label_important))
            }else{
                helper.setText(R.id.tv_index_name,"${helper.adapterPosition + 1}、${item.displayName}")
            }
            // The rework label always goes through the required-field template. The photo label at
            // the next step uses the template only when needTakePhoto() is true.
            helper.setText(R.id.tv_rework, FormatUtils.fromHtml(context.getString(R.string.quality_check_required, "是否无需返工")))
            if (item.needTakePhoto()) {
                helper.setText(R.id.tv_pic, FormatUtils.fromHtml(context.getString(R.string.quality_check_required, "上传质检照片")))
            } else {
                helper.setText(R.id.tv_pic, "上传质检照片")
            }
            // The rework row is shown only when needRework() returns true, and its clicks and
            // ll_update clicks go to the adapter's child-click listener.
            helper.setGone(R.id.ll_need_rework, item.needRework())
            helper.addOnClickListener(R.id.ll_update)
            helper.addOnClickListener(R.id.ll_need_rework)
            // With standard images, the standard text (null becomes empty) gets a clickable suffix
            // that opens those images through QualityCheckHelper; without them the plain text is
            // set.
            if (ObjectUtil.checkNotNull(it.standardImages)) {
                    val hyLink :String = it.checkStandard?:""
                    bindStandardLink(s = hyLink, view = helper.getView(R.id.tv_describe), callback = {
                        QualityCheckHelper.getInstance().showStandardImg(context,item.standardImages)
                    })
            }else{
                helper.setText(R.id.tv_describe, it.checkStandard)
            }
            //选项配置
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView_button)
            // A new option adapter and layout manager are created on every bind, and the inner
            // list never scrolls vertically on its own.
            val qualityCheckOptionAdapter = QualityCheckOptionAdapter()
            recyclerView.layoutManager =object: LinearLayoutManager(context){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.adapter = qualityCheckOptionAdapter
            //选项分割线
            if (recyclerView.itemDecorationCount == 0) {
                val mSpaceItemDecoration = SpaceItemDecoration(16f, Decoration.TOP)
                recyclerView.addItemDecoration(mSpaceItemDecoration)
            }
            qualityCheckOptionAdapter.setNewData(it.options)
            // Tapping an option that is already chosen does nothing. Otherwise the helper changes
            // the choice at that position, and completion is re-checked only while the item is
            // still incomplete, so this path never sets a complete item back to incomplete.
            qualityCheckOptionAdapter.setOnItemClickListener { _, _, position ->
                if (!qualityCheckOptionAdapter.data[position].chosen) {
                    // When item.options is null, no choice changes, but the row is still rebound
                    // below.
                    item.options?.let {
                        QualityCheckHelper.getInstance().changeChooseOption(it, position)
                        if (!item.complete) {
                            //未完成，则判断本条是否完成
                            item.complete = QualityCheckHelper.getInstance().judgeItemCompleteState(item)
                        }
                    }
                    // adapterPosition is read when the tap happens, so the rebind targets the
                    // row's current position.
                    notifyItemChanged(helper.adapterPosition)
                }
            }
            // Incomplete items get the notice background and complete ones get white; both
            // branches set a colour, so recycled rows never keep an old one.
            if (!item.complete) {
                helper.setBackgroundColor(R.id.ll_check_item, ContextCompat.getColor(context, R.color.bg_notice))
            } else {
                helper.setBackgroundColor(R.id.ll_check_item, ContextCompat.getColor(context, R.color.th_color_white))
            }
            val photoRecyclerView = helper!!.getView<RecyclerView>(R.id.recyclerView_photo)
            // When checkNull reports no images, item.images is set to a new empty list so it is
            // non-null afterwards, and the photo grid is hidden.
            if (ObjectUtil.checkNull(item.images)) {
                item.images = arrayListOf()
                photoRecyclerView.visibility = View.GONE
            } else {
                // Each image URL is wrapped in a CommonMedia. The media adapter receives itemWidth
                // and reports its media list back through updateImages.
                val imageModels = ArrayList(item.images!!.map { CommonMedia().apply { url = it } })
                val adapter = CommonMediaListAdapter(context, imageModels, itemWidth, 1, true, false) {
                    updateImages(item, it)
                }
                // A delete tap from the media adapter goes through the confirmation dialog before
                // anything is removed.
                adapter.setDeleteImg{
                    showDeleteConfirm(this,adapter, it)
                }
                // Four grid columns match the four-column width used for itemWidth.
                photoRecyclerView.layoutManager = GridLayoutManager(context, 4)
                photoRecyclerView.adapter = adapter
                photoRecyclerView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Clears imgAndInit, then appends the URL of each media entry that has one to item.images;
     * nothing is appended when item.images is null.
     */
    private fun updateImages(item: QualityCheckItemModel, images: List<CommonMedia>?) {
        item.imgAndInit.clear()
        if (ObjectUtil.checkNotNull(images)) {
            images?.forEach {
                if (null != it.url) {
                    item.images?.add(it.url!!)
                }
            }
        }

    }

    /**
     * Shows a confirm/cancel dialog on the adapter's activity. Confirm dismisses the dialog and
     * deletes the image at position; cancel only dismisses.
     */
    private fun showDeleteConfirm(qualityCheckItemAdapter: QualityCheckItemAdapter,commonMediaListAdapter: CommonMediaListAdapter, position: Int) {
        THDialogHelper.showDialog(qualityCheckItemAdapter.context, "提示", "你确定要删除该图片吗", "确定", {
            onDeleteConfirmed(commonMediaListAdapter, position, it)
        }, "取消", {
            dismissDialog(it)
        })
    }

    /**
     * The dialog is dismissed before the image at position is removed from the media adapter.
     */
    private fun onDeleteConfirmed(commonMediaListAdapter: CommonMediaListAdapter, position: Int, dialog: BaseDialog) {
        dialog.dismiss()
        commonMediaListAdapter.deleteImg(position)
    }

    private fun dismissDialog(it: BaseDialog) {
        it.dismiss()
    }

    /**
     * @param s :显示文本  点击文本会在末尾添加的内容
     */
    private fun bindStandardLink(s:String,view: TextView, callback: () -> Unit){
        //需要增加的超链接文本
        val click_txt = "${s}  查看质检标准图片"
        val span = SpannableStringBuilder()
        span.append("$click_txt")
        // Both spans cover only the appended phrase after s and its two spaces. For example, s =
        // "abc" starts the range at 5, so "abc" stays unstyled and only the suffix is coloured and
        // clickable.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#1B88EE")), s.length + 2, click_txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //添加要超链接的文本
        span.setSpan(CallbackClickSpan(callback), s.length + 2, click_txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = span
        // Without LinkMovementMethod, the TextView would not pass taps to the CallbackClickSpan.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
