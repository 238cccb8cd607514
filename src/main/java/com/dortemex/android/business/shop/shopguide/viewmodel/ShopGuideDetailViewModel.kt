/*
 * Backs a shop guide detail page. It loads a template into the observable `data`, lets the page
 * change item answers (select choices, text, uploaded images and video, ID card front and back),
 * and finally flattens every answer into one JSON object that the repository saves or submits.
 * `getShopTemplateData` must fill `data` before `getSelectData` or `submitData` can find any
 * items. The setters write into `clickItemData`, so the caller must set it first. Save, submit and
 * complete each go through a confirm dialog to `submitData`, and a successful call closes the
 * activity.
 */
package com.dortemex.android.business.shop.shopguide.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.fragment.app.DialogFragment
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.shop.shopguide.ShopGuideResultActivity
import com.dortemex.android.business.shop.shopguide.constant.InputType
import com.dortemex.android.business.shop.shopguide.constant.PersistenceType
import com.dortemex.android.business.shop.shopguide.constant.TakePhotoType
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperationImp
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.business.shop.shopguide.repository.ShopGuideRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.model.VideoModel
import com.dortemex.android.platform.video.recorder.util.MediaUtils
import dialog.DialogConfig
import logging.Logger2
import org.json.JSONObject
import kotlin.concurrent.thread

class ShopGuideDetailViewModel(application: Application) :
    BaseViewModel<ShopGuideRepository>(application) {

    init {
        // The repository is created here, so every method below can use it from the first call.
        repository = ShopGuideRepository(application)
    }

    var detailId: String? = null

    /**
     * Both `setItemReturnValue` overloads write into this item in place. If it is null they change
     * nothing, but they still call `refresh`.
     */
    var clickItemData: ShopApprovalBean.Items? = null

    var data: ObservableField<ShopApprovalBean> = ObservableField()

    var allowEdit: ObservableField<Boolean> = ObservableField(false)

    val copyItems by lazy { arrayListOf<ShopApprovalBean.Items>() }

    fun allowEdit(): Boolean {
        // An unset flag counts as not editable.
        return allowEdit.get() ?: false
    }

    /**
     * 获取页面模板
     */
    fun getShopTemplateData(
        id: String?,
        empNo: String?,
        failed: (String) -> Unit,
        success: (ShopApprovalBean) -> Unit
    ) {
        repository.getShopGuideTemplate(id, empNo, failed) {
            it.body?.items?.forEach {
                // Only "BecomeDue" items have `needShow` recomputed, from whether
                // `ObjectUtil.checkNotNull` accepts their current `returnValue`.
                if (it.approvalTag == "BecomeDue") {
                    it.needShow = ObjectUtil.checkNotNull(it.returnValue)
                }
            }
            // `data` is set before `success` runs, so the callback already sees the new template.
            data.set(it)
            success(it)
        }
    }

    /**
     * 上传图片
     */
    fun addImg(activity: Activity, path: String, success: (String) -> Unit, failed: (String) -> Unit) {
        repository.uploadImg(activity, path, success, failed)
    }

    /**
     * 上传视频
     */
    fun addVideo(
        activity: Activity,
        path: String,
        success: (VideoModel) -> Unit,
        failed: (String) -> Unit
    ) {
        repository.uploadVideo(activity, path, success, failed)
    }

    /**
     * 获取可选择item内容
     */
    fun getSelectData(selectPosition: Int): List<String?>? {
        // `selectPosition` must be a valid index into `items`. The result is null when `data`,
        // `body`, `items` or the item's `selectItemList` is missing.
        return data.get()?.body?.items?.get(selectPosition)?.selectItemList?.map {
            it.selectValue
        }
    }

    /**
     * 获取已选择的item
     */
    fun getSelectPosition(item: ShopApprovalBean.Items): Int {
        item.selectItemList?.forEach {
            // A stored answer can hold either the key or the value, so both are compared with
            // `selectKey`. The first option that matches gives the index, and -1 means no option
            // matches.
            if (TextUtils.equals(item.returnValue, it.selectKey) || TextUtils.equals(item.returnKey, it.selectKey)) {
                return item.selectItemList?.indexOf(it) ?: -1
            }
        }
        return -1
    }

    /**
     * 设置returnValue
     */
    fun setItemReturnValue(value: String, refresh: () -> Unit) {
        clickItemData?.let { updateData ->
            if (TextUtils.equals(updateData.inputType?.uppercase(), InputType.SELECT.name)) {
                updateData.selectItemList?.forEach {
                    // For a select item the value shown on screen is turned back into its key,
                    // e.g. option {key "1", value "Yes"} with `value` "Yes" stores "1". If no
                    // option matches, `returnValue` stays as it was. If several match, the last
                    // one wins.
                    if (TextUtils.equals(it.selectValue, value)) {
                        updateData.returnValue = it.selectKey
                    }
                }
            } else {
                updateData.returnValue = value
            }
        }
        refresh.invoke()
    }

    /**
     * 设置returnValue
     */
    fun setItemReturnValue(item: ShopApprovalBean.Items, refresh: () -> Unit) {
        clickItemData?.let { updateData ->
            updateData.backImg = item.backImg
            updateData.content = item.content
            updateData.footerType = item.footerType
            updateData.frontImg = item.frontImg
            updateData.inputType = item.inputType
            updateData.itemTitle = item.itemTitle
            updateData.itemType = item.itemType
            updateData.placeholder = item.placeholder
            updateData.returnKey = item.returnKey
            updateData.returnValue = item.returnValue
            updateData.sampleURLs = item.sampleURLs
            updateData.selectItemList = item.selectItemList
            updateData.subItems = item.subItems
            updateData.warningInfo = item.warningInfo
        }
        refresh.invoke()
    }

    fun saveOrSubmitData() {
        // A missing `operationType` becomes -1. A type that matches none of the three branches
        // shows no dialog.
        when (data.get()?.bottom?.operationType ?: -1) {
            PersistenceType.SAVE.type -> {
                saveOrSubmitData(false)
            }
            PersistenceType.SUBMIT.type -> {
                saveOrSubmitData(true)
            }
            PersistenceType.COMPLETE.type -> {
                showConfirmDialog("确认完成？", "完成", PersistenceType.COMPLETE.type)
            }
        }
    }

    fun saveOrSubmitData(isSubmit: Boolean) {
        showConfirmDialog(
            if (isSubmit) "是否需要提交?" else "是否需要保存?",
            if (isSubmit) "提交" else "保存",
            if (isSubmit) PersistenceType.SUBMIT.type else PersistenceType.SAVE.type
        )
    }

    private fun confirmSaveOrSubmit(type: Int, dialog: DialogFragment) {
        // The dialog closes before loading starts. On failure the page stays open with a toast,
        // and on success the activity behind `activityRef` is finished.
        dialog.dismiss()
        showLoading()
        submitData(type, {
            showToast(it)
            dismissLoading()
        }) {
            dismissLoading()
            activityRef.get()?.finish()
        }
    }

    fun submitClick() {
        // Cancel only closes this dialog. Confirm always submits with the SUBMIT type.
        showMsgDialog(DialogConfig("提示", "您确定该任务已完成？", "取消", "确定", { dialog ->
            dismissDialog(dialog)
        }, { dialog ->
            confirmSubmit(dialog)
        }))
    }

    fun compress(path: String, newPath: String, compressComplete: (String) -> Unit) {
        // Compression runs on a new background thread, and the result is handed back on the main
        // thread.
        thread {
            // A failed compression reports an empty path, so the caller asks for the video again.
            var result = newPath
            try {
                MediaUtils.compressVideo(
                    BaseApplication.getInstance(),
                    path,
                    newPath,
                    640,
                    480,
                    1024 * 1024,
                    15,
                    180
                )
            } catch (e: Exception) {
                Logger2.e(e.message)
                result = ""
            } finally {
                // Posting from `finally` delivers the callback on the main thread whether
                // compression worked or failed.
                MainHandlerUtil.getHandler().post {
                    compressComplete.invoke(result)
                }
            }
        }
    }

    /**
     * 获取视频时长
     */
    fun getVideoDuration(path: String, duration: (Int) -> Unit) {
        // The duration is read off the main thread, and the callback then runs on the main thread.
        thread {
            val videoDuration = PhotoUtil.videoDuration(path)
            MainHandlerUtil.getHandler().post {
                duration.invoke(videoDuration)
            }
        }
    }

    private fun confirmSubmit(dialog: DialogFragment) {
        dialog.dismiss()
        showLoading()
        submitData(PersistenceType.SUBMIT.type, {
            showToast(it)
            dismissLoading()
        }) {
            finish()
        }
    }

    /**
     * In these confirm dialogs, cancel also closes the page through `dismissAndFinish`, not only
     * the dialog.
     */
    private fun showConfirmDialog(msg: String, posText: String, type: Int) {
        showMsgDialog(DialogConfig("提示", msg, "取消", posText, { dialog ->
            dismissAndFinish(dialog)
        }, { dialog ->
            confirmSaveOrSubmit(type, dialog)
        }))
    }

    private fun dismissAndFinish(dialog: DialogFragment) {
        dialog.dismiss()
        activityRef.get()?.finish()
    }

    private fun dismissDialog(dialog: DialogFragment) {
        dialog.dismiss()
    }

    fun submitData(type: Int, failed: (String) -> Unit, success: () -> Unit) {
        val jsonData = com.alibaba.fastjson.JSONObject()
        // Each item adds its sub-items first and then itself. Empty `returnValue`s are skipped,
        // and a later `put` with the same key overwrites an earlier one, e.g. sub-item "a"="1"
        // then item "a"="2" sends "a":"2".
        data.get()?.body?.items?.forEach {
            it.subItems?.forEach {
                if (!TextUtils.isEmpty(it.returnValue))
                    jsonData.put(it.returnKey, it.returnValue)
            }
            if (!TextUtils.isEmpty(it.returnValue))
                jsonData.put(it.returnKey, it.returnValue)
        }
        repository.submitData(
            jsonData,
            data.get()?.pageCode ?: "",
            type,
            failed
        ) {
            // Every type except SUBMIT, COMPLETE included, shows the save message.
            showToast(if (type == PersistenceType.SUBMIT.type) "提交成功！" else "保存成功！")
            success.invoke()
        }
    }

    /**
     * 查看结果
     */
    fun goResultDetail() {
        val bundle = Bundle().apply {
            // `detailId` is passed on unchanged, even when it is null.
            putString("detailId", detailId)
        }
        startActivity(ShopGuideResultActivity::class.java, bundle)
    }

    /**
     * 拍照回调：按拍照类型上传图片并回填到对应item
     */
    fun takePhotoCallBack(
        activity: Activity,
        imp: ShopGuideOperationImp
    ): PhotoUtil.TakePhotoCallBack {
        return PhotoUtil.TakePhotoCallBack { path, isNotLuBan ->
            when (imp.takePhotoType) {
                TakePhotoType.FRONT -> {
                    addImg(activity, path, {
                        // An empty returnValue counts as an empty JSON object. The front upload
                        // replaces only "photoOfIdCard" and keeps the existing "POIC" back image,
                        // or "" if it is absent.
                        val orgJson = if (TextUtils.isEmpty(imp.itemModel.returnValue)) JSONObject() else JSONObject(imp.itemModel.returnValue)
                        val backIdImg =
                            orgJson.optString("POIC")
                        val json = JSONObject()
                        json.put("photoOfIdCard", it)
                        json.put("POIC", backIdImg)
                        imp.itemModel.returnValue = json.toString()
                        // `imp.position` must be non-null here, or the `!!` throws after the
                        // upload has already been stored.
                        imp.adapter?.notifyItemChanged(imp.position!!)
                    }, {
                        showToast(it)
                    })
                }
                TakePhotoType.BACK -> {
                    addImg(activity, path, {
                        // Mirrors the FRONT case: the existing `photoOfIdCard` is kept, and only
                        // "POIC" takes the new upload.
                        val orgJson = if (TextUtils.isEmpty(imp.itemModel.returnValue)) JSONObject() else JSONObject(imp.itemModel.returnValue)
                        val frontIdImg =
                            orgJson.optString("photoOfIdCard")
                        val json = JSONObject()
                        json.put("photoOfIdCard", frontIdImg)
                        json.put("POIC", it)
                        imp.itemModel.returnValue = json.toString()
                        imp.adapter?.notifyItemChanged(imp.position!!)
                    }, {
                        showToast(it)
                    })
                }
                TakePhotoType.NORMAL -> {
                    // A path that `checkNotNull` rejects is not uploaded. An uploaded image is
                    // added to the item's media list adapter.
                    if (ObjectUtil.checkNotNull(path)) {
                        addImg(activity, path, {
                            imp.commonMediaListAdapter.addImgItem(it)
                        }, {
                            showToast(it)
                        })
                    }
                }
                // With no photo type set, the photo is ignored.
                null -> {}
            }
        }
    }
}
