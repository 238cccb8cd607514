/*
 * Shows one shop task. It fetches the task from the shop gateway, by rule or by task id, and
 * spreads the response over a header, a status chip, a tag row, a detail list, a reply list and a
 * check-log section. The bottom button then acts according to the task's handle type: it confirms
 * completion, opens a handle form or follows a jump URL. Each of these paths can lead to refresh,
 * which empties every list the adapters display and loads again. The lists and adapters are
 * created in initView, so initView must run before the first loadTaskDetail.
 */
package com.dortemex.android.business.shop.task;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.TaskCheckLogAdapter;
import com.dortemex.android.business.shop.task.adapter.TaskDetailAdapter;
import com.dortemex.android.business.shop.task.adapter.TaskTagAdapter;
import com.dortemex.android.business.shop.task.model.TaskCompleteCheckLogModel;
import com.dortemex.android.business.shop.task.model.TaskDetail;
import com.dortemex.android.business.shop.task.model.TaskDetailDataResponseModel;
import com.dortemex.android.business.shop.task.model.TaskFileInfo;
import com.dortemex.android.business.shop.task.model.TaskImgModel;
import com.dortemex.android.business.shop.task.model.TaskStatusModel;
import com.dortemex.android.business.shop.task.model.TaskTag;
import com.dortemex.android.business.shop.task.model.TaskViewFileModel;
import com.dortemex.android.business.shop.task.model.TaskViewTextModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.file.reader.FileReaderActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Reached through ARouter at /task/detail. Callers pass taskId or ruleId as int extras.
 */
@Route(path = "/task/detail")
public class TaskDetailActivity extends TuhuShopBaseActivity {

  ImageView iconView;

  TextView titleView;

  TextView fromView;

  LinearLayout titleLayout;

  RelativeLayout statusLayout;

  ImageView statusIconView;

  TextView statusView;

  TextView taskIdView;

  TextView taskTimeLimitView;

  TextView detailView;

  TextView fromProcessorView;

  LinearLayout bottomLayout;

  RecyclerView tagRecyclerView;

  NestedRecycleView handleRecyclerView;

  NestedRecycleView mainRecyclerView;

  Button confirmButton;

  LinearLayout handleLayout;

  private LinearLayout checkLogLayout;

  private RecyclerView checkLogRecyclerView;

  private View expandCollapseView;

  private TextView expandCollapseText;

  private ImageView expandCollapseIcon;

  /**
   * Zero means no task id yet. When the task is opened by rule, the success handler replaces the
   * zero with the id from the response, so later submissions and the handle form have one.
   */
  @Autowired(name = "taskId")
  int taskId;

  /**
   * A non-zero ruleId makes loadTaskDetail query by rule instead of by task id.
   */
  @Autowired(name = "ruleId")
  int ruleId;

  /**
   * Copied from the response and used by handleTaskAction to choose what the bottom button does.
   */
  private int handleType;
  /**
   * Target for handle type 3. An http or https address opens a web page, and anything else is
   * routed as an app URI.
   */
  private String jumpUrl;
  private String jumpUrlParams;

  /**
   * Set after following jumpUrl so that onResume reloads the task when the user comes back.
   */
  private boolean needRefresh;
  TaskTagAdapter tagAdapter;
  /**
   * Given to tagAdapter in initView and filled by the success handler, then shown through
   * notifyDataSetChanged.
   */
  List<TaskTag> taskTags;
  TaskDetailAdapter mainAdapter;

  /**
   * Detail fields for mainAdapter, sorted with TaskDetail's own ordering before display.
   * onFileItemClick indexes it by adapter position.
   */
  private List<TaskDetail> mainDetails;
  TaskDetailAdapter handleAdapter;
  /**
   * Reply entries that carry values. It holds text answers only for completed tasks and image sets
   * whatever the status, and it is shown by handleAdapter.
   */
  private List<TaskDetail> handleDetails;
  /**
   * Every supported reply field (text types 1, 2 and 6 and image type 3), mostly without values,
   * passed to TaskHandleActivity as the form to fill in.
   */
  private ArrayList<TaskDetail> handleList;

  private TaskCheckLogAdapter checkLogAdapter;
  /**
   * When false, a list of several check logs shows only its first entry. The expand/collapse view
   * toggles it.
   */
  private boolean expanded = false;

  ArrayList<TaskImgModel> mainImages;
  ArrayList<TaskImgModel> handleImages;


  /**
   * Requests the task and appends the response to the shared lists without clearing them. A reload
   * must therefore go through refresh, or entries from both responses would appear together.
   */
  private void loadTaskDetail() {
    showLoadingView();
    // The header stays hidden until a successful response arrives.
    titleLayout.setVisibility(View.GONE);
    statusLayout.setVisibility(View.GONE);
    Map<String, String> params = new HashMap<>();
    String url;
    // The rule id wins whenever it is set. For example, ruleId 0 and taskId 42 call getTaskDetail
    // with taskId=42, while ruleId 7 calls getTaskDetailByRuleId with ruleId=7 whatever taskId
    // holds.
    if (ruleId == 0) {
      params.put("taskId", taskId + "");
      url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskDetail);
    } else {
      params.put("ruleId", ruleId + "");
      url =
              AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskDetailByRuleId);
    }

    THHttpPlatFormRequest.builder(this, url)
        .loading(viewLoadFinished)
        .loadingCanCancel(true)
        .response(
            new THHttpPlatFormResponse<TaskDetailDataResponseModel>() {
              @Override
              public void success(final TaskDetailDataResponseModel data) {
                finishLoadView();
                titleLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                // A null body leaves the header visible but unfilled.
                if(null != data) {
                  titleView.setText(data.getTaskTitle());
                  String primaryType = data.getPrimaryType();
                  // With no primary type the source label is blanked rather than showing the
                  // prefix alone.
                  if (ObjectUtil.checkNull(primaryType)){
                    fromView.setText("");
                  } else {
                    fromView.setText("--来自" + primaryType);
                  }
                  // When the task was opened by rule, the id comes from the response. A value that
                  // does not parse as an int leaves taskId at 0.
                  if (taskId == 0) {
                    try {
                      taskId = Integer.parseInt(data.getTaskId());
                    }catch (Exception e){

                    }

                  }
                  taskTimeLimitView.setText(
                      data.getTaskStartTime() + "-" + data.getTaskEndTime());
                  handleType = data.getTaskHandleType();
                  String buttonTitle = data.getButtonTitle();
                  jumpUrl = data.getJumpUrl();
                  jumpUrlParams = data.getJumpUrlModelParams();
                  detailView.setText(data.getContent());
                  taskIdView.setText("编号:" + data.getTaskId());
                  String fromProcessor = data.getFromProcessor();
                  // The transfer line is visible only when a processor name is present.
                  fromProcessorView.setVisibility(ObjectUtil.checkNotNull(fromProcessor)?View.VISIBLE:View.GONE);
                  fromProcessorView.setText("由" + fromProcessor + "转办");
                  TaskStatusModel taskStatus = data.getTaskStatus();
                  String statusCode = "";
                  // Colours, the chip and the bottom button are set only when a status is present.
                  // Without one, both status views are hidden and the bottom layout keeps its
                  // current visibility.
                  if (taskStatus != null) {
                    statusCode = taskStatus.getCode();
                    String statusName = taskStatus.getStatusName();
                    // COMPLETE and CREATED show the status name in a chip with different
                    // backgrounds. TIMEOUT greys the title and shows the icon instead. Any other
                    // code leaves these views unchanged.
                    switch (statusCode) {
                      case "COMPLETE":
                        titleView.setTextColor(getResources().getColor(R.color.th_color_white));
                        fromView.setTextColor(getResources().getColor(R.color.th_color_white));
                        statusIconView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(statusName);
                        statusView.setBackgroundResource(R.drawable.shape_task_finish);
                        break;
                      case "CREATED":
                        titleView.setTextColor(getResources().getColor(R.color.th_color_white));
                        fromView.setTextColor(getResources().getColor(R.color.th_color_white));
                        statusIconView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(statusName);
                        statusView.setBackgroundResource(R.drawable.shape_task_wait_handle);
                        break;
                      case "TIMEOUT":
                        titleView.setTextColor(Color.parseColor("#A2ADC4"));
                        fromView.setTextColor(Color.parseColor("#A2ADC4"));
                        statusIconView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);

                        break;
                      default:
                    }
                    // The bottom button appears only when the server supplies a title for it.
                    if (TextUtils.isEmpty(buttonTitle)) {
                      bottomLayout.setVisibility(View.GONE);
                    }else{
                      bottomLayout.setVisibility(View.VISIBLE);
                    }
                    confirmButton.setText(buttonTitle);
                  } else {
                    statusIconView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                  }

                  List<TaskTag> taskTagList = data.getTaskListLabelInfoRespList();
                  if (taskTagList != null) {
                    // Tags are appended to the list shared with tagAdapter.
                    taskTags.addAll(taskTagList);
                    tagAdapter.notifyDataSetChanged();
                  }

                  // Detail text fields become TaskDetail rows in mainDetails.
                  List<TaskViewTextModel> viewTextRespList = data.getViewTextRespList();
                  if (ObjectUtil.checkNotNull(viewTextRespList)){
                    for(TaskViewTextModel viewTextModel : viewTextRespList){
                      if (viewTextModel != null){
                        int type = viewTextModel.getType();
                        String fieldName = viewTextModel.getFieldName();
                        String fieldValue = viewTextModel.getFieldValue();
                        // only text types 1 and 2 are shown here
                        if (type != 1 && type != 2){
                          continue;
                        }
                        TaskDetail taskDetail = new TaskDetail(fieldName,type);
                        taskDetail.setContent(fieldValue);
                        taskDetail.setOrderNo(viewTextModel.getOrderNo());
                        mainDetails.add(taskDetail);
                      }
                    }
                  }

                  // For file fields, type 3 turns each non-null file into an image model built
                  // from its upload URL, and type 4 keeps the file infos for onFileItemClick.
                  // Other types are dropped, and so is any entry whose value fails checkNotNull.
                  List<TaskViewFileModel> viewFileRespList = data.getViewFileRespList();
                  if (ObjectUtil.checkNotNull(viewFileRespList)){
                    for(TaskViewFileModel viewFileModel : viewFileRespList){
                      if (viewFileModel != null){
                        int type = viewFileModel.getType();
                        String fieldName = viewFileModel.getFieldName();
                        List<TaskFileInfo> fieldValue = viewFileModel.getFieldValue();
                        // type 3: images, type 4: files
                        if (type == 3){
                          if (ObjectUtil.checkNotNull(fieldValue)){
                            ArrayList<TaskImgModel> fieldImages = new ArrayList<>();
                            for(TaskFileInfo fileInfo : fieldValue){
                              if (fileInfo != null) {
                                TaskImgModel taskImgModel =
                                    new TaskImgModel(
                                        fileInfo.getFileUploadUrl(),
                                        true);
                                fieldImages.add(taskImgModel);
                              }
                            }
                            TaskDetail taskDetail = new TaskDetail(fieldName,type);
                            taskDetail.setImgList(fieldImages);
                            taskDetail.setOrderNo(viewFileModel.getOrderNo());
                            mainDetails.add(taskDetail);
                          }
                        }
                        else if (type == 4){
                          if (ObjectUtil.checkNotNull(fieldValue)){
                            TaskDetail taskDetail = new TaskDetail(fieldName,type);
                            taskDetail.setOrderNo(viewFileModel.getOrderNo());
                            taskDetail.setTaskFiles(new ArrayList<>(fieldValue));
                            mainDetails.add(taskDetail);
                          }
                        }
                      }
                    }
                  }

                  // Sorting happens before the notify so that the adapter draws the rows already
                  // in order.
                  Collections.sort(mainDetails);
                  mainAdapter.notifyDataSetChanged();

                  // Reply text fields of types 1, 2 and 6 all go into handleList. One also goes
                  // into handleDetails, with its value, only when the status is COMPLETE and the
                  // value is non-empty. For example, a CREATED task with a filled type 1 field
                  // adds only the empty form entry.
                  List<TaskViewTextModel> replyTextRespList = data.getReplyTextRespList();
                  if (ObjectUtil.checkNotNull(replyTextRespList)){
                    for(TaskViewTextModel viewTextModel : replyTextRespList){
                      if (viewTextModel != null){
                        int type = viewTextModel.getType();
                        int orderNo = viewTextModel.getOrderNo();

                        // types 1 and 2 are text, type 6 is a link
                        if (type == 2 || type == 6 || type == 1){
                          String fieldValue = viewTextModel.getFieldValue();
                          String fieldName = viewTextModel.getFieldName();

                          TaskDetail taskDetail = new TaskDetail(fieldName,type);
                          taskDetail.setOrderNo(orderNo);
                          // Among the form entries, only link fields carry their value into
                          // handleList.
                          if (type == 6){
                            taskDetail.setContent(fieldValue);
                          }
                          handleList.add(taskDetail);
                          //仅仅添加完成任务的输入项内容
                          if ("COMPLETE".equalsIgnoreCase(statusCode) && !TextUtils.isEmpty(fieldValue)){
                            TaskDetail taskDetail1 = new TaskDetail(fieldName,type);
                            taskDetail1.setContent(fieldValue);
                            taskDetail1.setOrderNo(orderNo);
                            handleDetails.add(taskDetail1);
                          }
                        } else {
                          logging.Logger2.i("不支持的类型 " + type);
                        }

                      }
                    }
                  }

                  // Only image fields (type 3) are used from the reply files. Each adds an empty
                  // form entry to handleList and, when images exist, a filled copy to
                  // handleDetails whatever the status.
                  List<TaskViewFileModel> replyFileRespList = data.getReplyFileRespList();
                  if (ObjectUtil.checkNotNull(replyFileRespList)){
                    for(TaskViewFileModel viewFileModel : replyFileRespList){
                      if (viewFileModel != null){
                        int type = viewFileModel.getType();
                        List<TaskFileInfo> fieldValue = viewFileModel.getFieldValue();
                        String fieldName = viewFileModel.getFieldName();
                        TaskDetail taskDetail = new TaskDetail(fieldName,type);
                        taskDetail.setOrderNo(viewFileModel.getOrderNo());
                        if (type == 3){
                          handleList.add(taskDetail);
                        }
                        if (type == 3){
                          if (ObjectUtil.checkNotNull(fieldValue)){
                            ArrayList<TaskImgModel> fieldImages = new ArrayList<>();
                            for(TaskFileInfo fileInfo : fieldValue){
                              if (fileInfo != null) {
                                TaskImgModel taskImgModel =
                                    new TaskImgModel(
                                        fileInfo.getFileUploadUrl(),
                                        true);
                                fieldImages.add(taskImgModel);
                              }
                            }
                            TaskDetail taskDetail1 = new TaskDetail(fieldName,type);
                            taskDetail1.setImgList(fieldImages);
                            taskDetail1.setOrderNo(viewFileModel.getOrderNo());
                            handleDetails.add(taskDetail1);
                          }
                        }
                      }
                    }
                  }

                  // The reply section is hidden when nothing has a value to show.
                  Collections.sort(handleDetails);
                  handleAdapter.notifyDataSetChanged();
                  if (handleDetails.size() == 0){
                    handleLayout.setVisibility(View.GONE);
                  }else {
                    handleLayout.setVisibility(View.VISIBLE);
                  }

                  setupCheckLogs(data.getCompleteCheckLogs());
                }
              }

              @Override
              public void failed(final int code, final String message, final String traceId) {
                failedLoadView(
                    "获取任务详情失败",
                    message,
                    "点击重试",
                    v -> {
                      loadTaskDetail();
                      SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
              }
            })
        .build()
        .get(params);
  }


  /**
   * Hides the section for a null or empty list. With one log it shows that log and hides the
   * toggle. With several it shows them through updateCheckLogList, which respects the expanded
   * flag. The click listener captures this list, so a later call replaces it with a listener for
   * the new list.
   */
  private void setupCheckLogs(List<TaskCompleteCheckLogModel> list) {
    if (ObjectUtil.checkNull(list)) {
      checkLogLayout.setVisibility(View.GONE);
      return;
    }

    // Each tap flips expanded and redraws from the captured list.
    expandCollapseView.setOnClickListener(v -> {
      expanded = !expanded;
      updateCheckLogList(list);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    if (list.size() > 1) {
      updateCheckLogList(list);
    } else {
      checkLogAdapter.setNewData(list);
      expandCollapseView.setVisibility(View.GONE);
    }
    checkLogLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Acts only on lists with more than one log, because shorter lists never show the toggle. For
   * example, with three logs the collapsed view shows only log 0 and the expanded view shows all
   * three.
   */
  private void updateCheckLogList(final List<TaskCompleteCheckLogModel> list) {
    if (!ObjectUtil.checkNull(list) && list.size() > 1) {
      if (expanded) {
        checkLogAdapter.setNewData(list);
        expandCollapseText.setText("收起全部记录");
        expandCollapseIcon.setImageResource(R.drawable.business_shop_arraw_up_gray);
      } else {
        List<TaskCompleteCheckLogModel> newList = new ArrayList<>();
        // A null first log makes the collapsed view empty.
        if (ObjectUtil.checkNotNull(list.get(0))) {
          newList.add(list.get(0));
        }
        checkLogAdapter.setNewData(newList);
        expandCollapseText.setText("展开全部记录");
        expandCollapseIcon.setImageResource(R.drawable.business_base_arraw_down_gray);
      }
      expandCollapseView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Click handler for the bottom button.
   */
  private void onConfirmClick(View v) {
    handleTaskAction();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  // handle type 1: confirm completion, 2: fill in the handle form, 3: open the jump url
  private void handleTaskAction(){
    switch (handleType) {
      case 1:
        // Type 1 asks for confirmation. Confirming calls onConfirmComplete, which submits
        // completion, and cancelling only dismisses the dialog.
        THDialogHelper.showDialog(this
            , ""
            , "是否已完成任务？"
            , false, "完成", this::onConfirmComplete, "取消",
            TaskDetailActivity::dismissDialog);
        break;
      case 2:
        // Type 2 passes the form entries and the task id to TaskHandleActivity. Request code 8011
        // is matched in onActivityResult, where RESULT_OK reloads this page.
        Intent intent = new Intent(getApplicationContext(), TaskHandleActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("handleList", handleList);
        startActivityForResult(intent, 8011);

        alphaOpenTransparent();
        break;

      case 3:
        if (!TextUtils.isEmpty(jumpUrl)) {
          if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
            openH5Page(jumpUrl);
          } else {
            RouterHelper.goActivityByRouter(Uri.parse(jumpUrl));
          }
          needRefresh = true;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Closes the dialog before starting the request.
   */
  private void onConfirmComplete(BaseDialog dialog) {
    dialog.dismiss();
    submitWorkOrder();
  }

  /**
   * Cancel action: closes the dialog without submitting.
   */
  private static void dismissDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  /**
   * The back button closes the page with finishTransparent.
   */
  private void initTitleBar() {
    ((ImageView) findViewById(R.id.iv_back))
        .setOnClickListener(
            view -> {
              finishTransparent();
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
  }

  /**
   * Binds the views and creates the lists and adapters that loadTaskDetail fills. It must run
   * before the first load, or the success handler would meet null lists.
   */
  private void initView() {
    mEmptyView = (QMUIEmptyView) findViewById(R.id.empty_view);
    iconView = (ImageView) findViewById(R.id.iv_icon);
    titleView = (TextView) findViewById(R.id.tv_task_title);
    fromView = (TextView) findViewById(R.id.tv_from);
    titleLayout = (LinearLayout) findViewById(R.id.ll_task_title);
    statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
    statusIconView = (ImageView) findViewById(R.id.iv_status);
    statusView = (TextView) findViewById(R.id.tv_status);
    taskIdView = (TextView) findViewById(R.id.tv_task_id);
    taskTimeLimitView = (TextView) findViewById(R.id.tv_task_time_limit);
    detailView = (TextView) findViewById(R.id.tv_detail);
    fromProcessorView = (TextView) findViewById(R.id.tv_from_processor);
    tagRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_tag);
    mainRecyclerView = (NestedRecycleView) findViewById(R.id.recyclerView_main);
    mainDetails = new ArrayList<>();
    handleLayout = (LinearLayout) findViewById(R.id.ll_handle);
    checkLogLayout = (LinearLayout) findViewById(R.id.ll_checkLogs);
    checkLogRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_checkLogs);
    expandCollapseView = findViewById(R.id.fl_expand_collapse);
    expandCollapseText = (TextView) findViewById(R.id.tv_expand_collapse);
    expandCollapseIcon = (ImageView) findViewById(R.id.iv_expand_collapse);

    checkLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    checkLogRecyclerView.addItemDecoration(
        new SpaceItemDecoration(8, Decoration.TOP));
    checkLogAdapter = new TaskCheckLogAdapter();
    checkLogRecyclerView.setAdapter(checkLogAdapter);
    checkLogAdapter.setOnItemClickListener(this::onCheckLogItemClick);

    bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    handleRecyclerView = (NestedRecycleView) findViewById(R.id.recyclerView_handle);
    confirmButton = (Button) findViewById(R.id.bt_confirm);
    confirmButton.setOnClickListener(this::onConfirmClick);

    taskTags = new ArrayList<>();
    tagAdapter = new TaskTagAdapter();
    // The tag adapter gets taskTags itself, which the success handler fills later.
    tagAdapter.setNewData(taskTags);
    tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    tagRecyclerView.setAdapter(tagAdapter);

    mainImages = new ArrayList<>();
    // Sizes images so that four fit across the screen after 48dp of padding. For example, a
    // 1080px-wide screen at density 3 gives (1080 - 144) / 4 = 234px per image.
    int imgSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 48)) / 4;
    mainAdapter = new TaskDetailAdapter(mainDetails,imgSize,this);
    mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Child clicks in the detail list open attached documents or links.
    mainAdapter.setOnItemChildClickListener(this::onFileItemClick);
    mainRecyclerView.setAdapter(mainAdapter);


    handleList = new ArrayList<>();
    handleDetails = new ArrayList<>();
    handleAdapter = new TaskDetailAdapter(handleDetails,imgSize,this);
    // Child clicks in the reply list open link fields.
    handleAdapter.setOnItemChildClickListener(this::onLinkItemClick);
    handleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    handleRecyclerView.setAdapter(handleAdapter);
    handleImages = new ArrayList<>();
  }

  /**
   * Opens the clicked log's completion URL. Positions beyond the data and null models are ignored.
   */
  private void onCheckLogItemClick(BaseQuickAdapter adapter, View view,
      int position) {
    if (position < adapter.getData().size()) {
      TaskCompleteCheckLogModel model = (TaskCompleteCheckLogModel) adapter.getData().get(position);
      if (model != null) {
        String checkLogUrl = model.getCompleteTaskUrl();
        if (ObjectUtil.checkNotNull(checkLogUrl)) {
          openTaskUrl(checkLogUrl);
        }
      }
    }
  }

  /**
   * Any URL starting with "http", https included, opens in a web page, and anything else is routed
   * as a URI. This test is looser than the "://" check in handleTaskAction.
   */
  private void openTaskUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      if (url.startsWith("http")) {
        openH5Page(url);
      } else {
        RouterHelper.goActivityByRouter(Uri.parse(url));
      }
    }
  }

  private void onLinkItemClick(BaseQuickAdapter adapter, View view, int position){
    if (view.getId() == R.id.ll_link){
      try {
        String url = handleDetails.get(position).getContent();
        if (url != null && !url.startsWith("http")){
          url = "http://"+url;
        }
        H5Config h5Config=new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle(handleDetails.get(position).getTitle());
        RouterHelper.goActivityByRouterWithH5Config(this, Uri
                .parse("/h5/commonOrigin"), h5Config);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Entries without files are ignored.
   */
  private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (mainDetails.get(position).getTaskFiles() == null){
      return;
    }
    // file type 1: document, 2: link
    if (view.getId() == R.id.ll_file_link) {
      for (int i = 0; i < mainDetails.get(position).getTaskFiles().size(); i++) {
        if (mainDetails.get(position).getTaskFiles().get(i).getFileType()
            == 1) {
          FileReaderActivity.viewFile(this,
              mainDetails.get(position).getTaskFiles().get(i).getFileUploadUrl(),
              mainDetails.get(position).getTaskFiles().get(i).getFileName(),
              getFileTypeByUrl(mainDetails.get(position).getTaskFiles().get(i).getFileUploadUrl()),
              true);
          break;
        }
      }
    } else if (view.getId() == R.id.ll_link) {
      for (int i = 0; i < mainDetails.get(position).getTaskFiles().size(); i++) {
        if (mainDetails.get(position).getTaskFiles().get(i).getFileType() == 2) {
          String fileLinkUrl = mainDetails.get(position).getTaskFiles().get(i).getFileUploadUrl();
          if (fileLinkUrl != null && !fileLinkUrl.startsWith("http")){
            fileLinkUrl = "http://"+fileLinkUrl;
          }
          H5Config h5Config=new H5Config();
          h5Config.setNeedBar(true);
          h5Config.setReleaseUrl(fileLinkUrl);
          h5Config.setWorkUrl(fileLinkUrl);
          h5Config.setUtUrl(fileLinkUrl);
          h5Config.setTitle(mainDetails.get(position).getTaskFiles().get(i).getFileName());
          RouterHelper.goActivityByRouterWithH5Config(this, Uri
              .parse("/h5/commonOrigin"), h5Config);
          break;
        }
      }
    }
  }

  /**
   * Takes the last path segment, lowercases it and reads the extension after its first dot. For
   * example, "a/b/Report.DOCX" gives "docx" and then "doc", while "report.v2.pdf" gives "v2.pdf"
   * and so an empty type. A name without a dot, or an exception, falls back to "pdf".
   */
  private String getFileTypeByUrl(String url) {
    String[] arr = url.split("/");
    try {
      if (arr.length > 0) {
        String fileName = arr[arr.length - 1].toLowerCase();
        if (!TextUtils.isEmpty(fileName)) {
          int index = fileName.indexOf(".");
          if (index > -1 && index < fileName.length()) {
            String ext = fileName.substring(index + 1, fileName.length());
            return getFileTypeByExtension(ext);
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return "pdf";
  }

  /**
   * Maps the known office and pdf extensions to reader types. An unknown extension returns an
   * empty string, not the pdf fallback.
   */
  private String getFileTypeByExtension(String ext) {
    String fileType;
    switch (ext){
      case "pdf":
        fileType = "pdf";
        break;
      case "ppt":
        fileType = "ppt";
        break;
      case "doc":
      case "docx":
        fileType = "doc";
        break;
      case "xls":
      case "xlsx":
        fileType = "excel";
        break;
      default:
        fileType = "";
      break;
    }
    return fileType;
  }



  /**
   * Opens the URL through the /h5/commonOrigin route with a navigation bar, using the same address
   * for the release, work and ut URLs.
   */
  private void openH5Page(String url) {
    H5Config h5Config=new H5Config();
    h5Config.setNeedBar(true);
    h5Config.setReleaseUrl(url);
    h5Config.setUtUrl(url);
    h5Config.setWorkUrl(url);
    RouterHelper.goActivityByRouterWithH5Config(this, Uri
        .parse("/h5/commonOrigin"), h5Config);
  }


  /**
   * Posts the task id as a JSON body expanded by the params helper. needOnlyData(false) hands the
   * raw response string to success, which toasts its message and reloads. A body that is not valid
   * JSON is printed and skips the reload. A failure only toasts the error message.
   */
  private void submitWorkOrder() {
    JSONObject ps = new JSONObject();
    ps.put("taskId", taskId);
    THHttpPlatFormRequest.builder(this
            , AppConfig.getShopGateWayHost() + getResources().getString(R.string.handleWorkOrder))
        .needOnlyData(false).response(new THHttpPlatFormResponse<String>() {
      @Override
      public void failed(int errorCode, String errorMessage, String traceId) {
        showToast(errorMessage);
      }

      @Override
      public void success(String data) {
        try {
          org.json.JSONObject object = new org.json.JSONObject(data);
          String msg = object.optString("message");
          showToast(msg);
          refresh();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }).build()
        .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(ps,
            true));
  }

  /**
   * Clears needRefresh first so that onResume does not reload twice. It empties every list and
   * notifies the adapters before reloading, because loadTaskDetail only appends.
   */
  private void refresh(){
    needRefresh = false;
    handleList.clear();
    taskTags.clear();
    mainDetails.clear();
    handleDetails.clear();
    mainImages.clear();
    handleImages.clear();
    tagAdapter.notifyDataSetChanged();
    mainAdapter.notifyDataSetChanged();
    handleAdapter.notifyDataSetChanged();
    loadTaskDetail();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (8011 == requestCode) {
        refresh();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_detail);
    // Runs the generated syringe, which copies the taskId and ruleId extras into the fields.
    ARouter.getInstance().inject(this);
    taskId = getIntent().getIntExtra("taskId",0);
    initTitleBar();
    initView();
    // Loads the task and then records the page-show event.
    loadTaskDetail();
    SensorBuryData.trackShowElement("taskCenter_detail_show", "/taskCenter/detail",
        "任务中心详情 - 详情页加载", "");
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (needRefresh) {
      refresh();
    }
  }
}
