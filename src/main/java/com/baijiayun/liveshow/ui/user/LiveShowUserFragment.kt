/*
 * Shows the live room's online users in a bottom-sheet dialog, loading further pages as the list
 * is scrolled down. The fragment lazily gets RouterViewModel and OnlineUserViewModel from the host
 * activity. OnlineUserViewModel is built from the router's liveRoom, so reading it also resolves
 * the router. The adapter reads users by position from OnlineUserViewModel. Its scroll listener
 * sets isLoading and calls loadMore, and any emission of either observed list clears isLoading and
 * redraws everything. While isLoading is true, one loading footer follows the user rows.
 */
package com.baijiayun.liveshow.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadUserListBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBinding
import com.baijiayun.liveuibase.user.OnlineUserViewModel
import com.baijiayun.liveuibase.utils.ColorUtil
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LiveShowUserFragment : BaseDialogFragment2<BjyShowFragmentPadUserListBinding>() {

    /**
     * Scoped to the activity, so the same instance is shared with other screens of that activity.
     * activity!! throws if the fragment is not attached when this is first read.
     */
    private val onlineUserViewModel by lazy {
        activity!!.let { ViewModelProvider(it, BaseViewModelFactory { OnlineUserViewModel(routerViewModel.liveRoom) })[OnlineUserViewModel::class.java] }
    }

    private val routerViewModel by lazy {
        activity!!.let {
            ViewModelProvider(it, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
        }
    }

    /**
     * Created on first use, and its init block adds a scroll listener to binding.recyclerView, so
     * the first access must come after the binding exists, as it does in onViewCreated.
     */
    private val onlineUserAdapter by lazy {
        OnlineUserAdapter()
    }
    /**
     * Shared by the adapter, its scroll listener and the observers. It is true from the moment a
     * scroll requests loadMore until the next list emission. While true it adds the footer row and
     * blocks repeated loadMore calls.
     */
    private var isLoading = false

    companion object {
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1

        fun newInstance(): LiveShowUserFragment {
            val args = Bundle()
            val fragment = LiveShowUserFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The height is two thirds of the screen, truncated: a 1920 px screen gives 1280.64, so 1280
     * px. It reads binding.root.context, so the binding must already exist when this runs.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        val windowParams = super.generateWindowParams()?.also {
            it.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
            it.dimAmount = 0f
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = (DisplayUtils.getScreenHeightPixels(binding.root.context) * 0.667f).toInt()
            it.gravity = Gravity.BOTTOM
        }
        return windowParams
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            // The background uses the theme's window colour and rounds only the top corners, to
            // suit a sheet anchored at the bottom. It is set in onStart because the dialog window
            // exists by then.
            val shape = DrawableBuilder().rectangle().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color)).topLeftRadius(16.dp).topRightRadius(16.dp).build()
            it.setBackgroundDrawable(shape)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Either list changing ends the loading state, which removes the footer. The full
        // notifyDataSetChanged is used because the count and every position may have shifted.
        onlineUserViewModel.onlineUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }

        onlineUserViewModel.notifyUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }


        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = onlineUserAdapter

        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved.
        binding.closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): BjyShowFragmentPadUserListBinding {
        return BjyShowFragmentPadUserListBinding.inflate(inflater, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    inner class OnlineUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Both counters are overwritten by the scroll listener on each downward scroll.
         */
        var lastVisibleItem = 0
        var totalItemCount = 0
        private var onItemClickListener: OnItemClickListener? = null

        // Falls back to a placeholder user when the position has no loaded user yet.
        private fun getUser(position: Int): IUserModel {
            return onlineUserViewModel.getUser(position) ?: LPUserModel().also {
                it.userId = "0"
                it.number = "0"
            }
        }

        // While loading, one extra item is shown at the end as the loading footer.
        override fun getItemCount(): Int {
            return if (isLoading) {
                onlineUserViewModel.count + 1
            } else {
                onlineUserViewModel.count
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Example: with 20 users while loading, itemCount is 21, so position 20 is the footer
            // and positions 0 to 19 are users.
            return if (isLoading && position == itemCount - 1) {
                VIEW_TYPE_LOADING
            } else {
                VIEW_TYPE_USER
            }
        }

        /**
         * The footer id is -1. User ids come from the hash of number, so users sharing a number,
         * or placeholder users with number "0", get equal ids.
         */
        override fun getItemId(position: Int): Long {
            return if (isLoading && position == itemCount - 1) {
                -1
            } else {
                getUser(position).run { number.hashCode().toLong() }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_LOADING) {
                val loadingView = LayoutInflater.from(context).inflate(R.layout.bjy_item_online_user_loadmore, viewGroup, false)
                LoadingViewHolder(loadingView)
            } else {
                val dataBinding = DataBindingUtil.inflate<BjyShowLayoutItemUserBinding>(
                        LayoutInflater.from(context),
                        R.layout.bjy_show_layout_item_user,
                        viewGroup,
                        false
                )
                OnlineUserViewHolder(dataBinding, dataBinding.root)
            }
        }

        /**
         * The click listener captures the bound position. It stays correct only because every data
         * change rebinds all rows.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is LoadingViewHolder) {
                viewHolder.progressBar.isIndeterminate = true
            } else if (viewHolder is OnlineUserViewHolder) {
                viewHolder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(viewHolder.itemView, position)
                }


                getUser(position).also { user ->
                    viewHolder.dataBinding.user = user

                    // For the local user, the speaking badge follows whether the local recorder is
                    // publishing. For everyone else, it asks the online-user VM whether that user
                    // is active.
                    if (routerViewModel.liveRoom.currentUser.userId == user.userId) {
                        viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.recorder.isPublishing) View.VISIBLE else View.GONE
                    } else {
                        viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.onlineUserVM.isActiveUser(user)) View.VISIBLE else View.GONE
                    }

                    // Android, iOS and PC_H5 each get their own icon. Any other end type,
                    // including null, falls through to the PC icon.
                    viewHolder.deviceTypeIv.setImageResource(
                            when (user.endType) {
                                LPConstants.LPEndType.Android -> R.drawable.bjy_show_ic_end_type_android
                                LPConstants.LPEndType.iOS -> R.drawable.bjy_show_ic_end_type_ios
                                LPConstants.LPEndType.PC_H5 -> R.drawable.bjy_show_ic_end_type_h5
                                else -> R.drawable.bjy_show_ic_end_type_pc
                            }
                    )

                    // Restores the layout's default avatar colour first, because holders are
                    // recycled. Without this, an assistant's hashed colour would stay on a reused
                    // row showing someone else.
                    viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(viewHolder.defaultAvatarBgColor)
                    // The "me" label takes precedence over the teacher or assistant label, so the
                    // local user is never tagged by role.
                    if (user.userId == routerViewModel.liveRoom.currentUser.userId) {
                        viewHolder.roleTextView.text = getString(R.string.bjy_show_me)
                        viewHolder.roleTextView.visibility = View.VISIBLE
                        viewHolder.roleTextView.background = DrawableBuilder().rectangle().cornerRadius(20.dp).solidColor(Color.parseColor("#99FF9F00")).build()
                    } else {
                        when (user.type) {
                            LPConstants.LPUserType.Teacher -> {
                                viewHolder.roleTextView.visibility = View.VISIBLE
                                // An empty or null custom label falls back to the built-in teacher
                                // string.
                                viewHolder.roleTextView.text = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeTeacherLabel)) {
                                    context?.resources?.getString(R.string.live_teacher)
                                } else {
                                    routerViewModel.liveRoom.customizeTeacherLabel
                                }
                                viewHolder.roleTextView.background = DrawableBuilder().rectangle().cornerRadius(10.dp).solidColor(Color.parseColor("#FF53D6F4")).build()
                            }
                            LPConstants.LPUserType.Assistant -> {
                                // The avatar colour is derived from the user's number and
                                // converted from HSV. The same assistant number always yields the
                                // same colour, across rows and rebinds.
                                val color = ColorUtil.getColor(user.number)
                                viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(Color.HSVToColor(color))

                                viewHolder.roleTextView.visibility = View.VISIBLE
                                viewHolder.roleTextView.text = if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeAssistantLabel)) {
                                    context?.resources?.getString(R.string.live_assistant)
                                } else {
                                    routerViewModel.liveRoom.customizeAssistantLabel
                                }

                                viewHolder.roleTextView.background = DrawableBuilder().build()
                                viewHolder.roleTextView.background = DrawableBuilder().rectangle().cornerRadius(10.dp).solidColor(Color.parseColor("#CCFF286C")).build()
                            }
                            else -> {
                                // Other roles get no label. Hiding it is needed because a recycled
                                // holder may still carry a teacher or assistant label.
                                viewHolder.roleTextView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }

        /**
         * Runs once per adapter instance, so the fragment's single lazy adapter registers exactly
         * one listener.
         */
        init {
            // Loads the next page when scrolling down reaches the last item.
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only a downward scroll can trigger paging. Example: with 20 rows, reaching
                    // visible position 19 sets isLoading, requests the next page and redraws so
                    // the footer appears. The isLoading check stops further requests until an
                    // observer clears it.
                    if (dy > 0) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutWrapManager
                        totalItemCount = layoutManager.itemCount
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        if (!isLoading && lastVisibleItem == itemCount - 1) {
                            isLoading = true
                            onlineUserViewModel.loadMore()
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }

    }


    /**
     * defaultAvatarBgColor is read once at creation, before any bind changes the avatar.
     * onBindViewHolder restores this colour on every bind.
     */
    class OnlineUserViewHolder(val dataBinding: BjyShowLayoutItemUserBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleTextView: TextView = itemView.findViewById(R.id.user_role_tv)
        val speakStateTextView: TextView = itemView.findViewById(R.id.speak_state_tv)
        val deviceTypeIv: ImageView = itemView.findViewById(R.id.end_type_iv)
        val defaultAvatarBgColor: Int = dataBinding.userAvatarIv.circleBackgroundColor
    }


    /**
     * Bound to the loading footer layout. onBindViewHolder sets this progress bar to
     * indeterminate, since a page load has no measurable progress.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.item_online_user_progress)
    }

}
