/*
 * Drives a fragment view pager and its tab strip from one list of page models. Each model supplies
 * the fragment, the title and whether a red dot is shown. The pager reads count, fragments and
 * titles from that list. The tab strip asks for a custom tab view per position and reports tab
 * taps back, which are forwarded to an optional listener.
 */
package com.dortemex.android.business.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.LivePageTitleModel;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.ArrayList;
import java.util.List;

/**
 * tab适配器
 *
 */
public class LiveFragmentPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabViewProvider {

    private OnTabClickListener tabClickListener;
    /**
     * Starts empty, so the pager reports zero pages until a list is supplied.
     */
    private List<LivePageTitleModel> pageModels = new ArrayList<>();

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    public LiveFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance held by the model rather than creating a new one, so every
        // call for a position yields that same instance.
        return pageModels.get(position).getFragment();
    }

    @Override
    public View getTabView(int position) {
        // Inflated with no parent, leaving it to the tab strip to attach the view.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.business_live_layout_tab_title_with_red_dot, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(pageModels.get(position).getTitle());
        ButtonBgUi mRedDot = view.findViewById(R.id.bt_tab_red_dot);
        // Visibility is set in both branches so the dot reflects only this page's flag.
        if (pageModels.get(position).isShowRedDot()) {
            mRedDot.setVisibility(View.VISIBLE);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Called by the tab strip when a tab is tapped; with no listener set, the tap is ignored here.
     */
    @Override
    public void onTabViewClickListener(int position) {
        if (tabClickListener != null) {
            tabClickListener.onTabClick(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageModels.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return pageModels.size();
    }

    /**
     * Only swaps the list reference and does not notify, so the pager picks up a changed list
     * after notifyDataSetChanged is called.
     */
    public void setFragmentsAndTitles(List<LivePageTitleModel> pageModels) {
        this.pageModels = pageModels;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }
}
