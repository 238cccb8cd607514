/*
 * Shows one help post taken from the launching Intent and pages through its replies from the
 * car-help API. onCreate sets up the title bar, reads the post, derives the image cell width,
 * binds the header views and the reply list, and then loads page 1. The post body is a list of
 * typed entries: string entries are joined into the expandable text, and image entries fill a
 * three-column grid. Tapping a reply either votes for it or opens the reply screen for that reply,
 * and the bottom button opens the reply screen for the post. A RESULT_OK coming back from the
 * reply screen reloads the replies from page 1.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.CarHelpPostDetailReplyAdapter;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.ImageNetWorkAdapter;
import cn.dortemex.merchant.employee.carownerforhelpV2.widget.MoreTextView;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpOriginalContent;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPersonalInfoModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostDetailReplyModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpVoteModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.base.CarHelpBasePaginationList;
import cn.dortemex.merchant.employee.model.carownerforhelp.base.CarHelpBaseResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GridSpacingItemDecoration;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHelpPostDetailActivity extends BaseListActivity implements View.OnClickListener {

    private TextView titleView;
    private MoreTextView bodyText;
    private TextView categoryView;
    private RecyclerView imageRecycler;
    private ImageNetWorkAdapter imageAdapter;
    private int imageWidth;
    private TextView replyCountView;
    private ButtonBgUi replyButton;
    private CarHelpPostModel post;
    MessageInboxViewHolder titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_post_detail);

        checkGuideIfNeeded();

        // The post must be put as a Serializable under "data", as startPostDetailActivity does. A
        // missing extra becomes an empty model, so the getters below have an object to read, and
        // the null check in loadInitialData never stops the load.
        post = (CarHelpPostModel) getIntent().getSerializableExtra("data");
        if (post == null) {
            post = new CarHelpPostModel();
        }

        // Width of one image cell: the screen width less 40dp, split into three columns. On a
        // 1080px-wide screen at density 3 this is (1080 - 120) / 3 = 320px. It is computed before
        // requestHasGuide, which builds the image adapter with it.
        imageWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 40)) / 3;

        requestHasGuide();

        loadInitialData();
    }

    private void checkGuideIfNeeded() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(view);
        titleBar.titleView.setText("帖子详情");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onRetryClick);
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }

    private void onRetryClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void requestHasGuide() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);

        // Pull-to-refresh calls onRetryRequest, which restarts from page 1.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);

        baseQuickAdapter = new CarHelpPostDetailReplyAdapter();
        // loadNextPage is the load-more callback, so reaching the end of the list fetches the next
        // page and appends it.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);

        titleView = (TextView) findViewById(R.id.tv_post_title);
        bodyText = (MoreTextView) findViewById(R.id.more_text);
        categoryView = (TextView) findViewById(R.id.tv_category);
        replyCountView = (TextView) findViewById(R.id.tv_post_reply_num);
        replyButton = (ButtonBgUi) findViewById(R.id.bt_reply_myself);


        imageRecycler = (RecyclerView) findViewById(R.id.rv_recycler_view);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageNetWorkAdapter(imageWidth);
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.margin_5), false));

        // Starts the grid with the post's image URLs. When bodyOriginal is present, the image
        // pipeline below replaces this list with the body's image entries, even when that list is
        // empty.
        imageAdapter.setNewData(post.getImageUrls());

        titleView.setText(post.getTitle());
        if (post.getBodyOriginal() != null) {
            // Joins the content of every "string" entry, compared ignoring case, in list order.
            // Entries string "A", image "u", string "B" give "AB". reduce emits nothing when no
            // entry matches, so trackTab is not called and the text view keeps its layout state.
            Observable.fromIterable(post.getBodyOriginal())
                    .filter(CarHelpPostDetailActivity::isStringContent)
                    .flatMap(CarHelpPostDetailActivity::toStringContent)
                    .reduce(CarHelpPostDetailActivity::concat)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::trackTab);
        } else {
            bodyText.setDesc("");
            bodyText.setVisibility(View.GONE);
        }

        if (post.getBodyOriginal() != null) {
            // toList always emits, so a body with no image entries produces an empty list that
            // clears the grid. For the example above, the grid shows only "u".
            Observable.fromIterable(post.getBodyOriginal())
                    .filter(CarHelpPostDetailActivity::isImageContent)
                    .flatMap(CarHelpPostDetailActivity::toImageContent)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showImages);
        } else {
            imageAdapter.setNewData(null);
        }

        // The category name is put into a string resource that is parsed as HTML before display.
        categoryView.setText(Html.fromHtml(getString(R.string.car_owner_from_category, post.getCategoryName())));

        baseQuickAdapter.setOnItemChildClickListener(this::onReplyChildClick);

        replyButton.setOnClickListener(this);
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh works only while the app bar is fully expanded, at offset 0. Once the
        // header is collapsed, a downward drag cannot start a refresh.
        if (verticalOffset >= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both reply launchers use request code 1001, but the code is not checked here, so any
        // RESULT_OK reloads the first page and a new reply shows up.
        if (resultCode == Activity.RESULT_OK) {
            onRetryRequest();
        }
    }

    public static void startPostDetailActivity(CarHelpPostModel post, Activity activity) {
        Intent intent = new Intent(activity, CarHelpPostDetailActivity.class);
        intent.putExtra("data", post);
        activity.startActivity(intent);
    }

    private void loadNextPage() {
        // pageIndex is advanced before the request, which reads it for the page parameter.
        pageIndex++;
        loadReplies();
    }


    /// 1. 拿出数据类型
    private static boolean isStringContent(CarHelpOriginalContent c) throws Exception {
        // An entry reaches the text join only if both the type test and ObjectUtil.checkNotNull on
        // its content pass.
        return "string".equalsIgnoreCase(c.getType()) && ObjectUtil.checkNotNull(c.getContent());
    }

    /// 2. 类型的数据转成字符串
    private static ObservableSource<String> toStringContent(CarHelpOriginalContent c) throws Exception {
        return Observable.just(c.getContent());
    }

    private static String concat(String a, String b) throws Exception {
        return a + b;
    }

    private void trackTab(String value) throws Exception {
        // Runs on the main thread because the pipeline observes there. The joined text is also
        // passed to the analytics tab tracker.
        bodyText.setDesc(value);
        bodyText.setVisibility(View.VISIBLE);
        SensorsDataAutoTrackHelper.trackTabHost(value);
    }

    /// 1. 拿出数据类型
    private static boolean isImageContent(CarHelpOriginalContent c) throws Exception {
        // Uses the same test as isStringContent, but with the type "image"; each kept entry's
        // content becomes one grid item.
        return "image".equalsIgnoreCase(c.getType()) && ObjectUtil.checkNotNull(c.getContent());
    }

    /// 2. 类型的数据转成字符串
    private static ObservableSource<String> toImageContent(CarHelpOriginalContent c) throws Exception {
        return Observable.just(c.getContent());
    }

    private void showImages(List<String> images) throws Exception {
        // Replaces the grid data, including the URLs set from getImageUrls.
        imageAdapter.setNewData(images);
    }

    /**
     * 回复回复
     */
    private void replyToReply(CarHelpPostDetailReplyModel reply) {
        Intent intent = new Intent(CarHelpPostDetailActivity.this, CarHelpReplyActivity.class);
        // showType 1 marks a reply to a reply: topicId comes from the reply, sourceId is the
        // reply's id, and the reply's content is shown as the question.
        intent.putExtra("showType", 1);
        intent.putExtra("topicId", reply.getTopicId());
        intent.putExtra("sourceId", reply.getId());
        intent.putExtra("question", reply.getContent());

        // The author's name and the formatted name-and-time line are added only when the reply
        // carries user data.
        if (reply.getUser() != null && reply.getUser().getData() != null) {
            intent.putExtra("userName", ((CarHelpPersonalInfoModel) reply.getUser().getData()).getName());
            intent.putExtra("info", ContextHolder.getContext().getString(R.string.car_help_reply_to_reply, ((CarHelpPersonalInfoModel) reply.getUser().getData()).getName(), reply.getTime()));
        }
        startActivityForResult(intent, 1001);
        UiHelper.openTransparent(CarHelpPostDetailActivity.this);
    }

    private void replyToPost(CarHelpPostModel post) {
        Intent intent = new Intent(this, CarHelpReplyActivity.class);
        // showType 0 marks a reply to the post itself, so sourceId is 0 and the post title is the
        // question.
        intent.putExtra("showType", 0);
        intent.putExtra("topicId", post.getId());
        intent.putExtra("sourceId", 0);
        intent.putExtra("question", post.getTitle());
        startActivityForResult(intent, 1001);
        UiHelper.openTransparent(CarHelpPostDetailActivity.this);
    }


    private void onReplyChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, which this cast expects to hold only
        // CarHelpPostDetailReplyModel items.
        CarHelpPostDetailReplyModel reply = (CarHelpPostDetailReplyModel) adapter.getData().get(position);
        if (view.getId() == R.id.ll_vote_container) {
            onVoteClick(reply, position);
        } else if (view.getId() == R.id.tv_comment) {
            replyToReply(reply);
        }
    }

    private void loadInitialData() {
        if (post == null) {
            return;
        }
        loadReplies();
    }

    private void onVoteClick(CarHelpPostDetailReplyModel reply, int position) {
        if (reply == null) {
            return;
        }

        // A hasVoted value above zero means this user has already voted; the vote request is sent
        // only when it is not.
        if (reply.getHasVoted() > 0) {
            showToast("您已赞啦~");
        } else {
            voteReply(reply, position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reply_myself) {
            replyToPost(post);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadReplies() {
        if (post == null) {
            return;
        }
        // The API path resource is a format string that takes the post id.
        String url = String.format(
                getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Topic_Replies),
                post.getId());

        Map<String, String> map = new HashMap<>();
        // include=user asks for author data with each reply, which replyToReply reads. page and
        // per_page come from the shared paging fields.
        map.put("include", "user");
        map.put("page", "" + pageIndex);
        map.put("per_page", "" + pageSize);

        doGetFormRequest(url, map, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                Type type = new TypeReference<CarHelpBasePaginationList<CarHelpPostDetailReplyModel>>() {
                }.getType();

                CarHelpBasePaginationList<CarHelpPostDetailReplyModel> resp =
                        JSON.parseObject(response.data.toString(), type);

                List<CarHelpPostDetailReplyModel> replies = null;
                if (resp != null) {
                    replies = resp.getData();
                    if (replies != null) {
                        // Replies are appended to what the adapter already holds; for a reload,
                        // onRetryRequest clears the list first.
                        baseQuickAdapter.addData(replies);
                    }
                }

                // The total is read only from the page-1 response's pagination meta, so later
                // pages keep that count.
                if (pageIndex == 1 && resp != null && resp.getMeta() != null && resp.getMeta().getPagination() != null) {
                    totalCount = resp.getMeta().getPagination().getTotal();
                }

                if (totalCount == 0) {
                    replyCountView.setText(getString(R.string.car_owner_num_of_replies, "0"));
                } else {
                    replyCountView.setText(getString(R.string.car_owner_num_of_replies, "" + totalCount));
                }
                onRefreshSuccess();
            }

            @Override
            public void failed(int code, String msg) {
                onRefreshFail();
            }
        });
    }

    private void voteReply(final CarHelpPostDetailReplyModel reply, final int position) {
        if (reply == null) {
            return;
        }

        String url = String.format(
                getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Topic_Reply_VoteUp),
                reply.getId());

        doPostRequest(url, null, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // The success toast shows as soon as the request returns, but the vote is mirrored
                // locally only when the parsed body reports isSuccess.
                showToast("点赞成功！");
                Type type = new TypeReference<CarHelpBaseResponse<CarHelpVoteModel>>() {
                }.getType();

                CarHelpBaseResponse<CarHelpVoteModel> resp = JSON.parseObject(
                        response.data.toString(), type);

                if (resp != null && resp.getData() != null) {
                    if (resp.getData().isSuccess()) {
                        // Marking the reply as voted and adding one updates the row without a
                        // reload. For example, a count of 4 becomes 5, and a second tap then shows
                        // the already-voted toast.
                        reply.setHasVoted(1l);
                        reply.setVoteCount(reply.getVoteCount() + 1);
                        baseQuickAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onRetryRequest() {
        // The page is reset to 1 and the list is emptied before loading; otherwise the page-1
        // results would be appended after the old rows.
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadReplies();
    }
}
