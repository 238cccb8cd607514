/*
 * Base for the car-wash step fragments. It holds recId, serviceId and nodeKey plus the record
 * status, and loads data lazily. onViewCreated sets viewCreated and setUserVisibleHint sets
 * userVisible; whichever comes second calls onLazyLoadNew and then onLoadFinished. After the first
 * resume, onResume re-fires the visibility hint, so a visible page reloads when the user returns
 * to it. goNextStep advances the workflow through CarWashStepHelper and lets the host activity
 * refresh from the returned workflow JSON.
 */
package com.dortemex.android.business.checkcar.wash.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.lib.util.ObjectUtil;

import app.callback.WorkflowCallback;
import logging.Logger2;

/**
 * Description 基本fragment
 */
public abstract class CarWashBaseFragment extends BaseFragment2 {
    protected String recId;
    protected String serviceId;
    protected String nodeKey;
    private String recordStatus;
    private boolean viewCreated;
    private boolean userVisible;
    private boolean firstResume = true;

    public CarWashBaseFragment() {

    }

    /**
     * 刷新页面
     */
    private void refreshIfNeeded(Boolean success, String workflowJson) {
        // Refreshes only when the step succeeded, the JSON passes ObjectUtil.checkNotNull and the
        // host activity implements WorkflowCallback; otherwise the result is dropped.
        if (success && ObjectUtil.checkNotNull(workflowJson) && (getActivity() instanceof WorkflowCallback)) {
            ((WorkflowCallback) getActivity()).doRefresh(workflowJson, true);
        }
    }

    @Override
    protected boolean isUserVisible() {
        return this.userVisible;
    }

    /**
     * 去下一步
     */
    protected final void goNextStep() {
        CarWashStepHelper.doGoNextStep(getActivity(), recId, serviceId, nodeKey, null, (b, s) -> refreshIfNeeded(b, s));

    }

    /**
     * 记录是否完工了
     */
    protected final boolean isRecordFinished() {
        // Three record statuses count as finished; any other value, including null, does not.
        return TextUtils.equals("9Finished", recordStatus) || TextUtils.equals("3Closed", recordStatus) || TextUtils.equals("6Nondelivery", recordStatus);
    }

    /**
     * 获取记录状态
     */
    public String getRecordStatus() {
        return this.recordStatus;
    }

    /**
     * 一旦 View 已创建 且 对用户可见，就开始懒加载
     */
    protected void loadDataIfReady() {
        if (viewCreated && userVisible) {
            onLazyLoadNew();
            onLoadFinished();
            Logger2.i(getClass().getSimpleName() + " 可见, 开始加载数据");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these flags lets a recreated view load again once it becomes visible, and
        // treats its next resume as the first.
        viewCreated = false;
        firstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, a visible fragment clears userVisible and then calls
        // setUserVisibleHint(true). Clearing the flag first passes the false-to-true check there,
        // which reloads the data, for example on returning from another activity.
        if (firstResume) {//第一次不做处理
            firstResume = false;
        } else {
            if (userVisible) {
                userVisible = false;
                setUserVisibleHint(true);
            }
        }
    }

    public void doSave() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadDataIfReady();
    }

    public void setFirstResume(boolean isFirstResume) {
        firstResume = isFirstResume;
    }

    /**
     * 设置参数
     */
    public final void setParams(String recId, String serviceId, String nodeKey) {
        this.recId = recId;
        this.serviceId = serviceId;
        this.nodeKey = nodeKey;
    }

    /**
     * 设置 recordStatus
     */
    public final void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a false-to-true change triggers loading; repeated true hints are ignored until a
        // false hint or onResume clears the flag.
        if (isVisibleToUser && !userVisible) {
            userVisible = true;
            loadDataIfReady();
        } else if (!isVisibleToUser) {
            userVisible = false;
        }
    }

    public void onLazyLoadNew() {
    }

    @Override
    public void onLoadFinished() {

    }


}
