package cn.dortemex.merchant.shop_dispatch.arrive.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.dortemex.android.business.web.sprayshop.model.QualityImg;

import java.util.ArrayList;

/**
 * 质检照片的导航点：每张照片一行（照片类型、该类型下的第几张），当前照片的点选中。
 */
public class PhotoDotAdapter extends BaseAdapter {
    private final ArrayList<QualityImg> imgList;
    private final Activity activity;
    private int currentIndex;

    public PhotoDotAdapter(ArrayList<QualityImg> imgList, Activity activity) {
        this.imgList = imgList;
        this.activity = activity;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.dot_view3, parent, false);
        ((ImageView) view.findViewById(R.id.iv_dot)).setImageResource(
                currentIndex == position ? R.drawable.icon_state_checked : R.drawable.icon_state_unchecked);
        ((TextView) view.findViewById(R.id.tv_name)).setText(imgList.get(position).getType());
        ((TextView) view.findViewById(R.id.tv_img_num)).setText(String.valueOf(imgList.get(position).getPosition()));
        return view;
    }
}
