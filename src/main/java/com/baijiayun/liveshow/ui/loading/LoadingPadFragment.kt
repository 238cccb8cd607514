/*
 * Shows a pad-layout loading screen with a progress bar that animates toward the launch progress
 * callers report through onLaunchSteps. init binds the layout, hands the binding this fragment and
 * its lifecycle owner, consumes every touch on the root view, and makes the back image finish the
 * activity. onLaunchSteps reads progressBar and view, so it must run only after init has set them.
 * At step 2 it shows or hides the tech support row from the room's partner config, while
 * showTechSupport exposes a static SDK flag through the fragment given to the binding.
 */
package com.baijiayun.liveshow.ui.loading

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentLoadingPadBinding
import com.baijiayun.liveuibase.base.BasePadFragment

class LoadingPadFragment : BasePadFragment() {
    companion object {
        fun newInstance(): LoadingPadFragment {
            return LoadingPadFragment()
        }
    }

    private lateinit var progressBar: ProgressBar
    /**
     * Keeps the last progress animation so the next step can cancel it, and the new animation
     * starts from wherever the bar stopped.
     */
    private var animator: ObjectAnimator? = null

    override fun getLayoutId() = R.layout.bjy_show_fragment_loading_pad

    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        super.init(view)
        BjyShowFragmentLoadingPadBinding.bind(view).apply {
            lifecycleOwner = this@LoadingPadFragment
            loadingFragment = this@LoadingPadFragment
            progressBar = view.findViewById(R.id.fragment_loading_pb)
            // 设置 点击事件不外流
            view.setOnTouchListener { _, _ -> true }
            this@LoadingPadFragment.view!!.findViewById<ImageView>(R.id.fragment_loading_back).setOnClickListener {
                activity?.finish()
            }
        }
    }

    fun onLaunchSteps(current: Int, max: Int) {
        val progress = progressBar.progress
        // Multiplying before the integer division keeps precision: current 3 of max 5 gives 300 /
        // 5 = 60. max must not be zero, or this throws ArithmeticException.
        val target = (100 * current / max)
        animator?.apply {
            // Cancelling first stops two animators from writing progress at the same time.
            if (isRunning) {
                cancel()
            }
        }
        animator = ObjectAnimator.ofInt(progressBar, "progress", *intArrayOf(progress, target)).also {
            it.duration = 400
            it.interpolator = AccelerateDecelerateInterpolator()
            it.start()
        }
        // 设置 技术支持
        if(current == 2){
            // Starts at 1, so the row stays hidden when there is no partner config; only a
            // hideBJYSupportMessage of 0 shows it.
            var hideBJY = 1
            routerViewModel.liveRoom.partnerConfig?.apply {
                hideBJY = hideBJYSupportMessage
            }
            // view!! throws if this runs after the fragment's view is gone; the safe call only
            // covers a layout that lacks the row.
            view!!.findViewById<LinearLayout>(R.id.tv_fragment_loading_tech_support)?.apply {
                visibility = if(hideBJY != 0) View.GONE else View.VISIBLE
            }
        }
    }

    fun showTechSupport(): Boolean {
        return LiveSDK.SHOW_LIVE_SHOW_TECH_SUPPORT
    }
}
