/*
 * Shows uploaded image URLs, each with a delete icon shown only when isSave is true and the URL is
 * not null. Images use the take-photo drawable as placeholder and error image. Image taps go to
 * the item-child-click listener and delete taps go to the lambda set through
 * setOnDeleteItemListener.
 */
package cn.dortemex.merchant.servicecertification.adapter

import android.view.View
import android.widget.ImageView

import cn.dortemex.merchant.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.ObjectUtil

class UploadImageAdapter(var isSave: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_img) {
    /**
     * Must be set before any delete icon is tapped, or reading this lateinit property throws.
     */
    lateinit var deleteListener: (Int) -> Unit
    override fun convert(holder: BaseViewHolder, item: String?) {
        bindImage(holder, item)
    }

    protected fun bindImage(holder: BaseViewHolder, url: String?) {
        val iv_delete: ImageView = holder.getView(R.id.item_upload_delete)
        var img: ImageView = holder.getView(R.id.item_upload_img)
        if (ObjectUtil.checkNotNull(url)&&isSave) {
            iv_delete.visibility = View.VISIBLE
        } else {
            iv_delete.visibility = View.GONE
        }
        img.setOnClickListener {
            if (onItemChildClickListener != null) {
                // The position comes from indexOf, so duplicate URLs resolve to the first match
                // and a URL no longer in the list gives -1.
                onItemChildClickListener.onItemChildClick(this@UploadImageAdapter, it, mData.indexOf(url))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ImageLoader.getInstance(mContext).placeHolder(R.drawable.take_photo_new).errorHolder(R.drawable.take_photo_new).url(url).into(img)
        iv_delete.setOnClickListener({ view ->

            deleteListener.invoke(mData.indexOf(url))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    fun setOnDeleteItemListener(deleteListener: (Int) -> Unit) {
        this.deleteListener = deleteListener
    }
}
