/*
 * Serializable holder for a certificate type's name and a shorter name, with plain getters and
 * setters and no checks on either value.
 */
package cn.dortemex.merchant.shop.model;

import java.io.Serializable;

public class CertificateModel implements Serializable {

    private String cerTypeName;

    private String simpleName;

    public String getCerTypeName() {
        return cerTypeName;
    }

    public void setCerTypeName(String cerTypeName) {
        this.cerTypeName = cerTypeName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
