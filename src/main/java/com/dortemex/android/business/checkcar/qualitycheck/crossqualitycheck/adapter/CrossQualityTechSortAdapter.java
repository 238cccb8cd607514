/*
 * Feeds a ListView with QualityDispatchModel rows, caching each row's views in a ViewHolder, and
 * acts as a SectionIndexer whose section is the char code of a model's first sort letter. getView
 * draws a row from the model's flags and from selectPos, the single selected index. The positions
 * list holds up to three indexes toggled by select for multi-select, but getView never reads it.
 * updateListView swaps the backing list and redraws.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.ArrayList;
import java.util.List;

public class CrossQualityTechSortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Must be non-null, since getCount, getView and the section lookups index into it without a
     * check.
     */
    private List<QualityDispatchModel> models = null;
    private Context context;
    /**
     * Index of the single selected row, or -1 when none; getView compares each position with it to
     * pick the icon.
     */
    private int selectPos = -1;

    /**
     * <p>
     * 点击多选列表的多个item
     */
    List<Integer> positions = new ArrayList<Integer>();

    public CrossQualityTechSortAdapter(List<QualityDispatchModel> models, Context context) {
        this.models = models;
        this.context = context;

    }

    /**
     * <p/>
     * 当ListView数据发生变化时，调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<QualityDispatchModel> list) {
        // Only the reference is replaced, and selectPos and positions stay as they were, so after
        // the swap they point at indexes in the new list.
        this.models = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final QualityDispatchModel model = models.get(position);
        // Views are inflated and looked up only for a fresh row and then stored in its tag, so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.business_checkcar_cross_quality_tech_list, null);
            viewHolder.driveLicense = convertView.findViewById(R.id.tv_have_drive_license);
            viewHolder.hangUp = convertView.findViewById(R.id.tv_hang_up);
            viewHolder.dataLog = convertView.findViewById(R.id.datalog);
            viewHolder.selectIcon = convertView.findViewById(R.id.iv_select_item);
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.idText = convertView.findViewById(R.id.tv_id);
            viewHolder.tips = convertView.findViewById(R.id.tv_tips);
            viewHolder.roundStatus = convertView.findViewById(R.id.round_status);
            viewHolder.tipsIcon = convertView.findViewById(R.id.iv_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(model.isWithDriverLicence()){
            viewHolder.driveLicense.setVisibility(View.VISIBLE);
        }else{
            viewHolder.driveLicense.setVisibility(View.GONE);
        }
        // The section is the first sort character as a code, and getPositionForSection returns the
        // first row carrying it, so the check below matches only the first row of each letter
        // group.
        int section = getSectionForPosition(position);
        if(model.getDialog()!=null&&!model.isCanChoose()){
            viewHolder.tipsIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tipsIcon.setVisibility(View.GONE);
        }
        if (position == getPositionForSection(section)) {
            viewHolder.dataLog.setVisibility(View.GONE);
            viewHolder.dataLog.setText(model.getSortLetters());
        } else {
            viewHolder.dataLog.setVisibility(View.GONE);
        }

        viewHolder.title.setText(models.get(position).getEmployeeName());

        viewHolder.idText.setText(String.format("ID:%s",model.getEmployeeId()));

        if (position == selectPos) {
            viewHolder.selectIcon.setImageDrawable(context.getDrawable(R.drawable.business_check_car_icon_selected));
        } else {
            viewHolder.selectIcon.setImageDrawable(context.getDrawable(R.drawable.business_checkcar_selectable));
        }
        // The fallback branch also switches to the unselected icon, which replaces the selected
        // icon set above even when this row is selectPos.
        if(model.isCanChoose()&&model.isEnable()) {
            viewHolder.title.setTextColor(Color.parseColor("#111F36"));
            viewHolder.idText.setTextColor(Color.parseColor("#969CA6"));
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.title.setTextColor(Color.parseColor("#55111F36"));
            viewHolder.idText.setTextColor(Color.parseColor("#55969CA6"));
            viewHolder.selectIcon.setClickable(false);
            viewHolder.selectIcon.setImageDrawable(context.getDrawable(R.drawable.business_checkcar_unselected));
            viewHolder.dataLog.setVisibility(View.GONE);
        }
        if (model.getEmployeeId() == THServiceManager.get(ILoginDispatch.class).getEmployeeId()) {
            viewHolder.tips.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.GONE);
        }

        // With an empty status name, both the hangUp tag and roundStatus are hidden.
        if (!TextUtils.isEmpty(model.getStatusName())) {
            viewHolder.hangUp.setVisibility(View.VISIBLE);
            viewHolder.hangUp.setText(model.getStatusName());
        } else {
            viewHolder.roundStatus.setVisibility(View.GONE);
            viewHolder.hangUp.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public static class ViewHolder {
        TextView dataLog;
        ImageView selectIcon;
        TagView hangUp;
        TextView title;
        TextView tips;
        TextView idText;
        TagView driveLicense;
        TextView roundStatus;
        ImageView tipsIcon;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose uppercased leading sort character equals
        // sectionIndex; null or empty sort letters count as 0. It returns -1 when no row matches,
        // such as 'Z' with no Z entries.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getSortLetters();
            char firstChar = !TextUtils.isEmpty(sortStr) ? sortStr.toUpperCase().charAt(0) : 0;
            if (sectionIndex == firstChar) {
                return i;
            }
        }
        return -1;
    }

    public List<Integer> getPositions() {
        // Returns the live list, so changes the caller makes affect later select calls.
        return positions;
    }

    /**
     * <p/>
     * 如果list内存在该index则删除，如果没有则加入
     *
     * @param index
     */
    public boolean select(int index) {
        if (positions.contains(index)) {
            for (int i = 0; i < positions.size(); i++) {
                if (positions.get(i) == index) {
                    positions.remove(i);
                }
            }
        } else {
            //最多只能选择3个人
            if (positions.size() >= 3) {
                // A fourth pick is refused without a redraw: while [0, 4, 7] is held, select(9)
                // returns false, but select(4) takes the removal branch and returns true.
                return false;
            }
            positions.add(index);
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as an int code, or 0 for null or empty sort letters.
        if (!TextUtils.isEmpty(models.get(position).getSortLetters())) {
            return models.get(position).getSortLetters().charAt(0);
        } else {
            return 0;
        }

    }
}
