/*
 * Turns live-room event streams into updates on the shared RouterViewModel, whose LiveData fields
 * the UI watches. subscribe attaches one handler per stream, moves its events onto the main thread
 * and, for some streams, first filters by the current user's role. Gift effects pass through a
 * bounded queue so that only one animation plays at a time: addToShowReward queues a gift and
 * shows it if the queue was empty, and the view calls giftAnimationEnd to move to the next one.
 * Reward config updates rebuild the router's cash and gift lists before the change notifications
 * fire.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel
import com.baijiayun.livecore.models.livereward.LPRewardDataModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ArrayBlockingQueue

/**
 * This class writes results into routerViewModel fields and reads liveRoom from it, so every view
 * that shares the router sees the same state.
 */
class LiveShowRoomViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    /**
     * Holds at most 10 gifts, and the head is the gift on screen. offer drops a gift once 10 are
     * queued, so the main thread never waits for space.
     */
    private val showGiftsBlockingQueue = ArrayBlockingQueue<LPLiveRewardConfigModel>(10, true)

    /**
     * Called only from the special-effects stream on the main thread. Example: with an empty
     * queue, gift A is shown and the queue becomes [A]. When B arrives, the queue is not empty, so
     * B is only queued, giving [A, B]. B waits until A's animation ends.
     */
    private fun addToShowReward(model: LPLiveRewardConfigModel) {
        // The check runs before offer so that the first gift into an empty queue is shown at once;
        // later gifts wait until giftAnimationEnd reaches them.
        if (showGiftsBlockingQueue.isEmpty()) {
            LPLogger.e("reward", "empty first launch")
            routerViewModel.actionLiveGiftSend.value = model
        }
        LPLogger.d("reward", "add to  blockingQueue " + model.imgUrl)
        // Every gift is queued while there is room, including the one just shown, so it stays at
        // the head until its animation ends.
        showGiftsBlockingQueue.offer(model)
    }

    /**
     * Each call removes exactly one head, so there must be one call per animation shown. Example:
     * with [A, B], poll removes A, and peek returns B, which is shown but stays at the head. If
     * the queue is empty, nothing is shown, so the next addToShowReward displays its gift at once.
     */
    fun giftAnimationEnd() {
        // the head of the queue is the gift that was just shown
        showGiftsBlockingQueue.poll()
        val next = showGiftsBlockingQueue.peek()
        if (next != null) {
            routerViewModel.actionLiveGiftSend.value = next
            LPLogger.d("reward", "giftAnimationEnd next " + next.imgUrl)
        } else {
            LPLogger.e("reward", "giftAnimationEnd next empty")
        }
    }

    /**
     * The stream filter has already limited input to reward-gift messages. This method forwards
     * only data with isFloat == 1, as a floating gift built from the gift image and the sender's
     * name. If getData returns null, nothing is sent.
     */
    private fun receiveGiftMessage(model: IMessageModel) {
        model.getData()?.let {
            if (it.isFloat == 1) {
                routerViewModel.actionMessageGift.value = LPLiveRewardConfigModel(it.giftImg, true, model.getFrom().getName())
            }
        }
    }

    /**
     * A closed config empties the cash list but leaves minSetupMoney unchanged. An open config
     * replaces the list with the config list and updates the minimum. The notification fires in
     * both cases.
     */
    private fun updateCashConfig(model: LPRewardDataModel<String>) {
        routerViewModel.apply {

            if (!model.isOpen) {
                this.cashModels.clear()
            } else {
                cashModels = model.configs as ArrayList<String>
                minSetupMoney = model.minMoney
            }

            notifyCashConfigChange.value = Unit
        }
    }

    /**
     * Clearing first means that a closed config, or one where every gift is hidden, leaves the
     * list empty. Otherwise only entries with isShow are kept, in config order.
     */
    private fun updateGiftConfig(model: LPRewardDataModel<LPLiveRewardConfigModel>) {
        routerViewModel.apply {

            giftModels.clear()

            if (model.isOpen) {
                model.configs.forEach {
                    if (it.isShow) {
                        giftModels.add(it)
                    }
                }
            }

            notifyGiftConfigChange.value = Unit
        }
    }

    override fun subscribe() {
        routerViewModel.apply {
            /*主讲、助教的自己上麦状态消息通知*/
            if (liveRoom.isTeacherOrAssistant && !liveRoom.isGroupTeacherOrAssistant) {
                // These role-gated streams go into compositeDisposable, while the rest are bound
                // to this view model through AutoDispose. Only refused applies raise the
                // speaker-full toast.
                compositeDisposable.add(liveRoom.speakQueueVM.observableOfSpeakApplyResResult
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            if (!it.isApplyAgreed) {
                                showToastMessage.value = R.string.live_speaker_is_full_tip
                            }
                        })
            }

            /*强制断开上麦消息通知*/
            if (liveRoom.currentUser.type != LPConstants.LPUserType.Teacher) {
                // For anyone but the teacher, a server deny resets the apply status to 0, stops
                // the recorder's publishing and marks local video as off.
                compositeDisposable.add(liveRoom.speakQueueVM.observableOfMediaDeny.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    LPLogger.d("media publish deny: ${it.mediaId}")
                    showToastMessage.value = R.string.live_force_speak_closed_by_server
                    speakApplyStatus.value = 0
                    liveRoom.recorder.stopPublishing()
                    notifyLocalVideoChanged.value = false
                })
            }

            liveRoom.liveShowVM.observableOfSpecialEffectsDisplay.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                addToShowReward(it)
            }

            liveRoom.liveShowVM.observableOfProductVisible.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                actionProductVisible.value = it
            }

            liveRoom.onlineUserVM.observableOfKickOut.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                actionKickOut.value = it
            }
            liveRoom.observableOfClassStart.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                isClassStarted.value = true
            }
            liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                isClassStarted.value = false
                classEnd.value = Unit
            }

            // teacherIn carries a pair of presence flag and user. Join events carry the user
            // inside model.user, while leave events deliver the user directly.
            liveRoom.onlineUserVM.observableOfUserIn.filter { model ->
                model.user.type == LPConstants.LPUserType.Teacher
            }.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                teacherIn.value = true to it.user
            }
            liveRoom.onlineUserVM.observableOfUserOut.filter {
                it.type == LPConstants.LPUserType.Teacher
            }.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                teacherIn.value = false to it
            }

            liveRoom.speakQueueVM.observableOfSpeakApply.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                // An unset counter starts at 1 rather than adding to null. Example: null → 1 → 2
                // for two applies.
                if (speakApplyCount.value == null) {
                    speakApplyCount.value = 1
                } else {
                    speakApplyCount.value = speakApplyCount.value!! + 1
                }
                updateTeacherSpeakButton.value = Unit
            }
            liveRoom.speakQueueVM.observableOfSpeakApplyDeny.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                // A deny decrements only while the count is positive, so 1 → 0, and a further deny
                // leaves 0. This keeps the count from going negative.
                if ((speakApplyCount.value ?: 0) > 0) {
                    speakApplyCount.value = speakApplyCount.value!! - 1
                }
                updateTeacherSpeakButton.value = Unit
            }

            liveRoom.speakQueueVM.observableOfSpeakInvite.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                // Invites addressed to other users are ignored. invite == 1 shows the dialog, and
                // any other value hides it.
                if (liveRoom.currentUser.userId == it.to) {
                    showSpeakInviteDlg.value = it.invite == 1
                }
            }

            // The student check runs after observeOn, so it is evaluated on the main thread at
            // delivery time.
            liveRoom.toolBoxVM.observableOfLottery.observeOn(AndroidSchedulers.mainThread()).filter {
                liveRoom.currentUser.type == LPConstants.LPUserType.Student
            }.`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                action2Lottery.value = it
            }

            liveRoom.toolBoxVM.observableOfCommandLotteryStart.observeOn(AndroidSchedulers.mainThread()).filter {
                liveRoom.currentUser.type == LPConstants.LPUserType.Student
            }.`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                actionCommandLotteryStart.value = it
            }
            liveRoom.observableOfRedPacket.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                showRedPacketFragment.value = true to it
            }

            liveRoom.chatVM.observableOfReceiveMessage.observeOn(AndroidSchedulers.mainThread()).filter {
                it.messageType == LPConstants.MessageType.Reward && "reward-gift" == it.data.type
            }.`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                receiveGiftMessage(it)
            }

            // Either part of the response may be null and is then skipped. Cash is applied before
            // gifts. The lists are rebuilt for every role, but only non-teacher, non-assistant
            // users get notifyRewardConfigChange.
            liveRoom.liveShowVM.observableOfRewardConfigUpdate.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                //LPRewardConfigResponse
                it.cashRewardModel?.apply {
                    updateCashConfig(this)
                }
                it.giftRewardModel?.apply {
                    updateGiftConfig(this)
                }

                if (!liveRoom.isTeacherOrAssistant) {
                    notifyRewardConfigChange.value = Unit
                }
            }

            // Unlike the lottery streams, the student filter here runs before observeOn, so the
            // role is checked on the emitting thread.
            liveRoom.liveShowVM.observableOfActivePublish.filter {
                liveRoom.currentUser.type == LPConstants.LPUserType.Student
            }.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                showActivePublish.value = it
            }

            liveRoom.liveShowVM.observableOfActiveInfoChange.filter {
                liveRoom.currentUser.type == LPConstants.LPUserType.Student
            }.observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable(this@LiveShowRoomViewModel)).subscribe {
                showActiveInfoChange.value = it
            }

            // Runs after every handler above is attached, as the last step of subscribe.
            liveRoom.onlineUserVM.loadMoreUser()
        }
    }
}
