/*
 * Code and message pair with public fields. The no-argument constructor sets code 0 and an empty
 * message rather than null.
 */
package event;

public class StatusMessage {
    public int code;  // 错误编码
    public String msg; // 错误信息说明
    public StatusMessage(){
        code =0;
        msg = "";
    }
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public StatusMessage(int code, String msg) {
        this.code = code;

        this.msg = msg;
    }
}
