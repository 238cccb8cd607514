/*
 * Tracks one package code with an int status and two flags, one for whether it has been matched
 * and one for whether it has no linked order. Equality comes from the code: equals and hashCode
 * both key on Code when it is non-null, so checks with the same code collapse into one entry in a
 * set or a list lookup. Creating a check as unContacted marks it matched as well.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

public class PackageCheck implements Serializable{

    String Code;
    int Status;

    boolean matched;// 是否已匹配上
    boolean unContacted;// 是否未关联到订单


    public PackageCheck(){

    }

    public PackageCheck(String code) {
        this.Code = code;
    }

    /**
     * Passing unContacted as true sets matched too; passing false leaves matched at its default
     * false.
     */
    public PackageCheck(String code, boolean unContacted) {
        this.Code = code;
        this.unContacted = unContacted;
        if (unContacted) {
            matched = true;
        }
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public boolean isUnContacted() {
        return unContacted;
    }

    public void setUnContacted(boolean unContacted) {
        this.unContacted = unContacted;
    }

    /**
     * Two checks are equal when both Codes are non-null and equal. Any other case falls back to
     * Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof PackageCheck) {
            PackageCheck pack = (PackageCheck) o;
            if (pack.getCode() != null && pack.getCode().equals(Code)) {
                return true;
            }
        }
        return super.equals(o);
    }

    /**
     * Agrees with equals: equal non-null codes give equal hashes, and a null code falls back to
     * the identity hash just as equals falls back to identity. For example, new PackageCheck("A1")
     * and new PackageCheck("A1", true) are equal and hash alike although their flags differ.
     */
    @Override
    public int hashCode() {
        return Code != null ? Code.hashCode() : super.hashCode();
    }
}
