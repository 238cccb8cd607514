package com.dortemex.android.business.quotation.model;

import java.io.Serializable;
import java.util.List;

/**
 * One install-service group of a combo: the parts that share the same install service.
 */
public class PartServiceType implements Serializable {

    private List<Part> parts;

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }
}
