/*
 * Binds orders into item_reserve_order rows with a selection checkbox, order tags, car type,
 * formatted price and a nested, non-scrolling product list. Tapping the order number routes to the
 * order detail page; tapping the checkbox toggles the order's select flag and rebinds that row.
 * hasFinished locks the checkbox, and reserveDetail with orderType decides which tracking events
 * fire before the toggle. The setters only store values, so they should be set before rows are
 * bound.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveOrderModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.router.Router;

public class ReserveOrderListAdapter extends BaseQuickAdapter<ReserveOrderModel, BaseViewHolder> {

    /**
     * When true, checkbox taps are ignored for all orders.
     */
    private boolean hasFinished;
    //预约详情页面
    private boolean reserveDetail = false;
    /**
     * Only 1 and 2 trigger tracking in onSelectClick; any other value, including the default 0,
     * just toggles.
     */
    private int orderType = 0;

    public ReserveOrderListAdapter() {
        super(R.layout.item_reserve_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveOrderModel item) {
        bindItem(helper, item);
    }

    public void setHasFinished(boolean isFinished) {
        this.hasFinished = isFinished;
    }

    public void setReserveDetail(boolean reserveDetail) {
        this.reserveDetail = reserveDetail;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    protected void bindItem(BaseViewHolder holder, ReserveOrderModel data) {
        holder.setText(R.id.tv_order_no, data.getOrderNo());
        holder.getView(R.id.tv_order_no).setOnClickListener(view -> openOrderDetail(data, view));

        //可绑定的订单显示勾选状态
        if (data.isCanBind()) {
            if (data.isSelect()) {
                holder.setImageResource(R.id.iv_order_select_state, R.drawable.icon_selected);
            } else {
                holder.setImageResource(R.id.iv_order_select_state, R.drawable.icon_unselect);
            }
        } else {
            // Orders that cannot be bound show a plain shape instead of a check icon, and
            // onSelectClick ignores their taps.
            holder.setImageResource(R.id.iv_order_select_state, R.drawable.shape_white_rect_circle);
        }

        holder.getView(R.id.iv_order_select_state).setOnClickListener(view -> onSelectClick(data, holder, view));

        LinearLayout tagsLayout = (LinearLayout) holder.getView(R.id.ll_tags);
        ReserveUtils.addOrderTags(mContext, data.getTags(), tagsLayout);

        holder.setText(R.id.tv_order_car_type, ReserveUtils.getCarType(data.getCarType()));
        holder.setText(R.id.tv_order_price, CommonUtils2.formatPrice(data.getOrderAmount()));

        // A new layout manager and product adapter are created on every bind; vertical scrolling
        // is disabled so the inner list grows with its items and the outer list does the
        // scrolling.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        ReserveOrderProductListAdapter productAdapter = new ReserveOrderProductListAdapter();
        recyclerView.setAdapter(productAdapter);
        productAdapter.setNewData(data.getProductList());
    }

    /**
     * Passes the order number under the "orderNo" key to the "/order/detail" route; the clicked
     * view is not used.
     */
    private static void openOrderDetail(ReserveOrderModel data, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", data.getOrderNo());
        Router.goActivityByRouterWithBundle("/order/detail", bundle);
    }

    /**
     * Returns early when the list is finished or the order cannot be bound. Tracking reads
     * isSelect before it is flipped: on the detail page, orderType 1 logs unchecking a selected
     * order and orderType 2 logs checking an unselected one.
     */
    private void onSelectClick(ReserveOrderModel data, BaseViewHolder holder, View view) {
        if (hasFinished || !data.isCanBind()) {
            return;
        }

        if (reserveDetail) {
            if (orderType == 1 && data.isSelect()) {
                ReserveUtils.trackReserveClickItem("/appoint/detail", "cancel_order_slected", "取消勾选已预约订单", "");
            }
            if (orderType == 2 && !data.isSelect()) {
                ReserveUtils.trackReserveClickItem("/appoint/detail", "select_unbook", "勾选未预约", "");
            }
        }
        data.setSelect(!data.isSelect());
        // notifyItemChanged makes convert run again for this row, redrawing the icon from the new
        // flag.
        notifyItemChanged(holder.getAdapterPosition());
    }

}
