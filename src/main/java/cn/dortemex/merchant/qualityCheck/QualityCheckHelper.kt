/*
 * Drives the quality-check screen's data: it loads the check, validates and saves answers, uploads
 * photos, opens image previews and shows a bottom sheet for picking a rework reason. Callers get
 * one shared instance and pass in the hosting activity, which supplies the gateway paths, toasts
 * and network context. Option selection rules in changeChooseOption and the completeness rules in
 * judgeItemCompleteState decide what saveQualityCheck accepts and what it sends. Rework reasons
 * are fetched once into a field and reused by every later dialog, so the field is the only state
 * shared across calls.
 */
package cn.dortemex.merchant.qualityCheck

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.qualityCheck.adapter.QualityReasonAdapter
import cn.dortemex.merchant.qualityCheck.model.QualityCheckItemModel
import cn.dortemex.merchant.qualityCheck.model.QualityCheckMainModel
import cn.dortemex.merchant.qualityCheck.model.QualityCheckOptionModel
import cn.dortemex.merchant.qualityCheck.view.CommonReportBottomView
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.ReworkReason

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.KeyboardUtils2
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity
import com.dortemex.android.midlib.lanhu.net.Http
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.upload.UploadManager
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.thbase.lanhu.AppConfig
import com.dortemex.android.thbase.lanhu.model.InquiryImg
import com.dortemex.android.thbase.lanhu.util.FileUtils
import com.dortemex.android.thbase.lanhu.util.ToastUtils

import java.io.Serializable

class QualityCheckHelper private constructor() {


    companion object {
        const val REQUEST_CODE = 10001

        @JvmStatic
        fun getInstance(): QualityCheckHelper = Holder.INSTANCE.getInstance()

        /**
         * The single enum constant builds the helper once, and getInstance hands out that same
         * object each time; the field is set at construction, so the non-null assertion holds.
         */
        enum class Holder {
            INSTANCE;

            private var instance: QualityCheckHelper? = QualityCheckHelper()

            fun getInstance(): QualityCheckHelper {
                return instance!!
            }
        }
    }

    /**
     * 质检主流程
     */
    fun getMainData(
            activity: TuhuShopBaseActivity,
            recId: String,
            failed: (msg: String) -> Unit,
            success: (model: QualityCheckMainModel) -> Unit
    ) {
        val param = JSONObject()
        param["recId"] = recId
        // Each endpoint URL is the gateway host joined with a path read from string resources.
        val url = AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_main_data)
        Http.doPostJsonRequest(activity, url, param, false, false, object : ResponseCallback {
            override fun success(response: NetResponse?) {
                response?.let {
                    // The raw response string is parsed straight into the model; if the response
                    // is null, neither callback runs.
                    val model = JSONObject.parseObject(it.stringValue, QualityCheckMainModel::class.java)
                    success.invoke(model)
                }
            }

            override fun failed(error: Int, message: String) {
                failed.invoke(message)
            }
        })
    }

    // 不返工原因
    private var reworkReasons: List<ReworkReason>? = null

    /**
     * 加载 不返工原因
     */
    private fun loadReworkReasons(
            activity: TuhuShopBaseActivity,
            onLoaded: () -> Unit
    ) {
        val url = AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_not_rework_reason)
        Http.doGetFormRequest(activity, url, hashMapOf(), true, false,
                object : ResponseCallback {
                    override fun success(response: NetResponse?) {
                        response?.let {
                            // The callback runs only after the list is stored, so the dialog it
                            // opens can read the field right away. On failure only a toast is
                            // shown and the dialog never opens.
                            reworkReasons = JSONObject.parseArray(it.stringValue, ReworkReason::class.java)
                            onLoaded.invoke()
                        }
                    }

                    override fun failed(code: Int, message: String) {
                        ToastUtils.showShort(activity, message)
                    }
                })
    }

    /**
     * 质检保存
     */
    fun saveQualityCheck(
            activity: TuhuShopBaseActivity,
            isStep: Boolean = false,
            checkId: String?,
            stepId: String?,
            itemList: ArrayList<QualityCheckItemModel>,
            function: ((isSuccess: Boolean, errorIndex: Int) -> Unit)? = null
    ) {

        // Step saves skip validation and go to the partial-save endpoint, so an unfinished item
        // list can still be sent.
        if (!isStep) {
            // 校验是否全部完成
            var isAllCheckFinish = true
            var errorIndex = -1
            // Every item is checked, not just until the first failure, so each incomplete item
            // gets complete set to false for the UI. errorIndex keeps the first failing position,
            // for example 2 when items 2 and 5 fail. Items that pass are left as they are.
            itemList.forEachIndexed { index, item ->
                if (!judgeItemCompleteState(item)) {
                    if (errorIndex < 0) {
                        errorIndex = index
                    }
                    item.complete = false
                    isAllCheckFinish = false
                }
            }
            if (!isAllCheckFinish) {
                activity.showToast("请完成所有检查项")
                function?.invoke(false, errorIndex)
                return
            }
        }

        val param = JSONObject()
        param["checkId"] = checkId ?: ""
        param["stepId"] = stepId ?: ""

        val jsonArray = JSONArray()

        itemList.forEach {

            val itemResults = JSONObject()

            val chooseOptions = JSONArray()
            var needRework = false
            // Only chosen options are sent, by serial number. Any chosen option whose resultWords
            // contains "AbNormal" makes the item need a rework reason.
            it.options?.forEach { option ->
                if (option.chosen) {
                    val json = JSONObject()
                    json["optionSerialNumber"] = option.optionSerialNumber
                    chooseOptions.add(json)
                    if (option.resultWords.contains("AbNormal")) {
                        needRework = true
                    }
                }
            }

            // Items with no chosen option are left out of the request. The object goes into the
            // array by reference, so the fields put after this still reach the request.
            if (chooseOptions.size > 0) {
                itemResults["chooseOptions"] = chooseOptions
                jsonArray.add(itemResults)
            }

            itemResults["images"] = it.images
            itemResults["itemSerialNumber"] = it.itemSerialNumber

            // The rework code and remark are sent only when a chosen option is abnormal.
            if (needRework) {
                itemResults["reworkReasonCode"] = it.reworkReasonCode
                itemResults["reworkReasonRemark"] = it.reworkReasonRemark
            }

        }

        param["itemResults"] = jsonArray

        val url = if (isStep) {
            AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_partial_save)
        } else {
            AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_save)
        }
        Http.doPostJsonRequest(activity, url, param, true, false, object : ResponseCallback {
            override fun success(response: NetResponse?) {
                // Success always reports index -1; a failure only shows the server message and
                // never calls back.
                function?.invoke(true, -1)
            }

            override fun failed(error: Int, message: String?) {
                activity.showToast(message)
            }
        })

    }


    /**
     * 上传图片
     */
    fun uploadImg(
            url: String,
            failed: (msg: String) -> Unit,
            success: (imgUrl: String) -> Unit
    ) {

        // The argument is a local file path. The file is deleted after the caller's callback runs,
        // whether the upload succeeds or fails.
        UploadManager.startNotRefreshToken(url, object : UploadManager.UploadCallback {
            override fun success(resultResponse: UploadResultResponse) {
                success.invoke(resultResponse.url)
                FileUtils.deleteFile(url)
            }

            override fun failed(msg: String) {
                failed.invoke(msg)
                FileUtils.deleteFile(url)
            }

            override fun Progress(progress: Long, total: Long) {
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder)
    }


    /**
     * 展示标准图片
     */
    fun showStandardImg(
            context: Context,
            data: List<String>?,
            position: Int = 0
    ) {
        // A null list opens nothing. Each URL is wrapped with an empty second field, and the
        // preview opens read-only at the given position.
        data?.apply {
            val images = arrayListOf<InquiryImg>()
            this.forEach {
                images.add(InquiryImg(it, ""))
            }

            val intent = Intent(context, ShopServicePreviewActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("editable", false)
            intent.putExtra("imglist", images as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * 切换选中项
     */
    fun changeChooseOption(options: List<QualityCheckOptionModel>, selectPosition: Int) {

        // The tapped option is always marked chosen first, and the loop then clears conflicting
        // options. With A single, B multiple and C multiple, tapping B clears A and keeps C, while
        // tapping A clears both B and C.
        val selectOption = options[selectPosition]

        selectOption.chosen = true

        options.forEach {
            // 如果当前选中项 是单选 则其它项都不选中  如果当前选中项是多选 则单选清除
            if (TextUtils.equals(selectOption.checkType, ChoiceType.SINGLE_CHOICE.type)) {
                if (!TextUtils.equals(it.optionSerialNumber, selectOption.optionSerialNumber)) {
                    it.chosen = false
                }
            } else if (TextUtils.equals(selectOption.checkType, ChoiceType.MULTIPLE_CHOICE.type)) {
                if (TextUtils.equals(it.checkType, ChoiceType.SINGLE_CHOICE.type)) {
                    it.chosen = false
                }
            }
        }
    }

    /**
     * 判断一个检查项是否完成
     */
    fun judgeItemCompleteState(item: QualityCheckItemModel): Boolean {
        var chooseCount = 0
        var checkCount = 0
        var needImg = false
        var needRework = false
        var isComplete = true

        // checkCount takes the required minimum from the last chosen multiple-choice option that
        // has a positive count.
        item.options?.forEach {
            if (it.chosen) {
                chooseCount++

                // 是否需要拍照
                if (it.needPhoto) {
                    needImg = true
                }

                // 判断多选中至少选择几项
                if (TextUtils.equals(it.checkType, ChoiceType.MULTIPLE_CHOICE.type) && it.checkCount > 0) {
                    checkCount = it.checkCount
                }

                if (it.resultWords.contains("AbNormal")) {
                    // 选中项异常 需要输入返工原因
                    needRework = true
                }

            }

        }

        if (needImg && ObjectUtil.checkNull(item.images)) {
            // 需要拍照但没有图片
            isComplete = false
        }

        if (needRework && ObjectUtil.checkNull(item.reworkReasonCode)) {
            // 选中项异常 需要输入返工原因
            isComplete = false
        }

        // An item with nothing chosen is incomplete. So is one with two multiple-choice picks when
        // a chosen option asks for at least 3.
        if (chooseCount <= 0 || (checkCount > 0 && chooseCount < checkCount)) {
            isComplete = false
        }

        return isComplete
    }

    /**
     * Shows the rework reason sheet, loading the reason list first if it has not been loaded yet;
     * a null remark starts the text box empty.
     */
    fun showReWorkReason(activity: TuhuShopBaseActivity, reasonCode: String, reasonRemark: String?, confirm: (item: ReworkReason, remark: String) -> Unit) {
        // 有请求原因 且不为空，直接展示
        if (ObjectUtil.checkNull(reworkReasons)) {
            loadReworkReasons(activity) {
                showReWorkDialog(activity, reasonCode, reasonRemark ?: "", confirm)
            }
        } else {
            showReWorkDialog(activity, reasonCode, reasonRemark ?: "", confirm)
        }
    }

    private fun showReWorkDialog(activity: TuhuShopBaseActivity, currentCode: String, currentReason: String, confirm: (item: ReworkReason, remark: String) -> Unit) {

        // Builds the sheet from a layout. It pre-selects the current code through the adapter, and
        // confirm returns the picked reason object with the typed remark.
        val bottomSheetDialog = QMUIBottomSheet(activity)

        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_quality_check_rework_reason, null)

        inflate.findViewById<View>(R.id.iv_close).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        val etReason = inflate.findViewById<EditText>(R.id.et_reason)
        val tvLimit = inflate.findViewById<TextView>(R.id.tv_limit)

        etReason.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter shows the current length over 100, for example "37/100". The toast fires
            // once the text reaches 100 characters.
            override fun afterTextChanged(s: Editable?) {
                if (etReason.text.toString().length >= 100) {
                    activity.showToast("最多输入100字")
                }
                val count = s?.length
                tvLimit.text = String.format("%s/100", count)
            }
        })

        // The watcher is attached before the text is set, so a prefilled remark updates the
        // counter at once.
        etReason.setText(currentReason)

        val recyclerView = inflate.findViewById<RecyclerView>(com.dortemex.android.platform.R.id.recyclerView)

        // Vertical scrolling is turned off for the list itself.
        recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val reasonAdapter = QualityReasonAdapter(currentCode)

        reasonAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The adapter's index is the selected row, and an index below zero means nothing
                // is picked. The list is redrawn only when the selection actually changes.
                if (reasonAdapter.index != position) {
                    reasonAdapter.index = position
                    reasonAdapter.notifyDataSetChanged()
                }
            }

        }

        recyclerView.adapter = reasonAdapter

        // The same list backs both the rows and the lookup on confirm, so adapter positions match
        // indexes into reworkReasons.
        reasonAdapter.setNewData(reworkReasons)

        inflate.findViewById<CommonReportBottomView>(R.id.rework_bot_view).initView("取消", View.OnClickListener {
            bottomSheetDialog.dismiss()
        }, "确定", View.OnClickListener {
            if (reasonAdapter.index < 0) {
                activity.showToast("请选择一个选项")
                return@OnClickListener
            }
            // A reason whose code reads "99" needs a non-empty remark before it is accepted; other
            // reasons accept an empty remark.
            if (TextUtils.equals((reworkReasons!![reasonAdapter.index]).code.toString(), "99")) {
                if (ObjectUtil.checkNull(etReason.text.toString())) {
                    ToastUtils.showCenterToast(activity, "请填写原因")
                    return@OnClickListener
                }
            }
            // The caller receives the choice before the keyboard closes and the sheet is
            // dismissed.
            confirm.invoke(reworkReasons!![reasonAdapter.index], etReason.text.toString())
            KeyboardUtils2.closeKeybord(etReason, activity)
            bottomSheetDialog.dismiss()

        })

        bottomSheetDialog.setContentView(inflate)
        bottomSheetDialog.show()
    }

}
