package com.dortemex.android.business.base.view.fragment;

/**
 * Fragment that loads its data only once its view exists and it is visible to the user; the
 * visibility tracking and the onLazyLoad call are BaseFragment2's.
 */
public abstract class BaseLazyFragment extends BaseFragment2 {
}
