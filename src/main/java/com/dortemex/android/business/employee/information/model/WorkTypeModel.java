package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post with the work types that belong to it.
 */
public class WorkTypeModel implements Serializable {

    private int code;
    private String name;
    private List<WorkTypeInfo> workTypes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WorkTypeInfo> getWorkTypes() {
        return workTypes;
    }

    public void setWorkTypes(List<WorkTypeInfo> workTypes) {
        this.workTypes = workTypes;
    }
}
