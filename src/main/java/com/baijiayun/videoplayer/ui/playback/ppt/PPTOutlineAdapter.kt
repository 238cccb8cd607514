/*
 * Shows one row per entry of the screen's txt.content list, labelling each with its outline text
 * or a page-number fallback and, when built with hasImg, a rounded page thumbnail loaded through
 * Glide. One checked row is tracked twice, by index and by each item's isChecked flag. setData
 * resets it to row 0, setChecked moves it to the entry found for a playback time, and a row tap
 * moves it and reports that entry's time to the listener. Each move clears the old flag, sets the
 * new one and refreshes only those two rows.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes

class PPTOutlineAdapter(private val hasImg: Boolean = false) : RecyclerView.Adapter<PPTOutlineAdapter.PPTOutlineViewHolder>() {

    private var listener: ((Int) -> Unit)? = null
    /**
     * Position of the checked row. setChecked and the tap handler index content with it before
     * reassigning it, so it must stay within the current list's bounds.
     */
    private var index: Int = 0
    private var tripartiteScreen: TripartiteScreen? = null

    override fun getItemCount(): Int {
        return tripartiteScreen?.txt?.content?.size ?: 0
    }

    fun setChecked(time: Int) {
        val tripartiteScreen = tripartiteScreen ?: return
        // Returns early when content is missing or empty, so findIndexWithTimes and the flag
        // updates below only run on a non-empty list.
        if (tripartiteScreen.txt?.content.isNullOrEmpty()) return
        val subList = tripartiteScreen.txt.content
        val index = subList.findIndexWithTimes(time)
        // Nothing changes when the time still maps to the checked row. Otherwise the old flag is
        // cleared before the new one is set, and both rows are notified so each rebinds its
        // selected state.
        if (index != this.index) {
            subList[this.index].isChecked = false
            subList[index].isChecked = true
            notifyItemChanged(this.index)
            notifyItemChanged(index)
            this.index = index
        }
    }

    fun setData(tripartiteScreen: TripartiteScreen) {
        this.tripartiteScreen = tripartiteScreen
        // Index restarts at 0 on new data, so row 0 is marked checked to agree with it.
        index = 0
        if (index == 0) {
            if (tripartiteScreen.txt.content.isNotEmpty()) {
                tripartiteScreen.txt.content[0].isChecked = true
            }
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PPTOutlineViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val tripartiteScreen = tripartiteScreen ?: return
        val item = tripartiteScreen.txt.content[position]
        // A null or empty outline falls back to the page title string, e.g. page 3 is formatted
        // into bjy_player_video_ppt_page_title.
        holder.contentTv.text = if (item.outline.isNullOrEmpty()) {
            holder.itemView.context.getString(R.string.bjy_player_video_ppt_page_title, item.page)
        } else {
            item.outline
        }
        if (this.hasImg) {
            // Page thumbnail: {baseUrl}/{fid}_{sn}_{page}.png
            holder.playContentIv.visibility = View.VISIBLE
            val url = tripartiteScreen.ppt.url.baseUrl + "/" + tripartiteScreen.ppt.fid + "_" + tripartiteScreen.ppt.sn + "_" + item.page + ".png"
            Glide.with(holder.itemView.context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(4.dp)))
                .into(holder.playContentIv)
        }
        // The row, its text and its status icon all take isChecked as their selected state, so the
        // checked row is drawn differently from the others.
        holder.itemView.isSelected = item.isChecked
        holder.contentTv.isSelected = item.isChecked
        holder.playStatusIv.isSelected = item.isChecked
        // position is fixed at bind time, but index is read when the tap happens. Tapping the row
        // that is already checked does nothing and does not call the listener. notifyItemChanged
        // rebinds both rows, which installs fresh listeners.
        holder.itemView.setOnClickListener {
            if (index != position) {
                tripartiteScreen.txt.content[index].isChecked = false
                item.isChecked = true
                notifyItemChanged(index)
                notifyItemChanged(position)
                index = position
                listener?.invoke(item.time)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTOutlineViewHolder {
        return PPTOutlineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_outline_triple, parent, false))
    }

    inner class PPTOutlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the inflated layout lacks any of the three
         * views.
         */
        val contentTv = itemView.findViewById<TextView>(R.id.content_tv)!!
        val playStatusIv = itemView.findViewById<ImageView>(R.id.play_status_iv)!!
        val playContentIv = itemView.findViewById<ImageView>(R.id.play_content_iv)!!
    }

}
