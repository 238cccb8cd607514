/*
 * Contact screen that shows the customer service number, the shop's related contact phones and the
 * shop address fields. onCreate builds the title bar and calls setupServiceTel, which fills the
 * service number and then starts the contact-list and shop-address requests. Click wiring comes
 * last. The tel field carries the service number text from setupServiceTel to the click handler,
 * which requests call permission, confirms in a dialog and then dials. Tapping a list item opens
 * an authentication screen or a dial confirmation. The copy button puts the three address fields
 * on the clipboard.
 */
package cn.dortemex.merchant.contact

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.appconfig.store.AppConfigStore
import cn.dortemex.merchant.common.model.ShopAddressModel
import cn.dortemex.merchant.main.setting.AuthenticationActivity
import cn.dortemex.merchant.main.setting.SettingLinkPhoneAdapter
import cn.dortemex.merchant.main.setting.TUHULinkPhoneModel

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.login.info.CurrentLoginInfo
import com.dortemex.android.lib.dialog.base.BaseDialog
import app.permission2.PermissionResultListener
import permission.PermissionRequester

import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.net.ApiResponse
import com.dortemex.android.platform.dialog.DialogUtil
import com.dortemex.android.platform.dialog.THCommonDialog

/**
 * 联系我们
 */
class ContactUsActivity : BaseV2Activity(), View.OnClickListener {
    /**
     * Created in setupLinkPhoneList and null before that call.
     */
    private var linkPhoneAdapter: SettingLinkPhoneAdapter? = null
    /**
     * Holds either the bare service number or the number plus a newline and extension line, so it
     * must be cut before dialing.
     */
    private var tel = ""
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_contact_us)
        ARouter.getInstance().inject(this)
        setupTitleBar()
        setupServiceTel()
        setupClickListeners()
    }

    /**
     * 设置顶部标题
     */
    private fun setupTitleBar() {
        val titleBar = MessageInboxViewHolder(findViewById(R.id.view_title_bar_ref))
        titleBar.title.text = "联系我们"
        titleBar.ll_back.visibility = View.VISIBLE
        titleBar.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBar.statusBarView,R.color.th_color_white)
    }
    /**
     * 设置客服电话
     */
    private fun setupServiceTel() {
        //一级电话
        val telFirst = AppConfigStore.getInstance().getTHCustomerServiceTel()
        //二级电话
        val telSecond = AppConfigStore.getInstance().getTHCustomerServiceTelExtension()
        // Example: with an extension setting of "801,802", a number not starting with "400" is
        // shown with a second line "转801或802". A "400" number is shown alone and the extension
        // setting is ignored.
        if (telFirst.startsWith("400")) {
            findViewById<TextView>(R.id.tv_service_tel).text = telFirst
            tel = telFirst
        } else {
            val secondSplit = "转" + telSecond.replace(",", "或")
            findViewById<TextView>(R.id.tv_service_tel).text = String.format("%s\n%s", telFirst, secondSplit)
            // The stored number keeps the newline and extension text for the dialog; only its
            // first line is passed to doCall.
            tel = "$telFirst\n$secondSplit"
        }
        //设置相关联系人
        setupLinkPhoneList()
        //加载店铺地址
        loadShopAddress()

    }

    /**
     * 设置事件点击
     */
    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tv_service_tel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_copy).setOnClickListener(this)
    }

    /**
     * 设置相关通知电话列表
     */
    private fun setupLinkPhoneList() {
        findViewById<RecyclerView>(R.id.rv_link_phone).layoutManager = LinearLayoutManager(this)
        linkPhoneAdapter = SettingLinkPhoneAdapter()
        linkPhoneAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val info = linkPhoneAdapter!!.data[position] as TUHULinkPhoneModel
            // This local tel shadows the service-number field, so the dialog below dials the
            // contact's own number.
            val tel = info.tel
            val name = info.name
            when (view.id) {
                R.id.iv_authen -> {
                    val intent = Intent(this@ContactUsActivity, AuthenticationActivity::class.java)
                    intent.putExtra("linkphone", tel)
                    intent.putExtra("linkman", name)
                    startActivity(intent)
                    openTransparent()
                }
                // Rows with an empty phone number ignore the tap.
                R.id.tv_link_phone -> if (!TextUtils.isEmpty(tel)) {
                    // The message shows "name：tel", or just the number when the name is empty.
                    DialogUtil.showDialog(this@ContactUsActivity, "确定拨号吗？",(if (TextUtils.isEmpty(name)) "" else "$name：")+ "$tel",false, "确定", object : THCommonDialog.OnDialogClickListener {
                        override fun onClick(baseDialog: BaseDialog) {
                            baseDialog.dismiss()
                            UiHelper.doCall(this@ContactUsActivity, tel)
                        }
                    },"取消", DismissDialogListener)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_link_phone).adapter = linkPhoneAdapter
        findViewById<RecyclerView>(R.id.rv_link_phone).addItemDecoration(DividerDecoration())
        // Loading starts after the adapter is created so that setNewData in the callback has a
        // list to fill.
        loadLinkPhones()
    }

    /**
     * 加载联系人电话列表
     */
    private fun loadLinkPhones() {
        // POST with an empty JSON body. The response string is parsed as an array of
        // TUHULinkPhoneModel and replaces the adapter data.
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+ resources.getString(R.string.query_manager), JSONObject(), false, false, object : ResponseCallback {
            override fun success(response: ApiResponse) {
                val info = JSON.parseArray(response.stringValue, TUHULinkPhoneModel::class.java)
                linkPhoneAdapter?.setNewData(info)
            }

            override fun failed(code: Int, msg: String) {
                // A failed load only shows the server message, and the list stays empty.
                showToast(msg)
            }
        })
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.tv_service_tel -> {
                    // The confirmation dialog appears only once call permission is granted. A
                    // refusal does nothing.
                    PermissionRequester.requestCallPhone(this, object : PermissionResultListener {
                        override fun onHasPermission() {
                                // The message shows the full tel text, including the extension
                                // line when there is one.
                                DialogUtil.showDialog(this@ContactUsActivity, "确定拨号吗？", (if (TextUtils.isEmpty("示例客服电话")) "" else "示例客服电话：") + "$tel",false, "确定", object : THCommonDialog.OnDialogClickListener {
                                    override fun onClick(baseDialog: BaseDialog) {
                                        baseDialog.dismiss()
                                        // Only the text before the first newline is dialed. A
                                        // "400" number has no newline, so it is dialed whole.
                                        UiHelper.doCall(this@ContactUsActivity, tel.substringBefore("\n"))
                                    }
                                },"取消", object : THCommonDialog.OnDialogClickListener {
                                    override fun onClick(baseDialog: BaseDialog) {
                                        baseDialog.dismiss()
                                    }
                                })
                        }

                        override fun onUserCancelPermission(vararg permission: String) {}
                    })
                }
                // The contact, telephone and address texts are joined with no separator, and
                // ToastCallback shows the confirmation message.
                R.id.tv_copy -> UiHelper.copy(this, findViewById<TextView>(R.id.tv_back_user).text.toString() + findViewById<TextView>(R.id.tv_back_tel).text.toString() + findViewById<TextView>(R.id.txt_backaddress).text.toString(), "信息已复制", ToastCallback)
            }
        }
    }

    /**
     * 设置店铺地址
     */
    private fun loadShopAddress() {
        val param = HashMap<String, String>(1)
        // The shop is taken from the current login info, so this request depends on a logged-in
        // session.
        param["shopId"] = CurrentLoginInfo.getInstance().shopId
        // Failures are ignored silently, and the three address views keep their layout text.
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.API_GetShopInfo), param, false, false, object : ResponseCallback {
            override fun success(response: ApiResponse) {
                // The response is parsed into ShopAddressModel, and its address, contact and
                // telephone fill the fields the copy button reads.
                val info = JSON.parseObject(response.stringValue, ShopAddressModel::class.java)
                findViewById<TextView>(R.id.txt_backaddress).text = info.address
                findViewById<TextView>(R.id.tv_back_user).text = info.contact
                findViewById<TextView>(R.id.tv_back_tel).text = info.telephone
            }

            override fun failed(code: Int, msg: String) {}
        })
    }
}
