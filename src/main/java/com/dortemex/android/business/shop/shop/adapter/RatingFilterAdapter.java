/*
 * Builds a single-choice filter list in which each row shows a category name, a star rating bar
 * and a formatted score. Names come from the items array and scores from a list that loadRatings
 * fills from a ShopRatingInfo, and the two are matched to rows by index. Row clicks go through one
 * listener that reads the row's position from the tag on its layout, moves the selection and
 * redraws, then notifies the outside listener. The highlight compares the chosen name, not the
 * position.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.ShopRatingInfo;
import com.dortemex.android.lib.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 输入对应的内容，筛选带有星级的列表
 */
public class RatingFilterAdapter extends BaseAdapter {

    /**
     * 全部
     * 轮胎评分
     * 保养评分
     * 美容评分
     * 安装评分
     */
    public final String[] categories = { "全部", "轮胎", "保养", "美容", "安装" };

    /**
     * 点击的item的监听事件
     */
    private RatingItemClickListener itemClickListener;

    private Context context;

    /**
     * 筛选列表名字
     */
    private String[] items;

    /**
     * 当前选择的状态
     */
    private Drawable selectedBackground;

    /**
     * 普通的背景ID
     */
    private int normalBackgroundRes;

    /**
     * 当前选择的位置
     */
    private int selectedPosition;

    /**
     * 评分详情
     */
    private ShopRatingInfo commentDetail = new ShopRatingInfo();

    /**
     * 当前选择的名字
     */
    private String selectedName = "";

    /**
     * 点击事件的监听器
     */
    private View.OnClickListener clickListener;

    /**
     * 设置文字大小
     */
    private float textSize;

    /**
     * 评分
     */
    private List<Float> ratings = new ArrayList<>();

    public RatingFilterAdapter(Context content, String[] items, ShopRatingInfo commentDetail,
                               int selectedBackgroundRes, int normalBackgroundRes) {
        // -1 means nothing is chosen, which is also what getSelectedPosition returns in that
        // state.
        selectedPosition = -1;
        this.context = content;
        this.commentDetail = commentDetail;
        this.items = items;
        // One drawable is loaded here and shared by whichever rows are selected, while the normal
        // background is loaded fresh for each row in getView.
        selectedBackground = content.getResources().getDrawable(selectedBackgroundRes);
        this.normalBackgroundRes = normalBackgroundRes;

        //初始化监听事件
        initClickListener();
        //加载评分
        loadRatings();
    }

    private void initClickListener() {
        clickListener = v -> onItemViewClick(v);
    }

    /**
     * 加载评分
     */
    private void loadRatings() {
        // 全部
        ratings.add(0, commentDetail.getALLRating());
        // 轮胎
        ratings.add(1, commentDetail.getTRRating());
        // 保养
        ratings.add(2, commentDetail.getBYRating());
        // 美容
        ratings.add(3, commentDetail.getMRRating());
        // 服务
        ratings.add(4, commentDetail.getFWRating());
        // 安装
        ratings.add(5, commentDetail.getPQRating());
    }

    @SensorsDataInstrumented
    private void onItemViewClick(View v) {
        // The tag is set in getView on the row's RelativeLayout, which is the view this listener
        // is attached to.
        selectedPosition = (Integer) v.getTag();
        setSelectedPosition(selectedPosition);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, selectedPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getCount() {
        // The row count follows the names array, and getView reads ratings by the same index, so
        // the ratings list needs at least as many entries as there are names.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        // Returns -1 for a missing array or a position past its end; the initial -1 passes through
        // unchanged.
        if (items == null || selectedPosition >= items.length) {
            return -1;
        } else {
            return selectedPosition;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化View
        View view = LayoutInflater.from(context).inflate(R.layout.choose_item_with_rating, null);
        // A new row is inflated on every call and convertView is not reused, so each row's views
        // are looked up from scratch.
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_view);
        TextView nameTextView = view.findViewById(R.id.tv_name);
        RatingBar ratingBar = view.findViewById(R.id.CommentRate_ratingBar);
        TextView ratingTextView = view.findViewById(R.id.tv_rating);
        // The position is tagged on the layout that gets the click listener, not on the returned
        // root view.
        relativeLayout.setTag(position);
        // 设置评分
        ratingBar.setRating(ratings.get(position));
        // The float score is boxed to a Double for the formatter, while the bar takes the float
        // directly.
        ratingTextView.setText(FormatUtils.formatRatting(Double.valueOf(ratings.get(position))));

        // 设置名字
        String name = "";
        // Guards the name lookup, so an empty name is used past the end of the array.
        if (items != null && position < items.length) {
            name = items[position];
        }

        nameTextView.setText(name);
        // 设置字号
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // 设置背景
        if (selectedName != null && selectedName.equals(name)) {
            relativeLayout.setBackgroundDrawable(selectedBackground);
        } else {
            relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundRes));
        }
        // Applied after the background, since setting a background drawable can replace the view's
        // padding.
        relativeLayout.setPadding(20, 0, 0, 0);

        // 设置监听器
        relativeLayout.setOnClickListener(clickListener);
        return view;
    }

    public void setOnItemClickListener(RatingItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        // Positions beyond the array are ignored, and no redraw happens for them.
        if (items != null && position < items.length) {
            selectedPosition = position;
            selectedName = items[position];
            notifyDataSetChanged();
        }
    }

    /**
     * 设置评分的详细内容
     */
    public void setShopCommentDetail(ShopRatingInfo commentDetail) {
        // loadRatings inserts at indexes 0 to 5 instead of replacing them, so each call pushes the
        // earlier six values to the back. getView reads only by row position, so it sees the
        // newest set.
        this.commentDetail = commentDetail;
        //加载评分
        loadRatings();

        // Redraws after the reload so the rating bars and score texts pick up the new values.
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        // Takes effect on the next getView, because no redraw is triggered here.
        this.textSize = textSize;
    }

    public interface RatingItemClickListener {
        public void onItemClick(View view, int position);
    }
}
