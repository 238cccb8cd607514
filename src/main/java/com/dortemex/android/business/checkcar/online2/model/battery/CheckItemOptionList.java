/*
 * Describes one battery check option, its editability, photo requirement, display type and entered
 * value, and validates that value. checkIsValid is the entry point: a rejected value fails,
 * non-numeric text passes, and a number passes only if checkIsInRange finds it within the optional
 * min and max of optionRule's InputNumConfig, compared as BigDecimal. getListItemType maps
 * optionType to a view type for a multi-item adapter.
 */
package com.dortemex.android.business.checkcar.online2.model.battery;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.lib.util.ObjectUtil;

import model.KeyValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class CheckItemOptionList implements Serializable, MultiItemEntity {
    public final static int NULL_VALUE = -1;
    public final static int TRUE = 1;
    public final static int FALSE = 0;

    // 有效性校验
    private String batteryNormalValidOperate;
    // 下拉类型
    private ArrayList<KeyValue> dropDownValues;
    // 可编辑状态
    private int editableStatus = 1;
    // 是否可聚焦
    private boolean focuable;
    // 是否需要拍照
    private int needPhoto = 2;
    // 选项是否可编辑
    private boolean optionEditable = true;
    // 选项拍照是否可编辑
    private boolean optionPhotoEditable = true;
    // 选项KEY
    private String optionKey;
    // 选项名称
    private String optionName;
    /**
     * Optional; when it, its InputNumConfig, or either bound is absent, checkIsInRange leaves that
     * side open.
     */
    private OptionRule optionRule;
    //选项类型: DROP_DOWN(下拉选择),INPUT_NUM(输入数字),NON_INPUT(无输入)
    private String optionType = "NON_INPUT";
    // 输入选项：单位
    private String optionUnit;
    // 选项值
    private String optionValue;
    // 输入选项：对选项值的描述
    private String optionValueDesc;
    private String placeHolder;
    // 拍照按钮是否可以操作
    private int photoEditableStatus = 1;

    /**
     * @return 返回值所在范围是否合法
     */
    private boolean checkIsInRange() {
        // Reached only after isNum accepted optionValue, so this parse succeeds; BigDecimal
        // compareTo ignores scale, so "5.0" and "5" compare equal.
        BigDecimal currentValue = new BigDecimal(getOptionValue());

        // Each flag stays 0 when its bound is not configured, which counts as in range; otherwise
        // compareTo yields -1, 0 or 1.
        int maxFlag = 0;
        if (ObjectUtil.checkNotNull(optionRule) && ObjectUtil.checkNotNull(optionRule.getInputNumConfig()) && ObjectUtil.checkNotNull(optionRule.getInputNumConfig().getMax())) {
            maxFlag = currentValue.compareTo(new BigDecimal(optionRule.getInputNumConfig().getMax()));
        }
        int minFlag = 0;
        if (ObjectUtil.checkNotNull(optionRule) && ObjectUtil.checkNotNull(optionRule.getInputNumConfig()) && ObjectUtil.checkNotNull(optionRule.getInputNumConfig().getMin())) {
            minFlag = currentValue.compareTo(new BigDecimal(optionRule.getInputNumConfig().getMin()));
        }

        // Both bounds are inclusive. With min "10" and max "15": "9.5" gives minFlag -1 and fails,
        // "15" gives maxFlag 0 and passes, "15.1" gives maxFlag 1 and fails.
        if (minFlag != -1 && maxFlag != 1) {
            return true;
        }
        return false;
    }

    /**
     * 检查字符串是否是数字
     */
    private boolean isNum(String str) {
        if (ObjectUtil.checkNull(str)) {
            return false;
        }
        try {
            // The parsed value is discarded; only whether NumberFormatException is thrown decides
            // the result, so forms such as "-0.5" or "1e3" count as numbers.
            BigDecimal bigDecimal = new BigDecimal(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    /**
     * Returns false for a value ObjectUtil.checkNull rejects, true for non-numeric text such as
     * "OK", and otherwise the checkIsInRange result; e.g. "12" with max "10" is invalid.
     */
    public boolean checkIsValid() {
        if (ObjectUtil.checkNull(optionValue)) {
            return false;
        }
        if (!isNum(optionValue)) {//非数字直接校验通过
            return true;
        }
        //是数字判断是否在合格范围内
        if (checkIsInRange()) {
            return true;
        }
        return false;
    }

    public String getBatteryNormalValidOperate() {
        return batteryNormalValidOperate;
    }

    public ArrayList<KeyValue> getDropDownValues() {
        return dropDownValues;
    }

    public int getEditableStatus() {
        return editableStatus;
    }

    /**
     * DROP_DOWN maps to view type 2 and every other optionType, including INPUT_NUM and the
     * NON_INPUT default, maps to 3; switching on a String requires optionType to be non-null.
     */
    @Override
    public int getListItemType() {
        switch (optionType) {
            case "DROP_DOWN":
                return 2;
            case "INPUT_NUM":
            default:
                return 3;
        }
    }

    /**
     * Defaults to 2; OnlineRoutineCheckBatteryOptionModel.getNeedPhoto treats any other value as
     * requiring a photo.
     */
    public int getNeedPhoto() {
        return needPhoto;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public String getOptionName() {
        return optionName;
    }

    public OptionRule getOptionRule() {
        return optionRule;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getOptionUnit() {
        return optionUnit;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getOptionValueDesc() {
        return optionValueDesc;
    }

    public int getPhotoEditableStatus() {
        return photoEditableStatus;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public boolean isFocuable() {
        return focuable;
    }

    /**
     * Defaults to true; OnlineRoutineCheckBatteryOptionModel.getEditSate reports the group
     * editable if any option returns true here.
     */
    public boolean isOptionEditable() {
        return optionEditable;
    }

    public boolean isOptionPhotoEditable() {
        return optionPhotoEditable;
    }

    public void setBatteryNormalValidOperate(String batteryNormalValidOperate) {
        this.batteryNormalValidOperate = batteryNormalValidOperate;
    }

    public void setDropDownValues(ArrayList<KeyValue> dropDownValues) {
        this.dropDownValues = dropDownValues;
    }

    public void setEditableStatus(int editableStatus) {
        this.editableStatus = editableStatus;
    }

    public void setFocuable(boolean focuable) {
        this.focuable = focuable;
    }

    public void setNeedPhoto(int needPhoto) {
        this.needPhoto = needPhoto;
    }

    public void setOptionEditable(boolean optionEditable) {
        this.optionEditable = optionEditable;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionPhotoEditable(boolean optionPhotoEditable) {
        this.optionPhotoEditable = optionPhotoEditable;
    }

    public void setOptionRule(OptionRule optionRule) {
        this.optionRule = optionRule;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptionUnit(String optionUnit) {
        this.optionUnit = optionUnit;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public void setOptionValueDesc(String optionValueDesc) {
        this.optionValueDesc = optionValueDesc;
    }

    public void setPhotoEditableStatus(int photoEditableStatus) {
        this.photoEditableStatus = photoEditableStatus;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }
}
