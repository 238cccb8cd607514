/*
 * Binds to-do tiles with an icon, a name, a red-count badge and an update mark, and collapses the
 * new-shop task tile when its count is negative. A collapse saves the tile's width in a view tag
 * keyed by R.id.cl_content. A later visible bind restores that width unless a positive width was
 * set through setRenderViewWidth. The tag lives on the recycled view, so the saved width follows
 * that view to whatever position it binds next.
 */
package com.dortemex.android.business.homepage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class HomePageDailyToDoAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    private int renderViewWidth;

    public HomePageDailyToDoAdapter() {
        super(R.layout.homepage_item_daily_todo);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        //代办任务根据数据动态显示，新店任务特殊处理
        ConstraintLayout cl_content = helper.getView(R.id.cl_content);

        // getCodeWithoutXj() must not return null here, since calling equals on null throws.
        if (item.getCodeWithoutXj().equals("function_new_shop_task")) {
            //显示处理
            if (item.getRedCount() < 0) {
                cl_content.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = cl_content.getLayoutParams();
                // The width is saved only on the first collapse, since saving again would store
                // the 0 set below.
                if (cl_content.getTag(R.id.cl_content) == null) {
                    cl_content.setTag(R.id.cl_content, layoutParams.width);
                }
                layoutParams.width = 0;

                cl_content.setLayoutParams(layoutParams);
                // Returning early skips icon and text binding for the hidden tile.
                return;
            }
        }
        cl_content.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = cl_content.getLayoutParams();
        // The width is overridden by a positive value set through setRenderViewWidth, otherwise
        // a width saved before a collapse is restored.
        Object originalWidth = cl_content.getTag(R.id.cl_content);
        if (renderViewWidth > 0) {
            layoutParams.width = renderViewWidth;
        } else if (originalWidth != null) {
            layoutParams.width = (Integer) originalWidth;
        }
        cl_content.setLayoutParams(layoutParams);

        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());
        helper.setText(R.id.tvName, item.getName());
        // A zero count leaves the badge INVISIBLE, and a negative count on any other item, such as
        // -1, is shown as "-1".
        helper.setVisible(R.id.tvCount, item.getRedCount() != 0);
        helper.setText(R.id.tvCount, formatRedCount(item.getRedCount()));
        helper.setVisible(R.id.tvShowUpdate, item.isShowUpdate());
    }

    /**
     * 设置当前显示的item的宽度
     */
    public void setRenderViewWidth(int with) {
        this.renderViewWidth = with;
    }

    /**
     * 角标格式化
     */
    private String formatRedCount(int count) {
        // Counts up to 98 are shown as they are, and 99 or more show "99+"; for example, 120 gives
        // "99+".
        if (count < 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

}
