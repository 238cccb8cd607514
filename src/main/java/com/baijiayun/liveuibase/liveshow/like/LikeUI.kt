/*
 * Keeps a displayed like count that combines the server total with local taps not yet confirmed,
 * and plays floating hearts for likes. Each tap in addFavor shows a heart at once, increments
 * waitingCount and reschedules sendHeartRunnable, so taps closer than 500 ms apart go out as one
 * batched send. Each server count update recalculates showCount, clears hasSendCount and queues
 * hearts for the increase, which a 50 ms timer plays one at a time. All counters are touched on
 * the main thread, and release stops both subscriptions and any pending send.
 */
package com.baijiayun.liveuibase.liveshow.like

import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Desction: 点赞的实现类
 */
class LikeUI(private val liveRoom: LiveRoom) {

    /**
     * Receives showCount after every recalculation, whether it comes from a server update or a
     * local tap.
     */
    private var countChangeListener: ((Int) -> Unit)? = null
    private var disposableOfLikeHeart: Disposable? = null
    private var showCount = 0
    /**
     * Likes already sent whose effect no server update has reported yet.
     */
    private var hasSendCount = 0
    private var waitingCount = 0
    /**
     * Hearts still to be played for counted increases; capped at 100.
     */
    private var waitingShowCount = 0
    private var heartLayout: TCHeartLayout? = null
    private var marginEnd = 0
    private var disposableOfLikeCountChange: Disposable?

    init {
        // -1 means no server count has arrived yet, so the heart-queue branch is skipped on the
        // first update.
        showCount = -1
        disposableOfLikeCountChange = liveRoom.liveShowVM
                .observableOfLiveLikeCountChange
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { integer ->
                    //动画起始数目超过数据间隔数目，则显现动画赞
                    if (showCount - waitingCount < integer && showCount != -1) {
                        // Example: showCount 10, waitingCount 2, new value 15 gives 15 + 2 - 10 =
                        // 7 hearts queued.
                        waitingShowCount += integer + waitingCount - showCount
                        waitingShowCount = waitingShowCount.coerceAtMost(100)
                        if (disposableOfLikeHeart == null) {
                            // Only one timer runs at a time. It disposes itself once the queue is
                            // empty, so a later update starts a fresh one.
                            disposableOfLikeHeart = Observable.interval(50, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        if (waitingShowCount > 0) {
                                            // heartLayout stays null until the first local tap, so
                                            // before that, queued hearts are counted down without
                                            // being drawn.
                                            heartLayout?.addFavor(marginEnd)
                                            waitingShowCount--
                                        } else {
                                            disposableOfLikeHeart?.dispose()
                                            disposableOfLikeHeart = null
                                        }
                                    }
                        }
                    }
                    showCount = waitingCount + liveRoom.liveShowVM.liveLikeCount
                    hasSendCount = 0 //只要这里改了数据，本地发送待确认的数目归0
                    countChangeListener?.invoke(showCount)
                }
        //点赞信息获取
        liveRoom.liveShowVM.requestLiveLikeCount()
    }

    /**
     * 添加喜欢，动画显示
     *
     * @param heartLayout 显示动画layout
     */
    fun addFavor(heartLayout: TCHeartLayout, marginEnd: Int) {
        if (this.heartLayout == null) {
            this.heartLayout = heartLayout
            this.marginEnd = marginEnd
        }
        //本地立即展示
        heartLayout.addFavor(marginEnd)
        // Removing and reposting debounces the send: it fires only 500 ms after the last tap.
        heartLayout.removeCallbacks(sendHeartRunnable)
        // Example: liveLikeCount 100, hasSendCount 3, waitingCount 2 gives showCount 105.
        waitingCount++
        showCount = liveRoom.liveShowVM.liveLikeCount + hasSendCount + waitingCount
        countChangeListener?.invoke(showCount)
        heartLayout.postDelayed(sendHeartRunnable, LIKE_SEND_INTERVAL.toLong())
    }


    private val sendHeartRunnable = Runnable {
        // Sends the whole batch, then moves it into hasSendCount until the next server update
        // clears it.
        liveRoom.liveShowVM.requestSendLiveLike(waitingCount)
        hasSendCount += waitingCount
        waitingCount = 0
    }

    val isSupportLiveLike: Boolean
        get() = liveRoom.partnerConfig.enableLiveSellInteractionLike

    fun release() {
        disposableOfLikeCountChange?.dispose()
        disposableOfLikeHeart?.dispose()
        // Removing the pending send here drops taps that were batched but not yet sent.
        heartLayout?.removeCallbacks(sendHeartRunnable)
    }

    fun setCountChangeListener(countChangeListener: ((Int) -> Unit)?) {
        this.countChangeListener = countChangeListener
    }

    companion object {
        const val LIKE_SEND_INTERVAL: Long = 500
    }

}
