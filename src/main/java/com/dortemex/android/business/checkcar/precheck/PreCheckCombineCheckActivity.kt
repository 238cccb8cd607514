/*
 * Shows the items of one pre-check step in a list, lets the user fill in a VIN and a dashboard
 * photo, and saves the step. onCreate registers for EventBus, sets up the title bar and calls
 * getData, which fetches the items and wires the list clicks and the save button. Each list click
 * stores the tapped item in selectedItem, and the later VIN or photo result is written into that
 * item. The checkId, stepId and recId extras from startActivity are read throughout. dataChanged,
 * set by a VIN result or a 10002 event, decides whether back asks for confirmation.
 */
package com.dortemex.android.business.checkcar.precheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.adapter.PreCheckCombineCheckAdapter
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.lib.util.KeyboardUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.takephoto.TakeCaptureActivity
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import app.permission2.PermissionResultListener
import permission.PermissionRequester
import event.StatusMessage
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PreCheckCombineCheckActivity : TuhuShopBaseActivity() {

    /**
     * Lazy because findViewById only works after setContentView; onCreate calls initTitleBar after
     * the layout is set, so the first access finds the bar.
     */
    private val titleBarController by lazy {
        TitleBarViews(findViewById(R.id.title_bar))
    }

    /**
     * Created only on the system-camera path in takePhoto, then reused; later calls skip the setup
     * but still rebind the callbacks.
     */
    private var photoUtil: PhotoUtil? = null

    /**
     * The item that the next VIN or photo result is written into. It is reassigned on every child
     * click, before the branch on the clicked view.
     */
    var selectedItem: PreCheckItemModel? = null

    /**
     * Only ever set to true here, never reset, so once set, every later back press goes to the
     * save confirmation.
     */
    private var dataChanged = false

    var adapter: PreCheckCombineCheckAdapter? = null

    /**
     * The one-time setup runs only while photoUtil is null. The callbacks are replaced on every
     * call, and each call ends with a permission check whose success callback takes the photo.
     */
    private fun initPhotoUtil() {
        if (photoUtil == null) {
            photoUtil = PhotoUtil(this, "arrive")
            photoUtil?.setEditType(1)
            photoUtil?.setNeedWaterTime(true)
            photoUtil?.setNeedTechId(true)
            photoUtil?.setRecId(intent.getStringExtra("recId"))
            photoUtil?.setSaveResourceToLibrary(false)
        }
        // After a successful upload, the item keeps only the new photo: an item with two images
        // ends up with one, the uploaded URL.
        photoUtil?.setTakePhotoCallBack { imgPath, imgBitmap ->
            if (!TextUtils.isEmpty(imgPath)) {
                loading()
                PreCheckHelper.getInstance().uploadImg(imgPath, {
                    dismissLoading()
                    showToast("上传失败")
                }) {
                    dismissLoading()
                    // Clearing rather than appending keeps a single dashboard photo per item, the
                    // same as the TakeCaptureActivity path in onActivityResult.
                    if (ObjectUtil.checkNull(selectedItem?.imgs)) {
                        selectedItem?.imgs = arrayListOf()
                    } else {
                        selectedItem?.imgs?.clear()
                    }
                    val imgModel = PreCheckItemModel.ImgModel()
                    imgModel.url = it
                    selectedItem?.imgs!!.add(imgModel)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        photoUtil?.setPermissionAllowedCallBack {
            photoUtil?.takePhoto()
        }
        photoUtil?.checkCameraPermission()
    }

    /**
     * Fetches the step by checkId and stepId. The callback sets the title, builds the list only
     * when children is non-null and always wires the save button. With no children, adapter stays
     * null and save does nothing.
     */
    private fun getData() {
        PreCheckHelper.getInstance().getItemData(
            this,
            intent.getStringExtra("checkId"),
            intent.getStringExtra("stepId")
        ) {
            titleBarController.titleView.text = it.displayName
            it.children?.apply {
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    LinearLayoutManager(this@PreCheckCombineCheckActivity)
                adapter = PreCheckCombineCheckAdapter(this)
                adapter?.run {
                    setOnItemChildClickListener { _, view, position ->
                        selectedItem = data[position]
                        if (view.id == R.id.iv_vin) {
                            // Only the scan branch guards against double taps; the search and
                            // photo branches open their screens on every tap.
                            if (!FastClickUtil.isFastDoubleClick()) {
                                var bundle = Bundle()
                                bundle.putBoolean("isPreCheck", true)
                                bundle.putString("recId", intent.getStringExtra("recId"))
                                // Scan and search share VIN_REQUEST_CODE, so onActivityResult
                                // handles both results the same way.
                                RouterHelper.goActivityByRouterWithBundle(this@PreCheckCombineCheckActivity, "/selectCar/vINBeginScan", bundle, VIN_REQUEST_CODE)
                                openTransparent()
                            }
                        } else if (view.id == R.id.tv_vin_result) {
                            var bundle = Bundle()
                            // The current VIN is read from the item's first option, the same slot
                            // onActivityResult writes the result into.
                            bundle.putString("vinCode", selectedItem?.options?.firstOrNull()?.textValue)
                            bundle.putBoolean("needSearch", false)
                            RouterHelper.goActivityByRouterWithBundle(this@PreCheckCombineCheckActivity, "/selectCar/WelcomingVinSearch", bundle, VIN_REQUEST_CODE)
                            openTransparent()
                        } else if (view.id == R.id.iv_dashboard_takephoto
                            || view.id == R.id.tv_dashboard_takephoto) {
                            // A cancelled permission request is ignored, so no photo is taken and
                            // nothing is shown.
                            PermissionRequester.requestCameraStorage(this@PreCheckCombineCheckActivity, object : PermissionResultListener {
                                override fun onHasPermission() {
                                    takePhoto()
                                }

                                override fun onUserCancelPermission(vararg permission: String?) {
                                }

                            })
                        } else if (view.id == R.id.iv_dashboard_photo) {
                            // Builds the preview from the item's images; with no images the
                            // preview gets an empty list.
                            var previewPicList = arrayListOf<ViewPicCommonModel>()
                            selectedItem?.imgs?.forEach {
                                var viewPicCommonModel = ViewPicCommonModel()
                                viewPicCommonModel.url = it.url
                                previewPicList.add(viewPicCommonModel)
                            }
                            val intent = Intent(this@PreCheckCombineCheckActivity, PreviewPicActivity::class.java)
                            intent.putExtra("pics",
                                previewPicList)
                            startActivity(intent)
                            openTransparent()
                        }
                    }
                    // getData runs once per onCreate, so the 8f top spacing is added once.
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = this
                    findViewById<RecyclerView>(R.id.recyclerView)
                        .addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP))
                    notifyDataSetChanged()
                }
            }

            // Before saving, each item keyed CarMileage is checked against its lastMileage. A
            // lower new value opens a dialog with the item's tips, and only "确定" saves. The return
            // skips the direct save below, so the first such item decides.
            findViewById<QMUIRoundButton>(R.id.qrb_save).setOnClickListener {
                adapter?.let { model ->
                    model.data.forEach { data ->
                        if ("CarMileage" == data.keyName) {
                            // Each chosen option with non-blank text overwrites the last, so the
                            // last chosen value wins.
                            var newMileage: String? = null
                            data.options?.forEach { option ->
                                if (option.chosen) {
                                    if (!option.textValue.isNullOrBlank()) newMileage =
                                        option.textValue
                                }
                            }

                            // A blank or unparsable lastMileage counts as 0.0, so it never
                            // triggers the dialog. For example, lastMileage "12000" with a chosen
                            // "11500" shows the dialog, while "12000" with "12500" saves directly.
                            val oldMileage = try {
                                if (data.lastMileage.isNullOrBlank()) 0.0 else (data.lastMileage?.toDouble()
                                    ?: 0.0)
                            } catch (e: NumberFormatException) {
                                0.00
                            }
                            // No chosen or unparsable mileage counts as 0.0, so any positive lastMileage shows
                            // the dialog.
                            val inputMileage = (newMileage?.toDoubleOrNull() ?: 0.0)
                            if (oldMileage > inputMileage) {
                                val builder =
                                    QMUIDialog.MessageDialogBuilder(this@PreCheckCombineCheckActivity)
                                builder.setMessage(data.tips)
                                builder.addAction(
                                    "取消"
                                ) { dialog, _ -> dialog.dismiss() }
                                builder.addAction("确定") { dialog, _ ->
                                    dialog.dismiss()
                                    PreCheckHelper.getInstance().savePreCheck(
                                        this,
                                        model.data,
                                        intent.getStringExtra("checkId") ?: "",
                                        intent.getStringExtra("stepId") ?: "",
                                        intent.getStringExtra("recId") ?: ""
                                    ) {
                                        finishTransparent()
                                    }
                                }
                                builder.create().show()
                                return@setOnClickListener
                            }
                        }
                    }
                    // Reached when no mileage item needs confirming. The screen closes only in the
                    // save callback, so it stays open if that callback never runs.
                    PreCheckHelper.getInstance().savePreCheck(
                        this,
                        model.data,
                        intent.getStringExtra("checkId") ?: "",
                        intent.getStringExtra("stepId") ?: "",
                        intent.getStringExtra("recId") ?: ""
                    ) {
                        finishTransparent()
                    }
                }
            }
        }
    }

    /**
     * With changes, the saveConfirmDialog helper takes over closing; otherwise the screen closes
     * at once.
     */
    private fun goBack() {
        if (dataChanged) {
            PreCheckHelper.getInstance().saveConfirmDialog(this)
        } else {
            finishTransparent()
        }
    }

    private fun initTitleBar() {
        titleBarController.backContainer.visibility = View.VISIBLE
        titleBarController.backContainer.setOnClickListener {
            goBack()
        }
        setTitleBarColor(titleBarController.statusBarView, R.color.th_color_white)
    }

    /**
     * Hides the keyboard first so it does not cover the camera screen. When the function switch is
     * on, PhotoUtil handles capture; when it is off, TakeCaptureActivity is started for
     * TAKE_PHOTO_REQUEST_CODE and its result arrives in onActivityResult.
     */
    private fun takePhoto() {
        KeyboardUtil.hideSoftInput(this, findViewById(R.id.recyclerView))
        FunctionSwitchManager.getInstance().queryFunctionState(
            "function_use_sys_camera"
        ) { state ->
            //是否使用系统相机
            if (state) {
                initPhotoUtil()
            } else {
                var takeCameraIntent = Intent(this, TakeCaptureActivity::class.java)
                takeCameraIntent.putExtra("name", "仪表盘")
                takeCameraIntent.putExtra("needAlbum", false)
                takeCameraIntent.putExtra("needLight", false)
                takeCameraIntent.putExtra("needWater", true)
                takeCameraIntent.putExtra("needTechId", true)
                takeCameraIntent.putExtra("recId", intent.getStringExtra("recId"))
                takeCameraIntent.putExtra("type", 2)
                startActivityForResult(takeCameraIntent, TAKE_PHOTO_REQUEST_CODE)
            }
        }
    }

    /**
     * Receives EventBus events while registered, between onCreate and onDestroy. Only code 10002
     * marks the data as changed; other codes are ignored.
     */
    @Subscribe
    fun changeDataEvent(event: StatusMessage) {
        when (event.code) {
            10002 -> {
                dataChanged = true
            }
            else -> {}
        }
    }

    /**
     * Results are handled whenever data is non-null, whatever the resultCode. Code 8001 is
     * forwarded to photoUtil separately, even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.apply {
            if (requestCode == VIN_REQUEST_CODE) {
                // If the item has no options, the VIN is dropped. A result without a "vin" extra
                // writes null into the first option.
                selectedItem?.options?.firstOrNull()?.textValue = getStringExtra("vin")
                getStringExtra("vinImg")?.let { vinImg ->
                    PreCheckHelper.getInstance().uploadImg(vinImg, {
                        Logger2.d("上传失败")
                    }) {
                        // Unlike the dashboard photo, VIN images are appended without clearing, so
                        // repeated scans add more images. A failed upload is only logged, and no
                        // loading indicator is shown.
                        if (ObjectUtil.checkNull(selectedItem?.imgs)) {
                            selectedItem?.imgs = arrayListOf()
                        }
                        val imgModel = PreCheckItemModel.ImgModel()
                        imgModel.url = it
                        selectedItem?.imgs!!.add(imgModel)
                        adapter?.notifyDataSetChanged()
                    }
                }
                // Set as soon as a VIN result arrives, before the image upload finishes. The list
                // is redrawn now, and again when the upload succeeds.
                dataChanged = true
                adapter?.notifyDataSetChanged()
            } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                // Same replace-on-success handling as the PhotoUtil callback in initPhotoUtil,
                // with a loading indicator and a toast on failure.
                getStringExtra("photo_path")?.let {
                    loading()
                    PreCheckHelper.getInstance().uploadImg(it, {
                        dismissLoading()
                        showToast("上传失败")
                    }) { url ->
                        dismissLoading()
                        if (ObjectUtil.checkNull(selectedItem?.imgs)) {
                            selectedItem?.imgs = arrayListOf()
                        } else {
                            selectedItem?.imgs?.clear()
                        }
                        val imgModel = PreCheckItemModel.ImgModel()
                        imgModel.url = url
                        selectedItem?.imgs!!.add(imgModel)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        if (requestCode == 8001) {
            photoUtil?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * setContentView must come before initTitleBar and getData, since both look up views.
     * Registering before getData means events posted during loading are received.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_check_v2_combine_check)
        EventBus.getDefault().register(this)
        initTitleBar()
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Back goes through goBack and is consumed, so the base class does not close the screen past
     * the save confirmation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                goBack()
                return true
            }
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Code 5 restarts takePhoto and code 4 is passed to photoUtil. Other codes are ignored.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<out String>?) {
        when (requestCode) {
            5 -> {
                //有给权限 开始拍照
                takePhoto()
            }
            4 -> {
                photoUtil?.onPermissionAllowed()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult; VIN scan and VIN search share the first.
         */
        private const val VIN_REQUEST_CODE = 9090
        private const val TAKE_PHOTO_REQUEST_CODE = 9098

        /**
         * Passes the three ids that the activity reads as extras. With a null activity, nothing is
         * started.
         */
        fun startActivity(activity: Activity?, checkId: String, stepId: String, recId: String) {
            activity?.startActivity(Intent(activity, PreCheckCombineCheckActivity::class.java)
                .putExtra("checkId", checkId)
                .putExtra("stepId", stepId)
                .putExtra("recId", recId))
            UiHelper.openTransparent(activity)
        }
    }
}
