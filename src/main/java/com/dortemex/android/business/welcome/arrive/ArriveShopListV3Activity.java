/*
 * Shows the arrive-shop list screen on top of ArriveShopBaseListV3Activity, adding a date filter,
 * a search entry, an operations bubble and a floating help button. onCreate resolves the queue and
 * tag keys from Intent extras, where router-injected values override the plain extras. It then
 * preloads the operation buttons and loads data for those keys. The selected date is kept in
 * currentDate and exposed through getSearchConditionValue. Confirming a different date in the
 * dialog updates it, relabels the time view and refreshes the current fragment. The operations
 * bubble is built once, from the first successful server response, and is then toggled by taps on
 * the list button.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.base.ShopGatewayConfig;
import com.dortemex.android.business.base.router.RouterUtil;
import com.dortemex.android.business.base.toolkit.PageJumpUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopListV3OperationAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOperationModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.platform.HttpCallback;
import com.dortemex.android.platform.dialog.DateSelectDialog;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.widget.FloatImageView;

import java.util.List;

public class ArriveShopListV3Activity extends ArriveShopBaseListV3Activity {

    /**
     * Filled from the "queueKey" extra by the ARouter injector; when non-null it overrides tagKey
     * in onCreate.
     */
    String queueKey2;

    /**
     * Filled from the "tagKey" extra by the ARouter injector; when non-null it overrides queueKey
     * in onCreate.
     */
    String tagKey2;

    private TextView timeView;

    private View searchView;

    private View listView;

    private View placeHolderView;

    /**
     * Created lazily by createDateDialog on the first date tap and reused afterwards; stays null
     * if construction throws.
     */
    private DateSelectDialog dateDialog;

    /**
     * Selected date string, compared in the date dialog's confirm handler and returned by
     * getSearchConditionValue; starts as today's formatted date.
     */
    private String currentDate;

    private FloatImageView floatImageView;

    /**
     * Null until the first successful operation-buttons response; it is assigned only inside the
     * null check in showOperationBubble, so once built it is reused and never rebuilt.
     */
    private BubbleDialog bubbleDialog;

    public ArriveShopListV3Activity() {
        AppMethodBeat.i(90311);
        currentDate = DateUtil.getTodayDateFormat();
        AppMethodBeat.o(90311);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(90312);
        // 提前设置pageCode
        pageCode = "/welcome/arriveShopList";
        super.onCreate(savedInstanceState);
        // Fills queueKey2 and tagKey2, which the checks below read, so it has to run before them.
        RouterUtil.inject(this);
        // The "queue" extra lands in tagKey and the "tag" extra in queueKey; a missing key falls
        // back to an empty string.
        if (getIntent().getExtras() != null) {
            // 锁定队列
            tagKey = getIntent().getExtras().getString("queue", "");
            // 锁定队列中对应的tag
            queueKey = getIntent().getExtras().getString("tag", "");
        }
        // queueKey2 feeds tagKey and tagKey2 feeds queueKey, taking precedence over the plain
        // extras whenever they are non-null.
        if (ObjectUtil.checkNotNull(queueKey2)) {
            tagKey = queueKey2;
        }
        if (ObjectUtil.checkNotNull(tagKey2)) {
            queueKey = tagKey2;
        }
        // initListeners dereferences searchView and listView, which initData assigns, so both must
        // already be set when this runs.
        initListeners();
        // 请求操作按钮信息
        getOperationButtons(false);
        getData(tagKey, queueKey);
        AppMethodBeat.o(90312);
    }

    private void initListeners() {
        AppMethodBeat.i(90313);
        // The search screen is started without a searchContent extra, so it opens the keyboard
        // instead of searching at once.
        searchView.setOnClickListener(v -> {
            AppMethodBeat.i(90332);
            Intent intent = new Intent(this, ArriveShopSearchV3Activity.class);
            startActivity(intent);
            UiHelper.openTransparent(this);
            // 到店搜索页
            SensorTracker.trackClickElement("search_open_click", "/welcome/arriveShopList", "到店列表 - 搜索页", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90332);
        });
        // Toggles the bubble if it exists. Otherwise it requests the buttons again with show set
        // to true, so the bubble appears once a response with data arrives. A failed or null
        // response leaves bubbleDialog null and the tap has no visible effect.
        listView.setOnClickListener(v -> {
            AppMethodBeat.i(90331);
            if (bubbleDialog != null) {
                if (bubbleDialog.isShowing()) {
                    bubbleDialog.dismiss();
                } else {
                    bubbleDialog.setClickedView(listView);
                    bubbleDialog.show();
                }
            } else {
                getOperationButtons(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90331);
        });
        AppMethodBeat.o(90313);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(90314);
        super.initViews();
        // floatImageView must be set here before any touch arrives, because dispatchTouchEvent
        // forwards every event to it.
        floatImageView = (FloatImageView) findViewById(R.id.arrive_fv_float);
        placeHolderView = findViewById(R.id.view_placeHolder);
        floatImageView.setOnClickListener(v -> {
            AppMethodBeat.i(90330);
            // im
            SensorTracker.trackClickElement("im_btn_click", "/welcome/arriveShopList", "到店详情 - 客服", "clickelement");
            PageJumpUtil.jumpHelpH5Activity(this, "receiveList");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90330);
        });
        AppMethodBeat.o(90314);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(90315);
        super.onResume();
        AppMethodBeat.o(90315);
    }

    /**
     * 获取功能按钮：添加和排队规则
     */
    public void getOperationButtons(boolean show) {
        AppMethodBeat.i(90316);
        // Sends a GET to the shop gateway host plus the operation-buttons path resource; the show
        // flag is captured and forwarded to showOperationBubble on success.
        com.dortemex.android.platform.HttpRequest
                .builder(null, ShopGatewayConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_shop_receive_operation_buttons))
                .response(new HttpCallback<List<ArriveShopOperationModel>>() {

                    public void success(List<ArriveShopOperationModel> result) {
                        AppMethodBeat.i(90309);
                        // A null result is dropped and leaves bubbleDialog as it was.
                        if (ObjectUtil.checkNotNull(result)) {
                            showOperationBubble(result, show);
                        }
                        AppMethodBeat.o(90309);
                    }

                    @Override
                    public void failed(int code, String message, String flagCode) {
                    }
                }).build().get();
        AppMethodBeat.o(90316);
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(90317);
        // Assigns the views that initListeners and setTimeText use; the setTimeText call just
        // below already needs timeView.
        timeView = (TextView) findViewById(R.id.tv_time);
        searchView = findViewById(R.id.tv_search);
        listView = findViewById(R.id.tv_list);
        setTimeText("今日");
        findViewById(R.id.ll_drop_down).setOnClickListener(v -> {
            AppMethodBeat.i(90329);
            // 搜索时间选择
            SensorTracker.trackClickElement("search_date_select", "/welcome/arriveShopList", "到店列表 - 时间选择", "");
            showDateDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90329);
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            AppMethodBeat.i(90328);
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90328);
        });
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_white, true);
        AppMethodBeat.o(90317);
    }

    private void showDateDialog() {
        AppMethodBeat.i(90318);
        try {
            // If creation failed, dateDialog is still null; the exception this causes below is
            // caught by the handler at the end, and the tap shows nothing.
            if (dateDialog == null) {
                createDateDialog();
            }
            if (dateDialog.getWindow() != null) {
                dateDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(90318);
    }

    private void createDateDialog() {
        AppMethodBeat.i(90319);
        try {
            dateDialog = new DateSelectDialog(this, R.style.AlertDialogStyle);
            dateDialog.initDefaultListener();
            dateDialog.initDefaultValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached only when construction succeeded; otherwise just a log line is
        // written.
        if (dateDialog != null) {
            // 确定
            dateDialog.setOncompleteListener(v -> {
                AppMethodBeat.i(90327);
                if (dateDialog != null) {
                    AppLog.i("time", dateDialog.getYear() + "-" + dateDialog.getMonth() + "-" + dateDialog.getDay());
                    int month = dateDialog.getMonth();
                    int day = dateDialog.getDay();
                    // Pads month and day to two digits. For example, month 3 and day 7 give
                    // "-03-07" after the year, while values of 10 or more are used as they are.
                    String selectDatestr = dateDialog.getYear() + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                    dateDialog.dismiss();
                    // Choosing the date already selected only closes the dialog. A new date
                    // updates currentDate, shows 今日 when it is today or the date string otherwise,
                    // and refreshes the current fragment.
                    if (!selectDatestr.equals(currentDate)) {
                        currentDate = selectDatestr;
                        setTimeText(DateUtil.isToday(currentDate) ? "今日" : currentDate);
                        refreshCurrentFragment();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                AppMethodBeat.o(90327);
            });
            // 取消
            dateDialog.setOnCancelListener((View.OnClickListener) v -> {
                AppMethodBeat.i(90326);
                if (dateDialog != null) {
                    dateDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                AppMethodBeat.o(90326);
            });
        } else {
            AppLog.i("time", "创建失败");
        }
        AppMethodBeat.o(90319);
    }

    private void setTimeText(String timeString) {
        AppMethodBeat.i(90320);
        timeView.setText(timeString);
        // Only the exact label 今日 gets the first color resource; any date or header title gets the
        // other.
        if ("今日".equals(timeString)) {
            timeView.setTextColor(ContextCompat.getColor(this, R.color.business_welcome_0A0F1A));
        } else {
            timeView.setTextColor(ContextCompat.getColor(this, R.color.business_welcome_305DF0));
        }
        AppMethodBeat.o(90320);
    }

    @Override
    public void updateView(ArriveShopListModelV3 viewData) {
        AppMethodBeat.i(90321);
        // A non-empty header title from the model replaces the date label, and the placeholder is
        // hidden on every update before the base class renders the data.
        String title = viewData.getHeaderTitle();
        if (!TextUtils.isEmpty(title)) {
            setTimeText(title);
        }
        placeHolderView.setVisibility(View.GONE);
        super.updateView(viewData);
        AppMethodBeat.o(90321);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_welcome_activity_arrive_shop_list_v3;
    }

    @Override
    protected String getSearchConditionValue() {
        return currentDate;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(90322);
        // Every touch event reaches floatImageView before normal dispatch, so it sees touches even
        // when another view consumes them.
        floatImageView.setDispatchTouchEvent(ev);
        boolean flag = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(90322);
        return flag;
    }

    private void showOperationBubble(List<ArriveShopOperationModel> datas, boolean show) {
        AppMethodBeat.i(90323);
        // The bubble and its list are assembled only on the first call. Later calls skip this
        // block and keep the first datas list, so newer responses do not change the buttons.
        if (bubbleDialog == null) {
            BubbleLayout bubbleLayout = new BubbleLayout(this);
            // Styling: fixed fill color, a pointer 9 dp long and 16 dp wide, no padding and a 2 dp
            // corner radius.
            bubbleLayout.setBubbleColor(Color.parseColor("#494949"));
            bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 9f));
            bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 16f));
            bubbleLayout.setPadding(0, 0, 0, 0);
            bubbleLayout.setBubbleRadius(DensityUtils2.dp2px(this, 2f));
            bubbleDialog = new BubbleDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.business_welcome_pop_bubble, null);
            RecyclerView rvButtons = (RecyclerView) view.findViewById(R.id.rl_buttons);
            rvButtons.setBackgroundResource(R.color.th_color_transparent);
            bubbleDialog.addContentView(view);
            bubbleDialog.calBar(true);
            bubbleDialog.setOffsetY(-DensityUtils2.dp2px(this, 6f));
            bubbleDialog.setPosition(BubbleDialog.Position.BOTTOM);
            bubbleDialog.setBubbleLayout(bubbleLayout);
            // A default ColorDrawable is transparent and replaces the window's own background, so
            // only the bubble shape is drawn.
            bubbleDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

            rvButtons.setLayoutManager(new LinearLayoutManager(this));
            ArriveShopListV3OperationAdapter adapter = new ArriveShopListV3OperationAdapter();
            rvButtons.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view1, position) -> {
                AppMethodBeat.i(90325);
                // The bubble closes on every tap. The position is range-checked against datas
                // before the model reaches handleOperation, so an out-of-range position does
                // nothing.
                bubbleDialog.dismiss();
                if (datas != null && position > -1 && position < datas.size()) {
                    ArriveShopOperationModel model = datas.get(position);
                    handleOperation(model);
                }
                AppMethodBeat.o(90325);
            });
            adapter.setNewData(datas);
        }
        // With show false, as in the preload from onCreate, the dialog is only built; with true it
        // is anchored to listView and displayed.
        if (show) {
            bubbleDialog.setClickedView(listView);
            bubbleDialog.show();
        }
        AppMethodBeat.o(90323);
    }

    private void handleOperation(ArriveShopOperationModel model) {
        AppMethodBeat.i(90324);
        if (model != null) {
            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
            // Unknown codes do nothing. The reservation and queue-rule actions need the welcome
            // service from THServiceManager and are skipped when it is null, while CREATE_RECEIVE
            // routes without it.
            switch (model.getCode()) {
                case "CREATE_RECEIVE": // 新建接车
                    // 跳转到客户迎车流程
                    RouterUtil.goActivityByRouter("/welcome/customerWelcoming");
                    break;
                case "ADD_RESERVE": // 添加预约
                    if (service != null) {
                        service.goReserveAddInputPhoneActivity(this, -1);
                    }
                    break;
                case "QUEUE_RULE": // 排队规则(跳转H5)
                    if (service != null) {
                        String webUrl = "https://docs.example/app/commonFile/fileView?id=4&app=shop-app";
                        String WEBTITLE = "排队规则";
                        service.goWebActivity(ArriveShopListV3Activity.this, webUrl, WEBTITLE, true);
                    }
                    break;
            }
        }
        AppMethodBeat.o(90324);
    }

    @Override
    protected String getPageTitle() {
        return "列表";
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        // Reports the focus change to the Matrix method tracer after the normal handling.
        super.onWindowFocusChanged(isFocused);
        AppMethodBeat.at(this, isFocused);
    }
}
