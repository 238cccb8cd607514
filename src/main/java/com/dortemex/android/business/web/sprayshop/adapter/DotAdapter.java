/*
 * Binds each BanpenModel to a row that shows its title, its picture count and a status dot. The
 * row at currentIndex gets the checked icon. Any other row gets the blue stroke icon once its
 * count is complete, and the unchecked icon otherwise. Rows reuse their inflated child views
 * through a DotViewHolder stored as the view's tag.
 */
package com.dortemex.android.business.web.sprayshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.sprayshop.model.BanpenModel;

import java.util.ArrayList;

/**
 * 车辆品质 模型展示右侧展示的区域
 */
public class DotAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<BanpenModel> imgList;

    /**
     * Only stores the index. Rows already on screen keep their old icon until the list binds them
     * again, for example after notifyDataSetChanged.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Defaults to 0, so the first row shows as checked until another index is set.
     */
    private int  currentIndex;//标识当前滑动到哪一项

    public DotAdapter(ArrayList<BanpenModel> imgList, Activity activity) {
        this.imgList = imgList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    public int getCurrentIndex(){
        return currentIndex;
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
        View view;
        DotViewHolder dotViewHolder;
        // A fresh row is inflated and its child views are looked up once; a recycled row reads the
        // cached holder back from its tag.
        if (convertView == null) {
            dotViewHolder = new DotViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.dot_view3,null);
            dotViewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            dotViewHolder.tvImgNum = (TextView) view.findViewById(R.id.tv_img_num);
            dotViewHolder.ivDot = (ImageView) view.findViewById(R.id.iv_dot);
            view.setTag(dotViewHolder);
        }else{
            view = convertView;
            dotViewHolder = (DotViewHolder) view.getTag();
        }
        if (currentIndex==position){
            dotViewHolder.ivDot.setImageResource(R.drawable.icon_state_checked);
        }else{
            // With maxLimit 0, a count of 2 already counts as complete. With maxLimit 3, a count
            // of 2 stays unchecked and only exactly 3 turns blue, so a count above the limit also
            // shows unchecked.
            if (imgList.get(position).getMaxLimit()==0) { /*最大限制为0  即没有最大值限制*/
                if (imgList.get(position).getNum() == 0) {
                    dotViewHolder.ivDot.setImageResource(R.drawable.icon_state_unchecked);
                } else {
                    dotViewHolder.ivDot.setImageResource(R.drawable.business_base_cb_stroke_blue_clicked);
                }
            }else if (imgList.get(position).getNum() != imgList.get(position).getMaxLimit()) {
                dotViewHolder.ivDot.setImageResource(R.drawable.icon_state_unchecked);
            } else {
                dotViewHolder.ivDot.setImageResource(R.drawable.business_base_cb_stroke_blue_clicked);
            }
        }

        dotViewHolder.tvName.setText(imgList.get(position).getTitle());
        dotViewHolder.tvImgNum.setVisibility(View.VISIBLE);
        dotViewHolder.tvImgNum.setText(String.valueOf(imgList.get(position).getNum()));
        return view;
    }


    static class DotViewHolder {
        TextView  tvName;
        TextView tvImgNum;
        ImageView ivDot;
    }
}
