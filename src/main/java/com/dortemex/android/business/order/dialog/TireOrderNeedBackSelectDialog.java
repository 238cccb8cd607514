/*
 * Bottom sheet that lists orders in two sections, lets the user mark orders and attach pictures,
 * and hands the marked orders back as JSON. The constructor parses three JSON strings. orderModel
 * gives the orders already chosen; checkModel and unCheckModel give the two lists, whose entries
 * are flagged selected when their order number appears in orderModel. Entries from checkModel fill
 * uncheckedAdapter and entries from unCheckModel fill checkedAdapter. Picture add, query and
 * delete, and the final confirm, are delegated to the NeedBackPicCallback, and returnInfo()
 * gathers the selected entries from both adapters into an Intent.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.needback.adapter.TireOrderNeedBackListAdapter;
import com.dortemex.android.business.order.needback.model.TireOrderNeedBackListModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import app.needback.callback.AdapterDeleteListener;
import app.needback.callback.NeedBackPicCallback;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择订单列表的底部弹框
 */
public class TireOrderNeedBackSelectDialog extends QMUIBottomSheet {

    private LinearLayout checkedLayout, uncheckedLayout;
    //选中的列表适配器
    private TireOrderNeedBackListAdapter checkedAdapter;
    //未选中的列表适配器
    private TireOrderNeedBackListAdapter uncheckedAdapter;

    /**
     * Parsed from orderModel; only read while updateLists marks entries as selected.
     */
    private List<TireOrderNeedBackListModel> orders;

    private Activity activity;

    private ImageView closeView;
    private Button okButton;// 关闭，确定

    /**
     * Receives every picture action and the confirm. The first int passed to addPic and queryImg
     * is 1 for checkedAdapter rows and 0 for uncheckedAdapter rows.
     */
    private NeedBackPicCallback picOperator;


    /**
     * Both adapters must be created and attached before loadData, because updateLists calls
     * setNewData on them.
     */
    public TireOrderNeedBackSelectDialog(Activity activity, View rootView, String orderModel, String checkModel, String unCheckModel, NeedBackPicCallback picOperator) {
        super(activity);
        addContentView(rootView);
        this.activity = activity;
        this.picOperator = picOperator;

        checkedLayout = rootView.findViewById(R.id.ll_checked);
        uncheckedLayout = rootView.findViewById(R.id.ll_unCheck);

        RecyclerView checkedListView = rootView.findViewById(R.id.checkedListView);
        RecyclerView uncheckedListView = rootView.findViewById(R.id.unCheckListView);

        // The sheet takes the full screen width and three quarters of the height; a 1080×2340 px
        // screen gives 1080×1755.
        LinearLayout dialogLinear = rootView.findViewById(R.id.ll_dialog);
        //设置外部白色的宽度
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                ScreenUtils2.getScreenWidth(activity),
                ScreenUtils2.getScreenHeight(activity) * 3 / 4);
        dialogLinear.setLayoutParams(flParams);

        closeView = rootView.findViewById(R.id.iv_close);
        okButton = rootView.findViewById(R.id.bt_ok);
        // Channel 0 gets one button background plus the configured primary color on both section
        // markers; Color.parseColor throws IllegalArgumentException if that color string can't be
        // parsed. Any other channel only gets the other button background.
        if (AppConfig.getInstance().getAppChannel() == 0) {
            okButton.setBackground(getContext().getDrawable(R.drawable.bg_zhuque_main_color_btn));
            rootView.findViewById(R.id.view_check_tip).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
            rootView.findViewById(R.id.view_unCheck_tip).setBackgroundColor(Color.parseColor(AppConfig.getInstance().getPrimaryColor()));
        } else {
            okButton.setBackground(getContext().getDrawable(R.drawable.bg_lanhu_main_color_btn));
        }


        //初始化未选 list
        uncheckedListView.setHasFixedSize(true);
        uncheckedListView.setNestedScrollingEnabled(false);
        // Vertical scrolling is switched off, so this list never scrolls by itself inside the
        // sheet.
        uncheckedListView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        // A row's picture delete goes through picOperator.deletePic; once its callback completes,
        // item.finishDelete is handed the same adapter the row belongs to.
        uncheckedAdapter = new TireOrderNeedBackListAdapter(this.activity, (int position, AdapterDeleteListener item) -> deleteUncheckedPic(position, item));

        //初始化选中 list
        checkedListView.setHasFixedSize(true);
        checkedListView.setNestedScrollingEnabled(false);
        checkedListView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        checkedAdapter = new TireOrderNeedBackListAdapter(this.activity, (int position, AdapterDeleteListener item) -> deleteCheckedPic(position, item));

        checkedListView.setAdapter(checkedAdapter);
        uncheckedListView.setAdapter(uncheckedAdapter);

        loadData(orderModel, checkModel, unCheckModel);
        bindListeners();
    }

    private void deleteUncheckedPic(int position, AdapterDeleteListener item) {
        picOperator.deletePic(position, () -> {
            finishUncheckedDelete(item);
        });
    }

    private void finishCheckedDelete(AdapterDeleteListener item) {
        item.finishDelete(checkedAdapter);
    }

    private void deleteCheckedPic(int position, AdapterDeleteListener item) {
        picOperator.deletePic(position, () -> {
            finishCheckedDelete(item);
        });
    }

    /**
     * Parses both lists and sets two flags on each entry. check is false for checkModel entries
     * and true for unCheckModel entries; selected is set when the order number matches one in
     * orders.
     */
    private void updateLists(String checkModel, String unCheckModel) {
        List<TireOrderNeedBackListModel> checkList = JSON.parseArray(checkModel, TireOrderNeedBackListModel.class);
        List<TireOrderNeedBackListModel> unCheckList = JSON.parseArray(unCheckModel, TireOrderNeedBackListModel.class);

        // When ObjectUtil.checkNull(orders) holds, only the check flags are set and nothing is
        // preselected.
        if (ObjectUtil.checkNull(orders)) {
            if (ObjectUtil.checkNotNull(checkList)) {
                for (int i = 0; i < checkList.size(); i++) {
                    checkList.get(i).setCheck(false);
                }
            }
            if (ObjectUtil.checkNotNull(unCheckList)) {
                for (int i = 0; i < unCheckList.size(); i++) {
                    unCheckList.get(i).setCheck(true);
                }
            }
        }
        // Every order is compared with every entry, so the work grows with orders × entries. For
        // example, orders [A] and checkModel [A, B] leave A selected and B not. selected is only
        // ever set to true here, never cleared.
        if (ObjectUtil.checkNotNull(orders)) {

            for (int i = 0; i < orders.size(); i++) {
                if (ObjectUtil.checkNotNull(checkList)) {
                    for (int j = 0; j < checkList.size(); j++) {
                        if (orders.get(i).getOrderNo().equals(checkList.get(j).getOrderNo())) {
                            checkList.get(j).setSelected(true);
                        }
                        checkList.get(j).setCheck(false);
                    }
                }

                if (ObjectUtil.checkNotNull(unCheckList)) {
                    for (int j = 0; j < unCheckList.size(); j++) {
                        if (orders.get(i).getOrderNo().equals(unCheckList.get(j).getOrderNo())) {
                            unCheckList.get(j).setSelected(true);
                        }
                        unCheckList.get(j).setCheck(true);
                    }
                }
            }
        }


        // A null or empty parsed list leaves that adapter's current data untouched. The lists
        // cross over: checkList fills uncheckedAdapter and unCheckList fills checkedAdapter.
        if (checkList != null && checkList.size() > 0) {
            uncheckedAdapter.setNewData(checkList);
        }
        if (unCheckList != null && unCheckList.size() > 0) {
            checkedAdapter.setNewData(unCheckList);
        }
        // Section visibility is refreshed 250 ms later, and only when the host is a
        // TuhuShopBaseActivity; with other hosts both sections keep the visibility set in the
        // layout.
        if (activity instanceof TuhuShopBaseActivity) {
            ((TuhuShopBaseActivity) activity).postDelayed(() -> {
                updateListVisibility();
            }, 250L);
        }

    }

    /**
     * A section with rows is shown and slides in with the push-top-in animation; an empty section
     * is hidden.
     */
    private void updateListVisibility() {
        if (checkedAdapter.getData().size() > 0) {
            checkedLayout.setVisibility(View.VISIBLE);
            checkedLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.business_order_push_top_in));
        } else {
            checkedLayout.setVisibility(View.GONE);
        }

        if (uncheckedAdapter.getData().size() > 0) {
            uncheckedLayout.setVisibility(View.VISIBLE);
            uncheckedLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.business_order_push_top_in));
        } else {
            uncheckedLayout.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
        checkedAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onCheckedChildClick(adapter, view, position));
        uncheckedAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onUncheckedChildClick(adapter, view, position));

        checkedAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onCheckedItemClick(adapter, view, position));
        uncheckedAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> onUncheckedItemClick(adapter, view, position));

        closeView.setOnClickListener(view -> onCloseClick(view));
        okButton.setOnClickListener(view -> onOkClick(view));
    }


    /**
     * orders must be assigned before updateLists, which reads it.
     */
    private void loadData(String orderModel, String checkModel, String unCheckModel) {
        orders = JSON.parseArray(orderModel, TireOrderNeedBackListModel.class);
        updateLists(checkModel, unCheckModel);
    }

    /**
     * add_img and add_fast_img both call addPic for this row's order, passing 1 or 2 as the second
     * argument; other child ids are ignored.
     */
    private void onCheckedChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.add_img) {
            picOperator.addPic(1,
                    1,
                    position,
                    checkedAdapter.getData().get(position).getOrderNo(),
                    checkedAdapter);
        } else if (id == R.id.add_fast_img) {
            picOperator.addPic(1,
                    2,
                    position,
                    checkedAdapter.getData().get(position).getOrderNo(),
                    checkedAdapter);
        }
    }

    /**
     * Same handling as onCheckedChildClick, but passes 0 and uncheckedAdapter.
     */
    private void onUncheckedChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.add_img) {
            picOperator.addPic(0,
                    1,
                    position,
                    uncheckedAdapter.getData().get(position).getOrderNo(),
                    uncheckedAdapter);
        } else if (id == R.id.add_fast_img) {
            picOperator.addPic(0,
                    2,
                    position,
                    uncheckedAdapter.getData().get(position).getOrderNo(),
                    uncheckedAdapter);
        }
    }

    /**
     * Toggles the row's selected flag. Turning it on hands the row to queryImg without refreshing
     * the list here; turning it off redraws the whole list at once.
     */
    private void onCheckedItemClick(BaseQuickAdapter adapter, View view, int position) {
        checkedAdapter.getData().get(position).setSelected(!checkedAdapter.getData().get(position).isSelected());
        if (checkedAdapter.getData().get(position).isSelected()) {
            picOperator.queryImg(1,
                    position,
                    checkedAdapter.getData().get(position).getOrderNo(),
                    checkedAdapter);
        } else {
            checkedAdapter.notifyDataSetChanged();
        }
    }


    private void onUncheckedItemClick(BaseQuickAdapter adapter, View view, int position) {
        uncheckedAdapter.getData().get(position).setSelected(!uncheckedAdapter.getData().get(position).isSelected());
        if (uncheckedAdapter.getData().get(position).isSelected()) {
            picOperator.queryImg(0,
                    position,
                    uncheckedAdapter.getData().get(position).getOrderNo(),
                    uncheckedAdapter);
        } else {
            uncheckedAdapter.notifyDataSetChanged();
        }

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Close only dismisses; unlike the OK button, it never calls finishSelect.
        TireOrderNeedBackSelectDialog.this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOkClick(View view) {
        // Dismisses first, then tells the callback that selection is finished; the adapters keep
        // their data, so returnInfo() can still read them.
        dismiss();
        picOperator.finishSelect();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void finishUncheckedDelete(AdapterDeleteListener item) {
        item.finishDelete(uncheckedAdapter);
    }

    /**
     * Selected entries from uncheckedAdapter come first, then those from checkedAdapter. The list
     * is serialized under the selectOrderList extra, and an empty selection gives an empty JSON
     * array.
     */
    public Intent returnInfo() {
        int i;
        List<TireOrderNeedBackListModel> selectList = new ArrayList<>();
        for (i = 0; i < uncheckedAdapter.getData().size(); i++) {
            if (uncheckedAdapter.getData().get(i).isSelected()) {
                selectList.add(uncheckedAdapter.getData().get(i));
            }
        }
        for (i = 0; i < checkedAdapter.getData().size(); i++) {
            if (checkedAdapter.getData().get(i).isSelected()) {
                selectList.add(checkedAdapter.getData().get(i));
            }
        }

        Intent data = new Intent();
        data.putExtra("selectOrderList", JSON.toJSONString(selectList));
        Logger2.e("选择的订单列表：", JSON.toJSONString(selectList));
        return data;
    }



}
