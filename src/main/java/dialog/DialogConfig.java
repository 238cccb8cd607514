/*
 * Holds the settings for a message dialog: title, message, cancelability, positive and negative
 * button texts with their DialogAction2 callbacks, and a flag for whether the positive button
 * should finish the Activity. The constructors cover common combinations, and the setters fill in
 * the rest afterwards. The title and positive-text getters substitute fixed default texts when
 * their fields are null or empty, so those two never come back empty. The negative text and both
 * actions are returned as stored and may be null.
 */
package dialog;

import android.text.TextUtils;

import action.DialogAction2;

public class DialogConfig {
    //标题
    private String dialogTitle;
    /**
     * The only field every constructor sets; the others keep Java defaults (null or false) unless
     * a constructor or setter assigns them.
     */
    private String dialogMsg;
    //可取消
    private boolean cancelAble;
    //积极按钮行为
    private DialogAction2 posAction;
    //消极按钮行为
    private DialogAction2 navAction;
    //积极按钮文本
    private String posBtnText;
    //消极按钮文本
    private String navBtnText;
    /**
     * Only stored and returned here; it is set by the two- and five-argument constructors or its
     * setter, and is false otherwise.
     */
    private boolean posBtnNeedFinishActivity;

    public DialogConfig(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both the three-argument constructor with a
     * null title and a never-set title yield the fixed default.
     */
    public String getDialogTitle() {
        if (TextUtils.isEmpty(dialogTitle))
            return "\u63d0\u793a";
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public DialogAction2 getNavAction() {
        return navAction;
    }

    public void setNavAction(DialogAction2 navAction) {
        this.navAction = navAction;
    }

    public String getNavBtnText() {
        return navBtnText;
    }

    public void setNavBtnText(String navBtnText) {
        this.navBtnText = navBtnText;
    }

    public DialogAction2 getPosAction() {
        return posAction;
    }

    public void setPosAction(DialogAction2 posAction) {
        this.posAction = posAction;
    }

    /**
     * Same fallback as the title: a null or empty posBtnText gives the fixed default, so even the
     * message-only constructor produces a labelled positive button.
     */
    public String getPosBtnText() {
        if (TextUtils.isEmpty(posBtnText))
            return "\u6211\u77e5\u9053\u4e86";


        return posBtnText;
    }

    public void setPosBtnText(String posBtnText) {
        this.posBtnText = posBtnText;
    }


    /**
     * Leaves the title and posBtnText unset, so their getters return the defaults; cancelAble
     * stays false.
     */
    public DialogConfig(String dialogMsg, boolean posBtnNeedFinishActivity) {
        this.dialogMsg = dialogMsg;
        this.posBtnNeedFinishActivity = posBtnNeedFinishActivity;
    }

    /**
     * Button texts and actions stay null here; getPosBtnText still returns its default.
     */
    public DialogConfig(String dialogTitle, String dialogMsg, boolean cancelAble) {
        this.dialogTitle = dialogTitle;
        this.dialogMsg = dialogMsg;
        this.cancelAble = cancelAble;
    }

    /**
     * Sets everything except the negative text and both actions, which stay null.
     */
    public DialogConfig(String dialogTitle, String dialogMsg, boolean cancelAble, String posBtnText, boolean posBtnNeedFinishActivity) {
        this.dialogTitle = dialogTitle;
        this.dialogMsg = dialogMsg;
        this.cancelAble = cancelAble;
        this.posBtnText = posBtnText;
        this.posBtnNeedFinishActivity = posBtnNeedFinishActivity;
    }

    /**
     * Two-button form: cancelAble and posBtnNeedFinishActivity stay false unless set afterwards
     * through their setters.
     */
    public DialogConfig(String dialogTitle, String dialogMsg, String navBtnText, String posBtnText, DialogAction2 navAction, DialogAction2 posAction) {
        this.dialogTitle = dialogTitle;
        this.dialogMsg = dialogMsg;
        this.posBtnText = posBtnText;
        this.navBtnText = navBtnText;
        this.posAction = posAction;
        this.navAction = navAction;
    }

    public boolean isCancelAble() {
        return cancelAble;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    public boolean isPosBtnNeedFinishActivity() {
        return posBtnNeedFinishActivity;
    }

    public void setPosBtnNeedFinishActivity(boolean posBtnNeedFinishActivity) {
        this.posBtnNeedFinishActivity = posBtnNeedFinishActivity;
    }
}
