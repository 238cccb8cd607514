/*
 * Holds one brand points rule record, with its ids, owner type, rule name, point value, ticket
 * template id and status, each behind a plain getter and setter with no checks. Because it is
 * Serializable, it can travel in Intent extras or a Bundle.
 */
package cn.dortemex.merchant.shop.brandintegral;

import java.io.Serializable;

public class BrandIntegralCoupon implements Serializable{
    private int pkid;
    private int brandID;
    private String ownType;
    private String ruleName;
    /**
     * An int, so a record whose point is never set reads 0.
     */
    private int point;
    private String ticketTemplateID;
    /**
     * Kept as free text; nothing here limits which status values are allowed.
     */
    private String status;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getOwnType() {
        return ownType;
    }

    public void setOwnType(String ownType) {
        this.ownType = ownType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getTicketTemplateID() {
        return ticketTemplateID;
    }

    public void setTicketTemplateID(String ticketTemplateID) {
        this.ticketTemplateID = ticketTemplateID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
