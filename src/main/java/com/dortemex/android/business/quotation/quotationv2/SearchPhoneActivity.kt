/*
 * Screen where the user enters a phone number to look up an existing customer before choosing a
 * car. A button tap validates the input and queries the repository. An empty result sends the user
 * to the shared customer edit-or-add page, while matches open SelectCarActivity with the full
 * list. The first match is kept in userDetail, so the car chosen later can be returned to the
 * caller together with a user id.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.repository.QuotationRepository
import com.dortemex.android.business.quotation.quotationv2.model.WelcomeQueryUserDetail
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch
import com.dortemex.android.business.base.model.CarBrandModel

/**
 * 搜索用户
 */
class SearchPhoneActivity : BaseV2Activity() {

    /**
     * Null after an empty search; onActivityResult then reads the user id from the returned intent
     * instead.
     */
    private var userDetail: WelcomeQueryUserDetail? = null//保存查询到的用户数据

    //跨模块服务获取公共模块方法
    private val welcomeComponentDispatch by lazy {
        // Resolved on first use. It then supplies the adaptation type, the request code and the
        // navigation to the edit-or-add page.
        THServiceManager.get(IWelcomeComponentDispatch::class.java)//获取跨模块的接口方法
    }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_reserve_add_input_phone)
        requestHasGuide()

        var mRepository = QuotationRepository((BaseApplication.getInstance() as Application))
        //搜索内容
        val mSearchEditText = findViewById<ClearEditText>(R.id.search_edit)

        findViewById<ButtonBgUi>(R.id.bt_next).setOnClickListener { view ->
            val phone = mSearchEditText.text.toString()
            // Blank input stops here with a toast, but the click is still tracked, just as on the
            // search path.
            if (ObjectUtil.checkNull(phone)) {
                showToast("请输入手机号")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }

            searchByPhone(mRepository, phone)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 根据手机号 搜索用户信息
     */
    private fun searchByPhone(repository: QuotationRepository, phone: String) {
        // The loading indicator is dismissed on both the error callback and the result callback.
        loading(true)
        repository.queryUserByPhone(phone, { errorMessage ->
            showToast(errorMessage)
            dismissLoading()
        }
        ) { info ->
            dismissLoading()
            // No match: clears userDetail and opens the edit-or-add page with the phone number and
            // the adaptation type in the bundle.
            if (info == null || info.isEmpty()) {
                userDetail = null
                val bundle = Bundle()
                bundle.putString("phone", phone)
                bundle.putInt("type", welcomeComponentDispatch.getCustomerInfoEditOrAddAdaptionType())
                welcomeComponentDispatch.goCustomerInfoEditOrAddActivity(
                    this,
                    bundle,
                    welcomeComponentDispatch.getCustomerInfoEditOrAddAdaptionType()
                )//从公共模块跳到客户信息编辑添加页面
                openTransparent()
                return@queryUserByPhone
            }

            val intent = Intent(this, SelectCarActivity::class.java)
            intent.putExtra("phone", phone)
            // Results are copied into an ArrayList so the whole list fits in a single intent
            // extra. The adaptation type doubles as the request code.
            val list = ArrayList<WelcomeQueryUserDetail>()
            list.addAll(info)
            userDetail = info[0]
            intent.putExtra("data", list)
            startActivityForResult(intent, welcomeComponentDispatch.getCustomerInfoEditOrAddAdaptionType())
            openTransparent()
        }
    }

    private fun requestHasGuide() {
        val titleView = findViewById<View>(R.id.view_title_bar_ref)
        val inbox = MessageInboxViewHolder(titleView)
        inbox.title.text = "客户信息"
        inbox.llBack.visibility = View.VISIBLE
        // Back finishes the screen with the transparent transition and tracks the click.
        inbox.llBack.setOnClickListener { view ->
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * Any OK result that carries data is handled, whatever the requestCode. The car extra is
     * passed through, and the user id comes from the stored match, or from the returned intent
     * when no match was stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data && Activity.RESULT_OK == resultCode) {
            val model = data.getSerializableExtra("car") as CarBrandModel
            val intent = Intent()
            if (ObjectUtil.checkNotNull(userDetail)) {
                intent.putExtra("userId", userDetail?.userId)
            } else {
                intent.putExtra("userId", data.getStringExtra("userId"))
            }
            intent.putExtra("car", model)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
