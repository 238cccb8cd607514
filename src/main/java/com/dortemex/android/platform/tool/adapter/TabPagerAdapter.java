package com.dortemex.android.platform.tool.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Tab pager over a fixed list of fragments, optionally with the tab titles; the paging is
 * {@link CustomFragmentPagerAdapter}'s.
 */
public class TabPagerAdapter extends CustomFragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        setTitle(titles);
    }
}
