/*
 * Loads a shop-guide template through ShopGuideApi into `data`, lets the screen edit its items,
 * and submits the edited values as one flat JSON object keyed by each item's returnKey. The caller
 * must set `clickItemData` before calling setItemReturnValue, because those methods change that
 * object in place inside `data`'s item list. Save, submit and complete actions each go through a
 * confirm dialog that ends in submitData. Photo callbacks upload images and write the resulting
 * URLs into item values. Video compression and duration lookup run on worker threads and post
 * their results back through the main handler.
 */
package cn.dortemex.merchant.shopguide.viewmodel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.ObservableField
import cn.dortemex.merchant.shopguide.ShopGuideApi
import cn.dortemex.merchant.shopguide.ShopGuideResultActivity
import cn.dortemex.merchant.shopguide.constant.InputType
import cn.dortemex.merchant.shopguide.constant.PersistenceType
import cn.dortemex.merchant.shopguide.constant.TakePhotoType
import cn.dortemex.merchant.shopguide.inter.ItemHost
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean.Items
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.mvvm.bean.MsgDialogInfo
import com.dortemex.android.lib.mvvm.dialog.listener.DialogClickListener
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.platform.takephoto.util.TakePhotoUtils
import com.dortemex.android.platform.video.recorder.util.VideoRecorderUtils
import com.dortemex.android.thbase.lanhu.model.VideoModel
import kotlin.concurrent.thread

/**
 * des：门店指导详情的 viewmodel
 */
class ShopGuideDetailViewModel(application: Application) : BaseViewModel<ShopGuideApi>(application) {

    /**
     * Holds the whole template response; getSelectData, submitData and saveOrSubmitData read from
     * it, so they find nothing until getShopTemplateData has set it.
     */
    var data: ObservableField<ShopApprovalBean> = ObservableField()

    /**
     * 页面是否可编辑
     */
    var allowEdit: ObservableField<Boolean> = ObservableField(false)

    /**
     * Only read by goResultDetail, which passes it to ShopGuideResultActivity under the key
     * "detailId".
     */
    var detailId: String? = null

    /**
     * 点击的item的数据
     */
    var clickItemData: ShopApprovalBean.Items? = null

    val copyItems: ArrayList<Items> by lazy { arrayListOf<Items>() }

    init {
        // Every later network call in this class goes through this ShopGuideApi instance.
        model = ShopGuideApi(application)
    }

    /**
     * 获取门店指导的模版
     */
    fun getShopTemplateData(
        stationCode: String?,
        taskCode: String?,
        failed: (String) -> Unit,
        success: ((ShopApprovalBean) -> Unit)
    ) {
        // The failed callback is passed straight to the API; this lambda runs only with a
        // response.
        model.getShopGuideTemplate(stationCode, taskCode, failed) {
            it.body?.items?.let { it ->
                for (items in it) {
                    //到期项：有回传值时才需要显示
                    if (items.approvalTag == "BecomeDue") {
                        // needShow is changed only for items tagged BecomeDue, which show only
                        // when they already have a returned value; all other items keep their
                        // needShow.
                        items.needShow = ObjectUtil.checkNotNull(items.returnValue)
                    }
                }
            }
            // The template is stored before success runs, so the callback can already read it
            // through `data`.
            data.set(it)
            success(it)
        }
    }


    fun addImg(activity: Activity, path: String, success: (String) -> Unit, failed: (String) -> Unit) {
        model.uploadImg(activity, path, success, failed)
    }

    /**
     * 上传视频
     * @param activity Activity
     * @param path String
     * @param success Function1<VideoModel, Unit>
     * @param failed Function1<String, Unit>
     * @return Unit
     */
    fun addVideo(activity: Activity, path: String, success: (VideoModel) -> Unit, failed: (String) -> Unit) {
        model.uploadVideo(activity, path, success, failed)
    }


    /**
     * 设置view的选中需要回传的key
     * 设置相关的值
     * @param value String
     * @param refresh Function0<Unit>
     */
    fun setItemReturnValue(value: String, refresh: () -> Unit) {
        // If no item was clicked, nothing changes, but refresh still runs.
        clickItemData?.let {
            // The inputType is upper-cased so any letter case of "select" matches the SELECT enum
            // name.
            if (it.inputType?.toUpperCase() == InputType.SELECT.name) {
                // Maps display text to its key. For example, with options (key "1", text "Yes"),
                // passing "Yes" stores "1". If no option matches, returnValue stays unchanged; if
                // several match, the last one wins.
                it.selectItemList?.forEach { select ->
                    if (TextUtils.equals(select.selectValue, value)) {
                        it.returnValue = select.selectKey
                    }
                }
            } else {
                it.returnValue = value
            }
        }
        refresh()
    }


    /**
     * Copies only the listed fields onto the clicked item in place, so the same object inside
     * `data` changes; any field not listed keeps its value.
     */
    fun setItemReturnValue(item: Items, refresh: () -> Unit) {
        clickItemData?.let {
            it.backImg = item.backImg
            it.content = item.content
            it.footerType = item.footerType
            it.frontImg = item.frontImg
            it.inputType = item.inputType
            it.itemTitle = item.itemTitle
            it.itemType = item.itemType
            it.placeholder = item.placeholder
            it.returnKey = item.returnKey
            it.returnValue = item.returnValue
            it.sampleURLs = item.sampleURLs
            it.selectItemList = item.selectItemList
            it.subItems = item.subItems
            it.warningInfo = item.warningInfo
        }
        refresh()
    }

    /**
     * 获取选择项的显示文本列表
     */
    fun getSelectData(position: Int): List<String>? {
        // The position must be a valid index into the item list; the caller gets null only when
        // the template, its body or its items are missing.
        data.get()?.body?.items?.get(position)?.let {
            return it.selectItemList?.map { select -> select.selectValue }
        }
        return null
    }


    /**
     * Matches an option when either the item's returnValue or its returnKey equals the option's
     * selectKey; the first matching option decides the index.
     */
    fun getSelectPosition(item: Items): Int {
        item.selectItemList?.forEach { select ->
            if (TextUtils.equals(item.returnValue, select.selectKey) ||
                TextUtils.equals(item.returnKey, select.selectKey)
            ) {
                // indexOf returns the first equal element, which is the same option unless the
                // list holds duplicates.
                return item.selectItemList?.indexOf(select) ?: -1
            }
        }
        return -1
    }

    fun submitData(type: Int, failed: (String) -> Unit, success: () -> Unit) {
        val jsonObject = JSONObject()
        data.get()?.body?.items?.forEach {
            //做子subItem列表，其他类型可通过returnKey来设置值
            if (it.subItems != null) {
                // Sub-item values are written before the parent's own value, so if both use the
                // same returnKey, the parent's value overwrites the sub-item's.
                it.subItems?.forEach { subItem ->
                    if (!TextUtils.isEmpty(subItem.returnValue)) {
                        jsonObject[subItem.returnKey] = subItem.returnValue
                    }
                }
            }
            // Null or empty values are skipped, so unanswered items add no key at all.
            if (!TextUtils.isEmpty(it.returnValue)) {
                jsonObject[it.returnKey] = it.returnValue
            }
        }
        // This local shadows the `data` property; pageCode falls back to an empty string when the
        // template is missing.
        val data = data.get()
        val pageCode = data?.pageCode ?: ""

        model.submitData(jsonObject, pageCode, type, failed) {
            // Only the SUBMIT type gets the "submitted" text; every other type, COMPLETE included,
            // shows the "saved" text.
            showToast(if (type == PersistenceType.SUBMIT.type) "提交成功！" else "保存成功！")
            success()
        }
    }

    /**
     * 底部固定完成的按钮
     */
    fun submitClick() {
        // Here Cancel only dismisses the dialog, while Confirm submits with the SUBMIT type.
        showMsgDialog(
            MsgDialogInfo(
                "提示",
                "您确定该任务已完成？",
                "取消",
                "确定",
                DialogClickListener { dialog -> dialog.dismiss() },
                DialogClickListener { dialog ->
                    dialog.dismiss()
                    showLoading()
                    // On failure the error is shown and the loading indicator hidden, so the user
                    // can retry; on success the page finishes.
                    submitData(PersistenceType.SUBMIT.type, { showToast(it);dismissLoading() }, {
                        finish()
                    })

                }
            )
        )
    }

    fun goResultDetail() {
        val bundle = Bundle()
        bundle.putString("detailId", detailId)
        startActivity(ShopGuideResultActivity::class.java, bundle)
    }

    fun allowEdit(): Boolean {
        return allowEdit.get() ?: false
    }

    /**
     * 保存或者提交数据
     */
    fun saveOrSubmitData() {
        // A missing bottom or operationType becomes -1, which matches no branch, so nothing
        // happens.
        val operationType = data.get()?.bottom?.operationType ?: -1
        when {
            operationType == PersistenceType.SAVE.type -> {
                saveOrSubmitData(false)
            }
            operationType == PersistenceType.SUBMIT.type -> {
                saveOrSubmitData(true)
            }
            operationType == PersistenceType.COMPLETE.type -> {
                // COMPLETE skips the save/submit choice and passes its own type to submitData. For
                // example, COMPLETE is not equal to SUBMIT, so the success toast reads "保存成功！".
                showConfirmDialog("确认完成？", "完成", PersistenceType.COMPLETE.type)
            }
        }
    }

    /**
     * 保存或者提交
     * @param submit True 提交false 保存
     */
    fun saveOrSubmitData(submit: Boolean) {
        //二次确认
        showConfirmDialog(
            if (submit) "是否需要提交?" else "是否需要保存?",
            if (submit) "提交" else "保存",
            if (submit) PersistenceType.SUBMIT.type else PersistenceType.SAVE.type
        )
    }

    /**
     * 提交或者完成的二次确认的提示
     * @param title String
     * @param confirmTitle String
     */
    private fun showConfirmDialog(title: String, confirmTitle: String, type: Int) {
        // Unlike submitClick, choosing Cancel here also closes the page.
        showMsgDialog(
            MsgDialogInfo("提示",
                title,
                "取消",
                confirmTitle,
                DialogClickListener { dialog ->
                    dialog.dismiss()
                    finish()
                },
                DialogClickListener { dialog ->
                    dialog.dismiss()
                    showLoading()
                    submitData(type, { showToast(it);dismissLoading() }, {
                        dismissLoading()
                        finish()
                    })
                })
        )
    }

    /**
     * 拍照的回调
     * @param activity Activity
     * @return TakePhotoListener
     */
    fun takePhotoCallBack(activity: Activity, imp: ItemHost): TakePhotoUtils.TakePhotoListener? {
        // The path is dispatched by the host's takePhotoType; the second listener argument is
        // ignored.
        return TakePhotoUtils.TakePhotoListener { path, _ ->
            when (imp.takePhotoType) {
                TakePhotoType.NORMAL -> {
                    // Only the NORMAL branch checks the path before uploading; the uploaded URL is
                    // added to the media list.
                    if (ObjectUtil.checkNotNull(path)) {
                        addImg(activity, path, {
                            imp.commonMediaListAdapter.addImgItem(it)
                        }, { showToast(it) })
                    }
                }
                TakePhotoType.FRONT -> {
                    addImg(activity, path, {
                        // returnValue holds a JSON object with the keys photoOfIdCard (front) and
                        // POIC (back). A front upload replaces photoOfIdCard and keeps POIC. For
                        // example, {"photoOfIdCard":"a","POIC":"b"} with a new URL "c" becomes
                        // {"photoOfIdCard":"c","POIC":"b"}.
                        val origin = if (TextUtils.isEmpty(imp.itemModel.returnValue)) "" else org.json.JSONObject(imp.itemModel.returnValue).optString("POIC")
                        val originJson = org.json.JSONObject()
                        originJson.put("photoOfIdCard", it)
                        originJson.put("POIC", origin)
                        imp.itemModel.returnValue = originJson.toString()
                        // The host's position must be non-null here; only that row is redrawn.
                        imp.adapter?.notifyItemChanged(imp.position!!)
                    }, {
                        showToast(it)
                    })
                }
                TakePhotoType.BACK -> {
                    addImg(activity, path, {
                        // Mirrors the front case: a back upload replaces POIC and keeps the
                        // existing photoOfIdCard.
                        val origin = if (TextUtils.isEmpty(imp.itemModel.returnValue)) "" else org.json.JSONObject(imp.itemModel.returnValue).optString("photoOfIdCard")
                        val originJson = org.json.JSONObject()
                        originJson.put("photoOfIdCard", origin)
                        originJson.put("POIC", it)
                        imp.itemModel.returnValue = originJson.toString()
                        imp.adapter?.notifyItemChanged(imp.position!!)
                    }, {
                        showToast(it)
                    })
                }
            }
        }
    }


    /**
     * 视频压缩，完成后在主线程回调新路径，失败时回调空路径
     */
    fun compress(path: String, newPath: String, compressComplete: (String) -> Unit) {
        // Compression runs on a new thread so the caller's thread is not blocked.
        thread {
            var result = newPath
            try {
                // Writes to newPath using fixed size, bitrate and other numeric arguments.
                VideoRecorderUtils.compressVideo(
                    BaseApplication.getInstance(),
                path,
                newPath, 640, 480, 1024 * 1024, 15, 180
                )
            } catch (e: Exception) {
                AppLog.e(e.message)
                // Any exception is logged, and the caller receives an empty path instead of
                // newPath.
                result = ""
            }finally {
                // Posting from finally means the callback runs on the main thread exactly once,
                // whether compression succeeded or failed.
                MainHandlerUtil.getHandler().post {
                    compressComplete(result)
                }
            }
        }
    }


    /**
     * 获取视频时长
     */
    fun getVideoDuration(path:String,duration:(Int)->Unit){
        thread {
            // The duration is read on the worker thread and handed to the callback through the
            // main handler.
            val videoDuration = TakePhotoUtils.videoDuration(path)
            MainHandlerUtil.getHandler().post {
                duration(videoDuration)
            }
        }
    }
}
