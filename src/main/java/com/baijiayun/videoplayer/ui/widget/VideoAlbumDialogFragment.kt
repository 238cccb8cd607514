/*
 * Shows a dialog that lists AlbumInfoModel entries in a vertical RecyclerView and marks one entry
 * as current. The caller passes in the list and a flag that only chooses the title text, sets the
 * current row through updateList, and registers a listener for row taps. Taps on the current row
 * or on an expired album do not change anything; any other tap moves the highlight and reports the
 * new position. setWindowParams anchors the window to the bottom-end corner, as a half-height
 * sheet in portrait and a 40%-wide side panel in landscape.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.videoplayer.bean.AlbumInfoModel
import com.baijiayun.videoplayer.ui.R

import kotlin.math.max

class VideoAlbumDialogFragment(private val list: List<AlbumInfoModel>, private val isVideoPlay: Boolean): BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.bjy_layout_video_album_dialog

    /**
     * Created on first use, whether that is init or an earlier updateList call, so both work with
     * the same adapter.
     */
    private val adapter: AlbumAdapter by lazy {
        AlbumAdapter(contextReference)
    }

    private var onAlbumItemClickListener: OnAlbumItemClickListener? = null
    /**
     * -1 means no row is highlighted, because no adapter position matches it.
     */
    private var currentIndex: Int = -1

    override fun init(savedInstanceState: Bundle?, args: Bundle?) {
        title(getString(if (isVideoPlay) R.string.bjy_pb_menu else R.string.bjy_pb_video_list))
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.base_theme_window_main_text_color_dark))
        showCross()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.pb_window_color))

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.album_recycler)
        recyclerView.layoutManager = LinearLayoutManager(contextReference, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    fun setOnAlbumItemClickListener(onAlbumItemClickListener: OnAlbumItemClickListener){
        this.onAlbumItemClickListener = onAlbumItemClickListener
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        with(windowParams) {
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            if (hasWindowAnim()) {
                windowAnimations = com.baijiayun.livebase.R.style.LiveBaseDialogAnim
            }
            // Takes the longer screen edge so the size is the same in either orientation; for a
            // 1080×2340 screen the portrait height is 1170 and the landscape width is 936.
            val screenSize = max(DisplayUtils.getScreenHeightPixels(contextReference), DisplayUtils.getScreenWidthPixels(contextReference))
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = screenSize / 2
            } else {
                width = (screenSize * 0.4f).toInt()
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // END resolves against layout direction, so in left-to-right layouts the landscape
            // panel sits on the right edge.
            gravity = Gravity.BOTTOM or Gravity.END
        }
    }

    /**
     * Rebinds every row so that only the row at the new index is highlighted; the index is stored
     * as given, with no range check.
     */
    fun updateList(currentIndex: Int){
        this.currentIndex = currentIndex
        adapter.notifyDataSetChanged()
    }

    inner class AlbumAdapter(private val context: Context):RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {
        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
            val model = list[position]
            holder.albumTv.text = model.name
            // When there is no cover URL, the old request is cleared so a recycled row does not
            // keep the previous album's image.
            model.prefaceUrl?.let { url ->
                Glide.with(context).load(url).into(holder.albumIv)
            } ?: Glide.with(context).clear(holder.albumIv)
            // The matrix scales red, green and blue by 0.4 and leaves alpha at 1, which darkens
            // expired covers; reset() restores the identity matrix for rows that are reused.
            val cm = ColorMatrix()
            if (model.isExpired == 1){
                cm.set(floatArrayOf(0.4f, 0f, 0f, 0f, 0f,
                        0f, 0.4f, 0f, 0f, 0f,
                        0f, 0f, 0.4f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f))
            }else{
                cm.reset()
            }
            holder.albumIv.colorFilter = ColorMatrixColorFilter(cm)

            if (position == currentIndex){
                holder.albumTv.setTextColor(ContextCompat.getColor(context, R.color.live_blue))
                holder.albumIconIv.visibility = View.VISIBLE
            }else{
                holder.albumTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.albumIconIv.visibility = View.GONE
            }
            // position and model are captured at bind time; both checks use them, and the stored
            // index comes from absoluteAdapterPosition.
            holder.itemView.setOnClickListener {
                if (position == currentIndex){
                    return@setOnClickListener
                }
                if (model.isExpired == 1){
                    Toast.makeText(it.context, it.context.getString(R.string.bjy_pb_is_expired), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val oldIndex = currentIndex
                currentIndex = holder.absoluteAdapterPosition
                // Only the old row and the new row are rebound: the old one loses its blue text
                // and check icon and the new one gains them, and then the listener receives the
                // new index.
                notifyItemChanged(oldIndex)
                notifyItemChanged(currentIndex)
                onAlbumItemClickListener?.onAlbumItemClick(currentIndex)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.bjy_item_video_album_recycler, parent, false)
            return AlbumHolder(view)
        }

        inner class AlbumHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val albumIv: ImageView = itemView.findViewById(R.id.album_item_iv)
            val albumTv: TextView = itemView.findViewById(R.id.album_item_tv)
            val albumIconIv: ImageView = itemView.findViewById(R.id.album_selected_icon_iv)
            /**
             * Each holder builds its own drawable with a 4 dp corner radius once, when it is
             * created, not each time it is bound.
             */
            init {
                albumIv.background = DrawableBuilder().cornerRadius(4.getDp()).build()
            }
        }
    }

    /**
     * Called only for a tap that moves the selection to an album that is not expired, with that
     * row's adapter position.
     */
    interface OnAlbumItemClickListener{
        fun onAlbumItemClick(position: Int)
    }
}
