/*
 * Holds one reply attached to a comment: author name, text, creation time in two string forms, an
 * integer status and an integer satisfaction value. It is a Serializable bean with only getters
 * and setters, and nothing keeps the two time strings consistent.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class CommentReply implements Serializable {

	/**
	 * A fixed serial id keeps the serialized form stable across recompiles while fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7959604344537393994L;
	private String CommentUserName;
	private String CommentContent;
	private String CreateTime;
	private int CommentStatus;
	private int Satisfaction;
	/**
	 * Set apart from CreateTime; no code here builds one from the other, so a caller filling only
	 * CreateTime leaves this null.
	 */
	private String createTimeStr;

	public String getCommentUserName() {
		return CommentUserName;
	}

	public void setCommentUserName(String CommentUserName) {
		this.CommentUserName = CommentUserName;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String CommentContent) {
		this.CommentContent = CommentContent;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public int getCommentStatus() {
		return CommentStatus;
	}

	public void setCommentStatus(int CommentStatus) {
		this.CommentStatus = CommentStatus;
	}

	public int getSatisfaction() {
		return Satisfaction;
	}

	public void setSatisfaction(int Satisfaction) {
		this.Satisfaction = Satisfaction;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

}
