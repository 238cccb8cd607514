/*
 * Shows a car's tire sizes, parsed from a JSON string in the launching intent, with a custom-size
 * entry added at the end, and then closes with the chosen size. A size can come from tapping a
 * listed row or, for a custom size, back from DIYTireSizeActivity through onActivityResult. Both
 * cases take the same two paths. When the MMKV flag isOpenFlutterQuotation is set and entranceType
 * is "1", the size is written into carBrand and goToTireList routes to /fit/tireList with the
 * customer, car and order data read in onCreate. Otherwise the size goes back to the caller as the
 * selectTire extra.
 */
package com.dortemex.android.business.selectcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.model.WelcomeOrderChannelTypeListModel;
import com.dortemex.android.business.selectcar.model.extra.welcome.TireData;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮胎规格选择页面
 */
@Route(path = "/selectCar/selectCarTireSize")
public class SelectTireSizeActivity extends TuhuShopBaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * DIYTireSizeActivity.
     */
    public static final int DIY_TIRE_SIZE = 10012;
    private View titleBarView;
    private RecyclerView tireRecyclerView;
    /**
     * Holds the tires parsed in onCreate with the custom-size entry added last; item click
     * positions index straight into this list.
     */
    private List<TireData> tireList = new ArrayList<>();
    private CarBrandModel carBrand;
    private CustomerModel customer;
    /**
     * Kept as the raw string from the TotalMileage extra; goToTireList turns it into an int only
     * when sending it on.
     */
    private String totalMileage;

    private int offerSheetId;

    private String recId;

    /**
     * Compared with "1", together with the isOpenFlutterQuotation flag, to choose between routing
     * on to the tire list and returning the size to the caller.
     */
    private String entranceType;

    private WelcomeOrderChannelTypeListModel orderChannelModel;

    /**
     * Packs the state read in onCreate, plus carBrand already holding the chosen size, into a
     * bundle for the /fit/tireList route.
     */
    private void goToTireList(WelcomeOrderChannelTypeListModel orderChannelTypeListModel) {
        Bundle b = new Bundle();
        b.putSerializable("user", customer);
        b.putSerializable("car", carBrand);
        b.putString("recId", recId);
        b.putInt("offerSheetId", offerSheetId);
        b.putString("entranceType", entranceType);
        if (orderChannelTypeListModel != null) {
            // The order channel model travels as a JSON string, and exceptionId gets its own key
            // only when ObjectUtil.checkNotNull passes for it.
            b.putString("orderChannel", JSON.toJSONString(orderChannelTypeListModel));
            if (ObjectUtil.checkNotNull(orderChannelTypeListModel.getExceptionId()))
                b.putString("exceptionId", orderChannelTypeListModel.getExceptionId());
        }
        // A non-numeric mileage makes parseInt throw, and the exception is caught, so the bundle
        // is sent without a mileage key. For "12000" the key holds 12000; for "" it is left out.
        try {
            b.putInt("mileage", Integer.parseInt(totalMileage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RouterHelper.goActivityByRouterWithBundle("/fit/tireList", b);
    }

    private View createFooterView() {
        // Inflates against the list's parent so the layout params resolve, but with attachToRoot
        // false because the adapter adds the view itself as its footer.
        return getLayoutInflater().inflate(R.layout.include_choose_tire_type_foot, (ViewGroup) tireRecyclerView.getParent(), false);
    }

    private void initTitleBar() {
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("请选择轮胎规格");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back reports RESULT_CANCELED with an empty intent, so the caller's result handler runs
        // with no selectTire extra.
        titleBarViews.backContainer.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, new Intent());
            finishTransparent();
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.white, true);

    }

    private void initView() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        tireRecyclerView = findViewById(R.id.rv_tire_size);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for DIY_TIRE_SIZE is handled; other codes, or a cancelled custom
        // entry, leave this page open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DIY_TIRE_SIZE:
                    if (MmkvStore.getBoolean(SelectTireSizeActivity.this, "isOpenFlutterQuotation", false)
                            && TextUtils.equals(entranceType, "1")) {
                        // The custom size, or "" if the tire extra is missing, fills both tire
                        // size fields before routing, the same way a tapped row does.
                        carBrand.setTireSize(data.getExtras().getString("tire", ""));
                        carBrand.setTireSizeForSingle(data.getExtras().getString("tire", ""));
                        goToTireList(orderChannelModel);
                    } else {
                        String tire = data.getExtras().getString("tire", "");
                        Intent intent = new Intent();
                        intent.putExtra("selectTire", tire);
                        setResult(RESULT_OK, intent);
                    }
                    finishTransparent();
                    break;
            }
        }
        // Runs for every result, handled or not, so the base activity still receives it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tire_size);
        initView();
        initTitleBar();
        // A missing carTires extra defaults to "[]", which parses to an empty list, so the page
        // still shows the custom-size row.
        String carTires = getIntent().getExtras().getString("carTires", "[]");
        // Any field not reached before an exception in this block keeps its default: null, or 0
        // for offerSheetId.
        try {
            String orderChannelTypeListJsonStr = getIntent().getExtras().getString("orderChannelTypeListModel", "");
            recId = getIntent().getExtras().getString("recId", "");
            entranceType = getIntent().getExtras().getString("entranceType", "");
            offerSheetId = getIntent().getExtras().getInt("offerSheetId", 0);
            totalMileage = getIntent().getExtras().getString("TotalMileage", "");
            customer = JSON.parseObject(getIntent().getExtras().getString("user", ""), CustomerModel.class);
            carBrand = JSON.parseObject(getIntent().getExtras().getString("carModel", ""), CarBrandModel.class);
            orderChannelModel = JSON.parseObject(orderChannelTypeListJsonStr, WelcomeOrderChannelTypeListModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tireList = JSON.parseArray(carTires, TireData.class);
        // Added after the parsed tires, so the custom-size row is always the last data row, at
        // index tireList.size() - 1.
        tireList.add(new TireData("自选规格"));
        tireRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TireSizeAdapter2 mAdapter = new TireSizeAdapter2();
        mAdapter.setNewData(tireList);
        // The footer comes after the data rows, at adapter position tireList.size().
        mAdapter.addFooterView(createFooterView());
        tireRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position equal to the list size is the footer row, so clicks on it are
                // ignored. With two tires plus the custom row the size is 3, and position 3 is the
                // footer.
                if (position == tireList.size()) return;
                // The custom row is matched by its title and opens the size-entry page for a
                // result; its answer arrives in onActivityResult, so this page stays open until
                // then.
                if (TextUtils.equals(tireList.get(position).getTitle(), "自选规格")) {
                    Intent intent = new Intent(SelectTireSizeActivity.this, DIYTireSizeActivity.class);
                    startActivityForResult(intent, DIY_TIRE_SIZE);
                } else {
                    // The same two-way choice as in onActivityResult: either route on to the tire
                    // list with the size set on carBrand, or hand the size back as selectTire.
                    if (MmkvStore.getBoolean(SelectTireSizeActivity.this, "isOpenFlutterQuotation", false)
                            && TextUtils.equals(entranceType, "1")) {
                        carBrand.setTireSize(tireList.get(position).getTireSize());
                        carBrand.setTireSizeForSingle(tireList.get(position).getTireSize());
                        goToTireList(orderChannelModel);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectTire", tireList.get(position).getTireSize());
                        setResult(RESULT_OK, intent);
                    }
                    finishTransparent();
                }
            }
        });
    }

    /**
     * Binds each TireData row: the custom entry is shown by its title, and every other row by its
     * tire size plus an optional tag.
     */
    private static class TireSizeAdapter2 extends BaseQuickAdapter<TireData, BaseViewHolder> {

        private TireSizeAdapter2() {
            super(R.layout.item_tire_size_choose);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TireData item) {
            if (item == null) return;
            if ("自选规格".equals(item.getTitle())) {
                holder.setText(R.id.title, item.getTitle());
                // Tag visibility is set on every bind, in both branches, because row views are
                // reused and may still show a tag from an earlier item.
                holder.getView(R.id.tag).setVisibility(View.GONE);
            } else {
                holder.setText(R.id.title, item.getTireSize());
                TextView tagField = (TextView) holder.getView(R.id.tag);
                if (item.getTag() != null) {
                    tagField.setVisibility(View.VISIBLE);
                    tagField.setBackgroundColor(Color.parseColor("#00000000"));
                    // The tag text color comes from the tag when ObjectUtil.checkNotNull passes,
                    // otherwise it falls back to "#FF0000"; the tag background is made fully
                    // transparent.
                    tagField.setTextColor(Color.parseColor(ObjectUtil.checkNotNull(item.getTag().getTagColor()) ? item.getTag().getTagColor() : "#FF0000"));
                    tagField.setText(ObjectUtil.checkNotNull(item.getTag().getTag()) ? item.getTag().getTag() : "");
                } else {
                    tagField.setVisibility(View.GONE);
                }
            }
            // The title color is reset on each bind, so every row, reused or new, uses the same
            // gray.
            holder.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.th_color_gray_33));

        }
    }
}
