package cn.dortemex.merchant.index_home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.RedPacket;
import cn.dortemex.merchant.employee.packet.PacketPipelineRecordActivity;
import cn.dortemex.merchant.employee.packet.RedPacketDialog;
import cn.dortemex.merchant.index_home.adapter.HomeHeadQuickFunctionAdapter;
import cn.dortemex.merchant.index_home.adapter.HomeHeadSmallQuickFunctionAdapter;
import cn.dortemex.merchant.index_home.adapter.HomePageAdapter;
import cn.dortemex.merchant.main.MainActivity;
import cn.dortemex.merchant.main.model.HomeTaskCountModel;
import cn.dortemex.merchant.message.MessageCenterManagerActivity;
import cn.dortemex.merchant.message_center.NoticeDetailActivity;
import cn.dortemex.merchant.setting.AppSettingActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.homepage.dialog.NoticeDialog;
import com.dortemex.android.business.homepage.event.AuthenStateEvent;
import com.dortemex.android.business.homepage.manager.HomepageManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.TaskMessageModel;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.business.shop.task.TaskDetailActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.businsee.kefu.manager.KefuManager;
import com.dortemex.android.midlib.lanhu.businsee.kefu.model.THKeFuSession;
import com.dortemex.android.midlib.lanhu.model.ConfigItemModel;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.NetworkConfig;
import com.dortemex.android.platform.ResultCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.thbase.lanhu.model.message.MessageInboxMessageModel;
import com.dortemex.android.thbase.lanhu.model.message.NoticeListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeIndexActivity extends BaseAppFunctionActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    private HoverButtonLayout cartButton;
    private HoverButtonLayout kefuButton;

    private RecyclerView functionRecycler, mRvQuickFunction, mRvHeadSmallQuickFunction;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mLlTopName;
    private AppBarLayout appBarLayout;
    private TextView mTvShopName;
    private boolean canRefresh = true;
    private HomeHeadQuickFunctionAdapter mHeadQuickFunctionAdapter;
    private HomeHeadSmallQuickFunctionAdapter mHeadSmallQuickFunctionAdapter;
    private GridLayoutManager quickLayoutManager;
    private GridLayoutManager smallQuickLayoutManager;
    private List<AppModuleInfo> items = new ArrayList();
    private String title = "";
    private boolean isOpen = false;
    private boolean closeEnOpen = false;

    private int totalScrollRange = DensityUtils2.dip2px(94);

    private TextView mTvMessageDot;
    private TextView mTvMessageCount;
    private Typeface iconfont;

    private RedPacketDialog redPacketDialog;

    private NoticeDialog noticeDialog;

    private boolean isNoticeShow = false;

    private boolean isVerifyShow = false;
    private boolean isAuthenAliPay = false;

    private int action = 0;//1表示点击打开红包;2表示点击关闭
    private int kefuUnreadCount = 0;
    private int qplUnRead = 0;
    private int userMessageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageCode = "/shop/homePage";
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPageCodeInAppModule = "index_home";
        iconfont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        checkGuideIfNeeded();
        getModuleData();
        requestHasGuide();

        //查询 factory_verify_code_limit 功能开关并保存到全局配置
        FunctionStateManager.getInstance().queryFunctionState("factory_verify_code_limit", HomeIndexActivity::saveFactoryVerifyCodeLimit);

    }

    private static void saveFactoryVerifyCodeLimit(boolean limit) {
        AppConfig.factoryVerifyCodeLimit = limit;
    }

    @Override
    public void initPageModuleAdapter() {
        mHomePageAdapter = new HomePageAdapter(this, this);
        mHomePageAdapter.addFooterView(submitWithdrawal());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index_home;
    }

    @Override
    public void trackAppModule(String code, String name) {
        SensorTracker.trackClickElement(code, getTrackUrl(), "首页 - " + name, "");
    }

    private void checkGuideIfNeeded() {
        TitleBarHelper.setTitleBarDrawableBg(this, findViewById(R.id.status_bar), R.drawable.bg_home_status_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        initRefresh();
        functionRecycler = findViewById(R.id.rv_function);
        functionRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        functionRecycler.setFocusableInTouchMode(false);
        functionRecycler.setAdapter(mHomePageAdapter);
        mLlTopName = findViewById(R.id.ll_top_name);
        this.mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        this.cartButton = (HoverButtonLayout) findViewById(R.id.qpl_cart);
        this.kefuButton = (HoverButtonLayout) findViewById(R.id.qpl_kefu);
        ImageView ivSetting = findViewById(R.id.iv_setting);
        ButtonBgUi btChangeStore = findViewById(R.id.bt_change_store);
        if (LoginManager.getInstance().getShopNum() > 1) {
            btChangeStore.setVisibility(View.VISIBLE);
        } else {
            btChangeStore.setVisibility(View.GONE);
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        initQuickFunctions();
        String name = LoginManager.getInstance().isEmployeeLogin() ? "Hi~" + LoginManager.getInstance().getUserName() : LoginManager.getInstance().getShopName();
        mTvShopName.setText(name);
        TextView tvMessage = findViewById(R.id.tv_message);
        mTvMessageDot = findViewById(R.id.tv_message_dot);
        mTvMessageCount = findViewById(R.id.tv_message_count);
        updateMsgInfo(0, 0);
        tvMessage.setTypeface(iconfont);
        ivSetting.setOnClickListener(this);
        btChangeStore.setOnClickListener(this);
        findViewById(R.id.rl_message_center_manager).setOnClickListener(this);
    }

    private void requestHasGuide() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_dic_configs);
        doGetFormRequest(url, new HashMap<String, String>(0), true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<ConfigItemModel> configItemModelList = JSON.parseArray(apiResponse.jsonObject.optString("data"), ConfigItemModel.class);
                for (ConfigItemModel model : configItemModelList) {
                    if (TextUtils.equals(model.getKey(), "IsSensitiveData")) {
                        AppConfig.isSensitiveData = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "NewperformanceShop")) {
                        AppConfig.isNewPerformanceShop = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "CarMotorcycleVinCode")) {
                        AppConfig.carMotorcycleVinCode = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "CanDoReserveForB")) {
                        AppConfig.canDoReserveForB = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "IsOpenFullPartsInquiryV2")) {
                        AppConfig.isOpenFullPartsInquiryV2 = model.getBooleanValue();
                        kefuButton.initIcon(R.drawable.icon_qpl_kefu_msg,  R.drawable.shape_white_circle).setVisibility(AppConfig.isOpenFullPartsInquiryV2)
                                .initButtonListener(v -> {
                                    onClickTrack("home_enquiry_im_click", "首页 - 汽配龙 - 客服");
                                    openH5Activity(AppConfig.getQplKF(), false);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                    } else if (TextUtils.equals(model.getKey(), "PiccInsurance")) {
                        AppConfig.piccInsurance = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "MaintainFitOperateDataCollection")) {
                        AppConfig.maintainFitOperateDataCollection = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "BaoYangSuggest")) {
                        AppConfig.baoYangSuggest = model.getBooleanValue();
                    } else if (TextUtils.equals(model.getKey(), "NetworkMonitorData")) {
                        NetworkConfig.getInstance().setNetworkSampleRatio(model.getValue());
                    } else if (TextUtils.equals(model.getKey(), "ServiceQualification")) {
                        AppConfig.serviceQualification = model.getBooleanValue();
                    }
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    private View submitWithdrawal() {
        return LayoutInflater.from(HomeIndexActivity.this).inflate(R.layout.layout_load_end_view, null);
    }

    private void initRefresh() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    /**
     * 页面下啦刷新的时候执行的逻辑
     */
    private void refreshData() {
        if (canRefresh) {
            loadModules();
            loadKefuSessions();
            swipeRefreshLayout.postDelayed(this::stopRefreshing, 1200);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            LogUtils2.AppLog.i("暂时不满足刷新条件");
        }
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadModules() {
        HomepageManager.getInstance().getModule("index_home", this);
        checkPopupDialogs();
    }

    private void initQuickFunctions() {
        mRvQuickFunction = (RecyclerView) findViewById(R.id.rv_quick_function);
        mRvHeadSmallQuickFunction = (RecyclerView) findViewById(R.id.recycler_top_small);
        quickLayoutManager = new GridLayoutManager(this, 3) {

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        smallQuickLayoutManager = new GridLayoutManager(this, 3) {

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRvQuickFunction.setLayoutManager(quickLayoutManager);
        mRvHeadSmallQuickFunction.setLayoutManager(smallQuickLayoutManager);

        BaseQuickAdapter.OnItemClickListener mOnItemClickListener = this::onQuickFunctionClick;

        mHeadQuickFunctionAdapter = new HomeHeadQuickFunctionAdapter();
        mRvQuickFunction.setAdapter(mHeadQuickFunctionAdapter);
        mHeadQuickFunctionAdapter.setOnItemClickListener(mOnItemClickListener);

        mHeadSmallQuickFunctionAdapter = new HomeHeadSmallQuickFunctionAdapter();
        mRvHeadSmallQuickFunction.setAdapter(mHeadSmallQuickFunctionAdapter);
        mHeadSmallQuickFunctionAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    private void onQuickFunctionClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (items.size() > 0 && i < items.size()) {
            AppModuleInfo info = items.get(i);
            functionClick(info.getCode(), title + " - " + info.getName(), items.get(i).getRoute());
        }
    }

    private void loadKefuSessions() {
        KefuManager.getInstance().getTHKeFuSessionList(this::onKefuSessionsLoaded);
    }

    private void onKefuSessionsLoaded(List<THKeFuSession> list) {
        boolean hasShopSession = false;
        int kefu = 0;
        int qpl = 0;
        if (list != null && list.size() > 0) {
            for (THKeFuSession session : list) {
                if (TextUtils.equals(session.getSkillGroupId(), "tuhu_mendian01_android")) {
                    hasShopSession = true;
                    kefu = session.getUnreadCount();
                    continue;
                }
                if (AppConfig.isOpenFullPartsInquiryV2) {
                    qpl = session.getUnreadCount();
                }
                // 门店客服会话已找到后不再继续查找
                if (hasShopSession) {
                    break;
                }
            }
        }
        this.kefuUnreadCount = kefu;
        this.qplUnRead = qpl;
        loadUserMessageCount();
    }

    private void loadUserMessageCount() {
        String userMessage = getApi(AppConfig.getShopGateWayHost(), R.string.get_app_index_user_message);
        doGetFormRequest(userMessage, new HashMap<String, String>(0), false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                userMessageCount = apiResponse.getJsonObject().optInt("count");
                loadUnreadCount();
            }

            @Override
            public void failed(int code, String failure) {
                userMessageCount = 0;
                loadUnreadCount();
            }
        });
    }


    private void loadUnreadCount() {
        String messageURL = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Message_Unread_Count);
        doGetFormRequest(messageURL, null, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                int strongCount = 0;
                int weakCount = 0;
                JSONObject jsonObject = apiResponse.getJsonObject();
                if (jsonObject != null) {
                    strongCount = jsonObject.optInt("strongCount");
                    weakCount = jsonObject.optInt("weakCount");
                }
                updateMsgInfo(strongCount, weakCount);
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
                updateMsgInfo(0, 0);
            }
        });
    }

    private void updateMsgInfo(int strongCount, int weakCount) {
        int count = strongCount + kefuUnreadCount + qplUnRead + userMessageCount;
        if (count > 0) {
            mTvMessageDot.setVisibility(View.GONE);
            mTvMessageCount.setText(count > 99 ? "99+重要" : count + "重要");
            mTvMessageCount.setVisibility(View.VISIBLE);
        } else {
            if (weakCount > 0) {
                mTvMessageDot.setVisibility(View.VISIBLE);
                mTvMessageCount.setVisibility(View.GONE);
            } else {
                mTvMessageDot.setVisibility(View.GONE);
                mTvMessageCount.setVisibility(View.GONE);
            }
        }
        kefuButton.setQplUnRead(qplUnRead);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadKefuSessions();
        loadTaskCount();
        HomepageManager.getInstance().getModule("index_home", this);
        if (!isNoticeShow && !isVerifyShow && !isAuthenAliPay) {
            checkPopupDialogs();
        }
    }

    @Override
    public void loadModuleData(List<AppModuleInfo> data) {
        String json = JSON.toJSONString(data);
        List<AppModuleInfo> moduleInfos = JSON.parseArray(json, AppModuleInfo.class);
        for (AppModuleInfo appModuleInfo : moduleInfos) {
            if (TextUtils.equals(appModuleInfo.getCode(), "home_quick_function")) {
                initMainFunction(appModuleInfo);
                break;
            }
        }
        mHomePageAdapter.setNewData(moduleInfos);
        if (LoginManager.getInstance().isEmployeeLogin()) {
            loadRedPackets();
        }

        long time = TakeSendCarPageFragment.getTimeCalculate("main_view_rendering");
        if (time != -1) {
            TakeSendCarPageFragment.clearStartTimeCalculate();
            SensorTracker.trackShowElement("main_view_rendering_time", getTrackUrl(), time + "", "");
        }
    }

    private void initMainFunction(AppModuleInfo info) {
        if (info != null) {
            title = info.getName();
            items = info.getItems();
            int size = 1;
            if (ObjectUtil.checkNotNull(items)) {
                size = items.size();
            }
            quickLayoutManager.setSpanCount(size);
            smallQuickLayoutManager.setSpanCount(size);
            mHeadQuickFunctionAdapter.setNewData(items);
            mHeadSmallQuickFunctionAdapter.setNewData(items);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            //初始状态
            closeEnOpen = false;
            if (!isOpen) {
                //全开
                mLlTopName.setVisibility(View.VISIBLE);
                mRvHeadSmallQuickFunction.setVisibility(View.GONE);
                canRefresh = true;

                try {
                    if (mRvQuickFunction.getChildCount() > 0) {
                        isOpen = true;
                    }
                    //全开的时候将icon和字体颜色透明度复位
                    for (int i = 0; i < mRvQuickFunction.getChildCount(); i++) {
                        //设置图标透明度
                        ImageView imageView = (ImageView) ((LinearLayout) mRvQuickFunction.getChildAt(i)).getChildAt(0);
                        //ImageView设置透明度
                        imageView.getDrawable().setAlpha(255);

                        ((TextView) ((LinearLayout) mRvQuickFunction.getChildAt(i)).getChildAt(1)).setTextColor(Color.argb(255, 255, 255, 255));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvShopName.setTextColor(Color.argb(255, 255, 255, 255));
            }

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //向上滑动到顶端
            isOpen = false;

            if (!closeEnOpen) {
                closeEnOpen = true;
                mLlTopName.setVisibility(View.GONE);
                mRvHeadSmallQuickFunction.setVisibility(View.VISIBLE);
                canRefresh = false;
                try {
                    for (int i = 0; i < mRvHeadSmallQuickFunction.getChildCount(); i++) {
                        //关闭的时候icon不透明
                        ImageView imageView = (ImageView) ((LinearLayout) mRvHeadSmallQuickFunction.getChildAt(i)).getChildAt(0);
                        //ImageView设置透明度
                        imageView.getDrawable().setAlpha(255);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (Math.abs(verticalOffset) < totalScrollRange) {//滑动中,数据越小滑动距离越小,数据越大滑动距离越大
            //中间态，就是不显示RecycleView
            int scollY = Math.abs(verticalOffset);
            int showPer = (scollY * 255 / totalScrollRange);

            if (showPer < 0 || showPer > 255) {
                return;
            }
            //虚线下方显示控件
            if (showPer < 122) {
                mLlTopName.setVisibility(View.VISIBLE);
                //设置文字透明度变化

                mTvShopName.setTextColor(Color.argb(255 - showPer, 255, 255, 255));

                mRvHeadSmallQuickFunction.setVisibility(View.GONE);
            } else {
                mLlTopName.setVisibility(View.GONE);
                mRvHeadSmallQuickFunction.setVisibility(View.VISIBLE);
            }
            //渐显示小图标
            try {
                for (int i = 0; i < mRvHeadSmallQuickFunction.getChildCount(); i++) {
                    //大图标渐隐
                    ImageView imageView = (ImageView) ((LinearLayout) mRvQuickFunction.getChildAt(i))
                            .getChildAt(0);
                    imageView.getDrawable().setAlpha(255 - showPer);

                    ((TextView) ((LinearLayout) mRvQuickFunction.getChildAt(i)).getChildAt(1)).setTextColor(Color.argb(255 - showPer, 255, 255, 255));

                    //小图标渐显
                    ImageView ivSemll = (ImageView) ((LinearLayout) mRvHeadSmallQuickFunction.getChildAt(i))
                            .getChildAt(0);
                    ivSemll.getDrawable().setAlpha(showPer);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mRvHeadSmallQuickFunction.setVisibility(View.VISIBLE);
            // 小图标不透明
            try {
                for (int i = 0; i < mRvHeadSmallQuickFunction.getChildCount(); i++) {
                    //设置图标透明度
                    ImageView imageView = (ImageView) ((LinearLayout) mRvHeadSmallQuickFunction.getChildAt(i)).getChildAt(0);
                    //ImageView设置透明度
                    imageView.getDrawable().setAlpha(255);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_change_store:
                SensorTracker.trackClickElement("switchShop_click", getTrackUrl(), "首页 - 切换门店", "");
                RouterNavigation changeStoreNav = new RouterNavigation("/login/selectStore");
                changeStoreNav.addBooleanParam("isChangeShop", true);
                Router.goActivityByRouterNavigation(changeStoreNav);
                break;
            case R.id.iv_setting:
                SensorTracker.trackClickElement("set_click", getTrackUrl(), "首页 - 设置", "");
                startActivity(new Intent(this, AppSettingActivity.class));
                openTransparent();
                break;
            case R.id.rl_message_center_manager:
                startActivity(new Intent(this, MessageCenterManagerActivity.class));
                openTransparent();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 请求弹窗数据
     * 1.我的认证
     * 2.紧急公告
     * 3.紧急站内信
     * 4.紧急任务
     * 5.营销审批
     */
    private void checkPopupDialogs() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_user_index_load_check_results);
        doGetFormRequest(url, new HashMap<String, String>(0), false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (AppConfig.isUpgradeDialogShown) {
                    //弹出升级框了，不需要弹出后面四个框
                    LogUtils2.AppLog.e("弹出升级框了，不需要弹出后面四个框");
                    return;
                }
                List<ConfigItemModel> configItemModelList = JSON.parseArray(apiResponse.getJsonObject().optString("results"), ConfigItemModel.class);
                for (ConfigItemModel model : configItemModelList) {
                    if (TextUtils.equals(model.getKey(), "Verified")) {
                        //我的认证
                        if (model.getBooleanValue()) {
                            continue;
                        }
                        //没有认证需要弹出认证页面
                        openH5WithEntrance(model.getMsg());
                    } else if (TextUtils.equals(model.getKey(), "Notice")) {
                        //紧急公告
                        if (!model.getBooleanValue()) {
                            continue;
                        }
                        loadEmergencyNotice();
                    } else if (TextUtils.equals(model.getKey(), "Inbox")) {
                        if (!model.getBooleanValue()) {
                            continue;
                        }
                        //紧急站内信
                        LogUtils2.AppLog.i("Inbox");
                        loadInboxMessages();
                    } else if (TextUtils.equals(model.getKey(), "Task")) {
                        if (!model.getBooleanValue()) {
                            continue;
                        }
                        //紧急任务
                        LogUtils2.AppLog.i("Task");
                        loadTaskMessages();
                    } else if (TextUtils.equals(model.getKey(), "ShopApproval")) {
                        if (!model.getBooleanValue()) {
                            continue;
                        }
                        //营销审批
                        LogUtils2.AppLog.i("ShopApproval");
                        showApprovalDialog(model);
                    } else {
                        continue;
                    }
                    break;
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    /**
     * 请求紧急公告
     */
    private void loadEmergencyNotice() {
        Map<String, String> params = new HashMap<>(2);
        params.put("loadTop", String.valueOf(false));
        params.put("size", String.valueOf(1));
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_message_emergency_list);
        doGetFormRequest(url, params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<NoticeListModel> noticeList = JSON.parseArray(apiResponse.getStringValue(), NoticeListModel.class);
                if (ObjectUtil.checkNotNull(noticeList)) {
                    final NoticeListModel noticeListModel = noticeList.get(0);
                    String detail = TextUtils.isEmpty(noticeListModel.getSummary()) ? noticeListModel.getTheme() : noticeListModel.getSummary();
                    isNoticeShow = true;
                    showNoticeDialog(noticeListModel.getTheme(), detail, v -> {
                        SensorTracker.trackClickElement("notice_alert_click", getTrackUrl(), noticeListModel.getId() + " - " + "我知道了", "");
                        isNoticeShow = false;
                        noticeDialog.dismissNoticeDialog();
                        trackTab(noticeListModel.getId());
                    }, v -> {
                        SensorTracker.trackClickElement("notice_alert_click", getTrackUrl(), noticeListModel.getId() + " - " + "查看详情", "");
                        isNoticeShow = false;
                        noticeDialog.dismissNoticeDialog();
                        Intent intent = new Intent(HomeIndexActivity.this, NoticeDetailActivity.class);
                        intent.putExtra("Url", noticeListModel.getUrl());
                        intent.putExtra("PKID", noticeListModel.getId());
                        intent.putExtra("readStatus", noticeListModel.getIsRead() == 1);
                        startActivity(intent);
                        openTransparent();
                    });
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });

    }

    private void trackTab(String id) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("noticeId", id);
        jsonObject.put("type", 1);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.message_make_sure_read_notice);
        doPostJsonRequestV2(url, jsonObject, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                checkPopupDialogs();
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
                checkPopupDialogs();
            }
        });
    }

    /**
     * 弹出认证提示
     *
     * @param msg 消息内容
     */
    private void openH5WithEntrance(String msg) {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(HomeIndexActivity.this);
        QMUIDialog tipDialog = messageDialogBuilder.setMessage(msg)
                .addAction("拒绝并退出", (dialog, index) -> {
                    isVerifyShow = false;
                    dialog.dismiss();
                    Router.goActivityByRouter("/login/selectUserType");
                    LoginManager.getInstance().clearAll(false);
                    BaseApplication.getInstance().exitApp();
                })
                .addAction("同意", (dialog, index) -> {
                    isVerifyShow = false;
                    dialog.dismiss();
                    generateALiPayAuthUrl("shop://merchant.example/app/main");
                }).create();
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        isVerifyShow = true;
        tipDialog.show();
    }

    /**
     * 实名认证操作回调
     *
     * @param event AuthenStateEvent
     */
    @Subscribe
    public void onAuthenStateEvent(AuthenStateEvent event) {
        LogUtils2.AppLog.i("my onEvent " + event.getMsg());
        if (event.getCode() == 200) {
            if (event.getMsg() != null) {
                isAuthenAliPay = true;
                queryHasAuthed();
            }
        }
    }

    /**
     * 查询是否认证
     */
    public void queryHasAuthed() {
        int techId = LoginManager.getInstance().getTechId();
        if (techId > 0) {
            queryALiPayAuth(bizNo == null ? "" : bizNo, new ResultCallback<Boolean>() {
                @Override
                public void success(Boolean result) {
                    if (result) {
                        showToast("认证成功,请重新登录");
                        //重新登录
                        Router.goActivityByRouter("/login/selectUserType");
                        LoginManager.getInstance().clearAll(false);
                        isAuthenAliPay = false;

                    } else {
                        showToast("实名认证失败");
                    }
                    bizNo = "";
                    isAuthenAliPay = false;
                }

                @Override
                public void failed(int code, String bizCode, String message) {
                    bizNo = "";
                    isAuthenAliPay = false;
                }
            });
        } else {
            LogUtils2.AppLog.i("没有技师ID " + techId);
            showToast("请先去注册技师");
        }
    }

    /**
     * 紧急站内信
     */
    private void loadInboxMessages() {
        String inboxURL = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Message_Screen_List);
        doGetFormRequest(inboxURL, null, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<MessageInboxMessageModel> messageList = JSON.parseArray(apiResponse.getStringValue(), MessageInboxMessageModel.class);
                if (messageList == null || messageList.isEmpty()) {
                    return;
                }
                MessageInboxMessageModel model = messageList.get(0);
                switch (model.getGrade()) {
                    case "DEFAULT"://普通
                        if (TextUtils.isEmpty(model.getRedirectUrl())) {
                            isNoticeShow = true;
                            DialogUtil.showOneButtonDialog(HomeIndexActivity.this, model.getTitle(), model.getDesc(), "我知道了", false, v -> {
                                v.dismiss();
                                isNoticeShow = false;
                                markMessageRead(model.getMessageId(), true);
                            });
                        } else {
                            isNoticeShow = true;
                            DialogUtil.showDialog(HomeIndexActivity.this, model.getTitle(), model.getDesc(), false, "查看详情",
                                    v -> {
                                        v.dismiss();
                                        isNoticeShow = false;
                                        markMessageRead(model.getMessageId(), false);
                                        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                                    }, "我知道了", v -> {
                                        v.dismiss();
                                        isNoticeShow = false;
                                        markMessageRead(model.getMessageId(), true);
                                    });
                        }
                        break;
                    case "ATONCE"://立即显示
                        isNoticeShow = true;
                        String rightButtonText = TextUtils.isEmpty(model.getRedirectUrl()) ? "我知道了" : "查看详情";
                        DialogUtil.showOneButtonDialog(HomeIndexActivity.this, model.getTitle(), model.getDesc(), rightButtonText, false, v -> {
                            if (TextUtils.isEmpty(model.getRedirectUrl())) {
                                v.dismiss();
                                isNoticeShow = false;
                                markMessageRead(model.getMessageId(), true);
                            } else {
                                v.dismiss();
                                isNoticeShow = false;
                                markMessageRead(model.getMessageId(), false);
                                doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                            }
                        });
                        break;
                    case "DELAY"://延迟显示
                        isNoticeShow = true;
                        if (TextUtils.isEmpty(model.getRedirectUrl())) {
                            String knowText = !TextUtils.isEmpty(model.getForceText()) ? model.getForceText() : "我知道了";
                            DialogUtil.showOneButtonDialog(HomeIndexActivity.this, model.getTitle(), model.getDesc(), knowText, false, v -> {
                                v.dismiss();
                                isNoticeShow = false;
                                markMessageRead(model.getMessageId(), true);
                            });
                        } else {
                            String detailText = !TextUtils.isEmpty(model.getForceText()) ? model.getForceText() : "查看详情";
                            DialogUtil.showDialog(HomeIndexActivity.this, model.getTitle(), model.getDesc(), false, detailText,
                                    v -> {
                                        v.dismiss();
                                        isNoticeShow = false;
                                        markMessageRead(model.getMessageId(), false);
                                        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
                                    }, "我知道了", v -> {
                                        v.dismiss();
                                        isNoticeShow = false;
                                        markMessageRead(model.getMessageId(), true);
                                    });
                        }
                        break;
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    /**
     * 设置站内信已读
     *
     * @param messageId 消息ID
     */
    private void markMessageRead(int messageId, boolean shouldRefresh) {
        final com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("messageId", messageId);
        String readURL = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Message_Read);
        doPostJsonRequestV2(readURL, jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (shouldRefresh) {
                    checkPopupDialogs();
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
                if (shouldRefresh) {
                    checkPopupDialogs();
                }
            }
        });
    }

    /**
     * 紧急任务
     */
    private void loadTaskMessages() {
        String queryTaskMsgURL = getApi(AppConfig.getShopGateWayHost(), R.string.queryTaskMsg);
        Map<String, String> params = new HashMap<>();
        params.put("shopId", LoginManager.getInstance().getShopId());
        doGetFormRequest(queryTaskMsgURL, params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<TaskMessageModel> messageModels = com.alibaba.fastjson.JSONObject.parseArray(apiResponse.getJsonObject().optString("infoResps"), TaskMessageModel.class);
                if (messageModels != null && messageModels.size() > 0) {
                    String msg = messageModels.get(0).getBullyingMsg();
                    String msgId = messageModels.get(0).getId();
                    if (messageModels.get(0).getMsgStatus() == 4) {
                        isNoticeShow = true;
                        DialogUtil.showOneButtonDialog(HomeIndexActivity.this, "紧急任务提醒", msg, "前往任务详情", false, v -> {
                            SensorTracker.trackClickElement("home_alert_click", getTrackUrl(), "首页霸屏 - 任务中心 - 前往任务详情", "");
                            v.dismiss();
                            isNoticeShow = false;
                            markNoticeRead(msgId, false);
                            openTaskDetail(messageModels.get(0).getTaskDetailJumpUrl(), messageModels.get(0).getTaskId());
                        });
                    } else if (messageModels.get(0).getMsgStatus() == 1) {
                        String rightBtnText = "";
                        if (messageModels.get(0).getBullyingScreenType() == 0) {
                            rightBtnText = "30分钟后处理";
                        } else if (messageModels.get(0).getBullyingScreenType() == 1) {
                            rightBtnText = "1小时后处理";
                        } else if (messageModels.get(0).getBullyingScreenType() == 3) {
                            rightBtnText = "知道了";
                        }
                        isNoticeShow = true;
                        DialogUtil.showDialog(HomeIndexActivity.this, "紧急任务提醒", msg, false, "前往任务详情",
                                v -> {
                                    SensorTracker.trackClickElement("home_alert_click", getTrackUrl(), "首页霸屏 - 任务中心 - 前往任务详情", "");
                                    v.dismiss();
                                    isNoticeShow = false;
                                    markNoticeRead(msgId, false);
                                    openTaskDetail(messageModels.get(0).getTaskDetailJumpUrl(), messageModels.get(0).getTaskId());
                                }, rightBtnText,
                                v -> {
                                    SensorTracker.trackClickElement("home_alert_click", getTrackUrl(), "首页霸屏 - 任务中心 - 30分钟后处理", "");
                                    v.dismiss();
                                    isNoticeShow = false;
                                    markNoticeRead(msgId, true);
                                });
                    }
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    /**
     * 任务详情页
     *
     * @param h5url  h5url
     * @param taskId taskId
     */
    private void openTaskDetail(String h5url, int taskId) {
        if (!TextUtils.isEmpty(h5url)) {
            Router.goActivityByRouterAndH5Url(HomeIndexActivity.this, h5url);
        } else {
            Intent intent = new Intent(this.getApplicationContext(), TaskDetailActivity.class);
            intent.putExtra("taskId", taskId);
            startActivity(intent);
            openTransparent();
        }
    }


    /**
     * 展示营销审批框
     *
     * @param configItemModel configItemModel
     */
    private void showApprovalDialog(ConfigItemModel configItemModel) {
        DialogUtil.showDialog(HomeIndexActivity.this, configItemModel.getTitle(), configItemModel.getMsg(),
                false,
                "去完善", HomeIndexActivity.this::openUnknownSourcesSettings
                , "", null);
    }

    /**
     * 去完善类型
     *
     * @param dialog dialog
     */
    private void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
        markApprovalNoticeRead();
        Router.goActivityByRouter("/shopApproval/taskList");
    }

    /**
     * 营销审批弹框已读
     */
    private void markApprovalNoticeRead() {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.approval_task_schedule_notice);
        doGetFormRequest(api, new HashMap<>(), true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                LogUtils2.AppLog.d("阅读成功！");
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    /**
     * 任务消息已读回调
     *
     * @param msgId msgId
     */
    private void markNoticeRead(String msgId, boolean shouldRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("shopId", LoginManager.getInstance().getShopId());
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.readNoticeCallBack);
        doGetFormRequest(api, params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (shouldRefresh) {
                    checkPopupDialogs();
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
                if (shouldRefresh) {
                    checkPopupDialogs();
                }
            }
        });
    }


    /**
     * 获取任务数量
     */
    private void loadTaskCount() {
        String api = AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskCount);
        doGetFormRequest(api, null, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<HomeTaskCountModel> countModel = JSON.parseArray(apiResponse.getStringValue(), HomeTaskCountModel.class);
                for (HomeTaskCountModel model : countModel) {
                    if (model.getStatus() == 1) {
                        int count = model.getCount();
                        if (getParent() instanceof MainActivity) {
                            ((MainActivity) getParent()).updateTaskCount(count);
                            break;
                        }
                    }
                }
            }

            @Override
            public void failed(int code, String failure) {
                showToast(failure);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        cartButton.setDispatchTouchEvent(event);
        kefuButton.setDispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    //获取红包
    private void loadRedPackets() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("id", LoginManager.getInstance().getShopId());
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("techID", String.valueOf(LoginManager.getInstance().getTechId()));

        String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_SelectRedPacketByTechId);
        doPostJsonRequest(url, "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                List<RedPacket> redPackets = JSONArray.parseArray(apiResponse.getStringValue(), RedPacket.class);
                if (redPackets != null && redPackets.size() > 0) {
                    double amount = 0;
                    for (int i = 0; i < redPackets.size(); i++) {
                        amount += redPackets.get(i).getAmount();
                    }
                    if (redPacketDialog != null) {
                        redPacketDialog.dismiss();
                    }
                    redPacketDialog = new RedPacketDialog(HomeIndexActivity.this);
                    redPacketDialog.showAtLocation(mRvQuickFunction, Gravity.BOTTOM, 0, 0);
                    if (redPackets.size() == 1) {
                        redPacketDialog.showRedPacket(amount, redPackets.get(0).getTitle());
                    } else {
                        redPacketDialog.showRedPacket(amount, "共收到" + redPackets.size() + "个红包");
                    }
                    redPacketDialog.setRedPacketListener(v -> {
                        action = 1;
                        openRedPacket();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    redPacketDialog.setCloseListener(v -> {
                        action = 2;
                        openRedPacket();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }

            @Override
            public void failed(int code, String failure) {
            }
        });
    }

    //领取红包
    private void openRedPacket() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("id", LoginManager.getInstance().getShopId());
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("techID", String.valueOf(LoginManager.getInstance().getTechId()));

        String url = getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_UpdateRedPacketOpenStatusById);
        doPostJsonRequest(url, "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                closeRedPacketDialog();
            }

            @Override
            public void failed(int code, String failure) {
                closeRedPacketDialog();
            }
        });
    }

    private void closeRedPacketDialog() {
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        if (action == 1) {
            Intent intent = new Intent(getApplicationContext(), PacketPipelineRecordActivity.class);
            intent.putExtra("techID", LoginManager.getInstance().getTechId());
            intent.putExtra("authState", -1);
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * @param theme          title
     * @param des            内容
     * @param listener1      我知道了
     * @param detailListener 查看详情
     */
    private void showNoticeDialog(String theme, String des, View.OnClickListener listener1,
                                  View.OnClickListener detailListener) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(HomeIndexActivity.this);
        }
        noticeDialog.setTheme(theme);
        noticeDialog.setDesc(des);
        noticeDialog.setKnowBtn(listener1);
        noticeDialog.setDetailBtn(detailListener);
        noticeDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        appBarLayout.removeOnOffsetChangedListener(this);
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismissNoticeDialog();
        }
        super.onDestroy();
    }

    @Override
    public String getTrackUrl() {
        return "/app/home";
    }

}
