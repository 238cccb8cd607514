/*
 * Shows a dialog that searches for Bluetooth card readers and lets the user pick one. onCreate
 * binds the views, shows the searching state, creates the BluetoothInfoAdapter behind the ListView
 * and starts bluetoothSearch. That search runs AIPReaderFactoryManager.searchDevice on a
 * background thread and adds only devices whose names match the MposConfig patterns. When the
 * search completes, SearchComplete(true) either reports that the search finished or shows the
 * empty-result hints. Tapping a list row passes that device to BooltoothChoseListener and closes
 * the dialog. Retry starts a fresh search, and dismiss interrupts the current search thread.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay.BluetoothInfoAdapter;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.utils.WLToastUtil;

public class BluetoothDialog extends Dialog{
	Context context;
	private Display display;
	private LinearLayout ll_dialog;
	private LinearLayout ll_next;
	private TextView blue_dialog_title;
	private ProgressBar pb_state;
	private TextView blue_dialog_state;
	private TextView tv_retry;
	private TextView tv_cancel;
	private ListView list_device;
	/**
	 * Optional callback that only the three-argument constructor sets. While it is null, tapping a
	 * device just closes the dialog.
	 */
	private BooltoothChoseListener choselistener;
	BluetoothInfoAdapter badapter;
	/**
	 * Holds the most recent search thread so that dismiss and item selection can interrupt it.
	 * Each call to bluetoothSearch replaces it.
	 */
	private Thread bluetoothsearch;
	public BluetoothDialog(Context context) {
		super(context);
		this.context=context;
	}
	public BluetoothDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	public BluetoothDialog(Context context, int theme,
			BooltoothChoseListener choselistener) {
		super(context,theme);
		this.context=context;
		this.choselistener=choselistener;
	}
	
	/**
	 * With true and at least one listed device, it shows the finished state. With true and no
	 * devices, it shows the hints and the retry/cancel row, and if the dialog is showing it closes
	 * it. On Android 6.0 and above it also shows a toast and opens this app's system settings
	 * page. With false it only resets the title and status and shows the progress bar, without
	 * touching badapter, so it is safe to call before the adapter exists.
	 */
	public void SearchComplete(boolean iscomplete)
	{
		if(iscomplete)
		{
			if(badapter.getDeviceInfos().size()>0)
			{
				blue_dialog_state.setText("蓝牙设备搜索完成");
				blue_dialog_state.setClickable(false);
				pb_state.setVisibility(View.GONE);
			}
			else
			{
				blue_dialog_title.setText("没有检测到刷卡设备");
				// On Android 6.0 (API 23) and above, the hint also asks the user to enable
				// location permission.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					blue_dialog_state.setText("如果您还没有蓝牙刷卡器，请联系片区负责人进行安装。\n如果刷卡器已开机并断开了蓝牙连接，\n请开启定位权限");


				}
				else {
					blue_dialog_state.setText("如果您还没有蓝牙刷卡器，请联系片区负责人进行安装。");
				}
				ll_next.setVisibility(View.VISIBLE);
				pb_state.setVisibility(View.GONE);
				if(isShowing())
				{
					this.dismiss();
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						WLToastUtil.showInCenter("如果刷卡器已开机并断开了蓝牙连接，\n请开启定位权限", 1);
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:cn.dortemex.merchant");
						intent.setData(uri);
						context.startActivity(intent);
					}

				}
			}
		}
		else
		{
			blue_dialog_title.setText("请选择蓝牙刷卡器");
			blue_dialog_state.setText("蓝牙设备搜索中……");
			pb_state.setVisibility(View.VISIBLE);
		}
		}
	/**
	 * Each call starts a new thread and overwrites the field. The searchDevice call gets 60 * 1000
	 * = 60000 ms, the context and a listener whose callbacks fill badapter and finish the search.
	 */
	public void bluetoothSearch()
	{
		bluetoothsearch = new Thread() {

			@Override
			public void run() {
				try {
					AIPReaderFactoryManager.searchDevice(60 * 1000,
							context,
							new AIPReaderFactoryManager.DeviceSearchListener() {
						@Override
						public void discoverOneDevice(
								AIPDeviceInfo deviceInfo) {
							// only supported card reader models are listed
							if (deviceInfo.getName() != null) {
								Log.i("bluetoothdialog",
										deviceInfo.getName());
								// A name is kept only when it fully matches one of four patterns,
								// because matches() must cover the whole name, not just part of
								// it. A name that matches none is logged but never added.
								if (MposConfig.pattern_tonglian
										.matcher(
												deviceInfo.getName())
										.matches()) {
									Log.i("bluetoothdialog",
											"搜索到通联支付  "
													+ deviceInfo
													.getName());
									badapter.addDevice(deviceInfo);
								} else if (MposConfig.pattern_shangying
										.matcher(
												deviceInfo.getName())
										.matches()) {
									Log.i("bluetoothdialog",
											"搜索到商赢支付  "
													+ deviceInfo
													.getName());
									badapter.addDevice(deviceInfo);
								} else if (MposConfig.pattern_yipos
										.matcher(
												deviceInfo.getName())
										.matches() || MposConfig.pattern_yipos2
										.matcher(
												deviceInfo.getName())
										.matches()) {
									Log.i("bluetoothdialog",
											"搜索到银联易POS  "
													+ deviceInfo
													.getName());
									badapter.addDevice(deviceInfo);
								}
							}

						}

						@Override
						public void discoverComplete() {
							// Search end moves the dialog into the completed or no-device state.
							SearchComplete(true);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		bluetoothsearch.start();
	}
	 
	

		/**
		 * Interrupts any running search, then calls super.dismiss only while the dialog is
		 * showing. This lets item click, cancel and SearchComplete all call it without a double
		 * dismiss, and any exception is printed, not thrown.
		 */
		@Override
	public void dismiss() {
		try {
			if(bluetoothsearch!=null)
			{
				try {
			    bluetoothsearch.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		setContentView(R.layout.sdk_dialog_bluetooth_search);
		
		ll_dialog=(LinearLayout)findViewById(R.id.ll_dialog);
		blue_dialog_title=(TextView)findViewById(R.id.blue_dialog_title);
		pb_state=(ProgressBar)findViewById(R.id.pb_state);
		blue_dialog_state=(TextView)findViewById(R.id.blue_dialog_state);
		tv_retry=(TextView)findViewById(R.id.tv_retry);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		list_device=(ListView)findViewById(R.id.listdevices);
		ll_next=(LinearLayout)findViewById(R.id.ll_next);
		ll_next.setVisibility(View.GONE);
		// The dialog is made 85% of the display width, for example 1080 px * 0.85 = 918 px, with
		// wrap-content height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);  
		ll_dialog.setLayoutParams(params);
		blue_dialog_title.setText("请选择蓝牙刷卡器");
		SearchComplete(false);
		// The adapter must exist before bluetoothSearch runs at the end of onCreate, because
		// discoverOneDevice adds found devices to it.
		badapter=new BluetoothInfoAdapter(this.context);
		list_device.setAdapter(badapter);
		list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((ImageView)view.findViewById(R.id.iv_radio)).setImageResource(R.drawable.radio_btn_on);
				 // The device is looked up by the tapped row position in the adapter's list,
				 // reported to the listener, and then the search is interrupted before the dialog
				 // closes.
				 if (choselistener != null) {
					 choselistener.onDeviceSelected(badapter.getDeviceInfos().get(position));
					 bluetoothsearch.interrupt();
		            }
				BluetoothDialog.this.dismiss();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		tv_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Retry hides the retry/cancel row, switches back to the searching state and
				// starts another search thread.
				ll_next.setVisibility(View.GONE);
				SearchComplete(false);
				bluetoothSearch();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				BluetoothDialog.this.dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		bluetoothSearch();
	}

	/**
	 * Receives the device the user tapped in the list.
	 */
	public interface BooltoothChoseListener {
		public void onDeviceSelected(AIPDeviceInfo deviceInfo);
	}

}
