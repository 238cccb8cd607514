/*
 * Adapts the shared interactive tab panel for this room type by adding tabs, swapping the chat
 * page for some users, and reacting to screen-mode changes. initView changes liveFeatureTabs
 * before calling the base initView, so the extra tabs exist when the base class creates pages
 * through getFragmentByTag. A full-screen observer hides the tabs, jumps to page 0 and later
 * restores the remembered page. That observer is registered with observeForever and removed in
 * onDestroyView.
 */
package com.baijiayun.liveuiee

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.chat.ChatPadFragment
import com.baijiayun.liveuibase.panel.InteractiveFragment
import com.baijiayun.liveuibase.speaklist.Switchable

class LiveEEInteractiveFragment : InteractiveFragment() {

    override fun getFragmentByTag(tag: String): Fragment {
        return if (tag == "ppt") {
            LiveEEPPTFragment.newInstance()
        } else if (tag == "chat" && isCurrentStudentOrVisitor() && routerViewModel.liveRoom.partnerConfig.distinguishChatIdentity) {
            ChatPadFragment.newInstance(false)
        } else {
            super.getFragmentByTag(tag)
        }
    }

    override fun initView() {
        if (routerViewModel.liveRoom.templateType != LPConstants.TemplateType.LIVE_WALL) {
            // The ppt tab goes first, except in the live-wall template.
            liveFeatureTabs.add(0, "ppt")
        }
        // 图文直播
        if (routerViewModel.liveRoom.partnerConfig.industryType == 1
            && routerViewModel.liveRoom.liveEEVM.graphicConfig.status == 1
        ) {
            // The graphic live tab is appended only when industryType is 1 and the graphic config
            // status is 1.
            liveFeatureTabs.add("graphic_live")
        }
        super.initView()
        if (liveFeatureTabs.size >= 1) {
            // Publishes the first tab and its tag as the starting interactive index.
            routerViewModel.interactiveIndex.value = Pair(0, liveFeatureTabs[0])
        }

        tabLayout.layoutParams.height = resources.getDimension(R.dimen.live_ee_interactive_tab_item_height).toInt()

        // Keeps two pages on each side of the current one alive while the user swipes.
        viewPager.offscreenPageLimit = 2
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
        // Any non-null max-screen value refreshes the label text from the ppt tag's string.
        routerViewModel.switch2MaxScreen.observe(this) {
            if (it != null) {
                pptOrVideoTv?.text = getStringByTag("ppt")
            }
        }
    }

    private val switch2FullScreenObserver: Observer<Pair<Boolean, Switchable>> by lazy {
        Observer<Pair<Boolean, Switchable>> {
            it?.let {
                viewPager.canScroll = !it.first
                tabLayout.visibility = if (it.first) View.GONE else View.VISIBLE
                // Entering full screen remembers the page and moves to page 0. Leaving it moves
                // back only if the page changed, so no extra page change is set.
                if (it.first) {
                    currentItem = viewPager.currentItem
                    if (currentItem != 0) {
                        viewPager.currentItem = 0
                    }
                } else {
                    if (viewPager.currentItem != currentItem) {
                        viewPager.currentItem = currentItem
                    }
                }
            }
        }
    }

    /**
     * The page that was open before full screen, used when full screen ends.
     */
    private var currentItem = 0

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
    }

    companion object {
        fun newInstance() = LiveEEInteractiveFragment()
    }
}
