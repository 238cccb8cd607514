/*
 * Serializable tree describing login types. The top level holds a channel code, an auth token and
 * a list of idp entries, and each entry holds its own list of ways, each named by a method code.
 * Getters return the stored lists directly with no lazy creation, so an unset list is null. A
 * returned list is the same object the model holds.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;
import java.util.List;

public class LoginTypeModel implements Serializable {
    private String appChannelCode;
    private List<AuthenticationIdp> authenticationIdpList;
    private String authToken;

    public String getAppChannelCode() {
        return appChannelCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public List<AuthenticationIdp> getAuthenticationIdpList() {
        return authenticationIdpList;
    }

    public void setAppChannelCode(String appChannelCode) {
        this.appChannelCode = appChannelCode;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthenticationIdpList(List<AuthenticationIdp> authenticationIdpList) {
        this.authenticationIdpList = authenticationIdpList;
    }

    /**
     * Static, so instances need no enclosing LoginTypeModel; pairs one idp string with its list of
     * ways.
     */
    public static class AuthenticationIdp {
        private List<AuthenticationWay> authenticationWayList;
        private String idp;

        public List<AuthenticationWay> getAuthenticationWayList() {
            return authenticationWayList;
        }

        public String getIdp() {
            return idp;
        }

        public void setAuthenticationWayList(List<AuthenticationWay> authenticationWayList) {
            this.authenticationWayList = authenticationWayList;
        }

        public void setIdp(String idp) {
            this.idp = idp;
        }
    }

    /**
     * Leaf of the tree, holding only the method code string.
     */
    public static class AuthenticationWay {
        private String authMethodCode;

        public String getAuthMethodCode() {
            return authMethodCode;
        }

        public void setAuthMethodCode(String authMethodCode) {
            this.authMethodCode = authMethodCode;
        }
    }

}
