/*
 * Carries out the shop-guide row operations for a host Activity, using the view model for data and
 * dialogs for input. handleEvent first stores the clicked item in viewModel.clickItemData, then
 * opens a picker for that input type. The time and address pickers later read that item back
 * instead of receiving it as an argument. Chosen values go through the view model or straight into
 * the item, and the screen refreshes through `adapter`, which must be set from outside. The media
 * methods only record their arguments in public fields. Of those fields, this class reads only
 * position, and only in showPrePicture.
 */
package com.dortemex.android.business.shop.shopguide.inter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.toolkit.RegionPickerHelper
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.ShopGuideDetailActivity
import com.dortemex.android.business.shop.shopguide.ShopGuideInputActivity
import com.dortemex.android.business.shop.shopguide.adapter.ShopApprovalAdapter
import com.dortemex.android.business.shop.shopguide.constant.InputType
import com.dortemex.android.business.shop.shopguide.constant.TakePhotoType
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel
import com.dortemex.android.business.shop.view.BottomSheet
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.dialog.SelectFastTimeDialog
import com.dortemex.android.platform.file.reader.FileReaderActivity
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity
import com.dortemex.android.platform.tool.adapter.CommonMediaListAdapter
import com.dortemex.android.platform.tool.model.ViewPicOrVideoCommonModel
import common.ShopGuideInputType

class ShopGuideOperationImp(val activity: Activity, val viewModel: ShopGuideDetailViewModel, val dialog: EditPicDialog) :
    ShopGuideOperation {

    /**
     * Created on the first select click and then reused, so the confirm listener, title and data
     * are set again on every use.
     */
    private val bottomSheet by lazy { BottomSheet(activity) }

    /**
     * Built once and reused; each display replaces the complete listener and the initial date.
     */
    private val timeDialog: SelectFastTimeDialog by lazy {
        (SelectFastTimeDialog(activity, R.style.AlertDialogStyle)).apply {
            initDefaultListener()
            initYearAndAllValue(100, 100)
        }
    }
    /**
     * Set by the caller; while it is null, values are still written but no rows refresh.
     */
    var adapter: ShopApprovalAdapter? = null


    override fun allowEdit(): Boolean {
        return viewModel.allowEdit()
    }

    override fun handleEvent(
        shopGuideType: ShopGuideInputType,
        index: Int,
        item: ShopApprovalBean.Items
    ) {
        // Must happen before dispatch because showAddressDialog and displayTimeDialog read
        // clickItemData rather than the item argument.
        viewModel.apply {
            clickItemData = item
        }
        // Input types that match none of the four constants do nothing.
        when (shopGuideType) {
            InputType.TIME -> {
                showTimeDialog(index)
            }
            InputType.SELECT -> {
                showSelectDialog(index, item)
            }
            InputType.TEXT -> {
                //跳转到填写备注页面
                val intent = Intent(activity, ShopGuideInputActivity::class.java)
                intent.putExtra("item", item)
                intent.putExtra("position", index)
                intent.putExtra("text", item.returnValue)
                // The text-input screen's result comes back to the activity under
                // inputRequestCode; the extras carry the item, its index and its current
                // returnValue.
                activity.startActivityForResult(intent, inputRequestCode)
            }
            InputType.ADDRESS -> {
                showAddressDialog()
            }
        }
    }

    /**
     * Request code 0x100 (256), which the host activity must match when it handles the text-input
     * result.
     */
    val inputRequestCode = 0x100

    override fun initMultiView(view: RecyclerView, data: MutableList<ShopApprovalBean.Items>, position: Int) {
        // The host must be a ShopGuideDetailActivity, or the !! throws. Passing this makes clicks
        // in nested rows route back to this object.
        val mAdapter = ShopApprovalAdapter((activity as? ShopGuideDetailActivity)!!, data, this, true, position)
        view.run {
            itemAnimator = null
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mAdapter.activity)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun readPDF(pdfUrl: String, name: String?) {
        FileReaderActivity.viewFile(activity, pdfUrl, name, "pdf", false)
    }

    lateinit var commonMediaListAdapter: CommonMediaListAdapter
    var takePhotoType: TakePhotoType? = null
    var position: Int? = null
    lateinit var itemModel: ShopApprovalBean.Items

    /**
     * The position argument only selects the dialog mode and is not stored; only takeIdCardPhoto
     * updates the position field.
     */
    override fun showMediaDialog(takeType: TakePhotoType, adapter: CommonMediaListAdapter, position: Int) {
        this.commonMediaListAdapter = adapter
        takePhotoType = takeType
        dialog.apply {
            setShowType(position)
            // When the mode value is 4, the dialog also offers album and video before it is shown.
            if (position == 4) {
                showAlbumAndVideo()
            }
            show()
        }
    }

    override fun showPrePicture(list: MutableList<String>) {
        // 预览图片
        val dList = ArrayList<ViewPicOrVideoCommonModel>()
        list.forEach {
            dList.add(ViewPicOrVideoCommonModel(it))
        }

        val intent = Intent(activity, PreviewPicOrVideoActivity::class.java)
        // Uses the position field last set by takeIdCardPhoto, which is null if that method never
        // ran.
        intent.putExtra("defaultIndex", position)
        intent.putExtra("pics", dList)
        activity.startActivity(intent)

    }

    /**
     * Records the type, index and item; the dialog mode is always 3 here.
     */
    override fun takeIdCardPhoto(takeType: TakePhotoType, model: ShopApprovalBean.Items, position: Int) {
        takePhotoType = takeType
        this.position = position
        itemModel = model
        dialog.apply {
            setShowType(3)
            show()
        }
    }

    /**
     * 日期选择弹框
     */
    private fun showTimeDialog(index: Int) {
        // On confirm, the formatted date is written through the view model, the row at index
        // refreshes in its callback, and then the dialog closes.
        displayTimeDialog(View.OnClickListener {
            viewModel.setItemReturnValue(timeDialog.formatDate()) {
                adapter?.notifyItemChanged(index)
            }
            timeDialog.dismiss()
        })
    }

    private fun showSelectDialog(index: Int, items: ShopApprovalBean.Items) {
        bottomSheet.show()
        // The sheet is already showing here; if checkNull flags the options, it stays open with no
        // new listener, title or data.
        val dataList = viewModel.getSelectData(index)
        if (ObjectUtil.checkNull(dataList)) {
            return
        }
        bottomSheet.clickConfirm {
            // If nothing was picked, no value is written.
            if (ObjectUtil.checkNotNull(bottomSheet.selectData)) {
                viewModel.setItemReturnValue(bottomSheet.selectData!!) {
                    // 选择否时 更新顺延开始截止时间
                    updateBecomeDueItems(bottomSheet.selectData.equals("否"))
                    // A full refresh is needed because several rows may change visibility.
                    adapter?.notifyDataSetChanged()
                }

            }
        }.setTitle(items.itemTitle ?: "").initData(dataList!!).selectPosition(viewModel.getSelectPosition(items))
    }

    /**
     * 单独更新顺延开始截止时间（选完否的时候需要）
     */
    private fun updateBecomeDueItems(isBecomeDue: Boolean) {
        adapter?.run {
            data.filter { TextUtils.equals(it.approvalTag, "BecomeDue") }
                .forEach {
                    it.needShow = isBecomeDue
                    // A hidden row keeps no returnValue.
                    if (!isBecomeDue) it.returnValue = ""
                }
        }
    }


    private fun showAddressDialog() {
        val mPop = RegionPickerHelper(activity)
        mPop.showLoading {
            viewModel.showLoading()
        }
        mPop.done {
            viewModel.dismissLoading()
        }
        // Only the second value, the region code, is written into the clicked item.
        mPop.resultListener { _, code ->
            viewModel.clickItemData?.returnValue = code
            adapter?.notifyDataSetChanged()
        }
        // The picker is shown only for this host, anchored on its submit view; otherwise nothing
        // appears.
        if (activity is ShopGuideDetailActivity) {
            mPop.show(activity.getSubmitView())
        }
    }


    private fun displayTimeDialog(listener: View.OnClickListener) {
        timeDialog.run {
            setOncompleteListener(listener)
            // Starts from the clicked item's current returnValue, which may be null.
            initDate(viewModel.clickItemData?.returnValue)
            setOnCancelListener(
                View.OnClickListener {
                    dismiss()
                }
            )
            // Places the dialog at the bottom of the screen.
            window?.setGravity(Gravity.BOTTOM)
            show()
        }
    }
}
