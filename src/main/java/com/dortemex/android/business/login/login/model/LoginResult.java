package com.dortemex.android.business.login.login.model;

import app.login.LoginSessionInfo;

/**
 * The login answer under the name the older login screens use: the session (user, token, stores, a two-factor
 * secret when a code must be checked first).
 */
public class LoginResult extends LoginSessionInfo {
}
