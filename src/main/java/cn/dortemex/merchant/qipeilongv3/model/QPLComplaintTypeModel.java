/*
 * Adapts a complaint type to ReasonModel: the setters copy dictionaryId and dictionaryName into
 * the inherited id and value, so code that works on ReasonModel reads the same data.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import com.dortemex.android.business.purchase.dialog.model.ReasonModel;

import java.io.Serializable;

public class QPLComplaintTypeModel extends ReasonModel implements Serializable {

    private String dictionaryId;
    private String dictionaryName;

    public String getDictionaryId() {
        return dictionaryId;
    }

    /**
     * The copy runs only in this direction; calling the inherited setId directly later does not
     * change dictionaryId.
     */
    public void setDictionaryId(String dictionaryId) {
        this.dictionaryId = dictionaryId;
        setId(dictionaryId);
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    /**
     * The name is copied into the inherited value in the same way the id is copied.
     */
    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
        setValue(dictionaryName);
    }
}
