/*
 * Supplies a fixed fragment list to a ViewPager and builds each custom tab view for a
 * PagerSlidingTabStrip. Each tab is labelled from an optional titles array and coloured by whether
 * its position matches the stored selected position. Callers set titles with setCounts and the
 * selection with setSelectPos. Both are read only inside getTabView, so a change shows only on
 * tabs built after it.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;

import java.util.List;

/**
 * 自定义tab
 */
public class ArriveTabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabViewProvider {
    private List<?extends Fragment> fragments;
    private Context context;
    private String[] titles;

    /**
     * Compared with the position in getTabView and defaults to 0, so the first tab is drawn
     * selected until setSelectPos is called.
     */
    private int selectedPosition;

    @ColorInt
    private int selectedColor;
    @Override
    public void onTabViewClickListener(int position)
    {

    }
    public ArriveTabPagerAdapter(Context context, FragmentManager fm, List<?extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        // Default selected colour from resources; setSelectColorInt replaces it.
        selectedColor = ContextCompat.getColor(context,R.color.th_lanhu_head_colors);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public View getTabView(int position) {
        View tabMenuView = LayoutInflater.from(context).inflate(R.layout.layout_arrive_tab_menu, null);
        TextView textView= (TextView) tabMenuView.findViewById(R.id.iv_tab_icon);

        // A missing array, or one shorter than the tab count, gives empty text; for example, two
        // titles with three fragments leaves tab 2 blank.
        if (titles!=null&&titles.length>position)
        {
           textView.setText(titles[position]);
        }else {
            textView.setText("");
        }

        if (selectedPosition == position) {
            // 改变文字颜色
            textView.setTextColor(selectedColor);
        }else
        {
            textView.setTextColor(ContextCompat.getColor(context,R.color.text_label_color));
        }
        return tabMenuView;
    }
    /**
     * Stores the tab labels, indexed by tab position; the array reference itself is kept.
     */
    public void setCounts(String[] titles)
    {
        this.titles = titles;
    }
    /**
     * Is used to set the color of the tab view to select.
     * @param color_int
     */
    public void setSelectColorInt(@ColorInt int color_int)
    {
        selectedColor = color_int;
    }

    /**
     * Is used to set the position of the tab view to selected.
     * @param position
     */
    public void setSelectPos(int position) {
        this.selectedPosition = position;
    }
}
