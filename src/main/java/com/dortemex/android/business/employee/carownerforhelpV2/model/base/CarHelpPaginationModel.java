package com.dortemex.android.business.employee.carownerforhelpV2.model.base;

import java.io.Serializable;

/**
 * Paging block of a help-forum response, carried in CarHelpBaseMeta; nothing reads its fields.
 */
public class CarHelpPaginationModel implements Serializable {
}
