/*
 * Binds each take-and-send-car task card in a RecyclerView. convert first decides which task
 * blocks and which time-point list are visible, then calls one bind method per section, and each
 * of these hides its section when its model is null. Taps, countdown registrations and time edits
 * are forwarded to the TakeSendCarView listener, which is null until setITakeSendCar is called.
 * Button countdown state lives in the button models themselves: each tick decrements or expires
 * the model, so a later rebind resumes from the current value instead of restarting. Each handled
 * tap is then recorded with the Sensors Data click tracker.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCustomerModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarDriverModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarFirstCheckInfo;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarRecModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTakeOrSendTaskModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTaskAmountModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTaskPointsModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import sendcar.TakeSendCarView;

import java.util.List;

public class TakeSendCarListAdapter extends BaseQuickAdapter<TakeSendCarCardModel, BaseViewHolder> {
    /**
     * Receives card actions; null until setITakeSendCar runs, and the countdown registrations and
     * most click handlers skip their call while it is null.
     */
    private TakeSendCarView listener;

    /**
     * Every card inflates item_take_send_car, and the constructor is package-private, so only code
     * in this package creates the adapter.
     */
    TakeSendCarListAdapter() {
        super(R.layout.item_take_send_car);
    }

    void setITakeSendCar(TakeSendCarView i) {
        listener = i;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarCardModel item) {
        helper.setText(R.id.tv_task_id, String.format("任务号：%s", item.getBizId()));
        // In this adapter library setGone(id, true) makes a view VISIBLE and false makes it GONE,
        // so each task block shows only when its task exists; bindTakeCar and bindSendCar rely on
        // this and leave their view alone on null.
        helper.setGone(R.id.view_take_car, item.getTakeTask() != null);
        helper.setGone(R.id.view_send_car, item.getSendTask() != null);
        // With both tasks present the expected-time list is shown and the actual-time list hidden,
        // otherwise the reverse, so exactly one list is visible; bindTimePoints reads these
        // visibilities, so this must run before it.
        if (item.getTakeTask() != null && item.getSendTask() != null) {
            helper.setGone(R.id.rv_actual_time, false);
            helper.setVisible(R.id.line_bottom, false);
            helper.setGone(R.id.rv_expected_time, true);
        } else {
            helper.setGone(R.id.rv_actual_time, true);
            helper.setVisible(R.id.line_bottom, false);
            helper.setGone(R.id.rv_expected_time, false);
        }
        bindTakeCar(helper, item.getTakeTask());
        bindSendCar(helper, item.getSendTask());
        bindTimePoints(helper, item);
        bindCustomer(helper, item.getCustomerInfo());
        bindArriveInfo(helper, item);
        bindAmount(helper, item.getTaskAmount());
        bindButtons(helper, item.getButtons(), item);
        bindTakeDriver(helper, item.getTakeUser());
        bindSendDriver(helper, item.getSendUser());
        bindPreCheck(helper, item.getFirstCheckInfo());
    }

    /**
     * Hides the amount block when there is no amount model; otherwise the price is shown in yuan,
     * e.g. price 120 gives 任务金额：120元, with the remark below it.
     */
    private void bindAmount(BaseViewHolder helper, TakeSendCarTaskAmountModel info) {
        if (info == null) {
            helper.setGone(R.id.ll_amount_info, false);
            return;
        }
        helper.setGone(R.id.ll_amount_info, true);
        helper.setText(R.id.tv_amount, String.format("任务金额：%s元", info.getPrice()));
        helper.setText(R.id.tv_remark, info.getRemark());
    }

    /**
     * Lays out the footer buttons: one entry shows only bt_whole, two show bt_left and bt_right,
     * and any larger list keeps ll_button shown with all three hidden. All three are hidden first
     * so a recycled card does not keep the previous card's layout.
     */
    private void bindButtons(BaseViewHolder helper, List<TakeSendCarButtonModel> buttons, TakeSendCarCardModel card) {
        if (ObjectUtil.checkNull(buttons)) {
            helper.setGone(R.id.ll_button, false);
            return;
        }
        helper.setGone(R.id.ll_button, true);
        helper.setGone(R.id.bt_left, false);
        helper.setGone(R.id.bt_right, false);
        helper.setGone(R.id.bt_whole, false);
        if (buttons.size() == 1) {
            helper.setGone(R.id.bt_whole, true);
        }
        if (buttons.size() == 2) {
            helper.setGone(R.id.bt_left, true);
            helper.setGone(R.id.bt_right, true);
        }
        // Both bt_left and bt_whole take the first model's text, since either one may be the
        // visible button.
        TakeSendCarButtonModel leftButton = buttons.get(0);
        TakeSendCarButtonModel rightButton = null;
        if (buttons.size() == 2) {
            rightButton = buttons.get(1);
        }
        // The click and countdown lambdas need an effectively final copy of rightButton.
        final TakeSendCarButtonModel finalRightButton = rightButton;
        // A nonzero remainSeconds adds a countdown suffix: the name, two spaces, the formatted
        // remaining time and 内确认. The left countdown is registered only for two buttons and the
        // whole countdown only otherwise, so the first model is decremented by one callback, not
        // two.
        if (leftButton.getRemainSeconds() != 0) {
            helper.setText(R.id.bt_left, leftButton.getName() + "  " + FormatUtils.formatMinBySecond(leftButton.getRemainSeconds()) + "内确认");
            if (listener != null && buttons.size() == 2) {
                listener.countDown(() -> countDownLeft(leftButton, helper));
            }
        } else {
            helper.setText(R.id.bt_left, leftButton.getName());
        }
        if (leftButton.getRemainSeconds() != 0) {
            helper.setText(R.id.bt_whole, leftButton.getName() + "  " + FormatUtils.formatMinBySecond(leftButton.getRemainSeconds()) + "内确认");
            if (listener != null && buttons.size() != 2) {
                listener.countDown(() -> countDownWhole(leftButton, helper));
            }
        } else {
            helper.setText(R.id.bt_whole, leftButton.getName());
        }
        // A right countdown exists only for a two-entry list. With no right button the text is set
        // to empty so a recycled view shows no stale name.
        if (rightButton != null && rightButton.getRemainSeconds() != 0) {
            helper.setText(R.id.bt_right, rightButton.getName() + "  " + FormatUtils.formatMinBySecond(rightButton.getRemainSeconds()) + "内确认");
            if (listener != null) {
                listener.countDown(() -> countDownRight(finalRightButton, helper));
            }
        } else {
            helper.setText(R.id.bt_right, rightButton == null ? "" : rightButton.getName());
        }
        // Listeners are attached even to hidden buttons. bt_right is visible only when the list
        // has exactly two entries, so finalRightButton is non-null whenever it can be tapped.
        helper.getView(R.id.bt_whole).setOnClickListener(v -> onWholeButtonClick(leftButton, card, v));
        helper.getView(R.id.bt_left).setOnClickListener(v -> onLeftButtonClick(leftButton, card, v));
        helper.getView(R.id.bt_right).setOnClickListener(v -> onRightButtonClick(finalRightButton, card, v));

    }

    /**
     * Shows the normal, abnormal and not-needed check counts; tapping the block hands the whole
     * check info to openPreCheckDetail.
     */
    private void bindPreCheck(BaseViewHolder helper, TakeSendCarFirstCheckInfo info) {
        if (info == null) {
            helper.setGone(R.id.ll_pre_check_info, false);
            return;
        }
        helper.setGone(R.id.ll_pre_check_info, true);
        helper.setText(R.id.tv_check_normal_count, info.getNormal());
        helper.setText(R.id.tv_check_abnormal_count, info.getAbNormal());
        helper.setText(R.id.tv_check_uncheck_count, info.getNoNeed());

        helper.getView(R.id.ll_pre_check_info).setOnClickListener(v -> onPreCheckClick(info, v));
    }

    private void bindArriveInfo(BaseViewHolder helper, TakeSendCarCardModel item) {
        TakeSendCarRecModel recInfo = item.getRecInfo();
        if (recInfo == null) {
            helper.setGone(R.id.ll_arrive_info, false);
            return;
        }
        helper.setGone(R.id.ll_arrive_info, true);
        // Falling back to an empty string keeps a null id from being formatted as the text null,
        // so the label reads 到店记录 with nothing appended.
        String s = "";
        if (!TextUtils.isEmpty(recInfo.getRecId())) {
            s = recInfo.getRecId();
        }
        helper.setText(R.id.tv_recId, String.format("到店记录%s", s));
        helper.setText(R.id.tv_tech, recInfo.getTechName());
        helper.setText(R.id.tv_status, recInfo.getStatusName());

        // The tap either opens the existing record or asks for a new one, depending on the record
        // id; see onArriveInfoClick.
        helper.getView(R.id.ll_arrive_info).setOnClickListener(v -> onArriveInfoClick(recInfo, item, v));
    }

    /**
     * The send and take driver blocks reuse one included layout, so views are looked up inside
     * view_send_driver. The tag's fill and its width-1 stroke both use the driver's color, and the
     * call icon shows only when a phone number is present.
     */
    private void bindSendDriver(BaseViewHolder helper, TakeSendCarDriverModel sendUser) {
        View view = helper.getView(R.id.view_send_driver);
        if (sendUser == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView driverInfo = view.findViewById(R.id.tv_driver_info);
        driverInfo.setText(String.format("送车人：%s", sendUser.getName()));
        QMUIRoundButton bt_tag = view.findViewById(R.id.bt_tag);
        bt_tag.setText(sendUser.getTypeName());
        // The cast requires the tag's background to be a QMUIRoundButtonDrawable; it is changed in
        // place, not replaced.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bt_tag.getBackground();
        background.setBgData(UiHelper.createColorStateList(sendUser.getColor()));
        background.setStrokeData(1, UiHelper.createColorStateList(sendUser.getColor()));
        ImageView call = view.findViewById(R.id.iv_call);
        call.setOnClickListener(v -> onSendDriverCallClick(sendUser, v));
        call.setVisibility(TextUtils.isEmpty(sendUser.getPhone()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Null returns without touching the view because convert already hid view_send_car; this block
     * shares its layout with the take-car block and differs only by icon.
     */
    private void bindSendCar(BaseViewHolder helper, TakeSendCarTakeOrSendTaskModel info) {
        if (info == null) {
            return;
        }
        View view = helper.getView(R.id.view_send_car);
        ImageView icon = view.findViewById(R.id.iv_icon);
        icon.setImageResource(R.drawable.icon_send_car);
        TextView address = view.findViewById(R.id.tv_address);
        address.setText(info.getAddress());
        TextView distance = view.findViewById(R.id.tv_distance);
        // Shows the distance to the shop in kilometres and the estimated minutes, e.g. 3.5 and 12
        // give 距您门店 3.5 公里 预估12分钟到达.
        distance.setText(String.format("距您门店 %s 公里 预估%s分钟到达", info.getDistanceToShop(), info.getEstimateUseTime()));
    }

    /**
     * Mirrors bindSendDriver for the pickup driver, with the 取车人 label and its own call handler.
     */
    private void bindTakeDriver(BaseViewHolder helper, TakeSendCarDriverModel takeUser) {
        View view = helper.getView(R.id.view_take_driver);
        if (takeUser == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView driverInfo = view.findViewById(R.id.tv_driver_info);
        driverInfo.setText(String.format("取车人：%s", takeUser.getName()));
        QMUIRoundButton bt_tag = view.findViewById(R.id.bt_tag);
        bt_tag.setText(takeUser.getTypeName());
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bt_tag.getBackground();
        background.setBgData(UiHelper.createColorStateList(takeUser.getColor()));
        background.setStrokeData(1, UiHelper.createColorStateList(takeUser.getColor()));
        ImageView call = view.findViewById(R.id.iv_call);
        call.setOnClickListener(v -> onTakeDriverCallClick(takeUser, v));
        call.setVisibility(TextUtils.isEmpty(takeUser.getPhone()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirrors bindSendCar with the take-car icon; on null it relies on convert having already
     * hidden view_take_car.
     */
    private void bindTakeCar(BaseViewHolder helper, TakeSendCarTakeOrSendTaskModel info) {
        if (info == null) {
            return;
        }
        View view = helper.getView(R.id.view_take_car);
        ImageView icon = view.findViewById(R.id.iv_icon);
        icon.setImageResource(R.drawable.icon_take_car);
        TextView address = view.findViewById(R.id.tv_address);
        address.setText(info.getAddress());
        TextView distance = view.findViewById(R.id.tv_distance);
        distance.setText(String.format("距您门店 %s 公里 预估%s分钟到达", info.getDistanceToShop(), info.getEstimateUseTime()));
    }

    /**
     * Builds a new time-point adapter on each bind and attaches it only to the list that convert
     * left VISIBLE. The layout managers refuse vertical scrolling, so the nested list does not
     * scroll by itself inside the outer card list.
     */
    private void bindTimePoints(BaseViewHolder helper, TakeSendCarCardModel item) {
        List<TakeSendCarTaskPointsModel> points = item.getTaskPoints();
        if (ObjectUtil.checkNotNull(points)) {
            RecyclerView actualList = helper.getView(R.id.rv_actual_time);
            RecyclerView expectedList = helper.getView(R.id.rv_expected_time);
            TakeSendCarTimePointAdapter adapter = new TakeSendCarTimePointAdapter();
            // Child taps carry this card, so a time edit can be tied back to the task it belongs
            // to.
            adapter.setOnItemChildClickListener((adapter1, view, position) -> onTimePointChildClick(item, adapter, adapter1, view, position));
            if (expectedList.getVisibility() == View.VISIBLE) {
                expectedList.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                expectedList.setAdapter(adapter);
            }
            if (actualList.getVisibility() == View.VISIBLE) {
                actualList.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                actualList.setAdapter(adapter);
            }
            // The data is set after the adapter is attached; onTimePointChildClick later reads
            // this same instance's data by position.
            adapter.setNewData(points);
        }
    }

    /**
     * Shows the avatar, a HidePhoneView with the customer name as prefix and their phone, the
     * related order count and the estimated shop arrival text; each sub-block is hidden when its
     * data is missing.
     */
    private void bindCustomer(BaseViewHolder helper, TakeSendCarCustomerModel info) {
        if (info == null) {
            helper.setGone(R.id.ll_user_info, false);
            return;
        }
        helper.setGone(R.id.ll_user_info, true);

        ImageView iv_user_img = helper.getView(R.id.iv_user_img);
        ImageLoaderUtils.INSTANCE.displayHead(iv_user_img, info.getAvatar());

        HidePhoneView hpvUserTel = helper.getView(R.id.hpvUserTel);
        hpvUserTel.setPrefixAndPhoneNo(info.getName() + "  ", info.getUserTel());
        hpvUserTel.setCusUserId(info.getUserId());
        hpvUserTel.isOrderDetail(true);
        // Calls from the phone view go to onCustomerCall, which requests a virtual number through
        // PrivateNumberUtil.
        hpvUserTel.setCallPhoneListener(() -> onCustomerCall(info));
        hpvUserTel.setPageName("上门取送车");

        if (ObjectUtil.checkNull(info.getOrderIds())) {
            helper.setGone(R.id.ll_order_info, false);
        } else {
            helper.setGone(R.id.ll_order_info, true);
            // The order count is the size of the id list, e.g. three ids give 共3个服务订单 查看相关订单.
            helper.setText(R.id.tv_order, String.format("共%s个服务订单 查看相关订单", info.getOrderIds().size()));
        }
        if (TextUtils.isEmpty(info.getEstimateArriveShop())) {
            helper.setGone(R.id.ll_order_arrive_shop, false);
        } else {
            helper.setGone(R.id.ll_order_arrive_shop, true);
            helper.setText(R.id.tv_order_arrive_shop, info.getEstimateArriveShop());
        }

        // Attached even while ll_order_info is hidden; a tap passes the order id list to
        // selectOrder.
        helper.getView(R.id.ll_order_info).setOnClickListener(v -> onOrderInfoClick(info, v));
    }

    /**
     * One countdown tick. At zero it shows 已过期 and marks the model expired; otherwise it
     * decrements the model's remainSeconds and redraws. Starting from 2, successive ticks show 1,
     * then 0, then 已过期.
     */
    private static void countDownLeft(TakeSendCarButtonModel leftButton, BaseViewHolder helper) {
        if (leftButton.getRemainSeconds() == 0) {
            helper.setText(R.id.bt_left, "已过期");
            leftButton.setExpired(true);
            return;
        }
        leftButton.setRemainSeconds(leftButton.getRemainSeconds() - 1);
        helper.setText(R.id.bt_left, leftButton.getName() + "  " + FormatUtils.formatMinBySecond(leftButton.getRemainSeconds()) + "内确认");
    }

    /**
     * The same tick as countDownLeft, writing to bt_whole for the single-button layout.
     */
    private static void countDownWhole(TakeSendCarButtonModel leftButton, BaseViewHolder helper) {
        if (leftButton.getRemainSeconds() == 0) {
            helper.setText(R.id.bt_whole, "已过期");
            leftButton.setExpired(true);
            return;
        }
        leftButton.setRemainSeconds(leftButton.getRemainSeconds() - 1);
        helper.setText(R.id.bt_whole, leftButton.getName() + "  " + FormatUtils.formatMinBySecond(leftButton.getRemainSeconds()) + "内确认");
    }

    /**
     * The same tick for the second model, writing to bt_right.
     */
    private static void countDownRight(TakeSendCarButtonModel rightButton, BaseViewHolder helper) {
        if (rightButton.getRemainSeconds() == 0) {
            helper.setText(R.id.bt_right, "已过期");
            rightButton.setExpired(true);
            return;
        }
        rightButton.setRemainSeconds(rightButton.getRemainSeconds() - 1);
        helper.setText(R.id.bt_right, rightButton.getName() + "  " + FormatUtils.formatMinBySecond(rightButton.getRemainSeconds()) + "内确认");
    }

    /**
     * All three footer handlers pass a button model with its card to onClickCardBottomButton, so
     * the listener tells the actions apart by the model.
     */
    @SensorsDataInstrumented
    private void onWholeButtonClick(TakeSendCarButtonModel left, TakeSendCarCardModel model, View v) {
        listener.onClickCardBottomButton(left, model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onLeftButtonClick(TakeSendCarButtonModel left, TakeSendCarCardModel model, View v) {
        listener.onClickCardBottomButton(left, model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRightButtonClick(TakeSendCarButtonModel right, TakeSendCarCardModel model, View v) {
        listener.onClickCardBottomButton(right, model);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOrderInfoClick(TakeSendCarCustomerModel info, View v) {
        if (listener != null) {
            listener.selectOrder(info.getOrderIds());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs only when the adapter's context is a FragmentActivity; with any other context the call
     * request is dropped.
     */
    private void onCustomerCall(TakeSendCarCustomerModel info) {
        if (mContext instanceof FragmentActivity) {
            PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
            privateNumberUtil.getVirtualNumByDecrypt((FragmentActivity) mContext, info.getUserTel(), "arrivalRecord", 3);
        }
    }

    /**
     * Reacts only to taps on tv_edit_time and passes the card with the tapped time point's task id
     * to editTakeSendCarTime.
     */
    private void onTimePointChildClick(TakeSendCarCardModel item, TakeSendCarTimePointAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        if (view.getId() == R.id.tv_edit_time) {
            if (listener != null) {
                listener.editTakeSendCarTime(item, adapter.getData().get(position).getTaskId());
            }
        }
    }

    @SensorsDataInstrumented
    private void onTakeDriverCallClick(TakeSendCarDriverModel driverModel, View v) {
        if (listener != null) {
            listener.callPhone(driverModel.getPhone());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSendDriverCallClick(TakeSendCarDriverModel driverModel, View v) {
        if (listener != null) {
            listener.callPhone(driverModel.getPhone());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With a record id the existing record opens; otherwise a new arrival record is requested for
     * the task, with the customer's user id, or an empty string when the card has no customer.
     */
    @SensorsDataInstrumented
    private void onArriveInfoClick(TakeSendCarRecModel recInfo, TakeSendCarCardModel item, View v) {
        if (listener != null) {
            if (!TextUtils.isEmpty(recInfo.getRecId())) {
                listener.openRecDetail(recInfo.getRecId());
            } else {
                listener.createArriveShop(recInfo.getTaskId(), item.getCustomerInfo() == null ? "" : item.getCustomerInfo().getUserId());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPreCheckClick(TakeSendCarFirstCheckInfo info, View v) {
        if (listener != null) {
            listener.openPreCheckDetail(info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
