/*
 * A serializable record holding one int option per named body panel, plus a shop id, a detection
 * order id and a WholeCarPaint value. The public fields carry the capitalised key names listed in
 * the class comment. Each field has a plain getter and setter over the same storage, so a write
 * through either path is seen by both. init(option) sets the nineteen panel fields to one value in
 * a single call and leaves the shop id, order id and WholeCarPaint as they were.
 */
package com.dortemex.android.business.secondcar.model;

import java.io.Serializable;

/**
 * describe: 外观漆面的修复
 */

public class AppearancePaintRepairBean implements Serializable {
    /**
     * shopId : 0
     * DetectOrderId : string
     * LeftFrontFender : 0
     * LeftRearFender : 0
     * RightFrontFender : 0
     * RightRearFender : 0
     * LeftSkirt : 0
     * RightSkirt : 0
     * ALeftColumn : 0
     * ARightColumn : 0
     * BLeftColumn : 0
     * BRightColumn : 0
     * FrontBumper : 0
     * RearBumper : 0
     * LeftFrontDoor : 0
     * LeftRearDoor : 0
     * RightFrontDoor : 0
     * RightRearDoor : 0
     * EngineCover : 0
     * TrunkCover : 0
     * Roof : 0
     * WholeCarPaint : 0
     */

    public int ShopId;
    /**
     * This is the only reference field, so it stays null until set, while every int field starts
     * at 0.
     */
    public String DetectOrderId;
    /**
     * No range is enforced: any int, including negatives, is stored as given.
     */
    public int LeftFrontFender;
    public int LeftRearFender;
    public int RightFrontFender;
    public int RightRearFender;
    public int LeftSkirt;
    public int RightSkirt;
    public int ALeftColumn;
    public int ARightColumn;
    public int BLeftColumn;
    public int BRightColumn;
    public int FrontBumper;
    public int RearBumper;
    public int LeftFrontDoor;
    public int LeftRearDoor;
    public int RightFrontDoor;
    public int RightRearDoor;
    public int EngineCover;
    public int TrunkCover;
    public int Roof;
    /**
     * Kept apart from the panel fields: init does not touch it, so a whole-car value has to be set
     * through its own setter or field.
     */
    public int WholeCarPaint;

    /**
     * The accessors add no checks or conversions; each one reads or writes its field directly.
     */
    public int getShopId() {
        return ShopId;
    }

    public void setShopId(int shopId) {
        ShopId = shopId;
    }

    public String getDetectOrderId() {
        return DetectOrderId;
    }

    public void setDetectOrderId(String detectOrderId) {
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

    /**
     * The parameter shares the field's name, so the field is reached through this; the other three
     * column setters do the same.
     */
    public void setALeftColumn(int ALeftColumn) {
        this.ALeftColumn = ALeftColumn;
    }

    public int getARightColumn() {
        return ARightColumn;
    }

    public void setARightColumn(int ARightColumn) {
        this.ARightColumn = ARightColumn;
    }

    public int getBLeftColumn() {
        return BLeftColumn;
    }

    public void setBLeftColumn(int BLeftColumn) {
        this.BLeftColumn = BLeftColumn;
    }

    public int getBRightColumn() {
        return BRightColumn;
    }

    public void setBRightColumn(int BRightColumn) {
        this.BRightColumn = BRightColumn;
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

    public int getWholeCarPaint() {
        return WholeCarPaint;
    }

    /**
     * Like the other setters it stores the value unchecked; init skips this field, so only this
     * setter or a direct field write changes it.
     */
    public void setWholeCarPaint(int wholeCarPaint) {
        WholeCarPaint = wholeCarPaint;
    }

    /**
     * 将各部件统一设为同一选项（不含ShopId、DetectOrderId、WholeCarPaint）
     * @param option 各部件的选项值
     */
    public void init(int option){
        // For example, init(2) on a fresh bean sets all nineteen panel fields to 2, while ShopId
        // and WholeCarPaint stay 0 and DetectOrderId stays null.
        LeftFrontFender = option ;//左前叶子板
        LeftRearFender = option ;//左后叶子板
        RightFrontFender = option ;//右前叶子板
        RightRearFender = option ;//右后叶子板
        FrontBumper = option ;//前保险杠
        RearBumper = option ;//后保险杠
        LeftFrontDoor = option ;//左前车门
        LeftRearDoor = option ;//左后车门
        RightFrontDoor = option ;//右前车门
        RightRearDoor = option ;//右后车门
        EngineCover = option ;//发动机盖
        TrunkCover = option ;//行李箱盖
        Roof = option ;//车顶
        LeftSkirt = option ;//左裙边
        RightSkirt = option ;//右裙边
        ALeftColumn = option ;//A柱（左）
        ARightColumn = option ;//A柱（右）
        BLeftColumn = option ;//B柱（左）
        // A panel field added to the class must also be added to this list, or init will leave it
        // at its old value.
        BRightColumn = option;//B柱（右）
    }
}
