/*
 * Shows a dashboard check step as a list of sub-items, lets the user fill in VIN and mileage, take
 * and preview photos, and saves the step with checks on the entered mileage. updateItemContent
 * builds the adapter from the model's children, and its click handler records the tapped row in
 * currentItem before opening a VIN search, the camera or a picture preview. onResult and the photo
 * upload callbacks then write VIN text and image URLs back into that row. A dashboard photo can
 * also fetch an image-recognition id, which saveCheck later uses to compare the entered mileage
 * with the recognised one. updateItemContent must run first, because saving and clicks all go
 * through the adapter it creates.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel
import com.dortemex.android.business.checkcar.precheck2.adapter.PreCheckCombineCheckAdapterV2
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.transfer.MessageBus
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import logging.Logger2
import permission.PermissionRequester
import app.permission2.PermissionResultListener

/**
 * 仪表盘检查项
 */
class EquipmentWatchFaceFragment : BaseCheckFragment() {
    /**
     * Rebuilt on each updateItemContent call that has children; while it is null, saveCheck saves
     * nothing and never calls saveBack.
     */
    internal var adapter: PreCheckCombineCheckAdapterV2? = null
    private var photoUtil: PhotoUtil? = null
    /**
     * The row last tapped; onResult and the photo callbacks write their results into it.
     */
    internal var currentItem: PreCheckItemModel? = null
    private var recId: String? = null
    /**
     * Set from the model in updateItemContent; decides whether dashboard photos request a
     * recognition id and whether saveCheck compares mileage with it.
     */
    internal var openIotRecognition = false
    /**
     * Filled asynchronously after a dashboard photo uploads, and read by saveCheck.
     */
    private var aiImageRecognitionId: String? = null
    private var plateNoRegion: String? = null

    override fun getLayoutId(): Int {
        return R.layout.business_checkecar_fragment_watch_face
    }

    override fun initViews(context: Context?, view: View?) {
        requireView().findViewById<RecyclerView>(R.id.rvCheck).layoutManager =
            LinearLayoutManager(this.context)
        photoUtil = PhotoUtil(activity, "other")
    }

    /**
     * The failure callback stores an empty string, and the success callback stores the id that
     * saveCheck later passes to getAiImageRecognitionResult.
     */
    private fun requestAiImageRecognitionId(s: String) {
        PreCheckHelper.getInstance().getAiImageRecognitionId(activity, recId, currentItem?.serialNumber, s, {
            aiImageRecognitionId = ""
        }, {
            aiImageRecognitionId = it
        })
    }

    /**
     * Created on the first loading call, and only used when appChannel is 0; it stays null if the
     * config has no viewConfig.
     */
    private val progressDialog: Dialog? by lazy {
        CheckCarConfig.getInstance().viewConfig?.getDialog(activity)
    }

    override fun initData() {
    }

    override fun bindListener() {
    }

    /**
     * Opens the VIN search screen without an automatic search; its result returns through onResult
     * under VIN_SEARCH_REQUEST_CODE. The empty default VIN is used when a scan returns without
     * success.
     */
    private fun openVinSearch(vinCode: String = "", plateNoRegion: String?) {
        val bundle = Bundle()
        bundle.putString("vinCode", vinCode)
        plateNoRegion?.let { bundle.putString("plateNoRegion", it) }
        bundle.putBoolean("needSearch", false)
        RouterHelper.goActivityByRouterWithBundle(
            activity,
            "/selectCar/WelcomingVinSearch", bundle, VIN_SEARCH_REQUEST_CODE
        )
        openTransparent()
    }

    /**
     * Runs only after camera and storage permission has been granted. The permission callback is
     * registered before checkCameraPermission, so that a granted check can go on to takePhoto, and
     * uploaded photos arrive through onTakePhotoResult.
     */
    private fun configurePhotoUtil() {
        photoUtil?.setEditType(1)
        photoUtil?.setNeedWaterTime(true)
        photoUtil?.setNeedTechId(true)
        photoUtil?.setRecId(recId)
        photoUtil?.setSaveResourceToLibrary(false)

        photoUtil?.setPermissionAllowedCallBack {
            takePhotoAfterPermission()
        }
        photoUtil?.checkCameraPermission()

        photoUtil?.setTakePhotoCallBack { s, b ->
            onTakePhotoResult(s, b)
        }
    }

    override fun checkContent() {
    }

    /**
     * Looks only at the CarMileage row. A mileage that needs confirmation ends the method early
     * and leaves saving to a dialog or a callback; any other case falls through to the fallback
     * save at the end.
     */
    override fun saveCheck(checkId: String, stepId: String, recId: String, saveBack: () -> Unit) {
        adapter?.let { model ->
            var i = 0
            val data = model.data
            while (i < data.size) {
                val item = data[i]

                // The last chosen option with non-blank text supplies the mileage, and that option
                // is kept so an IoT value can replace its text.
                if ("CarMileage" == item.keyName) {
                    var mileage: String? = null
                    var selectOption: PreCheckOptionModel? = null
                    item.options?.let {
                        it.forEach { option ->
                            if (option.chosen) {
                                option.textValue?.let { value ->
                                    if (value.isNotBlank()) {
                                        selectOption = option
                                        mileage = option.textValue
                                    }
                                }
                            }
                        }
                    }

                    // Non-numeric text becomes 0, and no chosen option gives null. For example
                    // "12a" gives 0, which the deviation check below then compares with the last
                    // mileage.
                    val newMile = try {
                        mileage?.toLong()
                    } catch (e: Exception) {
                        0L
                    }

                    //来自IOT返回的里程数
                    if (openIotRecognition && ObjectUtil.checkNotNull(aiImageRecognitionId)) {
                        newMile?.let {
                            PreCheckHelper.getInstance().getAiImageRecognitionResult(
                                activity,
                                aiImageRecognitionId,
                                it,
                                {
                                    // When the recognition call takes its first callback, the step
                                    // is saved with the entered mileage unchanged.
                                    PreCheckHelper.getInstance().savePreCheck(activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
                                },
                                { result ->
                                    if (result != null) {
                                        // A missing recognised mileage is shown and stored as 0.
                                        val iotMileage = result.mileage ?: 0
                                        // Only a result of "error" asks the user to choose; any
                                        // other result saves straight away.
                                        if ("error" == result.result) {
                                            THDialogHelper.showDialog(
                                                activity,
                                                "识别到公里数",
                                                "录入的公里数：${FormatUtils.formatNumDisplay(it.toString())}\n识别到的公里数：${FormatUtils.formatNumDisplay(iotMileage.toString())}",
                                                "替换",
                                                { dialog ->
                                                    dialog.dismiss()
                                                    // Replace writes the recognised value into the
                                                    // chosen option before saving, so the saved data
                                                    // carries the IoT mileage.
                                                    selectOption?.textValue = iotMileage.toString()
                                                    PreCheckHelper.getInstance().savePreCheck(activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
                                                },
                                                "忽略",
                                                {
                                                    it.dismiss()
                                                    PreCheckHelper.getInstance().savePreCheck(activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
                                                })
                                        } else {
                                            PreCheckHelper.getInstance().savePreCheck(activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
                                        }
                                    }

                                })
                            // Leaves saveCheck so the fallback save below does not also run; the
                            // callbacks above save instead.
                            return
                        }
                    }

                    if (newMile != null && item.latestMileage != null) {
                        // Deviation is checked in both directions. With a last mileage of 50000
                        // and an interval of 5000, an entry of 56000 gives 6000 >= 5000 and shows
                        // the dialog, while 53000 differs by only 3000 and goes to the fallback
                        // save.
                        if (newMile - item.latestMileage!! >= item.mileageCheckInterval!! || item.latestMileage!! - newMile >= item.mileageCheckInterval!!) {
                            THDialogHelper.showDialog(activity,
                                "公里数偏差较大是否继续提交？",
                                "上次公里数(KM)：${FormatUtils.formatNumDisplay(item.latestMileage.toString())}\n录入公里数(KM)：${FormatUtils.formatNumDisplay(newMile.toString())}",
                                "提交", { dialog ->
                                    confirmSaveCheck(this, model, checkId, stepId, recId, saveBack, dialog)
                                }, "取消", { dialog ->
                                    dismissDialog(dialog)
                                })
                            // Saving now waits for the dialog: Submit saves through
                            // confirmSaveCheck, and Cancel only closes the dialog, so saveBack is
                            // not called.
                            return
                        }
                    }
                }
                i++
            }
        }

        //兜底
        adapter?.let { model ->
            PreCheckHelper.getInstance().savePreCheck(activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
        }
    }


    /**
     * The overload without a region passes an empty plate region.
     */
    override fun updateItemContent(model: PreCheckItemModel?, s: String?, checkId: String, recId: String?) {
        updateItemContent(model, s, checkId, recId, "")
    }

    /**
     * Stores the ids and flags that later clicks and saves use. A model without children keeps the
     * previous adapter, and a null model turns recognition off.
     */
    override fun updateItemContent(model: PreCheckItemModel?, s: String?, checkId: String, recId: String?, plateNoRegion: String?) {
        this.recId = recId
        this.plateNoRegion = plateNoRegion
        openIotRecognition = model?.openIotRecognition?:false
        model?.children?.let {
            val checkAdapter = PreCheckCombineCheckAdapterV2(it)
            adapter = checkAdapter
            // The tapped row is stored before the switch, so later results from the search screen,
            // the camera or the upload reach that row.
            checkAdapter.setOnItemChildClickListener { quickAdapter, view, position ->
                currentItem = checkAdapter.data[position]

                when (view.id) {
                    // Posts a "vin_scan" event on the "check_car" bus instead of starting a screen
                    // itself.
                    R.id.ivVin -> MessageBus.getInstance().post("check_car", "vin_scan", "")

                    R.id.tvVin -> {
                        val vin = currentItem?.options?.firstOrNull()?.textValue
                        // The search opens only when the first option already holds VIN text.
                        if (ObjectUtil.checkNotNull(vin)) {
                            openVinSearch(currentItem?.options?.firstOrNull()?.textValue.toString(), this.plateNoRegion)
                        }

                    }

                    R.id.ivTakePhoto -> {
                        // Needs an attached activity because of the non-null assertion.
                        PermissionRequester.requestCameraStorage(activity!!, object : PermissionResultListener {
                            override fun onHasPermission() {
                                configurePhotoUtil()
                            }

                            override fun onUserCancelPermission(vararg permission: String) {
                            }
                        })

                    }

                    R.id.tvPhotoStatus -> {
                        // 预览图片
                        val pics = ArrayList<ViewPicCommonModel>()
                        this.currentItem?.imgs?.forEach {
                            val pic = ViewPicCommonModel()
                            pic.setUrl(it.url)
                            pics.add(pic)
                        }
                        val intent = Intent(activity, PreviewPicActivity::class.java)
                        intent.putExtra("pics", pics)
                        startActivity(intent)
                        UiHelper.openTransparent(activity)
                    }
                }
            }
            // If the fragment view does not exist yet, the new adapter is kept but not attached to
            // the list.
            view?.findViewById<RecyclerView>(R.id.rvCheck)?.let {
                it.adapter = adapter
            }

            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            VIN_SEARCH_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {

                    // The returned VIN overwrites the first option's text even when it is null.
                    val vin = intent?.getStringExtra("vin")
                    currentItem?.options?.firstOrNull()?.textValue = vin

                    val imagePath = intent?.getStringExtra("vinImg")
                    imagePath?.let {
                        // On upload success the image is appended to the row's existing images.
                        // The list is refreshed once now for the VIN text and again after the
                        // upload.
                        PreCheckHelper.getInstance().uploadImg(it, {
                            Logger2.d("上传失败")
                        }) { url ->
                            if (ObjectUtil.checkNull(currentItem?.imgs)) {
                                currentItem?.imgs = ArrayList<PreCheckItemModel.ImgModel>()
                            }
                            val imgModel = PreCheckItemModel.ImgModel()
                            imgModel.url = url
                            currentItem?.imgs!!.add(imgModel)
                            adapter?.notifyDataSetChanged()
                        }
                        adapter?.notifyDataSetChanged()
                    }

                }
            }
            SCAN_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful scan of type "2" fills the first option and uploads the
                    // picture; other types are ignored. An unsuccessful scan falls back to the VIN
                    // search with the returned plate region.
                    if (intent?.getBooleanExtra("success", false) == true) {
                        val result = intent.getStringExtra("result")
                        val type = intent.getStringExtra("type")
                        val picUrl = intent.getStringExtra("picUrl")
                        // An empty result shows a toast and stops before touching the row.
                        if (result.isNullOrEmpty()) {
                            ToastUtil2.getInstance().showCenterToast(context, "没有识别到结果")
                            return
                        }
                        when {
                            TextUtils.equals(type, "2") -> {
                                val option = currentItem?.options?.firstOrNull()
                                option?.textValue = result
                                picUrl?.let {
                                    PreCheckHelper.getInstance().uploadImg(it, {
                                        Logger2.d("上传失败")
                                    }, { url ->
                                        if (ObjectUtil.checkNull(currentItem?.imgs)) {
                                            currentItem?.imgs = ArrayList()
                                        }
                                        val imgModel = PreCheckItemModel.ImgModel()
                                        imgModel.url = url
                                        currentItem?.imgs!!.add(imgModel)
                                        adapter?.notifyDataSetChanged()
                                    })

                                    adapter?.notifyDataSetChanged()
                                }

                            }
                        }
                    } else {
                        val region = intent?.getStringExtra("mPlateNoRegion")
                        plateNoRegion = region
                        openVinSearch(plateNoRegion = region)
                    }
                }
            }
            // These request codes are passed to photoUtil so it can finish a capture it started.
            8001, 8002, 8003 -> {
                photoUtil?.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    private fun takePhotoAfterPermission() {
        photoUtil?.takePhoto()
    }

    /**
     * The boolean argument is not used. A successful upload replaces all images of the row with
     * the new one, so each row keeps a single photo.
     */
    private fun onTakePhotoResult(s: String?, b: Boolean) {
        if (!TextUtils.isEmpty(s)) {
            loading()
            PreCheckHelper.getInstance().uploadImg(s!!, {
                dismissLoading()
                showToast("上传失败")
            }) {
                dismissLoading()
                currentItem?.let { item ->
                    if (ObjectUtil.checkNull(item.imgs)) {
                        item.imgs = ArrayList<PreCheckItemModel.ImgModel>()
                    } else {
                        item.imgs?.clear()
                    }
                    val imgModel = PreCheckItemModel.ImgModel()
                    // Only a DashboardImage row with recognition turned on requests a recognition
                    // id, using the uploaded URL.
                    if (openIotRecognition && "DashboardImage" == currentItem?.keyName) {
                        requestAiImageRecognitionId(it)
                    }
                    imgModel.url = it
                    item.imgs?.add(imgModel)
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * For appChannel 0 a non-cancelable dialog from the config is shown once, without stacking;
     * other channels use the base implementation.
     */
    override fun loading() {
        if (CheckCarConfig.getInstance().appChannel == 0) {
            progressDialog?.setCancelable(false)
            if (progressDialog?.isShowing != true) {
                progressDialog?.show()
            }
        } else {
            super.loading()
        }
    }

    override fun dismissLoading() {
        if (CheckCarConfig.getInstance().appChannel == 0) {
            // Skips the dismissal when the activity is missing or finishing, or when the dialog is
            // not showing.
            if (activity == null || activity!!.isFinishing || progressDialog == null || progressDialog?.isShowing != true) {
                return
            }
            progressDialog?.dismiss()
        } else {
            super.dismissLoading()
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before super.onDestroyView, while the view can still be reached.
        requireView().findViewById<RecyclerView>(R.id.rvCheck)?.let {
            it.adapter = null
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Request code for the VIN search; onResult matches on it.
         */
        private const val VIN_SEARCH_REQUEST_CODE = 9090
        private const val SCAN_REQUEST_CODE = 30001

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): EquipmentWatchFaceFragment {
            val args = Bundle()
            val fragment = EquipmentWatchFaceFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * 关闭弹窗并提交检查
         */
        private fun confirmSaveCheck(fragment: EquipmentWatchFaceFragment, model: PreCheckCombineCheckAdapterV2,
                                     checkId: String, stepId: String, recId: String, saveBack: () -> Unit, dialog: BaseDialog) {
            // The dialog is dismissed before the save starts, and saveBack runs only when
            // savePreCheck calls back.
            dialog.dismiss()
            PreCheckHelper.getInstance().savePreCheck(fragment.activity, model.data, checkId, stepId, 2, recId) { saveBack.invoke() }
        }

        /**
         * 取消 dialog
         */
        private fun dismissDialog(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }
}
