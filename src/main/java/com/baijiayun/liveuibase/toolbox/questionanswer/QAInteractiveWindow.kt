/*
 * A question-and-answer window: a tabbed pager of QADetailFragment pages, a button that opens a
 * question-sending dialog, and an exit control. onCreateView only inflates and styles the layout.
 * The pages, listeners and subscriptions are wired in init, which runs only from setViewMode after
 * the RouterViewModel is stored and Q&A is marked open. Teachers and assistants get three status
 * tabs; other users get two, and the second tab carries a new-posts dot driven by
 * hasNewQaPublished. onDestroy marks Q&A closed, clears the pager listeners and disposes the
 * forbid-status subscription.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel.QATabStatus
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class QAInteractiveWindow(val context: Context, val fragmentManager: FragmentManager, private val lifecycleOwner: LifecycleOwner) : BaseWindow(context) {
    private lateinit var viewPager: ViewPager
    /**
     * Stays null until setViewMode runs; every use goes through a null-safe call.
     */
    private var routerViewModel: RouterViewModel? = null
    private var disposable: Disposable? = null
    /**
     * Created on the first click of the send button and reused on later clicks.
     */
    private var questionSendFragment: BaseDialogFragment? = null
    private lateinit var tablayout: TabLayout
    /**
     * Set only in the non-admin branch of initViewpager; for admins it stays null, so the
     * new-posts dot logic does nothing.
     */
    private var customTab: TabLayout.Tab? = null

    /**
     * The only state entry requires state_enabled, so a disabled button matches no entry and draws
     * no background.
     */
    private fun getInputBG(): Drawable {
        return StateListDrawable().apply {
            val stateNormal = IntArray(1) { android.R.attr.state_enabled }
            addState(stateNormal, DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemConfigByColorId(context, R.color.base_main_color_layer_10))
                    .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                    .strokeWidth(1)
                    .build())
        }
    }

    private fun init(parent: View) {
        viewPager = parent.findViewById(R.id.qa_viewpager)
        tablayout = parent.findViewById(R.id.qa_tablayout)
        tablayout.setTabTextColors(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color), Color.WHITE)
        // The pages depend on the user's role, so they are built only once a view model exists.
        if (routerViewModel != null) {
            initViewpager(isAdmin())
        }
        if (routerViewModel?.isLiveEE() == true) {
            // This overrides the background chosen in onCreateView. The cast means the context
            // must be an Activity whenever the room is LiveEE.
            parent.background = ThemeDataUtil.getBiggerHalfCornerWindowBg(context, (context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        val sendQaBtn = parent.findViewById<TextView>(R.id.send_qa_btn)
        sendQaBtn.background = getInputBG()
        sendQaBtn.setOnClickListener {
            // The dialog is built once with ToAnswer status and kept for later clicks.
            if (questionSendFragment == null) {
                questionSendFragment = QuestionSendFragment.newInstance("generateQuestion", "", QATabStatus.ToAnswer)
            }
            // The isAdded check stops a second show while the dialog is still attached.
            if (!questionSendFragment!!.isAdded) {
                showDialogFragment(questionSendFragment!!)
            }
        }
        parent.findViewById<ImageView>(R.id.qa_exit_tv).setOnClickListener {
            routerListener.onDismissQAInteractive()
        }

        // Only non-admins react: they are moved to the first tab, which lists their own questions,
        // unless it is already selected. Checking tabCount > 1 confirms the tabs have been built.
        routerViewModel?.action2MyQAList?.observe(lifecycleOwner, androidx.lifecycle.Observer {
            it?.let {
                if (!isAdmin()) {
                    if (tablayout.tabCount > 1 && tablayout.getTabAt(0)?.isSelected != true) {
                        tablayout.getTabAt(0)?.select()
                    }
                }
            }
        })
        routerViewModel?.apply {
            // The stream is observed on the main thread because the subscriber changes views.
            // Because of the filter, teachers and assistants never see the forbid state. For
            // example, true shows the forbid tip and disables the button; false restores the
            // normal tip.
            disposable = liveRoom.toolBoxVM.observableOfQuestionForbidStatus.observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        liveRoom.currentUser.type == LPConstants.LPUserType.Student || liveRoom.currentUser.type == LPConstants.LPUserType.Visitor
                    }
                    .subscribe {
                        sendQaBtn.text = getString(if (it) R.string.live_qa_forbid_tip else R.string.live_qa_tip)
                        sendQaBtn.isEnabled = !it
                    }
        }
    }

    /**
     * Admins get ToAnswer, ToPublish and Published pages; others get AllStatus and Published. Page
     * order must match the titles given in getPageTitle.
     */
    private fun initViewpager(isAdmin: Boolean = false) {
        val viewPages = mutableListOf<QADetailFragment>().apply {
            if (isAdmin) {
                add(QADetailFragment.newInstance(QATabStatus.ToAnswer))
                add(QADetailFragment.newInstance(QATabStatus.ToPublish))
                add(QADetailFragment.newInstance(QATabStatus.Published))
            } else {
                add(QADetailFragment.newInstance(QATabStatus.AllStatus))
                add(QADetailFragment.newInstance(QATabStatus.Published))
            }
        }
        if (isAdmin) {
            // With three pages, a limit of 2 keeps every admin page alive when any one is shown.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {
                override fun getItem(position: Int) = viewPages[position]
                override fun getCount() = viewPages.size
                override fun getPageTitle(position: Int): CharSequence {
                    return context.resources.let {
                        when (position) {
                            0 -> it.getString(R.string.qa_to_answer)
                            1 -> it.getString(R.string.qa_to_publish)
                            2 -> it.getString(R.string.qa_published)
                            else -> ""
                        }
                    }
                }
            }
            // setupWithViewPager rebuilds the tabs from the adapter's page titles.
            tablayout.setupWithViewPager(viewPager)
        } else {
            viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {
                override fun getItem(position: Int) = viewPages[position]
                override fun getCount() = viewPages.size
                override fun getPageTitle(position: Int): CharSequence {
                    return context.resources.let {
                        when (position) {
                            0 -> it.getString(R.string.live_qa_my_answer)
                            1 -> it.getString(R.string.live_qa_student_published)
                            else -> ""
                        }
                    }
                }
            }
            tablayout.setupWithViewPager(viewPager)
            // The custom view is attached after setupWithViewPager. Attaching it earlier would be
            // lost when the tabs are rebuilt.
            customTab = tablayout.getTabAt(1)
            customTab?.setCustomView(R.layout.bjy_layout_tab_qa)
            customTab?.customView?.findViewById<TextView>(R.id.qa_tab_tv)?.setTextColor(ThemeDataUtil.getColorSelectWhite2MainText(context))
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                // Opening the published page counts as seeing the new posts, so the flag is
                // cleared.
                override fun onPageSelected(position: Int) {
                    if (position == 1) {
                        routerViewModel?.hasNewQaPublished?.value = false
                    }
                }
            })
        }
        // The dot shows only when new posts exist and the tab is not selected. For example, true
        // with tab 0 selected gives VISIBLE; true with tab 1 selected gives INVISIBLE.
        routerViewModel?.hasNewQaPublished?.observe(lifecycleOwner, androidx.lifecycle.Observer {
            it?.let {
                customTab?.customView?.findViewById<View>(R.id.qa_tab_tip)?.apply {
                    visibility = if (it) {
                        if (customTab?.isSelected == true) View.INVISIBLE else View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                }
            }

        })
    }

    /**
     * The tag joins the class name and hashCode, so the dismiss listener finds this exact
     * instance.
     */
    private fun showDialogFragment(fragment: BaseDialogFragment) {
        val ft = fragmentManager.beginTransaction()
        fragment.show(ft, fragment.javaClass.simpleName + fragment.hashCode())
        // Running the transaction at once creates the dialog, so fragment.dialog is not null when
        // the dismiss listener is attached.
        fragmentManager.executePendingTransactions()
        fragment.dialog?.setOnDismissListener {
            //dismiss 后移除该 fragment
            val removeFragment = fragmentManager.findFragmentByTag(fragment.javaClass.simpleName + fragment.hashCode())
            val removeFt = fragmentManager.beginTransaction()
            if (removeFragment != null) {
                removeFt.remove(removeFragment)
            }
            // The removal commit allows state loss, so it still runs if dismissal happens after
            // the host's state is saved.
            removeFt.commitAllowingStateLoss()
        }
    }

    override fun isAdmin(): Boolean {
        // True for room-level or group-level teachers and assistants; false when no view model is
        // set.
        return routerViewModel?.liveRoom?.isTeacherOrAssistant == true || routerViewModel?.liveRoom?.isGroupTeacherOrAssistant == true
    }

    override fun onCreateView(context: Context?): View {
        setNeedShowShadow(true)
        return View.inflate(context, R.layout.fragment_qa_interactive, null).apply {
            background = if (DisplayUtils.isPortrait(context)) {
                ThemeDataUtil.getBiggerHalfCornerWindowBg(context)
            } else {
                ThemeDataUtil.getCommonWindowBg(context)
            }
            // The window's background depends on orientation: the bigger-half-corner style in
            // portrait, the common style otherwise.
            allowTouch = true
        }
    }

    override fun onDestroy() {
        // This reverses the setQaOpen(true) made in setViewMode.
        routerViewModel?.setQaOpen(false)
        viewPager.clearOnPageChangeListeners()
        RxUtils.dispose(disposable)
        super.onDestroy()
    }

    /**
     * This must run after the window's view exists, because init looks up its children.
     */
    fun setViewMode(routerViewModel: RouterViewModel) {
        this.routerViewModel = routerViewModel
        routerViewModel.setQaOpen(true)
        init(view)
    }
}
