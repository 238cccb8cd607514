/*
 * Drives a multi-step vehicle pre-check: a horizontal step list and a ViewPager of check pages
 * share one index, currentStep, which picks the shown page, the highlighted step, the toolbar
 * scroll behaviour and the next-button label. initData chooses the starting step from the launch
 * extras or a saved step, then builds the pages and the step list and subscribes to VIN-scan
 * messages. Each move between steps first asks the current page to save through saveCheck and
 * changes step only inside its callback, marking the step being left as done. Reaching or clicking
 * the final step checks that all earlier steps are done, then requests the submit process and
 * opens a report screen. Activity results and loaded item data go to the current page.
 */
package com.dortemex.android.business.checkcar.precheck2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IScannerService;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper;
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainModel;
import com.dortemex.android.business.checkcar.precheck2.adapter.FragmentTabsAdapter;
import com.dortemex.android.business.checkcar.precheck2.adapter.PreCheckStepAdapter;
import com.dortemex.android.business.checkcar.precheck2.fragment.BaseCheckFragment;
import com.dortemex.android.business.checkcar.precheck2.fragment.CustomerDesFragment;
import com.dortemex.android.business.checkcar.precheck2.fragment.EquipmentWatchFaceFragment;
import com.dortemex.android.business.checkcar.precheck2.fragment.ExteriorAppearanceCheckFragment;
import com.dortemex.android.business.checkcar.precheck2.fragment.InteriorCheckFragment;
import com.dortemex.android.business.checkcar.precheck2.helper.CenterSmoothScroller;
import com.dortemex.android.business.checkcar.precheck2.helper.StepLineHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.MessageBus;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 预检页面
 *
 */
public class PreCheckDetailActivity extends RxBaseActivity implements View.OnClickListener {
    /**
     * Read from the launch extras in initData. Its check steps back the step adapter, so step
     * indexes and page indexes must line up.
     */
    private PreCheckMainModel mainModel;
    private PreCheckStepAdapter stepAdapter;
    private ViewPager contentPager;
    private RecyclerView workFlowList;
    /**
     * Holds the VIN-scan subscription. It is set to null in onDestroy, which is why
     * subscribeVinScan checks it first.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final List<BaseCheckFragment> fragments = new ArrayList<>();
    /**
     * Index of the shown step, shared by the step list, the pager and the fragments list. It is
     * saved under "startPos" across recreation.
     */
    private int currentStep = 0;
    /**
     * Set by goToNextStep when a forward move would land on the final step. It is reset only by
     * updateNextButtonText for steps below 4.
     */
    private boolean reachedLastStep = false;
    private String recordId;
    private final int requestCode = 9090;
    /**
     * Lets onResume skip reloading on the first resume, because showStep has already called
     * getData during setup.
     */
    private boolean firstResume = true;
    private boolean fromTakeSendCar;
    /**
     * True once onCreate restores a step. initData then keeps that step and ignores the intent's
     * "startPos" and "auto" extras.
     */
    private boolean hasSavedStartPos = false;
    /**
     * The extra keys written here are the ones initData reads back. isAutoLoc is stored as "auto",
     * which makes initData jump to the first unfinished step instead of startPos.
     */
    public static void startCheckActivity(Context ctx, PreCheckMainModel model, String recId, boolean fromTakeSendCar, int startPos, boolean isAutoLoc) {
        Intent intent = new Intent(ctx, PreCheckDetailActivity.class);
        intent.putExtra("mainModel", model);
        intent.putExtra("recId", recId);
        intent.putExtra("fromTakeSendCar", fromTakeSendCar);
        intent.putExtra("startPos", startPos);
        intent.putExtra("auto", isAutoLoc);
        ctx.startActivity(intent);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("预检");
        TitleBarHelper.setImmersiveTitleBar(PreCheckDetailActivity.this, findViewById(R.id.status_bar));
    }

    private void initNextButton() {
        nextButton = findViewById(R.id.btn_bcpcfbb_next_btn);
    }

    /**
     * Builds the pages in step order, indexes 0 to 4. Each slot first reuses a fragment that the
     * fragment manager already holds under that slot's tag, so recreation does not attach a second
     * copy. The list is cleared first so that repeated calls do not append duplicates.
     */
    private void initViewPager() {
        contentPager = findViewById(R.id.content_vp);
        fragments.clear();

        int contentId = R.id.content_vp;

        Fragment customerFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(contentId, 0));
        if (customerFragment instanceof CustomerDesFragment) {
            fragments.add((CustomerDesFragment) customerFragment);
        } else {
            fragments.add(CustomerDesFragment.Companion.newInstance());
        }
        Fragment equipmentFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(contentId, 1));
        if (equipmentFragment instanceof EquipmentWatchFaceFragment) {
            fragments.add((EquipmentWatchFaceFragment) equipmentFragment);
        } else {
            fragments.add(EquipmentWatchFaceFragment.Companion.newInstance());
        }
            ////根据返回参数，判断是否请求新版
        boolean isChecked = false;
        if (mainModel != null) {
            isChecked = mainModel.getSwitchNewFlag();
        }

        Fragment interiorFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(contentId, 2));
        if (interiorFragment instanceof InteriorCheckFragment) {
            fragments.add((InteriorCheckFragment) interiorFragment);
        } else {
            fragments.add(InteriorCheckFragment.Companion.newInstance(isChecked, isChecked));
        }
        Fragment exteriorFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(contentId, 3));
        if (exteriorFragment instanceof ExteriorAppearanceCheckFragment) {
            fragments.add((ExteriorAppearanceCheckFragment) exteriorFragment);
        } else {
            fragments.add(ExteriorAppearanceCheckFragment.Companion.newInstance(isChecked, isChecked));
        }
        // Slot 4 holds a second EquipmentWatchFaceFragment instance. Its lookup only tests the
        // type, so any fragment of that class found under the slot-4 tag is reused.
        Fragment completionFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(contentId, 4));
        if (completionFragment instanceof EquipmentWatchFaceFragment) {

            fragments.add((EquipmentWatchFaceFragment) completionFragment);
        } else {
            fragments.add(EquipmentWatchFaceFragment.Companion.newInstance());
        }

        // The adapter receives the same list object that later code indexes with currentStep.
        contentPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Builds tags in the "android:switcher:<viewId>:<position>" format that androidx
     * FragmentPagerAdapter gives its pages, so the lookups in initViewPager can find restored
     * pages.
     */
    private String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    @Override
    public int getLayoutId() {
        return R.layout.business_checkcar_layout_container;
    }

    @Override
    public void initData() {
        // Sets the starting step before the pager and step list are built, because setupStepList
        // ends by showing currentStep.
        int startPos = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            mainModel = (PreCheckMainModel) getIntent().getExtras().getSerializable("mainModel");
            recordId = getIntent().getExtras().getString("recId");
            fromTakeSendCar = getIntent().getExtras().getBoolean("fromTakeSendCar", false);

            // When a saved step exists, startPos begins as that restored value rather than the
            // intent extra.
            startPos = currentStep;
            if (!hasSavedStartPos) {
                startPos = getIntent().getExtras().getInt("startPos", 0);
            }
            // "auto" defaults to true. When it is true, no state was restored and the model is
            // present, startPos is ignored and the first unfinished step is chosen.
            if (!hasSavedStartPos && getIntent().getExtras().getBoolean("auto", true)) {
                locateFirstUndoneStep(startPos);
            } else {
                currentStep = startPos;
            }
        } else {
            // Without extras, mainModel is never assigned, so locateFirstUndoneStep falls back to
            // def, which is 0 here.
            locateFirstUndoneStep(startPos);
        }

        initViewPager();
        setupStepList();
        subscribeVinScan();
    }

    /**
     * Picks the first step whose hasDone is false. If every step is done, currentStep keeps its
     * previous value. If the pick is the final step, it moves back one. For example, with six
     * steps and the first five done, i=5 is the last index, so currentStep becomes 4. If mainModel
     * is null, def is used as is.
     */
    private void locateFirstUndoneStep(int def) {
        if (ObjectUtil.checkNotNull(mainModel)) {
            for (int i = 0; i < mainModel.getCheckSteps().size(); i++) {
                if (!mainModel.getCheckSteps().get(i).getHasDone()) {
                    currentStep = i;
                    break;
                }
            }
            if (currentStep == mainModel.getCheckSteps().size() - 1) {
                currentStep = mainModel.getCheckSteps().size() - 2;
            }
        } else {
            currentStep = def;
        }
    }

    private AppBarLayout appBarLayout;
    private View popAlertView;
    private View switchLayout;
    private TextView switchTextView;
    private THButton nextButton;

    @Override
    public void initViews(Context mContext, View rootView) {
        initTitleBar();
        initNextButton();
        appBarLayout = findViewById(R.id.app_bar);

        popAlertView = findViewById(R.id.popup_alert);

        View title_layout = findViewById(R.id.title_layout);
        View status_bar = findViewById(R.id.status_bar);
        View pageBg = findViewById(R.id.pageBg);
        // The same configured primary colour is applied to the title, status bar, page background
        // and app bar. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        title_layout.setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        status_bar.setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        pageBg.setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        appBarLayout.setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        switchLayout = findViewById(R.id.ll_switch);
        switchTextView = findViewById(R.id.tv_switch);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_bcpcfbb_pre_btn).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The switch row toggles the current page between versions; onClick handles all four of
        // these views.
        switchLayout.setOnClickListener(this);
    }

    private void setupStepList() {
        // The step list is built only when both the model and its steps exist. Otherwise
        // stepAdapter and workFlowList stay null, and the initial showStep is skipped.
        if (ObjectUtil.checkNotNull(mainModel) && ObjectUtil.checkNotNull(mainModel.getCheckSteps())) {
            workFlowList = findViewById(R.id.pre_check_work_flow_list);
            workFlowList.setFocusableInTouchMode(false);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            };
            workFlowList.setLayoutManager(llm);
            stepAdapter = new PreCheckStepAdapter(mainModel.getCheckSteps());
            workFlowList.setAdapter(stepAdapter);

            //添加onTouchListener监听器
            workFlowList.setOnTouchListener((v, event) -> {
                int pos = 0;
                updatePopupAlert(pos);
                return false;
            });

            stepAdapter.setOnItemClickListener((adapter, view, position) -> onStepItemClick(adapter, view, position));

            // The first display passes false, so no popup is shown after the initial scroll.
            showStep(currentStep, false);
        }
    }

    /**
     * Clicking the final item means "finish". If a different step is current, that step is saved
     * first and submission runs in the save callback. If the final step is already current,
     * nothing is saved; earlier steps are checked and submission starts directly. Clicking any
     * other item saves the current step and then switches to the clicked one.
     */
    private void onStepItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (currentStep < 0 || currentStep >= mainModel.getCheckSteps().size()) {
            return;
        }
        String checkId = mainModel.getCheckId();
        String stepId = mainModel.getCheckSteps().get(currentStep).getStepId();
        // 点完成预检
        if (stepAdapter.getData() != null && (position == stepAdapter.getData().size() - 1)) {
            if (currentStep >= 0 && currentStep < stepAdapter.getData().size() && currentStep != position) {
                fragments.get(currentStep).saveCheck(checkId, stepId, recordId, () -> {
                    return submitReportIfComplete();
                });
            } else {
                // Only indexes below size-1 are checked, because the final item is the finish
                // entry rather than a page to complete.
                for (int i = 0; i < stepAdapter.getData().size() - 1; i++) {
                    if (!stepAdapter.getData().get(i).getHasDone()) {
                        THDialogHelper.showOneButtonDialog(PreCheckDetailActivity.this, "提示", "预检未完成,暂未生成报告", "我知道了", false, BaseDialog::dismiss);
                        return;
                    }
                }
                CarCheckHelper.getInstance().getSubmitProcess(PreCheckDetailActivity.this, recordId, mainModel.getCheckId(), CarCheckEnum.PRE_CHECK.getCode(), (needReport) -> {
                    return openPreCheckV2AfterSubmit(needReport);
                });
            }
        } else {
            fragments.get(currentStep).saveCheck(checkId, stepId, recordId, () -> {
                return switchToStep(position);
            });
        }
    }

    /**
     * Runs after the save succeeds. It marks the step being left as done, shows the target without
     * a popup and hides any popup that is showing. It returns null because the save callback
     * expects a Kotlin Unit-returning function.
     */
    private Unit switchToStep(int position) {
        stepAdapter.getData().get(currentStep).setHasDone(true);
        currentStep = position;
        showStep(currentStep, false);
        updatePopupAlert(0);
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 9090, the code used by the router VIN scan, and for 30001, the car's plate region is
        // added to the result before it is forwarded. Any exception here, including a null intent
        // or model, is printed and forwarding still happens. Codes other than these and 8001–8003
        // are not forwarded.
        if (requestCode == 9090 || requestCode == 30001) {
            try {
                data.putExtra("plateNoRegion", mainModel.getUserAndCarInfo().getPlateNoRegion());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode != 8001 && requestCode != 8002 && requestCode != 8003) {
            return;
        }
        // Results go to the page that is current when they arrive, guarded against an index
        // outside the fragments list.
        if (currentStep >= 0 && currentStep < fragments.size()) {
            fragments.get(currentStep).onResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the V2 pre-check screen with the submit result. It is used as the callback of the
     * save-then-finish path in submitReportIfComplete.
     */
    private Unit openPreCheckV2(Boolean needUploadReport) {
        THServiceManager.get(IMainDispatch.class).goPreCheckDetailActivityV2Activity(PreCheckDetailActivity.this, mainModel.getCheckId(),
                recordId, fromTakeSendCar, needUploadReport, true);
        return null;
    }
    /**
     * Runs after the current step saved from a click on the final item. It marks that step done,
     * stops with the prompt dialog if any earlier step is still undone, and otherwise requests the
     * submit process and opens the V2 screen.
     */
    private Unit submitReportIfComplete() {
        stepAdapter.getData().get(currentStep).setHasDone(true);
        for (int i = 0; i < stepAdapter.getData().size() - 1; i++) {
            if (!stepAdapter.getData().get(i).getHasDone()){ THDialogHelper.showOneButtonDialog(PreCheckDetailActivity.this, "提示",
                    "预检未完成,暂未生成报告", "我知道了", false, BaseDialog::dismiss);
                return null;
            }
        }
        CarCheckHelper.getInstance().getSubmitProcess(PreCheckDetailActivity.this, recordId, mainModel.getCheckId(), CarCheckEnum.PRE_CHECK.getCode(), (needUploadReport) -> {
            return openPreCheckV2(needUploadReport);
        });
        return null;
    }

    private Unit openPreCheckV2AfterSubmit(Boolean needUploadReport) {
        THServiceManager.get(IMainDispatch.class).goPreCheckDetailActivityV2Activity(PreCheckDetailActivity.this, mainModel.getCheckId(),
                recordId, fromTakeSendCar, needUploadReport, true);
        return null;
    }

    /**
     * Returns false when no ILoginDispatch service is registered. The result chooses the final
     * button label and the report destination.
     */
    private boolean isHKG() {
        return THServiceManager.get(ILoginDispatch.class) != null ? THServiceManager.get(ILoginDispatch.class).isHKG() : false;
    }

    private void subscribeVinScan() {
        if (disposables != null) {
            // Each message posted on the "check_car"/"vin_scan" channel opens the VIN scanner. The
            // subscription lives until onDestroy clears the composite.
            disposables.add(MessageBus.getInstance().register("check_car", "vin_scan").subscribe(o -> {
                openVinScanner(o);
            }));
        }
    }

    /**
     * Runs after the current step saved. The move forward stops one short of the final step: from
     * index size-2 it would reach size-1, so it stays at size-2 and sets reachedLastStep. For
     * example, with six steps, moving from 4 tries 5, returns to 4 and flags completion, and
     * submission then follows in the same call.
     */
    private Unit goToNextStep() {
        stepAdapter.getData().get(currentStep).setHasDone(true);
        if (currentStep < mainModel.getCheckSteps().size() - 1) {
            currentStep++;
            // 不进入最后一步，停留在倒数第二步
            if (currentStep == mainModel.getCheckSteps().size() - 1) {
                currentStep = currentStep - 1;
                reachedLastStep = true;
            }
            // Shown with a popup, which appears once the step list's scroll settles on step 2.
            showStep(currentStep, true);
        }

        // 已到最后一步时提交并跳转报告
        if (reachedLastStep) {
            for (int i = 0; i < stepAdapter.getData().size() - 1; i++) {
                if (!stepAdapter.getData().get(i).getHasDone()){
                    THDialogHelper.showOneButtonDialog(PreCheckDetailActivity.this, "提示",
                            "预检未完成,暂未生成报告", "我知道了", false,
                            BaseDialog::dismiss);
                    return null;
                }
            }
            CarCheckHelper.getInstance().getSubmitProcess(PreCheckDetailActivity.this, recordId, mainModel.getCheckId(),
                    CarCheckEnum.PRE_CHECK.getCode(), (needUploadReport) -> {
                return openReportH5OrV2(needUploadReport);
            });
        }

        return null;
    }

    /**
     * The previous button returns early when currentStep is below 1, so the decrement cannot go
     * under 0 from that path. The step being left is still marked done.
     */
    private Unit goToPreviousStep() {
        stepAdapter.getData().get(currentStep).setHasDone(true);
        currentStep--;
        showStep(currentStep, false);
        return null;
    }
    /**
     * For HKG accounts, a true result opens the H5 pre-check sheet for this check and finishes
     * this screen, while false does nothing. Other accounts always open the V2 screen with the
     * result.
     */
    private Unit openReportH5OrV2(Boolean needUploadReport) {
        if (isHKG()) {
            if (needUploadReport) {
                //报告生成直接跳转到H5上
                RouterHelper.goActivityByRouterAndH5Url(this, AppConfig.getH5Host()
                        + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=" + mainModel.getCheckId());
                finish();
            }
        } else {
            THServiceManager.get(IMainDispatch.class).goPreCheckDetailActivityV2Activity(PreCheckDetailActivity.this, mainModel.getCheckId(),
                    recordId, fromTakeSendCar, needUploadReport, true);
        }
        return null;
    }
    /**
     * Fetches the item data for the current step's stepId. It runs from every showStep call and
     * from onResume on steps 2 and 3.
     */
    private void getData() {
        if (currentStep < 0 || currentStep >= mainModel.getCheckSteps().size()) {
            return;
        }
        String checkId = mainModel.getCheckId();
        String stepId = mainModel.getCheckSteps().get(currentStep).getStepId();
        final int requestStep = currentStep;
        PreCheckHelper.Companion.getInstance().getItemData(this,
                checkId,
                stepId, (PreCheckItemModel it) -> {
                    // The result goes to the page for the step that was current when the request
                    // was made.
                    fragments.get(requestStep).updateItemContent(it, stepId, checkId, recordId, mainModel.getUserAndCarInfo().getPlateNoRegion());
                    return null;
                });
    }

    /**
     * App channel 0 opens the scanner service. Other channels route to the VIN scan page with
     * request code 9090, whose result onActivityResult enriches with the plate region.
     * FastClickUtil stops a quick second message from opening the scanner twice.
     */
    private void openVinScanner(Object message) throws Exception {
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            if (!FastClickUtil.isFastDoubleClick()) {
                THServiceManager.get(IScannerService.class).openScanner(PreCheckDetailActivity.this, null, 2, "ZHUQUE-CAR-INFO-VIN", true);
                openTransparent();
            }
        } else {
            if (!FastClickUtil.isFastDoubleClick()) {

                Bundle bundle = new Bundle();
                bundle.putBoolean("isPreCheck", true);
                bundle.putString("recId", recordId);
                RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", bundle, 9090);
                openTransparent();
            }
        }
    }

    /**
     * Receives the step index. Steps 2 and 3, the interior and exterior pages, let the first
     * app-bar child scroll away and snap back. Every other step clears the flags, so the bar stays
     * fixed.
     */
    private void setToolbarScrollFlags(int type) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        if (type == 2 || type == 3) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch, including the early returns, reports the click through
        // SensorsDataAutoTrackHelper before leaving.
        if (v.getId() == R.id.back) {
            finish();
            UiHelper.finishTransparent(PreCheckDetailActivity.this);
        } else if (v.getId() == R.id.btn_bcpcfbb_pre_btn) {
            // Step 0 has no previous step, so the click is only tracked.
            if (currentStep < 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String checkId = mainModel.getCheckId();
            String stepId = mainModel.getCheckSteps().get(currentStep).getStepId();
            fragments.get(currentStep).saveCheck(checkId, stepId, recordId, () -> {
                return goToPreviousStep();
            });
            // Hides the popup straight after saveCheck is called, independent of when its callback
            // runs.
            updatePopupAlert(0);
        } else if (v.getId() == R.id.btn_bcpcfbb_next_btn) {
            if (currentStep < 0 || currentStep >= mainModel.getCheckSteps().size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Next is handled only for indexes 0–4, the indexes that have pages in the fragments
            // list.
            if (currentStep < 5) {
                String checkId = mainModel.getCheckId();
                String stepId = mainModel.getCheckSteps().get(currentStep).getStepId();
                fragments.get(currentStep).saveCheck(checkId, stepId, recordId, () -> {
                    return goToNextStep();
                });
            }

        } else if (v.getId() == R.id.ll_switch) {
            // Asks the current page to switch version, then refreshes the label from the page's
            // new state.
            if (fragments != null && fragments.size() > currentStep) {
                fragments.get(currentStep).updateVersionView();
                updateSwitchText();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Negative steps are clamped to 0, and currentStep is overwritten with the clamped value. The
     * order matters: currentStep is set first, so the button text, toolbar flags and switch row
     * read the new step. The pager is then moved, the item data is loaded through getData, and the
     * list is scrolled after a 100 ms delay.
     */
    private void showStep(int step, boolean showPop) {
        int position = Math.max(step, 0);
        currentStep = position;
        popupPending = showPop;
        updateNextButtonText();
        setToolbarScrollFlags(position);
        // Marks the shown step as edited in the adapter data before notifyDataSetChanged redraws
        // the list.
        stepAdapter.getData().get(position).setHasEdit(true);
        stepAdapter.setCurrentPos(currentStep);
        stepAdapter.notifyDataSetChanged();
        contentPager.setCurrentItem(currentStep);
        if (fragments != null && fragments.size() > currentStep) {
            // The switch row shows only when the page reports it can change version, and its label
            // follows the page's current version.
            switchLayout.setVisibility(fragments.get(currentStep).getCanChangeVersion() ? View.VISIBLE : View.GONE);
            updateSwitchText();
        }
        // A listener is added on each call. The popup is shown only when the scroll stops while
        // popupPending is still true, and the flag is then cleared so it shows once.
        workFlowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.d("showPop：newState: " + newState + ", currentPos = " + currentStep);
                if (popupPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePopupAlert(currentStep);
                    popupPending = false;
                }
            }
        });
        new StepLineHelper(stepAdapter).drawSetpLines(mainModel.getCheckSteps());

        postDelayed(() -> {
            smoothScrollTo(position);
        }, 100);
        getData();
    }

    private boolean popupPending = false;
    /**
     * Only position 2 shows the popup; every other value hides it. The popup is made visible
     * before the item check, so if child 2 is not laid out it stays visible with its previous
     * margins.
     */
    private void updatePopupAlert(int position) {
        if (position == 2) {
            popAlertView.setVisibility(View.VISIBLE);
            // getChildAt takes an index among the currently attached child views, not an adapter
            // position.
            View itemView = workFlowList.getChildAt(position);
            if (itemView == null) {
                return;
            }
            ViewGroup.LayoutParams params = popAlertView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                int[] itemLocation = new int[2];
                itemView.getLocationOnScreen(itemLocation);

                // Measured with UNSPECIFIED specs to get its natural width, which it can have even
                // while it was GONE, before the margins are set.
                popAlertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int popAlertWidth = popAlertView.getMeasuredWidth();

                ((FrameLayout.LayoutParams) params).leftMargin = itemLocation[0] + itemView.getWidth() / 2 - popAlertWidth / 2;
                ((FrameLayout.LayoutParams) params).topMargin = itemLocation[1] - itemView.getHeight();

                popAlertView.setLayoutParams(params);

                LogUtil.d("showPop: itemLocation[0]：" + itemLocation[0] + "，itemLocation[1]：" + itemLocation[1]);
                LogUtil.d("showPop: layoutParams.leftMargin：" + ((FrameLayout.LayoutParams) params).leftMargin + "，layoutParams.topMargin：" + ((FrameLayout.LayoutParams) params).topMargin);
                LogUtil.d("showPop: itemView.getWidth() / 2：" + itemView.getWidth() / 2 + "，popAlertWidth / 2：" + popAlertWidth / 2);
            }
        } else {
            popAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the list's default smooth scroll, then a CenterSmoothScroller to the same position
     * through the layout manager, when one is set.
     */
    private void smoothScrollTo(int position) {
        workFlowList.smoothScrollToPosition(position);
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(this);
        smoothScroller.setTargetPosition(position);
        if (workFlowList.getLayoutManager() != null) {
            workFlowList.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    private void updateNextButtonText() {
        // Steps 4 and up show the finish label, whose text depends on isHKG. Below 4 the label is
        // the plain next label, and the pending-completion flag is cleared.
        if (currentStep >= 4) {
            if (isHKG()) {
                nextButton.setText("完成预检");
            } else {
                nextButton.setText("生成预览报告");
            }
        }

        if (currentStep < 4) {
            nextButton.setText("下一项");
            reachedLastStep = false;
        }
    }

    private void updateSwitchText() {
        // The label offers the opposite of the page's current version, and it is skipped when
        // currentStep has no page.
        if (fragments != null && fragments.size() > currentStep) {
            if (fragments.get(currentStep).getIsNewVersion()) {
                switchTextView.setText(getString(R.string.business_check_car_switch_to_old_version));
            } else {
                switchTextView.setText(getString(R.string.business_check_car_switch_to_new_version));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reuses the "startPos" key. onCreate reads it back, and hasSavedStartPos then makes
        // initData prefer it over the intent.
        outState.putInt("startPos", currentStep);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restored step and its flag are set before super.onCreate, so they are already in
        // place for any setup that creation runs.
        if (savedInstanceState != null && savedInstanceState.containsKey("startPos")) {
            currentStep = savedInstanceState.getInt("startPos");
            hasSavedStartPos = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clearing the composite disposes the VIN-scan subscription. Setting it to null makes a
        // later subscribeVinScan a no-op.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
        disposables = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from another screen, steps 2 and 3 reload their item data. The first
        // resume is skipped because setup has already loaded it.
        if (!firstResume && (currentStep == 2 || currentStep == 3)) {
            getData();
        }
        firstResume = false;
    }
}
