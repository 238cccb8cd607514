/*
 * Shows a data-bound screen. onCreate reads a CertificationResult.PrivacyInfoBean from the intent
 * extra "data", puts it in the view model and loads its accessUri image into imvIdCard. The
 * agreement checkbox drives the view model's canCheck flag. Two links open pages through the
 * certification service obtained from THServiceManager, and each click is also passed to
 * SensorsDataAutoTrackHelper.
 */
package com.dortemex.android.business.certification

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.certification.databinding.CertificationActivityBinding
import com.dortemex.android.business.certification.model.CertificationResult
import com.dortemex.android.business.certification.service.IBusinessCertificationService
import com.dortemex.android.business.certification.viewmodel.CertificationViewModel
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.util.service.THServiceManager

@Route(path = "/certification/activity")
class CertificationActivity :
    BaseMVVMActivity<CertificationActivityBinding, CertificationViewModel>() {

    /**
     * Looked up on first use. Every call goes through ?., so a null service makes both links do
     * nothing.
     */
    private val certificationService by lazy {
        THServiceManager.get(IBusinessCertificationService::class.java)
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.business_certification_activity
    }

    override fun initVariableId(): Int {
        return BR.certificationViewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra or one of another type makes this cast throw.
        val data = intent.getSerializableExtra("data") as CertificationResult.PrivacyInfoBean
        viewModel.data.set(data)
        ImageLoader.getInstance(context).url(data.accessUri).into(binding.imvIdCard)

        binding.agreementCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.canCheck.set(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)

        }
        // Makes the characters of tvDeal from index 7 to the end of its current text clickable, so
        // that text must be at least 7 characters long. For a 12-character text the span covers
        // indices 7 to 11.
        setClickableSpan(
            binding.tvDeal,
            7,
            binding.tvDeal.text.length,
        )
        binding.tvPrivate.setOnClickListener {
            certificationService?.goPrivacyAgreementActivity(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * Copies the view's text into a builder, lays a click span and a colour span over the same
     * range, then sets the builder back as the text.
     */
    private fun setClickableSpan(textView: TextView, start: Int, end: Int) {
        val sp = SpannableStringBuilder()
        sp.append(textView.text)
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                certificationService?.goFaceRecognitionServiceRules(this@CertificationActivity)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Leaves the link marked only by the colour span below, dropping the underline
                // that ClickableSpan draws by default.
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(
            ForegroundColorSpan(Color.parseColor("#345DDE")),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.movementMethod = LinkMovementMethod.getInstance() //开始响应点击事件
        textView.text = sp
    }
}
