/*
 * Shows a paged, searchable list of notices of one type and opens a notice's detail page when it
 * is tapped. requestData posts the type code, keyword, page index and a page size of 20 to the
 * gateway, then appends each returned page to the notices list that backs the adapter.
 * loadNextPage moves to the next page, while onRetryRequest returns to page 1 and empties the list
 * before requesting again. Search, a change of notice type and pull-to-refresh all go through
 * onRetryRequest. When the detail page returns RESULT_OK for requestCode, the matching notice is
 * marked read locally and a MessageCenterActivity host is asked to refresh its unread count.
 */
package com.dortemex.android.business.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.model.NoticeListModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.message.R;
import com.dortemex.android.business.message.adapter.NoticeListAdapter;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListFragment extends BaseListFragment2 implements View.OnClickListener {

    /**
     * Request code used to open the detail page; onActivityResult acts only on results that carry
     * this value.
     */
    private int requestCode = 3900;
    /**
     * Holds the last text typed in the search box and is sent on every request, so a page loaded
     * after typing already uses the new text even before search is pressed.
     */
    private String keyword;
    /**
     * Pages are appended here and the list is cleared on every reset; onItemClick reads from it by
     * position.
     */
    private List<NoticeListModel> notices = new ArrayList<>();
    private List<NoticeListModel> cachedNotices = new ArrayList<>();
    /**
     * Notice type code sent as "code"; it starts at "0" and changes only through
     * setNoticeTypeAndGet.
     */
    private String noticeType = "0";

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.nl_tv_search).setOnClickListener(this);
        ClearEditText etSearch = view.findViewById(R.id.nl_search_edit);
        adapter = new NoticeListAdapter(activity);
        Space headerSpace = new Space(activity);
        headerSpace.setMinimumWidth(1);
        // An 8dp spacer header adds a gap above the first notice.
        headerSpace.setMinimumHeight(DensityUtils2.dp2px(activity, 8.0F));
        adapter.addHeaderView(headerSpace);
        // The adapter starts from the notices list; later updates change notices and call
        // notifyDataSetChanged instead of setting new data.
        adapter.setNewData(notices);
        recyclerView.setAdapter(adapter);
        initSwipeRefreshLayout(refreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(activity), adapter, this::loadNextPage);
        adapter.setOnItemClickListener(this::onItemClick);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stores the text; no request is made until search, refresh, paging or a type
                // change.
                keyword = s.toString();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_message_fragment_notice_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        requestData();
    }

    @Override
    public void onRetryRequest() {
        // Going back to page 1 and clearing the list first keeps the next response from being
        // appended after stale items.
        isFirstPage = true;
        pageIndex = 1;
        notices.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        requestData();
    }

    /**
     * 标记为已读
     *
     * @param pkid 消息的id
     */
    private void markAsRead(String pkid) {
        for (NoticeListModel notice : notices) {
            if (TextUtils.equals(notice.getId(), pkid)) {
                notice.setIsRead(1);
            }
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and this fragment's requestCode must match; the PKID extra read
        // here is the one onItemClick sent.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            markAsRead(data.getStringExtra("PKID"));
            if (activity instanceof MessageCenterActivity) {
                ((MessageCenterActivity) activity).refreshUnReadNum(keyword);
            }
        }
    }

    private void requestData() {
        Map<String, String> params = new HashMap<>(4);
        params.put("code", noticeType);
        params.put("keywords", keyword);
        // Pages start at 1; for example, after two loadNextPage calls this sends "3".
        params.put("page", pageIndex + "");
        params.put("pageSize", "20");
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.business_message_get_user_notice))
                .params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    List<NoticeListModel> noticeListModels = JSON.parseArray(jsonObject.optString("results"), NoticeListModel.class);
                    // The server's total is stored in the inherited totalCount.
                    totalCount = jsonObject.optInt("total");
                    // A null parse result adds nothing, but the list is still refreshed and the
                    // load still counts as a success.
                    if (noticeListModels != null) {
                        notices.addAll(noticeListModels);
                    }
                    adapter.notifyDataSetChanged();
                    onRefreshSuccess();
                    if (activity instanceof MessageCenterActivity) {
                        ((MessageCenterActivity) activity).refreshUnReadNum(keyword);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String msg, String response) {
                // This undoes loadNextPage's increment so the same page is asked for again. For
                // example, a failed page 3 sets pageIndex back to 2, and the next loadNextPage
                // requests 3 again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(msg);
                onRefreshFail();
            }
        }).build().postBody();
    }

    private void loadNextPage() {
        pageIndex++;
        requestData();
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Bundle bundle = new Bundle();
        NoticeListModel model = notices.get(position);
        bundle.putString("Url", model.getUrl());
        bundle.putString("PKID", model.getId());
        // PKID lets the returned result mark this notice as read, and readStatus is true only when
        // isRead equals 1.
        bundle.putBoolean("readStatus", model.getIsRead() == 1);
        // The detail page is started for a result with requestCode, which onActivityResult listens
        // for.
        RouterHelper.goActivityByRouterWithBundle(activity, "/h5/NoticeDetail", bundle, requestCode);
        openTransparent();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.nl_tv_search) {
            search();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void search() {
        // Clears the adapter's data; onRetryRequest then clears notices and requests page 1 with
        // the current keyword.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        onRetryRequest();
    }

    public void setNoticeTypeAndGet(String noticeType) {
        // Skips the reload when the type is unchanged; for example, calling with "0" on a fresh
        // fragment does nothing.
        if (!TextUtils.equals(noticeType, this.noticeType)) {
            this.noticeType = noticeType;
            onRetryRequest();
        }
    }

}
