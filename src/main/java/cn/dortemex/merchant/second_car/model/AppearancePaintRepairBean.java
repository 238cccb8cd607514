/*
 * Holds one int value for each of nineteen body panels and pillars, plus a separate whole-car
 * value, for one shop and detection order, as a plain Serializable record. The public fields and
 * the matching getters and setters use the same storage, so a change made through one path is seen
 * through the other. init gives every panel the same value in one call and leaves the two ids and
 * the whole-car value unchanged. Individual panels can then be set one by one through their
 * setters.
 */
package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;

/**
 * The fields are public and use upper camel case names; the getters and setters add no checks, so
 * any int can be stored in any field.
 */
public class AppearancePaintRepairBean implements Serializable {
    /**
     * ShopId and DetectOrderId identify the record, and init never changes them.
     */
    public int ShopId;
    public int DetectOrderId;
    /**
     * Each panel field is a plain int that is 0 after construction until init or its own setter
     * assigns it.
     */
    public int LeftFrontFender;
    public int LeftRearFender;
    public int RightFrontFender;
    public int RightRearFender;
    public int FrontBumper;
    public int RearBumper;
    public int LeftFrontDoor;
    public int LeftRearDoor;
    public int RightFrontDoor;
    public int RightRearDoor;
    public int EngineCover;
    public int TrunkCover;
    public int Roof;
    public int LeftSkirt;
    public int RightSkirt;
    public int ALeftColumn;
    public int ARightColumn;
    public int BLeftColumn;
    public int BRightColumn;
    /**
     * WholeCarPaint is kept apart from the panel fields: init does not touch it, so it has to be
     * set on its own through the field or setWholeCarPaint.
     */
    public int WholeCarPaint;

    /**
     * Assigns value to all nineteen panel and pillar fields, from the four fenders through the
     * four A and B pillars. For example, init(0) leaves every panel at 0 while ShopId,
     * DetectOrderId and WholeCarPaint keep whatever they held. A new panel field added to the
     * class must also be added here, or init will skip it.
     */
    public void init(int value) {
        this.LeftFrontFender = value;
        this.LeftRearFender = value;
        this.RightFrontFender = value;
        this.RightRearFender = value;

        this.FrontBumper = value;
        this.RearBumper = value;

        this.LeftFrontDoor = value;
        this.LeftRearDoor = value;
        this.RightFrontDoor = value;
        this.RightRearDoor = value;
        this.EngineCover = value;
        this.TrunkCover = value;
        this.Roof = value;
        this.LeftSkirt = value;
        this.RightSkirt = value;

        // Including the four pillar fields means init covers every field of the class except the
        // two ids and WholeCarPaint.
        this.ALeftColumn = value;
        this.ARightColumn = value;
        this.BLeftColumn = value;
        this.BRightColumn = value;
    }

    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public int getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(int detectOrderId) {
        DetectOrderId = detectOrderId;
    }

    public int getLeftFrontFender() {
        return LeftFrontFender;
    }

    public void setLeftFrontFender(int leftFrontFender) {
        LeftFrontFender = leftFrontFender;
    }

    public int getLeftRearFender() {
        return LeftRearFender;
    }

    public void setLeftRearFender(int leftRearFender) {
        LeftRearFender = leftRearFender;
    }

    public int getRightFrontFender() {
        return RightFrontFender;
    }

    public void setRightFrontFender(int rightFrontFender) {
        RightFrontFender = rightFrontFender;
    }

    public int getRightRearFender() {
        return RightRearFender;
    }

    public void setRightRearFender(int rightRearFender) {
        RightRearFender = rightRearFender;
    }

    public int getFrontBumper() {
        return FrontBumper;
    }

    public void setFrontBumper(int frontBumper) {
        FrontBumper = frontBumper;
    }

    public int getRearBumper() {
        return RearBumper;
    }

    public void setRearBumper(int rearBumper) {
        RearBumper = rearBumper;
    }

    public int getLeftFrontDoor() {
        return LeftFrontDoor;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        LeftFrontDoor = leftFrontDoor;
    }

    public int getLeftRearDoor() {
        return LeftRearDoor;
    }

    public void setLeftRearDoor(int leftRearDoor) {
        LeftRearDoor = leftRearDoor;
    }

    public int getRightFrontDoor() {
        return RightFrontDoor;
    }

    public void setRightFrontDoor(int rightFrontDoor) {
        RightFrontDoor = rightFrontDoor;
    }

    public int getRightRearDoor() {
        return RightRearDoor;
    }

    public void setRightRearDoor(int rightRearDoor) {
        RightRearDoor = rightRearDoor;
    }

    public int getEngineCover() {
        return EngineCover;
    }

    public void setEngineCover(int engineCover) {
        EngineCover = engineCover;
    }

    public int getTrunkCover() {
        return TrunkCover;
    }

    public void setTrunkCover(int trunkCover) {
        TrunkCover = trunkCover;
    }

    public int getRoof() {
        return Roof;
    }

    public void setRoof(int roof) {
        Roof = roof;
    }

    public int getLeftSkirt() {
        return LeftSkirt;
    }

    public void setLeftSkirt(int leftSkirt) {
        LeftSkirt = leftSkirt;
    }

    public int getRightSkirt() {
        return RightSkirt;
    }

    public void setRightSkirt(int rightSkirt) {
        RightSkirt = rightSkirt;
    }

    public int getALeftColumn() {
        return ALeftColumn;
    }

    public void setALeftColumn(int aLeftColumn) {
        ALeftColumn = aLeftColumn;
    }

    public int getARightColumn() {
        return ARightColumn;
    }

    public void setARightColumn(int aRightColumn) {
        ARightColumn = aRightColumn;
    }

    public int getBLeftColumn() {
        return BLeftColumn;
    }

    public void setBLeftColumn(int bLeftColumn) {
        BLeftColumn = bLeftColumn;
    }

    public int getBRightColumn() {
        return BRightColumn;
    }

    public void setBRightColumn(int bRightColumn) {
        BRightColumn = bRightColumn;
    }

    /**
     * This value is independent of the panel fields; nothing here derives it from them or keeps
     * them in step with it.
     */
    public int getWholeCarPaint() {
        return WholeCarPaint;
    }

    public void setWholeCarPaint(int wholeCarPaint) {
        WholeCarPaint = wholeCarPaint;
    }
}
