/*
 * Runs a half-height screen that collects battery warranty details (VIN text, one VIN photo and a
 * vehicle-use choice) and posts them, with order extras from the launching intent, to the shop
 * gateway. A success reply is shown in a QR code dialog, and clicking it finishes the screen and
 * posts an OperationResult on EventBus. For the photo, a click on the grid opens EditPicDialog.
 * Its buttons come back to onClick, which drives PhotoUtil. The camera or gallery result returns
 * through onActivityResult to PhotoUtil's callback, which uploads the image and adds its URL to
 * the adapter, whose listener updates vinImage. The vehicle-use list is fetched on the first tap,
 * then kept and reused.
 */
package com.dortemex.android.business.order.battery

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.battery.adpater.VehicleUseAdapter
import com.dortemex.android.business.order.battery.model.BatteryWarrantyResultModel
import com.dortemex.android.business.order.battery.model.VehicleUseModel
import com.dortemex.android.business.order.dialog.OrderQrCodeDialog
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import com.dortemex.android.platform.tool.model.CommonMedia
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil
import event.OperationResult
import logging.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * 创建保修单
 */

@Route(path = "/order/batteryWarranty")
class OrderBatteryWarrantyActivity : TuhuShopBaseActivity(), View.OnClickListener {

    /**
     * Screen metrics are read once on first use. They size both the grid cells and the root
     * layout's height.
     */
    private val displayMetrics: DisplayMetrics by lazy {
        DisplayMetrics().apply {
            windowManager.defaultDisplay.getMetrics(this)
        }
    }
    /**
     * The screen width minus 56dp is split into four equal cells, matching the four-column
     * GridLayoutManager. For example, on a 1080px-wide screen where 56dp converts to 168px, each
     * cell is (1080 - 168) / 4 = 228px.
     */
    private val width by lazy {
        (displayMetrics.widthPixels - DensityUtils2.dip2px(56f)) / 4
    }
    /**
     * The change listener keeps vinImage in step with the adapter: only the first item's url is
     * used, and an empty list resets vinImage to null.
     */
    private val commonMediaListAdapter by lazy {
        CommonMediaListAdapter(
            this,
            null,
            width,
            1,
            true,
            true,
            object : CommonMediaListAdapter.ChangeDataListener {
                override fun getNewList(data: MutableList<out CommonMedia>) {
                    if (data.isNotEmpty()) {
                        vinImage = data[0].url
                    } else {
                        vinImage = null
                    }
                }
            })
    }


    /**
     * This stays null until an upload is added to the adapter. submit sends it as it is, so the
     * request can carry a null image.
     */
    private var vinImage: String? = null
    /**
     * This holds the code (not the label) of the chosen vehicle use. It is sent on submit and
     * handed to the adapter when the sheet opens.
     */
    private var vehicleUse: String? = null
    /**
     * This is null until a query succeeds. After that, taps reopen the sheet from this list
     * without a new request.
     */
    var mVehicleUseList: List<VehicleUseModel>? = null


    /**
     * 选择图片的选择框
     */
    private val editPicDialog: EditPicDialog by lazy {
        // Both listeners are this activity, so the dialog's take and pick buttons arrive in
        // onClick.
        EditPicDialog(
            this,
            R.style.AlertDialogStyle
        ).apply {
            hideTitle()
            setView(8)
            setShowType(3)
            setRedoListener(this@OrderBatteryWarrantyActivity)
            setSelectPicListener(this@OrderBatteryWarrantyActivity)
        }
    }
    private val photoUtil: PhotoUtil by lazy {
        // A null path is ignored. A path that does not contain "jpg" gets a toast and is not
        // uploaded. Any other path goes to uploadImg.
        PhotoUtil(this, "other").apply {
            setTakePhotoCallBack { path, needCrop ->
                if (path != null) {
                    if (!path.contains("jpg")) {
                        showToast("请选择jpg图片！")
                        return@setTakePhotoCallBack
                    }
                    uploadImg(path)
                }
            }
        }
    }

    /**
     * If the extra is absent this falls back to an empty string, so the VIN field is cleared
     * rather than left with null text.
     */
    private val vinCode: String? by lazy {
        if (intent.hasExtra("vinCode")) {
            intent.getStringExtra("vinCode")
        } else ""
    }

    /**
     * The form is read at the moment of the click and is not checked locally. The intent's "pid"
     * extra is sent under the key skuId. A failure only shows the server message as a toast.
     */
    private fun submit() {
        val param = JSONObject()
        param["vinCode"] = findViewById<EditText>(R.id.et_vin).text.toString()
        param["vinImage"] = vinImage
        param["vehicleUse"] = vehicleUse
        param["serialNo"] = intent.getStringExtra("serialNo")
        param["orderId"] = intent.getStringExtra("orderId")
        param["skuId"] = intent.getStringExtra("pid")

        THHttpPlatFormRequest.builder(this, "${AppConfig.getShopGateWayHost()}${getString(R.string.order_create_battery_warranty)}")
            .response(object : THHttpPlatFormResponse<BatteryWarrantyResultModel?>() {
                override fun failed(code: Int, msMsg: String?, subMsg: String?) {
                    ToastUtil2.getInstance().showShort(this@OrderBatteryWarrantyActivity, msMsg)
                }

                override fun success(data: BatteryWarrantyResultModel?) {

                    // A successful reply with null data shows nothing, and the screen stays open.
                    data?.let {
                        // The QR dialog's click finishes the screen first and then posts the
                        // event, so other subscribers can react to the new warranty.
                        OrderQrCodeDialog(this@OrderBatteryWarrantyActivity, it, View.OnClickListener {
                            finish()
                            EventBus.getDefault().post(OperationResult())
                        }).show()
                    }
                }
            }).build().postBody(param)
    }

    /**
     * On failure the message is only logged, so the tap looks like it did nothing and the next tap
     * tries again. On success the list is cached and the sheet opens.
     */
    private fun queryVehicleUse() {

        THHttpPlatFormRequest.builder(this, "${AppConfig.getShopGateWayHost()}${getString(R.string.order_query_vehicle_use)}")
                .response(object : THHttpPlatFormResponse<List<VehicleUseModel>?>() {
                    override fun failed(code: Int, msMsg: String?, subMsg: String?) {
                        logging.Logger2.d(msMsg)
                    }

                    override fun success(data: List<VehicleUseModel>?) {
                        mVehicleUseList = data
                        if (mVehicleUseList != null) {
                            showVehicleUseSheet()
                        }
                    }
                }).build().get()
    }

    /**
     * The trigger's arrow points up while the sheet is open, and the dismiss listener puts the
     * down arrow back however the sheet is closed.
     */
    private fun showVehicleUseSheet() {
        val trigger = findViewById<TextView>(R.id.tv_vehicle_use)
        trigger.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.business_order_icon_blue_up, 0
        )
        val sheet = QMUIBottomSheet(this)
        sheet.setOnDismissListener {
            trigger.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.business_base_down_arrow, 0
            )
        }
        val sheetView = layoutInflater.inflate(R.layout.business_order_bottom_sheet, null)
        val recyclerView = sheetView.findViewById<RecyclerView>(R.id.bottom_sheet_lv)
        sheetView.findViewById<View>(R.id.rl_title).visibility = View.GONE
        val vehicleUseAdapter = VehicleUseAdapter()
        // The current selection's code is passed in before the data, so the adapter has it when
        // rows bind.
        vehicleUseAdapter.code = vehicleUse
        // The position indexes mVehicleUseList, which is the same list given to setNewData below,
        // so row and model line up. The code is stored and the label is shown.
        vehicleUseAdapter.setOnItemClickListener { adapter, view, position ->
            val list = mVehicleUseList
            if (list != null) {
                vehicleUse = list[position].vehicleCode
                findViewById<TextView>(R.id.tv_vehicle_use).text = list[position].vehicleValue
            }
            sheet.dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = vehicleUseAdapter
        vehicleUseAdapter.setNewData(mVehicleUseList)
        sheet.addContentView(sheetView)
        sheet.show()
    }

    private fun initView() {
        // The root is fixed at half the screen height, whatever the content.
        findViewById<LinearLayout>(R.id.ll_root).layoutParams.height=displayMetrics.heightPixels/2
        findViewById<LinearLayout>(R.id.ll_vehicle_use).setOnClickListener {
            // The cached list is reused when present; otherwise it is fetched, and the sheet then
            // opens from the success callback.
            if(ObjectUtil.checkNotNull(mVehicleUseList)){
                showVehicleUseSheet()
            }else{
                queryVehicleUse()
            }
        }
        // A click on any child view of any grid item opens the same picker dialog.
        commonMediaListAdapter.setOnItemChildClickListener { adapter, view, position ->
            editPicDialog.show()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = commonMediaListAdapter
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            submit()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finishTransparent()
        }
        // The VIN field is prefilled from the launching intent, and the user can still edit it
        // before submitting.
        findViewById<EditText>(R.id.et_vin).setText(vinCode)
    }

    /**
     * The URL is read from the upload response's imageUrl field. A null response adds nothing, and
     * an upload failure shows its message as a toast.
     */
    private fun uploadImg(imagePath: String) {
        SinglePicUploadUtil(this, imagePath, 3, object : SinglePicUploadUtil.onPicUploadListener {
            override fun onUploadCompleted(response: org.json.JSONObject?) {
                val imageUrl = response?.optString("imageUrl")
                if (imageUrl != null) {
                    commonMediaListAdapter.addImgItem(imageUrl)
                }
            }

            override fun onUploadFailed(errorMsg: String?) {
                showToast(errorMsg)
            }
        }).uploadPic()
    }

    /**
     * Only request codes 8001 to 8003 reach PhotoUtil. Any exception it throws is printed and
     * reported through the usability tracking service when that service is available, so a bad
     * result does not crash the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 编辑图片
            8001,
            8002,
            8003 -> {
                try {
                    photoUtil.onActivityResult(requestCode, resultCode, data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_battery_warranty_info)
        initView()
    }

    /**
     * Both buttons close the picker dialog and set the same edit type and watermark-time flag
     * before starting. The gallery path starts at once, while the camera path waits for
     * permission.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_take_photo -> {
                editPicDialog.dismiss()
                photoUtil.setEditType(1)
                photoUtil.setNeedWaterTime(true)
                // 检查相机权限
                photoUtil.setPermissionAllowedCallBack {
                    photoUtil.takePhoto()
                }
                photoUtil.checkCameraPermission()
            }
            R.id.btn_pick_photo -> {
                editPicDialog.dismiss()
                photoUtil.setEditType(1)
                photoUtil.setNeedWaterTime(true)
                photoUtil.pickPhoto()
            }
            else -> {
            }
        }
    }
}
