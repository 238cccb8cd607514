/*
 * Records how one package item, keyed by Code, checked out: whether it matched, whether it is
 * uncontacted, and a status number. Equality and hashing follow Code, so objects with the same
 * non-null Code collapse to one in sets and maps. With a null Code both fall back to identity.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/**
 * 用来展示套餐状态的类
 */

public class PackageCheck implements Serializable {
    //是否符合商品
    boolean matched;
    //是否未关联
    boolean unContacted;
    //相关联的商品项目ID
    String Code;

    //验证后的状态
    int Status;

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

    public PackageCheck() {

    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public PackageCheck(String code) {
        this.Code = code;
    }

    /**
     * An uncontacted item counts as matched: ("X", true) sets both flags, while ("X", false)
     * leaves matched false.
     */
    public PackageCheck(String code, boolean isUnContacted) {
        this.Code = code;
        this.unContacted = isUnContacted;
        if (this.unContacted)
            matched = true;
    }

    public boolean isUnContacted() {
        return unContacted;
    }

    /**
     * Unlike the two-argument constructor, this setter leaves matched unchanged.
     */
    public void setUnContacted(boolean unContacted) {
        this.unContacted = unContacted;
    }

    @Override
    public boolean equals(Object PackageCheck) {
        if (PackageCheck == null) {
            return false;
        } else if (PackageCheck instanceof cn.dortemex.merchant.common.model.PackageCheck) {
            cn.dortemex.merchant.common.model.PackageCheck target = (cn.dortemex.merchant.common.model.PackageCheck) PackageCheck;
            // Equal only when the other's Code is non-null and holds the same text; otherwise
            // identity decides.
            if (target.getCode() != null && target.getCode().equals(Code))
                return true;
        }
        return super.equals(PackageCheck);
    }

    @Override
    public int hashCode() {
        // A null Code uses the identity hash, in step with equals falling back to identity.
        return Code != null ? Code.hashCode() : super.hashCode();
    }
}
