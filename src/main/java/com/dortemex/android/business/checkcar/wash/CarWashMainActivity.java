/*
 * Drives one car-wash job as a step bar above a ViewPager of five pages in a fixed order: an order
 * page (JD), pre-check (YJ), work (SG), acceptance (YS) and a second order page (JS).
 * loadServiceNodes fetches the node list and record status. The first response builds the pages,
 * and later responses only refresh the status, the steps and the pager position. currentIndex is
 * shared by the step bar, title, pager, save logic and plate warnings. nodeKey is a one-shot
 * target that the next updateSteps call consumes. Step taps, WorkflowCallback calls, the
 * refuse-pre-check flow and plate recognition results all end in a reload through doRefresh.
 */
package com.dortemex.android.business.checkcar.wash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.checkcar.wash.fragment.CarWashAcceptanceFragment;
import com.dortemex.android.business.checkcar.wash.fragment.CarWashBaseFragment;
import com.dortemex.android.business.checkcar.wash.fragment.CarWashPreCheckFragment;
import com.dortemex.android.business.checkcar.wash.fragment.CarWashWorkFragment;
import com.dortemex.android.business.checkcar.wash.fragment.TestTextFragment;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.business.checkcar.wash.model.CarWashCommonDialog;
import com.dortemex.android.business.checkcar.wash.model.CarWashNextStepModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashNodeModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashServiceNodeListModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverListModel;
import com.dortemex.android.lib.uikit.steps.THStepView;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointStatus;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointType;
import com.dortemex.android.lib.uikit.steps.model.THStepPointModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import app.callback.WorkflowCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗车业务处理主界面
 */
@Route(path = "/checkCar/carWashMain")
public class CarWashMainActivity extends RxBaseActivity implements WorkflowCallback {

    /**
     * 当前选择的结点Key
     */
    @Autowired(name = "nodeKey")
    protected String nodeKey;

    /**
     * 每个step的配置参数
     */
    final private List<THStepPointModel> stepPointList = new ArrayList<>();
    /**
     * 当前选中的fragment位置
     */
    private int currentIndex = 0;
    /**
     * 是否是第一次进入页面
     */
    private boolean firstLoad = true;

    /**
     * 是否是强制设定位置
     */
    private boolean forceSelect = false;

    private THStepView stepView;
    // 标题栏
    private TextView titleText, titleRightText;

    /**
     * Null until the more button is first tapped, then rebuilt on every tap by showMorePopover.
     */
    private PopoverWindow morePopover;
    /**
     * fragment view Pager
     */
    private ViewPager viewPager;
    private TextView moreButton;

    /**
     * Filled only by setupPages with five pages in step order. currentIndex addresses this list
     * and the step bar alike.
     */
    final private List<Fragment> fragments = new ArrayList<>();
    //节点数据
    private List<CarWashNodeModel> nodeList;

    /**
     * Scene code chosen by updateAbnormalWarn from currentIndex and forwarded to plate
     * recognition.
     */
    private String scene = "";

    @Autowired(name = "recId")
    protected String recId;
    @Autowired(name = "serviceId")
    protected String serviceId;
    /**
     * Replaced on every successful node-list response and pushed to the pages.
     */
    private String recordStatus;

    /**
     * 首次进入是否显示创建订单dialog
     */
    @Autowired(name = "isFirstShowCreateOrderDialog")
    protected boolean firstShowCreateOrderDialog;

    /**
     * 更新步骤条状态
     *
     * @param list
     */
    private void updateSteps(List<CarWashNodeModel> list) {
        // Rebuilt from scratch on each call. A null list leaves the step bar with no points.
        stepPointList.clear();
        if (ObjectUtil.checkNotNull(list)) {
            // Candidate positions: the requested nodeKey, the first in-progress node and the first
            // not-started node. A value of -1 means none was found.
            int nodeListKeyIndex = -1;
            int inProgressIndex = -1;
            int notStrartIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                CarWashNodeModel carWashNodeModel = list.get(i);
                if (carWashNodeModel != null) {
                    // If several nodes carry the key, the last one wins.
                    if (ObjectUtil.checkNotNull(nodeKey) && TextUtils.equals(nodeKey, carWashNodeModel.getNodeKey())) {
                        nodeListKeyIndex = i;
                    }
                    THStepPointStatus status = THStepPointStatus.NOT_START;
                    THStepPointType tYPE = THStepPointType.NUMBER;
                    // active 2 gives a finished icon point, 1 gives an in-progress numbered point,
                    // and any other value gives a not-started numbered point.
                    if (carWashNodeModel.getActive() == 2) {
                        status = THStepPointStatus.FINISH;
                        tYPE = THStepPointType.ICON;
                    } else if (carWashNodeModel.getActive() == 1) {
                        if (inProgressIndex < 0) {
                            inProgressIndex = i;
                        }
                        status = THStepPointStatus.IN_PROGRESS;
                    } else {
                        if (notStrartIndex < 0) {
                            notStrartIndex = i;
                        }
                    }
                    stepPointList.add(new THStepPointModel(carWashNodeModel.getNodeName(), status, tYPE));
                }
            }
            // A nodeKey match always decides the selection, on first load or not.
            if (nodeListKeyIndex >= 0) {
                currentIndex = nodeListKeyIndex;
            }
            // Without a match, the selection moves only on first load or after doRefresh set
            // forceSelect. Otherwise the user's current step stays. For example, actives
            // [2,2,1,0,0] select index 2, [2,2,0,0,0] select 2 as the first not-started node, and
            // all 2s select the last index, 4.
            if (nodeListKeyIndex < 0) {
                if (firstLoad || forceSelect) {
                    if (inProgressIndex > -1) {
                        currentIndex = inProgressIndex;
                    } else if (notStrartIndex > -1) {
                        currentIndex = notStrartIndex;
                    } else {
                        currentIndex = list.size() - 1;
                    }
                }
            }
        }
        stepView.setStepData(stepPointList);
        // Clamps the index when the list shrank. With no step points, currentIndex becomes -1.
        if (currentIndex >= stepPointList.size()) {
            currentIndex = stepPointList.size() - 1;
        }
        // Both callers pass the nodeList field, so the parameter and the field are the same list
        // here.
        if (ObjectUtil.checkNotNull(nodeList) && nodeList.size() > currentIndex) {
            showNodeTitle(nodeList.get(currentIndex));
        }
        stepView.setStepSelected(currentIndex);
        // The key is cleared after use, so later reloads keep the user's position unless a new key
        // is supplied.
        nodeKey = "";
        // loadServiceNodes reads this flag before calling here, to decide whether pages still have
        // to be built.
        firstLoad = false;
    }

    /**
     * 显示标题
     */
    private void showNodeTitle(CarWashNodeModel nodeModel) {
        if (nodeModel != null) {
            titleText.setText(nodeModel.getNodeName());
            titleText.setVisibility(View.VISIBLE);
            // Only JD shows the order-history link. YJ and every other key hide the link and the
            // more button. For JD, the more button is left as it was.
            if (TextUtils.equals(nodeModel.getNodeKey(), "JD")) {
                titleRightText.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(nodeModel.getNodeKey(), "YJ")) {

                titleRightText.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            } else {
                titleRightText.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }

        } else {
            // A null node hides the title and the link but leaves the more button untouched.
            titleText.setVisibility(View.GONE);
            titleRightText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置page
     */
    private void setupPages(List<CarWashNodeModel> nodeModelList) {
        // Runs only on the first successful load. Each slot first looks for a fragment the
        // FragmentManager already holds under the pager's tag for that position. A found fragment
        // is reused with fresh parameters, so no duplicate instance is added next to a restored
        // one.
        fragments.clear();
        // The steps run first so currentIndex is settled before the pager is moved to it at the
        // end of this method.
        updateSteps(nodeModelList);
        // Slots 0 and 4 come from an optional service. Without it, plain text placeholder pages
        // are used.
        IBusinessCheckCarService iCheckCarService = THServiceManager.get(IBusinessCheckCarService.class);
        Fragment checkCarOrDependentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.view_pager, 0));
        if (iCheckCarService != null){
            // A restored fragment is reused only if it is exactly the class the service makes for
            // variant 0. Otherwise a new one is requested.
            if (checkCarOrDependentFragment != null && checkCarOrDependentFragment.getClass() == iCheckCarService.getCarWashOrderDependentFragmentClass(0)) {
                iCheckCarService.setCarWashOrderDependentFragmentData(checkCarOrDependentFragment, recId, serviceId, "JD", recordStatus, firstShowCreateOrderDialog, 0);
                fragments.add(checkCarOrDependentFragment);
            } else {
                fragments.add(iCheckCarService.getCarWashOrderDependentFragment(this, recId, serviceId, "JD", recordStatus, firstShowCreateOrderDialog, 0));
            }
        } else {
            fragments.add(TestTextFragment.newInstance("结算"));
        }

        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.view_pager, 1));
        if (fragment1 instanceof CarWashPreCheckFragment) {
            CarWashPreCheckFragment preFragment=  ((CarWashPreCheckFragment) fragment1);
            preFragment.setParams(recId, serviceId, "YJ");
            preFragment.setRecordStatus(recordStatus);
            // Gives the pre-check page a callback to show or hide the title bar's more button,
            // which no other page receives.
            preFragment.setViewVisibilityController(new CarWashPreCheckFragment.ViewVisibilityController() {
                @Override
                public void updateMoreButtonVisibility(int visibility) {
                    moreButton.setVisibility(visibility);
                }
            });
            fragments.add(fragment1);
        } else {
            CarWashPreCheckFragment preCheckFragment = CarWashPreCheckFragment.newInstance(recId, serviceId, "YJ");
            preCheckFragment.setRecordStatus(recordStatus);
            preCheckFragment.setViewVisibilityController(new CarWashPreCheckFragment.ViewVisibilityController() {
                @Override
                public void updateMoreButtonVisibility(int visibility) {
                    moreButton.setVisibility(visibility);
                }
            });
            fragments.add(preCheckFragment);
        }

        // The work (SG) and acceptance (YS) slots follow the same reuse-or-create pattern, with
        // only parameters and record status set.
        Fragment fragment2 = getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.view_pager, 2));
        if (fragment2 instanceof CarWashWorkFragment) {
            CarWashWorkFragment fragment = (CarWashWorkFragment) fragment2;
            fragment.setParams(recId, serviceId, "SG");
            fragment.setRecordStatus(recordStatus);
            fragments.add(fragment);
        } else {
            CarWashWorkFragment fragment = CarWashWorkFragment.newInstance(recId, serviceId, "SG");
            fragment.setRecordStatus(recordStatus);
            fragments.add(fragment);
        }

        Fragment fragment3 = getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.view_pager, 3));
        if (fragment3 instanceof CarWashAcceptanceFragment) {
            CarWashAcceptanceFragment fragment = (CarWashAcceptanceFragment) fragment3;
            fragment.setParams(recId, serviceId, "YS");
            fragment.setRecordStatus(recordStatus);
            fragments.add(fragment3);
        } else {
            CarWashAcceptanceFragment fragment = CarWashAcceptanceFragment.newInstance(recId, serviceId, "YS");
            fragment.setRecordStatus(recordStatus);
            fragments.add(fragment);

        }
        // Slot 4 mirrors slot 0, using key JS and variant 1.
        Fragment fragment4 = getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.view_pager, 4));
        if (iCheckCarService != null) {
            if (fragment4 != null && fragment4.getClass() == iCheckCarService.getCarWashOrderDependentFragmentClass(1)) {
                iCheckCarService.setCarWashOrderDependentFragmentData(fragment4, recId, serviceId, "JS", recordStatus, firstShowCreateOrderDialog, 1);
                fragments.add(fragment4);
            } else {
                fragments.add(iCheckCarService.getCarWashOrderDependentFragment(this, recId, serviceId, "JS", recordStatus, firstShowCreateOrderDialog, 1));
            }
        } else {
            fragments.add(TestTextFragment.newInstance("验收"));
        }



        // The order in which pages were added above is the order the pager shows them, so step
        // index i opens fragments[i].
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(currentIndex);
    }


    private void handleBack() {
        // The visible page is asked to save before the activity finishes.
        saveCurrentFragment();
        finishTransparent();
    }

    private void onNodeChanged(int position, CarWashNodeModel nodeModel) {

    }

    /**
     * 初始标题栏
     */
    private void initTitleBar() {
        TextView backText = findViewById(R.id.tv_back_text);
        // Each click handler here ends with the analytics click-tracking call.
        backText.setOnClickListener(v -> {
                    handleBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

        );

        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);

        titleText = findViewById(R.id.tv_title_text);

        titleRightText = findViewById(R.id.tv_title_right_text);
        moreButton = findViewById(R.id.tv_bccwma_right_more);
        // Builds the order-history H5 path from the cached region, recId and, when a login service
        // exists, the shop id, then prefixes it with getH5Host. Nothing opens when the check-car
        // service is absent.
        titleRightText.setOnClickListener(v -> {
                    StringBuilder builder = new StringBuilder();
                    builder.append("/h5/lanhu/#/order-history?deviceId=");
                    builder.append(AppConfig.cachedRegion);
                    builder.append("&recId=").append(recId);
                    IBusinessCheckCarService service = THServiceManager.get(IBusinessCheckCarService.class);
                    if (service != null) {
                        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
                        if (loginDispatch != null) {
                            builder.append("&shopId=").append(loginDispatch.getShopId());
                        }
                        service.goWebActivity(this, getH5Host() + builder, "历史订单", true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );

        // The popover is rebuilt before each show and placed with a -10dp offset on both axes from
        // the button.
        moreButton.setOnClickListener(v -> {
                    showMorePopover();
                    if (ObjectUtil.checkNotNull(morePopover)) {
                        morePopover.show(moreButton, -DensityUtils2.dp2px(10.0F), -DensityUtils2.dp2px(10.0F));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * 保存当前页面
     */
    private void saveCurrentFragment() {
        // Bounds are checked because currentIndex can be -1 or past the list before pages exist.
        // Only CarWashBaseFragment pages can save, and others are skipped.
        if (fragments != null && currentIndex >= 0 && fragments.size() > currentIndex) {
            Fragment mFragment = fragments.get(currentIndex);
            if (mFragment instanceof CarWashBaseFragment) {
                ((CarWashBaseFragment) mFragment).doSave();
            }
        }

    }

    /**
     * 显示更多操作弹窗
     */
    private void showMorePopover() {

        // Any earlier popover is dismissed and dropped, so a stale one is not left on screen.
        if (morePopover != null) {
            if (morePopover.isShowing()) {
                morePopover.dismiss();
            }
            morePopover = null;
        }
        List<THPopoverListModel> list = new ArrayList<>();
        // The only entry is the customer-refused-pre-check action, which onPopoverItemClick
        // handles.
        list.add(new THPopoverListModel("more", "客户拒绝预检"));
        morePopover = PopoverWindow.builder(this)
                .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                .menuList(list)
                .onPopoverMenuItemClickListener(this::onPopoverItemClick)
                .build();

    }

    private void onStepClicked(THStepView stepView, int position, View view, THStepPointModel stepPointModel) {
        // Taps on the current step or on a not-started step are ignored, so users can only move to
        // finished or in-progress nodes.
        if (currentIndex == position || stepPointModel == null || stepPointModel.getStepPointStatus() == THStepPointStatus.NOT_START) {
            return;
        }
        // The page being left is saved before currentIndex changes.
        saveCurrentFragment();
        currentIndex = position;
        stepView.setStepSelected(currentIndex);
        if (ObjectUtil.checkNotNull(nodeList) && nodeList.size() > currentIndex) {
            showNodeTitle(nodeList.get(currentIndex));
        }
        viewPager.setCurrentItem(currentIndex);
        // Hidden on every switch. The pre-check page can show it again through its visibility
        // controller.
        moreButton.setVisibility(View.GONE);
        // Runs the plate warning check for the newly selected step.
        updateAbnormalWarn();

    }

    /**
     * 步骤切换事件
     */
    @Override
    public void bindListener() {
        stepView.setOnStepClickListener(this::onStepClicked);
    }

    @Override
    public void doNextStep(Activity activity, String recId, String serviceId, String nodeKey) {
        // On success, onNextStepDone reloads the nodes from the write endpoint, aiming at the
        // returned next key.
        CarWashStepHelper.doGoNextStep(activity, recId, serviceId, nodeKey, null, this::onNextStepDone);

    }

    @Override
    public void doRefresh(String nextNodeKey, boolean doRequest) {
        // Sets the one-shot target and forces reselection. An empty or unknown key then falls back
        // to the in-progress, not-started or last-node rule instead of keeping the current step.
        nodeKey = nextNodeKey;
        forceSelect = true;
        loadServiceNodes(doRequest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_checkcar_car_wash_main_activity;
    }

    protected final void goNextStep() {
        // Always advances from the pre-check (YJ) node. It is reached when the refusal response
        // carries no dialog.
        CarWashStepHelper.doGoNextStep(this, recId, serviceId, "YJ", null, this::onPrecheckNextStep);
    }

    @Override
    public void initData() {
        // The first load uses the regular endpoint. Reloads after workflow actions pass true for
        // the write endpoint.
        loadServiceNodes(false);
    }

    @Override
    public void initViews(Context context, View view) {
        RouterHelper.inject(this);
        initTitleBar();

        viewPager = findViewById(R.id.view_pager);
        stepView = findViewById(R.id.sv_stepView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the pre-check page becomes selected, it is asked to show its dialog. This
                // reads the fragments list, which setupPages fills before attaching the adapter.
                if(fragments.get(position) instanceof CarWashPreCheckFragment)
                ((CarWashPreCheckFragment)fragments.get(position)).showDialog();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPrecheckNextStep(Boolean isSuccess, String nextNodeKey) {
        // Unlike onNextStepDone, this also requires a non-null next key before reloading.
        if (isSuccess && ObjectUtil.checkNotNull(nextNodeKey)) {
            doRefresh(nextNodeKey, true);
        }
    }

    private void onNextStepDone(Boolean isSuccess, String nextNodeKey) {
        // A null next key is accepted here. doRefresh then falls back to the default selection
        // rule.
        if (isSuccess) {
            doRefresh(nextNodeKey, true);
        }
    }

    /**
     * 点击  洗车UI 标题栏的 客户拒绝预检
     *
     * @param position
     * @param title
     * @param listModel
     */

    private void onPopoverItemClick(int position, String title, THPopoverListModel listModel) {
        showRefuseDialog();
    }

    private void openPlateRecognition() {
        Bundle bundle = new Bundle();
        bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
        bundle.putString("scene", scene);
        bundle.putString("recId", recId);
        // Request code 7004 is matched in onActivityResult to reload the nodes when recognition
        // succeeds.
        RouterHelper.goAnyActivityByRouterWithBundle(CarWashMainActivity.this, "/checkCar/plateTakePhotoRecognition", bundle, 7004);
    }
    private void refreshCurrent() {

        // nodeKey was cleared by the last updateSteps, so the reload picks the step by the
        // in-progress, not-started or last-node rule.
        doRefresh(nodeKey, true);


    }

    private static void cancelRefuseDialog(THDialogContract dialogContract, THDialogButtonModel dialogButtonModel) {
        dialogContract.dismiss();
    }

    private void confirmRefuse(THDialogContract dialogContract, THDialogButtonModel dialogButtonModel) {
        dialogContract.dismiss();
        // The dialog is dismissed before the refusal request is sent.
        preCheckRefuse(recId, serviceId);
    }

    /**
     * FragmentPagerAdapter TAG 标签
     *
     * @param viewId   20
     * @param position 2
     * @return android:switcher:20:2
     * 添加pageTab,刷新view需要
     */
    private String fragmentTag(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private void updateAbnormalWarn() {
        // Only indexes 2, 3 and 4 run the plate warning check, each sending its own scene code.
        // For example, index 3 sends "5". The check's callbacks lead to refreshCurrent or
        // openPlateRecognition.
        if (currentIndex == 2 || currentIndex == 3 || currentIndex == 4) {
            switch (currentIndex) {
                case 2:
                    scene = "3";
                    break;
                case 3:
                    scene = "5";
                    break;
                case 4:
                    scene = "6";
                    break;
                default:
                    break;
            }
            CarPlateUtil.getReceiveCarPlateAbnormalWarn(CarWashMainActivity.this, scene, "", recId, this::refreshCurrent,
                    this::openPlateRecognition);
        }
    }

    /**
     * 请求api获取任务列表
     */
    private void loadServiceNodes(boolean useWrite) {
        Map<String, String> param = new HashMap<>();
        param.put("serviceId", serviceId);
        param.put("recId", recId);
        // useWrite selects the write-side node endpoint. Both endpoints take the same serviceId
        // and recId parameters.
        THHttpPlatFormRequest.builder(this,
                useWrite ? AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_wash_service_nodes_from_write):
                        AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_wash_service_nodes))
                .params(param)
                .loading(true)
                .response(new THHttpPlatFormResponse<CarWashServiceNodeListModel>() {
                    @Override
                    public void success(CarWashServiceNodeListModel carWashNodeModel) {
                        // A null body changes nothing: pages, steps and warnings stay as they
                        // were.
                        if (carWashNodeModel != null) {
                            nodeList = carWashNodeModel.getNodeList();
                            recordStatus = carWashNodeModel.getRecordStatus();

                            // firstLoad is still true on the first response, because updateSteps
                            // clears it only inside setupPages.
                            if (firstLoad) {
                                setupPages(nodeList);
                            } else {
                                // Later loads keep the existing pages and refresh only the record
                                // status, the step bar and the pager position.
                                updateFragmentRecordStatus();
                                updateSteps(nodeList);
                                viewPager.setCurrentItem(currentIndex);
                            }
                            updateAbnormalWarn();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String displayText) {

                        // The retry always uses the regular endpoint, even when the failed call
                        // was a write-side reload.
                        failedLoadView("提示", errorMessage, "再试一次", v -> {
                            loadServiceNodes(false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                })
                .build()
                .get();
    }


    private void preCheckRefuse(String recId, String serviceId) {

        Map<String, String> param = new HashMap<>();
        param.put("recId", recId);
        param.put("serviceId", serviceId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_pre_check_refuse);
        THHttpPlatFormRequest.builder(CarWashMainActivity.this, url)
                .params(param)
                .response(new THHttpPlatFormResponse<CarWashNextStepModel>() {


                    @Override
                    public void success(final CarWashNextStepModel carWashNextStepModel) {

                        // A dialog in the response takes priority. Only without one does the
                        // workflow advance from the pre-check node.
                        if (carWashNextStepModel != null && carWashNextStepModel.getDialog() != null) {
                            CarWashStepHelper.showCarWashCommonDialog((Activity) context, carWashNextStepModel.getDialog(), null);
                        } else {
                            goNextStep();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String errorDetail) {
                        // Failures only show a toast. The pages and steps are not reloaded.
                        ToastUtil2.getInstance().showShort(context, errorMessage);
                    }
                }).build().postBody();
    }

    private void showRefuseDialog() {
        List<THDialogButtonModel> buttonModelList = new ArrayList<>();
        // Cancel only closes the dialog. Confirm, added next, closes it and sends the refusal.
        THDialogButtonModel cancelButton = new THDialogButtonModel("取消", (dialogContract, dialogButtonModel) -> cancelRefuseDialog(dialogContract, dialogButtonModel));
        buttonModelList.add(cancelButton);

        THDialogButtonModel confirmButton = new THDialogButtonModel("确认客户拒绝", getResources().getColor(R.color.gray500), (dialogContract, dialogButtonModel) -> confirmRefuse(dialogContract, dialogButtonModel));
        buttonModelList.add(confirmButton);
        THDialogBuilder thDialogBuilder = new THDialogBuilder();
        thDialogBuilder.setTitleText("确认客户拒绝预检吗？")
                .setContentLongText("预检可记录车辆进店前问题，规避施工风险。一旦操作将无法撤回，并会触发客户通知。")
                .setCancelable(true)
                .setContentTextGravity(Gravity.LEFT)
                .setButtonList(buttonModelList)
                .show(this);
    }

    /**
     * 更新fragment 执行状态
     */
    private void updateFragmentRecordStatus() {
        if (ObjectUtil.checkNotNull(fragments)) {
            // Base pages take the status directly. Every other page is handed to the check-car
            // service when one exists.
            for (Fragment fragment : fragments) {
                if (fragment instanceof CarWashBaseFragment) {
                    ((CarWashBaseFragment) fragment).setRecordStatus(recordStatus);
                } else {
                    IBusinessCheckCarService iShowcarService = THServiceManager.get(IBusinessCheckCarService.class);
                    if (iShowcarService != null) {
                        iShowcarService.setCarWashOrderDependentFragmentRecordStatus(fragment, recordStatus);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled child screen can return a common dialog, which is shown here.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.hasExtra("carWashCommonDialog")) {
                CarWashCommonDialog carWashCommonDialog = (CarWashCommonDialog) data.getSerializableExtra("carWashCommonDialog");
                if (carWashCommonDialog != null) {
                    CarWashStepHelper.showCarWashCommonDialog(this, carWashCommonDialog, null);
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only the plate-recognition result reloads the nodes, from the write endpoint and
            // aimed at the current nodeKey.
            if (requestCode == 7004) {
                doRefresh(nodeKey, true);

            }
        }
    }
}
