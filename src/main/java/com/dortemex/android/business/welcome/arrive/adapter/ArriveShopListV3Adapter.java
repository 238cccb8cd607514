/*
 * Binds a list of vehicle-arrival cards. Each row gets its plate, brand icon, bay-number tag,
 * customer name and tags, reservation and waiting time, order counts and inspection icons, and its
 * tappable child views are registered. Each item uses one of two layouts chosen by view type:
 * convert sends type 0 through bindFullInfo, bindBayNumbers, bindExtendInfo and bindThreeChecks,
 * and sends type 1 through bindSimpleInfo only. Every bind method compares the shared, mutable
 * queryKey case-insensitively with "InTheLine", "ClosedLeave", "Working" or "Finished" to decide
 * which sections show and which colour style applies. Nested tag and bay lists get a fresh adapter
 * on every bind, and convert also writes the default bay choice back into the item's simple-info
 * model.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopExtendInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveThirdCheckStatus;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

/**
 * Multi-type adapter whose view types 0 and 1 are registered in the constructor. The numbers must
 * match the values the items report and the branches in convert.
 */
public class ArriveShopListV3Adapter extends BaseMultiItemQuickAdapter<ArriveShopModelV3, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; only the constructor assigns it.
     */
    private final String entryKey;//页签
    /**
     * Read at bind time by every bind method. After setQueryKey changes it, rows already on screen
     * keep their old look until RecyclerView rebinds them.
     */
    private String queryKey;//二级页签

    /**
     * These three constants are final Strings initialised with literals, which makes them
     * compile-time constants. That is required for their use as case labels in bindThreeChecks:
     * without final, or with a non-literal initialiser, that switch no longer compiles.
     */
    private final String firstCheckType = "FirstCheck";
    private final String secondCheckType = "SecondCheck";
    private final String thirdCheckType = "ThirdCheck";

    /**
     * super(null) starts the adapter without an initial data list.
     */
    public ArriveShopListV3Adapter(String entryKey, String queryKey) {
        super(null);
        this.entryKey = entryKey;
        this.queryKey = queryKey;
        // Type 0 is the full card and type 1 is the shrunk card. convert binds different view ids
        // for each, so each layout must contain the ids its branch touches.
        addItemType(0, R.layout.business_welcome_arrive_shop_list_itemv3);
        addItemType(1, R.layout.business_welcome_arrive_shop_list_shrink_itemv3);
    }


    /**
     * Replays a tap on a nested bay-number chip as a click on this row's root view. A tap on a
     * chip then reaches the same handler as a tap on the card itself, since convert registers
     * ll_item_root for child clicks. Of the parameters, only helper is read.
     */
    private static void clickItemRoot(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        View root = helper.getView(R.id.ll_item_root);
        root.performClick();
    }

    /**
     * When show is true, makes the container visible and sets a glyph and colour for "Done",
     * "Undo" or "NoNeed". When show is false, it only hides the container and leaves the text
     * untouched. A null container is tolerated. While show is true, checkStatus must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    private void bindCheckTag(Context context, LinearLayout linearLayout, TextView textView, String checkStatus, boolean show) {

        if (show) {
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            switch (checkStatus) {
                case "Done":
                    textView.setTextColor(ContextCompat.getColor(context, R.color.green500));
                    textView.setText(R.string.business_welcome_icon_font_face_to_check);
                    break;
                case "Undo":
                    textView.setTextColor(ContextCompat.getColor(context, R.color.business_welcome_BAC1CF));
                    textView.setText(R.string.uikit_icon_mianxing_shijian);
                    break;
                case "NoNeed":
                    textView.setTextColor(ContextCompat.getColor(context, R.color.business_welcome_E54839));
                    textView.setText(R.string.business_welcome_icon_font_face_closed);
                    break;
                // Any other status leaves the glyph and colour that the recycled view last had.
                default:
                    break;
            }
        } else {
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null extInfo returns at once and leaves the pkid, technician, dot and order views as the
     * previous bind left them. For "ClosedLeave", all four blocks are hidden. For every other key,
     * each block decides its own visibility.
     */
    private void bindExtendInfo(BaseViewHolder helper, ArriveShopExtendInfoModel extInfo, String pkid) {
        if (extInfo == null) {
            return;
        }
        if ("ClosedLeave".equalsIgnoreCase(queryKey)) {
            // With BaseViewHolder.setGone, true means VISIBLE and false means GONE.
            helper.setGone(R.id.ll_arrive_pkid, false);
            helper.setGone(R.id.ll_dispatch_tech_name, false);
            helper.setGone(R.id.line_dot, false);
            helper.setGone(R.id.ll_order_info, false);
        } else {
            // The text is set even when the next line hides the row, because the pkid row shows
            // only for "Working" and "Finished".
            helper.setText(R.id.tv_pkid, pkid);
            helper.setGone(R.id.ll_arrive_pkid, "Working".equalsIgnoreCase(queryKey) || "Finished".equalsIgnoreCase(queryKey));
            String dispatchTechNames = extInfo.getDispatchTechNames();
            if (!TextUtils.isEmpty(dispatchTechNames)) {
                helper.setText(R.id.tv_dispatch_tech_name, dispatchTechNames);
                helper.setGone(R.id.ll_dispatch_tech_name, true);
            } else {
                helper.setGone(R.id.ll_dispatch_tech_name, false);
            }
            Integer orderCount = extInfo.getOrderCount();
            // Each nullable count becomes "-" when checkNotNull rejects it. For example,
            // dispatched 2 with dispatchable null renders "2/-", and paid 1 with payable 3 renders
            // "1/3".
            String dispatchedOrderCount = ObjectUtil.checkNotNull(extInfo.getDispatchedOrderCount()) ? String.valueOf(extInfo.getDispatchedOrderCount()) : "-";
            String dispatchableOrderCount = ObjectUtil.checkNotNull(extInfo.getDispatchableOrderCount()) ? String.valueOf(extInfo.getDispatchableOrderCount()) : "-";
            String paidOrderCount = ObjectUtil.checkNotNull(extInfo.getPaidOrderCount()) ? String.valueOf(extInfo.getPaidOrderCount()) : "-";
            String payableOrderCount = ObjectUtil.checkNotNull(extInfo.getPayableOrderCount()) ? String.valueOf(extInfo.getPayableOrderCount()) : "-";
            // Only orderCount decides whether the order block and the separator dot appear. Its
            // two pair strings may still contain "-".
            if (orderCount == null) {
                helper.setGone(R.id.ll_order_info, false);
                helper.setGone(R.id.line_dot, false);
            } else {
                helper.setGone(R.id.line_dot, true);
                helper.setText(R.id.tv_order_num, orderCount + "");
                helper.setText(R.id.tv_dispatched_order_num, dispatchedOrderCount + "/" + dispatchableOrderCount);
                helper.setText(R.id.tv_paid_order_num, paidOrderCount + "/" + payableOrderCount);
                helper.setGone(R.id.ll_order_info, true);
            }
        }
    }

    /**
     * "InTheLine" hides the whole bay section. Otherwise the nested flow list or the empty
     * placeholder shows, chosen by whether checkNotNull accepts the list, and the outer container
     * is shown in both cases.
     */
    private void bindBayNumbers(BaseViewHolder helper, List<ArriveListBayNumberInfoModel> modelList) {
        if ("InTheLine".equalsIgnoreCase(queryKey)) {
            helper.setGone(R.id.ll_bay_number, false);
        } else {
            if (ObjectUtil.checkNotNull(modelList)) {
                helper.setGone(R.id.tv_bay_num_empty, false);
                helper.setGone(R.id.rv_bay_number, true);

                // A new adapter and layout manager are made on each bind and replace whatever the
                // recycled RecyclerView held before. The key is passed in before the data arrives,
                // so the chips bind with the current queryKey.
                ArriveShopListMultiBayNumberAdapterV3 adapter = new ArriveShopListMultiBayNumberAdapterV3();
                adapter.setQueryKey(queryKey);

                RecyclerView recyclerView = helper.getView(R.id.rv_bay_number);
                FlowLayoutManagerV2 layoutManager = new FlowLayoutManagerV2(
                        1,
                        DensityUtils2.dp2px(6.0F),
                        DensityUtils2.dp2px(8.0F)
                );
                recyclerView.setLayoutManager(layoutManager);
                // The lambda captures this bind's helper. Because the adapter is rebuilt on every
                // bind, the lambda always targets the holder that currently shows the row.
                adapter.setOnItemClickListener((adapter1, view, position) -> clickItemRoot(helper, adapter1, view, position));
                recyclerView.setAdapter(adapter);
                // Data is given only after the adapter is attached, so the chips lay out with the
                // flow manager set above.
                adapter.setNewData(modelList);
            } else {
                helper.setGone(R.id.tv_bay_num_empty, true);
                helper.setGone(R.id.rv_bay_number, false);
            }
            helper.setGone(R.id.ll_bay_number, true);
        }
    }

    /**
     * Binds the shrunk card. Plate, logo, bay tag and service label follow the same rules as
     * bindFullInfo. The card also shows the name and car type line and one customer badge. A null
     * model returns without touching any view.
     */
    @SuppressLint("SetTextI18n")
    private void bindSimpleInfo(BaseViewHolder helper, ArriveShopSimpleInfoModelV3 simpleInfoModel, List<String> tags) {
        if (simpleInfoModel == null) {
            return;
        }
        // An empty region uses setVisible(false), which makes the view INVISIBLE and keeps its
        // space. Clearing the text first stops a recycled row from briefly holding an old region.
        if (TextUtils.isEmpty(simpleInfoModel.getPlateNoRegion())) {
            helper.setText(R.id.tv_gangao_car, "");
            helper.setVisible(R.id.tv_gangao_car, false);
        } else {
            helper.setVisible(R.id.tv_gangao_car, true);
            helper.setText(R.id.tv_gangao_car, simpleInfoModel.getPlateNoRegion() + " ");  // 港澳车显示内容
        }

        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_customer_car_logo), simpleInfoModel.getCarBrandUrl());
        if (ObjectUtil.checkNotNull(simpleInfoModel.getCarPlate())) {
            helper.setText(R.id.tv_customer_carNo, simpleInfoModel.getCarPlate());    // 车牌号
        } else {
            // When checkNotNull rejects the plate, a localized placeholder string shows instead.
            helper.setText(R.id.tv_customer_carNo, mContext.getString(R.string.business_welcome_unknown_number_plate)); // 未知车牌号
        }

        helper.setText(R.id.tv_bay_number_name_and_type, simpleInfoModel.getBayNumberNameAndType());    // 车位号 + 数据来源
        helper.setGone(R.id.tv_bay_number_name_and_type, ObjectUtil.checkNotNull(simpleInfoModel.getBayNumberNameAndType()));    // 车位号 + 数据来源
        TagView tvBayNumberNameAndType = helper.getView(R.id.tv_bay_number_name_and_type);
        // Chooses one of three styles. "ClosedLeave" is always grey. With isUrgent true and
        // reserveStatusCode 4 the tag is also grey. With isUrgent true and any other code, for
        // example 2, it uses green50 and green500. With numberType other than 1 it uses the
        // F0F6FF/305DF0 pair. Normal and pressed colours match, so the tag looks the same when
        // pressed.
        boolean isUrgent = 1 == simpleInfoModel.getNumberType();
        if (!"ClosedLeave".equalsIgnoreCase(queryKey) && (!isUrgent || 4 != simpleInfoModel.getReserveStatusCode())) {
            if (isUrgent) { // 单急
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.green500));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.green500));
            } else {  // 工位
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
            }
        } else {
            tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
            tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
        }

        // Hidden when checkNotNull rejects the home-service name.
        helper.setGone(R.id.tv_service_label, ObjectUtil.checkNotNull(simpleInfoModel.getHomeServiceName()));
        helper.setText(R.id.tv_service_label, simpleInfoModel.getHomeServiceName());  //上门项目名称

        // In "InTheLine" the row shows its 1-based queue position; for example, the third row
        // shows "3". The number is computed only at bind time, so it changes only when the row is
        // rebound.
        if ("InTheLine".equalsIgnoreCase(queryKey)) {
            helper.setText(R.id.tv_current_order_number, (helper.getAdapterPosition() + 1) + "");
            helper.setGone(R.id.tv_current_order_number, true);
        } else {
            helper.setGone(R.id.tv_current_order_number, false);
        }
        // Name and car type are each followed by a space when present. When both are missing, the
        // text is empty.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (ObjectUtil.checkNotNull(simpleInfoModel.getUserName())) {
            spannableString.append(simpleInfoModel.getUserName());
            spannableString.append(" ");
        }
        if (ObjectUtil.checkNotNull(simpleInfoModel.getCarType())) {
            spannableString.append(simpleInfoModel.getCarType());
            spannableString.append(" ");
        }
        // "Enterprise" takes precedence over "SVip": tags ["SVip", "Enterprise"] show the
        // enterprise icon. Both badges share one ImageView, which is hidden when neither tag is
        // present.
        if (ObjectUtil.checkNotNull(tags) && tags.contains("Enterprise")) {
            helper.setImageResource(R.id.iv_svip_user, R.drawable.welcome_icon_enterprise_customer);
            helper.setGone(R.id.iv_svip_user, true);
        } else if (ObjectUtil.checkNotNull(tags) && tags.contains("SVip")) {
            helper.setImageResource(R.id.iv_svip_user, R.drawable.welcome_icon_super_vip);
            helper.setGone(R.id.iv_svip_user, true);
        } else {
            helper.setGone(R.id.iv_svip_user, false);
        }
        helper.setText(R.id.tv_customer_name_and_car_type, spannableString);
    }

    /**
     * Binds the full card. It shares the plate, logo, bay tag and service label rules with
     * bindSimpleInfo, and adds the expand button, the operations button, user tags, reservation,
     * waiting time, work status and the "MyReceive" marker. A null model returns before any view
     * is touched.
     */
    @SuppressLint("SetTextI18n")
    private void bindFullInfo(BaseViewHolder helper, ArriveShopSimpleInfoModelV3 simpleInfoModel, ArriveShopFunctionInfoModel functionInfoModel, List<String> tags) {
        if (simpleInfoModel == null) {
            return;
        }

        if (TextUtils.isEmpty(simpleInfoModel.getPlateNoRegion())) {
            helper.setText(R.id.tv_gangao_car, "");
            helper.setVisible(R.id.tv_gangao_car, false);
        } else {
            helper.setVisible(R.id.tv_gangao_car, true);
            helper.setText(R.id.tv_gangao_car, simpleInfoModel.getPlateNoRegion() + " ");  // 港澳车显示内容
        }

        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_customer_car_logo), simpleInfoModel.getCarBrandUrl());
        if (ObjectUtil.checkNotNull(simpleInfoModel.getCarPlate())) {
            helper.setText(R.id.tv_customer_carNo, simpleInfoModel.getCarPlate());    // 车牌号
        } else {
            helper.setText(R.id.tv_customer_carNo, mContext.getString(R.string.business_welcome_unknown_number_plate)); // 未知车牌号
        }

        helper.setText(R.id.tv_bay_number_name_and_type, simpleInfoModel.getBayNumberNameAndType());    // 车位号 + 数据来源
        helper.setGone(R.id.tv_bay_number_name_and_type, ObjectUtil.checkNotNull(simpleInfoModel.getBayNumberNameAndType()));    // 车位号 + 数据来源
        TagView tvBayNumberNameAndType = helper.getView(R.id.tv_bay_number_name_and_type);
        boolean isUrgent = 1 == simpleInfoModel.getNumberType();
        if (!"ClosedLeave".equalsIgnoreCase(queryKey) && (!isUrgent || 4 != simpleInfoModel.getReserveStatusCode())) {
            if (isUrgent) { // 单急
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.green50));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.green500));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.green500));
            } else {  // 工位
                tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F0F6FF));
                tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
                tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_305DF0));
            }
        } else {
            tvBayNumberNameAndType.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            tvBayNumberNameAndType.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
            tvBayNumberNameAndType.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_666F80));
        }

        helper.setGone(R.id.tv_service_label, ObjectUtil.checkNotNull(simpleInfoModel.getHomeServiceName()));
        helper.setText(R.id.tv_service_label, simpleInfoModel.getHomeServiceName());  //上门项目名称

        LinearLayout nameAndCarTypeLayout = helper.getView(R.id.ll_customer_name_and_car_type);
        // The queue number here follows the same rule as in bindSimpleInfo. Only "InTheLine" can
        // show the expand button, and only when numberType and reserveStatusCode are both 1.
        if ("InTheLine".equalsIgnoreCase(queryKey)) {
            if (simpleInfoModel.getNumberType() == 1 && simpleInfoModel.getReserveStatusCode() == 1) {
                // 单急且预约状态为1时显示展开折叠按钮, 去掉右侧留白
                helper.setGone(R.id.tbtn_bwasliv3_expand_collaps_operation, true);
                nameAndCarTypeLayout.setPadding(0, 0, 0, 0);
            } else {
                // 其他情况隐藏展开折叠按钮, 右侧留白
                helper.setGone(R.id.tbtn_bwasliv3_expand_collaps_operation, false);
                nameAndCarTypeLayout.setPadding(0, 0, DensityUtils2.dp2px(12.0F), 0);
            }
            helper.setText(R.id.tv_current_order_number, (helper.getAdapterPosition() + 1) + "");
            helper.setGone(R.id.tv_current_order_number, true);
        } else {
            // 其他情况隐藏展开折叠按钮, 右侧留白
            helper.setGone(R.id.tbtn_bwasliv3_expand_collaps_operation, false);
            nameAndCarTypeLayout.setPadding(0, 0, DensityUtils2.dp2px(12.0F), 0);
            helper.setGone(R.id.tv_current_order_number, false);
        }

        // The local variable is named THButton, the same as its class. The operations row shows
        // only for "InTheLine" and "ClosedLeave"; every other key hides ll_operations as a whole.
        THButton THButton = helper.getView(R.id.btn_bwasliv3_to_working);
        if ("InTheLine".equalsIgnoreCase(queryKey)) {
            helper.setGone(R.id.ll_operations, true);
            // The button appears only when the bottom-button model and its displayName pass
            // checkNotNull. It is enabled only when optionStatus is exactly "SHOW", compared
            // case-sensitively.
            if (ObjectUtil.checkNotNull(functionInfoModel)
                    && ObjectUtil.checkNotNull(functionInfoModel.getDisplayName())) {
                THButton.setButtonEnable(ObjectUtil.checkNotNull(functionInfoModel) && "SHOW".equals(functionInfoModel.getOptionStatus()));
                THButton.setText(functionInfoModel.getDisplayName());
                THButton.setVisibility(View.VISIBLE);
            } else {
                THButton.setVisibility(View.GONE);
            }
        } else if ("ClosedLeave".equalsIgnoreCase(queryKey)) {
            // "ClosedLeave" always shows a fixed, disabled button. Both setButtonEnable and
            // View.setEnabled are set to false.
            helper.setGone(R.id.ll_operations, true);
            THButton.setVisibility(View.VISIBLE);
            THButton.setButtonEnable(false);
            THButton.setEnabled(false);
            THButton.setText("接车施工");
        } else {
            helper.setGone(R.id.ll_operations, false);
        }
        // Unlike bindSimpleInfo, no space follows the car type.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (ObjectUtil.checkNotNull(simpleInfoModel.getUserName())) {
            spannableString.append(simpleInfoModel.getUserName());
            spannableString.append(" ");
        }
        if (ObjectUtil.checkNotNull(simpleInfoModel.getCarType())) {
            spannableString.append(simpleInfoModel.getCarType());
        }
        helper.setText(R.id.tv_customer_name_and_car_type, spannableString);

        // User tags go into a new flow-laid adapter on each bind. The list is hidden when
        // checkNotNull rejects the tags.
        RecyclerView recyclerView = helper.getView(R.id.rv_bwasliv3_user_tag);
        if (ObjectUtil.checkNotNull(tags)) {
            ArriveShopListCardUserTagAdapter adapter = new ArriveShopListCardUserTagAdapter();
            FlowLayoutManagerV2 layoutManager = new FlowLayoutManagerV2(
                    1,
                    DensityUtils2.dp2px(4.0F),
                    DensityUtils2.dp2px(4.0F)
            );
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(tags);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Here a reserveStatusCode of 4 greys the reservation text whatever the numberType, unlike
        // the bay tag above, which greys code 4 only when isUrgent is true.
        helper.setGone(R.id.ll_reverse_info, ObjectUtil.checkNotNull(simpleInfoModel.getReserveTime()));
        helper.setText(R.id.tv_reverse_time, simpleInfoModel.getReserveTime());  // 预约时间
        if (!"ClosedLeave".equalsIgnoreCase(queryKey) && 4 != simpleInfoModel.getReserveStatusCode()) {
            helper.setTextColor(R.id.tv_reverse_time, ContextCompat.getColor(mContext, R.color.green500));
            helper.setTextColor(R.id.tv_reverse_status, ContextCompat.getColor(mContext, R.color.green500));
        } else {
            helper.setTextColor(R.id.tv_reverse_time, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));
            helper.setTextColor(R.id.tv_reverse_status, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));
        }
        helper.setText(R.id.tv_reverse_status, simpleInfoModel.getReserveStatusName());  // 预约状态
        // A missing arrival time becomes "无". The check below compares against the same literal to
        // suppress the waiting time, so the two strings must stay identical.
        String arriveShopTime = simpleInfoModel.getInTime();
        if (ObjectUtil.checkNull(arriveShopTime)) {
            arriveShopTime = "无";
        }
        helper.setText(R.id.tv_arrive_shop_time, arriveShopTime);  // 进厂时间

        // The waiting block is hidden when the colour is "none", when checkNotNull rejects either
        // list, or when there is no arrival time.
        if ("none".equals(simpleInfoModel.getContinuedTimeColor()) || ObjectUtil.checkNull(simpleInfoModel.getContinuedTimePrefix())
                || ObjectUtil.checkNull(simpleInfoModel.getContinuedTimeSuffix()) || "无".equals(arriveShopTime)) {  // 为空时, 不显示等待状态
            helper.setGone(R.id.tv_wait_status, false);
            helper.setGone(R.id.tv_wait_time_first, false);
            helper.setGone(R.id.tv_wait_unit_first, false);
            helper.setGone(R.id.tv_wait_time_second, false);
            helper.setGone(R.id.tv_wait_unit_second, false);
        } else {
            // Both counts default to 0, and a value that fails to parse stays 0. For example,
            // prefix ["12", "x"] gives first 12 and second 0. Prefix ["x"] gives first 0, and the
            // second value is never tried. An empty prefix list throws at get(0) and lands in the
            // same catch.
            long firstWaiting = 0;
            long secondWaiting = 0;

            try {
                firstWaiting = Long.parseLong(simpleInfoModel.getContinuedTimePrefix().get(0));
                if (simpleInfoModel.getContinuedTimePrefix().size() > 1) {
                    secondWaiting = Long.parseLong(simpleInfoModel.getContinuedTimePrefix().get(1));
                }
            } catch (Exception e) {
                // Any parse or index error is reported to ITrackUsabilityDispatch when that
                // service is registered, then binding continues with the defaults.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            // Each pair shows only when its number is positive. Prefix ["2", "15"] shows both
            // pairs. Prefix ["0", "15"] hides the status label and the first pair but still shows
            // the second.
            helper.setGone(R.id.tv_wait_status, firstWaiting > 0);
            helper.setGone(R.id.tv_wait_time_first, firstWaiting > 0);
            helper.setGone(R.id.tv_wait_unit_first, firstWaiting > 0);

            helper.setGone(R.id.tv_wait_time_second, secondWaiting > 0);
            helper.setGone(R.id.tv_wait_unit_second, secondWaiting > 0);

            helper.setText(R.id.tv_wait_time_first, String.valueOf(firstWaiting));
            // This line is outside the try above, so the suffix list needs at least one element
            // whenever this branch runs.
            helper.setText(R.id.tv_wait_unit_first, simpleInfoModel.getContinuedTimeSuffix().get(0));


            // The second number and unit fall back to "" when their list has no second entry, so
            // no stale value from a recycled row remains.
            helper.setText(R.id.tv_wait_time_second, simpleInfoModel.getContinuedTimePrefix().size() > 1 ? String.valueOf(secondWaiting) : "");
            helper.setText(R.id.tv_wait_unit_second, simpleInfoModel.getContinuedTimeSuffix().size() > 1 ? simpleInfoModel.getContinuedTimeSuffix().get(1) : "");
        }
        // The label reads "已施工" for "Working" and "Finished" and "已等候" for every other key. It is
        // set even when the label was hidden above.
        String waitStatusName = "已等候";
        if ("Working".equalsIgnoreCase(queryKey) || "Finished".equalsIgnoreCase(queryKey)) {
            waitStatusName = "已施工";
        }
        helper.setText(R.id.tv_wait_status, waitStatusName);

        // The work-status tag shows only when checkNotNull accepts recStatusName. Its colours are
        // chosen below.
        helper.setGone(R.id.tv_working_status, ObjectUtil.checkNotNull(simpleInfoModel.getRecStatusName()));
        helper.setText(R.id.tv_working_status, simpleInfoModel.getRecStatusName());
        TagView tvWorkingStatus = helper.getView(R.id.tv_working_status);
        // "ClosedLeave" greys the arrival time, the wait label and the first wait pair, and uses
        // the F5F6F7/363D4D style for the status tag.
        if ("ClosedLeave".equalsIgnoreCase(queryKey)) {  // 已离店
            helper.setTextColor(R.id.tv_arrive_shop_time, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));
            helper.setTextColor(R.id.tv_wait_status, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));
            helper.setTextColor(R.id.tv_wait_time_first, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));
            helper.setTextColor(R.id.tv_wait_unit_first, ContextCompat.getColor(mContext, R.color.business_welcome_666F80));

            tvWorkingStatus.setBackgroundNormalColor(mContext.getResources().getColor(R.color.color_F5F6F7));
            tvWorkingStatus.setBackgroundColorPressed(mContext.getResources().getColor(R.color.color_F5F6F7));
            tvWorkingStatus.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_363D4D));
            tvWorkingStatus.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_363D4D));
        } else {
            helper.setTextColor(R.id.tv_arrive_shop_time, ContextCompat.getColor(mContext, R.color.business_welcome_0A0F1A));
            helper.setTextColor(R.id.tv_wait_status, ContextCompat.getColor(mContext, R.color.business_welcome_363D4D));
            // A continuedTimeColor of exactly "red" turns both wait numbers red500. Any other
            // value gives gray700, and the units always use gray600.
            if (ObjectUtil.checkNotNull(simpleInfoModel.getContinuedTimeColor()) && "red".equals(simpleInfoModel.getContinuedTimeColor())) {
                helper.setTextColor(R.id.tv_wait_time_first, ContextCompat.getColor(mContext, R.color.red500));
                helper.setTextColor(R.id.tv_wait_time_second, ContextCompat.getColor(mContext, R.color.red500));
            } else {
                helper.setTextColor(R.id.tv_wait_time_first, ContextCompat.getColor(mContext, R.color.gray700));
                helper.setTextColor(R.id.tv_wait_time_second, ContextCompat.getColor(mContext, R.color.gray700));
            }
            helper.setTextColor(R.id.tv_wait_unit_first, ContextCompat.getColor(mContext, R.color.gray600));
            helper.setTextColor(R.id.tv_wait_unit_second, ContextCompat.getColor(mContext, R.color.gray600));


            // recStatus "4Working" (case-insensitive) gets the neutral tag style; every other
            // status uses the FFF2EF/E54839 pair.
            if ("4Working".equalsIgnoreCase(simpleInfoModel.getRecStatus())) {  //施工中的状态
                tvWorkingStatus.setBackgroundNormalColor(mContext.getResources().getColor(R.color.color_F5F6F7));
                tvWorkingStatus.setBackgroundColorPressed(mContext.getResources().getColor(R.color.color_F5F6F7));
                tvWorkingStatus.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_363D4D));
                tvWorkingStatus.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_363D4D));
            } else {
                tvWorkingStatus.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_FFF2EF));
                tvWorkingStatus.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_FFF2EF));
                tvWorkingStatus.setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_E54839));
                tvWorkingStatus.setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_E54839));
            }
        }


        helper.setGone(R.id.tv_my_arrive_shop, false);// 标签

        // The marker is first hidden and then shown only when the first tag's code is "MyReceive".
        // Only element 0 is checked, so [other, MyReceive] keeps it hidden.
        List<ArriveShopListTagModel> shopListTagLists = simpleInfoModel.getTag();
        if (shopListTagLists != null && shopListTagLists.size() >= 1) {
            ArriveShopListTagModel model = shopListTagLists.get(0);
            if (model != null && "MyReceive".equalsIgnoreCase(model.getCode())) {
                helper.setGone(R.id.tv_my_arrive_shop, true);
            }
        }
    }


    /**
     * Each check entry with a non-null type rebinds the matching icon and sets its flag. With
     * duplicates of one type, the last entry wins. Any of the three types not seen gets a visible
     * "Undo" icon. For example, [FirstCheck Done shown, ThirdCheck NoNeed hidden] leaves the first
     * icon done, the second visible as Undo and the third hidden.
     */
    private void bindThreeChecks(BaseViewHolder helper, List<ArriveThirdCheckStatus> checkTypes, int receiptStatus, boolean isShowReceiptStatus) {
        boolean flagYujian = false;
        boolean flagShangjian = false;
        boolean flagZhijian = false;
        if (checkTypes != null) {
            for (int i = 0; i < checkTypes.size(); i++) {
                // Entries whose type fails checkNotNull are skipped, so they count as missing for
                // the defaults below.
                if (ObjectUtil.checkNotNull(checkTypes.get(i).getCheckType())) {
                    switch (checkTypes.get(i).getCheckType()) {
                        case firstCheckType:
                            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_yujian_item), helper.getView(R.id.tv_yujian_tag), checkTypes.get(i).getStatus(), checkTypes.get(i).isShow());
                            flagYujian = true;
                            break;
                        case secondCheckType:
                            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_shangjian_item), helper.getView(R.id.tv_shangjian_tag), checkTypes.get(i).getStatus(), checkTypes.get(i).isShow());
                            flagShangjian = true;
                            break;
                        case thirdCheckType:
                            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_zhijian_item), helper.getView(R.id.tv_zhijian_tag), checkTypes.get(i).getStatus(), checkTypes.get(i).isShow());
                            flagZhijian = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (!flagYujian) {// 没包含预检 则是未检查
            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_yujian_item), helper.getView(R.id.tv_yujian_tag), "Undo", true);
        }
        if (!flagShangjian) {// 没包含该检查项 则是未检查
            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_shangjian_item), helper.getView(R.id.tv_shangjian_tag), "Undo", true);
        }
        if (!flagZhijian) {// 没包含该检查项 则是未检查
            bindCheckTag(mContext, helper.getView(R.id.ll_bwasliv3_zhijian_item), helper.getView(R.id.tv_zhijian_tag), "Undo", true);
        }

        TextView textViewS = helper.getView(R.id.tv_yanshou_tag);  //验收
        // The acceptance icon's visibility comes only from isShowReceiptStatus. A receiptStatus of
        // 1 gets the green check glyph; any other value gets the pending glyph.
        helper.setGone(R.id.ll_bwasliv3_yanshou_item, isShowReceiptStatus);
        if (receiptStatus == 1) {
            textViewS.setTextColor(ContextCompat.getColor(mContext, R.color.green500));
            textViewS.setText(R.string.business_welcome_icon_font_face_to_check);
        } else {
            textViewS.setTextColor(ContextCompat.getColor(mContext, R.color.business_welcome_BAC1CF));
            textViewS.setText(R.string.uikit_icon_mianxing_shijian);
        }
    }

    /**
     * Changes the key for future binds only. Rows already bound are restyled only after they are
     * rebound.
     */
    public void setQueryKey(String value) {
        this.queryKey = value;
    }

    /**
     * The top margin shows only for adapter position 0. Type 0 binds every section and registers
     * six child click ids; type 1 binds the shrunk info and registers two.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArriveShopModelV3 item) {
        helper.setGone(R.id.top_margin, helper.getAdapterPosition() == 0);
        if (helper.getItemViewType() == 0) {
            ArriveShopSimpleInfoModelV3 simpleInfo = item.getSimpleInfo();

            // The bottom button drives the operations row, and the user profile list supplies the
            // tags and badges.
            bindFullInfo(helper, simpleInfo, item.getBottomButton(), item.getUserProfile());
            bindBayNumbers(helper, item.getBayNumberInfoNew());//车位信息
            helper.setGone(R.id.tv_bwasliv3_phone, "Working".equalsIgnoreCase(queryKey) || "Finished".equalsIgnoreCase(queryKey));

            List<ArriveShopFunctionInfoModel> operationButtons = item.getOperationButtons();
            // setVisible keeps the more-operations space (INVISIBLE) when checkNotNull rejects the
            // button list.
            helper.setVisible(R.id.ll_more_operation, ObjectUtil.checkNotNull(operationButtons));
            // simpleInfo is dereferenced here and below without a null check, so type-0 items need
            // a non-null simple-info model even though bindFullInfo itself tolerates null.
            bindExtendInfo(helper, item.getExtInfo(), simpleInfo.getRecId());

            List<ArriveThirdCheckStatus> checkTypes = item.getThreeChecks();
            // The three-check section is hidden for "InTheLine" and "ClosedLeave", or when
            // judgeInfo is missing or its isShowService is false.
            if ("InTheLine".equalsIgnoreCase(queryKey) || "ClosedLeave".equalsIgnoreCase(queryKey)
                    || item.getJudgeInfo() == null || !item.getJudgeInfo().isShowService()) {
                helper.setGone(R.id.ll_three_check_status, false);
            } else {
                bindThreeChecks(helper, checkTypes, item.getReceiptStatus(), item.isShowReceiptStatus());
                helper.setGone(R.id.ll_three_check_status, true);
            }

            // 记录默认选中的车位
            List<ArriveListBayNumberInfoModel> bayNumberInfoModels = item.getBayNumberInfo();
            // The first entry with isDefaultChoose writes its id and type into simpleInfo,
            // changing the item's model during binding. If no entry is a default, the earlier
            // values stay. This reads getBayNumberInfo, while the displayed chips come from
            // getBayNumberInfoNew.
            if (bayNumberInfoModels != null && bayNumberInfoModels.size() > 0) {
                for (int i = 0; i < bayNumberInfoModels.size(); i++) {
                    ArriveListBayNumberInfoModel bayNumberInfoModel = bayNumberInfoModels.get(i);
                    if (bayNumberInfoModel != null && bayNumberInfoModel.isDefaultChoose()) {
                        simpleInfo.setCurrentBayNumberId(bayNumberInfoModel.getBayNumberId());
                        simpleInfo.setCurrentBayNumberType(bayNumberInfoModel.getBayNumberType());
                        break;
                    }
                }
            }
            // These registrations route taps on the listed ids to the adapter's item-child click
            // listener. Each id must exist in this view type's layout.
            helper.addOnClickListener(R.id.ll_item_root);
            helper.addOnClickListener(R.id.ll_more_operation);
            helper.addOnClickListener(R.id.btn_bwasliv3_contact_customer);
            helper.addOnClickListener(R.id.btn_bwasliv3_to_working);
            helper.addOnClickListener(R.id.tbtn_bwasliv3_expand_collaps_operation);
            helper.addOnClickListener(R.id.tv_bwasliv3_phone);
        } else if (helper.getItemViewType() == 1) {
            // The shrunk card registers only the root and the expand button; its user tags feed
            // only the badge.
            bindSimpleInfo(helper, item.getSimpleInfo(), item.getUserProfile());
            helper.addOnClickListener(R.id.ll_item_root);
            helper.addOnClickListener(R.id.tbtn_bwaslsiv3_expand_operation);
        }
    }
}
