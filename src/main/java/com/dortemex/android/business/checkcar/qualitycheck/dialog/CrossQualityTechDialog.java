/*
 * Shows a bottom dialog listing technicians who can be assigned as cross quality inspector for one
 * check, and saves the chosen one. bindData first builds the views, list adapter and sort-letter
 * helper, then loads the employee list. refreshList puts choosable employees first and the rest
 * after, then hands the list to the adapter. Tapping a choosable row leads to loadRemindPopups,
 * with an extra confirmation when the row is the logged-in employee. loadRemindPopups either saves
 * at once or first shows CrossQualityRemindDialog and saves when that dialog completes. A
 * successful save reports the model to the dialog listener and closes the dialog. setData must be
 * called before showing, since every request uses its activity and check id.
 */
package com.dortemex.android.business.checkcar.qualitycheck.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualitySearchTechInfoActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CrossQualityTechSortAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.helper.QualityDispatchComparator;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckDialogInfoModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModelV3;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import listener.JudgeIntroListener;
import listener.SaveCheckPersonListener;
import listener.TechDialogListener;
import carlogo.CarLogoManager;

public class CrossQualityTechDialog extends BaseDialog {

    /**
     * List currently shown by the adapter and indexed by list clicks and the side bar; replaced on
     * every refreshList.
     */
    private List<QualityDispatchModel> sourceList = new ArrayList<>();
    /**
     * Employees that cannot be chosen or are disabled, kept so the search screen receives them
     * separately.
     */
    private List<QualityDispatchModel> unselectedList = new ArrayList<>();

    private CarLogoManager characterParser;
    private QualityDispatchComparator techSortHelper;

    /**
     * MmkvStore keys under which the full list and the unselectable list are written as JSON
     * before the search screen opens.
     */
    public static final String SOURCE_DATA_KEY = "cross_quality_source_data_tech_info";
    public static final String UNSELECTED_DATA_KEY = "cross_quality_unselected_data_tech_info";
    private SideBar sideBar;
    private ListView listView;
    private LinearLayout layout;
    private CrossQualityTechSortAdapter adapter;
    private FragmentActivity activity;
    @Nullable
    private TechDialogListener dialogListener = null;
    @Nullable
    private JudgeIntroListener judgeIntroListener = null;
    /**
     * Only passed on to the search screen.
     */
    private int recId;
    private String checkId;

    public static CrossQualityTechDialog newInstance() {
        CrossQualityTechDialog dialog = new CrossQualityTechDialog();
        Bundle args = new Bundle();
        dialog.configs(
                // 宽度
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 样式
                R.layout.dialog_cross_quality,
                // 主题
                ViewGroup.LayoutParams.MATCH_PARENT,
                // 高度
                (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8),
                // 对齐位置
                BaseDialog.LayoutIndexs.Bottom,
                // bundle
                args);
        return dialog;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshList(List<QualityDispatchModel> filterDataList) {


        // Replaced with a fresh list when it holds entries, so employees from a previous load are
        // not carried over.
        if (unselectedList != null && unselectedList.size() != 0) {
            unselectedList = new ArrayList<>();
        }

        sourceList = new ArrayList<>();

        TreeMap<String, List<QualityDispatchModel>> surcorListMap = new TreeMap<>();
        List<QualityDispatchModel> canSelectedList = new ArrayList<>();

        List<QualityDispatchModel> selectedList = new ArrayList<>();

        List<QualityDispatchModel> cantSelectedList = new ArrayList<>();

        // Sorts each employee into a group. Not choosable or disabled goes to the unselectable
        // list. Choosable with a name gets its sort letters and is kept. Choosable without a name
        // is dropped. For input [A choosable named, B disabled, C choosable unnamed], the shown
        // list becomes [A, B].
        for (int i = 0; i < filterDataList.size(); i++) {
            QualityDispatchModel bean = filterDataList.get(i);
            if (!bean.isCanChoose() || !bean.isEnable()) {
                unselectedList.add(bean);
            } else {
                if (!TextUtils.isEmpty(bean.getEmployeeName())) {
                    bean.setSortLetters(characterParser.getSelling(bean.getEmployeeName()));
                    canSelectedList.add(bean);
                }
            }
        }

        for (Map.Entry<String, List<QualityDispatchModel>> entry : surcorListMap.entrySet()) {
            sourceList.addAll(entry.getValue());
        }
        // Choosable employees come first in server order, followed by the unselectable ones. The
        // adapter gets this new list, so click positions line up with sourceList.
        sourceList.addAll(canSelectedList);
        sourceList.addAll(unselectedList);
        adapter.updateListView(sourceList);
    }


    /**
     * 质检资格相关弹窗获取
     */
    private void loadRemindPopups(QualityDispatchModel model, boolean isSelf) {
        // Asks the server for reminder pages for this check with type construction, showing a
        // loading indicator while waiting.
        Map<String, Object> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("type", "construction");
        final String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.check_car_quality_get_quality_popups);
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true).response(new THHttpPlatFormResponse<List<CrossQualityCheckInfoModel>>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String errorWrapperMsg) {
                        if (activity != null) {
                            ToastUtil2.getInstance().showShort(activity, errorMsg);
                        }
                    }

                    @Override
                    public void success(List<CrossQualityCheckInfoModel> data) {

                        // No reminder pages means the inspector is saved straight away; otherwise
                        // saving waits until the user has gone through every page of the remind
                        // dialog.
                        if (data == null || data.size() == 0) {
                            // 直接保存技师
                            saveCheckPerson(model, isSelf);
                        } else {
                            CrossQualityRemindDialog crossQualityRemindDialog = CrossQualityRemindDialog.newInstance();
                            crossQualityRemindDialog.setData(activity, checkId, "construction", data);
                            crossQualityRemindDialog.setCallBackListener(new SaveCheckPersonListener() {
                                @Override
                                public void doSaveCheckPerson() {
                                    saveCheckPerson(model, isSelf);
                                }
                            });
                            crossQualityRemindDialog.show("remindDialog", activity.getSupportFragmentManager());
                        }

                    }
                }).build().get(params);

    }

    /**
     * 获取技师列表
     */
    private void loadEmployeeList(final ViewHolder viewHolder) {

        // checkId is sent as a string; a null id becomes the text null.
        Map<String, String> map = new ArrayMap<>();
        map.put("checkId", String.valueOf(this.checkId));

        // The request is only sent while the activity and its resources are available, since the
        // URL is built from a string resource.
        if (activity != null && activity.getResources() != null) {
            final String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.check_car_quality_check_cross_employee_list_V3);
            // Loaded without a loading indicator.
            THHttpPlatFormRequest.builder(activity, url).loading(false).response(new THHttpPlatFormResponse<QualityDispatchModelV3>() {
                @Override
                public void failed(int errorCode, String errorMsg, String errorWrapperMsg) {
                    ToastUtil2.getInstance().showShort(getContext(), errorMsg);
                }

                @Override
                public void success(QualityDispatchModelV3 data) {
                    if (data != null) {
                        List<QualityDispatchModel> filterDataList = data.getEmployeeList();

                        // The road-test tip row follows the server flag, and the intro listener is
                        // then told whether the qualification switch is on.
                        if (data.isShowRoadTestTips()) {
                            viewHolder.setVisibility(R.id.ll_driving_license_tip, View.VISIBLE);
                        } else {
                            viewHolder.setVisibility(R.id.ll_driving_license_tip, View.GONE);
                        }
                        if (filterDataList != null) {
                            refreshList(filterDataList);
                        }
                        if (judgeIntroListener != null) {
                            judgeIntroListener.isShowIntro(data.isQualificationSwitch());
                        }
                    } else {
                        // A null response is reported as missing data to the usability tracker,
                        // but only when that service is registered.
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "施工技师列表数据缺失");
                        }
                    }
                }
            }).build().get(map);
        }

    }

    /**
     * Posts the check id and the chosen employee id as a JSON body, adding the name only when it
     * is non-empty.
     */
    private void saveCheckPerson(QualityDispatchModel model, final boolean isSelf) {
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("qcId", model.getEmployeeId());
        if (!TextUtils.isEmpty(model.getEmployeeName())) {
            params.put("qcName", model.getEmployeeName());
        }
        if (activity != null && activity.getResources() != null) {
            final String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.check_car_quality_check_cross_save_quality_inspector);
            THHttpPlatFormRequest.builder(activity, url).response(new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void failed(int errorCode, String errorMsg, String errorWrapperMsg) {
                    ToastUtil2.getInstance().showShort(activity, errorMsg);
                }

                @Override
                public void success(Boolean data) {

                    // On success, the listener gets the model and the isSelf flag, and the dialog
                    // then closes.
                    if (dialogListener != null) {
                        dialogListener.getCrossQualityData(model, isSelf);
                    }
                    dismiss();
                }
            }).build().postBody(params);
        }
    }

    private void initList(final ViewHolder viewHolder) {
        listView = (ListView) viewHolder.getView(R.id.lv_data_list);
        // The adapter starts with the current source list; refreshList later supplies the loaded
        // one.
        adapter = new CrossQualityTechSortAdapter(sourceList, DeviceIdHelper.getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
    }

    /**
     * 初始化
     */
    private void initViews(ViewHolder viewHolder) {

        sideBar = (SideBar) viewHolder.getView(R.id.sidebar);
        // Index letters A to Z plus #; touching one scrolls the list through scrollToSection.
        sideBar.setB(new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"});
        sideBar.setTextView((TextView) viewHolder.getView(R.id.dialog));

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));

        initList(viewHolder);

        // Both helpers are set here, before bindData starts the employee request, because
        // refreshList needs the sort-letter helper as soon as the list arrives.
        techSortHelper = new QualityDispatchComparator();
        characterParser = CarLogoManager.getInstance();

        viewHolder.setClickListener(R.id.iv_back, v -> onBackClick(v));
        viewHolder.setClickListener(R.id.ll_search_cross_quality, v -> onSearchClick(v));
        viewHolder.setClickListener(R.id.iv_question, v -> onQuestionClick(v));
    }

    private boolean confirmIfSelf(final QualityDispatchModel model, final int pos) {
        // When the chosen employee is the logged-in one, a confirmation dialog is shown and true
        // tells the caller not to go on. The back button only closes the confirmation; the start
        // button continues through onStartCheckConfirmed.
        if (model != null && model.getEmployeeId() == THServiceManager.get(ILoginDispatch.class).getEmployeeId()) {
            THDialogHelper2.showTHDialog(
                    activity,
                    "请确认是否开始质检",
                    "进入质检后，无法改派其他技师",
                    "返回",
                    CrossQualityTechDialog::dismissDialog,
                    "开始质检",
                    (dialog, button) -> CrossQualityTechDialog.this.onStartCheckConfirmed(pos, model, dialog, button));
            return true;
        }
        return false;
    }

    /**
     * Marks the row selected and loads the reminder pages as a self assignment, then closes this
     * dialog. The request is built against the stored activity.
     */
    private void onStartCheckConfirmed(final int pos, final QualityDispatchModel model, THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
        adapter.setSelectPos(pos);
        adapter.notifyDataSetChanged();
        loadRemindPopups(model, true);
        dismiss();
    }

    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel button) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 列表项点击事件
     */
    @SensorsDataInstrumented
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions index sourceList, which is the same list the adapter received in refreshList.
        final QualityDispatchModel model = sourceList.get(position);
        if (model.isCanChoose() && model.isEnable()) {
            // Other employees are selected and move on at once; the logged-in employee waits for
            // confirmation.
            if (!confirmIfSelf(model, position)) {
                adapter.setSelectPos(position);
                adapter.notifyDataSetChanged();
                loadRemindPopups(model, false);
            }
        } else {

            // Unchoosable rows explain why they cannot be picked. When the server supplies a
            // dialog with a title and at least one line, it is shown, with each line followed by a
            // newline, so [a, b] becomes a, newline, b, newline. Otherwise a toast shows the row's
            // tips, or a default message when the tips are empty.
            QualityCheckDialogInfoModel dialog = model.getDialog();
            if (dialog != null && !TextUtils.isEmpty(dialog.getTitle()) && dialog.getContents() != null && dialog.getContents().size() != 0) {
                if (activity != null) {
                    StringBuilder message = new StringBuilder();
                    for (String content : dialog.getContents()) {
                        message.append(content);
                        message.append("\n");
                    }
                    LinesMessageDialog linesMsgDialog = LinesMessageDialog.newInstance();
                    linesMsgDialog.setData(activity, dialog.getTitle(),message.toString(),"我知道了");
                    // Failures while showing the message dialog are logged and not propagated.
                    try {
                        linesMsgDialog.show("linesMsgDialogOne", activity.getSupportFragmentManager());
                    } catch (Exception e) {
                        LogUtil.e("linesMsgDialogOne Exception " + e.getMessage());
                    }
                }
            }else {
                if (TextUtils.isEmpty(model.getTips())) {
                    ToastUtil2.getInstance().showShort(getContext(), "该员工暂不能派工");
                } else {
                    ToastUtil2.getInstance().showShort(getContext(), model.getTips());
                }
            }

        }

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * 点击右侧索引条定位到指定技师的位置
     */
    private void scrollToSection(String s) {

        // Uses only the first character of the touched letter; -1 means no row has that section.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // The list only jumps when the first row of that section is enabled and choosable.
            if (sourceList.get(position).isEnable() && sourceList.get(position).isCanChoose()) {
                listView.setSelection(position);
            }

        }
    }

    /**
     * 关闭
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 搜索
     */
    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        if (activity != null) {
            Intent intent = new Intent(activity, CrossQualitySearchTechInfoActivity.class);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            // Both lists are written to MmkvStore as JSON under the shared keys, with an empty or
            // null list written as [], so the search screen can read them back.
            if (sourceList == null || sourceList.size() == 0) {
                MmkvStore.setString(activity, SOURCE_DATA_KEY, "[]");
            } else {
                MmkvStore.setString(activity, SOURCE_DATA_KEY, JSON.toJSON(sourceList).toString());
            }
            if (unselectedList == null || unselectedList.size() == 0) {
                MmkvStore.setString(activity, UNSELECTED_DATA_KEY, "[]");
            } else {
                MmkvStore.setString(activity, UNSELECTED_DATA_KEY, JSON.toJSON(unselectedList).toString());
            }
            // Started from the activity with request code 40000, so the result arrives in the
            // activity's onActivityResult, not in this dialog.
            activity.startActivityForResult(intent, 40000);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 质检资格 问号的点击提示
     */
    @SensorsDataInstrumented
    private void onQuestionClick(View view) {
        if (activity != null) {
            final LinesMessageDialog linesMsgDialog = LinesMessageDialog.newInstance();
            // Shows a fixed explanation of the five ways to gain quality check qualification.
            linesMsgDialog.setData(activity, "质检资质获取方式", "1、通过高级认证\n2、通过中级认证\n3、获得该项技能勋章\n4、认证技术主管\n5、店长\n以上5个条件，满足任意1个，可获得质检资格", "我知道了");
            linesMsgDialog.show("linesMsgDialog", activity.getSupportFragmentManager());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void bindData(@Nullable ViewHolder v) {
        // Views and adapter must exist before the employee request, because its callback fills the
        // adapter and the tip row.
        initViews(v);
        loadEmployeeList(v);
    }


    /**
     * Must be called before showing: the requests, the search screen and the message dialogs all
     * use these values.
     */
    public void setData(FragmentActivity activity, int recId, String checkId) {
        this.activity = activity;
        this.recId = recId;
        this.checkId = checkId;
    }

    /**
     * Receives the saved model; when null, a successful save just closes the dialog.
     */
    public void setDialogListener(@Nullable TechDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Told whether the qualification switch is on after each successful employee load.
     */
    public void setJudgeIntroShowDListener(@Nullable JudgeIntroListener judgeIntroListener) {
        this.judgeIntroListener = judgeIntroListener;
    }
}
