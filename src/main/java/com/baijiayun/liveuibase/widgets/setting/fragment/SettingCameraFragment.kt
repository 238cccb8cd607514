package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingCameraFragment : BaseSettingFragment() {


    private var subscriptionOfCamera: Disposable? = null
    private var subscriptionOfLocalMirrorModel: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_camera
    }

    override fun init(savedInstanceState: Bundle?) {
        initCameraContainer()
    }

    private fun initCameraContainer() {
        `$`.clearRefCache()
        routerViewModel?.apply {
            if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
                `$`.id(R.id.bjy_base_setting_camera_mirror_text).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_camera_mirror_switch).visibility(View.VISIBLE)
            } else {
                `$`.id(R.id.bjy_base_setting_camera_mirror_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_camera_mirror_switch).visibility(View.GONE)
            }
            if (enableVideoPreviewBeforeClass(this)) {
                setCameraEnable(true)
                showCamera(routerViewModel.shouldAttachVideoValue)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(routerViewModel.shouldAttachVideoValue)
                setDefinitionEnable(routerViewModel.shouldAttachVideoValue)
                shouldAttachVideo.observe(this@SettingCameraFragment) { show: Boolean ->
                    setDefinitionEnable(show)
                    setWhichCameraEnable(show)
                    setCameraMirrorEnable(show)
                }
            } else {
                if (isClassStart && !liveRoom.isBroadcasting) {
                    setCameraEnable(true)
                    setDefinitionEnable(true)
                    setWhichCameraEnable(true)
                    setCameraMirrorEnable(true)
                } else {
                    setCameraEnable(false)
                    setDefinitionEnable(false)
                    setWhichCameraEnable(false)
                    setCameraMirrorEnable(false)
                }
                if (!isTeacherOrAssistant) {
                    showStudentsHandsUp(isStudentSpeakApply && !liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(isVideoAttached && isStudentSpeakApply && !liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(isVideoAttached && isStudentSpeakApply && !liveRoom.isBroadcasting)
                }
                showCamera(isVideoAttached)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(isVideoAttached)
                setDefinitionEnable(isVideoAttached && !liveRoom.speakQueueVM.isReplacedUser)
                subscriptionOfCamera = liveRoom.recorder.observableOfCameraOn.observeOn(AndroidSchedulers.mainThread()).subscribe { cameraOn: Boolean ->
                    setDefinitionEnable(cameraOn && !liveRoom.speakQueueVM.isReplacedUser)
                    setWhichCameraEnable(cameraOn && !liveRoom.speakQueueVM.isReplacedUser)
                    showCamera(cameraOn)
                }
            }
            (`$`.id(R.id.bjy_base_setting_camera_open_switch).view() as SettingSwitch).setOnCheckedChangeListener { switchCompat: CompoundButton?, isCheck: Int ->
                if (enableVideoPreviewBeforeClass(this@SettingCameraFragment.routerViewModel)) {
                    this@SettingCameraFragment.routerViewModel.shouldAttachVideo.value = isCheck == 0
                } else {
                    changeCamera()
                }
                // Block repeated toggling for two seconds
                switchCompat?.isEnabled = false
                switchCompat?.postDelayed({ switchCompat.isEnabled = true }, 2000)
            }
            (`$`.id(R.id.bjy_base_setting_camera_quality_switch).view() as SettingSwitch).apply {
                val resolutionList = getResolutionList(liveRoom)
                setSubOptionList(getResolutionList(this@SettingCameraFragment.context!!, liveRoom))
                setCheckedPosition(resolutionList.indexOf(getVideoDefinition()))
                setOnCheckedChangeListener { switchCompat: CompoundButton?, isCheck: Int ->
                    val error = setCaptureVideoDefinition(resolutionList[isCheck])
                    error?.also {
                        showToastMessage(it.message)
                    }
                }
            }
            (`$`.id(R.id.bjy_base_setting_camera_orientation_switch).view() as SettingSwitch).setOnCheckedChangeListener { switchCompat: CompoundButton?, i: Int ->
                switchCamera(i == 0)
                showCameraMirrorState(isHorizonMirrorMode(this@SettingCameraFragment.routerViewModel.liveRoom.recorder.localVideoMirrorMode))
            }
            (`$`.id(R.id.bjy_base_setting_camera_mirror_switch).view() as SettingSwitch).setOnCheckedChangeListener { switchCompat: CompoundButton?, isCheck: Int ->
                this@SettingCameraFragment.routerViewModel.liveRoom.recorder.localVideoMirrorMode =
                    getHorizonMirrorMode(isCheck == 0, this@SettingCameraFragment.routerViewModel.liveRoom.recorder.localVideoMirrorMode)
            }
            showCameraMirrorState(isHorizonMirrorMode(routerViewModel.liveRoom.recorder.localVideoMirrorMode))
            subscriptionOfLocalMirrorModel = liveRoom.recorder.observableOfLocalVideoMirrorMode
                .observeOn(AndroidSchedulers.mainThread()).subscribe { this@SettingCameraFragment.showCameraMirrorState(isHorizonMirrorMode(this@SettingCameraFragment.routerViewModel.liveRoom.recorder.localVideoMirrorMode)) }
        }
    }

    private fun isHorizonMirrorMode(videoMirrorMode: VideoMirrorMode?): Boolean {
        return videoMirrorMode == VideoMirrorMode.HORIZONTAL_MIRROR || videoMirrorMode == VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR
    }

    private fun getHorizonMirrorMode(isHorizonMirror: Boolean, videoMirrorMode: VideoMirrorMode?): VideoMirrorMode {
        if (videoMirrorMode == null) return VideoMirrorMode.AUTO_MIRROR
        return if (isHorizonMirror) {
            when (videoMirrorMode) {
                VideoMirrorMode.AUTO_MIRROR -> VideoMirrorMode.HORIZONTAL_MIRROR
                VideoMirrorMode.VERTICAL_MIRROR -> VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR
                else -> videoMirrorMode
            }
        } else {
            when (videoMirrorMode) {
                VideoMirrorMode.HORIZONTAL_MIRROR -> VideoMirrorMode.AUTO_MIRROR
                VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR -> VideoMirrorMode.VERTICAL_MIRROR
                else -> videoMirrorMode
            }
        }
    }

    private fun attachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = true
    }

    private fun detachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = false
    }

    private fun getCameraOrientation(): Boolean {
        return routerViewModel.liveRoom.recorder.cameraOrientation
    }

    private fun showStudentsHandsUp(show: Boolean) {
        setCameraEnable(show)
    }

    private fun showCameraSwitchStatus(attach: Boolean) {
        setCameraAboutEnable(attach)
    }

    private fun setDefinitionEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(enable)
    }

    private fun setCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_open_switch).enable(enable)
    }

    private fun setCameraAboutEnable(enable: Boolean) {
        setWhichCameraEnable(enable && !isReplaceCamera)
    }

    private fun setWhichCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(enable)
    }

    private fun setCameraMirrorEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_mirror_switch).enable(enable)
    }

    private fun switchCamera(isFrontCamera: Boolean) {
        routerViewModel.liveRoom.recorder?.also {
            if (isFrontCamera != it.cameraOrientation) {
                it.switchCamera()
                showWhichCamera(it.cameraOrientation)
            }
        }
    }

    private fun showCameraMirrorState(isHorizonMirror: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_mirror_switch).view() as SettingSwitch).setCheckedStatus(isHorizonMirror)
    }

    private fun changeCamera() {
        val liveRoom = routerViewModel.liveRoom
        val recorder = liveRoom.recorder
        if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) {
            return
        }
        when (liveRoom.currentUser.type) {
            LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant -> {
                recorder.publish()
                if (recorder.isVideoAttached) {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    detachLocalVideo()
                } else {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    attachLocalVideo()
                }
            }
            LPConstants.LPUserType.Student -> {
                if (recorder.isVideoAttached) {
                    detachLocalVideo()
                } else {
                    attachLocalVideo()
                }
                showCameraSwitchStatus(recorder.isVideoAttached)
            }
            else -> return
        }
    }

    private fun showCamera(hasCamera: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_open_switch).view() as SettingSwitch).setCheckedStatus(hasCamera)
    }

    private fun showWhichCamera(isFrontCamera: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_orientation_switch).view() as SettingSwitch).setCheckedStatus(isFrontCamera)
    }


    override fun dispose() {
        RxUtils.dispose(subscriptionOfCamera)
        RxUtils.dispose(subscriptionOfLocalMirrorModel)
    }
}
