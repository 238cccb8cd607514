/*
 * Serializable reply naming the next structure by display name and id, with its user-defined flag.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineCheckSaveResponseModel implements Serializable {
    public String nextStructDisplayName;
    public String nextStructId;
    public boolean nextStrutUserDefine;
}
