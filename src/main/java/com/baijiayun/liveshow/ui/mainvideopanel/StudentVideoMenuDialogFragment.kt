/*
 * Shows a bottom menu for one user's video, with the user's name, publish, close and cancel
 * buttons, and a container that also takes taps. Every button and the container dismiss the dialog
 * with state loss allowed. The close button first calls controlRemoteUser on the speak queue with
 * the user's id and two false flags. The router view model and media model arrive through the
 * constructor and are read once in onViewCreated. In a mix-stream class, the publish button and
 * its divider are hidden before the listeners are set.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class StudentVideoMenuDialogFragment(private val routerViewModel: RouterViewModel, private val mediaModel: IMediaModel): BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.bjy_show_student_video_menu_fragment

    override fun init(savedInstanceState: Bundle?, rootView: Bundle?) {
        // Hides the base dialog's title bar and makes its content background transparent, so only
        // this layout's own drawing shows.
        hideTitleBar()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.base_transparent))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mix-stream flag is read once when the view is created, so later changes do not
        // update the menu.
        if (routerViewModel.liveRoom.speakQueueVM.isMixStreamClass) {
            this.view!!.findViewById<Button>(R.id.student_video_menu_publish_button).visibility = View.GONE
            this.view!!.findViewById<View>(R.id.student_video_menu_divider_line_3).visibility = View.GONE
        }

        this.view!!.findViewById<TextView>(R.id.student_video_menu_user_name_tv).text = mediaModel.user.name

        this.view!!.findViewById<Button>(R.id.student_video_menu_publish_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        this.view!!.findViewById<Button>(R.id.student_video_menu_close_button).setOnClickListener {
            // The remote-user request is sent before the dialog is dismissed. Dismissing does not
            // wait for any result.
            routerViewModel.liveRoom.speakQueueVM.controlRemoteUser(mediaModel.user.userId, false, false)
            dismissAllowingStateLoss()
        }

        this.view!!.findViewById<Button>(R.id.student_video_menu_cancel_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Tapping the container outside the buttons closes the menu. Taps on the buttons go to
        // their own listeners.
        this.view!!.findViewById<ConstraintLayout>(R.id.student_video_menu_container).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            // Full width and bottom gravity make the dialog a sheet along the bottom of the
            // window. It uses the send-message dialog's animation style.
            this.width = WindowManager.LayoutParams.MATCH_PARENT
            this.gravity = Gravity.BOTTOM
            windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
