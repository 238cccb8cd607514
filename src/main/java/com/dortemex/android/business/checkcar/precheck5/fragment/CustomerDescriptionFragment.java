/*
 * Shows the customer-requirement step of a pre-check for the record `recId` and keeps the server
 * in sync with the user's choices and remark. After a lazy load, fetchRequireDetail pulls the
 * requirement list into requireItems and updates the count label, then bindRequireDetail fills the
 * remark. If an INSTALL_ORDER item exists, receiveOrders fetches its orders before the two-column
 * list is drawn. Ticking or unticking a requirement posts through updateRequire and then
 * refetches. The remark is posted when the fragment pauses or when the keyboard reports -2. Next
 * confirms the remark with the server before asking the host activity to advance.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck5.adapter.PreCheckCustomerDescriptionAdapter;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireBindOrderModel;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireDetailModel;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireItemModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textarea.THTextArea;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import precheck.callback.PreStepListener;

/**
 * <pre>
 *     desc   : 客户描述页面
 * </pre>
 */
public class CustomerDescriptionFragment extends PreCheckParamsFragment {
    private final String basePath = "/welcome/preCheck";
    private View rootView;
    private THTextView selectNumberText;
    private THTextArea remarkArea;
    private RecyclerView recyclerView;
    private LinearLayout bottomButtonLayout;
    private ImageView buttonShadow;
    private PreCheckCustomerDescriptionAdapter descriptionAdapter;
    /**
     * Items from the last successful detail fetch; the adapter, span lookup, count label and the
     * Next check all read this list, and each fetch replaces it with new objects.
     */
    private List<CustomerRequireItemModel> requireItems;
    /**
     * Orders from the last successful receiveOrders call, kept across refreshes so
     * attachBindOrders can put them back on the fresh INSTALL_ORDER item after a refetch.
     */
    private List<CustomerRequireBindOrderModel> bindOrders;
    /**
     * Remark text known to match the server; it is set on load and after a successful remark
     * update, and saveRemark skips the request while the editor still equals it.
     */
    private String remarkSnapshot = "";

    /**
     * recId and stepId travel in the arguments Bundle and are read back in onCreateView, so they
     * survive the fragment being recreated by the system.
     */
    public static CustomerDescriptionFragment newInstance(String recId, String stepId) {
        CustomerDescriptionFragment descriptionFragment = new CustomerDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("stepId", stepId);
        descriptionFragment.setArguments(bundle);
        return descriptionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached, so views and listeners are set up once and later calls
        // return the same view.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_checkcar_fragment_pre_customer_description, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // recId and stepId are not declared here; they are fields of the parent fragment
                // that the request and step methods below read.
                recId = bundle.getString("recId");
                stepId = bundle.getString("stepId");
            }
            initView();
            bindListener();
        }

        return rootView;
    }

    @Override
    public void onLazyLoad() {
        // Each lazy load triggers a full reload, so the list reflects changes made elsewhere, such
        // as orders linked in the relation-order screen.
        super.onLazyLoad();
        refresh();
    }

    @Override
    public void onPause() {
        // Hiding the keyboard first, then saving, means a remark typed just before leaving the
        // page is still posted.
        super.onPause();
        hideKeyboard();
        saveRemark();
    }

    /**
     * When remarkArea exists and its text equals remarkSnapshot, no request is sent; otherwise a
     * type-2 update posts the remark with id 0 and no callback. The snapshot only moves on
     * success, so a failed save is tried again at the next pause.
     */
    public void saveRemark() {
        if (remarkArea != null) {
            if (remarkArea.getEditText().equals(remarkSnapshot)) {
                return;
            }
        }

        updateRequire(2, 0, null);
    }

    private void refresh() {
        fetchRequireDetail(customerRequireDetail -> bindRequireDetail(customerRequireDetail));

    }

    private void initView() {
        selectNumberText = rootView.findViewById(R.id.tv_bcfpcd_customer_select_number);
        remarkArea = rootView.findViewById(R.id.ta_bcfpcd_other_remark);
        recyclerView = rootView.findViewById(R.id.rv_bcfpcd_customer_description_list);
        bottomButtonLayout = rootView.findViewById(R.id.ll_bcfpcd_bottom_button);
        buttonShadow = rootView.findViewById(R.id.iv_bcfpcd_button_shadow);
        remarkArea.setOnKeyboardStateChangedListener(keyboardStateCode -> onKeyboardChanged(keyboardStateCode));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Vertical scrolling is turned off on the grid, so the list itself does not scroll on its
        // own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        // An INSTALL_ORDER item takes both spans and so fills a whole row; other items take one
        // span. Example: [A, INSTALL_ORDER, B] puts A alone on row 1 because the two-span item
        // cannot fit beside it, INSTALL_ORDER on row 2, and B on row 3.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (ObjectUtil.checkNotNull(requireItems) && ObjectUtil.checkNotNull(requireItems.get(i))) {
                    if ("INSTALL_ORDER".equals(requireItems.get(i).getCode())) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        descriptionAdapter = new PreCheckCustomerDescriptionAdapter();
        // Clicks on checkboxes and the bind-order text inside each row are handled by
        // onItemChildClick below.
        descriptionAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(descriptionAdapter);

    }

    private void bindListener() {
        rootView.findViewById(R.id.tb_bcfpcd_pre_operate).setOnClickListener(v -> onPreClick(v));
        rootView.findViewById(R.id.tb_bcfpcd_next_operate).setOnClickListener(v -> onNextClick(v));
    }

    /**
     * 键盘状态变化：-3 隐藏底部按钮，-2 显示底部按钮并保存备注，其余显示底部按钮
     */
    private void onKeyboardChanged(int keyboardStateCode) {
        switch (keyboardStateCode) {
            // Case labels match by value, so putting default first does not stop -2 and -3 from
            // taking their own branches.
            default:
                if (buttonShadow != null && bottomButtonLayout != null) {
                    buttonShadow.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }
                break;
            case -2:
                if (buttonShadow != null && bottomButtonLayout != null) {
                    buttonShadow.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                }
                saveRemark();
                break;
            case -3:
                if (buttonShadow != null && bottomButtonLayout != null && remarkArea != null) {
                    buttonShadow.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    // When the keyboard shows over an empty remark, the cursor is placed at
                    // position 0.
                    if (remarkArea.getEditText().isEmpty()) {
                        remarkArea.setEditTextSelection(0);
                    }
                }
                break;
        }
    }

    /**
     * The two checkbox ids tell a common requirement (cbv_bcicdc) from the order-type one
     * (cbv_bcicdo). A chosen item needs confirmation in a dialog before it is cancelled with type
     * 1; an unchosen item is chosen right away with type 0. Both paths then refetch through
     * onRequireChosen or onRequireCancelled.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.cbv_bcicdc_check_box || viewId == R.id.cbv_bcicdo_check_box) {
            if (ObjectUtil.checkNull(requireItems) && ObjectUtil.checkNull(requireItems.get(position))) {
                return;
            }

            CustomerRequireItemModel item = requireItems.get(position);

            boolean isCommonRequire = viewId == R.id.cbv_bcicdc_check_box;
            if (item.isChoose()) {
                List<THDialogButtonModel> buttonList = new ArrayList<>();
                buttonList.add(new THDialogButtonModel("暂不取消", (contract, buttonModel) -> dismissDialog(contract, buttonModel)));

                buttonList.add(new THDialogButtonModel("确认取消", (contract, buttonModel) -> onCancelRequireConfirmed(item, isCommonRequire, contract, buttonModel)));

                // The warning text depends on the type: cancelling the order-type requirement also
                // unlinks its orders, and the common one only drops the linked mandatory check
                // items.
                String message = "“" + item.getName() + "”是客户勾选的诉求，取消前请与客户沟通确认，";
                THDialogBuilder dialogBuilder = new THDialogBuilder();
                int color = ColorPalette.getInstance().getOrange500();
                dialogBuilder.setTitleText("取消客户诉求？").setTitleColor(color).setIconColor(color)
                        .setIconText(getActivity().getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                        .setContentLongText(message + (isCommonRequire ? "取消后关联的上检必检项将被删除。" : "取消后预检环节关联的订单将取消关联、上检必检项将被删除。"))
                        .setButtonList(buttonList).show(getActivity());
            } else {
                updateRequire(0, item.getId(), (id -> onRequireChosen(isCommonRequire, id)));
            }
        } else if (viewId == R.id.tv_bcicdo_bind_order) {
            // The relation-order screen opens only for an in-range position whose item is already
            // chosen; the dispatch service may be absent, and then nothing happens.
            if (ObjectUtil.checkNotNull(requireItems) && position >= 0 && position < requireItems.size() && requireItems.get(position).isChoose()) {
                IWelcomeComponentDispatch dispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
                if (dispatch != null) {
                    dispatch.goToArriveRelationOrderActivity(getActivity(), recId);
                }
            }
        }
    }

    /**
     * 选择诉求
     *
     * @param isCommonRequire 是否为普通诉求
     */
    private void onRequireChosen(boolean isCommonRequire, String requireId) {
        fetchRequireDetail(customerRequireDetailModel -> {
            if (!isCommonRequire) {
                receiveOrders(hasInstallOrderChosen());
            } else {
                attachBindOrders();
                if (descriptionAdapter != null) {
                    descriptionAdapter.setNewData(requireItems);
                }
            }
        });
    }

    /**
     * 确认取消诉求
     */
    private void onCancelRequireConfirmed(CustomerRequireItemModel item, boolean isCommonRequire, THDialogContract contract, THDialogButtonModel buttonModel) {
        // The dialog is closed before the cancel request, so it does not stay on screen while the
        // request is in progress.
        contract.dismiss();

        updateRequire(1, item.getId(), id -> onRequireCancelled(isCommonRequire, id));
    }

    /**
     * 取消诉求
     */
    private void onRequireCancelled(boolean isCommonRequire, String requireId) {
        fetchRequireDetail(customerRequireDetailModel -> {
            if (!isCommonRequire) {
                receiveOrders(hasInstallOrderChosen());
            } else {
                attachBindOrders();
                if (descriptionAdapter != null) {
                    descriptionAdapter.setNewData(requireItems);
                }
            }
        });
    }

    /**
     * Only the first INSTALL_ORDER item gets the orders. Nothing changes when either list is null.
     */
    private void attachBindOrders() {
        if (ObjectUtil.checkNotNull(requireItems) && ObjectUtil.checkNotNull(bindOrders)) {
            for (CustomerRequireItemModel itemModel : requireItems) {
                if ("INSTALL_ORDER".equals(itemModel.getCode())) {
                    itemModel.setBindOrderList(bindOrders);
                    break;
                }
            }
        }
    }

    /**
     * Returns the chosen flag of the first INSTALL_ORDER item, or false when there is none or the
     * list is null.
     */
    private boolean hasInstallOrderChosen() {
        if (ObjectUtil.checkNotNull(requireItems)) {
            for (CustomerRequireItemModel itemModel : requireItems) {
                if ("INSTALL_ORDER".equals(itemModel.getCode())) {
                    return itemModel.isChoose();
                }
            }
        }

        return false;
    }

    private static void dismissDialog(THDialogContract contract, THDialogButtonModel buttonModel) {
        contract.dismiss();
    }

    /**
     * Posts recId and autoBind. The adapter is redrawn on both success and failure, so the list
     * still appears when fetching orders fails. A null result leaves the previous bindOrders in
     * place.
     */
    private void receiveOrders(boolean autoBind) {

        JSONObject param = new JSONObject();
        param.put("recId", recId);
        param.put("autoBind", autoBind);

        // The endpoint is the shop gateway host followed by a path held in a string resource; the
        // other requests here build their URLs the same way.
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_precheck_receive_orders))
                .response(new THHttpPlatFormResponse<List<CustomerRequireBindOrderModel>>() {
                    @Override
                    public void success(List<CustomerRequireBindOrderModel> customerRequireBindOrderModelList) {
                        if (customerRequireBindOrderModelList != null && ObjectUtil.checkNotNull(requireItems)) {
                            bindOrders = customerRequireBindOrderModelList;
                            attachBindOrders();
                        }

                        if (descriptionAdapter != null) {
                            descriptionAdapter.setNewData(requireItems);
                        }
                    }

                    @Override
                    public void failed(int errorCode, String message, String exceptionMessage) {
                        showToast(message);
                        if (descriptionAdapter != null) {
                            descriptionAdapter.setNewData(requireItems);
                        }
                    }
                }).build().postBody(param);
    }


    /**
     * GET with recId only. On a non-null model, requireItems and the count label are replaced
     * before the callback runs, so callbacks always see fresh items. A null model calls nothing,
     * and a failure only shows a toast.
     */
    private void fetchRequireDetail(IDispatchOneResultCallback<CustomerRequireDetailModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_customer_require_detail)).params(params).response(new THHttpPlatFormResponse<CustomerRequireDetailModel>() {
            @Override
            public void success(CustomerRequireDetailModel customerRequireDetailModel) {
                if (customerRequireDetailModel != null) {
                    requireItems = customerRequireDetailModel.getCustomerRequires();
                    renderSelectNumber();
                    if (callback != null) {
                        callback.callback(customerRequireDetailModel);
                    }
                }
            }

            @Override
            public void failed(int errorCode, String message, String exceptionMessage) {
                showToast(message);
            }
        }).build().get();

    }

    /**
     * 更新诉求
     *
     * @param operateType 0选中1取消2备注
     */
    private void updateRequire(int operateType, int customerRequireId, IDispatchOneResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("operateType", String.valueOf(operateType));
        if (operateType == 0 || operateType == 1) {
            params.put("customerRequireId", String.valueOf(customerRequireId));

        } else if (operateType == 2 && remarkArea != null) {
            params.put("customerRequireRemark", remarkArea.getEditText());
        }

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_customer_require_update)).params(params).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                if (callback != null) {
                    callback.callback(s);
                }
                if (operateType == 2 && remarkArea != null) {
                    // The snapshot is taken after the callback, from the editor text at that
                    // moment, and only for remark updates.
                    remarkSnapshot = remarkArea.getEditText();
                }
            }

            @Override
            public void failed(int errorCode, String message, String exceptionMessage) {
                showToast(message);
                // The callback also runs on failure and receives the error message. The choose and
                // cancel handlers therefore refetch either way, and the list snaps back to the
                // server's state after a rejected change.
                if (callback != null) {
                    callback.callback(message);
                }
            }
        }).build().postBody();

    }

    /**
     * 返回上一步
     */
    private void onPreClick(View view) {
        // The step change needs the host activity to implement PreStepListener; otherwise only the
        // keyboard is hidden and the click is tracked.
        if (getActivity() instanceof PreStepListener) {
            ((PreStepListener) getActivity()).backToPreStep(stepId);
        }
        hideKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 进入下一步
     */
    private void onNextClick(View view) {
        // Set only when the first chosen INSTALL_ORDER item has no bind list, as reported by
        // ObjectUtil.checkNull. In that case the user must pick in a dialog: skip linking and
        // confirm, or open the relation-order screen without confirming.
        boolean hasInstallOrderNotRelation = false;

        if (ObjectUtil.checkNotNull(requireItems)) {
            for (CustomerRequireItemModel item : requireItems) {
                if ("INSTALL_ORDER".equals(item.getCode()) && item.isChoose()) {
                    hasInstallOrderNotRelation = ObjectUtil.checkNull(item.getBindOrderList());

                    break;
                }
            }
        }

        if (hasInstallOrderNotRelation) {
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            buttonList.add(new THDialogButtonModel("暂不关联", (contract, buttonModel) -> {
                contract.dismiss();
                confirmRequire();
            }));

            buttonList.add(new THDialogButtonModel("关联订单", (contract, buttonModel) -> {
                contract.dismiss();

                IWelcomeComponentDispatch dispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
                if (dispatch != null) {
                    dispatch.goToArriveRelationOrderActivity(getActivity(), recId);
                }
            }));

            THDialogBuilder dialogBuilder = new THDialogBuilder();
            int color = ColorPalette.getInstance().getOrange500();
            dialogBuilder.setTitleText("未关联订单").setTitleColor(color).setIconColor(color)
                    .setIconText(getActivity().getResources().getString(com.dortemex.android.lib.uikit.R.string.uikit_icon_mianxing_jinggao))
                    .setContentText("客户诉求包含“安装线上订单”，但您未关联任何订单").setButtonList(buttonList).show(getActivity());
        } else {
            // Without a chosen, unlinked INSTALL_ORDER item the step is confirmed right away.
            confirmRequire();
        }

        hideKeyboard();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts the current remark together with recId. The host moves past stepId only after the
     * server accepts; on failure a toast is shown and the page stays.
     */
    private void confirmRequire() {
        Map<String, String> params = new HashMap<>();
        params.put("customerRequireRemark", remarkArea.getEditText());
        params.put("recId", recId);

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_customer_require_confirm)).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                if (getActivity() instanceof PreStepListener) {
                    ((PreStepListener) getActivity()).doNextStep(stepId);
                }
            }

            @Override
            public void failed(int errorCode, String message, String exceptionMessage) {
                showToast(message);
            }
        }).build().postBody();
    }

    /**
     * The keyboard is hidden only when the input method is active and the activity has a focused
     * view, whose window token is needed to hide it.
     */
    private void hideKeyboard() {
        if (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The count is the size of requireItems, not the number of chosen items. For example, 3 items
     * produce the select-number string formatted with "3" and rendered as HTML; null or empty
     * shows the no-select string.
     */
    private void renderSelectNumber() {
        int number = ObjectUtil.checkNotNull(requireItems) ? requireItems.size() : 0;
        selectNumberText.setText(number == 0 ? getResources().getString(R.string.business_check_car_precheck_customer_no_select) : Html.fromHtml(getResources().getString(R.string.business_check_car_precheck_customer_select_number, String.valueOf(number))));
    }

    private void bindRequireDetail(CustomerRequireDetailModel requireRecordModel) {
        // A null remark becomes an empty string, so the snapshot equals the editor text and an
        // untouched page sends no remark on pause.
        String remark = requireRecordModel.getCustomerRequireRemark();
        if (!ObjectUtil.checkNotNull(remark)) {
            remark = "";
        }

        remarkSnapshot = remark;
        remarkArea.setEditText(remark);

        boolean hasInstallOrderBind = false;
        boolean isInstallReceive = false;

        if (ObjectUtil.checkNotNull(requireItems)) {
            for (CustomerRequireItemModel item : requireItems) {
                if ("INSTALL_ORDER".equals(item.getCode())) {
                    hasInstallOrderBind = true;
                    isInstallReceive = item.isChoose();
                    break;
                }
            }
        }

        // If any INSTALL_ORDER item exists, receiveOrders draws the list with autoBind set to that
        // item's chosen flag; otherwise the items are shown directly.
        if (hasInstallOrderBind) {
            receiveOrders(isInstallReceive);
        } else {
            if (descriptionAdapter != null) {
                descriptionAdapter.setNewData(requireItems);
            }

        }
    }
}
