/*
 * Lets the user edit an existing customer's profile or create a new customer, then chains into VIN
 * scanning and car creation. onCreate reads the intent: a "user" extra means edit mode, and no
 * such extra means a new CustomerModel seeded with the passed phone. In edit mode, text watchers
 * and the date picker set per-field changed flags that gate the save button; saving posts the edit
 * and finishes. In new mode, saving posts a create request, stores the returned userId and opens
 * the VIN scan (request 9090). That result opens the car editor (request 3008), whose result
 * either goes back to the caller or opens an arrive-shop record. The image path from an EventBus
 * event is carried along to that record.
 */
package com.dortemex.android.business.welcome.customer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.customer.CustomerModel
import com.dortemex.android.business.base.toolkit.RegionPickerHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity
import com.dortemex.android.business.welcome.arrive.CreateArriveShopV2Activity
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.SelectFastTimeDialog
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import event.StatusMessage
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import java.util.HashMap

class CustomerInfoEditOrAddActivity : TuhuShopBaseActivity(){

    /**
     * True only when the intent has no "user" extra; it chooses the create or edit request, the
     * button label and whether change flags gate the save button.
     */
    private var isNewCustomer: Boolean = false


    /**
     * In edit mode this is the passed "user" model; in new mode it is a fresh model whose userID
     * is filled after a successful create, which later makes submitNewCustomer skip straight to
     * the VIN scan.
     */
    private var customer: CustomerModel? = null

    private val hintTextView: TextView by lazy {
        findViewById(R.id.tv_text)
    }

    private val nameEditText: EditText by lazy {
        findViewById(R.id.et_name)
    }

    private val phoneEditText: EditText by lazy {
        findViewById(R.id.et_phone)
    }

    private val idNumberEditText: EditText by lazy {
        findViewById(R.id.et_id_number)
    }

    private val addressLayout: View by lazy {
        findViewById(R.id.ll_address)
    }

    private val addressEditText: EditText by lazy {
        findViewById(R.id.et_address)
    }

    private val addressTextView: TextView by lazy {
        findViewById(R.id.tv_address)
    }

    private val driverLicenseLayout: View by lazy {
        findViewById(R.id.ll_driver_license)
    }

    private val driverLicenseTextView: TextView by lazy {
        findViewById(R.id.tv_driver_license)
    }

    private val saveButton: THButton by lazy {
        findViewById(R.id.btn_wcea_save)
    }

    private val sVipImage: ImageView by lazy {
        findViewById(R.id.iv_s_vip)
    }

    private val blackCardImage: ImageView by lazy {
        findViewById(R.id.iv_black_card)
    }

    /**
     * customerType is forwarded to the arrive-shop screen; type 10 (adaptionType) returns the car
     * to the caller and type 1 adds click tracking on save; recId stays 0 if the extra fails to
     * parse, and is sent to the edit request only when above 0.
     */
    private var customerType: String? = null
    private var type: Int = 0
    private var recId: Int = 0

    /**
     * Set from "placeNum" only for new customers, so in edit mode it stays empty but is still sent
     * in the request body.
     */
    private var mobileCountryCode: String = ""

    /**
     * Each flag is true when its field differs from the customer's stored value;
     * updateSaveButtonState ORs all four, and they matter only in edit mode.
     */
    private var nameChanged: Boolean = false
    private var idCardChanged: Boolean = false
    private var addressChanged: Boolean = false
    private var driverLicenseChanged: Boolean = false

    /**
     * Created on the first driver-license tap and reused afterwards; stays null if construction
     * throws.
     */
    private var timeDialog: SelectFastTimeDialog? = null
    /**
     * Assigned at the end of onCreate; onAddressClick relies on it being set before any click can
     * arrive.
     */
    private lateinit var addressPopup: RegionPickerHelper

    /**
     * Filled by handleBaseEvent and forwarded as the "vinUploadImg" extra when the arrive-shop
     * screen is opened.
     */
    private var vinUploadImg = ""

    /**
     * The picker shows loading while regions load; on a result it swaps the placeholder row for
     * the edit text and writes the description, which fires the address watcher so addressChanged
     * is recomputed. The region code is not used.
     */
    private fun initAddressPicker() {
        addressPopup = RegionPickerHelper(this).apply {
            showLoading { loading() }
            done { dismissLoading() }
            resultListener { addressDesc: String, addressCode: String ->
                addressLayout.visibility = View.GONE
                addressEditText.visibility = View.VISIBLE
                addressEditText.setText(addressDesc)
            }
        }
    }


    companion object {

        /**
         * When type equals this value, a car result is handed back to the caller instead of
         * opening an arrive-shop record.
         */
        const val adaptionType = 10
    }


    /**
     * Runs before initListener, so the setText calls here do not fire the watchers and every
     * changed flag starts false, leaving the edit-mode save button disabled.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {

        customer?.apply {
            if (!TextUtils.isEmpty(userName)) {
                nameEditText.setText(userName)
            }
            // The masked number is preferred. Otherwise userTel is formatted, and a non-86 country
            // code is prefixed when the number has 8 digits, e.g. code "852" with "12345678" shows
            // showPhoneString("85212345678"); the code is only set for new customers.
            if (!TextUtils.isEmpty(userMaskTel)) {
                phoneEditText.setText(userMaskTel)
            } else {
                phoneEditText.setText(FormatUtils.showPhoneString(userTel))
                if (!TextUtils.isEmpty(mobileCountryCode) && "86" != mobileCountryCode && this.userTel.length == 8) {
                    phoneEditText.setText(FormatUtils.showPhoneString(mobileCountryCode + this.userTel))
                }
            }
            idNumberEditText.setText(getIDCard())
            // An empty address shows the tap-to-pick row; a stored address shows the editable text
            // instead.
            if (TextUtils.isEmpty(address)) {
                addressEditText.visibility = View.GONE
                addressLayout.visibility = View.VISIBLE
            } else {
                addressLayout.visibility = View.GONE
                addressEditText.visibility = View.VISIBLE
                addressEditText.setText(address)
            }
            // The stored value is a millis string converted to a date; the darker colour marks a
            // real value as opposed to the layout's placeholder.
            if (!TextUtils.isEmpty(driverLicenseValid)) {
                driverLicenseTextView.setTextColor(ContextCompat.getColor(this@CustomerInfoEditOrAddActivity, R.color.th_color_gray_33))
                driverLicenseTextView.text = DateUtil.getMillisToStringDate(driverLicenseValid)
            }

        }



        // New customers can save at once with the name editable; in edit mode the name is locked
        // and save stays disabled until a flag changes.
        if (isNewCustomer) {
            saveButton.setText("保存并新增车辆")
            hintTextView.visibility = View.GONE
            saveButton.isEnabled = true
            saveButton.setButtonEnable(true)

        } else {
            hintTextView.visibility = View.VISIBLE
            nameEditText.isEnabled = false
            saveButton.isEnabled = false
            saveButton.setButtonEnable(false)
        }

        loadVipTags()
    }

    /**
     * Requests the customer's tags and toggles the two badges by the exact strings "SVip" and
     * "BlackCard". It is skipped when there is no userID, e.g. a new customer before creation, and
     * null data leaves the badges as laid out.
     */
    private fun loadVipTags() {
        if (TextUtils.isEmpty(customer?.userID)) {
            return
        }

        val conditions = HashMap<String, String?>()
        conditions["userId"] = customer?.userID

        THHttpPlatFormRequest.builder(this
                , AppConfig.getShopGateWayHost() + resources.getString(R.string.welcome_user_vip_tag))
                .params(conditions).response(object : THHttpPlatFormResponse<List<String>>() {

                    override fun failed(code: Int, message: String?, errorDetail: String?) {
                        showToast(message)
                    }

                    override fun success(data: List<String>?) {

                        data?.let {
                            val hasSVip = data.contains("SVip")
                            if (hasSVip) {
                                sVipImage.visibility = View.VISIBLE
                            } else {
                                sVipImage.visibility = View.GONE
                            }

                            val hasBlackCard = data.contains("BlackCard")
                            if (hasBlackCard) {
                                blackCardImage.visibility = View.VISIBLE
                            } else {
                                blackCardImage.visibility = View.GONE
                            }
                        }
                    }
                }).build().get()
    }

    /**
     * Builds the dialog on first use. Any exception is printed and reported to the usability
     * tracker when that service is registered.
     */
    private fun showTimeDialog() {
        try {
            if (timeDialog == null) {
                initDialog()
            }
            val window = timeDialog!!.window
            window?.setGravity(Gravity.BOTTOM)
            timeDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

    }

    /**
     * The completion and cancel listeners are attached only if construction succeeded; otherwise
     * only a log line is written, and timeDialog stays null so the next tap retries.
     */
    private fun initDialog() {
        try {
            timeDialog = SelectFastTimeDialog(this, R.style.AlertDialogStyle)
            timeDialog!!.initDefaultListener()
            timeDialog!!.initYearAndAllValue(30, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }

        if (timeDialog != null) {
            timeDialog!!.setOncompleteListener(View.OnClickListener { onTimeConfirm(it) })
            timeDialog!!.setOnCancelListener(View.OnClickListener { onTimeCancel(it) })
        } else {
            Logger2.i("time", "创建失败")
        }
    }

    /**
     * Builds a yyyy-MM-dd string with zero padding: month 3 and day 7 become "03" and "07", while
     * 11 stays "11". The date counts as changed when the customer had no previous value or the new
     * string differs from the formatted stored one.
     */
    private fun onTimeConfirm(v: View) {
        if (timeDialog != null) {
            val selectYear = timeDialog!!.year
            val selectMonth = timeDialog!!.month
            val selectDay = timeDialog!!.day
            Logger2.i("time", "$selectYear-$selectMonth-$selectDay")
            val monthStr = if (selectMonth < 10) "0$selectMonth" else selectMonth
            val dayStr = if (selectDay < 10) "0$selectDay" else selectDay
            val selectDate = "$selectYear-$monthStr-$dayStr"
            driverLicenseTextView.text = selectDate
            driverLicenseTextView.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33))
            timeDialog!!.dismiss()
            driverLicenseChanged =
                    customer?.driverLicenseValid == null || selectDate != DateUtil.getMillisToStringDate(customer?.driverLicenseValid)
            if (!isNewCustomer) {
                updateSaveButtonState()
            }
        }
    }

    private fun onTimeCancel(v: View) {
        if (timeDialog != null) {
            timeDialog!!.dismiss()
        }
    }



    /**
     * Receives events while the activity is registered, between onCreate and onDestroy; only code
     * 15555 is used, and its message is stored as the VIN image.
     */
    @Subscribe
    fun handleBaseEvent(baseEvent: StatusMessage) {
        if (baseEvent.code == 15555) {
            vinUploadImg = baseEvent.msg
        }
    }

    /**
     * Only RESULT_OK is handled: 3008 is the car editor's result and 9090 is the VIN scan's
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val userId: String?
            when (requestCode) {
                3008 -> {
                    if (null != data) {
                        val car = data.extras?.get("car") as CarBrandModel
                        // Uses the in-memory userID when present; otherwise falls back to the
                        // "userId" extra returned with the result.
                        if (ObjectUtil.checkNotNull(customer!!.userID)) {
                            Logger2.i(" user!!.userID " + customer!!.userID + " 有值页面没有销毁重新创建")
                            userId = customer!!.userID
                        } else {
                            Logger2.i("userId 页面销毁重新创建 从上级页面获取 userId")
                            userId = data.extras?.getString("userId")
                        }

                        // Returns the car and userId to the caller with the same result code, then
                        // closes this screen.
                        if (type == adaptionType) {
                            Logger2.i("type == adaptionType  userId userId 为 $userId")
                            val intent = Intent()
                            intent.putExtra("car", car)
                            intent.putExtra("userId", userId)
                            setResult(resultCode, intent)
                            finish()
                        } else {
                            Logger2.i("新增车型成功，现在跳到创建到店记录 userId 为 $userId")
                            var intent: Intent? = null

                            // The AppConfig flag selects which arrive-shop screen is opened; both
                            // receive the same extras.
                            if (AppConfig.useArriveShopV2) {
                                intent = Intent(baseContext, CreateArriveShopV2Activity::class.java)
                            } else {
                                intent = Intent(baseContext, CreateArriveShopActivity::class.java)
                            }
                            intent.putExtra("userId", userId)

                            intent.putExtra("customerType", customerType)

                            intent.putExtra("carplate", car.carNo)
                            intent.putExtra("vinUploadImg", vinUploadImg)
                            startActivity(intent)
                            openTransparent()
                            finish()
                        }

                    }
                }
                // Both branches open the car editor with request 3008, so its result loops back
                // into the branch above. selectCar true starts with no car, only the VIN;
                // otherwise the scanned model gets the VIN as its frame number and isVINScan is
                // set.
                9090 -> if (null != data) {
                    val selectCar = data.getBooleanExtra("selectCar", false)
                    if (selectCar) {
                        val newIntent = Intent(this, CustomerAddOrEditCarActivity::class.java)
                        newIntent.putExtra("userId", customer!!.userID)
                        newIntent.putExtra("car", null as Serializable?)
                        newIntent.putExtra("vin", data.getStringExtra("vin"))
                        newIntent.putExtra("actionType", 1)
                        startActivityForResult(newIntent, 3008)
                        openTransparent()
                    } else {
                        val car = data.extras?.get("carBrandModels") as CarBrandModel
                        car.carFrameNo = data.extras?.getString("vin")
                        val newIntent = Intent(this, CustomerAddOrEditCarActivity::class.java)
                        newIntent.putExtra("userId", customer!!.userID)
                        newIntent.putExtra("car", car)
                        newIntent.putExtra("isVINScan", true)
                        newIntent.putExtra("vin", data.getStringExtra("vin"))
                        newIntent.putExtra("actionType", 1)
                        startActivityForResult(newIntent, 3008)
                        openTransparent()
                    }
                }
            }
        }
    }

    /**
     * Sets both the view's enabled state and the THButton's own enabled styling, so the two stay
     * in step.
     */
    private fun updateSaveButtonState() {
        val changed = nameChanged || idCardChanged || driverLicenseChanged || addressChanged
        saveButton.isEnabled = changed
        saveButton.setButtonEnable(changed)
    }

    /**
     * Each watcher compares the text with the stored value: a null stored value counts as changed
     * once the field is non-empty. The button state is refreshed only in edit mode.
     */
    private fun initListener() {
        nameEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (customer != null) {
                    nameChanged = if (customer!!.userName == null) {
                        !TextUtils.isEmpty(s.toString())
                    } else {
                        s.toString() != customer!!.userName
                    }

                    if (!isNewCustomer) {
                        updateSaveButtonState()
                    }
                }
            }
        })

        addressEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (customer != null) {
                    addressChanged = if (customer!!.address == null) {
                        !TextUtils.isEmpty(s.toString())
                    } else {
                        s.toString() != customer!!.address
                    }

                    // Clearing the address reverts to the picker row with the placeholder text and
                    // hides the keyboard, since the focused edit text is being hidden.
                    if (s.isEmpty()) {
                        addressLayout.visibility = View.VISIBLE
                        addressEditText.visibility = View.GONE
                        addressTextView.text = "待完善"
                        try {
                            val imm = this@CustomerInfoEditOrAddActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(addressEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                            }
                        }

                    }

                    if (!isNewCustomer) {
                        updateSaveButtonState()
                    }
                }
            }
        })

        idNumberEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (customer != null) {
                    idCardChanged = if (customer!!.getIDCard() == null) {
                        !TextUtils.isEmpty(s.toString())
                    } else {
                        s.toString() != customer!!.getIDCard()
                    }

                    if (!isNewCustomer) {
                        updateSaveButtonState()
                    }
                }
            }
        })

        // Row taps open the region picker or the date dialog; the save tap is routed through
        // onSaveClick.
        addressLayout.setOnClickListener { onAddressClick(it) }

        driverLicenseLayout.setOnClickListener { onDriverLicenseClick(it) }

        saveButton.setOnClickListener { onSaveClick(it) }

        // The black-card badge opens the VIP rights screen for this customer's userId.
        blackCardImage.setOnClickListener {
            val intent = Intent(this, CustomerVIPRightsActivity::class.java)
            intent.putExtra("userId", customer!!.userID)
            startActivity(intent)
            alphaOpenTransparent()
        }

    }


    /**
     * New customers go through create and VIN scan; existing ones are saved directly, with click
     * tracking only when type is 1.
     */
    private fun onSaveClick(it: View) {
        if (isNewCustomer) {
            submitNewCustomer()
        } else {
            if (type == 1) {
                SensorBuryData.trackClickElement(
                    "name_edit_click",
                    "/welcome/arriveShopDetail",
                    "到店详情 - 用户信息 - 保存",
                    "clickElement"
                )
            }
            saveEditedCustomer()
        }
    }

    private fun onDriverLicenseClick(it: View) {
        showTimeDialog()
    }

    private fun onAddressClick(it: View) {
        addressPopup.show(saveButton)
    }


    private fun initTitleBar() {
        val tb = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        tb.titleView.text = "客户信息"
        tb.backContainer.visibility = View.VISIBLE
        tb.backContainer.setOnClickListener { onBackClick(it) }
        setTitleBarColor(tb.statusBarView, R.color.th_color_white)
    }

    private fun onBackClick(it: View) {
        finishTransparent()
    }

    /**
     * With no extras at all nothing is set, leaving customer null and isNewCustomer false.
     */
    private fun initIntentData() {
        intent.extras?.let {
            if (it.containsKey("customerType")) {
                // The key exists at this point, so the default applies only when the key maps to
                // null.
                customerType = it.getString("customerType", AppConfig.defaultCategory)
            }
            type = it.getInt("type", 0)

            val recIdStr = it.getString("recId", "0")
            try {
                recId = recIdStr!!.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }
            }

            // The presence of the "user" key, not its value, decides edit mode.
            if (it.containsKey("user")) {
                customer = it.get("user") as CustomerModel?
            } else {
                isNewCustomer = true
                customer = CustomerModel()
                val phone = it.getString("phone")
                val mobileCountryCodeStr = it.getString("placeNum", "")
                mobileCountryCode = mobileCountryCodeStr

                // The same phone is copied into three fields; userTel is the one shown and sent on
                // create.
                customer!!.telphone = phone
                customer!!.cellphone = phone
                customer!!.userTel = phone
            }
        }
    }

    /**
     * Name and phone must be non-empty. An ID of 1 to 17 characters is rejected, while an empty ID
     * or one of 18 or more passes. If a userID already exists from an earlier successful create,
     * the request is skipped and the VIN scan opens again.
     */
    private fun submitNewCustomer() {
        if (nameEditText.text.toString().isNullOrEmpty()) {
            showToast("客户姓名不能为空")
            return
        }
        if (phoneEditText.text.toString().isNullOrEmpty()) {
            showToast("客户手机号不能为空")
            return
        }
        if (idNumberEditText.text?.length in 1..17) {
            showToast("请输入正确的身份证号")
            return
        }

        if (!TextUtils.isEmpty(customer?.userID)) {
            goVinScan()
            return
        }

        val body = JSONObject()
        body["address"] = addressEditText.text.toString()
        body["userName"] = nameEditText.text.toString()
        // The encrypted number is preferred over the plain one when the model carries it.
        body["userTel"] = if (!TextUtils.isEmpty(customer?.userEncryptTel)) {
            customer?.userEncryptTel
        } else {
            customer?.userTel
        }
        body["mobileCountryCode"] = mobileCountryCode
        body["idCard"] = idNumberEditText.text.toString()
        // The placeholder text means no date was chosen, so null is sent here, whereas the edit
        // request sends an empty string.
        if ("待完善" == driverLicenseTextView.text.toString()) {
            body["driverLicenseValid"] = null
        } else {
            body["driverLicenseValid"] = driverLicenseTextView.text.toString()
        }

        THHttpPlatFormRequest.builder(this
                , getApi(AppConfig.getShopGateWayHost(), R.string.welcome_add_customer))
                .loadingCanCancel(true).response(object : THHttpPlatFormResponse<String>() {

                    override fun success(data: String?) {
                        // Quick repeated successes are ignored; otherwise the returned userId is
                        // stored on the model before the VIN scan opens.
                        if (!FastClickUtil.isFastDoubleClick()) {
                            showToast("保存成功")
                            // optString gives an empty string when "userId" is missing, which then
                            // counts as no userID in the later isEmpty checks.
                            val dataTemp = org.json.JSONObject(data)
                            val model = customer
                            if (model != null) {
                                model.userID = dataTemp.optString("userId")
                            }
                            Logger2.e("" + data)

                            goVinScan()
                        }
                    }

                    override fun failed(code: Int, message: String?, errorDetail: String?) {
                        showToast(message)
                    }

                }).build().postBody(body)
    }

    /**
     * Passes recId as a string and asks for the VIN image with request code 9090; nothing opens if
     * the welcome service is not registered.
     */
    private fun goVinScan() {
        val service = THServiceManager.get(IBusinessWelcomeService::class.java)
        val bundle = Bundle()
        bundle.putString("recId", recId.toString())
        bundle.putBoolean("isNeedVINImg",true)
        service?.goVINBeginScanActivity(this@CustomerInfoEditOrAddActivity, bundle,9090)
    }

    /**
     * The back key closes with the transparent transition; the event is still passed on to the
     * superclass afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishTransparent()
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The order matters: intent data sets customer and isNewCustomer before initView reads them,
     * and initView fills the fields before initListener attaches watchers, so the initial text is
     * not seen as a change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this@CustomerInfoEditOrAddActivity)
        }
        setContentView(R.layout.welcoming_customer_edit_activity)
        initTitleBar()
        initIntentData()
        initView()
        initListener()
        initAddressPicker()
    }


    /**
     * Dismisses a showing dialog so its window is not left attached to a destroyed activity, then
     * stops event delivery.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this@CustomerInfoEditOrAddActivity)
        }
    }


    /**
     * Uses the same ID length rule as creation. Text fields are trimmed of characters up to a
     * space, shopId falls back to 0 without the service, and success just closes the screen with
     * no result set.
     */
    private fun saveEditedCustomer() {
        if (TextUtils.isEmpty(nameEditText.text.toString())) {
            showToast("客户姓名不能为空")
            return
        }
        if (idNumberEditText.text.length >= 1 && idNumberEditText.text.length < 18) {
            showToast("请输入正确的身份证号")
            return
        }

        val body = JSONObject()
        // The shop id comes from the welcome service; when the service is missing, 0 is sent
        // instead.
        body["shopId"] = THServiceManager.get(IBusinessWelcomeService::class.java)?.getShopId() ?: 0
        body["userId"] = customer!!.userID
        body["userName"] = nameEditText.text.toString().trim { it <= ' ' }
        body["address"] = addressEditText.text.toString().trim { it <= ' ' }
        if ("待完善" == driverLicenseTextView.text.toString()) {
            body["driverLicenseValid"] = ""
        } else {
            body["driverLicenseValid"] = driverLicenseTextView.text.toString()
        }

        body["idCard"] = idNumberEditText.text.toString().trim { it <= ' ' }
        if (recId > 0) {
            body["recId"] = recId
        }

        body["userTel"] = if (!TextUtils.isEmpty(customer?.userEncryptTel)) {
            customer?.userEncryptTel
        } else {
            customer?.userTel
        }
        body["mobileCountryCode"] = mobileCountryCode

        // Failure keeps the screen open with the server message, so the user can retry with the
        // same edits.
        THHttpPlatFormRequest.builder(this
                , AppConfig.getShopGateWayHost() + resources.getString(R.string.welcome_edit_user))
                .response(object : THHttpPlatFormResponse<String>() {

                    override fun success(data: String?) {
                        finishTransparent()
                    }

                    override fun failed(code: Int, message: String?, errorDetail: String?) {
                        showToast(message)
                    }

                }).build().postBody(body)

    }
}
