/*
 * Lets the user search for and pick the technician who will run a cross-order quality check, then
 * saves the pick to the server and returns it to the calling screen. In onCreate, the candidate
 * pool and an exclusion list are read from MMKV as JSON. While the search box is empty, a stored
 * history of picked technicians, capped at 12, is shown in a three-column grid. Typing switches to
 * a vertical list of candidates whose names contain the text. Picking an eligible technician first
 * asks the server for reminder popups for the check: if any come back they are shown and the save
 * runs from the dialog's callback, otherwise the save runs at once. Picking the logged-in user
 * goes through an extra confirmation and is reported back with isSingleCheck set to true.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CrossQualityTechItemAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CrossQualityTechItemHistoryAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.dialog.CrossQualityRemindDialog;
import com.dortemex.android.business.checkcar.qualitycheck.dialog.LinesMessageDialog;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckDialogInfoModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.SaveCheckPersonListener;

/**
 * 跨单质检：搜索并指派质检技师
 */
public class CrossQualitySearchTechInfoActivity extends TuhuShopBaseActivity {

    /**
     * MMKV key holding the pick history as a JSON array of QualityDispatchModel; loadRecentTechs
     * reads it with a default of "[]" and saveRecentTech overwrites it.
     */
    private static final String TECH_INFO_CACHE_KEY = "cross_quality_tech_info";
    private RecyclerView historyListView, techListView;
    /**
     * sourceTechs is the candidate pool searched by filterTechs; unselectedTechs holds employees
     * whose ids are removed from the history on load; filteredTechs is handed to techAdapter once
     * and refilled in place by each search; recentTechs is the history shown by historyAdapter and
     * is reassigned on every load.
     */
    private List<QualityDispatchModel> sourceTechs = new ArrayList<>(), unselectedTechs = new ArrayList<>(), filteredTechs = new ArrayList<>(), recentTechs = new ArrayList<>();
    private TextView cancelView, tipView;
    private String checkId, searchText;
    private int recId;
    private ClearEditText searchEdit;
    private CrossQualityTechItemHistoryAdapter historyAdapter;
    private CrossQualityTechItemAdapter techAdapter;
    private TuhuIconFontTextView titleIcon;

    /**
     * Adds a pick to the front of the history and persists the whole list. An employeeId already
     * present ends the method early, with no reordering and no write. The list written is
     * recentTechs as currently held, which after loadRecentTechs no longer contains the excluded
     * employees, so they are also gone from the stored copy.
     */
    private void saveRecentTech(QualityDispatchModel model) {
        if (recentTechs != null){
            for (int i = 0; i < recentTechs.size(); i++) {
                if (recentTechs.get(i).getEmployeeId() == model.getEmployeeId()){
                    return;
                }
            }
            // History holds at most 12 entries. When it is full, the last (oldest) entry is dropped
            // before the new one is inserted.
            if (recentTechs.size() < 12){
                recentTechs.add(0, model);
            }else{
                // Example: with 12 entries, index 11 is removed and the new model goes to index 0,
                // so the size stays 12.
                recentTechs.remove(recentTechs.size() - 1);
                recentTechs.add(0, model);
            }
        }
        // The new model is inserted at index 0, so it is the first entry in the stored copy and
        // in recentTechs.
        MmkvStore.setString(this, TECH_INFO_CACHE_KEY, JSON.toJSONString(recentTechs));
    }

    /**
     * 获取质检弹窗信息
     */
    private void requestPopups(QualityDispatchModel item, boolean isSingleCheck) {
        // Asks the gateway, with a loading indicator, for the reminder popups of this check; the
        // type is fixed to "construction", the same value later passed to the reminder dialog. The
        // picked technician and isSingleCheck travel inside the response object so the later save
        // can use them.
        HashMap<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("type", "construction");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.check_car_quality_get_quality_popups))
                .loading(true).response(new CheckPopupsResponse(this, item, isSingleCheck)).build().get(params);
    }

    /**
     * Handles the popup query with an explicit reference to the activity and the picked
     * technician. A non-empty result shows CrossQualityRemindDialog and defers the save to its
     * callback. A null or empty result saves straight away. A failure only toasts the server
     * message, so nothing is saved.
     */
    private static class CheckPopupsResponse extends THHttpPlatFormResponse<List<CrossQualityCheckInfoModel>> {
        private final CrossQualitySearchTechInfoActivity activity;
        private final QualityDispatchModel model;

        /**
         * True only when the pick came through confirmSelfDispatch; it is passed unchanged to
         * saveQualityInspector and ends up in the result Intent.
         */
        private boolean isSingleCheck;

        CheckPopupsResponse(CrossQualitySearchTechInfoActivity activity, QualityDispatchModel model, boolean isSingleCheck) {
            this.activity = activity;
            this.model = model;
            this.isSingleCheck = isSingleCheck;
        }

        @Override
        public void failed(int code, String message, String data) {
            ToastUtil2.getInstance().showShort(activity, message);
        }

        @Override
        public void success(List<CrossQualityCheckInfoModel> data) {
            if (data != null && data.size() != 0) {
                // 弹框
                CrossQualityRemindDialog dialog = CrossQualityRemindDialog.newInstance();
                dialog.setData(activity, activity.checkId, "construction", data);
                dialog.setCallBackListener(new SaveCheckPersonCallback(this));
                dialog.show();
            } else {
                // 无弹窗时直接保存质检人员
                activity.saveQualityInspector(model.getEmployeeId(), model.getEmployeeName(), isSingleCheck);
            }
        }

        /**
         * Inner class of CheckPopupsResponse, built with that same response, so response.model and
         * the directly read isSingleCheck both belong to the response that opened the dialog.
         */
        private class SaveCheckPersonCallback implements SaveCheckPersonListener {
            private final CheckPopupsResponse response;

            SaveCheckPersonCallback(CheckPopupsResponse response) {
                this.response = response;
            }

            @Override
            public void doSaveCheckPerson() {
                // 保存选择的人员
                response.activity.saveQualityInspector(response.model.getEmployeeId(), response.model.getEmployeeName(), isSingleCheck);
            }
        }
    }

    /**
     * 过滤员工
     */
    private void excludeSelected(List<QualityDispatchModel> alls, List<QualityDispatchModel> selecteds) {
        // Removes from alls every employee whose id appears in selecteds and refills recentTechs
        // with the rest. The map is built before recentTechs is cleared, which matters because the
        // only caller passes recentTechs as alls. Entries sharing an employeeId collapse to the
        // last one, and the rebuilt list follows HashMap iteration order, not the stored order.
        // Example: ids [5, 3, 9] with selecteds [3] leave 5 and 9.
        HashMap<Integer, QualityDispatchModel> map = new HashMap<>();
        for (int i = 0; i < alls.size(); i++) {
            map.put(alls.get(i).getEmployeeId(), alls.get(i));
        }
        for (int i = 0; i < selecteds.size(); i++) {
            if (map.containsKey(selecteds.get(i).getEmployeeId())) {
                map.remove(selecteds.get(i).getEmployeeId());
            }
        }
        recentTechs.clear();
        Set<Map.Entry<Integer, QualityDispatchModel>> entrys = map.entrySet();
        for (Map.Entry<Integer, QualityDispatchModel> entry : entrys) {
            recentTechs.add(entry.getValue());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadRecentTechs() {
        // Reads the history from MMKV on each call, removes excluded employees, then hands the
        // resulting list to historyAdapter, so the click handler's recentTechs.get(position)
        // matches what is displayed. Runs in onCreate and whenever the search box becomes empty.
        recentTechs = JSON.parseArray(MmkvStore.getString(this, TECH_INFO_CACHE_KEY, "[]"), QualityDispatchModel.class);
        if (recentTechs == null) {
            recentTechs = new ArrayList<>();
        } else if (recentTechs.size() != 0 && unselectedTechs != null && unselectedTechs.size() != 0) {//空数据不需要过滤
            excludeSelected(recentTechs, unselectedTechs);
        }
        historyAdapter.setNewData(recentTechs);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterTechs(String str) {
        // Appends each candidate whose non-empty name contains str as a case-sensitive substring,
        // keeping sourceTechs order. It does not clear filteredTechs; afterTextChanged clears it
        // first, or results from earlier searches would pile up. Example: names "ab", "cab" and ""
        // with str "ab" add the first two.
        if (sourceTechs != null && sourceTechs.size() != 0) {
            for (int i = 0; i < sourceTechs.size(); i++) {
                if (!TextUtils.isEmpty(sourceTechs.get(i).getEmployeeName()) && sourceTechs.get(i).getEmployeeName().contains(str)) {
                    filteredTechs.add(sourceTechs.get(i));
                }
            }
        }
        // No new list is passed: techAdapter was given filteredTechs in initView and this method
        // only changes that same list, so a notify is enough.
        techAdapter.notifyDataSetChanged();
    }

    // 确认自己派工
    private boolean confirmSelfDispatch(QualityDispatchModel model) {
        // Compares the pick with the logged-in employee's id. For the user themselves, a
        // confirmation is shown instead of dispatching. The method returns true as soon as the
        // dialog is shown, whatever the user later chooses, so the click handlers skip their own
        // requestPopups. Only the confirm button goes on, with isSingleCheck true.
        if (model != null && model.getEmployeeId() == THServiceManager.get(ILoginDispatch.class).getEmployeeId()) {
            // 请确认是否开始质检
            THDialogHelper2.showTHDialog(this, "请确认是否开始质检", "进入质检后，无法改派其他技师", "返回", (dialog, button) -> dismissDialog(dialog, button),
                    "开始质检", new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel button) {
                            // The confirm path mirrors the click handlers: query the popups first,
                            // then record the pick in the history.
                            requestPopups(model, true);
                            saveRecentTech(model);
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Handler for the back button: it only closes the dialog, so no check starts.
     */
    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel button) {
        // 关闭 Dialog
        if(dialog!=null) {
            dialog.dismiss();
        }
    }

    /**
     * 保存选择人员
     */
    private void saveQualityInspector(int employeeId, String employeeName, boolean isSingleCheck) {
        // Posts the chosen inspector as a JSON body with checkId, qcId and qcName. Only an
        // explicit TRUE finishes the screen; FALSE or null leaves it open with no message, and a
        // failure only toasts.
        JSONObject params = new JSONObject();
        params.put("checkId", checkId);
        params.put("qcId", employeeId);
        params.put("qcName", employeeName);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_save_quality_inspector)).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(Boolean aBoolean) {
                if (Boolean.TRUE.equals(aBoolean)) {
                    // The pick goes back to the launching activity under RESULT_OK with these
                    // three extras.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("isSingleCheck", isSingleCheck);
                    mIntent.putExtra("employeeId", employeeId);
                    mIntent.putExtra("employeeName", employeeName);
                    setResult(RESULT_OK, mIntent);
                    finishTransparent();
                }
            }
        }).build().postBody(params);
    }

    private void initView() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.requestFocus();
        searchEdit.setmClearDrawable(getDrawable(R.drawable.business_check_car_search_delete));
        // The watcher uses techListView, historyListView and tipView, which are assigned further
        // down in initView, so no text change may reach it before initView finishes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the visible list from scratch. filteredTechs is cleared
                // first, then it is either refilled by filterTechs or, for empty text, the history
                // is reloaded from storage, and the tip text is switched to match.
                searchText = s.toString();
                filteredTechs.clear();
                if (!TextUtils.isEmpty(searchText)) {
                    techListView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                    tipView.setText("选择质检技师");
                    filterTechs(searchText);
                } else {
                    techListView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                    tipView.setText("历史记录（单选）");
                    loadRecentTechs();
                }
            }
        });
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> finishTransparent());
        tipView = findViewById(R.id.tv_tip);
        historyListView = findViewById(R.id.rl_history_list);
        historyAdapter = new CrossQualityTechItemHistoryAdapter();
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry is dispatched only when both isCanChoose and isEnable are true;
                // otherwise its tips text is toasted, or a default message when tips is empty. The
                // clicked entry already sits in recentTechs, so the saveRecentTech call here
                // returns without changes.
                if (recentTechs.get(position).isCanChoose() && recentTechs.get(position).isEnable()) {
                    if (!confirmSelfDispatch(recentTechs.get(position))) {
                        requestPopups(recentTechs.get(position), false);
                        saveRecentTech(recentTechs.get(position));
                    }
                } else if (TextUtils.isEmpty(recentTechs.get(position).getTips())) {
                    ToastUtil2.getInstance().showShort(CrossQualitySearchTechInfoActivity.this, "该员工暂不能派工");
                } else {
                    ToastUtil2.getInstance().showShort(CrossQualitySearchTechInfoActivity.this, recentTechs.get(position).getTips());
                }
            }
        });
        // History shows three items per row.
        GridLayoutManager historyLayout = new GridLayoutManager(this, 3);
        historyListView.setLayoutManager(historyLayout);
        historyListView.setAdapter(historyAdapter);
        techListView = findViewById(R.id.rl_tech_list);
        techAdapter = new CrossQualityTechItemAdapter();
        techAdapter.setNewData(filteredTechs);
        techAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same eligibility rule as the history grid, but an ineligible candidate whose
                // dialog model has a title and at least one content line gets a LinesMessageDialog
                // instead of a toast.
                if (filteredTechs.get(position).isCanChoose() && filteredTechs.get(position).isEnable()) {
                    if (!confirmSelfDispatch(filteredTechs.get(position))) {
                        requestPopups(filteredTechs.get(position), false);
                        saveRecentTech(filteredTechs.get(position));
                    }
                } else {
                    QualityCheckDialogInfoModel dialog = filteredTechs.get(position).getDialog();
                    if (dialog != null && !TextUtils.isEmpty(dialog.getTitle()) && (dialog.getContents() != null && dialog.getContents().size() != 0)) {
                        // Every content line is followed by a newline, so the text ends with one;
                        // for example ["x", "y"] becomes "x\ny\n".
                        StringBuilder content = new StringBuilder();
                        List<String> list = dialog.getContents();
                        for (String s : list) {
                            content.append(s).append("\n");
                        }
                        LinesMessageDialog linesMessageDialog = LinesMessageDialog.newInstance();
                        linesMessageDialog.setData(CrossQualitySearchTechInfoActivity.this, dialog.getTitle(), content.toString(), "我知道了");
                        linesMessageDialog.show();
                    } else {
                        if (TextUtils.isEmpty(filteredTechs.get(position).getTips())) {
                            ToastUtil2.getInstance().showShort(CrossQualitySearchTechInfoActivity.this, "该员工暂不能派工");
                        } else {
                            ToastUtil2.getInstance().showShort(CrossQualitySearchTechInfoActivity.this, filteredTechs.get(position).getTips());
                        }
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        techListView.setLayoutManager(linearLayoutManager);
        techListView.setAdapter(techAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_quality_search_tech_info);
        if (getIntent() != null) {
            // checkId is read once here and used by both requestPopups and saveQualityInspector.
            checkId = getIntent().getStringExtra("checkId");
            recId = getIntent().getIntExtra("recId", 0);
            if (unselectedTechs == null || unselectedTechs.size() == 0) {
                // The exclusion list and the candidate pool come from MMKV as JSON under fixed
                // keys; a null parse result is replaced with an empty list so later size checks
                // and loops stay valid.
                String recentTechsStr = MmkvStore.getString(this, "cross_quality_unselected_data_tech_info", "[]");
                if (!TextUtils.isEmpty(recentTechsStr)) {
                    unselectedTechs = JSON.parseArray(recentTechsStr, QualityDispatchModel.class);
                }
                if (unselectedTechs == null) {
                    unselectedTechs = new ArrayList<>();
                }
            }
            if (sourceTechs == null || sourceTechs.size() == 0) {
                String sourceTechsStr = MmkvStore.getString(this, "cross_quality_source_data_tech_info", "[]");
                if (!TextUtils.isEmpty(sourceTechsStr)) {
                    sourceTechs = JSON.parseArray(sourceTechsStr, QualityDispatchModel.class);
                }
                if (sourceTechs == null) {
                    sourceTechs = new ArrayList<>();
                }
            }
        }
        // initView must run before loadRecentTechs, which calls historyAdapter created in
        // initView; the lists above must already be loaded so the history is filtered against
        // unselectedTechs.
        initView();
        loadRecentTechs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only these three lists are emptied; recentTechs is left as is, and its stored copy stays
        // under TECH_INFO_CACHE_KEY.
        if (sourceTechs != null) {
            sourceTechs.clear();
        }
        if (unselectedTechs != null) {
            unselectedTechs.clear();
        }
        if (filteredTechs != null) {
            filteredTechs.clear();
        }
    }
}
