/*
 * Collects a type and stack text, then builds an ExceptionInfo; content stays null unless stack is
 * called, and stack returns the builder for chaining.
 */
package com.dortemex.android.lib.dt.crash;

public class ExceptionInfoBuilder {
    private String exceptionType;
    private String exceptionContent;

    public ExceptionInfoBuilder(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public ExceptionInfo build() {
        return new ExceptionInfo(exceptionType, exceptionContent);
    }

    public ExceptionInfoBuilder stack(String stack) {
        this.exceptionContent = stack;
        return this;
    }
}
