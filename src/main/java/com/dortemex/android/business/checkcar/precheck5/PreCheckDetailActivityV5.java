/*
 * Runs the five-page vehicle pre-check. A step indicator and a ViewPager share the index
 * currentStep, and every move between steps updates both together. Step statuses are fetched from
 * the shop gateway by checkId. The first successful response builds the page fragments and picks
 * the first unfinished step unless a step was restored; later responses only repaint the
 * indicator. Pages move the flow through the PreStepListener callbacks backToPreStep and
 * doNextStep. Leaving saves the shown page first if it supports saving, and the step index
 * survives recreation through the saved instance state.
 */
package com.dortemex.android.business.checkcar.precheck5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck5.fragment.CustomerDescriptionFragment;
import com.dortemex.android.business.checkcar.precheck5.fragment.ExteriorCheckFragment;
import com.dortemex.android.business.checkcar.precheck5.fragment.InnerCheckFragment;
import com.dortemex.android.business.checkcar.precheck5.fragment.PreOtherCombineCheckFragment;
import com.dortemex.android.business.checkcar.precheck5.fragment.PreCheckParamsFragment;
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckStructModel;
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckStructResponseModel;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.lib.uikit.steps.THStepView;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointStatus;
import com.dortemex.android.lib.uikit.steps.enumtype.THStepPointType;
import com.dortemex.android.lib.uikit.steps.model.THStepPointModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import precheck.callback.PreStepListener;

public class PreCheckDetailActivityV5 extends RxBaseActivity implements PreStepListener {
    private THStepView stepView;
    private ViewPager viewPager;
    private PreCheckStructResponseModel responseModel;
    /**
     * One indicator point for each non-null entry of structStatusList, rebuilt from scratch on
     * each status load.
     */
    private final List<THStepPointModel> stepPoints = new ArrayList<>();
    /**
     * Pages in ViewPager order, so pager position i is the page for currentStep i; filled by
     * initFragments.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Selected index shared by the step view, the ViewPager and structStatusList; it is also saved
     * as "startPos" across recreation.
     */
    private int currentStep = 0;
    /**
     * True until the first updateStepData finishes; while true, a successful load builds the
     * fragments and may choose the step itself.
     */
    private boolean autoSelectStep = true;
    private boolean firstResume = true;
    /**
     * Set when onCreate restores a saved step, so the automatic choice of the first unfinished
     * step does not override it.
     */
    private boolean hasStartPos = false;
    private List<PreCheckStructModel> structStatusList;
    private String recId;
    private String checkId;
    /**
     * Set by the car-info page's callback; while true, dispatchTouchEvent drops every touch.
     */
    private boolean touchDisabled;

    /**
     * The extras written here are the ones initData reads, and this activity's result reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void startCheckActivity(Activity activity, String checkId, String recId, int requestCode){
        Intent intent = new Intent(activity, PreCheckDetailActivityV5.class);
        intent.putExtra("checkId", checkId);
        intent.putExtra("recId", recId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void saveAndExit(){
        saveCurrentFragment();
        finishTransparent();
    }

    /**
     * Only a page that is a PreCheckParamsFragment is saved; the size check also covers calls made
     * before the fragments exist.
     */
    private void saveCurrentFragment(){
        if(fragments != null && fragments.size() > currentStep){
            Fragment fragment = fragments.get(currentStep);
            if(fragment instanceof PreCheckParamsFragment){
                ((PreCheckParamsFragment) fragment).doSave();
            }
        }
    }

    /**
     * Ignores taps on the shown step, on a null model and on NOT_START steps, so only finished or
     * in-progress steps open; the page being left is saved before switching.
     */
    private void onStepClicked(THStepView stepView, int position, View view, THStepPointModel stepPointModel){
        if(currentStep != position && stepPointModel != null && stepPointModel.getStepPointStatus() != THStepPointStatus.NOT_START){
            saveCurrentFragment();
            currentStep = position;
            stepView.setStepSelected(currentStep);
            viewPager.setCurrentItem(currentStep);
        }
    }
    /**
     * Builds the tag format FragmentPagerAdapter gives its pages, so fragments the FragmentManager
     * restored after recreation can be found by position and reused instead of duplicated.
     */
    private String makeFragmentTag(int viewId, long id){
        return "android:switcher:" + viewId + ":" + id;
    }

    private void loadStructStatus(){
        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        // A failure replaces the view with a retry prompt whose button calls this method again.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_per_check_struct_status))
                .params(params)
                .loading(true)
                .response(new THHttpPlatFormResponse<PreCheckStructResponseModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String orignErrorMessage) {
                        failedLoadView("提示", errorMessage, "再试一次", v -> loadStructStatus());
                    }

                    @Override
                    public void success(PreCheckStructResponseModel responseModel) {
                        PreCheckDetailActivityV5.this.responseModel = responseModel;
                        // autoSelectStep is still true after a failed first load, so a retry still
                        // builds the fragments; after that, pages are kept and only the indicator
                        // and shown page are refreshed.
                        if(autoSelectStep){
                            initFragments(responseModel);
                        }else{
                            updateStepData(responseModel);
                            viewPager.setCurrentItem(currentStep);
                        }
                    }
                }).build().get();
    }

    /**
     * Done steps get FINISH with an icon, the first not-done step gets IN_PROGRESS, and the rest
     * get NOT_START with a number. Example: hasDone true, true, false, false, false gives FINISH,
     * FINISH, IN_PROGRESS, NOT_START, NOT_START and, on an automatic first load, currentStep 2.
     */
    private void updateStepData(PreCheckStructResponseModel responseModel){
        stepPoints.clear();
        if(responseModel != null){
            structStatusList = responseModel.getStructStatusList();
            if(ObjectUtil.checkNotNull(structStatusList)){
                boolean hasFound = false;
                for(int i = 0; i < structStatusList.size(); i++){
                    PreCheckStructModel model = structStatusList.get(i);
                    if(model != null){
                        THStepPointStatus stepPointStatus = THStepPointStatus.NOT_START;
                        THStepPointType stepPointType = THStepPointType.NUMBER;
                        if(model.getHasDone()){
                            stepPointStatus = THStepPointStatus.FINISH;
                            stepPointType = THStepPointType.ICON;
                        }else{
                            if(!hasFound){
                                // Only the first load picks the step automatically, unless a step
                                // was restored. Later loads keep the step the user is on.
                                if(autoSelectStep && !hasStartPos){
                                    currentStep = i;
                                }
                                stepPointStatus = THStepPointStatus.IN_PROGRESS;
                                hasFound = true;
                            }
                        }
                        stepPoints.add(new THStepPointModel(model.getDisplayName(), stepPointStatus, stepPointType));
                    }
                }
                // When every step is done, the index runs one past the end, e.g. 5 for five steps,
                // and the clamp below brings it to 4, the last step.
                if(!hasFound && autoSelectStep && !hasStartPos){
                    currentStep = structStatusList.size();
                }
            }
        }
        stepView.setStepData(stepPoints);
        if(currentStep >= stepPoints.size()){
            currentStep = stepPoints.size() - 1;
        }
        stepView.setStepSelected(currentStep);
        // Cleared here so later loads keep currentStep and loadStructStatus stops rebuilding the
        // fragments.
        autoSelectStep = false;
    }

    /**
     * Runs only on the first successful load, since updateStepData clears autoSelectStep, so the
     * page listener below is added once. Each page is looked up by its pager tag; a fragment
     * already held by the FragmentManager is reused with fresh parameters, else a new one is made.
     */
    private void initFragments(PreCheckStructResponseModel responseModel){
        fragments.clear();
        updateStepData(responseModel);
        IBusinessCheckCarService checkCarService = THServiceManager.get(IBusinessCheckCarService.class);
        Fragment carInfoFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.view_pager, 0));
        // The car-info page comes from IBusinessCheckCarService and is reused only when its class
        // is the one the service gives now; both branches pass recId, 3 and "-1" and route the
        // touch-disable flag into touchDisabled.
        if(carInfoFragment != null && carInfoFragment.getClass() == checkCarService.getArriveShopEditCarInfoFragmentClass()){
            checkCarService.setArriveShopEditCarInfoFragmentData(carInfoFragment, recId, 3, "-1", new IDispatchOneResultCallback<Boolean>() {
                @Override
                public void callback(Boolean touchDisable) {
                    PreCheckDetailActivityV5.this.touchDisabled = touchDisable;
                }
            });
            fragments.add(carInfoFragment);
        }else{
            carInfoFragment = checkCarService.getArriveShopEditCarInfoFragment(recId, 3, "-1", new IDispatchOneResultCallback<Boolean>() {
                @Override
                public void callback(Boolean touchDisable) {
                    PreCheckDetailActivityV5.this.touchDisabled = touchDisable;
                }
            });
            fragments.add(carInfoFragment);
        }
        // Pages 1 to 4 use these codes: "-2" customer description, "4" exterior, "3" interior and
        // "5" other combined checks.
        Fragment customerFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.view_pager, 1));
        if(customerFragment instanceof CustomerDescriptionFragment){
            ((CustomerDescriptionFragment) customerFragment).setParams(recId, "-2", checkId);
            fragments.add(customerFragment);
        }else{
            customerFragment = CustomerDescriptionFragment.newInstance(recId, "-2");
            fragments.add(customerFragment);
        }
        Fragment exteriorFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.view_pager, 2));
        if(exteriorFragment instanceof ExteriorCheckFragment){
            ((ExteriorCheckFragment) exteriorFragment).setParams(recId, "4", checkId);
            fragments.add(exteriorFragment);
        }else{
            exteriorFragment = ExteriorCheckFragment.newInstance(recId, checkId,"4");
            fragments.add(exteriorFragment);
        }
        Fragment innerFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.view_pager, 3));
        if(innerFragment instanceof InnerCheckFragment){
            ((InnerCheckFragment) innerFragment).setParams(recId, "3", checkId);
            fragments.add(innerFragment);
        }else{
            innerFragment = InnerCheckFragment.newInstance(recId, checkId,"3");
            fragments.add(innerFragment);
        }
        Fragment preOtherCombineCheckFragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(R.id.view_pager, 4));
        if(preOtherCombineCheckFragment instanceof PreOtherCombineCheckFragment){
            ((PreOtherCombineCheckFragment) preOtherCombineCheckFragment).setParams(recId, "5", checkId);
            fragments.add(preOtherCombineCheckFragment);
        }else{
            preOtherCombineCheckFragment = PreOtherCombineCheckFragment.newInstance(recId, checkId,"5");
            fragments.add(preOtherCombineCheckFragment);
        }

        // The adapter gets the list in this order, so list index, pager position and step index
        // line up.
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(currentStep);
        // An interior page gets showDialog(false) both when it is shown first here and whenever
        // the pager selects it later.
        if (fragments.get(currentStep) instanceof InnerCheckFragment){
            ((InnerCheckFragment)fragments.get(currentStep)).showDialog(false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                if (fragments.get(position) instanceof InnerCheckFragment) {
                    ((InnerCheckFragment) fragments.get(position)).showDialog(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Matches stepId against the step now shown, so a call from a page that is not the current
     * step is ignored; returns false while statuses are not loaded.
     */
    private boolean isCurrentStep(String stepId){
        if(structStatusList != null && structStatusList.size() > currentStep){
            PreCheckStructModel structModel = structStatusList.get(currentStep);
            return structModel != null && TextUtils.equals(structModel.getStepId(), stepId);
        }
        return false;
    }

    /**
     * Goes back one step without saving and without reloading statuses; does nothing on the first
     * step.
     */
    @Override
    public void backToPreStep(String stepId) {
        if(isCurrentStep(stepId) && currentStep > 0){
            currentStep--;
            stepView.setStepSelected(currentStep);
            viewPager.setCurrentItem(currentStep);
        }

    }

    /**
     * Nothing happens on the last step. An interior page can block the move: if showDialog(true)
     * returns false, the step stays put. After moving, statuses are reloaded; with autoSelectStep
     * already false, this only repaints the indicator and keeps the new currentStep.
     */
    @Override
    public void doNextStep(String stepId) {
        if(isCurrentStep(stepId) && currentStep < structStatusList.size() - 1){
            Fragment fragment = fragments.get(currentStep);
            if (fragment instanceof InnerCheckFragment){
                if (!((InnerCheckFragment) fragment).showDialog(true)){
                    return;
                }
            }
            currentStep++;
            stepView.setStepSelected(currentStep);
            viewPager.setCurrentItem(currentStep);
            // todo 直接调用查询接口更新步骤模块的状态
            loadStructStatus();
        }
    }

    private void initTitleBar(){
        // The back text saves the current page before closing, the same as the system back button.
        findViewById(R.id.tv_back_text).setOnClickListener(v -> saveAndExit());
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_checkcar_activity_pre_check_container;
    }

    /**
     * checkId must be read before loadStructStatus runs, since it is sent as the request
     * parameter.
     */
    @Override
    public void initData() {
        if (getIntent() != null){
            Bundle extras = getIntent().getExtras();
            if (extras != null){
                checkId = extras.getString("checkId");
                recId = extras.getString("recId");
            }
            if (!hasStartPos)
            getIntent().getExtras().getInt("startPos",0);

        }
        loadStructStatus();
    }

    @Override
    public void initViews(Context context, View view) {
        initTitleBar();
        viewPager = findViewById(R.id.view_pager);
        stepView = findViewById(R.id.sv_stepView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For requestCode 10000 with RESULT_OK, the "signType" extra (-1 if absent) is passed back
        // to this activity's caller and the activity closes; without data, it closes with no
        // result data.
        if(requestCode==10000 && resultCode==Activity.RESULT_OK){
            if(data!=null){
                int signtype = data.getIntExtra("signType",-1);
                Intent intent = new Intent();
                intent.putExtra("signType",signtype);
                setResult(Activity.RESULT_OK,intent);
            }
            finishTransparent();
        }
    }

    @Override
    public void bindListener() {
        stepView.setOnStepClickListener((stepView1, position, view1, stepPointModel) -> onStepClicked(stepView1, position, view1, stepPointModel));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps the event from reaching any view in the
        // window.
        if (touchDisabled)
            return false;
        else
            return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The step saved by onSaveInstanceState is restored before super.onCreate, and hasStartPos
        // keeps updateStepData from moving it to the first unfinished step.
        if(savedInstanceState!=null && savedInstanceState.containsKey("startPos")){
            currentStep = savedInstanceState.getInt("startPos");
            hasStartPos = true;
        }
        super.onCreate(savedInstanceState);
        SoftKeyboardAssist.assistActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under "startPos", the key onCreate reads back.
        outState.putInt("startPos", currentStep);
        super.onSaveInstanceState(outState);
    }

}
