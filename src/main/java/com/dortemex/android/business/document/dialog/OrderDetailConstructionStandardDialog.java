/*
 * Shows a bottom dialog, 80% of the screen height, that lists construction standards and
 * installation guides for an order and reports exposure and clicks to analytics. newInstance packs
 * the model into the dialog's arguments, and the caller supplies the order, product ids, activity
 * and listener through setters. bindData, the click handlers and buryingPoint all read those
 * values. bindData tags each entry with its adapter type, merges both lists into one, sends one
 * exposure event and wires row clicks. A picture click opens a full-screen preview, and a row
 * click opens the knowledge document page through the business document service.
 */
package com.dortemex.android.business.document.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.business_document.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.document.adapter.OrderDetailConstructionStandardAdapter;
import com.dortemex.android.business.document.model.ConstructionStandardListModel;
import com.dortemex.android.business.document.model.InstallationGuideListModel;
import com.dortemex.android.business.document.model.OrderDetailConstructionStandardModel;
import com.dortemex.android.business.document.model.OrderUserInfoModel;
import com.dortemex.android.business.document.model.TireOrderDetailModel;
import com.dortemex.android.business.document.service.IBusinessDocumentService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailConstructionStandardDialog extends BaseDialog {

    /**
     * The close icon notifies this listener with the checkbox state. When it is null, closing only
     * dismisses the dialog.
     */
    IClickListener callback;
    public TireOrderDetailModel tireOrderDetailModel;
    TextView popupTipsText; //提示文案
    ImageView popupTipsCheckbox; //复选框
    ImageView cancelImage;
    RecyclerView recyclerView;
    private Activity activity;
    /**
     * Sent with every pop_show and pop_click event and passed to the document page. It stays null
     * if setPidList is never called.
     */
    private List<String> pidList;
    /**
     * Static, so every instance shares it, and each newInstance call recomputes it.
     */
    private static int dialogHeight;

    // 当前选中的维修手册id
    private String selectedDocId;
    // 当前选中的维修手册标题图片链接
    private String selectedTitlePic;
    /**
     * Page path for the pop_show and pop_click events. The close and checkbox events pass a
     * different path literal.
     */
    private final static String PAGE_PATH = "/order/lunbao/detail";

    private OrderDetailConstructionStandardModel model;

    /**
     * Single backing list for the adapter. The click handler indexes it with the adapter position,
     * so both must refer to this same list.
     */
    private List<InstallationGuideListModel> items = new ArrayList<>();

    /**
     * Reused on each child click: it is cleared and refilled with exactly one entry before any
     * preview starts.
     */
    private ArrayList<ViewPicCommonModel> previewPics = new ArrayList<>();


    /**
     * Does nothing unless the order model has been set. An empty docId gives an empty document
     * list, and missing user info gives an empty vehicle object. Both are still passed on to the
     * service.
     */
    private void openKnowledgeDoc(String docId, String source) {
        if (ObjectUtil.checkNotNull(tireOrderDetailModel)) {
            OrderUserInfoModel userInfoModel = tireOrderDetailModel.getOrderUserInfo();
            // 维修手册ID
            ArrayList<String> docList = new ArrayList<>();
            if (!TextUtils.isEmpty(docId)) {
                //如果文档id不为空。添加到docList
                docList.add(docId);
            }
            // 车辆身份信息
            JSONObject vehicleIdentifyInfo = new JSONObject();
            if (userInfoModel != null) {
                // If a put throws, the fields already added stay in the object and the remaining
                // ones are skipped.
                try {
                    vehicleIdentifyInfo.put("salesName", userInfoModel.getSalesName()); //车型名称
                    vehicleIdentifyInfo.put("brand", userInfoModel.getBrand()); //品牌
                    vehicleIdentifyInfo.put("vehicleId", userInfoModel.getVehicleId()); // 车辆身份Id
                    vehicleIdentifyInfo.put("capacity", userInfoModel.getPaiLiang()); // 排量
                    vehicleIdentifyInfo.put("tid", userInfoModel.getTid());
                    vehicleIdentifyInfo.put("year", userInfoModel.getNian()); // 车型年份
                    vehicleIdentifyInfo.put("vehicle", userInfoModel.getVehicle()); // 车型名
                    vehicleIdentifyInfo.put("properties", userInfoModel.getProperties()); // 属性
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The service is looked up on every call. If none is registered, the page is not
            // opened.
            IBusinessDocumentService service = THServiceManager.get(IBusinessDocumentService.class);
            if (service != null) {
                service.goToH5KnowledgeDocPage(activity, vehicleIdentifyInfo, docList, pidList, source, "3");
            }
        }
    }


    /**
     * The model travels in the arguments bundle under the key mData, which bindData reads back.
     * Example: a 2000 px tall screen gives a 1600 px tall, full-width dialog anchored to the
     * bottom.
     */
    public static OrderDetailConstructionStandardDialog newInstance
            (OrderDetailConstructionStandardModel model) {
        OrderDetailConstructionStandardDialog dialog = new OrderDetailConstructionStandardDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", model);
        dialogHeight = (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8);
        dialog.configs
                (ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_document_dialog_build_to_see,
                        ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight, BaseDialog.LayoutIndexs.Bottom,
                        bundle);
        return dialog;
    }

    /**
     * Requires the bundled model with non-null lists, because both lists are iterated directly.
     * Entries are appended to the items field, and the two has-flags are only ever set to true
     * here.
     */
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        if (holder == null) {
            return;
        }
        model = (OrderDetailConstructionStandardModel) getOtherData().getSerializable("mData");
        // 取消按钮
        cancelImage = holder.getImageView(R.id.iv_dialog_cancel);
        // The analytics event is sent and the listener is told the checkbox state before the
        // dialog dismisses.
        cancelImage.setOnClickListener(view -> {
            SensorBuryData.trackClickElement("close_order_doc_popup_click", "/order/detail", "订单—直接关闭知识库弹窗—点击", "");
            if (callback != null) {
                callback.onClickLeft(dontShowAgain);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        popupTipsText = (TextView) holder.getView(R.id.tv_document_pop_tips); //提示文案
        popupTipsCheckbox = holder.getImageView(R.id.cb_popup_tips);
        popupTipsCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon. The flag starts false, so the first
                // tap checks the box.
                if (dontShowAgain) {
                    SensorBuryData.trackClickElement("uncheck_enable_order_doc_shield_popup_click", "/order/detail", "订单—反勾选7/14/30天内不再提示此文档—点击", "");
                    popupTipsCheckbox.setImageDrawable(getResources().getDrawable(R.drawable.business_document_click_no_grey)); // 未勾选
                    dontShowAgain = false;
                } else { //勾选
                    SensorBuryData.trackClickElement("check_enable_order_doc_shield_popup_click", "/order/detail", "订单—勾选7/14/30天内不再提示此文档—点击", "");
                    popupTipsCheckbox.setImageDrawable(getResources().getDrawable(R.drawable.business_document_click_yes_blue)); //勾选
                    dontShowAgain = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 提示文案为空时，提示文案不显示，复选框隐藏
        if (ObjectUtil.checkNull(model.getPopupTips())) {
            popupTipsText.setVisibility(View.INVISIBLE);
            popupTipsCheckbox.setVisibility(View.GONE);
        } else {
            //否则，提示文案显示，复选框也显示
            popupTipsText.setVisibility(View.VISIBLE);
            popupTipsText.setText(model.getPopupTips());
            popupTipsCheckbox.setVisibility(View.VISIBLE);
        }
        // 获取recyclerView的控件
        recyclerView = (RecyclerView) holder.getView(R.id.mRecyclerView);
        if (getContext() != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }
        // 施工标准
        for (ConstructionStandardListModel standardListModel : model.getConstructionStandardList()) {
            // Construction-standard entries go into the installation-guide list so that both kinds
            // share one adapter. The type code set here decides both the row layout and the click
            // branch.
            standardListModel.setItemType(OrderDetailConstructionStandardAdapter.TYPE_CONSTRUCTION_STANDARD);
            items.add(standardListModel);
            hasConstructionStandard = true;
        }
        // 安装指引
        for (InstallationGuideListModel installationGuideListModel : model.getInstallationGuideList()) {
            installationGuideListModel.setItemType(OrderDetailConstructionStandardAdapter.TYPE_INSTALLATION_GUIDE);
            items.add(installationGuideListModel);
            hasInstallationGuide = true;
        }
        // 知识库&施工标准 显示
        List<String> docIdList = new ArrayList<>();
        for (InstallationGuideListModel item : items) {
            docIdList.add(item.getDocId());
        }
        buryingPoint(false, docIdList, hasInstallationGuide, hasConstructionStandard);
        // With no entries no adapter is attached and the list stays empty, though the exposure
        // event has already been sent.
        if (items != null && items.size() > 0) {
            BaseQuickAdapter<InstallationGuideListModel, BaseViewHolder> adapter = new OrderDetailConstructionStandardAdapter(items);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    // The selection and the preview list are updated for every registered child
                    // click, including ones neither branch below handles, such as the
                    // construction-standard picture.
                    selectedDocId = items.get(position).getDocId();
                    selectedTitlePic = items.get(position).getTitlePic();
                    ViewPicCommonModel viewPicCommonModel = new ViewPicCommonModel();
                    viewPicCommonModel.setUrl(selectedTitlePic);
                    previewPics.clear();
                    previewPics.add(viewPicCommonModel);
                    // Only a non-empty picture link opens the preview, which starts at index 0 of
                    // the one-picture list.
                    if (id == R.id.iv_titlePic) { //bind图片点击事件
                        if (!TextUtils.isEmpty(selectedTitlePic)) {
                            Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
                            intent.putExtra("pics", previewPics);
                            intent.putExtra("defaultIndex", 0);
                            if (getContext() != null) {
                                getContext().startActivity(intent);
                            }
                        }
                    } else if (id == R.id.ll_parent_container) {
                        List<String> docIdList = new ArrayList<>();
                        docIdList.add(selectedDocId);
                        // The item type picks both the analytics flags and the source label passed
                        // to the document page. A guide reports isDoc and a standard reports
                        // isConstructionStandard.
                        if (items.get(position).getItemType() == OrderDetailConstructionStandardAdapter.TYPE_INSTALLATION_GUIDE) {
                            buryingPoint(true, docIdList, true, false);
                            InstallationGuideListModel item = items.get(position);
                            openKnowledgeDoc(item.getDocId(), "订单详情页弹框");
                        } else {
                            buryingPoint(true, docIdList, false, true);
                            openKnowledgeDoc(selectedDocId, "订单详情页施工标准弹框");
                        }
                    }
                }
            });
            // Binding attaches the adapter to this RecyclerView. The layout manager above is set
            // only when a context exists.
            adapter.bindToRecyclerView(recyclerView);
        }
    }

    /**
     * Set while the lists are merged in bindData and read only for the exposure event.
     */
    private boolean hasConstructionStandard = false;

    private boolean hasInstallationGuide = false;

    /**
     * @param isClick                是否点击（否则为曝光）
     * @param docId                  知识库/施工标准文档id
     * @param isDoc                  是否知识库
     * @param isConstructionStandard 是否施工标准
     */
    public void buryingPoint(boolean isClick, List<String> docId, boolean isDoc, boolean isConstructionStandard) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("pids", pidList);
        jsonObject.put("docId", docId);
        // orderId is left out when the order is unset or its id is empty. tecId is left out when
        // no service is registered.
        if (tireOrderDetailModel != null && !TextUtils.isEmpty(tireOrderDetailModel.getOrderId())) {
            jsonObject.put("orderId", tireOrderDetailModel.getOrderId());
        }
        IBusinessDocumentService service = THServiceManager.get(IBusinessDocumentService.class);
        if (service != null) {
            jsonObject.put("tecId", service.getTechId());
        }
        jsonObject.put("channel", "order");
        String elementContent = "";
        if (isDoc && isConstructionStandard) {
            elementContent = "both";
        } else if (isDoc) {
            elementContent = "isDoc";
        } else if (isConstructionStandard) {
            elementContent = "isConstructionStandard";
        }
        if (isClick) {
            SensorBuryData.trackClickElement("pop_click", PAGE_PATH, jsonObject.toJSONString(), elementContent);
        } else {
            SensorBuryData.trackShowElement("pop_show", PAGE_PATH, jsonObject.toJSONString(), elementContent);
        }
    }

    public TireOrderDetailModel getTireOrderDetailModel() {
        return tireOrderDetailModel;
    }

    /**
     * Passed as the starting activity when the document page opens, so it should be set before a
     * row can be clicked.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the listener that the close icon notifies.
     */
    public void setData(IClickListener mListener) {
        this.callback = mListener;
    }

    public void setPidList(List<String> pidList) {
        this.pidList = pidList;
    }

    /**
     * openKnowledgeDoc does nothing and buryingPoint omits orderId until this is set.
     */
    public void setTireOrderDetailModel(TireOrderDetailModel tireOrderDetailModel) {
        this.tireOrderDetailModel = tireOrderDetailModel;
    }

    /**
     * Starts false. The checkbox toggles it and the close icon reports it.
     */
    private boolean dontShowAgain = false;

    /**
     * Reports the "don't show again" choice when the dialog is confirmed.
     */
    public interface IClickListener {
        /**
         * Called with the current checkbox state when the close icon is tapped, just before the
         * dialog dismisses.
         */
        void onClickLeft(boolean dontShowAgain);
    }
}
