/*
 * Shows one task's detail screen: onCreate injects the ids, binds the views and adapters, then
 * loadTaskDetail fetches the task by taskId or by ruleId. The response fills the header, the
 * status badge, the tag strip, a sorted detail list and a sorted reply list. It also fills
 * handleList, the field list passed on to TaskHandleActivity. The bottom button acts on the
 * fetched handleType. It can confirm completion and post it, open the handle screen for a result,
 * or jump to jumpUrl and mark the page for reload on resume. loadTaskDetail only appends to the
 * shared lists, so every reload goes through refreshAll, which empties them first.
 */
package cn.dortemex.merchant.task_center.ui;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.task_center.adapter.TaskDetailAdapter;
import cn.dortemex.merchant.task_center.adapter.TaskTagAdapter;
import cn.dortemex.merchant.task_center.model.TaskDetail;
import cn.dortemex.merchant.task_center.model.TaskFile;
import cn.dortemex.merchant.task_center.model.TaskLabel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.common_activity.FileReaderActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.CommonUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代办任务详情页
 */
public class TaskDetailActivity extends BaseV2Activity {
    /**
     * Request code for TaskHandleActivity; onActivityResult reloads only when a RESULT_OK result
     * comes back with this code.
     */
    private static final int REQ_CODE = 8011;

    /**
     * Set by ARouter injection and then re-read in onCreate; if it is still 0 after loading by
     * ruleId, the response's taskId fills it in.
     */
    int taskId;
    /**
     * Non-zero makes loadTaskDetail use the rule-based endpoint instead of the taskId one.
     */
    int ruleId;

    // 头部
    ImageView icon;
    TextView taskTitle;
    TextView fromText;
    LinearLayout titleLayout;
    RelativeLayout statusLayout;
    ImageView statusIcon;
    TextView statusText;

    // 第二块
    TextView taskIdText;
    TextView timeLimitText;
    TextView contentText;
    TextView fromProcessorText;

    // 第3块
    RecyclerView tagRecycler;  // 标签小列表
    List<TaskLabel> tags;
    TaskTagAdapter tagAdapter;

    // 第4块
    NestedRecycleView mainRecycler;
    private List<TaskDetail> details;  // 第一个RV的详情数据
    TaskDetailAdapter mainAdapter;

    LinearLayout handleLayout;
    // 第5块
    LinearLayout bottomLayout;
    Button confirmButton;

    // 第6块
    NestedRecycleView handleRecycler;
    private List<TaskDetail> replyDetails;
    TaskDetailAdapter handleAdapter;

    /**
     * Taken from "taskHandleType" in the response; onActionClick handles 1 (confirm and submit), 2
     * (open handle screen) and 3 (jump to jumpUrl), and any other value makes the button do
     * nothing.
     */
    private int handleType;
    private String jumpUrl;
    private String jumpUrlParams;
    /**
     * Field definitions for TaskHandleActivity, built from the reply lists on every load. It is an
     * ArrayList so it can be put into the Intent as one extra.
     */
    private ArrayList<TaskDetail> handleList;
    /**
     * Set after a jump from action type 3 so that returning to this screen in onResume reloads the
     * task.
     */
    private boolean needRefresh;

    /**
     * Image list for the detail block. refreshAll clears it.
     */
    ArrayList<Img> detailImgs;  // 存放详情图片的容器
    ArrayList<Img> replyImgs;  // 存放回复图片的容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Injection runs after setContentView but before the views are bound; it only sets the two
        // id fields.
        ARouter.getInstance().inject(this);
        // Overrides the injected taskId with the raw extra, defaulting to 0, so a missing "taskId"
        // extra always yields 0 here; ruleId keeps its injected value.
        taskId = getIntent().getIntExtra("taskId", 0);
        setupBackButton();
        bindViews();
        // bindViews must run first, because loadTaskDetail touches titleLayout, statusLayout and
        // the adapters it creates.
        loadTaskDetail();
        CommonUtils.trackShowElement("taskCenter_detail_show", "/taskCenter/detail", "任务中心详情 - 详情页加载", "");
    }

    private void setupBackButton() {
        // The back button closes the page through finishTransparent rather than the default back
        // handling.
        View mBackView = findViewById(com.example.lib_dialog.R.id.iv_back);
        mBackView.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindViews() {
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);

        icon = findViewById(R.id.iv_icon);
        taskTitle = findViewById(R.id.tv_task_title);
        fromText = findViewById(R.id.tv_from);
        titleLayout = findViewById(R.id.ll_task_title);
        statusLayout = findViewById(R.id.rl_status);
        statusIcon = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);

        // 第2块
        taskIdText = findViewById(R.id.tv_task_id);
        timeLimitText = findViewById(R.id.tv_task_time_limit);
        contentText = findViewById(R.id.tv_task_content);
        fromProcessorText = findViewById(R.id.tv_from_processor);
        // 第3块
        tagRecycler = findViewById(R.id.recyclerView_tag);
        // 第4块
        mainRecycler = findViewById(R.id.recyclerView_main);
        // The same list object is handed to mainAdapter below, so later clear and add calls on it
        // show up after notifyDataSetChanged without passing new data.
        details = new ArrayList<>();

        handleLayout = findViewById(R.id.ll_handle);

        // 第5块
        bottomLayout = findViewById(R.id.ll_bottom);
        handleRecycler = findViewById(R.id.recyclerView_handle);
        confirmButton = findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(v -> {
            onActionClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //初始化数据
        tags = new ArrayList<>();
        tagAdapter = new TaskTagAdapter();
        // tagAdapter shares the tags list by reference; loadTaskDetail adds to it and refreshAll
        // clears it.
        tagAdapter.setNewData(tags);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(tagAdapter);

        //初始化main数据
        detailImgs = new ArrayList<>();
        // Four image columns across the screen after 48dp of margins are removed. For example, a
        // 1080px-wide screen at 3x density loses 144px, giving (1080 - 144) / 4 = 234px per image.
        int imgWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 48.0f)) / 4;
        mainAdapter = new TaskDetailAdapter(details, imgWidth, this);
        mainRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Only the detail list reacts to file and link rows; the reply list below gets its own
        // link handler.
        mainAdapter.setOnItemChildClickListener((adapter, view, position) -> onFileItemClick(adapter, view, position));
        mainRecycler.setAdapter(mainAdapter);

        //初始化handle数据
        handleList = new ArrayList<>();
        replyDetails = new ArrayList<>();
        // Uses the same image width as the detail list, but reads replyDetails, which is filled
        // only with completed replies and reply images.
        handleAdapter = new TaskDetailAdapter(replyDetails, imgWidth, this);
        handleAdapter.setOnItemChildClickListener((adapter, view, position) -> onLinkItemClick(adapter, view, position));
        handleRecycler.setLayoutManager(new LinearLayoutManager(this));
        handleRecycler.setAdapter(handleAdapter);

        replyImgs = new ArrayList<>();

    }

    // 详情块文件点击事件
    private void onFileItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Rows without attached files, such as plain text rows, ignore child clicks.
        if (details.get(position).getTaskFiles() == null) {
            return;
        }
        // A file-row click opens the first attachment with fileType 1 in the file reader, always
        // as "pdf"; later matching files are never reached because of the return.
        if (view.getId() == R.id.ll_file_link) {
            for (int i = 0; i < details.get(position).getTaskFiles().size(); i++) {
                if (details.get(position).getTaskFiles().get(i).getFileType() == 1) {  // 1 是文件类型
                    FileReaderActivity.viewFile(this, details.get(position).getTaskFiles().get(i).getFileUploadUrl(),
                            details.get(position).getTaskFiles().get(i).getFileName(), "pdf", true);
                    return;
                }
            }
        } else if (view.getId() == R.id.ll_link) {
            for (int i = 0; i < details.get(position).getTaskFiles().size(); i++) {
                if (details.get(position).getTaskFiles().get(i).getFileType() == 2) {  // 2 是链接类型
                    String linkAddress = details.get(position).getTaskFiles().get(i).getFileUploadUrl();
                    if (linkAddress != null && !linkAddress.startsWith("http")) {
                        linkAddress = "http://" + linkAddress;
                    }
                    // All three URL slots get the same address, so the page loads the same link
                    // whatever environment the H5 screen chooses.
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(linkAddress);
                    h5Config.setWorkUrl(linkAddress);
                    h5Config.setUtUrl(linkAddress);
                    h5Config.setTitle(details.get(position).getTaskFiles().get(i).getFileName());
                    Intent intent = new Intent(TaskDetailActivity.this, CommonH5Activity.class);
                    intent.putExtra("H5Config", h5Config);
                    startActivity(intent);
                    return;
                }
            }
        }
    }

    // 处理块点击链接事件
    private void onLinkItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_link) {
            try {
                String str = replyDetails.get(position).getContent();
                if (str != null && !str.startsWith("http")) {
                    str = "http://" + str;
                }
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(true);
                h5Config.setReleaseUrl(str);
                h5Config.setWorkUrl(str);
                h5Config.setUtUrl(str);
                h5Config.setTitle(replyDetails.get(position).getTitle());
                Intent intent = new Intent(TaskDetailActivity.this, CommonH5Activity.class);
                intent.putExtra("H5Config", h5Config);
                startActivity(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void onActionClick() {
        switch (handleType) {
            case 1:
                // Only the "完成" choice submits; cancel just closes the dialog.
                DialogUtils.showDialog(this, "", "是否已完成任务？", false, "完成", (dialog, index) -> {
                    dialog.dismiss();
                    submitComplete();
                }, "取消", (dialog, index) -> dialog.dismiss());
                break;
            case 2:
                // The handle screen receives taskId and the current handleList; its RESULT_OK
                // return reloads this page through onActivityResult.
                Intent intent = new Intent(this.getApplicationContext(), TaskHandleActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("handleList", handleList);
                this.startActivityForResult(intent, REQ_CODE);
                alphaOpenTransparent();
                break;
            case 3:
                // With an empty jumpUrl nothing opens and needRefresh stays false. http or https
                // URLs open as H5 pages, and anything else is treated as an in-app router path.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    if (jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://")) {
                        openH5Page(jumpUrl);
                    } else {
                        Router.goActivityByRouter(Uri.parse(jumpUrl));
                    }
                    // The page reloads in onResume after the user comes back from the jumped-to
                    // screen.
                    needRefresh = true;
                }
                break;
        }
    }

    private void openH5Page(String url) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setWorkUrl(url);
        // Unlike the link handlers, this opens the H5 page through the "/common/h5" router path
        // and sets no title.
        Router.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), h5Config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is set only by action type 3, so ordinary resumes do not refetch.
        if (needRefresh) {
            refreshAll();
        }
    }

    /**
     * 提交完成
     */
    private void submitComplete() {
        JSONObject params = new JSONObject();
        // Relies on taskId being known; when the page was opened by ruleId, loadTaskDetail has
        // already copied taskId from the response.
        params.put("taskId", taskId);
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.handleWorkOrder);
        doPostJsonRequest(url, "postData", params, true, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                showToast(response.message);
                // A successful submit reloads everything so that the new status, button and
                // completed replies appear.
                refreshAll();
            }

            @Override
            public void failed(int responseCode, String responseMsg) {
                showToast(responseMsg);
            }
        });
    }

    /**
     * 拉取工单详情
     */
    private void loadTaskDetail() {
        showLoadingView();
        // The header parts stay hidden until a successful response, so a failed load shows only
        // the failure view.
        titleLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        String url;
        // A ruleId of 0 means "not given", in which case the page loads by taskId; otherwise
        // ruleId wins even if taskId is also set.
        if (ruleId == 0) {
            params.put("taskId", "" + taskId);
            url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskDetail);
        } else {
            params.put("ruleId", "" + ruleId);
            url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskDetailByRuleId);
        }
        doGetFormRequest(url, params, viewLoadFinished, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                titleLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);

                org.json.JSONObject jo = response.getJsonObject();
                if (jo != null) {
                    taskTitle.setText(jo.optString("taskTitle"));
                    String primaryType = jo.optString("primaryType");
                    // A primaryType of "null" is treated like an empty value, so "--来自null" is
                    // never shown.
                    if (TextUtils.isEmpty(primaryType) || "null".equals(primaryType)) {
                        fromText.setText("");
                    } else {
                        fromText.setText("--来自" + primaryType);
                    }
                    // Fills taskId only when the page was opened without one, keeping the id that
                    // was passed in otherwise.
                    if (taskId == 0) {
                        taskId = jo.optInt("taskId");
                    }
                    timeLimitText.setText(jo.optString("taskStartTime") + "-" + jo.optString("taskEndTime"));
                    handleType = jo.optInt("taskHandleType");
                    String confirmText = CommonUtils2.jsonObjectOptString(jo, "buttonTitle");
                    jumpUrl = jo.optString("jumpUrl");
                    jumpUrlParams = jo.optString("jumpUrlModelParams");

                    contentText.setText(jo.optString("content"));
                    taskIdText.setText("编号:" + jo.optString("taskId"));
                    String processor = jo.optString("fromProcessor");
                    // The text is always set, but it is only visible when processor passes
                    // ObjectUtil.checkNotNull.
                    fromProcessorText.setVisibility(ObjectUtil.checkNotNull(processor) ? View.VISIBLE : View.GONE);
                    fromProcessorText.setText("由" + processor + "转办");

                    org.json.JSONObject taskStatus = jo.optJSONObject("taskStatus");
                    // Stays "" when there is no taskStatus object, which later keeps reply values
                    // out of replyDetails because they need the code "COMPLETE".
                    String code = "";
                    if (taskStatus != null) {
                        code = taskStatus.optString("code");
                        String statusName = taskStatus.optString("statusName");
                        // Codes other than these three leave the title colors and badge visibility
                        // as they were before.
                        switch (code) {
                            case "TIMEOUT":
                                taskTitle.setTextColor(Color.parseColor("#A2ADC4"));
                                fromText.setTextColor(Color.parseColor("#A2ADC4"));
                                statusIcon.setVisibility(View.VISIBLE);
                                statusText.setVisibility(View.GONE);
                                break;
                            case "COMPLETE":
                                taskTitle.setTextColor(getResources().getColor(R.color.th_color_white));
                                fromText.setTextColor(getResources().getColor(R.color.th_color_white));
                                statusIcon.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(statusName);
                                statusText.setBackgroundResource(R.drawable.shape_task_finish);
                                break;
                            case "CREATED":
                                taskTitle.setTextColor(getResources().getColor(R.color.th_color_white));
                                fromText.setTextColor(getResources().getColor(R.color.th_color_white));
                                statusIcon.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(statusName);
                                statusText.setBackgroundResource(R.drawable.shape_task_wait_handle);
                                break;
                        }
                        // The bottom button shows only when a status object exists and buttonTitle
                        // is non-empty. Without a taskStatus object the bottom layout's visibility
                        // is not changed at all.
                        if (TextUtils.isEmpty(confirmText)) {
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        confirmButton.setText(confirmText);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }

                    // 标签列表
                    List<TaskLabel> taskLabels = JSONArray.parseArray(jo.optString("taskListLabelInfoRespList"), TaskLabel.class);
                    if (taskLabels != null) {
                        tags.addAll(taskLabels);
                        tagAdapter.notifyDataSetChanged();
                    }
                    // viewTextRespList 和  viewFileRespList
                    org.json.JSONArray viewTextRespList = jo.optJSONArray("viewTextRespList");
                    if (viewTextRespList != null && viewTextRespList.length() > 0) {
                        for (int i = 0; i < viewTextRespList.length(); i++) {
                            org.json.JSONObject jsonObject = viewTextRespList.optJSONObject(i);
                            if (jsonObject != null) {
                                int type = jsonObject.optInt("type");
                                String fieldName = jsonObject.optString("fieldName");
                                String fieldValue = jsonObject.optString("fieldValue");
                                // Only text (1) and option (2) fields are kept in the detail list;
                                // other types in this array are silently dropped.
                                if (type == 1 || type == 2) {
                                    TaskDetail detail = new TaskDetail(fieldName, type);
                                    detail.setContent(fieldValue);
                                    detail.setOrderNo(jsonObject.optInt("orderNo"));
                                    details.add(detail);
                                }
                            }
                        }
                    }

                    org.json.JSONArray viewFileRespList = jo.optJSONArray("viewFileRespList");
                    if (viewFileRespList != null && viewFileRespList.length() > 0) {
                        for (int i = 0; i < viewFileRespList.length(); i++) {
                            org.json.JSONObject jsonObject = viewFileRespList.optJSONObject(i);

                            if (jsonObject != null) {
                                int type = jsonObject.optInt("type");
                                String fieldName = jsonObject.optString("fieldName");
                                org.json.JSONArray fieldValue = jsonObject.optJSONArray("fieldValue");
                                // An image field with no entries adds no row. Each non-null entry
                                // becomes one Img built from its fileUploadUrl.
                                if (type == 3) {  // 3 是图片类型的fieldValue
                                    if (fieldValue != null && fieldValue.length() > 0) {
                                        ArrayList<Img> fieldImgs = new ArrayList<>();
                                        for (int j = 0; j < fieldValue.length(); j++) {
                                            org.json.JSONObject jsonObject1 = fieldValue.optJSONObject(j);
                                            if (jsonObject1 != null) {
                                                Img img = new Img(jsonObject1.optString("fileUploadUrl"), true);
                                                fieldImgs.add(img);
                                            }
                                        }
                                        TaskDetail detail = new TaskDetail(fieldName, type);
                                        detail.setImgList(fieldImgs);
                                        detail.setOrderNo(jsonObject.optInt("orderNo"));
                                        details.add(detail);
                                    }
                                } else if (type == 4) {  // 4 是文件的fieldValue
                                    // A file field with a missing or empty value is skipped
                                    // entirely. Otherwise each entry is parsed with fastjson into
                                    // a TaskFile, which onFileItemClick later searches by
                                    // fileType.
                                    if (fieldValue == null || fieldValue.length() <= 0) {
                                        continue;
                                    }
                                    TaskDetail detail = new TaskDetail(fieldName, type);
                                    detail.setOrderNo(jsonObject.optInt("orderNo"));
                                    ArrayList<TaskFile> taskFiles = new ArrayList<>();
                                    for (int j = 0; j < fieldValue.length(); j++) {
                                        org.json.JSONObject jsonObject1 = fieldValue.optJSONObject(j);
                                        taskFiles.add(JSONObject.parseObject(jsonObject1.toString(), TaskFile.class));
                                    }
                                    detail.setTaskFiles(taskFiles);

                                    details.add(detail);
                                }

                            }
                        }
                    }

                    // Text and file entries come from two separate arrays, so this sort by
                    // TaskDetail's natural ordering merges them into one order before display.
                    Collections.sort(details);
                    mainAdapter.notifyDataSetChanged();

                    org.json.JSONArray replyTextRespList = jo.optJSONArray("replyTextRespList");
                    if (replyTextRespList != null && replyTextRespList.length() > 0) {
                        for (int i = 0; i < replyTextRespList.length(); i++) {
                            org.json.JSONObject jsonObject = replyTextRespList.optJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            int type = jsonObject.optInt("type");
                            int orderNo = jsonObject.optInt("orderNo");
                            // Input (1), option (2) and link (6) fields all go into handleList as
                            // form definitions. Only a link field keeps its value there; the
                            // others reach TaskHandleActivity with only name and type.
                            if (type == 1 || type == 2 || type == 6) {  // 1输入框  2选项  6输入链接
                                String value = jsonObject.optString("fieldValue");
                                String name = jsonObject.optString("fieldName");
                                TaskDetail detail = new TaskDetail(name, type);
                                detail.setOrderNo(orderNo);
                                if (type == 6) {
                                    detail.setContent(value);
                                }
                                handleList.add(detail);
                                // A filled reply is displayed only once the task is COMPLETE;
                                // empty values are never shown.
                                if ("COMPLETE".equalsIgnoreCase(code) && !TextUtils.isEmpty(value)) {
                                    TaskDetail taskDetail = new TaskDetail(name, type);
                                    taskDetail.setContent(value);
                                    taskDetail.setOrderNo(orderNo);
                                    replyDetails.add(taskDetail);
                                }
                            } else {
                                AppLog.i("不支持的类型 " + type);
                            }
                        }
                    }

                    // 回复中的图片
                    org.json.JSONArray replyFileRespList = jo.optJSONArray("replyFileRespList");
                    if (replyFileRespList != null && replyFileRespList.length() > 0) {
                        for (int i = 0; i < replyFileRespList.length(); i++) {
                            org.json.JSONObject jsonObject = replyFileRespList.optJSONObject(i);
                            if (jsonObject != null) {
                                int type = jsonObject.optInt("type");
                                org.json.JSONArray fieldValue = jsonObject.optJSONArray("fieldValue");
                                String name = jsonObject.optString("fieldName");
                                TaskDetail detail = new TaskDetail(name, type);
                                detail.setOrderNo(jsonObject.optInt("orderNo"));
                                // Reply image fields become handleList entries without their
                                // images, as upload slots for the handle screen.
                                if (type == 3) {
                                    handleList.add(detail);
                                }
                                if (type == 3) {  // 3是图片类型
                                    // Unlike the detail images, a present but empty fieldValue
                                    // still adds a reply row with an empty image list.
                                    if (fieldValue != null) {
                                        ArrayList<Img> fieldImgs = new ArrayList<>();
                                        for (int j = 0; j < fieldValue.length(); j++) {
                                            org.json.JSONObject jsonObject1 = fieldValue.optJSONObject(j);
                                            if (jsonObject1 != null) {
                                                Img img = new Img(jsonObject1.optString("fileUploadUrl"), true);
                                                fieldImgs.add(img);
                                            }
                                        }
                                        TaskDetail detail1 = new TaskDetail(name, type);
                                        detail1.setImgList(fieldImgs);
                                        detail1.setOrderNo(jsonObject.optInt("orderNo"));
                                        replyDetails.add(detail1);
                                    }
                                }
                            }
                        }
                    }

                    Collections.sort(replyDetails);
                    handleAdapter.notifyDataSetChanged();
                    // The reply block is hidden when there is nothing to show, for example for any
                    // task whose status is not COMPLETE and that has no reply images.
                    if (replyDetails.size() == 0) {
                        handleLayout.setVisibility(View.GONE);
                    } else {
                        handleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failed(int responseCode, String responseMsg) {
                // Retry calls loadTaskDetail directly without clearing. A failed load appends
                // nothing to the lists, so no duplicates arise.
                failedLoadView("获取任务详情失败", responseMsg, "点击重试", view -> {
                    loadTaskDetail();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        });
    }

    private void refreshAll() {
        // Cleared first, so a reload that fails does not trigger another reload on the next
        // resume.
        needRefresh = false;
        handleList.clear();
        tags.clear();
        details.clear();
        replyDetails.clear();
        detailImgs.clear();
        replyImgs.clear();

        // Adapters are told right away, so the lists show empty while the new request runs instead
        // of showing rows from the cleared data.
        tagAdapter.notifyDataSetChanged();
        mainAdapter.notifyDataSetChanged();
        handleAdapter.notifyDataSetChanged();

        loadTaskDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled handle screen leaves
        // the page as it was.
        if (resultCode == RESULT_OK && REQ_CODE == requestCode) {
            refreshAll();
        }
    }


}
