/*
 * Feeds a grid of square image cells from a list of picture models, loading each one by its
 * display URL. In editable mode it adds one trailing cell that shows a take-photo drawable. Cell
 * size is fixed at construction from the screen width and column count. getCount, getItem and
 * getView all treat index list.size() as that extra cell. The onlyRead flag and the scale type are
 * read on every count or bind, so changes appear once the grid is refreshed.
 */
package com.dortemex.android.business.order.tire.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ViewPicCommonModel> list;
    private boolean onlyRead;
    /**
     * Shared by every cell; width and height are equal, which makes the cells square.
     */
    private android.view.ViewGroup.LayoutParams layoutParams;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public PicGridAdapter(Activity context, ArrayList<ViewPicCommonModel> list, int columnSize) {
        super();
        this.activity = context;
        this.list = list;
        // Subtracts 16dp plus 5dp for each gap between columns from the screen width, then splits
        // the rest evenly. With 1080px, 4 columns and density 3, 16+15=31dp is 93px, and
        // (1080-93)/4 gives 246px by integer division. columnSize must be at least 1, because zero
        // throws ArithmeticException.
        int widthPx = (ScreenUtils2.screenWidthPx - DensityUtils2.dp2px(context, 16 + (columnSize - 1) * 5)) / columnSize;
        layoutParams = new LinearLayout.LayoutParams(widthPx, widthPx);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the editable grid still shows the lone take-photo cell.
        if (list != null) {
            if (onlyRead) {
                return list.size();
            } else {
                return list.size() + 1;
            }
        } else {
            if (onlyRead) {
                return 0;
            } else {
                return 1;
            }
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns null for the take-photo cell and for a null list.
        if (list != null && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Activity getMactivity() {
        return activity;
    }

    public ArrayList<ViewPicCommonModel> getMlist() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.business_order_arriveshop_grid_item, null);
            holder = new PicGridViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_arriveshop_image);
            convertView.setTag(holder);
        } else {
            holder = (PicGridViewHolder) convertView.getTag();
        }
        // Size and scale type are applied on each bind, so a recycled view picks up the current
        // scale type.
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setScaleType(scaleType);
        // Index list.size() is the take-photo cell. In read-only mode getCount stops before it, so
        // this branch is reached only while editing.
        if (position == (list == null ? 0 : list.size())) {
            holder.imageView.setImageResource(R.drawable.business_order_take_photo);
        } else if (list != null && position < list.size()) {
            String url = list.get(position).getShowImageUrl();
            ImageLoaderUtils.INSTANCE.displayIcon(holder.imageView, url);
        }

        return convertView;
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    public void setMactivity(Activity context) {
        this.activity = context;
    }

    public void setMlist(ArrayList<ViewPicCommonModel> list) {
        this.list = list;
    }

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    static final class PicGridViewHolder {
        ImageView imageView;
    }
}
