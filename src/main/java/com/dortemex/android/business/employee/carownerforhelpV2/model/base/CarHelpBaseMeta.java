/*
 * Holds the meta part of a list response, whose only content is pagination data in a
 * CarHelpPaginationModel; it is null until set or parsed.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.model.base;

import java.io.Serializable;

public class CarHelpBaseMeta implements Serializable
{
    private CarHelpPaginationModel pagination;

    public CarHelpPaginationModel getPagination()
    {
        return pagination;
    }

    public void setPagination(CarHelpPaginationModel pagination)
    {
        this.pagination = pagination;
    }
}
