/*
 * Shows a pre-check step made of child check items in a RecyclerView and handles moving between
 * steps. onCreateView inflates the view once, reads the three ids from the arguments, then calls
 * initView and bindListener. onLazyLoad asks PreCheckHelper2 for the step data, which reaches
 * updateCheckingView through onItemDataLoaded. Each item save flows from the adapter through
 * saveOtherSingleCheck to PreCheckHelper2. The next button completes the step and then asks for
 * confirmation before the report is confirmed, opened, and the activity finished with RESULT_OK.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck5.adapter.PreCheckCombineCheckAdapterV2;
import com.dortemex.android.business.checkcar.precheck5.helper.PreCheckHelper2;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import precheck.callback.PreStepListener;
import precheck.callback.OtherSingleCheckSaver;
import decoration.SpaceItemDecoration;

/**
 * 预检其他组合检查fragment
 */
public class PreOtherCombineCheckFragment extends PreCheckParamsFragment implements OtherSingleCheckSaver {
    private final String preCheckPath = "/welcome/preCheck";
    protected View rootView;

    private RecyclerView recyclerView;
    private View refuseCheckButton;

    private PreCheckCombineCheckAdapterV2 adapter = null;

    private Disposable disposable;

    /**
     * Must run after initView, because refuseCheckButton is only looked up there and would
     * otherwise be null.
     */
    private void bindListener() {
        rootView.findViewById(R.id.tb_bottom_pre_operate).setOnClickListener(view -> onPreviousClick(view));
        rootView.findViewById(R.id.tb_bottom_next_operate).setOnClickListener(view -> onNextClick(view));
        refuseCheckButton.setOnClickListener(view -> onRefuseClick(view));
    }

    private void loadCheckItem(String recId, String stepId) {
        // Returns without loading when the fragment is detached, because the helper needs an
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The data is requested by checkId and stepId, and the loaded model goes to
        // onItemDataLoaded.
        PreCheckHelper2.Companion.getInstance().getItemData(getActivity(), checkId, stepId,
            this::onItemDataLoaded);
    }

    // get instance
    public static PreOtherCombineCheckFragment newInstance(String recId, String checkId, String stepId) {
        PreOtherCombineCheckFragment fragment = new PreOtherCombineCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("checkId", checkId);
        bundle.putString("stepId", stepId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SensorsDataInstrumented
    private void onPreviousClick(View view) {
        // Going back works only when the host activity implements PreStepListener. Otherwise the
        // click only records the tracking event.
        if (getActivity() instanceof PreStepListener) {
            ((PreStepListener) getActivity()).backToPreStep(stepId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNextClick(View view) {
        // The confirmation dialog is opened from the callback passed to completeCheckStep, not
        // directly on click.
        PreCheckHelper2.Companion.getInstance().completeCheckStep(getActivity(), checkId,
            stepId, () -> {
                showCompleteCheckDialog();
                return null;
            });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRefuseClick(View view) {
        PreCheckHelper2.Companion.getInstance().showRefusePreCheckDialog(getActivity(), checkId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type expected by the helper's callback.
     */
    private Unit onItemDataLoaded(PreCheckItemModel d) {
        updateCheckingView(d);
        return null;
    }

    /**
     * Looks up views in rootView, so it runs only after inflation in onCreateView.
     */
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rv_check);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refuseCheckButton = rootView.findViewById(R.id.tb_refuse_pre_check);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadCheckItem(recId, stepId);
    }

    @Override
    public void onDestroyView() {
        // The subscription is disposed and cleared before super.onDestroyView, so it does not
        // outlive the view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The view returned by super is ignored, and this fragment's own cached rootView is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept across view recreation. A later onCreateView returns the same hierarchy
        // without re-reading arguments, re-running initView or binding listeners twice.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_checkcar_fragment_pre_other_combine_check, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                recId = bundle.getString("recId");
                checkId = bundle.getString("checkId");
                stepId = bundle.getString("stepId");
            }
            initView();
            bindListener();

        }
        return rootView;
    }

    /**
     * Offers two buttons. "取消" only dismisses the dialog. "完成预检" dismisses it, confirms the
     * report, then opens the report and finishes the activity with RESULT_OK.
     */
    private void showCompleteCheckDialog() {
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        buttonList.add(new THDialogButtonModel("取消", (dialog, button) -> {
            //取消
            dialog.dismiss();
        }));
        buttonList.add(new THDialogButtonModel("完成预检", (dialog, button) -> {
            dialog.dismiss();
            PreCheckHelper2.Companion.getInstance().confirmCheckReport(getActivity(), checkId, () -> {
                PreCheckHelper2.Companion.getInstance().goPreCheckReport(getActivity(), checkId);
                // The activity is checked again because the confirmation callback can arrive after
                // the fragment has been detached.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, null);
                    getActivity().finish();
                }
                return null;
            });
        }));
        new THDialogBuilder()
            .setTitleText("确认完成预检吗？")
            .setContentTextGravity(Gravity.LEFT)
            .setContentText("完成预检后，车辆信息、客户诉求将不允许修改，并且无法再次预检。")
            .setButtonList(buttonList)
            .show(getActivity());
    }

    /**
     * Adapts the nullable Java callbacks into the helper's Kotlin lambdas. The success and error
     * callbacks are skipped when null.
     */
    @Override
    public void saveOtherSingleCheck(PreCheckItemModel d, IDispatchNotResultCallback callBack, IDispatchNotResultCallback errorCallBack) {
        PreCheckHelper2.Companion.getInstance().saveSingleCheck(getActivity(),
            d, false, checkId, stepId, () -> {
                if (callBack != null) {
                    callBack.callback();
                }
                return null;
            }, () -> {
                if (errorCallBack != null) {
                    errorCallBack.callback();
                }
                return null;
            });
    }

    /**
     * When data or its children are null, the current adapter and list are left unchanged.
     * Otherwise each load replaces the adapter with a new one built over the children list.
     */
    public void updateCheckingView(PreCheckItemModel data) {
        List<PreCheckItemModel> itemModelTotalList = null;
        if (data != null) {
            itemModelTotalList = data.getChildren();
        }

        if (itemModelTotalList != null) {
            adapter = new PreCheckCombineCheckAdapterV2(itemModelTotalList);

            // Item saves from the adapter come back into saveOtherSingleCheck, which carries this
            // fragment's checkId and stepId.
            adapter.setPreOtherCombineCheckOperate(this::saveOtherSingleCheck);

            if (adapter != null) {
                // The child-click listener is empty, so child clicks have no effect here.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull final BaseQuickAdapter adapter, @NonNull final View view,
                                                 final int position) {
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
