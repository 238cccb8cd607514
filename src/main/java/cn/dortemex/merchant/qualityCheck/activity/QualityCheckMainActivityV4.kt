/*
 * Shows a quality-check screen for one receive id, where each check item can get up to four
 * uploaded photos and a rework reason. getData loads the main model and flattens its check
 * structures into mShowItem, which the adapter displays in a list that does not scroll itself.
 * currentItemIndex is set on every item-child click and is read later by takePhoto, the rework
 * callback and onActivityResult, so those steps depend on a click having come first. The bottom
 * view saves a draft or submits: a successful submit opens the preview screen, and a failed one
 * scrolls to the item at fault.
 */
package cn.dortemex.merchant.qualityCheck.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.qualityCheck.QualityCheckHelper
import cn.dortemex.merchant.qualityCheck.adapter.QualityCheckItemAdapter
import cn.dortemex.merchant.qualityCheck.model.QualityCheckItemModel
import cn.dortemex.merchant.qualityCheck.model.QualityCheckMainModel
import cn.dortemex.merchant.qualityCheck.view.CommonReportBottomView
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivity
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.QualityCheckPreviewActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionUtils
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.midlib.lanhu.util.ClipboardUtils
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.activity_quality_check_main_v4.*

/**
 * 质检主页
 */
class QualityCheckMainActivityV4:BaseV2Activity() {

    // Filled by Router.inject from the "recId" extra; getData falls back to the "receiveId" extra
    // when this stays null or empty.
    @Autowired(name = "recId")
    @JvmField
    var receiveId: String? = null
    private val mQualityCheckSubjectAdapter: QualityCheckItemAdapter by lazy { QualityCheckItemAdapter(this) }
    private var mainModel: QualityCheckMainModel? = null
    // The same list instance is handed to the adapter and to saveQualityCheck, so edits made to
    // its items here are what both of them see.
    private var mShowItem: ArrayList<QualityCheckItemModel> = ArrayList()

    // Stays -1 until the first item-child click; onActivityResult guards it with getOrNull, but
    // takePhoto and the rework callback index mShowItem with it directly.
    private var currentItemIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quality_check_main_v4)
        // Must run before getData, which reads the injected receiveId.
        Router.inject(this)

        initTitleBar()
        initView()
        getData()
    }


    private fun initTitleBar() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finishTransparent()
        }

        StatusBarUtils.setImmersiveTitleBar(this, findViewById(R.id.status_bar))
    }

   fun initView(){
        mEmptyView = findViewById(R.id.empty_view)

       findViewById<CommonReportBottomView>(R.id.crb_bottom).initView("保存质检", {
          // Passes true with the current items; the toast appears whenever the callback fires,
          // without checking success.
          QualityCheckHelper.getInstance().saveQualityCheck(this@QualityCheckMainActivityV4,true,
                  mainModel?.checkId,mainModel?.stepId,mShowItem,{success, position ->
              showToast("当前质检已保存，你可以返回继续施工")
          })

       }, "提交质检结果", {
           // Passes false; on success the callback carries no further use of position, and on
           // failure position names the item to scroll to.
           QualityCheckHelper.getInstance().saveQualityCheck(this@QualityCheckMainActivityV4,false,
                   mainModel?.checkId,mainModel?.stepId,mShowItem,{success, position ->

               if (success){
                   startActivity(Intent(this@QualityCheckMainActivityV4, QualityCheckPreviewActivity::class.java)
                           .putExtra("recId",receiveId).putExtra("checkId",mainModel?.checkId))
                   finish()
                   // Called right after finish so the transparent transition applies to the
                   // preview screen that is opening.
                   openTransparent()
               }else{
                   mQualityCheckSubjectAdapter.notifyDataSetChanged()
                   // scroll to the item that failed the check once the list has been redrawn
                   MainHandlerUtil.getHandler().postDelayed({
                       // The 500 ms delay gives the redraw time to finish; if the row still has no
                       // view, the result is null and no scroll happens.
                       val pairAndSlideView = mQualityCheckSubjectAdapter.getViewByPosition(recyclerView,position,R.id.ll_check_item)
                           pairAndSlideView?.run {
                               // The row's top is relative to the RecyclerView, so the
                               // RecyclerView's own top is added; a row at 300 in a list starting
                               // at 600 scrolls to 900.
                               nestScrollView.smoothScrollTo(0,pairAndSlideView.top+recyclerView.top)
                           }
                   },500)

               }
           })
       })

       findViewById<View>(R.id.tv_text).findViewById<TextView>(R.id.tv_text).text = "请务必对维修、拆装过的零部件及关联附近进行质量检验"

       findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_copy).setOnClickListener {
           ClipboardUtils.copy(this, mainModel?.userAndCarInfo?.vin, "复制成功")
       }
       // Vertical scrolling is turned off so that the enclosing nestScrollView does all the
       // scrolling, which is what the failure handler above scrolls.
       recyclerView.layoutManager = object : LinearLayoutManager(this){
           override fun canScrollVertically(): Boolean {
               return false
           }
       }
       recyclerView.addItemDecoration(SpacingItemDecoration(8f, Decoration.TOP))

       mQualityCheckSubjectAdapter.bindToRecyclerView(recyclerView)
       recyclerView.adapter = mQualityCheckSubjectAdapter
       mQualityCheckSubjectAdapter.setOnItemChildClickListener { _, view, position ->
           currentItemIndex = position
           when (view.id) {
               R.id.ll_update -> {
                   // Checks the photo count before asking for any permission; an item that already
                   // has 4 images never opens the camera.
                   if (mShowItem[currentItemIndex].imgAndInit.size >= 4) {
                       showToast("最多拍摄4张照片")
                       return@setOnItemChildClickListener
                   }
                   takePhoto()
               }
               R.id.ll_need_rework -> {
                   // Prefills the dialog with the item's current code and remark, using empty
                   // strings when they are null.
                   QualityCheckHelper.getInstance().showReWorkReason(this@QualityCheckMainActivityV4,mShowItem[position].reworkReasonCode?:"",
                           mShowItem[position].reworkReasonRemark?:"") { reworkReason, remark ->
                       mShowItem[currentItemIndex].run {
                           reworkReasonCode = reworkReason.code.toString()
                           reworkReasonName = reworkReason.name
                           reworkReasonRemark = remark
                           // Completeness is only recomputed while false; an item already marked
                           // complete stays complete here.
                           if (complete.not()){
                               complete = QualityCheckHelper.getInstance().judgeItemCompleteState(this)
                           }
                       }
                       mQualityCheckSubjectAdapter.notifyItemChanged(currentItemIndex)
                   }
               }
           }
       }
   }


    private fun bindCarInfo() {

        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<View>(R.id.layout_car_info).findViewById<ImageView>(R.id.iv_car_icon), mainModel?.userAndCarInfo?.carBrandUrl)
        findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_vehicle).text = mainModel?.userAndCarInfo?.vehicle
        findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_saleName).text = mainModel?.userAndCarInfo?.salesName
        findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_carNo).text = mainModel?.userAndCarInfo?.carPlate

        // A null or empty VIN shows "暂无" and hides the copy button, so copying is only offered
        // when there is a value.
        if (ObjectUtil.checkNull(mainModel?.userAndCarInfo?.vin) ){
            findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_vin).text = "暂无"
            findViewById<View>(R.id.layout_car_info).findViewById<View>(R.id.tv_copy).visibility = View.GONE
        }else{
            findViewById<View>(R.id.layout_car_info).findViewById<TextView>(R.id.tv_vin).text = mainModel?.userAndCarInfo?.vin
            findViewById<View>(R.id.layout_car_info).findViewById<View>(R.id.tv_copy).visibility = View.VISIBLE
        }
    }

    // Starts the capture screen with request code 10001, which onActivityResult matches; the
    // requested name comes from the clicked item.
    fun takePhoto() {
        PermissionUtils.requestCameraStorage(this, object : PermissionCallback {
            override fun onHasPermission() {
                val intent = Intent(this@QualityCheckMainActivityV4, TakeCaptureActivity::class.java)
                intent.putExtra("name", mShowItem[currentItemIndex].standardImageName)
                intent.putExtra("tap", -1)
                intent.putExtra("type", 9)
                intent.putExtra("needAlbum", false)
                startActivityForResult(intent, 10001)
            }

            override fun onUserCancelPermission(vararg permission: String) {}
        })
    }

    // After the base activity reports the camera permission as granted, the capture flow is
    // started again for the same currentItemIndex.
    override fun onCameraPermissionGranted(requestCode: Int, permissions: Array<String?>) {
        super.onCameraPermissionGranted(requestCode, permissions)
        takePhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            // resultCode is not checked; only a non-null "photo_path" extra starts an upload, so a
            // return with no data does nothing.
            val photoPath = data?.getStringExtra("photo_path")
            photoPath?.let {
                loading()
                // The first lambda handles upload failure; the second receives the uploaded value,
                // which is appended to the item's images.
                QualityCheckHelper.getInstance().uploadImg(photoPath, {
                    showToast("上传失败")
                    dismissLoading()
                }, {
                    dismissLoading()
                    // getOrNull skips the update when currentItemIndex is -1 or out of range,
                    // while the loading indicator is still dismissed.
                    mShowItem.getOrNull(currentItemIndex)?.run {
                        imgAndInit.add(it)
                        if (complete.not()){
                            complete = QualityCheckHelper.getInstance().judgeItemCompleteState(this)
                        }
                        mQualityCheckSubjectAdapter.notifyItemChanged(currentItemIndex)
                    }
                })
            }
        }
    }

    fun getData() {
        // Reads the "receiveId" extra only if injection left receiveId null or empty.
        if (ObjectUtil.checkNull(receiveId) && intent.hasExtra("receiveId")){
                receiveId = intent.getStringExtra("receiveId")
        }
        showLoadingView()
        // An empty string is sent when receiveId is still null.
        QualityCheckHelper.getInstance().getMainData(this,receiveId?:"",{message ->
            showToast(message)
            // The retry button calls getData again, which reloads and shows the loading view.
            failedLoadView("提示", "数据加载失败", "再试一次", View.OnClickListener {
                getData() })
        },{ it ->
            finishLoadView()
            mainModel = it

            // Flattens every structure in order, and only each structure's first item gets
            // parentDisplayName; structures A[a1,a2] and B[b1] become a1(A), a2, b1(B).
            it.checkStructs?.forEach {
                it.checkItems.forEachIndexed { index,item ->
                    if (index == 0){
                        item.parentDisplayName = it.displayName
                    }
                    mShowItem.add(item)
                }
            }

            bindCarInfo()
            mQualityCheckSubjectAdapter.setNewData(mShowItem)

            // Only an explicit false shows the prompt; a null hasBindOrder shows nothing.
            if (mainModel?.hasBindOrder == false) {
                DialogUtils.showDialog(this@QualityCheckMainActivityV4, "提示", "未关联到任何订单，确定要进行质检吗？", "继续", { dialog, _ ->
                    dialog.dismiss()
                }, "放弃", { dialog, _ ->
                    dialog.dismiss()
                    // Choosing "放弃" closes the screen, while "继续" just dismisses the dialog.
                    finishTransparent()
                })
            }
        })
    }
}
