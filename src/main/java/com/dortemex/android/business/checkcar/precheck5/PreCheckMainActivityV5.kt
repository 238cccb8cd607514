/*
 * Shows the pre-check main page for one reception: it loads the page model from the shop gateway,
 * then fills the customer and car header, the three-column module grid and the bottom buttons from
 * it. queryMainData is the single load path and is used by initData, by the retry action on the
 * failure view and by the delayed reload after each resume. The loaded model is kept in mainModel,
 * and its checkId is what the detail page, the report page and the record-status query receive.
 * The page closes itself when the detail page returns OK, when a completion dialog is confirmed,
 * or when an EventBus StatusMessage with code 10001 arrives.
 */
package com.dortemex.android.business.checkcar.precheck5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.base.view.activity.RxBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.SignType
import com.dortemex.android.business.checkcar.precheck5.adapter.PreCheckModuleAdapter
import com.dortemex.android.business.checkcar.precheck5.helper.PreCheckHelper2
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckMainButtonModel
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckMainItemModel
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckMainModelV5
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckRecordStatusModel
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.button.THTextButton
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.dialog.THDialogContract
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.uikit.popover.PopoverWindow
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition
import com.dortemex.android.lib.uikit.popover.THPopoverListModel
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.tool.widget.HidePhoneView

import event.StatusMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 功能描述: 预检主页<br></br>
 */
@Route(path = "/receiveCheck/newPreCheckV2")
class PreCheckMainActivityV5 : RxBaseActivity() {

    companion object {
        /**
         * Request code used to start the detail page from the bottom button, and matched again in
         * onActivityResult.
         */
        const val TO_PRE_CHECK_MAIN = 10000
    }

    /**
     * Filled by the router injection in initViews, and passed unchanged to the
     * leave-without-consuming reason dialog.
     */
    @JvmField
    @Autowired(name = "fromSource")
    var mFromSource: Int = 0

    /**
     * Injected from the "recId" router extra, but initData overwrites it whenever the intent
     * carries a "receiveId" extra.
     */
    @JvmField
    @Autowired(name = "recId")
    var receiveId: String? = null

    /**
     * One adapter instance for the page's lifetime; showModules replaces its data on each load
     * instead of creating a new adapter.
     */
    private val mPreCheckModuleAdapter: PreCheckModuleAdapter by lazy {
        PreCheckModuleAdapter()
    }
    /**
     * Null until the first successful load, so clicks that read checkId before then pass null.
     */
    private var mainModel: PreCheckMainModelV5? = null
    /**
     * Becomes true after the first successful load and is never reset, which turns on the reload
     * in onResume.
     */
    private var dataLoaded = false

    /**
     * Kept as one field so that onPause can remove exactly the callback that onResume posted.
     */
    private val reloadRunnable = Runnable { reloadMainData() }

    override fun initData() {
        if (intent.hasExtra("receiveId")) {
            receiveId = intent.getStringExtra("receiveId")
        }
        queryMainData()
    }

    override fun bindListener() {
        findViewById<THButton>(R.id.tb_bottom_operate).setOnClickListener {
            onBottomOperateClick(it)
        }

        findViewById<THTextButton>(R.id.tb_pre_report).setOnClickListener {
            onPreReportClick(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.business_checkcar_activity_precheck_main_v5

    override fun initViews(context: Context?, view: View?) {

        RouterHelper.inject(this)
        EventBus.getDefault().register(this)
        // mEmptyView is inherited state, and the loading, failure and finish helpers used in
        // queryMainData are assumed to work through it.
        mEmptyView = findViewById<QMUIEmptyView>(R.id.emptyView)

        val titleBarViews = TitleBarViews(findViewById(R.id.viewTitleBar))
        titleBarViews.rootContainer.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.blue100
            )
        )
        titleBarViews.statusBarView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.blue100
            )
        )
        TitleBarHelper.setImmersiveTitleBar(this, titleBarViews.statusBarView, false)
        titleBarViews.lineView.visibility = View.GONE
        titleBarViews.titleView.text = ""
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            onCloseClick(it)
        }
        titleBarViews.tvText.visibility = View.VISIBLE
        titleBarViews.tvText.text = "更多"
        titleBarViews.tvText.setTextColor(ColorPalette.getInstance().gray700)
        titleBarViews.tvText.setOnClickListener {
            onMoreClick(it)
        }


        // Three columns, with vertical scrolling turned off, so the grid never scrolls on its own.
        findViewById<RecyclerView>(R.id.rv_check_recycler).layoutManager =
                object : GridLayoutManager(this, 3) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }

        findViewById<RecyclerView>(R.id.rv_check_recycler).adapter = mPreCheckModuleAdapter
    }

    @Subscribe
    fun refreshEvent(event: StatusMessage) {
        // Any other code is ignored, and the page stays open.
        if (event.code == 10001) {
            finishTransparent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Until one successful load, returning to the page does nothing, because initData already
        // started the first query. After that, every resume refreshes the data 500 ms later. The
        // refresh is posted through the button view, so it runs on the main thread, and is
        // removed again in onPause.
        if (!dataLoaded) return
        findViewById<THButton>(R.id.tb_bottom_operate)
            .postDelayed(reloadRunnable, 500L)

    }

    override fun onPause() {
        super.onPause()
        findViewById<THButton>(R.id.tb_bottom_operate).removeCallbacks(reloadRunnable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: other request codes and cancelled results leave the page open.
        if (resultCode == Activity.RESULT_OK && TO_PRE_CHECK_MAIN == requestCode) {
            // With no data, or any sign type other than customer refusal, the page just closes.
            // With a refusal, it first shows the toast and opens the report for the current
            // checkId.
            if (data != null && data.getIntExtra(
                    "signType",
                    -1
                ) == SignType.CUSTOMER_REFUSE.type
            ) {
                THToast.getInstance().showFailIconTHLongToast(this, "客户已拒绝预检", "请继续上检")
                PreCheckHelper2.getInstance().goPreCheckReport(this, mainModel?.checkId)
            }
            finishTransparent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun reloadMainData() {
        queryMainData()
    }

    private fun queryMainData() {
        showLoadingView()
        // On failure, the message is shown on a failure view whose retry action runs this same
        // method again. There is no retry limit, because each retry waits for the user.
        getMainData(this, receiveId ?: "", { msg ->
            failedLoadView("提示", msg, "再试一次") {
                queryMainData()
            }
        }, {
            finishLoadView()
            // The callback always gets a non-null model, since getMainData sends a null one to the
            // failure path.
            mainModel = it
            mainModel?.let { model ->
                model.userAndCarInfo?.let { car ->
                    showUserCarInfo(car)
                }
                showBottomButtons(model.buttons)
                // Called before showModules, so a completion dialog can appear while the grid is
                // still being filled. Tapping "返回" in the dialog closes the page.
                showCompletedDialog(model.customerRefuse, model.hasSubmitted)
                showModules(it.checkSteps)
            }
            // Set only on the success path, so a failed first load keeps onResume from reloading.
            dataLoaded = true
        })
    }

    private fun showBottomButtons(list: List<PreCheckMainButtonModel>?) {

        // Codes 1 and 3 show the operate frame with the server's button name, and code 2 shows the
        // report button. Unknown codes are skipped. The shadow is visible only if at least one
        // known code was seen. For example, codes [2, 7] show the report button and the shadow,
        // and leave the frame as it was.
        if (ObjectUtil.checkNotNull(list)) {
            var valid = false
            list!!.forEach {
                when (it.code) {
                    1 -> {
                        findViewById<FrameLayout>(R.id.fl_bottom_operate).visibility =
                                View.VISIBLE
                        findViewById<THButton>(R.id.tb_bottom_operate).text = it.buttonName
                        valid = true
                    }
                    2 -> {
                        findViewById<THTextButton>(R.id.tb_pre_report).visibility =
                                View.VISIBLE
                        valid = true
                    }
                    3 -> {
                        findViewById<FrameLayout>(R.id.fl_bottom_operate).visibility =
                                View.VISIBLE
                        findViewById<THButton>(R.id.tb_bottom_operate).text = it.buttonName
                        valid = true
                    }
                }
            }

            if (valid) {

                findViewById<ImageView>(R.id.iv_shadow).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_shadow).visibility = View.GONE
            }
        } else {
            // When checkNotNull rejects the list, everything at the bottom is hidden, including
            // the shadow.
            findViewById<ImageView>(R.id.iv_shadow).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_bottom_operate).visibility = View.GONE
            findViewById<THTextButton>(R.id.tb_pre_report).visibility = View.GONE
        }
    }

    private fun showUserCarInfo(userCar: UserCarSimpleInfo) {
        ImageLoaderUtils.INSTANCE.displayIcon(
            findViewById<AppCompatImageView>(R.id.ivCarBrand),
            userCar.carBrandUrl
        )
        findViewById<HidePhoneView>(R.id.pvPhone).setPhoneNo(userCar.userTel)
        findViewById<HidePhoneView>(R.id.pvPhone).setCusUserId("")
        findViewById<HidePhoneView>(R.id.pvPhone).setPageName("预检")
        findViewById<HidePhoneView>(R.id.pvPhone).isOrderDetail(true)
        // The dial action does not use userTel; it calls the virtual-number flow with the car's
        // encrypted phone.
        findViewById<HidePhoneView>(R.id.pvPhone).setCallPhoneListener {
            dialCarOwnerPhone(userCar)
        }

        // The region is put before the plate with a space between them when present. For example,
        // region "A" with plate "12345" gives "A 12345", and with no region it gives just "12345".
        val carPlate = if (ObjectUtil.checkNotNull(userCar.plateNoRegion))
            "${userCar.plateNoRegion} ${userCar.carPlate}"
        else
            userCar.carPlate
        findViewById<AppCompatTextView>(R.id.tvCarPlate).text = carPlate
        // Missing parts are swapped for empty text rather than null, so a model with only a
        // vehicle shows that vehicle followed by a bare hyphen.
        val vehicle = if (TextUtils.isEmpty(userCar.vehicle)) "" else userCar.vehicle
        val salesName = if (TextUtils.isEmpty(userCar.salesName)) "" else userCar.salesName
        findViewById<AppCompatTextView>(R.id.tvVehicle).text = "$vehicle-$salesName"
    }

    private fun dialCarOwnerPhone(userCar: UserCarSimpleInfo) {
        PrivateNumberUtil().getVirtualNumByDecrypt(
            this@PreCheckMainActivityV5,
            userCar.encryptPhone,
            "",
            8,
            true
        )
    }

    private fun showModules(list: List<PreCheckMainItemModel>?) {


        // Replaces the whole module list, so a reload shows the latest steps and does not append
        // to them.
        mPreCheckModuleAdapter.setNewData(list)
    }

    @SensorsDataInstrumented
    private fun onBottomOperateClick(view: View) {
        // The result comes back to onActivityResult under TO_PRE_CHECK_MAIN. receiveId and checkId
        // are passed as they stand, and either may be null.
        PreCheckDetailActivityV5.startCheckActivity(
            this,
            mainModel?.checkId,
            receiveId,
            TO_PRE_CHECK_MAIN
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPreReportClick(view: View) {
        // The report is opened only if the record status allows it, so this click first asks the
        // server.
        queryRecordStatus(this, mainModel?.checkId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onMoreClick(view: View?) {
        // A null view skips the popover, but the click is still tracked.
        view?.let {
            showMorePopover(it)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showMorePopover(view: View) {
        val list = mutableListOf<THPopoverListModel>()
        // The popover has exactly one entry, whose key is checked again in
        // onLeaveWithoutConsumeSelected.
        list.add(THPopoverListModel("LEAVE_WITHOUT_CONSUME", "未消费离店"))
        PopoverWindow.builder(this)
            .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
            .menuList(list)
            .onPopoverMenuItemClickListener { position, key, item ->
                onLeaveWithoutConsumeSelected(position, key, item)
            }
            .build()
            .show(
                view,
                -DensityUtils2.dp2px(8f),
                -DensityUtils2.dp2px(9f)
            )
    }

    private fun onLeaveWithoutConsumeSelected(
        position: Int,
        key: String?,
        item: THPopoverListModel?
    ) {
        // The reason dialog is shown only when the checkcar service is registered; if the lookup
        // returns null, the selection does nothing.
        if (key == "LEAVE_WITHOUT_CONSUME") {
            THServiceManager.get(IBusinessCheckCarService::class.java)?.showReasonDialog(
                this,
                mFromSource,
                receiveId,
                "LEAVE_WITHOUT_CONSUME"
            )
        }
    }

    private fun showCompletedDialog(rejected: Boolean, completed: Boolean) {
        // Customer refusal is checked first, so when both flags are set, only the refusal dialog
        // is shown.
        if (rejected) {
            THDialogHelper2.showTHDialog(
                this,
                "提示", "客户拒绝已完成",
                "返回"
            ) { dialog: THDialogContract, button: THDialogButtonModel? ->
                onRejectDialogConfirm(dialog, button)
            }
        } else if (completed) {
            THDialogHelper2.showTHDialog(
                this,
                "提示", "该预检已完成",
                "返回"
            ) { dialog: THDialogContract, button: THDialogButtonModel? ->
                onCompletedDialogConfirm(dialog, button)
            }
        }
    }

    /**
     * Closes with RESULT_OK so the caller learns that the check has ended; the button argument is
     * not read.
     */
    private fun onRejectDialogConfirm(dialog: THDialogContract, button: THDialogButtonModel?) {
        dialog.dismiss()
        setResult(Activity.RESULT_OK)
        finishTransparent()
    }

    /**
     * Behaves the same as onRejectDialogConfirm: dismiss, set RESULT_OK, finish.
     */
    private fun onCompletedDialogConfirm(dialog: THDialogContract, button: THDialogButtonModel?) {
        dialog.dismiss()
        setResult(Activity.RESULT_OK)
        finishTransparent()
    }

    /**
     * Public helper that posts {"recId": recId} as a JSON body to the gateway host plus the
     * main-data path resource. Success and failure are reported only through the two callbacks,
     * and dataFailed is optional.
     */
    fun getMainData(
        context: Activity,
        recId: String,
        dataFailed: ((String?) -> Unit)? = null,
        dataSuccess: (PreCheckMainModelV5) -> Unit
    ) {
        val params = JSONObject()
        params["recId"] = recId
        THHttpPlatFormRequest.builder(
            context,
            AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_per_check_main_data_v1)
        )
            .loading(false)
            .response(object : THHttpPlatFormResponse<PreCheckMainModelV5>() {
                // A null model never reaches dataSuccess; it goes to dataFailed instead. It is also
                // reported as missing data, when the usability tracker is available.
                override fun success(model: PreCheckMainModelV5?) {
                    model?.let {
                        dataSuccess.invoke(model)
                    } ?: dataFailed?.invoke(null)
                    // This runs after the callbacks, so the failure view is already shown when the
                    // missing-data report is sent.
                    if (ObjectUtil.checkNull(model) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                            .trackDataMissing(
                                AppConfig.getShopGateWayHost() + this@PreCheckMainActivityV5.getString(
                                    R.string.business_checkcar_per_check_main_data_v1
                                ), "预检主页数据缺失"
                            )
                    }
                }

                override fun failed(code: Int, msg: String?, extra: String?) {
                    // Only the message goes to the caller; the code and extra are dropped.
                    dataFailed?.invoke(msg)
                }
            })
            .build()
            .postBody(params)
    }

    /**
     * Sends checkId as a GET parameter, with the request's blocking loading indicator on, because
     * the user is waiting on a tap.
     */
    private fun queryRecordStatus(activity: Activity, checkId: String?) {

        val params = JSONObject()
        params["checkId"] = checkId

        THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_per_check_get_record_status)
        )
            .loading(true)
            .response(object : THHttpPlatFormResponse<PreCheckRecordStatusModel>() {
                override fun failed(code: Int, msg: String?, extra: String?) {
                    // A failure without a message fails silently.
                    msg?.let {
                        showToast(it)
                    }
                }

                override fun success(model: PreCheckRecordStatusModel?) {
                    // A null model ends the query with no feedback.
                    model?.let {
                        // Status 4 opens the report whatever the null check says, and status 1
                        // also opens it. Any other status, or a null status, shows the server's
                        // description as a toast when there is one.
                        if (model.checkRecordStatus != null && model.checkRecordStatus == 1 || model.checkRecordStatus == 4) {
                            PreCheckHelper2.getInstance().goPreCheckReport(this@PreCheckMainActivityV5, checkId)
                        } else {
                            if (ObjectUtil.checkNotNull(model.description)) {
                                showToast(model.description)
                            }
                        }
                    }
                }
            })
            .build()
            .get(params)
    }

}
