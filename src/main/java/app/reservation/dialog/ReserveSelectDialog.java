/*
 * Builds one of five bottom-sheet pickers for a reservation flow, chosen by a type code passed to
 * the constructor, and exposes the list adapters so callers can fill them and read their
 * selections. Each create method inflates a layout, attaches RecyclerViews to new adapters and
 * wires every cancel or confirm button to the same rule: pass the clicked view to the item-click
 * listener if one is set, otherwise dismiss the sheet. The date/time and tech-type/tech pickers
 * link their two lists, so picking an item on the left resets and refills the list on the right. A
 * caller constructs the picker, fills adapters through the getters, sets listeners, then calls
 * showDialog.
 */
package app.reservation.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.adapter.ReserveOrderListDialogAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectDateAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectReserveTypeAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectServiceAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectTechAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectTechTypeAdapter;
import com.dortemex.android.business.reservation.dialog.adapter.ReserveSelectTimeAdapter;
import com.dortemex.android.business.reservation.model.ReserveDateModel;
import com.dortemex.android.business.reservation.model.ReserveTechTypeModel;
import com.dortemex.android.business.reservation.model.ReserveTimeModel;
import com.dortemex.android.lib.util.ScreenUtils2;

/**
 * 预约选择框
 * <p>
 * 1 日期、时间选择窗
 * 2 技师选择窗
 * 3 服务选择窗
 * 4 预约方式选择窗
 * 5 同行订单选择窗
 */
public class ReserveSelectDialog {

    //dialog
    private             QMUIBottomSheet                    bottomSheet;
    //日期选择部分。
    private             ReserveSelectDateAdapter           dateAdapter;
    /**
     * Lists the time slots of the currently selected date. Each date click resets its selection
     * and replaces its data.
     */
    private             ReserveSelectTimeAdapter           timeAdapter;
    //技师选择部分。
    private             ReserveSelectTechAdapter           techAdapter;
    /**
     * Left-hand list of the tech picker; choosing an entry replaces techAdapter's data with that
     * type's tech list.
     */
    private             ReserveSelectTechTypeAdapter       techTypeAdapter;
    //服务选择部分。
    private ReserveSelectServiceAdapter    serviceAdapter;
    //类型选择部分。
    private ReserveSelectReserveTypeAdapter reserveTypeAdapter;

    //同行订单选择。
    private ReserveOrderListDialogAdapter orderListAdapter;

    //监听回调，监听item点击。
    private OnItemClickListener2 itemClickListener;

    /**
     * Confirm button of the accompanying-order picker, kept as a field; only createOrderDialog
     * assigns it.
     */
    private TextView confirmView;
    //监听器，监听dialog的dismiss
    private OnDismissListener dismissListener;

    /**
     * Only the adapters for the chosen type are created; all the others stay null. Any code
     * outside 1–5 builds nothing, so bottomSheet stays null, showDialog and dismissDialog do
     * nothing, and every getter returns null.
     */
    public ReserveSelectDialog(Activity context, int type) {
        switch (type){
            case 1: // 日期、时间选择窗
                createDateTimeDialog(context);
                break;
            case 2: // 技师选择窗
                createTechDialog(context);
                break;
            case 3: // 服务选择窗
                createServiceDialog(context);
                break;
            case 4: // 预约方式选择窗
                createReserveTypeDialog(context);
                break;
            case 5: // 同行订单选择窗
                createOrderDialog(context);
                break;
        }
    }

    /**
     * Non-null only for type 1; callers fill it with ReserveDateModel items, because
     * onDateItemClicked casts each entry to that class.
     */
    public ReserveSelectDateAdapter getReserveSelectDateAdapter() {
        return dateAdapter;
    }

    /**
     * Non-null only for type 1; onTimeItemClicked casts its entries to ReserveTimeModel.
     */
    public ReserveSelectTimeAdapter getReserveSelectTimeAdapter() {
        return timeAdapter;
    }

    /**
     * Non-null only for type 2; its data is replaced whenever a tech type is clicked.
     */
    public ReserveSelectTechAdapter getReserveSelectTechAdapter() {
        return techAdapter;
    }

    /**
     * Non-null only for type 2; onTechTypeItemClicked casts its entries to ReserveTechTypeModel.
     */
    public ReserveSelectTechTypeAdapter getReserveSelectTechTypeAdapter() {
        return techTypeAdapter;
    }

    /**
     * Non-null only for type 3.
     */
    public ReserveSelectServiceAdapter getReserveSelectServiceAdapter() {
        return serviceAdapter;
    }

    /**
     * Non-null only for type 4.
     */
    public ReserveSelectReserveTypeAdapter getReserveSelectReserveTypeAdapter() {
        return reserveTypeAdapter;
    }

    /**
     * Non-null only for type 5.
     */
    public ReserveOrderListDialogAdapter getReserveOrderListDialogAdapter() {
        return orderListAdapter;
    }

    /*日期时间选择部分*/

    /**
     * 创建日期时间选择dialog
     *
     * @param activity 父类
     */
    private void createDateTimeDialog(Activity activity) {
        // Builds the sheet only once; the constructor calls exactly one create method, so
        // bottomSheet is still null on that call.
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(activity);
            //初始化view
            View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_reserve_select_time, null);
            LinearLayout linearLayout = contentView.findViewById(R.id.ll_date_time_list);
            // Fixes the list area at half the screen height, for example 960 px on a 1920 px
            // screen, so long date or time lists scroll inside it.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(activity) / 2);
            linearLayout.setLayoutParams(linearLayoutParams);
            TextView cancel = contentView.findViewById(R.id.tv_cancel_select_time);
            TextView confirm = contentView.findViewById(R.id.tv_select_time);
            RecyclerView dateRV = contentView.findViewById(R.id.rv_date);
            RecyclerView timeRV = contentView.findViewById(R.id.rv_time);
            dateRV.setLayoutManager(new LinearLayoutManager(activity));
            // Assigning inside setAdapter stores the same instance that the click handlers and
            // getters use.
            dateRV.setAdapter(dateAdapter = new ReserveSelectDateAdapter());
            timeRV.setLayoutManager(new LinearLayoutManager(activity));
            timeRV.setAdapter(timeAdapter = new ReserveSelectTimeAdapter());
            dateAdapter.setOnItemClickListener((adapter, view, position) -> onDateItemClicked(adapter, view, position));
            timeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeItemClicked(adapter, view, position));
            cancel.setOnClickListener((v) -> onDateCancelClicked(v));
            confirm.setOnClickListener((v) -> onDateConfirmClicked(v));
            bottomSheet.addContentView(contentView);
        }
    }

    /**
     * 日期item点击事件
     */
    private void onDateItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Stores the clicked index in the adapter and redraws all rows so the highlight moves to
        // the new date.
        dateAdapter.setClickPos(position);
        dateAdapter.notifyDataSetChanged();
        // Clears the time selection before swapping data, so an index picked under the previous
        // date cannot point into the new list.
        timeAdapter.setClickPos(-1);
        //需要在每次选择新的日期后，刷新时间item
        timeAdapter.setNewData(((ReserveDateModel) dateAdapter.getData().get(position)).getItems());
    }

    /**
     * 时间item点击事件
     */
    private void onTimeItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps on disabled slots are ignored and leave the previous selection in place.
        if (((ReserveTimeModel) timeAdapter.getData().get(position)).isEnable()) {
            timeAdapter.setClickPos(position);
            timeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 日期时间选择取消点击事件
     */
    @SensorsDataInstrumented
    private void onDateCancelClicked(View v) {
        // With a listener set, the sheet is not closed here; the listener gets the clicked view,
        // has to tell cancel from confirm by it and call dismissDialog itself.
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        // Reports the click to the Sensors Data tracker after the handling above, on both
        // branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 日期时间选择确定点击事件
     */
    @SensorsDataInstrumented
    private void onDateConfirmClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*技师选择部分*/


    /**
     * 创建技师选择dialog
     *
     * @param activity 父类
     */
    private void createTechDialog(Activity activity) {
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(activity);
            //初始化view
            View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_reserve_select_time, null);
            LinearLayout linearLayout = contentView.findViewById(R.id.ll_date_time_list);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(activity) / 2);
            linearLayout.setLayoutParams(linearLayoutParams);
            TextView cancel = contentView.findViewById(R.id.tv_cancel_select_time);
            TextView confirm = contentView.findViewById(R.id.tv_select_time);
            TextView dialogTitle = contentView.findViewById(R.id.tv_dialog_title);
            TextView textView = contentView.findViewById(R.id.tv_text);
            // tv_text is made visible only in this picker variant.
            textView.setVisibility(View.VISIBLE);
            dialogTitle.setText("选择技师");
            //初始化两个adapter
            RecyclerView techTypeRecyclerView = contentView.findViewById(R.id.rv_date);
            RecyclerView techRecyclerView = contentView.findViewById(R.id.rv_time);
            techTypeRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            techTypeRecyclerView.setAdapter(techTypeAdapter = new ReserveSelectTechTypeAdapter());
            techRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            techRecyclerView.setAdapter(techAdapter = new ReserveSelectTechAdapter());
            techTypeAdapter.setOnItemClickListener((adapter, view, position) -> onTechTypeItemClicked(adapter, view, position));
            techAdapter.setOnItemClickListener((adapter, view, position) -> onTechItemClicked(adapter, view, position));
            //点击事件
            cancel.setOnClickListener((view -> onTechCancelClicked(view)));
            confirm.setOnClickListener((view -> onTechConfirmClicked(view)));
            bottomSheet.addContentView(contentView);
        }
    }


    /**
     * 技师技能点击event
     */
    private void onTechTypeItemClicked(BaseQuickAdapter adapter, View view, int position) {
        techTypeAdapter.setClickPos(position);
        techTypeAdapter.notifyDataSetChanged();
        // Clears the tech selection before new data arrives, as the date picker does for time
        // slots, so an old index cannot carry over to another type's list.
        techAdapter.setClickPos(-1);
        techAdapter.setNewData(((ReserveTechTypeModel) techTypeAdapter.getData().get(position)).getTechList());
    }

    /**
     * 技师职称点击event
     */
    private void onTechItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Unlike time slots, techs have no enabled check, so any row can be selected.
        techAdapter.setClickPos(position);
        techAdapter.notifyDataSetChanged();
    }


    /**
     * 技师选择取消点击事件
     */
    @SensorsDataInstrumented
    private void onTechCancelClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 技师选择确定点击事件
     */
    @SensorsDataInstrumented
    private void onTechConfirmClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*同行订单选择部分*/

    private void createOrderDialog(Activity context) {
        // No height override here, unlike the other list pickers, so the layout decides the
        // sheet's size.
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(context);
            View contentView = context.getLayoutInflater().inflate(R.layout.dialog_reserve_select_order, null);
            TextView cancel = contentView.findViewById(R.id.tv_reserve_order_change);
            TextView delete = contentView.findViewById(R.id.tv_reserve_order_cancel);
            confirmView = contentView.findViewById(R.id.tv_reserve_order_confirm);

            RecyclerView rv = contentView.findViewById(R.id.rv_reserve_order);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(orderListAdapter = new ReserveOrderListDialogAdapter());
            cancel.setOnClickListener((view -> onOrderChangeClicked(view)));
            delete.setOnClickListener((v -> onOrderCancelClicked(v)));
            confirmView.setOnClickListener(v -> onOrderConfirmClicked(v));
            bottomSheet.addContentView(contentView);
            // Only this picker registers a cancel listener. It runs when the sheet is cancelled by
            // the user, such as with the back key, and not when dismissDialog closes it.
            bottomSheet.setOnCancelListener((dialogInterface) -> onOrderDialogCancelled(dialogInterface));

        }
    }

    /**
     * Passes the cancel on to the dismiss listener, if one has been set.
     */
    private void onOrderDialogCancelled(DialogInterface dialogInterface) {
        if (dismissListener != null)
            dismissListener.onDialogDismiss();
    }

    /*预约方式选择部分*/

    /**
     * 创建预约方式选择dialog
     *
     * @param context 父类
     */
    private void createReserveTypeDialog(Activity context) {
        // No item-click listener is attached to reserveTypeAdapter here, unlike the date and tech
        // pickers.
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(context);
            View contentView = context.getLayoutInflater().inflate(R.layout.dialog_reserve_select_type, null);
            RecyclerView rv = contentView.findViewById(R.id.rv_reserve_type);
            TextView title = contentView.findViewById(R.id.tv_reserve_type_title);
            title.setText("选择预约类型");
            TextView cancel = contentView.findViewById(R.id.tv_reserve_type_cancel);
            Button confirm = contentView.findViewById(R.id.bt_reserve_type_confirm);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(reserveTypeAdapter = new ReserveSelectReserveTypeAdapter());
            cancel.setOnClickListener((view -> onTypeCancelClicked(view)));
            confirm.setOnClickListener((v -> onTypeConfirmClicked(v)));
            bottomSheet.addContentView(contentView);
        }
    }

    /**
     * 预约方式选择取消点击事件
     */
    @SensorsDataInstrumented
    private void onTypeCancelClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 预约方式选择确定点击事件
     */
    @SensorsDataInstrumented
    private void onTypeConfirmClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /*服务选择部分*/


    /**
     * 创建服务选择dialog
     *
     * @param context 父类
     */
    private void createServiceDialog(Activity context) {
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(context);
            View contentView = context.getLayoutInflater().inflate(R.layout.dialog_reserve_select_time, null);
            LinearLayout linearLayout = contentView.findViewById(R.id.ll_date_time_list);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(context) / 2);
            linearLayout.setLayoutParams(linearLayoutParams);
            RecyclerView dateRV = contentView.findViewById(R.id.rv_date);
            // Only one list is needed for services, so the date column is hidden and rv_time holds
            // the service adapter.
            dateRV.setVisibility(View.GONE);
            RecyclerView serviceTypeRV = contentView.findViewById(R.id.rv_time);
            TextView title = contentView.findViewById(R.id.tv_dialog_title);
            title.setText("选择服务类型");
            TextView cancel = contentView.findViewById(R.id.tv_cancel_select_time);
            TextView confirm = contentView.findViewById(R.id.tv_select_time);
            serviceTypeRV.setLayoutManager(new LinearLayoutManager(context));
            // Adds SpaceItemDecoration only in the service picker.
            serviceTypeRV.addItemDecoration(new SpaceItemDecoration());
            serviceTypeRV.setAdapter(serviceAdapter = new ReserveSelectServiceAdapter());
            cancel.setOnClickListener((v -> onServiceCancelClicked(v)));
            confirm.setOnClickListener((v -> onServiceConfirmClicked(v)));
            bottomSheet.addContentView(contentView);
        }
    }


    /**
     * 服务选择取消点击事件
     */
    @SensorsDataInstrumented
    private void onServiceCancelClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 服务选择确定点击事件
     */
    @SensorsDataInstrumented
    private void onServiceConfirmClicked(View v) {
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 同行订单选择取消点击事件
     */
    @SensorsDataInstrumented
    private void onOrderCancelClicked(View v) {
        // The order picker's three buttons follow the same rule: forward to the listener or
        // dismiss.
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 同行订单修改点击事件
     */
    @SensorsDataInstrumented
    private void onOrderChangeClicked(View v) {
        // Wired to tv_reserve_order_change.
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 同行订单选择确定点击事件
     */
    @SensorsDataInstrumented
    private void onOrderConfirmClicked(View v) {
        // Wired to confirmView, the one button kept as a field.
        if (itemClickListener != null)
            itemClickListener.onDialogItemClick(v);
        else
            dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*外露setter*/

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setOnDialogItemClickListener(OnItemClickListener2 listener) {
        // Handlers read this field when a click happens, so setting it before or after showDialog
        // takes effect on the next click; passing null brings back plain dismissal.
        this.itemClickListener = listener;
    }

    /**
     * 外放DismissDialog实现
     */
    public void dismissDialog() {
        // The null check covers a picker built with an unknown type; the isShowing check makes
        // repeated calls harmless.
        if (bottomSheet != null && bottomSheet.isShowing())
            bottomSheet.dismiss();
    }

    /**
     * 外放ShowDialog实现
     */
    public void showDialog() {
        // Does nothing if the sheet is missing or already showing.
        if (bottomSheet != null && !bottomSheet.isShowing())
            bottomSheet.show();
    }
    /*与外界的接口interface*/


    /**
     * dialog点击监听器
     */
    public interface OnItemClickListener2 {
        /**
         * 外部dialog点击事件
         */
        void onDialogItemClick(View view);
    }

    /**
     * dialog外部的dismiss监听器
     */
    public interface OnDismissListener {
        /**
         * 消失监听
         */
        void onDialogDismiss();
    }

    /**
     * dismiss监听器的setter
     *
     * @param listener 外部设定的dismiss回调函数
     */
    public void setOnDialogDismissListener(OnDismissListener listener) {
        // Only the order picker's cancel path calls this listener.
        this.dismissListener = listener;
    }
}
