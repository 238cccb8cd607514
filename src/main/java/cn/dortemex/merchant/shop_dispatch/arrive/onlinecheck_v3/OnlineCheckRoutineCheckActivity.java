/*
 * Runs one project step of an online inspection flow. It loads a check-item tree for the current
 * checkId and checkModuleId, flattens the expanded second-level entries into routineItems for the
 * main list, and keeps the horizontal header strip and the drawer's flow header (both fed from
 * headItems) in step with scrolling. Taps on sub-items go through showInputDialog, scanXDC or
 * solveMutex, which mark the choice and call refreshRView to recompute photo, error and normal
 * flags. Submitting validates the rows, builds a CheckResultModel, posts it and then calls
 * getMainData. loadMainDataFinished advances checkIndex and either reloads for the next project or
 * finishes. Photos, battery-scan results and manual edits come back through onActivityResult and
 * EventBus subscribers, and land on the item or list that was stored in a field before the other
 * screen was opened.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.scancode.MipcaActivityCapture;
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivity;
import cn.dortemex.merchant.second_car.photo.model.ExampleImageModel;
import cn.dortemex.merchant.shop_dispatch.arrive.XDCDetailActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckHeadAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckRoutineCheckAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.CheckItemResult;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.CheckResultModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.CheckSubItemModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckMainDataModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckProjectModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckResultWordsModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckRoutineItemModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OtherCheckItemResult;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.SubCheckItemModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.VerticalDrawerLayout;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.KnowledgeRepoHelper;
import com.dortemex.android.midlib.lanhu.businsee.PicUploadHelper;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.platform.RequestBuilder;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.FlowLayoutManager;
import com.dortemex.android.thbase.lanhu.file.FileUtils;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as the click listener for its own buttons, as the CheckItemActionListener that the routine
 * adapter calls back, and as the item-click listener shared by both header adapters.
 */
public class OnlineCheckRoutineCheckActivity extends OnlineCheckBaseActivity implements View.OnClickListener, CheckItemActionListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * flagCode value that puts the page in manual-edit mode. In this mode the button reads
     * "进入下一步", taps open OnlineCheckManualAddActivity, submit skips validation and saving, and
     * refreshRView does nothing.
     */
    public static final String MANUAL_ITEM = "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL";
    private VerticalDrawerLayout drawerLayout;//上检项目sideBar
    private RecyclerView routineRecycler, checkItemRecycler, headRecycler;//常检项目、检查项、侧边rv抽屉
    private View titleBarView;
    private TextView incompleteTipText;
    private LinearLayout incompleteTipLayout;
    private QMUIRoundButton submitButton;
    /**
     * checkIndex indexes the project list of the main data, selectedHeadPosition indexes
     * headItems, selectedRoutinePosition indexes routineItems, and incompleteCount is recomputed
     * by each validateAllItems call.
     */
    private int checkItemId, checkIndex, incompleteCount, selectedHeadPosition, selectedRoutinePosition;
    /**
     * Set true only when the show animation reaches its end value, and false only when the hide
     * animation reaches zero.
     */
    private boolean tipShown;
    /**
     * Each entry is either an expanded second-level child or a placeholder for a first-level group
     * with no expanded children (posMark "head", displayNum 0). The last entry of each non-empty
     * group carries that group's row count in displayNum.
     */
    private List<SubCheckItemModel> routineItems;//常检主列表
    /**
     * The first-level children of the loaded tree. Both header adapters are given this list, so
     * the same index selects the same group in each.
     */
    private List<SubCheckItemModel> headItems;//二级目录项
    /**
     * Two instances of the same adapter class, both highlighted through selectedHeadPosition.
     */
    private OnlineCheckHeadAdapter flowHeadAdapter, checkItemAdapter;//抽屉adapter、检查项目adapter
    private OnlineCheckRoutineCheckAdapter routineAdapter;//常检adapter

    private String flagCode;//项目flagCode
    /**
     * Request codes checked in onActivityResult for the preview screen and the capture screen.
     */
    private final int requestCodePicPreview = 10002, requestCodeCamera = 10001;//图片预览、拍照请求码
    /**
     * Photo limit passed to both the capture screen and the preview screen.
     */
    private final int maxPhotoCount = 5;//最大图片数
    /**
     * Set by takePhoto. Uploaded URLs, preview results and RefreshEvent messages are all written
     * into this item's error images, so it must point at the row being photographed.
     */
    private SubCheckItemModel pendingPhotoItem;//待拍照项目
    /**
     * Holds the most recent dialog from showInputDialog. confirmInput, dismissInputDialog and
     * submitInputValue close it through this field.
     */
    private AlertDialog inputDialog;//输入框dialog
    /**
     * Last result delivered to onXDCResultWordsEvent. Its code is reused by scanXDC to open the
     * detail screen and by collectChosenResults when building the save payload.
     */
    private OtherCheckItemResult batteryCheckResult;//电瓶点击返回结果
    /**
     * Set by scanXDC before the scanner opens, so that the later EventBus result knows which
     * sub-item list to update.
     */
    private List<CheckSubItemModel> xdcTargetList;
    private int xdcTargetIndex;
    /**
     * Rebuilt by buildCheckResult before every save. collectChosenResults writes the battery
     * result into this field, so the fresh instance must already be in place.
     */
    private CheckResultModel checkResult;
    /**
     * Used as plain 0 and 1 for indexes and counts, and as the start and end values of the tip
     * animations.
     */
    private static final int DEFAULT_VALUE = 0, DEFAULT_ONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_routine_check_v3);
        // Base-class intent parsing runs first. The extras below are then read directly.
        initIntentData();
        //获取intent携带值
        checkIndex = getIntent().getIntExtra("position", 0);
        receiveId = getIntent().getStringExtra("receiveId");
        customPackageIds = (List) getIntent().getSerializableExtra("customPackageIds");
        checkId = getIntent().getIntExtra("checkId", DEFAULT_VALUE);
        checkItemId = getIntent().getIntExtra("checkItemId", DEFAULT_VALUE);
        flagCode = getIntent().getStringExtra("FlagCode");
        // arrivalRecordId mirrors receiveId.
        arrivalRecordId = receiveId;
        // Order matters: initAdapters attaches to recyclers found by initViews, and loadCheckItems
        // needs submitButton and all three adapters to exist.
        initViews();
        initAdapters();
        // Registered before loading so that scan and image events are received. It is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        loadCheckItems(checkId, checkItemId);
    }

    /**
     * 请求常检项数据-----checkmodeuleid是检查项id，checkid查询上检条目，用处填充常检项目
     */
    private void loadCheckItems(int checkId, int moduleId) {
        // Every load starts from empty lists and a new result model, with both selections reset to
        // 0. Each adapter is emptied below so that stale rows are not shown during the request.
        routineItems = new ArrayList<>();
        headItems = new ArrayList<>();
        checkResult = new CheckResultModel();
        selectedHeadPosition = DEFAULT_VALUE;
        selectedRoutinePosition = DEFAULT_VALUE;
        if (TextUtils.equals(flagCode, MANUAL_ITEM)) {
            submitButton.setText("进入下一步");
        } else {
            submitButton.setText("保存进入下一步");
        }
        showLoadingView();
        routineAdapter.setNewData(routineItems);
        flowHeadAdapter.setNewData(headItems);
        checkItemAdapter.setNewData(headItems);
        JSONObject object = new JSONObject();
        object.put("checkId", checkId);
        object.put("checkModuleId", moduleId);
        // The request body carries checkId, checkModuleId and the custom package ids from the
        // intent.
        object.put("packageIds", customPackageIds);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.check_item), object, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                boolean isFirstExpansion;
                SubCheckItemModel routineSubItems;
                int subExpansionCount;
                // This local checkResult is the parsed tree and hides the CheckResultModel field
                // of the same name inside this callback.
                OnlineCheckRoutineItemModel checkResult = JSON.parseObject(netResponse.getStringValue(), OnlineCheckRoutineItemModel.class);


                //循环将子项目的检查项遍历出来得到二级标题
                if (checkResult != null) {
                    // Flattens each group. Example: group 0 has children x (expanded), y (not
                    // expanded) and z (expanded). x is added with posMark "head", z is added, and
                    // z receives displayNum 2 and parentPosition 0. If group 1 has no expanded
                    // child, a single placeholder row with group 1's name and pkId is added
                    // instead.
                    for (int i = 0; i < checkResult.getChildren().size(); i++) {
                        isFirstExpansion = false;
                        subExpansionCount = DEFAULT_VALUE;
                        for (int j = 0; j < checkResult.getChildren().get(i).getChildren().size(); j++) {
                            // Only expanded children are listed. The others stay in headItems
                            // until expandCheckItem inserts them.
                            if (checkResult.getChildren().get(i).getChildren().get(j).getExpansion()) {
                                //前端添加二级名字和父级id
                                checkResult.getChildren().get(i).getChildren().get(j).setParentName(checkResult.getChildren().get(i).getDisplayName());
                                checkResult.getChildren().get(i).getChildren().get(j).setParentPkId(checkResult.getChildren().get(i).getPkId());
                                //筛选出有二级标题的项目列表
                                if (!isFirstExpansion) {
                                    isFirstExpansion = true;
                                    checkResult.getChildren().get(i).getChildren().get(j).setPosMark("head");
                                }
                                subExpansionCount++;
                                routineSubItems = checkResult.getChildren().get(i).getChildren().get(j);
                                routineItems.add(routineSubItems);
                            }
                        }
                        //判断单组二级项目是否为0，本身checkResult.getChildren().get(i)有值判断子项值是否为0，为0时本身有值，子项为0做特殊处理
                        if (subExpansionCount == 0) {
                            routineSubItems = new SubCheckItemModel();
                            //特殊处理在空二级目录项目中添加主项目名字和主表id展示检查项目时使用
                            routineSubItems.setParentName(checkResult.getChildren().get(i).getDisplayName());
                            routineSubItems.setParentPkId(checkResult.getChildren().get(i).getPkId());
                            routineSubItems.setPosMark("head");
                            routineSubItems.setDisplayNum(subExpansionCount);
                            routineSubItems.setExpansion(false);
                            routineItems.add(routineSubItems);
                        } else {
                            routineItems.get(routineItems.size() - 1).setDisplayNum(subExpansionCount);
                            routineItems.get(routineItems.size() - 1).setParentPosition(i);
                        }
                    }
                    // In manual mode every row's parentPkId is replaced with the root pkId, so
                    // header syncing matches all rows against the root rather than their own
                    // group.
                    if (TextUtils.equals(flagCode, OnlineCheckRoutineCheckActivity.MANUAL_ITEM) && routineItems != null) {
                        if (routineItems.size() > 0) {
                            for (int i = 0; i < routineItems.size(); i++) {
                                //手动编辑，一个项目只有一个检查项，给检查项添加PPKId
                                routineItems.get(i).setParentPkId(checkResult.getPkId());
                            }
                        }
                    }
                    // headItems is set before refreshCompletionFlags runs, because that method
                    // walks both lists.
                    headItems = checkResult.getChildren();
                    refreshCompletionFlags();
                    routineAdapter.setNewData(routineItems);
                    // Scrolls the header strip back to its first entry for the new data.
                    checkItemRecycler.scrollToPosition(DEFAULT_VALUE);
                    flowHeadAdapter.setNewData(headItems);
                    checkItemAdapter.setNewData(headItems);
                    // Some projects require the user to acknowledge a message. The dialog is not
                    // cancelable and only dismisses itself.
                    if (checkResult.isNeedUserAgree()) {
                        DialogUtils.showOneButtonDialog(OnlineCheckRoutineCheckActivity.this,
                                "提示", checkResult.getAgreeDialogShowMsg(), "我知道了", false, (dialog, which) -> dismissDialog(dialog, which));
                    }
                }
                // Called whether or not parsing produced a tree, so the loading view always ends
                // on success.
                finishLoadView();
            }

            private void dismissDialog(com.qmuiteam.qmui.widget.dialog.QMUIDialog dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void failed(int i, String s) {
                // The retry action calls loadCheckItems again with the current checkItemId field.
                failedLoadView("获取上检项目失败", s, "点击重试", view -> retryLoad(checkId, view));
            }

            private void retryLoad(int checkId, View view) {
                loadCheckItems(checkId, checkItemId);
            }
        });
    }

    /**
     * Uploads one local photo. On success a non-empty imageUrl is appended to pendingPhotoItem's
     * error images and the list is redrawn to update the photo count. The local file is deleted
     * whether the upload succeeds or fails.
     */
    private void uploadPhoto(String picPath) {
        PicUploadHelper qiNiuUploadUtils = new PicUploadHelper(this, picPath, 3, new PicUploadHelper.UploadCallback() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObject) {
                String imageUrl = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl) && pendingPhotoItem != null) {
                    pendingPhotoItem.getErrorImages().add(imageUrl);
                    //刷新图片展示，主要显示图片数量
                    routineAdapter.notifyDataSetChanged();
                }
                FileUtils.deleteFile(picPath);
            }

            @Override
            public void onUploadFailed(String s) {
                showToast(s);
                FileUtils.deleteFile(picPath);
            }
        });
        qiNiuUploadUtils.uploadPic();
    }

    /**
     * 输入类型项目提交计算
     */
    private void submitInputValue(List<CheckSubItemModel> checkSubItemList, int index, String value, TextView errorMsg) {
        JSONObject object = new JSONObject();
        object.put("checkSubItemId", checkSubItemList.get(index).getCheckSubItemId());
        object.put("value", value);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.compute_rule_result), object, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                checkSubItemList.get(index).setTextValue(value);
                org.json.JSONObject dataObj = netResponse.responseJson.optJSONObject("data");
                String resultWords = dataObj.optString("resultWords");
                List<OnlineCheckResultWordsModel> resultWordsModelList = JSONObject.parseArray(resultWords, OnlineCheckResultWordsModel.class);
                checkSubItemList.get(index).getResultWords().clear();
                if (resultWordsModelList != null) {
                    checkSubItemList.get(index).getResultWords().addAll(resultWordsModelList);
                }
                solveMutex(checkSubItemList, index);
                inputDialog.dismiss();
                errorMsg.setVisibility(View.GONE);
            }

            @Override
            public void failed(int errorCode, String errorDesc) {
                errorMsg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(errorDesc)) {
                    errorMsg.setText(errorDesc);
                }
            }
        });
    }

    /**
     * Each adapter is created only once. A repeated call leaves the existing adapters and
     * listeners in place.
     */
    private void initAdapters() {
        //二级项目抽屉
        if (flowHeadAdapter == null) {
            flowHeadAdapter = new OnlineCheckHeadAdapter();
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowHeadAdapter.setOnItemClickListener(this);
            headRecycler.setLayoutManager(flowLayoutManager);
            headRecycler.setAdapter(flowHeadAdapter);
        }
        //中间检查项滚动展示
        if (checkItemAdapter == null) {
            checkItemAdapter = new OnlineCheckHeadAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OnlineCheckRoutineCheckActivity.this);
            checkItemAdapter.setOnItemClickListener(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            checkItemRecycler.setLayoutManager(linearLayoutManager);
            checkItemRecycler.setAdapter(checkItemAdapter);
        }
        //常检项列表
        if (routineAdapter == null) {
            routineAdapter = new OnlineCheckRoutineCheckAdapter(this);
            routineAdapter.setmFlagCode(flagCode);
            // The routine adapter sends sub-item taps to onRoutineItemClick and row-view taps to
            // onItemChildClick.
            routineAdapter.setChildItemListener((data, list, position) -> onRoutineItemClick(data, list, position));
            routineAdapter.setOnItemChildClickListener((adapter, view, i) -> onItemChildClick(adapter, view, i));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OnlineCheckRoutineCheckActivity.this);
            routineRecycler.setLayoutManager(linearLayoutManager);
            routineRecycler.setAdapter(routineAdapter);
            // While the main list moves, the top visible row decides the highlighted entry in the
            // header strip. The drawer's flow header is updated only once scrolling stops.
            routineRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        flowHeadAdapter.setSelectPos(selectedHeadPosition);
                        flowHeadAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        //只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            //获取第一个可见view的位置
                            int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                            //获取第一个完全可见view的位置
                            int firstItemTotallyPosition = linearManager.findFirstCompletelyVisibleItemPosition();
                            if (firstItemPosition <= routineItems.size()) {
                                if (firstItemPosition != selectedRoutinePosition) {
                                    // When the first fully visible row is the last row, that row
                                    // is selected instead of the partly visible one above it, so
                                    // the final group can be highlighted. Example: with 10 rows,
                                    // first visible 8 and first fully visible 9, row 9 is
                                    // selected.
                                    if (firstItemTotallyPosition == routineItems.size() - 1) {
                                        selectedRoutinePosition = firstItemTotallyPosition;
                                    } else {
                                        selectedRoutinePosition = firstItemPosition;
                                    }
                                    syncHeadSelection();
                                    checkItemAdapter.setSelectPos(selectedHeadPosition);
                                    checkItemAdapter.notifyDataSetChanged();
                                    // -1 falls back to 0 so that scrollToPosition never gets a
                                    // negative index.
                                    checkItemRecycler.scrollToPosition(selectedHeadPosition == -1 ? 0 : selectedHeadPosition);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断后续检查项是否展开
     */
    private void onRoutineItemClick(SubCheckItemModel data, List<CheckSubItemModel> list, int position) {
        AppLog.i(data.getDisplayName() + data.getPkId());
        if (list != null && list.size() > 0) {
            //手动新增检查项
            if (TextUtils.equals(flagCode, MANUAL_ITEM)) {
                AppLog.i("手动编辑项目");
                try {
                    // The manual-add screen receives the sub-item's prefix, suggestion, the row's
                    // error images and the codes of its current result words. Its RESULT_OK under
                    // request code 8011 reloads the check items.
                    Intent intent = new Intent(getApplicationContext(), OnlineCheckManualAddActivity.class);
                    intent.putExtra("checkId", checkId);
                    intent.putExtra("pkId", data.getPkId());
                    intent.putExtra("itemTitle", data.getDisplayName());
                    intent.putExtra("prefix", list.get(position).getPrefix());
                    intent.putExtra("suggestion", list.get(position).getSuggestion());
                    intent.putExtra("errorImages", data.getErrorImages());
                    List<OnlineCheckResultWordsModel> resultWordsModelList = list.get(position).getResultWords();
                    List<String> codes = new ArrayList<>();
                    if (resultWordsModelList != null && resultWordsModelList.size() > 0) {
                        for (int i = 0; i < resultWordsModelList.size(); i++) {
                            codes.add(resultWordsModelList.get(i).getCode());
                        }
                    }
                    // codes is an ArrayList, so the cast selects the Serializable overload of
                    // putExtra.
                    intent.putExtra("resultCodes", (Serializable) codes);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 8011);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!list.get(position).isEdit()) {
                return;
            }
            if (!list.get(position).isChosen()) {
                if (list.get(position).getItemType() == 1 || list.get(position).getItemType() == 3) {
                    showInputDialog(list, position);
                } else if (list.get(position).getItemType() == 4) {
                    scanXDC(list, position);
                } else {
                    solveMutex(list, position);
                }
            } else {
                if (list.get(position).getItemType() == 1 || list.get(position).getItemType() == 3) {
                    showInputDialog(list, position);
                } else if (list.get(position).getItemType() == 4) {
                    scanXDC(list, position);
                } else {
                    list.get(position).setChosen(false);
                    list.get(position).setTextValue("");
                    refreshRView();
                }
            }
        }
    }

    /**
     * Handles taps on child views of a whole row. Only the R.id.ll_bg view in manual mode does
     * anything. The literal string here equals MANUAL_ITEM.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppLog.i("OnItemChildClickListener " + position + "   getId = " + view.getId());
        AppLog.i("PkId = " + routineItems.get(position).getPkId() + "   " + routineItems.get(position).getDisplayName());
        switch (view.getId()) {
            case R.id.ll_bg:
                if ("SECOND_CHECK_USER_DEFINED_FIRST_LEVEL".equals(flagCode)) {
                    AppLog.i("手动编辑项目");
                    try {
                        Intent intent = new Intent(getApplicationContext(), OnlineCheckManualAddActivity.class);
                        intent.putExtra("checkId", checkId);
                        intent.putExtra("pkId", routineItems.get(position).getPkId());
                        intent.putExtra("itemTitle", routineItems.get(position).getDisplayName());
                        // The row's first sub-item supplies the prefix, suggestion and result
                        // codes. A row without sub-items throws here, and the exception is caught
                        // and printed below.
                        List<CheckSubItemModel> list = routineItems.get(position).getCheckSubItems();
                        intent.putExtra("prefix", list.get(0).getPrefix());
                        intent.putExtra("suggestion", routineItems.get(position).getCheckSubItems().get(0).getSuggestion());
                        intent.putExtra("errorImages", routineItems.get(position).getErrorImages());
                        List<OnlineCheckResultWordsModel> resultWordsModelList = routineItems.get(position).getCheckSubItems().get(0).getResultWords();
                        List<String> codes = new ArrayList<>();
                        if (resultWordsModelList != null && resultWordsModelList.size() > 0) {
                            for (int i = 0; i < resultWordsModelList.size(); i++) {
                                codes.add(resultWordsModelList.get(i).getCode());
                            }
                        }
                        intent.putExtra("resultCodes", (Serializable) codes);
                        intent.putExtra("isEdit", true);
                        startActivityForResult(intent, 8011);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击常检项同步抽屉二级目录选择
     */
    private void syncHeadSelection() {
        if (selectedRoutinePosition == -1) {
            return;
        }
        for (int i = 0; i < checkItemAdapter.getData().size(); i++) {
            if (checkItemAdapter.getData().get(i).getPkId() == routineItems.get(selectedRoutinePosition).getParentPkId()) {
                selectedHeadPosition = i;
                break;
            }
        }
    }

    /**
     * 检查项同步展开对应的常检项
     */
    private void scrollRoutineToHead() {
        if (selectedHeadPosition == -1) {
            return;
        }
        for (int i = DEFAULT_VALUE; i < routineAdapter.getData().size(); i++) {
            if (checkItemAdapter.getData().get(selectedHeadPosition).getPkId() != routineItems.get(i).getParentPkId()) {
                continue;
            }
            selectedRoutinePosition = i;
            checkItemRecycler.scrollToPosition(selectedHeadPosition == -1 ? 0 : selectedHeadPosition);
            LinearLayoutManager layoutManager = (LinearLayoutManager) routineRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(selectedRoutinePosition == -1 ? 0 : selectedRoutinePosition, 0);
            break;
        }
    }

    private void initViews() {
        // The empty view id comes from another module's resource class. The title comes from the
        // intent's "title" extra.
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        String title = getIntent().getStringExtra("title");
        initDefaultTitleBar(title, titleBarView);
        ImageView ivDrawerControl = findViewById(R.id.iv_pull_up);
        ivDrawerControl.setOnClickListener(this);
        ImageView ivIndicator = findViewById(R.id.image_xiala);
        ivIndicator.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_process_commit);
        submitButton.setOnClickListener(this);
        drawerLayout = findViewById(R.id.layout);
        checkItemRecycler = findViewById(R.id.rv_check_item);
        headRecycler = findViewById(R.id.rv_xiala);
        routineRecycler = findViewById(R.id.rv_routine_check);
        incompleteTipText = findViewById(R.id.tv_msg);
        incompleteTipLayout = findViewById(R.id.ll_alert);
    }

    /**
     * Slides the tip bar in over 1000 ms. The top margin is -(32 × (1 − progress)) dp: at progress
     * 0 it is −32 dp (hidden above), at 0.5 it is −16 dp, and at 1 it is 0.
     */
    private void showIncompleteTip() {
        incompleteTipText.setText("您有 " + incompleteCount + " 项必检项目未填写完整");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) incompleteTipLayout.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(DEFAULT_VALUE, DEFAULT_ONE);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> updateTipMargin(params, animation));
        valueAnimator.start();
    }

    private void updateTipMargin(RelativeLayout.LayoutParams params, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        int margin = (int) -(32 * (1 - progress));
        params.setMargins(DEFAULT_VALUE, DensityUtils2.dp2px(this, margin), DEFAULT_VALUE, DEFAULT_VALUE);
        incompleteTipLayout.setLayoutParams(params);
        // tipShown turns true only on the final frame, where ValueAnimator delivers the exact end
        // value.
        if (progress == DEFAULT_ONE) {
            tipShown = true;
        }
    }

    /**
     * The reverse slide over 300 ms, from margin 0 back to −32 dp. tipShown clears only on the
     * final frame, at value 0.
     */
    private void hideIncompleteTip() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) incompleteTipLayout.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(DEFAULT_ONE, DEFAULT_VALUE);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> updateTipMarginHide(params, animation));
        valueAnimator.start();
    }

    private void updateTipMarginHide(RelativeLayout.LayoutParams params, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        int margin = (int) -(32 * (1 - progress));
        params.setMargins(DEFAULT_VALUE, DensityUtils2.dp2px(this, margin), DEFAULT_VALUE, DEFAULT_VALUE);
        incompleteTipLayout.setLayoutParams(params);
        if (progress == DEFAULT_VALUE) {
            tipShown = false;
        }
    }

    /**
     * 刷新头item
     */
    public void refreshHeadView() {
        checkItemAdapter.setSelectPos(selectedHeadPosition);
        flowHeadAdapter.setSelectPos(selectedHeadPosition);
        checkItemAdapter.notifyDataSetChanged();
        flowHeadAdapter.notifyDataSetChanged();
    }

    /**
     * 提交检查数据
     */
    private void submitCheckResults() {
        if (tipShown) {
            hideIncompleteTip();
        }
        if (validateAllItems(true)) {
            //出现缺漏，提示框提醒
            showIncompleteTip();
        } else {
            //提交结果
            routineAdapter.notifyDataSetChanged();
            buildCheckResult(routineItems);
            // fastjson converts the bean to a JSONObject so that packageIds can be added alongside
            // the model's own fields.
            JSONObject object = (JSONObject) JSON.toJSON(checkResult);
            object.put("packageIds", customPackageIds);
            doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.save_check_items), object, true, false, new ResponseCallback() {
                @Override
                public void success(NetResponse netResponse) {
                    showToast("保存成功");
                    getMainData();
                }

                @Override
                public void failed(int errorCode, String errorDesc) {
                    showToast(errorDesc);
                }
            });
        }
    }

    /**
     * Collects chosen sub-items into a fresh model. A row with children contributes only its
     * children's sub-items, and its own sub-items are not read. A row without children contributes
     * its own. Any row with error images adds one image entry keyed by the row's pkId.
     */
    private void buildCheckResult(List<SubCheckItemModel> routineCheckItems) {
        checkResult = new CheckResultModel();
        checkResult.setCheckModuleId(checkItemId);
        checkResult.setCheckId(checkId);
        List<CheckItemResult> resultList;
        for (int i = DEFAULT_VALUE; i < routineCheckItems.size(); i++) {
            if (routineCheckItems.get(i).getChildren() != null && routineCheckItems.get(i).getChildren().size() > 0) {
                resultList = new ArrayList<>();
                for (int j = DEFAULT_VALUE; j < routineCheckItems.get(i).getChildren().size(); j++) {
                    resultList.addAll(collectChosenResults(routineCheckItems.get(i).getChildren().get(j).getCheckSubItems()));
                }
                checkResult.getCheckItemResults().addAll(resultList);
            } else {
                resultList = collectChosenResults(routineCheckItems.get(i).getCheckSubItems());
                checkResult.getCheckItemResults().addAll(resultList);
            }
            if (routineCheckItems.get(i).getErrorImages().size() > 0) {
                OtherCheckItemResult otherCheckItemResult = new OtherCheckItemResult();
                otherCheckItemResult.setCheckItemMainId(routineCheckItems.get(i).getPkId());
                otherCheckItemResult.setImages(routineCheckItems.get(i).getErrorImages());
                checkResult.getCheckItemImages().add(otherCheckItemResult);
            }
        }

    }

    /**
     * Returns one CheckItemResult for each chosen sub-item. Each type-4 sub-item, chosen or not,
     * also sets the battery result on the checkResult field, using the code of the last scan when
     * there is one. A later type-4 sub-item overwrites an earlier one.
     */
    private List<CheckItemResult> collectChosenResults(List<CheckSubItemModel> subCheckItems) {
        List<CheckItemResult> resultSubItems = new ArrayList<>();
        for (int i = DEFAULT_VALUE; i < subCheckItems.size(); i++) {
            CheckSubItemModel subItem = subCheckItems.get(i);
            if (subItem.isChosen()) {
                CheckItemResult checkItemResult = new CheckItemResult();
                checkItemResult.setCheckCategory(2);
                checkItemResult.setCheckItemMainId(subCheckItems.get(i).getCheckItemMainId());
                checkItemResult.setResultWords(subCheckItems.get(i).getResultWords());
                checkItemResult.setTextValue(subCheckItems.get(i).getTextValue());
                checkItemResult.setCheckSubItemId(subCheckItems.get(i).getCheckSubItemId());
                resultSubItems.add(checkItemResult);
            }
            if (subItem.getItemType() == 4) {
                OtherCheckItemResult otherCheckItemResult = new OtherCheckItemResult();
                if (batteryCheckResult != null) {
                    otherCheckItemResult.setCode(batteryCheckResult.getCode());
                }
                otherCheckItemResult.setHasBeChosen(subItem.isChosen());
                checkResult.setBatteryCheckResult(otherCheckItemResult);
            }
        }
        return resultSubItems;
    }

    /**
     * Returns true when at least one row is incomplete. It sets each row's complete flag for the
     * adapter, counts incomplete rows into incompleteCount, and points selectedRoutinePosition at
     * the first one. With scrollToFirstIncomplete both lists scroll to that row and its header.
     * refreshRView passes false so that it only recounts.
     */
    private boolean validateAllItems(boolean scrollToFirstIncomplete) {
        incompleteCount = DEFAULT_VALUE;
        for (int i = DEFAULT_VALUE; i < routineItems.size(); i++) {
            routineItems.get(i).setComplete(areChildrenComplete(routineItems.get(i).getChildren(), routineItems.get(i).getErrorImages().size(), routineItems.get(i).isRequired())
                    && areSubItemsComplete(routineItems.get(i).getCheckSubItems(), routineItems.get(i).getErrorImages().size(), routineItems.get(i).isRequired()));
            if (!routineItems.get(i).isComplete()) {
                if (incompleteCount == 0) {
                    selectedRoutinePosition = i;
                }
                incompleteCount++;
            }
        }
        if (incompleteCount > 0 && scrollToFirstIncomplete) {
            syncHeadSelection();
            LinearLayoutManager layoutManager = (LinearLayoutManager) routineRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(selectedRoutinePosition == -1 ? 0 : selectedRoutinePosition, 0);
            checkItemRecycler.scrollToPosition(selectedHeadPosition == -1 ? 0 : selectedHeadPosition);
            refreshHeadView();
            routineAdapter.notifyDataSetChanged();
        }
        if (incompleteCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test as validateAllItems applies to a row, but always treats the item as required.
     */
    private boolean isItemComplete(SubCheckItemModel item, int errorImageSize) {
        return areChildrenComplete(item.getChildren(), errorImageSize, true)
                && areSubItemsComplete(item.getCheckSubItems(), errorImageSize, true);
    }

    /**
     * Checks only the direct children's sub-items. Children without sub-items are skipped, and an
     * empty list counts as complete. Every child is judged against the parent row's error image
     * count.
     */
    private boolean areChildrenComplete(List<SubCheckItemModel> children, int errorImageSize, boolean isRequired) {
        for (int i = DEFAULT_VALUE; i < children.size(); i++) {
            if (children.get(i).getCheckSubItems() != null && children.get(i).getCheckSubItems().size() > 0) {
                if (!areSubItemsComplete(children.get(i).getCheckSubItems(), errorImageSize, isRequired)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Empty lists are complete. A chosen input sub-item with no text, or a chosen photo-needing
     * sub-item while the row has no images, fails at once. A chosen checkType 1 sub-item sets the
     * minimum to its checkCount, and the last one wins. Example: three sub-items, two chosen, one
     * of them checkType 1 with checkCount 3: 2 < 3 means incomplete. With nothing chosen, optional
     * lists pass and required lists fail.
     */
    private boolean areSubItemsComplete(List<CheckSubItemModel> checkSubItems, int errorImageSize, boolean isRequired) {
        if (checkSubItems.size() == 0) {
            return true;
        }
        int selectedCount = DEFAULT_VALUE;
        int minRequired = DEFAULT_VALUE;
        for (int i = DEFAULT_VALUE; i < checkSubItems.size(); i++) {
            CheckSubItemModel subItem = checkSubItems.get(i);
            if (subItem.isChosen()) {
                selectedCount++;
                if (subItem.getOptType().contains("input") && TextUtils.isEmpty(subItem.getTextValue())) {
                    return false;
                }
                if (subItem.isNeedPhoto() && errorImageSize == 0) {
                    return false;
                }
                if (subItem.getCheckType() == 1) {
                    minRequired = subItem.getCheckCount();
                }
            }
        }
        if (selectedCount < minRequired) {
            return false;
        }
        if (selectedCount == 0 && !isRequired) {
            return true;
        }
        return selectedCount > 0;
    }

    /**
     * Recomputes the derived flags after any change. First, each routine row needs a photo when a
     * chosen sub-item of its own or of its children needs one. Then each header gets an error
     * count and a normal flag from its children and sub-items.
     */
    private void refreshCompletionFlags() {
        //    设置当前检查项 是否需要照片
        boolean hasChild;
        for (int i = 0; i < routineItems.size(); i++) {
            hasChild = false;
            if (updateNeedPhotoFlags(routineItems.get(i).getChildren()) || hasChosenPhotoNeeded(routineItems.get(i).getCheckSubItems())) {
                hasChild = true;
            }
            routineItems.get(i).setNeedPhoto(hasChild);
        }

        for (int i = 0; i < headItems.size(); i++) {
            int error = countErrorHeads(headItems.get(i).getChildren());
            headItems.get(i).setErrorCount(error);
            if (hasNormalChildren(headItems.get(i).getChildren()) || hasNormalSubItem(headItems.get(i).getCheckSubItems())) {
                headItems.get(i).setNormal(true);
            } else {
                headItems.get(i).setNormal(false);
            }
        }
    }

    /**
     * Recurses through nested children and stores a needPhoto flag on each child. A child with
     * both nested children and sub-items ends with the sub-item result, because that is set
     * second. The return value is true only when some direct child's own sub-items need a photo.
     */
    private boolean updateNeedPhotoFlags(List<SubCheckItemModel> children) {
        //    设置当前检查项 是否需要照片
        boolean hasChild = false;
        boolean needPhoto;
        int i;
        for (i = 0; i < children.size(); i++) {
            if (children.get(i).getChildren() != null && children.get(i).getChildren().size() > 0) {
                needPhoto = updateNeedPhotoFlags(children.get(i).getChildren());
                children.get(i).setNeedPhoto(needPhoto);
            }

            if (children.get(i).getCheckSubItems() != null && children.get(i).getCheckSubItems().size() > 0) {
                needPhoto = hasChosenPhotoNeeded(children.get(i).getCheckSubItems());
                children.get(i).setNeedPhoto(needPhoto);
                if (needPhoto) {
                    hasChild = true;
                }
            }
        }
        return hasChild;
    }

    /**
     * True at the first sub-item that is both chosen and marked as needing a photo.
     */
    private boolean hasChosenPhotoNeeded(List<CheckSubItemModel> checkSubItems) {
        int i;
        for (i = DEFAULT_VALUE; i < checkSubItems.size(); i++) {
            CheckSubItemModel subItem = checkSubItems.get(i);
            if (subItem.isChosen() && subItem.isNeedPhoto()) {
                return true;
            }
        }
        return false;
    }

    // 显示检查项 主体错误数
    private int countErrorHeads(List<SubCheckItemModel> children) {
        int errorCount = DEFAULT_VALUE;
        int itemError;
        int i;
        for (i = DEFAULT_VALUE; i < children.size(); i++) {
            if (children.get(i).getChildren() != null && children.get(i).getChildren().size() > 0) {
                itemError = countErrorHeads(children.get(i).getChildren());
                children.get(i).setErrorCount(itemError);
                if (itemError > 0) {
                    errorCount++;
                }
                continue;
            }
            itemError = countErrorSubItems(children.get(i).getCheckSubItems(), children.get(i));
            if (itemError > 0) {
                errorCount++;
            }

        }
        return errorCount;
    }

    /**
     * Returns the result for the first child that has nested children or sub-items. Later children
     * are not examined once such a child is found.
     */
    private boolean hasNormalChildren(List<SubCheckItemModel> children) {
        for (int i = DEFAULT_VALUE; i < children.size(); i++) {
            if (children.get(i).getChildren() != null && children.get(i).getChildren().size() > 0) {
                return hasNormalChildren(children.get(i).getChildren());
            }
            if (children.get(i).getCheckSubItems() != null && children.get(i).getCheckSubItems().size() > 0) {
                return hasNormalSubItem(children.get(i).getCheckSubItems());
            }
        }
        return false;
    }

    /**
     * Counts chosen sub-items whose result words resolve to abnormal (status 0), and stores that
     * count on model as a side effect.
     */
    private int countErrorSubItems(List<CheckSubItemModel> checkSubItems, SubCheckItemModel model) {
        int errorCount = 0;
        for (int i = DEFAULT_VALUE; i < checkSubItems.size(); i++) {
            CheckSubItemModel subItem = checkSubItems.get(i);
            if (subItem.isChosen() && resultCodeStatus(subItem.getResultWords()) == 0) {
                errorCount++;
            }
        }
        model.setErrorCount(errorCount);
        return errorCount;
    }

    /**
     * True when any chosen sub-item's result words resolve to normal (status 1).
     */
    private boolean hasNormalSubItem(List<CheckSubItemModel> checkSubItems) {
        for (int i = DEFAULT_VALUE; i < checkSubItems.size(); i++) {
            CheckSubItemModel subItem = checkSubItems.get(i);
            if (!subItem.isChosen() || resultCodeStatus(subItem.getResultWords()) != 1) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Scans the words in order and returns for the first recognised code: 0 for "AbNormal", 1 for
     * "Normal". Example: [Abrasion, Normal, AbNormal] gives 1. A null or empty list, or a list
     * with neither code, gives -1.
     */
    private int resultCodeStatus(List<OnlineCheckResultWordsModel> words) {
        if (words == null || words.size() == 0) {
            return -1;
        }
        for (int i = DEFAULT_VALUE; i < words.size(); i++) {
            if (TextUtils.equals("AbNormal", words.get(i).getCode())) {
                return 0;
            }
            if (TextUtils.equals("Normal", words.get(i).getCode())) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Opens the camera once camera and storage access are held. Cancelling the permission request
     * does nothing.
     */
    private void requestCameraPermission() {
        PermissionHelper.requestCameraStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                openCamera();
            }

            @Override
            public void onUserCancelPermission(String... cancelPermissionsArr) {

            }
        });
    }

    /**
     * Requires pendingPhotoItem to be set, which takePhoto does first. The current image count and
     * the limit are passed so that the capture screen can cap new shots. The path comes back under
     * requestCodeCamera.
     */
    private void openCamera() {
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", pendingPhotoItem.getDisplayName());
        intent.putExtra("tap", 2);
        intent.putExtra("type", 7);
        intent.putExtra("immersive", true);
        intent.putExtra("exampleList", (Serializable) buildExampleImages());
        intent.putExtra("num", pendingPhotoItem.getErrorImages().size());
        intent.putExtra("maxValue", maxPhotoCount);
        startActivityForResult(intent, requestCodeCamera);
    }

    /**
     * Gathers example images from chosen sub-items, children first and then the item's own. Only
     * when nothing is chosen does it fall back to all example images of the children, or of the
     * item itself when it has no children. If chosen sub-items have no examples, the list stays
     * empty. A null pendingPhotoItem gives an empty list.
     */
    private List<ExampleImageModel> buildExampleImages() {
        List<ExampleImageModel> exampleList = new ArrayList<>();
        if (pendingPhotoItem != null) {
            int selectedSubItems = DEFAULT_VALUE;
            for (SubCheckItemModel subItem : pendingPhotoItem.getChildren()) {
                for (CheckSubItemModel checkSubItem : subItem.getCheckSubItems()) {
                    if (checkSubItem.isChosen()) {
                        selectedSubItems++;
                        AppLog.e("childItem: " + checkSubItem.getPrefix());
                        exampleList.addAll(checkSubItem.getExampleImageInfos());
                    }
                }
            }
            for (CheckSubItemModel checkSubItem : pendingPhotoItem.getCheckSubItems()) {
                if (checkSubItem.isChosen()) {
                    selectedSubItems++;
                    AppLog.e("item: " + checkSubItem.getPrefix());
                    exampleList.addAll(checkSubItem.getExampleImageInfos());
                }
            }

            if (exampleList.size() == 0 && selectedSubItems == 0) {
                if (pendingPhotoItem.getChildren().size() > 0) {
                    for (SubCheckItemModel subItem : pendingPhotoItem.getChildren()) {
                        exampleList.addAll(subItem.getCheckSubItemsAllExampleImageInfos());
                    }
                } else {
                    exampleList = pendingPhotoItem.getCheckSubItemsAllExampleImageInfos();
                }
            }

        }
        return exampleList;
    }

    /**
     * Receives the battery scan result over EventBus. The target sub-item's result words are
     * cleared even for a null result. A non-null result fills words and text, is remembered as
     * batteryCheckResult, and marks the sub-item chosen through solveMutex.
     */
    @Subscribe
    public void onXDCResultWordsEvent(OtherCheckItemResult result) {
        xdcTargetList.get(xdcTargetIndex).getResultWords().clear();
        if (result != null) {
            xdcTargetList.get(xdcTargetIndex).getResultWords().addAll(result.getWords());
            xdcTargetList.get(xdcTargetIndex).setTextValue(result.getResult());
            batteryCheckResult = result;
            solveMutex(xdcTargetList, xdcTargetIndex);
        }
    }

    /**
     * Each RefreshEvent message is appended to the pending item's error images.
     */
    @Subscribe
    public void onErrorImgChange(RefreshEvent event) {
        if (pendingPhotoItem != null) {
            pendingPhotoItem.getErrorImages().add(event.getMsg());
            routineAdapter.notifyDataSetChanged();
        }
    }


    /**
     * iv_pull_up closes the drawer and image_xiala opens it with a tracking event. The commit
     * button skips validation and saving in manual mode and goes straight to getMainData. Every
     * click is reported to the auto-track helper at the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pull_up:
                if (drawerLayout.isDrawerOpen()) {
                    drawerLayout.closeDrawer();
                }
                break;
            case R.id.image_xiala:
                TrackUtil.trackClickElement("project_more_click", "/onlineCheck/project", "上检项目页 - 更多项目", "");
                if (!drawerLayout.isDrawerOpen()) {
                    drawerLayout.openDrawerView();
                }
                break;
            case R.id.btn_process_commit:
                if (TextUtils.equals(flagCode, MANUAL_ITEM)) {
                    getMainData();
                } else {
                    submitCheckResults();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Shared by the drawer and the horizontal strip. Picking a different header scrolls the main
     * list to that group. Picking the current one only closes the drawer and redraws the
     * highlights.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrackUtil.trackClickElement("project_click", "/onlineCheck/project", "上检项目页 - 项目点击", "");
        if (selectedHeadPosition != position) {
            selectedHeadPosition = position;
            scrollRoutineToHead();
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.closeDrawer();
        }
        refreshHeadView();
    }

    /**
     * 当数据修改时，最外层刷新recycleView调用
     */
    @Override
    public void refreshRView() {
        if (TextUtils.equals(flagCode, MANUAL_ITEM)) {
            //手动新增检查项无数据刷新
            return;
        }
        if (tipShown) {
            validateAllItems(false);
            if (incompleteCount == 0) {
                hideIncompleteTip();
            } else {
                incompleteTipText.setText("您有 " + incompleteCount + " 项检查未填写完整");
            }
        }
        refreshCompletionFlags();
        routineAdapter.notifyDataSetChanged();
        checkItemAdapter.notifyDataSetChanged();
        flowHeadAdapter.notifyDataSetChanged();
    }

    /**
     * 展示输入框对话框
     */

    @Override
    public void showInputDialog(List<CheckSubItemModel> list, int position) {
        CheckSubItemModel item = list.get(position);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_online_check_input, null);
        EditText editText = view.findViewById(R.id.et_input);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Text without a dot, or starting with one, is not limited.
                if (posDot <= 0) {
                    return;
                }
                // Keeps one decimal place. Example: typing "12.34" gives posDot 2 and 5 − 2 − 1 =
                // 2 > 1, so the character at index 4 is deleted, leaving "12.3" and showing a
                // toast.
                if (temp.length() - posDot - 1 > 1) {
                    s.delete(posDot + 2, posDot + 3);
                    showToast("数值精确到小数点后一位");
                }
            }
        });
        // An optType containing "num" gets a decimal number keyboard. Every other optType gets
        // plain text.
        if (item.getOptType().contains("num")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (!TextUtils.isEmpty(item.getTextValue())) {
            editText.setText(item.getTextValue());
            editText.setSelection(item.getTextValue().trim().length());
        }
        editText.setHint(item.getLimitMessage());
        TextView unitTv = view.findViewById(R.id.tv_unit);
        TextView inputErrorTv = view.findViewById(com.example.lib_dialog.R.id.tv_tip);
        unitTv.setText(item.getSuffix());
        view.findViewById(R.id.tv_cancel).setOnClickListener(cancelView -> dismissInputDialog(imm, editText, cancelView));
        view.findViewById(R.id.tv_confirm).setOnClickListener(confirmView -> confirmInput(editText, imm, item, list, position, inputErrorTv, confirmView));
        builder.setView(view);
        inputDialog = builder.create();
        // A touch outside does not close the dialog, so the buttons decide what happens to the
        // value.
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.show();
        // The keyboard is requested 300 ms later, after the dialog has been shown.
        editText.postDelayed(() -> showKeyboard(imm, editText), 300);

    }

    /**
     * Hides the keyboard before closing the dialog. The value is left unchanged.
     */
    private void dismissInputDialog(InputMethodManager imm, EditText editText, View view) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        inputDialog.dismiss();
    }


    private void confirmInput(EditText editText, InputMethodManager imm, CheckSubItemModel item, List<CheckSubItemModel> list, int position, TextView inputErrorTv, View confirmView) {
        String inputValue = editText.getText().toString();
        // A trailing dot is dropped, so "12." is stored as "12".
        if (inputValue.endsWith(".")) {
            inputValue = inputValue.substring(0, inputValue.length() - 1);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A blank entry clears the value and unchooses the sub-item. For types 1 and 3 it also
        // removes any "Abrasion" result word, then redraws and closes.
        if (TextUtils.isEmpty(inputValue.trim())) {
            item.setTextValue(inputValue);
            item.setChosen(false);

            Iterator<OnlineCheckResultWordsModel> each = item.getResultWords().iterator();
            while (each.hasNext()) {
                OnlineCheckResultWordsModel model = each.next();
                if (item.getItemType() == 1 || item.getItemType() == 3) {
                    if ("Abrasion".equals(model.getCode())) {
                        each.remove();
                    }
                }
            }

            refreshRView();
            inputDialog.dismiss();
        } else {
            // Sub-items needing computation go to the server and close only on success. The others
            // store the value and are selected locally.
            if (item.getNeedCompute()) {
                //若需要计算才可提交
                submitInputValue(list, position, editText.getText().toString(), inputErrorTv);
            } else {
                item.setTextValue(inputValue);
                solveMutex(list, position);
                inputDialog.dismiss();
            }
        }
    }

    private static void showKeyboard(InputMethodManager imm, EditText editText) {
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Selects list[position] and resolves conflicts with its siblings. If the selected item is
     * single-choice (checkType 0), every other chosen sibling is unchosen and its text cleared.
     * Otherwise only chosen single-choice siblings are unchosen, and multi-choice ones stay.
     * Example: A single and chosen, B multi and chosen, selecting multi C unchooses A and keeps B.
     * Knowledge docs are then fetched for the item.
     */
    @Override
    public void solveMutex(List<CheckSubItemModel> list, int position) {
        CheckSubItemModel item = list.get(position);
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                continue;
            }
            CheckSubItemModel itemChild = list.get(i);
            if (!itemChild.isChosen()) {
                continue;
            }
            if (item.getCheckType() == 0) {
                list.get(i).setChosen(false);
                list.get(i).setTextValue("");
            } else {
                list.get(i).setChosen(list.get(i).getCheckType() == 0 ? false : true);
            }
        }
        item.setChosen(true);
        getKnowledgePage(item);
        refreshRView();
    }

    /**
     * Remembers the target for onXDCResultWordsEvent. An unchosen item opens the scanner with the
     * receive id. A chosen item opens the detail screen with the last scan's code, or with the
     * receive id when no scan result is held. Results arrive over EventBus, not through
     * onActivityResult.
     */
    @Override
    public void scanXDC(List<CheckSubItemModel> list, int position) {
        xdcTargetIndex = position;
        xdcTargetList = list;
        if (!list.get(position).isChosen()) {
            Intent intent = new Intent(OnlineCheckRoutineCheckActivity.this, MipcaActivityCapture.class);
            intent.putExtra("type", 6);
            intent.putExtra("RecId", receiveId);
            startActivity(intent);
            openTransparent();
        } else {
            Intent intent = new Intent(OnlineCheckRoutineCheckActivity.this, XDCDetailActivity.class);
            if (batteryCheckResult != null) {
                intent.putExtra("Code", batteryCheckResult.getCode());
            } else {
                intent.putExtra("RecId", receiveId);
            }
            intent.putExtra("hasData", true);
            startActivity(intent);
            openTransparent();
        }
    }


    /**
     * With no images the camera flow starts. Otherwise the preview screen opens, read-only when
     * the item is not editable, and its RESULT_OK replaces the item's image list.
     */
    @Override
    public void takePhoto(SubCheckItemModel item) {
        pendingPhotoItem = item;
        if (item.getErrorImages() == null || item.getErrorImages().size() == 0) {
            requestCameraPermission();
        } else {
            Intent intent = new Intent(this, OnlineCheckAbnormalPicPreviewActivity.class);
            intent.putStringArrayListExtra("picList", item.getErrorImages());
            intent.putExtra("checkItemName", item.getDisplayName());
            if (!item.isEdit()) {
                intent.putExtra("isReadOnly", true);
            }
            intent.putExtra("baseUrl", item.getImageBaseUrl());
            intent.putExtra("immersive", true);
            intent.putExtra("maxValue", maxPhotoCount);
            intent.putExtra("exampleList", (Serializable) buildExampleImages());
            startActivityForResult(intent, requestCodePicPreview);
        }
    }

    /**
     * i is the clicked row's index in routineItems, and -1 is ignored. All children of the
     * matching header are marked expanded, given parent data, and the first is marked "head". They
     * then replace the clicked group: row 0 and placeholder rows (displayNum 0) are replaced one
     * for one. Otherwise i is the group's last row, so rows i+1−displayNum through i are replaced.
     * Example: a group at rows 3–4 with displayNum 2 on row 4 clears subList(3, 5) and inserts at
     * 3.
     */
    @Override
    public void expandCheckItem(SubCheckItemModel data, int i) {
        if (i == -1) {
            return;
        }
        int k = DEFAULT_VALUE;        List<SubCheckItemModel> mData = new ArrayList<>();
        for (int j = DEFAULT_VALUE; j < headItems.size(); j++) {
            if (data.getParentPkId() != headItems.get(j).getPkId()) {
                continue;
            }

            for (k = 0; k < headItems.get(j).getChildren().size(); k++) {
                headItems.get(j).getChildren().get(k).setParentName(headItems.get(j).getDisplayName());
                headItems.get(j).getChildren().get(k).setParentPkId(headItems.get(j).getPkId());
                headItems.get(j).getChildren().get(k).setExpansion(true);
                if (k == 0) {
                    headItems.get(j).getChildren().get(k).setPosMark("head");
                } else {
                    headItems.get(j).getChildren().get(k).setPosMark("");
                }
                mData.add(headItems.get(j).getChildren().get(k));
            }
            break;
        }
        if (i == 0) {
            routineItems.remove(i);
            routineItems.addAll(i, mData);
        } else if (data.getDisplayNum() <= 0) {
            routineItems.remove(i);
            routineItems.addAll(i, mData);
        } else {
            routineItems.subList(i + 1 - data.getDisplayNum(), i + 1).clear();
            routineItems.addAll(i + 1 - data.getDisplayNum(), mData);
        }
        routineAdapter.notifyDataSetChanged();
    }

    @Override
    public void goKnowledgePage(List<KnowledgeDocDetail> data) {
        KnowledgeRepoHelper.goRepoFilter(this, data, null, null, "上检", "INSPECTION_ABNORMAL");
    }

    @Override
    public void buryingPoint(String result, List<KnowledgeDocDetail> data) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(result);
        strBuilder.append(" ");
        strBuilder.append(receiveId);
        strBuilder.append(" ");
        for (KnowledgeDocDetail item : data) {
            strBuilder.append(item.getDocId());
            strBuilder.append(" ");
        }
        TrackUtil.trackShowElement("show_knowledge_doc", "/onlineCheck", strBuilder.toString(), "showElement");
    }

    /**
     * Fetches knowledge documents for the chosen sub-item. A non-null list is stored on the item,
     * and the page is redrawn either way. A JSON parse error is only printed.
     */
    public void getKnowledgePage(CheckSubItemModel item) {
        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("checkId", String.valueOf(checkId));
        paramsMap.put("checkSubItemId", String.valueOf(item.getCheckSubItemId()));
        RequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.check_sub_item_doc)).params(paramsMap).
                response(new ResponseListener<String>() {
                    @Override
                    public void failed(int errorCode, String errorDesc, String code) {
                        AppLog.d(errorDesc);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject res = new org.json.JSONObject(data);
                            String itemsStr = res.optString("checkSubItemDocDetailList");
                            List<KnowledgeDocDetail> items = JSONObject.parseArray(itemsStr, KnowledgeDocDetail.class);
                            if (ObjectUtil.checkNotNull(items)) {
                                item.setDocs(items);
                            }
                            refreshRView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().postBody();
    }

    @Override
    public void loadMainDataFinished(OnlineCheckMainDataModel dataModel) {
        CheckClickType(dataModel);
        checkIndex++;
        if (dataModel.getCheckProject().size() > checkIndex) {
            checkId = dataModel.getCheckId();
            checkItemId = dataModel.getCheckProject().get(checkIndex).getPkId();
            initDefaultTitleBar(dataModel.getCheckProject().get(checkIndex).getDisplayName(), titleBarView);
            flagCode = dataModel.getCheckProject().get(checkIndex).getFlagCode();
            routineAdapter.setmFlagCode(flagCode);
            loadCheckItems(checkId, checkItemId);
        } else {
            if (checkType == 0) {
                showToast("请完成所有必检查项");
                finishTransparent();
            } else if (checkType == 2) {
                setResult(RESULT_OK);
                finishTransparent();
            } else {
                finishTransparent();
            }

        }
    }

    @Override
    protected void onPermissionGranted(int requestCode, String[] perms) {
        if (requestCode == 5) {
            openCamera();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the transparent finish and is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled preview, capture or manual edit changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodePicPreview: {
                    ArrayList<String> picList = data.getStringArrayListExtra("picList");
                    if (picList != null && pendingPhotoItem != null) {
                        pendingPhotoItem.getErrorImages().clear();
                        pendingPhotoItem.getErrorImages().addAll(picList);
                        //刷新图片展示，主要是异常图片显示
                        routineAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case requestCodeCamera:
                    // The capture screen returns the local file path under "photo_path". An empty
                    // path shows a failure toast instead of uploading.
                    String picturePath = data.getStringExtra("photo_path");
                    if (!TextUtils.isEmpty(picturePath)) {
                        try {
                            uploadPhoto(picturePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("拍照失败");
                    }
                    break;
                case 8011:
                    // The manual-add screen changed data on the server, so the whole item list is
                    // reloaded.
                    loadCheckItems(checkId, checkItemId);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public String getPageName() {
        // Fixed page name handed to the base class.
        return "OnlineCheckOpertaion";
    }
}
