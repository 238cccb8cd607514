/*
 * Supplies a grid of property options, each drawn either as an image tile or as a text cell
 * depending on isAllImg. Selection state lives in a map keyed by position that the adapter only
 * reads: a missing or false entry shows as unselected, and true shows as selected. Clicks never
 * change that map; they pass the position to OnPropertyClickListener.click and then report the
 * view to Sensors tracking. Any change of selection therefore has to be made by the caller,
 * through getIsSelected or setIsSelected, followed by a refresh.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.SingleProperty;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des:产品属性字段分类条件adapter
 */
public class PropertyGridAdapter extends BaseAdapter {
  /**
   * Chooses the layout; set it before views are made, since a recycled view keeps the holder of
   * the layout it was first inflated with, and the other layout's fields stay null.
   */
  private boolean isAllImg;
  private Context context;
  private List<SingleProperty> properties;
  /**
   * Maps each position to its selected flag and is shared by reference with callers through
   * getIsSelected and setIsSelected.
   */
  private HashMap<Integer, Boolean> isSelected;
  private OnPropertyClickListener propertyListener;

  public PropertyGridAdapter(Context context) {
    this.context = context;
    properties = new ArrayList<>();
    isSelected = new HashMap<>();
  }

  /**
   * 绑定图片类型item数据和点击事件
   */
  private void bindImageItem(PropertyViewHolder holder, SingleProperty singleProperty, int position) {
    holder.title.setText(singleProperty.getDisplayValue());
    ImageLoaderUtils.INSTANCE.displayIcon(holder.image, singleProperty.getImageUrl());

    // A position with no entry is drawn as unselected, the same as false, so the map need not be
    // filled before the first draw.
    if (isSelected.get(position) != null) {
      if (isSelected.get(position)) {
        holder.title.setTextColor(context.getResources().getColor(R.color.ensure));
        if (holder.selectIcon != null) {
          holder.selectIcon.setImageResource(R.drawable.fdj_selected);
        }
      } else {
        holder.title.setTextColor(context.getResources().getColor(R.color.time_line));

        if (holder.selectIcon != null) {
          holder.selectIcon.setImageResource(R.drawable.fdj_selected_no);
        }
      }
    } else {
      holder.title.setTextColor(context.getResources().getColor(R.color.time_line));
      if (holder.selectIcon != null) {
        holder.selectIcon.setImageResource(R.drawable.fdj_selected_no);
      }
    }
    // The picture and the selection area report the same position, so a tap on either counts as a
    // click on the item.
    holder.image.setOnClickListener(view -> onImageItemClick(position, view));
    holder.selectClickArea.setOnClickListener(view -> onSelectAreaClick(position, view));
  }

  /**
   * 绑定文字类型item数据和点击事件
   */
  private void bindTextItem(PropertyViewHolder holder, SingleProperty singleProperty, int position) {
    holder.title.setText(singleProperty.getDisplayValue());
    if (isSelected.get(position) != null) {
      if (isSelected.get(position)) {
        holder.title.setTextColor(context.getResources().getColor(R.color.ensure));
        if (holder.selectIconNew != null) {
          holder.selectIconNew.setImageDrawable(context.getResources().getDrawable(R.drawable.fdj_selected));
        }
      } else {
        holder.title.setTextColor(context.getResources().getColor(R.color.time_line));

        if (holder.selectIconNew != null) {
          holder.selectIconNew.setImageResource(R.drawable.fdj_selected_no);
        }
      }
    } else {
      holder.title.setTextColor(context.getResources().getColor(R.color.time_line));
      if (holder.selectIconNew != null) {
        holder.selectIconNew.setImageResource(R.drawable.fdj_selected_no);
      }
    }
    holder.itemContainer.setOnClickListener(view -> onTextItemClick(position, view));
  }

  /**
   * 图片类型点击回调
   */
  @SensorsDataInstrumented
  private void onImageItemClick(int position, View v) {
    // With no listener set, only the tracking call runs.
    if (propertyListener != null) {
      propertyListener.click(position);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 图片类型选择区域点击回调
   */
  @SensorsDataInstrumented
  private void onSelectAreaClick(int position, View v) {
    if (propertyListener != null) {
      propertyListener.click(position);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 文字类型点击回调
   */
  @SensorsDataInstrumented
  private void onTextItemClick(int position, View v) {
    if (propertyListener != null) {
      propertyListener.click(position);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Replaces the current list with the given one, kept by reference, rather than appending to it;
   * null is ignored, and neither the selection map nor the view is refreshed.
   */
  public void addItemData(List<SingleProperty> list) {
    if (list == null) {
      return;
    }
    if (properties == null) {
      properties = new ArrayList<>();
    }
    properties = list;
  }

  /**
   * Empties the list in place, which after addItemData is the caller's own list, then redraws; the
   * selection map keeps its entries.
   */
  public void clear() {
    if (properties == null) {
      properties = new ArrayList<>();
    }
    properties.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return properties.size();
  }

  public HashMap<Integer, Boolean> getIsSelected() {
    return isSelected;
  }

  @Override
  public SingleProperty getItem(int position) {
    return properties.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position itself serves as the id, so an item's id changes when items before it are added
    // or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PropertyViewHolder holder;
    SingleProperty singleProperty = properties.get(position);
    View view = convertView;
    // A holder is created only for a fresh view and stored as its tag; a recycled view reuses the
    // holder found in its tag.
    if (convertView == null) {
      holder = new PropertyViewHolder();
      if (isAllImg) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.by_item_fdj_img, null);

        holder.title = view.findViewById(R.id.fdj_name);
        holder.image = view.findViewById(R.id.fdj_img);
        holder.selectIcon = view.findViewById(R.id.fdj_isselect);
        holder.selectClickArea = view.findViewById(R.id.select_click);

        view.setTag(holder);
      } else {
        view = LayoutInflater.from(context).inflate(R.layout.by_item_fdj, null);

        holder.title = view.findViewById(R.id.item_fdj_tex);
        holder.itemContainer = view.findViewById(R.id.item_wai);
        holder.selectIconNew = view.findViewById(R.id.fdj_isSelected_new);
        view.setTag(holder);
      }
    } else {
      holder = (PropertyViewHolder) view.getTag();
    }

    if (isAllImg) {
      bindImageItem(holder, singleProperty, position);
    } else {
      bindTextItem(holder, singleProperty, position);
    }
    return view;
  }

  /**
   * Marks every current position as unselected; for example, three items give {0=false, 1=false,
   * 2=false}. Call it after the list is set, since keys at or past getCount() are left untouched.
   */
  public void initDate() {
    for (int i = 0; i < getCount(); i++) {
      getIsSelected().put(i, false);
    }
  }

  public void setIsAllImg(boolean isAllImg) {
    this.isAllImg = isAllImg;
  }

  public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    this.isSelected = isSelected;
  }

  public void setPropertyNotify(OnPropertyClickListener listener) {
    propertyListener = listener;
  }


  /**
   * 属性item点击监听器
   */
  public interface OnPropertyClickListener {
    void click(int position);

    void jumpBigImg(int position);
  }

  /**
   * Caches the child views. The image layout fills title, image, selectIcon and selectClickArea,
   * the text layout fills title, itemContainer and selectIconNew, and the rest stay null.
   */
  static class PropertyViewHolder {
    TextView title;
    LinearLayout itemContainer;
    ImageView image;
    ImageView selectIcon;
    ImageView selectIconNew;
    RelativeLayout selectClickArea;
  }
}
