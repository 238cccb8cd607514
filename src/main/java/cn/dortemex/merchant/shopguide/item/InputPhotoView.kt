/*
 * Shows one photo or video input item of a shop approval form. initViewByData stores the item and
 * the ShopGuideOperation callback, then updateView fills in the title, divider, warning and sample
 * link, and rebuilds a four-column grid that holds at most one media entry. The grid adapter
 * writes the chosen media back into the item's returnValue through its list listener, and taps on
 * grid children ask the operation to open a media dialog. The callback must be set before any
 * rendering, because the adapter setup and the click handlers read it.
 */
package cn.dortemex.merchant.shopguide.item

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.constant.TakePhotoType
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperation
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.midlib.lanhu.CommonMediaListAdapter
import com.dortemex.android.thbase.lanhu.model.MediaItem
import kotlinx.android.synthetic.main.item_shop_guide_input_photo.*

class InputPhotoView constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private lateinit var shopGuideOperation : ShopGuideOperation
    private var model: ShopApprovalBean.Items? = null

    // Screen width in pixels, read once from the default display on first use and reused each time
    // the grid is rebuilt.
    private val screenWidth: Int by lazy {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        outMetrics.widthPixels
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_shop_guide_input_photo, this)
    }

    private fun updateView() {
        model?.let {
            setupRecyclerView()
            tvTitle.text = it.itemTitle
            // Only a footerType of exactly 0 shows the empty spacer and hides the divider; null or
            // any other value shows the divider.
            if (it.footerType == null || it.footerType != 0) {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            } else {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            }
            tv_warning.text = it.warningInfo
            ll_warning.visibility = if (TextUtils.isEmpty(it.warningInfo)) View.GONE else View.VISIBLE
            // Hidden by default so that an item without sampleURLs never shows the sample link;
            // the click handler captures the item and passes its sample URLs.
            tvExample.visibility = View.GONE
            if (it.sampleURLs != null) {
                tvExample.setOnClickListener {_ ->
                    shopGuideOperation.showPrePicture(it.sampleURLs!!)
                }
                tvExample.visibility = View.VISIBLE
            }
            // Any inputType other than "image" gets the video label.
            val text: String = if (it.inputType == "image") "示例图片" else "示例视频"
            tvExample.text = text
        }
    }

    private fun setupRecyclerView(){
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // The screen width minus a fixed 14dp gap per column, split evenly across four columns;
        // for example, on a 1080px screen where dip2px(56f) gives 168px, each cell is (1080 - 168)
        // / 4 = 228px.
        val singleWidth = (screenWidth - DensityUtils2.dip2px(14.0f * 4)) / 4
        val newList: MutableList<MediaItem> = ArrayList()
        // The list holds at most one entry, taken from returnValue when it is non-empty; a URL
        // containing "mp4" is typed 1 and anything else 0.
        model!!.returnValue?.let {
            if (it.isNotEmpty()){
                val mediaItem = MediaItem()
                mediaItem.url = it
                mediaItem.type = if (it.contains("mp4")) 1 else 0
                newList.add(mediaItem)
            }
        }
        val mediaAdapter = CommonMediaListAdapter<MediaItem, BaseViewHolder>(
                context as Activity, newList,
                singleWidth,
                1,
                shopGuideOperation.allowEdit(),
                false,
                object : CommonMediaListAdapter.NewListListener {
                    override fun getNewList(list: List<MediaItem>) {
                        // Writes the first entry back into the item, using its url for image items
                        // and its videoUrl otherwise, so the item keeps the edit after the grid
                        // changes.
                        model?.returnValue = if (model?.inputType == "image") list.first().url else list.first().videoUrl
                    }
                })
        recyclerView.adapter = mediaAdapter
        // Any child click opens the media dialog with the NORMAL type and passes this adapter
        // along; the last argument is 3 for image items and 4 otherwise.
        mediaAdapter.setOnItemChildClickListener { adapter, view, position ->
            model?.let {
                if (it.inputType == "image")
                    shopGuideOperation.showMediaDialog(TakePhotoType.NORMAL, mediaAdapter, 3)
                else
                    shopGuideOperation.showMediaDialog(TakePhotoType.NORMAL, mediaAdapter, 4)
            }
        }
    }

    // Returns this view so a caller can build and add it in one expression.
    fun initViewByData(item: ShopApprovalBean.Items,shopGuideOperation : ShopGuideOperation) : InputPhotoView{
        this.model = item
        this.shopGuideOperation = shopGuideOperation
        updateView()
        return this
    }

}
