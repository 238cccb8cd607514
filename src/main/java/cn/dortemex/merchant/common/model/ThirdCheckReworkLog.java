/*
 * Serializable record of one rework entry. Its capitalised fields map one-to-one onto JSON keys of
 * the same names. toJSON and toJSONString both write the same eight keys. toJSONString returns the
 * text, while toJSON returns the object for embedding in a larger JSON payload.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返工实体
 */
public class ThirdCheckReworkLog implements Serializable {
    /***
     * 唯一标识id
     */
    private int PKID;

    /***
     * 返工原因
     */
    private String RewordReason;

    /***
     * 返工时间
     */
    private String CreateDate;

    /***
     * 问题音频url
     */
    private String SoundUrl;


    /***
     * 返工id
     */
    private int RecId;

    /***
     * 返工工位id
     */
    private String CreatorId;

    /***
     * 返工工位
     */
    private String Creator;

    /***
     * 状态
     */
    private int Status;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getRewordReason() {
        return RewordReason;
    }

    public void setRewordReason(String rewordReason) {
        this.RewordReason = rewordReason;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.SoundUrl = soundUrl;
    }

    public int getRecId() {
        return RecId;
    }

    public void setRecId(int RecId) {
        this.RecId = RecId;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }


    /**
     * Builds the same object as toJSON and returns its compact text form.
     */
    public String toJSONString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecId", RecId);
            // JSONObject.put with a null value removes the key, so any null String field is left
            // out of the output rather than written as null.
            obj.put("RewordReason", RewordReason);
            obj.put("PKID", PKID);
            obj.put("CreateDate", CreateDate);
            obj.put("SoundUrl", SoundUrl);
            obj.put("CreatorId", CreatorId);
            obj.put("Creator", Creator);
            obj.put("Status", Status);
        } catch (JSONException e) {
            // A put failure is only logged. The keys added before it are still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Returns the JSONObject itself, so callers can nest it without re-parsing the text.
     */
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecId", RecId);
            obj.put("RewordReason", RewordReason);
            obj.put("PKID", PKID);
            obj.put("CreateDate", CreateDate);
            obj.put("SoundUrl", SoundUrl);
            obj.put("CreatorId", CreatorId);
            obj.put("Creator", Creator);
            obj.put("Status", Status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
