/*
 * Holds a teacher's profile as a plain bean: identity fields (id, code, source, name), display
 * fields (avatar, level name, profile text), an authentication flag, and follow state kept as a
 * count and a followed flag. Each field has one getter and one setter with no checks, so values
 * are stored exactly as given, and null strings pass through. The trailing field comments show
 * sample payload values.
 */
package com.dortemex.android.business.live.model;

import java.io.Serializable;

public class LiveTeacherInfoModel implements Serializable {

    private boolean authenticated;
    private String  avatar;
    /**
     * followCount and followed are stored independently and no setter adjusts the other, so
     * changing the follow state needs both setters to keep the two consistent.
     */
    private int     followCount; // "followCount": 115,
    private boolean followed; //  "followed": false,
    private int     id; // "id": 130,
    private String  levelName; // "levelName": "初级讲师",
    private String  name;
    /**
     * postType is kept as a raw int code, and this class does not map its values to anything.
     */
    private int     postType; // "postType": 2
    private String  profile;
    private String  teacherCode;
    private String  teacherSource;

    public String getAvatar() {
        return avatar;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getId() {
        return id;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getName() {
        return name;
    }

    public int getPostType() {
        return postType;
    }

    public String getProfile() {
        return profile;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public String getTeacherSource() {
        return teacherSource;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public void setTeacherSource(String teacherSource) {
        this.teacherSource = teacherSource;
    }
}
