/*
 * Shows the pre-check home screen for one receive order: it loads the main model through
 * PreCheckHelper, then fills in the customer and car header, the reject and start buttons, and a
 * three-column grid of check modules. Taps on the buttons and modules lead to the sign screen, the
 * detail screens or the report sheet. mainModel and dataLoaded are set only by a successful load.
 * Once one load has succeeded, onResume posts a delayed reload and onPause cancels it. The
 * activity is registered on EventBus in initViews and unregistered in onDestroy, and a
 * StatusMessage with code 10001 closes it.
 */
package com.dortemex.android.business.checkcar.precheck2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.base.view.activity.RxBaseActivity
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.PreCheckSignActivityV2
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckType
import com.dortemex.android.business.checkcar.precheck.helper.SignType
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainButtonModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainModel
import com.dortemex.android.business.checkcar.precheck2.adapter.PreCheckModuleAdapter
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.dispatch.main.IMainDispatch
import com.dortemex.android.platform.tool.widget.HidePhoneView

import event.StatusMessage

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The route's "recId" parameter is injected into receiveId by RouterHelper.inject in initViews.
 * initData then replaces it when the intent carries a "receiveId" extra.
 */
@Route(path = "/receiveCheck/newPreCheckV1")
class PreCheckMainActivity : RxBaseActivity() {
    /**
     * 收车单ID
     */
    @Autowired(name = "recId")
    @JvmField
    var receiveId: String? = null

    /**
     * Holds the last successful response and stays null until one arrives, which is why most
     * checkId reads go through ?. and orEmpty.
     */
    private var mainModel: PreCheckMainModel? = null

    /**
     * Becomes true only at the end of the success callback in loadMainData. onResume uses it so
     * that it reloads only after a first load has completed.
     */
    private var dataLoaded = false
    /**
     * Read from the intent once, defaulting to false. It hides the reject button in bindListener
     * and is passed on to every detail screen opened here.
     */
    private val takeSendCar: Boolean by lazy { intent.getBooleanExtra("takeSendCar", false) }
    /**
     * The renamed getter avoids a JVM signature clash between this property's getTaskId and
     * Activity.getTaskId(). The value defaults to 0 when the extra is missing.
     */
    @get:JvmName("taskIdExtra")
    private val taskId: Int by lazy { intent.getIntExtra("taskId", 0) }

    /**
     * A single adapter backs the grid. Its data list is also read by onStartCheckClick and
     * onModuleItemClick, so the positions there match what the grid shows.
     */
    private val moduleAdapter: PreCheckModuleAdapter by lazy { PreCheckModuleAdapter() }

    /**
     * Kept as one instance so that removeCallbacks in onPause matches the exact Runnable that
     * onResume posted.
     */
    private val refreshRunnable = Runnable { refreshMainDataDelayed() }

    /**
     * 是否为接送车
     */
    fun isTakeSendCar(): Boolean {
        return takeSendCar
    }

    override fun getLayoutId() = R.layout.business_checkcar_activity_precheck_main_v4

    /**
     * When the extra is present, its value overrides the injected one, including a null value. The
     * first load then starts.
     */
    override fun initData() {
        if (intent.hasExtra("receiveId")) {
            receiveId = intent.getStringExtra("receiveId")
        }
        loadMainData()
    }


    override fun initViews(context: Context?, data: View?) {
        // Fills the @Autowired fields from the route arguments.
        RouterHelper.inject(this)

        // Must be paired with the unregister in onDestroy. Events arrive in refreshEvent.
        EventBus.getDefault().register(this)

        mEmptyView = findViewById(R.id.emptyView)

        val titleBarLayout = findViewById<View>(R.id.viewTitleBar)
        titleBarLayout.findViewById<View>(R.id.view)
        val titleBarViews = TitleBarViews(titleBarLayout)

        // Channel 0 takes the phone button colour from CheckCarConfig and uses color_cb3737 with
        // the "_zq" safe icon. Any other channel uses color_345DDE with the default icon.
        if (CheckCarConfig.getInstance().appChannel == 0) {
            findViewById<HidePhoneView>(R.id.pvPhone).setBtnTextColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))
            titleBarViews.rootContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_cb3737))
            titleBarViews.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_cb3737))
            setTitleBarColor(titleBarViews.statusBarView, R.color.color_cb3737)
            findViewById<AppCompatImageView>(R.id.ivIconSafe).setBackgroundResource(R.drawable.business_checkcar_icon_check_safe_zq)
            findViewById<FrameLayout>(R.id.flMainBg).setBackgroundColor(resources.getColor(R.color.color_cb3737))
        } else {
            findViewById<HidePhoneView>(R.id.pvPhone).setBtnTextColor(Color.parseColor("#345DDE"))
            titleBarViews.rootContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_345DDE))
            titleBarViews.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_345DDE))
            setTitleBarColor(titleBarViews.statusBarView, R.color.color_345DDE)
            findViewById<AppCompatImageView>(R.id.ivIconSafe).setBackgroundResource(R.drawable.business_checkcar_icon_check_safe)
            findViewById<FrameLayout>(R.id.flMainBg).setBackgroundColor(resources.getColor(R.color.color_345DDE))
        }

        titleBarViews.titleView.text = "预检"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            onBackClick()
        }

        // Three columns with vertical scrolling turned off, so the grid never scrolls by itself.
        findViewById<RecyclerView>(R.id.rvCheckModule).layoutManager = object : GridLayoutManager(this@PreCheckMainActivity, 3) {
            override fun canScrollVertically() = false
        }
        findViewById<RecyclerView>(R.id.rvCheckModule).adapter = moduleAdapter
        // Each tap is routed through onModuleItemClick, which decides by the tapped item's
        // canClick and type.
        moduleAdapter.setOnItemClickListener { adapter, view, position ->
            onModuleItemClick(adapter, view, position)
        }
    }

    override fun bindListener() {
        // Sets the starting visibility only. Once data has loaded, updateRejectButton overwrites
        // it with the server's showOrNot flag.
        findViewById<AppCompatTextView>(R.id.tvRejectCheck).visibility = if (isTakeSendCar()) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvRejectCheck).setOnClickListener { v ->
            onRefuseClick(v)
        }
        findViewById<THButton>(R.id.btn_bclcm_start_check).setOnClickListener {
            onStartCheckClick(it)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reload only after one load has succeeded, so the first resume does not send a second
        // request alongside the one from initData. The 500 ms delay is posted on the start
        // button's view and is removed again in onPause.
        if (dataLoaded) {
            findViewById<THButton>(R.id.btn_bclcm_start_check).postDelayed(refreshRunnable, 500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes a pending delayed refresh so that it cannot fire while the activity is paused.
        findViewById<THButton>(R.id.btn_bclcm_start_check).removeCallbacks(refreshRunnable)
    }

    private fun dismissDialog(baseDialog: BaseDialog) {
        baseDialog.dismiss()
    }

    private fun refreshMainDataDelayed() {
        loadMainData()
    }

    /**
     * A failure shows a retry dialog whose button calls this method again, so every retry starts a
     * full new load. A null receiveId is sent as an empty string.
     */
    private fun loadMainData() {
        showLoadingView()
        PreCheckHelper.getInstance().getMainData(this, receiveId ?: "", taskId, { message ->
            failedLoadView("提示", message, "再试一次") {
                loadMainData()
            }
        }, { data ->
            finishLoadView()
            mainModel = data
            // The order is: header, buttons, completion dialogs, then the optional submit prompt.
            mainModel?.let {
                it.userAndCarInfo?.let { carInfo ->
                    bindUserCarInfo(carInfo)
                }
                updateButtons(it.buttons)
                // At most one path shows a dialog here, because the submit prompt below requires
                // both flags to be false.
                handleCompletionState(it.customerRefuse, it.hasSubmitted)
                // If the customer has already signed but the check is neither refused nor
                // submitted, offer to submit right away.
                if (it.customerRefuse.not() && it.hasSubmitted.not() && ObjectUtil.checkNotNull(it.customerSignUrl)) {
                    THDialogHelper.showDialog(this@PreCheckMainActivity, "提示", "该预检 客户已签字确认，是否提交 ？", false, "提交", { baseDialog ->
                        baseDialog.dismiss()
                        // On success it toasts, returns RESULT_OK and closes. On failure it only
                        // dismisses the dialog, so the screen stays open.
                        PreCheckHelper.getInstance().submitPreCheckV2(this@PreCheckMainActivity, it.checkId,
                                it.customerSignUrl ?: "", {
                            showToast("提交成功")
                            setResult(Activity.RESULT_OK)
                            finishTransparent()
                        }, {
                            baseDialog.dismiss()
                        })
                    }, "暂不提交", { baseDialog ->
                        baseDialog.dismiss()
                    })
                }
            }
            // Uses data directly rather than mainModel. Setting dataLoaded last means an exception
            // above would leave the resume reload disabled.
            updateCheckItems(data.checkSteps)
            dataLoaded = true
        })
    }


    /**
     * Code 0 updates the reject button and code 1 updates the start button. Other codes are
     * ignored, and a button missing from the list keeps its previous state.
     */
    private fun updateButtons(list: List<PreCheckMainButtonModel>) {
        list.forEach { model ->
            when (model.code) {
                //拒绝检查按钮
                0 -> updateRejectButton(model)
                //开始检查按钮
                1 -> updateStartButton(model)
            }
        }
    }

    private fun updateRejectButton(model: PreCheckMainButtonModel) {
        findViewById<AppCompatTextView>(R.id.tvRejectCheck).text = model.buttonName
        findViewById<AppCompatTextView>(R.id.tvRejectCheck).visibility = if (model.showOrNot) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.tvRejectCheck).isEnabled = model.canClick
    }

    private fun updateStartButton(model: PreCheckMainButtonModel) {
        findViewById<THButton>(R.id.btn_bclcm_start_check).text = model.buttonName
        findViewById<THButton>(R.id.btn_bclcm_start_check).visibility = if (model.showOrNot) View.VISIBLE else View.GONE
        findViewById<THButton>(R.id.btn_bclcm_start_check).isEnabled = model.canClick
        // Sets THButton's own enable state as well as the View flag, both from canClick.
        findViewById<THButton>(R.id.btn_bclcm_start_check).setButtonEnable(model.canClick)
    }

    private fun bindUserCarInfo(info: UserCarSimpleInfo) {
        //车辆品牌logo
        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<AppCompatImageView>(R.id.ivCarBrand), info.carBrandUrl)
        //客户电话
        findViewById<HidePhoneView>(R.id.pvPhone).setPhoneNo(info.userTel)
        findViewById<HidePhoneView>(R.id.pvPhone).setCusUserId("")
        //解密页面来源
        findViewById<HidePhoneView>(R.id.pvPhone).setPageName("预检")
        findViewById<HidePhoneView>(R.id.pvPhone).isOrderDetail(true)
        // A tap on the call button goes through callUserPhone with this same info object.
        findViewById<HidePhoneView>(R.id.pvPhone).setCallPhoneListener {
            callUserPhone(info)
        }
        //车牌
        findViewById<AppCompatTextView>(R.id.tvCarPlate).text = info.carPlate
        //车型+销售名称
        val vehicle = if (TextUtils.isEmpty(info.vehicle)) "" else info.vehicle
        val salesName = if (TextUtils.isEmpty(info.salesName)) "" else info.salesName
        findViewById<AppCompatTextView>(R.id.tvVehicle).text = "$vehicle-$salesName"
    }

    private fun updateCheckItems(list: List<PreCheckMainItemModel>) {
        // Replaces the whole list. Later clicks index into this list by adapter position.
        moduleAdapter.setNewData(list)
    }

    /**
     * Refusal wins when both flags are set, because only the first true branch runs. Both dialogs
     * return RESULT_OK and close the screen when dismissed.
     */
    private fun handleCompletionState(isRefused: Boolean, isFinished: Boolean) {
        when {
            isRefused -> {
                THDialogHelper.showOneButtonDialog(this, "提示", "客户拒绝已完成", "返回", false, { baseDialog ->
                    baseDialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finishTransparent()
                })
            }

            isFinished -> {
                THDialogHelper.showOneButtonDialog(this, "提示", "该预检已完成", "返回", false, { baseDialog ->
                    baseDialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finishTransparent()
                })
            }
        }
    }

    private fun callUserPhone(userCar: UserCarSimpleInfo) {
        // Hands the stored phone number, an empty string and 8 to PrivateNumberUtil, which places
        // the call.
        PrivateNumberUtil().getVirtualNumByDecrypt(this@PreCheckMainActivity, userCar.userTel, "", 8)
    }

    private fun onRefuseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        THDialogHelper.showDialog(this, "拒绝后，无法撤回，请谨慎操作。", "", "确定", { baseDialog ->
            baseDialog.dismiss()
            // If no model is loaded yet, checkId becomes "" and the sign screen opens in
            // CUSTOMER_REFUSE mode with an empty id.
            mainModel?.checkId.orEmpty().let { id ->
                PreCheckSignActivityV2.startActivity(this@PreCheckMainActivity, SignType.CUSTOMER_REFUSE.type, id)
            }
        }, "取消", { baseDialog ->
            baseDialog.dismiss()
        })
    }

    private fun onStartCheckClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Finds the first module whose type is REPORT_PREVIEW and is clickable. When one exists,
        // the result depends on the submit-process query and the method returns; otherwise the
        // code falls through to the detail screen.
        for (i in moduleAdapter.data.indices) {
            if (TextUtils.equals(moduleAdapter.data[i].type, PreCheckType.REPORT_PREVIEW.type) && moduleAdapter.data[i].canClick) {
                CarCheckHelper.getInstance().getSubmitProcess(this@PreCheckMainActivity, this.receiveId, this.mainModel?.checkId, CarCheckEnum.PRE_CHECK.code) { isSubmitted ->
                    if (THServiceManager.get(ILoginDispatch::class.java).isHKG) { //香港站台，提交完才跳转检查单，未提交仍旧在pre模块
                        if (isSubmitted) {
                            val url = AppConfig.getH5Host() + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=" + this.mainModel!!.checkId
                            RouterHelper.goActivityByRouterAndH5Url(this@PreCheckMainActivity, url)
                            this@PreCheckMainActivity.finish()
                        }
                    } else {
                        THServiceManager.get(IMainDispatch::class.java).goPreCheckDetailActivityV2Activity(this@PreCheckMainActivity, this.mainModel?.checkId.orEmpty(), this.receiveId
                                ?: "", this@PreCheckMainActivity.isTakeSendCar(), isSubmitted, true)
                    }
                }
                return
            }
        }
        // No clickable report module was found, so the detail screen opens at module index 0 with
        // the last flag true.
        PreCheckDetailActivity.startCheckActivity(this@PreCheckMainActivity, this.mainModel, this.receiveId, this@PreCheckMainActivity.isTakeSendCar(), 0, true)
    }

    private fun onBackClick() {
        finishTransparent()
    }

    /**
     * A clickable CUSTOMER_CONFIRM opens the native detail screen with isSubmitted false.
     * REPORT_PREVIEW repeats the start-button flow, and any other type opens the detail screen at
     * the tapped position. An item that cannot be clicked shows its tips text instead.
     */
    private fun onModuleItemClick(adapter: BaseQuickAdapter<*, *>, @Suppress("UNUSED_PARAMETER") view: View, position: Int) {
        if (moduleAdapter.data[position].canClick) {
            val type = moduleAdapter.data[position].type
            if (type == PreCheckType.CUSTOMER_CONFIRM.type) {
                THServiceManager.get(IMainDispatch::class.java).goPreCheckDetailActivityV2Activity(this@PreCheckMainActivity, this.mainModel?.checkId.orEmpty(), this.receiveId
                        ?: "", this@PreCheckMainActivity.isTakeSendCar(), false, true)
            } else if (type == PreCheckType.REPORT_PREVIEW.type) {
                CarCheckHelper.getInstance().getSubmitProcess(this@PreCheckMainActivity, this.receiveId, this.mainModel?.checkId, CarCheckEnum.PRE_CHECK.code) { isSubmitted ->
                    if (THServiceManager.get(ILoginDispatch::class.java).isHKG) { //香港站台，提交完才跳转检查单，未提交仍旧在pre模块
                        if (isSubmitted) {
                            val url = AppConfig.getH5Host() + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=" + this.mainModel!!.checkId
                            RouterHelper.goActivityByRouterAndH5Url(this@PreCheckMainActivity, url)
                            this@PreCheckMainActivity.finish()
                        }
                    } else {
                        THServiceManager.get(IMainDispatch::class.java).goPreCheckDetailActivityV2Activity(this@PreCheckMainActivity, this.mainModel?.checkId.orEmpty(), this.receiveId
                                ?: "", this@PreCheckMainActivity.isTakeSendCar(), isSubmitted, true)
                    }
                }
            } else {
                // Passing the position opens the detail screen at the module the user tapped. The
                // last flag is false here, unlike the start button.
                PreCheckDetailActivity.startCheckActivity(this@PreCheckMainActivity, this.mainModel, this.receiveId, this@PreCheckMainActivity.isTakeSendCar(), position, false)
            }
        } else {
            THDialogHelper.showOneButtonDialog(this, "提示", moduleAdapter.data[position].tips, "我知道了", false) {
                dismissDialog(it)
            }
        }
    }

    /**
     * Only code 10001 is handled, and it closes the screen. Every other StatusMessage is ignored.
     */
    @Subscribe
    fun refreshEvent(msg: StatusMessage) {
        when (msg.code) {
            10001 -> {
                finishTransparent()
            }
        }
    }
}
