/*
 * Shows a bottom-sheet list of order channels and reports the tapped row's position through
 * ChannelClickListener. It also offers hasMultiOrders, which posts parameters to a shop-gateway
 * endpoint named by a string resource. The outcome is handed to a Handler.Callback as a Message:
 * what 1 with the parsed response on success, or what 0 with the failure text on failure.
 * setContextAndData must be called before binding, because bindData needs the activity and
 * onChannelItemClick indexes the channel list.
 */
package com.dortemex.android.business.order.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.adapter.OrderChannelListAdapter;
import com.dortemex.android.business.order.model.OrderChannelModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;
import java.util.Map;

import com.dortemex.android.business.order.model.OrderChannelResponse;

public class OrderChannelDialog extends BaseDialog {
    private List<OrderChannelModel> channels;
    private ChannelClickListener itemClickListener;
    private FragmentActivity activity;
    private String orderNumber;

    /**
     * The callback's handleMessage is called directly inside the response handlers, not posted to
     * a Handler. It therefore runs on whatever thread delivers the response.
     */
    private void requestMultiOrders(Map<String, String> param, final Handler.Callback callback) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_OrderChannel_Has_More_Orders_new))
                .response(new THHttpPlatFormResponse<OrderChannelResponse>() {
            @Override
            public void failed(int code, String failMessage, String data) {
                if (ObjectUtil.checkNotNull(callback)) {
                    // A what of 0 marks failure, and obj carries only the failure message; the
                    // code and data are not passed on.
                    Message msg = Message.obtain(null, 0, failMessage);
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void success(OrderChannelResponse orderChannelResponse) {
                if (ObjectUtil.checkNotNull(callback)) {
                    // A what of 1 marks success, and obj carries the whole parsed response.
                    Message msg = Message.obtain(null, 1, orderChannelResponse);
                    callback.handleMessage(msg);
                }
            }
        }).needOnlyData(false).build().postBody(param);
    }

    private void onChannelItemClick(int position, OrderChannelModel channelModel) {
        // Positions outside the channel list are dropped. Only the index is forwarded, so the
        // listener must map it back to the channel list it supplied.
        if (position >= 0 && position < channels.size()) {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);//选择渠道
            }
        }
    }

    public static OrderChannelDialog newInstance(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        OrderChannelDialog dialog = new OrderChannelDialog();
        // Height is 40% of the display height, for example 800 pixels on a 2000-pixel display.
        dialog.configs(-1, R.layout.layout_order_dialog_channel_select, -1, (int) (display.getHeight() * 0.4), BaseDialog.LayoutIndexs.Bottom, null);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // Binding needs both the view holder and the activity from setContextAndData; if either is
        // missing, nothing is bound.
        if (ObjectUtil.checkNotNull(holder) && ObjectUtil.checkNotNull(activity)) {

            OrderChannelListAdapter adapter = new OrderChannelListAdapter(channels);
            adapter.setItemClickListener((position, channelModel) -> {
                onChannelItemClick(position, channelModel);
            });

            RecyclerView listView = (RecyclerView) holder.getView(R.id.channelList);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            // Adds a spacing of 16.0 on the top side of each channel row.
            listView.addItemDecoration(new SpaceItemDecoration(16.0F, Decoration.TOP));
            listView.setAdapter(adapter);
            holder.getView(R.id.close).setOnClickListener(v -> {
                OrderChannelDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public FragmentActivity getAct() {
        return activity;
    }

    /**
     * When the activity or param is null, no request is sent and the callback is never called.
     */
    public void hasMultiOrders(Map<String, String> param, final Handler.Callback callback) {
        if (ObjectUtil.checkNotNull(activity)) {
            if (ObjectUtil.checkNotNull(param)) {
                requestMultiOrders(param, callback);
            }
        }
    }

    public void setContextAndData(FragmentActivity ac, List<OrderChannelModel> channelModels, String orderNumber) {
        this.channels = channelModels;
        this.activity = ac;
        this.orderNumber = orderNumber;
    }

    public void setOnItemClickListener(ChannelClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ChannelClickListener {
        /**
         * 选择渠道
         *
         * @param tag 选中渠道在列表中的位置
         */
        void onClick(int tag);
    }
}
