/*
 * Holds one function entry with a name, a description and an int status. The status defaults to 0,
 * so this class alone cannot tell an unset status from an explicit 0.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveFinishedCarModel implements Serializable {
	private String functionDes;
	private String functionName;
	private int functionStatus;

	public String getFunctionDes() {
		return functionDes;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getFunctionStatus() {
		return functionStatus;
	}

	public void setFunctionDes(String functionDes) {
		this.functionDes = functionDes;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setFunctionStatus(int functionStatus) {
		this.functionStatus = functionStatus;
	}
}
