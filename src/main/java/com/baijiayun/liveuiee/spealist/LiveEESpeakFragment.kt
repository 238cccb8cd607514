/*
 * Manages a strip of speaker video views in a FlexboxLayout that accepts at most MAX_SIZE
 * children, all sized from the screen width. The close button detaches the container from its
 * parent and shows the open button. The open button, or a speaker count that drops to zero,
 * reattaches the container to the top-right corner of speakContainer. showVideo keeps the user's
 * open or closed choice so that interactiveIndex updates can show the right view. removeSwitchable
 * publishes the resulting child count to speakListCount, which closes the loop back to
 * resetSwitchStatus.
 */
package com.baijiayun.liveuiee.spealist

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.panel.BaseSpeakFragment
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuiee.R
import com.baijiayun.liveuiee.databinding.BjyEeFragmentPadSpeakersBinding
import com.google.android.flexbox.FlexboxLayout

class LiveEESpeakFragment : BaseSpeakFragment() {
    companion object {
        /**
         * Upper bound on children in the container; addView drops anything past it and
         * notifyLocalPlayableChange checks it before acting.
         */
        const val MAX_SIZE = 6
        fun newInstance(): LiveEESpeakFragment {
            return LiveEESpeakFragment()
        }
    }

    /**
     * Resolved on first use, which must come after init sets _binding, because binding throws
     * while it is null.
     */
    private val container by lazy { getSpeakContainer() }
    private val speakParams by lazy {
        // Each item is 2/9 of the screen width at a 16:9 aspect, so a 1080 px wide screen gives
        // 240 x 135. One params instance is shared by every child this fragment adds.
        val width = DisplayUtils.getScreenWidthPixels(contextReference) * 2 / 9
        ConstraintLayout.LayoutParams(
            width,
            (width / (16 / 9f)).toInt()
        )
    }
    private var _binding: BjyEeFragmentPadSpeakersBinding? = null
    /**
     * Throws before init binds the view and again after onDestroyView clears it.
     */
    private val binding: BjyEeFragmentPadSpeakersBinding
        get() = _binding!!

    override fun getSpeakContainer(): FlexboxLayout {
        return binding.fragmentSpeakersContainer
    }

    override fun getSpeakLayoutParams(): ConstraintLayout.LayoutParams {
        return speakParams
    }

    override fun supportExtMedia(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_ee_fragment_pad_speakers
    }

    private var showVideo = true
    override fun init(view: View) {
        super.init(view)
        _binding = BjyEeFragmentPadSpeakersBinding.bind(view)
        //设置初始值
        routerViewModel.speakListCount.value = 0
        binding.speaksSwitchIvClose.setOnClickListener {
            it.isSelected = false
            showVideo = false
            container.visibility = View.GONE
            // The container is taken out of the hierarchy rather than only hidden, so the open
            // listener has to add it back into speakContainer.
            container.removeViewFromParent()
            binding.speaksSwitchIvOpen.run {
                visibility = View.VISIBLE
                isSelected = true
            }
            binding.speaksSwitchIvClose.visibility = View.GONE
        }
        binding.speaksSwitchIvOpen.setOnClickListener {
            it.isSelected = true
            showVideo = true
            binding.speaksSwitchIvClose.visibility = View.VISIBLE
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // Anchors the reattached container to the top-right of speakContainer;
            // resetSwitchStatus builds the same params.
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            binding.speakContainer.addView(container, params)
            container.visibility = View.VISIBLE
            binding.speaksSwitchIvOpen.visibility = View.GONE
        }
    }

    override fun initSuccess() {
        super.initSuccess()
        routerViewModel.speakListCount.observe(this) {
            if (it != null && it == 0) {
                resetSwitchStatus()
            }
        }
        routerViewModel.interactiveIndex.observe(this) {
            if (it != null) {
                // Only index 0 lets the strip show; showVideo then picks the container or the open
                // button.
                if (it.first == 0) {
                    if (showVideo) {
                        container.visibility = View.VISIBLE
                    } else {
                        binding.speaksSwitchIvOpen.visibility = View.VISIBLE
                    }
                } else {
                    // Any other index hides both the container and the open button and leaves the
                    // close button as it is.
                    container.visibility = View.GONE
                    binding.speaksSwitchIvOpen.visibility = View.GONE
                }
            }
        }
    }

    //重置按钮状态 讲台人数减少为 0 时，重新显示讲台并设置为开状态
    private fun resetSwitchStatus() {
        binding.speaksSwitchIvOpen.isSelected = true
        showVideo = true
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // The container is detached first because it may still be attached when the count reaches
        // zero, and a view with a parent cannot be added again.
        container.removeViewFromParent()
        binding.speakContainer.addView(container, params)
        container.visibility = View.VISIBLE
        binding.speaksSwitchIvOpen.visibility = View.GONE
        binding.speaksSwitchIvClose.visibility = View.VISIBLE
    }

    override fun addView(child: View, position: Int, switchable: Switchable) {
        LPLogger.d(
            TAG,
            "addView speakContainer:" + switchable.switchableType + "---" + switchable.switchableStatus + "---" + switchable.identity
        )
        // Children past the limit are logged and dropped, not queued.
        if (container.childCount >= MAX_SIZE) {
            LPLogger.e(TAG, "error, most " + MAX_SIZE + " children")
            return
        }
        if (position == -1) {
            container.addView(child, speakParams)
        } else {
            // Clamps the position to the current size, so position 5 with 3 children inserts at
            // index 3, which appends it.
            val index: Int = if (container.childCount < position) {
                container.childCount
            } else {
                position
            }
            container.addView(child, index, speakParams)
        }
    }

    override fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean?) {
        // Finds the current user's item; a new local item is created only when video or audio is
        // on.
        var item = positionHelper.getSpeakItemByIdentity(getRouterViewModel().liveRoom.currentUser.userId)
        // A null isAudioOn falls back to whether the recorder has audio attached.
        val audioOn = isAudioOn ?: routerViewModel.liveRoom.recorder.isAudioAttached
        if (item == null && (isVideoOn || audioOn)) {
            item = createLocalPlayableItem()
        }
        if (item is LocalItem) {
            item.setShouldStreamVideo(isVideoOn)
            // With a PlaceholderItem as main video the queue limit is MAX_SIZE (6); otherwise it
            // is MAX_SIZE + 1 (7).
            val size: Int = if (routerViewModel.mainVideoItem is PlaceholderItem) {
                MAX_SIZE
            } else {
                MAX_SIZE + 1
            }
            val actions = positionHelper.processItemActions(item)
            // Actions run only when the queue is under that limit and the container has room; the
            // refresh below runs either way.
            if (routerViewModel.liveRoom.speakQueueVM.speakQueueList.size < size) {
                if (container.childCount < MAX_SIZE) {
                    takeItemActions(actions)
                }
            }
            if (isAudioOn == null) {
                item.refreshPlayable()
            } else {
                item.refreshPlayable(isVideoOn, isAudioOn)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding with the view; binding throws from here on.
        _binding = null
    }

    override fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(
            TAG,
            "removeSwitchable:" + switchable.identity + "--type:" + switchable.switchableType
        )
        // A view outside the container is detached from its own parent and posted to
        // removeMainVideo.
        if (container.indexOfChild(switchable.getView()) == -1) {
            switchable.removeSwitchableFromParent()
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.getView())
            // When more speak items exist than fit, the container is refilled in item order,
            // skipping a Presenter that is the main video and stopping at MAX_SIZE.
            if (container.childCount != 0 && positionHelper.getSpeakItems().size > MAX_SIZE) {
                //讲台项超过上限时，按顺序重新填充容器
                container.removeAllViews()
                positionHelper.getSpeakItems().forEach {
                    if (it.itemType == SpeakItemType.Presenter && routerViewModel.mainVideoItem == it) return@forEach
                    if (container.childCount >= MAX_SIZE) return@forEach
                    container.addView(it.getView(), speakParams)
                }
            }
        }
        // Runs on both paths, so a count of 0 reaches the observer and resets the switch.
        routerViewModel.speakListCount.value = container.childCount
    }
}
