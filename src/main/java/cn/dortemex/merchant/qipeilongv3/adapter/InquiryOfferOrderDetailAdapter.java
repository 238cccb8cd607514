/*
 * Lists supplier quotes, each with an expandable list of quoted products and a countdown to the
 * quote's expiry. One CountDownHelper, built with a 1000 interval, is shared by all rows. Each
 * bind registers a callback that subtracts one second per tick, and that callback is kept in the
 * timer view's tag so a recycled row can unregister it. When time runs out, the supplier is marked
 * invalid, its products are deselected and event 12 is posted; product toggles post event 11.
 * clean() stops every callback on the shared timer.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.OfferProductModel;
import cn.dortemex.merchant.qipeilongv3.model.OfferSupplierItemModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.thbase.lanhu.storage.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * @Description : 询价报价单详情适配器
 */
public class InquiryOfferOrderDetailAdapter extends BaseQuickAdapter {
    /**
     * Shared by all rows; callbacks are added per bind and removed on rebind, on expiry, or all at
     * once by clean().
     */
    private CountDownHelper timer;
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderSupplier(viewHolder, (OfferSupplierItemModel) item);
    }

    public InquiryOfferOrderDetailAdapter(Activity activity) {
        super(R.layout.item_qpl_v3_inquiry_offer_order_detail);
        this.activity = activity;
        // Each tick subtracts 1000 ms, so the countdown stays accurate only if the helper fires
        // once per 1000 ms as constructed here.
        timer = new CountDownHelper(this.activity, 1000);
    }

    protected void renderSupplier(BaseViewHolder helper, OfferSupplierItemModel item) {
        helper.setText(R.id.tv_supplier_name, item.getTraderName());
        ImageView ivExpand = helper.getView(R.id.iv_expand);
        View tvTimer = helper.getView(R.id.tv_timer);
        // Before rebinding, the callback left by the row previously shown in this view is removed,
        // so only one countdown updates it.
        Object oldLister = tvTimer.getTag();
        if (oldLister instanceof CountDownHelper.CountDownCallback) {
            timer.removeTimeListener((CountDownHelper.CountDownCallback) oldLister);
        }
        // The tag is cleared so that a row which turns out expired, or fails to parse, leaves no
        // callback behind to remove later.
        tvTimer.setTag(null);
        helper.setText(R.id.tv_timer, "距离报价失效");
        // The library's setGone(id, true) makes the timer block visible; it is hidden again once
        // the quote is found expired.
        helper.setGone(R.id.ll_timer, true);
        // A one-element array lets the anonymous callback change the remaining millis that the
        // parse step below sets.
        final long[] hourTime = {0};
        RecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Arrow and product list follow the model's expand flag; the arrow's click handler flips
        // the flag and rebinds the row.
        if (item.isExpand()) {
            ivExpand.setImageResource(R.drawable.icon_arrow_white_up);
            rvProduct.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setImageResource(R.drawable.icon_arrow_white_down);
            rvProduct.setVisibility(View.GONE);
        }

        InquiryOfferOrderProductAdapter productAdapter = new InquiryOfferOrderProductAdapter();
        // Products can be toggled only while the quote is valid. The position indexes
        // getQuoteItemList because that same list is given to the product adapter below.
        productAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // 判断是否过期
            if (!item.isInvalid()) {
                OfferProductModel product = item.getQuoteItemList().get(position);
                product.setSelect(!item.getQuoteItemList().get(position).isSelect());
                productAdapter.notifyItemChanged(position);

                EventBus.getDefault().post(new QPLEventDataV3(11));
            } else {
                ToastUtil.getInstance().showShort(ContextHolder.getContext(), "该供应商报价已失效");
            }
        });
        rvProduct.setAdapter(productAdapter);
        productAdapter.setNewData(item.getQuoteItemList());
        // Runs on each tick: it counts down by 1000 ms and, once the value reaches zero or less,
        // marks the quote invalid, deselects its products, posts event 12 and removes itself from
        // the timer. Example: 2500 ms left renders 1500, then 500, then expires on the third tick.
        CountDownHelper.CountDownCallback timeLister = new CountDownHelper.CountDownCallback() {
            @Override
            public void onInterval() {
                hourTime[0] -= 1000;
                if (hourTime[0] > 0) {
                    renderCountdown(helper, hourTime[0]);
                } else {
                    helper.setText(R.id.tv_timer, "报价已失效");
                    helper.setGone(R.id.ll_timer, false);
                    item.setInvalid(true);
                    for (OfferProductModel product : item.getQuoteItemList()) {
                        product.setSelect(false);
                    }
                    EventBus.getDefault().post(new QPLEventDataV3(12));
                    timer.removeTimeListener(this);
                }
            }
        };
        // notifyItemChanged rebinds this row, which re-runs renderSupplier and re-registers the
        // countdown from the current time.
        ivExpand.setOnClickListener(v -> {
            item.setExpand(!item.isExpand());
            notifyItemChanged(helper.getAdapterPosition());
        });
        try {
            Calendar time = Calendar.getInstance();
            // The expiry is parsed as yyyy-MM-dd HH:mm:ss in the default time zone; a null or
            // malformed value throws into the catch, which leaves the timer block shown with its
            // label and starts no countdown.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time.setTime(dateFormat.parse(item.getQuoteFailTime()));
            AppLog.d("time :" + time.getTimeInMillis());
            AppLog.d("24hour :" + 60 * 60 * 24 * 1000);
            AppLog.d("newTime :" + time.getTimeInMillis());
            // Remaining millis equal expiry minus now; only a positive value starts a countdown,
            // otherwise the quote is marked invalid at once.
            hourTime[0] = time.getTimeInMillis() - System.currentTimeMillis();
            if (hourTime[0] > 0) {
                renderCountdown(helper, hourTime[0]);
                tvTimer.setTag(timeLister);
                timer.addTimeListener(timeLister);
            } else {
                helper.setText(R.id.tv_timer, "报价已失效");
                helper.setGone(R.id.ll_timer, false);
                item.setInvalid(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits millis into days, hours, minutes and seconds by subtracting each whole unit in turn.
     * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as day 1 and
     * 01:01:01.
     */
    private void renderCountdown(BaseViewHolder helper, long timeInMillis) {
        long day = TimeUnit.MILLISECONDS.toDays(timeInMillis);
        timeInMillis -= TimeUnit.DAYS.toMillis(day);
        long hour = TimeUnit.MILLISECONDS.toHours(timeInMillis);
        timeInMillis -= TimeUnit.HOURS.toMillis(hour);
        long minute = TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
        timeInMillis -= TimeUnit.MINUTES.toMillis(minute);
        long second = TimeUnit.MILLISECONDS.toSeconds(timeInMillis);
        String format_hour = "";
        String format_minute = "";
        String format_second = "";
        String format_day = "";
        // Hours, minutes and seconds are padded to two digits; days are not padded, and the day
        // views are hidden when less than one day remains.
        if (hour < 10) {
            format_hour = "0" + hour;
        } else {
            format_hour = hour + "";
        }
        if (minute < 10) {
            format_minute = "0" + minute;
        } else {
            format_minute = minute + "";
        }
        if (second < 10) {
            format_second = "0" + second;
        } else {
            format_second = second + "";
        }
        if (day > 0) {
            format_day = day + "";
            helper.setText(R.id.bt_day, format_day);
            helper.setGone(R.id.bt_day, true);
            helper.setGone(R.id.tv_day, true);
        } else {
            helper.setGone(R.id.bt_day, false);
            helper.setGone(R.id.tv_day, false);
        }
        helper.setText(R.id.bt_hour, format_hour);
        helper.setText(R.id.bt_minute, format_minute);
        helper.setText(R.id.bt_second, format_second);
    }

    /**
     * Stops every countdown callback on the shared timer at once; the null check returns without
     * doing anything if no timer is set.
     */
    public void clean() {
        if (timer == null) {
            return;
        }
        timer.stopAll();
    }
}
