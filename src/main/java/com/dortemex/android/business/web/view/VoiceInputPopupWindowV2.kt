/*
 * Popup for entering text by voice or keyboard, capped at a maximum length, that passes the text
 * to a confirm callback and then closes. initView inflates the layout, wires cancel and confirm,
 * and builds one IflyrecHelper bound to the edit text and the state label. Holding the voice icon
 * requests storage and audio permissions and then starts a recording task; releasing it stops the
 * timer, and a press under 1200 ms also cancels the task. While speech runs,
 * SpeechRecognitionListener increments time on each tick of the shared CountDownHelper and shows
 * it through countTimer. stopAll on release, end of speech or dismiss stops that timer.
 */
package com.dortemex.android.business.web.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.lib.speech.text.IflyrecHelper
import com.dortemex.android.lib.util.CountDownHelper
import logging.Logger2
import permission.PermissionRequester
import app.permission2.PermissionResultListener

class VoiceInputPopupWindowV2(val activity: Activity,
                              val maxLength: Int,
                              val confirm: ((String) -> Unit)) : PopupWindow(activity) {

    /**
     * One lazily built instance is returned by getCountDown, so stopAll from dismiss or release
     * acts on the helper whose tick listener onBeginOfSpeech added.
     */
    private val countDownUtil by lazy {
        CountDownHelper(activity, 1000)
    }

    init {
        // time and pressTime are declared below and initialized after this block, which works only
        // because they are read from later callbacks, not during initView.
        initView()
    }

    private fun requestRecordPermission(callback: () -> Unit) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO)
        // The recording start is wrapped so it runs only from onHasPermission; a cancel just logs,
        // and recording does not begin.
        PermissionRequester.request(activity, permissions, 8006, "该操作需要录音、存储、读写权限",
            RecordPermissionCallback(callback))
    }

    class RecordPermissionCallback(private val callback: () -> Unit) : PermissionResultListener {

        override fun onHasPermission() {
            callback.invoke()
        }

        override fun onUserCancelPermission(vararg permission: String) {
            Logger2.d("拒绝")
        }
    }

    /**
     * Counts ticks since the last onBeginOfSpeech; countTimer renders it as seconds.
     */
    var time = 0
    private fun formatTwoDigits(num: Int): String {
        // Pads single digits, so 7 gives "07" and 12 stays "12".
        return if (num < 10) {
            "0$num"
        } else {
            "$num"
        }
    }

    fun getCountDown(): CountDownHelper {
        return countDownUtil
    }

    private fun createSpeechHelper(tv: TextView, et: EditText): IflyrecHelper {
        val iflyrecHelper = IflyrecHelper(activity, et, "example_shop")
        iflyrecHelper.initVoice(activity)
        // The listener also holds the helper so onEndOfSpeech can cancel a recording that is still
        // running.
        iflyrecHelper.setSpeechListener(SpeechRecognitionListener(tv, this, iflyrecHelper))
        return iflyrecHelper
    }

    class SpeechRecognitionListener(
        private val tv: TextView,
        private val popup: VoiceInputPopupWindowV2,
        private val iflyrecHelper: IflyrecHelper,
    ) : IflyrecHelper.SpeechListener {

        override fun onBeginOfSpeech() {
            tv.text = "00:00"
            popup.time = 0
            popup.getCountDown().addTimeListener {
                // Incremented on the tick's own thread; only the label update is moved to the UI
                // thread.
                popup.time++
                popup.activity.runOnUiThread {
                    // Skipping the update once the popup is hidden keeps a late tick from touching
                    // the label after dismiss.
                    if (popup.isShowing) {
                        tv.text = popup.countTimer(popup.time)
                    }
                }
            }
        }

        override fun onEndOfSpeech() {
            if (iflyrecHelper.isRecording) {
                Logger2.i(" 取消录音 ")
                iflyrecHelper.cancelRecord()
            }

            popup.getCountDown().stopAll()
            tv.text = "长按录音"
        }
    }

    /**
     * Converts seconds to "mm:ss", or to "hh:mm:ss" from one hour on. For example, 75 gives "01:15"
     * and 3725 gives "01:02:05".
     */
    fun countTimer(countTime: Int): String? {
        // Hours are not capped at two digits: 360000 seconds gives "100:00:00".
        return if (countTime >= 60 * 60) {
            formatTwoDigits(countTime / (60 * 60)) + ":" + formatTwoDigits(countTime % (60 * 60) / 60)
                .toString() + ":" + formatTwoDigits(countTime % 60)
        } else {
            formatTwoDigits(countTime % (60 * 60) / 60).toString() + ":" + formatTwoDigits(
                countTime % 60)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Placed in dismiss so the timer stops however the popup closes: cancel, confirm, or an
        // outside touch.
        getCountDown().stopAll()
    }

    /**
     * Holds the press timestamp after ACTION_DOWN, then is overwritten with the press duration on
     * release.
     */
    private var pressTime: Long = 0

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        val view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_voice_input_for_h5, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.anim.business_web_push_top_in
        setBackgroundDrawable(ColorDrawable(0x60000000))
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        val etProjectName: EditText = view.findViewById(R.id.et_project_name)
        // A maxLength of 0 means no limit was given, and the field falls back to 100 characters.
        etProjectName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (maxLength == 0) 100 else maxLength))
        val tvState: TextView = view.findViewById(R.id.tv_state)
        tvState.text = "长按录音"

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirm(etProjectName.text.toString())
            dismiss()
        }
        val ivVoice: ImageView = view.findViewById(R.id.iv_voice)
        // One helper serves every press for the life of this popup.
        val iflyrecHelper = createSpeechHelper(tvState, etProjectName)
        ivVoice.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                // Permissions are checked on every press, and recording starts only inside the
                // callback, after any prompt is answered.
                requestRecordPermission {
                    Logger2.i("按下")
                    pressTime = System.currentTimeMillis()
                    iflyrecHelper.setCanRecord(true)
                    iflyrecHelper.startRecordTask()
                }
            } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                // 录音按钮
                Logger2.i("松手")
                // Example: a press at 10000 ms released at 10800 ms gives 800, which is under
                // 1200, so the task is cancelled.
                pressTime = System.currentTimeMillis() - pressTime
                if (pressTime < 1200) {
                    // 按压时间过短，取消录音任务
                    iflyrecHelper.setCanRecord(false)
                    iflyrecHelper.cancelRecordTask()
                }
                // Any recording still in progress is cancelled on release, whatever the press
                // length.
                if (iflyrecHelper.isRecording) {
                    Logger2.i(" 取消录音 ")
                    iflyrecHelper.cancelRecord()
                }
                getCountDown().stopAll()
                tvState.text = "长按录音"
            }
            // Returning true consumes ACTION_DOWN, which Android requires before it delivers the
            // later ACTION_UP or ACTION_CANCEL to this listener.
            true
        }
    }
}
