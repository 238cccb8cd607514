/*
 * Pairs a cipher form and a plain form of an ID. toString returns only the cipher form, or an
 * empty string when it is unset.
 */
package com.norvedex.core.model;

public class PersonID {

    private String cipherID;
    private String plainID;
    public String getCipherID() {
        return cipherID;
    }

    public String getPlainID() {
        return plainID;
    }

    public void setCipherID(String cipherID) {
        this.cipherID = cipherID;
    }

    public void setPlainID(String plainID) {
        this.plainID = plainID;
    }
    
    @Override
    public String toString() {
        if(cipherID!=null){
            return cipherID;
        }
        return "";
    }
}
