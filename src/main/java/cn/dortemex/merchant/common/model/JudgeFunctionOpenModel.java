/*
 * Pairs a function name with a boolean open flag that reads false until set, so an unfilled object
 * reports the function as closed.
 */
package cn.dortemex.merchant.common.model;

public class JudgeFunctionOpenModel {
    /// <summary>
    /// 功能名称
    /// </summary>
    private String FunctionName;
    /// <summary>
    /// 功能是否开启
    /// </summary>
    private boolean IsOpen;

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }

    public boolean getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(boolean isOpen) {
        IsOpen = isOpen;
    }
}
