/*
 * Serializable wrapper for a list of work-type models, held under postInfos and null until set.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class WorkTypeNewModel implements Serializable {

    private List<WorkTypeModel> postInfos;

    public List<WorkTypeModel> getPostInfos() {
        return postInfos;
    }

    public void setPostInfos(List<WorkTypeModel> postInfos) {
        this.postInfos = postInfos;
    }
}
