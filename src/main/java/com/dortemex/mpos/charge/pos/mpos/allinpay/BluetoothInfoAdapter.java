/*
 * List adapter that shows Bluetooth reader devices in a dialog and labels each row with its vendor
 * family.
 */
package com.dortemex.mpos.charge.pos.mpos.allinpay;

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

    /**
     * Cached views of one row, kept as the view's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_radio;
        TextView device_name;
    }

    private List<AIPDeviceInfo> deviceInfos;
    private Context context;

    /**
     * Starts with an empty list, so getCount is 0 until devices are added.
     */
    public BluetoothInfoAdapter(Context context) {
        this.context = context;
        this.deviceInfos = new ArrayList<AIPDeviceInfo>();
    }

    /***
     * 添加新的设备
     *
     * @param deviceInfo 新的设备
     */
    public void addDevice(AIPDeviceInfo deviceInfo) {
        // Appends without checking for duplicates, so a device added twice appears twice, and the
        // list view is refreshed after each add.
        deviceInfos.add(deviceInfo);
        notifyDataSetChanged();
    }

    /***
     * 清空设备列表
     */
    public void clear() {
        deviceInfos.clear();
        notifyDataSetChanged();
    }

    /***
     * 获取设备列表长度
     */
    @Override
    public int getCount() {
        return deviceInfos.size();
    }

    public AIPDeviceInfo getDeviceInfo(int position) {
        return deviceInfos.get(position);
    }

    public List<AIPDeviceInfo> getDeviceInfos() {
        // Returns the list itself, so changes made through it are not followed by
        // notifyDataSetChanged.
        return deviceInfos;
    }

    @Override
    public Object getItem(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when devices are added, cleared or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sdk_item_dialog_bluetooth_device_name, null);

            holder.iv_radio = (ImageView) convertView
                    .findViewById(R.id.iv_radio);

            holder.device_name = (TextView) convertView
                    .findViewById(R.id.device_name);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A null entry gets no text. Otherwise the prefix comes from the first pattern the name
        // matches, in the same order the selection dialog uses (tonglian, shangying, either yipos
        // pattern). A name matching none is labelled as another device.
        if(deviceInfos.get(position)!=null) {
            if(MposConfig.pattern_tonglian.matcher(deviceInfos.get(position).getName()).matches())
                holder.device_name.setText("通联支付: " + deviceInfos.get(position).getName());
            else
            if(MposConfig.pattern_shangying.matcher(deviceInfos.get(position).getName()).matches())
                holder.device_name.setText("商赢支付: " + deviceInfos.get(position).getName());
            else
            if(MposConfig.pattern_yipos.matcher(deviceInfos.get(position).getName()).matches()||MposConfig.pattern_yipos2.matcher(deviceInfos.get(position).getName()).matches())
                holder.device_name.setText("易POS: " + deviceInfos.get(position).getName());
            else
                holder.device_name.setText("其他设备: " + deviceInfos.get(position).getName());
        }
        return convertView;
    }

    /**
     * Replaces the backing list without refreshing, so the caller must call notifyDataSetChanged
     * afterwards; later add and clear calls act on the list passed in here.
     */
    public void setDeviceInfos(List<AIPDeviceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }
}
