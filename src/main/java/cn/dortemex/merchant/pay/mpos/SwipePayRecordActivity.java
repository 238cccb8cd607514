/*
 * Lists the current shop's saved card-swipe payment records from a local xUtils database, 20 rows
 * per page. onCreate creates the table if it is missing, sets up the list and runs the first
 * query, and each pull at the list's end calls queryRecords again. queryRecords reads a page on a
 * worker thread into fetchedRecords, then posts message 2000. The main-thread handler appends the
 * rows that are not yet listed and refreshes the adapter. records is shared by the adapter, the
 * handler and the item click, which opens SwipePayDetailActivity for the tapped record.
 */
package cn.dortemex.merchant.pay.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.SwipePayDetailActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.model.SwipePayResult;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.pulltorefresh.PullToRefreshBase;
import com.dortemex.android.lib.pulltorefresh.PullToRefreshListView;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwipePayRecordActivity extends BaseActivity {
	PullToRefreshListView listView;
	DbUtils dbUtils;
	/**
	 * records backs the adapter and grows only inside the handler. fetchedRecords holds the latest
	 * page, written by the worker thread and read by the handler after message 2000.
	 */
	List<SwipePayResult> records, fetchedRecords;// 数据库查询返回的数据
	SwipePayRecordAdapter adapter;
	TitleBarHolder titleBarHelper;

	/**
	 * Set once, on the first query, to the current time and then reused, so every later page uses
	 * the same cutoff and rows saved after it are not listed.
	 */
	private String queryTime;// 以此时间为基础，获取更多数据

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs where the
	 * adapter and the list may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2000) {
				if (fetchedRecords != null && fetchedRecords.size() > 0) {
					for (int i=0;i<fetchedRecords.size();i++){
						// Skips any fetched row that records already contains by equals, so the
						// same row is not listed twice.
						if (!records.contains(fetchedRecords.get(i))){
							records.add(fetchedRecords.get(i));
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					// On an empty page the toast shows only if rows are already listed: a first
					// load that finds nothing stays silent, while a pull after 20 rows shows it.
					AppLog.i("没有收款记录");
					if (records.size() > 0)
						showToast("没有收款记录");
				}
				// Runs on both branches, so the pull indicator always stops.
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipepay);

		listView = findViewById(R.id.listView);
		initTitleBar();
		records = new ArrayList<SwipePayResult>();
		try {
			dbUtils = DbUtils.create(this);
			// The table must exist before the first query runs two lines later.
			dbUtils.createTableIfNotExist(SwipePayResult.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		initListView();

		queryRecords();
	}

	private void queryRecords() {
		// Read on the main thread before the worker starts. With 20 rows listed, the next query
		// skips 20 and asks for rows 21 to 40.
		final int offset = records.size();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				try {
					if (queryTime == null) {
						queryTime = DateUtil.getDateTime(new Date());
					}
					// Rows must belong to the current shop and have a time strictly before
					// queryTime. They are sorted by time, then order number (both descending),
					// then money. The rows already listed are skipped, and at most 20 are returned.
					fetchedRecords = dbUtils.findAll(Selector.from(SwipePayResult.class)
							.where("shopId", "=", CurrentLoginInfo.getInstance().getShopId())
							.and(WhereBuilder.b("time", "<", queryTime)).orderBy("time DESC, orderNo desc , money")
							.limit(20).offset(offset));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Sent after a DbException too, so the handler still ends the refresh.
				handler.sendEmptyMessage(2000);
			};
		};
		thread.start();
	}

	private void initListView() {
		adapter = new SwipePayRecordAdapter();
		listView.setAdapter(adapter);
		// Only a pull at the bottom of the list loads more; there is no pull at the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更多数据
				queryRecords();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SwipePayRecordActivity.this, SwipePayDetailActivity.class);
				// The clicked position is shifted down by one before indexing records, so position
				// 1 opens records.get(0).
				intent.putExtra("swipepay", records.get(position - 1));
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	private void initTitleBar() {
		View titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
		titleBarHelper = new TitleBarHolder(titleBarView);
		titleBarHelper.titleTextView.setText("刷卡成功记录");
		titleBarHelper.backLayout.setVisibility(View.VISIBLE);
		titleBarHelper.backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				UiHelper.finishTransparent(SwipePayRecordActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		setTitleBarColor(titleBarHelper.titleBarLayout, R.color.head_colors);
	}

	@Override
	public void userDoInUI(int resultType, Object exObj, HttpRequest2 requestObj, BaseActivity.ResponseResult uiOption) {

	}
	
	/**
	 * Reads records directly, so the handler's notifyDataSetChanged must follow every change to
	 * it; an item's id is its position.
	 */
	private class SwipePayRecordAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder ;
			View view ;
			// Row views are built once and kept in a ViewHolder2 tag; a recycled row reuses them.
			if (convertView == null){
				holder = new ViewHolder2();
				view = LayoutInflater.from(SwipePayRecordActivity.this).inflate(R.layout.item_swipe, null);
				holder.orderNoView = view.findViewById(R.id.tv_swipe_orderno);
				holder.costTimeView = view.findViewById(R.id.tv_swipe_costime);
				holder.resultView = view.findViewById(R.id.tv_swipe_result);
				holder.moneyView = view.findViewById(R.id.tv_swipe_money);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder2) view.getTag();
			}
			holder.orderNoView.setText(records.get(position).getOrderNo());
			// The result view shows the record's cankaohao value; costTimeView is not set here.
			holder.resultView.setText(records.get(position).getCankaohao());
			holder.moneyView.setText(records.get(position).getMoney());
			return view;
		}

	}
	static class ViewHolder2{
		private TextView orderNoView;
		private TextView costTimeView;
		private TextView resultView;
		private TextView moneyView;
	}
}
