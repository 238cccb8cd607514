/*
 * Binds each quality-check item to a card row: a heading, a position-numbered title, required
 * markers, standard text with an optional link to its images, a nested list of option buttons and
 * a four-column photo grid. Option taps go through OptionClickListener, which changes the choice
 * via QualityCheckHelper, may mark the item complete, and redraws the row, so bindItem runs again
 * and rebuilds both nested adapters. Photo-grid changes write back into the item's images through
 * ImageListUpdater, and deletes need a dialog confirmation first. Item models are changed in
 * place, so the adapter's data list is the state all listeners share.
 */
package cn.dortemex.merchant.qualityCheck.adapter

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.qualityCheck.QualityCheckHelper
import cn.dortemex.merchant.qualityCheck.model.QualityCheckItemModel
import cn.dortemex.merchant.qualityCheck.model.QualityCheckOptionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.CommonMediaListAdapter
import com.dortemex.android.thbase.lanhu.model.MediaModel
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration

/*
 * 单个质检item的adapter
 */
class QualityCheckItemAdapter(val context: Activity) :
    BaseQuickAdapter<QualityCheckItemModel, BaseViewHolder>(R.layout.item_quality_check_item) {

    /**
     * Screen metrics are read once from the activity's default display on first use and then
     * reused for the adapter's lifetime.
     */
    private val displayMetrics: DisplayMetrics by lazy {
        val metrics = DisplayMetrics()
        val windowManager = context.windowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        metrics
    }

    /**
     * Width of one photo cell: screen width minus 56dp, split over the four grid columns. E.g. a
     * 1080px screen with 56dp converted to 168px gives (1080 - 168) / 4 = 228px; integer division
     * drops any remainder.
     */
    private val itemWidth: Int by lazy {
        (displayMetrics.widthPixels - DensityUtils2.dip2px(56f)) / 4
    }

    /**
     * Delegates to bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: QualityCheckItemModel?) {
        bindItem(helper, item)
    }

    /**
     * A null model binds nothing. This runs on every bind and on each notifyItemChanged, so each
     * visual property is set in both branches of its condition to clear state left on a recycled
     * view.
     */
    protected fun bindItem(helper: BaseViewHolder, model: QualityCheckItemModel?) {
        model?.apply {
            //一级目录的名称
            helper.setGone(
                R.id.tv_item_name,
                ObjectUtil.checkNotNull(parentDisplayName)
            )
            helper.setText(R.id.tv_item_name, parentDisplayName)
            //返工原因的名称
            helper.setText(R.id.tv_rework_value, reworkReasonName)
            //item的标题
            helper.setText(R.id.tv_index_name, (helper.adapterPosition + 1).toString() + "、" + displayName)
            //【是否无需返工】必填
            helper.setText(
                R.id.tv_rework, CommonUtils2.fromHtml(
                    context.getString(
                        R.string.quality_check_required,
                        "是否无需返工"
                    )
                )
            )
            //需要拍照则显示为必填，不需要则正常显示
            if (needTakePhoto()) {
                // A photo label needing a photo gets the required-field wording from the
                // quality_check_required resource, parsed as HTML.
                helper.setText(
                    R.id.tv_pic,
                    CommonUtils2.fromHtml(context.getString(R.string.quality_check_required, "上传质检照片"))
                )
            } else {
                helper.setText(R.id.tv_pic, "上传质检照片")
            }
            // With BaseQuickAdapter's setGone, the rework row is visible only while needRework()
            // is true.
            helper.setGone(R.id.ll_need_rework, needRework())
            //点击编辑的响应
            helper.addOnClickListener(R.id.ll_update)
            //点击需要返工的响应
            helper.addOnClickListener(R.id.ll_need_rework)
            //根据是否有图片来确定显示什么样文字
            if (ObjectUtil.checkNotNull(standardImages)) {
                // A null standard becomes an empty string so the link span offsets still start
                // right after it.
                setClickableStandardText(checkStandard ?: "", helper.getView(R.id.tv_describe) as TextView) {
                    QualityCheckHelper.getInstance().showStandardImg(context, standardImages)
                }
            } else {
                // Plain text replaces any span text left on a recycled view.
                helper.setText(R.id.tv_describe, checkStandard)
            }
            // A fresh option adapter is created on every bind and gets a layout manager that
            // disables vertical scrolling.
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView_button)
            val buttonAdapter = QualityCheckOptionAdapter()
            recyclerView.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView.adapter = buttonAdapter
            // The recycled view keeps its decorations, so only the first bind adds one; without
            // this check spacing would stack on each rebind.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(SpacingItemDecoration(16f, Decoration.TOP))
            }
            buttonAdapter.setNewData(options)
            // The listener keeps this holder so it can redraw whatever position the row holds when
            // tapped.
            buttonAdapter.onItemClickListener = OptionClickListener(buttonAdapter, this, this@QualityCheckItemAdapter, helper, this)
            // Incomplete items get the notice background; the white branch resets recycled rows.
            if (!complete) {
                helper.setBackgroundColor(R.id.ll_check_item, ContextCompat.getColor(context, R.color.bg_notice))
            } else {
                helper.setBackgroundColor(R.id.ll_check_item, ContextCompat.getColor(context, R.color.th_color_white))
            }
            val recyclerViewPhoto = helper.getView<RecyclerView>(R.id.recyclerView_photo)
            // A missing image list is replaced with an empty one so later adds have a list to
            // fill; the grid is then hidden.
            if (ObjectUtil.checkNull(images)) {
                images = ArrayList()
                recyclerViewPhoto.visibility = View.GONE
            } else {
                // Each URL string is wrapped in a MediaModel for the media adapter.
                val mediaModels = ArrayList<MediaModel>()
                for (it in images!!) {
                    val mediaModel = MediaModel()
                    mediaModel.url = it
                    mediaModels.add(mediaModel)
                }
                val mediaListAdapterPhoto = CommonMediaListAdapter(
                    context, mediaModels, itemWidth,
                    1, false, false, ImageListUpdater(this)
                )
                mediaListAdapterPhoto.mDeleteImg = ImageDeleteListener(mediaListAdapterPhoto, this@QualityCheckItemAdapter, helper, this)
                // Four spans match the four-way split used for itemWidth.
                recyclerViewPhoto.layoutManager = GridLayoutManager(context, 4)
                recyclerViewPhoto.adapter = mediaListAdapterPhoto
                recyclerViewPhoto.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Syncs the item's image URLs from the media adapter's new list: it clears through
     * getImgAndInit, then appends each entry's url, dropping entries whose url is null.
     */
    private class ImageListUpdater(private val model: QualityCheckItemModel) :
        CommonMediaListAdapter.OnNewListListener {
        override fun getNewList(imgBeanList: List<MediaModel>) {
            model.getImgAndInit().clear()
            if (ObjectUtil.checkNotNull(imgBeanList)) {
                imgBeanList.forEach {
                    it.url?.let {
                        model.images?.add(it)
                    }
                }
            }
        }
    }

    /**
     * Shows a confirm dialog; only the confirm action deletes the image at that position from the
     * media adapter, and cancel just closes the dialog.
     */
    private class ImageDeleteListener(
        private val adapter: CommonMediaListAdapter,
        private val itemAdapter: QualityCheckItemAdapter,
        private val holder: BaseViewHolder,
        private val model: QualityCheckItemModel
    ) : CommonMediaListAdapter.OnDeleteImgListener {
        override fun deleteImg(position: Int) {
            DialogUtils.showDialog(
                itemAdapter.context,
                "提示",
                "你确定要删除该图片吗",
                "确定",
                QMUIDialogAction.ActionListener { dialog, index ->
                    dialog.dismiss()
                    adapter.deleteImg(position)
                },
                "取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() }
            )
        }
    }

    /**
     * Reacts to a tap on an option button by reading the option at that position from the option
     * adapter's data; taps on an already chosen option change nothing.
     */
    private class OptionClickListener(
        private val adapter: QualityCheckOptionAdapter,
        private val model: QualityCheckItemModel,
        private val itemAdapter: QualityCheckItemAdapter,
        private val holder: BaseViewHolder,
        private val item: QualityCheckItemModel
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val option = this.adapter.data[position] as QualityCheckOptionModel
            //如果已经选中就不再处理
            if (!option.chosen) {
                model.options?.let {
                    // The helper applies the choice to the item's whole options list at the tapped
                    // position.
                    QualityCheckHelper.getInstance().changeChooseOption(it, position)
                    // Completion is only raised here, never cleared: once true it stays true
                    // whatever is chosen later.
                    if (!model.complete) {
                        model.complete = QualityCheckHelper.getInstance().judgeItemCompleteState(model)
                    }
                }
                // Redraws the whole item row so bindItem rebuilds the buttons and background; this
                // runs even when options is null.
                itemAdapter.notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    /**
     * Appends two spaces and a link label after the text, coloring and making clickable only the
     * label, from text.length + 2 to the end. E.g. a 4-char text with the 8-char label gives a
     * 14-char string with spans over 6..14. LinkMovementMethod is what lets a ClickableSpan
     * receive taps.
     */
    private fun setClickableStandardText(text: String, textView: TextView, action: () -> Unit) {
        val clickText = "$text  查看质检标准图片"
        val ssb: SpannableStringBuilder = SpannableStringBuilder()
        ssb.append(clickText)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#1B88EE")), text.length + 2, clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ClickableLinkSpan(action), text.length + 2, clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = ssb
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Wraps a lambda as a ClickableSpan so the label can open the standard images.
     */
    private class ClickableLinkSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke()
        }
    }
}
