/*
 * Lets a user mark up to three car brands from an alphabetically sorted list, shows the current
 * picks in a three-column grid, and posts their ids to the server. onCreate reads any earlier
 * picks and the techUserId from the intent, builds both adapters, wires listeners and only then
 * requests the brand list. Every select or remove keeps three things in step: the isGoodAtBrand
 * flag on brandList entries, the selectedBrands list, and each picked model's positionTag, which
 * holds its index in brandList. A successful save returns selectedBrands to the caller as the
 * "data" extra with RESULT_OK.
 */
package com.dortemex.android.business.employee.carownerforhelpV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarBrandListAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpSelectedCarBrandAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarBrandSimpleModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import app.carbrand.CarBrandComparator;
import logging.Logger2;
import decoration.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also acts as a SectionIndexer over brandList, where a section is the character code of an
 * entry's first sort letter.
 */
public class CarHelpUserSelGoodAtBrandActivity extends TuhuShopBaseActivity implements SectionIndexer {

    private SideBar sideBar;
    private TextView hintView;
    private ListView listView;
    private RecyclerView selectedBrandView;
    private CarHelpSelectedCarBrandAdapter selectedBrandAdapter;
    private CarBrandListAdapter adapter;
    /**
     * Starts empty so the list adapter built in initViews has data; a successful response replaces
     * it with the server's list.
     */
    private List<CarBrandSimpleModel> brandList = new ArrayList<>();
    /**
     * Never null after onCreate; it is given to selectedBrandAdapter, and every change to it is
     * followed by notifyDataSetChanged on that adapter.
     */
    private List<CarBrandSimpleModel> selectedBrands;
    private CarBrandComparator comparator;
    /**
     * Is 0 when the intent carries no "techUserId" extra.
     */
    private long techUserId;

    private void requestBrandList() {

        THHttpPlatFormRequest
                .builder(this, getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Model_Brand))
                .response(new THHttpPlatFormResponse<List<CarBrandSimpleModel>>() {
                    @Override
                    public void failed(int code, String errorMsg, String description) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(List<CarBrandSimpleModel> carBrandSimpleModels) {
                        // A null response leaves the current (possibly empty) list and both
                        // adapters as they were.
                        if (ObjectUtil.checkNotNull(carBrandSimpleModels)) {
                            brandList = carBrandSimpleModels;
                            // Sorting must come before the position matching below, because
                            // positionTag stores indexes into the sorted list.
                            Collections.sort(brandList, comparator);
                            if (selectedBrands != null && selectedBrands.size() > 0) {
                                int size = selectedBrands.size();
                                for (int i = 0; i < size; i++) {
                                    CarBrandSimpleModel model = selectedBrands.get(i);
                                    // indexOf matches with equals, so a brand passed in that is
                                    // not found gives -1; it stays in the grid but no list row is
                                    // flagged and its tag is not set.
                                    int position = brandList.indexOf(model);
                                    if (position > -1 && position < brandList.size()) {
                                        brandList.get(position).setIsGoodAtBrand(true);
                                        model.setPositionTag(position);
                                        // Takes the image URL from the server's entry for the same
                                        // brand and puts it on the selected model.
                                        String url = brandList.get(position).getWebImageUrl();
                                        selectedBrands.get(i).setWebImageUrl(url);
                                    }
                                }
                            }
                            // The grid is refreshed first because the loop above changed selected
                            // models in place.
                            selectedBrandAdapter.notifyDataSetChanged();
                            adapter.updateListView(brandList);
                            updateHint();
                        }
                    }
                })
                .build()
                .get();
    }

    private void bindListeners() {
        // Each touched letter on the side bar scrolls the list to the first brand under that
        // letter.
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToSection(s));
        listView.setOnItemClickListener((parent, view, position, id) -> onBrandItemClick(parent, view, position, id));
        selectedBrandAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onSelectedBrandRemoved(baseQuickAdapter, view, position));
    }

    private void scrollToSection(String autoString) {
        // The letter's first char is passed as an int code, for example "B" becomes 66; -1 means
        // no brand starts with it, so the list does not move.
        int position = adapter.getPositionForSection(autoString.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @SensorsDataInstrumented
    private void onBrandItemClick(AdapterView<?> parent, View view, int position, long id) {

        CarBrandSimpleModel model = (CarBrandSimpleModel) adapter.getItem(position);

        // At most three brands can be selected
        if (!model.isGoodAtBrand() && (selectedBrands != null && selectedBrands.size() >= 3)) {
            showToast("最多只能选择三个品牌！");
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        if (model.isGoodAtBrand()) {
            if (selectedBrands != null && selectedBrands.size() > 0) {
                // Resetting the tag to -1 makes the grid's delete path skip the list when the same
                // model is looked at again.
                model.setPositionTag(-1);
                selectedBrands.remove(model);
            }
        } else {
            // The clicked row index is kept so that deleting from the grid can clear the flag at
            // the same index later.
            model.setPositionTag(position);
            selectedBrands.add(model);
        }
        // The flag is flipped last, so both branches above check the state from before the click.
        model.setIsGoodAtBrand(!model.isGoodAtBrand());
        adapter.notifyDataSetChanged();

        Logger2.e("选择品牌：", ((CarBrandSimpleModel) adapter.getItem(position)).getName());

        updateHint();
        selectedBrandAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private void onSelectedBrandRemoved(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_del) {
            // Guards against a stale grid position after items have been removed.
            if (position > -1 && position < selectedBrands.size()) {
                // The position tag points back to the brand in the full list
                int brandPosition = selectedBrands.get(position).getPositionTag();
                // A tag of -1, or one past the end of brandList, still removes the grid item but
                // leaves the list flags untouched.
                if (brandPosition > -1 && brandList != null && brandList.size() > brandPosition) {
                    brandList.get(brandPosition).setIsGoodAtBrand(false);
                    adapter.notifyDataSetChanged();
                }
                selectedBrands.remove(position);
                selectedBrandAdapter.notifyDataSetChanged();

                updateHint();
            }
        }

    }

    /**
     * Text depends on whether anything is picked; the hint is visible only for zero or one pick,
     * so with two or three picks it is GONE.
     */
    private void updateHint() {

        if (selectedBrands == null || selectedBrands.size() == 0) {
            hintView.setText("暂未选择擅长品牌");
        } else {
            hintView.setText("已选择的品牌");
        }

        if (selectedBrands == null || selectedBrands.size() < 2) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    private void saveBrands() {
        JSONObject bodyObject = new JSONObject();
        // The id is sent as a string, for example 42 becomes "42".
        bodyObject.put("techUserId", "" + techUserId);

        JSONArray selectArray = new JSONArray();
        List<Integer> selectedIds = new ArrayList<>();
        if (selectedBrands != null && selectedBrands.size() > 0) {
            for (CarBrandSimpleModel brandSimpleModel : selectedBrands) {
                selectedIds.add(brandSimpleModel.getId());
                selectArray.add(brandSimpleModel.getId());
            }
        }

        // With no picks this sends an empty array, which clears the brands on the server.
        bodyObject.put("id", selectArray);


        THHttpPlatFormRequest
                .builder(this, getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Add_Good_Categories))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String errorMsg, String description) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        // Only a true result closes the screen; false or a failed request leaves
                        // it open with the picks kept.
                        if (aBoolean) {
                            showToast("保存成功");
                            Intent intent = new Intent();
                            // The picked models themselves are returned, including the image URLs
                            // and tags set on this screen.
                            intent.putExtra("data", (Serializable) selectedBrands);
                            setResult(Activity.RESULT_OK, intent);
                            finishTransparent();
                        } else {
                            showToast("保存失败");
                        }

                    }
                })
                .build()
                .postBody(bodyObject);

    }


    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("擅长品牌");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViews.tvText.setText("保存");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setOnClickListener(v -> {
            saveBrands();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initViews() {
        sideBar = findViewById(R.id.sidrbar);
        TextView dialog = findViewById(R.id.dialog);
        listView = findViewById(R.id.country_lvcountry);

        selectedBrandView = findViewById(R.id.iv_selected_brand);
        // Three columns fit the three-brand limit in one row.
        selectedBrandView.setLayoutManager(new GridLayoutManager(this, 3));
        selectedBrandView.addItemDecoration(new GridSpacingItemDecoration(3, 0, false));
        hintView = findViewById(R.id.tv_hint);

        // The side bar shows the touched letter in this view.
        sideBar.setTextView(dialog);

        adapter = new CarBrandListAdapter(CarHelpUserSelGoodAtBrandActivity.this, brandList);
        listView.setAdapter(adapter);

        selectedBrandAdapter = new CarHelpSelectedCarBrandAdapter();
        // Passing selectedBrands here is why onCreate must turn a null extra into an empty list
        // before initViews runs.
        selectedBrandAdapter.setNewData(selectedBrands);
        selectedBrandView.setAdapter(selectedBrandAdapter);
        selectedBrandAdapter.bindToRecyclerView(selectedBrandView);

        updateHint();

    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first entry whose upper-cased first sort letter has the given char code, or
        // -1; a linear scan that depends on brandList being sorted.
        for (int i = 0; i < brandList.size(); i++) {
            char firstChar = brandList.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Unlike getPositionForSection this does not upper-case, so a lower-case first letter
        // gives a different section code.
        return brandList.get(position).getSortLetters().charAt(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_user_sel_good_at_brand);
        comparator = new CarBrandComparator();
        // Unchecked cast of the serialized list the caller sent under "data"; a missing extra
        // yields null.
        selectedBrands = (List<CarBrandSimpleModel>) getIntent().getSerializableExtra("data");
        techUserId = getIntent().getLongExtra("techUserId", 0);
        if (selectedBrands == null) {
            selectedBrands = new ArrayList<>();
        }
        initViews();
        bindListeners();
        initTitleBar();
        // Called last so both adapters and the hint view exist before the success callback uses
        // them.
        requestBrandList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is still passed on to super after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
