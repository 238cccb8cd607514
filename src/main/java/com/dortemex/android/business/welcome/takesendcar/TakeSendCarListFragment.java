/*
 * Shows one queue of car pick-up and drop-off tasks for a tab. It gets its data from a presenter
 * that the host sets through setPresenter before the view is built. The presenter pushes results
 * in through bindData, which stores the query model, lets applyQueryModel switch between the
 * pending-count notice and the type filter row, and gives the grouped cards to the list adapter.
 * Loads are requested with the current queue and queryType on lazy load, swipe refresh, type
 * selection and EventBus operation results, so those two fields carry the state between calls.
 */
package com.dortemex.android.business.welcome.takesendcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarGroupAdapter;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarQueryTypeAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardsGroupModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarListQueryModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarQueryTypesModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.widget.EmptyView;

import event.OperationResult;

import sendcar.TakeSendCarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TakeSendCarListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private LinearLayout noticeLayout;
    private FrameLayout areaLayout;
    private TakeSendCarView presenter;
    /**
     * Last model passed to bindData, and null until the first result arrives. applyQueryModel
     * reads it straight away, so that method must only run after this is set.
     */
    private TakeSendCarListQueryModel queryModel;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView typeRecyclerView;
    private TakeSendCarGroupAdapter groupAdapter;
    /**
     * Date of the latest bound query model, passed to the presenter on each bind, and empty until
     * then.
     */
    public String queryDate = "";

    /* 查询的队列 key，如 TO_CONFIRM、START、NOT_START、CANCEL、FINISH */
    public String queue;
    /*
     * 获取车单列表时的业务类型参数。
     * */
    public String queryType;
    /**
     * Tab index from the arguments. It is compared with presenter.getSelectPos() to decide whether
     * this page reacts to refresh events.
     */
    private int position;

    /**
     * Becomes true after the first bindData and is never reset inside this class.
     */
    public boolean hasData = false;

    @SensorsDataInstrumented
    private void hideNotice(View view) {
        // The notice stays hidden only until the next TO_CONFIRM bind makes it visible again; the
        // click is then reported to the analytics helper.
        noticeLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onQueryTypeClick(TakeSendCarQueryTypeAdapter itemAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The clicked position indexes the type adapter's data, so the chosen type, the highlight
        // and the reload all use the same item. The queue is unchanged; only the business type
        // filter moves.
        queryType = itemAdapter.getData().get(position).getType();
        itemAdapter.setSelectPos(position);
        presenter.getTakeSendCarList(queue, queryType);
    }

    private void initView() {
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        areaLayout = (FrameLayout) rootView.findViewById(R.id.fl_area);
        typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_type);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        groupAdapter = new TakeSendCarGroupAdapter();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setText("当天没有取送车任务，请在顶部选择相关日期查看");
        groupAdapter.setEmptyView(emptyView);
        // The presenter is copied into the group adapter here, so setPresenter must run before
        // onCreateView or the card items receive null.
        groupAdapter.setITakeSendCar(presenter);
        rv.setAdapter(groupAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Routes pull-to-refresh gestures to onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    //根据查询结果的队列类型更新页面展示
    private void applyQueryModel() {

        // The date is read and passed on before queue is replaced below, so updateQueryDate
        // receives the queue held before this bind. For a first bind, that is the queue from the
        // arguments.
        queryDate = queryModel.getDate();
        if (presenter != null) {
            presenter.updateQueryDate(queue, queryDate);
        }

        queue = queryModel.getKey();
        // Only the five listed keys change the layout; any other key leaves both the notice and
        // the filter area as they were.
        switch (queue) {
            case "TO_CONFIRM": {//待确认
                //隐藏时段设置，显示多少个待确认数据
                areaLayout.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);

                ImageView closeView = (ImageView) rootView.findViewById(R.id.iv_close_notice);
                TextView noticeTV = (TextView) rootView.findViewById(R.id.tv_notice);
                // The count comes from the presenter, not from the bound list.
                noticeTV.setText(String.format("共%s个待确认取送车任务，请及时确认", presenter.getToConfirmCount()));
                closeView.setOnClickListener(view -> {//关闭待确认提示
                    hideNotice(view);
                });
                break;
            }
            case "START":
            case "NOT_START":
            case "CANCEL":
            case "FINISH": {
                noticeLayout.setVisibility(View.GONE);
                areaLayout.setVisibility(View.VISIBLE);

                if (queryModel != null && ObjectUtil.checkNotNull(queryModel.getTypes())) {
                    final TakeSendCarQueryTypeAdapter itemAdapter = new TakeSendCarQueryTypeAdapter();
                    itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                        onQueryTypeClick(itemAdapter, adapter, view, position);
                    });
                    // The span count equals the number of types, so all type buttons share one
                    // row; for example, three types give three equal columns.
                    typeRecyclerView.setLayoutManager(new GridLayoutManager(activity, queryModel.getTypes().size()));
                    typeRecyclerView.setAdapter(itemAdapter);
                    itemAdapter.setNewData(queryModel.getTypes());
                    //取第一个已选中的类型作为查询类型
                    for (TakeSendCarQueryTypesModel type : queryModel.getTypes()) {
                        if (type.isChosen()) {
                            queryType = type.getType();
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * The queue is written with putSerializable but read back with getString in onCreateView; this
     * works because a String is stored under that key.
     */
    public static TakeSendCarListFragment newInstance(int position, String queue) {
        Bundle args = new Bundle();
        args.putSerializable("queue", queue);
        args.putInt("position", position);
        TakeSendCarListFragment fragment = new TakeSendCarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void setPresenter(TakeSendCarView presenter) {
        this.presenter = presenter;
    }

    //请求到数据，设置页面相关内容
    void bindData(TakeSendCarListQueryModel queryModel, List<TakeSendCarCardsGroupModel> list) {
        // onCreateView must have run first, because applyQueryModel and the adapter call below use
        // views created by initView.
        this.queryModel = queryModel;

        applyQueryModel();

        groupAdapter.setNewData(list);

        hasData = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the host activity with no parent, so the container argument plays no part
        // in layout parameters.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_take_send_car_list, null);
        if (getArguments() != null) {
            queue = getArguments().getString("queue");
            position = getArguments().getInt("position");
        }
        initView();
        //订阅刷新事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Page 0 is not requested here. Other pages load when first shown, using the queue from
        // the arguments and the current queryType, which is null before any bind.
        if (position != 0 && presenter != null) {
            presenter.getTakeSendCarList(queue, queryType);
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // The refresh indicator is cleared before the request is made rather than when results
            // arrive.
            refreshLayout.setRefreshing(false);
            presenter.getTakeSendCarList(queue, queryType);
        }
    }

    //类型为 1 且当前页是选中页时刷新数据
    @Subscribe
    public void refreshCarData(OperationResult operationResult) {
        // Events that arrive before setPresenter are ignored.
        if (ObjectUtil.checkNull(presenter))
            return;
        // Only type 1 results trigger a refresh, and only on the tab whose position matches the
        // presenter's selected tab; for example, with selectPos 2, only the fragment created with
        // position 2 reloads.
        if (operationResult.getType() == 1 && presenter.getSelectPos() == position) {
            onRefresh();
        }
    }
}
