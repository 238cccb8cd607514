package com.norvedex.membership.model;

import com.norvedex.core.model.BaseResponse;

/**
 * Common part of the membership service's answers: whether the request succeeded, its code
 * ("0004" wrong password, "1003"/"1004" firmware update …) and message.
 */
public class CommonResponse extends BaseResponse {

	private boolean success;
	private String code;
	private String msg;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
