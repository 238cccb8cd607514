/*
 * Supplies the rows of an install-description list. Each row shows an item's service description
 * and its remark, and only the first row shows a remark label. The owner passes a list through
 * setAddData before attaching the adapter, as OrderProductPackageAdapter does when it builds a
 * fresh instance for each package row. getView then recycles row views through a ViewHolder stored
 * as the view's tag.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.ordercreate.model.InstallDescriptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装描述
 */
public class InstallDescriptionAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setAddData supplies a list; after that this field
     * holds the caller's own list object.
     */
    private List<InstallDescriptionModel> installDescriptions = new ArrayList<>(0);
    private Context context;//上下文
    private LayoutInflater inflater;//布局缩放器

    InstallDescriptionAdapter(Context context) {
        if (context != null) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return installDescriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return installDescriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // A new row keeps its three TextViews in a ViewHolder tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.maintentceorderinstall_item, parent, false);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.serviceDescription);
            viewHolder.remarkText = (TextView) view.findViewById(R.id.Remark);
            viewHolder.remarkLabel = (TextView) view.findViewById(R.id.intent_item_Remk);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The remark label works as one heading for the list: only position 0 shows it. Every
        // other row must set GONE explicitly, because a recycled view may come from position 0.
        if (position == 0) {
            viewHolder.remarkLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remarkLabel.setVisibility(View.GONE);
        }

        // Empty text and the literal string "null" both count as no description and hide the view.
        // The remark below follows the same rule and gets a "注：" prefix.
        if (!TextUtils.isEmpty(installDescriptions.get(position).getServiceDescription()) && !TextUtils.equals("null", installDescriptions.get(position).getServiceDescription())) {
            viewHolder.descriptionText.setText("" + installDescriptions.get(position).getServiceDescription());
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descriptionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(installDescriptions.get(position).getRemark()) && !TextUtils.equals("null", installDescriptions.get(position).getRemark())) {
            viewHolder.remarkText.setText("注：" + installDescriptions.get(position).getRemark());
            viewHolder.remarkText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remarkText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * A null list is ignored and the previous list is kept.
     */
    public void setAddData(List<InstallDescriptionModel> data) {
        if (data != null) {
            installDescriptions = data;
        }
    }

    static class ViewHolder {
        TextView descriptionText;
        TextView remarkText;
        TextView remarkLabel;
    }
}
