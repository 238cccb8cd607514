/*
 * Shows a five-column grid of purchase summary entries on the home page, with data fetched from
 * the shop gateway. handleLogic must run first: it builds the grid and adapter in initList,
 * reports a show event, and then starts the request whose success callback writes into that
 * adapter. getPurchaseNum fetches the list, drops entries whose code is on an exclusion list, and
 * replaces the adapter data. refreshData repeats only that request. A tap sends an analytics
 * event; if the entry has a URL and a click listener is set, the URL goes to that listener for
 * routing.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.adapter.HomePagePurchaseSurveyAdapter;
import com.dortemex.android.business.homepage.inter.HomePageActionListener;
import com.dortemex.android.business.homepage.model.PurchaseSurveyModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.Iterator;
import java.util.List;

public class HomePagePurchaseSurveyView extends HomePageBaseView{

    public HomePagePurchaseSurveyView(@NonNull Context context) {
        super(context);
    }

    public HomePagePurchaseSurveyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagePurchaseSurveyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_purchase_survey;
    }

    /**
     * Set in initList. Both the item click handler and the request callback in getPurchaseNum read
     * it, so they depend on handleLogic having created it first.
     */
    private HomePagePurchaseSurveyAdapter adapter;
    @Override
    public void handleLogic() {
        super.handleLogic();
        // Must come before getPurchaseNum, because that request's success callback calls
        // setNewData on the adapter created here.
        initList();
        SensorBuryData.trackShowElement("show_purchase_view","/app/home","采购速览","");
        getPurchaseNum();

    }

    private void initList() {
        RecyclerView rvSurvey = findViewById(R.id.rvSurvey);
        // Sets five entries per row and turns off vertical scrolling, so the grid itself never
        // scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSurvey.setLayoutManager(gridLayoutManager);
        adapter = new HomePagePurchaseSurveyAdapter();
        rvSurvey.setAdapter(adapter);
        // The lambda's adapter parameter hides the field, so handleItemClick reads entries through
        // this.adapter instead.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            handleItemClick(adapter, view, position);
        });
    }

    /**
     * Reads the tapped entry from the adapter's current data by position. Any exception is caught,
     * printed and, if that service is registered, passed to the usability tracker. One example is
     * a position outside the data after a refresh replaced it.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // The event is sent before the URL check, so every tap is tracked. The label joins the
            // section name with the entry title, for example title X gives "采购速览 - X".
            SensorBuryData.trackClickElement("home_function_click",
                    "/app/home", "采购速览 - " + this.adapter.getData().get(position).getTitle(), "");

            // An entry whose URL is null or empty stops here after being tracked.
            // TextUtils.isEmpty treats both cases the same.
            if (TextUtils.isEmpty(this.adapter.getData().get(position).getUrl())) {
                return;
            }
            // funClickListener comes from HomePageBaseView. Copying it to a local keeps the null
            // check and the call on the same reference.
            HomePageActionListener listener = funClickListener;
            if(listener == null) {
                return;
            }
            listener.clickRouter(this.adapter.getData().get(position).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                        .trackCodeError(e, "");
            }
        }
    }

    private void getPurchaseNum() {
        // Builds the endpoint by appending a path from a string resource to the shop gateway host.
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_purchase_num);
        THHttpPlatFormRequest.builder(null, url)
                .response(new THHttpPlatFormResponse<List<PurchaseSurveyModel>>() {
                    @Override
                    public void success(List<PurchaseSurveyModel> response) {
                        // The filtering runs only when ObjectUtil.checkNotNull accepts the list.
                        if (ObjectUtil.checkNotNull(response)) {
                            Iterator<PurchaseSurveyModel> iterator = response.iterator();
                            while (iterator.hasNext()) {
                                PurchaseSurveyModel purchaseSurveyModel = iterator.next();
                                switch (purchaseSurveyModel.getCode()) {
                                    case "newOffer":
                                    case "newDelivery":
                                    case "afterSale":
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException during the loop. For
                                        // example, codes [newOffer, X, afterSale] leave only [X].
                                        iterator.remove();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // Runs whether or not the check above passed, so the adapter data is
                        // always replaced by what arrived.
                        adapter.setNewData(response);
                    }

                    // A failed request changes nothing, so the grid keeps the data it last showed.
                    @Override
                    public void failed(int code, String message, String url) {
                    }
                }).build().get();
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    /**
     * Sends the request again without rebuilding the grid or sending the show event again.
     */
    @Override
    public void refreshData() {
        getPurchaseNum();
    }
}
