/*
 * Holds a group of ResultWordModel entries together with a type string and a wordGroup string.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstructionResultGroupModel implements Serializable {

    private String type;
    private String wordGroup;
    private List<ResultWordModel> resultWordList;

    public List<ResultWordModel> getResultWordList() {
        // A missing word list is replaced by an empty ArrayList and stored, so the returned list
        // is never null and additions persist. A later setResultWordList(null) resets it, and the
        // next read creates a new empty list.
        if (resultWordList == null) {
            resultWordList = new ArrayList<>();
        }
        return resultWordList;
    }

    public void setResultWordList(List<ResultWordModel> resultWordList) {
        this.resultWordList = resultWordList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWordGroup() {
        return wordGroup;
    }

    public void setWordGroup(String wordGroup) {
        this.wordGroup = wordGroup;
    }
}
