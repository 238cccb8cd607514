/*
 * Shows one car-help post with its images, text and category, and below it a paged list of replies
 * that can be voted on or answered. On start, the post detail request and the first reply page
 * request run together. The shared paging fields pageIndex and totalCount are moved forward by
 * load-more and reset by refresh. The reply adapter only appends, so a refresh must clear it
 * first. Opening the reply screen is done for a result, and any RESULT_OK return reloads both the
 * post and the reply list from page one.
 */
package com.dortemex.android.business.employee.carownerforhelpV2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpPostDetailReplyAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.ImageNetWorkAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostDetailReplyModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpPostModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpTopicImageModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.base.CarHelpBasePaginationList;
import com.dortemex.android.business.employee.carownerforhelpV2.view.MoreTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.GridSpacingItemDecoration;

/**
 * Pairs a header (title, collapsible text, image grid, category, reply count) with the inherited
 * reply list; the app bar offset decides whether pull-to-refresh may start.
 */
public class CarHelpPostDetailActivity extends BaseListActivity implements View.OnClickListener {


    TitleBarViews titleBar;

    private RecyclerView imageRecyclerView;
    private ImageNetWorkAdapter imageAdapter;
    /**
     * Pixel width of one image grid cell, passed to the image adapter; set once in onCreate before
     * initView builds the adapter.
     */
    private int imageSize;
    private TextView titleView;
    private MoreTextView descView;
    private TextView categoryView;
    private TextView replyNumView;
    private ButtonBgUi replyButton;
    /**
     * Null until the detail request succeeds; openReply checks for null so the reply button does
     * nothing before then.
     */
    private CarHelpPostModel postModel;
    /**
     * Read from the launching intent; it defaults to 0 when the extra is absent and is sent with
     * every request and reply screen.
     */
    private int topicId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_post_detail);
        initTitleBar();
        topicId = getIntent().getIntExtra("topicId", 0);
        // Three cells share the screen width minus 40dp of margins, e.g. 1080px wide at density 3
        // gives (1080 - 120) / 3 = 320px per cell.
        imageSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 40)) / 3;
        // initView must run before initData, because the response callbacks write into the views
        // and adapters it creates.
        initView();
        initData();
    }



    private void initTitleBar() {
        View parent = this.findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(parent);
        titleBar.titleView.setText("帖子详情");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initData() {
        // 先加载帖子详情
        loadTopicDetail();
        // 帖子回复
        loadReplies();
    }

    /**
     * 帖子详情
     */
    private void loadTopicDetail() {
        String url = getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Topic_Detail);
        Map<String, String> params = new HashMap<>();
        params.put("id", topicId + "");
        THHttpPlatFormResponse<CarHelpPostModel> response = new THHttpPlatFormResponse<CarHelpPostModel>() {
            @Override
            public void success(CarHelpPostModel data) {
                postModel = data;
                List<String> stringList = new ArrayList<>();
                // Builds a fallback list from the image URL models; it stays empty when imageUrls
                // is null or empty.
                if (postModel.getImageUrls() != null && postModel.getImageUrls().size() > 0) {
                    for (CarHelpTopicImageModel item : postModel.getImageUrls()) {
                        stringList.add(item.getUrl());
                    }
                }
                // Later steps in this callback replace this list with the body images when
                // bodyOriginal has image parts; otherwise this list is kept.
                imageAdapter.setNewData(stringList);
                titleView.setText(postModel.getTitle());
                if (postModel.getBodyOriginal() != null) {
                    // Joins only the text parts of the body in order, e.g. [string "A", image,
                    // string "B"] gives "AB". With no non-empty text part, reduce emits nothing
                    // and the subscriber never runs, so the description keeps its earlier text and
                    // visibility.
                    Observable.fromIterable(postModel.getBodyOriginal())
                            .filter(o -> "string".equalsIgnoreCase(o.getType()) && ObjectUtil.checkNotNull(o.getContent()))
                            .flatMap(o -> Observable.just(o.getContent()))
                            .reduce((s, s2) -> s + s2)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                descView.setDesc(s);
                                descView.setVisibility(View.VISIBLE);
                            });
                } else {
                    descView.setDesc("");
                    descView.setVisibility(View.GONE);
                }
                if (postModel.getBodyOriginal() != null) {
                    // toList emits even when there are no image parts, so the grid then falls back
                    // to the image URL list.
                    Observable.fromIterable(postModel.getBodyOriginal())
                            .filter(o -> "image".equalsIgnoreCase(o.getType()) && ObjectUtil.checkNotNull(o.getContent()))
                            .flatMap(o -> Observable.just(o.getContent()))
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(imageList -> imageAdapter.setNewData(imageList.isEmpty() ? stringList : imageList));
                } else {
                    imageAdapter.setNewData(stringList);
                }

                // The category line is built from an HTML string resource, so the name is shown
                // with the resource's markup rather than as plain text.
                if (postModel.getCategoryName() != null) {
                    categoryView.setVisibility(View.VISIBLE);
                    categoryView.setText(Html.fromHtml(getString(R.string.car_owner_from_category, postModel.getCategoryName())));
                } else {
                    categoryView.setVisibility(View.GONE);
                }
                // Called here and in the reply callback, so each of the two parallel requests
                // reports its own refresh result.
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String msg, String hint) {
                // Shows the server message and ends the refresh, leaving the header views as they
                // were.
                showToast(msg);
                onRefreshFail();
            }
        };

        THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .response(response)
                .build()
                .get();
    }

    /**
     * 加载回复列表
     */
    private void loadReplies() {
        String url = getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Topic_Replies);
        Map<String, String> params = new HashMap<>();
        // pageIndex and pageSize come from the base list activity; loadNextPage advances pageIndex
        // before calling this, and onRetryRequest resets it to 1.
        params.put("page", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("source", "LAN_HU");
        params.put("topicId", topicId + "");
        params.put("withSubCount", "10");

        THHttpPlatFormResponse<String> response = new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                TypeReference<CarHelpBasePaginationList<CarHelpPostDetailReplyModel>> type = new TypeReference<CarHelpBasePaginationList<CarHelpPostDetailReplyModel>>() {
                };
                CarHelpBasePaginationList<CarHelpPostDetailReplyModel> listItem = JSON.parseObject(s, type.getType());
                if (listItem != null) {
                    // Replies are appended, not replaced, so page 2 lands after page 1 and a full
                    // reload depends on onRetryRequest clearing the list first.
                    List<CarHelpPostDetailReplyModel> responseList = listItem.getData();
                    if (responseList != null)
                        baseQuickAdapter.addData(responseList);
                }
                // The total is taken only from the first page's response and is reused for later
                // pages and the reply count label.
                if (pageIndex == 1 && listItem != null) {
                    totalCount = listItem.getTotalCount();
                }
                // Both branches pass the count as a string to the same format resource, so 0 is
                // shown as "0".
                if (totalCount == 0) {
                    replyNumView.setText(getString(R.string.car_owner_num_of_replies, "0"));
                } else {
                    replyNumView.setText(getString(R.string.car_owner_num_of_replies, "" + totalCount));
                }
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String msg, String hint) {
                // Rolls back the increment from loadNextPage so the next load-more asks for the
                // same page again, e.g. a failed page 3 leaves pageIndex at 2 and the next
                // load-more requests 3 again.
                pageIndex -= 1;
                onRefreshFail();
            }
        };

        THHttpPlatFormRequest.builder(this, url)
                .response(response)
                .build()
                .postBody(params);
    }

    @Override
    public void onRetryRequest() {
        // Serves swipe-to-refresh and returns from the reply screen. It resets paging and empties
        // the list before reloading both the post and page one.
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadTopicDetail();
        loadReplies();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK return from any activity started for a
        // result triggers a full reload.
        if (resultCode==RESULT_OK){
            onRetryRequest();
        }
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // A swipe runs the same full reload as a successful reply.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> onAppBarOffsetChanged(appBarLayout1, verticalOffset));

        baseQuickAdapter = new CarHelpPostDetailReplyAdapter();
        // Load-more is wired to loadNextPage, which moves to the next page and appends its
        // replies.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
        titleView = findViewById(R.id.tv_post_title);
        descView = findViewById(R.id.more_text);
        categoryView = findViewById(R.id.tv_category);
        replyNumView = findViewById(R.id.tv_post_reply_num);
        replyButton = findViewById(R.id.bt_reply_myself);
        // Starts the description empty so nothing shows before the detail response arrives.
        descView.setDesc("");

        imageRecyclerView = findViewById(R.id.rv_recycler_view);
        // The grid uses 3 columns, matching the division by 3 used for imageSize.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageNetWorkAdapter(imageSize);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.margin_5), false));

        // Child clicks inside a reply row are sent by view id: the vote container votes, and the
        // comment label opens a reply to that reply.
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onReplyChildClick(adapter, view, position);
        });
        replyButton.setOnClickListener(this);
    }


    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports an offset of 0 when fully expanded and negative values while
        // collapsing, so pull-to-refresh is allowed only with the header fully shown and can't
        // clash with scrolling the header.
        if (verticalOffset >= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void loadNextPage() {
        pageIndex += 1;
        loadReplies();
    }


    private void onReplyChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores the click when the data is missing or the position is outside the current list,
        // e.g. a stale position after the list was cleared by a refresh.
        if (!ObjectUtil.checkNotNull(adapter.getData()) || position <= -1 || position >= adapter.getData().size()) {
            return;
        }

        CarHelpPostDetailReplyModel item = (CarHelpPostDetailReplyModel) adapter.getData().get(position);
        if (view.getId() == R.id.ll_vote_container) {
            voteReplyIfAllowed(item, position);
        } else if (view.getId() == R.id.tv_comment) {
            openReplyToReply(item);
        }

    }


    private void voteReplyIfAllowed(CarHelpPostDetailReplyModel item, int position) {
        if (item == null) {
            return;
        } else {
            // A hasVoted value above zero means the reply was already voted, so a second vote
            // shows a notice and sends no request.
            if (item.getHasVoted() > 0) {
                showToast("您已赞啦~");
            } else {
                voteReply(item, position);
            }
        }
    }

    /**
     * Sends the vote request with the reply id. A true result updates the row in place, while a
     * false result or a request failure only shows a message.
     */
    private void voteReply(CarHelpPostDetailReplyModel item, int position) {
        if (item == null) {
            return;
        } else {
            String url = getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Topic_Reply_VoteUp);
            Map<String, String> params = new HashMap<>();
            params.put("replyId", item.getId() + "");
            THHttpPlatFormResponse<Boolean> response = new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void success(Boolean aBoolean) {
                    if (aBoolean) {
                        showToast("点赞成功！");
                        // Update the row locally instead of reloading. It is marked as voted and
                        // its count goes up by one. The row is looked up again in the current
                        // list, as the list may have changed since the click.
                        item.setHasVoted(1L);
                        item.setVoteCount(item.getVoteCount() + 1L);
                        int index = baseQuickAdapter.getData().indexOf(item);
                        if (index >= 0) {
                            baseQuickAdapter.notifyItemChanged(index);
                        }
                    } else {
                        showToast("点赞失败！");
                    }
                }

                @Override
                public void failed(int code, String msg, String hint) {
                    showToast(msg);
                }
            };

            THHttpPlatFormRequest.builder(this, url)
                    .params(params)
                    .response(response)
                    .build()
                    .get();
        }

    }


    // 回复帖子
    private void openReply(CarHelpPostModel item) {
        // 帖子详情尚未加载时不可回复
        if (item == null) {
            return;
        }
        // showType 0 with sourceId 0 opens the reply screen for the post itself, with the post
        // title as the quoted question.
        Intent intent = new Intent(this, CarHelpReplyActivity.class);
        intent.putExtra("showType", 0);
        intent.putExtra("topicId", topicId);
        intent.putExtra("sourceId", 0);
        intent.putExtra("question", item.getTitle());
        // Request code 1001 is not checked in onActivityResult; only the result code decides
        // whether to reload.
        startActivityForResult(intent,1001);
        UiHelper.openTransparent(this);
    }


    // 回复回复
    private void openReplyToReply(CarHelpPostDetailReplyModel item) {
        // showType 1 with sourceId set to the reply's id opens the reply screen for an existing
        // reply rather than the post.
        Intent intent = new Intent(this, CarHelpReplyActivity.class);
        intent.putExtra("showType", 1);
        intent.putExtra("topicId", topicId);
        intent.putExtra("sourceId", item.getId());
        // The quoted text is the first content part of the reply, or an empty string when the
        // reply has no content parts.
        intent.putExtra("question", (item.getContent() != null && item.getContent().size() > 0) ? item.getContent().get(0).getContent() : "");
        // The user name and the info line built from the name and reply time are added only when
        // the reply carries a user.
        if (item.getUser() != null) {
            intent.putExtra("userName", item.getUser().getName());
            intent.putExtra("info", ContextHolder.getContext().getString(R.string.car_help_reply_to_reply, item.getUser().getName(), item.getTime()));
        }
        startActivityForResult(intent,1001);
        UiHelper.openTransparent(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the reply button is handled here; the click is then passed to the analytics helper
        // whatever view was clicked.
        if (v.getId() == R.id.bt_reply_myself) {
            openReply(postModel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
