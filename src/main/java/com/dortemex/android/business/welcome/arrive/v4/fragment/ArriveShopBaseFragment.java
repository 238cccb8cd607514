/*
 * Shared base for the arrival record fragments: it gates lazy loading on two flags and requests
 * record-tab data from the shop gateway. tryLoadData does nothing while canLoadData is false. When
 * the page is visible and a forced refresh is pending, it runs onLazyLoad and onLoadFinished
 * directly; otherwise it defers to the parent. onLazyLoad calls refresh, which clears
 * forceRefresh, so each setForceRefresh(true) causes at most one forced reload. getRecordTab posts
 * the search condition and queue keys, then hands a non-null response to updateTopView and to the
 * renderRecordTab hook that subclasses override.
 */
package com.dortemex.android.business.welcome.arrive.v4.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopRecordTabModel;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopBaseListV4Activity;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import reservation.view.RecordTypeListener;
import reservation.view.ReserveListView;

public abstract class ArriveShopBaseFragment extends BaseFragment2 implements ReserveListView, RecordTypeListener {
    /**
     * 查询条件value
     */
    protected String searchConditionValue;
    /**
     * 查询条件类型
     */
    protected String searchConditionType;
    /**
     * Set through setForceRefresh and cleared by refresh. While it is true and the page is
     * visible, tryLoadData skips the parent's loading logic.
     */
    private boolean forceRefresh = false;
    /**
     * When false, tryLoadData returns without loading, whatever the visibility or forceRefresh
     * state.
     */
    private boolean canLoadData = true;

    @Override
    protected void tryLoadData() {
        if (canLoadData) {
            // Both conditions must hold. A pending forced refresh on a hidden page waits until the
            // page becomes visible, and a visible page without one goes through super.tryLoadData.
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

    /**
     * 生成 ViewPager 子 Fragment 的 tag
     */
    protected final String getSwitcherTag(int viewId, long id) {
        // initView looks up existing child pages by this tag, so pages already held by the child
        // fragment manager are reused rather than created again.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * 请求接收tab
     */
    public final void getRecordTab(int recordType, boolean refresh, String key,String tagkey) {
        JSONObject jsonObject = new JSONObject();

        JSONObject searchCondition = new JSONObject();
        searchCondition.put("type", searchConditionType);
        // Only recordType 1 with a "Date" condition sends an empty value. For example, type "Date"
        // and recordType 1 give value "", while type "Date" and recordType 2 send
        // searchConditionValue, which may be null.
        searchCondition.put("value",
                recordType == 1 && "Date".equals(searchConditionType) ? "" : searchConditionValue);
        jsonObject.put("searchCondition", searchCondition);
        jsonObject.put("recordType", recordType);
        // tagKey is sent only together with a queueKey. A tag key with no queue key is dropped
        // from the request.
        if (ObjectUtil.checkNotNull(key)) {
            jsonObject.put("queueKey", key);
            if (ObjectUtil.checkNotNull(tagkey)) {
                jsonObject.put("tagKey", tagkey);
            }
        }
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_shop_receive_record_tab);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<ArriveShopRecordTabModel>() {
                    @Override
                    public void success(ArriveShopRecordTabModel response) {
                        // A null body leaves the header and tabs unchanged and is reported as
                        // missing data instead.
                        if (response != null) {
                            updateTopView(response.getHeaderTitle(), recordType, response.getRedDotNum());
                            renderRecordTab(response, refresh);
                        } else {
                            // The usability dispatcher is looked up and null-checked before use,
                            // so the report is skipped when no such service is registered.
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(api, "到店列表数据缺失");
                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String responseElement) {
                        // Failures only show the server message. Tabs and header keep their
                        // previous state.
                        showToast(errorMessage);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Empty by default. Subclasses render the tabs; refresh tells them whether to rebuild tabs or
     * only update counts.
     */
    protected void renderRecordTab(ArriveShopRecordTabModel response, boolean refresh) {
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // refresh clears forceRefresh, so the forced reload that led here is not repeated on the
        // next tryLoadData.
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

    /**
     * 更新头部视图
     */
    public void updateTopView(String headerTitle, int recordType, String redDotNum) {
        FragmentActivity context = getActivity();
        // The header is updated only when the host is that activity. Any other host silently
        // ignores the title and red-dot count.
        if (context instanceof ArriveShopBaseListV4Activity) {
            ((ArriveShopBaseListV4Activity) context).updateTopView(headerTitle, recordType, redDotNum);
        }
    }

    /**
     * 服务列表-切换列表项 队列类型
     *
     * @param forceRefresh true-强制刷新
     */
    @Override
    public void updateRecordType(String queueKey, String tagKey, boolean forceRefresh) {
    }
}
