/*
 * Describes one row of a basic-information list for a BaseRecyclerViewAdapterHelper multi-item
 * adapter. itemType, returned through getItemType, selects the row's view type; title holds the
 * row's label; type and carType are extra per-row values. The constants supply the available item
 * types and a fixed set of title strings.
 */
package cn.dortemex.merchant.second_car.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BasicInformationModel implements MultiItemEntity, Serializable {

    private int itemType; //输入类型
    private int type;
    private String title;
    private String carType;
    /**
     * These five int constants, 1 to 5, are the values meant for itemType; the adapter groups rows
     * by this int.
     */
    public static final int INPUT_TYPE = 1;
    public static final int CHOOSE_TYPE = 2;
    public static final int SELECT_TYPE = 3;
    public static final int OTHER_TYPE = 4;
    public static final int RADIO_BUTTON = 5;
    /**
     * Title strings for the rows. The ones marked in their own text as optional match fields that
     * BasicInfoBean's checks do not require.
     */
    public static final String VIN_CODE = "VIN码";
    public static final String CAR_PLATE_NUM = "车牌号";
    public static final String CAR_LOCATION = "车辆所在地";
    public static final String ENGINE_NO = "发动机号";
    public static final String APPARENT_MILEAGE = "表显里程(KM)";
    public static final String CAR_TYPE = "车辆类型";
    public static final String ENGINE_SIZE = "排气量";
    public static final String FUEL_TYPE = "燃油类型";
    public static final String CAR_PRODUCTION_DATE = "出厂日期";
    public static final String OWNER = "所有人";
    public static final String CAR_COLOR = "车身颜色";
    public static final String TRANSFER_DATE = "上次过户日期(可不填)";
    public static final String USE_KIND = "使用性质";
    public static final String DRIVING_LICENSE_REGISTER_DATE = "行驶证注册日期";
    public static final String TRANSFER_COUNT = "过户次数";
    public static final String CAR_KEY = "车钥匙";
    public static final String CAR_VEHICLE = "车系车型";
    public static final String CAR_PROP_RIGHT_CARD = "车辆产证(可不填)";
    public static final String TRAFFIC_INSURANCE_DUE_DATE = "交强险到期日";
    public static final String YEAR_INSURANCE_DUE_DATE = "年检到期日";
    public static final String BUSINESS_INSURANCE = "商业险金额(可不填)";
    public static final String BUSINESS_INSURANCE_DUE_DATE = "商业险到期日(可不填)";
    public static final String TRAVEL_TAX_DUE_DATE = "车船税(可不填)";


    /**
     * Only itemType and title are set here; type and carType stay 0 and null until their setters
     * are called.
     */
    public BasicInformationModel(int itemType,String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Required by MultiItemEntity so the adapter can read each row's view type. Because
     * setItemType exists, a row's type can change after construction.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
