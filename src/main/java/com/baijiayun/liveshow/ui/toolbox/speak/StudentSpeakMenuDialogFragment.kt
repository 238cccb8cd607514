/*
 * Shows a bottom-anchored, full-width dialog that lets a student choose to speak with video or
 * with audio only. Each choice writes the audio and video flags on the shared RouterViewModel,
 * then sets speakStatus to 1 and closes the dialog. Tapping the cancel button or the container
 * closes the dialog without any change.
 */
package com.baijiayun.liveshow.ui.toolbox.speak

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class StudentSpeakMenuDialogFragment(private val routerViewModel: RouterViewModel) : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.bjy_show_speak_menu

    override fun init(bundle: Bundle?, savedInstanceState: Bundle?) {
        hideTitleBar()
        // The transparent content background leaves only the menu layout visible over the screen.
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.base_transparent))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireView().findViewById<Button>(R.id.speak_menu_cancel_button).setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even when the host state has already been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.speak_menu_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.speak_menu_video_button).setOnClickListener {
            // The flags are written before speakStatus changes, so code that reacts to that change
            // reads the chosen mode.
            routerViewModel.videoOn = true
            routerViewModel.audioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.speak_menu_audio_button).setOnClickListener {
            routerViewModel.videoOn = false
            routerViewModel.audioOn = true
            routerViewModel.speakStatus.value = 1
            dismissAllowingStateLoss()
        }
    }

    /**
     * Stretches the window to full width, pins it to the bottom, and applies the slide animation
     * style.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM
        windowParams.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
