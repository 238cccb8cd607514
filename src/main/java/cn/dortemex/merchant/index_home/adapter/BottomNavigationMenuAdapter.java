/*
 * Binds the home screen's bottom navigation tabs. Each AppModuleInfo row gets its label and an
 * icon-font glyph chosen by the item code. The task tab alone can also show an unfinished-count
 * badge. Highlighting compares each row's adapter position with selectPos. The caller sets the
 * selection and the badge count through the two setters, and rows are redrawn from that shared
 * state.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页模块导航Adapter
 *
 */
public class BottomNavigationMenuAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {


    /**
     * Maps an item code to a pair of string resources for icon-font glyphs: index 0 is the
     * unselected glyph and index 1 the selected one. Two codes reuse the shop pair. bindMenuItem
     * reads a pair for every row, so each bound code needs an entry here.
     */
    private Map<String, int[]> iconMap = new HashMap<>();
    private int selectPos = 0;

    /**
     * Loaded once from assets in the constructor and reused for every row's icon view.
     */
    private Typeface iconTypeface;
    private int notFinishedCount;

    public BottomNavigationMenuAdapter(Context context) {
        super(R.layout.homepage_item_menu);
        iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
        iconMap.put("index_home",
                new int[]{R.string.icon_home_unClick, R.string.icon_home_click});
        iconMap.put("index_order",
                new int[]{R.string.icon_order_unClick, R.string.icon_order_click});
        iconMap.put("index_task",
                new int[]{R.string.icon_task_unClick, R.string.icon_task_click});
        iconMap.put("index_shop",
                new int[]{R.string.icon_shop_unClick, R.string.icon_shop_click});
        iconMap.put("index_tech",
                new int[]{R.string.icon_my_unClick, R.string.icon_my_click});
        iconMap.put("index_school",
                new int[]{R.string.icon_school_unClick, R.string.icon_school_click});
        iconMap.put("index_franchisee_shop",
                new int[]{R.string.icon_shop_unClick, R.string.icon_shop_click});
        iconMap.put("index_company",
                new int[]{R.string.icon_company_unClick, R.string.icon_company_click});
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
        bindMenuItem(helper, item);
    }

    protected void bindMenuItem(BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tv_main_menu, item.getName());
        // The badge shows only on the index_task row when the count is positive. Counts above 99
        // collapse, so 5 shows "5" and 150 shows "99+".
        if (TextUtils.equals(item.getCode(), "index_task") && notFinishedCount > 0) {
            helper.setGone(R.id.tv_count, true);
            helper.setText(R.id.tv_count, notFinishedCount > 99 ? "99+" : String.valueOf(notFinishedCount));
        } else {
            // Other rows hide the badge and reset its text, so a recycled view cannot carry a
            // stale count.
            helper.setGone(R.id.tv_count, false);
            helper.setText(R.id.tv_count, "0");
        }

        int[] icons = iconMap.get(item.getCode());
        helper.setTypeface(R.id.tv_main_menu_icon, iconTypeface);

        // The row at selectPos gets the selected glyph and the blue color on both icon and label.
        // All other rows get the unselected glyph in gray.
        if (selectPos == helper.getAdapterPosition()) {
            helper.setText(R.id.tv_main_menu_icon, icons[1]);
            helper.setTextColor(R.id.tv_main_menu_icon,
                    ContextCompat.getColor(mContext, R.color.color_345DDE));
            helper.setTextColor(R.id.tv_main_menu,
                    ContextCompat.getColor(mContext, R.color.color_345DDE));
        } else {
            helper.setText(R.id.tv_main_menu_icon, icons[0]);
            helper.setTextColor(R.id.tv_main_menu_icon,
                    ContextCompat.getColor(mContext, R.color.color_667080));
            helper.setTextColor(R.id.tv_main_menu,
                    ContextCompat.getColor(mContext, R.color.color_667080));
        }
    }


    /**
     * Does not redraw the list, so the caller must notify the adapter afterwards for the highlight
     * to move.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Unlike setSelectPos, this redraws all rows so the task badge updates at once.
     */
    public void setNotFinishedCount(int count) {
        notFinishedCount = count;
        notifyDataSetChanged();
    }
}
