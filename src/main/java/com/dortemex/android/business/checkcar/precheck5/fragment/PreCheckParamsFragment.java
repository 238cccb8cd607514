/*
 * Base for pre-check fragments that hold recId, checkId and stepId. Subclasses fill these from
 * their arguments or through setParams. Every resume after the first re-applies the user
 * visibility hint.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import com.dortemex.android.business.base.view.fragment.BaseFragment2;

/**
 * 预检查相关的fragment,会有如下三个参数：recId,checkId,stepId
 */
public class PreCheckParamsFragment extends BaseFragment2 {
    protected String recId;
    protected String checkId;
    protected String stepId;
    private boolean firstResume = true;
    @Override
    public void onLoadFinished() {

    }

    /**
     * The argument order is recId, stepId, checkId, unlike newInstance's recId, checkId, stepId,
     * so callers must pass the values in this order.
     */
    public final void setParams(String recId, String stepId, String checkId) {
        this.recId = recId;
        this.stepId = stepId;
        this.checkId = checkId;
    }

    public void doSave(){

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. Each later resume pushes the current isUserVisible() value
        // back through setUserVisibleHint.
        if (!firstResume) {
            setUserVisibleHint(isUserVisible());
        }else {
            firstResume = false;
        }
    }
}
