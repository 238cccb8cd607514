/*
 * Serializable response that carries an evaluation tip string and a list of multi-level evaluation
 * entries, through plain getters and setters.
 */
package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;
import java.util.List;

public class QplEvaluationResponseModel implements Serializable {

    private String evaluationTip;

    /**
     * Java serialization of this object works only if the list and each of its elements are
     * serializable.
     */
    private List<EvaluationMultiLevelModel> multiLevel;

    public String getEvaluationTip() {
        return evaluationTip;
    }

    public List<EvaluationMultiLevelModel> getMultiLevel() {
        return multiLevel;
    }

    public void setEvaluationTip(String evaluationTip) {
        this.evaluationTip = evaluationTip;
    }

    public void setMultiLevel(List<EvaluationMultiLevelModel> multiLevel) {
        this.multiLevel = multiLevel;
    }
}
