/*
 * Shows the customer-confirmation screen for a vehicle check. It reads checkType from the launch
 * intent, sets up the title bar and tip text, then asks CarCheckHelper for the confirm ways for
 * that type and lists them. Tapping a row starts on-site signing, pushes the report to the mini
 * program, or opens TakeSendCarConfirmActivity with the check's extras forwarded. An OK result
 * from any launched screen is handed back to this screen's caller, and this screen closes.
 */
package cn.dortemex.merchant.threecheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.shop_dispatch.take_send_car.TakeSendCarConfirmActivity
import cn.dortemex.merchant.threecheck.adapter.ThreeCheckConfirmAdapter

import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder

import kotlinx.android.synthetic.main.activity_three_check_customer_confirm_v2.*

class CarCheckCustomerConfirmActivity : BaseV2Activity() {

    // Filled from the launch intent by initIntentData, and null when that extra is absent.
    private var checkType: String? = null
    private val threeCheckConfirmAdapter: ThreeCheckConfirmAdapter by lazy { ThreeCheckConfirmAdapter() }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_three_check_customer_confirm_v2)
        // This must run before getConfirmWays below, because that call is passed checkType.
        initIntentData()
        initTitleBar()
        initView()
        // The list is wired up only inside this callback, so the layout manager and adapter stay
        // unset until the helper delivers the confirm ways.
        CarCheckHelper.getInstance().getConfirmWays(this, checkType) {confirmWays ->

            customer_confirm_rv.layoutManager = LinearLayoutManager(this)

            customer_confirm_rv.adapter = threeCheckConfirmAdapter
            threeCheckConfirmAdapter.setNewData(confirmWays)

            // position indexes confirmWays, the same list handed to the adapter, so it matches the
            // tapped row.
            threeCheckConfirmAdapter.setOnItemClickListener{ _, _, position ->
                when(confirmWays[position].confirmWayCode){
                    "SignOnSite" -> //现场电子签字
                        CarCheckHelper.getInstance().goCheckSign(this as TuhuShopBaseActivity,  intent.getStringExtra("checkType"), intent.getStringExtra("checkId"),
                                intent.getStringExtra("receiveId"), intent.getStringExtra("reportUrl"))
                    "PushMiniProgramConfirm" -> CarCheckHelper.getInstance().pushReportToApplet(this,  intent.getStringExtra("checkId"), intent.getStringExtra("checkType")) //推送小程序
                    "SendSmsConfirm", "ScanQrOnSite" ->{ //短信确认，扫码确认
                        // SMS and QR confirmation share this screen. The launch extras are
                        // forwarded, with checkId sent as paramId and signType sent as from;
                        // missing int extras default to 0.
                        val confirmIntent = Intent(this, TakeSendCarConfirmActivity::class.java)
                        confirmIntent.putExtra("checkType", intent.getStringExtra("checkType"))
                        confirmIntent.putExtra("receiveId", intent.getStringExtra("receiveId"))
                        confirmIntent.putExtra("reportUrl", intent.getStringExtra("reportUrl"))
                        confirmIntent.putExtra("paramId", intent.getStringExtra("checkId"))
                        confirmIntent.putExtra("from", intent.getIntExtra("signType", 0))
                        confirmIntent.putExtra("confirmType", intent.getIntExtra("confirmType", 0))
                        // selectPos 1 is added only for SMS, so a QR tap sends no selectPos at
                        // all.
                        if (TextUtils.equals(confirmWays[position].confirmWayCode, "SendSmsConfirm")) {
                            confirmIntent.putExtra("selectPos", 1)
                        }
                        // onActivityResult below does not check this request code; it reacts to
                        // resultCode alone.
                        startActivityForResult(confirmIntent, 1002)
                    }
                    else ->{}
                }

            }
        }


    }

    private fun initTitleBar() {
        val mTitleView = findViewById<View>(com.dortemex.mpos.R.id.view_title_bar_ref)
        val mTitleBarHolder = TitleBarHolder(mTitleView)
        mTitleBarHolder.title.text = "客户确认"

        mTitleBarHolder.ll_back.visibility = View.VISIBLE
        // 返回事件
        mTitleBarHolder.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(mTitleBarHolder.titleBar, R.color.th_color_white)
    }

    fun initView() {
        text_expand.visibility = View.GONE
        tv_tips.text = resources.getString(R.string.three_check_confirm_tip)
    }

    fun initIntentData() {
        checkType = intent.getStringExtra("checkType")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is forwarded with its data to the caller and closes this screen. Other
        // results leave the list open for another choice.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
