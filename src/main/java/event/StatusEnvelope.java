/*
 * Code and message pair like StatusMessage but standalone, with private fields; the no-argument
 * form leaves code 0 and msg null.
 */
package event;

public class StatusEnvelope {

    private int code;  // 错误编码

    private String msg; // 错误信息说明


    public StatusEnvelope() {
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

    public StatusEnvelope(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
