/*
 * Supplies a ViewPager with a caller-owned list of CrossQualityRemindFragment pages; the pager
 * reads getCount for how many pages exist and getItem for the fragment at each index.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dortemex.android.business.checkcar.qualitycheck.fragment.CrossQualityRemindFragment;

import java.util.List;

public class CheckFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<CrossQualityRemindFragment> fragments;

    public CheckFragmentPagerAdapter(@NonNull FragmentManager fm, List<CrossQualityRemindFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager stays empty and getItem is never asked for
        // a page.
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
