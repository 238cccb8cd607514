/*
 * Names the 19 body parts of the car diagram plus ALL for the whole car.
 */
package cn.dortemex.merchant.second_car.outfixView;

public enum  CarPart {
    /** 20款部件,全车选择需要额外逻辑进行控制. */
    LEFTFRONTWING,
    LEFTBEHINDWING,
    RIGHTFRONTWING,
    RIGHTBEHINDWING,
    FRONTBUMPER,
    BEHINDBUMPER,
    LEFTFRONTDOOR,
    LEFTBEHINDDOOR,
    RIGHTFRONTDOOR,
    RIGHTBEHINDDOOR,
    FRONTBONNET,
    BEHINDBONNET,
    CARTOP,
    LEFTSKIRT,
    RIGHTSKIRT,
    LEFT_A,
    RIGHT_A,
    LEFT_C,
    RIGHT_C,
    /**
     * Must stay last: CarOutFixView treats values()[0] to values()[18] as the individual parts.
     */
    ALL;

}
