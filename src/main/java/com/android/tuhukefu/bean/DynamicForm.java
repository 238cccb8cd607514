/*
 * Describes a form card in a chat message: title and text, an ActiveRegion with item details, a
 * split line, an optional button list, display settings, and identifiers of the record it refers
 * to. Three static factories build preset forms. Each one sets infoIdType to "order", a
 * SplitLine(true, true) and its own form type, and they differ in which ActiveRegion fields they
 * fill and whether they add a button. Everything else is plain getters and setters.
 */
package com.android.tuhukefu.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicForm extends BaseBean {

    private String title;
    private String text;
    private ActiveRegion activeRegion;
    private SplitLine splitLine;
    private List<FormBtn> btnList;
    private String btnStyle;
    /**
     * The only field with a preset value; it equals BTN_FLOAT_RIGHT, so a form that never sets it
     * still reports right, while btnStyle stays null unless set.
     */
    private String btnFloat = "right";
    private String titleFontColor;
    private String dynamicFormType;
    private String infoIdType;
    private String infoId;
    private String otherInfo;
    /**
     * Stays 0 unless set; none of the factories touch it.
     */
    private int dynamicFormLogId;

    /**
     * Values for dynamicFormType; the factories below set cancelOrder, qplInquiry and
     * qplConfirmQuotation.
     */
    public static final String DYNAMIC_FORM_TYPE_CANCEL_ORDER = "cancelOrder";//取消订单
    public static final String DYNAMIC_FORM_TYPE_CONFIRM_ORDER = "confirmOrder";//确认订单
    public static final String DYNAMIC_FORM_TYPE_QPL_CONFIRM_QUOTATION = "qplConfirmQuotation";
    public static final String DYNAMIC_FORM_TYPE_QPL_INQUIRY = "qplInquiry";
    public static final String DYNAMIC_FORM_TYPE_QPL_QUOTATION = "qplQuotation";

    /**
     * Values for btnStyle; no factory sets a style.
     */
    public static final String BTN_STYLE_A = "styleA";
    public static final String BTN_STYLE_B = "styleB";

    /**
     * Values for btnFloat, whose default is the right-hand value.
     */
    public static final String BTN_FLOAT_LEFT = "left";
    public static final String BTN_FLOAT_RIGHT = "right";


    /**
     * Builds a cancel-order form whose ActiveRegion holds image, description, secondary and major
     * info and a detail URL, and stores otherInfo too. It adds no buttons, so getBtnList returns
     * null for it and readers must allow for that. Arguments are stored as given, nulls included.
     */
    public static DynamicForm createDynamicForm(String title, String imgUrl, String itemDesc,
                                                String secondaryInfo, String majorInfo, String detailUrl, String otherInfo,
                                                String infoId) {

        DynamicForm dynamicForm = new DynamicForm();
        dynamicForm.setTitle(title);

        ActiveRegion activeRegion = new ActiveRegion();
        activeRegion.setItemImgUrl(imgUrl);
        activeRegion.setItemDesc(itemDesc);
        activeRegion.setSecondaryInfo(secondaryInfo);
        activeRegion.setMajorInfo(majorInfo);
        activeRegion.setDetailUrl(detailUrl);

        dynamicForm.setActiveRegion(activeRegion);
        dynamicForm.setOtherInfo(otherInfo);
        dynamicForm.setDynamicFormType(DYNAMIC_FORM_TYPE_CANCEL_ORDER);
        dynamicForm.setInfoIdType("order");
        dynamicForm.setInfoId(infoId);
        dynamicForm.setSplitLine(new SplitLine(true, true));
        return dynamicForm;
    }

    /**
     * Builds an inquiry form without image or major info; its single button opens detailUrl, so
     * the region and the button point to the same address. otherInfo stays null.
     */
    public static DynamicForm createQuiryDynamicForm(String title,  String itemDesc,
                                                String secondaryInfo, String detailUrl, String btnTitle,
                                                String infoId) {

        DynamicForm dynamicForm = new DynamicForm();
        dynamicForm.setTitle(title);

        ActiveRegion activeRegion = new ActiveRegion();
        activeRegion.setItemDesc(itemDesc);
        activeRegion.setSecondaryInfo(secondaryInfo);
        activeRegion.setDetailUrl(detailUrl);

        dynamicForm.setActiveRegion(activeRegion);

        // The button uses request type "openurl", shows btnTitle, and has fixed colors: white text
        // on the "#DF3348" background.
        List<FormBtn> btns = new ArrayList<>();
        FormBtn btn = new FormBtn();
        btn.setReqType("openurl");
        btn.setClickingReqUrl(detailUrl);
        btn.setBtnDisplayName(btnTitle);
        btn.setBtnBackgroundColor("#DF3348");
        btn.setBtnFontColor("#FFFFFF");
        btns.add(btn);

        dynamicForm.setBtnList(btns);

        dynamicForm.setDynamicFormType(DYNAMIC_FORM_TYPE_QPL_INQUIRY);
        dynamicForm.setInfoIdType("order");
        dynamicForm.setInfoId(infoId);
        dynamicForm.setSplitLine(new SplitLine(true, true));
        return dynamicForm;
    }

    /**
     * Same as the inquiry form, except that majorInfo is also filled and the type is
     * qplConfirmQuotation; the button setup is identical.
     */
    public static DynamicForm createConfirmDynamicForm(String title, String itemDesc,
                                                     String secondaryInfo, String majorInfo, String detailUrl, String btnTitle,
                                                     String infoId) {

        DynamicForm dynamicForm = new DynamicForm();
        dynamicForm.setTitle(title);

        ActiveRegion activeRegion = new ActiveRegion();
        activeRegion.setItemDesc(itemDesc);
        activeRegion.setSecondaryInfo(secondaryInfo);
        activeRegion.setMajorInfo(majorInfo);
        activeRegion.setDetailUrl(detailUrl);
        dynamicForm.setActiveRegion(activeRegion);

        List<FormBtn> btns = new ArrayList<>();
        FormBtn btn = new FormBtn();
        btn.setReqType("openurl");
        btn.setClickingReqUrl(detailUrl);
        btn.setBtnDisplayName(btnTitle);
        btn.setBtnBackgroundColor("#DF3348");
        btn.setBtnFontColor("#FFFFFF");
        btns.add(btn);

        dynamicForm.setBtnList(btns);

        dynamicForm.setDynamicFormType(DYNAMIC_FORM_TYPE_QPL_CONFIRM_QUOTATION);
        dynamicForm.setInfoIdType("order");
        dynamicForm.setInfoId(infoId);
        dynamicForm.setSplitLine(new SplitLine(true, true));
        return dynamicForm;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ActiveRegion getActiveRegion() {
        return activeRegion;
    }

    public void setActiveRegion(ActiveRegion activeRegion) {
        this.activeRegion = activeRegion;
    }

    public SplitLine getSplitLine() {
        return splitLine;
    }

    public void setSplitLine(SplitLine splitLine) {
        this.splitLine = splitLine;
    }

    /**
     * Returns the stored list itself, so changes made through it change the form.
     */
    public List<FormBtn> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<FormBtn> btnList) {
        this.btnList = btnList;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public void setBtnStyle(String btnStyle) {
        this.btnStyle = btnStyle;
    }

    public String getBtnFloat() {
        return btnFloat;
    }

    public void setBtnFloat(String btnFloat) {
        this.btnFloat = btnFloat;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getDynamicFormType() {
        return dynamicFormType;
    }

    public void setDynamicFormType(String dynamicFormType) {
        this.dynamicFormType = dynamicFormType;
    }

    public String getInfoIdType() {
        return infoIdType;
    }

    public void setInfoIdType(String infoIdType) {
        this.infoIdType = infoIdType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public int getDynamicFormLogId() {
        return dynamicFormLogId;
    }

    public void setDynamicFormLogId(int dynamicFormLogId) {
        this.dynamicFormLogId = dynamicFormLogId;
    }
}
