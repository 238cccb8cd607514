/*
 * Renders each feedback product as a collapsible card holding its photo rows, a problem
 * description with a count out of 300, and a single-choice grid of on-site results. Every bind
 * builds new nested TireFeedBackPicInfoAdapter and FieldResultAdapter instances over the item's
 * own lists, and edits write straight into the FeedBackProductItem. The editable flag switches
 * between editing controls and a read-only view that shows only the chosen result. Expanding a
 * card and picking a result post a PicDataEvent on the default EventBus for subscribers to handle.
 */
package com.dortemex.android.business.order.feedback.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.feedback.model.FeedBackProductItem;
import com.dortemex.android.business.order.feedback.model.FeedBackVehicleInformationItem;
import com.dortemex.android.business.order.feedback.model.PicDataEvent;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;

import org.greenrobot.eventbus.EventBus;

public class TireFeedBackGoodsAdapter extends BaseQuickAdapter<FeedBackProductItem, BaseViewHolder> {
    /**
     * {@code true}: 可编辑模式
     * {@code false}: 只读模式.
     */
    private boolean editable;
    /**
     * Passed on to the nested photo adapter and used for the result grid's layout manager.
     */
    private Context context;

    public TireFeedBackGoodsAdapter(Context context, boolean editable) {
        super(R.layout.item_tire_order_feedback_goods);
        this.editable = editable;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackProductItem item) {

        helper.setText(R.id.tv_goods_name, item.getName());
        //问题描述文本框
        EditText editText = helper.getView(R.id.et_comment);
        ImageView ivExpand = helper.getView(R.id.iv_expand);
        // The initial state comes from the model so that a recycled holder shows this item's
        // expansion. The click handler below flips both the view and the flag together.
        if (!item.isExpand()) {
            ivExpand.setImageResource(R.drawable.business_base_arraw_right);
            helper.setGone(R.id.ll_feed_back_detail, false);
        } else {
            ivExpand.setImageResource(R.drawable.business_base_arraw_down_gray);
            helper.setGone(R.id.ll_feed_back_detail, true);
        }

        helper.getView(R.id.ll_title).setOnClickListener(v -> {
            if (item.isExpand()) {
                ivExpand.setImageResource(R.drawable.business_base_arraw_right);
                helper.setGone(R.id.ll_feed_back_detail, false);
                item.setExpand(false);
            } else {
                ivExpand.setImageResource(R.drawable.business_base_arraw_down_gray);
                helper.setGone(R.id.ll_feed_back_detail, true);
                item.setExpand(true);
                // Only expanding posts an event, and it carries the title's on-screen Y
                // coordinate: a title at y = 640 posts PicDataEvent(true, 640). Collapsing posts
                // nothing.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                EventBus.getDefault().post(new PicDataEvent(true, location[1]));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //图片
        RecyclerView rv = helper.getView(R.id.rl_product);
        // Vertical scrolling is turned off, so the nested photo list does not scroll by itself
        // inside the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(linearLayoutManager);
        // grayBackground is true here, and this card's adapter position is passed so that
        // take-photo events name the product they belong to.
        BaseQuickAdapter tireFeedBackPicInfoAdapter = new TireFeedBackPicInfoAdapter(context, editable, true, helper.getAdapterPosition());
        rv.setAdapter(tireFeedBackPicInfoAdapter);
        tireFeedBackPicInfoAdapter.setNewData(item.getProductImgItems());
        //编辑框
        editText.setText(item.getProblemDescription());
        // The description can only be edited, and the character counter is only shown, in edit
        // mode.
        if (editable) {
            editText.setEnabled(true);
        } else {
            editText.setEnabled(false);
        }
        if (editable) {
            helper.setGone(R.id.tv_count,true);
        }
        else{
            helper.setGone(R.id.tv_count,false);
        }
        // setOnFocusChangeListener replaces the previous listener on each bind, so the watcher
        // below is always tied to the item currently bound rather than to an earlier item of this
        // recycled view.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            bindDescriptionWatcher(item, helper, editText, v, hasFocus);
        });
        // The counter shows the description length: "abc" shows "3/300", and a null or empty
        // description shows "0/300". The count is displayed only and does not limit input.
        helper.setText(R.id.tv_count, TextUtils.isEmpty(item.getProblemDescription()) ? "0/300" : item.getProblemDescription().length() + "/300");
        //查看态设置结果
        if (!editable) {
            helper.setText(R.id.tv_result, "");
            helper.setGone(R.id.tv_result, false);
            helper.setGone(R.id.rl_field_results, true);
            if (ObjectUtil.checkNotNull(item.getProductFieldResultItems()) && item.getProductFieldResultItems().size() > 0) {
                for (int i = 0; i < item.getProductFieldResultItems().size(); i++) {
                    if (item.getProductFieldResultItems().get(i).isSelected()) {
                        helper.setGone(R.id.tv_result, true);
                        helper.setGone(R.id.rl_field_results, false);
                        ((TextView) helper.getView(R.id.tv_result)).setText(item.getProductFieldResultItems().get(i).getDicValue());
                    }
                }
            }
        }
        //编辑态
        if (editable) {
            helper.setGone(R.id.tv_result, false);
            helper.setGone(R.id.rl_field_results, true);
        }
        // The required-field tags appear only in edit mode.
        helper.setGone(R.id.tv_des_required_tag, editable);
        helper.setGone(R.id.tv_on_site_result_tag, editable);
        RecyclerView rvResult = helper.getView(R.id.rl_field_results);
        // The on-site results are laid out in two columns.
        rvResult.setLayoutManager(new GridLayoutManager(context, 2));
        FieldResultAdapter orderFeedBackVehicleAdapter = new FieldResultAdapter();
        rvResult.setAdapter(orderFeedBackVehicleAdapter);
        orderFeedBackVehicleAdapter.setNewData(item.getProductFieldResultItems());
        orderFeedBackVehicleAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectFieldResult(item, orderFeedBackVehicleAdapter, adapter, view, position);
        });

    }

    /**
     * 问题描述字数变化监听
     */
    private void bindDescriptionWatcher(FeedBackProductItem item, BaseViewHolder helper, EditText editText, View v, boolean hasFocus) {
        // A new watcher is created on every focus change but is only attached when focus is
        // gained. It writes each change into the item and refreshes the counter.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setProblemDescription(s.toString());
                helper.setText(R.id.tv_count, TextUtils.isEmpty(s.toString()) ? "0/300" : s.toString().length() + "/300");
            }
        };

        // Without removing the stored instance when focus is lost, every new focus would stack one
        // more watcher on the same field.
        if (hasFocus) {
            editText.addTextChangedListener(textWatcher);
            // 记住已添加的监听，失去焦点时移除同一个实例
            editText.setTag(R.id.et_comment, textWatcher);
        } else if (editText.getTag(R.id.et_comment) instanceof TextWatcher) {
            // Clearing the tag stops a later focus loss from trying to remove the same watcher
            // again.
            editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.et_comment));
            editText.setTag(R.id.et_comment, null);
        }
    }

    /**
     * 选择现场结果，单选模式
     */
    private static void selectFieldResult(FeedBackProductItem item, FieldResultAdapter FieldResultAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Single choice: only the tapped index is set to true and all others to false. For
        // example, tapping position 1 of three options leaves false, true, false.
        for(int i=0;i<item.getProductFieldResultItems().size();++i){
            if(position == i){
                item.getProductFieldResultItems().get(i).setSelected(true);
            }
            else{
                item.getProductFieldResultItems().get(i).setSelected(false);
            }
        }
        // The event is posted before the grid is redrawn to show the new selection.
        EventBus.getDefault().post(new PicDataEvent(true));
        FieldResultAdapter.notifyDataSetChanged();
    }
}
