/*
 * Drives the current user's speaking, hand-raising and local camera/mic flow in a live room,
 * turning room events into LiveData signals for the UI. A status held by the router view model,
 * speakApplyStatus (0 idle, 1 applying, 2 speaking), is reset in init. It is then moved by user
 * actions (speakApply, onSpeakInvite, changeAudio, changeVideo) and by the server streams wired in
 * subscribe. Devices are usually turned on by setting the router's actionAttachLocal* LiveData,
 * while detaching audio and stopping publishing go straight to the recorder. subscribe must be
 * called after construction; all but one of its subscriptions are added to compositeDisposable,
 * and that one is bound through AutoDispose.
 */
package com.baijiayun.liveuiee

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener
import com.baijiayun.livecore.models.imodels.IMediaControlModel
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The router view model supplies the room, the hands-up list and the shared speak status; this
 * class reads and writes them rather than keeping copies.
 */
class ToolsViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Resolved on first access and cached by lazy, so a later change to routerViewModel.liveRoom
     * is not seen here.
     */
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    /**
     * Holds whatever the router's handsupList returned on first access; loadHandsUpList posts the
     * speak queue's apply list into it.
     */
    val handsUpList: MutableLiveData<MutableList<IUserModel>> by lazy {
        routerViewModel.handsupList
    }

    /**
     * Posted false on every hands-up list reload, so each refresh counts as unread.
     */
    val hasRead = MutableLiveData<Boolean>()

    //start count down of mic apply
    val showSpeakApplyCountDown = MutableLiveData<Pair<Int, Int>>()
    val showSpeakApplyCanceled = MutableLiveData<Unit>()
    val enableSpeakerMode = MutableLiveData<Boolean>()
    /**
     * Receives the isEnableDrawing result whenever this user is made a speaker by media control,
     * invite or active-user add.
     */
    val showForceSpeak = MutableLiveData<Boolean?>()
    /**
     * Carries the invite value of a speak-invite event, only when the event is addressed to this
     * user.
     */
    val showSpeakInviteDlg = MutableLiveData<Int?>()
    val setAudition = MutableLiveData<Unit>()
    val showVideoStatus = MutableLiveData<Boolean>()
    val showAudioStatus = MutableLiveData<Boolean>()

    val showForceSpeakDenyByServer = MutableLiveData<Unit>()
    val showSpeakClosedByServer = MutableLiveData<Unit>()
    /**
     * Set and cleared only by the drawing-auth stream, and cleared on class end; while false,
     * isEnableDrawing falls back to the partner config rule for non-teacher, non-assistant users.
     */
    private var isGetDrawingAuth = false

    /**
     * Posted once in subscribe: true for a group teacher or assistant, false for a room teacher or
     * assistant.
     */
    val showTeacherMenu = MutableLiveData<Boolean>()
    val showStudentMenu = MutableLiveData<Unit>()

    val showAutoSpeak = MutableLiveData<Boolean>()
    val showSpeakApplyAgreed = MutableLiveData<Boolean>()
    val showSpeakApplyDisagreed = MutableLiveData<Unit>()
    /**
     * Carries the string resource id chosen by showForceSpeakDlg, naming which devices were forced
     * on.
     */
    val showForceSpeakDlg = MutableLiveData<Int?>()
    val showSpeakClosedByTeacher = MutableLiveData<Boolean>()

    init {
        // speakApplyStatus: 0 idle, 1 applying, 2 speaking
        routerViewModel.run {
            speakApplyStatus.value = 0
        }
        loadHandsUpList()
    }

    /**
     * Ends the user's speaking: the status goes idle, disableSpeakerMode stops publishing and
     * detaches video, then the UI is told. It is shared by speakApply, broadcast start, media
     * deny, active-user removal and Multi-room media control with both devices off.
     */
    private fun cancelStudentSpeaking() {
        routerViewModel.speakApplyStatus.value = 0
        disableSpeakerMode()
        showSpeakApplyCanceled.value = Unit
    }


    /**
     * Same teardown as disableSpeakerMode but leaves enableSpeakerMode untouched; used only for an
     * idle assistant at class end.
     */
    private fun disableAssistant() {
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalVideo.value = false
    }

    private fun disableSpeakerMode() {
        // Teachers and assistants (room or group) keep the speaker-mode flag; every role still has
        // publishing stopped and a local video detach requested.
        if (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) {
        } else {
            enableSpeakerMode.value = false
        }
        liveRoom.recorder.stopPublishing()
        routerViewModel.actionAttachLocalVideo.value = false
    }

    /**
     * Called on class start. && binds tighter than ||, so speaker mode is on for a student outside
     * a Multi room or for any teacher or assistant. A student in a SmallGroup room gets true and
     * status 2; a student in a Multi room gets false and keeps the status.
     */
    private fun initSpeakerModeLiveData() {
        enableSpeakerMode.value = LPConstants.LPUserType.Student === liveRoom.currentUser.type && liveRoom.roomInfo.roomType !== LPConstants.LPRoomType.Multi || liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant
        if (LPConstants.LPUserType.Student === liveRoom.currentUser.type && liveRoom.roomInfo.roomType !== LPConstants.LPRoomType.Multi) {
            routerViewModel.speakApplyStatus.value = 2
        }
    }

    /**
     * Uses postValue because the apply, deny and response subscriptions that call it have no
     * observeOn, so it may run off the main thread.
     */
    private fun loadHandsUpList() {
        handsUpList.postValue(liveRoom.speakQueueVM.applyList)
        hasRead.postValue(false)
    }

    /**
     * Assistant handler: a refusal stops publishing. An agree syncs each device to the model and
     * changes only a device whose state differs. With isAudioOn true and audio detached, an audio
     * attach is requested, while video that already matches is left alone.
     */
    private fun showAssistantMediaControl(model: IMediaControlModel) {
        if (!model.isApplyAgreed) {
            disableSpeakerMode()
        } else {
            if (model.isAudioOn && !liveRoom.recorder.isAudioAttached) {
                routerViewModel.actionAttachLocalAudio.value = true
            } else if (!model.isAudioOn && liveRoom.recorder.isAudioAttached) {
                liveRoom.recorder.detachAudio()
            }

            if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = true
            } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                routerViewModel.actionAttachLocalVideo.value = false
            }
        }
    }

    /**
     * Requires an LPResRoomMediaControlModel; any other implementation makes this cast throw.
     */
    private fun showForceSpeakDlg(model: IMediaControlModel) {
        model as LPResRoomMediaControlModel
        var resId: Int = R.string.live_force_speak_tip_all
        // Auto camera with audio on opens both and keeps the all-devices tip. Auto camera alone
        // opens video, and audio alone opens audio, each with its own tip. With neither, nothing
        // is attached but the all-devices tip is still shown.
        if (liveRoom.autoOpenCameraStatus && model.isAudioOn) {
            routerViewModel.actionAttachLocalAVideo.value = true
        } else if (liveRoom.autoOpenCameraStatus) {
            routerViewModel.actionAttachLocalVideo.value = true
            resId = R.string.live_force_speak_tip_video
        } else if (model.isAudioOn) {
            routerViewModel.actionAttachLocalAudio.value = true
            resId = R.string.live_force_speak_tip_audio
        }
        showForceSpeakDlg.value = resId
    }

    private fun showStudentMediaControl(model: IMediaControlModel) {
        if (model.isApplyAgreed) {
            // The first agree while not yet speaking promotes the user and forces devices on;
            // later agrees only sync devices.
            if (routerViewModel.speakApplyStatus.value != 2) {
                routerViewModel.run {
                    speakApplyStatus.value = 2
                    enableSpeakerMode.value = true
                    showForceSpeak.value = isEnableDrawing()
                }

                // 视频优先
                showForceSpeakDlg(model)

            } else {
                // Audio attach is requested whenever isAudioOn, even if already attached; video
                // changes only when its state differs from the model.
                if (model.isAudioOn) {
                    routerViewModel.actionAttachLocalAudio.value = true
                } else if (liveRoom.recorder.isAudioAttached) {
                    liveRoom.recorder.detachAudio()
                }

                if (model.isVideoOn && !liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (!model.isVideoOn && liveRoom.recorder.isVideoAttached) {
                    routerViewModel.actionAttachLocalVideo.value = false
                }
            }
        } else {
            // A refusal always returns the shared status to idle before tearing down.
            routerViewModel.speakApplyStatus.run {
                value = 0
            }
            // In a Multi room the speaker-mode flag is cleared too; in other rooms only video and
            // publishing are stopped, leaving enableSpeakerMode as it was.
            if (liveRoom.roomInfo.roomType === LPConstants.LPRoomType.Multi) {
                disableSpeakerMode()
            } else {
                routerViewModel.actionAttachLocalVideo.value = false
                liveRoom.recorder.stopPublishing()
            }

            // Only shown when someone else closed the speaking; the value is true in a SmallGroup
            // room and false in any other room type.
            if (model.senderUserId != liveRoom.currentUser.userId) {
                showSpeakClosedByTeacher.value = liveRoom.roomInfo.roomType === LPConstants.LPRoomType.SmallGroup
            }
        }
        // Runs after either branch: in a Multi room a model with both devices off ends speaking,
        // even when the apply was agreed.
        if (!model.isAudioOn && !model.isVideoOn) {
            if (liveRoom.roomInfo.roomType === LPConstants.LPRoomType.Multi) {
                cancelStudentSpeaking()
            }
        }
    }

    /**
     * Forwards the id with postValue to the inherited toast signal.
     */
    private fun showToastMessage(@StringRes msgId: Int) {
        showToastMessage.postValue(msgId)
    }

    /**
     * Toggle: detaching audio stops publishing only when video is also off, so a running video
     * stream survives; otherwise a mic attach is requested.
     */
    fun changeAudio() {
        if (liveRoom.recorder.isAudioAttached) {
            liveRoom.recorder.detachAudio()
            if (!liveRoom.recorder.isVideoAttached) {
                liveRoom.recorder.stopPublishing()
            }
        } else {
            routerViewModel.actionAttachLocalAudio.value = true
        }
    }

    fun changeVideo() {
        // Audio-only rooms refuse video with a toast and change nothing.
        if (liveRoom.roomMediaType === LPConstants.LPMediaType.Audio) {
            showToastMessage(R.string.live_audio_room_error)
            return
        }
        if (liveRoom.recorder.isVideoAttached) {
            routerViewModel.actionAttachLocalVideo.value = false
            if (!liveRoom.recorder.isAudioAttached) {
                liveRoom.recorder.stopPublishing()
            }
        } else {
            // publish() is called before the video attach is requested; turning video off mirrors
            // changeAudio and stops publishing only when audio is also off.
            liveRoom.recorder.publish()
            routerViewModel.actionAttachLocalVideo.value = true
        }
    }

    /**
     * Each read builds a new listener object; speakApply passes one to requestSpeakApply.
     */
    val onSpeakApplyCountDownListener: OnSpeakApplyCountDownListener
        get() = object : com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener {
            override fun onTimeCountDown(elapsedTime: Int, totalTime: Int) {
                showSpeakApplyCountDown.value = totalTime - elapsedTime to totalTime
            }

            // Timeout repeats the manual withdraw done by speakApply for status 1, then adds a
            // timeout toast.
            override fun onTimeOut() {
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.value = Unit
                showToastMessage(R.string.live_media_speak_apply_timeout)
            }
        }


    /**
     * Assistants are refused only when adminAuth exists and denies painter; teachers always pass.
     * Others are refused during a broadcast; without drawing auth they pass only if
     * liveDisableGrantStudentBrush is 1 and the status is 2. A student with no broadcast, no auth,
     * config 1 and status 2 gets true; with config 0 they get false.
     */
    fun isEnableDrawing(): Boolean {
        when (liveRoom.currentUser.type) {
            LPConstants.LPUserType.Assistant -> {
                if (liveRoom.adminAuth != null) {
                    if (!liveRoom.adminAuth.painter) {
                        return false
                    }
                }
            }
            LPConstants.LPUserType.Teacher -> {
            }
            else -> {
                if (routerViewModel.broadcastStatus.value == true) {
                    return false
                }
                if (!isGetDrawingAuth) {
                    return if (liveRoom.partnerConfig.liveDisableGrantStudentBrush == 1) {
                        routerViewModel.speakApplyStatus.value == 2
                    } else
                        false
                }
            }
        }
        return true
    }

    // 同意拒绝 主讲师邀请上台
    fun onSpeakInvite(inviteStatus: Int) {
        // The reply is always sent; only inviteStatus 1 changes local state.
        liveRoom.speakQueueVM.sendSpeakInvite(inviteStatus)
        if (inviteStatus == 1) {
            routerViewModel.speakApplyStatus.value = 2
            // With auto camera, any device not yet attached is opened, both together if both are
            // free. If video is already attached and audio is not, only audio is requested.
            // Without auto camera only audio is requested.
            if (liveRoom.autoOpenCameraStatus) {
                val isVideoAvailable = if (liveRoom.recorder != null) !liveRoom.recorder.isVideoAttached else false
                val isAudioAvailable = if (liveRoom.recorder != null) !liveRoom.recorder.isAudioAttached else false
                if (isVideoAvailable && isAudioAvailable) {
                    routerViewModel.actionAttachLocalAVideo.value = true
                } else if (isVideoAvailable) {
                    routerViewModel.actionAttachLocalVideo.value = true
                } else if (isAudioAvailable) {
                    routerViewModel.actionAttachLocalAudio.value = true
                }
            } else {
                if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                    routerViewModel.actionAttachLocalAudio.value = true
                }
            }
            showForceSpeak.value = isEnableDrawing()
            enableSpeakerMode.value = true
        }
    }

    fun speakApply() {
        // Nothing happens before class start except the error toast.
        if (!liveRoom.isClassStarted) {
            showToastMessage(R.string.live_hand_up_error)
            return
        }
        // Acts as a toggle on the shared status: 2 ends speaking, 1 withdraws the apply, 0 starts
        // one. A null or any other value does nothing.
        when (routerViewModel.speakApplyStatus.value) {
            2 -> cancelStudentSpeaking()
            1 -> {
                routerViewModel.speakApplyStatus.value = 0
                liveRoom.speakQueueVM.cancelSpeakApply()
                showSpeakApplyCanceled.value = Unit
            }
            0 -> {

                // The forbid check blocks only new applies; withdrawing and ending speaking still
                // work.
                if (liveRoom.forbidRaiseHandStatus) {
                    showToastMessage(R.string.live_forbid_raise_hand)
                    return
                }
                // The status becomes 1 after the request; the listener's timeout or a deny later
                // returns it to 0.
                liveRoom.speakQueueVM.requestSpeakApply(onSpeakApplyCountDownListener)
                routerViewModel.speakApplyStatus.value = 1
                showToastMessage(R.string.live_waiting_speak_apply_agree)
            }
        }
    }

    override fun subscribe() {
        val speakQueueVM = liveRoom.speakQueueVM
        // Apply and deny events are merged only to refresh the hands-up list; they have no
        // observeOn.
        compositeDisposable.add(speakQueueVM.observableOfSpeakApply.mergeWith(speakQueueVM.observableOfSpeakApplyDeny).subscribe { loadHandsUpList() })
        // This subscription is tied to the view model through AutoDispose instead of
        // compositeDisposable.
        speakQueueVM.observableOfSpeakResponse.`as`(AutoDispose.autoDisposable(this)).subscribe { loadHandsUpList() }


        if (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) {
            // Teachers and assistants get the teacher menu, everyone else the student menu;
            // exactly one of the two is posted.
            showTeacherMenu.value = liveRoom.isGroupTeacherOrAssistant
        } else {
            showStudentMenu.value = Unit
        }

        // A broadcast start with status true withdraws a pending apply or ends speaking; an idle
        // user and a false status are ignored.
        compositeDisposable.add(
                liveRoom.observableOfBroadcastBegin
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { model ->
                            if (model.status) {
                                when (routerViewModel.speakApplyStatus.value) {
                                    1 -> {
                                        routerViewModel.speakApplyStatus.value = 0
                                        liveRoom.speakQueueVM.cancelSpeakApply()
                                        showSpeakApplyCanceled.value = Unit
                                    }
                                    2 -> cancelStudentSpeaking()
                                    else -> {
                                    }
                                }
                            }
                        }
        )
        // Class end withdraws a pending apply or ends speaking. An idle assistant has publishing
        // stopped, and drawing auth is reset for every role.
        compositeDisposable.add(
                liveRoom.observableOfClassEnd
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            when (routerViewModel.speakApplyStatus.value) {
                                1 -> {
                                    routerViewModel.speakApplyStatus.value = 0
                                    liveRoom.speakQueueVM.cancelSpeakApply()
                                    showSpeakApplyCanceled.value = Unit
                                }
                                2 -> {
                                    routerViewModel.speakApplyStatus.value = 0
                                    disableSpeakerMode() //上麦情况下，老师下课会自动下麦
                                    showSpeakApplyCanceled.value = Unit
                                }
                                else -> {
                                    if (liveRoom.currentUser != null && liveRoom.currentUser.type === LPConstants.LPUserType.Assistant) {
                                        disableAssistant()
                                    }
                                }
                            }
                            isGetDrawingAuth = false
                        }
        )

        // Matches the student branch of initSpeakerModeLiveData, so these students count as
        // speaking from the start.
        if (liveRoom.currentUser.type === LPConstants.LPUserType.Student && liveRoom.roomInfo.roomType !== LPConstants.LPRoomType.Multi) { // 多人小班会不拥有默认权限
            showAutoSpeak.value = isEnableDrawing()
            routerViewModel.speakApplyStatus.value = 2
        }
        // Invites for other users are dropped; only one addressed to this user's id reaches the
        // dialog signal.
        compositeDisposable.add(
                liveRoom.speakQueueVM.observableOfSpeakInvite
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { model ->
                            if (liveRoom.currentUser.userId == model.to) {
                                showSpeakInviteDlg.value = model.invite
                            }
                        }
        )

        // Audition rooms get a single signal here; no later change is observed.
        if (liveRoom.isAudition) {
            setAudition.value = Unit
        }

        // Camera and mic on/off state from the recorder is mirrored to the UI on the main thread.
        compositeDisposable.add(liveRoom.recorder.observableOfCameraOn.observeOn(AndroidSchedulers.mainThread()).subscribe { showVideoStatus.value = it })
        compositeDisposable.add(liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread()).subscribe { showAudioStatus.value = it })

        // Covers anyone who is not a room teacher or assistant; a group teacher or assistant still
        // has publishing stopped but keeps the speaker-mode flag.
        if (!liveRoom.isTeacherOrAssistant) {
            disableSpeakerMode()
        }
        if (liveRoom.isClassStarted) { // 课堂已开始则直接更新状态，否则监听 onClassStart
            initSpeakerModeLiveData()
        }
        // Every later class start re-runs the same speaker-mode setup.
        compositeDisposable.add(
                liveRoom.observableOfClassStart
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { initSpeakerModeLiveData() }
        )

        // Forbid-all-audio has no observeOn; when enabled it detaches the mic for anyone who is
        // not a room teacher or assistant.
        compositeDisposable.add(
                liveRoom.observableOfForbidAllAudioStatus
                        .subscribe { enable ->
                            if (enable && !liveRoom.isTeacherOrAssistant) {
                                if (liveRoom.recorder.isAudioAttached) {
                                    liveRoom.recorder.detachAudio()
                                }
                            }
                        }
        )

        // The remaining streams are wired for every role except Teacher.
        if (liveRoom.currentUser.type !== LPConstants.LPUserType.Teacher) {
            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfMediaDeny
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Media deny ends speaking; outside Multi rooms showAutoSpeak is
                                // refreshed with the drawing permission, now read with status 0.
                                showForceSpeakDenyByServer.value = Unit
                                cancelStudentSpeaking()
                                if (liveRoom.roomInfo.roomType !== LPConstants.LPRoomType.Multi) {
                                    showAutoSpeak.value = isEnableDrawing()
                                }
                            }
            )

            // A second subscriber to the deny stream: besides the list refresh above, it returns
            // the status to idle and withdraws the apply.
            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfSpeakApplyDeny
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                routerViewModel.speakApplyStatus.value = 0
                                liveRoom.speakQueueVM.cancelSpeakApply()
                                showSpeakClosedByServer.value = Unit
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfMediaControl
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { model ->
                                val mediaControlModel = model as IMediaControlModel

                                // Assistants get the device-sync handler; every other non-teacher
                                // role gets the student handler.
                                if (liveRoom.currentUser.type === LPConstants.LPUserType.Assistant) {
                                    showAssistantMediaControl(mediaControlModel)
                                } else {
                                    showStudentMediaControl(mediaControlModel)
                                }
                            }
            )

            // Only events about this user pass the filter; being added makes them a speaker and
            // requests the camera.
            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserAdd
                            .filter { model ->
                                model.user.userId == routerViewModel.liveRoom.currentUser.userId
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                routerViewModel.setActiveUserAdd(true)
                                routerViewModel.speakApplyStatus.value = 2
                                enableSpeakerMode.value = true
                                showForceSpeak.value = isEnableDrawing()
                                routerViewModel.actionAttachLocalVideo.value = true
                            }
            )

            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserRemove
                            .filter { model ->
                                model.user.userId == routerViewModel.liveRoom.currentUser.userId
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Removal from the active users ends speaking through the shared
                                // teardown.
                                cancelStudentSpeaking()
                            }
            )
            compositeDisposable.add(
                    liveRoom.onlineUserVM.publishSubjectOfActiveUserAddDeny
                            .filter { model ->
                                model.user.userId == routerViewModel.liveRoom.currentUser.userId
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // A refused add for this user only shows the seat-full toast; the
                                // status is left unchanged.
                                showToastMessage(R.string.bjy_base_seat_full_tip)
                            }
            )

            compositeDisposable.add(
                    liveRoom.speakQueueVM.observableOfSpeakResponse
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter { model ->
                                model.user.userId == liveRoom.currentUser.userId
                            }
                            .subscribe { model ->
                                if (model.isApplyAgreed) {
                                    routerViewModel.exitFullScreen()
                                    routerViewModel.speakApplyStatus.value = 2
                                    enableSpeakerMode.value = true
                                    showSpeakApplyAgreed.value = isEnableDrawing()
                                    if (liveRoom.autoOpenCameraStatus) {
                                        val isVideo = liveRoom.recorder != null && !liveRoom.recorder.isVideoAttached
                                        val isAudio = liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached
                                        if (isVideo && isAudio) {
                                            routerViewModel.actionAttachLocalAVideo.value = true
                                        } else if (isVideo) {
                                            routerViewModel.actionAttachLocalVideo.value = true
                                        } else if (isAudio) {
                                            routerViewModel.actionAttachLocalAudio.value = true
                                        }
                                    } else {
                                        if (liveRoom.recorder != null && !liveRoom.recorder.isAudioAttached) {
                                            routerViewModel.actionAttachLocalAudio.value = true
                                        }
                                    }
                                } else {
                                    // A refusal returns the status to idle; the notice appears
                                    // only when another user sent it.
                                    routerViewModel.speakApplyStatus.value = 0
                                    if (model.senderUserId != liveRoom.currentUser.userId) {
                                        showSpeakApplyDisagreed.value = Unit
                                    }
                                }
                            }
            )

            // Auth events are delayed 200 ms and handled on the main thread; the flag changes only
            // on a real change, so repeated grants or revokes are ignored.
            compositeDisposable.add(
                    liveRoom.speakQueueVM.publishSubjectOfStudentDrawingAuth
                            .delay(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { granted ->
                                if (granted) {
                                    if (isGetDrawingAuth) {
                                        return@subscribe
                                    }
                                    isGetDrawingAuth = true
                                } else {
                                    if (!isGetDrawingAuth) {
                                        return@subscribe
                                    }
                                    isGetDrawingAuth = false
                                }
                            }
            )


            // Answers to a mic request show a toast either way; only an agree requests the mic
            // attach.
            compositeDisposable.add(liveRoom.speakQueueVM.observableOfMicApply.observeOn(AndroidSchedulers.mainThread()).subscribe { agreed ->
                if (agreed) {
                    showToastMessage(R.string.bjy_base_request_open_mic_agree)
                    routerViewModel.actionAttachLocalAudio.value = true
                } else {
                    showToastMessage(R.string.bjy_base_request_open_mic_deny)
                }
            })

        }
    }

}
