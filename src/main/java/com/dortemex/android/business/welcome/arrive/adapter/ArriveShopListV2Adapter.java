/*
 * Binds each arrival card in a list. `convert` receives a holder and an `ArriveShopModelV2`, sets
 * the card's top gap, then runs a fixed sequence of bind helpers: customer info, runtime-built
 * swipe buttons, bay chips, order counts, inspection states and the selectable bay row. The bay
 * lists use nested adapters that are created on every bind. A tap on a bay either changes the
 * selected bay, writing the choice back into the item's simple-info model, or is replayed as a
 * click on the card root. Operation buttons and the root both report through the item-child click
 * listener, so the host tells them apart by view id and the tag model.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopExtendInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopModelV2;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveThirdCheckStatus;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.lib.widget.textstyle.RoundBackgroundSpan;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

/**
 * Single-layout adapter. Every visible part of a card is reset on each bind because holders are
 * recycled, so a helper that skips a view leaves whatever the previous item put there.
 */
public class ArriveShopListV2Adapter extends BaseQuickAdapter<ArriveShopModelV2, BaseViewHolder> {

    /**
     * Starts at -1 and is only read and written through its getter and setter. Nothing in the
     * binding code consults it.
     */
    private int showLeftButtonPosition = -1;
    /**
     * Text placed inside the exposure-tracking label for SEE_DETAIL buttons, so each list reports
     * under its own name.
     */
    private String listName;
    /**
     * Compared against "InTheLine" to hide the bay section. It equals `listName` until
     * `setQueryKey` replaces it.
     */
    private String queryKey;

    /**
     * The second argument is accepted but not stored. `queryKey` is seeded from `listName`, so the
     * two agree until `setQueryKey` is called.
     */
    public ArriveShopListV2Adapter(String listName, String fromFragment) {
        super(R.layout.welcoming_arrive_shop_list_itemv2);
        this.listName = listName;
        this.queryKey = listName;
    }

    /**
     * Binding order matters. `bindBayNumbers` runs after `bindSimpleInfo` and can overwrite
     * `tv_arrive_tag`, `tv_reservation_number`, `tv_continued_time` and `tv_bay_name`. When the
     * bay list is non-empty, the selected bay's tag and times win over the simple-info ones.
     */
    @Override
    protected void convert(BaseViewHolder helper, ArriveShopModelV2 item) {

        // The spacer is resized on every bind: 12dp for adapter position 0 and 8dp for every other
        // card. A recycled holder therefore never keeps the first card's larger gap.
        View topMargin = helper.getView(R.id.top_margin);
        ViewGroup.LayoutParams params = topMargin.getLayoutParams();
        if (helper.getAdapterPosition() == 0) {
            params.height = DensityUtils2.dp2px(mContext, 12);
        } else {
            params.height = DensityUtils2.dp2px(mContext, 8);
        }
        topMargin.setLayoutParams(params);

        //基本信息
        ArriveShopSimpleInfoModel simpleInfo = item.getSimpleInfo();
        // `simpleInfo` may be null here. `bindSimpleInfo` tolerates that, but `bindBayNumbers`
        // later dereferences it.
        bindSimpleInfo(helper, simpleInfo);

        //操作按钮
        bindOperationButtons(helper, item.getLeftSlideOperationButtons(), item.getbLocalShowButton());

        //多泊位
        bindMultiBayNumbers(helper, item.getBayNumberInfoNew());

        //其它信息
        bindExtInfo(helper, item.getExtInfo());

        //三检信息
        bindThirdChecks(helper, item.getThreeChecks(), item.getReceiptStatus(), item.isShowReceiptStatus());

        //泊位号
        bindBayNumbers(helper, item.getBayNumberInfo(), simpleInfo);
        //整项点击
        helper.addOnClickListener(R.id.ll_item_root);
    }

    /**
     * Maps a function code to the button background colour. SEE_DETAIL and any unlisted code fall
     * through to dark orange. A null code makes the String switch throw NullPointerException.
     */
    @ColorRes
    private int getStatusColorRes(String status) {
        switch (status) {
            case "FIRST_CHECK":
            case "FIRST_CHECK_REPORT":
                return R.color.th_color_light_orange;
            case "CANCEL_BAY_NUMBER":
            case "LEAVE_WITHOUT_CONSUME":
                return R.color.text_home_num_color;
            case "TO_WORKING":
                return R.color.th_color_light_green;
            case "SEE_DETAIL":
            default:
                return R.color.color_dark_orange;
        }
    }

    /**
     * Gives each known function code a fixed view id so the click listener can identify the
     * button. Unknown codes return -1, and the callers then leave the generated view's default id
     * in place.
     */
    private int getFunctionViewId(String status) {
        switch (status) {
            case "CANCEL_BAY_NUMBER":
                return R.id.to_cancel_bay_number;
            case "LEAVE_WITHOUT_CONSUME":
                return R.id.to_closed_leave;
            case "FIRST_CHECK":
                return R.id.to_first_check;
            case "FIRST_CHECK_REPORT":
                return R.id.to_first_check_report;
            case "SEE_DETAIL":
                return R.id.to_see_detail;
            case "TO_WORKING":
                return R.id.to_working;
        }
        return -1;
    }

    /**
     * 用户画像标签:VIP工单显示专属权益文字,其它标签显示对应图标
     *
     * @param mContext MContext
     * @param builder  Builder
     * @param tags     Tags
     */
    private void appendUserProfileTags(Context mContext, @NonNull SpannableStringBuilder builder, List<String> tags) {
        // Each recognised tag appends either an icon placeholder or the exclusive-right label.
        // Unrecognised tags append nothing. The separating space depends only on the index, so a
        // recognised tag after an unrecognised first entry still gets a leading space.
        for (int i = 0; i < tags.size(); i++) {
            Drawable d = null;
            boolean special = false;
            switch (tags.get(i)) {
                case "BlackCard":
                    d = ContextCompat.getDrawable(mContext, R.drawable.icon_black_card_vip);
                    break;
                case "AmberCard":
                    d = ContextCompat.getDrawable(mContext, R.drawable.icon_amber_card_vip);
                    break;
                case "SVip":
                    d = ContextCompat.getDrawable(mContext, R.drawable.welcome_icon_super_vip);
                    break;
                case "Enterprise":
                    d = ContextCompat.getDrawable(mContext, R.drawable.welcome_icon_enterprise_customer);
                    break;
                case "VipOrder":
                    special = true;
                    break;
                default:
                    break;
            }
            // "VipOrder" is rendered as text rather than an icon. It is set to 11dp (the true flag
            // means dip) and drawn on a rounded white-on-light-blue background with an 8dp radius.
            if (special) {
                if (i > 0) {
                    builder.append(" ");
                }
                String tag = mContext.getString(R.string.exclusive_right);
                builder.append(tag);
                // The span range is computed back from the end. If the builder holds "x " (length
                // 2) and the label has length 4, end is 6 and start is 2.
                int end = builder.length();
                int start = end - tag.length();
                builder.setSpan(new AbsoluteSizeSpan(11, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RoundBackgroundSpan(
                        mContext.getResources().getColor(R.color.th_color_white),
                        mContext.getResources().getColor(R.color.text_light_blue_color),
                        DensityUtils2.dip2px(8)
                ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (d != null) {
                if (i > 0) {
                    builder.append(" ");
                }
                // The six-character placeholder is covered by an `ImageSpan`, which is why the
                // span starts at length minus 6. For example, builder length 12 becomes 18 and the
                // icon spans 12 to 18. Bounds are set to the intrinsic size so the span can
                // measure the drawable.
                builder.append("[icon]");
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), builder.length() - 6, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 回调
     *
     * @param bayNumberAdapter Adapter
     * @param info             Info
     * @param models           Models
     * @param holder           Holder
     * @param adapter          Adapter
     * @param view             View
     * @param position         点击位置
     */
    private void onBayNumberSelected(ArriveListBayNumberAdapter bayNumberAdapter, ArriveShopSimpleInfoModel info, List<ArriveListBayNumberInfoModel> models, BaseViewHolder holder, BaseQuickAdapter adapter, View view, int position) {
        // Ignores out-of-range positions and clicks from any child other than the bay button. This
        // prevents an `IndexOutOfBoundsException` on `models` below.
        if (position < 0 || bayNumberAdapter.getData().size() <= position || view.getId() != R.id.rbt_bay_number) {
            return;
        }
        // Storing the position on the model lets the next bind of this card, through
        // `bindBayNumbers`, restore the same selection after recycling.
        info.setBayNumberPos(position);//选择的位置
        bayNumberAdapter.setSelectPos(position);
        // A full refresh is used so both the old and the new chip redraw their selected state.
        bayNumberAdapter.notifyDataSetChanged();
        // The id and type of the chosen bay are written back onto the simple-info model, and the
        // card's bay fields are rebound from that bay.
        info.setCurrentBayNumberId(models.get(bayNumberAdapter.getSelectPos()).getBayNumberId());
        info.setCurrentBayNumberType(models.get(bayNumberAdapter.getSelectPos()).getBayNumberType());
        bindSelectedBayNumber(holder, models.get(bayNumberAdapter.getSelectPos()));
    }

    /**
     * Operation buttons are created at runtime, so they cannot be registered through
     * `addOnClickListener`. Their clicks are forwarded here to the adapter's item-child listener
     * with the holder's current position, then reported to Sensors auto-tracking.
     */
    @SensorsDataInstrumented
    private void dispatchChildClick(BaseViewHolder holder, View view) {
        if (getOnItemChildClickListener() != null) {
            getOnItemChildClickListener().onItemChildClick(this, view, holder.getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Used for taps on the multi-bay chips. Clicking the card root routes through the root's
     * registered child click, so a chip tap behaves like tapping the card. The other parameters
     * are ignored.
     */
    private static void performRootClick(BaseViewHolder holder, BaseQuickAdapter adapter, View view, int position) {
        holder.getView(R.id.ll_item_root).performClick();
    }

    /**
     * Fills the card from one bay. The continued time is shown only when non-empty, and the retain
     * icon follows `isRetain`. The tag text is shown only when the first tag has code "Reserve"
     * (case-insensitive); otherwise it stays hidden.
     */
    private void bindSelectedBayNumber(BaseViewHolder helper, ArriveListBayNumberInfoModel model) {
        String continuedTime = model.getContinuedTime();
        helper.setText(R.id.tv_continued_time, continuedTime);
        helper.setGone(R.id.tv_continued_time, !TextUtils.isEmpty(continuedTime));
        helper.setText(R.id.tv_bay_name, model.getBayNumberName());
        helper.setText(R.id.tv_reservation_number, model.getBayNumber());
        helper.setGone(R.id.iv_arrive_retain_tag, model.isRetain());
        // A null or empty tag list hides the tag. Only element 0 is examined, and a null first
        // element also leaves it hidden.
        if (model.getTag() == null || model.getTag().size() < 1) {
            helper.setGone(R.id.tv_arrive_tag, false);
        } else {
            helper.setGone(R.id.tv_arrive_tag, false);
            ArriveShopListTagModel tag = model.getTag().get(0);
            if (tag != null) {
                if ("Reserve".equalsIgnoreCase(tag.getCode())) {
                    helper.setText(R.id.tv_arrive_tag, tag.getValue());
                    helper.setGone(R.id.tv_arrive_tag, true);
                }
            }
        }
    }

    /**
     * 三检状态
     *
     * @param mContext  MContext
     * @param tvStatus  Tv status
     * @param icon      Icon
     * @param tagStatus Status
     */
    private void bindCheckStatus(Context mContext, TextView tvStatus, ImageView icon, String tagStatus) {
        // "Undo" gets the label colour and undo icon. "Done" and "NoNeed" share green text with
        // different icons. Any other status leaves the previous colour and icon untouched, and a
        // null status makes the switch throw.
        switch (tagStatus) {
            case "Undo":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color));
                icon.setImageResource(R.drawable.icon_arrive_check_undo_tag);
                break;
            case "Done":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_light_green));
                icon.setImageResource(R.drawable.icon_arrive_check_done_tag);
                break;
            case "NoNeed":
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_light_green));
                icon.setImageResource(R.drawable.icon_arrive_check_no_need_tag);
                break;
            default:
                break;
        }
    }

    /**
     * With a non-empty list, the row is built but only shown when there are at least two bays. The
     * selected bay's details still fill the card when there is exactly one.
     */
    private void bindBayNumbers(BaseViewHolder helper, List<ArriveListBayNumberInfoModel> infoList, ArriveShopSimpleInfoModel mSimpleInfo) {
        //泊位号
        RecyclerView bayRecycler = helper.getView(R.id.rv_bay_number);
        if (infoList != null && infoList.size() > 0) {
            if (infoList.size() > 1) {
                bayRecycler.setVisibility(View.VISIBLE);
            } else {
                bayRecycler.setVisibility(View.GONE);
            }
            // One grid column per bay keeps every bay in a single row. For example, three bays
            // give a span count of 3.
            bayRecycler.setLayoutManager(new GridLayoutManager(mContext, infoList.size()));
            ArriveListBayNumberAdapter bayNumberAdapter = new ArriveListBayNumberAdapter();
            bayRecycler.setAdapter(bayNumberAdapter);
            // The selection is set before the data so the first draw already highlights it.
            // `getBayNumberPos` must be a valid index into `infoList`, or the get below throws.
            bayNumberAdapter.setSelectPos(mSimpleInfo.getBayNumberPos()); // 默认选中参数中的那个
            bayNumberAdapter.setNewData(infoList);
            bayNumberAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onBayNumberSelected(bayNumberAdapter, mSimpleInfo, infoList, helper, adapter, view, position));
            bindSelectedBayNumber(helper, infoList.get(bayNumberAdapter.getSelectPos()));
            //选择了泊位
            mSimpleInfo.setCurrentBayNumberId(infoList.get(bayNumberAdapter.getSelectPos()).getBayNumberId());
            mSimpleInfo.setCurrentBayNumberType(infoList.get(bayNumberAdapter.getSelectPos()).getBayNumberType());
        } else {
            bayRecycler.setVisibility(View.GONE);
            // Without a bay list, used numbers are drawn in red and unused ones in dark grey. The
            // "/" separator is only added when both are present. For example, used "A" and unused
            // "B" give "A/B", and only one present gives that one alone.
            String usedNumbers = TextUtils.isEmpty(mSimpleInfo.getUsedBayNumbers()) ? "" : "<font color=\"#F95355\">" + mSimpleInfo.getUsedBayNumbers() + "</font>";
            String unUsedNumbers = TextUtils.isEmpty(mSimpleInfo.getUnUsedBayNumbers()) ? "" : "<font color=\"#27313e\">" + mSimpleInfo.getUnUsedBayNumbers() + "</font>";
            String allNumbers;
            if (TextUtils.isEmpty(usedNumbers) || TextUtils.isEmpty(unUsedNumbers)) {
                allNumbers = usedNumbers + unUsedNumbers;
            } else {
                allNumbers = usedNumbers + "<font color=\"#27313e\">/</font>" + unUsedNumbers;
            }
            Spanned parseText;
            // `FROM_HTML_MODE_LEGACY` exists only from API 24. Older devices use the one-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                parseText = Html.fromHtml(allNumbers, Html.FROM_HTML_MODE_LEGACY);
            } else {
                parseText = Html.fromHtml(allNumbers);
            }
            helper.setText(R.id.tv_reservation_number, parseText);
            String usedTime = mSimpleInfo.getContinuedTime();
            helper.setText(R.id.tv_continued_time, usedTime);
            helper.setGone(R.id.tv_continued_time, !TextUtils.isEmpty(usedTime));
            // The selected-bay fields are cleared so a recycled holder does not keep the previous
            // item's bay name or retain icon.
            helper.setGone(R.id.iv_arrive_retain_tag, false);
            helper.setText(R.id.tv_bay_name, "");
        }
    }

    /**
     * A null `extInfo` hides every extended row and blanks the service type, so no values from a
     * recycled holder survive.
     */
    private void bindExtInfo(BaseViewHolder helper, ArriveShopExtendInfoModel extInfo) {
        if (extInfo != null) {

            {
                CharSequence pkid = extInfo.getShowRecId();
                helper.setText(R.id.tv_pkid, pkid);
                helper.setGone(R.id.ll_arrive_pkid, !TextUtils.isEmpty(pkid));
            }

            {
                // A null order count hides all three order rows and the dot separator together.
                Integer orderCount = extInfo.getOrderCount();
                if (orderCount == null) {
                    helper.setGone(R.id.ll_order_num, false);
                    helper.setGone(R.id.ll_dispatched_order_num, false);
                    helper.setGone(R.id.ll_paid_order_num, false);
                    helper.setGone(R.id.line_dot, false);
                } else {
                    helper.setGone(R.id.line_dot, true);
                    helper.setText(R.id.tv_order_num, orderCount + "");
                    // The dispatched ratio turns green only when the dispatchable count is
                    // non-zero and matches the dispatched count. For example, 3/3 is green while
                    // 2/3 and 0/0 are red. Both counts are unboxed, so neither may be null when
                    // `orderCount` is set.
                    if (extInfo.getDispatchableOrderCount() != 0 && extInfo.getDispatchableOrderCount().intValue() == extInfo.getDispatchedOrderCount().intValue()) {
                        helper.setTextColor(R.id.tv_dispatched_order_num, Color.parseColor("#4FC7AF"));
                    } else {
                        helper.setTextColor(R.id.tv_dispatched_order_num, Color.parseColor("#FF404D"));
                    }
                    helper.setText(R.id.tv_dispatched_order_num, extInfo.getDispatchedOrderCount() + "/" + extInfo.getDispatchableOrderCount());
                    // Shown as paid over payable, for example "1/2". The text is built by string
                    // concatenation, so a null count appears as "null".
                    helper.setText(R.id.tv_paid_order_num, extInfo.getPaidOrderCount() + "/" + extInfo.getPayableOrderCount());
                    helper.setGone(R.id.ll_order_num, true);
                    helper.setGone(R.id.ll_dispatched_order_num, true);
                    helper.setGone(R.id.ll_paid_order_num, true);
                }
            }


            {
                CharSequence techNames = extInfo.getDispatchTechNames();
                if (TextUtils.isEmpty(techNames)) {
                    helper.setGone(R.id.ll_dispatch_tech_name, false);
                } else {
                    helper.setText(R.id.tv_dispatch_tech_name, techNames);
                    helper.setGone(R.id.ll_dispatch_tech_name, true);
                }
            }

            {
                CharSequence serviceType = extInfo.getServiceType();
                helper.setText(R.id.tv_service_type, serviceType);
            }

        } else {
            helper.setGone(R.id.ll_arrive_pkid, false);
            helper.setGone(R.id.ll_order_num, false);
            helper.setGone(R.id.ll_dispatched_order_num, false);
            helper.setGone(R.id.ll_paid_order_num, false);
            helper.setGone(R.id.line_dot, false);
            helper.setGone(R.id.ll_dispatch_tech_name, false);
            helper.setText(R.id.tv_service_type, "");
        }
    }

    /**
     * Buttons appear only when the local flag is on and the list is non-empty. Otherwise the
     * container is hidden and nothing else is touched.
     */
    private void bindOperationButtons(BaseViewHolder helper, List<ArriveShopFunctionInfoModel> leftSlideOperationButtons, boolean bLocalShowButton) {
        if (!bLocalShowButton || leftSlideOperationButtons == null || leftSlideOperationButtons.size() < 1) {
            helper.setGone(R.id.ll_operations, false);
            return;
        }
        LinearLayout ll_button = helper.getView(R.id.ll_operations);
        // The old buttons are removed because a recycled holder still contains the previous item's
        // buttons.
        ll_button.removeAllViews();
        int count = leftSlideOperationButtons.size();
        int width = DensityUtils2.dp2px(mContext, 68);
        for (int i = 0; i < count; i++) {
            ArriveShopFunctionInfoModel model = leftSlideOperationButtons.get(i);
            String code = model.getFunctionCode();
            View buttonView;
            //查看埋点
            if ("SEE_DETAIL".equals(code)) {
                // Records an exposure event every time a card with a SEE_DETAIL button is bound,
                // so rebinding the same card reports again.
                SensorBuryData.trackShowElement("card_show", "/welcome/arriveShopList", "到店列表 - " + listName + " - 卡片中 - " + "查看", "");
            }
            int color = getStatusColorRes(code);
            int viewId = getFunctionViewId(code);
            // Only the last button gets a rounded background. The remaining buttons are plain
            // coloured `TextView`s, all 68dp wide and full height.
            if (i == count - 1) {
                QMUIRoundButton qmuiRoundButton = new QMUIRoundButton(mContext);
                buttonView = qmuiRoundButton;
                // The cast relies on `QMUIRoundButton` installing a `QMUIRoundButtonDrawable` as
                // its background.
                QMUIRoundButtonDrawable mQMUIRoundBackground = (QMUIRoundButtonDrawable) buttonView.getBackground();
                int radius = DensityUtils2.dip2px(4);
                // The eight values are x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left. Only the top-right corner is rounded, by 4dp.
                mQMUIRoundBackground.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, 0, 0});
                // The colour resource is resolved through `ContextHolder`'s context rather than
                // `mContext`. The stroke width is 0, so only the fill shows.
                mQMUIRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(color));
                mQMUIRoundBackground.setStrokeData(0, ContextHolder.getContext().getResources().getColorStateList(color));
                ((TextView) buttonView).setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white));
                qmuiRoundButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ((TextView) buttonView).setText(model.getDisplayName());
                if (viewId != -1) {
                    buttonView.setId(viewId);
                }
                // The function model stored as the tag lets the click handler read which operation
                // was tapped without looking up the list.
                buttonView.setTag(model);
                ll_button.addView(buttonView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                buttonView = new TextView(mContext);
                if (viewId != -1) {
                    buttonView.setId(viewId);
                }
                ((TextView) buttonView).setGravity(Gravity.CENTER);
                ((TextView) buttonView).setText(model.getDisplayName());
                ((TextView) buttonView).setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white));
                ((TextView) buttonView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                buttonView.setBackgroundColor(ContextCompat.getColor(mContext, color));
                buttonView.setTag(model);
                ll_button.addView(buttonView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            buttonView.setOnClickListener(view -> dispatchChildClick(helper, view));
        }
        helper.setGone(R.id.ll_operations, true);
    }

    /**
     * In the "InTheLine" list the whole bay section is hidden. Every other list shows the section
     * and toggles between the chip flow and the empty placeholder.
     */
    private void bindMultiBayNumbers(BaseViewHolder helper, List<ArriveListBayNumberInfoModel> multiBayNumbers) {
        if ("InTheLine".equalsIgnoreCase(queryKey)) {
            //排队数据没有泊位号
            helper.setGone(R.id.ll_bay_number, false);
        } else {
            // When `ObjectUtil.checkNotNull` accepts the list, a new chip adapter is attached on
            // every bind. Otherwise the empty text replaces the chip row.
            if (ObjectUtil.checkNotNull(multiBayNumbers)) {
                helper.setGone(R.id.tv_bay_num_empty, false);
                helper.setGone(R.id.rv_bay_number_show_new, true);
                ArriveShopListMultiBayNumberAdapter adp = new ArriveShopListMultiBayNumberAdapter();
                RecyclerView recyclerView = helper.getView(R.id.rv_bay_number_show_new);
                // Chips flow in rows with 6dp and 8dp spacing, as passed to `FlowLayoutManagerV2`.
                recyclerView.setLayoutManager(new FlowLayoutManagerV2(1, DensityUtils2.dp2px(6), DensityUtils2.dp2px(8)));
                recyclerView.setAdapter(adp);
                adp.setNewData(multiBayNumbers);
                adp.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> performRootClick(helper, adapter, view, position));
            } else {
                helper.setGone(R.id.tv_bay_num_empty, true);
                helper.setGone(R.id.rv_bay_number_show_new, false);
            }
            helper.setGone(R.id.ll_bay_number, true);
        }
    }


    /**
     * Returns the stored position, which defaults to -1.
     */
    public int getShowLeftButtonPosition() {
        return showLeftButtonPosition;
    }

    public void setShowLeftButtonPosition(int showLeftButtonPosition) {
        this.showLeftButtonPosition = showLeftButtonPosition;
    }

    /**
     * A null `simpleInfo` skips every view this method would set, leaving them as last bound.
     */
    private void bindSimpleInfo(BaseViewHolder helper, ArriveShopSimpleInfoModel simpleInfo) {
        if (simpleInfo != null) {
            TextView home = helper.getView(R.id.arrive_list_tv_on_site_service_label);
            TextView returnCar = helper.getView(R.id.arrive_list_tv_on_take_car_label);
            home.setVisibility(simpleInfo.isBeHomeService() ? View.VISIBLE : View.GONE);
            returnCar.setVisibility(simpleInfo.isBeTakeSendCar() ? View.VISIBLE : View.GONE);

            //汽车品牌
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_customer_car_logo), simpleInfo.getCarBrandUrl());
            //客户名
            helper.setText(R.id.tv_customer_name, simpleInfo.getUserName());
            //到店时间
            helper.setText(R.id.tv_customer_arrive_time, DateUtil.getMillisToStringTime(simpleInfo.getInTime()));
            // The plate is split as region + " " + plate. The first character gets the 0x80-alpha
            // form of the same blue and the rest gets the opaque blue. For example, region "X"
            // with plate "1234" gives "X 1234": span 0..1 and span 1..6.
            if (!TextUtils.isEmpty(simpleInfo.getPlateNoRegion())) {
                //车牌号
                SpannableString baseText = new SpannableString(simpleInfo.getPlateNoRegion() + " " + simpleInfo.getCarPlate());
                ForegroundColorSpan spanRegion = new ForegroundColorSpan(Color.parseColor("#801b88ee"));
                ForegroundColorSpan spanCar = new ForegroundColorSpan(Color.parseColor("#1b88ee"));
                baseText.setSpan(spanRegion, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                baseText.setSpan(spanCar, 1, (simpleInfo.getPlateNoRegion() + " " + simpleInfo.getCarPlate()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.tv_customer_carNo, baseText);
            } else {
                helper.setText(R.id.tv_customer_carNo, simpleInfo.getCarPlate());
            }
            // 车型
            helper.setText(R.id.tv_customer_car_model, simpleInfo.getCarType());

            //到店标签 文字
            helper.setGone(R.id.tv_arrive_tag, false);
            //到店状态
            helper.setGone(R.id.iv_arrive_tag, false);
            if (simpleInfo.getTag() != null && simpleInfo.getTag().size() >= 1) {
                ArriveShopListTagModel tag = simpleInfo.getTag().get(0);
                if (tag != null) {
                    String code = tag.getCode();
                    if ("Reserve".equalsIgnoreCase(code)) {
                        helper.setText(R.id.tv_arrive_tag, tag.getValue());
                        helper.setGone(R.id.tv_arrive_tag, true);
                    } else if ("MyReceive".equalsIgnoreCase(code)) {
                        helper.setImageResource(R.id.iv_arrive_tag, R.drawable.icon_my_arrival_tag);
                        helper.setGone(R.id.iv_arrive_tag, true);
                    }
                }
            }
            //用户属性, 单独设置VIP tag
            if (simpleInfo.getVipOrder() && !simpleInfo.getUserProfile().contains("VipOrder")) {
                // Adds the VIP marker to the model's own list once. From here on it counts toward the
                // two-tag threshold and renders as the exclusive-right label.
                simpleInfo.getUserProfile().add("VipOrder");
            }
            // The user profile list must be non-null, since `contains` and `size` are called on
            // it.
            List<String> userProfile = simpleInfo.getUserProfile();
            // With two or more tags, the icons move to their own view and the phone view shows
            // only the number. For example, ["SVip","Enterprise"] puts two icons in `tv_user_tag`.
            if (userProfile.size() >= 2) {

                helper.setGone(R.id.tv_user_tag, true);
                SpannableStringBuilder mSSB = new SpannableStringBuilder();
                appendUserProfileTags(mContext, mSSB, simpleInfo.getUserProfile());
                //手机号添加马赛克
                if (ObjectUtil.checkNotNull(simpleInfo.getUserMaskTel())) {
                    helper.setText(R.id.tv_customer_phone, simpleInfo.getUserMaskTel());
                } else {
                    helper.setText(R.id.tv_customer_phone, UiHelper.filterPhone(simpleInfo.getMobile(), AppConfig.enableV));
                }
                helper.setText(R.id.tv_user_tag, mSSB);
            } else {

                // With fewer than two tags, the dedicated tag view is hidden and any single tag is
                // drawn inline after the phone number. For example, ["SVip"] becomes the number, a
                // space, then the icon.
                helper.setGone(R.id.tv_user_tag, false);

                String userTel;
                if (ObjectUtil.checkNotNull(simpleInfo.getUserMaskTel())) {
                    userTel = simpleInfo.getUserMaskTel();
                } else {
                    userTel = UiHelper.filterPhone(simpleInfo.getMobile(), AppConfig.enableV);
                }
                SpannableStringBuilder mSSB = new SpannableStringBuilder(userTel);
                // With an empty profile, the inline branch still appends a space after the number,
                // provided `ObjectUtil.checkNotNull` accepts the list.
                if (ObjectUtil.checkNotNull(userProfile)) {
                    mSSB.append(" ");
                    appendUserProfileTags(mContext, mSSB, simpleInfo.getUserProfile());
                }
                helper.setText(R.id.tv_customer_phone, mSSB);

            }
        }
    }

    /**
     * A null check list leaves all inspection and receipt views as last bound. Otherwise each
     * entry updates the row matching its check type, and unknown types are skipped.
     */
    private void bindThirdChecks(BaseViewHolder helper, List<ArriveThirdCheckStatus> models, int receiptStatus, boolean showReceiptStatus) {
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                switch (models.get(i).getCheckType()) {
                    case "FirstCheck":
                        //预检
                        bindCheckStatus(mContext, helper.getView(R.id.tv_yujian_status), helper.getView(R.id.iv_yujian_tag), models.get(i).getStatus());
                        break;
                    case "SecondCheck":
                        //上检
                        bindCheckStatus(mContext, helper.getView(R.id.tv_shangjian_status), helper.getView(R.id.iv_shangjian_tag), models.get(i).getStatus());
                        break;
                    case "ThirdCheck":
                        //质检
                        bindCheckStatus(mContext, helper.getView(R.id.tv_zhijian_status), helper.getView(R.id.iv_zhijian_tag), models.get(i).getStatus());
                        break;
                    default:
                        break;
                }
            }
            //设置验收状态
            ImageView checkStatusIcon = helper.getView(R.id.iv_yanshou_tag);
            TextView checkStatus = helper.getView(R.id.tv_yanshou_status);
            // The receipt row's visibility depends only on `showReceiptStatus`. Its styling is
            // still applied when hidden: a value of 1 gives the done colour and icon, and any
            // other value gives the undo style.
            checkStatusIcon.setVisibility(showReceiptStatus ? View.VISIBLE : View.GONE);
            checkStatus.setVisibility(showReceiptStatus ? View.VISIBLE : View.GONE);
            if (receiptStatus != 1) {
                checkStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color));
                checkStatusIcon.setImageResource(R.drawable.icon_arrive_check_undo_tag);
            } else {
                checkStatus.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_light_green));
                checkStatusIcon.setImageResource(R.drawable.icon_arrive_check_done_tag);
            }
        }
    }

    /**
     * Changing the key only affects cards bound afterwards. Visible cards keep their bay section
     * until they are rebound.
     */
    public void setQueryKey(String key) {
        this.queryKey = key;
    }
}
