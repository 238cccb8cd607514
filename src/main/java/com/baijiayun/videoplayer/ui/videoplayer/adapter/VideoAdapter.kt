/*
 * Shows video entries in a RecyclerView, each row with a title and a cover image that Glide loads
 * from the entry's URL. Data comes in only through setNewData, which replaces the whole list and
 * redraws every row. The attach and detach callbacks show a row's cover when it enters the window
 * and hide it when it leaves.
 */
package com.baijiayun.videoplayer.ui.videoplayer.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel

class VideoAdapter: RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * Holds copies of the entries, so later changes to the caller's list appear only after another
     * setNewData call.
     */
    private val videoModelList = ArrayList<VideoInfoModel>()

    override fun getItemCount() = videoModelList.size

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: ArrayList<VideoInfoModel>) {
        videoModelList.clear()
        videoModelList.addAll(data)
        // Rebinds every row with no per-item diffing.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val videoInfoModel = videoModelList[position]
        holder.titleTv.text = videoInfoModel.title
        Glide.with(holder.itemView.context)
            .load(videoInfoModel.prefaceUrl)
            .into(holder.prefaceIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_video, parent,
            false)
        return VideoViewHolder(itemView)
    }

    override fun onViewAttachedToWindow(holder: VideoViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.setCoverVisibility(View.VISIBLE)
    }

    override fun onViewDetachedFromWindow(holder: VideoViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.setCoverVisibility(View.GONE)
    }

}
