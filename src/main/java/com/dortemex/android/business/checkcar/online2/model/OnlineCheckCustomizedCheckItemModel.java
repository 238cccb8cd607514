/*
 * Serializable record of one customized check item with public fields; images is declared as the
 * concrete ArrayList type.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineCheckCustomizedCheckItemModel implements Serializable {
    public String checkTitle;
    public String checkResult;
    public String suggestion;
    public ArrayList<String> images;
    public String checkId;
    public String resultWordCode;
    public Integer id;
}
