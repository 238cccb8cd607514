/*
 * Shows a certification privacy screen built on data binding. onCreate reads the PrivacyInfoBean
 * passed as the "data" extra, puts it in the view model, loads its accessUri image and copies the
 * check box state into the view model's canCheck flag. Two links open H5 pages through
 * RouterHelper: a clickable span over part of the deal text and a click listener on the privacy
 * view. Each tap is reported to Sensors tracking.
 */
package com.dortemex.android.platform.certification

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.router.RouterHelper
import com.dortemex.android.platform.certification.databinding.CertificationBinding
import com.dortemex.android.platform.certification.model.CertificationResult
import com.dortemex.android.platform.certification.viewmodel.CertificationViewModel
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.image.ImageLoader

class CertificationActivity : BaseMVVMActivity<CertificationBinding, CertificationViewModel>() {
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.certification_activity
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callers must put a PrivacyInfoBean under "data", because the cast throws if the extra is
        // missing or of another type.
        val data = intent.getSerializableExtra("data") as CertificationResult.PrivacyInfoBean
        viewModel.data.set(data)
        ImageLoader.getInstance(this).url(data.accessUri).into(binding.imageView)
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.canCheck.set(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Links from character 7 to the end of the text already in the layout. For a 20-character
        // text, characters 7 to 19 become the link, and a text shorter than 7 characters makes
        // setSpan throw.
        linkAgreementText(binding.tvDeal, 7, binding.tvDeal.text.length)
        binding.tvPrivacy.setOnClickListener {
            RouterHelper.goActivityByRouterAndH5Url(this,
                DebugConfig.getH5Host() + "/lanhuBase/business-platform/#/privacyAgreement/index")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Copies the text into a SpannableStringBuilder, since spans need a mutable spannable, then
     * puts a click span and a colour span on the same start to end range.
     */
    private fun linkAgreementText(textView: TextView, start: Int, end: Int) {
        val spannableString = SpannableStringBuilder()
        spannableString.append(textView.text)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                RouterHelper.goActivityByRouterAndH5Url(this@CertificationActivity,
                    DebugConfig.getH5Host() + "/h5/lanhu/#/loginAgreement/frRule")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Not calling super skips the default link colour and underline, so the blue comes
            // only from the ForegroundColorSpan below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#345DDE")), start, end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
        // the link would not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannableString
    }
}
