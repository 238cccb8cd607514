/*
 * Data bean for one inspection item: its code, name, type and sort order, a list of CheckPoint
 * entries, notes, verification type and value, images, defect values and two boolean flags. Fields
 * are plain get/set pairs except defectValue, whose getter lazily creates an empty list so callers
 * can add to it without a null check. The flags clicked and firstClicked are not among the keys
 * listed in the class comment and start false.
 */
package app.secondcar.model;

import com.dortemex.android.business.secondcar.model.DefectValueBean;

import java.util.ArrayList;
import java.util.List;

public class CheckItem {
    /**
     * type : 0 itemCode : string itemName : string checkValue : [] 点阵 notesValue : string
     * verificationType : 0 verificationTypeValue : string mainImageUrl : string sortId : 0
     * defectValue : [] defaultImageUrl : string defaultNote : string
     */

    private int type;
    private String itemCode;
    private String itemName;
    /**
     * Check points for this item; unlike defectValue, its getter returns null while unset.
     */
    private List<CheckPoint> checkValue;
    private String notesValue;
    private int verificationType;
    private String verificationTypeValue;
    private String mainImageUrl;
    private int sortId;
    /**
     * Lazily initialised by getDefectValue; if setDefectValue stores null, the next get creates a
     * fresh empty list.
     */
    private List<DefectValueBean> defectValue;
    private String defaultImageUrl;
    private String defaultNote;
    /**
     * Both flags default to false and change only through their setters; nothing in this class
     * links them to each other.
     */
    private boolean clicked;
    private boolean firstClicked;

    public List<CheckPoint> getCheckValue() {
        return checkValue;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public String getDefaultNote() {
        return defaultNote;
    }

    /**
     * Creates and stores an empty ArrayList on the first call if none is set, so the result is
     * never null and items added to it stay in this object.
     */
    public List<DefectValueBean> getDefectValue() {
        if (defectValue == null) {
            defectValue = new ArrayList<>();
        }
        return defectValue;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getNotesValue() {
        return notesValue;
    }

    public int getSortId() {
        return sortId;
    }


    public int getType() {
        return type;
    }

    public int getVerificationType() {
        return verificationType;
    }

    public String getVerificationTypeValue() {
        return verificationTypeValue;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isFirstClicked() {
        return firstClicked;
    }

    public void setCheckValue(List<CheckPoint> checkValue) {
        this.checkValue = checkValue;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    public void setDefaultNote(String defaultNote) {
        this.defaultNote = defaultNote;
    }

    /**
     * Stores the given reference as is; passing null re-arms the lazy creation in getDefectValue.
     */
    public void setDefectValue(List<DefectValueBean> defectValue) {
        this.defectValue = defectValue;
    }

    public void setFirstClicked(boolean firstClicked) {
        this.firstClicked = firstClicked;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setNotesValue(String notesValue) {
        this.notesValue = notesValue;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerificationType(int verificationType) {
        this.verificationType = verificationType;
    }

    public void setVerificationTypeValue(String verificationTypeValue) {
        this.verificationTypeValue = verificationTypeValue;
    }

}
