/*
 * Holds the meta block of a response, whose only content is the pagination model read from the
 * pagination key.
 */
package cn.dortemex.merchant.employee.model.carownerforhelp.base;

import java.io.Serializable;

/**
 * @ClassName CarHelpBaseMeta
 * @Description 返回数据的meta
 */
public class CarHelpBaseMeta implements Serializable {
    private CarHelpPaginationModel pagination;

    public CarHelpPaginationModel getPagination() {
        return pagination;
    }

    public void setPagination(CarHelpPaginationModel pagination) {
        this.pagination = pagination;
    }
}
