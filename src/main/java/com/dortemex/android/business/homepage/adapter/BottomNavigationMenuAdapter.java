/*
 * Binds each AppModuleInfo into a bottom navigation row with a label, a pending-task bubble, an
 * icon and colours that depend on whether the row is selected. The icon is an image loaded from a
 * URL when HomeModuleManager has a tab icon style for the item's code. Otherwise it is an
 * icon-font glyph looked up in iconMap by getCodeWithoutXj. Selection lives in selectPos and the
 * task count in notFinishedCount. setNotFinishedCount redraws every row, while setSelectPos only
 * stores the index, so the caller must refresh the adapter for a new selection to show. Binding
 * the index_school row records its position and passes it to MainActivity.reSetRedBadge.
 */
package com.dortemex.android.business.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeThemeHeaderStyleModel;
import com.dortemex.android.business.homepage.model.HomeThemeTabIconStyleModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class BottomNavigationMenuAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {
    /**
     * Adapter position of the selected tab; each bind compares it with the holder's adapter
     * position to choose the clicked icon and the highlight colours.
     */
    private int selectPos = 0;
    private  boolean redBadgeShown = false;
    /**
     * Pending task count for the index_task row: 0 or less hides the bubble, and anything above 99
     * is shown as 99+.
     */
    private int notFinishedCount;
    /**
     * Adapter position of the most recently bound index_school row; it stays 0 until such a row is
     * bound.
     */
    private int schoolPosition;
    private Typeface iconTypeface;
    /**
     * Maps a code (as returned by getCodeWithoutXj) to {unselected, selected} glyph string ids;
     * index_shop and index_franchisee_shop share the same pair.
     */
    private Map<String, int[]> iconMap = new HashMap<>();
    public BottomNavigationMenuAdapter(Context mContext) {
        super(R.layout.business_homepage_item_menu);
        // Loaded once per adapter from the app's assets, so every row reuses one Typeface instead
        // of reading the font file on each bind.
        iconTypeface = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
        iconMap.put("index_home", new int[]{R.string.icon_home_unClick, R.string.icon_home_click});
        iconMap.put("index_order", new int[]{R.string.icon_order_unClick, R.string.icon_order_click});
        iconMap.put("index_task", new int[]{R.string.icon_task_unClick, R.string.icon_task_click});
        iconMap.put("index_shop", new int[]{R.string.icon_shop_unClick, R.string.icon_shop_click});
        iconMap.put("index_tech", new int[]{R.string.icon_my_unClick, R.string.icon_my_click});
        iconMap.put("index_school", new int[]{R.string.icon_school_unClick, R.string.icon_school_click});
        iconMap.put("index_franchisee_shop", new int[]{R.string.icon_shop_unClick, R.string.icon_shop_click});
        iconMap.put("index_company", new int[]{R.string.icon_company_unClick, R.string.icon_company_click});
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // Matched on the full code, whereas the task bubble and the glyph lookup use
        // getCodeWithoutXj.
        if (TextUtils.equals(item.getCode(), "index_school")) {
            schoolPosition = helper.getAdapterPosition();
            // reSetRedBadge is reached only when the adapter's context is a MainActivity; any
            // other host just records the position.
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).reSetRedBadge(schoolPosition);
            }
        }
        helper.setText(R.id.tv_main_menu, item.getName());
        // setGone(id, true) makes the view visible and false hides it. For example, a count of 150
        // shows "99+" and a count of 7 shows "7".
        if (TextUtils.equals(item.getCodeWithoutXj(), "index_task") && notFinishedCount > 0) {
            helper.setGone(R.id.tv_count, true);
            helper.setText(R.id.tv_count, notFinishedCount > 99 ? "99+" : String.valueOf(notFinishedCount));
        } else {
            helper.setGone(R.id.tv_count, false);
            // Resetting the text clears a count left behind on a recycled holder.
            helper.setText(R.id.tv_count, "0");
        }
        /*
          * 设置底部导航栏样式
         * */
        HomeThemeTabIconStyleModel tabIconStyleConfig = HomeModuleManager.getInstance().getTabIconStyleConfig(item.getCode());

        if (ObjectUtil.checkNotNull(tabIconStyleConfig)) {
            // With no click URL, the normal URL is used in both states, so a selected tab gets no
            // distinct image.
            if (ObjectUtil.checkNotNull(tabIconStyleConfig.getTabIconClickUrl())) {
                if (selectPos == helper.getAdapterPosition()) {
                    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_main_menu_icon), tabIconStyleConfig.getTabIconClickUrl());
                } else {
                    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_main_menu_icon), tabIconStyleConfig.getTabIconNormalUrl());
                }
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_main_menu_icon), tabIconStyleConfig.getTabIconNormalUrl());
            }
            // The image view and the glyph text view are toggled as a pair, so exactly one icon
            // form shows per row.
            helper.setGone(R.id.iv_main_menu_icon, true);
            helper.setGone(R.id.tv_main_menu_icon, false);
        } else {
            helper.setGone(R.id.iv_main_menu_icon, false);
            helper.setGone(R.id.tv_main_menu_icon, true);
            // Every code reaching this branch needs an iconMap entry, because ints is indexed
            // without a null check.
            int[] ints = iconMap.get(item.getCodeWithoutXj());
            helper.setTypeface(R.id.tv_main_menu_icon, iconTypeface);
            if (selectPos == helper.getAdapterPosition()) {
                helper.setText(R.id.tv_main_menu_icon, ints[1]);
            } else {
                helper.setText(R.id.tv_main_menu_icon, ints[0]);
            }
        }

        /*
         * 设置字体选中样式
         * */
        HomeThemeHeaderStyleModel headerStyleConfig = HomeModuleManager.getInstance().getHeaderStyleConfig();
        // A selected label takes the header style's background colour when it is set, otherwise
        // 345DDE. A selected glyph always takes 345DDE, and an unselected label and glyph both
        // take 667080.
        if(selectPos==helper.getAdapterPosition()){
            if (headerStyleConfig != null && !TextUtils.isEmpty(headerStyleConfig.getBgColor())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                helper.setTextColor(R.id.tv_main_menu, Color.parseColor(headerStyleConfig.getBgColor()));
            } else {
                helper.setTextColor(R.id.tv_main_menu, ContextCompat.getColor(mContext, R.color.color_345DDE));
            }
            helper.setTextColor(R.id.tv_main_menu_icon, ContextCompat.getColor(mContext, R.color.color_345DDE));
        }else{
            helper.setTextColor(R.id.tv_main_menu_icon, ContextCompat.getColor(mContext, R.color.color_667080));
            helper.setTextColor(R.id.tv_main_menu, ContextCompat.getColor(mContext, R.color.color_667080));
        }
    }

    public int getSchoolPosition() {
        // Returns whatever the latest bind of the school row stored, or 0 if none has been bound.
        return schoolPosition;
    }

    /**
     * 更新 待完成 任务数量
     */
    public void setNotFinishedCount(int count) {
        this.notFinishedCount = count;
        // Rebinds every row, because the bubble lives on whichever row holds the task code.
        notifyDataSetChanged();
    }

    public void setSelectPos(int position) {
        // Only stores the index; rows keep their old highlight until the caller notifies the
        // adapter.
        this.selectPos=position;

    }

    public void showRedBadge(Boolean isShow) {
        // The Boolean is unboxed on assignment, so passing null throws NullPointerException.
        this.redBadgeShown = isShow;

    }
}
