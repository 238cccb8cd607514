/*
 * Employee work-status bean with two helpers. getSuspendTipText builds a display string from the
 * suspend dates and tip. The static clockInTrack packs one clock-in step into a JSON object and
 * sends it through SensorBuryData.track under the event name "tech_clock". The tracking helper
 * uses no instance state.
 */
package com.dortemex.android.business.homepage.model;

import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageEmployeeWorkStatusModel implements Serializable {


    /**
     * shopEmployee : true  店内员工标示
     * suspendStatus : false  挂起标示
     * suspendStartDate : 挂起开始时间
     * suspendEndDate : 挂起结束时间
     * leaveStatus : false  请假中
     * suspendTips : 挂起tip
     */

    private boolean shopEmployee;
    private boolean suspendStatus;
    private String suspendStartDate;
    private String suspendEndDate;
    private boolean leaveStatus;
    private String suspendTips;
    /**
     * No field comment covers this one. It is a primitive int that reads 0 until set.
     */
    private int clockinStatus;

    public boolean isShopEmployee() {
        return shopEmployee;
    }

    public void setShopEmployee(boolean shopEmployee) {
        this.shopEmployee = shopEmployee;
    }

    public boolean isSuspendStatus() {
        return suspendStatus;
    }

    public void setSuspendStatus(boolean suspendStatus) {
        this.suspendStatus = suspendStatus;
    }

    public String getSuspendStartDate() {
        return suspendStartDate;
    }

    public void setSuspendStartDate(String suspendStartDate) {
        this.suspendStartDate = suspendStartDate;
    }

    public String getSuspendEndDate() {
        return suspendEndDate;
    }

    public void setSuspendEndDate(String suspendEndDate) {
        this.suspendEndDate = suspendEndDate;
    }

    public boolean isLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(boolean leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getSuspendTips() {
        return suspendTips;
    }

    public void setSuspendTips(String suspendTips) {
        this.suspendTips = suspendTips;
    }


    public int getClockinStatus() {
        return clockinStatus;
    }

    public void setClockinStatus(int clockinStatus) {
        this.clockinStatus = clockinStatus;
    }


    /**
     * The date line is added only when both dates are non-null and non-empty and both parse. The
     * result is a heading line, then "start - end" in month/day form, then suspendTips on the next
     * line. If a date is missing or parsing fails, the exception is printed, dateStr stays empty,
     * and the method returns suspendTips alone.
     */
    public String getSuspendTipText() {
         String dateStr = "";
        if (null != suspendEndDate && null != suspendStartDate && !suspendStartDate.isEmpty() && !suspendEndDate.isEmpty()) {
            // Both formatters are created on each call, so no SimpleDateFormat instance is shared.
            // They use the device's default time zone and locale, so the day shown follows the
            // device zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日");

            try {
                Date startDateFrom = simpleDateFormat.parse(suspendStartDate);
                Date endDateFrom = simpleDateFormat.parse(suspendEndDate);
                dateStr = dayFormat.format(startDateFrom) + " - " + dayFormat.format(endDateFrom);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (!dateStr.isEmpty()) {
            dateStr = "挂起时间：\n" + dateStr +  "\n" + suspendTips;
        } else {
            dateStr = suspendTips;
        }
        return dateStr;
    }



    /**
     * Static, so it can be called without a model instance. It puts the six values under fixed
     * keys, with result stored as a JSON boolean. If building the object throws JSONException, the
     * trace is printed and no event is sent.
     */
    public static void clockInTrack(String step,boolean result,String tech_clock_employee_status,String tech_clock_info,
                                    String tech_clock_error_code,String tech_clock_employee_next_status){

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tech_clock_step",step);
            jsonObject.put("tech_clock_step_result",result);
            jsonObject.put("tech_clock_employee_status",tech_clock_employee_status);
            jsonObject.put("tech_clock_info",tech_clock_info);
            jsonObject.put("tech_clock_error_code",tech_clock_error_code);
            jsonObject.put("tech_clock_employee_next_status",tech_clock_employee_next_status);
            SensorBuryData.track("tech_clock", jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
