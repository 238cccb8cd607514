package com.dortemex.android.business.live.interaction;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a live room's comment history; an empty or missing list means there are no older
 * comments.
 */
public class LiveHistoryPageModel implements Serializable {

    private List<LiveHistoryCommentModel> resultList;

    public List<LiveHistoryCommentModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<LiveHistoryCommentModel> resultList) {
        this.resultList = resultList;
    }
}
