package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants.LPForbidChatType
import com.baijiayun.livebase.context.LPConstants.LPRoomType
import com.baijiayun.livecore.models.LPMirrorModeModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingRoomControlFragment : BaseSettingFragment() {

    private var subscriptionOfForbidAllChat: Disposable? = null
    private var subscriptionOfForbidRaiseHand: Disposable? = null
    private var subscriptionOfForbidAllAudio: Disposable? = null
    private var disposableOfMirrorModeSwitch: Disposable? = null
    private var lastMirrorModeModel = LPMirrorModeModel()

    override fun dispose() {
        RxUtils.dispose(subscriptionOfForbidAllChat)
        RxUtils.dispose(subscriptionOfForbidRaiseHand)
        RxUtils.dispose(subscriptionOfForbidAllAudio)
        RxUtils.dispose(disposableOfMirrorModeSwitch)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_room_control
    }

    override fun init(savedInstance: Bundle?) {
        initRoomControlContainer()
    }


    private fun hideRoomControlMenu() {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE)
        hideMirrorMenu()
    }

    private fun hideMirrorMenu() {
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }

    private fun initRoomControlContainer() {
        `$`.clearRefCache()
        if (isTeacherOrAssistant() && getRoomType() != LPRoomType.Multi) {
            if (getRoomType() == LPRoomType.SmallGroup || getRoomType() == LPRoomType.NewSmallGroup || getRoomType() == LPRoomType.DoubleTeachers) {
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_text).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
                if (getRoomType() == LPRoomType.NewSmallGroup) {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.GONE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.VISIBLE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.VISIBLE)
                }
            } else if (getRoomType() == LPRoomType.Single || getRoomType() == LPRoomType.OneOnOne) {
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
            }
        }
        if (!isClassStart()) {
            setForbidAllAudioEnable(false)
            setForbiddenEnable(false)
            setForbidRaiseHandEnable(false)
        } else {
            setForbidAllAudioEnable(true)
            setForbidRaiseHandEnable(true)
        }

        if (getWebrtcType() == 0 || !routerViewModel.liveRoom.partnerConfig.enableSwitchMirrorMode) {
            hideMirrorMenu()
        }
        if (!isTeacherOrAssistant()) {
            hideRoomControlMenu()
        }

        showForbidRaiseHand(getForbidRaiseHandStatus())
        showForbidden(getForbidStatus())
        setForbiddenEnable(!getForbidStatus())
        val horizontalSet = getHorizontalMirrorModeSet()
        val verticalSet = getVerticalMirrorModeSet()


        onMirrorModeChange(null, horizontalSet, verticalSet)

        showForbidAllAudio(getForbidAllAudioStatus())

        (`$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, checkId ->
            this@SettingRoomControlFragment.switchForbidRaiseHand()
        }
        (`$`.id(R.id.bjy_base_setting_forbid_all_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, checkId ->
            val allChatOff = switchForbidStatus()
            if (!allChatOff) {
                showForbidden(false)
            }
        }
        (`$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, checkId ->
            this@SettingRoomControlFragment.switchForbidAllAudio(checkId == 0)
        }

        (`$`.id(R.id.bjy_base_setting_auto_pip_switch).view() as SettingSwitch).setCheckedStatus(mmkv.decodeBool("pip", true))
        (`$`.id(R.id.bjy_base_setting_auto_pip_switch).view() as SettingSwitch).setOnCheckedChangeListener { _, id ->
            mmkv.encode("pip", id == 0)
        }

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked {
            this@SettingRoomControlFragment.switchAllHorizonMirrorMode(true)
        }
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked {
            this@SettingRoomControlFragment.switchAllHorizonMirrorMode(false)
        }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked {
            this@SettingRoomControlFragment.switchAllVerticalMirrorMode(true)
        }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked {
            this@SettingRoomControlFragment.switchAllVerticalMirrorMode(false)
        }
        subscriptionOfForbidAllChat = routerViewModel.liveRoom.chatVM.observableOfForbidAllChatStatus.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            if (result.type == LPForbidChatType.TYPE_ALL && routerViewModel.liveRoom.currentUser.group != 0) {
                setForbiddenEnable(!result.isForbid)
            }
            showForbidden(result.isForbid)
        }
        subscriptionOfForbidRaiseHand = routerViewModel.liveRoom.observableOfForbidRaiseHand.observeOn(AndroidSchedulers.mainThread()).subscribe { status ->
            showForbidRaiseHand(status)
        }
        subscriptionOfForbidAllAudio = routerViewModel.liveRoom.observableOfForbidAllAudioStatus.subscribe { status ->
            if (routerViewModel.liveRoom.isTeacherOrAssistant) {
                showForbidAllAudio(status)
            } else if (status && routerViewModel.liveRoom.recorder.isAudioAttached()) {
                routerViewModel.liveRoom.recorder.detachAudio()
            }
        }
        disposableOfMirrorModeSwitch = routerViewModel.liveRoom.speakQueueVM.observableOfMirrorMode.observeOn(AndroidSchedulers.mainThread()).subscribe { lpMirrorModeModel ->
            onMirrorModeChange(lpMirrorModeModel, routerViewModel.liveRoom.speakQueueVM.horizontalMirrorModeSet, routerViewModel.liveRoom.speakQueueVM.verticalMirrorModeSet)
        }
    }

    private fun onMirrorModeChange(lpMirrorModeModel: LPMirrorModeModel?, horizontalMirrorModeSet: Set<String>, verticalMirrorModeSet: Set<String>) {
        if (lpMirrorModeModel?.isToAll == true) {
            when {
                lpMirrorModeModel.horizonMirrorMode == 1 -> {
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false).setSelected(true)
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true).setSelected(false)
                }
                else -> {
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false).setSelected(true)
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true).setSelected(false)
                }
            }
            when {
                lpMirrorModeModel.verticalMirrorMode == 1 -> {
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false).setSelected(true)
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true).setSelected(false)
                }
                else -> {
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false).setSelected(true)
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true).setSelected(false)
                }
            }
        } else {
            if (lpMirrorModeModel == null) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true).setSelected(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true).setSelected(false)
            } else {
                if (lpMirrorModeModel.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                }
                if (lpMirrorModeModel.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                }
            }
            if (!horizontalMirrorModeSet.isEmpty()) {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true)
            } else {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false)
            }
            if (!verticalMirrorModeSet.isEmpty()) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true)
            } else {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false)
            }
        }
        if (lpMirrorModeModel != null) {
            lastMirrorModeModel = lpMirrorModeModel
        }
    }


    private fun setForbidAllAudioEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).enable(enable)
    }

    private fun setForbidRaiseHandEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).enable(enable)
    }

    private fun setForbiddenEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).enable(enable)
    }


    private fun showForbidAllAudio(isForbidAllAudio: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).view() as SettingSwitch).setCheckedStatus(isForbidAllAudio)
    }

    private fun showForbidRaiseHand(isForbidRaiseHand: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view() as SettingSwitch).setCheckedStatus(isForbidRaiseHand)
    }

    private fun showForbidden(allChatOff: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_all_switch).view() as SettingSwitch).setCheckedStatus(allChatOff)
    }

    private val mmkv by lazy { MMKV.mmkvWithID("pip") }

}
