/*
 * Builds the shop's contact-us screen from a server model and routes taps on its entries. onCreate
 * inflates the layout, injects router arguments, attaches five vertical lists and three click
 * targets, sets up the title bar, and then asks a function switch which endpoint to call. The
 * switch name depends on the theme type. When the switch is on, a theme-specific endpoint is
 * called with POST; when it is off, a shared endpoint is called with GET. Each successful non-null
 * response replaces contactUsModel, reveals ll_contact_us and calls initData. onClick reads the
 * same model, so a tap before any load succeeds sees the default instance.
 */
package com.dortemex.android.business.shop.shop

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shop.adapter.ContactUsAdapter
import com.dortemex.android.business.shop.shop.adapter.RefundInfoAdapter
import com.dortemex.android.business.shop.shop.model.ContactUsModel
import com.dortemex.android.business.shop.view.DividerDecoration
import com.dortemex.android.lib.uikit.color.THThemeType
import com.dortemex.android.lib.uikit.color.ThemeManager
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * The ARouter annotation registers this path, so other code can open the screen by route string
 * instead of by class.
 */
@Route(path = "/shop/contactus")
class ContactUsActivity : TuhuShopBaseActivity(), View.OnClickListener {

    /**
     * One adapter per card. ContactUsAdapter serves four groups and RefundInfoAdapter serves the
     * refund group. They exist from construction, so initView can attach them before any data
     * arrives.
     */
    private val leagueAdapter = ContactUsAdapter()
    private val managerAdapter = ContactUsAdapter()
    private val qplAdapter = ContactUsAdapter()
    private val shopSetupAdapter = ContactUsAdapter()
    private val refundInfoAdapter = RefundInfoAdapter()
    private var bottomSheet: QMUIBottomSheet? = null

    /**
     * Starts as a default-constructed model and is replaced only inside the success callbacks, and
     * only by a non-null model. initData and onClick both read it.
     */
    private var contactUsModel = ContactUsModel()
    /**
     * The order matters. setContentView must run before the findViewById calls in initView and
     * initTitleBar, and the lists must be attached before checkFunctionSwitches starts a request
     * whose callback fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us_new)
        ARouter.getInstance().inject(this)
        initView()
        initTitleBar()
        checkFunctionSwitches()
    }

    /**
     * Picks one of three loaders inside an asynchronous callback. With the ZHUQUE theme, switch
     * true goes to loadZhuQueContactInfo and false goes to getData. With any other theme, true
     * goes to loadLanHuContactInfo and false goes to getData.
     */
    private fun checkFunctionSwitches() {
        if (ThemeManager.getInstance().themeType == THThemeType.ZHUQUE) {
            FunctionSwitchManager.getInstance().queryFunctionState("function_zhuque_1748_bff_offline") { functionState ->
                if (functionState) {
                    loadZhuQueContactInfo()
                } else {
                    getData()
                }
            }
        } else {
            FunctionSwitchManager.getInstance().queryFunctionState("function_567_bff_offline") { functionState ->
                if (functionState) {
                    loadLanHuContactInfo()
                } else {
                    getData()
                }
            }
        }
    }

    /**
     * POSTs to the gateway host with null parameters and shows a loading indicator the user can
     * cancel. On success with a model, the model is stored, the content container is shown and
     * initData fills the views.
     */
    private fun loadLanHuContactInfo() {
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.API_GetLanHuNewContactUsInfo))
                .loading(true)
                .loadingCanCancel(true)
                .response(object : THHttpPlatFormResponse<ContactUsModel>() {
                    override fun success(model: ContactUsModel?) {
                        model?.let {
                            contactUsModel = it
                            findViewById<LinearLayout>(R.id.ll_contact_us).visibility = View.VISIBLE
                            initData()
                        }
                    }

                    // Failures are ignored, so ll_contact_us keeps its layout visibility and the
                    // previous model stays in place. The same is true of a success that carries a
                    // null model.
                    override fun failed(code: Int, errorMessage: String, data: String) {

                    }
                }).build().postBody()
    }

    /**
     * Works like loadLanHuContactInfo but targets the ZHUQUE endpoint. Success and failure are
     * handled the same way.
     */
    private fun loadZhuQueContactInfo() {
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.API_GetZhuQueNewContactUsInfo))
                .loading(true)
                .loadingCanCancel(true)
                .response(object : THHttpPlatFormResponse<ContactUsModel>() {
                    override fun success(model: ContactUsModel?) {
                        model?.let {
                            contactUsModel = it
                            findViewById<LinearLayout>(R.id.ll_contact_us).visibility = View.VISIBLE
                            initData()
                        }
                    }

                    override fun failed(code: Int, errorMessage: String, data: String) {

                    }
                }).build().postBody()
    }

    /**
     * The fallback loader for both themes. It differs from the two theme loaders only in its
     * endpoint and in sending GET instead of a POST body.
     */
    private fun getData() {
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.API_GetContactInfo))
                .loading(true)
                .loadingCanCancel(true)
                .response(object : THHttpPlatFormResponse<ContactUsModel>() {
                    override fun success(model: ContactUsModel?) {
                        model?.let {
                            contactUsModel = it
                            findViewById<LinearLayout>(R.id.ll_contact_us).visibility = View.VISIBLE
                            initData()
                        }
                    }

                    override fun failed(code: Int, errorMessage: String, data: String) {

                    }
                }).build().get()
    }

    /**
     * Adapters are set first, and the layout managers and dividers follow in the init*List calls.
     * The three click targets all dispatch to onClick through this activity.
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_league).adapter = leagueAdapter
        findViewById<RecyclerView>(R.id.rv_manager).adapter = managerAdapter
        findViewById<RecyclerView>(R.id.rv_qpl).adapter = qplAdapter
        findViewById<RecyclerView>(R.id.rv_shop_setup).adapter = shopSetupAdapter
        findViewById<RecyclerView>(R.id.rv_refund).adapter = refundInfoAdapter
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_customer_service).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_help_center).setOnClickListener(this)
        initLeagueList()
        initManagerList()
        initQplList()
        initShopSetupList()
        initRefundList()
    }

    /**
     * Vertical list with a divider drawn in shop_color_F5F6F7 at size 1. Nested scrolling is
     * disabled, so the list does not take nested scroll events itself, and fixed size is declared
     * for the RecyclerView.
     */
    private fun initLeagueList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val divider = DividerDecoration(this, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getColor(R.color.shop_color_F5F6F7), 1)
        findViewById<RecyclerView>(R.id.rv_league).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
        }
    }

    /**
     * Same setup as initLeagueList, applied to rv_manager.
     */
    private fun initManagerList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val divider = DividerDecoration(this, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getColor(R.color.shop_color_F5F6F7), 1)
        findViewById<RecyclerView>(R.id.rv_manager).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
        }
    }

    /**
     * Same setup as initLeagueList, applied to rv_qpl.
     */
    private fun initQplList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val divider = DividerDecoration(this, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getColor(R.color.shop_color_F5F6F7), 1)
        findViewById<RecyclerView>(R.id.rv_qpl).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
        }
    }

    /**
     * Same setup as initLeagueList, applied to rv_shop_setup.
     */
    private fun initShopSetupList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val divider = DividerDecoration(this, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getColor(R.color.shop_color_F5F6F7), 1)
        findViewById<RecyclerView>(R.id.rv_shop_setup).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
        }

    }

    /**
     * Same setup as initLeagueList, applied to rv_refund.
     */
    private fun initRefundList() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val divider = DividerDecoration(this, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getColor(R.color.shop_color_F5F6F7), 1)
        findViewById<RecyclerView>(R.id.rv_refund).apply {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            addItemDecoration(divider)
        }
    }

    /**
     * Fills the static texts and group cards from contactUsModel. It runs once per successful
     * load.
     */
    private fun initData() {
        findViewById<TextView>(R.id.tv_duty_time).text = contactUsModel.pageHint
        // Entries 0, 1 and 2 of bottomFunctionList map to feedback, help center and customer
        // service, and each is guarded by its own size check. For example, a two-entry list fills
        // feedback and help center and leaves the customer service texts as the layout defines
        // them. Entry 0 sets only a name, with no description.
        if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 0 && contactUsModel.bottomFunctionList[0] != null)
            findViewById<TextView>(R.id.tv_feedback).text = contactUsModel.bottomFunctionList[0].functionName
        if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 1 && contactUsModel.bottomFunctionList[1] != null) {
            findViewById<TextView>(R.id.tv_help_center).text = contactUsModel.bottomFunctionList[1].functionName
            findViewById<TextView>(R.id.tv_help_center_description).text = contactUsModel.bottomFunctionList[1].functionDesc
        }
        if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 2 && contactUsModel.bottomFunctionList[2] != null) {
            findViewById<TextView>(R.id.tv_customer_service).text = contactUsModel.bottomFunctionList[2].functionName
            findViewById<TextView>(R.id.tv_customer_service_description).text = contactUsModel.bottomFunctionList[2].functionDesc
        }
        // Walks every group and picks a card by the group code. Codes that match no branch are
        // skipped, and null groups are skipped. A card with no matching group keeps its layout
        // visibility.
        if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList)) {
            for (i in 0 until contactUsModel.contactGroupList.size) {
                if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i])) {
                    // If two groups share a code, the later one wins because setNewData replaces
                    // the adapter's data. For example, two "jms" groups with 3 and 2 items leave
                    // the league card showing 2 rows.
                    when (contactUsModel.contactGroupList[i].group) {
                        "jms" -> {
                            // A null groupList hides the card rather than showing it empty. A
                            // non-null list, even an empty one, shows the card.
                            if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i].groupList)) {
                                findViewById<CardView>(R.id.cv_league).visibility = View.VISIBLE
                                leagueAdapter.setNewData(contactUsModel.contactGroupList[i].groupList)
                            } else {
                                findViewById<CardView>(R.id.cv_league).visibility = View.GONE
                            }
                        }
                        "mdfz" -> {
                            if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i].groupList)) {
                                findViewById<CardView>(R.id.cv_manager).visibility = View.VISIBLE
                                managerAdapter.setNewData(contactUsModel.contactGroupList[i].groupList)
                            } else {
                                findViewById<CardView>(R.id.cv_manager).visibility = View.GONE
                            }
                        }
                        "qpl" -> {
                            if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i].groupList)) {
                                findViewById<CardView>(R.id.cv_qpl).visibility = View.VISIBLE
                                qplAdapter.setNewData(contactUsModel.contactGroupList[i].groupList)
                            } else {
                                findViewById<CardView>(R.id.cv_qpl).visibility = View.GONE
                            }
                        }
                        "kd" -> {
                            if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i].groupList)) {
                                findViewById<CardView>(R.id.cv_shop_setup).visibility = View.VISIBLE
                                shopSetupAdapter.setNewData(contactUsModel.contactGroupList[i].groupList)
                            } else {
                                findViewById<CardView>(R.id.cv_shop_setup).visibility = View.GONE
                            }
                        }
                        "thxx" -> {
                            if (ObjectUtil.checkNotNull(contactUsModel.contactGroupList[i].groupList)) {
                                findViewById<CardView>(R.id.cv_refund).visibility = View.VISIBLE
                                refundInfoAdapter.setNewData(contactUsModel.contactGroupList[i].groupList)
                            } else {
                                findViewById<CardView>(R.id.cv_refund).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title is fixed text. The back container finishes the activity through finishTransparent
     * and then reports the click to analytics.
     */
    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById<View>(R.id.view_title_bar_ref))
        titleBarViews.titleView.text = "联系我们"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener { view ->
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    /**
     * The annotation marks this handler for analytics instrumentation, matching the explicit
     * trackViewOnClick call at the end.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                // 意见反馈
                R.id.tv_feedback -> if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 0 && contactUsModel.bottomFunctionList[0] != null && contactUsModel.bottomFunctionList[0].functionRouter != null) {
                    RouterHelper.goActivityByRouter(contactUsModel.bottomFunctionList[0].functionRouter)
                }
                // 帮助中心
                R.id.ll_help_center -> if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 1 && contactUsModel.bottomFunctionList[1] != null && contactUsModel.bottomFunctionList[1].functionRouter != null) {
                    RouterHelper.goActivityByRouter(contactUsModel.bottomFunctionList[1].functionRouter)
                }
                // 客服
                R.id.ll_customer_service -> if (contactUsModel.bottomFunctionList != null && contactUsModel.bottomFunctionList.size > 2 && contactUsModel.bottomFunctionList[2] != null && contactUsModel.bottomFunctionList[2].functionRouter != null) {
                    RouterHelper.goActivityByRouter(contactUsModel.bottomFunctionList[2].functionRouter)
                }
            }
        }
        // Runs for every call, including a null view or an id with no matching case, so each tap
        // is reported whether or not it navigated.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
