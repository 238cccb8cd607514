/*
 * Shows a two-user PK in a window in three phases: before voting, during voting, and the result.
 * changeState is the entry point. It stores the model, empties the container, stops the countdown,
 * checks that there are exactly two users, then hands off to the start, vote or end handler. Each
 * handler adds one of three lazily inflated layouts into windowContainer. During voting, a
 * one-second Rx interval counts down in the title, and the vote buttons send requests and adjust
 * local tallies that changePKVoteCount later overwrites. onCreateView must run before any state
 * change because rootBinding is lateinit.
 */
package com.baijiayun.liveuibase.toolbox.pk

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPPKStatusModel
import com.baijiayun.livecore.models.LPVoteUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultDrawBinding
import com.baijiayun.liveuibase.databinding.BjyBaseWindowPkBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class PKWindow(context: Context?) : BaseWindow(context) {

    /**
     * Assigned only in onCreateView, so calling changeState earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootBinding: BjyBaseWindowPkBinding
    private var closeListener: (() -> Unit)? = null
    /**
     * These tallies feed pkView. They are seeded from the model when voting starts, replaced by
     * changePKVoteCount, and adjusted by the vote buttons.
     */
    private var leftVoteCount = 0
    private var rightVoteCount = 0
    /**
     * The countdown subscription is disposed on every reset and before a new timer starts, so at
     * most one countdown updates the title.
     */
    private var disposableOfTimer: Disposable? = null
    /**
     * changePKVoteCount reads this model's status to decide whether to redraw the bar.
     */
    private var pkStatusModel: LPPKStatusModel? = null

    /**
     * Inflated once and reused by both the start and the vote phase, so the focus and key setup
     * below runs only on first access.
     */
    private val pkLayout by lazy {
        //pk布局inflate，绑定
        View.inflate(context, R.layout.bjy_base_layout_pk, null).also { pkLayout ->
            BjyBaseLayoutPkBinding.bind(pkLayout).run {
                leftVoteTv.nextFocusUpId = view.id
                leftVoteTv.nextFocusDownId = view.id
                leftVoteTv.nextFocusLeftId = view.id
                rightVoteTv.nextFocusUpId = view.id
                rightVoteTv.nextFocusDownId = view.id
                rightVoteTv.nextFocusRightId = view.id
                // The listener returns the result of requestFocus, so Back is consumed only when
                // focus actually moved; any other key returns false and passes on.
                leftVoteTv.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        //设置窗口获取焦点，以响应后退键事件
                        view.requestFocus(View.FOCUS_BACKWARD)
                    } else false
                }
                rightVoteTv.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        view.requestFocus(View.FOCUS_BACKWARD)
                    } else false
                }
            }
        }
    }

    /**
     * Binding the same inflated view again gives references to the same widgets that were
     * configured above.
     */
    private val pkLayoutBinding by lazy {
        BjyBaseLayoutPkBinding.bind(pkLayout)
    }

    /**
     * The result layouts are also inflated once and reused. resetPKLayoutStatus removes them from
     * the container first, so re-adding them does not hit an existing parent.
     */
    private val pkResultLayout by lazy {
        View.inflate(context, R.layout.bjy_base_layout_pk_result, null)
    }
    private val pkResultLayoutBinding by lazy {
        BjyBaseLayoutPkResultBinding.bind(pkResultLayout)
    }

    private val pkResultDrawLayout by lazy {
        View.inflate(context, R.layout.bjy_base_layout_pk_result_draw, null)
    }
    private val pkResultDrawLayoutBinding by lazy {
        BjyBaseLayoutPkResultDrawBinding.bind(pkResultDrawLayout)
    }

    /**
     * Equal counts show the draw layout with both users; otherwise the user with more votes is
     * shown alone. Both branches use the fixed height from bjy_base_pk_end_inner_height.
     */
    private fun onPkEndStatus(statusModel: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_result)
        val model1 = statusModel.userList[0]
        val model2 = statusModel.userList[1]
        when {
            //平局
            model1.voteCount == model2.voteCount -> {
                rootBinding.windowContainer.addView(
                    pkResultDrawLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height)
                )
                Glide.with(context).load(model1.avatar).into(pkResultDrawLayoutBinding.leftAvatarIv)
                Glide.with(context).load(model2.avatar).into(pkResultDrawLayoutBinding.rightAvatarIv)
                pkResultDrawLayoutBinding.run {
                    leftUsernameTv.text = model1.name
                    rightUsernameTv.text = model2.name
                }
            }
            else -> {
                // A tie is handled above, so model1 is the winner only when it has strictly more
                // votes. For example, 3 vs 5 selects model2.
                val winner = when {
                    model1.voteCount < model2.voteCount -> model2
                    else -> model1
                }
                rootBinding.windowContainer.addView(
                    pkResultLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height)
                )
                Glide.with(context).load(winner.avatar).into(pkResultLayoutBinding.avatarIv)
                pkResultLayoutBinding.run {
                    usernameTv.text = winner.name
                    voteCountTv.text = getString(R.string.bjy_base_pk_vote_count, winner.voteCount)
                    // The background side follows the winner: 3 vs 5 gives the right-side
                    // drawable, and 5 vs 3 gives the left-side one.
                    root.setBackgroundResource(
                        when {
                            model1.voteCount < model2.voteCount -> R.drawable.bjy_base_bg_pk_result_right
                            else -> R.drawable.bjy_base_bg_pk_result_left
                        }
                    )
                }
            }
        }

    }

    /**
     * Shows only names and avatars. The vote buttons and bar, which reset just made visible, are
     * hidden again because voting has not begun.
     */
    private fun onPkStartStatus(statusModel: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pkLayoutBinding.run {
            leftVoteTv.visibility = View.GONE
            rightVoteTv.visibility = View.GONE
            pkView.visibility = View.GONE
            leftUsernameTv.text = statusModel.userList[0].name
            rightUsernameTv.text = statusModel.userList[1].name
            Glide.with(context).load(statusModel.userList[0].avatar).into(leftAvatarIv)
            Glide.with(context).load(statusModel.userList[1].avatar).into(rightAvatarIv)
        }
    }

    private fun onPkVoteStatus(statusModel: LPPKStatusModel) {
        // beginTime is compared in seconds. With duration 60, beginTime 100 and now 130,
        // remainTime is 30; once the time has passed it floors at 0.
        var remainTime = (statusModel.duration - (System.currentTimeMillis() / 1000 - statusModel.beginTime)).coerceAtLeast(0L)
        // If the local clock is behind beginTime, the result could exceed the duration. With now
        // at 90, the value 70 is capped to 60.
        if (remainTime > statusModel.duration ) {
            remainTime = statusModel.duration.toLong()
        }
        // The title shows remainTime immediately, and the timer takes over updating it from the
        // first tick one second later.
        startTimer(remainTime)
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, remainTime)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        pkLayoutBinding.run {
            leftVoteTv.visibility = View.VISIBLE
            rightVoteTv.visibility = View.VISIBLE
            pkView.visibility = View.VISIBLE
            val user0Model = statusModel.userList[0]
            val user1Model = statusModel.userList[1]
            Glide.with(context).load(user0Model.avatar).into(leftAvatarIv)  // 左头像
            Glide.with(context).load(user1Model.avatar).into(rightAvatarIv)// 右头像
            leftUsernameTv.text = user0Model.name
            rightUsernameTv.text = user1Model.name
            leftVoteCount = user0Model.voteCount
            rightVoteCount = user1Model.voteCount
            pkView.setPKData(user0Model.voteCount, user1Model.voteCount)
            // When the current user is one of the two contestants, both buttons are disabled so
            // they cannot vote. For anyone else, an earlier vote is restored from voteUserNumber.
            // If neither number matches, the buttons keep the votable defaults set by reset.
            when {
                TextUtils.equals(routerListener.liveRoom?.currentUser?.number, user0Model.number)
                        || TextUtils.equals(routerListener.liveRoom?.currentUser?.number, user1Model.number) -> {
                    leftVoteTv.isSelected = false
                    leftVoteTv.isEnabled = false
                    rightVoteTv.isEnabled = false
                    rightVoteTv.isSelected = false
                }
                else -> {
                    if (TextUtils.equals(statusModel.voteUserNumber, user0Model.number)) {
                        leftVoteTv.isSelected = true
                        leftVoteTv.isEnabled = false
                        rightVoteTv.isEnabled = true
                        rightVoteTv.isSelected = false
                        leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
                        rightVoteTv.text = getString(R.string.bjy_base_pk_vote) //未选中
                    }
                    if (TextUtils.equals(statusModel.voteUserNumber, user1Model.number)) {
                        rightVoteTv.isSelected = true
                        rightVoteTv.isEnabled = false
                        leftVoteTv.isEnabled = true
                        leftVoteTv.isSelected = false
                        rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
                        leftVoteTv.text = getString(R.string.bjy_base_pk_vote) //未选中
                    }

                }
            }

            // The UI updates right away without waiting for the request. Switching from right
            // removes one right vote, and left always gains one: 4/6 with a previous right vote
            // becomes 5/5. The clicked button is disabled, so a second tap on the same side cannot
            // count twice.
            leftVoteTv.setOnClickListener {
                routerListener.liveRoom?.toolBoxVM?.requestPKVote(user0Model.number)
                leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
                rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
                leftVoteTv.isSelected = true
                leftVoteTv.isEnabled = false
                if (rightVoteTv.isSelected)
                    rightVoteCount--
                rightVoteTv.isEnabled = true
                rightVoteTv.isSelected = false
                pkView.setPKData(++leftVoteCount, rightVoteCount)
            }
            // This mirrors the left handler. Both handlers are set again each vote phase, so they
            // capture the current user models.
            rightVoteTv.setOnClickListener {
                routerListener.liveRoom?.toolBoxVM?.requestPKVote(user1Model.number)
                rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
                leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
                rightVoteTv.isSelected = true
                rightVoteTv.isEnabled = false
                if (leftVoteTv.isSelected)
                    leftVoteCount--
                leftVoteTv.isEnabled = true
                leftVoteTv.isSelected = false
                pkView.setPKData(leftVoteCount, ++rightVoteCount)
            }
        }

    }

    /**
     * Runs before every phase so the next handler adds its layout to an empty container with no
     * countdown running. Touching pkLayoutBinding inflates pkLayout even when the next phase is
     * the result.
     */
    private fun resetPKLayoutStatus() {
        rootBinding.windowContainer.removeAllViews()
        RxUtils.dispose(disposableOfTimer)
        pkLayoutBinding.run {
            leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
            rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
            rightVoteTv.isSelected = false
            leftVoteTv.isSelected = false
            //恢复可点击状态
            rightVoteTv.isEnabled = true
            leftVoteTv.isEnabled = true

            leftVoteTv.visibility = View.VISIBLE
            rightVoteTv.visibility = View.VISIBLE
            pkView.visibility = View.VISIBLE
        }
    }

    /**
     * interval emits 0, 1, 2… starting one second after subscription, and observeOn moves the
     * title update to the main thread. With remainTime 3, the title reads 3, 2, 1, 0 at one to
     * four seconds, then the subscription disposes itself when the value 3 arrives. With
     * remainTime 0, it shows 0 once and stops.
     */
    private fun startTimer(remainTime: Long) {
        RxUtils.dispose(disposableOfTimer)
        disposableOfTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, (remainTime - it))
                    if (it == remainTime) {
                        RxUtils.dispose(disposableOfTimer)
                    }
                }
    }

    /**
     * Lists without exactly two entries are logged and ignored. Otherwise, the server counts
     * replace the local tallies, so later button taps build on them. The bar is redrawn only
     * during voting; in other phases the counts are only stored.
     */
    fun changePKVoteCount(voteUserList: List<LPVoteUserModel>) {
        if (voteUserList.size != 2) {
            LPLogger.e("userList count error")
            return
        }
        val user0Model = voteUserList[0]
        val user1Model = voteUserList[1]
        leftVoteCount = user0Model.voteCount
        rightVoteCount = user1Model.voteCount
        if (pkStatusModel?.status == LPConstants.LPPKStatus.PK_VOTE) {
            pkLayoutBinding.pkView.setPKData(leftVoteCount, rightVoteCount)
        }
    }

    /**
     * Reset happens before validation, so a model without exactly two users leaves the container
     * empty and the timer stopped. Any status other than PK_VOTE or PK_START is treated as the end
     * phase.
     */
    fun changeState(pkStatusModel: LPPKStatusModel) {
        this.pkStatusModel = pkStatusModel
        resetPKLayoutStatus()
        if (pkStatusModel.userList == null || pkStatusModel.userList.size != 2) {
            LPLogger.e("userList count error")
            return
        }
        when (pkStatusModel.status) {
            LPConstants.LPPKStatus.PK_VOTE -> onPkVoteStatus(pkStatusModel)
            LPConstants.LPPKStatus.PK_START -> onPkStartStatus(pkStatusModel)
            else -> onPkEndStatus(pkStatusModel)
        }
    }

    /**
     * After the base class handles Back, the same close callback as the close icon is notified.
     */
    override fun handleBackKey() {
        super.handleBackKey()
        closeListener?.invoke()
    }

    /**
     * Enables the shadow and touch handling, then binds the root layout. The close icon only
     * notifies closeListener; this code does not remove the window itself.
     */
    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        allowTouch = true
        return View.inflate(context, R.layout.bjy_base_window_pk, null).also {
            rootBinding = BjyBaseWindowPkBinding.bind(it)
            rootBinding.windowCloseIv.setOnClickListener { closeListener?.invoke() }
            it.background = getCommonFocusableDrawable(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_window_bg_color
                )
            )
        }
    }

    override fun onViewCreated(context: Context?) {
        super.onViewCreated(context)
        // INVISIBLE keeps the icon's layout space. In TV mode, closing goes through the Back key,
        // which also invokes closeListener.
        if (isTvMode()) {
            rootBinding.windowCloseIv.visibility = View.INVISIBLE
        }
    }

    fun setOnCloseListener(closeListener: (() -> Unit)?) {
        this.closeListener = closeListener
    }
}
