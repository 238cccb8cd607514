/*
 * Static helpers shared by the reservation screens. They hold route constants and a static
 * registry of open activities that can be finished together. They also supply display text for
 * empty fields, set status flags from tag codes, style buttons and tag rows, send a cancel
 * request, and keep two temporary string lists. All state sits in static fields, so it is shared
 * by every caller in the process until one of the clear methods empties it. To close a flow,
 * callers register activities with addActivity, call finishAll, and then call clearAllActivity to
 * drop the references.
 */
package com.dortemex.android.business.reservation.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;
import com.dortemex.android.business.reservation.model.ReserveServiceTypeModel;
import com.dortemex.android.business.reservation.model.ReserveTagsModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import reservation.data.ReserveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class ReserveUtils {

    /*******************************【预约】跳转路径*****************************************/
    public static final String HOME_PATH = "/appoint/home";
    /**
     * Route strings for the reservation pages, grouped with HOME_PATH above; callers that look up
     * pages by path must use these exact strings.
     */
    public static final String RECENT_BOOKING_LIST_PATH = "/appoint/recentBookingList";
    public static final String HAVE_LIST_PATH = "/appoint/havelist";
    public static final String DETAIL_PATH = "/appoint/detail";
    public static final String CREATE_PATH = "/appoint/create";

    /**
     * Activities registered for the reservation flow so finishAll can close them in one call. As a
     * HashSet it stores the same activity once even if it is added twice. Each activity stays
     * referenced until removeActivity or clearAllActivity drops it.
     */
    private static HashSet<Activity> activities = new HashSet<>();
    public static void addActivity(Activity activity) {
        activities.add(activity);//添加Activity
    }
    public static void removeActivity(Activity activity) {
        // Removing an activity that was never added does nothing. Any exception is printed and
        // swallowed, so it does not propagate to the caller.
        try {
            if (activities != null) {
                activities.remove(activity);//删除Activity
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Calls finish on each registered activity that is not already finishing, but leaves the set
     * unchanged, so clearAllActivity is still needed to release the references.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    /**
     * Empties the registry without finishing anything; the isEmpty check only skips a clear that
     * would change nothing.
     */
    public static void clearAllActivity() {
        if (!activities.isEmpty()) {
            activities.clear();
        }
    }

    /**
     * 根据数字返回中文
     */
    public static String getChineseByNumber(int number){
        String trueNumber = "";
        switch (number){
            case 1:
                trueNumber = "一";
                break;
            case 2:
                trueNumber = "二";
                break;
            case 3:
                trueNumber = "三";
                break;
            case 4:
                trueNumber = "四";
                break;
            case 5:
                trueNumber = "五";
                break;
            case 6:
                trueNumber = "六";
                break;
            case 7:
                trueNumber = "七";
                break;
            case 8:
                trueNumber = "八";
                break;
            case 9:
                trueNumber = "九";
                break;
            case 10:
                trueNumber = "十";
                break;
            default:
                trueNumber = number + "";
                break;
        }
        return trueNumber;
    }

    //设置QMUIButton的背景色、边框和文字颜色
    public static void setQMUIButtonState(Activity activity, QMUIRoundButton btn, boolean isSelected, int textColorSides, int drawableBgSide, int drawableStrokeSide, int textColor, int drawableBg, int drawableStroke) {
        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) btn.getBackground();
        if (isSelected) {
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(drawableBgSide));
            qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(drawableStrokeSide));
            btn.setTextColor(ContextCompat.getColor(activity, textColorSides));
        }
        else {
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(drawableBg));
            qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(drawableStroke));
            btn.setTextColor(ContextCompat.getColor(activity, textColor));
        }
    }

    /**
     * This getter and the ones after it return the input unchanged unless it is null or empty. In
     * that case each returns a fixed Chinese placeholder, for example 无用户名 (no user name) here, or
     * 不约技师 (no technician booked) in getTechName.
     */
    public static String getUserName(String name){
        if(TextUtils.isEmpty(name)){
            return "无用户名";
        }else{
            return name;
        }
    }
    public static String getCarVehicle(String vehicle){
        if(TextUtils.isEmpty(vehicle)){
            return "无车系";
        }else{
            return vehicle;
        }
    }
    public static String getReserveTypeName(String type){
        if(TextUtils.isEmpty(type)){
            return "无预约类型";
        }else{
            return type;
        }
    }
    public static String getTechName(String name){
        if(TextUtils.isEmpty(name)){
            return "不约技师";
        }else{
            return name;
        }
    }
    public static  String getCarPlate(String plate){
        if(TextUtils.isEmpty(plate)){
            return "无车牌";
        }else{
            return plate;
        }
    }
    public static String getCarType(String type){
        if(TextUtils.isEmpty(type)){
            return "无车型";
        }else{
            return type;
        }
    }
    public static String getServiceType(String type){
        if(TextUtils.isEmpty(type)){
            return "无服务类型";
        }else{
            return type;
        }
    }
    /**
     * Unlike the placeholder getters, empty input gives an empty string, and non-empty input gets
     * the 预约时间： (reservation time) label as a prefix, so "10:00" becomes "预约时间：10:00".
     */
    public static String getServiceTime(String type) {
        if(TextUtils.isEmpty(type)){
            return "";
        }else{
            return "预约时间：" + type;
        }
    }


    //取消预约，成功还是失败都需要回调
    public static void cancelReserve(Activity activity,String remark,String reserveId, final IDispatchTwoResultCallback<Boolean, String> resultCallback){
        // The body carries reserveId and remark as JSON fields, sent as given, including null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reserveId", reserveId);
        jsonObject.put("remark", remark);
        // The URL is the gateway host followed directly by the path from the string resource, with
        // no separator added between them.
        THHttpPlatFormRequest.builder(activity,AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_reservation_reserve_cancel_app))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<Boolean>(){
                    @Override
                    public void failed(int code, String message, String exceptionMessage) {
                        if(resultCallback!=null){
                            resultCallback.callback(false,message);
                        }
                    }
                    @Override
                    public void success(Boolean response) {
                        if(resultCallback!=null){
                            resultCallback.callback(true,"预约取消成功");
                        }
                    }
                }).build().postBody(jsonObject);
    }



    //判断是否点亮不同逾期类型的标签
    public static void updateReserveTag(ReserveInfoModel data){
        // The three flags are only ever set to true here, never cleared, so a flag already true on
        // data stays true. Codes other than the three listed are ignored, and duplicate codes just
        // set the same flag again. data.getTags() must be non-null, because size is called on it
        // directly.
        List<ReserveTagsModel> list = data.getTags();
      for (int i=0;i<list.size();i++){ //不同的code点亮的条件是不同的
          if(!TextUtils.isEmpty(list.get(i).getCode())){
              switch (list.get(i).getCode()){
                  case "OverdueArrived":
                      data.setOverdueArrived(true);
                      break;
                  case "Overdue":
                      data.setOverdue(true);
                      break;
                  case "AlreadyArrived":
                      data.setAlreadyArrived(true);
                      break;
              }
          }
      }
    }

    //针对详情页面 reserveInfo
    public static void updateReserveDetailTag(ReserveInfo reserveInfo){
        List<ReserveTagsModel> list = reserveInfo.getTags();
        for (int i=0;i<list.size();i++){
            if(!TextUtils.isEmpty(list.get(i).getCode())){
                switch (list.get(i).getCode()){
                    case "Overdue":
                        reserveInfo.setOverdue(true);
                        break;
                    case "AlreadyArrived":
                        reserveInfo.setAlreadyArrived(true);
                        break;
                }
            }
        }
    }

    /**
     * 设置车标logo
     * @param carBrandLogo 车标的url
     * @param brandIcon 显示车标的ImageView控件
     */
    public static void showCarBrandLogo(String carBrandLogo, ImageView brandIcon) {
        // A null or empty URL shows the bundled default brand icon; any other value is handed to
        // ImageLoaderUtils to load into the view.
        if (TextUtils.isEmpty(carBrandLogo)) {
            brandIcon.setImageResource(R.drawable.business_reservation_icon_default_car_brand_logo);
        }
        else {
            ImageLoaderUtils.INSTANCE.displayIcon(brandIcon,carBrandLogo);
        }
    }

    /**
     * Appends each item's value followed by 、 and then cuts the final character, which is that
     * trailing separator. So values A and B give "A、B", and an empty list gives "". A null value
     * is appended as the text null.
     */
    public static String getServiceString(List<ReserveServiceTypeModel> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i).getValue();
            builder.append(item);
            builder.append("、");
        }
        String joined = builder.toString();
        if(joined.length()>0){
            return joined.substring(0,joined.length()-1);
        }
        return joined;
    }
    /**
     * Builds a new list with Integer.valueOf applied to each item's key, in the same order as the
     * input.
     */
    public static List<Integer> getServiceID(List<ReserveServiceTypeModel> list) {
        List<Integer> donationOptionList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Integer item = Integer.valueOf(list.get(i).getKey());
            donationOptionList.add(item);
        }
        return donationOptionList;
    }

    /**
     * 添加标签
     */
    public static void addOrderTags(Context context, List<ReserveTagsModel> popOrderTags, LinearLayout layoutTag) {
        // The row is rebuilt from scratch on every call. A null or empty list hides the layout;
        // otherwise old children are removed and one TextView is added for each tag whose uiType
        // is exactly "Tag". Other uiTypes are skipped, so a list with none of them leaves the row
        // visible but empty.
        if (popOrderTags != null && !popOrderTags.isEmpty()) {
            layoutTag.setVisibility(View.VISIBLE);
            layoutTag.removeAllViews();
            // One LayoutParams instance with an 8dp right margin is shared by every tag view added
            // in this call.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtils2.dip2px(8.0F), 0);
            for (int i = 0; i < popOrderTags.size(); i++) {
                ReserveTagsModel reserveTagsModel = popOrderTags.get(i);
                if (TextUtils.equals(reserveTagsModel.getUiType(),"Tag")) {
                    TextView tvTag = new TextView(context);
                    tvTag.setText(reserveTagsModel.getProperties().getText());
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);//标签文字的大小
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so both the text and background colours in the tag properties must be
                    // in a format it accepts.
                    tvTag.setTextColor(Color.parseColor(reserveTagsModel.getProperties().getTextColor()));
                    tvTag.setBackgroundResource(R.drawable.business_reservation_rectangle_circular4_bg);
                    // The cast requires the rounded background resource to load as a
                    // GradientDrawable; its colour is then set from the tag's background colour.
                    GradientDrawable gradientDrawable = (GradientDrawable) tvTag.getBackground();
                    gradientDrawable.setColor(Color.parseColor(reserveTagsModel.getProperties().getBgColor()));
                    tvTag.setPadding(DensityUtils2.dip2px(4.0F), DensityUtils2.dip2px(0.0F), DensityUtils2.dip2px(4.0F), DensityUtils2.dip2px(0.0F));
                    tvTag.setLayoutParams(layoutParams);
                    layoutTag.addView(tvTag);
                }
            }
        } else {
            layoutTag.setVisibility(View.GONE);
        }
    }

    /**
     * A process-wide list shared by all callers. Adding never checks for duplicates, and the
     * getter returns this same list, so edits made through it are seen everywhere until
     * clearTempSelectedList empties it.
     */
    private static List<String> tempSelectedList = new ArrayList<>();
    public static void addTempSelectedList(String item) {
        tempSelectedList.add(item);
    }
    public static List<String> getTempSelectedList(){
        return tempSelectedList;
    }
    public static void clearTempSelectedList() {
        tempSelectedList.clear();
    }

    /**
     * Works the same way as the selected list but is a separate list, so clearing one leaves the
     * other untouched.
     */
    private static List<String> tempUnSelectedList = new ArrayList<>();
    public static void addTempUnSelectedList(String item) {
        tempUnSelectedList.add(item);
    }
    public static List<String> getTempUnSelectedList(){
        return tempUnSelectedList;
    }
    public static void clearTempUnSelectedList() {
        tempUnSelectedList.clear();
    }

    /**
     * 埋点
     */
    public static void trackReserveClickItem(String elementName, String pageName, String elementTag, String elementDesc) {
        // pageName moves to the first argument of trackClickElement. Any exception is printed and
        // swallowed, so a failing tracking call does not reach the click handler that called this.
        try {
            SensorBuryData.trackClickElement(pageName, elementName, elementTag, elementDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
