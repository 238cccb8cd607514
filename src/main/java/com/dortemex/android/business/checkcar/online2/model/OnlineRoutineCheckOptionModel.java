/*
 * A serializable node in a tree of check options: it holds its own children, and it tells a
 * multi-type list adapter which row to draw. Checkbox, numeric-input and storage-battery options
 * share this one class, and the optionType string selects the row type in getListItemType and the
 * guide layout id in getGuidingTipLayout. A numeric entry becomes a status by walking the rule's
 * calculation bands in list order. Battery options check device readings and, in manual edit
 * state, required photos, matching each config's option key to an image scene type. Selection is
 * cleared recursively down the tree.
 */
package com.dortemex.android.business.checkcar.online2.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.OnlineRoutineCheckBatteryOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OnlineRoutineCheckOptionModel implements Serializable, MultiItemEntity {

    /**
     * An annotation used only as a holder for string constants. The values are compared verbatim,
     * and case-sensitively, against optionType.
     */
    public @interface OnlineCheckItemOptionTypeCode {
        // 单选类型
        String ONLINE_CHECK_ITEM_OPTION_TYPE_CHECK_BOX = "CHECKBOX";
        // 数字形式
        String ONLINE_CHECK_ITEM_OPTION_TYPE_INPUT_NUM = "INPUT_NUM";
        // 电池检测类型
        String ONLINE_CHECK_ITEM_OPTION_TYPE_STORAGE_BATTERY = "STORAGE_BATTERY";
    }

    /**
     * 等级0
     */
    public static final int DOWNGRADE0 = 0;

    /**
     * 等级2
     */
    public static final int DOWNGRADE2 = 2;

    /**
     * 等级3
     */
    public static final int DOWNGRADE3 = 3;

    // 选项ID
    private String optionId;
    // 大类下内容
    private String optionContent;
    // 选项检查结果
    private int status;
    // 在线检测过程结果文字
    private String resultWord;
    // 选项类型（CHECKBOX 单选INPUT_NUM 数字）
    private String optionType;
    // 选项序列号
    private String optionSerialNumber;
    // 子选项列表
    private List<OnlineRoutineCheckOptionModel> childrenOptionList;
    // 选项规则
    private OnlineRoutineCheckOptionRuleModel optionRule;
    // 提示信息
    private OnlineCheckTipModel tip;
    // 配置信息拼接
    private List<CheckItemOptionList> localOptionConfigs;
    // 本地属性-自己是否选中
    private boolean localSelected;
    // 本地属性-上一个祖先节点id
    private String localAncestorItemId;
    // 本地属性-上一个祖先节点sv
    private String localAncestorItemSv;
    // 选项SV
    private String optionSv;
    // 选项父节点 SV
    private String itemSv;
    // 本地属性-上一个祖先节点名
    private String localAncestorProjectDisplayName = "";
    // 本地属性-父级选项名
    private String localParentOptionContent = "";
    // 手工建议
    private String suggestion;
    // 本地属性-是否展开
    private boolean localExpended;
    //本地属性-提示文字行数（-1 初始值）
    private int localHintTextLines = -1;

    //最终选中
    public boolean isChosen() {
        return chosen;
    }

    /**
     * chosen is the flag that getChosenChildrenOptionList filters on and that clearChosenOption
     * resets.
     */
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    //是否选中
    private boolean chosen;

    //是否是蓄电池选项组（蓄电池大类下的小类）
    private boolean containStorageBatteryOption;

    public int getNeedPhoto() {
        return needPhoto;
    }

    public void setNeedPhoto(int needPhoto) {
        this.needPhoto = needPhoto;
    }

    // 是否需要图片0-不需要 1-需要
    private int needPhoto;
    /**
     * Starts empty, and its getter rebuilds it if it was set to null, so callers of the getter
     * never receive null.
     */
    private List<String> errorImageList = new ArrayList<>();
    /**
     * checkBatteryPhotoDataValid reads this field directly rather than through the getter. If it
     * is set to null, every photo requirement fails.
     */
    private List<OnlineImageScreenInfoModel> errorImageInfoList = new ArrayList<>();
    private OnlineImageRecognitionConfigModel imageRecognitionConfigModel;
    private Integer imageMinSize;
    private Integer imageMaxSize;
    private String imageMinToastMessage;

    // 数字检测智能设备信息
    private SmartDeviceCheckResult smartDeviceCheckResult;

    // 蓄电池选项(单电池)配置信息
    private OnlineCheckBatteryOptionShowConfigModel localBatteryOptionShowConfig;

    //批量电池参数
    private String textValue;
    /**
     * When this equals 3, checkBatteryInputDataValid no longer requires all device parameters to
     * be prepared.
     */
    private int times;
    private OnlineRoutineCheckBatteryOptionModel checkItemsRules;

    public int getTooltipSort() {
        return tooltipSort;
    }

    public void setTooltipSort(int tooltipSort) {
        this.tooltipSort = tooltipSort;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    //小类引导排序
    private int tooltipSort;
    //引导文案标题
    private String tooltipText;


    /**
     * An entry whose needPhoto is 1 demands a photo whose scene type equals that entry's option
     * key, but only for a battery option in manual edit state.
     */
    public List<CheckItemOptionList> getLocalOptionConfigs() {
        return localOptionConfigs;
    }

    public void setLocalOptionConfigs(List<CheckItemOptionList> localOptionConfigs) {
        this.localOptionConfigs = localOptionConfigs;
    }

    // checkbox类型 子集已选项列表
    public List<OnlineRoutineCheckOptionModel> getChosenChildrenOptionList() {
        // Returns a new list holding only the direct children whose chosen flag is set;
        // grandchildren are not visited. With no children list the result is empty.
        List<OnlineRoutineCheckOptionModel> chosenList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(childrenOptionList)) {
            for (OnlineRoutineCheckOptionModel modelChildren : childrenOptionList) {
                if (modelChildren.isChosen()) {
                    chosenList.add(modelChildren);
                }
            }
        }
        return chosenList;
    }

    // 蓄电池录入数据校验
    public boolean checkBatteryInputDataValid() {
        // With times 3, a present device result that was grasped is enough. For example, a result
        // with getCheckIsNoGrasp false and getAllParamsIsPrepared false passes here.
        if (times == 3) {
            return ObjectUtil.checkNotNull(smartDeviceCheckResult) && !smartDeviceCheckResult.getCheckIsNoGrasp();
        }
        // For any other times value, the result must also report all parameters prepared. With
        // times 1, the same grasped but unprepared result from the times-3 example fails.
        return ObjectUtil.checkNotNull(smartDeviceCheckResult)
                && (!smartDeviceCheckResult.getCheckIsNoGrasp()
                && smartDeviceCheckResult.getAllParamsIsPrepared());
    }

    // 蓄电池照片配置校验
    public boolean checkBatteryPhotoDataValid() {
        // Options of any other type skip the whole check and return true.
        if (OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_STORAGE_BATTERY.equals(optionType)) {
            // 蓄电池检测选项照片配置项
            if (ObjectUtil.checkNotNull(smartDeviceCheckResult) && smartDeviceCheckResult.getEditSate()) {
                // 手动输入的状态
                if (ObjectUtil.checkNotNull(localOptionConfigs)) {
                    // Each photo-requiring config is checked in turn, and the first one without a
                    // matching image makes the method return false.
                    for (CheckItemOptionList optionList : localOptionConfigs) {
                        // A null needPhoto, or any value other than 1, means this config needs no
                        // photo.
                        if (ObjectUtil.checkNotNull(optionList.getNeedPhoto()) && optionList.getNeedPhoto() == 1) {
                            // 需要拍照，查看是否有照片
                            if (ObjectUtil.checkNotNull(errorImageInfoList)) {
                                // isPass becomes true once any image's scene type equals the
                                // config's option key. TextUtils.equals also treats two nulls as
                                // equal.
                                boolean isPass = false;
                                for (OnlineImageScreenInfoModel imageScreenInfoModel : errorImageInfoList) {
                                    if (TextUtils.equals(imageScreenInfoModel.getImageSceneType(), optionList.getOptionKey())) {
                                        isPass = true;
                                        break;
                                    }
                                }
                                if (!isPass) {
                                    return false;
                                }
                            } else {
                                // A photo requirement with no image list at all fails the check.
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the option is not a battery, has no device result, is not in edit state,
        // has no configs, or every required photo is present.
        return true;
    }

    // 清空选中选项
    public void clearChosenOption() {
        // Both the final chosen flag and the local selection flag are reset before the children
        // are visited.
        chosen = false;
        localSelected = false;
        if (ObjectUtil.checkNull(childrenOptionList)) {
            return;
        }
        // The clear runs depth-first, so when the call returns the whole subtree below this node
        // is unchosen and unselected.
        for (OnlineRoutineCheckOptionModel modelChildren : childrenOptionList) {
            modelChildren.clearChosenOption();
        }
    }

    // 提示文字行数，-1 为初始值
    public int getLocalHintTextLines() {
        return localHintTextLines;
    }

    public void setLocalHintTextLines(int localHintTextLines) {
        this.localHintTextLines = localHintTextLines;
    }

    // 重置Guiding引导本地属性
    public void resetGuidingTipLocalProperty() {
        // Puts the expand flag, the guide-shown flag and the hint line count back to their
        // declared defaults, with -1 for the line count.
        localExpended = false;
        localGuidingTipAppeared = false;
        localHintTextLines = -1;
    }

    // 是否展开/收起
    public boolean isLocalExpended() {
        return localExpended;
    }

    public void setLocalExpended(boolean localExpended) {
        this.localExpended = localExpended;
    }

    // 引导提示是否出现过
    public boolean isLocalGuidingTipAppeared() {
        return localGuidingTipAppeared;
    }

    public void setLocalGuidingTipAppeared(boolean localGuidingTipAppeared) {
        this.localGuidingTipAppeared = localGuidingTipAppeared;
    }

    //引导提示是否出现过
    private boolean localGuidingTipAppeared;

    public String getLocalParentOptionContent() {
        return localParentOptionContent;
    }

    public void setLocalParentOptionContent(String localParentOptionContent) {
        this.localParentOptionContent = localParentOptionContent;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Kept separate from chosen, but clearChosenOption resets the two together.
     */
    public boolean isLocalSelected() {
        return localSelected;
    }

    public boolean isContainStorageBatteryOption() {
        return containStorageBatteryOption;
    }

    public void setContainStorageBatteryOption(boolean containStorageBatteryOption) {
        this.containStorageBatteryOption = containStorageBatteryOption;
    }

    public void setLocalSelected(boolean localSelected) {
        this.localSelected = localSelected;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public OnlineRoutineCheckBatteryOptionModel getCheckItemsRules() {
        return checkItemsRules;
    }

    public void setCheckItemsRules(OnlineRoutineCheckBatteryOptionModel checkItemsRules) {
        this.checkItemsRules = checkItemsRules;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public OnlineCheckBatteryOptionShowConfigModel getLocalBatteryOptionShowConfig() {
        return localBatteryOptionShowConfig;
    }

    public void setLocalBatteryOptionShowConfig(OnlineCheckBatteryOptionShowConfigModel localBatteryOptionShowConfig) {
        this.localBatteryOptionShowConfig = localBatteryOptionShowConfig;
    }

    public String getItemSv() {
        return itemSv;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public SmartDeviceCheckResult getSmartDeviceCheckResult() {
        return smartDeviceCheckResult;
    }

    public void setSmartDeviceCheckResult(SmartDeviceCheckResult smartDeviceCheckResult) {
        this.smartDeviceCheckResult = smartDeviceCheckResult;
    }

    /**
     * Does nothing when there is no device result. Passing true sets the edit state and marks the
     * operate type as MANUAL. Passing false clears only the edit state and leaves the operate type
     * as it was. checkBatteryPhotoDataValid reads this edit state to decide whether photos are
     * enforced.
     */
    public void setHandInputState(boolean state) {
        if (ObjectUtil.checkNotNull(getSmartDeviceCheckResult())) {
            getSmartDeviceCheckResult().setEditState(state);
            if (state) {
                getSmartDeviceCheckResult().setOperateType("MANUAL");
            }
        }
    }

    public Integer getImageMinSize() {
        return imageMinSize;
    }

    public void setImageMinSize(Integer imageMinSize) {
        this.imageMinSize = imageMinSize;
    }

    public Integer getImageMaxSize() {
        return imageMaxSize;
    }

    public void setImageMaxSize(Integer imageMaxSize) {
        this.imageMaxSize = imageMaxSize;
    }

    public String getImageMinToastMessage() {
        return imageMinToastMessage;
    }

    public void setImageMinToastMessage(String imageMinToastMessage) {
        this.imageMinToastMessage = imageMinToastMessage;
    }

    public OnlineImageRecognitionConfigModel getImageRecognitionConfigModel() {
        return imageRecognitionConfigModel;
    }

    public void setImageRecognitionConfigModel(OnlineImageRecognitionConfigModel imageRecognitionConfigModel) {
        this.imageRecognitionConfigModel = imageRecognitionConfigModel;
    }

    /**
     * Lazily recreates the list, so code holding the returned reference shares it with this model.
     */
    public List<String> getErrorImageList() {
        if (errorImageList == null) {
            errorImageList = new ArrayList<>();
        }
        return errorImageList;
    }

    public void setErrorImageList(List<String> errorImageList) {
        this.errorImageList = errorImageList;
    }

    /**
     * Same lazy rebuild as getErrorImageList; callers that add images through this reference
     * change the list that photo validation reads.
     */
    public List<OnlineImageScreenInfoModel> getErrorImageInfoList() {
        if (errorImageInfoList == null) {
            errorImageInfoList = new ArrayList<>();
        }
        return errorImageInfoList;
    }

    public void setErrorImageInfoList(List<OnlineImageScreenInfoModel> errorImageInfoList) {
        this.errorImageInfoList = errorImageInfoList;
    }

    // 是否可用
    private boolean enable = true;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    // 检测项结果指导
    private OnlineCheckGuidingTipModel guidingTip;
    // 技术支持列表
    private List<TechSupportModel> techSupportList;

    public List<TechSupportModel> getTechSupportList() {
        return techSupportList;
    }

    public void setTechSupportList(List<TechSupportModel> techSupportList) {
        this.techSupportList = techSupportList;
    }

    public OnlineCheckGuidingTipModel getGuidingTip() {
        return guidingTip;
    }

    public void setGuidingTip(OnlineCheckGuidingTipModel guidingTip) {
        this.guidingTip = guidingTip;
    }

    public String getOptionSv() {
        return optionSv;
    }

    public void setOptionSv(String optionSv) {
        this.optionSv = optionSv;
    }

    public String getLocalAncestorItemId() {
        return localAncestorItemId;
    }

    public void setLocalAncestorItemId(String localAncestorItemId) {
        this.localAncestorItemId = localAncestorItemId;
    }

    public String getLocalAncestorItemSv() {
        return localAncestorItemSv;
    }

    public void setLocalAncestorItemSv(String localAncestorItemSv) {
        this.localAncestorItemSv = localAncestorItemSv;
    }

    public String getLocalAncestorProjectDisplayName() {
        return localAncestorProjectDisplayName;
    }

    public void setLocalAncestorProjectDisplayName(String localAncestorProjectDisplayName) {
        this.localAncestorProjectDisplayName = localAncestorProjectDisplayName;
    }

    public OnlineRoutineCheckOptionRuleModel getOptionRule() {
        return optionRule;
    }

    public void setOptionRule(OnlineRoutineCheckOptionRuleModel optionRule) {
        this.optionRule = optionRule;
    }

    public OnlineCheckTipModel getTip() {
        return tip;
    }

    public void setTip(OnlineCheckTipModel tip) {
        this.tip = tip;
    }

    public List<OnlineRoutineCheckOptionModel> getChildrenOptionList() {
        return childrenOptionList;
    }

    public void setChildrenOptionList(List<OnlineRoutineCheckOptionModel> childrenOptionList) {
        this.childrenOptionList = childrenOptionList;
    }

    public String getOptionSerialNumber() {
        return optionSerialNumber;
    }

    public void setOptionSerialNumber(String optionSerialNumber) {
        this.optionSerialNumber = optionSerialNumber;
    }


    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Empties both lists in place rather than replacing them, so list references already handed
     * out by the getters also become empty. A null list is skipped.
     */
    public void clearImageInfo() {
        if (ObjectUtil.checkNotNull(errorImageList)) {
            errorImageList.clear();
        }
        if (ObjectUtil.checkNotNull(errorImageInfoList)) {
            errorImageInfoList.clear();
        }
    }

    // 返回选项类型多布局値
    @Override
    public int getListItemType() {
        // optionType must be set before this call, because a switch on a null String throws
        // NullPointerException. A checkbox with a children list maps to 2 and one without maps to
        // 1; numeric input maps to 3, battery maps to 4, and any unknown type falls back to 1.
        switch (optionType) {
            case OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_CHECK_BOX: {
                if (ObjectUtil.checkNotNull(childrenOptionList)) {
                    return 2;
                }
                return 1;
            }
            case OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_INPUT_NUM: {
                return 3;
            }
            case OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_STORAGE_BATTERY: {
                return 4;
            }
            default: {
                return 1;
            }
        }
    }

    // 检测结果样例图
    public List<String> getExampleImage() {
        return exampleImage;
    }

    public void setExampleImage(List<String> exampleImage) {
        this.exampleImage = exampleImage;
    }

    private List<String> exampleImage = new ArrayList<>();

    // 获取导引布局
    public int getGuidingTipLayout() {
        // Uses the same non-null optionType precondition as getListItemType. Battery and unknown
        // types share the layout of a checkbox without children; a checkbox with children gets its
        // own layout.
        switch (optionType) {
            case OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_CHECK_BOX : {
                if (ObjectUtil.checkNotNull(childrenOptionList)) {
                    return R.id.cl_bccioccwco_guiding_tip_layout;
                } else {
                    return R.id.cl_bcciocc_guiding_tip_layout;
                }
            }
            case OnlineCheckItemOptionTypeCode.ONLINE_CHECK_ITEM_OPTION_TYPE_INPUT_NUM : {
                return R.id.cl_bcciocci_guiding_tip_layout;
            }
            default: {
                return R.id.cl_bcciocc_guiding_tip_layout;
            }
        }
    }

    // 获取输入数值对应的状态，无匹配时返回 -1
    public int getInputNumStatus(String currentValue) {
        // Returns -1 when there is no value or no rule, and also when no band matches.
        if (!ObjectUtil.checkNotNull(currentValue) || optionRule == null) {
            return -1;
        }
        List<OnlineRoutineCheckOptionNumCalRuleModel> ruleModelList = optionRule.getCalculationRuleList();
        if (ObjectUtil.checkNotNull(ruleModelList)) {
            for (OnlineRoutineCheckOptionNumCalRuleModel ruleModel : ruleModelList) {
                if (ruleModel != null) {
                    // A band reads as "firstNum symbol value" and "value symbol secondNum". For
                    // example, firstNum "10" with LTE and secondNum "20" with LT: value "15" gives
                    // 10<=15 and 15<20, so the band's status is returned, while value "20" fails
                    // the second test.
                    boolean firstRule = getTwoValuesMatch(ruleModel.getFirstNum(), currentValue, ruleModel.getFirstNumSymbol());
                    boolean secondRule = getTwoValuesMatch(currentValue, ruleModel.getSecondNum(), ruleModel.getSecondNumSymbol());
                    // The first matching band in list order wins, so when ranges overlap, the
                    // earlier band decides.
                    if (firstRule && secondRule) {
                        return ruleModel.getStatus();
                    }
                }
            }
        }
        return -1;
    }

    // 状态是否正常
    public boolean getCheckIsNormalStatus() {
        // Only status 0 counts as normal; DOWNGRADE2, DOWNGRADE3 and any other value do not.
        if (status == DOWNGRADE0) {
            return true;
        }
        return false;
    }


    // 判断两个字符串数字之间大小关系
    private boolean getTwoValuesMatch(String firstValue, String secondValue, String signMark) {
        // Both strings are parsed as BigDecimal, so "1.0" and "1" compare as equal. A null or
        // non-numeric string throws here; the error is reported and the method returns false.
        try {
            BigDecimal firstNumber = new BigDecimal(firstValue);
            BigDecimal secondNumber = new BigDecimal(secondValue);
            int compareResult = firstNumber.compareTo(secondNumber);
            // Only the symbols EQ, LT, LTE, GT and GTE can match. A missing or unknown symbol
            // falls through to false, so a band whose symbol is missing never matches.
            if (TextUtils.equals(signMark, "EQ") && compareResult == 0) {
                return true;
            }
            if (TextUtils.equals(signMark, "LT") && compareResult < 0) {
                return true;
            }
            if (TextUtils.equals(signMark, "LTE") && compareResult <= 0) {
                return true;
            }
            if (TextUtils.equals(signMark, "GT") && compareResult > 0) {
                return true;
            }
            if (TextUtils.equals(signMark, "GTE") && compareResult >= 0) {
                return true;
            }
        } catch (Exception e) {
            // The tracker is looked up on each use; when no tracker is registered, the error is
            // silently dropped.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return false;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    /**
     * 选项引导说明文案
     */
    private String popupMessage;

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    /**
     * 选项引导说明文案标题
     */
    private String popupTitle;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getResultWord() {
        return resultWord;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public OnlineRoutineCheckDetailModel getOnlineRoutineCheckDetailModel() {
        return onlineRoutineCheckDetailModel;
    }

    public void setOnlineRoutineCheckDetailModel(OnlineRoutineCheckDetailModel onlineRoutineCheckDetailModel) {
        this.onlineRoutineCheckDetailModel = onlineRoutineCheckDetailModel;
    }

    private OnlineRoutineCheckDetailModel onlineRoutineCheckDetailModel;
}
