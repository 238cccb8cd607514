/*
 * Pre-check home screen for one reception. getData asks PreCheckHelper for the main model, keyed
 * by receiveId and taskId. It then shows the car info, binds the two bottom buttons by code and
 * fills a two-column grid with the check steps. Tapping a step opens the screen for its type, or
 * shows the step's tips if it cannot be clicked. onCreate registers for EventBus, fills route
 * arguments, builds the views and loads once. Each later onResume reloads, so changes made in step
 * screens show up when the user comes back.
 */
package com.dortemex.android.business.checkcar.precheck

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.adapter.PreCheckMainItemAdapter
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckType
import com.dortemex.android.business.checkcar.precheck.helper.SignType
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainButtonModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainModel
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.main.IMainDispatch
import com.dortemex.android.platform.tool.widget.HidePhoneView
import event.StatusMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 预检首页
 */
class PreCheckMainActivityV2 : TuhuShopBaseActivity(), View.OnClickListener {
    /**
     * Filled from the "recId" extra. getData overwrites it when a "receiveId" extra is present. If
     * neither is present, an empty string is sent to the loader.
     */
    @JvmField
    @Autowired(name = "recId")
    var receiveId: String? = null
    /**
     * Null until the first getData callback. The step handlers use !! on it, which holds because
     * the grid is empty until that same callback fills it.
     */
    private var mainModel: PreCheckMainModel? = null
    /**
     * Set only inside the getData callback. onResume checks it to skip the first resume, since
     * onCreate has already started a load.
     */
    private var dataLoaded = false

    /**
     * Defaults to false. When true, initView hides the warning text and the reject button, and the
     * flag is passed on to the detail screen.
     */
    private val isTakeSendCar by lazy { intent.getBooleanExtra("takeSendCar", false) }

    private val itemAdapter by lazy { PreCheckMainItemAdapter() }

    /**
     * Defaults to 0 when the extra is absent. It is sent with receiveId to getMainData.
     */
    @get:JvmName("taskIdExtra")
    private val taskId by lazy { intent.getIntExtra("taskId", 0) }

    //客户拒绝
    private fun bindCustomerRejectButton(mainButtonModel: PreCheckMainButtonModel) {
        // Runs after initView, so a visible reject button from the server shows it again even when
        // isTakeSendCar hid it.
        findViewById<Button>(R.id.btn_customer_reject).apply {
            text = mainButtonModel.buttonName
            visibility = if (mainButtonModel.showOrNot) View.VISIBLE else View.GONE
            isEnabled = mainButtonModel.canClick
        }
    }

    //提交预检
    private fun bindSubmitButton(mainButtonModel: PreCheckMainButtonModel) {
        findViewById<Button>(R.id.btn_submit).apply {
            text = mainButtonModel.buttonName
            visibility = if (mainButtonModel.showOrNot) View.VISIBLE else View.GONE
            isEnabled = mainButtonModel.canClick
            // The background colour follows canClick, so a disabled submit button looks different
            // as well as ignoring taps.
            if (mainButtonModel.canClick) {
                setBackgroundResource(R.color.th_lanhu_head_colors)
            } else {
                setBackgroundResource(R.color.button_bg_unenabled2)
            }
        }
    }

    private fun initTitleBar() {
        val titleBarLayout: View = findViewById(R.id.view_title_bar_ref)
        TitleBarViews(titleBarLayout).run {
            titleView.setText("预检")
            backContainer.visibility = View.VISIBLE
            backContainer.setOnClickListener { finishTransparent() }
            setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_warn).visibility = if (isTakeSendCar) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btn_customer_reject).visibility = if (isTakeSendCar) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btn_customer_reject).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_item).apply {
            // Two steps per row.
            layoutManager = GridLayoutManager(this@PreCheckMainActivityV2, 2)
            adapter = itemAdapter
        }
        // Each tap reads the step at that position. canClick decides between opening the step's
        // screen and showing its tips.
        itemAdapter.setOnItemClickListener { _, _, position ->
            if ((itemAdapter.data[position] as PreCheckMainItemModel).canClick) {
                val type: String? = (itemAdapter.data[position] as PreCheckMainItemModel).type
                // The step type is compared against the PreCheckType codes. A type that matches
                // none of the branches does nothing.
                if (type == PreCheckType.CUSTOMER_DESCRIBE.type) {
                    //客户描述
                    PreCheckCustomerDesActivityV2.startActivity(
                        this@PreCheckMainActivityV2,
                        mainModel!!.checkId,
                        (itemAdapter.data[position] as PreCheckMainItemModel).stepId.toString(),
                        receiveId
                    )
                } else if (type == PreCheckType.COMBINE_CHECK.type) {
                    //体系检测
                    PreCheckCombineCheckActivity.startActivity(
                        this@PreCheckMainActivityV2,
                        mainModel!!.checkId,
                        (itemAdapter.data[position] as PreCheckMainItemModel).stepId.toString(),
                        receiveId ?: ""
                    )
                } else if (type == PreCheckType.CHECK_LIST.type) {
                    //检测项目
                    PreCheckItemActivity.startActivity(
                        this@PreCheckMainActivityV2,
                        mainModel!!.checkId,
                        (itemAdapter.data[position] as PreCheckMainItemModel).stepId.toString(),
                        receiveId ?: ""
                    )
                } else if (type == PreCheckType.TECH_SIGNATURE.type) {
                    //技师签字
                    PreCheckSignActivityV2.startActivity(
                        this@PreCheckMainActivityV2,
                        SignType.TECH_SIGNATURE.type,
                        mainModel!!.checkId
                    )
                } else if (type == PreCheckType.CUSTOMER_CONFIRM.type) {
                    // Customer confirmation opens the detail screen through IMainDispatch with a
                    // false fifth argument. Unlike the other branches, it falls back to an empty
                    // checkId instead of using !!.
                    THServiceManager.get(IMainDispatch::class.java)
                        .goPreCheckDetailActivityV2Activity(
                            this@PreCheckMainActivityV2,
                            mainModel?.checkId ?: "",
                            receiveId ?: "",
                            isTakeSendCar, false, true
                        )
                }
            } else {
                // A step that is not clickable explains why through its own tips text, in a
                // one-button dialog.
                THDialogHelper.showOneButtonDialog(
                    this@PreCheckMainActivityV2,
                    "提示",
                    (itemAdapter.data[position] as PreCheckMainItemModel).tips,
                    "我知道了",
                    false
                ) { dialog -> dialog.dismiss() }
            }
        }
    }

    /**
     * Returns false at the first step not marked hasDone; the return inside the inline forEach
     * exits this function. An empty list gives true.
     */
    private fun PreCheckMainActivityV2.isAllDone(): Boolean {
        itemAdapter.data.forEach {
            if (!it.hasDone) {
                return false
            }
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Refusal cannot be undone, so it is confirmed first. Confirming opens the signature
            // screen in customer-refuse mode, with the checkId or an empty string.
            R.id.btn_customer_reject -> THDialogHelper.showDialog(this,
                "拒绝后，无法撤回，请谨慎操作。", "", "确定", { dialog ->
                    dialog.dismiss()
                    PreCheckSignActivityV2.startActivity(
                        this@PreCheckMainActivityV2,
                        SignType.CUSTOMER_REFUSE.type,
                        mainModel?.checkId ?: ""
                    )
                }, "取消", { dialog -> dialog.dismiss() })
            R.id.btn_submit -> {
                // Submission is handed to CarCheckHelper with the pre-check code. The value it
                // returns to the callback becomes the fifth argument of the detail screen, where
                // the customer-confirm step passes false.
                CarCheckHelper.getInstance().getSubmitProcess(this, receiveId, mainModel?.checkId, CarCheckEnum.PRE_CHECK.code) {
                    THServiceManager.get(IMainDispatch::class.java).goPreCheckDetailActivityV2Activity(this, mainModel?.checkId ?: "", receiveId ?: "", isTakeSendCar, it, true)
                }
            }
            else -> {
            }
        }
    }

    private fun showCarInfo(info: UserCarSimpleInfo) {
        ImageLoaderUtils.INSTANCE.displayIcon(
            findViewById<ImageView>(R.id.iv_car_brand),
            info.carBrandUrl
        )
        // The phone view gets the owner's number, an empty customer id and this page's name.
        findViewById<HidePhoneView>(R.id.hpvUserTel).apply {
            setPhoneNo(info.userTel)
            setCusUserId("")
            setPageName("预检")
        }
        findViewById<TextView>(R.id.tv_car_owner_plate).text = info.carPlate
        // Null or empty vehicle and sales-name values show as empty text.
        findViewById<TextView>(R.id.tv_car_brand).text =
            if (TextUtils.isEmpty(info.vehicle)) "" else info.vehicle
        findViewById<TextView>(R.id.tv_car_info).text = if (!TextUtils.isEmpty(info.salesName)) info.salesName else ""
    }

    private fun setItems(list: List<PreCheckMainItemModel>) {
        // Replaces the whole step list, so each reload redraws the grid.
        itemAdapter.setNewData(list)
    }

    private fun updateButtons(list: List<PreCheckMainButtonModel>) {
        // The warning is hidden once the check is refused or submitted. Nothing on this screen
        // shows it again.
        if (mainModel!!.customerRefuse || mainModel!!.hasSubmitted) {
            findViewById<TextView>(R.id.tv_warn).visibility = View.GONE
        }
        // Code 0 binds the reject button and code 1 the submit button. Other codes are ignored,
        // and if a code repeats, the last entry wins.
        list.forEach {
            when (it.code) {
                0 -> bindCustomerRejectButton(it)
                1 -> bindSubmitButton(it)
            }
        }
    }


    /**
     * Refusal takes priority: refused=true with done=true shows only the refusal dialog, and
     * false/false shows nothing. Both dialogs set RESULT_OK before closing the screen.
     */
    private fun showStatusDialog(customerRefuse: Boolean, done: Boolean) {
        if (customerRefuse) {
            //客户拒绝
            THDialogHelper.showOneButtonDialog(
                this,
                "提示",
                "客户拒绝已完成",
                "返回",
                false
            ) { dialog ->
                dialog.dismiss()
                setResult(Activity.RESULT_OK)
                finishTransparent()
            }
        } else {
            if (done) {
                THDialogHelper.showOneButtonDialog(
                    this,
                    "提示",
                    "该预检已完成",
                    "返回",
                    false
                ) { dialog ->
                    dialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finishTransparent()
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // A "receiveId" extra overrides the injected "recId" value.
        if (intent.hasExtra("receiveId")) receiveId = intent.getStringExtra("receiveId")
        // Called from onCreate and from every later onResume. Each callback rebuilds the car info,
        // buttons and steps from the new model.
        PreCheckHelper.getInstance().getMainData(this, receiveId ?: "", taskId) {
            mainModel = it
            mainModel?.let { model ->
                model.userAndCarInfo?.apply {
                    showCarInfo(this)
                }
                updateButtons(model.buttons)
                // hasSubmitted is passed as the done flag.
                showStatusDialog(mainModel!!.customerRefuse, mainModel!!.hasSubmitted)
                // The submit prompt needs a check that is neither refused nor submitted, plus a
                // signature URL. Those are exactly the cases where showStatusDialog shows nothing,
                // so at most one dialog appears.
                if (!model.customerRefuse && !model.hasSubmitted && ObjectUtil.checkNotNull(mainModel?.customerSignUrl)) {
                    THDialogHelper.showDialog(
                        this,
                        "提示", "该预检 客户已签字确认，是否提交 ？", false, "提交", { dialog ->
                            dialog.dismiss()
                            // Submits with the existing customer signature. On success it shows a
                            // toast, sets RESULT_OK and closes. "暂不提交" closes without setting a
                            // result.
                            PreCheckHelper
                                .getInstance()
                                .submitPreCheck(
                                    this@PreCheckMainActivityV2,
                                    model.checkId,
                                    model.customerSignUrl ?: ""
                                ) {
                                    showToast("提交成功")
                                    setResult(Activity.RESULT_OK)
                                    finishTransparent()
                                }
                        }, "暂不提交", { dialog ->
                            dialog.dismiss()
                            finishTransparent()
                        })
                }
            }
            // The steps are filled after the buttons and dialogs, and only then is the loaded flag
            // set.
            setItems(it.checkSteps)
            dataLoaded = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_arrive_precheck_v2_main)
        // Registered before loading and unregistered in onDestroy, so refreshEvent only arrives
        // while the screen exists.
        EventBus.getDefault().register(this)
        // Runs before getData, which reads receiveId.
        RouterHelper.inject(this)
        initTitleBar()
        initView()
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, for example returning from a step screen, fetch fresh data.
        if (dataLoaded) getData()
    }

    @Subscribe
    fun refreshEvent(event: StatusMessage) {
        // A StatusMessage with code 10001 closes this screen; all other codes are ignored.
        if (event.code == 10001) finishTransparent()
    }

    companion object {
        const val NEW_PRE_CHECK = -1
        const val CUSTOMER_CONFIRM = 1002
    }
}
