/*
 * Screen where the customer confirms a check. It reads routing parameters, fetches the
 * confirmation ways available for the check type and lists them. Tapping a way starts on-site
 * signing, opens TakeSendCarConfirmActivity for QR or SMS confirmation, or pushes the report to a
 * mini program. An OK result from the confirmation screen is passed back to this screen's caller
 * and then closes this screen. The fields must be filled before the list is shown, since every
 * click branch reads them.
 */
package com.dortemex.android.business.checkcar.threecheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper
import com.dortemex.android.business.checkcar.threecheck.adapter.ThreeCheckConfirmAdapter
import kotlin.jvm.JvmField

@Route(path = "/receiveCheck/customerConfirm")
class CarCheckCustomerConfirmActivity : TuhuShopBaseActivity() {

    /**
     * These fields are filled by RouterHelper.inject and then by initIntentData from plain intent
     * extras, and are forwarded to whichever confirm way is tapped.
     */
    @JvmField
    @Autowired(name = "checkType")
    var mCheckType: String? = null

    @JvmField
    @Autowired(name = "checkId")
    var mCheckId: String? = null

    @JvmField
    @Autowired(name = "receiveId")
    var mReceiveId: String? = null

    @JvmField
    @Autowired(name = "signType")
    var mSignType: Int = 0

    @JvmField
    @Autowired(name = "confirmType")
    var mConfirmType: Int = 0

    @JvmField
    @Autowired(name = "reportUrl")
    var mReportUrl: String? = null

    private val threeCheckConfirmAdapter by lazy {
        ThreeCheckConfirmAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.check_car_activity_customer_confirm)
        // Injection runs before initIntentData, so an extra present in the intent overwrites the
        // injected value under the same key.
        RouterHelper.inject(this)
        initIntentData()
        initTitleBar()

        // The callback receives the list of confirm ways. Layout manager, adapter and click
        // listener are set only inside it, so the list stays empty until the ways arrive.
        CarCheckHelper.getInstance().getConfirmWays(this, mCheckType) {
            findViewById<RecyclerView>(R.id.customer_confirm_rv).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.customer_confirm_rv).adapter = threeCheckConfirmAdapter
            threeCheckConfirmAdapter.setNewData(it)
            threeCheckConfirmAdapter.setOnItemClickListener { adapter, _, position ->

                //扫码确认和短信确认进入同一个页面
                var intent: Intent? = null
                // Codes not matched here do nothing on click. A null mCheckType or mCheckId is
                // sent as an empty string where the helper call takes a non-null one.
                when (it[position].confirmWayCode) {
                    "SignOnSite" -> {
                        CarCheckHelper.getInstance().goCheckSign(this, mCheckType
                                ?: "", mCheckId, mReceiveId, mReportUrl)
                    }

                    "ScanQrOnSite", "SendSmsConfirm" -> {
                        intent = Intent(this, TakeSendCarConfirmActivity::class.java)
                        intent.putExtra("checkType", mCheckType)
                        intent.putExtra("receiveId", mReceiveId)
                        intent.putExtra("reportUrl", mReportUrl)
                        intent.putExtra("paramId", mCheckId)
                        intent.putExtra("from", mSignType)
                        intent.putExtra("confirmType", mConfirmType)
                        if (TextUtils.equals(it[position].confirmWayCode, "SendSmsConfirm")) {//短信确认默认选中第二项
                            intent.putExtra("selectPos", 1)
                        }
                        // Request code 1002 is not checked in onActivityResult, so any OK result
                        // returned here finishes this screen.
                        startActivityForResult(intent, 1002)
                    }

                    "PushMiniProgramConfirm" ->{
                        CarCheckHelper.getInstance().pushReportToApplet(this, mCheckId?:"", mCheckType?:"")
                    }
                }
            }
        }
    }

    /**
     * Bound as the back button's click listener. The view argument is unused.
     */
    private fun onBackClick(view: View) {
        finishTransparent()
    }

    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById<View>(R.id.view_title_bar_ref))
        titleBarViews.titleView.text = "客户确认"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener(this::onBackClick)
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    /**
     * Each field is replaced only when its extra exists, so a missing extra keeps the injected or
     * default value, for example 0 for signType and confirmType.
     */
    fun initIntentData() {
        if (intent != null) {
            if (intent.hasExtra("checkType")) {
                mCheckType = intent.getStringExtra("checkType")
            }
            if (intent.hasExtra("checkId")) {
                mCheckId = intent.getStringExtra("checkId")
            }
            if (intent.hasExtra("receiveId")) {
                mReceiveId = intent.getStringExtra("receiveId")
            }
            if (intent.hasExtra("signType")) {
                mSignType = intent.getIntExtra("signType", 0)
            }
            if (intent.hasExtra("confirmType")) {
                mConfirmType = intent.getIntExtra("confirmType", 0)
            }
            if (intent.hasExtra("reportUrl")) {
                mReportUrl = intent.getStringExtra("reportUrl")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results, such as backing out of the confirmation screen, leave this screen open
        // so another confirm way can be picked.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
