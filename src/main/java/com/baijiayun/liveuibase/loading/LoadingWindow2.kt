/*
 * Shows a room-entry loading screen whose progress bar animates toward each reported launch step.
 * The root view is inflated lazily and bound at construction. It is bound again on attach and
 * released on detach, which also cancels any running animation. At step 2, if the shared
 * RouterViewModel already holds a room with partner config, the background, logo and progress
 * colours are restyled from that config. The device check enters the room at once, and the error
 * and success callbacks do nothing.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentLoading2Binding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LoadingWindow2(private val activity: FragmentActivity) : ILoadingWindow {

    /**
     * Inflated with no parent, so whoever takes it from getView decides where it is attached.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.bjy_base_fragment_loading2, null)
    }

    /**
     * Scoped to the activity, so every component of that activity using this provider gets the
     * same RouterViewModel instance.
     */
    private val routerViewModel by lazy {
        ViewModelProvider(activity, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }

    private var _binding: BjyBaseFragmentLoading2Binding? = null
    private val binding get() = _binding!!

    /**
     * Keeps the last progress animation so that a new step can cancel it and detaching can stop
     * it.
     */
    private var animator: ObjectAnimator? = null

    init {
        _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
            }

            override fun onViewDetachedFromWindow(v: View) {
                _binding = null
                animator?.cancel()
            }
        })
    }

    override fun checkDevice(enterRoom: () -> Unit) {
        enterRoom.invoke()
    }

    override fun getView(): View {
        return rootView
    }

    override fun onLaunchSteps(percent: Int, total: Int) {
        // 百分比单位
        val last = binding.windowLoadingProgressbar.progress
        // Converts the step into a whole percentage with integer division. For example, percent 3
        // of total 8 gives 300/8 = 37. A total of zero throws ArithmeticException.
        val new = percent.times(100).div(total)
        animator?.takeIf { it.isRunning }?.cancel()
        // Starting from the bar's current value rather than the previous target keeps the bar from
        // jumping when a new step interrupts an unfinished animation.
        animator = ObjectAnimator.ofInt(binding.windowLoadingProgressbar, "progress", last, new).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            start()
        }
        LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=$percent")
        // Branding is applied only at step 2, and only once the room is initialized and carries a
        // partner config.
        if (routerViewModel.isLiveRoomInitialized && routerViewModel.liveRoom.partnerConfig != null && percent == 2) {
            val smallCourseLogo = routerViewModel.liveRoom.partnerConfig.smallCourseLogo
            val loadingCustomIconUrl = smallCourseLogo.loadingCustomIconUrl
            if (!TextUtils.isEmpty(smallCourseLogo.loadingBgUrl)) {
                com.bumptech.glide.Glide.with(activity)
                    .load(smallCourseLogo.loadingBgUrl)
                    .into(binding.windowLoadingBgIv)
            } else {
                binding.windowLoadingBgIv.setBackgroundColor(ContextCompat.getColor(activity, R.color.bjy_base_dark_loading_window_bg))
            }
            if (!TextUtils.isEmpty(loadingCustomIconUrl)) {
                // If the custom logo fails to load, the default blue logo is shown instead.
                com.bumptech.glide.Glide.with(activity).load(loadingCustomIconUrl)
                    .apply(com.bumptech.glide.request.RequestOptions().error(R.drawable.base_ic_vector_logo_blue))
                    .into(binding.windowLoadingLogoIv)
            } else {
                binding.windowLoadingLogoIv.setImageResource(R.drawable.base_ic_vector_logo_blue)
            }
            LPLogger.d(
                "LPLaunchListener",
                "onLaunchSteps: text color=" + routerViewModel.liveRoom.partnerConfig.progressTextColor + ".....bar color=" + routerViewModel.liveRoom.partnerConfig.progressBarColor + "....step=" + percent
            )
            binding.windowLoadingProgressbar.setDescColor(routerViewModel.liveRoom.partnerConfig.progressTextColor)
            binding.windowLoadingProgressbar.setProgressBarColor(routerViewModel.liveRoom.partnerConfig.progressBarColor)
        }
    }

    override fun onLaunchError(error: LPError) {
    }

    override fun onLaunchSuccess(room: LiveRoom?) {

    }
}
