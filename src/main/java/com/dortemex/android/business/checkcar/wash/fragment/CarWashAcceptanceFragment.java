/*
 * Shows the car-wash acceptance step: it fetches a receipt detail over HTTP and shows its title,
 * status, optional introduction and a list of project images, or an empty view. onCreateView
 * inflates the layout once, reads the arguments and wires the views in initView. Loading then
 * comes from the base class's lazy load (onLazyLoadNew) or from a pull-to-refresh, both ending in
 * getReceiptDetail. Its callbacks fill the views and store status, which later picks the bottom
 * button's text and tracking event before the button calls goNextStep. recordStatus, which the
 * base class holds, decides whether the bottom controls are shown at all.
 */
package com.dortemex.android.business.checkcar.wash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.checkcar.wash.adapter.CarWashReceiptStandardAdapter;
import com.dortemex.android.business.checkcar.wash.model.CarWashReceiptDetailModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashReceiptProjectImgModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshFooter;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.refresh.RefreshLayout;

public class CarWashAcceptanceFragment extends CarWashBaseFragment {

    /**
     * Page identifier passed to each of the three click-tracking calls in this fragment.
     */
    private final String pagePath = "/checkCar/carWashMain/Acceptance";
    /**
     * Image put into the empty view on a failed request, a null model, or an image list that
     * ObjectUtil.checkNotNull rejects.
     */
    private final String emptyImageUrl = "https://img.example/car_wash_empty_w320_h320.png";
    /**
     * Sent as the request's loading flag. It starts true so the first load shows a loading
     * indicator. A pull-to-refresh sets it to false and nothing sets it back, so every later load
     * also runs without the indicator.
     */
    private boolean loadingEnabled = true;
    //状态ui
    private TextView statusIconView;
    private TextView statusDescView;
    private TextView titleView;
    //介绍
    private TextView introductionView;

    /**
     * Inflated only once and reused across onCreateView calls; initView finds every view field
     * from it.
     */
    private View rootView;
    //加入车轮保修服务按钮
    private View addServiceButton;
    //底部操作ui
    private View shadowView;
    private View bottomOperateLayout;
    private THButton bottomOperateButton;
    private THEmptyView emptyView;
    private View hasCarWashGroup;
    //刷新布局
    private THSmartRefreshLayout refreshLayout;
    //数据
    private CarWashReceiptStandardAdapter adapter;
    /**
     * Status taken from the last successful detail. A value of 1 selects the green check icon, the
     * "去结算" text and the settlement tracking event. Any other value, including the initial 0
     * before anything has loaded, selects the other branch.
     */
    private int status;

    /**
     * 设置按钮文案
     */
    private void updateActionButtonText() {
        // Example: status 1 shows "去结算", while 0 or 2 show the on-site acceptance text.
        if (status == 1) {
            bottomOperateButton.setText("去结算");
        } else {
            bottomOperateButton.setText("已带客户完成现场验收");
        }
    }

    /**
     * 如果已完工，则隐藏底部view
     */
    private void updateBottomViewVisibility() {
        // Depends on recordStatus having been passed in through setRecordStatus. A null value, or
        // any value other than the three finished ones, keeps all three views visible.
        if (isRecordFinished()) {
            shadowView.setVisibility(View.GONE);
            bottomOperateLayout.setVisibility(View.GONE);
            addServiceButton.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            bottomOperateLayout.setVisibility(View.VISIBLE);
            addServiceButton.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new LanHuRefreshFooter(getActivity()));
        // Only pull-down refresh is offered, since the detail arrives in a single request.
        refreshLayout.setEnableLoadmore(false);

        // A pull-down reloads the detail without the loading indicator; the header's animation is
        // stopped in both response callbacks.
        refreshLayout.setOnRefreshListener(this::reloadReceiptDetail);
        hasCarWashGroup = rootView.findViewById(R.id.group_has_car_wash_acceptance);
        emptyView = rootView.findViewById(R.id.empty_car_wash_acceptance);
        statusIconView = rootView.findViewById(R.id.tv_status_icon_text);
        statusDescView = rootView.findViewById(R.id.tv_status_desc);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CarWashReceiptStandardAdapter();
        recyclerView.setAdapter(adapter);
        // Tapping a child view of an image item opens the full-screen previewer at that item's
        // position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> previewProjectImages(adapter, view, position));

        titleView = rootView.findViewById(R.id.tv_title);
        introductionView = rootView.findViewById(R.id.tv_introduction);
        shadowView = rootView.findViewById(R.id.iv_shadow);
        bottomOperateLayout = rootView.findViewById(R.id.fl_bottom_operate);

        bottomOperateButton = rootView.findViewById(R.id.tb_bottom_operate);
        // The tracking event is chosen from the current status before advancing. A tap before the
        // first response finds status still 0 and records the acceptance event.
        bottomOperateButton.setOnClickListener((View v) -> {
            if (status == 1) {
                SensorBuryData.trackClickElement("acceptance_go_settlement", pagePath, "洗车 - 验收 - 去结算", "");
            } else {
                SensorBuryData.trackClickElement("acceptance_already_with_customer", pagePath, "洗车 - 验收 - 已带客户验收", "");
            }
            goNextStep();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addServiceButton = rootView.findViewById(R.id.tb_add_service);
        addServiceButton.setOnClickListener(v -> onAddWheelWarrantyClick(v));
    }

    /**
     * Arguments travel in the fragment's Bundle and are read back in onCreateView, but only when
     * the root view is first created.
     */
    public static CarWashAcceptanceFragment newInstance(String recId, String serviceId, String nodeKey) {
        CarWashAcceptanceFragment fragment = new CarWashAcceptanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("nodeKey", nodeKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 下拉刷新时重新加载验收详情数据（不显示loading）
     */
    private void reloadReceiptDetail(RefreshLayout layout) {
        loadingEnabled = false;
        getReceiptDetail(recId);
    }

    /**
     * 查看图片
     */
    private void previewProjectImages(BaseQuickAdapter adapter, View view, int position) {
        // Returns if the position is outside the adapter's data or the fragment is no longer
        // attached to an activity.
        if (position < 0 || position >= adapter.getData().size() || getActivity() == null) {
            return;
        }
        // Passes the whole list so the previewer can swipe through it. For example, tapping the
        // third of five images opens index 2 with all five loaded.
        List<CarWashReceiptProjectImgModel> dataList = adapter.getData();
        ArrayList<ViewPicCommonModel> pics = new ArrayList<>();
        for (CarWashReceiptProjectImgModel item : dataList) {
            pics.add(new ViewPicCommonModel(item.getImgUrl()));
        }

        Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
        intent.putExtra("defaultIndex", position);
        intent.putExtra("pics", pics);
        getActivity().startActivity(intent);
        // Makes the onResume that follows the previewer count as a first resume, so it skips the
        // visibility re-trigger in the base class and does not reload the detail.
        setFirstResume(true);
    }

    /**
     * 点击加入车轮保修服务按钮
     */
    @SensorsDataInstrumented
    private void onAddWheelWarrantyClick(View v) {
        SensorBuryData.trackClickElement("acceptance_add_service", pagePath, "洗车 - 验收 - 新增轮保修服务", "");
        // The service may not be registered; in that case the click is only tracked and nothing
        // else happens.
        IBusinessCheckCarService service = THServiceManager.get(IBusinessCheckCarService.class);
        if (service != null) {
            service.addWheelWarrantyService(getActivity(), recId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 获取详情
     */
    public void getReceiptDetail(String recId) {
        Map<String, String> map = new HashMap<>();
        map.put("recId", recId);
        // The full URL is the shop gateway host combined with the detail API path from string
        // resources; the request below sends recId as its only parameter.
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_get_receipt_detail);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .loading(loadingEnabled)
                .params(map)
                .response(new THHttpPlatFormResponse<CarWashReceiptDetailModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String error) {
                        // On failure the refresh animation stops and the empty view replaces the
                        // content. Bottom visibility is still recomputed, and the title, list and
                        // status keep their previous values.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        emptyView.setEmptyImage(emptyImageUrl);
                        hasCarWashGroup.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        updateBottomViewVisibility();
                    }

                    @Override
                    public void success(CarWashReceiptDetailModel model) {
                        if (model != null) {
                            titleView.setText(model.getTitle());
                            adapter.setNewData(model.getReceiptProjectImgItemList());
                            statusDescView.setText(model.getStatusDesc());
                            // Stored before updateActionButtonText runs below, so the button text
                            // matches this response.
                            status = model.getStatus();
                            if (model.getStatus() == 1) {
                                statusIconView.setText(R.string.uikit_icon_mianxing_gouxuan);
                                statusIconView.setTextColor(getResources().getColor(R.color.green500));
                                statusDescView.setTextColor(getResources().getColor(R.color.green500));
                            } else {
                                statusIconView.setText(R.string.uikit_icon_mianxing_chexing);
                                statusIconView.setTextColor(getResources().getColor(R.color.gray500));
                                statusDescView.setTextColor(getResources().getColor(R.color.gray700));
                            }
                            // When ObjectUtil.checkNotNull accepts the image list, the content
                            // group is shown; otherwise the empty view is shown, although the
                            // title and status have already been set.
                            if (ObjectUtil.checkNotNull(model.getReceiptProjectImgItemList())) {
                                hasCarWashGroup.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                if (ObjectUtil.checkNotNull(model.getIntroduction())) {
                                    introductionView.setText(model.getIntroduction());
                                    introductionView.setVisibility(View.VISIBLE);
                                } else {
                                    introductionView.setVisibility(View.GONE);
                                }


                            } else {
                                emptyView.setEmptyImage(emptyImageUrl);
                                hasCarWashGroup.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // Runs only when the model is non-null; a null model leaves the
                            // previous button text and status unchanged.
                            updateActionButtonText();

                        } else {
                            titleView.setText("");
                            // A null model clears the title and the list, but it leaves status and
                            // the status views as they were.
                            adapter.setNewData(null);
                            emptyView.setEmptyImage(emptyImageUrl);
                            hasCarWashGroup.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Reached on every success path, so a pull-down refresh always finishes
                        // once the response arrives.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        updateBottomViewVisibility();
                    }
                }).build().get();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read and views wired only on the first call; later calls return the same
        // view tree with its current state.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.business_checkcar_fragment_car_wash_acceptance, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.recId = bundle.getString("recId");
                this.serviceId = bundle.getString("serviceId");
                this.nodeKey = bundle.getString("nodeKey");
            }
            initView();
        }
        return rootView;
    }

    @Override
    public void onLazyLoadNew() {
        super.onLazyLoadNew();
        // Called from the base class once the view exists and is visible, and again whenever the
        // base class re-triggers visibility after a resume.
        getReceiptDetail(recId);
    }

}
