package com.dortemex.android.business.checkcar.online2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.online2.adapter.CheckCarSearchResultAdapter;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the check items, options and packages that can be added to a comprehensive
 * inspection. The extras name the check (checkId) and its business (targetId, targetType).
 * Tapping a result that is not on the check yet adds it; once anything was added the screen
 * returns RESULT_OK so the add-item dialog reloads its lists.
 */
public class CheckCarSearchActivity extends TuhuShopBaseActivity {

    private String checkId;
    private String targetId;
    private int targetType;

    private EditText searchEdit;
    private CheckCarSearchResultAdapter resultAdapter;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_checkcar_activity_check_car_search);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            checkId = extras.getString("checkId");
            targetId = extras.getString("targetId");
            targetType = extras.getInt("targetType");
        }
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        TitleBarViews titleBars = new TitleBarViews(findViewById(R.id.view_title_bar_ref));
        titleBars.titleView.setText("搜索检查项");
        titleBars.backContainer.setVisibility(View.VISIBLE);
        titleBars.backContainer.setOnClickListener(v -> finish());
        setTitleBarColor(titleBars.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        searchEdit = findViewById(R.id.et_check_car_search);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        findViewById(R.id.tv_check_car_search).setOnClickListener(v -> search(searchEdit.getText().toString()));

        RecyclerView resultList = findViewById(R.id.rv_check_car_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new CheckCarSearchResultAdapter();
        resultAdapter.setSearchAddItemListener(this::addItem);
        resultAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // "Show more" lifts the three-row limit of every group.
            if (view.getId() == R.id.tv_sub_search_result_more) {
                resultAdapter.setReadMore(true);
                resultAdapter.notifyDataSetChanged();
            }
        });
        resultList.setAdapter(resultAdapter);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(v.getText().toString());
            return true;
        }
        return false;
    }

    private void search(String text) {
        keyword = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil2.getInstance().showShort(this, "请输入搜索内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("targetId", targetId);
        params.put("targetType", String.valueOf(targetType));
        params.put("keyword", keyword);
        THHttpPlatFormRequest.builder(this,
                        ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getItemGroupSearch())
                .loading(true)
                .response(new THHttpPlatFormResponse<List<SelectItemModel>>() {
                    @Override
                    public void success(List<SelectItemModel> data) {
                        resultAdapter.setReadMore(false);
                        resultAdapter.setSpannableString(keyword);
                        resultAdapter.setNewData(ObjectUtil.checkNotNull(data) ? data : new ArrayList<>());
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        ToastUtil2.getInstance().showShort(CheckCarSearchActivity.this, message);
                    }
                }).build().get(params);
    }

    private void addItem(int type, int id, String sv) {
        OnlineCheckHelper.getInstance().saveItem(this, 1, type, id, sv, checkId, targetId, targetType, success -> {
            if (success) {
                setResult(Activity.RESULT_OK);
                ToastUtil2.getInstance().showShort(this, "添加成功");
                // Searching again marks the added item as already on the check.
                search(keyword);
            }
        });
    }
}
