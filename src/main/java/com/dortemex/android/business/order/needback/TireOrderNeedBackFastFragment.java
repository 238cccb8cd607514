/*
 * Runs the courier step of returning orders: the user picks a courier company, adds up to ten
 * tracking entries, fills in a tracking number and cost for each, binds orders to each entry,
 * attaches photos per order, and submits the whole batch. Entries live in fastList, which
 * fastAdapter renders as rows; typed values reach the models only when syncFastInputs copies them
 * back from the visible rows. Binding runs through checkFastCode, showOrderPopup and the selection
 * dialog, whose finishSelect feeds addList for the entry at selectedIndex. Photos go from
 * PhotoUtil through uploadPic and submitOrderPics to queryImg, which rebuilds that order's image
 * lists in the caller's adapter. Confirm validates every entry, posts them in submitReturn, and on
 * success finishes the host activity with a result.
 */
package com.dortemex.android.business.order.needback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.needback.callback.DeleteFinishListener;
import app.needback.callback.NeedBackPicCallback;
import app.ui.touch.FadeOnTouchListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.AddFastDialog;
import com.dortemex.android.business.order.dialog.FastCompanyDialog;
import com.dortemex.android.business.order.dialog.TireOrderNeedBackSelectDialog;
import com.dortemex.android.business.order.needback.adapter.TireOrderNeedBackListAdapter;
import com.dortemex.android.business.order.needback.model.FastItemModel;
import com.dortemex.android.business.order.needback.model.OrderBackImageModel;
import com.dortemex.android.business.order.needback.model.TireOrderNeedBackListModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The courier popup and the order selection dialog built here get this fragment as their callback,
 * so their results come back through addNewFast, addDIYFast and finishSelect. The picture
 * callbacks addPic, deletePic and queryImg receive the entry and order indexes plus the adapter
 * that owns the order rows.
 */
public class TireOrderNeedBackFastFragment extends BaseFragment2 implements NeedBackPicCallback {

    /**
     * Created lazily by ensurePhotoUtil and shared by the gallery flow and the camera flow. Each
     * flow replaces its result callback before starting, so the most recent request decides where
     * the photo goes.
     */
    public PhotoUtil photoUtil;

    /*
    关联的页面
     */
    private TireOrderNeedBackInfoActivity infoActivity;

    /*
    组件
     */

    private NestedScrollView scrollView;

    /**
     * The text doubles as state: an empty string means no company is chosen yet; otherwise it is
     * "①已选择：" followed by the company name, as written by showSelectedFast.
     */
    private TextView selectFastView;//选择快递

    private ButtonBgUi confirmButton;

    /**
     * syncFastInputs and refreshBindButtons assume child i of this list view is the row for
     * fastList entry i.
     */
    private MListView fastListView;

    private TextView addFastView;

    /**
     * Hidden while there are no entries; its trimmed text is sent as the remark both with each
     * saved photo and with the final submission.
     */
    private EditText remarkEdit;

    /*
    数据
     */
    private ArrayList<FastItemModel> fastList;

    /**
     * Points at the entry created by the most recent add click.
     */
    private FastItemModel currentFast;

    //当前绑定订单的快递位置
    private int selectedIndex;

    //动画
    private Animation pushTopInAnim;
    /**
     * Both animations are loaded once in initView; pushTopInAnim plays when the confirm button and
     * remark box appear, pushBottomOutAnim when they are hidden again.
     */
    private Animation pushBottomOutAnim;

    /**
     * Built on the first showFastPopup call and reused afterwards; saveFast dismisses it, so it
     * must exist before a company is saved.
     */
    private FastCompanyDialog fastPopup;

    /**
     * Set to null in finishSelect after its result is read, so the next showOrderListDialog builds
     * a new dialog.
     */
    private TireOrderNeedBackSelectDialog orderListDialog;

    /**
     * Built once on the first custom-company request and kept for later requests.
     */
    private AddFastDialog fastInputDialog;

    //服务单图片录入弹窗
    private EditPicDialog picDialog;

    /**
     * Together with orderNos, empty values make showOrderPopup fetch the returnable orders before
     * opening the selection dialog.
     */
    private String orderIds = "";
    /**
     * Holds the raw "results" string from the returnable-order request; once non-empty, later
     * popups skip the request and open the dialog directly.
     */
    private String orderNos = "";
    /**
     * Keeps the JSON of the orders already bound to the entry being edited, as passed to the
     * latest showOrderPopup call.
     */
    private String orderJson;

    /**
     * 快递列表布局
     */
    private BaseAdapter fastAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reads fastList directly, so initView must create the list before the adapter is
            // attached to the list view.
            return fastList.size();
        }

        @Override
        public Object getItem(int position) {
            return fastList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored. Each rebuild
            // therefore gets new edit texts and watchers, and a row shows only what its model
            // holds, which is why unsynced typing is lost on notifyDataSetChanged.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tire_order_need_back_item, null);
            TextView fastNameView = view.findViewById(R.id.tv_fast_name);
            TextView delView = view.findViewById(R.id.tv_del);
            final EditText fastCodeEdit = view.findViewById(R.id.et_fast_code);
            final EditText fastCostEdit = view.findViewById(R.id.et_fast_cost);
            TextView bindView = view.findViewById(R.id.tv_bind);
            GridView orderGrid = view.findViewById(R.id.gridView);

            // The name is shown with a trailing colon; a company "A" displays as "A:".
            fastNameView.setText(fastList.get(position).getFastName() + ":");
            fastCodeEdit.setText(fastList.get(position).getFastCode());
            // A cost of 0 is shown as an empty field, so zero means "no cost entered"; 12.5 is
            // shown as "12.5". onConfirmClicked rejects a zero cost for the same reason.
            fastCostEdit.setText(fastList.get(position).getFastCost() == 0 ? "" : fastList.get(position).getFastCost() + "");
            orderGrid.setGravity(Gravity.CENTER);
            orderGrid.setHorizontalSpacing(10);
            // The grid adapter wraps the entry's own order list, so orders that addList puts into
            // that list appear after the next rebuild.
            OrderListAdapter adapter = new OrderListAdapter(fastList.get(position).getOrderList());
            orderGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The listener keeps this row's position. The code and cost strings captured here come
            // from the model at build time; the click handler syncs the rows again and reads the
            // models instead.
            bindView.setOnClickListener(new FastConfirmClickListener(position, fastCodeEdit.getText().toString(), fastCostEdit.getText().toString()));
            delView.setOnTouchListener(new DownColorTouchListener());
            delView.setOnClickListener(new FastDeleteClickListener(position));

            // Same styling rule as refreshBindButtons: bg3 while either field is empty, bg2 plus a
            // fade touch effect once both hold text.
            if (fastCodeEdit.getText().toString().equals("") || fastCostEdit.getText().toString().equals("")) {
                bindView.setBackgroundResource(R.drawable.shape_blue_bg3);
            } else {
                bindView.setBackgroundResource(R.drawable.shape_blue_bg2);
                bindView.setOnTouchListener(new FadeOnTouchListener());
            }

            fastCodeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any change in one row restyles the bind buttons of all visible rows.
                    refreshBindButtons();
                }

            });
            fastCostEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Cost edits trigger the same full refresh as code edits.
                    refreshBindButtons();
                }

            });
            return view;
        }
    };

    /**
     * 输入框回调监听
     */
    private View.OnClickListener dialogButtonListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Handles the custom-company dialog's two buttons; both hide the soft keyboard before
            // anything else.
            int id = v.getId();
            if (id == R.id.tv_ok) {
                infoActivity.hideInputWindow();
                String company = fastInputDialog.getEt_fast().getText().toString().trim();
                if (fastInputDialog != null) {
                    // Only a non-empty trimmed name is accepted; saveFast then records it, makes
                    // it the selected company and closes the courier popup, after which the input
                    // dialog is dismissed.
                    if (company.length() > 0) {
                        saveFast(company);
                        fastInputDialog.dismiss();
                    } else {
                        showToast("快递单号不能为空");
                    }
                }
            } else if (id == R.id.tv_cancel) {
                infoActivity.hideInputWindow();
                if (fastInputDialog != null) {
                    fastInputDialog.dismiss();
                }
            }
            // Every click is reported to the analytics helper, whichever button was pressed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * 创建快递输入框
     */
    private void showFastInputDialog() {
        // The courier popup is closed first so the custom-company dialog is not shown over it.
        if (fastPopup != null && fastPopup.isShowing()) {
            fastPopup.dismiss();
        }
        // Built once and reused; outside touches cannot cancel it, so only its buttons close it.
        if (fastInputDialog == null) {
            fastInputDialog = new AddFastDialog(infoActivity, R.style.AlertDialogStyle, dialogButtonListener);
            fastInputDialog.setCanceledOnTouchOutside(false);
        }
        fastInputDialog.show();
    }

    /**
     * 保存添加的快递
     */
    private void saveFast(String company) {
        // Keeps the companies as a comma-joined most-recent-first list under "fast_list". With
        // "A,B," stored, split drops the trailing empty piece and gives [A, B]; saving "B" removes
        // the old B and writes "B,A,".
        String savedCompanies = MmkvStore.getString(infoActivity, "fast_list", "");
        String[] companyArray = savedCompanies.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(companyArray));
        if (strings.size() != 0) {
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // Every earlier occurrence of the same name is removed, so a company appears once
                // in the stored list.
                if (TextUtils.equals(next, company)) {
                    iterator.remove();
                }
            }
        }
        // The saved company goes to the front, making it the first item next time.
        strings.add(0, company);
        if (strings.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                builder.append(strings.get(i)).append(",");
            }
            // Each name is followed by a comma, including the last, matching the format split
            // reads back.
            MmkvStore.setString(infoActivity, "fast_list", builder.toString());
        } else {
            MmkvStore.setString(infoActivity, "fast_list", company + ",");
        }
        // After saving, the company becomes the selected one and the courier popup is closed;
        // fastPopup must already exist here.
        showSelectedFast(company);
        fastPopup.dismiss();
    }

    // 延迟滚动到底部
    private void scrollToBottomDelayed() {
        // The scroll runs 200 ms after the remark tap instead of immediately.
        postDelayed(() -> scrollToBottom(), 200);
    }

    private void removeFast(int position) {
        // Removing shifts later entries down by one; notifyDataSetChanged rebuilds every row, so
        // the delete and bind listeners get the new positions.
        fastList.remove(position);
        fastAdapter.notifyDataSetChanged();

        // With the last entry gone, the confirm button and remark box are hidden again, mirroring
        // how onAddFastClicked shows them.
        if (fastList.size() == 0) {
            if (confirmButton.getVisibility() == View.VISIBLE) {
                confirmButton.setVisibility(View.GONE);
                confirmButton.startAnimation(pushBottomOutAnim);
            }
            if (remarkEdit.getVisibility() == View.VISIBLE) {
                remarkEdit.setVisibility(View.GONE);
                remarkEdit.startAnimation(pushBottomOutAnim);
            }
        }
    }

    /**
     * Copies each visible row's code and cost back into fastList by child index. It must run
     * before anything rebuilds the rows or reads the models, or typed values are lost or not yet
     * seen.
     */
    private void syncFastInputs() {
        for (int i = 0; i < fastListView.getChildCount(); i++) {
            LinearLayout itemParent = (LinearLayout) fastListView.getChildAt(i);
            EditText codeInput = itemParent.findViewById(R.id.et_fast_code);
            EditText costInput = itemParent.findViewById(R.id.et_fast_cost);
            fastList.get(i).setFastCode(codeInput.getText().toString());
            // An empty cost field leaves the model's cost unchanged, so an earlier value stays.
            if (!TextUtils.isEmpty(costInput.getText().toString())) {
                try {
                    fastList.get(i).setFastCost(Double.parseDouble(costInput.getText().toString()));
                } catch (NumberFormatException e) {
                    showToast("金额异常");
                    fastList.get(i).setFastCost(0.0);
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        }
    }

    /**
     * One PhotoUtil per fragment, created on first use with the "order" tag, watermark time
     * enabled, and a cancel handler that only logs.
     */
    private void ensurePhotoUtil() {
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(infoActivity, "order");
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(true);
            photoUtil.setTakePhotoCancel(() -> onTakePhotoCancelled());
        }
    }

    /**
     * Saves one uploaded picture against an order. uploadPic passes the order number as url and
     * the uploaded file URL as goodsUrl, and only goodsUrl is stored as the picture URL.
     */
    private void submitOrderPics(int fastIndex, int uploadType, int orderIndex, String url, String goodsUrl, TireOrderNeedBackListAdapter adapter) {
        List<OrderBackImageModel> pics = new ArrayList<>();
        OrderBackImageModel model = new OrderBackImageModel();
        model.setUploadType(uploadType);
        model.setPicUrl(goodsUrl);
        // The model's order id is the back-task id of the row at orderIndex in the caller's
        // adapter, not the order number.
        model.setOrderId(adapter.getData().get(orderIndex).getOrderBackTaskId());
        model.setRemark(remarkEdit.getText().toString().trim());
        // shopId is added only when the order service is registered; otherwise the request goes
        // without it.
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            model.setShopId(THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        pics.add(model);
        JSONObject params = new JSONObject();
        params.put("operator", "");
        params.put("picDetails", pics);
        String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_SaveOrderPics);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // After a save the order's pictures are re-read, so the adapter shows the
                        // server's list, including the new picture.
                        queryImg(fastIndex, orderIndex, model.getOrderId(), adapter);
                    }
                }).build().postBody(params);
    }

    /**
     * 图片弹窗 选择图片（独立响应）
     */
    @SensorsDataInstrumented
    private void onPickPicClicked(int fastIndex, int orderIndex, int uploadType, String number, TireOrderNeedBackListAdapter adapter, View view) {
        // Starts the gallery flow for this order, then closes the picture dialog; the picked file
        // comes back through onTakePhotoResult.
        startPickPhoto(fastIndex, orderIndex, uploadType, number, adapter);
        picDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 图片弹窗 重新拍照（独立响应）
     */
    @SensorsDataInstrumented
    private void onRedoPicClicked(int fastIndex, int orderIndex, int uploadType, String number, TireOrderNeedBackListAdapter adapter, View view) {
        // Starts the camera flow, which first checks the camera permission, then closes the
        // picture dialog.
        startCameraPermissionCheck(fastIndex, orderIndex, uploadType, number, adapter);
        picDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 图片弹窗 取消（独立响应）
     */
    @SensorsDataInstrumented
    private void onCancelPicDialog(View view) {
        // Cancelling only closes the dialog and logs.
        picDialog.dismiss();
        Logger2.e("弹框取消");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // ScrollView 滚动到底部
    private void scrollToBottom() {
        // Scrolls to the content height plus 500 pixels so the view ends at the bottom of its
        // content.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight() + 500);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Wires the four fixed controls; initView must have run so the views are not null.
        selectFastView.setOnClickListener((view) -> onSelectCompanyClicked(view));
        addFastView.setOnClickListener((view) -> onAddFastClicked(view));
        confirmButton.setOnClickListener((view) -> onConfirmClicked(view));
        remarkEdit.setOnClickListener((view) -> onRemarkClicked(view));
    }

    /**
     * 选择快递
     */
    @SensorsDataInstrumented
    private void onSelectCompanyClicked(View view) {
        showFastPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 添加快递
     */
    @SensorsDataInstrumented
    private void onAddFastClicked(View view) {
        // At most ten entries; the eleventh add is refused with a toast before any state changes.
        if (fastList.size() >= 10) {
            showToast("最多只能添加十个快递哦！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Rows are synced before the list is rebuilt below, so values typed into existing rows
        // survive the rebuild.
        syncFastInputs();
        // An add is refused until a company has been chosen, since the new entry takes its name
        // from selectFastView.
        if (selectFastView.getText().toString().equals("")) {
            showToast("请先选择快递公司！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Strips the prefix written by showSelectedFast: "①已选择：A" gives company name "A".
        String fastName = selectFastView.getText().toString().replace("①已选择：", "");
        currentFast = new FastItemModel(fastName, "");
        // New entries go to index 0, so each existing entry moves down one position.
        fastList.add(0, currentFast);
        fastAdapter.notifyDataSetChanged();

        // The first entry makes the confirm button and remark box appear with the slide-in
        // animation; later adds find them visible and skip this.
        if (confirmButton.getVisibility() == View.GONE) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.startAnimation(pushTopInAnim);
        }
        if (remarkEdit.getVisibility() == View.GONE) {
            remarkEdit.setVisibility(View.VISIBLE);
            remarkEdit.startAnimation(pushTopInAnim);
        }
        Logger2.e(JSON.toJSONString(fastList));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提交
     */
    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        // Checks run in order: company chosen, at least one entry, then per entry bound orders,
        // tracking code and nonzero cost. The first failure shows a toast and stops.
        if (selectFastView.getText().toString().equals("")) {
            showToast("请先选择快递公司！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (fastList.size() == 0) {
            showToast("请添加快递号！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Messages use 1-based positions, so a problem in fastList.get(0) is reported as the first
        // entry.
        for (int i = 0; i < fastList.size(); i++) {
            if (fastList.get(i).getOrderList().size() == 0) {
                showToast("第" + (i + 1) + "个快递没有绑定订单号，请绑定！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (fastList.get(i).getFastCode().equals("")) {
                showToast("第" + (i + 1) + "个快递没有输入快递号，请输入！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (fastList.get(i).getFastCost() == 0) {
                showToast("第" + (i + 1) + "个快递没有输入快递金额，请输入！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }

        // Records the confirm click for analytics before the payload logs are built.
        SensorBuryData.trackClickElement("create_return_deliverType", "/order/needReturnOrder/detail", "创建退回 - 物流公司 - 确认退回", "");
        StringBuilder codeCollection = new StringBuilder();
        StringBuilder orderIdCollection = new StringBuilder();
        StringBuilder NOrderIdCollection = new StringBuilder();
        // Builds three log strings. An entry "A" with code "123" and cost 5.0 adds "A-123:5.0," to
        // codeCollection; each checked order "X" adds "X:A-123|", and each unchecked one adds
        // "nX:A-123|".
        for (int i = 0; i < fastList.size(); i++) {
            codeCollection.append(fastList.get(i).getFastName()).append("-").append(fastList.get(i).getFastCode()).append(":").append(fastList.get(i).getFastCost()).append(",");
            for (int j = 0; j < fastList.get(i).getOrderList().size(); j++) {
                if (fastList.get(i).getOrderList().get(j).isCheck()) {
                    orderIdCollection.append(fastList.get(i).getOrderList().get(j).getOrderNo()).append(":").append(fastList.get(i).getFastName()).append("-").append(fastList.get(i).getFastCode()).append("|");
                } else {
                    NOrderIdCollection.append("n").append(fastList.get(i).getOrderList().get(j).getOrderNo()).append(":").append(fastList.get(i).getFastName()).append("-").append(fastList.get(i).getFastCode()).append("|");
                }
            }
        }
        // The trailing separator is cut only for the log text; an empty builder is printed as it
        // is.
        Logger2.e("codeCollection:" + (codeCollection.toString().length() == 0 ? codeCollection : codeCollection.substring(0, codeCollection.length() - 1)) +
                "\norderIdCollection:" + (orderIdCollection.toString().length() == 0 ? orderIdCollection : orderIdCollection.substring(0, orderIdCollection.length() - 1)) +
                "\nNorderIdCollection:" + (NOrderIdCollection.toString().length() == 0 ? NOrderIdCollection : NOrderIdCollection.substring(0, NOrderIdCollection.length() - 1)));

        // Submits the model values, which reflect the rows as of the last sync.
        submitReturn(fastList);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRemarkClicked(View view) {
        // Tapping the remark box scrolls the page to the bottom after a short delay.
        scrollToBottomDelayed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Gallery or camera cancellation is only logged; no state changes.
     */
    private static void onTakePhotoCancelled() {
        Logger2.e("取消添加照片");
    }

    /**
     * The gallery result is uploaded for the order that was targeted when the flow started.
     */
    private void onTakePhotoResult(int fastIndex, int orderIndex, int picType, String number, TireOrderNeedBackListAdapter adapter, String path, boolean isCrop) {
        uploadPic(fastIndex, orderIndex, picType, number, path, adapter);
    }

    /**
     * 删除弹窗 取消（独立响应）
     */
    @SensorsDataInstrumented
    private static void onCancelDeleteClicked(View view) {
        // Cancelling the delete confirmation changes nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 删除弹窗 确认删除（独立响应）
     */
    @SensorsDataInstrumented
    private void onConfirmDeleteFast(int index, View view) {
        // Confirmed deletion drops the entry together with all of its bound orders.
        removeFast(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPermissionAllowed() {
        // Called once the camera permission is granted; the result callback was set in
        // startCameraPermissionCheck before the check began.
        photoUtil.takePhoto();
    }

    private void onCameraResult(int fastIndex, int orderIndex, int picType, String number, TireOrderNeedBackListAdapter adapter, String path, boolean isCrop) {
        uploadPic(fastIndex, orderIndex, picType, number, path, adapter);
    }

    private void startPickPhoto(int fastIndex, int orderIndex, int picType, String number, TireOrderNeedBackListAdapter adapter) {
        ensurePhotoUtil();
        // The shared PhotoUtil callback is replaced on every request, so the latest fastIndex,
        // orderIndex and adapter receive the result.
        photoUtil.setTakePhotoCallBack((path, isCrop) -> onTakePhotoResult(fastIndex, orderIndex, picType, number, adapter, path, isCrop));
        photoUtil.pickPhoto();
    }
    /**
     * 校验按钮状态
     */
    private void refreshBindButtons() {
        // Restyles every visible row using the same empty-field rule as the row builder.
        for (int i = 0; i < fastListView.getChildCount(); i++) {
            LinearLayout itemParent = (LinearLayout) fastListView.getChildAt(i);
            EditText codeInput = itemParent.findViewById(R.id.et_fast_code);
            EditText costInput = itemParent.findViewById(R.id.et_fast_cost);
            TextView bindButton = itemParent.findViewById(R.id.tv_bind);
            if (codeInput.getText().toString().equals("") || costInput.getText().toString().equals("")) {
                bindButton.setBackgroundResource(R.drawable.shape_blue_bg3);
            } else {
                bindButton.setBackgroundResource(R.drawable.shape_blue_bg2);
                bindButton.setOnTouchListener(new FadeOnTouchListener());
            }
        }
    }
    /**
     * 显示绑定的快递
     */
    private void showSelectedFast(String fast) {
        // The prefix written here is the one onAddFastClicked strips to get the company name; the
        // add button is relabelled and recoloured once a company is chosen.
        try {
            selectFastView.setText("①已选择：" + fast);
            addFastView.setText("②添加快递单号");
            addFastView.setBackgroundResource(R.drawable.shape_orange_bg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting the texts is printed and, when a dispatcher exists,
            // reported.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 显示本次中选择的订单
     */
    private class OrderListAdapter extends BaseAdapter {
        /**
         * Holds the entry's own order list, not a copy, so it reflects whatever addList puts in
         * there.
         */
        List<TireOrderNeedBackListModel> orders;

        OrderListAdapter(List<TireOrderNeedBackListModel> orders) {
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OrderViewHolder gridView;
            // Reuses the recycled view and its holder when available; otherwise inflates a row and
            // stores the holder as its tag.
            if (convertView == null) {
                gridView = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tire_order_need_back_order_item, null);
                gridView.orderNoView = convertView.findViewById(R.id.tv_orderNo);
                convertView.setTag(gridView);
            } else {
                gridView = (OrderViewHolder) convertView.getTag();
            }
            // Orders that carry a back-task id show their order number followed by the after-sale
            // string: order "A" with after-sale "B" shows "AB". Other orders show just the number.
            if (!TextUtils.isEmpty(orders.get(position).getOrderBackTaskId())) {
                gridView.orderNoView.setText(String.format("%s%s", orders.get(position).getOrderNo(), orders.get(position).getAfterSaleOrderNoStr()));
            } else {
                gridView.orderNoView.setText(orders.get(position).getOrderNo());
            }
            return convertView;
        }

        class OrderViewHolder {
            TextView orderNoView;
        }
    }
    /**
     * 弹出快递选择界面
     */
    private void showFastPopup() {
        // Hides the keyboard, builds the courier popup on first use, and shows it below the host's
        // status bar unless it is already open.
        infoActivity.hideInputWindow();
        if (fastPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(infoActivity);
            View v = inflater.inflate(R.layout.dialog_select_fast, null);
            fastPopup = new FastCompanyDialog(infoActivity, v, this);
        }
        if (!fastPopup.isShowing()) {
            fastPopup.showAsDropDown(infoActivity.status_bar);
        }
    }

    /**
     * 弹出添加订单界面
     */
    private void showOrderListDialog() {
        // The dialog is built with "[]", the cached orderIds and orderNos, and this fragment as
        // callback; once built it is reused until finishSelect clears it.
        if (orderListDialog == null) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_tire_order_need_back_list, null);
            orderListDialog = new TireOrderNeedBackSelectDialog(infoActivity, view, "[]", orderIds, orderNos, this);
        }
        if (!orderListDialog.isShowing()) {
            orderListDialog.show();
        }
    }

    private void startCameraPermissionCheck(int fastIndex, int orderIndex, int picType, String number, TireOrderNeedBackListAdapter adapter) {
        ensurePhotoUtil();
        // Both callbacks are set before the permission check: permission granted leads to
        // takePhoto, and the taken photo leads to onCameraResult.
        photoUtil.setPermissionAllowedCallBack(() -> onPermissionAllowed());
        photoUtil.setTakePhotoCallBack((path, isCrop) -> onCameraResult(fastIndex, orderIndex, picType, number, adapter, path, isCrop));
        photoUtil.checkCameraPermission();
    }

    private void uploadPic(int fastIndex, int orderIndex, int picType, String number, String path, TireOrderNeedBackListAdapter adapter) {
        // A loading indicator covers the upload and is dismissed on both success and failure;
        // progress is ignored.
        loading();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long progress, long count) {

            }

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                String url = response.getUrl();
                // Argument order matters: picType is the upload type, number goes in as url, and
                // the uploaded file URL goes in as goodsUrl.
                submitOrderPics(fastIndex, picType, orderIndex, number, url, adapter);
            }

            @Override
            public void failed(String error) {
                dismissLoading();
                // The upload error text is shown as a toast.
                showToast(error);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
    }

    /**
     * 初始化
     */
    private void initView(final View view) {
        // Finds every control from the inflated layout; other methods assume these fields are set.
        scrollView = view.findViewById(R.id.scrollView1);
        selectFastView = view.findViewById(R.id.tv_select_fast);
        confirmButton = view.findViewById(R.id.btn_confirm);
        fastListView = view.findViewById(R.id.lv_fast);
        addFastView = view.findViewById(R.id.tv_add_fast);
        remarkEdit = view.findViewById(R.id.et_remark);

        // fastList is created before setAdapter, because the adapter reads it as soon as the list
        // view asks for a count.
        fastList = new ArrayList<>();
        fastListView.setAdapter(fastAdapter);

        pushTopInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.business_order_push_top_in);
        pushBottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }

    /**
     * 快递列表删除事件
     */
    private class FastDeleteClickListener implements View.OnClickListener {
        /**
         * Keeps the row position given when the row was built; each rebuild creates a new listener
         * with the current position.
         */
        int position;

        FastDeleteClickListener(int position) {
            this.position = position;
        }

        /**
         * 删除按钮
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // An entry with no bound orders is removed straight away; one with orders asks for
            // confirmation first, since its bindings are lost.
            if (fastList.get(position).getOrderList().size() == 0) {
                removeFast(this.position);
            } else {
                showDeleteFastConfirm(this.position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * 快递列表绑定事件
     */
    private class FastConfirmClickListener implements View.OnClickListener {
        /**
         * Keeps the row position plus the code and cost text from build time; onClick reads the
         * synced models instead.
         */
        int position;
        String fastCode;
        String fastCost;

        FastConfirmClickListener(int position, String fastCode, String fastCost) {
            this.position = position;
            this.fastCode = fastCode;
            this.fastCost = fastCost;
        }

        /**
         * 绑定按钮
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // Rows are synced first so the checks below see what is typed now, and selectedIndex
            // records which entry the selected orders will be bound to.
            syncFastInputs();
            selectedIndex = position;
            // A tracking code is required before a cost, and a zero cost counts as missing; only
            // when both pass is the code checked with the server.
            if (fastList.get(position).getFastCode().equals("")) {
                showToast("请输入快递单号！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else if (fastList.get(position).getFastCost() == 0) {
                showToast("请输入快递金额！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else {
                //校验快递单号后选择订单
                checkFastCode(fastList.get(position).getFastName(), fastList.get(position).getFastCode());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }

    private void showDeleteFastConfirm(int position) {
        // A new confirmation dialog is built for each delete; only the positive button removes the
        // entry.
        CustomAlertDialog deleteFastDialog = new CustomAlertDialog(getActivity()).builder();
        deleteFastDialog
                .setTitle("删除后此快递单号绑定的订单都将清空")
                .setNegativeButton("取消", v -> onCancelDeleteClicked(v))
                .setPositiveButton("确认删除", v -> onConfirmDeleteFast(position, v))
                .show();
    }

    /**
     * 提交退回
     */
    protected void submitReturn(ArrayList<FastItemModel> fastList) {
        // Builds one JSON object per entry with code, company, cost and a map of its checked
        // orders, then adds the remark and shop id.
        JSONObject params = new JSONObject();
        List<JSONObject> fasts = new ArrayList<>();
        for (int i = 0; i < fastList.size(); i++) {
            JSONObject fast = new JSONObject();
            fast.put("deliveryCode", fastList.get(i).getFastCode());
            fast.put("deliveryCompany", fastList.get(i).getFastName());
            // The cost is sent as the text of the double: 12.5 becomes "12.5" and 10 becomes
            // "10.0".
            fast.put("deliveryMoney", String.valueOf(fastList.get(i).getFastCost()));
            JSONObject idss = new JSONObject();
            // The inner loop reads the field this.fastList; the shown caller passes that same
            // list. Only checked orders go in, keyed by back-task id, so two orders with the same
            // id keep the later one.
            for (int j = 0; j < this.fastList.get(i).getOrderList().size(); j++) {
                if (this.fastList.get(i).getOrderList().get(j).isCheck()) {
                    idss.put(this.fastList.get(i).getOrderList().get(j).getOrderBackTaskId(), this.fastList.get(i).getOrderList().get(j).getOrderId());
                }
            }
            fast.put("returnTaskIdOrderIds", idss);
            fasts.add(fast);
        }
        params.put("deliveryOrderReturnInfos", fasts);
        params.put("remark", remarkEdit.getText().toString().trim());
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_DeliveryOrdersReturn);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // On success the host activity gets RESULT_OK with "result" set to 3 and
                        // is finished.
                        showToast("操作成功");
                        Intent intent = new Intent();
                        intent.putExtra("result", 3);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        UiHelper.finishTransparent(getActivity());
                    }
                }).build().postBody(params);
    }

    /**
     * 查询已经添加的订单图片
     */
    @Override
    public void queryImg(int fastIndex,int orderIndex,String orderNo,TireOrderNeedBackListAdapter adapter) {
        // Reads the pictures for one order and regroups them into that row's image lists.
        Map<String, String> params = new HashMap<>();
        // Every "TH" in the given number is removed before it is sent as orderId.
        params.put("orderId", orderNo.replace("TH", ""));
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        // The back-task id comes from the adapter row at orderIndex, so the caller's adapter must
        // still hold that row.
        params.put("orderBackTaskId", adapter.getData().get(orderIndex).getOrderBackTaskId());
        String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_GetOrderBackPics);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // The full list is stored on the row, then split by upload type.
                        List<OrderBackImageModel> list = JSON.parseArray(data, OrderBackImageModel.class);
                        adapter.getData().get(orderIndex).setOrderBackPicses(list);
                        // Both lists are cleared first so repeated queries do not duplicate
                        // pictures; type 1 goes to otherImgs, type 2 to fastImgs, and any other
                        // type appears in neither.
                        adapter.getData().get(orderIndex).getFastImgs().clear();
                        adapter.getData().get(orderIndex).getOtherImgs().clear();
                        for (OrderBackImageModel orderBackImageModel : list) {
                            if (orderBackImageModel.getUploadType() == 1) {
                                adapter.getData().get(orderIndex).getOtherImgs().add(orderBackImageModel);
                            } else if (orderBackImageModel.getUploadType() == 2) {
                                adapter.getData().get(orderIndex).getFastImgs().add(orderBackImageModel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 检测快递单号
     */
    public void checkFastCode(String fastName, String fastCode) {
        // Asks the server to validate the company and tracking code; only a successful check leads
        // on to order selection.
        Map<String, String> params = new HashMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        params.put("company", fastName);
        params.put("code", fastCode);
        String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_OrderBackCheckDelivaryCode);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        // On success, the orders already bound to the entry at selectedIndex are
                        // passed on as JSON.
                        showOrderPopup(JSON.toJSONString(fastList.get(selectedIndex).getOrderList()));
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 显示订单选择列表
     */
    public void showOrderPopup(String json) {
        // Hides the keyboard and stores the JSON; the returnable orders are fetched only while
        // both cached strings are empty.
        infoActivity.hideInputWindow();
        orderJson = json;
        if (TextUtils.isEmpty(orderIds) && TextUtils.isEmpty(orderNos)) {

            Map<String, String> params = new HashMap<>();
            if (THServiceManager.get(IBusinessOrderService.class) != null) {
                params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
            }
            // Asks for one page of up to 200 returnable orders.
            params.put("pageSize", "200");
            params.put("pageIndex", "1");
            String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_OrderBackDelivaryOrder);
            THHttpPlatFormRequest.builder(getActivity(), api)
                    .loading(true)
                    .dynamicParam(false)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String msg, String data) {
                            showToast(msg);
                        }

                        @Override
                        public void success(String data) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(data);
                                // The raw "results" text is cached; an empty string means there is
                                // nothing to return, and no dialog opens.
                                orderNos = jsonObject.getString("results");
                                if (orderNos.equals("")) {
                                    showToast("您暂时没有需要退回的订单！");
                                } else {
                                    showOrderListDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                }
                            }
                        }
                    })
                    .build()
                    .postBody(params);
        } else {
            // With orders already cached, the dialog opens without a new request.
            showOrderListDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The host activity must be a TireOrderNeedBackInfoActivity, because the keyboard helper,
        // the popup anchor and the storage context all come from it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tire_order_need_back_fast, null);
        if (getActivity() != null) {
            infoActivity = (TireOrderNeedBackInfoActivity) getActivity();
        }
        // Views must be found before listeners are attached, so initView runs before initListener.
        initView(view);
        initListener();
        return view;
    }

    /**
     * 快递选择成功回调
     */
    @Override
    public void addNewFast(String fast) {
        // A company chosen in the courier popup is stored, selected and the popup closed.
        saveFast(fast);
    }

    /**
     * 自定义快递回调
     */
    @Override
    public void addDIYFast() {
        // The popup's custom-company option opens the text input dialog.
        showFastInputDialog();
    }

    /**
     * 添加图片回调函数
     */
    @Override
    public void addPic(int fastIndex, int orderIndex, int uploadType, String number, TireOrderNeedBackListAdapter adapter) {
        // One picture dialog is kept for the fragment; its three listeners are rebound on every
        // call so they target the order just tapped.
        if (picDialog == null) {
            picDialog = new EditPicDialog(getActivity(), R.style.AlertDialogStyle);
        }
        picDialog.setView(8);
        picDialog.setSelectPicListener((view) -> onPickPicClicked(fastIndex, orderIndex, uploadType, number, adapter, view));
        picDialog.setRedoListener((view) -> onRedoPicClicked(fastIndex, orderIndex, uploadType, number, adapter, view));
        picDialog.setCancelListener((view) -> onCancelPicDialog(view));
        picDialog.show();
    }

    /**
     * 删除图片回调函数
     */
    @Override
    public void deletePic(int picId, DeleteFinishListener finishListener) {
        // Deletes a picture by id; the finish listener runs only on success, and a failure only
        // shows the server message.
        Map<String, String> params = new HashMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            params.put("shopId", THServiceManager.get(IBusinessOrderService.class).getShopId());
        }
        params.put("operator", "");
        params.put("orderBackPictureId", String.valueOf(picId));
        String api = getApi(OrderStatusUtils.getYeWuGateWayHost(), R.string.Order_API_DeleteOrderPics);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .loadingCanCancel(true)
                .dynamicParam(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        finishListener.finishDelete();
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * 将订单添加到列表中
     */
    public void addList(Intent data) {
        // Replaces the selected entry's orders rather than merging: the old bindings are cleared
        // first.
        fastList.get(selectedIndex).getOrderList().clear();
        List<TireOrderNeedBackListModel> list = JSON.parseArray((data.getExtras().getString("selectOrderList", "")), TireOrderNeedBackListModel.class);
        // A missing or empty "selectOrderList" extra leaves the entry with no orders.
        for (int i = 0; i < (list != null ? list.size() : 0); i++) {
            fastList.get(selectedIndex).getOrderList().add(list.get(i));
        }
        fastAdapter.notifyDataSetChanged();
    }

    /**
     * 选择订单回调函数
     */
    @Override
    public void finishSelect() {
        // Reads the dialog's result into the entry at selectedIndex, then drops the dialog so the
        // next selection starts from a new one.
        if (orderListDialog != null) {
            addList(orderListDialog.returnInfo());
            orderListDialog = null;
        }
    }


}
