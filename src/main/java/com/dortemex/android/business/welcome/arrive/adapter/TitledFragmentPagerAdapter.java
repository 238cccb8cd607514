/*
 * Pager adapter over a fixed fragment list whose page titles come from a parallel string list,
 * given at construction or later through setTitle.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的Fragment分页Adapter
 */
public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private List<String> titles;

    public TitledFragmentPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // This constructor starts with an empty title list, so getPageTitle throws until setTitle
        // supplies one entry per page.
        this.titles= new ArrayList<>();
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
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index, so the list must be at least as long as the
        // fragment list.
        return titles.get(position);
    }

    public void setTitle(List<String> list)
    {
        // Replaces the list reference only; nothing tells the pager to redraw its titles.
        this.titles = list;
    }

    public TitledFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles= titles;
    }

}
