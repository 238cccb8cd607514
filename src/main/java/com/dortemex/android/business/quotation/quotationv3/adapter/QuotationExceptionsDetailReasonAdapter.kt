/*
 * Binds one exception option row: it shows the reason and detail text and, when the option has
 * images, a grid of thumbnails drawn by a nested QuotationExceptionsImageAdapter. On each bind it
 * rebuilds the option's preview-model list from its image URLs, so thumbnail positions and preview
 * models share the same indexes. Tapping a thumbnail calls the refresh callback first and then
 * opens PreviewPicActivity with that one picture. Call setDisplayName and setNeedRefresh before
 * data is bound, because both are read during binding and tapping.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.Options
import com.dortemex.android.business.quotation.widget.ScrolllessGridLayoutManager
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import java.util.ArrayList

internal class QuotationExceptionsDetailReasonAdapter :
    BaseQuickAdapter<Options, BaseViewHolder>(R.layout.business_quotation_item_exception_reason_and_detail) {

    /**
     * Copied into every preview model built in convert; models built while it is still null keep
     * null.
     */
    private var displayName: String? = null

    /**
     * Invoked at the start of previewImage, before the preview screen is started.
     */
    private var refreshCallback: (() -> Unit)? = null

    fun setDisplayName(displayName: String) {
        this.displayName = displayName
    }

    fun setNeedRefresh(needRefresh: () -> Unit) {
        this.refreshCallback = needRefresh
    }

    override fun convert(helper: BaseViewHolder, item: Options) {
        // Clearing first keeps this list matched to images, so element p is the model for
        // thumbnail p, which previewImage depends on; without it every rebind would append another
        // full copy.
        item.viewPicCommonModelArrayList?.clear()
        item.images?.forEach {
            val viewPicCommonModel = ViewPicCommonModel()
            viewPicCommonModel.url = it
            viewPicCommonModel.setNetUrl(it)
            viewPicCommonModel.title = ""
            viewPicCommonModel.displayName = displayName
            viewPicCommonModel.setNetUrl(true)
            item.viewPicCommonModelArrayList.add(viewPicCommonModel)
        }

        helper
            .setText(R.id.tv_exception_reason, item.optionContent)
            .setText(R.id.tv_exception_detail, item.errorExplanation)

        val rl_exception_image: RelativeLayout = helper.getView(R.id.rl_exception_image)
        val rv_exception_image: RecyclerView = helper.getView(R.id.rv_exception_image)

        // A fresh image adapter and layout manager are attached on each bind, so a recycled holder
        // never shows a previous option's thumbnails.
        if (ObjectUtil.checkNotNull(item.images)) {
            rl_exception_image.visibility = View.VISIBLE

            val adapter = QuotationExceptionsImageAdapter()
            rv_exception_image.adapter = adapter
            // Columns are how many 48dp cells fit in the screen width minus 120dp; for example,
            // 1080px at density 3 gives (1080 - 360) / 144 = 5 columns.
            val resultMaxSpan =
                (ScreenUtils2.getScreenWidth(ContextHolder.getContext())
                        - DensityUtils2.dp2px(ContextHolder.getContext(), 120f)
                        ) / DensityUtils2.dp2px(ContextHolder.getContext(), 48f)
            val layoutManager =
                ScrolllessGridLayoutManager(
                    mContext,
                    resultMaxSpan
                )
            rv_exception_image.layoutManager = layoutManager
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { a, v, p ->
                previewImage(item, a, v, p)
            }
            adapter.setNewData(item.images)
        } else {
            rl_exception_image.visibility = View.GONE
        }
    }

    private fun previewImage(item: Options, a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        refreshCallback?.invoke()
        // Only the tapped model goes into a one-element list, so defaultIndex 0 always points at
        // the picture that was tapped.
        val list = item.viewPicCommonModelArrayList?.get(p)
        val viewPicCommonModels = ArrayList<ViewPicCommonModel?>()
        if (list != null) {
            viewPicCommonModels.add(list)
        }
        val intent = Intent(mContext, PreviewPicActivity::class.java).apply {
            putExtra("pics", viewPicCommonModels)
            putExtra("defaultIndex", 0)
        }
        mContext.startActivity(intent)
    }
}
