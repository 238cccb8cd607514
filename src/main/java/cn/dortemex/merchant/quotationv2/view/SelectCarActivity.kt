/*
 * Shows the first customer passed in under "data" along with that customer's vehicles, and returns
 * one CarBrandModel to the caller. Tapping a complete vehicle returns it at once. Tapping an
 * incomplete one offers the edit-car route, and the bottom button starts the VIN-begin-scan route.
 * Those screens report back through onActivityResult, keyed by three request codes. The paths that
 * finish end in returnSelectedCar, which sets RESULT_OK with the car under "car" and closes, the
 * key SearchPhoneActivity reads. The user field set while building the list supplies the userId
 * for every edit-car navigation.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.adapter.ItemSelectCarAdapter
import cn.dortemex.merchant.quotationv2.bean.WelcomeQueryUserDetail
import com.melnonor.viewbguilib.ButtonBgUi
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.midlib.lanhu.router.RouterNavigation
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch
import com.dortemex.android.thbase.lanhu.model.CarBrandModel

class SelectCarActivity : BaseV2Activity() {
    /**
     * Filled from the "data" extra; stays null when the extra is missing or is not an ArrayList.
     */
    private var userList: ArrayList<WelcomeQueryUserDetail>? = null

    /**
     * The first entry of userList; when no list was loaded it stays null, and every "userId" extra
     * sent from here becomes null.
     */
    private var user: WelcomeQueryUserDetail? = null

    //1: vin码扫码
    private val vinScanRequestCode: Int = 1

    //2: 选择车辆信息
    private val selectCarRequestCode: Int = 2

    //3: vin,车辆扫码编辑入口
    private val vinBeginScanRequestCode: Int = 3

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_select_car)
        initTitleBar()
        // Must run before initCarList, which reads userList to fill the header and the adapter.
        loadUserListFromIntent()
        initCarList()
    }

    private fun initCarList() {
        val adapter = ItemSelectCarAdapter()
        val carList = findViewById<RecyclerView>(R.id.select_car_rv)
        val layoutM = LinearLayoutManager(this)
        carList.layoutManager = layoutM
        carList.adapter = adapter

        // Without a loaded list, the name and phone views are not set and the adapter gets no
        // data.
        if (userList != null && ObjectUtil.checkNotNull(userList!!)) {
            user = userList!![0]
            val userName = findViewById<TextView>(R.id.select_car_name)
            userName.text = user?.userName

            val userMobile = findViewById<TextView>(R.id.select_car_tell)
            userMobile.text = user?.mobile

            val data = user?.vehicles
            // Only the first customer's vehicles are listed.
            adapter.setNewData(data)
        }

        // The scan screen's result comes back under vinBeginScanRequestCode.
        findViewById<ButtonBgUi>(R.id.layout_button).setOnClickListener {
            Router.goActivityByRouterWithBundle(
                this,
                "/selectCar/vINBeginScan",
                null,
                vinBeginScanRequestCode
            )
            openTransparent()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val brand = item as CarBrandModel
            // A vehicle counts as incomplete if any of these seven fields is null or empty, since
            // TextUtils.isEmpty is true for both.
            if (TextUtils.isEmpty(brand.carPlate)
                || TextUtils.isEmpty(brand.brand)
                || TextUtils.isEmpty(brand.vehicle)
                || TextUtils.isEmpty(brand.vehicleId)
                || TextUtils.isEmpty(brand.paiLiang)
                || TextUtils.isEmpty(brand.nian)
                || TextUtils.isEmpty(brand.tid)
            ) {
                showToast("请补全车辆信息")
                showAlertDialog("", "车辆信息不全", "去编辑", { _, _ ->
                    val navigation = RouterNavigation(this, "/welcome/editCarInfo")
                    val bundle = Bundle()
                    bundle.putString("userId", user?.userId)
                    // The plate is copied into carNo before the car is handed to the edit page.
                    brand.carNo = brand.carPlate
                    bundle.putSerializable("car", brand)
                    // actionType 2 is used for editing an existing vehicle; the VIN scan paths
                    // below send 1.
                    bundle.putInt("actionType", 2)
                    bundle.putString(
                        mWelcomeComponentDispatch.customerAddOrEditCarPageType,
                        mWelcomeComponentDispatch.customerAddOrEditCarCreateType
                    )

                    navigation.setBundle(bundle)
                    // The edited car comes back under selectCarRequestCode and is then returned
                    // unchanged.
                    navigation.setRequestCode(selectCarRequestCode)
                    navigation.openRouter()
                    openTransparent()
                })
            } else {
                returnSelectedCar(brand)
            }
        }
    }

    /**
     * 获取用户列表
     */
    private fun loadUserListFromIntent() {
        val intent = getIntent()
        // Extras must be present or this throws. Because of type erasure, the cast only checks for
        // ArrayList; a value of another type is caught below and leaves userList null.
        val data = intent.extras!!["data"]
        if (null != data) {
            try {
                this.userList = data as ArrayList<WelcomeQueryUserDetail>
            } catch (e: Exception) {
                AppLog.e(e.message)
            }

        }
    }

    private fun initTitleBar() {
        val bar = findViewById<View>(R.id.selectr_car_bar)
        val holder = TitleBarHolder(bar)
        holder.title.text = "请选择车辆"
        holder.ll_back.visibility = View.VISIBLE
        holder.ll_back.setOnClickListener {
            finishTransparent()
        }

        setTitleBarColor(holder.titleBar, R.color.th_color_white)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and results with no data are ignored.
        if (resultCode == Activity.RESULT_OK && ObjectUtil.checkNotNull(data)) {
            if (requestCode == vinScanRequestCode) {
                // The scanned model comes under "model", and a non-empty "vin" extra overrides its
                // VIN.
                val car = data!!.extras!!["model"] as CarBrandModel
                if (car != null) {
                    val vin = data.extras!!.getString("vin")
                    if (!TextUtils.isEmpty(vin)) {
                        car.setVIN(vin)
                    }
                    // A scan flagged with "isScan" is returned directly; otherwise the car goes to
                    // config selection first.
                    if (data.extras!!.containsKey("isScan") && data.extras!!.getBoolean("isScan")) {
                        returnSelectedCar(car)
                    } else {
                        if (TextUtils.isEmpty(car.vehicleId)) {
                            // For example, a car with an empty vehicleId and productID "P1" is
                            // sent on with vehicleId "P1".
                            car.vehicleId = car.productID
                        }
                        // The plate fields are blanked before the car is sent to config selection.
                        car.carNumber = ""
                        car.carNo = ""
                        val bundle = Bundle()
                        bundle.putSerializable("car", car)
                        bundle.putBoolean("noTireSize", false)

                        // Config selection reports back under selectCarRequestCode, so its car
                        // flows through the branch below.
                        Router.goActivityByRouterWithBundle(
                            this,
                            "/selectCar/selectCarConfigs",
                            bundle,
                            selectCarRequestCode
                        )
                        openTransparent()
                    }
                }
            } else if (requestCode == selectCarRequestCode) {
                // Every car arriving under this code is returned to the caller as received.
                val brand = data!!.getSerializableExtra("car") as CarBrandModel
                returnSelectedCar(brand)
            } else if (requestCode == vinBeginScanRequestCode) {
                // Defaults to false, so a result without the flag takes the carBrandModels branch.
                val carSelected = data!!.getBooleanExtra("selectCar", false)
                if (carSelected) {    //选择车辆
                    // The edit page gets only the userId and the VIN, with no car object.
                    val navigation = RouterNavigation(this, "/welcome/editCarInfo")
                    val bundle = Bundle()
                    bundle.putString("userId", user?.userId)
                    bundle.putString("vin", data.getStringExtra("vin"))
                    bundle.putInt("actionType", 1)

                    navigation.setBundle(bundle)
                    navigation.setRequestCode(selectCarRequestCode)
                    navigation.openRouter()
                    openTransparent()
                } else {
                    // The recognised model is sent with the scanned VIN as its frame number and
                    // isVINScan set.
                    val brand = data.extras!!["carBrandModels"] as CarBrandModel
                    brand.setCarFrameNo(data.extras!!.getString("vin"))
                    val navigation = RouterNavigation(this, "/welcome/editCarInfo")
                    val bundle = Bundle()
                    bundle.putString("userId", user?.userId)
                    bundle.putSerializable("car", brand)
                    bundle.putBoolean("isVINScan", true)
                    bundle.putString("vin", data.getStringExtra("vin"))
                    bundle.putInt("actionType", 1)

                    navigation.setBundle(bundle)
                    navigation.setRequestCode(selectCarRequestCode)
                    navigation.openRouter()
                    openTransparent()
                }
            }
        }
    }

    private fun returnSelectedCar(car: CarBrandModel) {
        // logoUrl is copied into brandUrl for whoever reads the returned car.
        car.brandUrl = car.logoUrl
        val intent = Intent()
        intent.putExtra("car", car)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Resolved lazily, the first time the incomplete-vehicle dialog's edit action runs.
     */
    private val mWelcomeComponentDispatch: IWelcomeComponentDispatch by lazy {
        THServiceManager.get(
            IWelcomeComponentDispatch::class.java
        )
    }
}
