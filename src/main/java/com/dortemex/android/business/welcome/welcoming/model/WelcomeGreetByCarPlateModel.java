/*
 * Pairs a list of user records with an overflow flag. The list is null until setUsers stores the
 * caller's list by reference, and isOverflow reads false until it is set.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeGreetByCarPlateModel implements Serializable {
    private boolean isOverflow;
    private ArrayList<WelcomeGreetUserInfoModel> users;

    public ArrayList<WelcomeGreetUserInfoModel> getUsers() {
        return users;
    }

    public boolean isOverflow() {
        return isOverflow;
    }

    public void setOverflow(boolean overflow) {
        isOverflow = overflow;
    }

    public void setUsers(ArrayList<WelcomeGreetUserInfoModel> users) {
        this.users = users;
    }
}
