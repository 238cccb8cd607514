/*
 * Shows a grid of image and video items that can end in an empty placeholder cell used to add
 * more. The init block appends that placeholder, bindItem draws each cell either as the
 * placeholder or as a thumbnail with delete and video marks, and its clicks lead to deletion or a
 * full-screen preview. deleteImg, addImgItem and addVideoItem edit the shared data list, keep the
 * placeholder last or drop it once mMaxCount is reached, refresh the rows, and hand the list to
 * mListener.
 */
package com.dortemex.android.midlib.lanhu

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity
import com.dortemex.android.platform.tool.model.ViewPicOrVideoCommonModel
import com.dortemex.android.thbase.lanhu.R
import com.dortemex.android.thbase.lanhu.model.MediaItem
import com.dortemex.android.thbase.lanhu.model.VideoModel
import java.io.Serializable

/**
 * 类描述：图片和视频综合的列表
 */
class CommonMediaListAdapter(
    val activity: Activity,
    pics: ArrayList<MediaItem> = ArrayList<MediaItem>(),
    val mItemWidth: Int,
    val mMaxCount: Int = -1,
    val mCanEdit: Boolean = true,
    private val mShowAddButton: Boolean = true,
    val mListener: NewListListener
) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_common_media_data) {

    /**
     * When set, delete taps go to this listener instead of the adapter's own deleteImg, so the
     * adapter removes nothing itself.
     */
    var mDeleteImg: DeleteImgListener? = null

    interface DeleteImgListener {
        fun deleteImg(position: Int)
    }

    /**
     * A MediaItem with no url is the add placeholder. With mMaxCount -1 it is always appended;
     * otherwise only while pics is below the limit, e.g. max 3 with [a,b] gives [a,b,+], while
     * [a,b,c] gets none.
     */
    init {
        if (mCanEdit) {
            if (mShowAddButton) {
                if (mMaxCount == -1) {
                    pics.add(MediaItem())
                } else if (pics.size < mMaxCount) {
                    pics.add(MediaItem())
                } else if (pics.size == 0) {
                    pics.add(MediaItem())
                }
            }
        }
        setNewData(pics)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: MediaItem
    ) {
        bindItem(helper, item)
    }

    protected fun bindItem(
        helper: BaseViewHolder,
        item: MediaItem?
    ) {
        // Every cell is a square of mItemWidth pixels with an 8dp gap above and to the right; the
        // placeholder and the image view get the same box.
        val layoutParams = RelativeLayout.LayoutParams(mItemWidth, mItemWidth)
        layoutParams.setMargins(0, DensityUtils2.dip2px(8f), DensityUtils2.dip2px(8f), 0)
        helper.getView<View>(R.id.ll_take_photo_inner).layoutParams = layoutParams
        helper.getView<View>(R.id.iv_img).layoutParams = layoutParams
        // Only real items of an editable list show the delete icon, since the placeholder has a
        // null url.
        helper.setGone(R.id.iv_del_photo, mCanEdit && item?.url != null)
        // An empty url marks the placeholder: the take-photo layout shows and the image view is
        // hidden.
        if (TextUtils.isEmpty(item?.url)) {
            helper.setGone(R.id.ll_take_photo_inner, true)
            helper.setGone(R.id.iv_img, false)
        } else {
            helper.setGone(R.id.ll_take_photo_inner, false)
            helper.setGone(R.id.iv_img, true)
            ImageLoaderUtils.INSTANCE.displayBanner(helper.getView<View>(R.id.iv_img), item?.url)
        }
        helper.setGone(R.id.iv_video, null != item?.type && item?.type == TYPE_VIDEO)

        // Taps on the placeholder go to the adapter's child click listener, which the owner sets
        // to start picking media.
        helper.addOnClickListener(R.id.ll_take_photo_inner)
        // adapterPosition is read at tap time, so it reflects rows removed since this cell was
        // bound.
        helper.getView<View>(R.id.iv_del_photo).setOnClickListener { view ->
            if (mDeleteImg != null) {
                mDeleteImg!!.deleteImg(helper.adapterPosition)
            } else {
                deleteImg(helper.adapterPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        helper.getView<View>(R.id.iv_img).setOnClickListener { view ->
            previewMedia(helper.adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun deleteImg(position: Int) {
        if (position >= 0 && position < data.size) {
            data.removeAt(position)
        }
        // 计算是否显示添加按钮
        if (mCanEdit) {
            if (mShowAddButton) {
                if (mMaxCount == -1) {
                    // 为负代表不做限制; the add placeholder is always kept last, so none is added.
                    notifyItemRemoved(position)
                } else if (data.size == mMaxCount - 1 && !TextUtils.isEmpty(data.lastOrNull()?.url)) {
                    // 如果删除后恰好是可以添加的图片个数
                    data.add(MediaItem())
                    // The list was full with no placeholder (the last item has a url), so one
                    // comes back at the end.
                    // Example: max 3, [a,b,c], delete b gives [a,c,+]. The rows from the removed
                    // one on have all changed, so the whole list is redrawn.
                    notifyDataSetChanged()
                } else if (data.size == 0) {
                    // 如果全都被删除了
                    data.add(MediaItem())
                    // The placeholder takes the slot of the last removed item, so that row is
                    // rebound rather than removed.
                    notifyItemChanged(position)
                } else {
                    notifyItemRemoved(position)
                }
            } else {
                notifyItemRemoved(position)
            }
        } else {
            notifyItemRemoved(position)
        }
        // The listener gets the live data list, placeholder included.
        mListener.getNewList(data)
    }

    /**
     * The preview list keeps only items with a url or videoUrl, which leaves out the placeholder;
     * the tapped adapter position is passed as the starting index.
     */
    private fun previewMedia(index: Int) {
        val items = arrayListOf<ViewPicOrVideoCommonModel>()
        for (item in data) {
            if (item.url != null || item.videoUrl != null) {
                items.add(ViewPicOrVideoCommonModel(item.url, item.videoUrl))
            }
        }
        val intent = Intent(activity, PreviewPicOrVideoActivity::class.java)
        intent.putExtra("defaultIndex", index)
        intent.putExtra("pics", items as Serializable)
        activity.startActivity(intent)
    }

    fun addImgItem(url: String) {
        val item = MediaItem()
        item.url = url
        item.type = TYPE_IMAGE
        // A full list has its placeholder in the last slot, which the new item replaces, e.g. max
        // 3, [a,b,+] becomes [a,b,c] with no placeholder left.
        if (mMaxCount != -1 && data.size == mMaxCount) {
            // 如果目前在达到最大限制的情况下，需要给最后一个占位替换掉
            data[mMaxCount - 1] = item
        } else {
            // 在最后一个占位的前面插入
            data.add(data.size - 1, item)
        }
        mListener.getNewList(data)
        notifyDataSetChanged()
    }

    fun addVideoItem(videoModel: VideoModel) {
        val item = MediaItem()
        // The video's frame serves as the thumbnail url, while videoUrl is kept for the preview.
        item.url = videoModel.frame
        item.videoUrl = videoModel.videoUrl
        item.type = TYPE_VIDEO
        if (mMaxCount != -1 && data.size == mMaxCount) {
            // 如果目前在达到最大限制的情况下，需要给最后一个占位替换掉
            data[mMaxCount - 1] = item
        } else {
            // 在最后一个占位的前面插入
            data.add(data.size - 1, item)
        }
        mListener.getNewList(data)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Stored in MediaItem.type; in bindItem only TYPE_VIDEO changes the cell, by showing the
         * video mark.
         */
        const val TYPE_IMAGE = 0
        const val TYPE_VIDEO = 1
    }

    /**
     * Called after each add or delete with the adapter's current data.
     */
    interface NewListListener {
        fun getNewList(pic: List<MediaItem>)
    }

}
