/*
 * Lists the ways a customer can confirm a car check and routes the chosen one. onCreate reads
 * checkType, builds the title bar, then asks CarCheckHelper for the confirm ways of that type and
 * fills the list inside the callback. Tapping an item dispatches on confirmWayCode. QR and SMS
 * codes open TakeSendCarConfirmActivity for a result. Sign-on-site and mini-program push are
 * handed to CarCheckHelper. An OK result from the opened screen is passed back to this screen's
 * caller.
 */
package com.dortemex.android.business.checkcar.aggregation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper
import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity
import com.dortemex.android.business.checkcar.threecheck.adapter.ThreeCheckConfirmAdapter

class CarCheckCustomerAggConfirmActivity : TuhuShopBaseActivity() {

    /**
     * The adapter is created on first access, which happens inside the confirm-ways callback.
     */
    private val threeCheckAdapterProvider = lazy { ThreeCheckConfirmAdapter() }
    private val threeCheckAdapter by threeCheckAdapterProvider
    private var checkType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.check_car_activity_customer_confirm)
        // This must run before getConfirmWaysV2, because checkType is passed to it.
        initIntentData()
        initTitleBar()
        CarCheckHelper.getInstance().getConfirmWaysV2(this, checkType, {
            this.findViewById<RecyclerView>(R.id.customer_confirm_rv).layoutManager = LinearLayoutManager(this)
            this.findViewById<RecyclerView>(R.id.customer_confirm_rv).adapter = threeCheckAdapter
            threeCheckAdapter.setNewData(it)
            // Position indexes it, the same list given to setNewData, so the tapped row and its
            // code match. Codes other than the four listed do nothing on tap.
            threeCheckAdapter.setOnItemClickListener { _, _, position ->
                when (it[position].confirmWayCode) {
                    "ScanQrOnSite",
                    "SendSmsConfirm" -> {
                        val intent = Intent(this, TakeSendCarConfirmActivity::class.java)
                        // These extras are copied from this screen's launch intent under new keys:
                        // checkId becomes paramId and signType becomes from, with ints defaulting
                        // to 0.
                        intent.putExtra("checkType", getIntent().getStringExtra("checkType"))
                        intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"))
                        intent.putExtra("reportUrl", getIntent().getStringExtra("reportUrl"))
                        intent.putExtra("paramId", getIntent().getStringExtra("checkId"))
                        intent.putExtra("from", getIntent().getIntExtra("signType", 0))
                        intent.putExtra("confirmType", getIntent().getIntExtra("confirmType", 0))
                        // Only SMS confirmation sets selectPos to 1; QR on site leaves it absent.
                        if (TextUtils.equals(it[position].confirmWayCode, "SendSmsConfirm")) {
                            intent.putExtra("selectPos", 1)
                        }
                        startActivityForResult(intent, 1002)
                    }
                    "SignOnSite" -> {
                        // Here intent is this activity's launch intent, and a missing checkType
                        // becomes an empty string, while the ids and URL may pass as null.
                        CarCheckHelper.getInstance().goCheckSign(
                            this,
                            intent.getStringExtra("checkType") ?: "",
                            intent.getStringExtra("checkId"),
                            intent.getStringExtra("receiveId"),
                            intent.getStringExtra("reportUrl")
                        )
                    }
                    "PushMiniProgramConfirm" -> {
                        CarCheckHelper.getInstance().pushReportToAppletV2(
                            this,
                            intent.getStringExtra("checkId") ?: "",
                            intent.getStringExtra("checkType") ?: ""
                        )
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child returning RESULT_OK forwards its data and
        // closes this screen; other results keep it open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }


    fun initIntentData() {
        checkType = intent.getStringExtra("checkType")
    }


    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        titleBarViews.titleView.text = "客户确认"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            onBackClick()
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    private fun onBackClick() {
        finishTransparent()
    }


}
