/*
 * Lets the user edit one inquiry part and sends the edited part back to the calling screen. The
 * editable fields are quantity, description, expected quality and up to ten photos. `onCreate`
 * fills the views from the `productInfo` extra, builds the photo grid and starts an asynchronous
 * request for the quality options. New photos go from the dialog through `photoUtil` to
 * `uploadImage`, which puts each uploaded URL into `imgList` ahead of the add tile. Confirm writes
 * every field back into the same `partInfo` object and returns it. Delete returns only a `delete`
 * flag, and back returns nothing.
 */
package cn.dortemex.merchant.auto_parts_one_stop.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOrderExpectInfoAdapter
import cn.dortemex.merchant.qipeilongv3.model.InquiryExpectInfoModel
import cn.dortemex.merchant.qipeilongv3.model.InquiryExpectItemModel
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback
import com.dortemex.android.midlib.lanhu.businsee.PicUploader
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils
import com.dortemex.android.platform.dialog.EditPicDialogUINew
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.widget.group.AddOrCutNumView
import com.dortemex.android.thbase.lanhu.DebugConfig
import com.dortemex.android.thbase.lanhu.model.InquiryImg

/**
 * 询价单创建: 编辑配件信息
 */
class InquiryOrderEditPartsInfoActivity : BaseV2Activity(), View.OnClickListener {

    /**
     * Read lazily from the `productInfo` extra, so the cast fails if the caller left it out. The
     * confirm branch edits this object in place and then returns it as the result.
     */
    private val partInfo: InquiryProductModel by lazy { intent.getSerializableExtra("productInfo") as InquiryProductModel }

    private val expectInfoAdapter: InquiryOrderExpectInfoAdapter by lazy { InquiryOrderExpectInfoAdapter() }

    /**
     * Marks the add-photo slot with type "-1". Code finds it by reference through `contains` and
     * `remove`. The add tile is kept as the last entry of `imgList` while fewer than ten photos
     * are shown.
     */
    private val addImg: InquiryImg by lazy { InquiryImg("", "-1") }

    private val imgAdapter: InquiryImgAdapter by lazy {
        // Screen width minus 100dp, split over the four grid columns set up in `initImgList`. For
        // example, a 1080px screen at 3x density gives (1080 - 300) / 4 = 195px per tile.
        val imgWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 100f)) / 4
        InquiryImgAdapter(imgWidth, true)
    }

    /**
     * The adapter is handed this list through `setNewData`, so every change made here must be
     * followed by a notify call on `imgAdapter`.
     */
    private var imgList = ArrayList<InquiryImg>()

    /**
     * Picking a photo and redoing both go through `clickListener`.
     */
    private val picDialog: EditPicDialogUINew by lazy {
        EditPicDialogUINew(this, R.style.AlertDialogStyle).apply {
            setView(8)
            setSelectPicListener(clickListener)
            setRedoListener(clickListener)
            hideTitle()
        }
    }

    /**
     * Each captured or picked path is passed to `uploadImage`, and a null path is ignored. The
     * activity's `onActivityResult` forwards the camera and gallery results here.
     */
    private val photoUtil: WatermarkUtils by lazy {
        WatermarkUtils(this, "order").apply {
            setTakePhotoCallBack(object : PhotoUtil.TakePhotoCallBack {
                override fun onTakePhotoSuccess(path: String?, fromCamera: Boolean) {
                    path?.let {
                        uploadImage(it, fromCamera)
                    }
                }
            })
        }
    }

    /**
     * Goes up by one for each finished upload and down by one on each delete, but only while it is
     * above 1.
     */
    private var imgCount = 0

    /**
     * Closes the dialog first and then starts picking or taking a photo. For the camera,
     * `takePhoto` runs only from the permission-granted callback.
     */
    private val clickListener = View.OnClickListener { v ->
        if (picDialog.isShowing) {
            picDialog.dismiss()
        }
        when (v.id) {
            R.id.btn_pick_photo -> {
                photoUtil.setEditType(1)
                photoUtil.setNeedWaterTime(true)
                photoUtil.pickPhoto()
            }
            R.id.btn_take_photo -> {
                picDialog.dismiss()
                photoUtil.setEditType(1)
                photoUtil.setNeedWaterTime(true)
                // The callback is set before the permission check, so that a grant can start the
                // capture.
                photoUtil.setPermissionAllowedCallBack(object : PhotoUtil.TakePhotoPermissionAllowedCallBack {
                    override fun onPermissionAllowed() {
                        photoUtil.takePhoto()
                    }
                })
                photoUtil.checkCameraPermission()
            }
            else -> {
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getTrackUrl(): String? {
        return "/create/enquiry"
    }

    /**
     * `initViews` and `initImgList` need only `partInfo`. The quality grid stays empty until
     * `requestInquiryInfo` answers.
     */
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_qpl_inquiry_order_edit_info)

        initViews()
        initImgList()

        requestInquiryInfo()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_confirm).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_delete).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rvQuality).apply {
            layoutManager = GridLayoutManager(this@InquiryOrderEditPartsInfoActivity, 3)
            adapter = expectInfoAdapter
            // Only one quality can be chosen, held in `currentIndex`. A full refresh redraws both
            // the old and the new choice, and tapping the current choice does nothing.
            expectInfoAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                    if (position != expectInfoAdapter.currentIndex) {
                        expectInfoAdapter.currentIndex = position
                        expectInfoAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Sets the panel to three quarters of the screen height, dividing first. For example, 2400
        // / 4 * 3 = 1800px.
        findViewById<LinearLayout>(R.id.ll_root).layoutParams.height = ScreenUtils2.getScreenHeight(this@InquiryOrderEditPartsInfoActivity) / 4 * 3

        findViewById<TextView>(R.id.tv_product_name).text = partInfo.itemName
        // A stored amount of 0 is shown as 1.
        findViewById<AddOrCutNumView>(R.id.ac_num).num = (if (partInfo.itemAmount == 0) 1 else partInfo.itemAmount).toString()
        findViewById<EditText>(R.id.etComment).setText(partInfo.itemDescription)

        // The delete button shows when the `canDelete` extra is missing.
        if (intent.getBooleanExtra("canDelete", true)) {
            findViewById<QMUIRoundButton>(R.id.qrb_delete).visibility = View.VISIBLE
        } else {
            findViewById<QMUIRoundButton>(R.id.qrb_delete).visibility = View.GONE
        }
    }

    private fun initImgList() {
        for (imgUrl in partInfo.itemUrlList) {
            imgList.add(InquiryImg(imgUrl, "inquiry"))
        }

        // The add tile is added only when fewer than ten URLs exist, which caps the grid at ten
        // photos.
        if (partInfo.itemUrlList.size < 10) {
            imgList.add(addImg)
        }

        imgAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, p: Int) {
                // A tap on the trailing add tile opens the picker. Any other tap opens a preview
                // of a copy of the list without the add tile. Because the tile is always last,
                // position `p` points to the same photo in that copy.
                if (p < imgList.size) {
                    if (p == imgList.size - 1 && "-1" == imgList[p].type) {
                        picDialog.show()
                    } else {
                        try {
                            val lastImgList = java.util.ArrayList<InquiryImg>()
                            lastImgList.addAll(imgList)
                            lastImgList.remove(addImg)

                            startActivity(Intent(this@InquiryOrderEditPartsInfoActivity,
                                ShopServicePreviewActivity::class.java)
                                .putExtra("position", p)
                                .putExtra("editable", false)
                                .putExtra("imglist", lastImgList))
                            openTransparent()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        imgAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, p: Int) {
                if (view.id == R.id.iv_del_photo) {
                    // When ten photos fill the grid with no add tile, removing one puts the tile
                    // back at the end and refreshes everything. Otherwise only the removed item is
                    // animated.
                    if (imgList.size == 10 && !imgList.contains(addImg)) {
                        imgList.removeAt(p)
                        imgList.add(addImg)
                        imgAdapter.notifyDataSetChanged()
                    } else {
                        imgList.removeAt(p)
                        imgAdapter.notifyItemRemoved(p)
                    }

                    if (imgCount > 1) {
                        imgCount--
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rvImgList).apply {
            layoutManager = object : GridLayoutManager(this@InquiryOrderEditPartsInfoActivity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            adapter = imgAdapter
            imgAdapter.setNewData(imgList)
        }
    }

    /**
     * Sends a GET with no parameters. On success, it chooses the quality whose code matches either
     * `expectQuality` or `expectQualityCode`, and the last match wins if there are several. A
     * failure shows the message as a toast.
     */
    private fun requestInquiryInfo() {
        doGetFormRequest(DebugConfig.getShopGateWayHost() + resources.getString(R.string.API_QPL_Inquiry_Info),
            HashMap(),
            true,
            false,
            object : DownloadCallback() {
                override fun success(response: NetResponse?) {
                    // 转换结果
                    val expectInfoModel = JSONObject.parseObject(response!!.stringValue, InquiryExpectInfoModel::class.java)
                    expectInfoModel.quality.forEach { expectItemModel ->
                        if (TextUtils.equals(partInfo.expectQuality, expectItemModel.code)
                            || TextUtils.equals(partInfo.expectQualityCode, expectItemModel.code)
                        ) {
                            expectInfoAdapter.currentIndex = expectInfoModel.quality.indexOf(expectItemModel)
                        }
                    }
                    expectInfoAdapter.setNewData(expectInfoModel.quality)
                }

                override fun failed(code: Int, msg: String?) {
                    showToast(msg)
                }
            })
    }

    /**
     * Inserts each uploaded URL just before the trailing add tile. For example, with three photos
     * plus the tile, size is 4 and the URL goes in at index 3. With nine photos plus the tile,
     * size is 10, so the tile is removed and the photo appended, leaving ten photos. An empty list
     * inserts at 0.
     */
    private fun uploadImage(imagePath: String, fromCamera: Boolean) {
        PicUploader(this, imagePath, 3, object : PicUploader.UploadCallback {
            override fun onUploadCompleted(obj: org.json.JSONObject?) {
                val imageUrl = obj?.optString("imageUrl")

                imageUrl?.let {
                    val size = imgList.size

                    if (size < 10) {
                        imgList.add(if (size == 0) {
                            0
                        } else {
                            size - 1
                        }, InquiryImg(it, "inquiry"))
                    } else if (size == 10) {
                        imgList.remove(addImg)
                        imgList.add(InquiryImg(it, "inquiry"))
                    }

                    // The whole grid is refreshed because the list may have both gained and lost
                    // an entry.
                    imgCount++

                    imgAdapter.notifyDataSetChanged()
                }
            }

            override fun onUploadFailed(msg: String?) {
                showToast(msg)
            }
        }).uploadPic()
    }

    /**
     * Back closes without a result. Delete returns only `delete = true`. Confirm copies the edited
     * fields into `partInfo` and returns it under `productInfo`.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                onClickTrack("alert_click", "创建询价 - 补全弹框 - 关闭")
                finishTransparent()
                overridePendingTransition(0, 0)
            }
            R.id.qrb_delete -> {
                setResult(RESULT_OK, Intent().putExtra("delete", true))
                finishTransparent()
                overridePendingTransition(0, 0)
            }
            R.id.qrb_confirm -> {
                onClickTrack("alert_click", "创建询价 - 补全弹框 - 确定")

                // The add tile is dropped when present, so only photos are saved.
                if (imgList.contains(addImg)) {
                    imgList.remove(addImg)
                }

                // Replaces the stored URLs with the current photos in grid order.
                partInfo.itemUrlList.clear()
                imgList.forEach { imgUrl ->
                    partInfo.itemUrlList.add(imgUrl.url)
                }

                // `expectQuality` is written only when `currentIndex` falls inside the loaded
                // options. If the quality request failed or has not finished, the existing value
                // is kept.
                if (expectInfoAdapter.currentIndex < expectInfoAdapter.data.size) {
                    partInfo.expectQuality = (expectInfoAdapter.data[expectInfoAdapter.currentIndex] as InquiryExpectItemModel).code
                }
                partInfo.itemAmount = findViewById<AddOrCutNumView>(R.id.ac_num).num.toInt()
                partInfo.itemDescription = findViewById<EditText>(R.id.etComment).text.toString()

                setResult(RESULT_OK, Intent().putExtra("productInfo", partInfo))

                finishTransparent()
                overridePendingTransition(0, 0)
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Only these request codes are passed to `photoUtil`. Any exception it throws is printed and
     * swallowed, so a failed pick never closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            8001,
            8002,
            8003,
            8005 -> {
                try {
                    photoUtil.onActivityResult(requestCode, resultCode, data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Starts this screen for a result with the caller's request code. The caller then gets
         * either the edited model under `productInfo` or `delete = true`.
         */
        fun startActivity(activity: TuhuShopBaseActivity, request: Int, model: InquiryProductModel, canDelete: Boolean) {
            activity.startActivityForResult(Intent(activity, InquiryOrderEditPartsInfoActivity::class.java)
                .putExtra("productInfo", model).putExtra("canDelete", canDelete), request)
        }
    }
}
