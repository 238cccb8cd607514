/*
 * Serializable pair of a certificate type name and a short name, both plain strings that stay null
 * until set.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

public class CertificateModel implements Serializable {
    private String cerTypeName;
    private String simpleName;

    public String getCerTypeName() {
        return cerTypeName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setCerTypeName(String cerTypeName) {
        this.cerTypeName = cerTypeName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
