/*
 * Moves a player view out of its layout into a floating overlay window and back again. show()
 * stores the view and, once overlay drawing is allowed (either at once or after the settings
 * screen returns through onActivityResult, which the host activity has to forward), min() puts a
 * placeholder in the view's old slot, records that slot in view tags and hosts the view in the
 * floating window. The window has play/pause, seek, close and back-to-app controls. max(), reached
 * through dismiss(), puts the view back at its recorded parent, index and layout params and
 * restores the original background-audio setting. A once-per-second timer hides the controls after
 * six untouched seconds in the window, lifecycle callbacks track foreground state, and onDestroy
 * closes the window, the dialog and the timer.
 */
package com.baijiayun.videoplayer.ui.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutPipBinding
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.FloatingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Picture-in-picture helper that shows the player in a floating window.
 */
@SuppressLint("ClickableViewAccessibility")
class PiPHelper(private val activity: AppCompatActivity, private val player: IBJYVideoPlayer) : DefaultLifecycleObserver {

    companion object {
        const val TAG = "PiPHelper"

        /**
         * Sent with the overlay-settings intent and matched again in onActivityResult.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 0x42

        /**
         * Counted in seconds, because noTouchTime grows by one on each one-second timer tick.
         */
        const val AUTO_HIDE_TIME = 6L
    }

    private val am: ActivityManager by lazy {
        activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Inflated once and reused on every minimize to hold the video view's place in its parent.
     */
    private val placeholderView: View by lazy {
        View.inflate(activity, R.layout.bjy_base_pip_placeholder, null)
    }

    private lateinit var floatingView: FloatingView
    private lateinit var binding: BjyPbLayoutPipBinding
    private var dialog: AlertDialog? = null
    private var videoView: View? = null
    /**
     * Set by onStart and onStop; the close button pauses only while the activity is in the
     * background.
     */
    private var isForeground = false
    private var isInPiP = false
    private var isClearScreen: Boolean = false
    /**
     * Captured before min forces background audio on, so that max can restore the caller's
     * setting.
     */
    private var initialSupportBackgroundAudio = false
    /**
     * Seconds without a touch while in the window; a touch resets it to 0.
     */
    private var noTouchTime = 0

    private var disposeOfAutoHide: Disposable? = null

    /**
     * Closes the window if it is showing, then restores the view; max does nothing unless min ran
     * first.
     */
    fun dismiss() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        max(videoView)
    }

    init {
        isForeground = true
        val view = View.inflate(activity, R.layout.bjy_pb_layout_pip, null)
        floatingView = FloatingView(activity.applicationContext, view).apply {
            background = DrawableBuilder()
                .solidColor(ContextCompat.getColor(activity, R.color.pb_half_black))
                .cornerRadius(10.dp)
                .build()
            DisplayUtils.setRoundCorner(this, 10F.dp)
        }

        binding = BjyPbLayoutPipBinding.bind(view)
        with (binding) {
            closeIv.setOnClickListener {
                // Pauses only in the background and only when background audio was not already on
                // before the window opened; otherwise playback continues.
                if (!isForeground && !initialSupportBackgroundAudio) player.pause()
                dismiss()
            }
            backIv.setOnClickListener {
                // 移动到前台，将应用切换到前台
                am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                for (task in am.appTasks) {
                    if (task.taskInfo.id == activity.taskId) {
                        task.moveToFront()
                        break
                    }
                }
                dismiss()
            }
            playIv.setOnClickListener {
                // Selected means paused; the status listener below also sets this flag, so it
                // follows the player's real state.
                playIv.isSelected = !playIv.isSelected
                if (playIv.isSelected) {
                    player.pause()
                } else {
                    player.play()
                }
            }
            playerSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Limited to user drags, because the time listener also sets progress and
                    // would otherwise seek the player to its own position.
                    if (fromUser) {
                        player.seek(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        }

        initialSupportBackgroundAudio = player.supportBackgroundAudio

        player.addOnPlayingTimeChangeListener { curTime, _ ->
            binding.playerSeekBar.progress = curTime
        }

        player.addOnPlayerStatusChangeListener {
            binding.playIv.isSelected = it != PlayerStatus.STATE_STARTED
        }

        // Observable.interval ticks off the main thread, so observeOn moves the counting and view
        // changes onto the main thread; the filter stops counting outside the window.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
            .filter {
                isInPiP
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                noTouchTime += 1
                // After six untouched ticks noTouchTime reaches 6 and the controls hide; the
                // isClearScreen check stops them from being hidden again on every later tick.
                if (!isClearScreen && noTouchTime >= AUTO_HIDE_TIME) {
                    // 自动隐藏
                    clearScreen(true)
                }
            }

        // Any touch that reaches the root shows the controls and restarts the idle count;
        // returning false leaves the event unconsumed.
        binding.root.setOnTouchListener { v, event ->
            clearScreen(false)
            noTouchTime = 0
            false
        }
    }

    /**
     * Hides or shows only the four controls; the video container stays visible either way.
     */
    private fun clearScreen(clear: Boolean) {
        isClearScreen = clear
        with (binding) {
            val visibility = if (isClearScreen) View.GONE else View.VISIBLE
            playIv.visibility = visibility
            closeIv.visibility = visibility
            backIv.visibility = visibility
            playerSeekBar.visibility = visibility
        }
    }

    // view最大化
    private fun max(videoView: View?) {
        if (!isInPiP || videoView == null) return
        isInPiP = false
        // Detaches the view from the floating container first, because addView fails for a view
        // that still has a parent.
        removeViewFromParent(videoView)
        val index = videoView.getTag(R.id.pip_index_of_parent)
        val parent = videoView.getTag(R.id.pip_parent)
        val params = videoView.getTag(R.id.pip_child_params)
        // Restores the view only when min recorded all three tags. Removing the placeholder first
        // frees its index, so the view returns to its old slot.
        if (parent is ViewGroup && index is Int && params is ViewGroup.LayoutParams) {
            parent.apply {
                removeView(placeholderView)
                addView(videoView, index, params)
            }
        }
        if (videoView is BJYVideoView) {
            videoView.setComponentVisibility(View.VISIBLE)
            videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
        }
        player.supportBackgroundAudio(initialSupportBackgroundAudio)
    }

    // view最小化
    private fun min(videoView: View?) {
        if (isInPiP || videoView == null) return
        isInPiP = true
        // 使用小窗时临时开启后台播放
        player.supportBackgroundAudio(true)
        // Resets the seek range to the current duration on each minimize so that time updates fit
        // within it.
        binding.playerSeekBar.max = player.duration.toInt()
        binding.playerSeekBar.progress = player.currentPosition.toInt()

        val parent = if (videoView.parent is View) videoView.parent as ViewGroup else null
        // 1. 将播放器从父布局中移除 2. placeHolderView添加到相应位置
        parent?.apply {
            // The slot is saved only when the view is really a child of this parent.
            val indexOfChild = indexOfChild(videoView)
            if (indexOfChild != -1) {
                videoView.apply {
                    setTag(R.id.pip_index_of_parent, indexOfChild)
                    setTag(R.id.pip_parent, parent)
                    setTag(R.id.pip_child_params, layoutParams)
                }
                val imageViewTmp = placeholderView.findViewById<View>(R.id.iv).layoutParams as ConstraintLayout.LayoutParams
                parent.let {
                    // A landscape parent gives the placeholder image full height and half width; a
                    // portrait parent gives half height and full width.
                    if (it.width > it.height) {
                        imageViewTmp.matchConstraintPercentHeight = 1.0F
                        imageViewTmp.matchConstraintPercentWidth = 0.5F
                    } else {
                        imageViewTmp.matchConstraintPercentHeight = 0.5F
                        imageViewTmp.matchConstraintPercentWidth = 1.0F
                    }
                }
                // Adding at the view's index shifts the view to index+1, so once the view is
                // removed the placeholder sits exactly in its old slot.
                addView(placeholderView, indexOfChild, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                parent.removeView(videoView)
            }
        }

        binding.videoContainer.removeAllViews()
        // Width and height of -1 are MATCH_PARENT, so the video fills the window container.
        binding.videoContainer.addView(videoView, -1, -1)
        if (videoView is BJYVideoView) {
            videoView.setComponentVisibility(View.GONE)
            // Fills the small window here; max switches back to fit-parent.
            videoView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
        }
        showFloatingView()
    }

    // 显示播放器容器
    private fun showFloatingView() {
        // The horizontal offset uses the shorter screen side less 212dp, so it does not depend on
        // orientation; the size is fixed at 224dp by 126dp.
        if (!floatingView.isShown) {
            floatingView.show(224.dp,
                126.dp,
                (minOf(
                    DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(
                        activity
                    )
                )) - 212.dp, 0)
        }
    }

    /**
     * Entry point: store the view, then minimize at once or first ask for overlay permission.
     */
    fun show(view: View) {
        videoView = view
        requestDrawOverLays()
    }

    // 开启悬浮框权限
    private fun openOverlayDialog() {
        // Built once and reused on later permission requests.
        if (dialog == null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.bjy_player_floating_window_tip))
            builder.setNegativeButton(activity.getString(R.string.bjy_player_open_later)) { tmpDialog, _ -> tmpDialog.dismiss() }
            builder.setPositiveButton(activity.getString(R.string.bjy_player_open_now), fun(dialog: DialogInterface, _: Int) {
                // Opens this package's overlay settings only if permission is still missing and
                // some activity can handle the intent; the result comes back through
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) {
                        val permissionIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
                        if (permissionIntent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivityForResult(permissionIntent, OVERLAY_PERMISSION_REQ_CODE)
                        }
                    }
                }
                dialog.dismiss()
            })
            dialog = builder.create()
        }
        dialog?.show()
    }

    private fun removeViewFromParent(view: View?) {
        // Does nothing for a null or detached view; the parent is assumed to be a ViewGroup.
        val parent = view?.parent ?: return
        val viewGroup = parent as ViewGroup
        viewGroup.removeView(view)
    }

    private fun requestDrawOverLays() {
        // 23以下不需要权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            min(videoView)
        } else {
            openOverlayDialog()
        }
    }

    /**
     * On return from settings, shows a toast if permission is still denied; otherwise minimizes
     * the stored view.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            dialog?.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.bjy_player_floating_window_permission_toast),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                min(videoView)
            }
        }
    }

    /**
     * Closes the window, the dialog and the auto-hide timer; the video view is not moved back into
     * its parent here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        dialog?.dismiss()
        disposeOfAutoHide?.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
    }
}
