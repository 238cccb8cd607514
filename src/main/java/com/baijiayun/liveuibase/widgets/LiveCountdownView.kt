/*
 * Shows the time left until a start moment, either as a day count or as zero-padded hours, minutes
 * and seconds, beside a button that toggles between an expanded and a compact layout. init builds
 * all children in code. setStartTime stores the target in epoch seconds and renders it once, and
 * startCountDown then ticks every second on the main thread until the target passes, when it stops
 * and calls the countdown-over listener. If the context is a RouterListener, the view observes its
 * lifecycle and stops the ticker on destroy.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.RouterListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit

class LiveCountdownView : ConstraintLayout, LifecycleObserver {

    private val tipTv = TextView(context)
    private val timeTv = TextView(context)
    private val arrowIv = AppCompatImageView(context)
    private val textContainer = LinearLayout(context)
    private val buttonContainer = RelativeLayout(context)
    private var lifecycle: Lifecycle? = null
    /**
     * Set by updateTime when at least one whole day remains; min() then gives the text container a
     * fixed 100 dp width instead of wrapping.
     */
    private var isShowDay: Boolean = false
    private var disposableOfLiveCountDown: Disposable? = null

    /**
     * Target moment as Unix epoch seconds, compared with Date().time / 1000; stays 0 until
     * setStartTime is called.
     */
    private var startTime: Long = 0 // 秒数
    /**
     * True while the expanded layout is shown; the button click reads it to choose between min()
     * and max().
     */
    private var isMax = true

    private var sizeChangeListener: ((Boolean) -> Unit)? = null
    private var countdownOverListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        if (context is RouterListener) {
            lifecycle = context.lifecycle
            lifecycle?.addObserver(this)
        }
        tipTv.apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            text = context.getString(R.string.bjy_base_live_countdown_tip)
        }
        timeTv.apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        }
        textContainer.apply {
            id = R.id.bjy_base_live_countdown_text_container
            background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            setPadding(12f.getDp().toInt(), 10f.getDp().toInt(), 12f.getDp().toInt(), 5f.getDp().toInt())
            // The one-argument constructor delegates through the other two, and each calls init,
            // so init can run several times; clearing children first lets tipTv and timeTv be
            // added again, since a view that already has a parent cannot be added.
            removeAllViews()
            addView(tipTv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(timeTv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        arrowIv.apply {
            setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        }
        buttonContainer.apply {
            background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also {
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            removeAllViews()
            addView(arrowIv, params)
            setOnClickListener {
                if (isMax)
                    min()
                else
                    max()
            }
        }
        removeAllViews()
        // The text container starts 200 dp wide; max() later replaces this with wrap_content.
        LayoutParams(200f.getDp().toInt(), LayoutParams.WRAP_CONTENT).also {
            it.t = LayoutParams.PARENT_ID
            it.i = LayoutParams.PARENT_ID
            it.l = LayoutParams.PARENT_ID
        }.let {
            addView(textContainer, it)
        }
        // The button sits 4 dp after the text container, with height 0 so ConstraintLayout sizes
        // it from its constraints.
        LayoutParams(LayoutParams.WRAP_CONTENT, 0).also {
            it.i = LayoutParams.PARENT_ID
            it.l = LayoutParams.PARENT_ID
            it.s = textContainer.id
            it.marginStart = 4f.getDp().toInt()
        }.let {
            addView(buttonContainer, it)
        }
        updateTime(startTime)
    }

    /**
     * 更新时间
     */
    private fun updateTime(time: Long) {
        // Splits seconds into seconds, minutes, hours and whole days; e.g. 3725 gives s=5, m=2,
        // h=1, t=0 and shows "01 : 02 : 05", while 90061 leaves t=1 and shows only the day count.
        var t = time
        val s = t % 60
        t /= 60
        val m = t % 60
        t /= 60
        val h = t % 24
        t /= 24

        if (t > 0) {
            // 显示天数
            isShowDay = true
            timeTv.text = "${t}天"
        } else {
            // 显示 时:分:秒
            isShowDay = false
            StringBuilder().apply {
                // Each field gets a leading 0 when below 10, so 7 becomes 07.
                if (h < 10)
                    append(0)
                    .append(h)
                else append(h)
                append(" : ")
                if (m < 10)
                    append(0)
                    .append(m)
                else
                    append(m)
                append(" : ")
                if (s < 10)
                    append(0)
                    .append(s)
                else
                    append(s)

                timeTv.text = toString()
            }
        }
    }


    /**
     * Restores the expanded look, sets the text container to wrap_content, then reports true to
     * the size listener.
     */
    fun max() {
        tipTv.visibility = View.VISIBLE
        textContainer.setPadding(12.getDp(), 10.getDp(), 12.getDp(), 5.getDp())
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.t = LayoutParams.PARENT_ID
            it.i = LayoutParams.PARENT_ID
            it.l = LayoutParams.PARENT_ID
        }.let {
            textContainer.layoutParams = it
        }
        isMax = true
        sizeChangeListener?.invoke(isMax)
    }

    fun min() {
        tipTv.visibility = View.GONE
        textContainer.setPadding(5f.getDp().toInt(), 4f.getDp().toInt(), 5f.getDp().toInt(), 4f.getDp().toInt())
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_max)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // A day count gets a fixed 100 dp width; the clock text wraps its content.
        val params = if (isShowDay) {
            LayoutParams(100f.getDp().toInt(), LayoutParams.WRAP_CONTENT)
        } else {
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }.also {
            it.t = LayoutParams.PARENT_ID
            it.i = LayoutParams.PARENT_ID
            it.l = LayoutParams.PARENT_ID
        }
        textContainer.layoutParams = params
        isMax = false
        sizeChangeListener?.invoke(isMax)
    }

    /**
     * Only runs when init registered this view with a RouterListener lifecycle; it stops the
     * ticker and unregisters.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopCountDown()
        lifecycle?.removeObserver(this)
    }

    fun setCountdownOverListener(listener: () -> Unit) {
        countdownOverListener = listener
    }

    fun setSizeChangeListener(listener: (Boolean) -> Unit) {
        sizeChangeListener = listener
    }


    fun setStartTime(startTime: Long) {
        // 秒
        this.startTime = startTime
        // Renders the remaining seconds once but does not start ticking; startCountDown does that.
        updateTime(this.startTime - Date().time / 1000)
    }

    fun startCountDown() {
        // Disposing any earlier subscription first keeps a single ticker running when this is
        // called again.
        stopCountDown()
        // interval(0, 1) fires at once and then every second off the main thread, so observeOn
        // brings each tick back before views change.
        disposableOfLiveCountDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val currentTime = Date().time / 1000
                    // Once the current second reaches startTime, the ticker is stopped before the
                    // listener runs.
                    if (startTime <= currentTime) {
                        stopCountDown()
                        countdownOverListener?.invoke()
                    } else {
                        updateTime(startTime - currentTime)
                    }
                }
    }

    fun stopCountDown() {
        RxUtils.dispose(disposableOfLiveCountDown)
    }
}
