/*
 * Binds each service-site list row from an ArriveServiceSiteModel. The row shows base customer and
 * car details, a fixed row of bottom action buttons, an optional "more" entry and, in working
 * mode, three check-status tags. queryKey picks which fields appear and how they are coloured:
 * "Working" shows the arrive time, service number and duration, "Finished" uses muted tag colours,
 * and any other value shows the expected-time row. Bottom-button taps go straight to the
 * ServiceSiteOperateListener. Taps on the root, more, navigation and note views are registered as
 * child clicks for whoever listens on this adapter.
 */
package com.dortemex.android.business.welcome.arrive.v4.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import reservation.view.ServiceSiteOperateListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveThirdCheckStatus;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteBaseModel;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

public class ArriveServiceSiteAdapter
        extends BaseQuickAdapter<ArriveServiceSiteModel, BaseViewHolder> {
    /**
     * Compared case-insensitively against "Working" and "Finished"; any other value, including
     * null, takes the non-working branches.
     */
    private String queryKey;
    /**
     * May be null, in which case bottom-button taps are silently dropped.
     */
    private final ServiceSiteOperateListener listener;

    /**
     * @param queryKey                           ：查询的状态key，用于不同状态的展示
     * @param listener：点击跳转事件
     */
    public ArriveServiceSiteAdapter(String queryKey, ServiceSiteOperateListener listener) {
        super(R.layout.business_welcome_service_on_site_list_item);
        this.queryKey = queryKey;
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, ArriveServiceSiteModel item) {
        // BaseQuickAdapter.setGone shows a view when the flag is true and sets it GONE otherwise.
        // Here the top margin appears only above the first row.
        helper.setGone(R.id.top_margin, helper.getAdapterPosition() == 0);
        // 基本信息
        ArriveServiceSiteBaseModel model = item.getBaseInfo();
        bindBaseInfo(helper, model);

        // 底部操作按钮
        RecyclerView recyclerView = helper.getView(R.id.rv_buttons);
        // A fresh horizontal layout manager with scrolling disabled keeps the buttons in one fixed
        // row inside the vertically scrolling list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,
                false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // A new button adapter is created on every bind, so the nested list always reflects this
        // item's bottom buttons.
        ArriveServiceSiteButtonAdapter adapter = new ArriveServiceSiteButtonAdapter();
        // The nested RecyclerView is recycled along with the row, so the spacing decoration is
        // added only the first time; adding it on every bind would stack the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(12f, Decoration.LEFT));
        }
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getBottomButtons());
        // The lambda captures this bind's item, holder and base model, so a tap reports the data
        // the row was bound with.
        adapter.setOnItemClickListener((adapter1, view, findIndex) -> onBottomButtonClick(item, helper, model, adapter1, view, findIndex));

        // 更多操作按钮
        List<ArriveServiceSiteFunctionInfoModel> moreButtons = item.getMoreButtons();
        // setVisible uses INVISIBLE rather than GONE, so the more entry keeps its space even when
        // there are no more buttons.
        helper.setVisible(R.id.ll_more_operation, ObjectUtil.checkNotNull(moreButtons));

        // 三检状态
        bindThreeChecks(helper, item.getThreeChecks());

        // These views report taps through the adapter's item-child click listener, not through
        // ServiceSiteOperateListener.
        helper.addOnClickListener(R.id.ll_item_root);
        helper.addOnClickListener(R.id.ll_more_operation);
        helper.addOnClickListener(R.id.tbtn_navigation_address);
        helper.addOnClickListener(R.id.tv_view_onsite_note_information);
    }

    /**
     * 底部按钮点击
     *
     * @param item   ：整个item的总数据
     * @param holder
     * @param base   ：基础数据
     * @param view   ：点击的按钮-view信息
     * @param index  ：点击按钮的索引位置
     */
    private void onBottomButtonClick(ArriveServiceSiteModel item, BaseViewHolder holder
            , ArriveServiceSiteBaseModel base, BaseQuickAdapter adapter1, View view, int index) {
        // Stops on a negative index or a bottom-button list that is null or empty, before any
        // get() on the list.
        if (index < 0 || !ObjectUtil.checkNotNull(item.getBottomButtons()) ||
                item.getBottomButtons().size() <= 0) {
            return;
        }

        ArriveServiceSiteFunctionInfoModel button = item.getBottomButtons().get(index);
        if (button != null) {
            String functionCode = button.getFunctionCode();
            if (listener != null) {
                // The position is read from the holder at tap time, so it matches the row's
                // current place in the list rather than its place when bound.
                listener.serviceSiteOperate(holder.getAdapterPosition(),
                        functionCode,
                        button.getDisplayName(), base);
            }
        }
    }

    /**
     * 展示三检状态
     *
     * @param holder
     * @param threeChecks
     */
    private void bindThreeChecks(BaseViewHolder holder, List<ArriveThirdCheckStatus> threeChecks) {
        // Only working mode shows check tags. Each entry is routed by check type to its own tag
        // view, and unknown types are ignored. For [FirstCheck Done, ThirdCheck Undo], the first
        // tag gets the Done style and the third the Undo style. The second tag is not touched by
        // this bind, and a later duplicate type overwrites an earlier one.
        if ("Working".equalsIgnoreCase(queryKey)) {
            // 三检状态
            if (ObjectUtil.checkNotNull(threeChecks)) {
                for (int i = 0; i < threeChecks.size(); i++) {
                    switch (threeChecks.get(i).getCheckType()) {
                        case "FirstCheck":
                            setStatusTag(mContext, holder.getView(R.id.tv_yujian_tag),
                                    threeChecks.get(i).getStatus());
                            break;
                        case "SecondCheck":
                            setStatusTag(mContext, holder.getView(R.id.tv_shangjian_tag),
                                    threeChecks.get(i).getStatus());
                            break;
                        case "ThirdCheck":
                            setStatusTag(mContext, holder.getView(R.id.tv_zhijian_tag),
                                    threeChecks.get(i).getStatus());
                            break;
                        default:
                            break;
                    }
                }
                // The tag container is shown only when the list passes checkNotNull; otherwise it
                // is set GONE.
                holder.setGone(R.id.ll_three_check_status, true);
            } else {
                holder.setGone(R.id.ll_three_check_status, false);
            }
        } else {
            holder.setGone(R.id.ll_three_check_status, false);
        }
    }

    /**
     * 设置检测状态
     *
     * @param context
     * @param textView
     * @param status
     */
    private void setStatusTag(Context context, TextView textView, String status) {
        // Each known status sets both a colour and an icon-font string. Any other status leaves
        // the text view as it was.
        switch (status) {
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
            default:
                break;
        }
    }

    /**
     * 到店详情 item 基本信息项
     *
     * @param holder
     * @param item
     */
    private void bindBaseInfo(BaseViewHolder holder, ArriveServiceSiteBaseModel item) {
        // A null base model skips all field binding, so the row keeps whatever the recycled views
        // last displayed.
        if (item == null) {
            return;
        }
        //车辆品牌
        ImageLoaderUtils.INSTANCE.
                displayImgWithPlaceHolder(holder.getView(R.id.iv_customer_car_logo),
                        item.getCarBrandUrl(),
                        R.drawable.uikit_placeholder_car);
        // 车牌
        if (ObjectUtil.checkNotNull(item.getCarPlate())) {
            holder.setText(R.id.tv_customer_carNo, item.getCarPlate());
        } else {
            // A missing plate falls back to a placeholder string, and the same fallback pattern is
            // used for the user name and car type below.
            holder.setText(R.id.tv_customer_carNo, mContext.getString(R.string.business_welcome_unknown_number_plate));
        }
        //客户名称 车型
        SpannableStringBuilder nameAndCarType = new SpannableStringBuilder();
        if (ObjectUtil.checkNotNull(item.getUserName())) {
            nameAndCarType.append(item.getUserName());
        } else {
            nameAndCarType.append(mContext.getString(R.string.business_welcome_unknown_user_name));
        }
        nameAndCarType.append(" ");
        if (ObjectUtil.checkNotNull(item.getCarType())) {
            nameAndCarType.append(item.getCarType());
        } else {
            nameAndCarType.append(mContext.getString(R.string.business_welcome_unknown_car_info));
        }
        nameAndCarType.append(" ");
        // The result is name, a space, car type and a trailing space, with placeholders standing
        // in for missing parts.
        holder.setText(R.id.tv_customer_name_and_car_type, nameAndCarType);

        // 到店时间/预计到店时间(由queryKey区分) 、施工编号（仅施工中存在）
        if ("Working".equalsIgnoreCase(queryKey)) {
            // 预计到店时间隐藏
            holder.setGone(R.id.ll_onsite_expect_time, false);
            // 施工编码(可以为空) 可为空隐藏整条栏目
            holder.setGone(R.id.ll_onsite_service_number, ObjectUtil.checkNotNull(item.getRecId()));
            // The service-number row is GONE when recId fails checkNotNull, but its text is still
            // set.
            holder.setText(R.id.tv_service_number, item.getRecId());
            // 到店时间
            holder.setText(R.id.tv_onsite_arrive_time, item.getArriveTime());
            //施工耗时 (可以为空)
            if (ObjectUtil.checkNotNull(item.getContinuedTimePrefix()) && ObjectUtil.checkNotNull(item.getContinuedTimeSuffix())) {
                //取第一个耗时
                long readTime1 = 0;
                // The prefix list holds numeric strings and the suffix list holds their unit
                // labels, paired by index. For prefixes ["2","30"], the row shows "2" with suffix
                // 0 and "30" with suffix 1. For ["0","15"], readTime1 is 0, so the status text and
                // first pair are hidden and only the second pair shows.
                long readTime2 = 0;
                try {
                    readTime1 = Long.parseLong(item.getContinuedTimePrefix().get(0));
                    //取第二个耗时
                    readTime2 = item.getContinuedTimePrefix().size() > 1 ? Long.parseLong(item.getContinuedTimePrefix().get(1)) : 0;
                } catch (Exception e) {
                    // On a parse failure, values parsed before the failing element are kept. For
                    // ["3","x"], readTime1 is 3 and readTime2 stays 0. The error goes to the
                    // usability tracker only if one is registered.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }

                holder.setGone(R.id.tv_working_status, readTime1 > 0);
                holder.setGone(R.id.tv_working_time_first, readTime1 > 0);
                holder.setGone(R.id.tv_working_unit_first, readTime1 > 0);
                holder.setGone(R.id.tv_working_time_second, readTime2 > 0);
                holder.setGone(R.id.tv_working_unit_second, readTime2 > 0);

                holder.setText(R.id.tv_working_time_first, String.valueOf(readTime1));
                holder.setText(R.id.tv_working_unit_first, item.getContinuedTimeSuffix().get(0));
                // With a single prefix, the second time and unit texts are set to empty strings.
                holder.setText(R.id.tv_working_time_second, item.getContinuedTimePrefix().size() > 1 ? String.valueOf(readTime2) : "");
                holder.setText(R.id.tv_working_unit_second, item.getContinuedTimeSuffix().size() > 1 ? item.getContinuedTimeSuffix().get(1) : "");
            } else {
                holder.setGone(R.id.tv_working_status, false);
                holder.setGone(R.id.tv_working_time_first, false);
                holder.setGone(R.id.tv_working_unit_first, false);
                holder.setGone(R.id.tv_working_time_second, false);
                holder.setGone(R.id.tv_working_unit_second, false);
            }

            // 状态正文展示
            holder.setGone(R.id.tv_tag_working_status, ObjectUtil.checkNotNull(item.getStatusDesc()));
            holder.setText(R.id.tv_tag_working_status, item.getStatusDesc());

            // In working mode the arrive-time row replaces the expected-time row. The else branch
            // reverses this and also hides the service-number row.
            holder.setGone(R.id.ll_onsite_arrive_time, true);
        } else {
            // 到店时间
            holder.setGone(R.id.ll_onsite_expect_time, true);
            holder.setGone(R.id.ll_onsite_service_number, false);
            holder.setGone(R.id.ll_onsite_arrive_time, false);
        }

        // 预计到店时间/发送时间
        if (ObjectUtil.checkNull(item.getExpectDate())) {
            //预计到店日期为null，若时间不为null则状态为发送时间，若时间为null则为联系客户
            if (ObjectUtil.checkNull(item.getExpectTime())) {
                // No date and no time: the date slot shows the contact-customer prompt, while the
                // time slot and status tag are hidden.
                holder.setText(R.id.tv_expect_date, mContext.getString(R.string.business_welcome_contact_customer_confirm_time));
                holder.setGone(R.id.tv_expect_date, true);
                holder.setGone(R.id.tv_expect_period_of_time, false);
                holder.setGone(R.id.tv_expect_status, false);
            } else {
                // No date but a time: the date slot is hidden, the time is shown, and the status
                // tag appears only if getExpectDesc passes checkNotNull.
                holder.setGone(R.id.tv_expect_date, false);
                holder.setText(R.id.tv_expect_period_of_time, item.getExpectTime());
                holder.setGone(R.id.tv_expect_period_of_time, true);
                holder.setGone(R.id.tv_expect_status, ObjectUtil.checkNotNull(item.getExpectDesc()));
            }
        } else {
            //预计到店时间 不为null 则正常展示预计时间与状态
            holder.setText(R.id.tv_expect_date, item.getExpectDate());
            holder.setGone(R.id.tv_expect_date, true);
            //预计到店时间段 若时间段为null则隐藏时间栏
            if (ObjectUtil.checkNull(item.getExpectTime())) {
                holder.setGone(R.id.tv_expect_period_of_time, false);
            } else {
                holder.setText(R.id.tv_expect_period_of_time, item.getExpectTime());
                holder.setGone(R.id.tv_expect_period_of_time, true);
            }
            holder.setGone(R.id.tv_expect_status, ObjectUtil.checkNotNull(item.getExpectDesc()));
        }

        // 预计到店时间段的颜色区分
        if (ObjectUtil.checkNotNull(item.getExpectDesc()) && !"Finished".equalsIgnoreCase(queryKey)) {
            // The time text takes the D93B30 colour resource when there is a status description
            // and the mode is not Finished; every other case uses 0A0F1A.
            holder.setTextColor(R.id.tv_expect_period_of_time, mContext.getResources().getColor(R.color.business_welcome_D93B30));
        } else {
            holder.setTextColor(R.id.tv_expect_period_of_time, mContext.getResources().getColor(R.color.business_welcome_0A0F1A));
        }

        //胶囊颜色区分
        if ("Finished".equalsIgnoreCase(queryKey)) {
            ((TagView) holder.getView(R.id.tv_expect_status)).setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            ((TagView) holder.getView(R.id.tv_expect_status)).setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_F5F6F7));
            ((TagView) holder.getView(R.id.tv_expect_status)).setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_8B93A3));
            ((TagView) holder.getView(R.id.tv_expect_status)).setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_8B93A3));
        } else {
            ((TagView) holder.getView(R.id.tv_expect_status)).setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_welcome_FFF2EF));
            ((TagView) holder.getView(R.id.tv_expect_status)).setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_welcome_FFF2EF));
            ((TagView) holder.getView(R.id.tv_expect_status)).setTagTextColor(mContext.getResources().getColor(R.color.business_welcome_E54839));
            ((TagView) holder.getView(R.id.tv_expect_status)).setPressedTextColor(mContext.getResources().getColor(R.color.business_welcome_E54839));
        }
        // Normal and pressed colours are set to the same values, so pressing the tag does not
        // change its look. Finished rows get the F5F6F7/8B93A3 pair and all other rows the
        // FFF2EF/E54839 pair.
        holder.setText(R.id.tv_expect_status, item.getExpectDesc());
        try {
            // The typeface is loaded from assets on every bind. If loading throws, the error is
            // only printed and the tag keeps its current typeface.
            holder.setTypeface(R.id.tv_expect_status,
                    Typeface.createFromAsset(mContext.getAssets(), "fonts/tuhumedium.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 服务名称/主推项目
        if (ObjectUtil.checkNotNull(item.getServiceName())) {
            holder.setText(R.id.tv_service_name, item.getServiceName());
        } else {
            holder.setText(R.id.tv_service_name, mContext.getString(R.string.business_welcome_there_no));
        }
        // 派工技师
        if (ObjectUtil.checkNull(item.getTechName())) {
            holder.setText(R.id.tv_dispatch_tech_name, mContext.getString(R.string.business_welcome_there_no));
        } else {
            holder.setText(R.id.tv_dispatch_tech_name, item.getTechName());
        }

        // 客户标签
        String tagData = item.getTagName();
        holder.setText(R.id.tv_my_service_site, tagData);
        holder.setGone(R.id.tv_my_service_site, ObjectUtil.checkNotNull(tagData));

        // 地址
        if (ObjectUtil.checkNotNull(item.getAddressShow())) {
            holder.setText(R.id.tv_onsite_address, item.getAddressShow());
        } else {
            holder.setText(R.id.tv_onsite_address, mContext.getString(R.string.business_welcome_there_no));
        }
        // 导航
        holder.setGone(R.id.tbtn_navigation_address, ObjectUtil.checkNotNull(item.getAddress()));

        // 备注
        if (ObjectUtil.checkNotNull(item.getRemark())) {
            // The dot line and the note row are shown or hidden together.
            holder.setGone(R.id.line_dot, true);
            holder.setGone(R.id.ll_onsite_note_information, true);
            holder.setText(R.id.tv_onsite_note_information, item.getRemark());
        } else {
            holder.setGone(R.id.line_dot, false);
            holder.setGone(R.id.ll_onsite_note_information, false);
        }

    }

    /**
     * Only stores the key. Rows already on screen keep their old look until they are bound again.
     */
    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }
}
