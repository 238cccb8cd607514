/*
 * Shows a room outline as a list that mixes document-name headers with page rows, where each
 * bean's type picks the row layout. A page row shows its text, its offset as a formatted duration,
 * and an optional thumbnail that Glide loads in the background. The adapter keeps the selection
 * inside the beans through their selected flag, and lastIndex records which row to clear when the
 * selection moves. A click reports the view and the row position to the listener given to
 * setOnItemClickListener, and the owner then calls updateSelectedItem to move the highlight.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.UtilsKt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PPTListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var context: Context
    /**
     * Called with the clicked row view and its adapter position; when it is null, clicks only
     * reach the analytics tracker.
     */
    private var itemClickListener: Function2<View, Int, Unit>? = null
    /**
     * Replaced as a whole by setNewData; updateSelectedItem changes the selected flags of the
     * beans it holds.
     */
    private var roomOutlineBeanList: List<RoomOutlineBean> = ArrayList()

    //上一次选中的Item
    private var lastIndex = -1

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, roomOutlineBeanList: List<RoomOutlineBean>) : this(context) {
        this.roomOutlineBeanList = roomOutlineBeanList
    }

    override fun getItemCount(): Int {
        return roomOutlineBeanList.size
    }

    /**
     * The bean's type is used directly as the view type, so onCreateViewHolder must handle every
     * value it can hold.
     */
    override fun getItemViewType(position: Int): Int {
        return roomOutlineBeanList[position].type
    }

    /**
     * Type 0 gets the header holder with a single name field; every other value gets the page-row
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_ppt_room_outline, parent, false)
            holder = PPTTextViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_room_outline_text, parent, false)
            holder = PPTListViewHolder(view)
        }
        return holder
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The holder's class, not the position, decides how the row is filled, so it always
        // matches the layout made in onCreateViewHolder.
        if (holder is PPTTextViewHolder) {
            holder.tvPPTName.text = roomOutlineBeanList[i].getDocName()
        } else {
            holder as PPTListViewHolder
            holder.tvPageText.text = roomOutlineBeanList[i].getText()
            holder.tvPageTime.text = VideoPlayerUtils.formatDurationMs(roomOutlineBeanList[i].getOffsetTimeStampMs())
            if (roomOutlineBeanList[i].isSelected) {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_selected)
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_ppt_catalogue_item_normal)
            }
            // The text colours are set again on every bind, so a recycled view never keeps a
            // colour set elsewhere.
            holder.tvPageText.setTextColor(context.resources.getColor(R.color.live_white))
            holder.tvPageTime.setTextColor(context.resources.getColor(R.color.live_white))
            // The bean's hash is stored on the image view, so the async callback can check that
            // the holder still shows this bean.
            holder.ivPage.tag = roomOutlineBeanList[i].hashCode()
            // The placeholder stays visible until a bitmap arrives; while loading, the image view
            // is hidden.
            holder.placeHolder.visibility = View.VISIBLE
            holder.ivPage.visibility = View.GONE
            if (!TextUtils.isEmpty(roomOutlineBeanList[i].getPageUrl())) {
                Glide.with(context)
                    .asBitmap()
                    .load(roomOutlineBeanList[i].getPageUrl())
                    .thumbnail(0.1.toFloat())
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(UtilsKt.getDp(12))))
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            // If the holder was re-bound to a different bean before the load
                            // finished, the tags differ and the late bitmap is dropped.
                            if (holder.ivPage.tag == roomOutlineBeanList[i].hashCode()) {
                                holder.placeHolder.visibility = View.GONE
                                holder.ivPage.visibility = View.VISIBLE
                                holder.ivPage.setImageBitmap(resource)
                            }
                        }
                    })
            } else {
                // When there is no page URL, both the placeholder and the image are hidden,
                // leaving a row with text only.
                holder.placeHolder.visibility = View.GONE
                holder.ivPage.visibility = View.GONE
            }
            // The listener captures the position from bind time; it gets that index and not the
            // item's offset.
            holder.itemView.setOnClickListener { v: View ->
                if (itemClickListener != null) {
                    (itemClickListener as Function2<View, Int, Unit>).invoke(v, i)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    fun setOnItemClickListener(itemClickListener: Function2<View, Int, Unit>?) {
        this.itemClickListener = itemClickListener
    }

    fun setNewData(roomOutlineBeanList: List<RoomOutlineBean>) {
        this.roomOutlineBeanList = roomOutlineBeanList
        notifyDataSetChanged()
    }

    /**
     * Moves the highlight with two item updates instead of a full refresh. For example, with
     * lastIndex 2 and index 5, row 5 is marked and redrawn, row 2 is cleared and redrawn, and
     * lastIndex becomes 5. Calling it again with 5 does nothing. index must be a valid position in
     * the current list.
     */
    fun updateSelectedItem(index: Int) {
        if (lastIndex != index) {
            roomOutlineBeanList[index].setSelected(true)
            notifyItemChanged(index)
            // -1 means nothing has been selected yet, so there is no previous row to clear.
            if (lastIndex != -1) {
                roomOutlineBeanList[lastIndex].setSelected(false)
                notifyItemChanged(lastIndex)
            }
            lastIndex = index
        }
    }

    inner class PPTTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPPTName: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_name)

    }

    inner class PPTListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPageText: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_name)
        var tvPageTime: TextView = itemView.findViewById(R.id.bjplayer_tv_ppt_room_outline_time)
        var container: RelativeLayout = itemView.findViewById(R.id.bjplayer_ppt_room_out_line_item_container)
        var ivPage: ImageView = itemView.findViewById(R.id.bjplayer_iv_ppt_room_outline_page)
        var placeHolder: LinearLayout = itemView.findViewById(R.id.bjplayer_ppt_place_holder)
    }


}
