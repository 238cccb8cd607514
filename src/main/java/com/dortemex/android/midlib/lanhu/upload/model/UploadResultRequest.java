/*
 * A serializable request that holds an API version, a channel and a PostData payload. Callers fill
 * it through setters and read it through getters, with no checks, and each field is null until it
 * is set.
 */
package com.dortemex.android.midlib.lanhu.upload.model;

import com.dortemex.android.platform.upload.model.PostData;

import java.io.Serializable;

public class UploadResultRequest implements Serializable {
    /**
     * This value stays fixed so that serialized copies of this class keep loading.
     */
    private static final long serialVersionUID = 7685589599654027405L;

    private String apiVersion;
    private String channel;
    private PostData postData;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }


}
