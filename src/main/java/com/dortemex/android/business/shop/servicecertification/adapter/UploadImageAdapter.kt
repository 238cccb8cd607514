/*
 * Shows a list of image URLs. A delete badge appears only on entries that pass checkNotNull, and
 * only while isSave is true. Image taps go to the item-child click listener and delete taps go to
 * deleteListener. Both report the position that indexOf finds for the bound item.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.shop.R
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.ObjectUtil

class UploadImageAdapter(var isSave: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_img) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        var deleteView = holder.getView<ImageView>(R.id.item_upload_delete)
        var imgView = holder.getView<ImageView>(R.id.item_upload_img)
        if (ObjectUtil.checkNotNull(item) && isSave) {
            deleteView.visibility = View.VISIBLE
        } else {
            deleteView.visibility = View.GONE
        }
        imgView.setOnClickListener {
            // indexOf returns the first match, so with duplicate URLs every copy reports the first
            // copy's position.
            onItemChildClickListener?.onItemChildClick(this, it, mData.indexOf(item))
        }
        // A null item still goes through the loader and shows the take-photo drawable through the
        // placeholder and error holders.
        ImageLoader.getInstance(mContext).placeHolder(R.drawable.take_photo_new).errorHolder(R.drawable.take_photo_new).url(item).into(imgView)
        deleteView.setOnClickListener {
            deleteListener.invoke(mData.indexOf(item))
        }
    }

    /**
     * This must be set through setOnDeleteItemListener before any delete tap. Otherwise reading
     * this lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var deleteListener: (index: Int) -> Unit
    fun setOnDeleteItemListener(deleteListener: (index: Int) -> Unit) {
        this.deleteListener = deleteListener
    }
}
