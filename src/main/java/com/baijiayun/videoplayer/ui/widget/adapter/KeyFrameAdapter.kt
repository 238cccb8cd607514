/*
 * Lists a video's key frames and highlights the last one whose time offset is at or before the
 * current playback offset. setData parses each item's "hh:mm:ss" offset into seconds, builds an
 * offset-to-index map in list order and records the highlighted index. update then rescans that
 * map and, when the highlight moves, refreshes the old and new rows and scrolls the RecyclerView
 * given to bindRecycler, so bindRecycler must be called first for scrolling to happen. Each row
 * shows time, description and a rounded image; descriptions over two rendered lines are cut short
 * and expand on tap, and row taps go to the action callback.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbPlayerItemKeyFrameBinding

class KeyFrameAdapter(private val context: Context, private var currentOffset: Int, private val action: ((info: KeyFrameModel.KeyFrameInfo) -> Unit)? = null) :
    BaseAdapter<KeyFrameAdapter.KeyFrameViewHolder>() {
    /**
     * Keys are offsets in seconds and values are list indices. Insertion follows list order, and a
     * repeated offset keeps its first slot but points to the later index.
     */
    private val map = LinkedHashMap<Int, Int>()
    /**
     * Index of the highlighted row, or -1 when no frame is at or before the current offset.
     */
    private var lastPosition: Int = -1
    /**
     * Character count of a description's first rendered line, used to cut long descriptions.
     */
    private var firstLineCount = 6
    private fun convertOffset2PositionMap() {
        map.clear()
        lastPosition = -1
        // Later entries overwrite lastPosition, so it ends at the last index whose offset is at
        // most currentOffset.
        for (index in 0 until list.size) {
            (list[index] as KeyFrameModel.KeyFrameInfo).let {
                val keyFrameOffset = timeToSecond(it.timeOffset)
                map[keyFrameOffset] = index
                if (keyFrameOffset <= currentOffset) {
                    lastPosition = index
                }
            }
        }
    }

    /**
     * 再Map里找到key前的最大值
     */
    private fun findRangePosition(): Int {
        var position = -1
        // The walk stops at the first key above currentOffset, so it relies on keys ascending;
        // with keys 0, 30, 90 and offset 45 it returns the index stored for 30.
        map.keys.forEach {
            if (it <= currentOffset) {
                position = map[it]!!
            } else {
                return position
            }
        }
        return position
    }

    /**
     * 00:00:00  --> 秒
     */
    private fun timeToSecond(time: String): Int {
        val timeArr = time.split(":")
        // For example, "01:02:03" gives 3600 + 120 + 3 = 3723.
        return timeArr[0].toInt() * 60 * 60 + timeArr[1].toInt() * 60 + timeArr[2].toInt()
    }

    override fun getItemCount(): Int = list.size

    override fun setData(list: List<KeyFrameBean>?) {
        this.list = list
        // The map is rebuilt before the notify, so rebinding rows sees the new lastPosition.
        convertOffset2PositionMap()
        notifyDataSetChanged()
    }

    override fun update(currentOffset: Int) {
        this.currentOffset = currentOffset
        val rangePosition = findRangePosition()
        // Rows are redrawn only when the highlight moves, so repeated calls with an unchanged
        // position do nothing.
        if (rangePosition != lastPosition) {
            // The old row is refreshed first to clear its selected background, then the new row is
            // refreshed to set it.
            notifyItemChanged(lastPosition)
            lastPosition = rangePosition
            notifyItemChanged(lastPosition)
            recycler?.layoutManager?.scrollToPosition(lastPosition)
        }
    }

    private var recycler: RecyclerView? = null
    fun bindRecycler(recyclerView: RecyclerView) {
        recycler = recyclerView
    }

    override fun onBindViewHolder(holder: KeyFrameViewHolder, position: Int) {
        (list[position] as KeyFrameModel.KeyFrameInfo).run {
            // The selected state picks the highlight background built in KeyFrameViewHolder.
            holder.binding.root.isSelected = lastPosition == position
            holder.binding.keyframeTimeTv.text = this.timeOffset
            holder.binding.keyFrameNameTv.text = this.description
            // post waits until the TextView is laid out, so its line layout can be read.
            holder.binding.keyFrameNameTv.post {
                holder.binding.keyFrameNameTv.layout?.let { layout ->
                    if (layout.lineCount > 2) {
                        val line1Start: Int = layout.getLineStart(0)
                        val line1End: Int = layout.getLineEnd(0)
                        val lineNum1 = line1End - line1Start
                        // This field is shared by all rows.
                        firstLineCount = lineNum1
                        if (lineNum1 > this.description.length) {
                            firstLineCount = this.description.length
                        }
                        // This keeps about two lines: a 20-character first line gives substring(0,
                        // 39).
                        val string: String = this.description.substring(0, firstLineCount * 2 - 1)
                        holder.binding.keyFrameNameTv.text = string
                        holder.binding.openName.visibility = View.VISIBLE
                        holder.binding.openName.rotation = -90f
                        holder.binding.openName.isSelected = false
                        // openName's selected flag holds the toggle state, switching between the
                        // cut text with the arrow at -90° and the full text at 90°.
                        holder.binding.keyFrameNameTv.setOnClickListener {
                            if (holder.binding.openName.isSelected) {
                                val string1: String = string
                                holder.binding.keyFrameNameTv.text = string1
                                holder.binding.openName.rotation = -90f
                                holder.binding.openName.isSelected = false
                            } else {
                                val string1: String = this.description.substring(0, this.description.length)
                                holder.binding.keyFrameNameTv.text = string1
                                holder.binding.openName.rotation = 90f
                                holder.binding.openName.isSelected = true
                            }
                        }
                    } else {
                        // Recycled holders may still carry the listener and arrow from a long
                        // description, so both are reset.
                        holder.binding.keyFrameNameTv.setOnClickListener(null)
                        holder.binding.openName.visibility = View.GONE
                    }
                }
            }
            Glide.with(context).load(this.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(4.getDp())))
                .into(holder.binding.keyFrameImageIv)
            holder.binding.root.setOnClickListener {
                action?.also {
                    it.invoke(this)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyFrameViewHolder {
        val view = BjyPbPlayerItemKeyFrameBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_key_frame, parent, false))
        return KeyFrameViewHolder(view)
    }

    class KeyFrameViewHolder(val binding: BjyPbPlayerItemKeyFrameBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The normal and selected backgrounds both have 4dp corners and differ only in colour.
            binding.root.background = StateListDrawableBuilder()
                .normal(
                    DrawableBuilder()
                        .solidColor(Color.parseColor("#1AC7D0E6"))
                        .cornerRadius(4.getDp()).build()
                )
                .selected(
                    DrawableBuilder()
                        .solidColor(Color.parseColor("#FF1E5EFF"))
                        .cornerRadius(4.getDp()).build()
                )
                .build()

        }
    }
}
