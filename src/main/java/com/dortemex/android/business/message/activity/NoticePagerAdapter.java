package com.dortemex.android.business.message.activity;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the notice list (MessageCenterActivity), one fragment each.
 */
public class NoticePagerAdapter extends CustomFragmentPagerAdapter {

    public NoticePagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
