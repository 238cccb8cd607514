/*
 * Mutable device state record with an integer status code, a flag that starts at zero and a sleep
 * flag. Each field is public and also has a getter and setter.
 */
package devicestate;

/**
 * @Description:   设备状态类
 */
public class DeviceState {
    /** 状态码值 */
    public int status;
    /** 标记 */
    public int flag=0;

    public boolean sleep;

    public DeviceState() {}
    public DeviceState(int status){
        this.status=status;
    }

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSleep() {
        return sleep;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
