/*
 * Lists work-service check items, each showing a check name and a status rendered as a string
 * resource plus a color. convert reads the HomePageMyWorkServiceInfoModel and passes its status
 * code to getStatusText and getStatusColor. Both map the same three codes to resources and resolve
 * them through the adapter's context.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageMyWorkServiceInfoModel;

import logging.Logger2;

/**
 * 功能描述：我的工位服务信息adapter
 *
 */
public class HomePageMyWorkServiceAdapter extends BaseQuickAdapter<HomePageMyWorkServiceInfoModel, BaseViewHolder> {
    /**
     * The three status codes are final String fields with constant values, which lets them serve
     * as switch case labels below.
     */
    private final String doneStatus = "Done";  //完成

    private final String noNeedStatus = "NoNeed";  //无需

    private final String undoStatus = "Undo";  //未检查

    public HomePageMyWorkServiceAdapter() {
        super(R.layout.business_homepage_layout_item_my_work_service_info);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomePageMyWorkServiceInfoModel homePageDashboardModel) {
        // A null item is logged and the row is left untouched.
        if (null == homePageDashboardModel) {
            Logger2.e("HomePageMyWorkServiceAdapter - convert - homePageDashboardModel为空");
            return;
        }

        holder.setText(R.id.tv_bhlimwsi_name, homePageDashboardModel.getCheckName());

        holder.setText(R.id.tv_bhlimwsi_status, getStatusText(homePageDashboardModel.getStatus()));

        holder.setTextColor(R.id.tv_bhlimwsi_status, getStatusColor(homePageDashboardModel.getStatus()));

    }

    /**
     * Maps "Undo", "Done" and "NoNeed" to their string resources, and an unknown code gets the
     * same resource as "Undo". Matching is case-sensitive, so "done" falls to the default. A null
     * status throws NullPointerException, since switching on a String dereferences it.
     */
    private String getStatusText(String status) {
        int statusRes;

        switch (status) {
            case undoStatus:
                statusRes = R.string.uikit_icon_mianxing_shijian;
                break;
            case doneStatus:
                statusRes = R.string.uikit_icon_mianxing_gouxuan;
                break;
            case noNeedStatus:
                statusRes = R.string.uikit_icon_mianxing_shanchu_guanbi;
                break;
            default:
                statusRes = R.string.uikit_icon_mianxing_shijian;
                break;
        }

        return mContext.getResources().getString(statusRes);
    }


    /**
     * Uses the same mapping as getStatusText: "Undo" and unknown codes give gray300, "Done" gives
     * green500 and "NoNeed" gives red500. The result is a resolved color int, not a resource id.
     */
    private int getStatusColor(String status) {
        int colorRes;
        switch (status) {
            case undoStatus:
                colorRes = R.color.gray300;
                break;

            case doneStatus:
                colorRes = R.color.green500;
                break;

            case noNeedStatus:
                colorRes = R.color.red500;
                break;

            default:
                colorRes = R.color.gray300;
                break;
        }

        return mContext.getResources().getColor(colorRes);
    }
}
