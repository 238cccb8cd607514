/*
 * Shows a dialog that collects a phone number and an SMS code, asks LiveShowVM to send the code,
 * then checks the pair through it and reports the result to the caller's BindPhoneCallback.
 * setViewModel has to be called first, because with no view model the buttons do nothing. onCreate
 * inflates the layout, wires the buttons and starts the input watchers. A code request that
 * returns true starts a 60-second countdown that blocks new requests. onStop disposes every
 * pending Rx subscription and clears the binding.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.kt.isMobileNumber
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialog
import com.baijiayun.livecore.viewmodels.LiveShowVM
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowPhoneBindDialogBinding

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PhoneBindDialog : BaseDialog {

    private var _binding: BjyShowPhoneBindDialogBinding? = null
    /**
     * Only valid from onCreate until onStop sets _binding to null, and any access outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private var liveShowVM: LiveShowVM? = null

    /**
     * Each request disposes its previous subscription before it starts, and onStop cancels
     * whichever one is still pending.
     */
    private var disposableOfSMSVerifyCode: Disposable? = null
    private var disposableOfCheckPhoneCode: Disposable? = null

    private var countDownSubscription: Disposable? = null
    private val bindCallback: BindPhoneCallback

    constructor(context: Context, bindCallback: BindPhoneCallback) : super(context, R.style.BJYBaseUIDialogFragmentStyle) {
        this.bindCallback = bindCallback
    }

    fun setViewModel(liveShowVM: LiveShowVM) {
        this.liveShowVM = liveShowVM
    }

    private fun sendVerifyCode(phone: String) {
        // An invalid number only shows a toast and sends no request.
        if (phone.isMobileNumber()) {
            liveShowVM?.apply {
                RxUtils.dispose(disposableOfSMSVerifyCode)
                disposableOfSMSVerifyCode = getVerificationCode(phone)
                    .subscribe({
                        // A false result neither starts the countdown nor shows a toast.
                        if (it) {
                            startCountDown()
                        }
                    }, {
                        ToastCompat.showToast(context, "发送验证码失败：${it.message}", 0)
                    })
            }
        } else {
            ToastCompat.showToast(context, "请输入正确的手机号", 0)
        }
    }

    private fun showCountDown(count: Int) {
        // Zero ends the countdown, so the button becomes clickable again and gets back its normal
        // label and colour.
        if (count == 0) {
            binding.tvGetVerifyCode.apply {
                isClickable = true
                text = "获取验证码"
                setTextColor(ContextCompat.getColor(context, R.color.live_blue))
            }
        } else {
            binding.tvGetVerifyCode.apply {
                isClickable = false
                text = context.getString(R.string.bjy_show_phone_bind_count_down, count)
                setTextColor(Color.parseColor("#FF9E9E9E"))
            }
        }
    }

    private fun startCheckInput() {
        binding.etPhone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Confirm is enabled only when both fields have text. Each watcher checks its own
                // new text against the other field's current text, because either field can change
                // last.
                binding.tvConfirm.isEnabled = !s.isNullOrEmpty() && binding.etVerifyCode.text.isNotEmpty()
            }
        })
        binding.etVerifyCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvConfirm.isEnabled = !s.isNullOrEmpty() && binding.etPhone.text.isNotEmpty()
            }
        })
    }

    // Ticks once per second, counting down from 60 until the button is usable again
    private fun startCountDown() {
        // The interval has no initial delay, so tick 0 shows 60 at once and tick 15 shows 45. At
        // tick 60 the value reaches 0.
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ aLong: Long ->
                val countDown = 60 - aLong.toInt()
                if (countDown == 0) {
                    // Disposing here stops further ticks, but the line below still shows 0 and
                    // restores the button.
                    RxUtils.dispose(countDownSubscription)
                }
                showCountDown(countDown)
            }) { it.printStackTrace() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(R.layout.bjy_show_phone_bind_dialog, null)
        val params = window?.attributes
        _binding = BjyShowPhoneBindDialogBinding.bind(rootView)
        setContentView(binding.root)
        // Fixes the window at 345 by 292 dp after the content view is set.
        params?.width = 345.getDp()
        params?.height = 292.getDp()
        window?.attributes = params

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.tvGetVerifyCode.setOnClickListener {
            sendVerifyCode(binding.etPhone.text.toString())
        }

        binding.tvConfirm.setOnClickListener {
            // Checks both fields again before sending the pair for verification.
            if (binding.etPhone.text.isNotEmpty() && binding.etVerifyCode.text.isNotEmpty()) {
                liveShowVM?.apply {
                    val phone = binding.etPhone.text.toString()
                    RxUtils.dispose(disposableOfCheckPhoneCode)
                    disposableOfCheckPhoneCode = checkPhoneCode(phone, binding.etVerifyCode.text.toString())
                        .subscribe({
                            // The second callback argument is whatever string checkPhoneCode
                            // emits.
                            bindCallback.bindSucceed(phone, it)
                            dismiss()
                        }) {
                            // An error with a null message triggers no callback, and the dialog
                            // stays open.
                            it.message?.let { it1 -> bindCallback.bindFailed(it1) }
                        }
                }
            }
        }

        // Starts disabled until the watchers see text in both fields.
        binding.tvConfirm.isEnabled = false

        startCheckInput()
    }

    override fun onStop() {
        super.onStop()
        disposableOfSMSVerifyCode?.dispose()
        disposableOfCheckPhoneCode?.dispose()
        countDownSubscription?.dispose()
        // Subscriptions are disposed before this, so their callbacks no longer reach views through
        // binding.
        _binding = null
    }

    interface BindPhoneCallback {
        fun bindSucceed(phone: String, bindInfo: String)
        fun bindFailed(msg: String)
    }
}
