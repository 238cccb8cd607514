package cn.dortemex.android.library.push.core.entity;

/**
 * The result of a push command (type 2021 register … 2026 unbind alias; resultCode 200 success, 400 failure), as
 * lib.push.core.PushMessageDispatcher broadcasts it.
 */
public class PushCommand {

    private final int type;
    private final int resultCode;
    private final String token;
    private final String extraMsg;
    private final String error;

    public PushCommand(int type, int resultCode, String token, String extraMsg, String error) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
        this.extraMsg = extraMsg;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getError() {
        return error;
    }
}
