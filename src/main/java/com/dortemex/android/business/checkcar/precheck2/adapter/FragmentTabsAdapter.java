/*
 * Supplies a caller-owned list of check fragments to a ViewPager, one page per entry. Tab titles
 * come from a separate list read at the same position, so the two lists must stay aligned index
 * for index.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dortemex.android.business.checkcar.precheck2.fragment.BaseCheckFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    private List<BaseCheckFragment> fragments;
    private List<String> titles;

    /**
     * The title list starts empty here, so setTitle must supply one title per fragment before any
     * page title is requested; get on an empty list throws.
     */
    public FragmentTabsAdapter(FragmentManager fm, List<BaseCheckFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = new ArrayList<>();
    }

    public FragmentTabsAdapter(FragmentManager fm, List<BaseCheckFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // The title list must be at least as long as the fragment list, or the later pages have no
        // title to return.
        return titles.get(position);
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
    }
}
