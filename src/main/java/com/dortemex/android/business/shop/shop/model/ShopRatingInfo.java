/*
 * Carries a shop's rating data: a type string, install and comment counts, four double and four
 * float comment figures, a month string, three int levels and six float ratings. Nothing here
 * computes or checks these numbers. Each setter stores what it is given and each getter returns
 * it, so any relation between the figures, such as totals or averages, is kept by whoever fills
 * the object.
 */
package com.dortemex.android.business.shop.shop.model;

public class ShopRatingInfo {
    /*静态评价Type*/
    private String type;
    /*安装量*/
    private int installQuantity;
    /*评论数量*/
    private int commentTimes;
    /**
     * The four commentR values are doubles while the four commentRate values are floats, so a
     * figure moved from the first group to the second must be cast down to float and can lose
     * precision.
     */
    private double commentR1;
    private double commentR2;
    private double commentR3;
    private double commentR4;
    /**
     * commentRate has no numeric suffix, unlike commentRate2 to commentRate4, and this class
     * converts nothing between the commentR and commentRate groups.
     */
    private float commentRate;
    private float commentRate2;
    private float commentRate3;
    private float commentRate4;

    /**
     * month is a String, so it is not parsed or checked as a date.
     */
    private String month;

    /*评论轮胎等级*/
    private int tireLevel;
    /*评论保养等级*/
    private int baoYangLevel;
    /*评论门店等级*/
    private int shopStarLevel;

    /**综合评分*/
    private float allRating;
    /**
     * The rating accessors use upper-case prefixes (getALLRating, getTRRating, getBYRating,
     * getMRRating, getFWRating, getPQRating) that differ from the lower-case field names, so
     * lookups by accessor name need that casing.
     */
    private float trRating;
    private float byRating;
    private float mrRating;
    private float fwRating;
    private float pqRating;

    public float getALLRating() {
        return allRating;
    }

    public float getBYRating() {
        return byRating;
    }

    /**
     * Levels are whole numbers read back as ints. Nothing here bounds them, and an unset level
     * reads 0, the same as a genuine 0.
     */
    public int getBaoYangLevel() {
        return baoYangLevel;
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

    public int getCommentTimes() {
        return commentTimes;
    }

    public float getFWRating() {
        return fwRating;
    }

    public int getInstallQuantity() {
        return installQuantity;
    }

    public float getMRRating() {
        return mrRating;
    }

    public String getMonth() {
        return month;
    }

    public float getPQRating() {
        return pqRating;
    }

    public int getShopStarLevel() {
        return shopStarLevel;
    }

    public float getTRRating() {
        return trRating;
    }

    public int getTireLevel() {
        return tireLevel;
    }

    public String getType() {
        return type;
    }

    public void setALLRating(float allRating) {
        this.allRating = allRating;
    }

    public void setBYRating(float byRating) {
        this.byRating = byRating;
    }

    public void setBaoYangLevel(int baoYangLevel) {
        this.baoYangLevel = baoYangLevel;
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

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setFWRating(float fwRating) {
        this.fwRating = fwRating;
    }

    public void setInstallQuantity(int installQuantity) {
        this.installQuantity = installQuantity;
    }

    public void setMRRating(float mrRating) {
        this.mrRating = mrRating;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPQRating(float pqRating) {
        this.pqRating = pqRating;
    }

    public void setShopStarLevel(int shopStarLevel) {
        this.shopStarLevel = shopStarLevel;
    }

    public void setTRRating(float trRating) {
        this.trRating = trRating;
    }

    public void setTireLevel(int tireLevel) {
        this.tireLevel = tireLevel;
    }

    public void setType(String type) {
        this.type = type;
    }
}
