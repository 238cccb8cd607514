/*
 * Binds one row per supplier quote, each with a nested, non-scrolling product list and a countdown
 * to the quote's expiry. A single CountDownHelper is shared by all rows. Each bind removes the
 * row's previous listener, using the view tag on the timer view, and then registers a new one if
 * the quote has not yet expired. When time runs out the supplier is marked invalid, its products
 * are deselected and an event is posted. Product checkbox taps go through toggleProductSelect,
 * which refuses changes on invalid suppliers. The arrow toggles expansion by flipping the model
 * flag and rebinding the row.
 */
package com.dortemex.android.business.purchase.inquiry.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.qpl.model.OfferProductModel;
import com.dortemex.android.business.purchase.qpl.model.OfferSupplierItemModel;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;

public class InquiryOfferOrderDetailAdapter extends BaseQuickAdapter<OfferSupplierItemModel, BaseViewHolder> {


    private Activity activity;
    /**
     * Shared by every row. Each tick subtracts a fixed 1000 ms, which only stays accurate with the
     * 1000 passed to the constructor below.
     */
    private CountDownHelper timerManager;

    public InquiryOfferOrderDetailAdapter(Activity activity) {
        super(R.layout.item_qpl_v3_inquiry_offer_order_detail);
        this.activity = activity;
        timerManager = new CountDownHelper(activity, 1000);
    }

    @Override
    protected void convert(BaseViewHolder holder, final OfferSupplierItemModel item) {
        holder.setText(R.id.tv_supplier_name, item.getTraderName());
        final ImageView ivExpand = holder.getView(R.id.iv_expand);
        // The row's earlier countdown listener is taken off the shared timer before rebinding.
        View timerView = holder.getView(R.id.tv_timer);
        if (timerView.getTag() instanceof CountDownHelper.CountDownCallback) {
            timerManager.removeTimeListener((CountDownHelper.CountDownCallback) timerView.getTag());
        }
        // Cleared so a row whose quote is already expired, or failed to parse, holds no stale
        // callback for the next rebind to remove.
        timerView.setTag(null);
        holder.setText(R.id.tv_timer, "距离报价失效");
        // In this adapter library setGone(id, true) means visible. The timer row starts shown and
        // is hidden only on expiry.
        holder.setGone(R.id.ll_timer, true);
        final RecyclerView recyclerView = holder.getView(R.id.rv_product);
        // 设置禁止滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                // 返回false表示不能垂直滚动
                return false;
            }
        });
        if (item.isExpand()) {
            ivExpand.setImageResource(R.drawable.icon_arrow_white_up);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setImageResource(R.drawable.business_purchase_icon_arrow_white_down);
            recyclerView.setVisibility(View.GONE);
        }
        // A fresh child adapter is built on every bind. Its click lambda captures this row's item,
        // so recycled holders never toggle the wrong supplier.
        final InquiryOfferOrderProductAdapter orderProductAdapter = new InquiryOfferOrderProductAdapter();
        orderProductAdapter.setOnItemChildClickListener((adapter, view, position) -> toggleProductSelect(item, orderProductAdapter, adapter, view, position));
        recyclerView.setAdapter(orderProductAdapter);
        orderProductAdapter.setNewData(item.getQuoteItemList());
        // A one-element array lets the anonymous callback below change the remaining time that the
        // bind code sets.
        final long[] time = {0};
        final CountDownHelper.CountDownCallback countDownCallback = new CountDownHelper.CountDownCallback() {
            @Override
            public void onInterval() {
                // Remaining time is counted down by ticks rather than re-reading the clock, so any
                // delay between ticks is not corrected.
                time[0] -= 1000;
                if (time[0] > 0) {
                    showCountdown(holder, time[0]);
                } else {
                    holder.setText(R.id.tv_timer, "报价已失效");
                    holder.setGone(R.id.ll_timer, false);
                    item.setInvalid(true);
                    List<OfferProductModel> quoteItemList = item.getQuoteItemList();
                    for (OfferProductModel offerProductModel : quoteItemList) {
                        offerProductModel.setSelect(false);
                    }
                    EventBus.getDefault().post(new QPLEventDataV3(12));
                    timerManager.removeTimeListener(this);
                }
            }
        };
        ivExpand.setOnClickListener(v -> toggleExpand(item, holder, v));
        // Example: a fail time 90,061,000 ms after now gives time[0] = 90061000, which
        // showCountdown renders as 1 day 01:01:01.
        try {
            long nowDate = System.currentTimeMillis();
            String quoteFailTime = item.getQuoteFailTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A malformed string throws here and a null one fails in parse as well. In both cases
            // time[0] stays 0, no listener is added, and the row keeps its default text.
            Date date = dateFormat.parse(quoteFailTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Logger2.d("time :" + calendar.getTimeInMillis());
            Logger2.d("24hour :" + (24 * 60 * 60 * 1000));
            Logger2.d("newTime :" + calendar.getTimeInMillis());
            time[0] = calendar.getTimeInMillis() - nowDate;
            // Only quotes expiring in the future get a listener. The tag records it so the next
            // bind of this holder can remove it.
            if (time[0] > 0) {
                showCountdown(holder, time[0]);
                timerView.setTag(countDownCallback);
                timerManager.addTimeListener(countDownCallback);
            } else {
                holder.setText(R.id.tv_timer, "报价已失效");
                holder.setGone(R.id.ll_timer, false);
                item.setInvalid(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The usability tracker is optional, so a lookup result of null skips reporting.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 关闭倒计时
     */
    public void clean() {
        // Does nothing if the helper is missing. Otherwise it stops every row's listener at once,
        // and each row keeps whatever text it last showed.
        if (timerManager == null) {
            return;
        }
        timerManager.stopAll();
    }

    private void showCountdown(BaseViewHolder holder, long time) {
        // Splits milliseconds into days, hours, minutes and seconds by successive division and
        // remainder. Any leftover under one second is dropped.
        long day = time / (24 * 60 * 60 * 1000);
        long day_time = time - 24 * 60 * 60 * 1000 * day;
        long hour = day_time / (60 * 60 * 1000);
        long hour_time = day_time - 60 * 60 * 1000 * hour;
        long minute = hour_time / (60 * 1000);
        long minute_time = hour_time - 60 * 1000 * minute;
        long second = minute_time / 1000;
        // Hours, minutes and seconds are zero-padded to two digits. The day count is not padded
        // and is hidden entirely when it is zero.
        final String strHour = hour < 10 ? "0" + hour : "" + hour;
        final String strMinute = minute < 10 ? "0" + minute : "" + minute;
        final String strSecond = second < 10 ? "0" + second : "" + second;
        if (day > 0) {
            holder.setText(R.id.bt_day, String.valueOf(day));
            holder.setGone(R.id.bt_day, true).setGone(R.id.tv_day, true);
        } else {
            holder.setGone(R.id.bt_day, false).setGone(R.id.tv_day, false);
        }
        holder.setText(R.id.bt_hour, strHour)
            .setText(R.id.bt_minute, strMinute)
            .setText(R.id.bt_second, strSecond);
    }

    /**
     * The adapter and view arguments are unused, and position indexes the supplier's quote list
     * directly. A valid supplier flips one product's selection, refreshes only that row and posts
     * event code 11. An invalid supplier only shows a toast.
     */
    private static void toggleProductSelect(OfferSupplierItemModel item, final InquiryOfferOrderProductAdapter orderProductAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (!item.isInvalid()) {
            item.getQuoteItemList().get(position).setSelect(!item.getQuoteItemList().get(position).isSelect());
            orderProductAdapter.notifyItemChanged(position);
            EventBus.getDefault().post(new QPLEventDataV3(11));
        } else {
            ToastUtil2.getInstance().showShort(ContextHolder.getContext(), "该供应商报价已失效");
        }
    }

    @SensorsDataInstrumented
    private void toggleExpand(OfferSupplierItemModel item, BaseViewHolder holder, View view) {
        // Flipping the flag and rebinding the whole row re-runs convert, which sets the arrow and
        // the list visibility from that flag.
        item.setExpand(!item.isExpand());
        notifyItemChanged(holder.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
