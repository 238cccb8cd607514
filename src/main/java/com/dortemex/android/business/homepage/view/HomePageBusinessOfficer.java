/*
 * Shows a home-page business-analysis card: it fetches data from the shop gateway and fills a
 * title, a description button, two income figures with an optional status tag, and a list that
 * does not scroll. handleLogic binds the views, wires the click handlers and then starts the first
 * fetch; refreshData fetches again. The success callback stores url, totalUrl and tireUrl, which
 * the click handlers read later, so a tap before the first successful response routes with null.
 * Each tap passes its route to the inherited funClickListener when one is set, and sends a
 * "home_function_click" tracking event.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePageBusinessAnalyseAdapter;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerInfo;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBusinessOfficer extends HomePageBaseView {
    private HomePageBusinessAnalyseAdapter adapter;
    private THTextButton descButton;
    private TextView title;
    private TuhuMediumTextView totalView;
    private TextView totalTitle;
    private TuhuMediumTextView tireTotal;
    private TextView tireTitle;
    private TextView statusView;
    private FrameLayout contentFrame;
    /**
     * Route targets for the income title and the tire section, assigned only in getData's success
     * callback from the first and second incomeList entries.
     */
    private String totalUrl;
    private String tireUrl;
    /**
     * Route for a tap on the whole card, taken from updateDateVO.
     */
    private String url;

    public HomePageBusinessOfficer(@NonNull Context context) {
        super(context);
    }

    public HomePageBusinessOfficer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBusinessOfficer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_business_officer;
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        title = findViewById(R.id.title);
        descButton = findViewById(R.id.tbtn_hbov2_desc);
        totalTitle = findViewById(R.id.tvTotalTitle);
        totalView = findViewById(R.id.tvTotal);
        tireTotal = findViewById(R.id.tvTireTotal);
        tireTitle = findViewById(R.id.tvTireTitle);
        View tireTitleLayout = findViewById(R.id.llTireTitle);
        statusView = findViewById(R.id.tvStatus);
        ConstraintLayout cardLayout = findViewById(R.id.clCard);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        contentFrame = findViewById(R.id.flView);
        // Vertical scrolling is turned off, so the list cannot scroll inside the card.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new HomePageBusinessAnalyseAdapter();
        recyclerView.setAdapter(adapter);
        // The lambda parameter named adapter hides the field, which is why the body reaches the
        // field through HomePageBusinessOfficer.this; position indexes the adapter's current data
        // list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (funClickListener != null) {
                funClickListener.clickRouter(HomePageBusinessOfficer.this.adapter.getData().get(position).getUrl());
            }
            // Any exception from building or sending the tracking event is caught here and
            // reported through ITrackUsabilityDispatch when that service is registered, so the
            // route call above has already run.
            try {
                SensorBuryData.trackClickElement("home_function_click", "/app/home",
                        "首页 - " + "经营参谋" + " - " + HomePageBusinessOfficer.this.adapter.getData().get(position).getField(), "");
            } catch (Exception e) {
                e.printStackTrace();
                ITrackUsabilityDispatch trackUsabilityDispatch = THServiceManager.get(ITrackUsabilityDispatch.class);
                if (trackUsabilityDispatch != null) { trackUsabilityDispatch.trackCodeError(e, ""); }
            }
        });
        cardLayout.setOnClickListener(v -> {
            if (funClickListener != null) {
                funClickListener.clickRouter(url);
            }
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    "首页 - " + "经营参谋", "");
        });
        totalTitle.setOnClickListener(v -> {
            if (funClickListener != null) {
                funClickListener.clickRouter(totalUrl);
            }
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    "首页 - " + "经营参谋" + " - " + "总收益", "");
        });
        // The value tap reuses the title's handler, so both route to totalUrl and send the same
        // "总收益" event.
        totalView.setOnClickListener(v -> totalTitle.performClick());
        tireTitleLayout.setOnClickListener(v -> {
            if (funClickListener != null) {
                funClickListener.clickRouter(tireUrl);
            }
            SensorBuryData.trackClickElement("home_function_click", "/app/home",
                    "首页 - " + "经营参谋" + " - " + "轮胎收益", "");
        });
        tireTotal.setOnClickListener(v -> {
            // Only a tap on the tire value checks whether the function is offline; the cast
            // requires the view's context to be an Activity.
            if (FunctionDisableHelper.getInstance().isOfflineFunction((Activity) context)) { return; }
            tireTitleLayout.performClick();
        });
        // The fetch runs last because its success callback writes to the view fields bound above.
        getData();
    }

    @Override
    public void refreshData() {
        getData();
    }

    private void getData() {
        // Posts an empty parameter map to the gateway host joined with the path held in the
        // get_business_officer string resource.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost()+context.getResources().getString(R.string.get_business_officer))
                .params(new HashMap<>(0)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // updateDateVO supplies the card's route, title text and description;
                    // lunbaoAnalyseList feeds the list and incomeList feeds the two figures.
                    HomePageBusinessOfficerInfo titleValue = JSON.parseObject(object.optString("updateDateVO"), HomePageBusinessOfficerInfo.class);
                    url = titleValue.getUrl();
                    List<HomePageBusinessOfficerInfo> list = JSON.parseArray(object.optString("lunbaoAnalyseList"), HomePageBusinessOfficerInfo.class);
                    List<HomePageBusinessOfficerInfo> income = JSON.parseArray(object.optString("incomeList"), HomePageBusinessOfficerInfo.class);
                    adapter.setNewData(list);
                    // An empty field keeps whatever title text is already shown, while the
                    // description is always applied.
                    if (!TextUtils.isEmpty(titleValue.getField())) {
                        title.setText(titleValue.getField());
                    }
                    descButton.setButtonText(titleValue.getDesc());
                    // The first income entry always fills the total; the tire figures are filled
                    // only when there are exactly two entries, so with one or three entries the
                    // tire views and tireUrl keep their earlier values.
                    if (ObjectUtil.checkNotNull(income)) {
                        totalView.setText(income.get(0).getValue());
                        totalTitle.setText(income.get(0).getField());
                        totalUrl = income.get(0).getUrl();
                        if (income.size() == 2) {
                            HomePageBusinessOfficerInfo info = income.get(1);
                            tireTotal.setText(info.getValue());
                            tireTitle.setText(info.getField());
                            tireUrl = info.getUrl();
                            // The status tag is shown only when the second entry has a
                            // description, and hidden otherwise.
                            if (!TextUtils.isEmpty(info.getDesc())) {
                                statusView.setVisibility(View.VISIBLE);
                                statusView.setText(info.getDesc());
                                // colorType 0 selects the red tag and 2 the orange tag; any other
                                // value, for example 1, falls through to green.
                                statusView.setBackgroundResource(info.getColorType() == 0 ? R.drawable.homepage_bg_business_officer_red_tag : (info.getColorType() == 2 ? R.drawable.homepage_bg_business_officer_orange_tag : R.drawable.homepage_bg_business_officer_green_tag));
                            } else {
                                statusView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The content frame is made visible only when parsing reaches this point; a
                    // JSONException skips it and leaves its visibility unchanged.
                    contentFrame.setVisibility(VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ITrackUsabilityDispatch trackUsabilityDispatch = THServiceManager.get(ITrackUsabilityDispatch.class);
                    if (trackUsabilityDispatch != null) { trackUsabilityDispatch.trackCodeError(e, ""); }
                }
            }

            // Failures are ignored, so the card keeps whatever it showed before the request.
            @Override
            public void failed(int code, String message, String content) {

            }
        }).build().postBody();
    }

    /**
     * No work is done on load success or failure; data state is driven only by getData's
     * callbacks.
     */
    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }
}
