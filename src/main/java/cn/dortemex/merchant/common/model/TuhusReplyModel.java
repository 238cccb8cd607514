/*
 * Holds one reply's text and creation time as plain strings, read and written through accessors
 * with no validation.
 */
package cn.dortemex.merchant.common.model;

/**
 * 
 * 描述：Tuhus回复
 *
 */
public class TuhusReplyModel {
	
	
	private String CommentContent;//Tuhus的具体评价内容
	private String CreateTime;//评价时间
	
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
