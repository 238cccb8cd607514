/*
 * Shows a titled grid of CommonModel entries, four per row, and reports the tapped entry's type to
 * commonClickListener before dismissing itself. newInstance puts the list in the fragment
 * arguments, init reads it back and binds CommonAdapter, and setWindowParams docks the dialog at
 * the bottom in portrait or as the right half of the screen otherwise. setNewData swaps the list
 * later and redraws one position.
 */
package com.baijiayun.liveuiee.common

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.utils.LPRecyclerItemClickSupport
import com.baijiayun.liveuiee.R
import java.util.ArrayList

class LiveEECommonDialog : BaseDialogFragment() {
    /**
     * Read by both the click handler and the adapter, so it must hold the list before the grid
     * lays out.
     */
    private var commonChannels: ArrayList<CommonModel>? = null
    private lateinit var recyclerView: RecyclerView
    private val adapter by lazy {
        CommonAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_ee_dialog_common
    }

    override fun init(savedInstanceState: Bundle?, extraData: Bundle?) {
        hideTitleBar()
            .contentBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.baijiayun.liveuibase.R.color.base_transparent
                )
            )
        contentView.background = ThemeDataUtil.getBiggerHalfCornerWindowBg(
            context,
            activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        )
        // Becomes null when the argument is absent.
        commonChannels =
            requireArguments().getSerializable(COMMON_CHANNELS) as ArrayList<CommonModel>?
        contentView.findViewById<TextView>(R.id.tv_window_title).text =
            extraData?.getString(WINDOW_TITLE) ?: ""
        recyclerView = contentView.findViewById(R.id.common_recycler)

        val layoutManager = GridLayoutManager(activity, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // A null type skips the listener, but the dialog is still dismissed; with no listener set,
        // a tap only dismisses.
        LPRecyclerItemClickSupport.addTo(recyclerView)
            .setOnItemClickListener { recyclerView, position, v ->
                commonChannels!![position].type?.let {
                    commonClickListener?.onCommonClick(it)
                }
                dismissAllowingStateLoss()
            }

        contentView.findViewById<ImageView>(R.id.window_exit).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun setWindowParams(params: WindowManager.LayoutParams?) {
        params?.let {
            // Only an exact PORTRAIT request docks at the bottom; anything else, including a null
            // activity, takes half the screen width, for example 1200px on a 2400px-wide screen.
            if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                params.gravity = Gravity.BOTTOM
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.BJYEELiveBaseDialogAnimBottomToTop
            } else {
                params.gravity = Gravity.RIGHT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.width = DisplayUtils.getScreenWidthPixels(requireContext()) / 2
                params.windowAnimations = R.style.BJYEELiveBaseDialogAnimRightToLeft
            }
        }
    }

    inner class CommonAdapter : RecyclerView.Adapter<CommonViewHolder>() {
        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            commonChannels?.get(position)?.let {
                // The icon is set only when iconRes is non-null.
                it.iconRes?.let { iconRes ->
                    holder.ivCommonIcon.setImageResource(iconRes)
                }
                holder.tvCommonTitle.text = it.title
                // Corner text is written only when the badge is shown; otherwise the badge is
                // hidden.
                holder.tvCommonCorner.visibility =
                    if (it.hasCorner) {
                        holder.tvCommonCorner.text = it.cornerText
                        View.VISIBLE
                    } else View.GONE
            }
        }

        /**
         * Needs commonChannels to be non-null, or it throws.
         */
        override fun getItemCount(): Int = commonChannels!!.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.bjy_ee_item_common, parent, false)
            return CommonViewHolder(view)
        }
    }

    inner class CommonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivCommonIcon: ImageView = itemView.findViewById(R.id.item_common_icon)
        val tvCommonTitle: TextView = itemView.findViewById(R.id.item_common_title)
        val tvCommonCorner: TextView = itemView.findViewById(R.id.item_common_corner)
    }

    /**
     * Only updateItem is notified, so other positions that differ in menuList are not redrawn
     * until they are bound again.
     */
    fun setNewData(menuList: ArrayList<CommonModel>, updateItem: Int) {
        commonChannels = menuList
        adapter.notifyItemChanged(updateItem)
    }

    interface CommonClickListener {
        fun onCommonClick(type: Int)
    }

    /**
     * Set by the caller after creation; it is not kept in the arguments.
     */
    var commonClickListener: CommonClickListener? = null


    companion object {
        private const val COMMON_CHANNELS = "COMMON_CHANNELS"
        private const val WINDOW_TITLE = "WINDOW_TITLE"

        /**
         * JvmStatic exposes the factory as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(
            commonChannels: ArrayList<CommonModel>,
            windowTitle: String
        ) = LiveEECommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable(COMMON_CHANNELS, commonChannels)
                putString(WINDOW_TITLE, windowTitle)
            }
        }
    }
}
