/*
 * Shows a bottom-anchored dialog listing room users so one can be picked for a mention; picking
 * writes the user to the router's chooseAtUser and dismisses the dialog. A ChatUsersPresenter,
 * built with this view and true, feeds ChatUserAdapter and calls notifyDataChanged when the list
 * changes. The router is taken from the host activity in onViewCreated and handed to the
 * presenter, which setWindowParams later reads back. Scrolling near the end of the list pages in
 * more users, and the search action passes the typed name to searchByName.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.chat.privatechat.ChatUserAdapter
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersContract
import com.baijiayun.liveuibase.chat.privatechat.ChatUsersPresenter
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentChooseAtuserBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

class ChooseAtUserDialog : BaseDialogFragment(), ChatUsersContract.View {
    /**
     * Paging figures, refreshed from the layout manager on each scroll-state change.
     */
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    private val presenter by lazy {
        ChatUsersPresenter(this, true)
    }
    private val adapter by lazy {
        ChatUserAdapter(context, presenter)
    }
    /**
     * More users are requested once the last visible row is within 5 of the end; with 20 items,
     * loading starts when row 15 is the last one visible (20 <= 15 + 5).
     */
    private val visibleThreshold = 5
    private val binding by lazy {
        BjyBaseFragmentChooseAtuserBinding.bind(contentView)
    }

    override fun getLayoutId() = R.layout.bjy_base_fragment_choose_atuser

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataChanged() = adapter.notifyDataSetChanged()

    override fun privateChatUserChanged(isPrivate: Boolean) {}

    override fun showPrivateChatLabel(s: String?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a LiveRoomBaseActivity: any other activity fails the cast, and a
        // detached dialog fails the non-null assertion.
        val router = (getActivity() as LiveRoomBaseActivity?)!!.routerListener
        // In the LiveEE layout the dialog shows its own title row, whose close container dismisses
        // it.
        if (router.isLiveEE) {
            binding.titleContainer.visibility = View.VISIBLE
            binding.dialogTitleTv.setText(R.string.bjy_base_choose_you_want_at)
            binding.dialogCloseContainer.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        hideTitleBar()

        // The router is set first because setWindowParams reads presenter.router; the first page
        // is requested before the presenter is registered and subscribed.
        presenter.setRouter(router)
        presenter.loadMore()
        setPresenter(presenter)
        presenter.subscribe()
        // The picked user goes out through router.chooseAtUser to whatever observes it, and the
        // dialog closes right after.
        adapter.setItemClickListener { _, user, _ ->
            router.chooseAtUser.value = user
            dismissAllowingStateLoss()
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(activity)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Paging is checked only when the scroll state changes, not on every scrolled
                // pixel, and is skipped while a load is running so the same page isn't requested
                // twice.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (!presenter.isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    presenter.loadMore()
                }
            }
        })

        binding.userSearchContainer.background = DrawableBuilder()
            .solidColor(ContextCompat.getColor(view.context, R.color.base_main_color_layer_10))
            .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build()
        // Clearing only empties the field; it starts no search, because only the search action
        // below calls searchByName.
        binding.closeIv.setOnClickListener {
            binding.userSearchEt.setText("")
        }

        // Searching happens only on the keyboard's search action and uses the whole current text,
        // so typing alone does not filter the list.
        binding.userSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索功能
                presenter.searchByName(binding.userSearchEt.text.toString())
                //强制隐藏软键盘
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(
                        binding.userSearchEt.windowToken, 0
                    )
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs.
            false
        }

        binding.userSearchEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while there is text to clear.
                binding.closeIv.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {

        // In LiveEE mode the height is the screen height minus the main video height, so the area
        // above the bottom-anchored dialog stays uncovered; for example, a 2000 px screen with a
        // 600 px video gives 1400 px.
        if (presenter.router.isLiveEE) {
            windowParams.height =
                context!!.run {
                    val screenHeight = DisplayUtils.getScreenHeightPixels(this)
                    val videoHeight = resources.getDimensionPixelSize(R.dimen.bjy_base_ee_main_video_height)
                    screenHeight-videoHeight
                }
        } else {
            // In other layouts the height is fixed at 228 dp, converted through getDp.
            windowParams.height = getDp(228)
        }
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYBaseSendMsgDialogAnim
    }

    override fun setPresenter(presenter: ChatUsersContract.Presenter?) {
        super.setBasePresenter(presenter)
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
