package com.dortemex.mpos.exceptions;

/**
 * Failure of the payment part with a message for the account log and a code.
 */
public class CustomException extends Exception {

    private final String msg;
    private final int code;

    public CustomException(String msg, int code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
