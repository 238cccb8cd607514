/*
 * Keeps an ordered list of VideoContainer views, one per visible media stream, and redraws them
 * into the VideoLayer with the presenter, teacher and local video placed first. Once the router
 * signals navigation to main, initSuccess subscribes to the speak-queue streams and to class-start
 * state. Each remote media update goes through notifyRemoteVideo, which adds, refreshes or drops a
 * container and then rebuilds the layout. Local capture goes through startLocalVideo, which needs
 * a started class and asks for Bluetooth, camera and microphone access before starting. It
 * captures with routerViewModel.isVideoOn/isAudioOn, shared flags that the active-user,
 * media-control and presenter handlers must set before calling it.
 */
package com.baijiayun.liveshow.ui.mainvideopanel

import android.Manifest
import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.baijiayun.liveuibase.utils.getBluetoothObservable
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LiveShowVideoFragment : BasePadFragment() {
    /**
     * Set in onPause when the local container had video attached, and cleared again in onResume
     * after it is used.
     */
    private var shouldAttachVideoOnResume = false
    /**
     * Kept so that each call of observePresenterChange can dispose the earlier subscription first.
     * The active-user stream calls that method on every emission.
     */
    private var presenterChangeDisposable: Disposable? = null
    /**
     * Lazy, so observeForever and removeObserver get the same Observer instance; a new instance
     * would never be removed. Only true triggers initSuccess; false and null are ignored.
     */
    private val navigateToMainObserver: Observer<Boolean> by lazy {
        Observer { b ->
            if (b == true) {
                initSuccess()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_main_video
    }

    override fun observeActions() {
        // observeForever is not bound to a lifecycle, so onDestroyView must remove this observer.
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    /**
     * Display order of the containers; layoutVideoView adds them to the layer in this order after
     * sortVideoView reorders it.
     */
    private val videoList: MutableList<VideoContainer> = ArrayList()

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }

    /**
     * Linear search on the user id of each container's media model; only the first match is
     * returned. A container without a media model has a null id and so matches a null userId.
     */
    private fun findVideoContainer(userId: String?): VideoContainer? {
        if (videoList.isEmpty()) {
            return null
        }
        for (container in videoList) {
            if (userId == container.mediaModel?.getUser()?.getUserId()) {
                return container
            }
        }
        return null
    }

    private fun initSuccess() {
        // A teacher-type user starts local capture when the class starts. Any value other than
        // true stops local capture, whatever the user type.
        routerViewModel.isClassStarted.observe(this, Observer<Boolean>({ started ->
            if (started == true) {
                if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
                    startLocalVideo()
                }
            } else {
                stopLocalVideo()
            }
        }))
        // Each emission first lets the presenter request a mix template, then derives the current
        // user's audio/video flags, then updates the teacher state and the containers.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { lpActiveUserModels ->
                    val presenterUser = routerViewModel.liveRoom.presenterUser
                    requestMixTemplateWhenPresenter(presenterUser?.getUserId())
                }
                .map { lpActiveUserModels ->
                    routerViewModel.isVideoOn = (routerViewModel.liveRoom.currentUser.type === LPConstants.LPUserType.Teacher)
                    routerViewModel.isAudioOn = (routerViewModel.liveRoom.currentUser.type === LPConstants.LPUserType.Teacher)
                    for (activeUserModel in lpActiveUserModels) {
                        if (activeUserModel.getUser() != null && activeUserModel.getUser().getUserId() == routerViewModel.liveRoom.currentUser.userId) {
                            routerViewModel.isVideoOn = activeUserModel.isVideoOn()
                            routerViewModel.isAudioOn = activeUserModel.isAudioOn()
                            break
                        }
                    }
                    lpActiveUserModels

                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { lpActiveUserModels ->
                    observePresenterChange()
                    if (routerViewModel.liveRoom.teacherUser != null) {
                        routerViewModel.teacherIn.setValue(Pair(true, routerViewModel.liveRoom.teacherUser))
                    } else {
                        routerViewModel.teacherIn.setValue(Pair(false, null))
                    }
                    // Each active user passes through notifyRemoteVideo, and each call triggers a
                    // full relayout.
                    for (activeUserModel in lpActiveUserModels) {
                        notifyRemoteVideo(activeUserModel)
                    }
                }
        //混流相关
        routerViewModel.liveRoom.speakQueueVM.observableOfMixModeMediaPublish
                .filter({ routerViewModel.liveRoom.speakQueueVM.isMixModeOn })
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { activeUserModel ->
                    val mainModel = routerViewModel.liveRoom.speakQueueVM.mixedStreamingModel
                    // With mix mode on, any publish event only refreshes the shared mixed-stream
                    // model; the event's own model is not used. The filter drops events while mix
                    // mode is off.
                    notifyRemoteVideo(mainModel)
                })
        routerViewModel.liveRoom.speakQueueVM.observableOfMediaPublish
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer { activeUserModel ->
                    notifyRemoteVideo(activeUserModel)
                })
        // Only a response for the current user changes the speak state: speakStatus becomes 2 and
        // capture starts on agreement, or 0 on refusal. The teacher speak button is refreshed for
        // every response.
        routerViewModel.liveRoom.speakQueueVM.observableOfSpeakResponse
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { speakRequestResultModel ->
                    if (speakRequestResultModel.user.userId == routerViewModel.liveRoom.currentUser.userId) {
                        if (speakRequestResultModel.isApplyAgreed) {
                            routerViewModel.speakMessage.setValue(contextReference.getString(R.string.bjy_show_speak_apply_speaking))
                            routerViewModel.speakStatus.setValue(2)
                            startLocalVideo()
                        } else {
                            routerViewModel.speakMessage.setValue(contextReference.getString(R.string.bjy_show_speak_apply_refuse))
                            routerViewModel.speakStatus.setValue(0)
                        }
                    }
                    routerViewModel.updateTeacherSpeakButton.setValue(Unit)
                }
        routerViewModel.liveRoom.speakQueueVM.observableOfMediaControl
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer {
                    // Media control aimed at the current user stores the new flags. With both off,
                    // capture stops; otherwise each disabled track is detached and capture
                    // restarts with the flags that remain on.
                    if (it.user.userId == routerViewModel.liveRoom.currentUser.userId) {
                        routerViewModel.isVideoOn = it.isVideoOn
                        routerViewModel.isAudioOn = it.isAudioOn

                        if (!it.isAudioOn && !it.isVideoOn) {
                            stopLocalVideo()
                        } else {
                            val recorder = routerViewModel.liveRoom.recorder
                            if (!routerViewModel.isVideoOn) {
                                recorder.detachVideo()
                            }
                            if (!routerViewModel.isAudioOn) {
                                recorder.detachAudio()
                            }
                            startLocalVideo()
                        }

                        // Fires for every control message about the current user, after capture
                        // has been stopped or restarted.
                        routerViewModel.settingCameraAndMicStatus.setValue(Unit)
                    }
                })
        // Null is ignored; true starts local capture and false stops it.
        routerViewModel.notifyLocalVideoChanged.observe(this, Observer<Boolean> { isShow ->
            if (isShow != null) {
                if (isShow) {// 显示，打开视频
                    startLocalVideo()
                } else {// 关闭视频
                    stopLocalVideo()
                }
            }
        })
    }

    /**
     * Rebuilds the layer from scratch: sort, remove all children, then add each container at its
     * list index. Names are shown only when two or more containers are visible. Also publishes
     * whether the list is empty.
     */
    private fun layoutVideoView() {
        sortVideoView()
        view!!.findViewById<VideoLayer>(R.id.videoLayer).removeAllViews()
        if (videoList.isEmpty()) {
            routerViewModel.liveShowNoVideoLivedata.setValue(true)
            return
        } else {
            routerViewModel.liveShowNoVideoLivedata.setValue(false)
        }
        val size = videoList.size
        for (i in 0 until size) {
            val container = videoList[i]
            view!!.findViewById<VideoLayer>(R.id.videoLayer).addView(container, i)
            videoList!![i].showUserName(videoList.size >= 2)
        }
    }

    private fun notifyRemoteVideo(activeUserModel: IMediaModel) {
        // In mix mode only the mixed stream (media id "-1") with video on counts. Otherwise audio,
        // video, keep-alive or the presenter role is enough; for example, a user with audio on and
        // video off still gets a container.
        var hasVideo =
                if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
                    ("-1" == activeUserModel.mediaId && activeUserModel.isVideoOn)
                } else {
                    (activeUserModel.isAudioOn || activeUserModel.isVideoOn || activeUserModel.isKeepAlive ||
                            routerViewModel.liveRoom.speakQueueVM.isPresenterUser(activeUserModel.user))
                }
        val userId = activeUserModel.user.userId
        var videoContainer = findVideoContainer(userId)
        // No container exists yet: one is created and played only when the stream should be shown.
        if (videoContainer == null) {
            if (hasVideo) {// 打开
                videoContainer = VideoContainer(contextReference, routerViewModel)
                videoContainer.setMediaModelAndPlay(activeUserModel)
                videoList!!.add(videoContainer)
            } else {
                // A mixed stream without video gets no container; its playback is closed, and
                // audio alone is played again if audio is on.
                if (routerViewModel.liveRoom.speakQueueVM.isMixModeOn && "-1" == activeUserModel.mediaId) {
                    routerViewModel.liveRoom.player.playAVClose(activeUserModel.mediaId)
                    if (activeUserModel.isAudioOn) {
                        routerViewModel.liveRoom.player.playAudio(activeUserModel.mediaId)
                    }
                }
            }
        } else {//刷新
            // An existing container is always refreshed with the new model first. It is then
            // dropped from the list when it no longer qualifies, and layoutVideoView takes it off
            // the layer.
            videoContainer!!.setMediaModelAndPlay(activeUserModel)
            if (!hasVideo) {
                videoList!!.remove(videoContainer)
            }
        }
        layoutVideoView()
        routerViewModel.updateTeacherSpeakButton.setValue(Unit)
    }

    private fun observePresenterChange() {
        presenterChangeDisposable?.dispose()
        // throttleLast passes on only the latest presenter id in each 500 ms window, so quick
        // changes cause one mix request and one relayout.
        presenterChangeDisposable = routerViewModel.liveRoom.speakQueueVM.observableOfPresenterChange
        .throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { s -> requestMixTemplateWhenPresenter(s) }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { s ->
                    val iterator = videoList.iterator()
                    while (iterator.hasNext()) {
                        val container = iterator.next()
                        if (!container.isKeepAlive) {
                            iterator.remove()
                        }
                    }
                    // If the current user is the new presenter with both flags off, the flags are
                    // forced on and capture starts; startLocalVideo lays out after the permission
                    // chain. In every other case the layout is rebuilt at once.
                    if (routerViewModel.liveRoom.currentUser.userId == s && !routerViewModel.isVideoOn && !routerViewModel.isAudioOn) {
                        //说明是主讲人进来，推流和观看分离，必须打开推流状态
                        routerViewModel.isVideoOn = true
                        routerViewModel.isAudioOn = true
                        startLocalVideo()
                        routerViewModel.settingCameraAndMicStatus.setValue(Unit)
                    } else {
                        layoutVideoView()
                    }
                }
    }

    private fun requestMixTemplateWhenPresenter(s: String?) {
        routerViewModel.liveRoom.apply {
            // Only the current user sends the request, passing its own id as both id arguments and
            // the room's default mix template.
            if (currentUser.getUserId() == s) {
                speakQueueVM.requestMixTemplate(s, s, currentUser as LPUserModel, partnerConfig.liveDefaultMixTemplate)
            }
        }
    }

    /**
     * Result order for a remote teacher T, local L and a different presenter P: T goes to index 0,
     * L to index 1, then P to index 0, giving [P, T, L]. If L is the presenter, L goes to index 0,
     * giving [L, T].
     */
    private fun sortVideoView() {
        // 把老师和本地视频排序，老师-本地，推流同时纳入本地
        var teacherVideo: VideoContainer? = null
        var presenterVideo: VideoContainer? = null
        var localVideo: VideoContainer? = null
        val iterator = videoList.iterator()
        while (iterator.hasNext()) {
            val container = iterator.next()
            if (container.isLocalVideo) {
                localVideo = container
            } else {
                if ((routerViewModel.liveRoom.teacherUser?.userId ?: "") == (container.mediaModel?.user?.userId
                                ?: "")
                ) {
                    teacherVideo = container
                }
            }
            // The local container counts as the presenter when the current user is the presenter;
            // a remote container counts when its model's user id matches.
            routerViewModel.liveRoom.presenterUser?.let { presenterUser ->
                if (container.isLocalVideo) {
                    if (presenterUser.userId == routerViewModel.liveRoom.currentUser.userId) {
                        presenterVideo = container
                    }
                } else {
                    val userId = container.mediaModel?.user?.userId
                    if (userId == presenterUser.userId) {
                        presenterVideo = container
                    }
                }
            }
        }
        if (teacherVideo != null) {
            videoList.remove(teacherVideo)
            videoList.add(0, teacherVideo)
        }
        if (localVideo != null) {
            videoList.remove(localVideo)
            if (teacherVideo != null && localVideo != presenterVideo) {//说明是老师推流，放老师后面
                videoList.add(1, localVideo!!)
            } else {//学生，老师放第一个且非推流，再或者老师非推流，放第一个
                videoList.add(0, localVideo!!)
            }
        }
        if (presenterVideo != null && presenterVideo != teacherVideo && presenterVideo != localVideo) {
            videoList.remove(presenterVideo)
            videoList.add(0, presenterVideo!!)
        }
    }

    /**
     * First container flagged as local, or null when there is none.
     */
    private val localVideo: VideoContainer?
        get() {
            for (container in videoList) {
                if (container.isLocalVideo) {
                    return container
                }
            }
            return null
        }

    @SuppressLint("CheckResult")
    private fun startLocalVideo() {
        // Does nothing when the fragment has no context or the class has not started. The local
        // container joins the list before permissions are asked for.
        val currentContext = context ?: return
        if (!routerViewModel.liveRoom.isClassStarted) {
            return
        }
        var localVideo = localVideo
        //初始化视频对象
        if (localVideo == null) {
            localVideo = VideoContainer(contextReference, routerViewModel)
            videoList.add(localVideo)
        }
        // Chains the Bluetooth observable, then the camera request, then the microphone request,
        // and combines the results into a (camera, audio) pair. Because of flatMap, each later
        // step runs once for each emission of the step before it.
        getBluetoothObservable(activity, routerViewModel.liveRoom.roomInfo.webRTCType)
                .flatMap {
                    AppPermissions.newPermissions(activity)
                            .request(PermissionTipBuilderFactory.createPermissionTipsView(currentContext,
                                    Manifest.permission.CAMERA), Manifest.permission.CAMERA)
                }.flatMap { cameraIsAuthed ->
                    AppPermissions.newPermissions(activity)
                            .request(PermissionTipBuilderFactory.createPermissionTipsView(context,
                                    Manifest.permission.RECORD_AUDIO), Manifest.permission.RECORD_AUDIO)
                            .flatMap { audioIsAuthed -> Observable.just(Pair(cameraIsAuthed, audioIsAuthed)) }
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(Consumer<Pair<Boolean, Boolean>> {
                    // If both are denied, only a toast is shown. Otherwise each track starts only
                    // when its permission was granted and its shared flag is on.
                    if (!it.first && !it.second) {
                        showToastMessage(context?.getResources()?.getString(R.string.live_no_camera_mic_permission))
                    } else {
                        // Reads the property again rather than the local variable, so a container
                        // removed while permissions were pending is not started.
                        this@LiveShowVideoFragment.localVideo?.startLocalAVideo(it.first && routerViewModel.isVideoOn, it.second && routerViewModel.isAudioOn)
                        layoutVideoView()
                    }
                })
    }

    private fun stopLocalVideo() {
        // The speak status is reset even when there is no local container.
        routerViewModel.speakStatus.setValue(0)
        val localVideo = localVideo
        if (localVideo != null) {
            localVideo.stopLocalAVideo()
            videoList.remove(localVideo)
            layoutVideoView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Recorded before capture is stopped, so it reflects the state while the fragment was
        // running.
        shouldAttachVideoOnResume = localVideo?.isVideoAttached == true
        localVideo?.stopLocalAVideo()
    }

    override fun onResume() {
        super.onResume()
        if (shouldAttachVideoOnResume) {
            // startLocalVideo again requires a started class and asks for permissions again.
            startLocalVideo()
        }
        shouldAttachVideoOnResume = false
    }

    companion object {
        fun newInstance(): LiveShowVideoFragment {
            return LiveShowVideoFragment()
        }
    }
}
