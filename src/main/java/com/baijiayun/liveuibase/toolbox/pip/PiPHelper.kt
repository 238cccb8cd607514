/*
 * Moves a given video view out of its layout into a floating overlay window and back again. show
 * stores the view; once overlay permission is present (or below API M), min reparents it into the
 * window's container and leaves a placeholder, with the old parent, index and params saved as view
 * tags. dismiss closes the window, and max reads those tags to put the view back. The shared
 * routerViewModel.isInPiP flag lets each direction run only from the opposite state. A one-second
 * timer hides the buttons after six seconds without a touch, and destroy stops that timer.
 */
package com.baijiayun.liveuibase.toolbox.pip

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPipBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.FloatingView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class PiPHelper(
    private val activity: AppCompatActivity,
    private val routerViewModel: RouterViewModel
) {
    companion object {
        const val TAG = "PiPHelper"
        /**
         * Request code for the overlay settings screen; onActivityResult matches it to retry min.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * Seconds without a touch before the buttons hide; the timer raises noTouchTime by one per
         * tick, and this value is compared against it.
         */
        const val AUTO_HIDE_TIME = 6L
    }

    private var dialog: AlertDialog? = null
    private var disposeOfAutoHide: Disposable? = null
    /**
     * Set by show and read later by min and max, including when the permission result arrives.
     */
    private var videoView: View? = null
    private val am: ActivityManager by lazy {
        activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
    /**
     * Inflated once and reused: min inserts it where the video view was, and max removes it from
     * the recorded parent.
     */
    private val placeholderView: View by lazy {
        View.inflate(activity, R.layout.bjy_base_pip_placeholder, null)
    }
    private var noTouchTime: Int = 0
    private var isClearScreen: Boolean = false
    private var floatingView: FloatingView
    private lateinit var binding: BjyBaseLayoutPipBinding

    init {
        val view = View.inflate(activity, R.layout.bjy_base_layout_pip, null)
        // Built with the application context, wrapping the inflated PiP layout.
        floatingView = FloatingView(activity.applicationContext, view)
        // 圆角
        floatingView.setBackground(
            DrawableBuilder().solidColor(
                ContextCompat.getColor(
                    activity,
                    R.color.base_half_black
                )
            ).cornerRadius(getDp(10)).build()
        )
        DisplayUtils.setRoundCorner(floatingView, getDp(10F))
        binding = BjyBaseLayoutPipBinding.bind(view)
        // Both buttons only post false with the clicked view to actionShowPiP and signal
        // changeAspectRatio; this helper does not reparent the video here.
        binding.closeIv.setOnClickListener {
            routerViewModel.actionShowPiP.value = false to it
            routerViewModel.changeAspectRatio.value = Unit
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.backIv.setOnClickListener {
            // Moves the activity's task forward, then also finds the AppTask with the same id and
            // brings it to front, stopping at the first match.
            am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            for (appTask in am.appTasks) {
                if (appTask.taskInfo.id == activity.taskId) {
                    appTask.moveToFront()
                    break
                }
            }
            routerViewModel.actionShowPiP.value = false to it
            routerViewModel.changeAspectRatio.value = Unit
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Ticks every second, but only while isInPiP is true; counting and hiding are observed on
        // the main thread because they change views.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
            .filter {
                routerViewModel.isInPiP
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                noTouchTime += 1
                // Example: with no touch, ticks 1 to 5 leave the buttons visible, and tick 6 (6 >=
                // 6) hides them; isClearScreen prevents repeated hides afterwards.
                if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                    clearScreen(true)
                }
            }
        // Any touch shows the buttons and restarts the count; returning false lets the event
        // continue to normal handling.
        binding.root.setOnTouchListener { _, _ ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    /**
     * Stores the state for the timer check and toggles both buttons together; GONE also frees
     * their layout space.
     */
    private fun clearScreen(isClearScreen: Boolean) {
        this.isClearScreen = isClearScreen
        val v = if (isClearScreen) View.GONE else View.VISIBLE
        binding.closeIv.visibility = v
        binding.backIv.visibility = v
    }

    /**
     * Acts only while in PiP. It detaches the view from the floating container. If all three tags
     * saved by min exist with the right types, it swaps the placeholder out and reinserts the view
     * at its old index with its old params. Otherwise the view stays detached even though isInPiP
     * is already false.
     */
    private fun max(videoView: View?) {
        if (!routerViewModel.isInPiP) return
        if (videoView == null) return
        routerViewModel.isInPiP = false
        videoView.removeViewFromParent()
        val index = videoView.getTag(R.id.pip_index_of_parent)
        val parent = videoView.getTag(R.id.pip_parent)
        val params = videoView.getTag(R.id.pip_child_params)
        if (parent is ViewGroup && index is Int && params is ViewGroup.LayoutParams) {
            parent.removeView(placeholderView)
            parent.addView(videoView, index, params)
        }
    }

    /**
     * Acts only outside PiP. For a view with a parent, it saves parent, index and params, sizes
     * the placeholder image by parent shape, and puts the placeholder at the same index so sibling
     * order is kept. The view then fills the floating container even if it had no parent.
     */
    private fun min(videoView: View?) {
        if (routerViewModel.isInPiP) return
        if (videoView == null) return
        routerViewModel.isInPiP = true
        val parent = videoView.parent as? ViewGroup
        if (parent != null) {
            val index = parent.indexOfChild(videoView)
            if (index != -1) {
                videoView.setTag(R.id.pip_index_of_parent, index)
                videoView.setTag(R.id.pip_parent, parent)
                videoView.setTag(R.id.pip_child_params, videoView.layoutParams)
                placeholderView.findViewById<View>(R.id.iv).also {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams
                    // Example: a 1920x1080 parent takes the first branch, and a 1080x1920 parent
                    // takes the second.
                    if (parent.width > parent.height) {
                        params.W = 0.5F
                        params.V = 1F
                    } else {
                        params.W = 1F
                        params.V = 0.5F
                    }
                }
                // Added before removal, so the placeholder takes index and the video view briefly
                // sits at index + 1.
                parent.addView(placeholderView, index, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                parent.removeView(videoView)
            }
        }
        binding.videoContainer.removeAllViews()
        binding.videoContainer.addView(videoView, MATCH_PARENT, MATCH_PARENT)
        showFloatingView()
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun openOverlayDialog() {
        // Built on first need and reused on later calls.
        if (dialog == null) {
            dialog = AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.bjy_base_floating_window_tip))
                setNegativeButton(activity.getString(R.string.bjy_base_open_later)) { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                setPositiveButton(activity.getString(R.string.bjy_base_open_now)) { dialog, which ->
                    // 跳转到开启浮窗权限页面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !Settings.canDrawOverlays(activity)
                    ) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}")
                        )
                        // Skips the launch when nothing handles the intent; the dialog still
                        // closes.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                        }
                    }
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            }.create()
        }
        dialog?.show()
    }

    /**
     * Below API M there is no runtime overlay permission, so min runs at once. Otherwise, without
     * permission, the dialog is shown and min waits for onActivityResult.
     */
    private fun requestDrawOverLays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                openOverlayDialog()
            } else {
                min(videoView)
            }
        } else {
            min(videoView)
        }
    }

    /**
     * Opens a 224x126 dp window only if it is not already shown. Example for the third argument:
     * at 3x density with a 1080 px short side, it is 1080 - 612 = 468.
     */
    private fun showFloatingView() {
        if (!floatingView.isShown) {
            floatingView.show(
                getDp(224F).toInt(),
                getDp(126F).toInt(),
                Math.min(
                    DisplayUtils.getScreenWidthPixels(activity),
                    DisplayUtils.getScreenHeightPixels(activity)
                ) - getDp(204F).toInt(),
                0
            )
        }
    }

    /**
     * Final cleanup that closes the window and dialog and stops the timer; unlike dismiss, it does
     * not restore the video view.
     */
    fun destroy() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    /**
     * Closes the floating window, then returns the video view to its original place through max.
     */
    fun dismiss() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    /**
     * Handles only the overlay request code. On M and above, min runs if permission was granted;
     * otherwise a toast is shown.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OVERLAY_PERMISSION_REQ_CODE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.bjy_base_floating_window_permission_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        min(videoView)
                    }
                } else {
                    min(videoView)
                }
            }
        }
    }

    /**
     * Entry point that stores the view, then reparents it now or after the permission flow.
     */
    fun show(view: View) {
        videoView = view
        requestDrawOverLays()
    }
}
