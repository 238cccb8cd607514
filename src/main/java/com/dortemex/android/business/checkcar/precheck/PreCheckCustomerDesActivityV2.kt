/*
 * Lets a user write the customer's description of a vehicle for one pre-check item, by typing,
 * tapping preset phrases or holding a button to dictate. The item is loaded from the "checkId" and
 * "stepId" extras, and every edit is written into the first option of its first child, which the
 * submit button saves with the "recId" extra. Holding the record area for 1200 ms starts a
 * SpeechRecognizer session, and releasing it stops the session. Recognized text, or a translation
 * when that preference is on, is added to the same text field, so dictated text ends up in the
 * same option. Leaving with unsaved edits opens a save confirmation instead of closing.
 */
package com.dortemex.android.business.checkcar.precheck

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.iflytek.sunflower.FlowerCollector
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.adapter.CustomerDepictionAdapter
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.speech.text.SpeechResultParser
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import kotlinx.android.synthetic.main.activity_order_arrive_precheck_v2_customer_depiction.*
import app.narration.NarrationInfo
import app.permission2.PermissionResultListener
import permission.PermissionRequester
import logging.Logger2

import org.json.JSONException
import org.json.JSONObject

/**
 * <p>
 * description：预检页面的客户描述界面
 */
class PreCheckCustomerDesActivityV2 : TuhuShopBaseActivity(), View.OnClickListener {

    companion object {
        /**
         * A null activity starts nothing; a null checkRecId is stored as a null extra and is later
         * read back as "" on submit.
         */
        fun startActivity(activity: Activity?, checkId: String, stepId: String, checkRecId: String?) {
            activity?.startActivity(Intent(activity, PreCheckCustomerDesActivityV2::class.java).putExtra("checkId", checkId).putExtra("stepId", stepId).putExtra("recId", checkRecId))
            UiHelper.openTransparent(activity)
        }
    }

    private val titleBar by lazy {
        TitleBarViews(findViewById(R.id.view_title_bar_ref))
    }

    /**
     * Preference key whose stored boolean decides, at each recording start, whether results are
     * handled as translations.
     */
    private val translateOptionKey by lazy {
        getString(R.string.lib_speech_text_pref_key_translate)
    }

    /**
     * Refreshed by configureRecognizer on every recording start; both result listeners read it to
     * choose between plain dictation and translation parsing.
     */
    private var translateEnabled = false
    /**
     * Set true only in startRecord after the recognizer null check, so stopRecording can rely on
     * speechRecognizer being present when this is true.
     */
    private var recording = false
    private var startListeningCode = 0

    private var checkItem: PreCheckItemModel? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var recognizerDialog: RecognizerDialog? = null
    /**
     * Stops repeated touches from opening several permission prompts while one is already showing.
     */
    private var permissionRequesting = false
    private var permissionGranted = false
    /**
     * Cleared when the press ends early, so a pending delayed start that still runs does nothing.
     */
    private var recordReady = false
    /**
     * Decides whether going back asks to save instead of closing directly.
     */
    private var textChanged = false

    private fun initTitleBar() {
        titleBar.backContainer.visibility = View.VISIBLE
        // The on-screen back arrow takes the same path as the hardware back key, so both respect
        // the save confirmation.
        titleBar.backContainer.setOnClickListener { goBack() }
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        findViewById<Button>(R.id.btn_submit).apply {
            setOnClickListener(this@PreCheckCustomerDesActivityV2)
            setBackgroundColor(ContextCompat.getColor(this@PreCheckCustomerDesActivityV2, R.color.th_lanhu_head_colors))
        }
        val narrationInfoList = listOf(
                NarrationInfo("前后轮调下位"),
                NarrationInfo("发动机有异响"),
                NarrationInfo("油耗高"),
                NarrationInfo("提速慢、加速无力"),
                NarrationInfo("发动机怠速不稳、抖动"),
                NarrationInfo("检查刹车片"),
        )
        val customerAdapter = CustomerDepictionAdapter(narrationInfoList)
        // A phrase is marked used and redrawn only the first time; tapping it again still appends
        // it.
        customerAdapter.setOnItemClickListener { _, _, pos ->
            if (!narrationInfoList[pos].isUsed) {
                narrationInfoList[pos].isUsed = true
                customerAdapter.notifyItemChanged(pos)
            }
            // Joining rule: empty text takes the phrase as is, text ending in "。" gets it appended
            // directly, otherwise "、" separates them. For example "油耗高" plus "检查刹车片" becomes
            // "油耗高、检查刹车片".
            if (et_customer_depiction.text?.isNotEmpty() == true) {
                if (et_customer_depiction.text?.toString()?.endsWith("。") == true) {
                    et_customer_depiction.text?.append(narrationInfoList[pos].narration)
                } else {
                    et_customer_depiction.text?.append("、${narrationInfoList[pos].narration}")
                }
            } else {
                et_customer_depiction.setText(narrationInfoList[pos].narration)
            }
            // Moves the cursor to the end so further typing follows the inserted phrase.
            et_customer_depiction.setSelection(et_customer_depiction.length())
        }
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = customerAdapter
        initSpeechRecognizer()
        // Touches do nothing until permission is granted; the first touch without it starts the
        // request, and later touches while that request is open are ignored.
        ll_record.setOnTouchListener(object : View.OnTouchListener {
            var pressTime: Long = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (!permissionGranted && !permissionRequesting) {
                    permissionRequesting = true
                    requestPermissions()
                }
                if (permissionGranted) {
                    // On press, the start time is kept and recording is scheduled for 1200 ms
                    // later rather than started at once, so a short tap does not open a session.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        pressTime = System.currentTimeMillis()
                        recordReady = true
                        MainHandlerUtil.getHandler().postDelayed(runnable, 1200)
                    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        // pressTime is reused to hold the press duration; a release 800 ms after
                        // the press gives 800, which is under 1200, so the scheduled start is
                        // removed.
                        pressTime = System.currentTimeMillis() - pressTime
                        if (pressTime < 1200) {
                            recordReady = false
                            MainHandlerUtil.getHandler().removeCallbacks(runnable)
                            Logger2.i("不进行录音")
                        }
                        // A press longer than the delay has already started recording, so
                        // releasing ends it.
                        if (recording) {
                            Logger2.i(" 取消录音 ")
                            stopRecording()
                        }
                    }
                }
                // Consuming every event makes sure the view keeps receiving the up or cancel event
                // that stops recording.
                return true
            }
        })
    }

    /**
     * 创建听写对象及听写对话框
     */
    private fun initSpeechRecognizer() {
        // If creation throws, both fields stay null; startRecord then only shows a toast, and
        // onDestroy skips the recognizer cleanup.
        try {
            speechRecognizer = SpeechRecognizer.createRecognizer(applicationContext, initListener)
            recognizerDialog = RecognizerDialog(this, initListener)
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    /**
     * Shared by the recognizer and the dialog; any code other than success is shown to the user.
     */
    private val initListener = InitListener { code: Int ->
        Logger2.e("SpeechRecognizer init() code = $code")
        if (code != ErrorCode.SUCCESS) {
            showToast("初始化失败，错误码：$code")
        }
    }

    private fun applyIatResult(result: RecognizerResult) {
        val printResult = SpeechResultParser.parseIatResult(result.resultString)
        Logger2.i("printResult：1 $printResult")
        Logger2.i("printResult：2 ${et_customer_depiction.text}")
        Logger2.i("printResult：3 ${result.resultString}")
        try {
            JSONObject(result.resultString).optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
        // Same joining rule as the phrase buttons, plus one case: a result that is exactly "。" is
        // appended without a separator, so a sentence is closed instead of gaining "、。".
        if (et_customer_depiction.text?.isNotEmpty() == true) {
            if (et_customer_depiction.text?.toString()?.endsWith("。") == true) {
                et_customer_depiction.text?.append(printResult)
            } else if (TextUtils.equals("。", printResult)) {
                et_customer_depiction.text?.append(printResult)
            } else {
                et_customer_depiction.text?.append("、$printResult")
            }
        } else {
            et_customer_depiction.setText(printResult)
        }
        et_customer_depiction.setSelection(et_customer_depiction.length())
    }

    /**
     * Unlike dictation, a translation replaces the whole field with the source and target text; if
     * either part is empty, the field is left as it is.
     */
    private fun applyTranslateResult(result: RecognizerResult) {
        val dest = SpeechResultParser.parseTransResult(result.resultString, "dst")
        val sour = SpeechResultParser.parseTransResult(result.resultString, "src")
        if (!TextUtils.isEmpty(dest) && !TextUtils.isEmpty(sour)) {
            et_customer_depiction.setText("原始语言:\n$sour\n目标语言:\n$dest")
        } else {
            showToast("解析结果失败，请确认是否已开通翻译功能。")
        }
    }

    private fun requestPermissions() {
        try {
            val permission = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            )
            // Only onHasPermission sets permissionGranted; a cancel just clears the in-progress
            // flag, so the next touch asks again.
            PermissionRequester.request(this, permission, 8006, "该操作需要录音、存储、读写权限", object :
                    PermissionResultListener {
                override fun onHasPermission() {
                    permissionRequesting = false
                    permissionGranted = true
                }

                override fun onUserCancelPermission(vararg permission: String) {
                    permissionRequesting = false
                    Logger2.i("onUserCancelPermission = ${JSON.toJSONString(permission)}")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                        .trackCodeError(e, "")
            }
        }
    }

    /**
     * Runs from the delayed runnable; a press that was already released (recordReady false) or an
     * active session makes it do nothing.
     */
    private fun runRecordTask(activity: PreCheckCustomerDesActivityV2) {
        if (activity.recordReady) {
            if (!activity.recording) {
                Logger2.i(" 开始录音 ")
                try {
                    startRecord()
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                .trackCodeError(e, "")
                    }
                }
            }
        }
    }

    private fun startRecord() {
        if (null == speechRecognizer) {
            showToast("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化")
            return
        }

        FlowerCollector.onEvent(this, "iat_recognize")
        // The flag is set before the dialog or listening starts, so a release that arrives during
        // setup still goes to stopRecording.
        recording = true
        configureRecognizer()

        val showRecognizerDialogKey = getString(R.string.lib_speech_text_pref_key_iat_show)
        // The dialog is used unless the preference is turned off (default true); the dialog
        // delivers results through dialogListener, the direct path through recognizerListener.
        if (MmkvStore.getBoolean(this, showRecognizerDialogKey, true)) {
            try {
                recognizerDialog?.let {
                    it.setListener(dialogListener)
                    // The dialog is shown only while the activity is usable and not already
                    // showing it, which prevents a window error or a second show.
                    if (!isInvalidContext() && !it.isShowing) {
                        it.show()
                    }
                }
                showToast(getString(R.string.lib_speech_text_text_begin))
            } catch (e: Exception) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)
                            .trackCodeError(e, "")
                }
            }

        } else {
            // A non-zero return means the session did not start; the code is shown and recording
            // stays true until the next release.
            startListeningCode = speechRecognizer!!.startListening(recognizerListener)
            if (startListeningCode != 0) {
                showToast("听写失败,错误码：$startListeningCode")
            } else {
                showToast(getString(R.string.lib_speech_text_text_begin))
            }
        }
    }

    /**
     * Passed as the ENGINE_TYPE parameter on every configuration.
     */
    private val engineType = "cloud"

    /**
     * 听写监听器
     */
    private val recognizerListener = object : RecognizerListener {
        // Used only when the recognizer dialog preference is off.
        override fun onBeginOfSpeech() {
            showToast("开始说话")
        }

        // The translation hint is added only when translation is enabled and the error code equals
        // 14002; every other error shows the library's plain description.
        override fun onError(error: SpeechError) {
            if (translateEnabled && error.errorCode == 14002) {
                showToast(
                        "${error.getPlainDescription(true)} 请确认是否已开通翻译功能".trimIndent()
                )
            } else {
                showToast(error.getPlainDescription(true))
            }
        }

        override fun onEndOfSpeech() {
            showToast("结束说话")
        }

        // Results are applied as they arrive, including partial ones, so each call adds to or
        // replaces the field text.
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            Logger2.i("onResult " + results.resultString)
            if (translateEnabled) {
                applyTranslateResult(results)
            } else {
                applyIatResult(results)
            }

            if (isLast) {
                Logger2.i("isLast = true " + results.resultString)
            } else {
                Logger2.i("isLast = false " + results.resultString)
            }
        }

        // Called repeatedly while speaking, so a toast is requested on every volume update.
        override fun onVolumeChanged(volume: Int, data: ByteArray) {
            showToast("当前正在说话，音量大小：$volume")
            Logger2.i("返回音频数据：" + data.size)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {
        }
    }
    /**
     * Mirrors recognizerListener's result and error handling for sessions run through the visible
     * dialog.
     */
    private val dialogListener = object : RecognizerDialogListener {
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            if (translateEnabled) {
                applyTranslateResult(results)
            } else {
                applyIatResult(results)
            }
        }

        override fun onError(error: SpeechError) {
            if (translateEnabled && error.errorCode == 14002) {
                showToast(
                        "${error.getPlainDescription(true)}请确认是否已开通翻译功能".trimIndent()
                )
            } else {
                showToast(error.getPlainDescription(true))
            }
        }
    }

    private fun configureRecognizer() {
        // Called on every recording start, so changes to the preferences below take effect on the
        // next press without reopening the screen.
        speechRecognizer!!.setParameter(SpeechConstant.PARAMS, null)
        speechRecognizer!!.setParameter(SpeechConstant.ENGINE_TYPE, engineType)
        speechRecognizer!!.setParameter(SpeechConstant.RESULT_TYPE, "json")

        //只有开通了翻译功能才可以开启此功能
        translateEnabled = MmkvStore.getBoolean(this, translateOptionKey, false)
        if (translateEnabled) {
            Logger2.i("translate enable")
            speechRecognizer!!.setParameter(SpeechConstant.ASR_SCH, "1")
            speechRecognizer!!.setParameter(SpeechConstant.ADD_CAP, "translate")
            speechRecognizer!!.setParameter(SpeechConstant.TRS_SRC, "its")
        }

        // The stored value is used as the accent for Chinese; only "en_us" switches the language,
        // and with translation on it also reverses the translation direction.
        val language = MmkvStore.getString(this, "iat_language_preference", "mandarin")
        if (language == "en_us") {
            //设置语言
            speechRecognizer!!.setParameter(SpeechConstant.LANGUAGE, "en_us")
            // 设置语言区域
            speechRecognizer!!.setParameter(SpeechConstant.ACCENT, null)

            if (translateEnabled) {
                speechRecognizer!!.setParameter(SpeechConstant.ORI_LANG, "en")
                speechRecognizer!!.setParameter(SpeechConstant.TRANS_LANG, "cn")
            }
        } else {
            speechRecognizer!!.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
            // 设置语言区域
            speechRecognizer!!.setParameter(SpeechConstant.ACCENT, language)

            if (translateEnabled) {
                speechRecognizer!!.setParameter(SpeechConstant.ORI_LANG, "cn")
                speechRecognizer!!.setParameter(SpeechConstant.TRANS_LANG, "en")
            }
        }

        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer!!.setParameter(
                SpeechConstant.VAD_BOS,
                MmkvStore.getString(this, "iat_vadbos_preference", "4000")
        )

        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer!!.setParameter(
                SpeechConstant.VAD_EOS,
                MmkvStore.getString(this, "iat_vadeos_preference", "1000")
        )

        //设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer!!.setParameter(
                SpeechConstant.ASR_PTT,
                MmkvStore.getString(this, "iat_punc_preference", "1")
        )

        //设置音频保存路径，保存音频格式为wav
        speechRecognizer!!.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
        // The recorded audio is written to an iat.wav file in the msc folder under the app's base
        // folder, replacing the file from the previous session.
        speechRecognizer!!.setParameter(
                SpeechConstant.ASR_AUDIO_PATH,
                "${FileUtils2.getFolderBaseUrl(this)}/msc/iat.wav"
        )

    }

    /**
     * Back goes through goBack and is consumed, so the base handler does not close the screen past
     * the save confirmation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getData() {
        // The callback runs only when the item data arrives; until then checkItem is null, so
        // submit does nothing and edits are not stored.
        PreCheckHelper.getInstance().getItemData(this, intent.getStringExtra("checkId"), intent.getStringExtra("stepId")) {
            checkItem = it
            titleBar.titleView.text = it.displayName
            // The watcher is attached before the loaded text is set, so gravity and the change
            // flag already follow that first setText.
            et_customer_depiction.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Centered gravity is used only for empty text; any content aligns to the
                    // start.
                    et_customer_depiction.gravity = if (s.isEmpty()) {
                        Gravity.CENTER
                    } else {
                        Gravity.START
                    }
                    updateOptionText(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
            // Setting the stored text runs the watcher with the same value, so for loaded text the
            // change flag starts false.
            et_customer_depiction.setText(getFirstOptionText())
        }
    }

    private fun getFirstOptionText(): String? {
        // Null when the item, its children or their options are missing or empty.
        return checkItem?.children?.firstOrNull()?.options?.firstOrNull()?.textValue
    }

    /**
     * 更新第一个子项的第一个选项的文本，并记录文本是否有改动
     */
    fun updateOptionText(text: String) {
        // Compares the new text with the value stored by the previous call and then overwrites it,
        // so the flag reflects only the latest edit; stored "a" and new text "ab" give true, and
        // the stored value becomes "ab".
        textChanged = !TextUtils.equals(getFirstOptionText(), text)
        val item = checkItem?.children?.firstOrNull()?.options?.firstOrNull()
        if (item != null) {
            item.textValue = text
        }
    }

    private fun goBack() {
        // A save confirmation is shown only when the last edit changed the text; otherwise the
        // screen closes with the transparent transition used on open.
        if (textChanged) {
            PreCheckHelper.getInstance().saveConfirmDialog(this)
        } else {
            finishTransparent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be created before the title bar, adapter and touch listener are wired up.
        setContentView(R.layout.activity_order_arrive_precheck_v2_customer_depiction)
        initTitleBar()
        initView()
        // Loading comes last because its callback writes into the title bar and text field set up
        // above.
        getData()
    }

    override fun onDestroy() {
        // Clearing the flag and removing the pending start keep a delayed start from running on a
        // destroyed screen.
        recordReady = false
        MainHandlerUtil.getHandler().removeCallbacks(runnable)
        // The dialog is dismissed before super.onDestroy while the window is still attached.
        if (!isInvalidContext() && null != recognizerDialog && recognizerDialog!!.isShowing) {
            recognizerDialog?.dismiss()
        }
        super.onDestroy()

        // The recognizer is cancelled and then destroyed, so any open session ends before its
        // resources are released.
        if (null != speechRecognizer) {
            speechRecognizer!!.cancel()
            speechRecognizer!!.destroy()
        }
    }

    override fun onPause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd("PreCheckCustomerDepictionActivity")
        FlowerCollector.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this)
        FlowerCollector.onPageStart("PreCheckCustomerDepictionActivity")
        super.onResume()
    }

    override fun permissionAllowed(requestCode: Int, permissions: Array<out String>?) {
        super.permissionAllowed(requestCode, permissions)
        // Both outcomes clear the in-progress flag so a later touch can ask again; only the
        // requester's own listener marks permission as granted.
        permissionRequesting = false
    }

    override fun permissionDenied(requestCode: Int, permissions: Array<out String>?) {
        super.permissionDenied(requestCode, permissions)
        permissionRequesting = false
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btn_submit) {
            // Nothing happens before the item data has loaded; children must be non-null here, and
            // missing intent ids are sent as "".
            checkItem?.let {
                PreCheckHelper.getInstance()
                        .savePreCheck(this, it.children!!,
                                intent.getStringExtra("checkId") ?: "",
                                intent.getStringExtra("stepId") ?: "",
                                intent.getStringExtra("recId") ?: ""
                        ) {
                            // The screen closes only when the save callback runs.
                            finishTransparent()
                        }
            }
        }
        // Every click is reported for analytics, including ids other than submit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun stopRecording() {
        recording = false
        // Called only while recording is true, which startRecord sets only after checking that the
        // recognizer is not null.
        speechRecognizer!!.stopListening()
        showToast("停止听写")
    }

    // 长按超过延时后开始录音
    var runnable = Runnable { runRecordTask(this) }
}
