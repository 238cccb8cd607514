/*
 * Acts as a routed pass-through page. On creation it receives offerSheetId and isArchiveData by
 * injection, puts them into a Bundle for the /quotation/quoteDetailV3 route, and closes itself. It
 * also implements TrackablePage, reporting its own route as the screen URL, sharing one mutable
 * properties object and returning any TrackPage that was assigned to it.
 */
package com.dortemex.android.business.quotation.quotationv3

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import kotlin.jvm.JvmField
import org.json.JSONObject

@Route(path = "/quotation/quotationDetailTransit")
class QuotationDetailViewTransitActivity : TuhuShopBaseActivity(), TrackablePage {

    @Autowired
    @JvmField
    var isArchiveData = false

    /**
     * A missing extra leaves 0, and getData forwards that 0 unchanged.
     */
    @Autowired
    @JvmField
    var offerSheetId = 0

    private var trackPage: TrackPage? = null

    private val trackProperties = JSONObject()

    override fun getPageLifecycle(): PageLifecycle? {
        return null
    }

    override fun setTrackPage(trackPage: TrackPage?) {
        this.trackPage = trackPage
    }

    override fun getTrackPage(): TrackPage {
        // Until setTrackPage stores one, each call builds a new TrackPage that is not kept.
        return trackPage ?: TrackPage()
    }

    override fun getTrackProperties(): JSONObject {
        // Every call returns the same instance, so callers can add properties to it in place.
        return trackProperties
    }

    override fun getScreenUrl(): String {
        return "/quotation/quotationDetailTransit"
    }

    override fun getTrackBundle(): Bundle? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_quotation_activity_quotation_detail_transint)
        // Must run before getData, or the Bundle would carry the field defaults instead of the
        // intent extras.
        RouterHelper.inject(this)
        initTitleBar()
        getData()
    }

    private fun getData() {
        val bundle = Bundle()
        bundle.apply {
            putInt("offerSheetId", offerSheetId)
            putBoolean("isArchiveData", isArchiveData)
        }
        // The Bundle uses the same two keys this page was opened with.
        RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle)
        finishTransparent()
    }

    private fun initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById<View>(R.id.status_bar))
        // Stores the layout's empty view in the inherited mEmptyView field.
        mEmptyView = findViewById<QMUIEmptyView>(R.id.empty_view)
    }
}
