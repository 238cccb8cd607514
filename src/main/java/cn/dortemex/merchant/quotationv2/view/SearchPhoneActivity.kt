/*
 * Takes a phone number, looks up matching customers through QuotationRepository, and sends the
 * user on. If there is no match it opens the customer add/edit page from the welcome dispatch
 * service; otherwise it opens SelectCarActivity with the matches. Both screens are started with
 * the same request code. onActivityResult passes the chosen car and a userId back to this screen's
 * caller, then finishes. The welcomeQueryUserDetail field links the lookup to that result step.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.bean.WelcomeQueryUserDetail
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import com.melnonor.viewbguilib.ButtonBgUi
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.ClearEditText
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch
import com.dortemex.android.thbase.lanhu.model.CarBrandModel

class SearchPhoneActivity : BaseV2Activity() {

    /**
     * Holds the first customer from the last lookup, or null after an empty lookup;
     * onActivityResult uses it to decide where the userId comes from.
     */
    private var welcomeQueryUserDetail: WelcomeQueryUserDetail? = null

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_reserve_add_input_phone)
        initTitleBar()

        // Built from the application-level instance and handed to every search call from the
        // button.
        val repository = QuotationRepository(BaseApplication.getInstance() as Application)

        val searchEdit = findViewById<ClearEditText>(R.id.search_edit)
        findViewById<ButtonBgUi>(R.id.bt_next).setOnClickListener {
            val phone = searchEdit.text.toString()
            // When ObjectUtil.checkNull flags the typed text, a toast is shown and no request is
            // sent.
            if (ObjectUtil.checkNull(phone)) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            search(repository, phone)
        }
    }

    private fun search(repository: QuotationRepository, phoneStr: String) {
        // The loading indicator is shown before the request, and both callbacks dismiss it; the
        // error callback also toasts the message it receives.
        loading(true)
        repository.queryUserByPhone(phoneStr, { error ->
            showToast(error)
            dismissLoading()
        }, { response ->
            dismissLoading()
            // A null or empty result clears the field, so the later result takes its userId from
            // the returned Intent instead of a previous match.
            if (response.isNullOrEmpty()) {
                welcomeQueryUserDetail = null
                //  跳入新建客户页面
                val bundle = Bundle()
                bundle.putString("phone", phoneStr)
                // The same dispatch value is used as the bundle "type" and as the request code.
                bundle.putInt("type", mWelcomeComponentDispatch.customerInfoEditOrAddAdaptionType)
                mWelcomeComponentDispatch.goCustomerInfoEditOrAddActivity(
                    this,
                    bundle,
                    mWelcomeComponentDispatch.customerInfoEditOrAddAdaptionType
                )
                openTransparent()
                return@queryUserByPhone
            }
            val intent = Intent(this, SelectCarActivity::class.java)
            intent.putExtra("phone", phoneStr)
            // The matches are copied into an ArrayList so they travel as a Serializable extra;
            // SelectCarActivity casts "data" back to ArrayList.
            val data = ArrayList<WelcomeQueryUserDetail>()
            data.addAll(response)
            // Only the first match is kept, which is also the customer SelectCarActivity shows.
            welcomeQueryUserDetail = response[0]
            intent.putExtra("data", data)
            startActivityForResult(
                intent,
                mWelcomeComponentDispatch.customerInfoEditOrAddAdaptionType
            )
            openTransparent()
        })
    }

    private fun initTitleBar() {
        val ref = findViewById<View>(com.dortemex.mpos.R.id.view_title_bar_ref)
        val holder = TitleBarHolder(ref)
        holder.title.text = "客户信息"
        holder.ll_back.visibility = View.VISIBLE
        holder.ll_back.setOnClickListener {
            finishTransparent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //  获取到新的接车对象
        if (null != data && resultCode == Activity.RESULT_OK) {
            val selectCar: CarBrandModel = data.getSerializableExtra("car") as CarBrandModel
            val intent = Intent()
            // If a customer matched, their userId is used; otherwise the id comes from the
            // returned data.
            if (ObjectUtil.checkNotNull(welcomeQueryUserDetail)) {
                intent.putExtra("userId", welcomeQueryUserDetail?.userId)
            } else {
                intent.putExtra("userId", data.getStringExtra("userId"))
            }
            intent.putExtra("car", selectCar)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Resolved lazily on first use, which is inside the search callback.
     */
    private val mWelcomeComponentDispatch: IWelcomeComponentDispatch by lazy {
        THServiceManager.get(
            IWelcomeComponentDispatch::class.java
        )
    }
}
