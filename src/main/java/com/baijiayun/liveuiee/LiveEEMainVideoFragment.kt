/*
 * Shows a live-class status label in the main video panel and keeps it in step with room events.
 * After initialization the label shows a live or not-started text, and each real start time from
 * the room restarts a one-second ticker that writes the elapsed class time. Class end stops the
 * ticker, shows the end text and, for admins, asks the room to stop cloud recording. Warm-up video
 * hides the label and a new class start shows it again. Every subscription is released when the
 * view is destroyed.
 */
package com.baijiayun.liveuiee

import android.view.View
import com.baijiayun.bjyutils.kt.getFormatterTime
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.panel.BaseMainVideoFragment
import com.baijiayun.liveuibase.utils.isAdmin
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveEEMainVideoFragment : BaseMainVideoFragment() {
    private var disposableOfCount: Disposable? = null
    private val disposables = CompositeDisposable()
    private val liveNotStartStr by lazy { getString(R.string.bjy_base_live_not_start) }
    private val liveEndStr by lazy { getString(R.string.bjy_base_live_end) }

    private fun startCount(l: Long) {
        // Assumes l is epoch milliseconds; a start 90,000 ms ago gives 90 seconds.
        val hasPast = ((System.currentTimeMillis() - l) / 1000)
        // Drops any earlier ticker so a second start-time event never leaves two tickers writing
        // the label.
        RxUtils.dispose(disposableOfCount)
        // Ticks start at once and keep counting even while the filter drops them, so a skipped
        // tick never stalls the shown time.
        disposableOfCount = Observable.interval(0, 1, TimeUnit.SECONDS)
                .filter { routerViewModel.liveRoom.isClassStarted }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With hasPast 90, the tick with index 5 shows 95 seconds.
                    var count = hasPast + it
                    // A start time ahead of the local clock gives a negative count, which is shown
                    // as zero.
                    if (count < 0) {
                        count = 0
                    }
                    menuTimeTv.text = getString(R.string.bjy_base_living_risk, count.toInt().getFormatterTime())
                }
    }

    override fun initSuccess() {
        super.initSuccess()
        menuTimeTv.apply {
            visibility = View.VISIBLE
            text = if (routerViewModel.liveRoom.isClassStarted) {
                getString(R.string.bjy_base_living)
            } else {
                liveNotStartStr
            }
        }
        //计时
        disposables.add(routerViewModel.liveRoom.observableOfRealStartTime
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startCount(it)
                }
        )
        //上课结束
        disposables.add(routerViewModel.liveRoom.observableOfClassEnd
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isAdmin(routerViewModel.liveRoom)) {
                        routerViewModel.liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Stopped)
                    }
                    // Without this, the next tick would overwrite the end text.
                    RxUtils.dispose(disposableOfCount)
                    menuTimeTv.text = liveEndStr

                    if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
                        menuTimeTv.visibility = View.GONE
                    }
                }
        )
        disposables.add(routerViewModel.liveRoom.speakQueueVM.observableOfEnableWarmingUpVideo
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    menuTimeTv.visibility = View.GONE
                })
        //重新上课
        disposables.add(routerViewModel.liveRoom.observableOfClassStart
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    menuTimeTv.visibility = View.VISIBLE
                    menuTimeTv.text = getString(R.string.bjy_base_living)
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ticker is held outside the composite, so it needs its own disposal.
        RxUtils.dispose(disposableOfCount)
        RxUtils.dispose(disposables)
    }

    companion object {
        fun newInstance(): LiveEEMainVideoFragment {
            return LiveEEMainVideoFragment()
        }
    }
}
