/*
 * Binds each vehicle row of a RecyclerView list: plate, brand icon, a status tag, a user and
 * car-type line, and, when the item's judge info allows it, three check slots plus an optional
 * receipt slot. convert does all the per-row binding and hands each check slot to bindCheckStatus,
 * which turns a status string into visibility, icon text and color. Every check slot gets a state
 * on every bind, either from the item's threeChecks list or from an "Undo" fallback, so a recycled
 * row never keeps icons from the item it showed before.
 */
package com.dortemex.android.business.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageCarTechDashboardModel;
import com.dortemex.android.business.homepage.model.HomePageThreeCheckStatusModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.TagView;

public class HomePageCarTechDashboardAdapter extends BaseQuickAdapter<HomePageCarTechDashboardModel, BaseViewHolder> {

    public HomePageCarTechDashboardAdapter() {
        super(R.layout.business_homepage_layout_item_car_tech_dashboard);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageCarTechDashboardModel item) {

        helper.setText(R.id.tvCarPlate, item.getCarPlate());
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivCarBrand), item.getCarBrandUrl());
        // setGone shows the view when the condition is true, so the divider appears on every row
        // except the one at adapter position 0.
        helper.setGone(R.id.viewLine, helper.getAdapterPosition() != 0);

        TagView tagView = helper.getView(R.id.tvTag);

        if (ObjectUtil.checkNotNull(item.getStatusName())) {
            tagView.setText(item.getStatusName());
            tagView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so the views around
            // it do not shift.
            tagView.setVisibility(View.INVISIBLE);
        }

        // Status codes "4Working" and "530", in any letter case, get the color_F5F6F7 and
        // business_homepage_363D4D pair. Any other code, null included, gets the
        // business_homepage_FFF2EF and business_homepage_D93B30 pair, because equalsIgnoreCase
        // returns false for null.
        if ("4Working".equalsIgnoreCase(item.getStatusCode()) || "530".equalsIgnoreCase(item.getStatusCode())) {
            tagView.setBackgroundNormalColor(mContext.getResources().getColor(R.color.color_F5F6F7));
            tagView.setBackgroundColorPressed(mContext.getResources().getColor(R.color.color_F5F6F7));
            tagView.setBackgroundColorUnable(mContext.getResources().getColor(R.color.color_F5F6F7));

            tagView.setTagTextColor(mContext.getResources().getColor(R.color.business_homepage_363D4D));
            tagView.setPressedTextColor(mContext.getResources().getColor(R.color.business_homepage_363D4D));
            tagView.setBackgroundColorUnable(mContext.getResources().getColor(R.color.business_homepage_363D4D));
        } else {
            tagView.setBackgroundNormalColor(mContext.getResources().getColor(R.color.business_homepage_FFF2EF));
            tagView.setBackgroundColorPressed(mContext.getResources().getColor(R.color.business_homepage_FFF2EF));
            tagView.setBackgroundColorUnable(mContext.getResources().getColor(R.color.business_homepage_FFF2EF));

            tagView.setTagTextColor(mContext.getResources().getColor(R.color.business_homepage_D93B30));
            tagView.setPressedTextColor(mContext.getResources().getColor(R.color.business_homepage_D93B30));
            tagView.setBackgroundColorUnable(mContext.getResources().getColor(R.color.business_homepage_D93B30));
        }
        // The info line joins user name and car type: "X" and "Y" give "X Y", only "Y" gives "Y",
        // only "X" gives "X " with a trailing space, and neither gives an empty string.
        String name = "";
        if (!TextUtils.isEmpty(item.getUserName())) {
            name = item.getUserName() + " ";
        }

        if (!TextUtils.isEmpty(item.getCarType())) {
            name = name + item.getCarType();
        }

        helper.setText(R.id.tvInfo, name);

        boolean hasYujian = false;
        boolean hasShangjian = false;
        boolean hasZhijian = false;

        // The whole check block is shown only when judge info passes ObjectUtil.checkNotNull and
        // isShowService() is true; otherwise the else branch hides it.
        if (ObjectUtil.checkNotNull(item.getJudgeInfo()) && item.getJudgeInfo().isShowService()) {
            helper.setGone(R.id.ll_bhlictd_three_check_status, true);

            if (ObjectUtil.checkNotNull(item.getThreeChecks())) {
                // Each entry fills one slot by its checkType, and if two entries share a type the
                // later one overwrites the earlier. A null checkType throws NullPointerException,
                // as any switch on a null String does.
                for (HomePageThreeCheckStatusModel checkModel : item.getThreeChecks()) {
                    switch (checkModel.getCheckType()) {
                        case "FirstCheck":
                            hasYujian = true;
                            bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_yujian_item), (TextView) helper.getView(R.id.tv_bhlictd_yujian_tag), checkModel.getStatus(), checkModel.isShow());
                            break;
                        case "SecondCheck":
                            hasShangjian = true;
                            bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_shangjian_item), (TextView) helper.getView(R.id.tv_bhlictd_shangjian_tag), checkModel.getStatus(), checkModel.isShow());
                            break;
                        case "ThirdCheck":
                        default:
                            // any other check type is shown in the third slot
                            hasZhijian = true;
                            bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_zhijian_item), (TextView) helper.getView(R.id.tv_bhlictd_zhijian_tag), checkModel.getStatus(), checkModel.isShow());
                            break;
                    }
                }
            }

            // A slot with no matching entry is bound as "Undo" and shown, which bindCheckStatus
            // renders like any unrecognized status, so recycled slots are reset.
            if (!hasYujian) {
                bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_yujian_item), (TextView) helper.getView(R.id.tv_bhlictd_yujian_tag), "Undo", true);
            }

            if (!hasShangjian) {
                bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_shangjian_item), (TextView) helper.getView(R.id.tv_bhlictd_shangjian_tag), "Undo", true);
            }

            if (!hasZhijian) {
                bindCheckStatus(mContext, (LinearLayout) helper.getView(R.id.ll_bhlictd_zhijian_item), (TextView) helper.getView(R.id.tv_bhlictd_zhijian_tag), "Undo", true);
            }

            helper.setGone(R.id.ll_bhlictd_yanshou_item, item.isShowReceiptStatus());

            if (item.isShowReceiptStatus()) {
                // Receipt status 1 uses the same icon and green500 color as a "Done" check; any
                // other value, such as 0, uses the gray300 icon of a pending check.
                if (item.getReceiptStatus() == 1) {
                    helper.setText(R.id.tv_bhlictd_yanshou_tag, R.string.uikit_icon_mianxing_gouxuan);
                    helper.setTextColor(R.id.tv_bhlictd_yanshou_tag, mContext.getResources().getColor(R.color.green500));
                } else {
                    helper.setText(R.id.tv_bhlictd_yanshou_tag, R.string.uikit_icon_mianxing_shijian);
                    helper.setTextColor(R.id.tv_bhlictd_yanshou_tag, mContext.getResources().getColor(R.color.gray300));
                }
            }
        } else {
            // The nested slot views keep their last state; they are hidden with their container
            // and rebound when the block is shown again.
            helper.setGone(R.id.ll_bhlictd_three_check_status, false);
        }
    }

    /**
     * Shows or hides one check slot and, when it is shown, sets the tag's icon text and color from
     * the status string.
     */
    private void bindCheckStatus(Context context, LinearLayout linearLayout, TextView tag, String status, boolean isShow) {

        if (isShow) {
            linearLayout.setVisibility(View.VISIBLE);

            // "Done" maps to green500 with the gouxuan icon, "NoNeed" to red500 with the
            // shanchu_guanbi icon, and everything else, "Undo" included, to gray300 with the
            // shijian icon. The match is case-sensitive, and a null status throws
            // NullPointerException.
            switch (status) {
                case "Done":
                    tag.setTextColor(ContextCompat.getColor(context, R.color.green500));
                    tag.setText(R.string.uikit_icon_mianxing_gouxuan);
                    break;
                case "NoNeed":
                    tag.setTextColor(ContextCompat.getColor(context, R.color.red500));
                    tag.setText(R.string.uikit_icon_mianxing_shanchu_guanbi);
                    break;
                default:
                    tag.setTextColor(ContextCompat.getColor(context, R.color.gray300));
                    tag.setText(R.string.uikit_icon_mianxing_shijian);
                    break;
            }
        } else {
            // GONE takes the slot out of the layout, so the remaining slots close the gap.
            linearLayout.setVisibility(View.GONE);
        }
    }
}
