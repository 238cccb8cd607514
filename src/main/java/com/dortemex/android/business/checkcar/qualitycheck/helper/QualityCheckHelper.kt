/*
 * Gathers the quality-check screen's network calls and dialog logic behind one shared instance.
 * The main-data, save, update and reason requests all use gateway paths built from
 * AppConfig.getShopGateWayHost() plus a string resource, and they hand their replies to the
 * callback classes in this package. Before a full save, judgeItemCompleteState runs on every item
 * so that failing items are flagged and the first failing index is reported; a partial save skips
 * that check. The rework-reason list is fetched once and cached in reasonList, and the bottom
 * sheet reads it through the adapter's selected index. A save reply that carries dialog info is
 * shown through showTipDialog.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.constant.ChoiceType
import com.dortemex.android.business.checkcar.qualitycheck.adapter.QualityReasonAdapter
import com.dortemex.android.business.checkcar.qualitycheck.model.DialogInfoModel
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItem
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItemModel
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckMainModel
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckOptionModel
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.KeyboardUtils2
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload

/**
 * Only the Holder enum builds an instance, so every caller shares one helper and its cached
 * reasonList.
 */
class QualityCheckHelper private constructor() {
    /**
     * Holds the rework reasons cached by loadReasons. It stays null until the first successful
     * load and is then reused by every later showReWorkReason call.
     */
    private var reasonList: MutableList<QualityCheckItem>? = null

    companion object {
        const val ENTRANCE_DIALOG_ID = "quality_check_entrance_dialog"
        const val REQUEST_CODE = 10001
        @JvmStatic
        fun getInstance(): QualityCheckHelper = Holder.INSTANCE.getInstance()

        /**
         * The JVM creates the enum constant once, on first access to Holder, which gives a single
         * lazily built instance.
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
     * Posts recId as a JSON body with no loading indicator; MainDataCallback routes the reply, so
     * successBack fires only for a non-null model.
     */
    fun getMainData(activity: TuhuShopBaseActivity, recId: String, failed: (String) -> Unit, successBack: (QualityCheckMainModel) -> Unit) {
        val map = JSONObject()
        map["recId"] = recId
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_main_data))
                .loading(false).response(MainDataCallback(successBack, failed)).build()
                .postBody(map)
    }

    // 判断某个检查项是否通过
    fun judgeItemCompleteState(item: QualityCheckItemModel): Boolean {
        // Scans only chosen options. It counts them, notes whether any needs a photo or has
        // "AbNormal" in its resultWords, and takes the minimum count from a chosen multiple-choice
        // option whose checkCount is above zero.
        var needPhotos = false
        var needReason = false
        var checkedCount = 0
        var minCount = 0
        item.options?.forEach {
            if (it.chosen) {
                checkedCount++
                if (it.needPhoto) {
                    needPhotos = true
                }

                if (TextUtils.equals(it.checkType, ChoiceType.MULTIPLE_CHOICE.type) && it.checkCount > 0) {
                    // When several chosen multiple-choice options carry a count, the last one
                    // scanned wins. Example: two chosen options with checkCount 3 give
                    // checkedCount 2 and minCount 3, so the item fails.
                    minCount = it.checkCount
                }

                if (it.resultWords.contains("AbNormal")) {
                    needReason = true
                }
            }
        }
        // A missing photo or a missing rework reason fails the item before the count test, even
        // when enough options are chosen.
        if (needPhotos && ObjectUtil.checkNull(item.images)) {
            return false
        }
        if (needReason && ObjectUtil.checkNull(item.reworkReasonCode)) {
            return false
        }
        // An item with no chosen option always fails; otherwise it passes unless a minimum applies
        // and is not reached.
        return if (checkedCount > 0) {
            if (minCount > 0) {
                checkedCount >= minCount
            } else {
                true
            }
        } else {
            false
        }
    }

    // isPartial 是否为未检查保存
    fun saveQualityCheck(activity: TuhuShopBaseActivity, isPartial: Boolean = false, checkId: String?, stepId: String?, itemList: ArrayList<QualityCheckItemModel>, onResult: ((Boolean, Int) -> Unit)? = null, onTipDismissed: (() -> Unit)? = null, onSaved: (() -> Unit)? = null) {
        // A full save validates every item first; a partial save sends whatever is chosen without
        // checks.
        if (!isPartial) {
            var isAllComplete = true
            var errorIndex = -1
            itemList.forEachIndexed { index, itemModel ->
                val isComplete = judgeItemCompleteState(itemModel)
                if (!isComplete) {
                    isAllComplete = false
                    // Keeps only the first failing index for onResult, while the loop still sets
                    // complete to false on every failing item.
                    if (errorIndex < 0) {
                        errorIndex = index
                    }
                    itemList[index].complete = false
                }
            }
            // Stops before any request: the toast shows and onResult gets false with that index.
            if (!isAllComplete) {
                activity.showToast("请完成所有检查项")
                onResult?.invoke(false, errorIndex)
                return
            }
        }
        val map = JSONObject()
        // Null ids are sent as empty strings.
        map["checkId"] = checkId ?: ""
        map["stepId"] = stepId ?: ""
        val array = JSONArray()
        itemList.forEach {
            val itemMap = JSONObject()
            val options = JSONArray()
            var needReason = false
            // Each chosen option is reduced to its serial number, and any "AbNormal" result among
            // them causes the reason fields to be sent.
            it.options?.filter { it.chosen }?.forEach {
                val optionMap = JSONObject()
                optionMap["optionSerialNumber"] = it.optionSerialNumber
                options.add(optionMap)
                if (it.resultWords.contains("AbNormal")) {
                    needReason = true
                }
            }
            // Items with no chosen option are left out of itemResults. The remaining fields are
            // put on itemMap after it is added, and they still appear because the array holds the
            // same object.
            if (options.size > 0) {
                itemMap["chooseOptions"] = options
                array.add(itemMap)
            }
            itemMap["images"] = it.images
            itemMap["itemSerialNumber"] = it.itemSerialNumber
            // Reason code and remark go out only when a chosen option is abnormal.
            if (needReason) {
                itemMap["reworkReasonCode"] = it.reworkReasonCode
                itemMap["reworkReasonRemark"] = it.reworkReasonRemark
            }
        }
        map["itemResults"] = array
        // The endpoint depends on isPartial. SaveCallback also receives isPartial, so it reports
        // failures to onResult only for partial saves.
        THHttpPlatFormRequest.builder(activity, if (isPartial) AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_partial_save) else AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_save))
                .response(SaveCallback(onSaved, onResult, this, activity, onTipDismissed, isPartial)).build()
                .postBody(map)
    }

    /**
     * Fetches the reason list with an empty query map. The callback runs only after a non-null
     * list is cached; a failure just toasts, so no dialog is shown in that case.
     */
    private fun loadReasons(activity: TuhuShopBaseActivity, callback: () -> Unit) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.quality_not_rework_reason)).response(object : THHttpPlatFormResponse<MutableList<QualityCheckItem>>() {
            override fun success(list: MutableList<QualityCheckItem>?) {
                list?.let {
                    reasonList = it
                    callback()
                }
            }

            override fun failed(code: Int, errorMessage: String, data: String) {
                ToastUtil2.getInstance().showShort(activity, errorMessage)
            }
        }).build().get(ArrayMap<String, String>())
    }

    // 展示不合格原因
    fun showReWorkReason(activity: TuhuShopBaseActivity, reasonCode: String, reasonRemark: String?, confirm: (QualityCheckItem?, String) -> Unit) {
        // Loads reasons only while the cache is missing, and a null remark becomes an empty string
        // for the text field.
        if (ObjectUtil.checkNull(reasonList)) {
            loadReasons(activity) {
                showReworkDialog(activity, reasonCode, reasonRemark ?: "", confirm)
            }
        } else {
            showReworkDialog(activity, reasonCode, reasonRemark ?: "", confirm)
        }
    }

    /**
     * Builds the reason bottom sheet: a reason list whose selection lives in adapter.index, plus a
     * remark field with a character counter.
     */
    private fun showReworkDialog(activity: TuhuShopBaseActivity, reasonCode: String, reasonRemark: String, confirm: (QualityCheckItem?, String) -> Unit) {
        val sheet = QMUIBottomSheet(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_quality_check_rework_reason, null)
        view.findViewById<View>(R.id.fl_close).setOnClickListener {
            sheet.dismiss()
        }
        val text = view.findViewById<EditText>(R.id.et_reason)
        val limitView = view.findViewById<TextView>(R.id.tv_limit)
        // The watcher is attached before setText so that the counter already shows the prefilled
        // remark's length.
        text.addTextChangedListener(ReworkTextWatcher(text, activity, limitView))
        text.setText(reasonRemark)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter receives the current reasonCode; the confirm handler treats an index below
        // zero as no selection.
        val adapter = QualityReasonAdapter(reasonCode)
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.index != position) {
                adapter.index = position
                adapter.notifyDataSetChanged()
            }
        }
        recyclerView.adapter = adapter
        adapter.setNewData(reasonList)
        val cancelButton = view.findViewById<THButton>(R.id.btn_dqcrr_cancel)
        val confirmButton = view.findViewById<THButton>(R.id.btn_dqcrr_confirm)
        cancelButton.setOnClickListener {
            sheet.dismiss()
        }
        confirmButton.setOnClickListener {
            // With no selection the sheet stays open and a toast shows.
            if (adapter.index < 0) {
                activity.showToast("请选择一个选项")
                return@setOnClickListener
            }
            // When the chosen reason's code is "99", an empty remark blocks confirmation.
            val isReasonValid = TextUtils.equals(reasonList?.get(adapter.index)?.code.toString(), "99") && ObjectUtil.checkNull(text.text.toString())
            if (isReasonValid) {
                ToastUtil2.getInstance().showCenterToast(activity, "请填写原因")
                return@setOnClickListener
            }
            // Only for code "99" is the typed remark passed on; every other reason confirms with
            // an empty remark, and any typed text is dropped.
            if (TextUtils.equals(reasonList?.get(adapter.index)?.code.toString(), "99")) {
                confirm(reasonList?.get(adapter.index), text.text.toString())
            } else {
                confirm(reasonList?.get(adapter.index), "")
            }
            KeyboardUtils2.closeKeybord(text, activity)
            sheet.dismiss()
        }
        sheet.addContentView(view)
        sheet.show()
    }

    /**
     * A null list opens nothing. Otherwise each string is wrapped for PreviewPicActivity, which
     * opens at index (default 0).
     */
    fun showStandardImg(context: Context, list: List<String>?, index: Int = 0) {
        list?.let { listd ->
            val pics = ArrayList<ViewPicCommonModel>()
            listd.forEach {
                pics.add(ViewPicCommonModel(it))
            }
            context.startActivity(Intent(context, PreviewPicActivity::class.java).apply {
                putExtra("defaultIndex", index)
                putExtra("pics", pics)
            })
        }
    }

    // 编辑检查状态回显
    fun changeChooseOption(options: List<QualityCheckOptionModel>, index: Int) {
        // Marks options[index] chosen, then clears conflicts. Picking a single-choice option
        // clears every option with a different serial number, while picking a multiple-choice
        // option clears only the single-choice ones. Example: with options [single S, multi M1,
        // multi M2] and M1 and M2 chosen, choosing S leaves only S chosen; with S chosen, choosing
        // M1 clears S.
        val option = options[index]
        option.chosen = true
        options.forEach {
            if (TextUtils.equals(option.checkType, ChoiceType.SINGLE_CHOICE.type)) { // 单选->单选  ->置空
                if (!TextUtils.equals(it.optionSerialNumber, option.optionSerialNumber)) {
                    it.chosen = false
                }
            } else if (TextUtils.equals(option.checkType, ChoiceType.MULTIPLE_CHOICE.type)) { // 多选->单选 ->置空
                if (TextUtils.equals(it.checkType, ChoiceType.SINGLE_CHOICE.type)) {
                    it.chosen = false
                }
            }
        }
    }

    /**
     * 更新入口状态
     */
    fun updateState(checkId: String?, activity: TuhuShopBaseActivity, success: (String) -> Unit, fail: (String) -> Unit) {
        // Posts checkId, putting it in even when null, and shows a loading indicator;
        // UpdateCallback hands success only a non-null response string.
        val map = JSONObject()
        map["checkId"] = checkId
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.business_quality_check_update_data_cross_check))
                .loading(true).response(UpdateCallback(success, fail)).build()
                .postBody(map)
    }

    fun showTipDialog(activity: Activity, dialogInfo: DialogInfoModel, onRefresh: (() -> Unit)? = null) {
        val buttonList = ArrayList<THDialogButtonModel>()
        // Every button dismisses the dialog; only a button whose code is "refresh" also runs
        // onRefresh, and only when one is given.
        if (ObjectUtil.checkNotNull(dialogInfo.buttons)) {
            dialogInfo.buttons.forEach {
                buttonList.add(THDialogButtonModel(it.text) { dialog, _ ->
                    dialog.dismiss()
                    if (TextUtils.equals(it.code, "refresh") && onRefresh != null) {
                        onRefresh()
                    }
                })
            }
        }
        // Without a title, the content is centred and bold; with a title, it is left aligned and
        // not bold.
        val gravity = if (ObjectUtil.checkNull(dialogInfo.title)) Gravity.CENTER else Gravity.LEFT
        THDialogBuilder().setTitleText(dialogInfo.title).setContentLongText(dialogInfo.content)
                .setContentTextIsBold(ObjectUtil.checkNull(dialogInfo.title)).setContentTextGravity(gravity).setBusinessElementId(ENTRANCE_DIALOG_ID).setButtonList(buttonList).show(activity)
    }

    fun uploadImg(url: String, failed: (String) -> Unit, success: (String) -> Unit) {
        // Uploads the local file at url as an image with the shoporder business type.
        // UploadListener2 passes back the result URL or the error message and deletes the local
        // file in both cases.
        TuHuUpload.startNotRefreshToken(url, UploadListener2(success, url, failed), UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder)
    }
}
