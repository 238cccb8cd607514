package logincontract;

import java.util.List;

/**
 * What a login form fragment asks of the screen hosting it: the saved accounts for the drop-down,
 * whether the window has focus, the forgotten-password action, and the login button state.
 */
public interface LoginFragmentCallback {

    List<String> getAccountList();

    boolean hasFocus();

    void forgetPwd();

    void updateLoginBtn(String loginType, boolean enabled);
}
