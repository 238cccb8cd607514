/*
 * Lets the user pick one car from a customer passed in by the caller and returns it to the caller
 * as a serializable "car" extra with RESULT_OK. onCreate parses the "data" extra before building
 * the list, and the list shows only the first customer's vehicles. Tapping a complete car returns
 * it at once. An incomplete car leads through a confirm dialog to the add-or-edit car page, opened
 * via the quotation service. Results from pages opened here arrive in onActivityResult, and cars
 * coming back under selectCarTypeRequestCode are handed on through returnSelectedCar.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.ItemSelectCarAdapter
import com.dortemex.android.business.quotation.quotationv2.model.WelcomeQueryUserDetail
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

import java.util.ArrayList

import logging.Logger2

@Route(path = "/quotation/quoteListSelectCar")
class SelectCarActivity : TuhuShopBaseActivity() {

    /**
     * Request codes are matched in onActivityResult. Every page this activity opens is started
     * with selectCarTypeRequestCode, whose result returns the car to the caller unchanged.
     */
    private val selectBrandRequestCode = 1
    private val selectCarTypeRequestCode = 2
    private val customerCarRequestCode = 3

    /**
     * Customers parsed from the "data" extra; only the first one is displayed. currentUser
     * supplies the userId placed in every bundle sent to the add-or-edit car page.
     */
    private var userDetails: ArrayList<WelcomeQueryUserDetail>? = null
    private var currentUser: WelcomeQueryUserDetail? = null

    /**
     * Resolved on first use. Each call on it goes through ?., so if no service is registered, the
     * navigation step does nothing and this page stays open.
     */
    private val businessQuotationService by lazy {
        THServiceManager.get(IBusinessQuotationService::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_car)
        initTitleBar()
        // initData must run before initView, because initView reads userDetails to fill the header
        // and the car list.
        initData()
        initView()
    }

    /**
     * Reads the "data" extra as a JSON array or a list of WelcomeQueryUserDetail. Any parse or cast failure
     * is logged and reported, and userDetails stays null, so the car list is left empty.
     */
    private fun initData() {
        val bundle = intent.extras
        bundle?.get("data")?.let { data ->
            try {
                userDetails = if (data is String) {
                    JSON.parseArray(data, WelcomeQueryUserDetail::class.java) as ArrayList<WelcomeQueryUserDetail>?
                } else {
                    ArrayList(data as List<WelcomeQueryUserDetail>)
                }
            } catch (e: Exception) {
                Logger2.e(e.message)
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }

            }
        }
    }

    private fun initTitleBar() {
        val local = TitleBarViews(findViewById(R.id.selectr_car_bar))
        local.titleView.text = "请选择车辆"
        local.backContainer.visibility = View.VISIBLE
        // Back finishes without calling setResult, so the caller receives the platform default
        // RESULT_CANCELED and no car.
        local.backContainer.setOnClickListener({ onCloseClick() })
        setTitleBarColor(local.statusBarView, R.color.th_color_white)
    }

    private fun initView() {
        val carAdapter = ItemSelectCarAdapter()
        val rvSelectCar = findViewById<RecyclerView>(R.id.select_car_rv)
        rvSelectCar.layoutManager = LinearLayoutManager(this@SelectCarActivity)
        rvSelectCar.adapter = carAdapter
        // With null userDetails the adapter stays empty and no currentUser is set, so later
        // bundles carry a null userId.
        userDetails?.let { userDetails ->
            if (ObjectUtil.checkNotNull(userDetails)) {
                currentUser = userDetails[0]
                findViewById<TextView>(R.id.select_car_name).text = currentUser?.userName
                findViewById<TextView>(R.id.select_car_tell).text = currentUser?.mobile
                carAdapter.setNewData(currentUser?.vehicles)
            }
        }
        // The listener captures carAdapter, so the tapped car is read from its data list by
        // position rather than from the generic adapter argument.
        carAdapter.setOnItemClickListener { adapter, view, position -> onCarItemClick(carAdapter, adapter, view, position) }
    }

    private fun onCarItemClick(carAdapter: ItemSelectCarAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = carAdapter.data[position]
        // A car counts as complete only when all seven fields are non-empty. For example, a car
        // with a plate but an empty nian goes to the dialog instead of being returned.
        if (TextUtils.isEmpty(model.carPlate) || TextUtils.isEmpty(model.brand) || TextUtils.isEmpty(model.vehicle) || TextUtils.isEmpty(model.vehicleId) || TextUtils.isEmpty(model.paiLiang) || TextUtils.isEmpty(model.nian) || TextUtils.isEmpty(model.tid)) {
            showToast("请补全车辆信息")
            // Confirming opens the add-or-edit page in edit mode (actionType 2) with the car and
            // the current userId. carNo is filled from carPlate first so the plate is carried into
            // the form. The edited car returns under selectCarTypeRequestCode.
            showConfirmDialog("", "车辆信息不全", "去编辑", { dialog, which ->
                val bundle = Bundle()
                bundle.putString("userId", currentUser?.userId)
                model.carNo = model.carPlate
                bundle.putSerializable("car", model)
                bundle.putInt("actionType", 2)
                businessQuotationService?.let {
                    // Both the bundle key and its value come from the service, so this page needs
                    // no knowledge of the page-type constants.
                    bundle.putString(it.getCustomerAddOrEditCarPageType(), it.getCustomerAddOrEditCarCreateType())
                    it.goCustomerAddOrEditCarActivity(this@SelectCarActivity, bundle, selectCarTypeRequestCode)
                }
            })
        } else {
            returnSelectedCar(model)
        }
    }

    private fun onCloseClick() {
        finishTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, or whose data ObjectUtil.checkNotNull rejects, are ignored
        // and this page stays open.
        if (resultCode == Activity.RESULT_OK && ObjectUtil.checkNotNull(data)) {
            when (requestCode) {
                selectBrandRequestCode -> {
                    val model = data!!.extras?.get("model") as CarBrandModel
                    // A non-empty vin extra overrides the model's vin; an empty or missing one
                    // leaves the model's value as it was.
                    val tVin = data.extras?.getString("vin")
                    if (!TextUtils.isEmpty(tVin)) {
                        model.vin = tVin
                    }
                    val isScan = if (data.extras!!.containsKey("isScan")) {
                        data.extras!!.getBoolean("isScan")
                    } else false
                    // A scanned car is returned directly. Otherwise the model is prepared for the
                    // car-type page: vehicleId falls back to productID, and both plate fields are
                    // cleared.
                    if (isScan) {
                        returnSelectedCar(model)
                    } else {
                        if (TextUtils.isEmpty(model.vehicleId)) {
                            model.vehicleId = model.productID
                        }
                        model.carNumber = ""
                        model.carNo = ""
                        val bundle = Bundle()
                        bundle.putSerializable("car", model)
                        bundle.putBoolean("noTireSize", false)
                        // The chosen car type comes back under selectCarTypeRequestCode, which
                        // returns it to the caller.
                        businessQuotationService?.goSelectCarTypeActivity(this@SelectCarActivity, bundle, selectCarTypeRequestCode)
                    }
                }
                selectCarTypeRequestCode -> {
                    // The page must return a CarBrandModel under "car", or the cast throws.
                    returnSelectedCar(data!!.getSerializableExtra("car") as CarBrandModel)
                }
                customerCarRequestCode -> {
                    // When selectCar is true, the add page (actionType 1) opens with only the vin.
                    // Otherwise the returned carBrandModels model gets the vin as carFrameNo and
                    // is sent with isVINScan set. Both routes report back under
                    // selectCarTypeRequestCode.
                    if (data!!.getBooleanExtra("selectCar", false)) {
                        val bundle = Bundle()
                        bundle.putString("userId", currentUser?.let { currentUser?.userId })
                        bundle.putString("vin", data.getStringExtra("vin"))
                        bundle.putInt("actionType", 1)
                        businessQuotationService?.goCustomerAddOrEditCarActivity(this@SelectCarActivity, bundle, selectCarTypeRequestCode)
                    } else {
                        val carBrandModel = data.extras!!.get("carBrandModels") as CarBrandModel
                        carBrandModel.carFrameNo = data.extras!!.getString("vin")
                        val bundle = Bundle()
                        bundle.putString("userId", currentUser?.let { currentUser?.userId })
                        bundle.putSerializable("car", carBrandModel)
                        bundle.putBoolean("isVINScan", true)
                        bundle.putString("vin", data.getStringExtra("vin"))
                        bundle.putInt("actionType", 1)
                        businessQuotationService?.goCustomerAddOrEditCarActivity(this@SelectCarActivity, bundle, selectCarTypeRequestCode)
                    }
                }
            }
        }
    }

    /**
     * Every completed selection ends here: brandUrl takes logoUrl, the model is put as "car" with
     * RESULT_OK, and the activity finishes.
     */
    private fun returnSelectedCar(model: CarBrandModel) {
        model.brandUrl = model.logoUrl
        val intent = Intent()
        intent.putExtra("car", model)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
