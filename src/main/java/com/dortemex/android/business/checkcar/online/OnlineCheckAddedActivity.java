/*
 * Screen for appending extra inspection packages to an online check, with suggested packages in a
 * single-column list and other packages in a two-column grid. Both lists come from the "suggests"
 * and "others" JSON extras or, when both are missing, from a GET carrying checkId and way=APPEND;
 * initView builds the views only once the lists are in hand. Tapping a row flips that item's
 * choose flag, and the add button posts every chosen package ID and then returns to
 * OnlineCheckMainActivity. Cancel either closes the screen or, when needRefuse holds, asks the
 * server which page to open next.
 */
package com.dortemex.android.business.checkcar.online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.base.model.checkcar.OnlineCheckAddItem;
import com.dortemex.android.business.base.model.checkcar.OnlineCheckAddModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViewHolder;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckAddOtherAdapter;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckAddedAdapter;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckPkgPagModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.GridSpacingItemDecoration;

@Route(path = "/receiveCheck/onlineCheckAppend")
public class OnlineCheckAddedActivity extends TuhuShopBaseActivity {
    private RecyclerView suggestRecycler;
    private RecyclerView otherRecycler;
    private OnlineCheckAddedAdapter suggestAdapter;
    private OnlineCheckAddOtherAdapter otherAdapter;
    private QMUIRoundButton addButton;
    private QMUIRoundButton cancelButton;
    private View lineView;
    /**
     * Items behind suggestAdapter and otherAdapter. The click handlers index these lists by
     * adapter position, while submitSelectedPackages reads each adapter's getData instead.
     */
    private List<OnlineCheckAddItem> suggestItems;
    private List<OnlineCheckAddItem> otherItems;
    private String checkId;
    /**
     * Defaults to true when the extra is absent, and decides whether cancel asks the server for
     * the next page or simply closes.
     */
    private boolean needRefuse;
    /**
     * Filled from the "recId" extra by the generated injector; onCreate reads the same extra again
     * only if it is still empty.
     */
    @Autowired(name = "recId")
    String recId;
    @Autowired(name = "reportUrl")
    String reportUrl;

    /**
     * Loads both lists when the intent carried neither. Only a non-null result whose code equals
     * "SUGGEST" fills the lists and builds the views; any other code leaves just the title bar,
     * with no buttons wired, because that happens in initView. A failure only shows the server's
     * message.
     */
    private void requestSuggestPackages() {
        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        params.put("way", "APPEND");
        THHttpPlatFormRequest.builder(this, HostConfig
                .getShopGateWayHost() + getString(R.string.suggest_package))
                .response(new THHttpPlatFormResponse<OnlineCheckAddModel>() {
                    @Override
                    public void failed(int errorCode, String message, String recId) {
                        showToast(message);
                    }

                    @Override
                    public void success(OnlineCheckAddModel result) {
                        if (result != null) {
                            if (TextUtils.equals(result.getCode(), "SUGGEST")) {
                                otherItems = result.getOtherItems();
                                suggestItems = result.getSuggestItems();
                                initView();
                            }
                        }
                    }
                })
                .build()
                .get(params);

    }

    /**
     * Flips the tapped item's choose flag and redraws only that row; submitSelectedPackages later
     * filters on this flag.
     */
    private void onSuggestItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        suggestItems.get(position).setChoose(!suggestItems.get(position).isChoose());
        suggestAdapter.notifyItemChanged(position);
    }

    /**
     * When the caller explicitly passed needRefuse as false the screen just closes; otherwise the
     * server decides where to go.
     */
    private void onCancelClick(View view) {
        if (needRefuse) {
            checkNotYetAddedSuggest();
        } else {
            finishTransparent();
        }
    }

    private void onAddClick(View view) {
        submitSelectedPackages();
    }

    /**
     * Posts checkId and routes on the page the server returns. "Index" reopens
     * OnlineCheckMainActivity with recId and finishes this screen. "Report" opens the H5
     * online-check report with recId as receiveId, checkId, reportUrl, and isNeedCusSign and
     * isPreview both false, leaving this screen open. Any other page value does nothing.
     */
    private void checkNotYetAddedSuggest() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        THHttpPlatFormRequest.builder(this, HostConfig
                .getShopGateWayHost() + getString(R.string.not_yet_add_sug_pkg))
                .response(new THHttpPlatFormResponse<OnlineCheckPkgPagModel>() {
                    @Override
                    public void failed(int errorCode, String message, String recId) {
                        showToast(message);
                    }

                    @Override
                    public void success(OnlineCheckPkgPagModel result) {
                        if (TextUtils.equals("Index", result.getPage())) {
                            Intent intent = new Intent(OnlineCheckAddedActivity.this, OnlineCheckMainActivity.class);
                            intent.putExtra("recId", recId);
                            startActivity(intent);
                            OnlineCheckAddedActivity.this.openTransparent();
                            finish();
                        } else if (TextUtils.equals("Report", result.getPage())) {
                            RouterNavigation navigation = new RouterNavigation("/h5/appCheckCarOnlineCheckReport");
                            navigation.addStringParams("receiveId", recId);
                            navigation.addBooleanParam("isNeedCusSign", false);
                            navigation.addStringParams("CheckId", checkId);
                            navigation.addBooleanParam("isPreview", false);
                            navigation.addStringParams("reportUrl", reportUrl);
                            navigation.openRouter();
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * Gathers chosen package IDs from the other grid first, then from the suggested list, and
     * never sends an empty list. Example: other items A (chosen) and B plus suggested item C
     * (chosen) give packageIds [A, C]; with nothing chosen a toast appears and no request is made.
     */
    private void submitSelectedPackages() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        List<String> ids = new ArrayList<>();
        for (OnlineCheckAddItem onlineCheckAddItem : otherAdapter.getData()) {
            if (onlineCheckAddItem.isChoose()) {
                ids.add(onlineCheckAddItem.getPackageId());
            }
        }
        for (OnlineCheckAddItem onlineCheckAddItem : suggestAdapter.getData()) {
            if (onlineCheckAddItem.isChoose()) {
                ids.add(onlineCheckAddItem.getPackageId());
            }
        }
        if (ids.size() == 0) {
            showToast("请至少选择一个项目");
            return;
        }
        jsonObject.put("packageIds", ids);
        THHttpPlatFormRequest.builder(this, HostConfig
                .getShopGateWayHost() + getString(R.string.add_suggest_package))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String message, String recId) {
                        showToast(message);
                    }

                    // Returns to OnlineCheckMainActivity with the same recId, the same way the
                    // "Index" page does after cancel.
                    @Override
                    public void success(String result) {
                        showToast("保存成功！");
                        Intent intent = new Intent(OnlineCheckAddedActivity.this, OnlineCheckMainActivity.class);
                        intent.putExtra("recId", recId);
                        startActivity(intent);
                        OnlineCheckAddedActivity.this.openTransparent();
                        finish();
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * The back arrow always closes through finishTransparent, without the server call that cancel
     * makes when needRefuse is true.
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViewHolder titleBar = new TitleBarViewHolder(titleView);
        titleBar.titleView.setText("新增上检项");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(view -> {
            finishTransparent();
        });

        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * Builds both lists and wires the buttons. It is called either from onCreate or from the
     * suggest request's success, after suggestItems or otherItems is set. Both layout managers
     * report no vertical scrolling, so neither list scrolls by itself.
     */
    private void initView() {
        suggestRecycler = findViewById(R.id.recycler_suggest);
        otherRecycler = findViewById(R.id.recycler_other);

        suggestRecycler.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.TOP));
        suggestRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        suggestAdapter = new OnlineCheckAddedAdapter();
        suggestAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onSuggestItemClick(baseQuickAdapter, view, position));
        suggestRecycler.setAdapter(suggestAdapter);
        suggestAdapter.setNewData(suggestItems);

        // The spacing decoration uses the same column count, 2, as the GridLayoutManager below, so
        // the gaps match the grid.
        otherRecycler.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));
        otherRecycler.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        otherAdapter = new OnlineCheckAddOtherAdapter();
        otherAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            otherItems.get(position).setChoose(!otherItems.get(position).isChoose());
            otherAdapter.notifyItemChanged(position);
        });
        otherRecycler.setAdapter(otherAdapter);
        otherAdapter.setNewData(otherItems);

        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        addButton = findViewById(R.id.qrb_add);
        addButton.setOnClickListener(view -> onAddClick(view));

        lineView = findViewById(R.id.line);
        // The divider shows only when there is at least one suggested item; a null or empty list
        // hides it.
        if (suggestItems == null || suggestItems.size() == 0) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setContentView runs before initTitleBar so that findViewById finds the title bar, and inject
     * runs before the recId fallback so an injected value is kept. "others" and "suggests" are
     * JSON arrays of OnlineCheckAddItem. Unless ObjectUtil.checkNull holds for both lists, the
     * views are built at once and no request is sent. Example: with only "suggests" given,
     * otherItems stays null, requestSuggestPackages is skipped and initView runs directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_added);
        RouterHelper.inject(this);
        initTitleBar();

        if (ObjectUtil.checkNull(checkId)) {
            checkId = getIntent().getStringExtra("checkId");
        }
        needRefuse = getIntent().getBooleanExtra("needRefuse", true);

        if (TextUtils.isEmpty(recId)) {
            recId = getIntent().getStringExtra("recId");
        }

        String temp = getIntent().getStringExtra("others");
        if (ObjectUtil.checkNotNull(temp)) {
            otherItems = JSON.parseArray(temp, OnlineCheckAddItem.class);
        }

        temp = getIntent().getStringExtra("suggests");
        if (ObjectUtil.checkNotNull(temp)) {
            suggestItems = JSON.parseArray(temp, OnlineCheckAddItem.class);
        }

        if (ObjectUtil.checkNull(suggestItems) && ObjectUtil.checkNull(otherItems)) {
            requestSuggestPackages();
        } else {
            initView();
        }
    }
}
