/*
 * Message centre screen listing inboxes in two places: a four-column grid of top inboxes and a
 * pull-to-refresh list of the rest, both filled from one GET request to the inbox list endpoint.
 * Tapping either area opens MessageInboxMessageListActivity with the inbox name as title and its
 * code. onCreate must set the layout before the init methods look up views. onResume then reloads
 * the data and rechecks whether notifications are enabled, and shows a banner with a button to the
 * app's settings page when they are off.
 */
package cn.dortemex.merchant.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import cn.dortemex.merchant.message.adapter.MessageCenterManagerListAdapter;
import cn.dortemex.merchant.message.adapter.MessageTopCenterManagerListAdapter;
import cn.dortemex.merchant.message.model.MessageInboxModel;
import cn.dortemex.merchant.message.model.MessageManagerListModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/message/center")
public class MessageCenterManagerActivity extends BaseMessageHandleActivity {
	/**
	 * Backing list given to the main adapter; loadInboxList and refreshData clear and refill it in
	 * place and then notify, and it is never reassigned.
	 */
	private List<MessageInboxModel> inboxes = new ArrayList<MessageInboxModel>();
	private List<MessageInboxModel> topInboxes = new ArrayList<MessageInboxModel>();
	private BaseQuickAdapter topAdapter;
	private View spaceView;
	private LinearLayout pushNotificationLayout;
	private Button openButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center_manager);
		initTitleBar();
		initViews();
		initExtra();
	}

	/**
	 * Any exception from the notification check counts as disabled, so the banner is shown rather
	 * than hidden.
	 */
	private boolean areNotificationsEnabled2(Context context) {
		try {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
			return notificationManagerCompat.areNotificationsEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// opens the system settings page of this app
	private void checkGuideIfNeeded() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// SDK 9 and later open the app details page by action and package URI; the else branch
		// covers every older level with the explicit settings component, so exactly one branch
		// always applies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(intent);
	}

	private void requestHasGuide() {
		boolean result = areNotificationsEnabled2(this);
		if (!result) {
			pushNotificationLayout.setVisibility(View.VISIBLE);
		} else {
			pushNotificationLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		pushNotificationLayout = findViewById(R.id.ll_push_notification);
		requestHasGuide();
		// Closing hides the banner only until the next requestHasGuide, which onResume runs, so
		// the banner comes back if notifications are still off.
		findViewById(R.id.iv_msg_delete).setOnClickListener(this::onCloseBannerClick);
		openButton = findViewById(R.id.btn_open);
		openButton.setOnClickListener(this::onOpenSettingsClick);
		// These views and baseQuickAdapter are inherited fields that the base list helpers below
		// work with, so they must be assigned before initSwipeRefreshLayout and initRecycleView.
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);

		baseQuickAdapter = new MessageCenterManagerListAdapter(this);
		baseQuickAdapter.setNewData(inboxes);
		recyclerView.setAdapter(baseQuickAdapter);

		// A pull gesture runs the same full reload as onResume.
		initSwipeRefreshLayout(swipeRefreshLayout, () -> refreshData());
		initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);

		baseQuickAdapter.setOnItemClickListener(this::onInboxItemClick);

		RecyclerView topRecyclerView = findViewById(R.id.top_recyclerView);
		spaceView = findViewById(R.id.space);

		topAdapter = new MessageTopCenterManagerListAdapter();
		topAdapter.setNewData(topInboxes);
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		topRecyclerView.setLayoutManager(manager);
		topRecyclerView.setAdapter(topAdapter);
		topAdapter.setOnItemClickListener(this::onTopInboxItemClick);
	}

	private void onCloseBannerClick(View view) {
		pushNotificationLayout.setVisibility(View.GONE);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void onOpenSettingsClick(View view) {
		checkGuideIfNeeded();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void onInboxItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The size check skips taps whose position no longer exists, such as a tap landing after
		// refreshData has emptied the list.
		if (inboxes != null && inboxes.size() > position) {
			MessageInboxModel messageInboxModel = inboxes.get(position);

			if (messageInboxModel != null) {
				onClickTrack("messagebox_click", messageInboxModel.getName());
				Intent intent = new Intent(this, MessageInboxMessageListActivity.class);
				intent.putExtra("title", messageInboxModel.getName());
				intent.putExtra("inboxCode", messageInboxModel.getInboxCode());
				startActivity(intent);
				openTransparent();
			}
		}
	}

	private void onTopInboxItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (topInboxes != null && topInboxes.size() > position) {
			MessageInboxModel topMessageInboxModel = topInboxes.get(position);
			if (topMessageInboxModel != null) {
				onClickTrack("messagebox_click", topMessageInboxModel.getName());
				Intent intent = new Intent(this, MessageInboxMessageListActivity.class);
				intent.putExtra("title", topMessageInboxModel.getName());
				intent.putExtra("inboxCode", topMessageInboxModel.getInboxCode());
				startActivity(intent);
				openTransparent();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so the first load happens here, and each return
		// from the settings page refreshes the banner.
		refreshData();
		requestHasGuide();
	}

	/**
	 * Replaces the empty retry of the base class with a full reload.
	 */
	@Override
	public void onRetryRequest() {
		refreshData();
	}

	private void initExtra() {

	}

	private void initTitleBar() {
		View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
		MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(titleBarView);

		viewHolder.titleText.setText("消息中心");
		viewHolder.backView.setVisibility(View.VISIBLE);
		// The back view closes the screen through onRetryClick, which finishes without reloading.
		viewHolder.backView.setOnClickListener(this::onRetryClick);

		setTitleBarColor(viewHolder.titleBar, R.color.th_color_white);
	}

	private void onRetryClick(View view) {
		finishTransparent();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void loadInboxList() {
		doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Message_Inbox_List), null, true, false, new ResponseCallback() {
			@Override
			public void success(ApiResponse response) {
				onShowTrack("loaded_show", "加载");
				// Clearing again here means a success always replaces the rows rather than
				// appending to them.
				inboxes.clear();
				MessageManagerListModel messageManagerListModel = JSON.parseObject(response.getStringValue(), MessageManagerListModel.class);
				// A missing inbox array leaves the list empty instead of failing.
				List<MessageInboxModel> inboxModelList = messageManagerListModel.getInboxs();
				if (inboxModelList != null) {
					inboxes.addAll(inboxModelList);
				}
				// The top grid comes from the same response, so on success both areas refresh
				// together.
				showTopInboxes(messageManagerListModel.getTopInboxs());
				onRefreshSuccess();
			}

			@Override
			public void failed(int code, String message) {
				// On failure the list stays empty, because refreshData cleared it before the
				// request.
				showToast(message);
				onRefreshFail();
			}
		});
	}

	private void showTopInboxes(List<MessageInboxModel> tops) {
		topInboxes.clear();
		// A null or empty top list leaves the grid empty and hides the spacer view; the grid is
		// notified in both cases.
		if (tops == null || tops.isEmpty()) {
			spaceView.setVisibility(View.GONE);
		} else {
			topInboxes.addAll(tops);
			spaceView.setVisibility(View.VISIBLE);
		}
		topAdapter.notifyDataSetChanged();
	}

	private void openCustomerService() {
		onClickTrack("shop_customer_service_click", "门店客服");
		KeFuChatHelper.getInstance().startCommonChart(this, "商户APP客服", "/shop/customerService");
	}

	@Override
	public String getTrackPrefixName() {
		return "消息中心 - ";
	}

	private void refreshData() {
		// Resets the inherited paging state to the first page and empties the list at once, so old
		// rows disappear while the request runs.
		isRefresh = true;
		pageIndex = 1;
		inboxes.clear();
		baseQuickAdapter.notifyDataSetChanged();
		loadInboxList();
	}

	@Override
	public String getTrackUrl() {
		return "/messagecenter";
	}
}
