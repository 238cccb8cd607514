/*
 * Shows a shop's rating summary split by service category. After setup, handleLogic binds the
 * widgets and asks the shop dispatch for comment statistics. The callback puts each statistics
 * entry into a category field by its type code and reads the shop level. setupTypeList then turns
 * those fields into the ordered list behind a one-row grid of tabs. Tapping a tab selects it, and
 * showTypeDetail refills the install count, rating, comment count and level icon for that index;
 * tapping the header opens the comment list for the selected index.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.ShopCommentTypeAdapter;
import com.dortemex.android.business.homepage.model.CategoryModel;
import com.dortemex.android.business.homepage.model.ShopComment;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页-评价view
 */
public class HomePageCommentView extends HomePageBaseView {

    /**
     * One slot per category. Each stays null until the statistics response carries its type code,
     * and setupTypeList puts empty placeholders into every slot except sprayItem.
     */
    private CategoryModel tireItem = null, maintenanceItem = null, beautyItem = null, installItem = null, sprayItem = null;
    // 店铺等级：TireLevel=>轮胎等级；BaoYangLevel=>保养等级（0 时不显示图标）
    private ShopComment shopLevel;

    /**
     * Tab order is tire, maintenance, beauty, install, then spray only when present, so the list
     * holds 4 or 5 entries. The index switch in showTypeDetail and the type passed to the comment
     * list both rely on this order.
     */
    private List<CategoryModel> commentTypes;
    private ShopCommentTypeAdapter typeAdapter;
    // UI
    private RecyclerView recyclerView;
    private TextView installQuantity, commentRate, commentTimes;
    private RatingBar ratingBar;
    private ImageView shopLevelImage;

    // 轮胎等级图标，从一级到五级
    private final int[] tireLevelIcons = new int[]{
            0,  // 0:无图标
            R.drawable.shop_luntai1,
            R.drawable.shop_luntai2,
            R.drawable.shop_luntai3,
            R.drawable.shop_luntai4,
            R.drawable.shop_luntai5
    };
    // 保养等级图标，从一级到五级
    private final int[] maintenanceLevelIcons = new int[]{
            0,  // 0:无图标
            R.drawable.shop_baoyang1,
            R.drawable.shop_baoyang2,
            R.drawable.shop_baoyang3,
            R.drawable.shop_baoyang4,
            R.drawable.shop_baoyang5
    };

    public HomePageCommentView(@NonNull Context context) {
        super(context);
    }

    public HomePageCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_comment_layout;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        recyclerView = findViewById(R.id.rv_comment);
        installQuantity = findViewById(R.id.InstallQuantity);
        commentRate = findViewById(R.id.CommentRate);
        ratingBar = findViewById(R.id.CommentRate_ratingBar);
        commentTimes = findViewById(R.id.CommentTimes);
        shopLevelImage = findViewById(R.id.ShopLevel);
        // The adapter is given this list while it is still empty; setupTypeList fills it once the
        // statistics request reports back.
        commentTypes = new ArrayList<>();
        // 适配器
        typeAdapter = new ShopCommentTypeAdapter();
        typeAdapter.setNewData(commentTypes);
        typeAdapter.setOnItemClickListener((adapter, view, position) -> onTypeItemClick(adapter, view, position));

        // 标题
        findViewById(R.id.ll_comment_layout).setOnClickListener(v -> onCommentClick(v));
        // Starts the asynchronous statistics request. The grid gets its layout manager and adapter
        // only when the callback reaches setupTypeList, and if no shop dispatch is registered that
        // never happens.
        getCommentDetail();
    }


    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void refreshData() {

    }

    private void getCommentDetail() {
        IBusinessShopDispatch dispatch = THServiceManager.get(IBusinessShopDispatch.class);
        if (dispatch != null) {
            // setupTypeList runs on both success and failure, so after a failed request the tabs
            // still appear, built from placeholder entries with empty statistics.
            dispatch.getShopCommentDetailMore(null, false, false, new IDispatchTwoResultCallback<Boolean, String>() {
                @Override
                public void callback(Boolean aBoolean, String s) {
                    if (aBoolean) {
                        // On success the payload is a JSON object: its statisticses array holds
                        // one ShopComment per category, and its shopLevel object carries the tire
                        // and maintenance levels.
                        JSONObject jsonObject = JSON.parseObject(s);
                        List<ShopComment> statisticses = JSON.parseArray(jsonObject.getString("statisticses"), ShopComment.class);
                        //TR(轮胎)、BY(保养)、MR(美容)、PQ(钣喷)、FW(安装)
                        for (int i = 0; statisticses != null && i < statisticses.size(); i++) {
                            // Unknown type codes are skipped. If a code repeats, the later entry
                            // overwrites the earlier one in its slot.
                            switch (statisticses.get(i).getType()) {
                                case "FW":
                                    HomePageCommentView.this.installItem = new CategoryModel("安装", R.drawable.md_det_az, R.drawable.md_det_az_, statisticses.get(i));
                                    break;
                                case "TR":
                                    HomePageCommentView.this.tireItem = new CategoryModel("轮胎", R.drawable.md_det_lt, R.drawable.md_det_lt_, statisticses.get(i));
                                    break;
                                case "BY":
                                    HomePageCommentView.this.maintenanceItem = new CategoryModel("保养", R.drawable.md_det_by, R.drawable.md_det_by_, statisticses.get(i));
                                    break;
                                case "MR":
                                    HomePageCommentView.this.beautyItem = new CategoryModel("美容", R.drawable.md_det_mr, R.drawable.md_det_mr_, statisticses.get(i));
                                    break;
                                case "PQ":
                                    HomePageCommentView.this.sprayItem = new CategoryModel("钣喷", R.drawable.md_det_bp, R.drawable.md_det_bp_, statisticses.get(i));
                                    break;
                                default:
                                    break;
                            }
                        }
                        // A null shopLevel is treated by showTypeDetail as no level icon for any
                        // tab.
                        HomePageCommentView.this.shopLevel = JSON.parseObject(jsonObject.getString("shopLevel"), ShopComment.class);
                        HomePageCommentView.this.setupTypeList();
                    } else {
                        setupTypeList();
                    }
                }
            });
        }
    }

    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The context must be an Activity for this cast. While isOfflineFunction is true the click
        // is ignored and the selection stays unchanged.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            return;
        }
        // The range check only guards the analytics label lookup. Selection and detail refresh
        // still run for any position, and showTypeDetail catches an out-of-range index.
        if (position < commentTypes.size()) {
            SensorBuryData.trackClickElement("comment_type_click", "/tabbar/shopInfo", "店铺 - 评价类型切换 - " + commentTypes.get(position).getTypeName(), "clickelement");
        }
        typeAdapter.setSelectPos(position);
        typeAdapter.notifyDataSetChanged();
        showTypeDetail(position);
    }

    private void onCommentClick(View view) {
        // When the function is disabled the click is still recorded by the auto-track helper, but
        // no navigation happens.
        if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorBuryData.trackClickElement("shop_function_click", "/app/shop", "店铺 - 评论", "");
        Bundle bundle = new Bundle();
        // The selected tab index goes out as type unless the global flag hides list types; a null
        // adapter sends index 0.
        if (!AppConfig.hideCommentListType) {
            bundle.putInt("type", typeAdapter != null ? typeAdapter.getSelectPos() : 0);
        }
        RouterHelper.goActivityByRouterWithBundle("/shop/commentList", bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fills the summary widgets from the entry at typeIndex. An install count of 0 shows "--". A
     * comment count of 0 shows 0.0, an empty bar and 暂无评价, whatever rate is stored. Any exception,
     * including an out-of-range index, is printed and reported to the usability tracker if one is
     * registered, and the update stops at that point.
     */
    private void showTypeDetail(int typeIndex) {
        try {
            ShopComment shopCommentDetail = commentTypes.get(typeIndex).getShopCommentDetail();
            if (shopCommentDetail != null) {
                if (shopCommentDetail.getInstallQuantity() != 0) {
                    installQuantity.setText(String.valueOf(shopCommentDetail.getInstallQuantity()));
                } else {
                    installQuantity.setText("--");
                }
                if (shopCommentDetail.getCommentTimes() != 0) {
                    commentRate.setText(String.valueOf(shopCommentDetail.getCommentRate()));
                    ratingBar.setRating(shopCommentDetail.getCommentRate());
                    commentTimes.setText(shopCommentDetail.getCommentTimes() + "人评价");
                } else {
                    commentRate.setText(String.valueOf(0.0));
                    ratingBar.setRating((float) 0);
                    commentTimes.setText("暂无评价");
                }

                int shopLevelIcon = 0;
                switch (typeIndex) {
                    case 0: // 轮胎
                        // Levels index the icon arrays directly. TireLevel 3 picks shop_luntai3
                        // and shows the image; level 0 yields icon 0 and hides it; a level above 5
                        // throws and lands in the catch below.
                        shopLevelIcon = shopLevel != null ? tireLevelIcons[shopLevel.getTireLevel()] : 0;
                        if (shopLevelIcon != 0) {
                            shopLevelImage.setVisibility(VISIBLE);
                            shopLevelImage.setImageResource(shopLevelIcon);
                        } else {
                            shopLevelImage.setVisibility(GONE);
                        }
                        break;
                    case 1: // 保养
                        shopLevelIcon = shopLevel != null ? maintenanceLevelIcons[shopLevel.getBaoYangLevel()] : 0;
                        if (shopLevelIcon != 0) {
                            shopLevelImage.setVisibility(VISIBLE);
                            shopLevelImage.setImageResource(shopLevelIcon);
                        } else {
                            shopLevelImage.setVisibility(GONE);
                        }
                        break;
                    // These three categories have no level icon, so the image is hidden.
                    case 2: // 美容
                    case 3: // 安装
                    case 4: // 钣喷
                        shopLevelImage.setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Any of the first four categories the response lacked gets a placeholder with an empty
     * ShopComment, so the grid always starts with those four; spray is added only when it came
     * back. Entries are appended to commentTypes without clearing it first.
     */
    private void setupTypeList() {
        if (tireItem == null) {
            tireItem = new CategoryModel("轮胎", R.drawable.md_det_lt, R.drawable.md_det_lt_, new ShopComment());
        }
        if (maintenanceItem == null) {
            maintenanceItem = new CategoryModel("保养", R.drawable.md_det_by, R.drawable.md_det_by_, new ShopComment());
        }
        if (beautyItem == null) {
            beautyItem = new CategoryModel("美容", R.drawable.md_det_mr, R.drawable.md_det_mr_, new ShopComment());
        }
        if (installItem == null) {
            installItem = new CategoryModel("安装", R.drawable.md_det_az, R.drawable.md_det_az_, new ShopComment());
        }

        commentTypes.add(tireItem);
        commentTypes.add(maintenanceItem);
        commentTypes.add(beautyItem);
        commentTypes.add(installItem);
        if (sprayItem != null) {
            commentTypes.add(sprayItem);
        }
        typeAdapter.setSelectPos(0);
        // The span count equals the tab count, so all 4 or 5 tabs sit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, commentTypes.size()));
        recyclerView.setAdapter(typeAdapter);
        // The first tab, the tire category, is selected and shown by default.
        showTypeDetail(0);
    }

}
