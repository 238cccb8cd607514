/*
 * Holds one inspection check item: its code, name, type and sort position; the option values and
 * defect values attached to it; the note and main image chosen for it; and the defaults used when
 * nothing is chosen. Two flags, isClicked and isFirstClicked, keep selection state alongside the
 * data. Unlike the other model classes here, it is not Serializable.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.ArrayList;
import java.util.List;

public class CheckItemBean {
    private String ItemCode;
    private String ItemName;
    private int Type;
    /**
     * isClicked and isFirstClicked are separate flags; nothing in this class links them, so each
     * one is set on its own.
     */
    private boolean isClicked;
    private boolean isFirstClicked;
    private int verificationType;
    private String verificationTypeValue; //验证类型对应的值
    private int SortId;
    /**
     * CheckValue has no lazy creation, so getCheckValue can return null, while getDefectValue
     * never does.
     */
    private List<CheckValueBean> CheckValue;
    private List<DefectValueBean> DefectValue;

    //没有选择、不填 时的note
    private String DefaultNote;
    //没有选择 时的imageurl
    private String DefaultImageUrl;

    private String NotesValue;
    private String MainImageUrl;


    public boolean isFirstClicked() {
        return isFirstClicked;
    }

    public void setFirstClicked(boolean firstClicked) {
        isFirstClicked = firstClicked;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<CheckValueBean> getCheckValue() {
        return CheckValue;
    }

    public void setCheckValue(List<CheckValueBean> checkValue) {
        CheckValue = checkValue;
    }

    public String getNotesValue() {
        return NotesValue;
    }

    public void setNotesValue(String notesValue) {
        NotesValue = notesValue;
    }

    public String getMainImageUrl() {
        return MainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    /**
     * Creates and stores an empty list on first access when none was set, so callers can add to
     * the returned list directly and the additions stay in this bean. After setDefectValue(null),
     * the next call creates a fresh empty list.
     */
    public List<DefectValueBean> getDefectValue() {
        if (DefectValue == null) {
            DefectValue = new ArrayList<>();
        }
        return DefectValue;
    }

    public void setDefectValue(List<DefectValueBean> defectValue) {
        DefectValue = defectValue;
    }

    public String getDefaultImageUrl() {
        return DefaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        DefaultImageUrl = defaultImageUrl;
    }

    public String getDefaultNote() {
        return DefaultNote;
    }

    public void setDefaultNote(String defaultNote) {
        DefaultNote = defaultNote;
    }

    public int getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(int verificationType) {
        this.verificationType = verificationType;
    }

    public String getVerificationTypeValue() {
        return verificationTypeValue;
    }

    public void setVerificationTypeValue(String verificationTypeValue) {
        this.verificationTypeValue = verificationTypeValue;
    }
}
