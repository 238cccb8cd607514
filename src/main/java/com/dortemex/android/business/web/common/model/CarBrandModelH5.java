package com.dortemex.android.business.web.common.model;

import java.io.Serializable;

/**
 * The car a web page passes when it opens the factory-order purchase list; only its VIN is read.
 */
public class CarBrandModelH5 implements Serializable {

    public CarBrandModels carBrandModels;

    public static class CarBrandModels implements Serializable {
        public String vinCode;
    }
}
