package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * A post of a technician as sent to and read from the server.
 */
public class TechPost implements Serializable {

    private int postID;
    private String postName;

    public int getPostID() {
        return postID;
    }

    public void setPostID(int postID) {
        this.postID = postID;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
