/*
 * Describes one row of a multi-type list for the basic-information form: its layout kind
 * (itemType), its label text (title), and a separate type value and carType string. The
 * com.chad.library adapter reads getListItemType to choose which layout binds the row. The int
 * constants name row kinds such as input box, pop-up choice, car key and radio buttons. The String
 * constants hold labels matching the field names commented in BasicInfoBean.
 */
package com.dortemex.android.business.secondcar.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 基本信息表
 */

public class BasicInformationModel implements Serializable, MultiItemEntity {
    /**
     * Row-kind codes 1 to 5; MultiItemEntity exposes only the number, so only distinct values let
     * the adapter tell rows apart.
     */
    public final static int INPUT_TYPE = 1;//输入框的类型
    public final static int CHOOSE_TYPE = 2;//弹出框类型
    public final static int SELECT_TYPE = 3;//车钥匙
    public final static int OTHER_TYPE = 4;//其他
    public final static int RADIO_BUTTON = 5;//多选
    private int itemType;
    private String title;
    /**
     * Separate from itemType; only setType and getType use it, and it stays 0 until set.
     */
    private int type;
    private String carType;

    public final static String BUSINESS_INSURANCE = "商业险金额(可不填)";
    public final static String CAR_KEY = "车钥匙";
    public final static String CAR_LOCATION = "车辆所在地";
    public final static String CAR_PLATE_NUM = "车牌号";
    public final static String CAR_PRODUCTION_DATE = "出厂日期";
    public final static String CAR_PROP_RIGHT_CARD = "车辆产证(可不填)";
    public final static String CAR_TYPE = "车辆类型";
    public final static String DRIVING_LICENSE_REGISTER_DATE = "行驶证注册日期";
    public final static String ENGINE_NO = "发动机号";
    public final static String ENGINE_SIZE = "排气量";
    public final static String FUEL_TYPE = "燃油类型";
    public final static String TRANSFER_DATE = "上次过户日期(可不填)";
    public final static String OWNER = "所有人";
    public final static String BUSINESS_INSURANCE_DUE_DATE = "商业险到期日(可不填)";
    public final static String USE_KIND = "使用性质";
    public final static String VIN_CODE = "VIN码";
    public final static String TRANSFER_COUNT = "过户次数";
    public final static String YEAR_INSURANCE_DUE_DATE = "年检到期日";
    public final static String TRAFFIC_INSURANCE_DUE_DATE = "交强险到期日";
    public final static String APPARENT_MILEAGE = "表显里程(KM)";
    public final static String CAR_COLOR = "车身颜色";
    public final static String CAR_VEHICLE = "车系车型";
    public final static String TRAVEL_TAX_DUE_DATE = "车船税(可不填)";



    /**
     * Sets only the row kind and label; type and carType stay 0 and null until their setters run.
     */
    public BasicInformationModel(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * Given to the multi-item adapter to choose the view for this row; setItemType can change it
     * after construction.
     */
    @Override
    public int getListItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
