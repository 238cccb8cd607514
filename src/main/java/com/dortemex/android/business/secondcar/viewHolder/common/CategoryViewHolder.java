/*
 * Styles one entry in a list of inspection categories, choosing badge text, badge shape, text
 * color and row background from the item's type and its captured data. Type 0 items depend only on
 * whether a main image URL exists: an orange badge when it is missing, green when it is present.
 * Type 1 items walk every defect value and the selected check points inside them. They turn red
 * when any selected point has the exception level "Red", and yellow otherwise. For both types, the
 * clicked flag selects the stroked background variant. The first bind at position 0 also clicks
 * the row once and switches off the adapter's animation flag.
 */
package com.dortemex.android.business.secondcar.viewHolder.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.secondcar.model.CheckItem;

import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.CheckItemAdapter;
import com.dortemex.android.business.secondcar.model.DefectValueBean;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseViewHolder;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;
import com.dortemex.android.platform.takephoto.model.DefectPointDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewHolder extends BaseViewHolder {

    private Context context;
    private TextView tvType;
    private TextView tvItem;
    private LinearLayout llCategory;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvType = this.getView(R.id.tv_type);
        tvItem = this.getView(R.id.tv_item);
        llCategory = this.getView(R.id.ll_category);
        llCategory.setClickable(true);

    }

    /**
     * Returns true when any element equals "Red" exactly, case-sensitive. TextUtils.equals copes
     * with null elements, and a null or empty list gives false.
     */
    private boolean containsRed(List<String> strings) {
        if (strings != null && strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                if (TextUtils.equals(strings.get(i), "Red")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setDataAndShow(CheckItem checkItem, int position) {
        if (checkItem != null) {
            // The type selects the styling branch below and also limits the one-time auto-click to
            // types 0 and 1.
            int type = checkItem.getType();

            // Auto-selects the first row only once, because firstClicked is set right after and
            // later rebinds of position 0 skip this block. performClick runs whatever click
            // listener the item view has at that moment. The static enableAnimation flag is
            // cleared for the whole adapter class, not just this row.
            if (!checkItem.isFirstClicked() && position == 0 && (type == 0 || type == 1)) {
                itemView.performClick();
                checkItem.setClicked(true);
                checkItem.setFirstClicked(true);
                CheckItemAdapter.enableAnimation = false;
            }

            if (type == 0) {
                // With no main image yet, the badge is orange and shows the pai text. With an
                // image, the badge and name turn green and the badge text is blanked.
                if (TextUtils.isEmpty(checkItem.getMainImageUrl())) {
                    tvType.setBackgroundResource(R.drawable.business_second_car_orange_circular);
                    tvType.setText(R.string.pai);
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.word_orange_color));
                    // isClicked selects the stroked background, which marks the current row.
                    if (checkItem.isClicked()) {
                        llCategory.setBackgroundResource(R.drawable.business_second_car_detection_with_stoke_bg);
                    } else {
                        llCategory.setBackgroundResource(R.drawable.business_second_car_detection_bg);
                    }
                    tvItem.setTextColor(ContextCompat.getColor(context, R.color.circular_gray_color));
                } else {
                    tvType.setBackgroundResource(R.drawable.business_second_car_green_ok);
                    tvType.setText("");
                    tvItem.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
                    if (checkItem.isClicked()) {
                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_green_with_stoke_bg);
                    } else {
                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_green_bg);
                    }
                }
            } else if (type == 1) {
                // Levels of selected check points are gathered in isRedList across all beans that
                // have a URL, not separately for each bean.
                List<DefectValueBean> defectValueBeans = checkItem.getDefectValue();
                List<String> isRedList = new ArrayList<>();
                if (defectValueBeans != null) {
                    // Each non-null bean restyles the row, so the last one decides. For beans
                    // [with URL, without URL], the row ends gray even if the first bean held a Red
                    // point. A null or empty list applies no type 1 styling at all.
                    for (int i = 0; i < defectValueBeans.size(); i++) {
                        DefectValueBean defectValueBean = defectValueBeans.get(i);
                        if (defectValueBean != null) {
                            // A bean without a URL gets the gray, not-yet-checked look.
                            if (TextUtils.isEmpty(defectValueBean.getUrl())) {
                                tvType.setText(R.string.jiancha);
                                tvType.setTextColor(ContextCompat.getColor(context, R.color.circular_gray_color));
                                tvType.setBackgroundResource(R.drawable.business_second_car_gray_circular);
                                tvItem.setTextColor(ContextCompat.getColor(context, R.color.circular_gray_color));
                                if (checkItem.isClicked()) {
                                    llCategory.setBackgroundResource(R.drawable.business_second_car_detection_with_stoke_bg);
                                } else {
                                    llCategory.setBackgroundResource(R.drawable.business_second_car_detection_bg);
                                }
                            } else {
                                tvType.setText(R.string.jiancha);
                                tvType.setTextColor(ContextCompat.getColor(context, R.color.th_color_white));
                                List<DefectPointDetailBean> defectPointDetail = defectValueBean.getDefectPointDetail();
                                if (defectPointDetail != null) {
                                    for (int j = 0; j < defectPointDetail.size(); j++) {
                                        List<CheckPointDetailBean> checkPointDetailBeans = defectPointDetail.get(j).getCheckPointDetail();
                                        if (checkPointDetailBeans != null) {
                                            for (int k = 0; k < checkPointDetailBeans.size(); k++) {
                                                CheckPointDetailBean checkPointDetailBean = checkPointDetailBeans.get(k);
                                                if (checkPointDetailBean != null) {
                                                    if (checkPointDetailBean.isIsSelected()) {
                                                        String exceptionLevel = checkPointDetailBean.getExceptionLevel();
                                                        isRedList.add(exceptionLevel);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The check sees every level collected so far, including those
                                // from earlier beans. With no selected points the list is empty
                                // and the row turns yellow.
                                if (containsRed(isRedList)) {
                                    tvItem.setTextColor(ContextCompat.getColor(context, R.color.text_red_color_with_alpha));
                                    if (checkItem.isClicked()) {
                                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_red_with_stoke_bg);
                                    } else {
                                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_red_bg);
                                    }
                                    tvType.setBackgroundResource(R.drawable.business_second_car_red_circular);
                                } else {
                                    tvItem.setTextColor(ContextCompat.getColor(context, R.color.text_yellow_color_with_alpha));
                                    if (checkItem.isClicked()) {
                                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_yellow__with_stoke_bg);
                                    } else {
                                        llCategory.setBackgroundResource(R.drawable.business_second_car_rectangle_yellow_bg);

                                    }
                                    tvType.setBackgroundResource(R.drawable.business_second_car_yellow_circular);
                                }

                            }
                        }
                    }
                }
            }
            // Types other than 0 and 1 reach this line with no styling applied by this method;
            // only the name is set.
            tvItem.setText(checkItem.getItemName());
        }
    }

}
