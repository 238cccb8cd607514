/*
 * Shows a list of LPKeyFrameModel entries as text rows, each with its description and time offset,
 * and keeps track of one highlighted row. The caller passes in the list, registers a click
 * callback through setOnItemClickListener and calls updateSelectedItem. onBindViewHolder then
 * reads each model's isSelected flag to choose the row background. The selection state lives on
 * the models themselves, and lastIndex remembers which model to clear next.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.videoplayer.ui.R

class MarkAdapter(private var context: Context) : RecyclerView.Adapter<MarkAdapter.PPTListViewHolder>() {

    /**
     * Holds the caller's list object itself rather than a copy, so updateSelectedItem sets
     * isSelected on the same model instances the caller holds.
     */
    private var keyFrameModelList: List<out LPKeyFrameModel> = ArrayList()
    private var itemClickListener: ((View, Int) -> Unit)? = null
    /**
     * Position of the currently highlighted item, or -1 while updateSelectedItem has not yet
     * highlighted anything.
     */
    private var lastIndex = -1

    constructor(context: Context, roomOutlineBeanList: List<out LPKeyFrameModel>) : this(context) {
        keyFrameModelList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return keyFrameModelList.size
    }


    fun setOnItemClickListener(itemClickListener: ((View, Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedItem(index: Int) {
        // Repeating the current index does nothing and triggers no rebind. For example, with
        // lastIndex 2 and index 5, item 5 is marked, item 2 is cleared and lastIndex becomes 5.
        // The index must lie in 0 until the list size, or the lookup throws.
        if (lastIndex != index) {
            keyFrameModelList[index].isSelected = true
            if (lastIndex != -1) {
                keyFrameModelList[lastIndex].isSelected = false
            }
            lastIndex = index
            // A full refresh rebinds both the newly selected row and the previously selected row,
            // so each one picks up its background from isSelected.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: PPTListViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.tvPageText.text = keyFrameModelList[position].desc
        holder.tvPageTime.text = keyFrameModelList[position].timeOffset
        // The background depends only on the model's isSelected flag, so a recycled holder is
        // always reset to one of the two drawables.
        if (keyFrameModelList[position].isSelected) {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
        }
        holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
        holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))
        // ivPage and placeHolder are hidden on every bind, so each row shows text only. The tag
        // still records the bound model's hash code.
        holder.ivPage.tag = keyFrameModelList[position].hashCode()
        holder.placeHolder.visibility = View.GONE
        holder.ivPage.visibility = View.GONE
        // The click lambda captures the bound position and reads itemClickListener only when a
        // click happens, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(it, position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTListViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.bjy_pb_player_item_room_outline_text,
            parent,
            false
        )
        return PPTListViewHolder(view)
    }

    /**
     * Looks up the row's child views once per holder, so that onBindViewHolder can reuse them for
     * every bind.
     */
    inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView
        var tvPageTime: TextView
        var container: RelativeLayout
        var ivPage: ImageView
        var placeHolder: LinearLayout

        init {
            tvPageText = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
            tvPageTime = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)
            container = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)
            ivPage = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
            placeHolder = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
        }
    }
}
