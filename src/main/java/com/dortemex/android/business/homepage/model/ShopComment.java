/*
 * Flat holder for one set of shop review figures: two strings, six float ratings, four double and
 * four float comment values, and five int counts or levels. Every field has one getter and one
 * setter and no checks, so any value, including a negative or out-of-range one, is stored and
 * returned exactly as given.
 */
package com.dortemex.android.business.homepage.model;

public class ShopComment {

    /**
     * Both strings start null, and month is never parsed here, so its format is whatever the
     * setter received.
     */
    private String type;
    private String month;
    /**
     * These six ratings are reached through upper-case accessors such as getALLRating and
     * setTRRating rather than getAllRating, so code that looks accessors up by name must use those
     * spellings.
     */
    private float allRating;
    private float byRating;
    private float fwRating;
    private float mrRating;
    private float pqRating;
    private float trRating;
    /**
     * Ints like this one and the levels below read 0 when never set, which cannot be told apart
     * from a real zero.
     */
    private int commentTimes;
    /**
     * Four doubles numbered 1 to 4; they are independent of the float commentRate fields below,
     * and nothing here keeps the two sets consistent.
     */
    private double commentR1;
    private double commentR2;
    private double commentR3;
    private double commentR4;
    /**
     * The first float rate has no number suffix, so the series runs commentRate, commentRate2,
     * commentRate3, commentRate4.
     */
    private float commentRate;
    private float commentRate2;
    private float commentRate3;
    private float commentRate4;
    /**
     * Three int levels followed by an install count; none has a range enforced by the setters.
     */
    private int tireLevel;
    private int shopStarLevel;
    private int baoYangLevel;
    private int installQuantity;

    public String getType() {
        return type;
    }

    public String getMonth() {
        return month;
    }

    public float getALLRating() {
        return allRating;
    }

    public float getTRRating() {
        return trRating;
    }

    public float getBYRating() {
        return byRating;
    }

    public float getMRRating() {
        return mrRating;
    }

    public float getFWRating() {
        return fwRating;
    }

    public float getPQRating() {
        return pqRating;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public double getCommentR1() {
        return commentR1;
    }

    public double getCommentR2() {
        return commentR2;
    }

    public double getCommentR3() {
        return commentR3;
    }

    public double getCommentR4() {
        return commentR4;
    }

    public float getCommentRate() {
        return commentRate;
    }

    public float getCommentRate2() {
        return commentRate2;
    }

    public float getCommentRate3() {
        return commentRate3;
    }

    public float getCommentRate4() {
        return commentRate4;
    }

    public int getTireLevel() {
        return tireLevel;
    }

    public int getShopStarLevel() {
        return shopStarLevel;
    }

    public int getBaoYangLevel() {
        return baoYangLevel;
    }

    public int getInstallQuantity() {
        return installQuantity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setALLRating(float allRating) {
        this.allRating = allRating;
    }

    public void setTRRating(float trRating) {
        this.trRating = trRating;
    }

    public void setBYRating(float byRating) {
        this.byRating = byRating;
    }

    public void setMRRating(float mrRating) {
        this.mrRating = mrRating;
    }

    public void setFWRating(float fwRating) {
        this.fwRating = fwRating;
    }

    public void setPQRating(float pqRating) {
        this.pqRating = pqRating;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setCommentR1(double commentR1) {
        this.commentR1 = commentR1;
    }

    public void setCommentR2(double commentR2) {
        this.commentR2 = commentR2;
    }

    public void setCommentR3(double commentR3) {
        this.commentR3 = commentR3;
    }

    public void setCommentR4(double commentR4) {
        this.commentR4 = commentR4;
    }

    public void setCommentRate(float commentRate) {
        this.commentRate = commentRate;
    }

    public void setCommentRate2(float commentRate2) {
        this.commentRate2 = commentRate2;
    }

    public void setCommentRate3(float commentRate3) {
        this.commentRate3 = commentRate3;
    }

    public void setCommentRate4(float commentRate4) {
        this.commentRate4 = commentRate4;
    }

    public void setTireLevel(int tireLevel) {
        this.tireLevel = tireLevel;
    }

    public void setShopStarLevel(int shopStarLevel) {
        this.shopStarLevel = shopStarLevel;
    }

    public void setBaoYangLevel(int baoYangLevel) {
        this.baoYangLevel = baoYangLevel;
    }

    public void setInstallQuantity(int installQuantity) {
        this.installQuantity = installQuantity;
    }
}
