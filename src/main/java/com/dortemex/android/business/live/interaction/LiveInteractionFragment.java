/*
 * Runs a live room's interaction panel: the comment list with pull-to-load history, the comment
 * box, the heart button, the online head count, and the activity and course pendants with their
 * popup. The host creates it with newInstance, lets onCreateView wire the views and fetch the head
 * count, then calls updateData, which either shows the ended state or logs into IM and joins the
 * group, and in both cases loads comment history. Once history arrives the fragment registers
 * itself as the IM message listener, so live messages are appended and most IM events are passed
 * on to the listener given through setIImEvent. updateData and setOfflineCourse touch views and
 * need onCreateView to have run, and the pendant setters must run before onLazyLoad for
 * refreshPendants to see their data.
 */
package com.dortemex.android.business.live.interaction;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.live.LiveApp;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.model.DistributionActivityModel;
import com.dortemex.android.business.live.model.OfflineCourseModel;
import com.dortemex.android.business.live.model.UserDetail;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.business.live.view.PriseView;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.frameLayout.KeyboardListenFrameLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.live.callback.FxCodeListener;
import app.live.callback.HeartNumListener;
import app.live.callback.LiveInteractionListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 直播间互动页面
 */
public class LiveInteractionFragment extends BaseFragment2 implements LiveInteractionListener, FxCodeListener {

  /**
   * Kept across view recreation: onCreateView inflates only while this is null, then looks up
   * views and sets listeners on the same tree again.
   */
  private View rootView;
  /**
   * Set by getCommentList when any listed entry has a negative send time; nothing here resets it.
   */
  private boolean hasForwardDanMu;
  private String roomId;
  private String imGroupId;
  /**
   * pageSize and pageNo are sent with every history request; loadNextPage raises pageNo, and a
   * failed load-more lowers it again.
   */
  private int pageSize = 200;
  private int pageNo = 1;//第几页
  /**
   * Comment times are subtracted from this to give each history entry its send time.
   */
  private long beginTime;//直播开始时间
  /**
   * True while a pull-down load is in flight; it stops registerImListener from registering again
   * and stops scrollToLatest from jumping to the bottom.
   */
  private boolean loadingMore = false;//是否正在加载更多
  private LiveInteractionListener imListener;
  private HeartNumListener widgetListener;
  private TextView noticeText, currentPeopleText;
  private RecyclerView commentRecyclerView;
  private SwipeRefreshLayout refreshLayout;
  private LiveInteractionListAdapter adapter;
  private LinearLayout commentLayout, peopleLayout;
  private AppCompatTextView heartNumText;
  /**
   * Seeded from the praise count in updateData, then raised by one on each local tap and on each
   * updateHeartNum call.
   */
  private int heartNum;//心的个数
  private Animation fadeAnimation;
  private QMUIRoundButton dynamicInfoButton, activityPopButton, coursePopButton;
  private AppCompatImageView activityIcon, courseIcon;
  /**
   * Also sent as the scene parameter in praise and activity-log requests.
   */
  private int roomStatus;//直播状态 2:已结束
  private boolean hasQuestionnaire, questionnaireFinished;
  private com.dortemex.android.business.live.dialog.ActivityPopup popDialog;
  /**
   * May be null; isShowActivity and isShowCourse check it before asking about pendant support.
   */
  private final IBusinessLiveService liveService = THServiceManager.get(IBusinessLiveService.class);
  private List<DistributionActivityModel> distributionActivities;
  private List<OfflineCourseModel> offlineCourses;
  private int liveCourseId;
  /**
   * Created once in refreshPendants; stopped by hideCourseView and onDestroy.
   */
  private CountDownHelper countdownTimer;
  /**
   * Derived by the two setters from ObjectUtil.checkNotNull on the list; the pendant tick clears
   * hasDistributionActivity once the activity button has been shown.
   */
  private boolean hasDistributionActivity, hasOfflineCourse;
  private View courseView, noticeHeaderView;
  /**
   * Starts from the server count and is then moved by member enter and leave events, never below
   * zero.
   */
  private int peopleCount;//实时在线人数

  /**
   * 创建互动页面
   * @param courseId 直播间ID
   * @param beginTime 开播时间
   */
  public static LiveInteractionFragment newInstance(String courseId, long beginTime) {
    // The keys written here are the ones onCreateView reads back.
    Bundle arguments = new Bundle();
    arguments.putString("roomId", courseId);
    arguments.putLong("beginTime", beginTime);
    LiveInteractionFragment fragment = new LiveInteractionFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.business_live_fragment_live_interaction, null);
    }
    // Without arguments, roomId stays null and beginTime stays 0 for every later request and time
    // calculation.
    if (getArguments() != null) {
      roomId = getArguments().getString("roomId");
      beginTime = getArguments().getLong("beginTime");
    }

    KeyboardListenFrameLayout klf_layout = rootView.findViewById(R.id.klf);
    klf_layout.setOnKeyboardStateChangedListener(this::onKeyboardStateChanged);
    //点赞
    PriseView priseView = rootView.findViewById(R.id.priseView);
    AppCompatImageView ivHeart = rootView.findViewById(R.id.ivHeart);
    heartNumText = rootView.findViewById(R.id.tvHeartNum);
    ivHeart.setOnClickListener(v -> onHeartClick(priseView, v));

    TextView sendCommentTextView = rootView.findViewById(R.id.tvSendComment);
    AppCompatEditText commentText = rootView.findViewById(R.id.etComment);
    commentText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Switches the send label between two color resources depending on whether any text has
        // been typed.
        if (commentText.getText().length() > 0) {
          sendCommentTextView.setTextColor(
              ContextCompat.getColor(LiveInteractionFragment.this.activity, R.color.color_345DDE));
        } else {
          sendCommentTextView.setTextColor(
              ContextCompat.getColor(LiveInteractionFragment.this.activity, R.color.color_969CA6));
        }
      }
    });
    sendCommentTextView.setOnClickListener(view -> sendComment(commentText, view));
    currentPeopleText = rootView.findViewById(R.id.tvCurrentPeople);
    noticeText = rootView.findViewById(R.id.tvText);

    commentLayout = rootView.findViewById(R.id.llComment);
    peopleLayout = rootView.findViewById(R.id.llPeople);
    refreshLayout = rootView.findViewById(R.id.refreshLayout);
    initRefreshLayout();
    commentRecyclerView = rootView.findViewById(R.id.rvLiveComment);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    commentRecyclerView.setLayoutManager(linearLayoutManager);
    adapter = new LiveInteractionListAdapter();
    // The notice layout sits at the top of the list as a header; showLiveEnded later makes it
    // invisible.
    noticeHeaderView = LayoutInflater.from(activity).inflate(R.layout.business_live_notice_layout, null);
    adapter.addHeaderView(noticeHeaderView);
    commentRecyclerView.setAdapter(adapter);
    dynamicInfoButton = rootView.findViewById(R.id.btEnterUserName);

    activityIcon = rootView.findViewById(R.id.ivActivity);
    activityIcon.setOnClickListener(v -> {
      showActivityPop();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    courseIcon = rootView.findViewById(R.id.ivCourse);
    courseIcon.setOnClickListener(v -> {
      showCoursePop();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    coursePopButton = rootView.findViewById(R.id.btCoursePop);
    coursePopButton.setOnClickListener(v -> {
      coursePopButton.setVisibility(View.GONE);
      showCoursePop();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    activityPopButton = rootView.findViewById(R.id.btActivityPop);
    activityPopButton.setOnClickListener(v -> {
      activityPopButton.setVisibility(View.GONE);
      showActivityPop();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    courseView = rootView.findViewById(R.id.viewCourse);
    // Fetches the initial online count; member events then adjust that number.
    loadOnlinePeople();
    return rootView;
  }

  /**
   * Shows each pendant icon that is enabled, then auto-shows one pop button, with the activity
   * taking precedence over the course. With neither enabled it returns before any tick listener is
   * added.
   */
  private void refreshPendants() {
    if (isShowActivity()) {
      activityIcon.setVisibility(View.VISIBLE);
    } else {
      activityIcon.setVisibility(View.GONE);
    }

    if (isShowCourse()) {
      courseIcon.setVisibility(View.VISIBLE);
    } else {
      courseIcon.setVisibility(View.GONE);
    }

    // The helper is created once with 2000 as its second argument; each call that gets past the
    // early return adds another tick listener with its own counter.
    if (countdownTimer == null) {
      countdownTimer = new CountDownHelper(activity, 2000);
    }

    if (isShowActivity()) {
      activityPopButton.setVisibility(View.VISIBLE);
    } else if (isShowCourse()) {
      coursePopButton.setVisibility(View.VISIBLE);
    } else {
      return;
    }

    // An AtomicInteger serves as a mutable counter the lambda can capture and raise across ticks.
    AtomicInteger i = new AtomicInteger(0);
    countdownTimer.addTimeListener(() -> onPendantCountdownTick(i));
  }

  /**
   * While the activity pendant is on, the first tick hides its button, clears
   * hasDistributionActivity so isShowActivity turns false, and brings up the course button if
   * courses exist. Each later tick hides the course button, shows the course card and counts, so
   * on the fifth such tick a visible card is hidden, which also stops all timer listeners.
   */
  private void onPendantCountdownTick(AtomicInteger i) {
    if (isShowActivity()) {
      activityPopButton.setVisibility(View.GONE);
      hasDistributionActivity = false;
      if (isShowCourse()) {
        coursePopButton.setVisibility(View.VISIBLE);
      }
      return;
    }
    if (isShowCourse()) {
      coursePopButton.setVisibility(View.GONE);
      courseView.setVisibility(View.VISIBLE);
    }

    i.getAndIncrement();
    if (i.get() == 5) {
      if (courseView.getVisibility() == View.VISIBLE) {
        hideCourseView();
      }
    }
  }

  private void hideCourseView() {
    // Stopping every listener ends the pendant ticking too, so the card is not reopened after the
    // user acts on it.
    countdownTimer.stopAll();
    courseView.setVisibility(View.GONE);
  }

  /**
   * 获取当前在线人数
   */
  private void loadOnlinePeople() {
    Map<String, String> params = new HashMap<>(1);
    params.put("roomId", roomId);
    THHttpPlatFormRequest.builder(activity,
            getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_current_people))
        .params(params)
        .response(new THHttpPlatFormResponse<String>() {
          @Override
          public void failed(int resultCode, String errorMsg, String extObj) {
            // On failure the count is shown as 0 and peopleCount is left as it was.
            showToast(errorMsg);
            currentPeopleText.setText(String.format("%s人", 0));
          }

          @Override
          public void success(String peopleNum) {
            currentPeopleText.setText(String.format("%s人", peopleNum));
            // Kept as an int so updatePeopleCount can add and subtract from it.
            peopleCount = Integer.parseInt(peopleNum);
          }
        }).build().postBody();
  }

  /**
   * 获取历史消息
   */
  private void loadComments() {
    Map<String, String> params = new HashMap<>(3);
    params.put("roomId", roomId);//直播间ID
    params.put("pageSize", "" + pageSize);
    params.put("pageNo", "" + pageNo);
    THHttpPlatFormRequest.builder(activity,
            getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_page_comment_list))
        .params(params)
        .response(new THHttpPlatFormResponse<LiveHistoryPageModel>() {
          @Override
          public void failed(int resultCode, String errorMsg, String extObj) {
            // On failure the spinner is stopped and live messages are still registered for. A
            // failed pull-down rolls pageNo back so the next pull asks for the same page.
            logging.Logger2.e("IM获取历史消息失败:" + errorMsg);
            refreshLayout.setRefreshing(false);
            //失败时也尝试注册消息监听
            registerImListener();
            if (loadingMore) {
              pageNo--;
            }
            loadingMore = false;
          }

          @Override
          public void success(LiveHistoryPageModel pageModel) {
            refreshLayout.setRefreshing(false);
            if (ObjectUtil.checkNotNull(pageModel.getResultList())) {
              List<LiveHistoryCommentModel> commentList = pageModel.getResultList();
              // Sorted newest first, then each item is inserted at index 0, so the oldest ends up
              // on top. For times 3, 2, 1: insert 3 gives [3], then 2 gives [2,3], then 1 gives
              // [1,2,3]. A later, older page lands above what is already shown.
              Collections.sort(commentList, (o1, o2) -> Long.compare(o2.getCommentTimeNum(), o1.getCommentTimeNum()));
              for (LiveHistoryCommentModel comment : commentList) {
                try {
                  // Entries with empty content or a status other than 0 are skipped.
                  if (!TextUtils.isEmpty(comment.getContent())) {
                    //只显示 status 为 0 的评论
                    if (comment.getStatus() == 0) {
                      LiveInteractionModel liveInteractionModel = new LiveInteractionModel();
                      liveInteractionModel.setType(comment.getCommentType());
                      liveInteractionModel.setText(comment.getContent());
                      liveInteractionModel.setUserName(comment.getUserName());
                      liveInteractionModel.setMy(comment.isSelf());
                      liveInteractionModel.setAvatar(comment.getAvatar());
                      // For beginTime 1000 and a comment time of 1200 this gives -200, so comments
                      // made after the start get negative values, which getCommentList flags.
                      liveInteractionModel.setSendDanMuTime(beginTime - comment.getCommentTimeNum());
                      adapter.addData(0, liveInteractionModel);
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              adapter.notifyDataSetChanged();
            } else {
              // A missing or empty page disables pull-down loading; the no-more toast appears only
              // for a pull-down, not for the first load.
              refreshLayout.setEnabled(false);
              if (loadingMore) {
                showToast("没有更多互动了~");
              }
            }
            //如果直播已结束就不再注册消息监听
            if (roomStatus != 2) {
              registerImListener();
              loadingMore = false;
            } else {
              scrollToLatest(adapter.getData().size());
            }
          }
        }).build().postBody();
  }

  /**
   * Fetches the IM signature with a GET, logs into IM with it, and joins the group only on
   * success; the host's listener hears the outcome either way.
   */
  private void loginImAndJoinGroup(String imGroupId) {
    THHttpPlatFormRequest.builder(activity,
            getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_user_sign))
        .response(new THHttpPlatFormResponse<UserDetail>() {
          @Override
          public void failed(int resultCode, String errorMsg, String extObj) {
            if (imListener != null) {
              // The HTTP result code is reported as the IM event code.
              imListener.onIMEvent(String.valueOf(resultCode), String.format("IM登录:%s", errorMsg));
            }
          }

          @Override
          public void success(UserDetail user) {
            String sign = user.getSign();
            // Falls back to the live service's account id when the response carries no user id.
            String accountId = TextUtils.isEmpty(user.getUserId()) ? String.valueOf(
                THServiceManager.get(IBusinessLiveService.class).getAccountId()) : user.getUserId();
            //登录IM
            LiveApp.getInstance().loginIM(accountId, sign, (isSuccess, code, msg) -> onLoginResult(imGroupId, isSuccess, code, msg));
          }

          //用户登录IM后的回调
          private void onLoginResult(String imGroupId, boolean isSuccess, String code, String msg) {
            if (isSuccess) {
              //加入群组
              LiveApp.getInstance().joinLiveGroup(imGroupId, imListener);
            }
            //通知IM登录结果
            if (imListener != null) {
              imListener.onIMEvent(code, String.format("IM登录:%s", msg));
            }
          }
        }).build().get();
  }

  /**
   * 注册直播互动消息监听
   */
  private void registerImListener() {
    //如果是刷新的就不要再注册了
    if (loadingMore) {
      return;
    }
    // Makes this fragment the IM message receiver, so the onIM and onMember callbacks below start
    // arriving.
    LiveApp.getInstance().setIMMessageEventListener(this);
  }

  /**
   * 初始化下拉刷新
   */
  private void initRefreshLayout() {
    refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
    refreshLayout.setColorSchemeResources(R.color.color_345DDE, R.color.color_345DDE, R.color.color_345DDE);
    // A pull-down loads the next, older page of history instead of refreshing the current one.
    refreshLayout.setOnRefreshListener(this::loadNextPage);
  }

  /**
   * 加载下一页消息
   */
  private void loadNextPage() {
    // The page number is raised and the flag set before the request, because the response handlers
    // use both to decide rollback and scrolling.
    pageNo++;
    loadingMore = true;
    loadComments();
  }

  /**
   * 软键盘显示或隐藏
   */
  private void onKeyboardStateChanged(int state) {
    if (state == -3) {
      // The data size is passed as the scroll target.
      scrollToLatest(adapter.getData().size());
    }
  }

  /**
   * 点击发送按钮
   */
  @SensorsDataInstrumented
  private void sendComment(AppCompatEditText commentText, View sendComment) {
    // Empty text or more than 30 characters only shows a toast; for example 31 characters is
    // rejected and 30 is sent. The click is tracked on every path.
    String text = commentText.getText().toString();
    if (TextUtils.isEmpty(text)) {
      showToast("请输入文字");
      SensorsDataAutoTrackHelper.trackViewOnClick(sendComment);
      return;
    }
    if (text.length() > 30) {
      showToast("最多只能输入30字");
      SensorsDataAutoTrackHelper.trackViewOnClick(sendComment);
      return;
    }
    // Builds an own-message model with type 0 and the current account's id and name, and sends it
    // to the IM group with this fragment as the callback.
    LiveInteractionModel model = new LiveInteractionModel();
    model.setUserId(String.valueOf(THServiceManager.get(IBusinessLiveService.class).getAccountId()));
    model.setUserName(THServiceManager.get(IBusinessLiveService.class).getUserName());
    model.setType(0);
    model.setText(text);
    model.setMy(true);
    LiveApp.getInstance().sendGroupMsg(imGroupId, model, this);
    // The box is cleared right after the send call, before any send result comes back.
    commentText.getText().clear();
    SensorsDataAutoTrackHelper.trackViewOnClick(sendComment);
  }

  /**
   * 点击爱心
   */
  @SensorsDataInstrumented
  private void onHeartClick(PriseView priseView, View ivHeart) {
    // Plays the heart animation, reports one praise to the server, then raises and shows the local
    // count and tells the widget listener.
    priseView.addLoveView();
    addPraise();
    heartNum = heartNum + 1;
    heartNumText.setText(FormatUtils.formatNumDisplay(String.valueOf(heartNum)));
    if (widgetListener != null) {
      widgetListener.updateHeartNum(heartNum);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(ivHeart);
  }

  private void scrollToPosition(int position) {
    commentRecyclerView.scrollToPosition(position);
  }

  /**
   * 报名课程
   */
  @SensorsDataInstrumented
  private void enrollCourse(OfflineCourseModel offlineCourseModel, View enroll) {
    // The course card is hidden first. An already enrolled course only shows a toast and sends no
    // request.
    hideCourseView();
    if (offlineCourseModel.isEnroll()) {
      ToastUtil2.getInstance().showCenterToast(ContextHolder.getContext(), "已报名");
      SensorsDataAutoTrackHelper.trackViewOnClick(enroll);
      return;
    }
    // The request body carries only the course id as a string, passed through the expanded-params
    // helper.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("id", String.valueOf(offlineCourseModel.getId()));
    THHttpPlatFormRequest.builder(activity,
            AppConfig.getShopGateWayHost() + ContextHolder.getContext().getResources()
                .getString(R.string.business_live_training_enroll))
        .response(new THHttpPlatFormResponse<String>() {
          @Override
          public void failed(int resultCode, String errorMsg, String extObj) {
            ToastUtil2.getInstance().showCenterToast(ContextHolder.getContext(), errorMsg);
          }

          @Override
          public void success(String enrollCourse) {
            try {
              org.json.JSONObject jsonObject = new org.json.JSONObject(enrollCourse);
              // resultCode 3 and 4 pick their own messages; any other value, including a missing
              // one read as 0, shows the success text. Parse errors are swallowed, so no toast
              // appears.
              int resultCode = jsonObject.optInt("resultCode");
              String showText = "报名成功";
              if (resultCode == 3) {
                showText = "报名已截至";
              } else if (resultCode == 4) {
                showText = "报名人数已满";
              }
              ToastUtil2.getInstance().showCenterToast(ContextHolder.getContext(), showText);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).build()
        .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject,false));
    SensorsDataAutoTrackHelper.trackViewOnClick(enroll);
  }

  /**
   * 打开课程详情
   */
  @SensorsDataInstrumented
  private void openCourseDetail(OfflineCourseModel offlineCourseModel, View courseView) {
    hideCourseView();
    // The H5 detail page URL takes the course id as a query parameter and asks for the page to
    // close itself.
    String url = String.format("%s/auto-inst/#/offlineTrain/details/new?id=%s&needClosePage=true", AppConfig.getH5Host(),
        offlineCourseModel.getId());

    String title = offlineCourseModel.getName();
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putString("title", title);
    bundle.putBoolean("needBar", false);
    IBusinessLiveService liveService = THServiceManager.get(IBusinessLiveService.class);
    // Without the live service the detail page is not opened, but the click is still tracked.
    if (liveService != null) {
      liveService.goFloatH5Activity(bundle);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(courseView);
  }

  private void refreshCurrentPeople() {
    // Posted from updatePeopleCount so the text is set through the view's handler.
    currentPeopleText.setText(String.format("%s人", peopleCount));
  }

  /**
   * 滚动到底部
   */
  private void scrollToLatest(int position) {
    //如果是下拉刷新或者recyclerView为空就不滚动到底部
    if (loadingMore) {
      // During a pull-down, the view stays at the older messages just loaded, and the flag is
      // cleared here.
      loadingMore = false;
    } else {
      if (commentRecyclerView != null && position > -1 && activity != null && !activity.isFinishing()) {
        // Delayed 100 ms through the list's handler so the scroll comes after the adapter change
        // has been laid out.
        commentRecyclerView.getHandler()
            .postDelayed(() -> scrollToPosition(position), 100);
      }
    }
  }

  /**
   * Fills the course card with the first course and points the sign-up button at enrollCourse and
   * the card itself at openCourseDetail.
   */
  private void bindCoursePendant(OfflineCourseModel bottomCourse) {
    AppCompatImageView ivCourse = courseView.findViewById(R.id.ivCourse);
    TextView tvCourseName = courseView.findViewById(R.id.tvCourseName);
    TextView tvLocation = courseView.findViewById(R.id.tvLocation);
    TextView tvDate = courseView.findViewById(R.id.tvDate);
    QMUIRoundButton btSignUp = courseView.findViewById(R.id.btSignUp);
    // The button background must be a QMUIRoundButtonDrawable for this cast and the fill and
    // stroke changes below to work.
    QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) btSignUp.getBackground();
    ImageLoaderUtils.INSTANCE.displayBanner(ivCourse, bottomCourse.getCoverImg());
    tvCourseName.setText(bottomCourse.getName());
    // Province and city are joined with no separator.
    tvLocation.setText(String.format("%s%s", bottomCourse.getProvince(), bottomCourse.getCity()));
    tvDate.setText(String.format("%s~%s", DateUtil.getMonthDate(bottomCourse.getStartTimeNum()),
        DateUtil.getMonthDate(bottomCourse.getEndTimeNum())));
    btSignUp.setOnClickListener(v -> enrollCourse(bottomCourse, v));
    courseView.setOnClickListener(v -> openCourseDetail(bottomCourse, v));
    // Enrolled courses get a transparent fill with blue stroke and text; others get a blue fill
    // with white text.
    if (bottomCourse.isEnroll()) {
      btSignUp.setText("已报名");
      background.setBgData(
          ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.transparent));
      background.setStrokeData(DensityUtils2.dip2px(1.0F),
          ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_345DDE));
      btSignUp.setTextColor(
          ContextCompat.getColor(ContextHolder.getContext(), R.color.color_345DDE));
    } else {
      btSignUp.setText("立即报名");
      background.setBgData(
          ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_345DDE));
      background.setStrokeData(DensityUtils2.dip2px(1.0F),
          ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_345DDE));
      btSignUp.setTextColor(
          ContextCompat.getColor(ContextHolder.getContext(), R.color.white));
    }
  }

  //直播结束
  private void showLiveEnded() {
    // INVISIBLE keeps the header's space in the list, while the people row is removed entirely
    // with GONE.
    noticeHeaderView.setVisibility(View.INVISIBLE);
    noticeText.setText("本场直播已结束，感谢观看！");
    noticeText.setVisibility(View.VISIBLE);
    commentLayout.setVisibility(View.INVISIBLE);
    peopleLayout.setVisibility(View.GONE);
  }

  private void showDynamicInfo(LiveInteractionModel liveInteractionModel) {
    dynamicInfoButton.setText(liveInteractionModel.getLiveDynamicInfo());
    // One fade animation is built on first use and reused for every later message.
    if (fadeAnimation == null) {
      fadeAnimation = new AlphaAnimation(1, 0);
      fadeAnimation.setDuration(2000);
      fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          dynamicInfoButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          dynamicInfoButton.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    }
    // Reset before restarting so a new message replays the full 2000 ms fade from opaque, even
    // mid-fade.
    fadeAnimation.reset();
    dynamicInfoButton.startAnimation(fadeAnimation);
  }

  /**
   * 有人加入或离开房间刷新在线人数
   */
  private void updatePeopleCount(int delta) {
    // For example, a count of 0 plus a leave gives -1, which is clamped to 0.
    peopleCount += delta;
    logging.Logger2.e(String.format("直播实时人数:%s", peopleCount));
    if (peopleCount < 0) {
      peopleCount = 0;
    }
    // The text update is skipped once the activity is finishing or the view is missing.
    if (currentPeopleText != null && activity != null && !activity.isFinishing()) {
      currentPeopleText.getHandler()
          .post(this::refreshCurrentPeople);
    }
  }

  /**
   * 当前用户点赞
   */
  public void addPraise() {
    // Reports one praise for this room with targetType 1 and no loading indicator; the result is
    // ignored.
    Map<String, String> params = new HashMap<>(4);
    params.put("scene", String.valueOf(roomStatus));
    params.put("praiseNum", "1");
    params.put("targetId", roomId);//直播的目标对象主键
    params.put("targetType", "1");
    THHttpPlatFormRequest.builder(activity,
            getApi(AppConfig.getShopGateWayHost(), R.string.business_live_add_praise))
        .params(params).loading(false).response(new THHttpPlatFormResponse<Boolean>() {
      @Override
      public void failed(int resultCode, String errorMsg, String extObj) {
      }

      @Override
      public void success(Boolean closeDynamicInfo) {

      }
    }).build().postBody();
  }

  /**
   * 当前列表中的评论弹幕，以发送时间为键
   */
  public Map<Long, LiveInteractionModel> getCommentList() {
    // Returns null when there is no adapter or ObjectUtil.checkNull holds for its data.
    if (adapter == null || ObjectUtil.checkNull(adapter.getData())) {
      return null;
    }
    Map<Long, LiveInteractionModel> currentDanmus = new HashMap<>();
    for (LiveInteractionModel model : adapter.getData()) {
      if (model.getSendDanMuTime() < 0) {
        hasForwardDanMu = true;
      }
      // Keyed by send time, so two entries with the same time keep only the later one in list
      // order.
      currentDanmus.put(model.getSendDanMuTime(), model);
    }
    return currentDanmus;
  }

  /**
   * 上报活动日志
   */
  @Override
  public void getFxCodeCallback(long channelId) {
    // Logs which activity link was used, with the channel id as linkCode; no response handler is
    // attached.
    Map<String, String> params = new HashMap<>(5);
    params.put("scene", String.valueOf(roomStatus));
    params.put("linkCode", String.valueOf(channelId));
    params.put("linkType", "1");
    params.put("liveCourseId", String.valueOf(liveCourseId));//课程id
    params.put("roomId", roomId);//直播间
    THHttpPlatFormRequest.builder(activity,
            getApi(AppConfig.getShopGateWayHost(), R.string.business_live_add_activity_log))
        .params(params)
        .loading(false)
        .build()
        .postBody();
  }

  @Override
  public void onLazyLoad() {
    super.onLazyLoad();
    // Pendants are decided on lazy load, using whatever activity and course data the setters have
    // stored by then.
    refreshPendants();
  }

  @Override
  public void onIMEvent(String colde, String msg) {
    if (imListener != null) {
      imListener.onIMEvent(colde, msg);
    }
  }

  @Override
  public void onIMRecInteractionMsg(LiveInteractionModel liveInteractionModel) {
    // The host always sees the message; a message with dynamic info only shows as the fading
    // banner and is not added to the list.
    if (imListener != null) {
      imListener.onIMRecInteractionMsg(liveInteractionModel);
    }
    if (!TextUtils.isEmpty(liveInteractionModel.getLiveDynamicInfo())) {
      showDynamicInfo(liveInteractionModel);
    } else {
      //刷新列表
      adapter.addData(liveInteractionModel);
      adapter.notifyDataSetChanged();
      // Scrolls to the end unless a pull-down is in flight.
      scrollToLatest(adapter.getData().size());
    }
  }

  @Override
  public void onLivePause() {
    if (imListener != null) {
      imListener.onLivePause();
    }
  }

  @Override
  public void onLiveStart() {
    if (imListener != null) {
      imListener.onLiveStart();
    }
  }

  @Override
  public void onLiveEnd() {
    if (imListener != null) {
      imListener.onLiveEnd();
    }
    // The host is told first, then the panel switches to the ended state.
    showLiveEnded();
  }

  @Override
  public void onIMKickedOffline() {
    if (imListener != null) {
      imListener.onIMKickedOffline();
    }
  }

  @Override
  public void onIMUserSigExpired() {
    if (imListener != null) {
      imListener.onIMUserSigExpired();
    }
  }

  @Override
  public void onMemberEnter(int peopleNum) {
    // The value is added to the current count as a delta, not assigned as a new total.
    updatePeopleCount(peopleNum);
  }

  @Override
  public void onMemberLeave() {
    // Each leave event counts as one person.
    updatePeopleCount(-1);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  public void setDistributionActivity(List<DistributionActivityModel> data) {
    distributionActivities = data;
    // Only stores the data; nothing is redrawn until refreshPendants runs.
    hasDistributionActivity = ObjectUtil.checkNotNull(data);
  }

  public void setIImEvent(LiveInteractionListener imListener) {
    this.imListener = imListener;
  }

  public void setIWidget(HeartNumListener widgetListener) {
    this.widgetListener = widgetListener;
  }

  public void setOfflineCourse(List<OfflineCourseModel> data) {
    offlineCourses = data;
    // Binds the first course to the card at once, so courseView must already exist, and refreshes
    // an open popup with the new list.
    hasOfflineCourse = ObjectUtil.checkNotNull(data);
    if (hasOfflineCourse) {
      bindCoursePendant(offlineCourses.get(0));
    }
    if (popDialog != null) {
      popDialog.notifyDataChanged(data);
    }
  }

  public void showActivityPop() {
    // The popup is shared by both modes; the fx code callback is attached only when it is created
    // here.
    if (popDialog == null) {
      popDialog = new com.dortemex.android.business.live.dialog.ActivityPopup(activity);
      popDialog.setIFxCode(this);
    }
    // Mode 1 shows the activity list with no courses.
    popDialog.showPop(1, "领取海报", distributionActivities, null);
  }

  public void showCoursePop() {
    if (popDialog == null) {
      popDialog = new com.dortemex.android.business.live.dialog.ActivityPopup(activity);
    }
    // Mode 2 shows the course list with no activities.
    popDialog.showPop(2, "课程报名", null, offlineCourses);
  }

  public int getHeartNum() {
    return heartNum;
  }

  /**
   * Caches room state from the detail, then either shows the ended state or hides the notice and
   * logs into IM. History is loaded in both cases, and the heart count is shown last.
   */
  public void updateData(CourseDetail courseDetail) {
    roomStatus = courseDetail.getAcademyRoomStatus();
    imGroupId = courseDetail.getImGroupId();
    hasQuestionnaire = courseDetail.isExistQuestionnaire();
    questionnaireFinished = courseDetail.isQuestionnaireFinished();
    heartNum = courseDetail.getPraiseNum();
    liveCourseId = courseDetail.getLiveCourseId();
    if (roomStatus == 2) {
      showLiveEnded();
    } else {
      noticeText.setVisibility(View.GONE);
      loginImAndJoinGroup(imGroupId);
    }
    loadComments();
    heartNumText.setText(FormatUtils.formatNumDisplay(String.valueOf(heartNum)));
  }

  public void updateHeartNum() {
    // Checks the text view for null so it can run before or after the view exists.
    heartNum = heartNum + 1;
    if (heartNumText != null) {
      heartNumText.setText(FormatUtils.formatNumDisplay(String.valueOf(heartNum)));
    }
    if (widgetListener != null) {
      widgetListener.updateHeartNum(heartNum);
    }
  }

  public boolean isHasForwardDanMu() {
    return hasForwardDanMu;
  }

  public boolean isShowActivity() {
    // Needs the service, its activity-pendant support and stored activity data all at once.
    return liveService != null && liveService.supportActivityPendant() && hasDistributionActivity;
  }

  public boolean isShowCourse() {
    return liveService != null && liveService.supportCoursePendant() && hasOfflineCourse;
  }

  @Override
  public void onDestroy() {
    // Leaves the IM group and drops the message listener, then stops every pendant timer listener
    // before the base teardown.
    LiveApp.getInstance().quitLiveGroup(imGroupId);
    LiveApp.getInstance().removeIMEventListener();
    if (countdownTimer != null) {
      countdownTimer.stopAll();
    }
    super.onDestroy();
  }
}
