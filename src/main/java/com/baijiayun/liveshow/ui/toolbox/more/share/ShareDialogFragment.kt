/*
 * Bottom sheet that lists share platforms in a paged horizontal grid with a page indicator. Items
 * come from the share listener registered in CallbackManager when the view is created. Tapping an
 * item calls that listener's onShareClicked with the item's share type. Pads and phones build the
 * layout manager with different second arguments. Dismissal is passed on to a listener set from
 * outside.
 */
package com.baijiayun.liveshow.ui.toolbox.more.share

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.view.HorizontalPageLayoutManager
import com.baijiayun.liveshow.ui.view.PageIndicator
import com.baijiayun.liveshow.ui.view.PageScrollHelper
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.share.LPShareListener
import com.baijiayun.liveuibase.listeners.share.LPShareModel

import io.reactivex.disposables.CompositeDisposable

class ShareDialogFragment : BaseDialogFragment() {
    private var clickListener: DialogInterface.OnDismissListener? = null
    private var shareAdapter: ShareAdapter? = null
    /**
     * Adapter position of the last tapped item; -1 until the first tap.
     */
    private var selectedPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_share
    }

    override fun init(savedInstanceState: Bundle?, args: Bundle?) {
        hideTitleBar()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.live_half_transparent))
    }

    /**
     * Created anew in each onViewCreated and disposed in onDestroyView.
     */
    private var disposables: CompositeDisposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(disposables)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (clickListener != null) {
            clickListener!!.onDismiss(dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables = CompositeDisposable()
        shareAdapter = ShareAdapter()

        if (DisplayUtils.isPad(contextReference)) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = HorizontalPageLayoutManager(1, 8)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = HorizontalPageLayoutManager(1, 4)
        }

        // The indicator is attached with the same helper that drives the paging, so it follows
        // page changes.
        val scrollHelper = PageScrollHelper();
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = shareAdapter;
        scrollHelper.setUpRecycleView(requireView().findViewById<RecyclerView>(R.id.recyclerView));
        requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator)
                .attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView), scrollHelper);

        // Registered before setDatas, so the indicator sees the data change that setDatas
        // notifies.
        shareAdapter?.registerAdapterDataObserver(requireView().findViewById<PageIndicator>(R.id.recyclerViewIndicator).adapterDataObserver)

        // With no share listener registered, the list stays empty.
        val shareListener: LPShareListener? = CallbackManager.getInstance().shareListener
        if (shareListener != null) {
            shareAdapter?.setDatas(shareListener.sharePlatforms)
        }
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        clickListener = listener
    }

    override fun setWindowParams(params: WindowManager.LayoutParams) {
        // Fixed 251dp tall, full width, anchored to the bottom end of the screen.
        params.height = getDp(251)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    /**
     * Inner class, so click handlers can write selectedPosition and reach the fragment's context.
     */
    inner class ShareAdapter : RecyclerView.Adapter<ShareViewHolder>() {

        private var items: List<LPShareModel> = ArrayList()

        fun setDatas(items: List<LPShareModel>) {
            // Keeps the caller's list as it is and redraws every item.
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
            val item = items[position]
            holder.ivPicture.setImageResource(item.shareIconRes)
            // The size is in sp. Compound drawables are cleared on every bind because holders are
            // reused.
            holder.tvShareChannel.textSize = 14f
            holder.tvShareChannel.text = item.shareIconText
            holder.tvShareChannel.setCompoundDrawables(null, null, null, null)

            // The handler keeps the position and item from bind time.
            holder.itemView.setOnClickListener {
                selectedPosition = position
                // The listener is looked up at click time, so whichever one is registered then
                // gets the call; if none is, the tap does nothing.
                val shareListener = CallbackManager.getInstance().shareListener
                shareListener?.onShareClicked(context, item.shareType)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bjy_show_item_share_dialog,
                    parent, false)
            return ShareViewHolder(view)
        }


    }

    class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view with this id must be an AppCompatImageView, or the cast throws.
         */
        val ivPicture: ImageView = itemView.findViewById<View>(R.id.ivPicture) as AppCompatImageView
        val tvShareChannel: TextView = itemView.findViewById<View>(R.id.tvShareChannel) as TextView

    }

}
