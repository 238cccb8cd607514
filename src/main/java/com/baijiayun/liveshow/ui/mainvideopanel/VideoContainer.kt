/*
 * Shows one video tile in the live show, stacking a grey camera-closed placeholder, a loading
 * spinner, a container that holds either a remote LPVideoView or the local LPCameraView, a name
 * label and, when warming-up video is enabled, a cover controller with seek bar, play/pause and
 * zoom. Remote media enters through setMediaModelAndPlay, which picks video, audio-only or silent
 * handling; local capture goes through startLocalAVideo and stopLocalAVideo, and a null mediaModel
 * marks the tile as local. Player callbacks arrive through the inner LoadingListener, registered
 * on the first showLoading and re-added or removed as the view attaches and detaches. The cover's
 * bar and labels are fed by onReadyToPlay, a 500 ms polling timer, buffering updates and user
 * gestures.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.livecore.wrapper.listener.LPRTMPPlayerListener
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.getMediaUserCount
import com.baijiayun.liveshow.ui.isPPTMode
import com.baijiayun.liveshow.ui.playMixStreamWith3x3Mode
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutCoverPlayerControllerBinding
import com.baijiayun.liveuibase.utils.hasMediaOrScreenShareInMixStream
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Built only in code from a context and the RouterViewModel; the init block touches the lazy
 * layout views, so they exist and are stacked once construction returns.
 */
@SuppressLint("ViewConstructor")
class VideoContainer(
    private val mContext: Context,
    private val routerViewModel: RouterViewModel
) :
    RelativeLayout(mContext) {

    /**
     * Remote media shown by this tile; only setMediaModelAndPlay assigns it, and while it is null
     * the tile counts as the local user's own preview (see isLocalVideo).
     */
    var mediaModel: IMediaModel? = null
        private set
    /**
     * Spin animation for loadingImage, loaded once by showLoading and then reused; hideLoading
     * cancels it.
     */
    private var loadingViewAnimation: Animation? = null

    private val tvUserName: TextView by lazy {
        TextView(mContext)
    }
    private val placeholderContainer: LinearLayout by lazy {
        LinearLayout(mContext)
    }
    private val placeholderImage: ImageView by lazy {
        ImageView(mContext)
    }
    private val placeholderText: TextView by lazy {
        TextView(mContext)
    }
    private val loadingContainer: LinearLayout by lazy {
        LinearLayout(mContext)
    }
    private val loadingImage: ImageView by lazy {
        ImageView(mContext)
    }
    private val loadingText: TextView by lazy {
        TextView(mContext)
    }
    /**
     * Remote video surface; playVideo re-adds it to playerContainer on every play so its height
     * follows getPlayerContainerHeight at that moment.
     */
    private val playerView: LPVideoView by lazy {
        LPVideoView(mContext)
    }
    /**
     * Local preview surface, used only by startLocalAVideo, which hands it to the recorder as its
     * preview.
     */
    private val cameraView: LPCameraView by lazy {
        LPCameraView(mContext)
    }

    private val playerContainer: RelativeLayout by lazy {
        RelativeLayout(mContext)
    }
    /**
     * The player and recorder are read from the live room on first use and then kept for the life
     * of the tile.
     */
    private val player by lazy {
        routerViewModel.liveRoom.player
    }
    private val recorder: LPRecorder by lazy {
        routerViewModel.liveRoom.recorder
    }
    /**
     * Cleared by the first camera open that triggers the stopPublishing restart in
     * startLocalAVideo, so that restart runs at most once per tile.
     */
    private var isFirstRequestPermission = true
    /**
     * Subscription to the warming-up-enabled stream; disposed when the view detaches.
     */
    private var disposableOfWarmingUp: Disposable? = null
    /**
     * Polling subscription created by startTimer; replaced on each start and disposed when a
     * non-warming-up stream becomes ready or the view detaches.
     */
    private var disposableOfTimer: Disposable? = null
    /**
     * Created by showLoading on its first call; the attach listener uses it to register again
     * after a detach.
     */
    private var loadingListener: LoadingListener? = null

    /**
     * Binding of the warming-up cover controller; stays null until initWarmingUpVideo finds the
     * feature enabled, so every use goes through a null-safe call.
     */
    private var coverBinding: BjyBaseLayoutCoverPlayerControllerBinding? = null

    /**
     * Set once the cover has been inflated, so later calls to initWarmingUpVideo return at once.
     */
    private var isWarmingUpInit = false

    /**
     * True while a horizontal drag is seeking the warming-up video; the touch listener clears it
     * on ACTION_UP and hides the seek value labels.
     */
    private var isGestureScroll = false

    /**
     * Listener currently on playerView.holderView, kept so playVideo can remove it before adding a
     * new one.
     */
    private var holderLayoutListener: View.OnLayoutChangeListener? = null

    init {
        placeholderContainer.apply {
            setBackgroundColor(
                ResourcesCompat.getColor(
                    mContext.resources,
                    R.color.live_pad_grey,
                    null
                )
            )
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            // With a weight sum of 5 and the image weighted 3, the image takes three fifths of the
            // height and the wrap-content text sits below it.
            weightSum = 5f
            placeholderImage.apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(R.drawable.base_ic_video_camera_mute)
            }
            addView(
                placeholderImage,
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 0
                ).apply {
                    weight = 3f
                })
            placeholderText.apply {
                setTextColor(Color.parseColor("#FF979797"))
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.item_video_textsize)
                        .toFloat()
                )
                text = mContext.getString(R.string.pad_camera_closed)
            }
            addView(

                placeholderText,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Inserted at index 0, so the placeholder is drawn beneath every child added after it.
        addView(
            placeholderContainer,
            0,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        loadingContainer.apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, getDp(12))
            loadingImage.apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(R.drawable.bjls_ic_live_loading)
            }
            addView(
                loadingImage,
                LinearLayout.LayoutParams(getDp(30), getDp(30))
            )
            loadingText.apply {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.bjy_show_loading_text_size)
                        .toFloat()
                )
                setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.base_white, null))
                text = mContext.getString(R.string.bjy_show_speak_loading_text)
            }
            addView(
                loadingText,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = getDp(4f).toInt()
                }
            )
        }
        val matchParentParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Also inserted at index 0, which places the loading layer beneath the placeholder;
        // playerContainer is appended above both.
        addView(
            loadingContainer,
            0,
            matchParentParams
        )
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        addView(
            playerContainer,
            matchParentParams
        )
        tvUserName.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mContext.resources.getDimensionPixelSize(R.dimen.bjy_show_video_name_text_size)
                    .toFloat()
            )
            setPadding(getDp(6), 0, getDp(6), 0)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The label background rounds only the top-right corner, matching its position against
            // the bottom-left edge.
            background = DrawableBuilder().solidColor(
                ContextCompat.getColor(context, R.color.bjy_live_show_item_bg_color)
            )
                .topRightRadius(getDp(12))
                .build()
            setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.base_white, null))
            minWidth = getDp(40)
        }
        // The name label is 24 dp tall, aligned to the parent bottom with a 20 dp end margin, and
        // is added above the player layer.
        LayoutParams(
            LayoutParams.WRAP_CONTENT,
            getDp(24)
        ).apply {
            setMarginEnd(getDp(20))
            addRule(ALIGN_PARENT_BOTTOM)
            addView(tvUserName, this)
        }

        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
            // 如果用户是老师，则可以点开学生视频
            setOnClickListener {
                clickStudentVideoMenu()
            }
        }

        // Called once directly so the cover exists when warming-up video is already enabled; the
        // subscription below retries on each later emission.
        initWarmingUpVideo()

        // Keeps the player listener tied to window attachment and disposes both Rx subscriptions
        // on detach.
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                loadingListener?.let {
                    player.addPlayerListener(it)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                RxUtils.dispose(disposableOfTimer)
                RxUtils.dispose(disposableOfWarmingUp)
                loadingListener?.let {
                    player.removePlayerListener(it)
                }
            }
        })
        // Each emission retries initWarmingUpVideo, which returns early once the cover exists.
        disposableOfWarmingUp = routerViewModel.liveRoom.speakQueueVM.observableOfEnableWarmingUpVideo
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                initWarmingUpVideo()
            }
    }

    /**
     * 单击了学生视频
     */
    private fun clickStudentVideoMenu() {
        // Opens the student menu only for a teacher and a real remote model; a null model (local
        // tile) or mediaId "-1" (the mixed stream, as isKeepAlive treats it) does nothing.
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
            if (mediaModel == null || mediaModel?.mediaId == "-1") {
            } else {
                routerViewModel.showStudentVideoMenu.value = mediaModel
            }
        }
    }

    /**
     * 当前播放器高度
     * ppt模式下同屏人数大于一人时自适应高度
     * 否则充满父视图
     */
    private fun getPlayerContainerHeight(): Int {
        // Example: in PPT mode with three media users the height is WRAP_CONTENT; with one user,
        // or outside PPT mode, it is MATCH_PARENT. Read only when playVideo re-adds playerView.
        return if (isPPTMode(routerViewModel) && getMediaUserCount(
                routerViewModel.liveRoom
            ) > 1
        ) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
    }

    /**
     * Runs when this tile's stream reports ready, and at once when no video will be shown; besides
     * stopping the spinner it advances the speak status text.
     */
    private fun hideLoading() {
        loadingContainer.visibility = GONE
        loadingViewAnimation?.cancel()
        loadingImage.clearAnimation()
        playerView.setWaterMarkVisibility(View.INVISIBLE)
        // Only the "applying to speak" message is replaced by the success message; any other
        // speakMessage value is left as it is.
        if (mContext.getString(R.string.bjy_show_speak_apply_speaking) == routerViewModel.speakMessage.value) {
            routerViewModel.speakMessage.value = mContext.getString(R.string.bjy_show_speak_apply_success)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWarmingUpVideo() {
        // Returns at once after a successful setup; while the feature is off nothing is inflated,
        // so a later enable emission can still run setup.
        if (isWarmingUpInit) return
        if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
            isWarmingUpInit = true
            coverBinding = BjyBaseLayoutCoverPlayerControllerBinding.bind(
                View.inflate(context, R.layout.bjy_base_layout_cover_player_controller, null)
            )
            // Added last, so the cover lies above the player, loading and name layers and receives
            // touches first.
            addView(coverBinding?.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            coverBinding?.root?.let { coverPlayerController ->

                val playerListener = PlayerGestureListener(coverPlayerController.context)
                // Touches on the cover are fed to this detector, and the PlayerGestureListener
                // turns them into horizontal scroll distances and single taps.
                val gestureDetector = GestureDetector(coverPlayerController.context, playerListener)
                playerListener.setPlayerListener(object : PlayerGestureListener.PlayerListener {
                    override fun onScrollX(disX: Int) {
                        // Gestures control the warming-up video only before class starts;
                        // afterwards they are ignored.
                        if (!routerViewModel.liveRoom.isClassStarted) {
                            coverBinding?.let {
                                // The drag moves a tenth of its share of the bar: disX 500 px on a
                                // 1000 px bar with max 60000 gives 500*0.1/1000*60000 = 3000 added
                                // to the progress.
                                val deltaProgress = (disX * 0.1f / it.coverPlayerControllerSeekBar.width * it.coverPlayerControllerSeekBar.max).toInt()
                                // Clamped to 0..max before seeking so the position stays inside
                                // the stream.
                                var progress = it.coverPlayerControllerSeekBar.progress + deltaProgress
                                if (progress > it.coverPlayerControllerSeekBar.max) {
                                    progress = it.coverPlayerControllerSeekBar.max
                                }
                                if (progress < 0) {
                                    progress = 0
                                }
                                // Seeks and updates the bar and labels at once instead of waiting
                                // for the timer; the value and total labels stay visible until the
                                // finger lifts.
                                player?.seekRtmpStream(mediaModel?.mediaId, progress)
                                onPlayingProgressChange(progress)
                                it.coverPlayerControllerSeekValueTv.visibility = View.VISIBLE
                                it.coverPlayerControllerSeekTotalTv.visibility = View.VISIBLE
                                isGestureScroll = true
                            }
                        }
                    }

                    override fun onSingleTapConfirmed() {
                        if (!routerViewModel.liveRoom.isClassStarted) {
                            // The play-state button's selected flag means paused, so a tap resumes
                            // when it is selected and pauses otherwise, as the button's own click
                            // handler does.
                            val isNeedStart = coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected == true
                            if (isNeedStart) {
                                player?.resumeRtmpStream(mediaModel?.mediaId)
                                coverBinding?.coverPlayerControllerPauseIv?.visibility = View.GONE
                                coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = false
                            } else {
                                player?.pauseRtmpStream(mediaModel?.mediaId)
                                coverBinding?.coverPlayerControllerPauseIv?.visibility = View.VISIBLE
                                coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = true
                            }
                        }
                    }
                })
                // Made clickable so the cover takes the touch stream; the lambda returns the
                // detector's result.
                coverPlayerController.isClickable = true
                coverPlayerController.setOnTouchListener { _, event ->
                    if (isGestureScroll) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            isGestureScroll = false
                            coverBinding?.coverPlayerControllerSeekValueTv?.visibility = View.GONE
                            coverBinding?.coverPlayerControllerSeekTotalTv?.visibility = View.GONE
                        }
                    }
                    gestureDetector.onTouchEvent(event)
                }
            }
        }
        // Runs only on the call that has just inflated the cover, since later calls return at the
        // isWarmingUpInit check and a disabled feature leaves coverBinding null.
        coverBinding?.let { view ->
            view.coverPlayerControllerImageViewPlayState.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.bjy_live_sel_play_state
                )
            )
            view.coverPlayerControllerImageViewPlayZoom.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.bjy_live_sel_play_zoom
                )
            )
            view.coverPlayerControllerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags on the bar seek; progress set in code by onPlayingProgressChange
                    // arrives with fromUser false, so timer updates do not turn into seeks.
                    if (fromUser) {
                        player?.seekRtmpStream(mediaModel?.mediaId, progress)
                        onPlayingProgressChange(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
            view.coverPlayerControllerImageViewPlayState.setOnClickListener {
                // Selected means paused: a click on a selected button resumes, otherwise it
                // pauses, then the flag flips.
                if (it.isSelected) {
                    player?.resumeRtmpStream(mediaModel?.mediaId)
                    view.coverPlayerControllerPauseIv.visibility = View.GONE
                } else {
                    player?.pauseRtmpStream(mediaModel?.mediaId)
                    view.coverPlayerControllerPauseIv.visibility = View.VISIBLE
                }
                it.isSelected = !it.isSelected
            }
            view.coverPlayerControllerImageViewPlayZoom.setOnClickListener {
                // Publishes the new selected state as the full-screen request;
                // setMediaModelAndPlay resets that request to false when a non-warming-up model
                // arrives.
                it.isSelected = !it.isSelected
                routerViewModel.switchFullScreen.value = it.isSelected
            }
        }

    }

    private fun playVideo(model: IMediaModel) {

        // Clearing both containers drops a camera preview or an earlier placement before
        // playerView is added back with fresh layout params.
        playerView.removeAllViews()
        playerContainer.removeAllViews()

        playerContainer.addView(
            playerView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                getPlayerContainerHeight()
            )
        )
        placeholderContainer.visibility = GONE
        playerView.setZOrderMediaOverlay(true)
        // Mixed streams use Fit when warming up, when they carry a third-party or screen-share
        // stream, or in 3x3 mode in PPT mode with a user count other than two; every other mix
        // uses Fill. Example: a 3x3 mix in PPT mode gets Fit with 4 users and Fill with 2.
        if (model.isMixedStream) {
            if (model.isWarmingUpVideo) {
                playerView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
            } else if (hasMediaOrScreenShareInMixStream(routerViewModel.liveRoom)) {
                // 混流里出现了三方推流或屏幕分享流
                playerView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
            } else if (playMixStreamWith3x3Mode(routerViewModel.liveRoom)) {
                if (getMediaUserCount(
                        routerViewModel.liveRoom
                    ) == 2
                    || !isPPTMode(routerViewModel)
                ) {
                    // 九宫格模式：同屏两人或非ppt模式
                    playerView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
                } else {
                    // 九宫格模式：同屏人数不为两人并且是ppt模式
                    playerView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
                }
            } else {
                // 非九宫格模式
                playerView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
            }
        } else {// 单流视频：摄像头流填满，其他流适应
            if (model.mediaSourceType == LPConstants.MediaSourceType.ExtCamera ||
                model.mediaSourceType == LPConstants.MediaSourceType.MainCamera
            ) {
                playerView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
            } else {
                playerView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
            }
        }
        // Closes any earlier playback of this media id before reopening it; the spinner is shown
        // before playback starts so the ready callback can hide it.
        player.playAVClose(model.mediaId)
        showLoading()
        player.playVideo(model.mediaId, playerView)
        playerView.setWaterMarkVisibility(View.INVISIBLE)
        // For warming-up video, the play-state button's bottom margin is reset whenever
        // holderView's bounds change to half the gap between this tile and holderView; a 600 px
        // tile with a 400 px holder gives 100 px.
        if (model.isWarmingUpVideo) {
            // Removing the previous listener first leaves only one on holderView across repeated
            // plays.
            holderLayoutListener?.let { playerView.holderView.removeOnLayoutChangeListener(it) }
            holderLayoutListener = View.OnLayoutChangeListener { _, left: Int, top: Int, right: Int, bottom: Int,
                                                              oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    coverBinding?.let { coverBinding ->
                        val layoutParams = coverBinding.coverPlayerControllerImageViewPlayState.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.bottomMargin = (height - playerView.holderView.height) / 2
                        requestLayout()
                    }
                }
            }
            playerView.holderView.addOnLayoutChangeListener(holderLayoutListener)
        }
    }

    private fun showLoading() {
        // The listener is registered on the first call only; later calls reuse it.
        if (loadingListener == null) {
            loadingListener = LoadingListener()
            player.addPlayerListener(loadingListener)
        }
        loadingContainer.visibility = VISIBLE
        if (loadingViewAnimation == null) {
            loadingViewAnimation =
                AnimationUtils.loadAnimation(context, R.anim.bjls_live_video_loading)
            loadingViewAnimation?.interpolator = LinearInterpolator()
        }
        // Restarts the spin from its start each time loading is shown.
        loadingImage.startAnimation(loadingViewAnimation)
    }

    private fun startTimer(mediaId: String?) {
        // The earlier timer is disposed first, so only one polling loop runs.
        RxUtils.dispose(disposableOfTimer)
        // Every 500 ms the position is read on the main thread and pushed into the bar and labels;
        // a null player gives 0.
        disposableOfTimer = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onPlayingProgressChange(
                    player?.getCurrentPositionOfRtmpStream(mediaId) ?: 0
                )
            }
    }


    private fun onPlayingProgressChange(progress: Int) {
        // Sets the bar, the current-time label and the drag value label from the same value; each
        // is skipped while the cover does not exist.
        coverBinding?.coverPlayerControllerSeekBar?.progress = progress
        coverBinding?.coverPlayerControllerTextViewCurrTime?.text = getFormatterTime(progress)
        coverBinding?.coverPlayerControllerSeekValueTv?.text = getFormatterTime(progress)
    }

    @SuppressLint("SetTextI18n")
    private fun onReadyToPlay(mediaId: String?) {
        // Only warming-up video gets the timer and duration setup; any other ready stream stops a
        // running timer.
        if (mediaModel?.isWarmingUpVideo == true) {
            startTimer(mediaId)
            coverBinding?.let { coverPlayerController ->
                coverPlayerController.coverPlayerControllerImageViewPlayState.isSelected =
                    false
                // The stream duration becomes the bar max, so progress, buffering and seek values
                // all share the player's position units.
                coverPlayerController.coverPlayerControllerSeekBar.max =
                    player?.getDurationOfRtmpStream(mediaId) ?: 0
                coverPlayerController.coverPlayerControllerTextViewCurrTime.text =
                    getFormatterTime(player?.getCurrentPositionOfRtmpStream(mediaId) ?: 0)
                coverPlayerController.coverPlayerControllerTextViewTotalTime.text =
                    getFormatterTime(player?.getDurationOfRtmpStream(mediaId) ?: 0)
                coverPlayerController.coverPlayerControllerSeekTotalTv.text = "/" +
                        getFormatterTime(player?.getDurationOfRtmpStream(mediaId) ?: 0)
            }

        } else {
            RxUtils.dispose(disposableOfTimer)
        }
    }

    /**
     * 视频播放成功后隐藏水印
     */
    private fun onPlayVideoSuccess(mediaId: String) {
        // Runs on each successful video start; playVideo and hideLoading hide the watermark as
        // well.
        playerView.setWaterMarkVisibility(View.INVISIBLE)
    }

    private fun onPlayComplete(mediaId: String?) {
        // At the end of a warming-up video the button shows paused and the stream seeks back to 0,
        // so a later resume starts from the beginning.
        if (mediaModel?.isWarmingUpVideo == true) {
            coverBinding?.coverPlayerControllerImageViewPlayState?.isSelected = true
            player?.seekRtmpStream(mediaId, 0)
        }
    }

    private fun onBufferingUpdate(percent: Int) {
        if (mediaModel?.isWarmingUpVideo == true) {
            // Maps the buffering percent onto the bar's range: 40 percent of a max of 60000 gives
            // 24000; while the max is still 0 the result is 0.
            coverBinding?.coverPlayerControllerSeekBar?.secondaryProgress =
                (percent * 1.0f * (coverBinding?.coverPlayerControllerSeekBar?.max ?: 0) / 100).toInt()
        }
    }

    fun isKeepAlive(): Boolean {
        // Decides whether the tile should stay shown; a local tile always stays.
        if (isLocalVideo()) {
            return true
        }

        // In mix mode only the mixed stream (mediaId "-1") stays, and only while its video is on;
        // every other remote tile returns false. mediaModel cannot be null here because
        // isLocalVideo returned false.
        return if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {/*混流*/
            if ("-1" == mediaModel!!.mediaId) {
                // 混流的 media id 为 -1
                mediaModel!!.isVideoOn
            } else {
                false
            }
        } else {
            // Outside mix mode a tile stays while its audio or video is on, while the model is
            // flagged keep-alive, or while its user is the presenter.
            if ((mediaModel!!.isAudioOn
                        || mediaModel!!.isVideoOn || mediaModel!!.isKeepAlive || routerViewModel.liveRoom.speakQueueVM.isPresenterUser(
                    mediaModel!!.user
                ))
            ) {
                true
            } else {
                false
            }
        }
    }

    fun isLocalVideo(): Boolean {
        return mediaModel == null
    }

    /**
     * Reads the room recorder's flag rather than any state held by this tile.
     */
    fun isVideoAttached(): Boolean {
        return recorder.isVideoAttached
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Puts the play-state button 2 dp above the bottom in landscape and 36 dp in portrait; the
        // safe cast skips this when no cover was created.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (coverBinding?.coverPlayerControllerImageViewPlayState?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = getDp(2)
            }
        } else {
            (coverBinding?.coverPlayerControllerImageViewPlayState?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = getDp(36)
            }
        }
    }

    fun setMediaModelAndPlay(mediaModel: IMediaModel) {
        this.mediaModel = mediaModel
        // The cover shows only for warming-up video; any other model hides it and cancels a
        // full-screen request made through the zoom button.
        if (mediaModel.isWarmingUpVideo) {
            coverBinding?.root?.visibility = VISIBLE
        } else {
            coverBinding?.root?.visibility = View.GONE
            if (routerViewModel.switchFullScreen.value == true) {
                routerViewModel.switchFullScreen.value = false
            }
        }
        // Mixed streams get a transparent backdrop and single streams a black one.
        if (mediaModel.isMixedStream) {
            playerView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            playerView.setBackgroundColor(Color.BLACK)
        }
        // Video on plays through playVideo; audio only shows the placeholder and plays audio;
        // neither shows the placeholder and just closes playback. Both non-video branches hide the
        // spinner at once, since no ready callback will do it.
        if (mediaModel.isVideoOn) {
            playVideo(mediaModel)
        } else if (mediaModel.isAudioOn) {
            playerContainer.removeAllViews()
            placeholderContainer.visibility = VISIBLE
            player.playAVClose(mediaModel.mediaId)
            player.playAudio(mediaModel.mediaId)
            hideLoading()
        } else {
            playerContainer.removeAllViews()
            placeholderContainer.visibility = VISIBLE
            player.playAVClose(mediaModel.mediaId)
            hideLoading()
        }
    }

    fun showUserName(isShow: Boolean) {
        if (isShow) {
            tvUserName.visibility = VISIBLE
            // A null model means the local user, shown as the current user's name followed by the
            // localized "me" text in parentheses.
            if (mediaModel == null) {
                val text =
                    routerViewModel.liveRoom.currentUser.name + "(" + context.getString(R.string.bjy_show_me) + ")"
                tvUserName.text = text
            } else {
                tvUserName.text = mediaModel?.user?.name
            }
        } else {
            tvUserName.visibility = GONE
        }
    }

    fun startLocalAVideo(isOpenCamera: Boolean, isOpenMic: Boolean) {
        // Local capture shows no spinner, and the placeholder stands in for the camera while it is
        // off.
        loadingContainer.visibility = GONE
        placeholderContainer.visibility = if (isOpenCamera) GONE else VISIBLE
        playerContainer.removeAllViews()
        tvUserName.visibility = GONE
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill)
        // The flag is cleared here so the restart happens once, and it applies only when the
        // room's webRTCType is 5.
        if (isFirstRequestPermission &&
            isOpenCamera && recorder.isAudioAttached
            && routerViewModel.liveRoom.roomInfo.webRTCType == 5
        ) {// 首次打开摄像头时若音频已连接，先停止推流再重新推流
            isFirstRequestPermission = false
            recorder.stopPublishing()
        }
        cameraView.setZOrderMediaOverlay(true)
        // Publishing starts when either device is on, then the attach call matches the pair: both,
        // audio only or video only; with both off nothing is published or attached.
        recorder?.let { recorder ->
            if (isOpenCamera) {
                recorder.setPreview(cameraView)
                // The preview is added only when the camera is on; otherwise the container stays
                // empty and the placeholder shows.
                playerContainer.addView(
                    cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                )
            }
            if (isOpenMic || isOpenCamera) {
                recorder.publish()
            }
            if (isOpenCamera && isOpenMic) {
                recorder.attachAVideo()
            } else if (isOpenMic) {
                recorder.attachAudio()
            } else if (isOpenCamera) {
                recorder.attachVideo()
            }
        }
    }

    fun stopLocalAVideo() {
        // Removes the preview and stops publishing; the placeholder and name label keep their
        // current state.
        playerContainer.removeAllViews()
        recorder?.stopPublishing()
    }

    @Suppress("EmptyFunctionBlock")
    inner class LoadingListener : LPRTMPPlayerListener() {
        /**
         * Like the completion and success handlers, buffering is passed on without comparing
         * mediaId to the tile's model.
         */
        override fun onBufferingUpdate(mediaId: String?, dratio: Int) {
            this@VideoContainer.onBufferingUpdate(dratio)
        }

        override fun onPlayAudioSuccess(mediaId: String) {
        }

        override fun onPlayClose(mediaId: String) {
        }

        override fun onPlayComplete(mediaId: String?) {
            this@VideoContainer.onPlayComplete(mediaId)
        }

        override fun onPlayVideoSuccess(mediaId: String) {
            this@VideoContainer.onPlayVideoSuccess(mediaId)
        }

        override fun onReadyToPlay(mediaId: String) {
            // Ready events for other media ids are dropped, so only this tile's stream hides its
            // spinner and starts its timer.
            if (mediaId != mediaModel?.mediaId) return
            this@VideoContainer.hideLoading()
            this@VideoContainer.onReadyToPlay(mediaId)
        }

        override fun onSeekComplete(id: String?) {
        }

    }
}
