/*
 * Holds a list of video draft entries together with a maximum video length in seconds, and
 * implements Serializable so it can be stored or passed as a serialized object.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrossQualityVideoDraftDataModel implements Serializable {

    private List<CrossQualityVideoDraftInfoModel> draft;

    private int videoMaxSeconds;

    /**
     * Stores the list passed in without copying it, which may be null, and leaves videoMaxSeconds
     * at 0.
     */
    public CrossQualityVideoDraftDataModel(List<CrossQualityVideoDraftInfoModel> draft) {
        this.draft = draft;
    }

    public List<CrossQualityVideoDraftInfoModel> getDraft() {
        return draft;
    }

    public int getVideoMaxSeconds() {
        return videoMaxSeconds;
    }

    public void setDraft(List<CrossQualityVideoDraftInfoModel> draft) {
        this.draft = draft;
    }

    public void setVideoMaxSeconds(int videoMaxSeconds) {
        this.videoMaxSeconds = videoMaxSeconds;
    }

    /**
     * Starts with a new empty ArrayList, so getDraft does not return null for objects built this
     * way unless setDraft later replaces the list.
     */
    public CrossQualityVideoDraftDataModel(int videoMaxSeconds) {
        this.draft = new ArrayList<>();
        this.videoMaxSeconds = videoMaxSeconds;
    }
}
