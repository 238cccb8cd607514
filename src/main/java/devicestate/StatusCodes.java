/*
 * Three integer status code constants, implicitly public, static and final.
 */
package devicestate;

/**
 * @Description:  状态码
 */
public interface StatusCodes {

    int STATUS_FOUR = 4;

    int STATUS_FIVE = 5;

    int STATUS_SIX = 6;


}
