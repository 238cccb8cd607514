/*
 * List adapter for Bluetooth readers found during a search. addDevice and clear change the backing
 * list and refresh the list view. getView inflates each row once, reuses it through a ViewHolder,
 * and prefixes the device name with a channel label chosen by the MposConfig name patterns.
 * getDeviceInfos returns the live list, and setDeviceInfos swaps it without notifying the view.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.utils.MposConfig;

import java.util.ArrayList;
import java.util.List;

public class BluetoothInfoAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<AIPDeviceInfo> deviceInfos;
	
	public BluetoothInfoAdapter(Context context) {
		this.context = context; 
		deviceInfos = new ArrayList<AIPDeviceInfo>();
	}
	
	public void addDevice(AIPDeviceInfo dev) {
		deviceInfos.add(dev);
		this.notifyDataSetChanged();
	}

	public void clear(){
		deviceInfos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deviceInfos.size();
	}

	public AIPDeviceInfo getDeviceInfo(int index) {
		return deviceInfos.get(index);
	}
	
	public List<AIPDeviceInfo> getDeviceInfos() {
		return deviceInfos;
	}	

	@Override
	public Object getItem(int position) {
		return deviceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when devices are added or the list is
		// cleared.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder vh;
		// A new row is inflated only when no recycled view is passed in; a recycled view already
		// carries its ViewHolder as its tag.
		if (null == view) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sdk_dialog_bluetooth_device_name_setting,
					null);
			vh.iv_radio = (ImageView)view.findViewById(R.id.iv_radio);
			vh.device_name = (TextView) view.findViewById(R.id.device_name);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// A null entry leaves the row's text as it was. Patterns are tried in order and the first
		// match wins: a name matching both the first and second pattern gets the first label. A
		// name that matches none is labelled as another device.
		if (null != deviceInfos.get(position)) {
			if(MposConfig.pattern_tonglian.matcher(deviceInfos.get(position).getName()).matches())
				vh.device_name.setText("通联支付: "+deviceInfos.get(position).getName());
			else if(MposConfig.pattern_shangying.matcher(deviceInfos.get(position).getName()).matches())
				vh.device_name.setText("商赢支付: "+deviceInfos.get(position).getName());
			else if (MposConfig.pattern_yipos.matcher(deviceInfos.get(position).getName()).matches()
					||MposConfig.pattern_yipos2.matcher(deviceInfos.get(position).getName()).matches())
				vh.device_name.setText("易POS: "+deviceInfos.get(position).getName());
			else
				vh.device_name.setText("其他设备: "+deviceInfos.get(position).getName());
		}
		return view;
	}
	
	static class ViewHolder {
		ImageView iv_radio;
		TextView device_name;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do so for the list view to show the
	 * new data.
	 */
	public void setDeviceInfos(List<AIPDeviceInfo> deviceInfos) {
		this.deviceInfos = deviceInfos;
	}

}
