package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.DeleteProductAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderProductListAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderExtendInfoModel;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.RenewDepositProduct;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.dialog.SelectFastCodeDialog;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.InertCheckBox;
import java.util.ArrayList;
import java.util.List;

import app.callback2.ConfirmCallback;
import y8.OrderDetailCallback;

@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    TextView tvLunbao;
    boolean fastEnabled;
    IBusinessOrderService businessOrderService;
    TrackPage trackPage;
    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getScreenUrl() {
        return "/order/detail";
    }
    private ImageView loadingView;
    SelectFastCodeDialog orderDialog;
    private FeedBackStatusModel feedBackStatus;
    private static final int DEFAULT_STATE = 1;
    private static final int FLAG_TWO = 2;
    private boolean insurancePhotoRequired;
    private OrderExtendInfoModel orderExtendInfo;
    private List<RenewDepositProduct> renewDepositProducts;
    private DeleteProductAdapter deleteProductAdapter;
    String cachedServiceCode;
    com.alibaba.fastjson.JSONObject deleteProductParams;
    QMUIBottomSheet bottomSheet;
    private AlertDialog confirmDialog;
    private ImageView arrowRightView;
    private TextView cancelText,actionText;
    private boolean cancelFlowStarted;
    private boolean deleteProductEnabled;
    private static final String ACTION_USE_COMPLETED = "use_completed";
    private static final String ACTION_GET_WRENCH = "get_wrench";
    private static final int REQUEST_CODE_INSTALL_BATCH = 10201;
    List<FastCodeItem> fastItems = new ArrayList<>();
    String cachedPid;
    private boolean hasRepairInfo;
    TireOrderSubmitProductListAdapter productListAdapter;
     private static final int REQUEST_CODE_SECOND_OPTION = 10202;
    private static final int REQUEST_CODE_FOUR = 10204;
    private static final int REQUEST_CODE_FIVE = 10205;
    private List<OrderGiftModel> orderGifts;

    private Intent detailIntent;
    FastItemAdapter fastAdapter;
    private static final String NOT_ADAPTATION_FEEDBACK_ROUTE = "/th_flutter_router/businessOrder/notAdaptationFeedBack";
    private final static String ORDER_TRACK_PAGE_ROUTE = "/th_flutter_router/businessOrder/orderTrackPage";
    private static String noAdaptationFeedbackSwitchKey = "no-adaptation-feedback-switch";
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    private static final String LUNBAO_DETAIL_ROUTE = "/order/lunbao/detail";

    class FastItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // This reads the outer fastItems list directly, so notifyDataSetChanged must follow
            // any change to that list.
            return fastItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fastItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay stable when items are added or removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view;
            FastItemHolder holder;
            if(null == convertView) {
                holder = new FastItemHolder();
                view = LayoutInflater.from(TireOrderDetailActivityV2.this).inflate(R.layout.select_sign_fast_item, null);
                holder.rootLayout = (LinearLayout) view.findViewById(R.id.layout);
                holder.checkBox = (InertCheckBox) view.findViewById(R.id.cb_select);
                holder.fastText = (TextView) view.findViewById(R.id.tv_fast);
                holder.statusText = (TextView) view.findViewById(R.id.tv_fast_status);
                holder.inputLayout = (RelativeLayout)view.findViewById(R.id.rl_input_fast);
                holder.editText = (EditText)view.findViewById(R.id.et_fast);
                // The holder is stored on the row so that recycled views skip the findViewById
                // lookups.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (FastItemHolder) view.getTag();
            }

            FastCodeItem fastItem = fastItems.get(position);

            boolean isChecked = fastItem.isFastStatus();
            String fastCode = fastItem.getFastCode();
            if(!isChecked) {
                // only the last four characters are hidden
                if(ObjectUtil.checkNotNull(fastCode) && fastCode.length() > 4) {
                    // For example, "AB123456" becomes "AB12****". A null code, or one of four
                    // characters or fewer, becomes just "****".
                    fastCode = fastCode.substring(0, fastCode.length() - 4) + "****";
                } else {
                    fastCode = "****";
                }
                holder.checkBox.setChecked(fastItem.isSelectStatus());
                holder.checkBox.setButtonDrawable(R.drawable.business_order_cb_selector_new);
                if(fastItem.isSelectStatus()) {
                    // Only the unmasked prefix is shown ("AB12" in the example above, or nothing
                    // for a short code). The hidden tail is what goes into the input field beside
                    // it.
                    holder.fastText.setText(fastCode.replace("*", ""));
                    // The EditText is recycled along with the row, so it may still hold text typed
                    // for another code. That text is kept only when this item's full code ends
                    // with it. An empty field always passes, since every string ends with "".
                    if(fastItem.getFastCode() == null || !fastItem.getFastCode().endsWith(holder.editText.getText().toString())) {
                       holder.editText.setText("");
                    }
                    holder.inputLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                } else {
                   if(!fastCode.contains("*")) {
                       fastCode += "****";
                   }
                   holder.fastText.setText(fastCode);
                   holder.inputLayout.setVisibility(View.GONE);
                   holder.statusText.setVisibility(View.VISIBLE);
                }
            } else {
                // A received code is shown in full with the blue_right drawable and no input
                // field.
                holder.inputLayout.setVisibility(View.GONE);
                holder.checkBox.setButtonDrawable(R.drawable.blue_right);
                holder.fastText.setText(fastCode);
            }

            // The keyboard follows the row just bound: shown when its input field is visible,
            // hidden otherwise. With several rows on screen, the last row bound decides.
            if(holder.inputLayout.getVisibility() == View.VISIBLE ) {
                ShowKeyBoard(holder.editText);
            } else {
                HideKeyBoard();
            }

            holder.statusText.setText(isChecked ? "已收货" : "待签收");

            // With a single code there is nothing to choose, so the checkbox is hidden and no
            // click listener is attached.
            if(fastItems.size() == 1) {
                holder.checkBox.setVisibility(View.GONE);
            } else if(fastItems.size() > 1) {
                holder.rootLayout.setOnClickListener(v -> {
                    selectFastItem(position,fastItem,v);
                });

            }
            return view;
        }

        @SensorsDataInstrumented
        private void selectFastItem(int position,FastCodeItem fastItem,View v) {
            // This is recorded for every tap, including taps on received rows that change nothing.
            clickedPosition = position;
            // single selection among items not yet received
            if(!fastItem.isFastStatus()) {
                for (int j = 0; j < fastItems.size(); j++) {
                    if (j != clickedPosition) {
                        fastItems.get(j).setSelectStatus(false);
                    } else {
                        fastItems.get(j).setSelectStatus(!fastItem.isSelectStatus());
                    }

                }
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 快捷码选择item holder
     */
    private static class FastItemHolder {

        InertCheckBox checkBox;
        TextView fastText;
        TextView statusText;
        RelativeLayout inputLayout;
        EditText editText;
        LinearLayout rootLayout;

    }

    private List<String> fastCodes = new ArrayList<>();
    List<String> selectedFastCodes = new ArrayList<>();
    private int selectedIndex = -1;

    private static final int REQUEST_CODE_MANUAL_COLLECT = 10206;

    private List<DeliveryInfoModel> deliveryInfoList;

    private int fromSource;

    List<OrderItemModel> orderItems;


    private List<KnowledgeDocDetail> knowledgeDocs;
    private List<KnowledgeDocDetail> relatedKnowledgeDocs;

    private AlertDialog alertDialog;

    private TireOrderProductListAdapter productListAdapter2;
    /**
     * Position of the last tapped row; -1 until a row is tapped.
     */
    int clickedPosition = -1;

}
