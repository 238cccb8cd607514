/*
 * Unchecked exception that keeps its message and shows it inside a labelled wrapper in toString.
 */
package com.dortemex.android.business.quotation.widget.pop;

/**
 * 自定义异常
 */
public class JKPopException extends RuntimeException {

    private String message;

    /**
     * Leaves message null, so toString then shows the text null.
     */
    public JKPopException() {
    }

    public JKPopException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String toString() {
        return "JKPopException{" +
               "message='" + message + '\'' +
               '}';
    }
}
