/*
 * Hosts a study report page in a Tencent X5 web view and loads the report URL with extra query
 * fields appended. The URL and report number come from the arguments set by newInstance or
 * updateReportUrl, and init reads them back when the view is created. A JavaScript bridge
 * registered under WINDOW_NAME receives JSON from the page. When that JSON carries
 * preview_blackboard_img equal to 1, the registered listener is asked to show the blackboard image
 * for the current report number. The toolbar flags are read only in init, so setIsPad and
 * setIsShowToolbar have to be called before the view is created.
 */
package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings

import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentLayoutWhiteStudyReportDetailBinding
import com.tencent.smtt.sdk.WebViewClient

class StudyReportDetailFragment : BasePadFragment() {
    private var binding: FragmentLayoutWhiteStudyReportDetailBinding? = null

    private var isPad: Boolean = false
    private var isShowToolBar: Boolean = false
    private val WINDOW_NAME = "bjlapp"

    private var reportUrl: String? = null
    private var reportNumber: String? = null

    private var showBlackboardImageListener: ShowBlackboardImageListener? = null

    companion object {
        private const val REPORT_URL = "report_url"
        private const val REPORT_NO = "report_no"
        fun newInstance(reportUrl: String?, reportNumber: String?): StudyReportDetailFragment {
            val bundle = Bundle()
            bundle.putString(REPORT_URL, reportUrl)
            bundle.putString(REPORT_NO, reportNumber)
            return StudyReportDetailFragment().apply {
                this.arguments = bundle
            }
        }
    }

    /**
     * Joins the extra fields with "&", so the stored URL is expected to already have a query part:
     * "a?id=7" becomes "a?id=7&is_webview=1&argType=1". The value is null when no URL is set.
     */
    private val appendAppFieldUrl: String?
        get() = reportUrl?.let { r -> StringBuilder(r).append("&").append("is_webview=1").append("&").append("argType=1").toString() }

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(reportId: String?)
    }

    /**
     * The new values are also written into the arguments, so a later init reads them instead of
     * the old ones. If the view is not bound yet, the new page loads in init.
     */
    fun updateReportUrl(url: String, reportNumber: String) {
        this.reportUrl = url
        this.reportNumber = reportNumber
        arguments?.putString(REPORT_URL, url)
        arguments?.putString(REPORT_NO, reportNumber)
        binding?.detailWebView?.let {
            // Clearing the history stops goBack from returning to the previous report's pages.
            it.clearHistory()
            it.loadUrl(appendAppFieldUrl)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_white_study_report_detail
    }

    override fun init(view: View) {
        // These arguments overwrite any values set earlier through updateReportUrl fields; that
        // method also keeps the arguments in sync.
        reportUrl = arguments?.getString(REPORT_URL)
        reportNumber = arguments?.getString(REPORT_NO)
        binding = FragmentLayoutWhiteStudyReportDetailBinding.bind(view)
        binding?.let {
            if (isShowToolBar) {
                it.toolbarBackIv.visibility = View.VISIBLE
                it.toolbarBackIv.setOnClickListener {
                    activity?.finish()
                }
                it.toolbarTitleTv.visibility = View.VISIBLE
                // On pads the title is only vertically centred; on other devices it is centred
                // both ways.
                it.toolbarTitleTv.gravity = if (isPad) Gravity.CENTER_VERTICAL else Gravity.CENTER
            } else {
                it.toolbarBackIv.visibility = View.GONE
                it.toolbarTitleTv.visibility = View.GONE
            }
        }

        binding?.detailWebView?.let {
            // The page calls the bridge with a JSON string. A null payload is ignored, and any key
            // other than preview_blackboard_img has no effect here.
            it.enableJavaScript(JSObj {
                it?.let {
                    val dataObj = LPJsonUtils.toJsonObject(it)
                    val jsonElement = dataObj.get("preview_blackboard_img")
                    if (jsonElement != null && jsonElement.asInt == 1) {
                        showBlackboardImageListener?.requestImageAndShow(reportNumber)
                    }
                }
            }, WINDOW_NAME)
            it.enableCache()
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // An empty client is set so the web view has a client of its own instead of none.
            it.setWebViewClient(object : WebViewClient() {})
            it.loadUrl(appendAppFieldUrl)
        }
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    fun setIsShowToolbar(isShowToolBar: Boolean) {
        this.isShowToolBar = isShowToolBar
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy, while the binding still refers to it.
        binding?.detailWebView?.destroy()
        super.onDestroy()
    }

    fun setShowImageListener(listener: ShowBlackboardImageListener) {
        this.showBlackboardImageListener = listener
    }

    /**
     * Returns false when the view is not bound yet, so a host can fall back to its own back
     * handling.
     */
    fun canGoBack(): Boolean {
        return binding?.detailWebView?.canGoBack() ?: false
    }

    fun goBack() {
        binding?.detailWebView?.goBack()
    }
}
