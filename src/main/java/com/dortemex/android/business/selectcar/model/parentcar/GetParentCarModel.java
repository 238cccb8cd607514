package com.dortemex.android.business.selectcar.model.parentcar;

import java.io.Serializable;
import java.util.List;

public class GetParentCarModel implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<String> brands;

        public List<String> getBrands() {
            return brands;
        }

        public void setBrands(List<String> brands) {
            this.brands = brands;
        }
    }
}
