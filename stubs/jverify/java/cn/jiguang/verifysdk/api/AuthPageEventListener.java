// Stand-in for the one-tap phone-number login SDK (cn.jiguang.verifysdk), which the registry does not
// serve. No carrier sign-in is reachable here: the environment is reported as unable to verify, and
// an attempt to log in ends with a failure through the listener, so the app falls back to its other
// login screens.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
