package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingMicFragment : BaseSettingFragment() {


    private var subscriptionOfMic: Disposable? = null


    //region 连接麦克风


    //麦克风
    private fun changeMic() {
        val liveRoom = routerViewModel.liveRoom
        liveRoom.recorder.run {
            when (liveRoom.currentUser.type) {
                LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Assistant -> {
                    publish()
                    if (isAudioAttached()) detachAudio() else {
                        //连接麦克风
                        attachLocalAudio()
                    }
                }
                LPConstants.LPUserType.Student -> {
                    if (isStudentSpeakApply() && liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Multi) return
                    if (isAudioAttached()) detachAudio() else attachLocalAudio()
                }
                LPConstants.LPUserType.Visitor -> showVisitorFail()
            }
        }
    }

    private fun attachLocalAudio() {
        routerViewModel.actionAttachLocalAudio.value = true
    }



    private fun showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail))
    }

    private fun showStudentsHandsUp(enable: Boolean) {
        //显示学生连麦
        setMicEnable(enable)
    }

    private fun showAudio(mute: Boolean) {
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setCheckedStatus(mute)
    }

    private fun showMic(mute: Boolean) {
        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setCheckedStatus(mute)
    }

    private fun setAudioEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).enable(enable)
    }

    private fun setMicEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).enable(enable)
    }

    //endregion

    private fun initMicContainer() {
        `$`.clearRefCache()

        val classStart = isClassStart()

        if (classStart && !routerViewModel.liveRoom.isBroadcasting) {
            setMicEnable(true)
            setAudioEnable(true)
        } else {
            setMicEnable(false)
            setAudioEnable(false)
        }


        showMic(isAudioAttached())
        showAudio(LiveSDK.isAudioBackOpen)


        //判断是否是 老师或助教 还是 学生（rtc or 非rtc旁听，或者多讲台）
        if (!isTeacherOrAssistant()) {
            //学生是否处于可连麦状态
            showStudentsHandsUp(
                if (isStudentSpeakApply() && !routerViewModel.liveRoom.isBroadcasting) true
                else false
            )
        }


        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setOnCheckedChangeListener { buttonView, mute ->
            //连接或断开 麦克风
            changeMic()
        }
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setOnCheckedChangeListener { buttonView, checked ->
            //后台播放音乐
            LiveSDK.isAudioBackOpen = !LiveSDK.isAudioBackOpen
            showAudio(LiveSDK.isAudioBackOpen)
        }

        subscriptionOfMic = routerViewModel.liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    //观察连麦状态
                    showMic(it)
                }

    }


    override fun init(savedInstanceState: Bundle?) {

        initMicContainer()

    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfMic)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_mic
    }
}
