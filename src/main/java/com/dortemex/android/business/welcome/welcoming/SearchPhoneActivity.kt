/*
 * Screen that takes a phone number, looks up matching users over HTTP and hands the result to the
 * next screen. A click on the next button checks the input and calls search, which runs
 * queryUserByPhone. With no match it opens CustomerInfoEditOrAddActivity; otherwise it passes the
 * match list as a JSON string to businessWelcomeService.goQuoteListSelectCar. Both paths use
 * request code 10. matchedUser carries the first match from search to onActivityResult, which
 * returns a user id and any car to the caller with RESULT_OK and then finishes.
 */
package com.dortemex.android.business.welcome.welcoming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity
import com.dortemex.android.business.welcome.welcoming.model.WelcomeQueryUserDetail
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class SearchPhoneActivity : TuhuShopBaseActivity() {

    private var matchedUser: WelcomeQueryUserDetail? = null
    /**
     * Resolved on first use. Because the call site uses a safe call, a null service skips that
     * navigation without any message.
     */
    private val businessWelcomeService by lazy {
        THServiceManager.get(
            IBusinessWelcomeService::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_add_input_phone)
        initTitleBar()
        val searchEdit = findViewById<ClearEditText>(R.id.search_edit)
        val searchBtn = findViewById<ButtonBgUi>(R.id.bt_next)
        searchBtn.setOnClickListener { v ->
            val phone = searchEdit.text.toString()
            // Only the length is checked, so any input of 11 or more characters passes. The click
            // is still tracked before the early return.
            if (ObjectUtil.checkNull(phone) || phone.length < 11) {
                showToast("请输入正确的手机号")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            search(phone)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    private fun initTitleBar() {
        val titleView = findViewById<View>(R.id.view_title_bar_ref)
        val viewHolder = TitleBarViews(titleView)
        viewHolder.titleView.text = "客户信息"
        viewHolder.backContainer.visibility = View.VISIBLE
        viewHolder.backContainer.setOnClickListener { view -> onTitleBarBackClick(view) }
    }

    private fun onTitleBarBackClick(view: View?) {
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun search(phone: String) {
        loading(true)
        // The first lambda is the failure path and the trailing one is the success path. Both
        // dismiss the loading indicator started above.
        queryUserByPhone(phone, {
            showToast(it)
            dismissLoading()
        }) {
            dismissLoading()
            // A null or empty result means there is no existing user. Clearing matchedUser makes
            // onActivityResult fall back to the userId sent back by the add screen.
            if (it.isNullOrEmpty()) {
                matchedUser = null
                val intent = Intent(this, CustomerInfoEditOrAddActivity::class.java)
                intent.putExtra("phone", phone)
                // 请求状态 添加
                intent.putExtra("type", 10)
                startActivityForResult(intent, 10)
                openTransparent()
                return@queryUserByPhone
            }
            val bundle = Bundle()
            bundle.putString("phone", phone)
            val list = ArrayList<WelcomeQueryUserDetail>()
            list.addAll(it)
            // Only the first match is kept for onActivityResult, although the whole list is sent
            // on.
            matchedUser = it[0]
            bundle.putSerializable("data", JSON.toJSONString(list))
            businessWelcomeService?.goQuoteListSelectCar(this, bundle, 10)

        }
    }

    /**
     * Sends userTel as a GET parameter to the shop gateway host. A null error message reaches
     * failed as an empty string.
     */
    fun queryUserByPhone(
        phone: String,
        failed: (String) -> Unit,
        success: (List<WelcomeQueryUserDetail>?) -> Unit
    ) {
        val params = HashMap<String, String?>()
        params["userTel"] = phone
        THHttpPlatFormRequest.builder(
            null,
            AppConfig.getShopGateWayHost() + application.getString(R.string.quotation_get_user_by_mobile)
        ).response(object : THHttpPlatFormResponse<List<WelcomeQueryUserDetail>>() {
            override fun failed(errorCode: Int, errorMsg: String?, busiExceptionCode: String?) {
                failed.invoke(errorMsg ?: "")
            }

            override fun success(res: List<WelcomeQueryUserDetail>?) {
                success.invoke(res)
            }

        }).build().get(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one with no data, leaves this screen open and returns nothing to
        // the caller.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }

        val carObj = data.getSerializableExtra("car")
        // Any extra that is not a CarBrandModel becomes null instead of failing a cast.
        val car = if (carObj is CarBrandModel) carObj else null

        val intent = Intent()
        // A user found by search takes priority over a userId sent back by the next screen.
        if (ObjectUtil.checkNotNull(matchedUser)) {
            intent.putExtra("userId", matchedUser?.userId)
        } else {
            intent.putExtra("userId", data.getStringExtra("userId"))
        }
        intent.putExtra("car", car)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
