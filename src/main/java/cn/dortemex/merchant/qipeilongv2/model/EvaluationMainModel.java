/*
 * Holds one evaluation payload: a list of multi-level evaluation entries and a tip string, each
 * kept in a plain field with a matching getter and setter.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import com.dortemex.android.business.purchase.qpl.model.EvaluationMultiLevelModel;

import java.io.Serializable;
import java.util.List;

public class EvaluationMainModel implements Serializable {


    private List<EvaluationMultiLevelModel> multiLevel;

    private String evaluationTip;

    /**
     * Returns null until setMultiLevel is called, so callers must check for null before iterating.
     */
    public List<EvaluationMultiLevelModel> getMultiLevel() {
        return multiLevel;
    }

    public void setMultiLevel(List<EvaluationMultiLevelModel> multiLevel) {
        this.multiLevel = multiLevel;
    }

    public String getEvaluationTip() {
        return evaluationTip;
    }

    public void setEvaluationTip(String evaluationTip) {
        this.evaluationTip = evaluationTip;
    }
}
