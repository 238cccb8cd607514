/*
 * Describes one shop comment: who wrote it, its text and times, several float ratings, status,
 * type and top flag, plus attached replies held as CommentReply objects (Response, Chase, Tuhu)
 * and a list of TuhusReplyModel entries. It is a Serializable bean with plain getters and setters;
 * nothing here links the ratings to each other or fills the reply slots, so each must be set on
 * its own. Only UserGrade has a starting value; other reference fields are null and numeric fields
 * 0 until set.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店评论
 */
public class Comment implements Serializable {

    /**
     * A fixed serial id keeps serialized forms readable after recompiling, as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = -1318894058999262624L;

    private int CommentId;// int 评论ID
    private String CommentUserName;// string 用户帐号
    private String RegisteredDateTime;
    private String u_Imagefile;

    private String CommentOrderId;

    /**
     * Starts as an empty string so getUserGrade gives "" rather than null on a fresh object;
     * setUserGrade can still store null.
     */
    private String UserGrade = "";

    private String CommentContent;// string 评论内容
    /**
     * A separate float from Rate; neither is derived from the other, and both read 0.0 until set.
     */
    private float CommentRate;
    private float Rate;
    private String CreateTime;// datetime 评论时间
    private String RegisteredDate;

    private int CommentStatus;

    private int CommentType;
    /**
     * Each reply slot is null until its setter runs, so readers must check before using its
     * fields.
     */
    private CommentReply Response;
    private CommentReply Chase;
    private CommentReply Tuhu;

    private int IsTop;

    /**
     * Three more float ratings, independent of CommentRate and Rate, each 0.0 when unset.
     */
    private float commentR2;
    private float commentR3;
    private float commentR4;

    private String shopId;

    /**
     * Holds several TuhusReplyModel entries next to the single Tuhu reply; the two are set
     * independently and not kept in step.
     */
    private List<TuhusReplyModel> Tuhus;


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

    public float getCommentR4() {
        return commentR4;
    }

    public void setCommentR4(float commentR4) {
        this.commentR4 = commentR4;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int CommentId) {
        this.CommentId = CommentId;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String CommentUserName) {
        this.CommentUserName = CommentUserName;
    }

    public String getRegisteredDateTime() {
        return RegisteredDateTime;
    }

    public void setRegisteredDateTime(String RegisteredDateTime) {
        this.RegisteredDateTime = RegisteredDateTime;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public float getCommentRate() {
        return CommentRate;
    }

    public void setCommentRate(float CommentRate) {
        this.CommentRate = CommentRate;
    }

    public float getRate() {
        return Rate;
    }

    public void setRate(float Rate) {
        this.Rate = Rate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getRegisteredDate() {
        return RegisteredDate;
    }

    public void setRegisteredDate(String RegisteredDate) {
        this.RegisteredDate = RegisteredDate;
    }

    public int getCommentStatus() {
        return CommentStatus;
    }

    public void setCommentStatus(int CommentStatus) {
        this.CommentStatus = CommentStatus;
    }

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int CommentType) {
        this.CommentType = CommentType;
    }

    public CommentReply getResponse() {
        return Response;
    }

    public void setResponse(CommentReply Response) {
        this.Response = Response;
    }

    public CommentReply getChase() {
        return Chase;
    }

    public void setChase(CommentReply Chase) {
        this.Chase = Chase;
    }

    public CommentReply getTuhu() {
        return Tuhu;
    }

    public void setTuhu(CommentReply Tuhu) {
        this.Tuhu = Tuhu;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int IsTop) {
        this.IsTop = IsTop;
    }

    public String getUserGrade() {
        return UserGrade;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field only in the case
     * of its first letter.
     */
    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public String getU_Imagefile() {
        return u_Imagefile;
    }

    public void setU_Imagefile(String u_Imagefile) {
        this.u_Imagefile = u_Imagefile;
    }

    public String getCommentOrderId() {
        return CommentOrderId;
    }

    /**
     * Same pattern: parameter commentOrderId writes field CommentOrderId.
     */
    public void setCommentOrderId(String commentOrderId) {
        CommentOrderId = commentOrderId;
    }

    public List<TuhusReplyModel> getTuhus() {
        return Tuhus;
    }

    public void setTuhus(List<TuhusReplyModel> tuhus) {
        Tuhus = tuhus;
    }
}
