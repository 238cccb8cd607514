/*
 * Lists the rework records passed in the Intent under reworkLogList, one row each with the
 * record's PKID, its formatted creation time and its reason. onCreate reads the list, sets up a
 * title bar with a back action and hands the list to ReworkRecordAdapter. The adapter binds rows
 * in list order and hides the divider under the last one.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.ThirdCheckReworkLog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;

import java.util.ArrayList;

/**
 * Read-only screen: the list comes only from the Intent and the shown code sends no requests, so
 * userDoInUI stays empty.
 */
public class ReworkRecordActivity extends BaseActivity {
    /**
     * titleBar
     */
    TitleBarHolder titleBar;
    /**
     * 列表
     */
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    /**
     * 列表适配器
     */
    ReworkRecordAdapter adapter;


    private ArrayList<ThirdCheckReworkLog> reworkLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_inspection_rework_record);
        // The extras are read before the try, so an exception here is not caught by it; failures
        // inside the try are only printed.
        reworkLogs = (ArrayList<ThirdCheckReworkLog>) getIntent().getExtras().get("reworkLogList");
        try {
            initTitleBar();
            initRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        //固定大小，提高效率
        recyclerView.setHasFixedSize(true);
        // 创建并设置Adapter
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list object, not a copy, so later changes to reworkLogs
        // appear after a notify.
        adapter = new ReworkRecordAdapter(reworkLogs);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The title bar view comes from another module's R class, and TitleBarHolder exposes its
        // title, back view and bar view.
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(view);
        titleBar.titleView.setText("返工记录");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityTransitionUtil.finishTransparent(ReworkRecordActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }


    @Override
    public void userDoInUI(int what, Object object, HttpRequest2 task, BaseActivity.ResponseResult callback) {

    }

    /**
     * 列表Adapter
     */
    static class ReworkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Same list as the activity's reworkLogs; the item count and binding both read it
         * directly.
         */
        private ArrayList<ThirdCheckReworkLog> logs;

        public ReworkRecordAdapter(ArrayList<ThirdCheckReworkLog> list) {
            logs = list;
        }

        public ArrayList<ThirdCheckReworkLog> getList() {
            return logs;
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only ReworkRecordViewHolder rows are filled, and that is the only holder type
            // onCreateViewHolder creates.
            if (holder instanceof ReworkRecordViewHolder) {
                ReworkRecordViewHolder viewHolder = (ReworkRecordViewHolder) holder;
                viewHolder.reworkNoView.setText(String.valueOf(logs.get(position).getPKID()));
                viewHolder.timeView.setText(DateUtil.formatReserveTime(logs.get(position).getCreateDate()));
                viewHolder.reasonView.setText(String.valueOf(logs.get(position).getRewordReason()));

                // The divider is hidden only on the last row. Both branches set it because
                // recycled holders keep their previous visibility; with 3 logs, rows 0 and 1 show
                // it and row 2 does not.
                if (position == logs.size() - 1) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Inflating with a null parent keeps none of the XML root's layout params, so full width
         * and wrap-content height are set by hand before the holder is made.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            //将布局文件加载
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quality_inspection_rework_record, null);
            //返回一个ViewHolder，参数是view
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ReworkRecordViewHolder(view);
        }


        static class ReworkRecordViewHolder extends RecyclerView.ViewHolder {

            TextView reworkNoView;
            TextView timeView;
            TextView reasonView;
            View dividerView;

            /**
             * The four row views are looked up once per holder, so binding only has to set text
             * and visibility.
             */
            public ReworkRecordViewHolder(View view) {
                super(view);

                reworkNoView = view.findViewById(R.id.tv_rework_no);
                timeView = view.findViewById(R.id.tv_time);
                reasonView = view.findViewById(R.id.tv_reason);
                dividerView = view.findViewById(R.id.viewDivder);
            }
        }
    }


}
