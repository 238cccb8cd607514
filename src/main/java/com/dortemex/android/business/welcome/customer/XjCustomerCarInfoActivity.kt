/*
 * Lets the user review and edit one car's details and returns the result to the screen that opened
 * it. onCreate reads a CarInfo from the launching intent, fills the views from it and attaches the
 * listeners. Brand, the type fields and the VIN are chosen on other screens opened through
 * IBusinessWelcomeService with request codes 10013, 3008 and 9090. Their results arrive in
 * onActivityResult, which updates carInfo, sets a changed flag, refreshes the views and
 * re-evaluates the save button. Saving checks the plate and brand text, copies engine number, VIN
 * and mileage into carInfo, and returns it as the "car" extra with RESULT_OK.
 */
package com.dortemex.android.business.welcome.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.Size
import androidx.appcompat.widget.AppCompatButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.welcoming.model.CarInfo
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.lib.util.SoftKeyboardAssist
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import java.util.Locale
import logging.Logger2

class XjCustomerCarInfoActivity : TuhuShopBaseActivity(), View.OnClickListener {

    /**
     * Shared state read and written by every path. It stays null unless the intent supplies a car
     * or a type selection returns one, and the safe calls below then skip their writes.
     */
    private var carInfo: CarInfo? = null
    /**
     * Per-field change flags that updateSaveButton ORs together. The result handlers only ever set
     * them to true, while the two text watchers recompute mileageChanged and engineNoChanged on
     * each edit.
     */
    private var carPlateChanged = false
    private var brandChanged = false
    private var carTypeChanged = false
    private var mileageChanged = false
    private var vinChanged = false
    private var engineNoChanged = false



    /**
     * initIntentData must run before initView, which reads carInfo. initListener runs last so the
     * setText calls in initView do not fire the text watchers and mark fields as changed on open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_welcome_activity_xj_car_info)
        SoftKeyboardAssist.assistActivity(this)
        initIntentData()
        initTitleBar()
        initView()
        initListener()
    }

    /**
     * Copies the picker's model field by field into a new CarInfo. A null model yields a CarInfo
     * whose fields are all null, not a null object, so carInfo is non-null after any 3008 result.
     */
    private fun toCarInfo(carBrandModel: CarBrandModel?): CarInfo {
        val carInfo = CarInfo()
        carInfo.carPlate = carBrandModel?.carPlate
        carInfo.carId = carBrandModel?.carId
        carInfo.brand = carBrandModel?.brand
        carInfo.brandUrl = carBrandModel?.brandUrl
        carInfo.logoUrl = carBrandModel?.logoUrl
        carInfo.vehicle = carBrandModel?.vehicle
        carInfo.vehicleId = carBrandModel?.vehicleId
        carInfo.paiLiang = carBrandModel?.paiLiang
        carInfo.nian = carBrandModel?.nian
        carInfo.tid = carBrandModel?.tid
        carInfo.salesName = carBrandModel?.salesName
        carInfo.tireSizeForSingle = carBrandModel?.tireSizeForSingle
        carInfo.engineNo = carBrandModel?.engineNo
        carInfo.totalMileage = carBrandModel?.totalMileage
        carInfo.vin = carBrandModel?.vin
        return carInfo
    }

    /**
     * Because carInfo != null is checked first, the button stays enabled whenever a car exists.
     * The flags only decide the outcome while carInfo is null.
     */
    private fun updateSaveButton() {
        findViewById<AppCompatButton>(R.id.bt_save).isEnabled =
            carInfo != null || carPlateChanged || brandChanged || carTypeChanged || mileageChanged || vinChanged || engineNoChanged
    }

    /**
     * Converts carInfo for the type picker, mapping each null or empty field to "" so no string in
     * the model is null. A null carInfo gives a model whose fields are all "".
     */
    private fun toCarBrandModel(carInfo: CarInfo?): CarBrandModel {
        val carBrandModel = CarBrandModel()
        carBrandModel.brand = if (TextUtils.isEmpty(carInfo?.brand)) "" else carInfo?.brand
        carBrandModel.brandUrl = if (TextUtils.isEmpty(carInfo?.brandUrl)) "" else carInfo?.brandUrl
        carBrandModel.logoUrl = if (TextUtils.isEmpty(carInfo?.logoUrl)) "" else carInfo?.logoUrl
        carBrandModel.vin = if (TextUtils.isEmpty(carInfo?.vin)) "" else carInfo?.vin
        carBrandModel.carId = if (TextUtils.isEmpty(carInfo?.carId)) "" else carInfo?.carId
        carBrandModel.carPlate =
            if (TextUtils.isEmpty(carInfo?.carPlate)) "" else carInfo?.carPlate
        carBrandModel.engineNo =
            if (TextUtils.isEmpty(carInfo?.engineNo)) "" else carInfo?.engineNo
        carBrandModel.nian = if (TextUtils.isEmpty(carInfo?.nian)) "" else carInfo?.nian
        carBrandModel.paiLiang =
            if (TextUtils.isEmpty(carInfo?.paiLiang)) "" else carInfo?.paiLiang
        carBrandModel.salesName =
            if (TextUtils.isEmpty(carInfo?.salesName)) "" else carInfo?.salesName
        carBrandModel.tid = if (TextUtils.isEmpty(carInfo?.tid)) "" else carInfo?.tid
        carBrandModel.tireSizeForSingle =
            if (TextUtils.isEmpty(carInfo?.tireSizeForSingle)) "" else carInfo?.tireSizeForSingle
        carBrandModel.totalMileage =
            if (TextUtils.isEmpty(carInfo?.totalMileage)) "" else carInfo?.totalMileage
        carBrandModel.vehicle = if (TextUtils.isEmpty(carInfo?.vehicle)) "" else carInfo?.vehicle
        carBrandModel.vehicleId = if (TextUtils.isEmpty(carInfo?.vehicleId)) "" else carInfo?.vehicleId
        return carBrandModel
    }


    /**
     * Validates the displayed text rather than carInfo. trim { it <= ' ' } strips spaces and
     * control characters at both ends, so a plate of only spaces counts as empty and shows the
     * toast.
     */
    private fun submitCarInfo() {
        if (findViewById<TextView>(R.id.tv_carPlate).text.toString().trim { it <= ' ' } == "") {
            showToast("请输入车牌号")
            return
        }
        if (findViewById<TextView>(R.id.tv_car_brand).text.toString().trim { it <= ' ' } == "") {
            showToast("请输入品牌车系")
            return
        }
        // Logs at error level once both required fields pass, before the typed values are copied.
        Logger2.e("新增车型成功")

                // These writes use safe calls, so with a null carInfo they are skipped and the
                // returned "car" extra is null.
                carInfo?.engineNo =
                    findViewById<EditText>(R.id.et_engineNo).text.toString().trim { it <= ' ' }

                carInfo?.vin =
                    findViewById<TextView>(R.id.tv_vin).text.toString().trim { it <= ' ' }


                carInfo?.totalMileage =
                    findViewById<EditText>(R.id.et_mileage).text.toString().trim { it <= ' ' }

            // The result travels under the same "car" key that initIntentData reads, so a caller
            // can pass a car in and get the edited one back the same way.
            val intent = Intent()
            intent.putExtra("car", carInfo)
            setResult(Activity.RESULT_OK, intent)
            finishTransparent()
    }

    /**
     * @param type 0 排量 1 年款 2 车型 3 轮胎规格
     */
    private fun goSelectCarType(@Size(max = 3, min = 0) type: Int) {
        // Sends a snapshot of the current car plus the field index from the doc comment. The
        // picker's answer returns to onActivityResult under 3008. If the service is not
        // registered, the tap does nothing.
        val bundle = Bundle()
        bundle.putSerializable("car", toCarBrandModel(carInfo))
        bundle.putInt("type", type)
        val service = THServiceManager.get(IBusinessWelcomeService::class.java)
        if (service != null) {
            service.goSelectCarTypeActivity(this,bundle,3008)
        }
    }

    /**
     * Opens brand selection, whose result comes back under 10013. "source" labels the calling
     * screen for the picker.
     */
    private fun goSelectCarBrand() {
        val bundle = Bundle()
        bundle.putString("source", "车型信息")
        val service = THServiceManager.get(IBusinessWelcomeService::class.java)
        if (service != null) {
            service.goSelectCarView(this,bundle,10013)
        }
    }


    /**
     * A wrong extra type makes the cast throw. The exception is printed and reported to the
     * usability tracker, and carInfo stays null.
     */
    private fun initIntentData(){
        try {
            carInfo = intent.extras?.get("car") as CarInfo?
            if (carInfo != null) {
                // Matches the rule in updateSaveButton: any supplied car enables saving.
                findViewById<AppCompatButton>(R.id.bt_save).isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")
            }
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_car_brand).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_output).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_nian).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_vehicle).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tire_size).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_vin).setOnClickListener(this)
        // Only acts when carInfo exists. A null stored mileage counts as changed once the field is
        // non-empty. Otherwise the text must differ exactly, so typing back "0" over a stored "0"
        // clears the flag.
        findViewById<EditText>(R.id.et_mileage).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                if (carInfo != null) {
                    mileageChanged = if (carInfo?.totalMileage == null) {
                        !TextUtils.isEmpty(s.toString())
                    } else {
                        s.toString() != carInfo?.totalMileage
                    }
                    updateSaveButton()
                }
            }
        })
        // Same comparison as mileage, for the engine number.
        findViewById<EditText>(R.id.et_engineNo).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                if (carInfo != null) {
                    engineNoChanged = if (carInfo?.engineNo == null) {
                        !TextUtils.isEmpty(s.toString())
                    } else {
                        s.toString() != carInfo?.engineNo
                    }
                }
                // Unlike the mileage watcher, this refreshes the button even when carInfo is null.
                updateSaveButton()
            }
        })
        findViewById<AppCompatButton>(R.id.bt_save).setOnClickListener(this)
    }

    private fun initTitleBar() {
        val rootView: View = findViewById(R.id.view_title_bar_ref)
        val titleBarViews = TitleBarViews(rootView)
        titleBarViews.titleView.text = "车型信息"
        titleBarViews.backContainer.visibility = View.VISIBLE

        // The back arrow closes the screen without returning a result, then reports the tap.
        titleBarViews.backContainer.setOnClickListener { v ->
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    /**
     * Re-run after every selection result. The plate and VIN are upper-cased with the default
     * locale. Engine number and mileage are filled only when their fields are empty, so a re-run
     * keeps what the user typed.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_carPlate).text =
            carInfo?.carPlate?.uppercase(Locale.getDefault())
        findViewById<TextView>(R.id.tv_car_brand).text = carInfo?.vehicle
        findViewById<TextView>(R.id.tv_output).text = carInfo?.paiLiang
        findViewById<TextView>(R.id.tv_nian).text = carInfo?.nian
        findViewById<TextView>(R.id.tv_vehicle).text = carInfo?.salesName
        findViewById<TextView>(R.id.tv_tire_size).text = carInfo?.tireSizeForSingle
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_engineNo).text.toString())) {
            findViewById<EditText>(R.id.et_engineNo).setText(carInfo?.engineNo)
        }
        findViewById<TextView>(R.id.tv_vin).text = carInfo?.vin?.uppercase(Locale.getDefault())
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_mileage).text.toString())) {
            // A stored mileage of "0" is shown as blank rather than as a literal zero.
            if ("0" == carInfo?.totalMileage) {
                findViewById<EditText>(R.id.et_mileage).setText("")
            } else {
                findViewById<EditText>(R.id.et_mileage).setText(carInfo?.totalMileage)
            }
        }
        // The tire-size "needed" tag is always hidden here; INVISIBLE keeps its layout space.
        findViewById<TextView>(R.id.tv_need_tire_size_tag)
            .visibility = View.INVISIBLE

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Replaces the whole carInfo with the picker's model, so any field the picker leaves
            // out becomes null.
            3008 -> if (resultCode == Activity.RESULT_OK) {
                carInfo = toCarInfo(data?.getSerializableExtra("car") as CarBrandModel?)
                carTypeChanged = true
                initView()
                updateSaveButton()
            }
            // Stores the scanned VIN. With a null carInfo the value is dropped, but the flag is
            // still set.
            9090 -> if (resultCode == Activity.RESULT_OK) {
                val vin = data?.getStringExtra("vin")
                carInfo?.vin = vin
                vinChanged = true
                initView()
                updateSaveButton()
            }
            // Only the brand-related fields are overwritten; plate, type, VIN and the other fields
            // are kept.
            10013 -> if (resultCode == Activity.RESULT_OK) {
                val model = data?.extras?.get("model") as CarBrandModel?
                carInfo?.brand = model?.brand
                carInfo?.brandUrl = model?.brandUrl
                carInfo?.logoUrl = model?.logoUrl
                carInfo?.vehicle = model?.vehicle
                carInfo?.vehicleId = model?.vehicleId
                brandChanged = true
                initView()
                updateSaveButton()
            }
        }
        // super runs for every request code, including the three handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
                R.id.tv_car_brand -> {
                    goSelectCarBrand()
                }
                R.id.tv_output -> {
                    goSelectCarType(0)
                }
                R.id.tv_nian -> {
                    goSelectCarType(1)
                }
                R.id.tv_vehicle -> {
                    goSelectCarType(2)
                }
                R.id.tv_tire_size -> {
                    goSelectCarType(3)
                }
                // Both buttons share the validated submit path.
                R.id.bt_add, R.id.bt_save -> {
                    submitCarInfo()
                }
                // Rapid repeat taps are ignored. The VIN text currently shown is passed to the
                // scanner as a starting value, and the result returns under 9090.
                R.id.tv_vin -> if (!FastClickUtil.isFastDoubleClick()) {
                    val bundle = Bundle()
                    bundle.putString("vinCode", findViewById<TextView>(R.id.tv_vin).text.toString())
                    bundle.putBoolean("isHaveCarInfo", true)
                    bundle.putBoolean("isEdit", true)
                    val service = THServiceManager.get(IBusinessWelcomeService::class.java)
                    if (service != null) {
                        service.goVINBeginScanActivity(this,bundle,9090)
                    }
                }
            }
        // Every click, whatever its branch, is reported to analytics after handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Path reported to analytics for this screen.
     */
    override fun getTrackUrl(): String {
        return "/welcome/editXjCarInfo"
    }

    /**
     * A back key press closes the screen without a result, and the event is still passed to the
     * base implementation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishTransparent()
        }
        return super.onKeyDown(keyCode, event)
    }
}
