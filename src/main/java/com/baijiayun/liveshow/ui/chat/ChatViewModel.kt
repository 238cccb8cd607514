/*
 * Relays the live room's chat state to the UI through LiveData. subscribe fills expressions with
 * three bracketed aliases per expression. It then forwards data-change events as
 * notifyDataSetChange and each received message as notifyItemInsert, carrying the last index.
 * Before the main-thread hop, each message sets receiveMsgType by sender, and messages from others
 * raise receivedNewMsgNum. While isLotterying, the user's own message equal to the lottery start
 * command ends the lottery and requests it.
 */
package com.baijiayun.liveshow.ui.chat

import androidx.lifecycle.MutableLiveData

import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

class ChatViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    val notifyItemInsert = MutableLiveData<Int>()
    val notifyDataSetChange = MutableLiveData<Unit>()
    val notifyLotteryEnd = MutableLiveData<Unit>()

    var isLotterying = false
    var receivedNewMsgNum = 0
    /**
     * Lazy, so routerViewModel.liveRoom is first read when chat data is used.
     */
    private val liveRoom by lazy { routerViewModel.liveRoom }
    val count
        get() = liveRoom.chatVM.messageCount

    fun getMessage(position: Int) = liveRoom.chatVM.getMessage(position)

    val expressions = HashMap<String, String>()
    var receiveMsgType = MsgType.None

    override fun subscribe() {
        liveRoom.chatVM.expressions.forEach {
            // All three aliases map to the same URL; if two aliases are equal, the later write
            // wins.
            expressions["[${it.name}]"] = it.url
            expressions["[${it.key}]"] = it.url
            expressions["[${it.nameEn}]"] = it.url
        }
        compositeDisposable.add(
            liveRoom.chatVM.observableOfNotifyDataChange
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    notifyDataSetChange.value = Unit
                }
        )

        compositeDisposable.add(
            liveRoom.chatVM.observableOfReceiveMessage
                .onBackpressureBuffer()
                .doOnNext {
                    if (it.from.userId == liveRoom.currentUser.userId) {
                        receiveMsgType = MsgType.Me
                        if (isLotterying && it.content == routerViewModel.actionCommandLotteryStart.value?.command) {
                            isLotterying = false
                            notifyLotteryEnd.value = Unit
                            liveRoom.toolBoxVM.requestCommandLottery(liveRoom.currentUser.number)
                        }
                    } else {
                        receiveMsgType = MsgType.Other
                        receivedNewMsgNum++
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    notifyItemInsert.value = count - 1
                }
        )

    }

    /**
     * Copies the room's expression list while skipping null entries; a null list yields an empty
     * result.
     */
    fun getExpressionModels(): List<LPExpressionModel> = ArrayList<LPExpressionModel>().apply {
        liveRoom.chatVM.expressions?.forEach {
            if (it != null) {
                add(it)
            }
        }
    }

    enum class MsgType {
        None,
        Me,
        Other
    }
}
