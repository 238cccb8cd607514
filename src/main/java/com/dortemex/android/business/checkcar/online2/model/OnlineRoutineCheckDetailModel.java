/*
 * Holds one check item's server-provided settings and its list of options, and derives local
 * display state from them: a combined option status, a completion status, an image list, a
 * photo-count hint and one tooltip text. processIntegrationData pushes the item's id, sv, display
 * name and image-recognition config down into each option (or into the children of type-2 options)
 * and refreshes option statuses. It then runs updateLocalChosenOption, updateCompleteStatus and
 * updateRoutineCheckLocalToolTip in that order, because the later two read the
 * localHasChosenOption flag the first one sets. clearChosenOption and
 * updateRoutineCheckLocalStatus rerun the same three steps, while clearDiffStatusOptions and the
 * setters change state without recomputing it. Items whose containStorageBatteryOption flag was
 * copied into localIsStorageBatteryTypeCheck follow separate completion rules.
 */
package com.dortemex.android.business.checkcar.online2.model;

import android.text.TextUtils;

import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.precheck2.util.jkstring.NumericStringUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import logging.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 在线预检项目详情Model
 */

public class OnlineRoutineCheckDetailModel implements Serializable {

    private String displayName;
    private boolean expansion;
    private String recommendPrefix;
    private String recommendDesc;
    private String recommendColor;
    private String itemId;
    private String itemSv;
    private String itemSerialNumber;
    private boolean oversellingItem;
    private String oversellingText;
    private List<String> oversellingPidList;
    private String checkMethod;
    private String checkStandard;
    private boolean required;
    /**
     * Starts as an empty list, and setCheckItemOptionList replaces it by reference. The derived
     * local fields below are recomputed only when processIntegrationData or one of the update
     * methods runs.
     */
    private List<OnlineRoutineCheckOptionModel> checkItemOptionList = new ArrayList<>();

    private String errorExplanation;
    private boolean containStorageBatteryOption;

    private OnlineImageRecognitionConfigModel imageRecognitionConfig;

    //===================== 以下字段为本地数据处理字段 start ===================//
    private boolean localHasChosenOption;                 // 标记是否有被选中的项
    /**
     * Set only in processIntegrationData, and true when any top-level option has list type 3. It
     * selects the combining branch of updateLocalChosenOption.
     */
    private boolean localHasInputNumTypeCheck = false;    // 记录检项是否有类型是数值输入的检查项
    private boolean localHasChanged = false;              // 标记上次处理数据到此次处理数据是否有数据发生变化
    private int localChosenOptionStatus;                  // 标记选项状态
    private int localCompleteStatus;                      // 标记检项完成状态
    private String localItemToolTipText;                  // 联网预检检项展示tip
    /**
     * Copied from containStorageBatteryOption only by processIntegrationData, so a later
     * setContainStorageBatteryOption does not change status handling until that method runs again.
     */
    private boolean localIsStorageBatteryTypeCheck = false;    // 记录检项是否含有蓄电池选项
    private OnlineCheckBatteryOptionShowConfigAlertMessageModel localAlertMessage; // 提示信息
    /**
     * May be replaced by the very list object an option returns from getErrorImageList, not a
     * copy.
     */
    private List<String> localImageList = new ArrayList<>();                       // 检项异常图片列表
    /**
     * Transient, so it is null after deserialization, and updateRoutineCheckLocalToolTip recreates
     * it on demand. Tips in it are ordered by their sort value only.
     */
    private transient SortedSet<OnlineCheckToolTipModel> localSortedSet;
    private String localLimitPicturesHint;  // 保存检项限制图片数量提示语
    private boolean isTipExpand = false;

    //===================== 以上字段为本地数据处理字段 end ===================//


    /**
     * 检查并处理检项整体数据
     */
    public void processIntegrationData() {
        // Reset before the loop because the loop only ever sets it to true. Without the reset, an
        // item that lost its numeric option would keep using the numeric status rules.
        localHasInputNumTypeCheck = false;
        localIsStorageBatteryTypeCheck = isContainStorageBatteryOption();
        for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
            if (optionModel == null) {
                continue;
            }
            // Type-2 options act as parents. The ancestor data and the parent's own option content
            // go to each non-null child, while the parent itself receives none of it.
            if (optionModel.getListItemType() == 2) {
                List<OnlineRoutineCheckOptionModel> childrenOptionList = optionModel.getChildrenOptionList();
                if (ObjectUtil.checkNotNull(childrenOptionList)) {
                    for (OnlineRoutineCheckOptionModel childrenOptionModel : childrenOptionList) {
                        if (childrenOptionModel != null) {
                            // 子父关系
                            childrenOptionModel.setLocalAncestorItemId(itemId);
                            childrenOptionModel.setLocalAncestorItemSv(itemSv);
                            childrenOptionModel.setLocalAncestorProjectDisplayName(displayName);
                            childrenOptionModel.setLocalParentOptionContent(optionModel.getOptionContent());
                            childrenOptionModel.setImageRecognitionConfigModel(imageRecognitionConfig);
                        }
                    }
                }
            } else {
                // 子父关系
                optionModel.setLocalAncestorItemId(itemId);
                optionModel.setLocalAncestorItemSv(itemSv);
                optionModel.setLocalAncestorProjectDisplayName(displayName);
                optionModel.setImageRecognitionConfigModel(imageRecognitionConfig);
            }
            // Numeric-input options get their status recomputed from their current text value, so
            // a status loaded with the data is overwritten.
            if (optionModel.getListItemType() == 3) {// 记录检项是否有类型是数值输入的检查项
                localHasInputNumTypeCheck = true;
                optionModel.setStatus(optionModel.getInputNumStatus(optionModel.getTextValue()));
            } else if (optionModel.getListItemType() == 4) {
                // For type-4 options, the item's image list and error explanation are taken from
                // the smart-device result. With several such options, the last one holding a
                // result wins. The option's status is overwritten only when the result carries a
                // check status.
                SmartDeviceCheckResult result = optionModel.getSmartDeviceCheckResult();
                if (result != null) {
                    localImageList = optionModel.getErrorImageList();
                    errorExplanation = result.getErrorExplanation();
                    if (ObjectUtil.checkNotNull(result.getCheckStatus())) {
                        optionModel.setStatus(NumericStringUtil.stringToInt(result.getCheckStatus()));
                    }
                }
            }
        }
        // Order matters: completion and tooltip both read localHasChosenOption, which only
        // updateLocalChosenOption refreshes.
        updateLocalChosenOption();
        updateCompleteStatus();
        updateRoutineCheckLocalToolTip();
    }

    /**
     * 清空选项状态及图片数据
     */
    public void clearChosenOption() {
        // When the list fails ObjectUtil.checkNotNull, nothing is cleared, errorExplanation
        // included, and the derived state is left as it is.
        if (ObjectUtil.checkNotNull(checkItemOptionList)) {
            errorExplanation = "";
            for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                optionModel.clearChosenOption();
                optionModel.clearImageInfo();
                // localImageList is not emptied here; clearLocalImage does that separately.
                optionModel.setSmartDeviceCheckResult(null);
            }
            // Recomputes with the numeric and battery flags from the last processIntegrationData,
            // since this method does not refresh them.
            updateLocalChosenOption();
            updateCompleteStatus();
            updateRoutineCheckLocalToolTip();
        }
    }

    /**
     * 清空状态与指定状态不同的已选检查项
     */
    public void clearDiffStatusOptions(int status, int optionType) {
        // Status -1, which updateLocalChosenOption also assigns when it finds no usable status,
        // and option type 3 both return without clearing anything.
        if (status == -1) {
            return;
        }
        if (optionType == 3) {
            return;
        }
        if (ObjectUtil.checkNotNull(checkItemOptionList)) {
            for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                // Example: with status 1, chosen options of status 0 and 1 leave only the status-1
                // one chosen, while type-3 options always stay chosen. Children of type-2 options
                // are not visited. Derived fields are not recomputed here, so they keep old values
                // until updateRoutineCheckLocalStatus or processIntegrationData runs.
                if (optionModel.isChosen() && optionModel.getListItemType() != 3 && optionModel.getStatus() != status) {
                    optionModel.clearChosenOption();
                }
            }
        }
    }

    /**
     * 清空选项图片数据
     */
    public void clearLocalImage() {
        // Empties the list object in place, so if it is the same object an option returned from
        // getErrorImageList, that option's list is emptied too.
        if (ObjectUtil.checkNotNull(localImageList)) {
            localImageList.clear();
        }
    }

    /**
     * 更新局部检项状态 & 检项完成状态
     */
    public void updateRoutineCheckLocalStatus() {
        updateLocalChosenOption();
        updateCompleteStatus();
        // Unlike processIntegrationData, this marks the item as changed. The flag stays true until
        // setLocalHasChanged resets it.
        localHasChanged = true;
        updateRoutineCheckLocalToolTip();
    }

    /**
     * Copies itemSv and the battery flag into each non-null top-level option, but only when itemSv
     * passes ObjectUtil.checkNotNull. Children of type-2 options are not touched.
     */
    public void combRelationParentAndChildren() {
        if (ObjectUtil.checkNotNull(checkItemOptionList)) {
            for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                if (ObjectUtil.checkNotNull(optionModel)) {
                    // 若有父子关联关系,则多一步相关操作
                    if (ObjectUtil.checkNotNull(itemSv)) {
                        optionModel.setItemSv(itemSv);
                        optionModel.setContainStorageBatteryOption(containStorageBatteryOption);
                    }
                }
            }
        }
    }

    /**
     * 更新联网预检检项展示的tip文案
     */
    public void updateRoutineCheckLocalToolTip() {
        // The set is rebuilt lazily after deserialization; otherwise it is emptied so tips from an
        // earlier pass do not linger.
        if (localSortedSet == null) {
            // Ordering uses only getTooltipSort, so the TreeSet treats two tips with equal sort
            // values as duplicates and keeps the first one added.
            localSortedSet = new TreeSet<>((lhs, rhs) -> Integer.compare(
                    lhs.getTooltipSort(),
                    rhs.getTooltipSort()));
        } else {
            localSortedSet.clear();
        }
        // With no chosen option, the tooltip is emptied even if options carry tips. This relies on
        // localHasChosenOption being current.
        if (!localHasChosenOption || ObjectUtil.checkNull(checkItemOptionList)) {
            localItemToolTipText = "";
            return;
        }
        for (OnlineRoutineCheckOptionModel model : checkItemOptionList) {
            if (model == null) {
                continue;
            }
            if (model.getListItemType() == 2) {
                List<OnlineRoutineCheckOptionModel> childrenOptionModelList = model.getChildrenOptionList();
                if (ObjectUtil.checkNotNull(childrenOptionModelList)) {
                    for (OnlineRoutineCheckOptionModel childrenOptionModel : childrenOptionModelList) {
                        if (childrenOptionModel != null && childrenOptionModel.isChosen()) {
                            // A tip object takes precedence. When it is present, only its top text
                            // and sort are used and the plain tooltip fields are ignored, even if
                            // its top text is empty.
                            if (ObjectUtil.checkNotNull(childrenOptionModel.getTip())) {
                                if (!TextUtils.isEmpty(childrenOptionModel.getTip().getTopTipText())) {
                                    localSortedSet.add(new OnlineCheckToolTipModel(
                                            childrenOptionModel.getTip().getTopTipSort(),
                                            childrenOptionModel.getTip().getTopTipText()));
                                }
                            } else {
                                if (!TextUtils.isEmpty(childrenOptionModel.getTooltipText())) {
                                    localSortedSet.add(new OnlineCheckToolTipModel(childrenOptionModel.getTooltipSort(), childrenOptionModel.getTooltipText()));
                                }
                            }
                        }
                    }
                }
            } else {
                if (model.isChosen()) {
                    if (ObjectUtil.checkNotNull(model.getTip())) {
                        if (!TextUtils.isEmpty(model.getTip().getTopTipText())) {
                            localSortedSet.add(new OnlineCheckToolTipModel(model.getTip().getTopTipSort(), model.getTip().getTopTipText()));
                        }
                    } else {
                        if (ObjectUtil.checkNotNull(model.getTooltipText())) {
                            if (!TextUtils.isEmpty(model.getTooltipText())) {
                                localSortedSet.add(new OnlineCheckToolTipModel(model.getTooltipSort(), model.getTooltipText()));
                            }
                        }
                    }
                }
            }
        }
        if (localSortedSet != null && localSortedSet.size() > 0) {
            // The lowest sort value wins. Example: chosen options with tips sorted 3 and 1 give
            // the text of the sort-1 tip.
            localItemToolTipText = localSortedSet.first().getTooltipText();
        } else {
            localItemToolTipText = "";
        }
    }

    /**
     * 从检项中获取已选中选项
     */
    public List<OnlineRoutineCheckOptionModel> getAllChosenOptions() {
        List<OnlineRoutineCheckOptionModel> list = new ArrayList<>();
        // Returns a fresh list on each call. It is empty whenever localHasChosenOption is false,
        // even if options are marked chosen but the flag has not been recomputed.
        if (localHasChosenOption && !ObjectUtil.checkNull(checkItemOptionList)) {
            for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                if (optionModel == null) {
                    continue;
                }
                // Chosen children of a type-2 parent go into the result in place of the parent,
                // whose own chosen flag is not consulted.
                if (optionModel.getListItemType() == 2) {
                    List<OnlineRoutineCheckOptionModel> childrenOptionList = optionModel.getChildrenOptionList();
                    if (ObjectUtil.checkNotNull(childrenOptionList)) {
                        for (OnlineRoutineCheckOptionModel childOptionModel : childrenOptionList) {
                            if (childOptionModel != null && childOptionModel.isChosen()) {
                                list.add(childOptionModel);
                            }
                        }
                    }
                } else if (optionModel.isChosen()) {
                    list.add(optionModel);
                }
            }
        }
        return list;
    }

    /**
     * Returns the live list, so edits through it change this item. Derived fields stay as they
     * were until processIntegrationData or updateRoutineCheckLocalStatus runs.
     */
    public List<OnlineRoutineCheckOptionModel> getCheckItemOptionList() {
        return checkItemOptionList;
    }

    public String getCheckMethod() {
        return checkMethod;
    }

    public String getCheckStandard() {
        return checkStandard;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getErrorExplanation() {
        return errorExplanation;
    }

    public OnlineImageRecognitionConfigModel getImageRecognitionConfig() {
        return imageRecognitionConfig;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemSerialNumber() {
        return itemSerialNumber;
    }

    public String getItemSv() {
        return itemSv;
    }

    public OnlineCheckBatteryOptionShowConfigAlertMessageModel getLocalAlertMessage() {
        return localAlertMessage;
    }

    public int getLocalChosenOptionStatus() {
        return localChosenOptionStatus;
    }

    public int getLocalCompleteStatus() {
        return localCompleteStatus;
    }

    /**
     * Returns the field itself, which may be an option's own error image list.
     */
    public List<String> getLocalImageList() {
        return localImageList;
    }

    public String getLocalItemToolTipText() {
        return localItemToolTipText;
    }

    public String getLocalLimitPicturesHint() {
        return localLimitPicturesHint;
    }

    public List<String> getOversellingPidList() {
        return oversellingPidList;
    }

    public String getOversellingText() {
        return oversellingText;
    }

    public String getRecommendColor() {
        return recommendColor;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public String getRecommendPrefix() {
        return recommendPrefix;
    }

    public boolean isContainStorageBatteryOption() {
        return containStorageBatteryOption;
    }

    public boolean isExpansion() {
        return expansion;
    }

    public boolean isLocalHasChanged() {
        return localHasChanged;
    }

    public boolean isLocalHasChosenOption() {
        return localHasChosenOption;
    }

    public boolean isOversellingItem() {
        return oversellingItem;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isTipExpand() {
        return isTipExpand;
    }

    /**
     * Stores the list by reference and recomputes nothing.
     */
    public void setCheckItemOptionList(List<OnlineRoutineCheckOptionModel> checkItemOptionList) {
        this.checkItemOptionList = checkItemOptionList;
    }

    public void setCheckMethod(String checkMethod) {
        this.checkMethod = checkMethod;
    }

    public void setCheckStandard(String checkStandard) {
        this.checkStandard = checkStandard;
    }

    /**
     * The flag reaches the status logic only through processIntegrationData, which copies it into
     * localIsStorageBatteryTypeCheck.
     */
    public void setContainStorageBatteryOption(boolean containStorageBatteryOption) {
        this.containStorageBatteryOption = containStorageBatteryOption;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setErrorExplanation(String errorExplanation) {
        this.errorExplanation = errorExplanation;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    public void setImageRecognitionConfig(OnlineImageRecognitionConfigModel imageRecognitionConfig) {
        this.imageRecognitionConfig = imageRecognitionConfig;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemSerialNumber(String itemSerialNumber) {
        this.itemSerialNumber = itemSerialNumber;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public void setLocalAlertMessage(OnlineCheckBatteryOptionShowConfigAlertMessageModel localAlertMessage) {
        this.localAlertMessage = localAlertMessage;
    }

    /**
     * A value set here is overwritten by the next run of updateLocalChosenOption.
     */
    public void setLocalChosenOptionStatus(int localChosenOptionStatus) {
        this.localChosenOptionStatus = localChosenOptionStatus;
    }

    /**
     * Overwritten by the next updateCompleteStatus, which first resets it to 0.
     */
    public void setLocalCompleteStatus(int localCompleteStatus) {
        this.localCompleteStatus = localCompleteStatus;
    }

    public void setLocalHasChanged(boolean localHasChanged) {
        this.localHasChanged = localHasChanged;
    }

    /**
     * The value affects getAllChosenOptions, the tooltip and completion until the next
     * updateLocalChosenOption recomputes it.
     */
    public void setLocalHasChosenOption(boolean localHasChosenOption) {
        this.localHasChosenOption = localHasChosenOption;
    }

    public void setLocalImageList(List<String> localImageList) {
        this.localImageList = localImageList;
    }

    public void setLocalLimitPicturesHint(String localLimitPicturesHint) {
        this.localLimitPicturesHint = localLimitPicturesHint;
    }

    public void setOversellingItem(boolean oversellingItem) {
        this.oversellingItem = oversellingItem;
    }

    public void setOversellingPidList(List<String> oversellingPidList) {
        this.oversellingPidList = oversellingPidList;
    }

    public void setOversellingText(String oversellingText) {
        this.oversellingText = oversellingText;
    }

    public void setRecommendColor(String recommendColor) {
        this.recommendColor = recommendColor;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public void setRecommendPrefix(String recommendPrefix) {
        this.recommendPrefix = recommendPrefix;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setTipExpand(boolean isTipExpand) {
        this.isTipExpand = isTipExpand;
    }

    /**
     * 各选项状态整合成该检项状态
     */
    private void updateLocalChosenOption() {
        localHasChosenOption = false;
        // When ObjectUtil.checkNull flags the option list, a battery item gets status -1 and
        // counts as unchosen. Any other item counts as chosen with status 0, which later makes
        // updateCompleteStatus return 1.
        if (ObjectUtil.checkNull(checkItemOptionList)) {
            if (localIsStorageBatteryTypeCheck) {
                localChosenOptionStatus = -1;
            } else {
                localChosenOptionStatus = 0;
                localHasChosenOption = true;
            }
        } else {
            // Without numeric options, the first chosen top-level option alone decides the status,
            // and the loop stops there. localChosenOptionStatus is not reset, so if no option is
            // chosen it keeps its previous value.
            if (!localHasInputNumTypeCheck) {
                for (OnlineRoutineCheckOptionModel child : checkItemOptionList) {
                    if (child.isChosen()) {
                        localHasChosenOption = true;
                        // For a STORAGE_BATTERY option, the status, images and error explanation
                        // come from its smart-device result. Without a result, or without a check
                        // status in it, the previous status stays.
                        if ("STORAGE_BATTERY".equals(child.getOptionType())) {
                            SmartDeviceCheckResult result = child.getSmartDeviceCheckResult();
                            if (result != null) {
                                localImageList = child.getErrorImageList();
                                errorExplanation = result.getErrorExplanation();
                                if (ObjectUtil.checkNotNull(result.getCheckStatus())) {
                                    localChosenOptionStatus = NumericStringUtil.stringToInt(result.getCheckStatus());
                                }
                            }
                        } else {
                            localChosenOptionStatus = child.getStatus();
                        }
                        break;
                    }
                }
            } else {
                //检项选项存在数值记录
                boolean isHasChosenNormal = false;
                boolean isHasChosenAbnormal = false;
                // Numeric items combine all chosen options: any chosen status 1 beats status 0,
                // and -1 means no chosen option had 1 or 0. Example: chosen statuses 0 and 1 give
                // 1, and a single chosen 0 gives 0.
                for (OnlineRoutineCheckOptionModel child : checkItemOptionList) {
                    if (child.isChosen()) {
                        localHasChosenOption = true;
                        if (child.getStatus() == 1) {
                            isHasChosenNormal = true;
                        } else if (child.getStatus() == 0) {
                            isHasChosenAbnormal = true;
                        }
                    }
                }
                if (isHasChosenNormal) {
                    localChosenOptionStatus = 1;
                } else if (isHasChosenAbnormal) {
                    localChosenOptionStatus = 0;
                } else {
                    localChosenOptionStatus = -1;
                }
                Logger2.e("Dana", "localHasInputNumTypeCheck == true localChosenOptionStatus = " + localChosenOptionStatus);
            }
        }
    }

    /**
     * 更新在线预检检项完成状态
     */
    private void updateCompleteStatus() {
        // Both outputs are reset first, so a hint from an earlier pass disappears once the item
        // passes.
        localCompleteStatus = 0;
        localLimitPicturesHint = "";
        // 用户没有选中选项时,检项未完成
        if (!localHasChosenOption) {
            // With no chosen option, battery items get -4 and all others get -1.
            if (localIsStorageBatteryTypeCheck) {
                localCompleteStatus = -4;
            } else {
                localCompleteStatus = -1;
            }
            return;
        }
        // Reaching here with a flagged list means updateLocalChosenOption marked a non-battery
        // item as chosen, so it completes with 1. A battery item stays at -4.
        if (ObjectUtil.checkNull(checkItemOptionList)) {
            if (localIsStorageBatteryTypeCheck) {
                localCompleteStatus = -4;
            } else {
                localCompleteStatus = 1;
            }
        } else {
            // For battery items, the first chosen option of type 4 or type 1 in list order decides
            // the result, and later options are not examined.
            if (localIsStorageBatteryTypeCheck) {
                // 蓄电池检项直接校验第一个符合条件的已选中选项
                for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                    if (optionModel.isChosen() && optionModel.getListItemType() == 4) {
                        // Type-4 checks run in order: invalid input gives -2 before photos are
                        // checked, invalid photos then give -3, and otherwise the result is 1.
                        if (!optionModel.checkBatteryInputDataValid()) {
                            localCompleteStatus = -2;
                        } else if (!optionModel.checkBatteryPhotoDataValid()) {
                            localCompleteStatus = -3;
                        } else {
                            localCompleteStatus = 1;
                        }
                        return;
                    } else if (optionModel.isChosen() && optionModel.getListItemType() == 1) {
                        // Photos are counted from getErrorImageInfoList here, not from
                        // getErrorImageList as in the other branches. Example: imageMinSize 2 with
                        // one image gives -3 and stores that option's minimum-image message as the
                        // hint. Without a minimum, only an absent list fails.
                        if (optionModel.getNeedPhoto() == 1) {
                            Integer imageMinSize = optionModel.getImageMinSize();
                            List<OnlineImageScreenInfoModel> errorList = optionModel.getErrorImageInfoList();
                            if (imageMinSize != null) {
                                boolean isNeedPhoto = ObjectUtil.checkNull(errorList) || errorList.size() < imageMinSize;
                                if (isNeedPhoto) {
                                    if (ObjectUtil.checkNull(localLimitPicturesHint)) {
                                        localLimitPicturesHint = optionModel.getImageMinToastMessage();
                                    }
                                    localCompleteStatus = -3;
                                    return;
                                }
                            } else if (ObjectUtil.checkNull(errorList)) {
                                localCompleteStatus = -3;
                                return;
                            }
                        }
                        localCompleteStatus = 1;
                        return;
                    }
                }
                // No chosen option of type 4 or type 1 was found, for instance when only a type-2
                // or type-3 option is chosen.
                localCompleteStatus = -4;
            } else {
                // Chosen options are sorted into buckets by type. Chosen options of any other
                // type, type 4 included, land in no bucket and do not affect completion.
                List<OnlineRoutineCheckOptionModel> isChosenNumInputModelList = new ArrayList<>();
                List<OnlineRoutineCheckOptionModel> isChosenOptionModelList = new ArrayList<>();
                List<OnlineRoutineCheckOptionModel> isChosenParentModelList = new ArrayList<>();
                for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
                    if (optionModel != null && optionModel.isChosen()) {
                        if (optionModel.getListItemType() == 3) {
                            isChosenNumInputModelList.add(optionModel);
                        } else if (optionModel.getListItemType() == 1) {
                            isChosenOptionModelList.add(optionModel);
                        } else if (optionModel.getListItemType() == 2) {
                            isChosenParentModelList.add(optionModel);
                        }
                    }
                }
                // 优先校验数值输入选项值,校验顺序：1、输入值  2、选项图片数量
                boolean isNeedInputData = false;
                boolean isNeedPhoto = false;
                // Every numeric option is scanned for missing text. Photo counts stop being
                // checked once one option fails them, so the stored hint belongs to the first
                // option that fails.
                for (OnlineRoutineCheckOptionModel inputNumModel : isChosenNumInputModelList) {
                    if (TextUtils.isEmpty(inputNumModel.getTextValue())) {
                        isNeedInputData = true;
                    } else {
                        // 如果某一个选项的图片数量不符合要求时,只需记录状态,不需要一直循环更新状态,故使用isNeedPhoto判断
                        if (inputNumModel.getNeedPhoto() == 1 && !isNeedPhoto) {
                            Integer imageMinSize = inputNumModel.getImageMinSize();
                            List<String> urlList = inputNumModel.getErrorImageList();
                            if (imageMinSize != null) {
                                isNeedPhoto = ObjectUtil.checkNull(urlList) || urlList.size() < imageMinSize;
                                // 选项不符合异常最少图片数量要求时记录最少异常图片数量提示
                                if (isNeedPhoto && ObjectUtil.checkNull(localLimitPicturesHint)) {
                                    localLimitPicturesHint = inputNumModel.getImageMinToastMessage();
                                }
                            } else {
                                // Without a minimum count, only an absent image list fails.
                                isNeedPhoto = ObjectUtil.checkNull(urlList);
                            }
                        }
                    }
                }
                // 以上数值选项存在未输入值的情况,则不需要在校验选项图片数量
                if (isNeedInputData) {
                    localCompleteStatus = -2;
                    return;
                } else if (isNeedPhoto) {
                    localCompleteStatus = -3;
                    return;
                }
                // 选中的选项若配置了必须上传图片,也需要校验
                for (OnlineRoutineCheckOptionModel optionModel : isChosenOptionModelList) {
                    if (optionModel.getNeedPhoto() == 1) {
                        Integer imageMinSize = optionModel.getImageMinSize();
                        List<String> errorList = optionModel.getErrorImageList();
                        if (imageMinSize != null) {
                            boolean isNeedPhotoNum = ObjectUtil.checkNull(errorList) || errorList.size() < imageMinSize;
                            if (isNeedPhotoNum) {
                                if (ObjectUtil.checkNull(localLimitPicturesHint)) {
                                    localLimitPicturesHint = optionModel.getImageMinToastMessage();
                                }
                                localCompleteStatus = -3;
                                return;
                            }
                        } else if (ObjectUtil.checkNull(errorList)) {
                            localCompleteStatus = -3;
                            return;
                        }
                    }
                }
                // 校验已选中子选项的图片
                for (OnlineRoutineCheckOptionModel optionModel : isChosenParentModelList) {
                    List<OnlineRoutineCheckOptionModel> childOptionList = optionModel.getChosenChildrenOptionList();
                    if (ObjectUtil.checkNotNull(childOptionList)) {
                        for (OnlineRoutineCheckOptionModel childrenOption : childOptionList) {
                            if (childrenOption.getNeedPhoto() == 1) {
                                Integer imageMinSize = childrenOption.getImageMinSize();
                                List<String> errorList = childrenOption.getErrorImageList();
                                if (imageMinSize != null) {
                                    boolean isNeedPhotoNum = ObjectUtil.checkNull(errorList) || errorList.size() < imageMinSize;
                                    if (isNeedPhotoNum) {
                                        if (ObjectUtil.checkNull(localLimitPicturesHint)) {
                                            localLimitPicturesHint = childrenOption.getImageMinToastMessage();
                                        }
                                        localCompleteStatus = -3;
                                        return;
                                    }
                                } else if (ObjectUtil.checkNull(errorList)) {
                                    localCompleteStatus = -3;
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached only when every check above has passed.
                localCompleteStatus = 1;
            }
        }
    }


}
