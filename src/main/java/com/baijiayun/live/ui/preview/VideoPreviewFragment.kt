/*
 * Pre-class camera preview screen with buttons that start the class, open beauty settings and open
 * camera settings. Each click stream is throttled to one event per second and disposed on destroy.
 * Whenever the speak queue emits its active users, the screen asks for camera permission. If
 * permission is granted, it sets shouldAttachVideo to true and starts the local preview in the
 * camera view. That same flag controls whether the camera view is visible.
 */
package com.baijiayun.live.ui.preview

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentVideoPreviewBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class VideoPreviewFragment : BasePadFragment() {

    private var _binding: BjyFragmentVideoPreviewBinding? = null
    /**
     * Only valid between onViewCreated and onDestroyView, because _binding is null outside that
     * span.
     */
    private val binding get() = _binding!!

    /**
     * Created on the first click and then reused, so repeated clicks show the same dialog
     * instance.
     */
    private val settingBeautyDialogFragment by lazy { SettingBeautyDialogFragment.newInstance() }
    private val settingCameraDialogFragment by lazy { SettingCameraDialogFragment.newInstance() }

    override fun getLayoutId(): Int = R.layout.bjy_fragment_video_preview

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentVideoPreviewBinding.bind(view)

        // Returning true consumes every touch on the root view, so touches do not reach views
        // underneath this fragment.
        view.setOnTouchListener { _, _ ->
            true
        }

        // throttleFirst keeps the first click in each one-second window and drops the rest, so a
        // quick double tap sends only one class-start request.
        RxUtils.clicks(binding.startClassBtn).throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                routerViewModel.liveRoom.requestClassStart()
            }

        RxUtils.clicks(binding.beautyTv).throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingBeautyDialogFragment)
            }

        RxUtils.clicks(binding.cameraSettingTv).throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingCameraDialogFragment)
            }

        // Disposed with the view lifecycle rather than the fragment. Every emission runs the
        // permission request and preview start again.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                startLocalPreView()
            }

        // The camera view is shown only while the flag is true. It becomes true once camera
        // permission is granted in startLocalPreView.
        routerViewModel.shouldAttachVideo.observe(this) {
            binding.cameraView.isVisible = it
        }

        binding.beautyTv.isVisible = true
    }

    private fun startLocalPreView() {
        AppPermissions.newPermissions(activity)
            .request(
                PermissionTipBuilderFactory.createPermissionTipsView(context, Manifest.permission.CAMERA),
                Manifest.permission.CAMERA
            )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { granted ->
                if (granted) {
                    // Setting the flag first lets the observer above make the camera view visible
                    // before the local preview is attached to it.
                    routerViewModel.shouldAttachVideo.value = true
                    routerViewModel.liveRoom.recorder.startLocalPreview(binding.cameraView)
                } else {
                    // When permission is denied, no preview starts and shouldAttachVideo keeps its
                    // previous value.
                    Toast.makeText(context, context?.resources?.getString(R.string.live_no_camera_mic_permission),
                        Toast.LENGTH_LONG).show()
                }
            }

    }


    companion object {
        /**
         * The fragment takes no arguments, so the bundle it is given is empty.
         */
        fun newInstance(): VideoPreviewFragment {
            val args = Bundle()

            val fragment = VideoPreviewFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
