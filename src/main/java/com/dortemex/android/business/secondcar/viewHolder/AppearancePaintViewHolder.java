/*
 * Binds one car-part button in a paint-and-repair list and lets the user mark that part through a
 * bottom popup. setDataAndShow colors the button grey, yellow or red from the bean's stored value
 * (0, 1 or 2) for the item's position and wires a tap that opens the popup. Each popup choice
 * compares the button's current background with the target drawable; on a change it notifies the
 * PartChangeListener with a code string and the CarPart, restyles the button and writes the number
 * into the shared bean through setPartState. The window is dimmed to half alpha while the popup is
 * open and restored on dismiss.
 */
package com.dortemex.android.business.secondcar.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.model.AppearancePaintRepairBean;
import com.dortemex.android.business.secondcar.outfixView.CarPart;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.BaseRecyclerViewHolder;
import app.secondcar.model.IdTitleItem;

public class AppearancePaintViewHolder extends BaseRecyclerViewHolder {

    /**
     * These popup views are reassigned on every showPopupWindow call, so they refer to the latest
     * popup only.
     */
    private TextView titleText;
    private Button noPaintButton;

    private Button repaintButton;

    private Button paintButton;


    /**
     * Must be an Activity, since backgroundAlpha casts it to reach the window.
     */
    private Context context;


    public Button partButton;

    /**
     * Receives the change before setPartState runs, so the bean still holds the old value during
     * the callback.
     */
    public PartChangeListener changeListener;

    /**
     * Shared with the caller and written by setPartState; when null, the stored color is neither
     * read nor written.
     */
    public AppearancePaintRepairBean paintBean = null;

    /**
     * Codes passed to PartChangeListener; setDataAndShow compares them with String.valueOf of the
     * bean's int, so "1" matches a stored 1.
     */
    public static final String CHANGE_GREY = "0";

    public static final String CHANGE_YELLOW = "1";

    public static final String CHANGE_RED = "2";

    public AppearancePaintViewHolder(View itemView, PartChangeListener changeListener, AppearancePaintRepairBean detail) {
        super(itemView);
        context = itemView.getContext();
        paintBean = detail;
        this.changeListener = changeListener;
        partButton = (Button) this.getView(R.id.bt_part_repair);
    }


    /**
     * 根据id获取车辆部件某处颜色
     * @param paintRepairBean
     * @param order
     * @return
     */
    public static int choosePositionToGet(AppearancePaintRepairBean paintRepairBean,int order){
        // Reads the public int fields by 1-based position: 1 to 19 are single parts and 20 is
        // WholeCarPaint, and any other order gives -1. Example: order 13 returns the Roof value.
        // CarOutFixView.addColorForInit reads positions 1 through 20 this way.
        switch (order) {
            case 1:
                return paintRepairBean.LeftFrontFender;
            case 2:
                return paintRepairBean.LeftRearFender;
            case 3:
                return paintRepairBean.RightFrontFender;
            case 4:
                return paintRepairBean.RightRearFender;
            case 5:
                return paintRepairBean.FrontBumper;
            case 6:
                return paintRepairBean.RearBumper;
            case 7:
                return paintRepairBean.LeftFrontDoor;
            case 8:
                return paintRepairBean.LeftRearDoor;
            case 9:
                return paintRepairBean.RightFrontDoor;
            case 10:
                return paintRepairBean.RightRearDoor;
            case 11:
                return paintRepairBean.EngineCover;
            case 12:
                return paintRepairBean.TrunkCover;
            case 13:
                return paintRepairBean.Roof;
            case 14:
                return paintRepairBean.LeftSkirt;
            case 15:
                return paintRepairBean.RightSkirt;
            case 16:
                return paintRepairBean.ALeftColumn;
            case 17:
                return paintRepairBean.ARightColumn;
            case 18:
                return paintRepairBean.BLeftColumn;
            case 19:
                return paintRepairBean.BRightColumn;
            case 20:
                return paintRepairBean.WholeCarPaint;
        }
        return -1;
    }


    /**
     * Write-side mirror of choosePositionToGet using the same position numbers; unknown positions
     * and a null bean change nothing.
     */
    private void setPartState(int position, int change) {
        if (paintBean == null) {
            return;
        }
        switch (position) {
            case 1:
                paintBean.setLeftFrontFender(change);
                break;
            case 2:
                paintBean.setLeftRearFender(change);
                break;
            case 3:
                paintBean.setRightFrontFender(change);
                break;
            case 4:
                paintBean.setRightRearFender(change);
                break;
            case 5:
                paintBean.setFrontBumper(change);
                break;
            case 6:
                paintBean.setRearBumper(change);
                break;
            case 7:
                paintBean.setLeftFrontDoor(change);
                break;
            case 8:
                paintBean.setLeftRearDoor(change);
                break;
            case 9:
                paintBean.setRightFrontDoor(change);
                break;
            case 10:
                paintBean.setRightRearDoor(change);
                break;
            case 11:
                paintBean.setEngineCover(change);
                break;
            case 12:
                paintBean.setTrunkCover(change);
                break;
            case 13:
                paintBean.setRoof(change);
                break;
            case 14:
                paintBean.setLeftSkirt(change);
                break;
            case 15:
                paintBean.setRightSkirt(change);
                break;
            case 16:
                paintBean.setALeftColumn(change);
                break;
            case 17:
                paintBean.setARightColumn(change);
                break;
            case 18:
                paintBean.setBLeftColumn(change);
                break;
            case 19:
                paintBean.setBRightColumn(change);
                break;
            case 20:
                paintBean.setWholeCarPaint(change);
                break;
        }
    }

    /**
     * 把pop窗口弹起时调整了的背景颜色恢复到原来的
     */
    private void restoreBackgroundAlpha() {
        // Called from the popup's dismiss listener, so every way the popup closes undoes the 0.5
        // dimming.
        backgroundAlpha(1f);
    }

    /**
     * “维修”点击事件，标记为红色
     *
     * @param popupWindow
     * @param carPart
     * @param titleItem
     */
    @SensorsDataInstrumented
    private void onPaintAndRepairClicked(PopupWindow popupWindow, CarPart carPart, IdTitleItem titleItem, View view) {
        // Compares drawable constant states to tell whether the button already shows red; if so,
        // only the popup closes. Otherwise the listener gets CHANGE_RED, the button turns red with
        // white text and the bean records 2.
        if (partButton.getBackground().getConstantState().equals(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_red).getConstantState())) {
            popupWindow.dismiss();
        } else {
            changeListener.change(CHANGE_RED, carPart);
            partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_red));
            partButton.setTextColor(context.getResources().getColor(R.color.th_color_white));
            setPartState(titleItem.id, 2);
        }
        popupWindow.dismiss();

        // Reports the tap to Sensors Analytics auto-tracking for the @SensorsDataInstrumented
        // handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * “喷漆/烤漆”点击事件
     *
     * @param popupWindow
     * @param carPart
     * @param titleItem
     */
    @SensorsDataInstrumented
    private void onRepaintClicked(PopupWindow popupWindow, CarPart carPart, IdTitleItem titleItem, View view) {
      // Same flow as the red handler, with the yellow drawable, CHANGE_YELLOW and a stored value
      // of 1.
      if (partButton.getBackground().getConstantState().equals(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_yellow).getConstantState())) {
            popupWindow.dismiss();
        } else {
            changeListener.change(CHANGE_YELLOW, carPart);
            partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_yellow));
            partButton.setTextColor(context.getResources().getColor(R.color.th_color_white));
            setPartState(titleItem.id, 1);
        }
        popupWindow.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * “无”点击事件
     *
     * @param carPart
     * @param titleItem
     * @param popupWindow
     */
    @SensorsDataInstrumented
    private void onNoPaintClicked(CarPart carPart, IdTitleItem titleItem, PopupWindow popupWindow, View view) {
        // Unlike the other two handlers, the listener is told CHANGE_GREY even when the button is
        // already grey; only the restyle and the bean write of 0 are skipped then.
        changeListener.change(CHANGE_GREY, carPart);
        if (partButton.getBackground().getConstantState().equals(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_grey).getConstantState())) {
        } else {
            partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_grey));
            partButton.setTextColor(context.getResources().getColor(R.color.car_text_colors));
            setPartState(titleItem.id, 0);
        }
        popupWindow.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //手机屏幕透明度变化
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole Activity window: 0.5 dims it behind the popup and 1 restores
        // it; a non-Activity context makes the cast throw ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    public void setDataAndShow(IdTitleItem item) {
        if (null != item) {
            partButton.setText(item.getTitle());
            // The item id is 1-based: id 1 tags the button with the first CarPart and id 20 with
            // ALL; an id outside 1 to 20 throws ArrayIndexOutOfBoundsException.
            partButton.setTag(CarPart.values()[item.id - 1]);
            // Grey is set first so a recycled holder drops the previous item's color; values other
            // than 1 and 2, or a null bean, leave it grey.
            partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_grey));
            partButton.setTextColor(context.getResources().getColor(R.color.car_text_colors));
            if (null != paintBean) {
                int change = choosePositionToGet(paintBean, item.id);
                if (CHANGE_RED.equals(String.valueOf(change))) {
                    partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_red));
                    partButton.setTextColor(context.getResources().getColor(R.color.th_color_white));
                } else if (CHANGE_YELLOW.equals(String.valueOf(change))) {
                    partButton.setBackground(context.getResources().getDrawable(R.drawable.business_second_car_appearance_paint_repair_yellow));
                    partButton.setTextColor(context.getResources().getColor(R.color.th_color_white));
                }
            }
            partButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Each tap builds and shows a new popup for the part stored in the button's
                    // tag.
                    showPopupWindow(item, (CarPart) partButton.getTag());

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
    /**
     * show PopupWindow
     *
     * @param titleItem
     * @param carPart
     */
    public void showPopupWindow(IdTitleItem titleItem, CarPart carPart) {

        //加载popup的view
        View popupView = LayoutInflater.from(context).inflate(R.layout.business_second_car_appearance_dialog, null);
        // The popup spans the full screen width and wraps its content height.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        PopupWindow popupWindow = new PopupWindow(popupView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置popup的动画
        popupWindow.setAnimationStyle(R.style.Business_SecondCar_AnimFromBottom);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup, which then restores the window alpha through the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /** 监听窗口关闭事件 */
        popupWindow.setOnDismissListener(() -> {
            // 窗口关闭时，背景透明度恢复
            restoreBackgroundAlpha();
        });
        //设置弹出的位置
        backgroundAlpha(0.5f);
        // Shown at the bottom center; the buttons are wired afterwards through lambdas that
        // capture this popup, part and item.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        titleText = popupView.findViewById(R.id.position);
        titleText.setText("选择区域:"+titleItem.title);
        paintButton = (Button) popupView.findViewById(R.id.paint_and_repair);
        noPaintButton = (Button) popupView.findViewById(R.id.no_paint);
        repaintButton = (Button) popupView.findViewById(R.id.repaint);
        paintButton.setOnClickListener(v ->
            onPaintAndRepairClicked(popupWindow, carPart, titleItem, v)
        );
        noPaintButton.setOnClickListener(v ->
            onNoPaintClicked(carPart, titleItem, popupWindow, v)
        );
        repaintButton.setOnClickListener(v ->
                onRepaintClicked(popupWindow, carPart, titleItem, v)
        );

    }


    //颜色改变接口回调
    public interface PartChangeListener {
        /**
         * Receives "0", "1" or "2" from the CHANGE_ constants together with the part that changed.
         */
        void change(String change, CarPart carPart);
    }
}
