/*
 * Places the main video or PPT view into a full-size container and keeps a placeholder item in a
 * second container, which shows a camera-off or presenter-left state when no real main video is
 * present. When the router view model's navigate-to-main action emits true, initSuccess subscribes
 * to presenter, class-start, reset, class-end, switch, remove and full-screen events. These events
 * send Switchables through addSwitchable and removeSwitchable, which rearrange the two containers
 * and update the view model's main video item. The hasInitLocal flag lets the local audio and
 * video attach once per class. Observers registered with observeForever are removed in
 * onDestroyView.
 */
package com.baijiayun.liveuibase.panel

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent

/**
 * 负责管理视频间的移动，
 */
open class BaseMainVideoFragment : BasePadFragment() {
    private val TAG = "LPSpeakQueueViewModel"

    /**
     * Set by whichever observer first sees that the class has started and this user is presenter,
     * so attachLocalAVideo runs once; showClassEnd clears it so a later class can attach again.
     */
    private var hasInitLocal = false

    companion object {
        fun newInstance(): BaseMainVideoFragment {
            return BaseMainVideoFragment()
        }
    }

    override val layoutId: Int
        get() = R.layout.bjy_base_fragment_pad_main_video

    /**
     * Looked up lazily through requireView, so touching it before the view exists throws
     * IllegalStateException.
     */
    val videoContainer: FrameLayout by lazy {
        requireView().findViewById(R.id.videoContainer)
    }
    private val placeholderContainer: FrameLayout by lazy {
        requireView().findViewById(R.id.placeHolderContainer)
    }
    val menuTimeTv: TextView by lazy {
        requireView().findViewById(R.id.time_tv)
    }

    private val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * Creating it also mounts it through addSwitchable. That call takes the placeholder branch,
     * which uses only its argument, so it does not re-enter this initializer.
     */
    private val placeholderItem: PlaceholderItem by lazy {
        PlaceholderItem(placeholderContainer, routerViewModel).apply {
            addSwitchable(this)
        }
    }

    /**
     * Runs when actionNavigateToMain emits true. The viewLifecycleOwner observers detach with the
     * view, while the observeForever ones stay live until onDestroyView removes them.
     */
    open fun initSuccess() {
        // An empty first value in the pair means there is no presenter. For a non-presenter that
        // leads to showRemoteStatus(isLeave = true), which clears the name and removes the current
        // main video.
        routerViewModel.notifyPresenterChange.observe(viewLifecycleOwner) { pair ->
            LPLogger.d(TAG, "notifyPresenterChange ${pair.first},isPresenter:${isPresenter()}")
            // 已上课且当前用户为主讲时，只挂载一次本地音视频
            if (routerViewModel.isClassStarted.value == true && isPresenter() && !hasInitLocal) {
                hasInitLocal = true
                attachLocalAVideo()
            }
            if (isPresenter()) {
                showLocalStatus()
            } else {
                showRemoteStatus(isLeave = pair.first.isEmpty())
            }
        }
        // Uses the same guard as the presenter observer, so the local attach happens once both
        // conditions hold, whichever event arrives last.
        routerViewModel.isClassStarted.observe(viewLifecycleOwner) {
            it?.let {
                LPLogger.d(TAG, "class start:$it,isPresenter:${isPresenter()}")
                if (it && isPresenter() && !hasInitLocal) {
                    hasInitLocal = true

                    attachLocalAVideo()
                }
            }
        }
        routerViewModel.resetMainVideoItem.observe(viewLifecycleOwner) {
            it?.let {
                addSwitchable(placeholderItem)
                placeholderContainer.removeAllViews()
                placeholderContainer.addView(placeholderItem.getView())
                // Unlike addSwitchable, this makes the placeholder the main item even when
                // videoContainer still holds a view.
                routerViewModel.setMainVideoItem(placeholderItem)
                placeholderContainer.visibility = View.VISIBLE
            }
        }
        routerViewModel.classEnd.observeForever(classEndObserver)
        routerViewModel.switch2MainVideo.observeForever(switch2MainVideoObserver)
        routerViewModel.removeMainVideo.observeForever(removeMainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.observeForever(autoSwitch2FullScreen)
    }

    /**
     * Reading placeholderItem here creates and mounts it if it does not exist yet, then gives it
     * the default teacher-left text.
     */
    override fun observeActions() {
        placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv).text = getString(R.string.base_live_leave_room_teacher)
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * A placeholder goes into placeholderContainer. MainItem and PPT replace everything in
     * videoContainer, and any other type is only logged.
     */
    open fun addSwitchable(switchable: Switchable) {
        if (switchable.isPlaceholderItem()) {
            LPLogger.d(TAG, "addView placeholderContainer ,id:${switchable.getIdentity()}" +
                    "--type:${switchable.getSwitchableType()}")
            placeholderContainer.removeAllViews()
            placeholderContainer.addView(switchable.getView())

            // The placeholder becomes the main video item only while no view occupies the main
            // container.
            if (videoContainer.childCount == 0) {
                routerViewModel.setMainVideoItem(switchable)
            }
            placeholderContainer.visibility = View.VISIBLE
        } else {
            LPLogger.d(TAG, "id:${switchable.getIdentity()}" +
                    "--type:${switchable.getSwitchableType()}")
            if (switchable.getSwitchableType() == SwitchableType.MainItem || switchable.getSwitchableType() == SwitchableType.PPT) {
                // 主容器中原有PPT时，移除后需重新最大化PPT
                var isFloatView = false
                videoContainer.children.forEach {
                    if (it is PPTView) {
                        isFloatView = true
                        return@forEach
                    }
                }
                // If a PPTView was evicted here, the PPT is sent back to max screen, unless it is
                // being closed for an external camera.
                videoContainer.removeAllViews()
                if (isFloatView) {
                    if (!routerViewModel.ppt.isClosingByExtCamera) {
                        routerViewModel.ppt.switchToMaxScreen()
                    }
                }
                LPLogger.d(TAG, "addView mainContainer ,id:${switchable.getIdentity()}" +
                        "--type:${switchable.getSwitchableType()}")
                videoContainer.addView(switchable.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

                if (switchable.getSwitchableType() == SwitchableType.MainItem) {
                    routerViewModel.setMainVideoItem(switchable)
                }
                // A MainItem keeps the placeholder container visible behind it, while a PPT in the
                // main slot hides it.
                placeholderContainer.visibility = if (switchable.getSwitchableType() == SwitchableType.MainItem) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Held in a lazy val so the same Observer instance is passed to both observeForever and
     * removeObserver.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }

    private val removeMainVideoObserver by lazy {
        Observer<Switchable?> {
            it?.let {
                removeSwitchable(it)
            }
        }
    }

    /**
     * Detaches the view from its current parent first, because addView throws
     * IllegalStateException for a view that already has a parent.
     */
    private val switch2MainVideoObserver by lazy {
        Observer<Switchable?> {
            it?.let {
                removeSwitchableFromParent(it)
                addSwitchable(it)
            }
        }
    }

    /**
     * Placeholders are ignored. Any other item is detached and taken out of full screen. If the
     * main container is then empty, the item's own status decides what to restore; otherwise the
     * PPT's status decides.
     */
    open fun removeSwitchable(switchable: Switchable) {
        // 不包括主视频占位图
        if (!switchable.isPlaceholderItem()) {
            removeSwitchableFromParent(switchable)
            if (switchable.isInFullScreen()) {
                switchable.switchToFullScreen(false)
            }
            if (videoContainer.childCount == 0) {
                // 主视频需时显示占位图
                when (switchable.getSwitchableStatus()) {
                    SwitchableStatus.MainVideo -> {
                        val other = switchable
                        // The item had been the main video, so the placeholder takes over through
                        // replaceVideoSync, becomes the main item, and then shows the
                        // presenter-leave state.
                        placeholderItem.replaceVideoSync(other)
                        routerViewModel.setMainVideoItem(placeholderItem)
                        showPresenterLeave()
                    }
                    SwitchableStatus.MaxScreen -> {
                        // The removed item had held the max-screen slot, so the PPT reclaims it
                        // locally.
                        routerViewModel.ppt.switch2MaxScreenLocal()
                    }
                    else -> {
                        LPLogger.e(TAG, "removeSwitch error")
                    }
                }
            } else {
                // Something, such as the PPT, still fills the main container.
                when (routerViewModel.ppt.pptStatus) {
                    SwitchableStatus.MainVideo -> {
                        val other = switchable
                        placeholderItem.replaceVideoSync(other)
                        routerViewModel.setMainVideoItem(placeholderItem)
                        showPresenterLeave()
                    }
                    SwitchableStatus.SpeakList -> { // 麦位已回列表，且ppt设置为最大时，需重新设置最大化
                        if (switchable.getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                            routerViewModel.ppt.switch2MaxScreenLocal()
                        }
                    }
                    else -> {
                        LPLogger.e(TAG, "removeSwitch error")
                    }
                }
            }
            // Each handled item ends with status None, whichever branch ran.
            switchable.setSwitchableStatus(SwitchableStatus.None)
        }
    }

    /**
     * Acts only when the live room reports the class as not started. It then shows the camera-off
     * status, removes the real main video and allows a new local attach.
     */
    private fun showClassEnd() {
        if (!routerViewModel.liveRoom.isClassStarted) {
            showRemoteStatus(false)
            resetViews()
            hasInitLocal = false
        }
    }

    /**
     * With an empty presenter id the leave state is forced. Otherwise showClassEnd runs, and it
     * does nothing while the class is still started.
     */
    private fun showPresenterLeave() {
        // 没有主讲时显示离开状态
        if (TextUtils.isEmpty(routerViewModel.liveRoom.speakQueueVM.presenter)) {
            showRemoteStatus(true, true)
        } else {
            showClassEnd()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showLocalStatus() {
        placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv)
            .setImageResource(R.drawable.base_ic_video_camera_mute)
        placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
            .text = getString(R.string.pad_camera_closed)
        // An empty custom label falls back to the live_teacher_hint string; otherwise it is
        // wrapped in parentheses, so label "T" gives name + "(T)".
        val nickName: String = if (TextUtils.isEmpty(liveRoom.customizeTeacherLabel)) {
            getString(R.string.live_teacher_hint)
        } else {
            "(${liveRoom.customizeTeacherLabel})"
        }
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text = liveRoom.currentUser.name + nickName
        placeholderItem.getView().visibility = View.VISIBLE
    }

    private fun isPresenter() = routerViewModel.liveRoom.speakQueueVM.isPresenterUser(routerViewModel.liveRoom.currentUser)

    /**
     * Either flag selects the leave icon and text. Only isLeave itself clears the name and calls
     * resetViews, so showRemoteStatus(false, true) changes just the visuals.
     */
    private fun showRemoteStatus(isLeave: Boolean, forceLeave: Boolean? = false) {
        if (isLeave || forceLeave == true) {
            placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv)
                .setImageResource(R.drawable.base_ic_video_leave)
            // With enableShowNewTipsClassEnd set, the text depends on whether the class has
            // started, not on the leave or camera-off case.
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd) {
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .text = getString(R.string.base_live_leave_room_teacher_class_start)
                } else {
                    placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .text = getString(R.string.base_live_leave_room_teacher)
                }
            } else {
                placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                    .text = getString(R.string.base_live_leave_room_teacher)
            }
        } else {
            placeholderItem.getView().findViewById<ImageView>(R.id.item_status_placeholder_iv)
                .setImageResource(R.drawable.base_ic_video_camera_mute)
            if (routerViewModel.liveRoom.partnerConfig.enableShowNewTipsClassEnd) {
                if (routerViewModel.liveRoom.isClassStarted) {
                    placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .text = getString(R.string.base_live_leave_room_teacher_class_start)
                } else {
                    placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                        .text = getString(R.string.base_live_leave_room_teacher)
                }
            } else {
                placeholderItem.getView().findViewById<TextView>(R.id.item_status_placeholder_tv)
                    .text = getString(R.string.pad_camera_closed)
            }
        }

        // Teacher presenters use the teacher label and assistants the assistant label, and both
        // fall back to live_teacher_hint. Any other user type gets the bare name, because nickName
        // stays empty.
        var nickName: String? = ""
        liveRoom.presenterUser?.let {
            if (it.type == LPConstants.LPUserType.Teacher) {
                val name = liveRoom.customizeTeacherLabel
                nickName = if (TextUtils.isEmpty(name)) {
                    context?.getString(R.string.live_teacher_hint)
                } else {
                    "($name)"
                }
            }
            if (it.type == LPConstants.LPUserType.Assistant) {
                val name = liveRoom.customizeAssistantLabel
                nickName = if (TextUtils.isEmpty(name)) {
                    context?.getString(R.string.live_teacher_hint)
                } else {
                    "($name)"
                }
            }
            nickName = it.name + nickName
        }
        // Shows an empty name when there is no presenter user.
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text = liveRoom.presenterUser?.let {
            nickName
        } ?: ""
        placeholderItem.getView().visibility = View.VISIBLE
        placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).visibility = View.VISIBLE
        if (isLeave) {
            placeholderItem.getView().findViewById<TextView>(R.id.item_local_speaker_name).text = ""
            // 离开时移除当前主视频，恢复占位图
            resetViews()
        }
    }

    /**
     * Only a real main video is removed. If it is a LifecycleObserver it is also unregistered from
     * this fragment's lifecycle, so it gets no further lifecycle callbacks.
     */
    private fun resetViews() {
        if (routerViewModel.mainVideoItem?.isPlaceholderItem() != true) {
            routerViewModel.mainVideoItem?.let {
                removeSwitchable(it)
                if (it is LifecycleObserver) {
                    lifecycle.removeObserver(it)
                }
            }
        }
    }

    private val classEndObserver by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }

    private val autoSwitch2FullScreen by lazy {
        // A false value is ignored. With no main video item, the placeholder is sent to full
        // screen instead.
        Observer<Boolean> {
            // 没有主视频时使用占位图全屏
            if (it) {
                (routerViewModel.mainVideoItem ?: placeholderItem).switchToFullScreen(true)
            }
        }
    }

    /**
     * The viewLifecycleOwner observers detach automatically, but the observeForever ones must be
     * removed here or they would keep calling into a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        placeholderItem.onRemove()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.removeMainVideo.removeObserver(removeMainVideoObserver)
        routerViewModel.switch2MainVideo.removeObserver(switch2MainVideoObserver)
        routerViewModel.actionAutoMainVideo2FullScreen.removeObserver(autoSwitch2FullScreen)
    }
}
