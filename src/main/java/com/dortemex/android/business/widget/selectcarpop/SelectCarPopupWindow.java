/*
 * Shows a side popup, three quarters of the screen wide, listing CarBrandChildModel groups and
 * their CarInfo2 children in an expandable list kept fully open. A header TextView shows the
 * keyword of the group at the top of the list as it scrolls, tracked through currentGroup. Callers
 * hand in data with setParents and refresh with notifyAdapter; tapping a child copies its vehicle
 * details into selectModel and dismisses, after which getSelectModel returns that choice.
 */
package com.dortemex.android.business.widget.selectcarpop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.model.childcar.CarBrandChildModel;

import car.CarInfo2;

import java.util.ArrayList;
import java.util.List;

public class SelectCarPopupWindow extends PopupWindow {

    private ExpandableListView expandableListView;
    private Activity activity;
    private TextView groupTitleView;
    private List<CarBrandChildModel> brandList;
    /**
     * Starts as an empty model, so getSelectModel returns it unchanged if the popup closes without
     * a child tap.
     */
    private CarBrandModel selectModel = new CarBrandModel();
    /**
     * Index of the group whose keyword the header shows; compared on each scroll so the text is
     * set only on change.
     */
    private int currentGroup = 0;

    public SelectCarPopupWindow(Activity activity, View view) {
        super(view);
        this.activity = activity;
        ImageView backView = (ImageView) view.findViewById(R.id.iv_back);
        expandableListView = (ExpandableListView) view.findViewById(R.id.lv_car_type);
        backView.setOnClickListener(v -> {
        });

        groupTitleView = (TextView) view.findViewById(R.id.topGroup);
        // brandList must exist before setAdapter, since the list view may query getGroupCount
        // then; the adapter field is already built because field initializers run before this
        // constructor body.
        brandList = new ArrayList<>();
        expandableListView.setAdapter(this.adapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setItemsCanFocus(true);
        // Consuming every group click stops groups from collapsing, so all stay expanded as
        // setParents left them.
        expandableListView.setOnGroupClickListener((ExpandableListView listView, View button, int groupPosition, long id) -> {
            return true;
        });
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ExpandableListView list = (ExpandableListView) view;
                // pointToPosition(0, 0) gives the flat position of the view at the top-left
                // corner, or -1 when no item lies there; the packed position is then reduced to
                // its group index.
                int firstVisiblePosition = view.pointToPosition(0, 0);
                if (firstVisiblePosition == -1) {
                    return;
                }
                int firstVisibleGroup = ExpandableListView.getPackedPositionGroup(
                        list.getExpandableListPosition(firstVisiblePosition));
                if (firstVisibleGroup != currentGroup) {
                    currentGroup = firstVisibleGroup;
                    groupTitleView.setText(brandList.get(firstVisibleGroup).getSeriesKeyWord());
                }
            }
        });
        initPopup();
    }

    private void initPopup() {
        //设置弹框弹出和消失的动画效果
        this.setAnimationStyle(R.style.popup_left_anim_style);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        // Width is 75% of the display width, e.g. 810 px on a 1080 px screen, truncated to int.
        this.setWidth((int) (display.getWidth() * 0.75));
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以获取焦点，否则无法点击popupwindow中的控件
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public CarBrandModel getSelectModel() {
        return selectModel;
    }

    /**
     * Resets the header to the first group and redraws the list; it reads index 0, so the list
     * must hold at least one group, and it is the only place the adapter is told the data changed.
     */
    public void notifyAdapter() {
        groupTitleView.setText(brandList.get(0).getSeriesKeyWord());
        currentGroup = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the given list itself and expands each group, but does not refresh the adapter, so
     * notifyAdapter has to follow.
     */
    public void setParents(List<CarBrandChildModel> parents) {
        this.brandList = parents;
        for (int x = 0; x < parents.size(); x++) {
            expandableListView.expandGroup(x);
        }
    }

    /**
     * Reads brandList on every call, so it reflects whatever list is current; ids are plain
     * positions reported as stable.
     */
    BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return brandList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return brandList.get(groupPosition).getCarInfos().size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return brandList.get(groupPosition).getSeriesKeyWord();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return brandList.get(groupPosition).getCarInfos().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_select_car_type, null);
                holder.titleView = convertView.findViewById(R.id.title);
                holder.catalogView = convertView.findViewById(R.id.catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Group and child rows share ViewHolder; a group row hides its title and shows only
            // the keyword, while a child row does the reverse.
            holder.titleView.setVisibility(View.GONE);
            holder.catalogView.setText(brandList.get(groupPosition).getSeriesKeyWord());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            CarInfo2 carInfo = brandList.get(groupPosition).getCarInfos().get(childPosition);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.business_select_car_activity_group_member_item, null);
                holder.titleView = convertView.findViewById(R.id.title);
                holder.catalogView = convertView.findViewById(R.id.catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.catalogView.setVisibility(View.GONE);
            holder.titleView.setText(carInfo.getVehicle());
            // The listener is reset on each bind so a recycled row reports its current CarInfo2; a
            // fresh model is built rather than editing the old one, which a caller may still hold.
            convertView.setOnClickListener(v -> {
                selectModel = new CarBrandModel();
                selectModel.setVehicle(carInfo.getVehicle());
                selectModel.setVehicleId(carInfo.getVehicleID());
                selectModel.setLogoUrl(carInfo.getLogoUrl());
                selectModel.setTires(carInfo.getTires());
                dismiss();

            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };

    static class ViewHolder {
        TextView titleView;
        TextView catalogView;
    }
}
