/*
 * Runs the quality-check screen for one work order. It loads the check groups and car info by GET,
 * shows them through QualityCheckMainAdapter, and routes every tap back through onChildClick. Taps
 * can take photos (camera, then upload, then append to the item's image list), pick a rework
 * reason in a dialog, or open image previews. save posts each item that already has a usable
 * answer, while submit posts only when every item is complete and then opens the preview screen.
 * groupPosition and itemPosition, set by onChildClick, are shared by openCamera, onActivityResult
 * and uploadImage, so a tap must precede any camera flow.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.PreviewPictureActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.adapter.QualityCheckMainAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.CheckSubItem;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckCarInfo;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckItem;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.QualityCheckMain;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model.ReworkReason;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.dialog.adapter.MultiCheckBoxAdapter;
import com.dortemex.android.lib.dialog.model.MultiCheckItem;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.PicUploader;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.Img;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.platform.dialog.MultiCheckboxDialog;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckPreviewActivity;

@Deprecated
public class QualityCheckMainActivity extends BaseV2Activity {

    private RecyclerView recyclerView;
    /**
     * Marks camera results in onActivityResult; the parameter there has the same name, so that
     * method reads this field as this.requestCode.
     */
    private final int requestCode = 1001;//打开相机
    /**
     * Filled by router injection or, if empty, from the "receiveId" extra; sent unchanged as the
     * load request parameter.
     */
    String recId;//施工单id
    private TextView descText;//说明文字
    private QMUIRoundButton saveButton;//暂存按钮
    private QMUIRoundButton nextButton;//提交按钮
    private QualityCheckMainAdapter adapter;
    ArrayList<QualityCheckMain> checkMainList;

    /**
     * Indexes of the last tapped group and child, written only in onChildClick; the camera result
     * and upload code read them to find the target item.
     */
    private int itemPosition, groupPosition;//点击的组和项
    private NestedScrollView scrollView;


    /**
     * Numeric form of recId, 0 when recId is null or not a number; used in the save/submit payload
     * and passed to the preview screen.
     */
    private int recIdNum;//施工单id int类型
    /**
     * Recounted in loadData as the chosen "abnormal" sub-items, then moved by the 200/400 taps; in
     * this class it is only logged.
     */
    private int failedCount;//质检不合格的项目数量


    private ImageView carBrandImage;//车logo
    private TextView carStyleText;//车型
    private TextView carSalesText;//销售车型
    private HidePhoneView hidePhoneView;//用户手机号
    private TextView carPlateText;//车牌号
    private TextView travelDistanceText;//行驶公里

    QualityCheckCarInfo carInfo;//车辆信息

    /**
     * Stays null until loadReworkReasons succeeds; onChildClick checks it to choose between
     * showing the dialog at once and fetching first.
     */
    List<ReworkReason> reworkReasons;//不返工原因列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_main);
        // Must run before recId is read below, because it is the step that fills the field.
        Router.inject(this);
        try {
            if (TextUtils.isEmpty(recId)) {
                recId = getIntent().getStringExtra("receiveId");
            }
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
            // either case falls into the catch and yields 0.
            recIdNum = Integer.parseInt(recId);
        } catch (NumberFormatException e) {
            recIdNum = 0;
            e.printStackTrace();
        }

        initTitleBar();
        initViews();
        loadData();
        // Preloads the reasons without a dialog; the two zero positions are only used when a
        // dialog is shown.
        loadReworkReasons(false,0,0);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleView.setText("质检");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarView, R.color.th_color_white, true);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        scrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.recyclerView);
        descText = findViewById(R.id.tv_text);
        carBrandImage = findViewById(R.id.iv_car_brand);
        carStyleText = findViewById(R.id.tv_car_style);
        carSalesText = findViewById(R.id.tv_car_sales);
        hidePhoneView = findViewById(R.id.phone_view);
        carPlateText = findViewById(R.id.tv_car_plate);
        travelDistanceText = findViewById(R.id.tv_travel_distance);
        mEmptyView = findViewById(R.id.empty_view);
        saveButton = findViewById(R.id.btn_save);
        nextButton = findViewById(R.id.btn_next);
        saveButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
        descText.setText("请务必对维修/拆装过的零部件及关联附件进行质量检测");

        // 每个查看大图的尺寸
        int imageWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 48f)) / 4;
        // The adapter reports group, child and third index plus a view id; all of them are
        // forwarded unchanged to onChildClick.
        adapter = new QualityCheckMainAdapter((groupPos, childPos, thirdPos, viewId) -> QualityCheckMainActivity.this.onChildClick(groupPos, childPos, thirdPos, viewId), imageWidth);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpaceDecoration(5f, Decoration.BOTTOM));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }


    /**
     * 子条目点击后的回调
     * 如果第三个参数=-1代表点击的是拍照区域，-2代表点击了返工按钮
     */
    private void onChildClick(int groupPosition, int callFrom, int thirdPosition, int id) {
        AppLog.i(groupPosition + "点击了 " + callFrom + " thirdPosition " + thirdPosition);
        // A -1 group or child means there is no target item, so the call returns before the stored
        // positions are overwritten.
        if (groupPosition == -1 || callFrom == -1) {
            return;
        }
        // Stored before branching because the permission callback, camera result and upload all
        // read these fields later rather than taking arguments.
        this.groupPosition = groupPosition;
        this.itemPosition = callFrom;

        if (thirdPosition == -1) {
            if (id == R.id.ll_update) {
                AppLog.i(groupPosition + "点击了拍照 " + callFrom);
                // The camera opens only once camera and storage permission is held; if the user
                // cancels, nothing happens and the stored positions are left as they are.
                PermissionHelper.requestCameraStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        openCamera();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {

                    }
                });
            }
        } else if(thirdPosition == -2) {
            if (id == R.id.ll_need_rework) {
                // Uses the cached reasons when present; otherwise it fetches with isShowDialog
                // true, so the dialog opens from the success callback.
                if (reworkReasons != null) {
                    showReworkDialog(reworkReasons,groupPosition,callFrom);
                } else {
                    loadReworkReasons(true,groupPosition,callFrom);
                }
            }
        } else {
            //二级目录的id点击事件
                QualityCheckItem item = checkMainList.get(groupPosition).getChildren().get(callFrom);
                if (id == R.id.iv_del) {
                    // The index is range-checked so that a stale thumbnail position cannot throw
                    // before the confirm dialog is shown.
                    if (thirdPosition > -1 && thirdPosition < item.getImgList().size()) {
                        DialogUtils.showDialog(this, "提醒", "你确定要删除该图片吗", "确定", (holder, which) -> deleteImage(item, thirdPosition, groupPosition, callFrom, holder, which), "取消", (holder, which) -> dismissDialog(holder,which));
                    }
                } else if (id == 200) {
                    //检测通过
                    if (failedCount >= 1) {
                        failedCount--;
                    }
                    AppLog.i("质检不合格总数 " + failedCount);

                    // checkResult 1 is the incomplete flag that submit sets. Choosing "pass"
                    // clears it, but when photos are required only if at least one image exists.
                    // Example: needPhoto true with 0 images leaves the flag at 1.
                    List<CheckSubItem> checkSubItems = item.getCheckSubItems();
                    if (checkSubItems != null && checkSubItems.size() > 0) {
                        if (checkSubItems.get(0).getNeedPhoto()) {
                            //需要拍照
                            if (item.getCheckResult() == 1 && item.getImgList() != null && item.getImgList().size() > 0) {
                                item.setCheckResult(0);
                                adapter.notifyItemChanged(groupPosition);
                            }

                        } else {
                            //不需要拍照
                            if (item.getCheckResult() == 1) {
                                item.setCheckResult(0);
                                adapter.notifyItemChanged(groupPosition);
                            }
                        }
                    }
                } else if (id == 400) {
                    //需要返工
                    failedCount++;
                    AppLog.i("质检不合格总数 " + failedCount);
                    List<CheckSubItem> checkSubItems = item.getCheckSubItems();
                    if (checkSubItems != null && checkSubItems.size() > 0) {
                        if (checkSubItems.get(0).getNeedPhoto()) {
                            //需要拍照
                            if (item.getCheckResult() == 1 && item.getImgList() != null && item.getImgList().size() > 0 && !TextUtils.isEmpty(item.getReworkReasonRemark())) {
                                item.setCheckResult(0);
                                adapter.notifyItemChanged(groupPosition);
                            }

                        } else {
                            //不需要拍照
                            if (item.getCheckResult() == 1 && !TextUtils.isEmpty(item.getReworkReasonRemark())) {
                                item.setCheckResult(0);
                                adapter.notifyItemChanged(groupPosition);
                            }
                        }
                    }
                } else if (id == 600) {
                    //预览检查项的图片
                    List<String> checkImageList = adapter.getData().get(groupPosition).getChildren().get(callFrom).getCheckImageList();
                    ArrayList<Img> imgList = new ArrayList<>(checkImageList.size());
                    for (String s : checkImageList) {
                        imgList.add(new Img(s, true));
                    }
                    Intent intent = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                    intent.putExtra("imglist", imgList);
                    intent.putExtra("position", thirdPosition);
                    intent.putExtra("isNeedDel", false);
                    startActivity(intent);
                } else {
                    //点击图片区域
                    Intent intent = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                    intent.putExtra("imglist", adapter.getData().get(groupPosition).getChildren().get(callFrom).getImgList());
                    intent.putExtra("position", thirdPosition);
                    intent.putExtra("isNeedDel", false);
                    startActivity(intent);
                }
        }
    }

    /**
     * Runs from the confirm button of the delete dialog. It removes the image by index and redraws
     * only the group row that holds the item.
     */
    private void deleteImage(QualityCheckItem item, int thirdPosition, int groupPosition, int callFrom, QMUIDialog holder, int which) {

        item.getImgList().remove(thirdPosition);
        adapter.notifyItemChanged(groupPosition);
        AppLog.i(groupPosition + " 第" + callFrom + "项，删除了第" + thirdPosition + "张图片");
        holder.dismiss();
    }

    private static void dismissDialog(QMUIDialog holder, int which) {
        holder.dismiss();
    }


    @Override
    protected void onPermissionsGranted(int requestCode, String[] permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        openCamera();
    }

    /**
     * 打开拍照界面
     */
    private void openCamera() {
        try {
            // Reads checkMainList, so this must run after loadData has succeeded; any exception,
            // including an index out of range, is caught and logged.
            QualityCheckItem item = checkMainList.get(groupPosition).getChildren().get(itemPosition);
            // Items already holding 4 or more images cannot take another photo; the toast text
            // matches that limit of 4.
            if (item.getImgList() != null && item.getImgList().size() >= 4) {
                AppLog.i("已经有3张图片了，最多只能添加3张照片");
                showToast("最多拍摄4张照片");
                return;
            }
            // The capture screen's result returns under requestCode and carries the file path in
            // the "photo_path" extra read by onActivityResult.
            Intent intent = new Intent(getApplicationContext(), TakeCaptureActivity.class);
            intent.putExtra("name", item.getDisplayDes());
            intent.putExtra("tap", -1);
            intent.putExtra("type", 9);
            intent.putExtra("needAlbum", false);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载不返工原因的列表
     * @param isShowDialog 是否自动弹出对话框
     */
    private void loadReworkReasons(final boolean isShowDialog,final int grouPosit,final int childPosit){
        // GET with no parameters. isShowDialog is also passed as the request's third argument, so
        // the two call sites make the same request with different flags.
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(),R.string.third_not_rework_reason), new HashMap<>(), isShowDialog, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {

                JSONArray jsonArray = response.getJSONArray();
                if (jsonArray != null) {
                    // The parsed list is cached even when no dialog is wanted. A null array leaves
                    // the cache null, so the next rework tap fetches again.
                    reworkReasons = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), ReworkReason.class);
                    if (isShowDialog) {
                        showReworkDialog(reworkReasons,grouPosit,childPosit);
                    }
                }
            }

            @Override
            public void failed(int failCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * 弹出不返工原因的列表
     * @param reworkReasons 列表数据
     */
    private void showReworkDialog(final List<ReworkReason> reworkReasons,final int groupPosition,final int childPosition){
       try{
           // An empty or missing list returns without any dialog, so the user gets no feedback in
           // that case.
           if( reworkReasons == null || reworkReasons.size() == 0 ) {
               return;
           }
           final List<MultiCheckItem> items = new ArrayList<>();
           // Preselects the first reason whose code equals the item's saved code, or -1 if none
           // does. Example: codes [1, 2, 99] with saved code 2 give checkedPosition 1.
           int checkedPosition = -1;
           QualityCheckItem item = checkMainList.get(groupPosition).getChildren().get(childPosition);
           for (int i = 0; i < reworkReasons.size(); i++) {
               if (checkedPosition == -1 && reworkReasons.get(i).getCode()  == item.getReworkReasonCode()) {
                   checkedPosition = i;
               }
               items.add(new MultiCheckItem(reworkReasons.get(i).getName()));
           }
           boolean hasOther = false;
           // Free-text "other" input is enabled only when the last reason's code is 99; confirm
           // then treats the last row as that option.
           if (reworkReasons.get(reworkReasons.size() - 1).getCode() == 99) {
               hasOther = true;
           }
           final MultiCheckBoxAdapter checkAdapter = new MultiCheckBoxAdapter<>(hasOther);
           checkAdapter.setSelectedPos(checkedPosition);
           checkAdapter.setNewData(items);
           final MultiCheckboxDialog dialog = new MultiCheckboxDialog(this, "选择后续方案", "确认", null, hasOther, checkAdapter, new MultiCheckboxDialog.OnFinishSelect() {
               @Override
               public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                   //单选模式，切换点击项的选中状态
                 try{
                     // Single-choice behavior comes from selectedPos, which confirm reads; the
                     // checked flag on the item is only toggled.
                     items.get(position).setChecked(!items.get(position).isChecked());
                     checkAdapter.setSelectedPos(position);
                     checkAdapter.notifyDataSetChanged();
                 }catch (Exception e){
                     e.printStackTrace();
                 }
               }

               @Override
               public void confirm(MultiCheckboxDialog reasonDialog) {
                   // Needs a selection; picking the "other" row also needs non-empty text. It then
                   // stores the code, remark and name, clears the incomplete flag when photos are
                   // not required or already exist, and redraws the group.
                   if(checkAdapter.getSelectedPos()>-1){
                       String selected = items.get(checkAdapter.getSelectedPos()).getValue();
                       String otherReason = null;
                       try{
                           // Example: three reasons ending in code 99 with selectedPos 2, which
                           // equals size minus 1, so the typed reason is read and must not be
                           // empty.
                           if(reasonDialog.isHasOther() && checkAdapter.getSelectedPos()==checkAdapter.getData().size()-1){
                               otherReason = reasonDialog.getOtherReaseon();
                               if(TextUtils.isEmpty(otherReason)){
                                   showToast("请填写原因");
                                   return;
                               }
                           }
                           AppLog.i("选中的项目有 " + selected);
                           QualityCheckItem item = checkMainList.get(groupPosition).getChildren().get(childPosition);
                           item.setReworkReasonCode(reworkReasons.get(checkAdapter.getSelectedPos()).getCode());
                           // For any reason other than "other", otherReason stays null, so earlier
                           // free text on the item is cleared.
                           item.setReworkReasonRemark(otherReason);
                           item.setReworkReasonName(selected);
                           if (item.getCheckSubItems().get(0).getNeedPhoto()) {
                               if (item.getImgList() != null && item.getImgList().size() > 0) {
                                   item.setCheckResult(0);
                               }
                           } else {
                               item.setCheckResult(0);
                           }
                           adapter.notifyItemChanged(groupPosition);
                           reasonDialog.dismissDialog();
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }else{
                       showToast("请选择不返工原因");
                   }
               }

               @Override
               public void cancel(MultiCheckboxDialog reasonDialog) {
                  reasonDialog.dismissDialog();
               }
           });
           // Pre-fills the free-text box with the saved remark; if this fails, the dialog is still
           // shown.
           try{
               //显示默认值
               dialog.setOtherValue( item.getReworkReasonRemark() );
           }catch (Exception e){
               e.printStackTrace();
           }
           dialog.setOtherHint("填写原因");
           dialog.setOtherMaxLength(50,"最多50个字");
           dialog.showDialog();
           dialog.hideCancelButton();
       }catch (Exception exception){
          exception.printStackTrace();
       }
    }

    /**
     * 绑定车信息
     */
    private void bindCarInfo(QualityCheckCarInfo carInfo) {
        // Fills the header views from the parsed car info; it is called after every successful
        // load, whether or not the check list parsed.
        ImageLoaderUtils.INSTANCE.displayIcon(carBrandImage, carInfo.getCarBrandUrl());
        hidePhoneView.setPhoneNo(carInfo.getMobile());
        hidePhoneView.setCusUserId("");
        hidePhoneView.setPageName("质检");
        carStyleText.setText(carInfo.getCarStyle());
        carSalesText.setText(carInfo.getCarSales());
        carPlateText.setText(carInfo.getCarPlate());
        travelDistanceText.setText("行驶公里 " + carInfo.getTravelDistance());
    }

    /**
     * 请求网络加载数据
     */
    private void loadData() {
        // Shows the loading state first; the success path calls finishLoadView, while a failure
        // either closes the page or shows a retry view.
        showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("recId", recId);

        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.API_Quality_Check_Main), params, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                JSONObject jsonObject = response.getJsonObject();
                // The response holds car info under "thirdCheckListReceive" and the groups under
                // "thirdCheckList"; both are taken as text and parsed again with fastjson.
                carInfo = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.optString("thirdCheckListReceive"), QualityCheckCarInfo.class);
                checkMainList = (ArrayList<QualityCheckMain>) com.alibaba.fastjson.JSONArray.parseArray(jsonObject.optString("thirdCheckList"), QualityCheckMain.class);
                // Reset before recounting so that a reload does not add to the old total.
                failedCount = 0;

                if (checkMainList != null) {

                    // Walks group, then item, then sub-item, counting chosen sub-items whose code
                    // is "abnormal". Example: two items each with a chosen abnormal answer give
                    // failedCount 2.
                    for (int i = 0; i < checkMainList.size(); i++) {
                        if (checkMainList.get(i).getChildren() != null && checkMainList.get(i).getChildren().size() > 0) {
                            for (int j = 0; j < checkMainList.get(i).getChildren().size(); j++) {
                                if (checkMainList.get(i).getChildren().get(j).getCheckSubItems() != null) {
                                    for (int k = 0; k < checkMainList.get(i).getChildren().get(j).getCheckSubItems().size(); k++) {
                                        if ("abnormal".equals(checkMainList.get(i).getChildren().get(j).getCheckSubItems().get(k).getCode())) {
                                            if (checkMainList.get(i).getChildren().get(j).getCheckSubItems().get(k).getChosen()) {
                                                failedCount++;
                                            }

                                        }
                                    }
                                }

                                // Server image URLs become Img objects flagged true and replace
                                // the item's imgList; items with no images keep whatever imgList
                                // was parsed.
                                if (checkMainList.get(i).getChildren().get(j).getImages() != null) {
                                    List<String> images = checkMainList.get(i).getChildren().get(j).getImages();
                                    ArrayList<Img> imgList = new ArrayList<>();
                                    for (int k = 0; k < images.size(); k++) {
                                        imgList.add(new Img(images.get(k), true));
                                    }
                                    checkMainList.get(i).getChildren().get(j).setImgList(imgList);
                                }

                            }
                        }
                    }

                    // The adapter gets new data only when the list parsed; otherwise the previous
                    // rows remain.
                    adapter.setNewData(checkMainList);
                }
                bindCarInfo(carInfo);
            }

            @Override
            public void failed(int failCode, String errMsg) {
                // Code 10021 shows a one-button dialog that closes the screen; any other failure
                // shows a retry view that calls loadData again.
                if (failCode == 10021) {
                    DialogUtils.showOneButtonDialog(QualityCheckMainActivity.this, "提示", errMsg, "我知道了", false, this::closeAndFinish);
                } else {
                    failedLoadView("", errMsg, "点击重试", v -> {
                        retryLoad(v);
                    });
                }

            }

            private void closeAndFinish(QMUIDialog holder, int which) {
                holder.dismiss();
                finishTransparent();
            }

            private void retryLoad(View v) {
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Submit records a tracking event first; save does not.
            case R.id.btn_next: {
                TrackHelper.trackClickElement("save_click",
                        "/qualityCheck", "质检预览 - 保存", "clickElement");
                submit();
                break;
            }
            case R.id.btn_save: {
                save();
                break;
            }
        }
        // The click is tracked after the action for both buttons and for any other view routed
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交
     */
    private void submit() {

        // Takes for each item the first chosen sub-item and checks it. Incomplete items get
        // checkResult 1, and the first one is remembered for scrolling. Complete items are
        // serialized, and the request is sent only when every item is complete.
        com.alibaba.fastjson.JSONArray jsArray = new com.alibaba.fastjson.JSONArray();
        try {
            int groupStartPosition = -1;//第一个滚动到的组
            int callFromStartPosition = -1;//第一个滚动到的项
            int totalCount = 0;
            if (checkMainList != null) {
                for (int i = 0; i < checkMainList.size(); i++) {
                    if (checkMainList.get(i).getChildren() != null && checkMainList.get(i).getChildren().size() > 0) {
                        totalCount += checkMainList.get(i).getChildren().size();
                        for (int j = 0; j < checkMainList.get(i).getChildren().size(); j++) {
                            QualityCheckItem item = checkMainList.get(i).getChildren().get(j);
                            int k;
                            for (k = 0; k < item.getCheckSubItems().size(); k++) {
                                //判断哪个项目被选中了
                                if (item.getCheckSubItems().get(k).getChosen()) {
                                    //判断有没有照片
                                    boolean hasImage = item.getImgList() != null && item.getImgList().size() > 0;
                                    //判断需不需要拍照
                                    boolean isNeedPhoto = item.getCheckSubItems().get(0).getNeedPhoto();
                                    //判断有没有返工原因
                                    boolean hasReworkReason = false;
                                    // A reason counts as given for code 99 only if a remark was
                                    // typed; for every other code, a stored reason name is enough.
                                    if (item.getReworkReasonCode() == 99) {
                                        //有返工原因，需要判断是否是其他原因，若填写了原因，则有效
                                        hasReworkReason = !TextUtils.isEmpty(item.getReworkReasonRemark());
                                    } else {
                                        hasReworkReason = !TextUtils.isEmpty(item.getReworkReasonName());
                                    }

                                    boolean isNormal = "normal".equals(item.getCheckSubItems().get(k).getCode());
                                    boolean isAbnormal = "abnormal".equals(item.getCheckSubItems().get(k).getCode());

                                    // Needing photos is read from the first sub-item only.
                                    // Example: photos required, "normal" chosen, no image means
                                    // flagged; "abnormal" with a reason name and no photo
                                    // requirement means serialized.
                                    if ((isNeedPhoto && !hasImage) || (!isNormal && !(isAbnormal && hasReworkReason))) {
                                        //代表当前项目没质检完成或者需要拍照时没有图片或者异常时没填写返工原因
                                        if (groupStartPosition == -1) {
                                            groupStartPosition = i;
                                            callFromStartPosition = j;
                                        }
                                        item.setCheckResult(1);
                                    } else {
                                        //可以提交当前质检项目
                                        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();

                                        // Each image is sent by its network URL, so photos that
                                        // never uploaded cannot appear here; uploads add an Img
                                        // only after the URL is set.
                                        if (item.getImgList() != null) {
                                            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
                                            for (int m = 0; m < item.getImgList().size(); m++) {
                                                array.add(item.getImgList().get(m).getNetUrl());
                                            }
                                            js.put("imageList", array);
                                        }

                                        // The item pkId fills both thirdCheckId and itemId; the
                                        // rework code and remark are added only for an abnormal
                                        // answer.
                                        js.put("thirdCheckId", item.getPkId());
                                        js.put("recId", recIdNum);
                                        js.put("checkTitle", item.getTitle());
                                        js.put("itemId", item.getPkId());
                                        if(isAbnormal){
                                            js.put("reworkReasonCode",item.getReworkReasonCode());
                                            js.put("reworkReasonRemark",item.getReworkReasonRemark());
                                        }
                                        js.put("answerId", item.getCheckSubItems().get(k).getPkId());
                                        js.put("code", item.getCheckSubItems().get(k).getCode());
                                        jsArray.add(js);
                                    }

                                    // Only the first chosen sub-item counts; breaking here leaves
                                    // k below the size, which separates answered items from
                                    // unanswered ones.
                                    break;
                                }
                            }

                            // k reaching the size means no sub-item was chosen, so the item is
                            // flagged as incomplete.
                            if (k >= item.getCheckSubItems().size()) {
                                //代表当前项目没质检完成
                                if (groupStartPosition == -1) {
                                    groupStartPosition = i;
                                    callFromStartPosition = j;
                                }
                                item.setCheckResult(1);
                            }

                        }
                    }
                }
            }
            // Redraws every row so that the newly set checkResult flags show.
            adapter.notifyDataSetChanged();

            AppLog.i("可以提交个数 " + jsArray.size() + " 总个数 " + totalCount);
            try {

                AppLog.i("滚动到 " + groupStartPosition + "  " + callFromStartPosition);

                if (groupStartPosition >= 0) {
                    // Finds the nested list in the first flagged group row, then the flagged child
                    // row, and scrolls to that row's top. A failure is caught so the toast below
                    // still appears.
                    RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(groupStartPosition, R.id.recyclerView);
                    BaseQuickAdapter childAdapter = (BaseQuickAdapter) recyclerView.getAdapter();

                    View view = childAdapter.getViewByPosition(callFromStartPosition, R.id.ll_check_item);
                    scrollView.scrollTo(0, view.getTop());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: 5 items with 4 serialized gives a toast and no request; an empty list gives
            // 0 == 0 and goes on to submit.
            if (jsArray.size() != totalCount) {
                showToast("请完成所有检查项");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("submitThirdCheckList", jsArray);

        // Posts {"submitThirdCheckList": [...]}; on success it opens the preview with the numeric
        // recId and finishes this screen.
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quality_Check_Submit), jsonObject, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        Intent intent = new Intent(getApplicationContext(), QualityCheckPreviewActivity.class);
                        intent.putExtra("recId", recIdNum);
                        startActivity(intent);
                        finish();
                        openTransparent();
                    }

                    @Override
                    public void failed(int failCode, String errMsg) {
                        showToast(errMsg);
                    }
                });
    }


    /**
     * 保存
     */
    private void save() {


        // Builds the same entries as submit, but it sends every item that can be sent and sets no
        // flags. It stops only if no item qualifies.
        com.alibaba.fastjson.JSONArray jsArray = new com.alibaba.fastjson.JSONArray();
        try {

            if (checkMainList != null) {
                for (int i = 0; i < checkMainList.size(); i++) {
                    if (checkMainList.get(i).getChildren() != null && checkMainList.get(i).getChildren().size() > 0) {
                        int size = checkMainList.get(i).getChildren().size();
                        for (int j = 0; j < checkMainList.get(i).getChildren().size(); j++) {

                            QualityCheckItem item = checkMainList.get(i).getChildren().get(j);
                            for (int k = 0; k < item.getCheckSubItems().size(); k++) {
                                if (item.getCheckSubItems().get(k).getChosen()) {
                                    //判断有没有照片
                                    boolean hasImage = item.getImgList() != null && item.getImgList().size() > 0;
                                    //判断需不需要拍照
                                    boolean isNeedPhoto = item.getCheckSubItems().get(0).getNeedPhoto();
                                    //判断有没有返工原因
                                    boolean hasReworkReason = false;
                                    if (item.getReworkReasonCode() == 99) {
                                        //有返工原因，需要判断是否是其他原因，若填写了原因，则有效
                                        hasReworkReason = !TextUtils.isEmpty(item.getReworkReasonRemark());
                                    } else {
                                        hasReworkReason = !TextUtils.isEmpty(item.getReworkReasonName());
                                    }

                                    boolean isNormal = "normal".equals(item.getCheckSubItems().get(k).getCode());
                                    boolean isAbnormal = "abnormal".equals(item.getCheckSubItems().get(k).getCode());

                                    // Each photo clause implies a later clause, so this reduces to
                                    // normal, or abnormal with a reason; images and photo needs
                                    // never change the result.
                                    if (isNeedPhoto && isNormal && hasImage || (isNeedPhoto && isAbnormal && hasImage && hasReworkReason) || isNormal || isAbnormal && hasReworkReason) {
                                        //可以提交当前质检项目
                                        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();

                                        if (item.getImgList() != null) {
                                            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
                                            for (int m = 0; m < item.getImgList().size(); m++) {
                                                array.add(item.getImgList().get(m).getNetUrl());
                                            }
                                            js.put("imageList", array);
                                        }

                                        js.put("thirdCheckId", item.getPkId());
                                        js.put("recId", recIdNum);
                                        js.put("checkTitle", item.getTitle());
                                        js.put("itemId", item.getPkId());
                                        if(isAbnormal){
                                            js.put("reworkReasonCode",item.getReworkReasonCode());
                                            js.put("reworkReasonRemark",item.getReworkReasonRemark());
                                        }
                                        js.put("answerId", item.getCheckSubItems().get(k).getPkId());
                                        js.put("code", item.getCheckSubItems().get(k).getCode());
                                        jsArray.add(js);
                                    }

                                    break;
                                }
                            }

                        }

                    }
                }
            }
            adapter.notifyDataSetChanged();
            // With no qualifying item, nothing is sent; otherwise a partial list is posted.
            if (jsArray.size() == 0) {
                showToast("请至少完成一项质检");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("submitThirdCheckList", jsArray);

        // Same body shape as submit but to the save endpoint; on success the screen stays open and
        // only a toast is shown.
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quality_Check_Save), jsonObject, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("当前质检已保存，你可以返回继续施工");
                    }

                    @Override
                    public void failed(int failCode, String errMsg) {

                        showToast(errMsg);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {

                //发送图片到服务器
                String photoPath = data.getStringExtra("photo_path");
                if (!TextUtils.isEmpty(photoPath)) {
                    try {
                        // The list is created first because the upload callback appends to it
                        // directly.
                        if (adapter.getData().get(groupPosition).getChildren().get(itemPosition).getImgList() == null) {
                            adapter.getData().get(groupPosition).getChildren().get(itemPosition).setImgList(new ArrayList<>());
                        }
                        // The Img holds the local path; uploadImage sets its network URL once the
                        // server answers.
                        uploadImage(new Img(photoPath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("拍照失败");
                }
            } else if (requestCode == 2000) {
                //更新图片

                if (data != null && data.hasExtra("imglist")) {
                    // Replaces the whole image list of the last tapped item with the returned one,
                    // then redraws every row.
                    ArrayList<Img> imglist = (ArrayList<Img>) data.getExtras().get("imglist");
                    adapter.getData().get(groupPosition).getChildren().get(itemPosition).setImgList(imglist);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void uploadImage(Img img) {
        // Positions are copied now because another tap may change the fields before the upload
        // finishes.
        final int uploadGroup = groupPosition;
        final int uploadItem = itemPosition;
        PicUploader imageUploader = new PicUploader(this, img.getUrl(), 3, new PicUploader.UploadCallback() {
            @Override
            public void onUploadCompleted(JSONObject response) {
                try {
                    String imageUrl = response.optString("imageUrl");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        img.setNetUrl(imageUrl);
                        img.setNetUrl(true);
                        // The group and item positions are taken when the upload starts, so the
                        // image is attached to the item the photo was taken for. It is added only
                        // when the server returns a non-empty imageUrl.
                        adapter.getData().get(uploadGroup).getChildren().get(uploadItem).getImgList().add(img);
                    }
                    // Runs even when no URL came back. An item flagged by submit is unflagged once
                    // any sub-item is chosen, whether or not photos are present.
                    QualityCheckItem item = checkMainList.get(uploadGroup).getChildren().get(uploadItem);
                    if (item.getCheckResult() == 1) {
                        List<CheckSubItem> checkSubItems = item.getCheckSubItems();
                        if (checkSubItems != null && checkSubItems.size() > 0) {
                            boolean hasItemChecked = false;
                            for (int i = 0; i < checkSubItems.size(); i++) {
                                if (checkSubItems.get(i).getChosen()) {
                                    hasItemChecked = true;
                                    break;
                                }
                            }

                            if (hasItemChecked) {
                                item.setCheckResult(0);
                            }
                        }
                    }
                    adapter.notifyItemChanged(uploadGroup);

                    // The local capture file is deleted after the callback's work; the failure
                    // path deletes it too, and the image is not added there.
                    FileUtils2.deleteFile(img.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadFailed(String msg) {
                showToast(msg);
                FileUtils2.deleteFile(img.getUrl());
            }
        });
        imageUploader.uploadPic();
    }
}
