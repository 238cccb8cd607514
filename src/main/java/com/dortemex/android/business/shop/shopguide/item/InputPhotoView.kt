/*
 * Shows one media input entry, image or video depending on inputType, as a four-column grid seeded
 * with the item's single stored value. initViewByData stores the item and the operation, then
 * renders. setupMediaList builds a CommonMediaListAdapter whose change listener writes the picked
 * media back into the item's returnValue. A tap on a grid child asks ShopGuideOperation to open
 * the picker dialog for that adapter. The view must be built with an Activity context, because the
 * adapter receives the context cast to Activity.
 */
package com.dortemex.android.business.shop.shopguide.item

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
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.constant.TakePhotoType
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import com.dortemex.android.platform.tool.model.CommonMedia
import kotlinx.android.synthetic.main.item_shop_guide_input_photo.view.*

class InputPhotoView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :LinearLayout(context,attr) {
    private var item : ShopApprovalBean.Items? = null
    // Any access before initViewByData throws, because the field is lateinit; updateView is only
    // reached after it has been set.
    private lateinit var operation : ShopGuideOperation

    // Computed once, on first use, from the default display's width in pixels.
    private val screenWidth :Int by lazy {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        metrics.widthPixels
    }

    private fun setupMediaList(){
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        // Each cell gets a quarter of the screen width after 56dp is taken off. At 1080px and
        // density 3 that is (1080 - 168) / 4 = 228px, and integer division drops any remainder.
        val itemWidth = (screenWidth - DensityUtils2.dip2px(56F)) / 4
        val list = arrayListOf<CommonMedia>()
        item!!.returnValue?.let {
            if (it.isNotEmpty()) {
                val media = CommonMedia()
                media.url = it
                // A URL containing mp4 anywhere is treated as video (type 1); anything else is
                // treated as an image (type 0).
                media.type = if (it.contains("mp4")) 1 else 0
                list.add(media)
            }
        }
        // 最多选择1个
        val adapter = CommonMediaListAdapter(context as Activity,list,itemWidth,1, operation.allowEdit(),true,CommonMediaListAdapter.ChangeDataListener{ list ->

            item?.let {
                val isImage = item?.inputType == "image"
                val media = list.first()
                item!!.returnValue = if(isImage) media.url else media.videoUrl
            }
        })
        recyclerView.adapter = adapter

        // 3 选图片，4 选视频
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            item?.let {
                val isImage = it.inputType == "image"
                if (isImage) {
                    operation.showMediaDialog(TakePhotoType.NORMAL,adapter,3)
                } else {
                    operation.showMediaDialog(TakePhotoType.NORMAL,adapter,4)
                }
            }
        }

    }

    private fun updateView() {
        if (item != null) {
            setupMediaList()
            tvTitle.text = item!!.itemTitle
            if (item!!.footerType == 0) {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }

            tv_warning.text = item!!.warningInfo
            ll_warning.visibility = if (TextUtils.isEmpty(item!!.warningInfo)) View.GONE else View.VISIBLE
            tvExample.visibility = View.GONE
            // Unlike the ID-card view, the link is shown here whenever sampleURLs is non-null, and
            // its label follows inputType.
            if(item!!.sampleURLs != null){
                tvExample.setOnClickListener {
                    operation.showPrePicture(item!!.sampleURLs!!.toMutableList())
                }
                tvExample.visibility = View.VISIBLE
            }
            tvExample.text = if(item!!.inputType == "image" ) "示例图片" else "示例视频"
        }
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.item_shop_guide_input_photo, this)
    }
    fun initViewByData(item : ShopApprovalBean.Items ,shopGuideOperation: ShopGuideOperation):InputPhotoView {
        this.item = item
        this.operation = shopGuideOperation
        updateView()
        return this
    }

}
