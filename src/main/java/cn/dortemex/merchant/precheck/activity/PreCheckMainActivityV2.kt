/*
 * Runs the pre-check main page: it loads the check model through PreCheckManager using the receive
 * id and task id, then renders car info, a two-column grid of check steps and the bottom reject
 * and submit buttons. The single checkModel, set only in getData's callback, is shared by the item
 * click handler, the bottom bar and the button handlers. Tapping an enabled step opens the
 * activity for its type; a locked step explains why in a dialog. After the first load, every
 * resume reloads the data, and a RefreshEvent with code 10001 closes the page.
 */
package cn.dortemex.merchant.precheck.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.PreCheckType
import cn.dortemex.merchant.precheck.SignType
import cn.dortemex.merchant.precheck.adapter.PreCheckMainItemAdapter
import cn.dortemex.merchant.precheck.model.PreCheckMainButtonModel
import cn.dortemex.merchant.precheck.model.PreCheckMainItemModel
import cn.dortemex.merchant.precheck.model.PreCheckMainModel
import cn.dortemex.merchant.threecheck.CarCheckEnum
import cn.dortemex.merchant.threecheck.CarCheckHelper

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.event.RefreshEvent
import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 到店预检-主页面
 */

class PreCheckMainActivityV2 : BaseV2Activity(), View.OnClickListener {

    companion object {
        const val NEW_PRE_CHECK = -1
        const val CUSTOMER_CONFIRM = 1002
    }

    @JvmField
    var receiveId: String? = null
    /**
     * Stays false until the first load completes, so the onResume that follows onCreate does not
     * start a second request.
     */
    private var mNeedRefresh = false
    /**
     * Read on first use and false when the extra is missing; when true, the page starts with the
     * warning text and the reject button hidden.
     */
    private val mIsTakeSendCar by lazy { intent.getBooleanExtra("takeSendCar", false) }
    /**
     * Falls back to 0 when the launching intent carries no "taskId" extra.
     */
    private val mTaskId by lazy {
        intent.getIntExtra("taskId", 0)
    }
    private val mPreCheckMainItemAdapter by lazy { PreCheckMainItemAdapter() }
    /**
     * Null until getData's callback runs; step clicks and showBottomView dereference it with !!.
     */
    private var checkModel: PreCheckMainModel? = null

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_order_arrive_precheck_v2_main)
        EventBus.getDefault().register(this)
        // Injection runs before getData, which reads receiveId and may replace it with the
        // "receiveId" extra.
        Router.inject(this)
        initTitleBar()
        initViews()
        getData()
    }

    private fun initTitleBar() {
        TitleBarHolder(findViewById(com.dortemex.mpos.R.id.view_title_bar_ref)).run {
            title.text = "预检"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener {
                // Back closes the page without setting a result, unlike the completion dialogs,
                // which set RESULT_OK first.
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setTitleBarColor(titleBarLayout, R.color.th_color_white)
        }
    }

    private fun initViews() {
        // Only the starting state; showBottomView hides the warning again once the check is
        // refused or submitted.
        findViewById<TextView>(R.id.tv_warn).visibility =
                if (mIsTakeSendCar) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btn_customer_reject).run {
            // Server button data in bindRejectButton later overrides this visibility.
            visibility = if (!mIsTakeSendCar) View.VISIBLE else View.GONE
            setOnClickListener(this@PreCheckMainActivityV2)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_item).run {
            layoutManager = GridLayoutManager(this@PreCheckMainActivityV2, 2)
            adapter = mPreCheckMainItemAdapter
        }
        mPreCheckMainItemAdapter.run {
            // Grid items appear only through showItemView, which the load callback calls after
            // assigning checkModel, so checkModel is set whenever a step can be tapped.
            setOnItemClickListener { _, _, position ->
                val item = data[position] as PreCheckMainItemModel
                if (item.canClick) {
                    item.type.run {
                        // Type values that match none of these branches are ignored.
                        when {
                            this == PreCheckType.CUSTOMER_DESCRIBE.type -> {
                                PreCheckCustomerDesActivityV2.startActivity(this@PreCheckMainActivityV2, checkModel!!.checkId, (data[position] as PreCheckMainItemModel).stepId.toString())
                            }
                            this == PreCheckType.COMBINE_CHECK.type -> {
                                PreCheckCombineCheckActivity.startActivity(this@PreCheckMainActivityV2, checkModel!!.checkId, (data[position] as PreCheckMainItemModel).stepId.toString())

                            }
                            this== PreCheckType.CHECK_LIST.type  ->{
                                PreCheckItemActivity.startActivity(this@PreCheckMainActivityV2, checkModel!!.checkId, (data[position] as PreCheckMainItemModel).stepId.toString())
                            }
                            this == PreCheckType.TECH_SIGNATURE.type -> {
                                // Technician signature takes only the check id; unlike the other
                                // steps, no step id is passed.
                                PreCheckSignActivityV2.startActivity(this@PreCheckMainActivityV2,SignType.TECH_SIGNATURE.type,checkModel!!.checkId)
                            }
                            this == PreCheckType.CUSTOMER_CONFIRM.type -> {
                                // Null check or receive ids are sent as empty strings.
                                var userOrder = checkModel?.checkId ?: ""
                                var recId = receiveId ?: ""
                                PreCheckDetailActivityV2.startActivity(this@PreCheckMainActivityV2, userOrder, recId, mIsTakeSendCar)
                            }
                        }
                    }
                } else {
                    // Locked steps show the item's own tips text instead of navigating.
                    DialogUtils.showOneButtonDialog(
                            this@PreCheckMainActivityV2,
                            "提示",
                            data[position].tips,
                            "我知道了",
                            false
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    private fun showCarInfo(data: UserCarSimpleInfo) {
        ImageLoaderUtils.INSTANCE.displayIcon(findViewById(R.id.iv_car_brand), data.carBrandUrl)
        findViewById<HidePhoneView>(R.id.hpvUserTel).setPhoneNo(data.userTel)
        // The phone view gets an empty customer user id and this page's name alongside the number.
        findViewById<HidePhoneView>(R.id.hpvUserTel).setCusUserId("")
        findViewById<HidePhoneView>(R.id.hpvUserTel).setPageName("预检")
        findViewById<TextView>(R.id.tv_car_owner_plate).text = data.carPlate
        findViewById<TextView>(R.id.tv_car_brand).apply {
            // TextUtils.isEmpty also covers null, so a null vehicle shows as empty text.
            text = if (TextUtils.isEmpty(data.vehicle)) "" else data.vehicle
        }
        findViewById<TextView>(R.id.tv_car_info).apply {
            text = if (TextUtils.isEmpty(data.salesName)) "" else data.salesName
        }
    }

    private fun showItemView(data: List<PreCheckMainItemModel>) {
        mPreCheckMainItemAdapter.setNewData(data)
    }

    private fun showBottomView(buttons: List<PreCheckMainButtonModel>) {
        // Once hidden here, the warning is never shown again by this method, even if a later
        // reload reports neither refusal nor submission.
        if (checkModel!!.customerRefuse || checkModel!!.hasSubmitted) {
            findViewById<TextView>(R.id.tv_warn).visibility = View.GONE
        }
        buttons.forEach {
            // Button code 0 drives the reject button and code 1 drives the submit button; other
            // codes are ignored, and with repeated codes the last entry wins.
            if (it.code == 0) {
                bindRejectButton(it)
            } else if (it.code == 1) {
                bindSubmitButton(it)
            }
        }
    }

    private fun bindRejectButton(data: PreCheckMainButtonModel) {
        findViewById<Button>(R.id.btn_customer_reject).run {
            text = data.buttonName
            visibility = if (data.showOrNot) View.VISIBLE else View.GONE
            isEnabled = data.canClick

        }
    }

    private fun bindSubmitButton(data: PreCheckMainButtonModel) {
        findViewById<Button>(R.id.btn_submit).run {
            text = data.buttonName
            visibility = if (data.showOrNot) View.VISIBLE else View.GONE
            isEnabled = data.canClick
            // The background follows canClick, so a disabled submit button also looks disabled.
            setBackgroundResource(if (data.canClick) R.color.head_colors else R.color.button_bg_unenabled2)
        }
    }

    private fun isAllItemsDone(): Boolean {
        // Stops at the first unfinished item; an empty list counts as all done.
        mPreCheckMainItemAdapter.data.forEach { if (!it.hasDone) return false }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_submit -> {
                // The submit flow is started for this check id under the pre-check code, and the
                // value its callback delivers is passed on to the detail page.
                CarCheckHelper.getInstance().getSubmitProcess(this,checkModel?.checkId,CarCheckEnum.PRE_CHECK.code){
                    val userOrder = checkModel?.checkId ?: ""
                    val recId = receiveId ?: ""
                    PreCheckDetailActivityV2.startActivity(this, userOrder, recId, mIsTakeSendCar, it)
                }
            }
            R.id.btn_customer_reject -> {
                // Refusal cannot be undone, so the customer refusal signature page opens only
                // after the user confirms.
                DialogUtils.showDialog(
                        this,
                        "拒绝后，无法撤回，请谨慎操作。",
                        "", "确定", { dialog, _ ->
                    dialog.dismiss()
                    PreCheckSignActivityV2.startActivity(this, SignType.CUSTOMER_REFUSE.type, checkModel?.checkId ?: "")
                }, "取消", { dialog, _ -> dialog.dismiss() }
                )

            }
        }
        // Tracks every click handled here, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun getData() {
        // An explicit "receiveId" extra overrides whatever value injection put into the field.
        if (intent.hasExtra("receiveId")) {
            receiveId = intent.getStringExtra("receiveId")
        }
        PreCheckManager.getInstance()
            .getMainData(
                this, receiveId?:"", mTaskId,
                callback = {
                    checkModel = it
                    checkModel?.run {
                        // Car info is drawn only when the model carries it; buttons and dialogs
                        // are handled regardless.
                        userAndCarInfo?.let { it1 -> showCarInfo(it1) }
                        showBottomView(buttons)
                        // If customerRefuse is true, hasSubmitted is false and a signature URL
                        // exists, both this dialog and the submit prompt below are shown.
                        showTipDialog(customerRefuse, hasSubmitted)
                        //  如果 有签字信息 且待提交
                        if (!hasSubmitted && ObjectUtil.checkNotNull(customerSignUrl)) {
                            // A customer signature without a submission means the check can be
                            // submitted straight away with that signature.
                            DialogUtils.showDialog(this@PreCheckMainActivityV2,
                                "提示",
                                "该预检 客户已签字确认，是否提交 ？",
                                false,
                                "提交",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // Submits using the check id and the stored signature URL;
                                    // only on success does the page toast, return RESULT_OK and
                                    // close.
                                    PreCheckManager.getInstance()
                                        .submitPreCheck(this@PreCheckMainActivityV2, checkId, customerSignUrl?:""
                                        ) {
                                            showToast("提交成功")
                                            setResult(Activity.RESULT_OK)
                                            finishTransparent()
                                        }
                                }
                                ,
                                "暂不提交",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // Declining closes the page without setting a result.
                                    finishTransparent()
                                })
                        }
                    }
                    showItemView(it.checkSteps)
                    mNeedRefresh = true
                }
            )


    }

    /**
     *  @param customerReject 客户是否拒绝 如果已拒绝则不能进项目检;
     *  @param prechecked   是否已经提交过预检，  如果已提交则不能再进入了。
     */
    private fun showTipDialog(customerReject: Boolean, prechecked: Boolean) {
        // Refusal takes precedence: when both flags are true, only the refusal dialog appears.
        if (customerReject) {
            DialogUtils.showOneButtonDialog(
                this,
                "提示", "客户拒绝已完成", "返回",
                false
            ) { dialog, _ ->
                dialog.dismiss()
                // RESULT_OK tells the caller that this check is finished before the page closes.
                setResult(Activity.RESULT_OK)
                finishTransparent()
            }
        } else if (prechecked) {
            DialogUtils.showOneButtonDialog(
                this,
                "提示", "该预检已完成", "返回",
                false
            ) { dialog, _ ->
                dialog.dismiss()
                setResult(Activity.RESULT_OK)
                finishTransparent()
            }
        }

    }


    override fun onResume() {
        super.onResume()
        // Returning from a step page, for example, reloads the steps so that their status is
        // refreshed.
        if (mNeedRefresh) getData()
    }

    @Subscribe
    fun refreshEvent(event: RefreshEvent) {
        // Other event codes are ignored.
        if (event.code == 10001) finishTransparent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)

    }
}
