/*
 * Bottom sheet that lets the user choose an order for a scene. When the view is created, the views
 * and the adapter are set up first; getData then reads the sceneType, keFuParams and isSelfHelp
 * arguments and requests the order list, and either response ends in updateViews, which fills the
 * title, cancel button and list or shows the empty state. Picking an item reports the scene, order
 * id and button to OrderChooseListener and closes the sheet; in self-help mode the button is first
 * fetched from the server with getJumpUrl. The cancel button reports an empty order id with the
 * order data's cancel button.
 */
package com.android.tuhukefu.widget.dialogframent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.bean.ApiResponseBean2;
import com.android.tuhukefu.bean.DynamicOrderBean;
import com.android.tuhukefu.bean.DynamicOrderBtnBean;
import com.android.tuhukefu.bean.DynamicOrderDataRegionBean;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.widget.adapter.DynamicOrderAdapter;
import com.dortemex.android.lib.util.DensityUtils2;
import recycler.SpacingDecoration;
import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.ArrayList;
import java.util.List;

public class OrderChooseDialogFragment extends v_2 {

    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private LinearLayout bottomLayout;
    private TextView cancelView;

    private DynamicOrderAdapter adapter;
    private OrderChooseListener callback;
    private String sceneType;
    private KeFuParams keFuParams;
    private boolean selfHelp;
    private DynamicOrderBean orderBean;
    private List<DynamicOrderDataRegionBean> dataRegions;

    /**
     * With no order data, for instance after a failed request, the title becomes "暂无相关订单" (no
     * related orders) and the empty view is shown.
     */
    private void updateViews() {
        if (orderBean != null) {
            titleView.setText(orderBean.getTitle());
            if (orderBean.getCancelBtn() != null) {
                bottomLayout.setVisibility(View.VISIBLE);
                cancelView.setText(orderBean.getCancelBtn().getBtnDisplayName());
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // dataRegions is the list the adapter was built on, so clearing and refilling it
            // changes what the adapter shows; setting the adapter again makes the list redraw. A
            // null or empty data region leaves the list empty and shows the empty view.
            dataRegions.clear();
            if (orderBean.getDataRegion() != null && orderBean.getDataRegion().size() > 0) {
                dataRegions.addAll(orderBean.getDataRegion());
            }
            if (dataRegions.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setTipsInfo(orderBean.getTipsInfo());
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setText("暂无相关订单");
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        // Without arguments no request is made and the sheet keeps its layout as inflated.
        if (getArguments() != null) {
            sceneType = getArguments().getString("sceneType");
            keFuParams = (KeFuParams) getArguments().getSerializable("keFuParams");
            selfHelp = getArguments().getBoolean("isSelfHelp", false);
            // A scene type and user parameters are both needed for the request, so the sheet
            // closes without them.
            if (TextUtils.isEmpty(sceneType) || keFuParams == null) {
                dismissAllowingStateLoss();
                return;
            }
            KeFuClient.getInstance().getDynamicOrderList(sceneType, keFuParams.getUserId(), new ApiCallback<ApiResponseBean2<DynamicOrderBean>>() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    updateViews();
                }

                @Override
                public void onSuccess(ApiResponseBean2<DynamicOrderBean> result) {
                    // A failed or empty result leaves orderBean as it was, null on the first load,
                    // so updateViews shows the empty state.
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        orderBean = result.getData();
                    }
                    updateViews();
                }
            });

        }
    }

    /**
     * Must run before getData, because updateViews writes to these views, to dataRegions and to
     * the adapter.
     */
    private void initView() {

        titleView = (TextView) c.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) c.findViewById(R.id.recycler);
        emptyView = (LinearLayout) c.findViewById(R.id.ll_empty);
        bottomLayout = (LinearLayout) c.findViewById(R.id.ll_bottom);
        cancelView = (TextView) c.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        c.findViewById(R.id.iv_close).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(d));
        recyclerView.addItemDecoration(new SpacingDecoration(0, DensityUtil.dip2px(d, 12)));
        dataRegions = new ArrayList<>();
        adapter = new DynamicOrderAdapter(getActivity(), dataRegions);
        adapter.setOnItemClickListener(new ItemClickCallback<DynamicOrderDataRegionBean>() {
            @Override
            public void onItemClick(DynamicOrderDataRegionBean itemData) {
                // 直接跳转
                if (selfHelp) {
                    KeFuClient.getInstance().getJumpUrl(sceneType, keFuParams.getUserId(), itemData.getOrderId(),
                            new ApiCallback<ApiResponseBean2<DynamicOrderBtnBean>>() {
                                @Override
                                public void onFailure(Exception e) {
                                    KeFuUtils.showShortToast(getActivity(), "操作失败，请返回重试");
                                }

                                @Override
                                public void onSuccess(ApiResponseBean2<DynamicOrderBtnBean> result) {
                                    if (result != null && result.isSuccess() && result.getData() != null) {
                                        chooseCompleted(itemData.getOrderId(), result.getData());
                                    } else {
                                        // Shows the server's message when there is a result,
                                        // otherwise a generic "操作失败，请返回重试" (operation failed, go
                                        // back and try again).
                                        KeFuUtils.showShortToast(getActivity(), result != null ? result.getMessage() : "操作失败，请返回重试");
                                    }
                                }
                            });
                } else {
                    chooseCompleted(itemData.getOrderId(), itemData.getChooseBtn());
                }
            }
        });

    }


    public static OrderChooseDialogFragment newInstance(Bundle arg) {
        OrderChooseDialogFragment fragment = new OrderChooseDialogFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public void setChooseCallback(OrderChooseListener callback) {
        this.callback = callback;
    }

    public void chooseCompleted(String orderId, DynamicOrderBtnBean chooseBtn) {
        // The callback runs before the dismissal, with the scene type read from the arguments.
        if (callback != null) {
            callback.chooseCompleted(sceneType, orderId, chooseBtn);
        }
        dismissAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_cancel) {
            // The cancel button is shown only after updateViews found a cancel button in the order
            // data; its click reports an empty order id together with that button.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.chooseCompleted(sceneType, "", orderBean.getCancelBtn());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title and lets a tap outside the sheet close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);//外部是否可点击
        Window window = getDialog().getWindow();

        View v;
        if (window != null) {
            // Inflating against the window's content view lets the layout's own parameters take
            // effect; the window is then pinned to the bottom centre at full width, with no decor
            // padding.
            ViewGroup root = window.findViewById(android.R.id.content);
            v = inflater.inflate(R.layout.kefu_order_choose_dialog, root, false);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.kefu_satisfaction_survey_dialog_style;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Height is 60% of the screen, for example 2000 pixels gives 1200.
            getDialog().getWindow().setLayout(DensityUtils2.getWidth(d),
                    (int) (DensityUtils2.getScreenH(d) * 0.6));
        } else {
            // With no window, the layout is inflated against the given container and the sheet
            // gets no bottom placement or sizing.
            v = inflater.inflate(R.layout.kefu_order_choose_dialog, container, false);
        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView comes before getData because a quick response would call updateViews on the
        // views and the adapter.
        initView();
        getData();

    }

    /**
     * A cancel reports an empty chooseId; chooseBtn is then the cancel button from the order data.
     */
    public interface OrderChooseListener {
        /**
         * 用户选择完成
         *
         * @param chooseType 场景类型
         * @param chooseId   选择的单号
         * @param chooseBtn  选择的按钮
         */
        void chooseCompleted(String chooseType, String chooseId, DynamicOrderBtnBean chooseBtn);

    }

}
