/*
 * Serializable record of one shop comment: an overall rate and three split float ratings, the
 * commenter, raw time strings, status, ids, type, content, three optional CommentReply objects, a
 * ShopComment list, a shop id, registration times, a top flag and an image string. Each accessor
 * reads or writes one field directly with no checks or conversions, so unset numbers read 0 and
 * unset references read null.
 */
package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    /**
     * Fixed so instances serialized earlier stay readable after recompiling, as long as field
     * changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = -1318894058999262624L;
    //总评分
    private float Rate;
    //分时评分
    private float commentR4;
    private float commentR2;
    /**
     * The three split ratings and Rate are set independently; nothing here averages or checks them
     * against each other.
     */
    private float commentR3;
    //评论人
    private String CommentUserName;
    //评论时间
    private String CreateTime;
    //评论等级
    private String UserGrade = "";
    private int CommentStatus;
    private int CommentId;
    //评论订单编号
    private String CommentOrderId;
    /**
     * CommentRate is a separate float from Rate; both default to 0 and neither is derived from the
     * other.
     */
    private float CommentRate;
    //评论等级
    private int CommentType;
    //评论内容
    private String CommentContent;
    //平台回复
    private CommentReply Tuhu;
    //店铺回复
    private CommentReply Response;
    //追评
    private CommentReply Chase;

    /**
     * A list of ShopComment, a different type from the single CommentReply in Tuhu; the two are
     * set separately and nothing keeps them in step.
     */
    private List<ShopComment> Tuhus;

    private String shopId;

    /**
     * RegisteredDateTime and RegisteredDate are independent strings; neither setter updates the
     * other.
     */
    private String RegisteredDateTime;

    public String getRegisteredDateTime() {
        return RegisteredDateTime;
    }

    public void setRegisteredDateTime(String registeredDateTime) {
        RegisteredDateTime = registeredDateTime;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * IsTop is an int, declared further down, and reads 0 until set.
     */
    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    private int IsTop;

    private String u_Imagefile;

    public String getU_Imagefile() {
        return u_Imagefile;
    }

    public void setU_Imagefile(String u_Imagefile) {
        this.u_Imagefile = u_Imagefile;
    }

    private String RegisteredDate;

    public String getRegisteredDate() {
        return RegisteredDate;
    }

    public void setRegisteredDate(String registeredDate) {
        RegisteredDate = registeredDate;
    }

    public List<ShopComment> getTuhus() {
        return Tuhus;
    }

    public void setTuhus(List<ShopComment> tuhus) {
        Tuhus = tuhus;
    }

    public float getCommentR4() {
        return commentR4;
    }

    public void setCommentR4(float commentR4) {
        this.commentR4 = commentR4;
    }

    public float getCommentR2() {
        return commentR2;
    }

    public void setCommentR2(float commentR2) {
        this.commentR2 = commentR2;
    }

    public float getCommentR3() {
        return commentR3;
    }

    public void setCommentR3(float commentR3) {
        this.commentR3 = commentR3;
    }

    public float getRate() {
        return Rate;
    }

    public void setRate(float rate) {
        Rate = rate;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        CommentUserName = commentUserName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns an empty string rather than null for a comment whose grade was never set, because
     * the field starts as "".
     */
    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public int getCommentStatus() {
        return CommentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        CommentStatus = commentStatus;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public String getCommentOrderId() {
        return CommentOrderId;
    }

    public void setCommentOrderId(String commentOrderId) {
        CommentOrderId = commentOrderId;
    }

    public float getCommentRate() {
        return CommentRate;
    }

    public void setCommentRate(float commentRate) {
        CommentRate = commentRate;
    }

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int commentType) {
        CommentType = commentType;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    /**
     * Tuhu, Response and Chase are each null until set, so callers check for null before reading
     * reply content.
     */
    public CommentReply getTuhu() {
        return Tuhu;
    }

    public void setTuhu(CommentReply tuhu) {
        Tuhu = tuhu;
    }

    public CommentReply getResponse() {
        return Response;
    }

    public void setResponse(CommentReply response) {
        Response = response;
    }

    public CommentReply getChase() {
        return Chase;
    }

    public void setChase(CommentReply chase) {
        this.Chase = chase;
    }
}
