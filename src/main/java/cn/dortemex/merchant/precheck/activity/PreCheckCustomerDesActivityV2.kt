/*
 * Screen for recording a customer's own description of a vehicle's problems in one pre-check step.
 * The text can be typed, built from preset phrases, or dictated by holding a record area that
 * drives the iFlytek recognizer. loadData fetches the step item from PreCheckManager and binds its
 * first child's first option textValue to the EditText through a TextWatcher. Preset taps and
 * speech results both append to that EditText using the same joining rules. Submit saves the
 * item's children through PreCheckManager, and going back asks to save when the text has changed.
 */
package cn.dortemex.merchant.precheck.activity

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.model.PreCheckItemModel
import cn.dortemex.merchant.shop_dispatch.arrive.precheck_v2.CustomerDepictionAdapter
import cn.dortemex.merchant.shop_dispatch.arrive.precheck_v2.CustomerDepictionModel
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.dortemex.android.lib.speech.text.SpeechResultParser
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.service.LogUtil
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil
import com.dortemex.android.thbase.lanhu.file.FileUtil
import org.json.JSONException
import org.json.JSONObject

class PreCheckCustomerDesActivityV2 : BaseV2Activity(), View.OnClickListener {
    companion object Starter {
        /**
         * The "checkId" and "stepId" extra keys must match the keys read back in loadData and
         * onClick, or both calls receive null ids.
         */
        fun startActivity(activity: TuhuShopBaseActivity, checkId: String, stepId: String) {
            activity.startActivity(
                Intent(activity, PreCheckCustomerDesActivityV2::class.java)
                    .putExtra("checkId", checkId)
                    .putExtra("stepId", stepId)
            )
            activity.openTransparent()
        }
    }

    /**
     * Lazy, so findViewById runs on first access, which is in initTitleBar after setContentView;
     * touching it before the layout is set would find no view.
     */
    private val titleBarViewController by lazy {
        TitleBarHolder(findViewById<View>(com.dortemex.mpos.R.id.view_title_bar_ref))
    }

    /**
     * Order matters: the layout must be set before the init steps look up views, and loadData runs
     * last because its callback wires the TextWatcher onto the layout's EditText.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_order_arrive_precheck_v2_customer_depiction)
        initTitleBar()
        initViews()
        loadData()
    }

    /**
     * The back arrow goes through handleBack, the same path the hardware back key takes in
     * onKeyDown.
     */
    private fun initTitleBar() {
        titleBarViewController.llBack.run {
            visibility = View.VISIBLE
            setOnClickListener {
                handleBack()
            }
        }
        setTitleBarColor(titleBarViewController.titleBar, R.color.th_color_white)
    }


    /**
     * 初始化SpeechRecognizer及RecognizerDialog
     */
    private fun initSpeechRecognizer() {
        // A failure here is only printed and leaves speechRecognizer or recognizerDialog null;
        // startRecognition checks for a null recognizer and a null dialog and skips recording
        // instead of crashing.
        try {
            speechRecognizer = SpeechRecognizer.createRecognizer(applicationContext, initListener)
            recognizerDialog = RecognizerDialog(this, initListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initViews() {
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)

        // 背景颜色
        val colorId = R.color.head_colors
        findViewById<Button>(R.id.btn_submit).setBackgroundColor(ContextCompat.getColor(this, colorId))

        // Preset phrases; the same list instance is handed to both the adapter and the click
        // listener, so isUsed flags set by the listener show up when the adapter rebinds that row.
        val list = listOf(
            CustomerDepictionModel("前后轮调下位"), CustomerDepictionModel("发动机有异响"), CustomerDepictionModel("油耗高"),
            CustomerDepictionModel("提速慢、加速无力"), CustomerDepictionModel("发动机怠速不稳、抖动"), CustomerDepictionModel("检查刹车片")
        )
        val depictionAdapter = CustomerDepictionAdapter(list)
        depictionAdapter.onItemClickListener = DepictionItemClickListener(depictionAdapter, this, list)
        val recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        // Two columns of phrase chips.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = depictionAdapter

        initSpeechRecognizer()

        val llRecord = findViewById<LinearLayout>(R.id.ll_record)
        llRecord.setOnTouchListener(object : View.OnTouchListener {
            //按下去时的时间
            var pressTime: Long = 0

            // The first touch without permission starts a request; that same gesture records only
            // if the request callback has already set permissionGranted. Returning true consumes
            // every event, so the view gets no default click handling.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //开启录音权限
                if (!permissionGranted && !permissionPending) {
                    permissionPending = true
                    requestRecordPermission()
                }

                //如果已经开启录音权限
                if (permissionGranted) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Start is deferred: the runnable fires 1200 ms later and starts only
                            // if longPressPending is still true by then.
                            pressTime = System.currentTimeMillis()//记录按下时间
                            longPressPending = true
                            MainHandlerUtil.getHandler().postDelayed(runnable, 1200)//延迟1200毫秒再进行操作,即延迟执行开启录音
                        }
                        MotionEvent.ACTION_UP -> {
                            // pressTime is reused to hold the hold duration. Down at 10000 and up
                            // at 10800 gives 800, below 1200, so the pending start is cancelled.
                            // Held 1500 ms means the runnable has already run, recording is true,
                            // and stopRecording ends it.
                            pressTime =
                                System.currentTimeMillis() - pressTime//记录手指抬起时间,并计算手指抬起时距离手指按下的时间
                            if (pressTime < 1200) {
                                longPressPending = false
                                MainHandlerUtil.getHandler().removeCallbacks(runnable) //移除录音Runnable
                                LogUtil.Logger.i("不进行录音")
                            }
                            if (recording) {
                                LogUtil.Logger.i(" 取消录音 ")
                                stopRecording()
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * textChanged is maintained by updateOptionValue on each text edit.
     */
    private fun handleBack() {
        if (textChanged) {
            PreCheckManager.Instance.getInstance().saveConfirmDialog(this)
        } else {
            finishTransparent()
        }
    }

    private fun updateOptionValue(value: String) {
        // Compares against the stored value before overwriting it. Stored "油耗高" and edited to
        // "油耗高、" gives true. The initial setText in loadData, which writes back the same non-null
        // value, leaves it false.
        textChanged = !TextUtils.equals(getOptionValue(), value)
        // If children or options is null or empty, nothing is stored and getOptionValue keeps
        // returning null.
        preCheckItem?.children?.firstOrNull()?.options?.firstOrNull()?.textValue = value
    }

    private fun getOptionValue(): String? {
        return preCheckItem?.children?.firstOrNull()?.options?.firstOrNull()?.textValue
    }

    //录音权限
    private var permissionPending = false
    /**
     * Only the onHasPermission callback sets this; nothing resets it while the screen lives.
     */
    private var permissionGranted = false

    // 录音前准备
    var runnable: Runnable = Runnable {
        // Runs 1200 ms after ACTION_DOWN; an early ACTION_UP clears longPressPending, and a start
        // that is already recording is skipped.
        if (longPressPending && !recording) {
            LogUtil.Logger.i(" 开始录音 ")
            try {
                startRecognition()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun requestRecordPermission() {
        try {
            // Storage is requested alongside audio because configureRecognizer saves each
            // recording as a wav file under FileUtil's base folder.
            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
            // Either callback clears permissionPending, so a later touch can ask again after a
            // cancel.
            PermissionUtil.request(this, permissions, 8006, "该操作需要录音、存储、读写权限", object : PermissionCallback {
                override fun onHasPermission() {
                    permissionPending = false
                    permissionGranted = true
                }

                override fun onUserCancelPermission(vararg permission: String?) {
                    permissionPending = false
                    LogUtil.Logger.i("onUserCancelPermission = ${JSON.toJSONString(permission)}")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears permissionPending only; permissionGranted is still set solely by onHasPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, permissions: Array<String>?) {
        super.onPermissionsGranted(requestCode, permissions)
        permissionPending = false
    }

    /**
     * Clears permissionPending so the next touch on the record area requests permission again.
     */
    override fun onPermissionsDenied(requestCode: Int, permissions: Array<String>?) {
        super.onPermissionsDenied(requestCode, permissions)
        permissionPending = false
    }

    /**
     * The back key is consumed and routed through handleBack, which may show the save dialog
     * instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_submit -> {
                // Does nothing until loadData has delivered the item; children must be non-null
                // here because of the `!!`. The screen finishes only in the save callback.
                preCheckItem?.let { instance ->
                    PreCheckManager.Instance.getInstance()
                        .savePreCheck(
                            this,
                            instance.children!!,
                            intent.getStringExtra("checkId"),
                            intent.getStringExtra("stepId")
                        ) {
                            finishTransparent()
                        }
                }
            }
        }
    }

    private var preCheckItem: PreCheckItemModel? = null
    private var textChanged = false
    /**
     * The callback registers the TextWatcher before setText, so the initial text also runs
     * afterTextChanged, setting gravity and syncing the stored value.
     */
    private fun loadData() {
        PreCheckManager.Instance.getInstance()
            .getItemData(this, intent.getStringExtra("checkId"), intent.getStringExtra("stepId")) {
                preCheckItem = it
                titleBarViewController.title.text = it.displayName
                findViewById<EditText>(R.id.et_customer_depiction).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(edit: Editable) {
                        // Empty text is centred and non-empty text is start-aligned, re-evaluated
                        // on every edit.
                        if (edit.length == 0) {
                            findViewById<EditText>(R.id.et_customer_depiction).gravity = Gravity.CENTER
                        } else {
                            findViewById<EditText>(R.id.et_customer_depiction).gravity = Gravity.START
                        }
                        updateOptionValue(edit.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }
                })
                findViewById<EditText>(R.id.et_customer_depiction).setText(getOptionValue())
            }
    }

    /*******************************科大讯飞******************************/
    // 语音识别对象
    private var speechRecognizer: SpeechRecognizer? = null
    // 语音识别UI
    private var recognizerDialog: RecognizerDialog? = null
    // 设置云端
    private val engineType = "cloud"

    /**
     * Holds the return code of the last startListening call in no-dialog mode.
     */
    private var lastErrorCode: Int = 0
    /**
     * 初始化监听器
     */
    private val initListener = InitListener { code ->
        LogUtil.Logger.e("SpeechRecognizer init() code = $code")
        // Any code other than SUCCESS is shown to the user; creation may still have produced an
        // object.
        if (code != ErrorCode.SUCCESS) {
            showToast("初始化失败，错误码：$code")
        }
    }
    /**
     * Re-read from preferences by configureRecognizer on every start; it picks both the result
     * handler and the error wording in the listeners.
     */
    private var translateEnable = false

    //是否录制
    private var recording = false
    //是否开始长按监听
    private var longPressPending = false

    /**
     * 识别监听器
     */
    private val recognizerListener = object : RecognizerListener {
        // Used only when recognition starts without the dialog, through startListening.
        override fun onBeginOfSpeech() {
            showToast("开始说话")
        }

        override fun onError(error: SpeechError) {
            // For error code 14002 while translation is on, a hint about enabling translation is
            // added to the SDK's description.
            if (translateEnable && error.errorCode == 14002) {
                showToast(
                    (error.getPlainDescription(true)
                        + " 请确认是否已开通翻译功能").trimIndent()
                )
            } else {
                showToast(error.getPlainDescription(true))
            }
        }

        override fun onEndOfSpeech() {
            showToast("结束说话")
        }

        // Results can come in several parts; each part goes through appendResult separately, so
        // every chunk gets its own separator by the joining rules.
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            LogUtil.Logger.i("onResult " + results.resultString)
            if (translateEnable) {
                showTranslateResult(results)
            } else {
                appendResult(results)
            }

            if (isLast) {

                LogUtil.Logger.i("isLast = true " + results.resultString)
            } else {
                LogUtil.Logger.i("isLast = false " + results.resultString)
            }
        }

        // Shows a toast on every volume callback for as long as speech is captured.
        override fun onVolumeChanged(volume: Int, data: ByteArray) {
            showToast("当前正在说话，音量大小：$volume")
            LogUtil.Logger.i("返回音频数据：" + data.size)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {

        }
    }
    /**
     * 识别UI监听器
     */
    private val dialogListener = object : RecognizerDialogListener {
        // Same routing as recognizerListener; the dialog path receives results here.
        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            if (translateEnable) {
                showTranslateResult(results)
            } else {
                appendResult(results)
            }
        }

        override fun onError(error: SpeechError) {
            if (translateEnable && error.errorCode == 14002) {
                showToast(
                    (error.getPlainDescription(true)
                        + "请确认是否已开通翻译功能").trimIndent()
                )
            } else {
                showToast(error.getPlainDescription(true))
            }
        }
    }

    /**
     * 配置识别参数并开始识别
     */
    private fun startRecognition() {
        // A null recognizer means createRecognizer failed in initSpeechRecognizer.
        if (speechRecognizer == null) {
            this.showToast("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化")

            return
        }
        FlowerCollector.onEvent(this, "iat_recognize")

        // Set before either start path, so the next ACTION_UP calls stopRecording even in dialog
        // mode.
        recording = true

        //设置参数
        configureRecognizer()
        //启动监听
        val showDialog = MmkvStore.getBoolean(this, getString(R.string.pref_key_iat_show), true)
        // The dialog mode is the default; the no-UI listener is used only when the preference is
        // stored as false.
        if (showDialog) {
            //带UI的监听
            try {
                val dialog = recognizerDialog
                if (dialog != null) {
                    dialog.setListener(dialogListener)
                    // Shows only for a valid context and a dialog not already showing, so repeated
                    // long presses don't stack dialogs.
                    if (!isInvalidContext() && !dialog.isShowing) {
                        dialog.show()
                    }
                }
                showToast(getString(R.string.text_begin))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            //不带UI的监听
            lastErrorCode = speechRecognizer!!.startListening(recognizerListener)
            // A failed start leaves recording true; the next ACTION_UP resets it through
            // stopRecording.
            if (lastErrorCode != ErrorCode.SUCCESS) {
                showToast("听写失败,错误码：$lastErrorCode")
            } else {
                showToast(getString(R.string.text_begin))
            }
        }
    }

    /**
     * 设置所有参数
     */
    private fun configureRecognizer() {
        //清空参数
        speechRecognizer!!.setParameter(SpeechConstant.PARAMS, null)

        // The activity itself serves as the Context for the preference reads and the file path.
        val context = this

        //设置识别引擎,有云端，本地:在线本地混合
        speechRecognizer!!.setParameter(SpeechConstant.ENGINE_TYPE, engineType)
        //设置返回结果为json格式
        speechRecognizer!!.setParameter(SpeechConstant.RESULT_TYPE, "json")

        // Translation adds the ASR_SCH, ADD_CAP and TRS_SRC parameters plus a language pair chosen
        // below.
        translateEnable = MmkvStore.getBoolean(context,
            getString(R.string.pref_key_translate), false)
        if (translateEnable) {
            LogUtil.Logger.i("translate enable")
            speechRecognizer!!.setParameter(SpeechConstant.ASR_SCH, "1")
            speechRecognizer!!.setParameter(SpeechConstant.ADD_CAP, "translate")
            speechRecognizer!!.setParameter(SpeechConstant.TRS_SRC, "its")
        }

        // Any value other than "en_us" is treated as Chinese, with the stored value used as the
        // accent, which is "mandarin" by default.
        val lag = MmkvStore.getString(context, "iat_language_preference",
            "mandarin")

        if (lag == "en_us") {
            //设置语言
            speechRecognizer!!.setParameter(SpeechConstant.LANGUAGE, "en_us")
            // 设置语言区域
            speechRecognizer!!.setParameter(SpeechConstant.ACCENT, null)
            //设置语言
            if (translateEnable) {
                speechRecognizer!!.setParameter(SpeechConstant.ORI_LANG, "en")
                speechRecognizer!!.setParameter(SpeechConstant.TRANS_LANG, "cn")
            }

        } else {
            // 设置语言
            speechRecognizer!!.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
            // 设置语言区域
            speechRecognizer!!.setParameter(SpeechConstant.ACCENT, lag)
            //设置语言
            if (translateEnable) {
                speechRecognizer!!.setParameter(SpeechConstant.ORI_LANG, "cn")
                speechRecognizer!!.setParameter(SpeechConstant.TRANS_LANG, "en")
            }
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer!!.setParameter(
            SpeechConstant.VAD_BOS,
            MmkvStore.getString(
                context, "iat_vadbos_preference", "4000"))
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer!!.setParameter(
            SpeechConstant.VAD_EOS,
            MmkvStore.getString(
                context, "iat_vadeos_preference", "1000"))
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer!!.setParameter(
            SpeechConstant.ASR_PTT,
            MmkvStore.getString(
                context, "iat_punc_preference", "1"))
        // 设置音频保存格式与路径
        speechRecognizer!!.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
        // The recording is written to "/msc/iat.wav" under the folder that
        // FileUtil.getFolderBaseUrl returns.
        speechRecognizer!!.setParameter(SpeechConstant.ASR_AUDIO_PATH, FileUtil.getFolderBaseUrl(context) + "/msc/iat.wav")
    }

    /**
     * 向编辑框中追加识别结果
     *
     * @param results 识别结果
     */
    private fun appendResult(results: RecognizerResult) {
        // The parsed text is what gets appended; the raw JSON is only logged.
        val text = SpeechResultParser.parseIatResult(results.resultString)
        LogUtil.Logger.i("printResult：1 $text")
        LogUtil.Logger.i("printResult：2 " + findViewById<EditText>(R.id.et_customer_depiction).getText().toString())
        LogUtil.Logger.i("printResult：3 " + results.resultString)
        // 读取json结果中的sn字段
        try {
            JSONObject(results.resultString).optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Joining rules: existing "油耗高" plus "发动机有异响" becomes "油耗高、发动机有异响". If the text ends with
        // "。", or the result is exactly "。", it is appended with no separator. An empty field is
        // replaced outright.
        if (findViewById<EditText>(R.id.et_customer_depiction).getText().length > 0) {
            if (findViewById<EditText>(R.id.et_customer_depiction).getText().toString().endsWith("。")) {
                findViewById<EditText>(R.id.et_customer_depiction).getText().append(text)
            } else if (TextUtils.equals("。", text)) {
                findViewById<EditText>(R.id.et_customer_depiction).getText().append(text)
            } else {
                findViewById<EditText>(R.id.et_customer_depiction).getText().append("、" + text)
            }

        } else {
            findViewById<EditText>(R.id.et_customer_depiction).setText(text)
        }
        // Moves the cursor to the end so the next append or typed text follows the inserted part.
        findViewById<EditText>(R.id.et_customer_depiction).setSelection(findViewById<EditText>(R.id.et_customer_depiction).length())
    }

    /**
     * 显示转写结果
     *
     * @param results 识别结果
     */
    private fun showTranslateResult(results: RecognizerResult) {
        // Both src and dst must be non-empty; unlike appendResult, success replaces the whole
        // field instead of appending.
        val dst = SpeechResultParser.parseTransResult(results.resultString, "dst")
        val src = SpeechResultParser.parseTransResult(results.resultString, "src")
        if (TextUtils.isEmpty(dst) || TextUtils.isEmpty(src)) {
            showToast("解析结果失败，请确认是否已开通翻译功能。")
        } else {
            findViewById<EditText>(R.id.et_customer_depiction).setText("原始语言:\n" + src + "\n目标语言:\n" + dst)
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy while the window is still valid; the
     * recognizer is cancelled and then destroyed afterwards.
     */
    override fun onDestroy() {
        if (!isInvalidContext()) {
            val dialog = recognizerDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        super.onDestroy()
        // 退出时释放连接
        if (null != speechRecognizer) {
            speechRecognizer!!.cancel()
            speechRecognizer!!.destroy()
        }
    }

    override fun onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(this)
        // The page name passed here must match the one in onPause for FlowerCollector to pair
        // start and end.
        FlowerCollector.onPageStart("PreCheckCustomerDepictionActivity")
        super.onResume()
    }

    override fun onPause() {
        //移动数据统计分析
        FlowerCollector.onPageEnd("PreCheckCustomerDepictionActivity")
        FlowerCollector.onPause(this)
        super.onPause()
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        // Reached only with recording true, which startRecognition sets only after its null check,
        // so the `!!` holds there.
        recording = false
        speechRecognizer!!.stopListening()
        showToast("停止听写")
    }

    /**
     * Holds the activity and uses it to look up the shared EditText by id on every tap.
     */
    class DepictionItemClickListener(
        private val adapter: CustomerDepictionAdapter,
        private val activity: PreCheckCustomerDesActivityV2,
        private val list: List<CustomerDepictionModel>
    ) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // isUsed here means "not yet used": the first tap marks the phrase and redraws that
            // row. The phrase is appended on every tap, so tapping twice adds it twice.
            val isUsed = list[position].isUsed.not()
            if (isUsed) {
                list[position].isUsed = true
                adapter.notifyItemChanged(position)
            }
            // Same joining as appendResult: "、" before the phrase unless the text ends with "。";
            // an empty field is replaced.
            if (activity.findViewById<EditText>(R.id.et_customer_depiction).getText().length > 0) {
                if (activity.findViewById<EditText>(R.id.et_customer_depiction).getText().toString().endsWith("。")) {
                    activity.findViewById<EditText>(R.id.et_customer_depiction).getText().append(list[position].narration)
                } else {
                    activity.findViewById<EditText>(R.id.et_customer_depiction).getText().append("、" + list[position].narration)
                }
            } else {
                activity.findViewById<EditText>(R.id.et_customer_depiction).setText(list[position].narration)
            }
            activity.findViewById<EditText>(R.id.et_customer_depiction).setSelection(activity.findViewById<EditText>(R.id.et_customer_depiction).length())
        }
    }


}
