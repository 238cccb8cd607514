/*
 * Base for the list pages: the same two-flag lazy-load gating as ArriveShopBaseFragment, built on
 * a list fragment, plus a holder for the listener that receives record-type changes. tryLoadData
 * does nothing while canLoadData is false, and runs onLazyLoad directly when the page is visible
 * and a forced refresh is pending. refresh, called from onLazyLoad, clears that pending flag.
 */
package com.dortemex.android.business.welcome.arrive.v4.fragment;

import com.dortemex.android.business.base.view.fragment.BaseListFragment2;

import reservation.view.RecordTypeListener;
import reservation.view.ReserveListView;

public abstract class ArriveShopRecordFragmentBase extends BaseListFragment2 implements ReserveListView {
    private boolean forceRefresh = false;
    private boolean canLoadData = true;
    /**
     * The hosting record fragment registers itself here for each page it creates or updates.
     */
    protected RecordTypeListener recordUpdateListener;


    @Override
    protected void tryLoadData() {
        if (canLoadData) {
            if (isUserVisible() && forceRefresh) {
                onLazyLoad();
                onLoadFinished();
            } else {
                super.tryLoadData();
            }
        }
    }

    public boolean getCanLoadData() {
        return canLoadData;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        refresh();
    }

    @Override
    public void refresh() {
        forceRefresh = false;
    }

    @Override
    public void setCanLoadData(boolean canLoadData) {
        this.canLoadData = canLoadData;
    }

    @Override
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setRecordUpdateListener(RecordTypeListener recordUpdateListener) {
        this.recordUpdateListener = recordUpdateListener;
    }
}
