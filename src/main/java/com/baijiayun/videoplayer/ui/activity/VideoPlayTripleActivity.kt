/*
 * Plays a single video in a three-pane layout: the left container hosts the player and its control
 * components, the right-top pane shows a slide image kept in step with playback time, and the
 * right-bottom pane holds a fragment. parseSerializableExtra reads the video id and token and
 * wires the sign and visitor dialogs, and onCreate then builds the player in initView and
 * subscribes to it in initObserver. Player status and position streams drive the quiz dialog,
 * screen-capture protection and the background-audio notification, while view model LiveData
 * drives slide switching and the audio cover. Drag-seeks share viewModel.cacheTime with
 * checkDragControllerDialog, and the switch button swaps the video and slide views between panes.
 */
package com.baijiayun.videoplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.download.DownloadModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.widgets.dialog.CustomUserDialog
import com.baijiayun.network.request.VideoQuizAnswerModel
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.event.BundlePool
import com.baijiayun.videoplayer.player.PlayerStatus
import com.baijiayun.videoplayer.render.AspectRatio
import com.baijiayun.videoplayer.ui.bean.VisitorModel
import com.baijiayun.videoplayer.ui.component.HorseLampComponent
import com.baijiayun.videoplayer.ui.databinding.BjyPbAcitivityVideoPlayTripleBinding
import com.baijiayun.videoplayer.ui.listener.CallbackManager
import com.baijiayun.videoplayer.ui.playback.ppt.PPTTripleFragment
import com.baijiayun.videoplayer.ui.utils.PiPHelper
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel
import com.baijiayun.videoplayer.ui.widget.BJYVideoView
import com.baijiayun.videoplayer.ui.widget.DragControllerDialog
import com.baijiayun.videoplayer.ui.widget.SignDialogFragment
import com.baijiayun.videoplayer.ui.widget.VideoQuizDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.android.schedulers.AndroidSchedulers

class VideoPlayTripleActivity : BaseActivity() {

    /**
     * True while the slide image fills the left container and the video sits in the right-top
     * pane; only the switch button flips it.
     */
    private var isPPTInMaxScreen = false

    private lateinit var videoView: BJYVideoView
    /**
     * Cleared in onDestroy, so reading binding after that point throws through the non-null
     * assertion.
     */
    private var _binding: BjyPbAcitivityVideoPlayTripleBinding? = null
    private val binding get() = _binding!!

    /**
     * One image view, created on first use, that moves between the left and right-top containers
     * and never gets a second copy.
     */
    private val ppt by lazy { AppCompatImageView(this) }

    /**
     * Defaults stay 0 and empty if the intent lacks the extras; both are read in
     * parseSerializableExtra and used by initView, so that override has to run first.
     */
    private var videoId = 0L
    internal var token = ""
    /**
     * Index of the slide entry shown now; -1 means none yet, so the first lookup loads an image
     * unless the lookup itself returns -1.
     */
    private var selectIndex = -1

    private var pipHelper: PiPHelper? = null
    private var signDialogFragment: SignDialogFragment? = null
    private var customUserDialog: CustomUserDialog? = null
    private var dragControllerDialog: DragControllerDialog? = null
    /**
     * Built only once a non-empty quiz list arrives, so it stays null for videos without quizzes;
     * the playing-time observer checks it on every tick.
     */
    internal var videoQuizDialogFragment: VideoQuizDialogFragment? = null

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { VideoPlayViewModel() }).get(VideoPlayViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        _binding =
            BjyPbAcitivityVideoPlayTripleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initObserver()
    }


    private fun initView() {
        videoView = BJYVideoView(this)
        // The base class keeps its own reference for the shared player handling.
        baseVideoView = videoView
        with(binding.leftContainer) {
            attachVideoPlayer(bjyVideoPlayer)
            addDefaultComponent()
            addPPTView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // Only three codes are handled here; any other code is ignored.
            setComponentEventListener { code, params ->
                when (code) {
                    // exit
                    -80007 -> finish()
                    // picture in picture
                    -80048 -> {
                        if (params?.getBoolean("bool_data") ?: false) {
                            showPiP()
                        } else {
                            pipHelper?.dismiss()
                        }
                    }
                    // seek by dragging
                    -80002 -> {
                        // cacheTime of -1 means no position is remembered, so the first drag
                        // stores where playback was before the drag. If the drag is then blocked,
                        // int_data in the same bundle is overwritten with that stored position.
                        // Example: playing at 120, drag to 300 with dragging disabled, so the
                        // dialog shows and int_data becomes 120.
                        val seekPosition = params?.getInt("int_data") ?: 0
                        if (viewModel.cacheTime == -1) {
                            viewModel.cacheTime = bjyVideoPlayer.currentPosition
                        }
                        if (checkDragControllerDialog(seekPosition)) {
                            params?.putInt("int_data", viewModel.cacheTime)
                        }
                    }
                }
            }
            addCubChangeListener()
            // The title is sent only when it is non-empty.
            if (!TextUtils.isEmpty(videoPlayerConfig.videoTitle)) {
                sendCustomEvent(-80050, BundlePool.obtain(videoPlayerConfig.videoTitle))
            }
        }
        videoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
        videoView.setRenderType(1)
        rootContainer = binding.videoRootContainer
        videoView.initPlayer(bjyVideoPlayer, false)
        initHorseLamp()

        // An empty list is ignored. The dialog fragment is built once and reused, and each
        // callback reloads its quiz map. commit and skip both stamp the answer with the user id,
        // name and token before sending it. finish seeks only when nextTime is not -1, then
        // resumes playback.
        bjyVideoPlayer.getVideoQuizList(videoId.toString(), videoPlayerConfig.userId, token) { videoQuizModels ->
            if (videoQuizModels.isEmpty()) return@getVideoQuizList
            if (videoQuizDialogFragment == null) {
                videoQuizDialogFragment = VideoQuizDialogFragment(object : VideoQuizDialogFragment.SubmitClickListener {
                    override fun commit(videoQuizAnswerModel: VideoQuizAnswerModel) {
                        videoQuizAnswerModel.apply {
                            userNumber = videoPlayerConfig.userId
                            userName = videoPlayerConfig.userName
                            token = this@VideoPlayTripleActivity.token
                        }
                        bjyVideoPlayer.sendVideoQuizAnswer(videoQuizAnswerModel)
                    }

                    override fun finish(nextTime: Int) {
                        videoQuizDialogFragment!!.dismiss()
                        if (nextTime != -1) {
                            bjyVideoPlayer.seek(nextTime)
                        }
                        bjyVideoPlayer.play()
                    }

                    override fun skip(videoQuizAnswerModel: VideoQuizAnswerModel) {
                        videoQuizAnswerModel.apply {
                            token = this@VideoPlayTripleActivity.token
                            userName = videoPlayerConfig.userName
                            userNumber = videoPlayerConfig.userId
                        }
                        bjyVideoPlayer.sendVideoQuizAnswer(videoQuizAnswerModel)
                        videoQuizDialogFragment!!.dismiss()
                        bjyVideoPlayer.play()
                    }
                })
            }
            videoQuizDialogFragment!!.initQuizMap(videoQuizModels)
        }

        // Offline playback takes the serialized DownloadModel, and the nullable cast passes null
        // if the extra is missing; otherwise the video streams by id and token.
        if (intent.getBooleanExtra("isOffline", false)) {
            videoView.setupLocalVideoWithDownloadModel(
                    intent.getSerializableExtra("videoDownloadModel") as DownloadModel?)
        } else {
            videoView.setupOnlineVideoWithId(videoId, token)
        }

        binding.apply {
            rightTopContainer.addView(ppt, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // PiP is dismissed first, then both views are detached before either is re-added,
            // because a view can have only one parent. Example: from false, one click puts the
            // slide on the left and the video top-right, and a second click restores the start.
            switchIv.setOnClickListener {
                pipHelper?.dismiss()
                isPPTInMaxScreen = !isPPTInMaxScreen
                removeViewFromParent(ppt)
                removeViewFromParent(videoView)
                val maxScreenView = if (isPPTInMaxScreen) ppt else videoView
                val defaultView = if (isPPTInMaxScreen) videoView else ppt
                leftContainer.addPPTView(maxScreenView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                rightTopContainer.addView(defaultView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // commitAllowingStateLoss lets the transaction go through even if state was already saved.
        supportFragmentManager.beginTransaction()
                .replace(binding.rightBottomContainer.id, PPTTripleFragment.newInstance())
                .commitAllowingStateLoss()
        binding.leftContainer.sendCustomEvent(-80006, BundlePool.obtain(true))
        // The override ignores the argument and always sends false.
        setToggleScreenEnable(false)
    }

    private fun initObserver() {
        subscribe()
        // Each time STATE_PREPARED is emitted, FLAG_SECURE is added when the player asks for
        // screen-capture prevention, and the view model subscribes to the player.
        compositeDisposable.add(videoView.observableVideoStatus.observeOn(AndroidSchedulers.mainThread()).subscribe { playerStatus: PlayerStatus ->
            if (playerStatus === PlayerStatus.STATE_PREPARED) {
                if (bjyVideoPlayer.isEnablePreventScreenCapture) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                viewModel.subscribe(this, bjyVideoPlayer, true)
            }
        })
        // isShowTime returns -1 when no quiz is due; otherwise playback pauses, seeks to the
        // returned time and shows the dialog. Notification times are multiplied by 1000 to match
        // the unit notificationSeekTo divides back. At the end position progress is reported as 0.
        // Example: 30 of 600 gives (30000, 600000).
        compositeDisposable.add(videoView.observablePlayingTime.observeOn(AndroidSchedulers.mainThread()).subscribe { currentPosition: Int ->
            videoQuizDialogFragment?.run {
                val number = isShowTime(currentPosition)
                if (number != -1) {
                    bjyVideoPlayer.pause()
                    bjyVideoPlayer.seek(number)
                    videoQuizDialogFragment!!.updateViewBeforeShow()
                    showDialogFragment(videoQuizDialogFragment)
                }
            }
            if (!videoPlayerConfig.supportBackgroundAudio) return@subscribe
            if (currentPosition == bjyVideoPlayer.duration) {
                updatePlayTime(0L, bjyVideoPlayer.duration * 1000L)
            } else {
                updatePlayTime(currentPosition * 1000L, bjyVideoPlayer.duration * 1000L)
            }
        })
        // A null time is ignored. Slides switch only when a tripartite screen with non-empty text
        // content exists, and an unchanged index skips the reload. The URL is
        // baseUrl/fid_sn_page.png, for example "b/7_2_3.png" for fid 7, sn 2, page 3. Glide sizes
        // the image to the left container.
        viewModel.playingTimeLiveData.observe(this) {
            val time = it?.toInt() ?: return@observe
            if (viewModel.tripartiteScreenLiveData.value != null && !(viewModel.tripartiteScreenLiveData.value as? TripartiteScreen)?.txt?.content.isNullOrEmpty()) {
                val bean = viewModel.tripartiteScreenLiveData.value as TripartiteScreen
                val tripartiteScreen = bean.txt.content
                val index = findIndexWithTimes(tripartiteScreen, time)
                if (index == selectIndex) {
                    return@observe
                }
                selectIndex = index
                val pptUrl = bean.ppt.url.baseUrl + "/" + bean.ppt.fid + "_" + bean.ppt.sn + "_" + tripartiteScreen[selectIndex].page + ".png"
                Glide.with(this).load(pptUrl).apply(RequestOptions().override(binding.leftContainer.width, binding.leftContainer.height)).into(ppt)
            }
        }
        viewModel.videoItemLiveData.observe(this) {
            if (!TextUtils.isEmpty(it.audioModeCover)) {
                // This observer can fire before initView assigns videoView, hence the
                // initialization check.
                if (this::videoView.isInitialized){
                    videoView.setAudioCover(it.audioModeCover)
                }
            }
        }
    }

    override fun parseSerializableExtra() {
        super.parseSerializableExtra()
        videoId = intent.getLongExtra("videoId", 0)
        token = intent.getStringExtra("token") ?: ""
        initDataModel()
    }

    private fun initDataModel() {
        // A missing visitor model or sign list is replaced by an empty default, so the view model
        // never receives null.
        viewModel.setVisitorModel(videoPlayerConfig.visitorModel ?: VisitorModel())
        viewModel.setSignModelList(videoPlayerConfig.signModelList ?: mutableListOf())
        // The sign dialog is created once and reused. Before it shows, the container is sent the
        // code the seek-by-dragging branch matches, with the emitted seconds as int_data.
        viewModel.showSignDialog.observe(this) {
            it?.run {
                if (signDialogFragment == null) {
                    signDialogFragment = SignDialogFragment()
                }
                binding.leftContainer.sendCustomEvent(-80002, BundlePool.obtain("int_data", seconds))
                showDialogFragment(signDialogFragment)
            }
        }
        viewModel.showVisitorDialog.observe(this) {
            it?.run {
                // Each emission resets the arguments from the config's visitor model and rebinds
                // both buttons, which delegate to the shared visitor listener with this dialog and
                // the player.
                if (customUserDialog == null) {
                    customUserDialog = CustomUserDialog()
                }
                binding.leftContainer.sendCustomEvent(-80002, BundlePool.obtain("int_data", seconds))
                customUserDialog?.apply {
                    arguments = BundlePool.obtain(CustomUserDialog::class.java.simpleName, videoPlayerConfig.visitorModel)
                    setOnNegativeClickListener {
                        CallbackManager.getInstance().visitorListener.onNavigateClick(customUserDialog, bjyVideoPlayer)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    setOnPositiveClickListener {
                        CallbackManager.getInstance().visitorListener.onPositiveClick(customUserDialog, bjyVideoPlayer)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    show(supportFragmentManager, "CustomUserDialog")
                }
            }
        }
    }

    private fun showPiP() {
        // The helper is created on first use and kept, so onActivityResult and the switch button
        // reach the same instance.
        if (pipHelper == null) {
            pipHelper = PiPHelper(this, bjyVideoPlayer)
        }
        pipHelper?.show(videoView)
    }

    override fun setToggleScreenEnable(enable: Boolean) {
        // screen toggling always stays disabled in this layout
        val bundle = Bundle()
        bundle.putBoolean("bool_data", false)
        binding.leftContainer.sendCustomEvent(-80036, bundle)
    }

    override fun setVideoRateEnable(enable: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("bool_data", enable)
        binding.leftContainer.sendCustomEvent(-80038, bundle)
    }

    override fun setSeekEnable(enable: Boolean, maxUnSeekPosition: Int) {
        val bundle = Bundle()
        bundle.putBoolean("bool_data", enable)
        bundle.putInt("int_data", maxUnSeekPosition)
        binding.leftContainer.sendCustomEvent(-80035, bundle)
    }

    /**
     * The incoming time is converted to Int and divided by 1000 for seek. Example: 90500 becomes
     * 90.
     */
    override fun notificationSeekTo(time: Long) {
        bjyVideoPlayer.seek(time.toInt() / 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the PiP helper can react to the result codes it requested.
        pipHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back finishes the activity directly without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initHorseLamp() {
        // The component is registered before the config event is sent.
        binding.leftContainer.addComponent("horse_lamp_component", HorseLampComponent(this))
        val bundle = BundlePool.obtain().apply {
            putSerializable("videoConfig", videoPlayerConfig)
        }
        binding.leftContainer.sendCustomEvent(-80049, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.onDestroy()
        binding.leftContainer.onDestroy()
        // The quiz fragment is removed only if it is still attached, and the binding is cleared
        // last because the teardown above still reads it.
        if (videoQuizDialogFragment != null && videoQuizDialogFragment!!.isAdded) {
            removeFragment(videoQuizDialogFragment)
        }
        videoQuizDialogFragment = null
        _binding = null
    }

    private fun checkDragControllerDialog(seekPosition: Int): Boolean {
        // A seek is blocked only when drag control is disabled and the target lies beyond
        // cacheTime; backward seeks always pass. Example: cacheTime 120, target 90 returns false.
        // The dialog instance is reused, its arguments reset on each show, and its positive button
        // dismisses it and passes the drag model to the shared consumer.
        if (!videoPlayerConfig.enableDragController && seekPosition > viewModel.cacheTime) {
            if (dragControllerDialog == null) {
                dragControllerDialog = DragControllerDialog()
            }
            dragControllerDialog!!.apply {
                arguments = BundlePool.obtain(CustomUserDialog::class.java.simpleName, videoPlayerConfig.dragControllerModel)
                show(supportFragmentManager, "DragControllerDialog")
                setOnPositiveClickListener {
                    dismissAllowingStateLoss()
                    CallbackManager.getInstance().dragConsumer.accept(videoPlayerConfig.dragControllerModel)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            return true
        }
        return false
    }
}
