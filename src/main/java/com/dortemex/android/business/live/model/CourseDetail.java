/*
 * Holds one live course's details as a Serializable bean: room and course ids and statuses, exam
 * and questionnaire flags, share and cover URLs, time values, comment and learning figures, a
 * single teacher, stream URLs, room statistics, and lists of teachers and playback entries. Every
 * field is private, with a getter and setter that only read or assign it, with no validation,
 * defaults or copying. Three nested static classes group the single teacher, the stream URLs and
 * the statistics, and each also implements Serializable. LiveIntroduceFragment.updateData reads
 * the title, profile, score, learning count, academy room status and the two lists.
 */
package com.dortemex.android.business.live.model;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    private int roomId;
    /**
     * Room status is an int code. In the fragment, only academyRoomStatus is compared to a value
     * (2); roomStatus is just carried.
     */
    private int roomStatus;
    /**
     * Exam and replay flags are plain booleans that default to false. No accessor derives one from
     * another; for instance, enableExam is independent of examId.
     */
    private boolean enableExam;
    /**
     * Exam start time is an int, while actionTimeStamp and finishTimeStamp are long. Values above
     * Integer.MAX_VALUE (2147483647) fit only the long fields, so the two kinds are not
     * interchangeable.
     */
    private int startExamTime;
    private long actionTimeStamp;
    private int liveCourseId;
    /**
     * The IM group id is kept as a String, unlike the numeric room and course ids.
     */
    private String imGroupId;
    private String title;
    private String profile;
    /**
     * Score is a float; the fragment passes it unchanged to RatingBar.setRating and prints it with
     * String.valueOf, so 4.5f becomes "4.5" and 4f becomes "4.0".
     */
    private float commentScore;
    /**
     * Learning count is an int that the fragment shows followed by a fixed suffix, e.g. 120 is
     * shown as "120" plus that suffix.
     */
    private int learningCount;
    /**
     * The fragment shows its course info block only when this equals 2; 0, the default when unset,
     * hides it.
     */
    private int academyRoomStatus;
    private int subscribeCount;
    /**
     * Cover, share, comment page, mini program image and resource values are Strings stored
     * without checks, so an empty or null value passes through unchanged.
     */
    private String roomCoverUrl;
    private String commentH5PageUrl;
    /**
     * The single teacher and the teacher list below are separate fields; the fragment's pager uses
     * only the list.
     */
    private LiveTeacherInfoBean liveTeacherInfo;
    private LiveStreamBean liveStream;
    private String shareCoverUrl;
    private String shareLiveCourseQRCodeUrl;
    /**
     * Exam id is a String here, while ExamInfo stores its exam id as an int, so moving a value
     * between them needs a conversion.
     */
    private String examId;
    /**
     * Questionnaire id is typed Object, so any value type can be stored; the getter returns it as
     * is, and readers must check and cast it.
     */
    private Object questionnaireId;
    private RoomStatistics roomStatistics;
    /**
     * Times come in two forms: formatted Strings (finishTime, actionTime, beginActionTime) and
     * long timestamps. Nothing here keeps a String in step with its timestamp.
     */
    private String finishTime;
    private boolean enableReplay;
    private long finishTimeStamp;
    private String actionTime;
    private String beginActionTime;
    private String miniProgramCodeImg;
    private boolean questionnaireFinished;
    /**
     * Counts (praise, subscribe, learning) are ints with no bound checks, so a negative value that
     * is set is returned as is.
     */
    private int praiseNum;
    /**
     * Because the field is named isSubscribe, its accessors are isIsSubscribe and setIsSubscribe;
     * the JavaBeans property derived from them is isSubscribe, matching the field.
     */
    private boolean isSubscribe;
    /**
     * hasCommentModule and hasCommented are independent flags; the code keeps no rule between
     * them.
     */
    private boolean hasCommentModule;
    private boolean hasCommented;
    private boolean hasRight;
    private boolean passExam;
    private boolean existQuestionnaire;
    private String courseResourceUrl;
    /**
     * Both lists are stored by reference: the setters assign the given list and the getters return
     * it, so changes a caller makes to it are seen by every holder of this object. The fragment
     * hides the teacher pager when ObjectUtil.checkNotNull rejects liveTeacherInfoList, and shows
     * the playback grid only for more than one entry.
     */
    private List<LiveTeacherInfoModel> liveTeacherInfoList;
    private List<LivePlayBackListModel> playBackList;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public boolean isEnableExam() {
        return enableExam;
    }

    public void setEnableExam(boolean enableExam) {
        this.enableExam = enableExam;
    }

    public int getStartExamTime() {
        return startExamTime;
    }

    public void setStartExamTime(int startExamTime) {
        this.startExamTime = startExamTime;
    }

    public long getActionTimeStamp() {
        return actionTimeStamp;
    }

    public void setActionTimeStamp(long actionTimeStamp) {
        this.actionTimeStamp = actionTimeStamp;
    }

    public int getLiveCourseId() {
        return liveCourseId;
    }

    public void setLiveCourseId(int liveCourseId) {
        this.liveCourseId = liveCourseId;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public int getLearningCount() {
        return learningCount;
    }

    public void setLearningCount(int learningCount) {
        this.learningCount = learningCount;
    }

    public int getAcademyRoomStatus() {
        return academyRoomStatus;
    }

    public void setAcademyRoomStatus(int academyRoomStatus) {
        this.academyRoomStatus = academyRoomStatus;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getRoomCoverUrl() {
        return roomCoverUrl;
    }

    public void setRoomCoverUrl(String roomCoverUrl) {
        this.roomCoverUrl = roomCoverUrl;
    }

    public String getCommentH5PageUrl() {
        return commentH5PageUrl;
    }

    public void setCommentH5PageUrl(String commentH5PageUrl) {
        this.commentH5PageUrl = commentH5PageUrl;
    }

    public LiveTeacherInfoBean getLiveTeacherInfo() {
        return liveTeacherInfo;
    }

    public void setLiveTeacherInfo(LiveTeacherInfoBean liveTeacherInfo) {
        this.liveTeacherInfo = liveTeacherInfo;
    }

    public LiveStreamBean getLiveStream() {
        return liveStream;
    }

    public void setLiveStream(LiveStreamBean liveStream) {
        this.liveStream = liveStream;
    }

    public String getShareCoverUrl() {
        return shareCoverUrl;
    }

    public void setShareCoverUrl(String shareCoverUrl) {
        this.shareCoverUrl = shareCoverUrl;
    }

    public String getShareLiveCourseQRCodeUrl() {
        return shareLiveCourseQRCodeUrl;
    }

    public void setShareLiveCourseQRCodeUrl(String shareLiveCourseQRCodeUrl) {
        this.shareLiveCourseQRCodeUrl = shareLiveCourseQRCodeUrl;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public Object getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(Object questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public RoomStatistics getRoomStatistics() {
        return roomStatistics;
    }

    public void setRoomStatistics(RoomStatistics roomStatistics) {
        this.roomStatistics = roomStatistics;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isEnableReplay() {
        return enableReplay;
    }

    public void setEnableReplay(boolean enableReplay) {
        this.enableReplay = enableReplay;
    }

    public long getFinishTimeStamp() {
        return finishTimeStamp;
    }

    public void setFinishTimeStamp(long finishTimeStamp) {
        this.finishTimeStamp = finishTimeStamp;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getBeginActionTime() {
        return beginActionTime;
    }

    public void setBeginActionTime(String beginActionTime) {
        this.beginActionTime = beginActionTime;
    }

    public String getMiniProgramCodeImg() {
        return miniProgramCodeImg;
    }

    public void setMiniProgramCodeImg(String miniProgramCodeImg) {
        this.miniProgramCodeImg = miniProgramCodeImg;
    }

    public boolean isQuestionnaireFinished() {
        return questionnaireFinished;
    }

    public void setQuestionnaireFinished(boolean questionnaireFinished) {
        this.questionnaireFinished = questionnaireFinished;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public boolean isHasCommentModule() {
        return hasCommentModule;
    }

    public void setHasCommentModule(boolean hasCommentModule) {
        this.hasCommentModule = hasCommentModule;
    }

    public boolean isHasCommented() {
        return hasCommented;
    }

    public void setHasCommented(boolean hasCommented) {
        this.hasCommented = hasCommented;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public boolean isPassExam() {
        return passExam;
    }

    public void setPassExam(boolean passExam) {
        this.passExam = passExam;
    }

    public boolean isExistQuestionnaire() {
        return existQuestionnaire;
    }

    public void setExistQuestionnaire(boolean existQuestionnaire) {
        this.existQuestionnaire = existQuestionnaire;
    }

    public String getCourseResourceUrl() {
        return courseResourceUrl;
    }

    public void setCourseResourceUrl(String courseResourceUrl) {
        this.courseResourceUrl = courseResourceUrl;
    }

    public List<LiveTeacherInfoModel> getLiveTeacherInfoList() {
        return liveTeacherInfoList;
    }

    public void setLiveTeacherInfoList(List<LiveTeacherInfoModel> liveTeacherInfoList) {
        this.liveTeacherInfoList = liveTeacherInfoList;
    }

    public List<LivePlayBackListModel> getPlayBackList() {
        return playBackList;
    }

    public void setPlayBackList(List<LivePlayBackListModel> playBackList) {
        this.playBackList = playBackList;
    }

    /**
     * Single teacher record: a string id, name, profile, avatar, follow count and an authenticated
     * flag, each with a plain getter and setter.
     */
    public static class LiveTeacherInfoBean implements Serializable {

        /**
         * The teacher id is a String here, unlike the int ids of the outer class.
         */
        private String id;
        private String name;
        private String profile;
        private int followCount;
        private boolean authenticated;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        public void setAuthenticated(boolean authenticated) {
            this.authenticated = authenticated;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Groups the stream addresses: three pull URLs, one push URL, and a playback file id with its
     * URL. Every field is an independent String, so any of them may be null.
     */
    public static class LiveStreamBean implements Serializable {

        private String pullStreamAppUrl;
        private String pullStreamH5Url;
        private String pullStreamMplUrl;
        private String pushStreamUrl;
        /**
         * The playback file id and URL are set separately; nothing ties one to the other.
         */
        private String playbackFileId;
        private String playbackUrl;

        public String getPullStreamAppUrl() {
            return pullStreamAppUrl;
        }

        public void setPullStreamAppUrl(String pullStreamAppUrl) {
            this.pullStreamAppUrl = pullStreamAppUrl;
        }

        public String getPullStreamH5Url() {
            return pullStreamH5Url;
        }

        public void setPullStreamH5Url(String pullStreamH5Url) {
            this.pullStreamH5Url = pullStreamH5Url;
        }

        public String getPullStreamMplUrl() {
            return pullStreamMplUrl;
        }

        public void setPullStreamMplUrl(String pullStreamMplUrl) {
            this.pullStreamMplUrl = pullStreamMplUrl;
        }

        public String getPushStreamUrl() {
            return pushStreamUrl;
        }

        public void setPushStreamUrl(String pushStreamUrl) {
            this.pushStreamUrl = pushStreamUrl;
        }

        public String getPlaybackFileId() {
            return playbackFileId;
        }

        public void setPlaybackFileId(String playbackFileId) {
            this.playbackFileId = playbackFileId;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }
    }

    /**
     * Room statistics are kept as Strings, even the counts, so any arithmetic needs parsing first,
     * e.g. Integer.parseInt, which throws on a non-numeric value.
     */
    public static class RoomStatistics implements Serializable {

        private String hotCount;
        private String commentCount;
        /**
         * Live time is a String, with no format enforced here.
         */
        private String liveTime;

        public String getHotCount() {
            return hotCount;
        }

        public void setHotCount(String hotCount) {
            this.hotCount = hotCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }
    }
}
